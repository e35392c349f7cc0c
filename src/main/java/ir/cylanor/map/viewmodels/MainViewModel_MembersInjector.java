/*
 * Assigns MainViewModel's three injected fields from providers. injectMembers pulls one value from
 * each provider and hands it to the static helpers, which write the package-private fields
 * directly; the factory also calls these helpers after construction. A value is taken from a
 * provider on every call, so repeated injection can assign new instances.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.repository.Repository;

import javax.inject.Provider;

public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CylanorService> cylanorServiceProvider;

  public MainViewModel_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Repository> repositoryProvider,
      Provider<CylanorService> cylanorServiceProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.cylanorServiceProvider = cylanorServiceProvider;
  }

  public static MembersInjector<MainViewModel> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Repository> repositoryProvider,
      Provider<CylanorService> cylanorServiceProvider) {
    return new MainViewModel_MembersInjector(
        sharedPreferencesProvider, repositoryProvider, cylanorServiceProvider);
  }

  @Override
  public void injectMembers(MainViewModel instance) {
    // The order matches the factory: preferences, then repository, then service.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectCylanorService(instance, cylanorServiceProvider.get());
  }

  /**
   * Plain field writes with no null check, so a null provider value is stored as null.
   */
  public static void injectSharedPreferences(
      MainViewModel instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectRepository(MainViewModel instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectCylanorService(MainViewModel instance, CylanorService cylanorService) {
    instance.cylanorService = cylanorService;
  }
}
