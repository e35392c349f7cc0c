/*
 * Shows a no-connection screen whose retry button, wired through ButterKnife.bind to
 * InternetActivity_ViewBinding, asks InternetViewModel whether the device is online and, if so,
 * returns to SplashScreenActivity and closes this screen.
 */
package ir.cylanor.map.views;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import ir.cylanor.map.R;
import ir.cylanor.map.viewmodels.InternetViewModel;

public class InternetActivity extends AppCompatActivity {

    private InternetViewModel mInternetViewModel;

    /**
     * When offline nothing happens, so the user stays here and can press again; this relies on
     * onCreate having already set the view model.
     */
    void retry () {
        if (mInternetViewModel.ismIsConnectedToInternet()) {
            Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internet);
        ButterKnife.bind(this);
        mInternetViewModel = ViewModelProviders.of(this).get(InternetViewModel.class);
    }
}
