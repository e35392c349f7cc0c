/*
 * Fills FirebaseIDService's two injected fields. Each injectMembers call reads each provider once,
 * SharedPreferences first and then CylanorService, and writes the results through the static
 * inject methods. Those methods assign the package-visible fields directly. onTokenRefresh reads
 * both fields, so this has to run before it uses them.
 */
package ir.cylanor.map.service;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class FirebaseIDService_MembersInjector implements MembersInjector<FirebaseIDService> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<CylanorService> mCylanorServiceProvider;

  public FirebaseIDService_MembersInjector(
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<CylanorService> mCylanorServiceProvider) {
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mCylanorServiceProvider = mCylanorServiceProvider;
  }

  public static MembersInjector<FirebaseIDService> create(
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<CylanorService> mCylanorServiceProvider) {
    return new FirebaseIDService_MembersInjector(
        mSharedPreferencesProvider, mCylanorServiceProvider);
  }

  @Override
  public void injectMembers(FirebaseIDService instance) {
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectMCylanorService(instance, mCylanorServiceProvider.get());
  }

  /**
   * Static, so a caller already holding a SharedPreferences can set just this field without going
   * through a provider.
   */
  public static void injectMSharedPreferences(
      FirebaseIDService instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  /**
   * Static like injectMSharedPreferences, so the service field can be set on its own; it is
   * independent of the preferences field.
   */
  public static void injectMCylanorService(
      FirebaseIDService instance, CylanorService mCylanorService) {
    instance.mCylanorService = mCylanorService;
  }
}
