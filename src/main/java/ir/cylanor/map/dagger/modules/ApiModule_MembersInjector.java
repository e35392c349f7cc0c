/*
 * Runs each of ApiModule's provide methods that carry @Inject on an existing module instance,
 * using values taken from the six providers it was built with. injectMembers calls them in a fixed
 * order: preferences, database, mail DAO, favorite DAO, then repository. It throws away what they
 * return. The static inject methods can also be called alone; each forwards its arguments straight
 * to the matching module method, so every call runs that method again.
 */
package ir.cylanor.map.dagger.modules;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.database.Daos.FavoriteDao;
import ir.cylanor.map.database.Daos.MailDao;
import ir.cylanor.map.database.MyDB;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.repository.Repository;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ApiModule_MembersInjector implements MembersInjector<ApiModule> {
  /**
   * Asked for a value separately by each method that needs one, which makes three reads per
   * injectMembers call.
   */
  private final Provider<Application> cylanorProvider;

  /**
   * Read twice per injectMembers call, once for each DAO method.
   */
  private final Provider<MyDB> myDBProvider;

  private final Provider<CylanorService> cylanorServiceProvider;

  private final Provider<FavoriteDao> favoriteDaoProvider;

  private final Provider<MailDao> mailDaoProvider;

  private final Provider<Executor> executorProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public ApiModule_MembersInjector(
      Provider<Application> cylanorProvider,
      Provider<MyDB> myDBProvider,
      Provider<CylanorService> cylanorServiceProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<MailDao> mailDaoProvider,
      Provider<Executor> executorProvider) {
    this.cylanorProvider = cylanorProvider;
    this.myDBProvider = myDBProvider;
    this.cylanorServiceProvider = cylanorServiceProvider;
    this.favoriteDaoProvider = favoriteDaoProvider;
    this.mailDaoProvider = mailDaoProvider;
    this.executorProvider = executorProvider;
  }

  public static MembersInjector<ApiModule> create(
      Provider<Application> cylanorProvider,
      Provider<MyDB> myDBProvider,
      Provider<CylanorService> cylanorServiceProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<MailDao> mailDaoProvider,
      Provider<Executor> executorProvider) {
    return new ApiModule_MembersInjector(
        cylanorProvider,
        myDBProvider,
        cylanorServiceProvider,
        favoriteDaoProvider,
        mailDaoProvider,
        executorProvider);
  }

  @Override
  public void injectMembers(ApiModule instance) {
    // Return values are dropped here, so only the module methods running has any effect. The
    // database method runs before the DAO methods, but each DAO method still gets its MyDB from
    // myDBProvider, not from that call.
    injectProvideSharedPreferences(instance, cylanorProvider.get());
    injectProvideDatabase(instance, cylanorProvider.get());
    injectProvideMailDao(instance, myDBProvider.get());
    injectProvideFavoriteDao(instance, myDBProvider.get());
    injectProvideRepository(
        instance,
        cylanorProvider.get(),
        cylanorServiceProvider.get(),
        favoriteDaoProvider.get(),
        mailDaoProvider.get(),
        executorProvider.get());
  }

  /**
   * This provides the SharedPreferences class
   */
  public static SharedPreferences injectProvideSharedPreferences(
      ApiModule instance, Application application) {
    return instance.provideSharedPreferences(application);
  }

  /**
   * This provides the DB
   */
  public static MyDB injectProvideDatabase(ApiModule instance, Application application) {
    return instance.provideDatabase(application);
  }

  /**
   * This provides the MailDao
   * Provide MailDao instance
   */
  public static MailDao injectProvideMailDao(ApiModule instance, MyDB myDB) {
    return instance.provideMailDao(myDB);
  }

  public static FavoriteDao injectProvideFavoriteDao(ApiModule instance, MyDB myDB) {
    return instance.provideFavoriteDao(myDB);
  }

  public static Repository injectProvideRepository(
      ApiModule instance,
      Application application,
      CylanorService cylanorService,
      FavoriteDao myDB,
      MailDao mailDao,
      Executor executor) {
    return instance.provideRepository(application, cylanorService, myDB, mailDao, executor);
  }
}
