package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

/**
 * Writes straight into LoginViewModel's fields, so those fields must stay non-private and in this
 * package.
 */
public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public LoginViewModel_MembersInjector(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<LoginViewModel> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new LoginViewModel_MembersInjector(
        mCylanorServiceProvider, mSharedPreferencesProvider);
  }

  /**
   * Each call asks both providers again; whether the same objects come back depends on how they
   * are bound.
   */
  @Override
  public void injectMembers(LoginViewModel instance) {
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  /**
   * Static so a component can set one field without an injector instance.
   */
  public static void injectMCylanorService(LoginViewModel instance,
      CylanorService mCylanorService) {
    instance.mCylanorService = mCylanorService;
  }

  public static void injectMSharedPreferences(LoginViewModel instance,
      SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
