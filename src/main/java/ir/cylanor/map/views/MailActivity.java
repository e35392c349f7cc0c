/*
 * Lists the user's mails from MailsViewModel in a RecyclerView and keeps the toolbar title showing
 * the unread count. Two LiveData observers drive the screen: one swaps the new list into the
 * adapter, and the other rewrites the title. Tapping a mail asks the view model to mark it read
 * and opens a dialog with its title and body. A public static flag records whether the screen is
 * in the foreground.
 */
package ir.cylanor.map.views;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyMails;
import ir.cylanor.map.viewmodels.MailsViewModel;
import ir.cylanor.map.views.adapters.MyMailsRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MailActivity extends AppCompatActivity implements MyMailsRecyclerAdapter.MyMailsItemClickListener, View.OnClickListener {

    private MailsViewModel mMailsViewModel;
    private List<MyMails> mListMyMails;
    private RecyclerView mRecyclerMails;
    private MyMailsRecyclerAdapter mMyMailsRecyclerAdapter;
    private TextView mTextTitle, mTextBack;
    private ImageButton mImageButtonBack;
    /**
     * True only between onResume and onPause; being static, it is shared by all instances and can
     * be read from other classes.
     */
    public static boolean sIsActivityRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mails);
        // Below API 21, vector drawables loaded from resources need AppCompat's compat switch
        // turned on.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        initializeVariables();

        mMailsViewModel = ViewModelProviders.of(this).get(MailsViewModel.class);
        // The observers are registered before the adapter is created below. This works because
        // LiveData delivers values only once the activity is started, which happens after onCreate
        // returns.
        initializeObservers();

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        // Starts empty so the adapter has a list until the first LiveData value arrives.
        mListMyMails = new ArrayList<>();

        mRecyclerMails.setLayoutManager(mLinearLayoutManager);
        mMyMailsRecyclerAdapter = new MyMailsRecyclerAdapter(this, mListMyMails);
        mMyMailsRecyclerAdapter.setmMyMailsItemClickListener(this);
        mRecyclerMails.setAdapter(mMyMailsRecyclerAdapter);
    }

    private void initializeObservers() {
        mMailsViewModel.getmLiveDataListMyMails().observe(this, new Observer<List<MyMails>>() {
            @Override
            public void onChanged(@Nullable List<MyMails> myMails) {
                    // Keeps the activity's list the same object the adapter shows, so a clicked
                    // position indexes the right mail.
                    mListMyMails = myMails;
                    mMyMailsRecyclerAdapter.setmListMyMails(myMails);
                    mMyMailsRecyclerAdapter.notifyDataSetChanged();
            }
        });
        mMailsViewModel.getmLiveDataUnreadCount().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Zero shows the plain title. A positive count, for example 3, fills the
                // nav_unmail format with "3". A negative value leaves the title as it was.
                if (integer == 0) {
                    mTextTitle.setText(R.string.nav_mail);
                } else if (integer > 0) {
                    mTextTitle.setText(getString(R.string.nav_unmail, String.valueOf(integer)));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MailActivity.sIsActivityRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MailActivity.sIsActivityRunning = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applies the dtu_enter/dtu_exit transition when leaving.
        overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
    }

    @Override
    public void onMyMailItemClick(final int position) {
        // Marking the mail read is requested before the dialog opens; the updated list and unread
        // count come back through the observers.
        mMailsViewModel.markRead(mListMyMails.get(position).getId());
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_custom);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView text = dialog.findViewById(R.id.message);
        // Title and body are separated by one blank line.
        text.setText(mListMyMails.get(position).getTitle() + "\n\n" +mListMyMails.get(position).getBody());
        Button dialogButton = dialog.findViewById(R.id.ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back arrow and the back label share one action.
            case R.id.image_button_back:
            case R.id.text_view_back:
                onBackPressed();
                break;
        }
    }

    private void initializeVariables() {
        mTextTitle = findViewById(R.id.text_view_title);
        // Sets the plain title up front; the unread observer may replace it later.
        mTextTitle.setText(R.string.nav_mail);
        mImageButtonBack = findViewById(R.id.image_button_back);
        mImageButtonBack.setOnClickListener(this);
        mTextBack = findViewById(R.id.text_view_back);
        mTextBack.setOnClickListener(this);
        mRecyclerMails = findViewById(R.id.recycler_view_mails);
    }
}
