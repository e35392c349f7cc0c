/*
 * Hands out the CylanorService by taking a Retrofit from its provider and passing it to
 * ApiModule.provideCylanorService, rejecting a null result. The class caches nothing itself, so
 * each get() repeats the whole chain.
 */
package ir.cylanor.map.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.cylanor.map.remote.CylanorService;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideCylanorServiceFactory implements Factory<CylanorService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideCylanorServiceFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CylanorService get() {
    // Routes through the static path, so code holding only a module and a provider can get the
    // same result without a factory object.
    return provideInstance(module, retrofitProvider);
  }

  public static CylanorService provideInstance(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return proxyProvideCylanorService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideCylanorServiceFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideCylanorServiceFactory(module, retrofitProvider);
  }

  public static CylanorService proxyProvideCylanorService(ApiModule instance, Retrofit retrofit) {
    // A null from the module method becomes a NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        instance.provideCylanorService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
