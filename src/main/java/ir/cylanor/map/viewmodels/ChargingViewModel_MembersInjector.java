/*
 * Fills the two injected fields of ChargingViewModel. injectMembers takes one value from each
 * provider per call and assigns the service before the preferences. The static helpers write the
 * fields directly, so those fields must stay non-private and in this package.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class ChargingViewModel_MembersInjector implements MembersInjector<ChargingViewModel> {
  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public ChargingViewModel_MembersInjector(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<ChargingViewModel> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new ChargingViewModel_MembersInjector(mCylanorServiceProvider, mSharedPreferencesProvider);
  }

  /**
   * Calls get() on each provider every time; whether the same instance comes back is up to the
   * provider.
   */
  @Override
  public void injectMembers(ChargingViewModel instance) {
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMCylanorService(
      ChargingViewModel instance, CylanorService mCylanorService) {
    instance.mCylanorService = mCylanorService;
  }

  /**
   * Assigns straight to the field and does no null check on the value.
   */
  public static void injectMSharedPreferences(
      ChargingViewModel instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
