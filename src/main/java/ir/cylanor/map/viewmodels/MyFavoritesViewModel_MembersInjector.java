/*
 * Fills the two @Inject fields of MyFavoritesViewModel, mRepository and mSharedPreferences, from
 * Dagger providers. create or the constructor keeps one provider for each field. injectMembers
 * takes one value from each provider and writes it straight into the package-visible field. The
 * static inject methods perform the same single assignment without needing an injector instance.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.repository.Repository;

import javax.inject.Provider;

public final class MyFavoritesViewModel_MembersInjector implements MembersInjector<MyFavoritesViewModel> {
  private final Provider<Repository> mRepositoryProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public MyFavoritesViewModel_MembersInjector(Provider<Repository> mRepositoryProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<MyFavoritesViewModel> create(
      Provider<Repository> mRepositoryProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new MyFavoritesViewModel_MembersInjector(mRepositoryProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MyFavoritesViewModel instance) {
    // Each get() runs on every injectMembers call, so a scoped provider hands back a shared object
    // and an unscoped one a new object.
    injectMRepository(instance, mRepositoryProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMRepository(MyFavoritesViewModel instance, Repository mRepository) {
    instance.mRepository = mRepository;
  }

  public static void injectMSharedPreferences(MyFavoritesViewModel instance,
      SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
