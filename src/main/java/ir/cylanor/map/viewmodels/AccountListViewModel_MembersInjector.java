/*
 * Fills the two injected fields of AccountListViewModel from a SharedPreferences provider and a
 * CylanorService provider. injectMembers takes one value from each provider per call and assigns
 * the preferences before the service. The static helpers write the fields directly, so those
 * fields must stay non-private and in this package.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class AccountListViewModel_MembersInjector implements MembersInjector<AccountListViewModel> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<CylanorService> mCylanorServiceProvider;

  public AccountListViewModel_MembersInjector(
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<CylanorService> mCylanorServiceProvider) {
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mCylanorServiceProvider = mCylanorServiceProvider;
  }

  public static MembersInjector<AccountListViewModel> create(
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<CylanorService> mCylanorServiceProvider) {
    return new AccountListViewModel_MembersInjector(
        mSharedPreferencesProvider, mCylanorServiceProvider);
  }

  /**
   * Calls get() on each provider every time; whether the same instance comes back is up to the
   * provider.
   */
  @Override
  public void injectMembers(AccountListViewModel instance) {
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectMCylanorService(instance, mCylanorServiceProvider.get());
  }

  /**
   * Assigns straight to the field, bypassing any setter, and does no null check on the value.
   */
  public static void injectMSharedPreferences(
      AccountListViewModel instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  public static void injectMCylanorService(
      AccountListViewModel instance, CylanorService mCylanorService) {
    instance.mCylanorService = mCylanorService;
  }
}
