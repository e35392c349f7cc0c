/*
 * Dagger members injector for SplashScreenViewModel's two injected fields. injectMembers fetches a
 * value from each provider on every call. The static setters are shared with
 * SplashScreenViewModel_Factory, which calls them right after construction. Assigning directly
 * requires the fields to stay non-private.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class SplashScreenViewModel_MembersInjector
    implements MembersInjector<SplashScreenViewModel> {
  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public SplashScreenViewModel_MembersInjector(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<SplashScreenViewModel> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new SplashScreenViewModel_MembersInjector(
        mCylanorServiceProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SplashScreenViewModel instance) {
    // The service is set before the preferences. Neither value is cached between calls.
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  /**
   * Static setter that SplashScreenViewModel_Factory calls right after construction.
   */
  public static void injectMCylanorService(
      SplashScreenViewModel instance, CylanorService mCylanorService) {
    instance.mCylanorService = mCylanorService;
  }

  public static void injectMSharedPreferences(
      SplashScreenViewModel instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
