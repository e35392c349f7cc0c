/*
 * Produces a Retrofit client by taking Gson from its provider and passing it to
 * ApiModule.provideRetrofit, turning a null into a NullPointerException. provideRetrofit is
 * unscoped and this class stores nothing, so each get() builds a new client. That client uses the
 * base URL current at that moment and a Gson freshly taken from the provider.
 */
package ir.cylanor.map.dagger.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Gson> gsonProvider;

  public ApiModule_ProvideRetrofitFactory(ApiModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, gsonProvider);
  }

  public static Retrofit provideInstance(ApiModule module, Provider<Gson> gsonProvider) {
    return proxyProvideRetrofit(module, gsonProvider.get());
  }

  public static ApiModule_ProvideRetrofitFactory create(
      ApiModule module, Provider<Gson> gsonProvider) {
    return new ApiModule_ProvideRetrofitFactory(module, gsonProvider);
  }

  public static Retrofit proxyProvideRetrofit(ApiModule instance, Gson gson) {
    return Preconditions.checkNotNull(
        instance.provideRetrofit(gson),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
