package ir.cylanor.map.viewmodels;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import ir.cylanor.map.repository.Repository;

import javax.inject.Provider;

/**
 * Writes straight into MailsViewModel's fields, which must stay visible to this package.
 */
public final class MailsViewModel_MembersInjector implements MembersInjector<MailsViewModel> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public MailsViewModel_MembersInjector(
      Provider<Repository> repositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static MembersInjector<MailsViewModel> create(
      Provider<Repository> repositoryProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new MailsViewModel_MembersInjector(repositoryProvider, sharedPreferencesProvider);
  }

  @Override
  public void injectMembers(MailsViewModel instance) {
    // Neither field is read during injection, so the order of these two calls has no effect.
    injectRepository(instance, repositoryProvider.get());
    injectSharedPreferences(instance, sharedPreferencesProvider.get());
  }

  /**
   * Static so a component can set this field without building an injector.
   */
  public static void injectRepository(MailsViewModel instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectSharedPreferences(MailsViewModel instance,
      SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }
}
