/*
 * Returns the app's preference file by taking the Application from its provider and calling
 * ApiModule.provideSharedPreferences, which opens CustomerSP in private mode. A null result is
 * turned into a NullPointerException. The factory stores nothing, so each get() calls
 * getSharedPreferences again.
 */
package ir.cylanor.map.dagger.modules;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final ApiModule module;

  private final Provider<Application> cylanorProvider;

  public ApiModule_ProvideSharedPreferencesFactory(
      ApiModule module, Provider<Application> cylanorProvider) {
    this.module = module;
    this.cylanorProvider = cylanorProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideInstance(module, cylanorProvider);
  }

  /**
   * Static, so the same lookup can run without a factory object. It reads the provider on every
   * call.
   */
  public static SharedPreferences provideInstance(
      ApiModule module, Provider<Application> cylanorProvider) {
    return proxyProvideSharedPreferences(module, cylanorProvider.get());
  }

  public static ApiModule_ProvideSharedPreferencesFactory create(
      ApiModule module, Provider<Application> cylanorProvider) {
    return new ApiModule_ProvideSharedPreferencesFactory(module, cylanorProvider);
  }

  public static SharedPreferences proxyProvideSharedPreferences(
      ApiModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
