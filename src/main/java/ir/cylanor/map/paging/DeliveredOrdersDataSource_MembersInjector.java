/*
 * Assigns the service and preferences fields of a DeliveredOrdersDataSource from two providers
 * held by this injector. create and the constructor only keep the providers. injectMembers reads
 * one value from each and applies them through the static setters, which also allow setting a
 * single field by itself.
 */
package ir.cylanor.map.paging;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class DeliveredOrdersDataSource_MembersInjector implements MembersInjector<DeliveredOrdersDataSource> {
  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public DeliveredOrdersDataSource_MembersInjector(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<DeliveredOrdersDataSource> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new DeliveredOrdersDataSource_MembersInjector(
        mCylanorServiceProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DeliveredOrdersDataSource instance) {
    // Both fields are filled in this one call, before the data source's constructor goes on to
    // read the token from the preferences.
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMCylanorService(
      DeliveredOrdersDataSource instance, CylanorService mCylanorService) {
    // This works because the target field has package access and this class lives in the same
    // package.
    instance.mCylanorService = mCylanorService;
  }

  public static void injectMSharedPreferences(
      DeliveredOrdersDataSource instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
