/*
 * Fills the two injected fields of a ConfirmRequestViewModel from a pair of providers. The
 * constructor, or create, stores the providers. injectMembers then asks each provider for a value
 * and passes it to the matching static setter, which writes the field directly. The setters are
 * static, so they can also be called with values obtained some other way.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class ConfirmRequestViewModel_MembersInjector
    implements MembersInjector<ConfirmRequestViewModel> {
  /**
   * Each call to injectMembers asks this provider again, so each injection gets whatever the
   * provider hands out at that moment.
   */
  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public ConfirmRequestViewModel_MembersInjector(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<ConfirmRequestViewModel> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new ConfirmRequestViewModel_MembersInjector(
        mCylanorServiceProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(ConfirmRequestViewModel instance) {
    // The service is set before the preferences. Neither setter reads the other field, so this
    // order does not change the result.
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMCylanorService(
      ConfirmRequestViewModel instance, CylanorService mCylanorService) {
    instance.mCylanorService = mCylanorService;
  }

  public static void injectMSharedPreferences(
      ConfirmRequestViewModel instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
