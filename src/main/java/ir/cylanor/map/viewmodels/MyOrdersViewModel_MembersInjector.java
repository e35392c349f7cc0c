/*
 * Fills MyOrdersViewModel's two @Inject fields, sharedPreferences and cylanorService, from
 * providers. create or the constructor keeps one provider for each field. injectMembers takes one
 * instance from each provider and writes it directly into the package-visible field. The static
 * inject methods do the same single assignment and can be called without an injector.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class MyOrdersViewModel_MembersInjector implements MembersInjector<MyOrdersViewModel> {
  /**
   * Providers are held instead of values, so each injectMembers call asks for instances again, and
   * whether they are shared depends on each provider's scope.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<CylanorService> cylanorServiceProvider;

  public MyOrdersViewModel_MembersInjector(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CylanorService> cylanorServiceProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.cylanorServiceProvider = cylanorServiceProvider;
  }

  public static MembersInjector<MyOrdersViewModel> create(
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<CylanorService> cylanorServiceProvider) {
    return new MyOrdersViewModel_MembersInjector(sharedPreferencesProvider, cylanorServiceProvider);
  }

  @Override
  public void injectMembers(MyOrdersViewModel instance) {
    // SharedPreferences is assigned first, then CylanorService, and each is a plain field write.
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
    injectCylanorService(instance, cylanorServiceProvider.get());
  }

  public static void injectSharedPreferences(MyOrdersViewModel instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectCylanorService(MyOrdersViewModel instance,
      CylanorService cylanorService) {
    instance.cylanorService = cylanorService;
  }
}
