/*
 * Supplies MailDao in three steps: get() pulls a MyDB from its provider, ApiModule.provideMailDao
 * reads mailDao() from it, and checkNotNull turns a null answer into a NullPointerException with a
 * fixed message. No result is stored, so the DAO is shared only as widely as the MyDB the provider
 * hands back.
 */
package ir.cylanor.map.dagger.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.cylanor.map.database.Daos.MailDao;
import ir.cylanor.map.database.MyDB;

import javax.inject.Provider;

public final class ApiModule_ProvideMailDaoFactory implements Factory<MailDao> {
  private final ApiModule module;

  private final Provider<MyDB> myDBProvider;

  public ApiModule_ProvideMailDaoFactory(
      ApiModule module, Provider<MyDB> myDBProvider) {
    this.module = module;
    this.myDBProvider = myDBProvider;
  }

  @Override
  public MailDao get() {
    return provideInstance(module, myDBProvider);
  }

  public static MailDao provideInstance(
      ApiModule module, Provider<MyDB> myDBProvider) {
    return proxyProvideMailDao(module, myDBProvider.get());
  }

  public static ApiModule_ProvideMailDaoFactory create(
      ApiModule module, Provider<MyDB> myDBProvider) {
    return new ApiModule_ProvideMailDaoFactory(module, myDBProvider);
  }

  public static MailDao proxyProvideMailDao(ApiModule instance, MyDB myDB) {
    return Preconditions.checkNotNull(
        instance.provideMailDao(myDB),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
