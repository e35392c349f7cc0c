/*
 * Shows the user's saved favorite places from MyFavoritesViewModel and returns the coordinates of
 * the tapped one to the calling activity. One observer on the favorites LiveData refreshes the
 * adapter, switches between the list and an empty-state layout, and closes the progress, delete
 * and update dialogs, so each edit ends when a new list arrives. Delete and update use two dialogs
 * built once in onCreate and re-armed on each click with the tapped position. The add button opens
 * MainActivity to pick a new place and queries the view model again on success.
 */
package ir.cylanor.map.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyFavoritePlaces;
import ir.cylanor.map.remote.bodies.UpdateSpecificFavoritePlaceBody;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.viewmodels.MyFavoritesViewModel;
import ir.cylanor.map.views.adapters.MyFavoritesRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFavoritesActivity extends AppCompatActivity implements MyFavoritesRecyclerAdapter.FavoriteItemClickListener, View.OnClickListener {

    /**
     * Replaced by each list the observer receives, so it matches what the adapter shows and
     * positions from adapter callbacks index into it.
     */
    private List<MyFavoritePlaces> mListMyFavoritePlaces;
    private MyFavoritesViewModel mMyFavoritesViewModel;
    private ProgressDialog mProgressDialog;
    private RecyclerView mRecyclerView;
    private MyFavoritesRecyclerAdapter mFavoritesAdapter;
    /**
     * Request code used when MainActivity is started to pick a new favorite; onActivityResult
     * checks for it.
     */
    public static final int SELECT_NEW_FAVORITE = 1;
    private FloatingActionButton mFloatingAdd;
    private RelativeLayout mRelativeLayoutBlank;
    /**
     * Built once and reused for every delete or update click. Each click replaces the buttons'
     * listeners so they act on the newly tapped position.
     */
    private Dialog mDialogDelete, mDialogUpdate;
    private ImageButton mImageButtonBack;
    private TextView mTextBack, mTextTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_favorites);
        initializeVariables();
        mProgressDialog = Utility.getProgressDialog(this);
        mDialogDelete = new Dialog(this);
        mDialogDelete.setCancelable(true);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // feature requests once content has been added.
        mDialogDelete.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogDelete.setContentView(R.layout.dialog_custom_yesno);
        mDialogUpdate = new Dialog(this);
        mDialogUpdate.setCancelable(true);
        mDialogUpdate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialogUpdate.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogUpdate.setContentView(R.layout.dialog_custom_favorite);

        // Starts empty so the adapter created below has a list until the observer's first value.
        mListMyFavoritePlaces = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        mMyFavoritesViewModel = ViewModelProviders.of(this).get(MyFavoritesViewModel.class);
        // Registered before the adapter exists. LiveData delivers only once the activity is
        // started, which is after onCreate has assigned mFavoritesAdapter.
        mMyFavoritesViewModel.getmLiveDataListMyFavoritePlaces().observe(this, new Observer<List<MyFavoritePlaces>>() {
            @Override
            public void onChanged(@Nullable List<MyFavoritePlaces> myFavoritesList) {
                // Every new list closes all three dialogs, which is how a delete or update dialog
                // disappears after its confirm button is pressed.
                mProgressDialog.dismiss();
                mDialogDelete.dismiss();
                mDialogUpdate.dismiss();
                mListMyFavoritePlaces = myFavoritesList;
                mFavoritesAdapter.setmListMyFavoritePlaces(myFavoritesList);
                mFavoritesAdapter.notifyDataSetChanged();
                // An empty list, for example after the last place is deleted, hides the
                // RecyclerView and shows the blank layout; one or more places reverse that.
                if (myFavoritesList.size() > 0) {
                    mRelativeLayoutBlank.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mRelativeLayoutBlank.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mFavoritesAdapter = new MyFavoritesRecyclerAdapter(this, mListMyFavoritePlaces);
        mFavoritesAdapter.setClickListener(this);
        mRecyclerView.setAdapter(mFavoritesAdapter);
    }

    private void initializeVariables() {
        mImageButtonBack = findViewById(R.id.image_button_back);
        mImageButtonBack.setOnClickListener(this);
        mTextBack = findViewById(R.id.text_view_back);
        mTextBack.setOnClickListener(this);
        mTextTitle = findViewById(R.id.text_view_title);
        mTextTitle.setText(R.string.nav_favorites);

        mRecyclerView = findViewById(R.id.rv_favorites);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) hides the add button and scrolling up shows it. The
                // visibility checks skip repeated calls while scrolling in one direction, and a dy
                // of 0 changes nothing.
                if (dy > 0 && mFloatingAdd.getVisibility() == View.VISIBLE) {
                    mFloatingAdd.hide();
                }
                else if (dy < 0 && mFloatingAdd.getVisibility() != View.VISIBLE) {
                    mFloatingAdd.show();
                }
            }
        });
        mRelativeLayoutBlank = findViewById(R.id.relativeLayout_blank);
        mFloatingAdd = findViewById(R.id.floating_add);
        mFloatingAdd.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The caller receives RESULT_CANCELED with an empty intent, meaning no place was chosen.
        this.setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
    }

    @Override
    public void onFavoriteItemClick(int position) {
        Intent intent = new Intent();
        // Coordinates go back as "lat" and "lon" extras with RESULT_OK. Unlike the back path, this
        // one makes no overridePendingTransition call.
        intent.putExtra("lat", mListMyFavoritePlaces.get(position).getLatitude());
        intent.putExtra("lon", mListMyFavoritePlaces.get(position).getLongitude());
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_back:
            case R.id.text_view_back:
                onBackPressed();
                break;
            case R.id.floating_add:
                Intent intent = new Intent(MyFavoritesActivity.this, MainActivity.class);
                // Flags the request with the "SelectNewFavorite" extra set to true; the result
                // comes back to onActivityResult under SELECT_NEW_FAVORITE.
                intent.putExtra("SelectNewFavorite", true);
                startActivityForResult(intent, SELECT_NEW_FAVORITE);
                overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick under this request code queries the view model again; other codes
        // and results are ignored. Any new list reaches the screen through the observer set in
        // onCreate.
        if (requestCode == SELECT_NEW_FAVORITE && resultCode == RESULT_OK) {
            mMyFavoritesViewModel.getmLiveDataListMyFavoritePlaces();
        }
    }

    @Override
    public void onDeleteClick(final int position) {
        // The message view is looked up on each click because the dialog is shared, and its text
        // is set again every time.
        TextView text = mDialogDelete.findViewById(R.id.message);
        text.setText(R.string.dialog_delete_favorite);
        Button dialogButtonYes = mDialogDelete.findViewById(R.id.yes);
        dialogButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.progressdialog);
                // The id is read from the list when the user confirms, using the position captured
                // when the dialog opened.
                mMyFavoritesViewModel.deleteFavoritePlace(mListMyFavoritePlaces.get(position).getId());
                mMyFavoritesViewModel.getmLiveDataListMyFavoritePlaces();
            }
        });
        Button dialogButtonNo = mDialogDelete.findViewById(R.id.no);
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no button only closes the dialog; nothing is sent.
                mDialogDelete.dismiss();
            }
        });
        mDialogDelete.show();
    }

    @Override
    public void onUpdateClick(final int position) {
        // A fresh body is built per click and carries the place's current latitude and longitude
        // unchanged; only the text fields come from the form.
        final UpdateSpecificFavoritePlaceBody updateSpecificFavoritePlaceBody = new UpdateSpecificFavoritePlaceBody();
        updateSpecificFavoritePlaceBody.setLatitude(mListMyFavoritePlaces.get(position).getLatitude());
        updateSpecificFavoritePlaceBody.setLongitude(mListMyFavoritePlaces.get(position).getLongitude());
        final EditText et_title = mDialogUpdate.findViewById(R.id.edit_text_title);
        final EditText et_name = mDialogUpdate.findViewById(R.id.edit_text_name);
        final EditText et_mobile = mDialogUpdate.findViewById(R.id.edit_text_mobile);
        final EditText et_address = mDialogUpdate.findViewById(R.id.edit_text_address);
        final EditText et_plaque = mDialogUpdate.findViewById(R.id.edit_text_plaque);
        final EditText et_unit = mDialogUpdate.findViewById(R.id.edit_text_unit);
        // Prefills each field from the tapped place, overwriting whatever the shared dialog showed
        // for a previous place.
        et_title.setText(mListMyFavoritePlaces.get(position).getTitle());
        et_name.setText(mListMyFavoritePlaces.get(position).getFullName());
        et_mobile.setText(mListMyFavoritePlaces.get(position).getMobile());
        et_address.setText(mListMyFavoritePlaces.get(position).getAddress());
        et_plaque.setText(mListMyFavoritePlaces.get(position).getPelak());
        et_unit.setText(mListMyFavoritePlaces.get(position).getVahed());
        Button dialogButtonYes = mDialogUpdate.findViewById(R.id.button_ok);
        dialogButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty title shows a toast and leaves the dialog open; the other fields may be
                // empty and are sent as empty strings.
                if (et_title.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.toast_update_fav, Toast.LENGTH_SHORT).show();
                }
                else {
                    updateSpecificFavoritePlaceBody.setTitle(et_title.getText().toString());
                    updateSpecificFavoritePlaceBody.setFullname(et_name.getText().toString());
                    updateSpecificFavoritePlaceBody.setMobile(et_mobile.getText().toString());
                    updateSpecificFavoritePlaceBody.setAddress(et_address.getText().toString());
                    updateSpecificFavoritePlaceBody.setPelak(et_plaque.getText().toString());
                    updateSpecificFavoritePlaceBody.setVahed(et_unit.getText().toString());
                    mProgressDialog.show();
                    // The progress layout is set after show(), in the same order as in the delete
                    // path.
                    mProgressDialog.setContentView(R.layout.progressdialog);
                    // The place id is read using the captured position, and the dialog closes when
                    // the observer receives the next list.
                    mMyFavoritesViewModel.updateFavoritePlace(updateSpecificFavoritePlaceBody, mListMyFavoritePlaces.get(position).getId());
                    mMyFavoritesViewModel.getmLiveDataListMyFavoritePlaces();
                }
            }
        });
        Button dialogButtonNo = mDialogUpdate.findViewById(R.id.button_discard);
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialogUpdate.dismiss();
            }
        });
        mDialogUpdate.show();
    }
}
