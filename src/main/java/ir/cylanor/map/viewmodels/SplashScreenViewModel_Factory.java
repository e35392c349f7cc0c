/*
 * Dagger factory for SplashScreenViewModel. It builds an instance through the @Inject constructor
 * and then sets the service and preferences fields from their providers. The constructor already
 * fills those fields through the application's component, so the setters here replace them. The
 * token was read during construction and keeps the value from the component's preferences.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import ir.cylanor.map.interfaces.SplashScreenResultCallback;
import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class SplashScreenViewModel_Factory implements Factory<SplashScreenViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<SplashScreenResultCallback> splashScreenResultCallbackProvider;

  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public SplashScreenViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<SplashScreenResultCallback> splashScreenResultCallbackProvider,
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.splashScreenResultCallbackProvider = splashScreenResultCallbackProvider;
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  @Override
  public SplashScreenViewModel get() {
    // Each get builds a new view model; nothing is cached here.
    return provideInstance(
        applicationProvider,
        splashScreenResultCallbackProvider,
        mCylanorServiceProvider,
        mSharedPreferencesProvider);
  }

  public static SplashScreenViewModel provideInstance(
      Provider<Application> applicationProvider,
      Provider<SplashScreenResultCallback> splashScreenResultCallbackProvider,
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    // Construction runs the component injection and reads the token before the setters below run.
    SplashScreenViewModel instance =
        new SplashScreenViewModel(
            applicationProvider.get(), splashScreenResultCallbackProvider.get());
    SplashScreenViewModel_MembersInjector.injectMCylanorService(
        instance, mCylanorServiceProvider.get());
    SplashScreenViewModel_MembersInjector.injectMSharedPreferences(
        instance, mSharedPreferencesProvider.get());
    return instance;
  }

  public static SplashScreenViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<SplashScreenResultCallback> splashScreenResultCallbackProvider,
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new SplashScreenViewModel_Factory(
        applicationProvider,
        splashScreenResultCallbackProvider,
        mCylanorServiceProvider,
        mSharedPreferencesProvider);
  }

  /**
   * Builds an instance without the provider setters; fields come only from the constructor's own
   * injection.
   */
  public static SplashScreenViewModel newSplashScreenViewModel(
      Application application, SplashScreenResultCallback splashScreenResultCallback) {
    return new SplashScreenViewModel(application, splashScreenResultCallback);
  }
}
