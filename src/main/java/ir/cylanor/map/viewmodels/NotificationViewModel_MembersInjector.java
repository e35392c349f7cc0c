/*
 * Supplies NotificationViewModel's single @Inject field. The injector keeps one SharedPreferences
 * provider, and injectMembers takes one value from it and assigns it to mSharedPreferences. create
 * and the public constructor produce the same injector, and the static method performs the
 * assignment without an instance.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationViewModel_MembersInjector implements MembersInjector<NotificationViewModel> {
  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public NotificationViewModel_MembersInjector(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<NotificationViewModel> create(
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new NotificationViewModel_MembersInjector(mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(NotificationViewModel instance) {
    // This assignment must finish before write runs, because write uses mSharedPreferences without
    // a null check.
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMSharedPreferences(NotificationViewModel instance,
      SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
