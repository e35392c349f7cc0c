/*
 * Produces MyDB by taking the Application from its provider and calling ApiModule.provideDatabase,
 * failing on a null result. Every get() calls that method again, which builds a new Room database
 * object with all the migrations. This class on its own gives no reuse.
 */
package ir.cylanor.map.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.cylanor.map.database.MyDB;

import javax.inject.Provider;

public final class ApiModule_ProvideDatabaseFactory implements Factory<MyDB> {
  private final ApiModule module;

  private final Provider<Application> cylanorProvider;

  public ApiModule_ProvideDatabaseFactory(
      ApiModule module, Provider<Application> cylanorProvider) {
    this.module = module;
    this.cylanorProvider = cylanorProvider;
  }

  @Override
  public MyDB get() {
    return provideInstance(module, cylanorProvider);
  }

  public static MyDB provideInstance(
      ApiModule module, Provider<Application> cylanorProvider) {
    // The provider is read only when an instance is requested, so creating the factory opens no
    // database.
    return proxyProvideDatabase(module, cylanorProvider.get());
  }

  public static ApiModule_ProvideDatabaseFactory create(
      ApiModule module, Provider<Application> cylanorProvider) {
    return new ApiModule_ProvideDatabaseFactory(module, cylanorProvider);
  }

  public static MyDB proxyProvideDatabase(ApiModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideDatabase(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
