/*
 * Builds Repository instances for Dagger from five providers, one for each constructor argument.
 * The normal path is create, which stores the providers, then get, which forwards them to
 * provideInstance. provideInstance calls get() on each provider and passes the results to the
 * Repository constructor in its parameter order. newRepository skips providers altogether and
 * takes objects that are already built.
 */
package ir.cylanor.map.repository;

import android.app.Application;

import dagger.internal.Factory;

import ir.cylanor.map.database.Daos.FavoriteDao;
import ir.cylanor.map.database.Daos.MailDao;
import ir.cylanor.map.remote.CylanorService;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class Repository_Factory implements Factory<Repository> {
  private final Provider<Application> mApplicationProvider;

  private final Provider<CylanorService> mCylanorServiceProvider;

  private final Provider<FavoriteDao> mFavoriteDaoProvider;

  private final Provider<MailDao> mMailDaoProvider;

  private final Provider<Executor> mExecutorProvider;

  public Repository_Factory(
      Provider<Application> mApplicationProvider,
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<FavoriteDao> mFavoriteDaoProvider,
      Provider<MailDao> mMailDaoProvider,
      Provider<Executor> mExecutorProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.mCylanorServiceProvider = mCylanorServiceProvider;
    this.mFavoriteDaoProvider = mFavoriteDaoProvider;
    this.mMailDaoProvider = mMailDaoProvider;
    this.mExecutorProvider = mExecutorProvider;
  }

  /**
   * Keeps no cached instance: each call asks every provider again and constructs a new Repository,
   * so repeated calls return distinct objects unless the caller caches one.
   */
  @Override
  public Repository get() {
    return provideInstance(
        mApplicationProvider,
        mCylanorServiceProvider,
        mFavoriteDaoProvider,
        mMailDaoProvider,
        mExecutorProvider);
  }

  /**
   * Argument order must match Repository's constructor: application, service, favorite DAO, mail
   * DAO, executor. Each provider is read once, in that order.
   */
  public static Repository provideInstance(
      Provider<Application> mApplicationProvider,
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<FavoriteDao> mFavoriteDaoProvider,
      Provider<MailDao> mMailDaoProvider,
      Provider<Executor> mExecutorProvider) {
    return new Repository(
        mApplicationProvider.get(),
        mCylanorServiceProvider.get(),
        mFavoriteDaoProvider.get(),
        mMailDaoProvider.get(),
        mExecutorProvider.get());
  }

  public static Repository_Factory create(
      Provider<Application> mApplicationProvider,
      Provider<CylanorService> mCylanorServiceProvider,
      Provider<FavoriteDao> mFavoriteDaoProvider,
      Provider<MailDao> mMailDaoProvider,
      Provider<Executor> mExecutorProvider) {
    return new Repository_Factory(
        mApplicationProvider,
        mCylanorServiceProvider,
        mFavoriteDaoProvider,
        mMailDaoProvider,
        mExecutorProvider);
  }

  /**
   * Builds directly from ready objects, with no providers involved, for callers that already hold
   * every dependency.
   */
  public static Repository newRepository(
      Application application,
      CylanorService cylanorService,
      FavoriteDao favoriteDao,
      MailDao mailDao,
      Executor executor) {
    return new Repository(application, cylanorService, favoriteDao, mailDao, executor);
  }
}
