/*
 * Fills the two @Inject fields of VerifyUserViewModel from providers. injectMembers takes one
 * CylanorService and one SharedPreferences from their providers and hands each to a static inject
 * method. Those methods assign the field directly, which works because the target fields are
 * package-private in this same package.
 */
package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

public final class VerifyUserViewModel_MembersInjector
    implements MembersInjector<VerifyUserViewModel> {
  private final Provider<CylanorService> cylanorServiceProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public VerifyUserViewModel_MembersInjector(
      Provider<CylanorService> cylanorServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.cylanorServiceProvider = cylanorServiceProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<VerifyUserViewModel> create(
      Provider<CylanorService> cylanorServiceProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new VerifyUserViewModel_MembersInjector(cylanorServiceProvider, sharedPreferencesProvider);
  }

  /**
   * Each call asks the providers again, so whether two view models share an instance depends on
   * how those providers are scoped.
   */
  @Override
  public void injectMembers(VerifyUserViewModel instance) {
    injectCylanorService(instance, cylanorServiceProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  public static void injectCylanorService(
      VerifyUserViewModel instance, CylanorService cylanorService) {
    instance.cylanorService = cylanorService;
  }

  public static void injectSharedPreferences(
      VerifyUserViewModel instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
