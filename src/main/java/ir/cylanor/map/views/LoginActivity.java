/*
 * Collects a mobile number and sends it to LoginViewModel together with the device's ANDROID_ID
 * and the push token passed in the launching intent, with a progress dialog shown meanwhile. The
 * view model answers through an observed access-token LiveData. Every answer dismisses the dialog,
 * and any value other than "Error" moves on to VerifyUserActivity and closes this screen.
 */
package ir.cylanor.map.views;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ir.cylanor.map.R;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.viewmodels.LoginViewModel;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Replaced in initializeVariables by the "firebaseToken" extra, which is null when the
     * launching intent does not carry it.
     */
    private String mStrFirebaseToken = "";
    private LoginViewModel mLoginViewModel;
    private ProgressDialog mProgressDialog;
    private EditText mEditMobileNumber;
    private Button mButtonSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializeVariables();

        mLoginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        mLoginViewModel.getmMutableStrAccessToken().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                mProgressDialog.dismiss();
                // The literal "Error" keeps the user on this screen with the number still entered,
                // so they can send again.
                if (!s.equals("Error")) {
                    Intent intent = new Intent(getApplicationContext(), VerifyUserActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
                    finish();
                }
            }
        });
    }

    private void initializeVariables() {
        mProgressDialog = Utility.getProgressDialog(this);
        mStrFirebaseToken = getIntent().getStringExtra("firebaseToken");
        mEditMobileNumber = findViewById(R.id.edit_text_mobile);
        mButtonSend = findViewById(R.id.button_send);
        mButtonSend.setOnClickListener(this);
   }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_cancel:
                onBackPressed();
                break;
            case R.id.button_send:
                mProgressDialog.show();
                // The custom layout is set after show() so that it replaces the view the dialog
                // installs when it is first shown.
                mProgressDialog.setContentView(R.layout.progressdialog);
                // ANDROID_ID is read at send time, and the number is passed exactly as typed, with
                // no checks in this class.
                mLoginViewModel.send(mEditMobileNumber.getText().toString(), Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID), mStrFirebaseToken);
                break;
        }
    }
}
