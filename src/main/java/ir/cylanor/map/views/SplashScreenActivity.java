package ir.cylanor.map.views;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import ir.cylanor.map.R;
import ir.cylanor.map.interfaces.SplashScreenResultCallback;
import ir.cylanor.map.viewmodels.SplashScreenViewModel;
import ir.cylanor.map.viewmodels.SplashScreenViewModelFactory;

/**
 * The launcher. Without a network it sends the user to InternetActivity; otherwise it asks the
 * server for the settings (appConfig) and routes by the answer, which arrives through the
 * callbacks as (close, isLogin, message, profile, isVerify).
 *
 * Response codes: 0 up to date; 2 a newer version is on offer (MainActivity shows the update
 * item); 3 this version is no longer supported; 4 the service is closed for now; 5 a notice to
 * show before going on; 6 the account is blocked. The server sends close = 1 with 3, 4 and 6.
 * Flags: close 1 shows the message and closes the app; isLogin 1 means the stored token belongs
 * to a signed-in user; isVerify 1 means that user is verified; profile 0 means the profile is
 * complete, 1 incomplete but optional (MainActivity offers to edit it), 2 it must be completed
 * now (EditProfileActivity opens as mandatory).
 */
public class SplashScreenActivity extends AppCompatActivity implements SplashScreenResultCallback {

    private SplashScreenViewModel mSplashScreenViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        mSplashScreenViewModel = ViewModelProviders.of(this,
                new SplashScreenViewModelFactory(getApplication(), this)).get(SplashScreenViewModel.class);

        TextView textView = findViewById(R.id.text_view_splash);
        textView.setText(mSplashScreenViewModel.getSplashScreenText());

        if (mSplashScreenViewModel.isConnectedToInternet()) {
            mSplashScreenViewModel.appConfig(FirebaseInstanceId.getInstance().getToken());
        } else {
            open(new Intent(getApplicationContext(), InternetActivity.class));
        }
    }

    private void route(int response, int close, int isLogin, String message, int profile, int isVerify) {
        if (message != null && !message.equals("")) {
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }

        if (close == 1) {
            finish();
            return;
        }

        Intent intent;
        if (isLogin != 1 || !mSplashScreenViewModel.haveAccessToken()) {
            intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.putExtra("firebaseToken", FirebaseInstanceId.getInstance().getToken());
        } else if (isVerify != 1) {
            intent = new Intent(getApplicationContext(), VerifyUserActivity.class);
        } else if (profile == 2) {
            intent = new Intent(getApplicationContext(), EditProfileActivity.class);
            intent.putExtra("mandatory", true);
        } else {
            intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("disUpdate", response == 2);
            intent.putExtra("descretionary", profile == 1);
        }
        open(intent);
    }

    private void open(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
        finish();
    }

    @Override
    public void onResponse0(int close, int isLogin, String message, int profile, int isVerify) {
        route(0, close, isLogin, message, profile, isVerify);
    }

    @Override
    public void onResponse2(int close, int isLogin, String message, int profile, int isVerify) {
        route(2, close, isLogin, message, profile, isVerify);
    }

    @Override
    public void onResponse3(int close, int isLogin, String message, int profile, int isVerify) {
        route(3, close, isLogin, message, profile, isVerify);
    }

    @Override
    public void onResponse4(int close, int isLogin, String message, int profile, int isVerify) {
        route(4, close, isLogin, message, profile, isVerify);
    }

    @Override
    public void onResponse5(int close, int isLogin, String message, int profile, int isVerify) {
        route(5, close, isLogin, message, profile, isVerify);
    }

    @Override
    public void onResponse6(int close, int isLogin, String message, int profile, int isVerify) {
        route(6, close, isLogin, message, profile, isVerify);
    }
}
