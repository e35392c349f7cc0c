/*
 * Collects the sender side of an order (address, name, mobile, unit, plaque and a free comment)
 * and hands it on to ReceiverActivity. The fields are prefilled from the OrderExtraParcelable in
 * the starting intent and from user data in SourceViewModel. onCreate gets the view model, then
 * initializeVariables binds the views and reads the parcelable, then initializeObservers watches
 * the saved-favorite result. Saving a favorite sends a request through the view model, and the
 * observer writes the returned id and title back into the parcelable. Three request codes keep
 * results apart: 1 for the receiver screen, 2 for the contact picker and 3 for the READ_CONTACTS
 * permission request.
 */
package ir.cylanor.map.views;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.cylanor.map.R;
import ir.cylanor.map.remote.bodies.SaveFavoritePlaceBody;
import ir.cylanor.map.util.OrderExtraParcelable;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.viewmodels.SourceViewModel;

/**
 * Every registered click goes through onClick's switch on the view id, so a new clickable view
 * needs both setOnClickListener(this) in initializeVariables and a case there.
 */
public class SenderActivity extends AppCompatActivity implements View.OnClickListener
{
    @SuppressWarnings("unused")
    private static final String TAG = SenderActivity.class.getSimpleName();

    //views
    private ImageButton mImageButtonBack;
    private ImageButton mImageButtonLens;
    private EditText mEditAddress;
    private TextView mTextContact;
    private TextView mTextBack;
    private ImageView mImageContact;
    private LinearLayout mLinearLayoutNext;
    private ImageView mImageNext;
    private TextView mTextNext;
    private TextView mTextCancel;
    private TextView mTextOk;
    private TextView mTextStore;
    private LinearLayout mLinearLayoutButtons;
    private LinearLayout mLinearLayoutFav;
    private TextView mTextTitle;
    private EditText mEditName;
    private EditText mEditPhone;
    private EditText mEditComment;
    private EditText mEditUnit;
    private EditText mEditPlaque;
    private EditText mEditFavTitle;
    private TextView mTextFavTitle;
    /**
     * True while the favorite-title field and its OK/cancel buttons are shown. makeVisible flips
     * it, and cancel and a saved favorite set it to false, so it must change whenever those two
     * views' visibility changes.
     */
    private boolean mIsVisible = false;

    //parcelables
    private OrderExtraParcelable mOrderExtraParcelable;

    //viewmodels
    private SourceViewModel mSourceViewModel;

    /**
     * Created at the end of initializeVariables, shown by saveFavorite and dismissed only by the
     * favorite observer.
     */
    private ProgressDialog mProgressDialog;

    /**
     * The extra key "orderParcelable" must match the one read in initializeVariables, which uses
     * the parcelable without a null check.
     */
    public static Intent getStartIntent(Context context, OrderExtraParcelable orderExtraParcelable)
    {
        Intent i = new Intent(context, SenderActivity.class);
        i.putExtra("orderParcelable", orderExtraParcelable);

        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sender);
        //define & initialize viewModel
        mSourceViewModel = ViewModelProviders.of(this).get(SourceViewModel.class);

        // The observer touches views, the dialog and the parcelable, which initializeVariables
        // sets up, so that call must come first.
        initializeVariables();
        initializeObservers();
    }

    @Override
    public void onClick(View v)
    {
        // Groups of views share one action: the back image and back text, the three parts of the
        // next row, the store text and lens button, and the contact text and image. Tapping any
        // member of a group does the same thing.
        switch (v.getId())
        {
            case R.id.image_button_back:
                onBackPressed();
                break;
            case R.id.linear_layout_next:
                next();
                break;
            case R.id.image_next:
                next();
                break;
            case R.id.text_view_next:
                next();
                break;
            case R.id.text_view_back:
                onBackPressed();
                break;
            case R.id.text_view_store:
                makeVisible();
                break;
            // Cancel hides the title entry directly and resets mIsVisible, so the next store tap
            // shows it again instead of toggling it off.
            case R.id.text_view_cancel:
                mEditFavTitle.setVisibility(View.GONE);
                mLinearLayoutButtons.setVisibility(View.GONE);
                mIsVisible = false;
                break;
            case R.id.text_view_ok:
                // An empty title only shows a toast; no save request is sent.
                if (mEditFavTitle.getText().toString().equals(""))
                {
                    Toast.makeText(SenderActivity.this, R.string.toast_title, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    saveFavorite();
                }
                break;
            case R.id.image_button_lens:
                makeVisible();
                break;
            case R.id.text_view_contact:
                checkContactPermission();
                break;
            case R.id.image_contact:
                checkContactPermission();
                break;
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Code 1 is the ReceiverActivity started by next(). When it returns RESULT_OK, this screen
        // passes OK to its own caller and closes, so a finished order unwinds both screens.
        if ((requestCode == 1) && (resultCode == RESULT_OK))
        {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
        }

        // Code 2 is the contact picker; the returned data is read only on RESULT_OK.
        if (requestCode == 2)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                Uri contactData = data.getData();
                // The picked contact's row gives its id, whether it has a phone and its display
                // name.
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                if (cursor.moveToFirst())
                {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    String hasPhone =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    // HAS_PHONE_NUMBER is read as text; "1" means the contact has a number. Only
                    // then is the phone table queried by that contact id, and the first number
                    // found is copied into the mobile field.
                    if (hasPhone.equalsIgnoreCase("1"))
                    {
                        Cursor phones = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        phones.moveToFirst();
                        String tel = phones.getString(
                                phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phones.close();
                        mEditPhone.setText(tel);
                    }
                    // The display name replaces the name field whether or not a phone was found.
                    String name =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    mEditName.setText(name);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Code 3 is the READ_CONTACTS request from checkContactPermission. When it is granted, the
        // picker opens as in that method's granted branch; when it is denied or the result array
        // is empty, nothing happens.
        if (requestCode == 3)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                //permission granted
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, 2);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mSourceViewModel.reset();
    }

    private void initializeObservers()
    {
        // Runs when saveFavorite's request returns. It closes the dialog, switches to the favorite
        // state showing the typed title and hides the title entry. It also stores the returned id
        // and title in the parcelable, so next() passes them on to ReceiverActivity.
        mSourceViewModel.getmMutableLiveDataFavorite().observe(this, new Observer<SourceViewModel.Favorite>()
        {
            @Override
            public void onChanged(@Nullable SourceViewModel.Favorite favorite)
            {
                mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.toast_save_favorite, Toast.LENGTH_SHORT).show();
                isFavorite(true);
                mTextFavTitle.setText(mEditFavTitle.getText().toString());
                mLinearLayoutButtons.setVisibility(View.GONE);
                mEditFavTitle.setVisibility(View.GONE);
                mIsVisible = false;
                mOrderExtraParcelable.setmIdSenderFav(favorite.id);
                mOrderExtraParcelable.setmStrSenderTitle(favorite.title);
            }
        });
    }

    private void initializeVariables()
    {
        mTextTitle = (TextView) findViewById(R.id.text_view_title);
        mTextTitle.setText(getString(R.string.source_hint));

        mImageButtonBack = (ImageButton) findViewById(R.id.image_button_back);
        mImageButtonBack.setOnClickListener(this);

        mTextBack = (TextView) findViewById(R.id.text_view_back);
        mTextBack.setOnClickListener(this);

        mTextFavTitle = (TextView) findViewById(R.id.text_view_favorite_title);
        mEditFavTitle = (EditText) findViewById(R.id.edit_text_favorite_title);

        mTextStore = (TextView) findViewById(R.id.text_view_store);
        mTextStore.setOnClickListener(this);

        mLinearLayoutButtons = (LinearLayout) findViewById(R.id.linear_layout_buttons);

        mTextCancel = (TextView) findViewById(R.id.text_view_cancel);
        mTextCancel.setOnClickListener(this);

        mTextOk = (TextView) findViewById(R.id.text_view_ok);
        mTextOk.setOnClickListener(this);

        mLinearLayoutFav = (LinearLayout) findViewById(R.id.linear_layout_favorite);

        mImageButtonLens = (ImageButton) findViewById(R.id.image_button_lens);
        mImageButtonLens.setOnClickListener(this);

        // This supplies the starting address and, when a favorite id is set, the saved sender
        // fields used below.
        mOrderExtraParcelable = getIntent().getParcelableExtra("orderParcelable");

        mEditAddress = (EditText) findViewById(R.id.edit_text_address);
        mEditAddress.setText(mOrderExtraParcelable.getmStrSenderAddress());
        mEditAddress.requestFocus();
        // Puts the cursor after the prefilled address.
        mEditAddress.setSelection(mEditAddress.getText().toString().length());
        // These focus listeners only mark an empty field when it loses focus; the check that
        // blocks moving on is checkFields in next().
        mEditAddress.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (mEditAddress.getText().toString().equals(""))
                    {
                        mEditAddress.setError(getString(R.string.toast_sender_address));
                    }
                }
            }
        });

        mTextContact = (TextView) findViewById(R.id.text_view_contact);
        mTextContact.setOnClickListener(this);

        mImageContact = (ImageView) findViewById(R.id.image_contact);
        mImageContact.setOnClickListener(this);

        mEditUnit = (EditText) findViewById(R.id.edit_text_unit);
        mEditPlaque = (EditText) findViewById(R.id.edit_text_plaque);

        mEditName = (EditText) findViewById(R.id.edit_text_name);
        // Name and mobile start from the view model's user data; a favorite in the parcelable
        // overwrites them below.
        mEditName.setText(mSourceViewModel.getUserFullName());
        mEditName.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (mEditName.getText().toString().equals(""))
                    {
                        mEditName.setError(getString(R.string.toast_sender_name));
                    }
                }
            }
        });
        
        mEditPhone = (EditText) findViewById(R.id.edit_text_mobile);
        mEditPhone.setText(mSourceViewModel.getUserMobileNumber());
        mEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    if (mEditPhone.getText().toString().equals(""))
                    {
                        mEditPhone.setError(getString(R.string.toast_sender_mobile));
                    }
                }
            }
        });

        mEditComment = (EditText) findViewById(R.id.edit_text_comment);

        // A favorite id of 0 means none is chosen, so the store row stays visible. Any other id
        // shows the favorite title instead and refills name, phone, unit and plaque from the
        // parcelable.
        if (mOrderExtraParcelable.getmIdSenderFav() == 0)
        {
            isFavorite(false);
        }
        else
        {
            isFavorite(true);
            mTextFavTitle.setText(mOrderExtraParcelable.getmStrSenderTitle());
            mEditName.setText(mOrderExtraParcelable.getmStrSenderName());
            mEditPhone.setText(mOrderExtraParcelable.getmStrSenderPhone());
            mEditUnit.setText(mOrderExtraParcelable.getmStrSenderUnit());
            mEditPlaque.setText(mOrderExtraParcelable.getmStrSenderPlaque());
        }

        mLinearLayoutNext = (LinearLayout) findViewById(R.id.linear_layout_next);
        mLinearLayoutNext.setOnClickListener(this);

        mImageNext = (ImageView) findViewById(R.id.image_next);
        mImageNext.setOnClickListener(this);

        mTextNext = (TextView) findViewById(R.id.text_view_next);
        mTextNext.setOnClickListener(this);

        mProgressDialog = Utility.getProgressDialog(this);
    }

    /**
     * Swaps between the store-favorite row and the favorite title label; after each call exactly
     * one of the two is visible.
     */
    private void isFavorite(boolean isFavorite)
    {
        if (isFavorite)
        {
            mLinearLayoutFav.setVisibility(View.GONE);
            mTextFavTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            mLinearLayoutFav.setVisibility(View.VISIBLE);
            mTextFavTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the title entry and its buttons together, so a second tap on store or lens
     * hides what the first tap showed.
     */
    private void makeVisible()
    {
        if (mIsVisible)
        {
            mEditFavTitle.setVisibility(View.GONE);
            mLinearLayoutButtons.setVisibility(View.GONE);
        }
        else
        {
            mEditFavTitle.setVisibility(View.VISIBLE);
            mLinearLayoutButtons.setVisibility(View.VISIBLE);
            mEditFavTitle.requestFocus();
        }

        mIsVisible = !mIsVisible;
    }

    /**
     * Builds the request from the typed title, the on-screen fields and the coordinates stored in
     * the parcelable. The progress dialog stays up until the favorite observer dismisses it.
     */
    private void saveFavorite()
    {
        SaveFavoritePlaceBody saveFavoritePlaceBody = new SaveFavoritePlaceBody();
        saveFavoritePlaceBody.setTitle(mEditFavTitle.getText().toString());
        saveFavoritePlaceBody.setLatitude(mOrderExtraParcelable.getmDoubleSenderLat());
        saveFavoritePlaceBody.setLongitude(mOrderExtraParcelable.getmDoubleSenderLon());
        saveFavoritePlaceBody.setAddress(mEditAddress.getText().toString());
        saveFavoritePlaceBody.setPelak(mEditPlaque.getText().toString());
        saveFavoritePlaceBody.setVahed(mEditUnit.getText().toString());
        saveFavoritePlaceBody.setFullname(mEditName.getText().toString());
        saveFavoritePlaceBody.setMobile(mEditPhone.getText().toString());

        mSourceViewModel.saveFavorite(saveFavoritePlaceBody);
        mProgressDialog.show();
        // The custom layout is set after show(), replacing the dialog's default content.
        mProgressDialog.setContentView(R.layout.progressdialog);
    }

    /**
     * Runs only when checkFields passes. Name and phone go into the parcelable, then the address
     * text is rebuilt: the typed address, then for a non-empty plaque a separator, a fixed label
     * and the plaque, then the same for a non-empty unit. For example, address "A" with plaque
     * "12" and an empty unit gives "A", the separator, the plaque label and "12".
     */
    private void next()
    {
        if (checkFields())
        {
            mOrderExtraParcelable.setmStrSenderName(mEditName.getText().toString());
            mOrderExtraParcelable.setmStrSenderPhone(mEditPhone.getText().toString());

            String address = mEditAddress.getText().toString();
            if (!mEditPlaque.getText().toString().equals(""))
            {
                address = address + "\u060C " + "\u0634\u0645\u0627\u0631\u0647 \u067e\u0644\u0627\u06a9:\u200C " + mEditPlaque.getText().toString();
            }
            if (!mEditUnit.getText().toString().equals(""))
            {
                address = address + "\u060C " + "\u0648\u0627\u062d\u062f:\u200C " + mEditUnit.getText().toString();
            }
            mOrderExtraParcelable.setmStrSenderAddress(address);

            // An empty comment leaves any description already in the parcelable unchanged.
            if (!mEditComment.getText().toString().equals(""))
            {
                mOrderExtraParcelable.setmStrSenderDescription(mEditComment.getText().toString());
            }

            // Code 1 lets onActivityResult close this screen once the receiver step reports
            // success.
            Intent intent = ReceiverActivity.getStartIntent(getApplicationContext(), mOrderExtraParcelable);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
        }
    }

    /**
     * Checks address, then name, then phone, and stops at the first empty one, which gets the
     * error and the focus; each tap therefore flags at most one field. Text made only of spaces
     * counts as filled.
     */
    private boolean checkFields()
    {
        boolean isOk = false;
        if (mEditAddress.getText().toString().equals(""))
        {
            mEditAddress.setError(getString(R.string.toast_sender_address));
            mEditAddress.requestFocus();
        }
        else if (mEditName.getText().toString().equals(""))
        {
            mEditName.setError(getString(R.string.toast_sender_name));
            mEditName.requestFocus();
        }
        else if (mEditPhone.getText().toString().equals(""))
        {
            mEditPhone.setError(getString(R.string.toast_sender_mobile));
            mEditPhone.requestFocus();
        }
        else
        {
            isOk = true;
        }

        return isOk;
    }

    /**
     * Opens the contact picker at once when READ_CONTACTS is held. Otherwise it asks with code 3,
     * and onRequestPermissionsResult opens the picker once permission is granted.
     */
    private void checkContactPermission()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
        {
            //permission must be granted before
            //requesting permission
            ActivityCompat.requestPermissions(SenderActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 3);
        }
        else
        {
            //permission already granted
            Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(i, 2);
        }
    }
}
