/*
 * Builds MainViewModel instances for Dagger. Each get call pulls a fresh value from every
 * provider, constructs the view model with the application, and then assigns the preferences,
 * repository and service through the members injector's static helpers. The constructor has
 * already read the token and id by then, so those come from the component injection that runs
 * inside the constructor.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.repository.Repository;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  /**
   * Supplies the Application passed to the MainViewModel constructor.
   */
  private final Provider<Application> cylanorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<Repository> repositoryProvider;

  private final Provider<CylanorService> cylanorServiceProvider;

  public MainViewModel_Factory(
      Provider<Application> cylanorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Repository> repositoryProvider,
      Provider<CylanorService> cylanorServiceProvider) {
    this.cylanorProvider = cylanorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.cylanorServiceProvider = cylanorServiceProvider;
  }

  @Override
  public MainViewModel get() {
    return provideInstance(
        cylanorProvider, sharedPreferencesProvider, repositoryProvider, cylanorServiceProvider);
  }

  /**
   * Construction must come first, because the injector helpers write into an existing instance.
   */
  public static MainViewModel provideInstance(
      Provider<Application> cylanorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Repository> repositoryProvider,
      Provider<CylanorService> cylanorServiceProvider) {
    MainViewModel instance = new MainViewModel(cylanorProvider.get());
    MainViewModel_MembersInjector.injectSharedPreferences(
        instance, sharedPreferencesProvider.get());
    MainViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    MainViewModel_MembersInjector.injectCylanorService(instance, cylanorServiceProvider.get());
    return instance;
  }

  public static MainViewModel_Factory create(
      Provider<Application> cylanorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<Repository> repositoryProvider,
      Provider<CylanorService> cylanorServiceProvider) {
    return new MainViewModel_Factory(
        cylanorProvider, sharedPreferencesProvider, repositoryProvider, cylanorServiceProvider);
  }

  /**
   * Builds an instance without the extra member assignment; its fields are still filled by the
   * injection inside the constructor.
   */
  public static MainViewModel newMainViewModel(Application cylanor) {
    return new MainViewModel(cylanor);
  }
}
