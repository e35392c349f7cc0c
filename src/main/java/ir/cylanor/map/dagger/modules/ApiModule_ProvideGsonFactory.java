/*
 * Supplies ApiModule's Gson to Dagger. get, provideInstance and proxyProvideGson all end in one
 * call to provideGson, and Preconditions throws with the shown message if that call returns null,
 * so a null never enters the graph.
 */
package ir.cylanor.map.dagger.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideGsonFactory implements Factory<Gson> {
  private final ApiModule module;

  public ApiModule_ProvideGsonFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideInstance(module);
  }

  public static Gson provideInstance(ApiModule module) {
    return proxyProvideGson(module);
  }

  public static ApiModule_ProvideGsonFactory create(ApiModule module) {
    return new ApiModule_ProvideGsonFactory(module);
  }

  /**
   * Calls provideGson again on every call, so the result is only shared if the module or component
   * makes it so.
   */
  public static Gson proxyProvideGson(ApiModule instance) {
    return Preconditions.checkNotNull(
        instance.provideGson(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
