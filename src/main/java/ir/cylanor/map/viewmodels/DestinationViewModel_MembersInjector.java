/*
 * Assigns DestinationViewModel's service and preferences fields from two providers. injectMembers
 * fetches one value from each provider and hands it to a static setter that writes the field
 * directly. This compiles because those fields carry no access modifier and this class shares
 * their package. DestinationViewModel reads mSharedPreferences right after its inject call, so
 * both fields must be set by the time injection returns.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class DestinationViewModel_MembersInjector
    implements MembersInjector<DestinationViewModel> {
  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public DestinationViewModel_MembersInjector(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<DestinationViewModel> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new DestinationViewModel_MembersInjector(
        mCylanorServiceProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(DestinationViewModel instance) {
    // Each provider is asked once per injection. The service is assigned first, then the
    // preferences.
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMCylanorService(
      DestinationViewModel instance, CylanorService mCylanorService) {
    instance.mCylanorService = mCylanorService;
  }

  public static void injectMSharedPreferences(
      DestinationViewModel instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
