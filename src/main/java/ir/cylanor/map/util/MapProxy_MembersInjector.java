/*
 * Assigns a CylanorService and SharedPreferences, each obtained from its Provider, straight into
 * the matching fields of a MapProxy. Dagger calls injectMembers on an existing MapProxy, and the
 * static helpers let the same fields be set one at a time.
 */
package ir.cylanor.map.util;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class MapProxy_MembersInjector implements MembersInjector<MapProxy> {
  private final Provider<CylanorService> mCylanorServiceProvider;
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public MapProxy_MembersInjector(Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<MapProxy> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new MapProxy_MembersInjector(mCylanorServiceProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MapProxy instance) {
    // Each call asks both providers anew, so whether MapProxy instances share a service or
    // preferences object depends on how those providers are scoped.
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  /**
   * Writes the field directly, so the MapProxy field must be visible from this package and cannot
   * be private.
   */
  public static void injectMCylanorService(MapProxy instance,
      CylanorService mCylanorService) {
    instance.mCylanorService = mCylanorService;
  }

  public static void injectMSharedPreferences(MapProxy instance,
      SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
