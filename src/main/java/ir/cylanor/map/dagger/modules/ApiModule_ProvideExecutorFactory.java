/*
 * Supplies an Executor by calling ApiModule.provideExecutor, which needs no dependencies, and
 * rejects a null result. Neither this class nor the module method keeps the executor, so each
 * get() yields a new single-thread executor.
 */
package ir.cylanor.map.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ApiModule_ProvideExecutorFactory implements Factory<Executor> {
  private final ApiModule module;

  public ApiModule_ProvideExecutorFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    return provideInstance(module);
  }

  public static Executor provideInstance(ApiModule module) {
    return proxyProvideExecutor(module);
  }

  public static ApiModule_ProvideExecutorFactory create(ApiModule module) {
    return new ApiModule_ProvideExecutorFactory(module);
  }

  public static Executor proxyProvideExecutor(ApiModule instance) {
    // A null becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideExecutor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
