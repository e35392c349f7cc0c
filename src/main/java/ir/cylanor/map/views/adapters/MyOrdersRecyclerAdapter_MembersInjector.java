/*
 * Sets MyOrdersRecyclerAdapter's SharedPreferences field from a Provider: create or the
 * constructor keeps the provider, and each injectMembers call takes one instance from it and
 * assigns it through injectMSharedPreferences.
 */
package ir.cylanor.map.views.adapters;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyOrdersRecyclerAdapter_MembersInjector implements MembersInjector<MyOrdersRecyclerAdapter> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public MyOrdersRecyclerAdapter_MembersInjector(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<MyOrdersRecyclerAdapter> create(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new MyOrdersRecyclerAdapter_MembersInjector(mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MyOrdersRecyclerAdapter instance) {
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  /**
   * Writes the package-private field directly, which works only because this class is in the
   * adapter's package.
   */
  public static void injectMSharedPreferences(
      MyOrdersRecyclerAdapter instance, SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
