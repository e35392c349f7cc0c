/*
 * ViewModelProvider factory that lets the splash screen's view model receive the application and a
 * result callback, which the default factory cannot pass.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import ir.cylanor.map.interfaces.SplashScreenResultCallback;

public class SplashScreenViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private Application mApplication;
    private SplashScreenResultCallback mSplashScreenResultCallback;

    public SplashScreenViewModelFactory(Application mApplication,
                                        SplashScreenResultCallback splashScreenResultCallback) {
        mSplashScreenResultCallback = splashScreenResultCallback;
        this.mApplication = mApplication;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not consulted; every request builds a new SplashScreenViewModel from the
        // stored application and callback.
        return (T) new SplashScreenViewModel(mApplication, mSplashScreenResultCallback);
    }
}
