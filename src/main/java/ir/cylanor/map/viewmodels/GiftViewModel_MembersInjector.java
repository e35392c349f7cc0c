/*
 * Assigns GiftViewModel's preferences and service fields from two providers. injectMembers fetches
 * one value from each provider and passes it to a static setter that writes the field directly.
 * The fields have no access modifier, so this class must stay in their package. Unlike the other
 * view models' injectors, the preferences are set before the service. GiftViewModel reads
 * preferences right after injecting.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class GiftViewModel_MembersInjector implements MembersInjector<GiftViewModel> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  private final Provider<CylanorService> mCylanorServiceProvider;

  public GiftViewModel_MembersInjector(
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<CylanorService> mCylanorServiceProvider) {
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
    this.mCylanorServiceProvider = mCylanorServiceProvider;
  }

  public static MembersInjector<GiftViewModel> create(
      Provider<SharedPreferences> mSharedPreferencesProvider,
      Provider<CylanorService> mCylanorServiceProvider) {
    return new GiftViewModel_MembersInjector(mSharedPreferencesProvider, mCylanorServiceProvider);
  }

  @Override
  public void injectMembers(GiftViewModel instance) {
    // Preferences come first, then the service. Neither setter reads the other field.
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
    injectMCylanorService(instance, mCylanorServiceProvider.get());
  }

  public static void injectMSharedPreferences(
      GiftViewModel instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }

  public static void injectMCylanorService(GiftViewModel instance, CylanorService mCylanorService) {
    instance.mCylanorService = mCylanorService;
  }
}
