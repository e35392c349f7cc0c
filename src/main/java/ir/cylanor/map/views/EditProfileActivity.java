/*
 * Loads the user's profile from EditProfileViewModel into a form, lets the user edit it and pick a
 * location in MainActivity, then sends the fields back in an UpdateSpecificUserBody. onCreate
 * shows a progress dialog and calls getProfile, and the profile-list observer fills the form and
 * dismisses the dialog. Saving shows the dialog again; the success observer dismisses it and
 * closes the screen. The "mandatory" intent extra makes a save also start MainActivity, and makes
 * back ask for confirmation before leaving.
 */
package ir.cylanor.map.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.cylanor.map.R;
import ir.cylanor.map.remote.bodies.UpdateSpecificUserBody;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.viewmodels.EditProfileViewModel;

import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener {

    private Button mButtonOk;
    /**
     * Coordinates of the chosen location, taken from the profile list and replaced by the map
     * result; they stay null until one of those arrives and are sent as they are in editProfile.
     */
    private Double mDoubleLat;
    private Double mDoubleLon;
    private EditText mEditAddress;
    private EditText mEditEmail;
    private EditText mEditName;
    private EditText mEditNezam;
    private EditText mEditPhone;
    private EditText mEditShaba;
    private EditProfileViewModel mEditProfileViewModel;
    private ImageButton mImageButtonBack;
    private List<String> mListStringMyProfile;
    private TextView mTextAddress;
    private TextView mTextBack;
    private TextView mTextMap;
    private TextView mTextMobile;
    private TextView mTextTitle;
    private ProgressDialog mProgressDialog;
    private LinearLayout mLinearLayoutCustomer;
    private LinearLayout mLinearLayoutVipAddress;
    private LinearLayout mLinearLayoutVipNezam;

    /**
     * Read from the "mandatory" intent extra; when true, back asks for confirmation and a
     * successful save also starts MainActivity.
     */
    private boolean mIsMandatory = false;
    /**
     * Address returned by the map screen; it only updates the label, while the address that is
     * saved comes from mEditAddress.
     */
    private String mStrAddress = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        initializeVariables();
        mIsMandatory = getIntent().getBooleanExtra("mandatory", false);

        // Obtained through ViewModelProviders, so this activity gets the same instance back after
        // a configuration change and its LiveData keeps the last value.
        mEditProfileViewModel = ViewModelProviders.of(this).get(EditProfileViewModel.class);
        mProgressDialog = Utility.getProgressDialog(this);
        // The custom layout is set after show, replacing the dialog's own content; editProfile
        // repeats the same pair of calls.
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progressdialog);

        mListStringMyProfile = new ArrayList<>();
        mEditProfileViewModel.getmMutableListStrMyProfile().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> infoMyProfile) {
                mProgressDialog.dismiss();

                // The list is read by position: 0 name, 1 mobile, 2 nezam, 3 and 4 lat and lon
                // parsed with Double.valueOf, 5 address, 6 phone, 7 email, 8 shaba. An empty list
                // leaves the form unchanged, but the dialog is still dismissed.
                if(infoMyProfile.size() > 0){
                    mEditName.setText(infoMyProfile.get(0));
                    mTextMobile.setText(infoMyProfile.get(1));
                    mEditNezam.setText(infoMyProfile.get(2));
                    mDoubleLat = Double.valueOf(infoMyProfile.get(3));
                    mDoubleLon = Double.valueOf(infoMyProfile.get(4));
                    // The label shows index 5 even when it is the text "null", while the editable
                    // field below skips that value.
                    mTextAddress.setText(infoMyProfile.get(5));
                    if(!infoMyProfile.get(5).equals("null")){
                        mEditAddress.setText(infoMyProfile.get(5));
                    }
                    if(!infoMyProfile.get(6).equals("null")) {
                        mEditPhone.setText(infoMyProfile.get(6));
                    }
                    if(!infoMyProfile.get(7).equals("null")) {
                        mEditEmail.setText(infoMyProfile.get(7));
                    }
                    // the stored IBAN carries the "IR" prefix, which the field does not show; an
                    // absent one ("null") leaves the field empty, as for the fields above
                    if(!infoMyProfile.get(8).equals("null") && infoMyProfile.get(8).length() >= 2){
                        mEditShaba.setText(infoMyProfile.get(8).substring(2));
                    }
                    // Moves the cursor after the last character of the field, whether or not a
                    // value was set.
                    mEditShaba.setSelection(mEditShaba.getText().length());
                }
            }
        });
        mEditProfileViewModel.getProfile();

        mEditProfileViewModel.getmMutableIsEditSuccessful().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isEditSuccessful) {
                mProgressDialog.dismiss();
                // Only true ends the screen; on false the dialog is dismissed and the form stays
                // open for another try.
                if(isEditSuccessful){
                    // In mandatory mode, MainActivity is started before finish, so leaving after a
                    // save lands there; the toast is shown only in this mode.
                    if(mIsMandatory){
                        Toast.makeText(getApplicationContext(), R.string.toast_update_successful, Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
                    }
                    finish();
                    overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
                }

            }
        });
    }

    private void initializeVariables() {
        mEditShaba = findViewById(R.id.edit_text_shaba);
        mTextTitle = findViewById(R.id.text_view_title);
        mTextTitle.setText(R.string.nav_profile);
        mTextBack = findViewById(R.id.text_view_back);
        mTextBack.setOnClickListener(this);
        mTextMap = findViewById(R.id.text_view_map);
        mEditNezam = findViewById(R.id.edit_text_nezam);
        mLinearLayoutCustomer = findViewById(R.id.customer_ll);
        mLinearLayoutVipNezam = findViewById(R.id.vip_nezam_ll);
        mLinearLayoutVipAddress = findViewById(R.id.vip_address_ll);

        // Both vip rows start hidden, and nothing in this activity makes them visible again.
        mLinearLayoutVipNezam.setVisibility(View.GONE);
        mLinearLayoutVipAddress.setVisibility(View.GONE);

        mTextMap.setOnClickListener(this);
        mImageButtonBack = findViewById(R.id.image_button_back);
        mImageButtonBack.setOnClickListener(this);
        mEditName = findViewById(R.id.edit_text_name);
        mTextMobile = findViewById(R.id.text_view_mobile);
        mTextAddress = findViewById(R.id.text_view_address);
        mEditAddress = findViewById(R.id.edit_text_address);
        mEditPhone = findViewById(R.id.edit_text_phone);
        mEditEmail = findViewById(R.id.edit_text_email);
        mButtonOk = findViewById(R.id.button_ok);
        mButtonOk.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // In mandatory mode, back opens a yes/no dialog: yes closes the screen without saving and
        // without starting MainActivity, and no only dismisses the dialog. super.onBackPressed is
        // not called in either branch; leaving is done with finish.
        if (mIsMandatory){
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_custom_yesno);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView message = dialog.findViewById(R.id.message);
            message.setText(R.string.toast_mandatory);
            Button buttonYes = dialog.findViewById(R.id.yes);
            buttonYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
                }
            });
            Button buttonNo = dialog.findViewById(R.id.no);
            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
            overridePendingTransition(R.anim.dtu_enter, R.anim.dtu_exit);
        }
    }

    @Override
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.image_button_back:
                onBackPressed();
                break;
            case R.id.text_view_back:
                onBackPressed();
                break;
            case R.id.text_view_map:
                i = new Intent(this, MainActivity.class);
                i.putExtra("Pezeshki", true);
                i.putExtra("lat", mDoubleLat);
                i.putExtra("lon", mDoubleLon);
                // Request code 1 ties this launch to the check in onActivityResult; MainActivity
                // receives "Pezeshki" set to true along with the current lat and lon.
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
                break;
            case R.id.button_ok:
                editProfile();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects MainActivity to return an "addressBundle" bundle holding address, lat and lon;
        // any result other than RESULT_OK keeps the old values.
        if(requestCode == 1){
            if(resultCode == RESULT_OK){
                Bundle bundle = data.getBundleExtra("addressBundle");
                mStrAddress = bundle.getString("address");
                mTextAddress.setText(mStrAddress);
                mDoubleLat = bundle.getDouble("lat");
                mDoubleLon = bundle.getDouble("lon");
            }
        }
    }

    private void editProfile(){
        // Only an exactly empty name is rejected, and then only with a toast: no request is sent
        // and the dialog is not shown. A name made of spaces passes.
        if(mEditName.getText().toString().equals("")){
            Toast.makeText(this, getResources().getString(R.string.toast_editprofile_name), Toast.LENGTH_SHORT).show();
        }else {
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.progressdialog);
            UpdateSpecificUserBody body = new UpdateSpecificUserBody();
            body.setFullName(mEditName.getText().toString());
            body.setAddress(mEditAddress.getText().toString());
            body.setTel1(mEditPhone.getText().toString());
            body.setEmail(mEditEmail.getText().toString());
            // The prefix is added back on save, so a value loaded as "IR123" is shown as "123" and
            // saved as "IR123" again; an empty field sends "IR" alone.
            body.setShaba("IR" + mEditShaba.getText().toString());
            body.setnPezeshki(mEditNezam.getText().toString());
            body.setLat(mDoubleLat);
            body.setLon(mDoubleLon);
            mEditProfileViewModel.editProfile(body);
        }
    }
}
