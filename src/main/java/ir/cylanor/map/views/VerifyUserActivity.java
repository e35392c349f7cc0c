/*
 * Confirms a login by code. The screen shows the mobile number from VerifyUserViewModel, then
 * sends the typed code with the view model's token, the reference and the name. ButterKnife fills
 * the annotated views and click handlers in onCreate, so they can't be used before bind. The view
 * model's LiveData drive the rest: they show the reference field, require a name, report the
 * verification result and send the user back to LoginActivity. A 60-second countdown gates the
 * resend link; when it ends, one resend is allowed, and that restarts the countdown.
 */
package ir.cylanor.map.views;

import android.app.ProgressDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ir.cylanor.map.R;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.viewmodels.VerifyUserViewModel;

public class VerifyUserActivity extends AppCompatActivity
{
    @BindView(R.id.edit_text_verification_code) EditText mEditVerificationCode;
    @BindView(R.id.edit_text_reference) EditText mEditReference;
    @BindView(R.id.edit_text_name) EditText mEditName;
    @BindView(R.id.mobileNumber) TextView mTextMobileNumber;
    @BindView(R.id.text_view_resend) TextView mTextResend;
    @BindView(R.id.text_view_cdt) TextView mTextCdt;

    private VerifyUserViewModel mVerifyUserViewModel;
    /**
     * False while the countdown runs; only onFinish sets it true, and a resend sets it false
     * again.
     */
    private boolean mIsResendActive;
    /**
     * Set true only by the force-name observer; when true, ok() refuses an empty name.
     */
    private boolean mIsForceName = false;

    private ProgressDialog mProgressDialog;
    private CountDownTimer mCountDownTimer;

    /**
     * A new progress dialog is created on each accepted tap; the verified observer dismisses it.
     */
    @OnClick(R.id.button_ok) void ok()
    {
        if (mIsForceName && mEditName.getText().toString().equals(""))
        {
            Toast.makeText(this, R.string.toast_editprofile_name, Toast.LENGTH_SHORT).show();
        }
        else
        {
            mProgressDialog = Utility.getProgressDialog(this);
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.progressdialog);
            mVerifyUserViewModel.verifyUser(mEditVerificationCode.getText().toString(),
                    mVerifyUserViewModel.getToken(), mEditReference.getText().toString(), mEditName.getText().toString());
        }
    }

    /**
     * Also called by the return-to-login observer, so the view model can send the user back the
     * same way the link does.
     */
    @OnClick(R.id.text_view_wrong_number) void wrongNumber()
    {
        Intent intent = new Intent(VerifyUserActivity.this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_user);
        ButterKnife.bind(this);

        mIsResendActive = false;

        // The timer starts before the view model exists because it only touches this screen's
        // views.
        showTimer();

        //define & initialize viewModel
        mVerifyUserViewModel = ViewModelProviders.of(this).get(VerifyUserViewModel.class);
        mTextMobileNumber.setText(getResources().getString(R.string.mobile) + " : " + mVerifyUserViewModel.getMobileNumber());

        mVerifyUserViewModel.getmMutableLiveDataIsNewUser().observe(this, new Observer<Boolean>()
        {
            @Override
            public void onChanged(@Nullable Boolean aBoolean)
            {
                if (aBoolean)
                {
                    mEditReference.setVisibility(View.VISIBLE);
                }
            }
        });

        mVerifyUserViewModel.getmMutableLiveDataForceName().observe(this, new Observer<Boolean>()
        {
            @Override
            public void onChanged(@Nullable Boolean aBoolean)
            {
                if (aBoolean)
                {
                    mIsForceName = true;
                    mEditName.setVisibility(View.VISIBLE);
                }
            }
        });

        mVerifyUserViewModel.setIsNewUser();
        mVerifyUserViewModel.setForceName();

        mVerifyUserViewModel.getmMutableLiveDataIsVerified().observe(this, new Observer<Boolean>()
        {
            @Override
            public void onChanged(@Nullable Boolean aBoolean)
            {
                // mProgressDialog is created only in ok(). After the screen turns, the new screen
                // gets the last result again before ok() has run, with no dialog to close.
                if (mProgressDialog != null) mProgressDialog.dismiss();
                // A false result only closes the dialog, leaving the user on this screen to try
                // again.
                if (aBoolean)
                {
                    Toast.makeText(getApplicationContext(), R.string.toast_wellcome, Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
                    finish();
                }
            }
        });

        mVerifyUserViewModel.getmMutableLiveDataReturnToLogin().observe(this, new Observer<Boolean>()
        {
            @Override
            public void onChanged(@Nullable Boolean aBoolean)
            {
                wrongNumber();
            }
        });

        mTextResend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps during the countdown are ignored. An allowed tap grays the link, asks for a
                // resend with the stored token and restarts the countdown.
                if (mIsResendActive)
                {
                    mTextResend.setTextColor(getResources().getColor(R.color.colorGray));
                    mIsResendActive = false;
                    mVerifyUserViewModel.resend(mVerifyUserViewModel.getToken());
                    showTimer();
                }
            }
        });
    }

    private void showTimer()
    {
        // The countdown runs 60000 ms with 1000 ms ticks, and each tick shows whole seconds left;
        // for example, 59500 ms displays 59.
        mCountDownTimer = new CountDownTimer(60000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                mTextCdt.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish()
            {
                // At the end the countdown text is cleared and the link gets its active color as
                // resend becomes allowed.
                mTextCdt.setText("");
                mIsResendActive = true;
                mTextResend.setTextColor(getResources().getColor(R.color.colorLink));
            }
        };
        mCountDownTimer.start();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The countdown ends with the screen, so it neither keeps it nor updates its views.
        mCountDownTimer.cancel();
    }
}
