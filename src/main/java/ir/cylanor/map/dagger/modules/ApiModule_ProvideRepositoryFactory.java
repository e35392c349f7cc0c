/*
 * Builds the Repository by reading five dependencies from their providers and passing them to
 * ApiModule.provideRepository, then refusing a null result. The providers are read in parameter
 * order: application, service, favorite DAO, mail DAO, executor. The factory keeps no Repository,
 * so each get() resolves all five providers again and constructs a new one.
 */
package ir.cylanor.map.dagger.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import ir.cylanor.map.database.Daos.FavoriteDao;
import ir.cylanor.map.database.Daos.MailDao;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.repository.Repository;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class ApiModule_ProvideRepositoryFactory implements Factory<Repository> {
  private final ApiModule module;

  private final Provider<Application> cylanorProvider;

  private final Provider<CylanorService> cylanorServiceProvider;

  private final Provider<FavoriteDao> favoriteDaoProvider;

  private final Provider<MailDao> mailDaoProvider;

  private final Provider<Executor> executorProvider;

  /**
   * Only stores the module and the providers; nothing is built until get() or provideInstance
   * runs.
   */
  public ApiModule_ProvideRepositoryFactory(
      ApiModule module,
      Provider<Application> cylanorProvider,
      Provider<CylanorService> cylanorServiceProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<MailDao> mailDaoProvider,
      Provider<Executor> executorProvider) {
    this.module = module;
    this.cylanorProvider = cylanorProvider;
    this.cylanorServiceProvider = cylanorServiceProvider;
    this.favoriteDaoProvider = favoriteDaoProvider;
    this.mailDaoProvider = mailDaoProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public Repository get() {
    return provideInstance(
        module,
        cylanorProvider,
        cylanorServiceProvider,
        favoriteDaoProvider,
        mailDaoProvider,
        executorProvider);
  }

  public static Repository provideInstance(
      ApiModule module,
      Provider<Application> cylanorProvider,
      Provider<CylanorService> cylanorServiceProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<MailDao> mailDaoProvider,
      Provider<Executor> executorProvider) {
    // Java evaluates arguments left to right, so the providers are called in exactly this order.
    // Each call may itself build its dependency; with the unscoped executor provider, for example,
    // a new single-thread executor is made here.
    return proxyProvideRepository(
        module,
        cylanorProvider.get(),
        cylanorServiceProvider.get(),
        favoriteDaoProvider.get(),
        mailDaoProvider.get(),
        executorProvider.get());
  }

  public static ApiModule_ProvideRepositoryFactory create(
      ApiModule module,
      Provider<Application> cylanorProvider,
      Provider<CylanorService> cylanorServiceProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<MailDao> mailDaoProvider,
      Provider<Executor> executorProvider) {
    return new ApiModule_ProvideRepositoryFactory(
        module,
        cylanorProvider,
        cylanorServiceProvider,
        favoriteDaoProvider,
        mailDaoProvider,
        executorProvider);
  }

  public static Repository proxyProvideRepository(
      ApiModule instance,
      Application application,
      CylanorService cylanorService,
      FavoriteDao myDB,
      MailDao mailDao,
      Executor executor) {
    // A null Repository from the module method is stopped here with a NullPointerException
    // carrying the message below.
    return Preconditions.checkNotNull(
        instance.provideRepository(application, cylanorService, myDB, mailDao, executor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
