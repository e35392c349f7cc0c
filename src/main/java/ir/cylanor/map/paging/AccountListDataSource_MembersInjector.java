/*
 * Fills the two package-private injected fields of AccountListDataSource from a pair of providers.
 * The create method and the constructor only store the providers. injectMembers then takes one
 * value from each provider and writes it through the static setters, which can also set a single
 * field directly.
 */
package ir.cylanor.map.paging;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class AccountListDataSource_MembersInjector implements MembersInjector<AccountListDataSource> {
  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public AccountListDataSource_MembersInjector(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<AccountListDataSource> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new AccountListDataSource_MembersInjector(
        mCylanorServiceProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(AccountListDataSource instance) {
    // Each call takes values from the providers at that moment, so the data source holds whatever
    // the providers return at injection time.
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMCylanorService(
      AccountListDataSource instance, CylanorService mCylanorService) {
    // This direct assignment works only because the field has no access modifier and both classes
    // share a package.
    instance.mCylanorService = mCylanorService;
  }

  public static void injectMSharedPreferences(
      AccountListDataSource instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
