/*
 * Supplies FavoriteDao by asking the MyDB provider for the database and passing it to
 * ApiModule.provideFavoriteDao, which reads the DAO off that database. A null DAO is turned into a
 * NullPointerException. The factory keeps no instance, so each get() asks the provider for MyDB
 * again, and the DAO comes from whichever database that returns.
 */
package ir.cylanor.map.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.cylanor.map.database.Daos.FavoriteDao;
import ir.cylanor.map.database.MyDB;

import javax.inject.Provider;

public final class ApiModule_ProvideFavoriteDaoFactory implements Factory<FavoriteDao> {
  private final ApiModule module;

  private final Provider<MyDB> myDBProvider;

  public ApiModule_ProvideFavoriteDaoFactory(
      ApiModule module, Provider<MyDB> myDBProvider) {
    this.module = module;
    this.myDBProvider = myDBProvider;
  }

  @Override
  public FavoriteDao get() {
    return provideInstance(module, myDBProvider);
  }

  public static FavoriteDao provideInstance(
      ApiModule module, Provider<MyDB> myDBProvider) {
    return proxyProvideFavoriteDao(module, myDBProvider.get());
  }

  public static ApiModule_ProvideFavoriteDaoFactory create(
      ApiModule module, Provider<MyDB> myDBProvider) {
    return new ApiModule_ProvideFavoriteDaoFactory(module, myDBProvider);
  }

  public static FavoriteDao proxyProvideFavoriteDao(ApiModule instance, MyDB myDB) {
    return Preconditions.checkNotNull(
        instance.provideFavoriteDao(myDB),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
