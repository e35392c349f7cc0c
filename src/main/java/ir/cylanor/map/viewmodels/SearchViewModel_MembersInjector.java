/*
 * Fills SearchViewModel's three @Inject fields, mCylanorService, mRepository and
 * mSharedPreferences, from providers the injector holds. injectMembers takes one instance from
 * each provider in that order and hands it to a static method that performs a single field
 * assignment. Those static methods can also be called directly to set one field without an
 * injector. The public constructor and create build the same injector, but create returns it typed
 * as the MembersInjector interface.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.repository.Repository;

import javax.inject.Provider;

public final class SearchViewModel_MembersInjector implements MembersInjector<SearchViewModel> {
  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<Repository> mRepositoryProvider;

  private final Provider<SharedPreferences> mSharedPreferencesProvider;

  public SearchViewModel_MembersInjector(Provider<CylanorService> mCylanorServiceProvider,
      Provider<Repository> mRepositoryProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mRepositoryProvider = mRepositoryProvider;
    this.mSharedPreferencesProvider = mSharedPreferencesProvider;
  }

  public static MembersInjector<SearchViewModel> create(
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<Repository> mRepositoryProvider,
      Provider<SharedPreferences> mSharedPreferencesProvider) {
    return new SearchViewModel_MembersInjector(mCylanorServiceProvider, mRepositoryProvider, mSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(SearchViewModel instance) {
    // Each get() runs on every injectMembers call, so injecting two view models asks each provider
    // twice, and a scoped provider returns the same object both times.
    injectMCylanorService(instance, mCylanorServiceProvider.get());
    injectMRepository(instance, mRepositoryProvider.get());
    injectMSharedPreferences(instance, mSharedPreferencesProvider.get());
  }

  public static void injectMCylanorService(SearchViewModel instance, CylanorService mCylanorService) {
    instance.mCylanorService = mCylanorService;
  }

  public static void injectMRepository(SearchViewModel instance, Repository mRepository) {
    instance.mRepository = mRepository;
  }

  public static void injectMSharedPreferences(SearchViewModel instance,
      SharedPreferences mSharedPreferences) {
    instance.mSharedPreferences = mSharedPreferences;
  }
}
