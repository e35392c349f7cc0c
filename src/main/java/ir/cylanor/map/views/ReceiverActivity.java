/*
 * Collects the receiver details for an order and passes them on for confirmation. An
 * OrderExtraParcelable from the start intent prefills the form; next() requires address, name and
 * phone, writes the form back into the parcelable, and starts ConfirmRequestActivity. The user can
 * save the place as a favorite through DestinationViewModel, whose LiveData switches the form into
 * favorite mode, and can fill name and phone from the contacts picker once READ_CONTACTS is
 * granted. Three request codes link the flow: 1 for confirmation, 2 for the contact pick, 3 for
 * the permission request.
 */
package ir.cylanor.map.views;

import android.Manifest;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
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
import ir.cylanor.map.viewmodels.DestinationViewModel;

public class ReceiverActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = ReceiverActivity.class.getSimpleName();
    /**
     * Private variables
     */
    private TextView mTextBack, mTextTitle, mTextContact, mTextFavTitle,
            mTextCancel, mTextOk, mTextStore, mTextNext;
    private ImageButton mImageButtonBack, mImageButtonLens;
    private ImageView mImageContact, mImageNext;
    private LinearLayout mLinearLayoutButtons, mLinearLayoutFav, mLinearLayoutNext;
    private EditText mEditAddress, mEditPlaque, mEditUnit, mEditName, mEditPhone,
            mEditComment, mEditFavTitle;
    /**
     * True while the favorite title field and its OK and cancel buttons are shown. makeVisible
     * toggles it, while cancel and a finished save set it back to false.
     */
    private boolean mIsVisible = false;
    /**
     * Read from the start intent in initializeVariables. The save observer and next() write into
     * it before it is passed on.
     */
    private OrderExtraParcelable mOrderExtraParcelable;
    private DestinationViewModel mDestinationViewModel;
    private ProgressDialog mProgressDialog;

    /**
     * Stores the parcelable under "orderParcelable", the key initializeVariables reads. A launch
     * intent without that extra gives a null parcelable.
     */
    public static Intent getStartIntent(Context context, OrderExtraParcelable orderExtraParcelable) {
        Intent intent = new Intent(context, ReceiverActivity.class);
        intent.putExtra("orderParcelable", orderExtraParcelable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver);

        mDestinationViewModel = ViewModelProviders.of(this).get(DestinationViewModel.class);

        initializeVariables();
        initializeObservers();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_button_back:
                onBackPressed();
                break;
            case R.id.image_button_lens:
                makeVisible();
                break;
            case R.id.text_view_back:
                onBackPressed();
                break;
            case R.id.text_view_contact:
                checkContactPermission();
                break;
            case R.id.image_contact:
                checkContactPermission();
                break;
            // Hides the title field and buttons and clears mIsVisible, so the next store or lens
            // tap shows them again.
            case R.id.text_view_cancel:
                mEditFavTitle.setVisibility(View.GONE);
                mLinearLayoutButtons.setVisibility(View.GONE);
                mIsVisible = false;
                break;
            case R.id.text_view_ok:
                // An empty title only shows a toast; no save request is sent.
                if (!mEditFavTitle.getText().toString().equals(""))
                    saveFavorite();
                else
                    Toast.makeText(this, R.string.toast_title, Toast.LENGTH_SHORT).show();
                break;
            case R.id.text_view_store:
                makeVisible();
                break;
            case R.id.linear_layout_next:
                next();
                break;
            case R.id.text_view_next:
                next();
                break;
            case R.id.image_next:
                next();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ConfirmRequestActivity
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
        }

        // Contact
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // Reads the picked contact's row; its _ID is the key for the phone query below.
            Cursor cursor = managedQuery(data.getData(), null, null, null, null);
            if (cursor.moveToFirst()) {
                String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                String hasPhone = cursor.getString(cursor.getColumnIndex(
                        ContactsContract.Contacts.HAS_PHONE_NUMBER));
                // HAS_PHONE_NUMBER is compared as the text "1". Only then are the phone rows
                // queried, and the first row's number fills the phone field.
                if (hasPhone.equalsIgnoreCase("1")) {
                    Cursor phones = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    phones.moveToFirst();
                    mEditPhone.setText(phones.getString(phones.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    phones.close();
                }
                // The name field is filled whether or not a phone number was found.
                mEditName.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 3 is the READ_CONTACTS request from checkContactPermission. If granted, the picker
        // opens at once; if denied or cancelled with empty results, nothing happens.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the view model each time this activity is destroyed.
        mDestinationViewModel.reset();
    }

    private void initializeVariables() {
        mTextTitle = findViewById(R.id.text_view_title);
        mTextTitle.setText(getString(R.string.destination_hint));

        mImageButtonBack = findViewById(R.id.image_button_back);
        mImageButtonBack.setOnClickListener(this);

        mTextBack = findViewById(R.id.text_view_back);
        mTextBack.setOnClickListener(this);

        mTextFavTitle = findViewById(R.id.text_view_favorite_title);
        mEditFavTitle = findViewById(R.id.edit_text_favorite_title);
        mTextStore = findViewById(R.id.text_view_store);
        mTextStore.setOnClickListener(this);
        mLinearLayoutButtons = findViewById(R.id.linear_layout_buttons);
        mTextCancel = findViewById(R.id.text_view_cancel);
        mTextCancel.setOnClickListener(this);
        mTextOk = findViewById(R.id.text_view_ok);
        mTextOk.setOnClickListener(this);
        mLinearLayoutFav = findViewById(R.id.linear_layout_favorite);
        mImageButtonLens = findViewById(R.id.image_button_lens);
        mImageButtonLens.setOnClickListener(this);

        // Must be read before any field is prefilled below, since the address and the favorite
        // branch both read it.
        mOrderExtraParcelable = getIntent().getParcelableExtra("orderParcelable");

        mEditAddress = findViewById(R.id.edit_text_address);
        mEditAddress.setText(mOrderExtraParcelable.getmStrReceiverAddress());

        // Focuses the address and puts the cursor after the prefilled text, so typing continues at
        // its end.
        mEditAddress.requestFocus();
        mEditAddress.setSelection(mEditAddress.getText().toString().length());

        // Shows an error only when the field is left empty; checkFields repeats this check when
        // the user presses next.
        mEditAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When focus is lost check that the text field has valid values.
                if (!hasFocus) {
                    if (mEditAddress.getText().toString().equals(""))
                        mEditAddress.setError(getString(R.string.toast_receiver_address));
                }
            }
        });

        mTextContact = findViewById(R.id.text_view_contact);
        mTextContact.setOnClickListener(this);

        mImageContact = findViewById(R.id.image_contact);
        mImageContact.setOnClickListener(this);

        mEditUnit = findViewById(R.id.edit_text_unit);
        mEditPlaque = findViewById(R.id.edit_text_plaque);
        mEditName = findViewById(R.id.edit_text_name);

        mEditName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When focus is lost check that the text field has valid values.
                if (!hasFocus) {
                    if (mEditName.getText().toString().equals(""))
                        mEditName.setError(getString(R.string.toast_receiver_name));
                }
            }
        });

        mEditPhone = findViewById(R.id.edit_text_mobile);

        mEditPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When focus is lost check that the text field has valid values.
                if (!hasFocus) {
                    if (mEditPhone.getText().toString().equals(""))
                        mEditPhone.setError(getString(R.string.toast_receiver_mobile));
                }
            }
        });

        mEditComment = findViewById(R.id.edit_text_comment);

        // A favorite id of 0 means no saved favorite, so the save controls are shown. Any other id
        // shows the stored title and prefills name, phone, unit and plaque.
        if (mOrderExtraParcelable.getmIdReceiverFav() == 0) {
            isFavorite(false);
        } else {
            isFavorite(true);
            mTextFavTitle.setText(mOrderExtraParcelable.getmStrReceiverTitle());
            mEditName.setText(mOrderExtraParcelable.getmStrReceiverName());
            mEditPhone.setText(mOrderExtraParcelable.getmStrReceiverPhone());
            mEditUnit.setText(mOrderExtraParcelable.getmStrReceiverUnit());
            mEditPlaque.setText(mOrderExtraParcelable.getmStrReceiverPlaque());
        }

        mLinearLayoutNext = findViewById(R.id.linear_layout_next);
        mLinearLayoutNext.setOnClickListener(this);

        mImageNext = findViewById(R.id.image_next);
        mImageNext.setOnClickListener(this);

        mTextNext = findViewById(R.id.text_view_next);
        mTextNext.setOnClickListener(this);

        // One dialog is reused for every save: saveFavorite shows it and the favorite observer
        // dismisses it.
        mProgressDialog = Utility.getProgressDialog(this);
    }

    private void initializeObservers() {
        // Fires when a save finishes. It dismisses the dialog, switches to favorite mode showing
        // the typed title, hides the input, and copies the returned id and title into the
        // parcelable so next() passes them on.
        mDestinationViewModel.getmMutableFavorite().observe(this, new Observer<DestinationViewModel.Favorite>() {
            @Override
            public void onChanged(DestinationViewModel.Favorite favorite) {
                mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.toast_save_favorite, Toast.LENGTH_SHORT).show();
                isFavorite(true);
                mTextFavTitle.setText(mEditFavTitle.getText().toString());
                mLinearLayoutButtons.setVisibility(View.GONE);
                mEditFavTitle.setVisibility(View.GONE);
                mIsVisible = false;
                mOrderExtraParcelable.setmIdReceiverFav(favorite.id);
                mOrderExtraParcelable.setmStrReceiverTitle(favorite.title);
            }
        });
    }

    /**
     * true hides the save controls and shows the favorite title; false does the reverse.
     */
    private void isFavorite(boolean fav) {
        if (fav) {
            mLinearLayoutFav.setVisibility(View.GONE);
            mTextFavTitle.setVisibility(View.VISIBLE);
        } else {
            mLinearLayoutFav.setVisibility(View.VISIBLE);
            mTextFavTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Each call flips between showing and hiding the title field with its buttons. When showing,
     * it focuses the field so the user can type at once.
     */
    private void makeVisible() {
        if (mIsVisible) {
            mEditFavTitle.setVisibility(View.GONE);
            mLinearLayoutButtons.setVisibility(View.GONE);
        } else {
            mEditFavTitle.setVisibility(View.VISIBLE);
            mLinearLayoutButtons.setVisibility(View.VISIBLE);
            mEditFavTitle.requestFocus();
        }
        mIsVisible = !mIsVisible;
    }

    /**
     * Builds the request from the current field text plus the receiver coordinates held in the
     * parcelable. Unit and plaque are sent as typed, even when empty.
     */
    private void saveFavorite() {
        SaveFavoritePlaceBody saveFavoritePlaceBody = new SaveFavoritePlaceBody();
        saveFavoritePlaceBody.setTitle(mEditFavTitle.getText().toString());
        saveFavoritePlaceBody.setLatitude(mOrderExtraParcelable.getmDoubleReceiverLat());
        saveFavoritePlaceBody.setLongitude(mOrderExtraParcelable.getmDoubleReceiverLon());
        saveFavoritePlaceBody.setAddress(mEditAddress.getText().toString());
        saveFavoritePlaceBody.setPelak(mEditPlaque.getText().toString());
        saveFavoritePlaceBody.setVahed(mEditUnit.getText().toString());
        saveFavoritePlaceBody.setFullname(mEditName.getText().toString());
        saveFavoritePlaceBody.setMobile(mEditPhone.getText().toString());
        mDestinationViewModel.saveFavorite(saveFavoritePlaceBody);
        mProgressDialog.show();
        // The custom layout is set after show() so it replaces the dialog's content once the
        // dialog is on screen.
        mProgressDialog.setContentView(R.layout.progressdialog);
    }

    /**
     * Does nothing unless checkFields passes, which also focuses the first empty required field.
     */
    private void next() {
        if (checkFields()) {
            mOrderExtraParcelable.setmStrReceiverName(mEditName.getText().toString());
            mOrderExtraParcelable.setmStrReceiverPhone(mEditPhone.getText().toString());

            // Starts from the typed address. A non-empty plaque appends a fixed literal text and
            // then the plaque, and a non-empty unit does the same with its own literal text. For
            // example, with both empty the address is stored unchanged.
            String address = mEditAddress.getText().toString();
            if (!mEditPlaque.getText().toString().equals("")) {
                address = address + "\u060c \u0634\u0645\u0627\u0631\u0647 \u067e\u0644\u0627\u06a9:\u200c "
                        + mEditPlaque.getText().toString();
            }
            if (!mEditUnit.getText().toString().equals("")) {
                address = address + "\u060c \u0648\u0627\u062d\u062f:\u200c " + mEditUnit.getText().toString();
            }
            mOrderExtraParcelable.setmStrReceiverAddress(address);

            // An empty comment leaves any description already in the parcelable as it was.
            if (!mEditComment.getText().toString().equals(""))
                mOrderExtraParcelable.setmStrReceiverDescription(mEditComment.getText().toString());

            // Request code 1 matches the branch in onActivityResult that closes this screen on
            // success.
            startActivityForResult(ConfirmRequestActivity.getStartIntent(getApplicationContext(),
                    mOrderExtraParcelable), 1);
            overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
        }
    }

    /**
     * Checks address, name and phone in that order. Only the first empty one gets an error and
     * focus. hasEmptyField stays true while a field is missing, so the result is true only when all
     * three are filled.
     */
    private boolean checkFields() {

        boolean hasEmptyField = true;

        if (mEditAddress.getText().toString().equals("")) {
            mEditAddress.setError(getString(R.string.toast_receiver_address));
            mEditAddress.requestFocus();
        } else if (mEditName.getText().toString().equals("")) {
            mEditName.setError(getString(R.string.toast_receiver_name));
            mEditName.requestFocus();
        } else if (mEditPhone.getText().toString().equals("")) {
            mEditPhone.setError(getString(R.string.toast_receiver_mobile));
            mEditPhone.requestFocus();
        } else hasEmptyField = false;

        return !hasEmptyField;
    }

    /**
     * Without the permission, the system request uses code 3 and the picker opens from
     * onRequestPermissionsResult. With it, the picker opens directly under code 2.
     */
    private void checkContactPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 3);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 2);
        }
    }
}
