/*
 * Writes the service and preferences into a CancelledOrdersDataSource from two stored providers.
 * create simply builds the injector. injectMembers calls get on each provider and routes the
 * results through the static setters, which callers can also use to set one field alone.
 */
package ir.cylanor.map.paging;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class CancelledOrdersDataSource_MembersInjector implements MembersInjector<CancelledOrdersDataSource> {
  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public CancelledOrdersDataSource_MembersInjector(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<CancelledOrdersDataSource> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new CancelledOrdersDataSource_MembersInjector(
        mCylanorServiceProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(CancelledOrdersDataSource instance) {
    // The service is set first and the preferences second. The constructor of the data source
    // reads the preferences only after this whole method returns.
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMCylanorService(
      CancelledOrdersDataSource instance, CylanorService mCylanorService) {
    // The assignment relies on the field being package-private and this class sharing its package.
    instance.mCylanorService = mCylanorService;
  }

  public static void injectMSharedPreferences(
      CancelledOrdersDataSource instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
