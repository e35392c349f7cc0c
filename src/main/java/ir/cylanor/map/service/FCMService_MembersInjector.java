/*
 * Fills FCMService's injected Repository field. Each injectMembers call takes one Repository from
 * the provider and hands it to injectMRepository, which writes the package-visible field directly.
 * FCMService reads mRepository only after this has run.
 */
package ir.cylanor.map.service;

import dagger.MembersInjector;

import ir.cylanor.map.repository.Repository;

import javax.inject.Provider;

public final class FCMService_MembersInjector implements MembersInjector<FCMService> {
  private final Provider<Repository> mRepositoryProvider;

  public FCMService_MembersInjector(Provider<Repository> mRepositoryProvider) {
    this.mRepositoryProvider = mRepositoryProvider;
  }

  public static MembersInjector<FCMService> create(Provider<Repository> mRepositoryProvider) {
    return new FCMService_MembersInjector(mRepositoryProvider);
  }

  @Override
  public void injectMembers(FCMService instance) {
    injectMRepository(instance, mRepositoryProvider.get());
  }

  public static void injectMRepository(FCMService instance, Repository mRepository) {
    instance.mRepository = mRepository;
  }
}
