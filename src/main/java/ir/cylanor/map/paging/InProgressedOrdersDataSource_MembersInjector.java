/*
 * Sets the service and preferences fields of an InProgressedOrdersDataSource from two providers
 * stored at construction. create just wraps the constructor. injectMembers takes a value from each
 * provider and passes it through the matching static setter, and those setters can also be called
 * on their own to set one field.
 */
package ir.cylanor.map.paging;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class InProgressedOrdersDataSource_MembersInjector implements MembersInjector<InProgressedOrdersDataSource> {
  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public InProgressedOrdersDataSource_MembersInjector(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<InProgressedOrdersDataSource> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new InProgressedOrdersDataSource_MembersInjector(
        mCylanorServiceProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(InProgressedOrdersDataSource instance) {
    // The data source's constructor calls this through the application component before it reads
    // the preferences, so both fields are set by the time the token is read.
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMCylanorService(
      InProgressedOrdersDataSource instance, CylanorService mCylanorService) {
    // Direct field assignment is possible because the field has no access modifier and both
    // classes share this package.
    instance.mCylanorService = mCylanorService;
  }

  public static void injectMSharedPreferences(
      InProgressedOrdersDataSource instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
