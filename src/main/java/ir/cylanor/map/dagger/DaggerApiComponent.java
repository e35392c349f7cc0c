/*
 * Implements the injection component by hand-wiring a provider graph once and then copying cached
 * or fresh objects into target fields on each inject call. The builder supplies two modules:
 * AppModule is required and ApiModule defaults to a new instance. initialize creates every
 * provider in dependency order. That order runs from Gson to Retrofit to the network service, and
 * from Application to preferences and to the database, its DAOs and the repository. Each public
 * inject forwards to a private helper that calls get() on the needed providers, so the first
 * injection that asks for a binding builds it.
 */
package ir.cylanor.map.dagger;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import ir.cylanor.map.dagger.modules.ApiModule;
import ir.cylanor.map.dagger.modules.ApiModule_ProvideDatabaseFactory;
import ir.cylanor.map.dagger.modules.ApiModule_ProvideExecutorFactory;
import ir.cylanor.map.dagger.modules.ApiModule_ProvideFavoriteDaoFactory;
import ir.cylanor.map.dagger.modules.ApiModule_ProvideGsonFactory;
import ir.cylanor.map.dagger.modules.ApiModule_ProvideMailDaoFactory;
import ir.cylanor.map.dagger.modules.ApiModule_ProvideCylanorServiceFactory;
import ir.cylanor.map.dagger.modules.ApiModule_ProvideRepositoryFactory;
import ir.cylanor.map.dagger.modules.ApiModule_ProvideRetrofitFactory;
import ir.cylanor.map.dagger.modules.ApiModule_ProvideSharedPreferencesFactory;
import ir.cylanor.map.dagger.modules.AppModule;
import ir.cylanor.map.dagger.modules.AppModule_ProvideApplicationFactory;
import ir.cylanor.map.database.Daos.FavoriteDao;
import ir.cylanor.map.database.Daos.MailDao;
import ir.cylanor.map.database.MyDB;
import ir.cylanor.map.paging.AccountListDataSource;
import ir.cylanor.map.paging.AccountListDataSource_MembersInjector;
import ir.cylanor.map.paging.CancelledOrdersDataSource;
import ir.cylanor.map.paging.CancelledOrdersDataSource_MembersInjector;
import ir.cylanor.map.paging.DeliveredOrdersDataSource;
import ir.cylanor.map.paging.DeliveredOrdersDataSource_MembersInjector;
import ir.cylanor.map.paging.InProgressedOrdersDataSource;
import ir.cylanor.map.paging.InProgressedOrdersDataSource_MembersInjector;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.repository.Repository;
import ir.cylanor.map.service.FCMService;
import ir.cylanor.map.service.FCMService_MembersInjector;
import ir.cylanor.map.service.FirebaseIDService;
import ir.cylanor.map.service.FirebaseIDService_MembersInjector;
import ir.cylanor.map.util.MapProxy;
import ir.cylanor.map.util.MapProxy_MembersInjector;
import ir.cylanor.map.viewmodels.AccountListViewModel;
import ir.cylanor.map.viewmodels.AccountListViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.ChargingViewModel;
import ir.cylanor.map.viewmodels.ChargingViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.ConfirmRequestViewModel;
import ir.cylanor.map.viewmodels.ConfirmRequestViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.DestinationViewModel;
import ir.cylanor.map.viewmodels.DestinationViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.EditProfileViewModel;
import ir.cylanor.map.viewmodels.EditProfileViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.GiftViewModel;
import ir.cylanor.map.viewmodels.GiftViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.LoginViewModel;
import ir.cylanor.map.viewmodels.LoginViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.MailsViewModel;
import ir.cylanor.map.viewmodels.MailsViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.MainViewModel;
import ir.cylanor.map.viewmodels.MainViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.MyFavoritesViewModel;
import ir.cylanor.map.viewmodels.MyFavoritesViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.MyOrdersViewModel;
import ir.cylanor.map.viewmodels.MyOrdersViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.NotificationViewModel;
import ir.cylanor.map.viewmodels.NotificationViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.SearchViewModel;
import ir.cylanor.map.viewmodels.SearchViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.SourceViewModel;
import ir.cylanor.map.viewmodels.SourceViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.SplashScreenViewModel;
import ir.cylanor.map.viewmodels.SplashScreenViewModel_MembersInjector;
import ir.cylanor.map.viewmodels.VerifyUserViewModel;
import ir.cylanor.map.viewmodels.VerifyUserViewModel_MembersInjector;
import ir.cylanor.map.views.adapters.MyOrdersRecyclerAdapter;
import ir.cylanor.map.views.adapters.MyOrdersRecyclerAdapter_MembersInjector;

import javax.inject.Provider;

/**
 * Every provider field is per instance, so two components built from separate builders hold
 * separate preferences, databases and repositories.
 */
public final class DaggerApiComponent implements ApiComponent {
  /**
   * Held as the concrete factory, not wrapped in DoubleCheck, so each get() builds a new Gson.
   */
  private ApiModule_ProvideGsonFactory provideGsonProvider;

  private ApiModule_ProvideRetrofitFactory provideRetrofitProvider;

  /**
   * Wrapped for caching, so every injected object in this component receives the same service
   * instance.
   */
  private Provider<CylanorService> provideCylanorServiceProvider;

  /**
   * Cached wrapper around AppModule's binding; the preferences, database and repository providers
   * all read it.
   */
  private Provider<Application> provideApplicationProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * One database per component; both DAO providers derive from this cached instance.
   */
  private Provider<MyDB> provideDatabaseProvider;

  private Provider<FavoriteDao> provideFavoriteDaoProvider;

  private Provider<MailDao> provideMailDaoProvider;

  /**
   * Unscoped like Gson; its only consumer is the cached repository, so one executor is built per
   * component in practice.
   */
  private ApiModule_ProvideExecutorFactory provideExecutorProvider;

  private Provider<Repository> provideRepositoryProvider;

  /**
   * Private so the only way in is builder().build(), which guarantees both modules are non-null
   * before initialize runs.
   */
  private DaggerApiComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call captures the provider fields passed to it at that moment.
   * Moving a line above the provider it depends on would hand the factory a null field, which
   * would fail as soon as that binding is first requested.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The Gson factory needs only the module; no wrapper, so a new Gson comes out whenever
    // Retrofit is built.
    this.provideGsonProvider = ApiModule_ProvideGsonFactory.create(builder.apiModule);

    // Retrofit is also unscoped. Its only consumer is the cached CylanorService below, so in
    // practice it is built once per component.
    this.provideRetrofitProvider =
        ApiModule_ProvideRetrofitFactory.create(builder.apiModule, provideGsonProvider);

    // DoubleCheck memoizes the wrapped factory: the first get() builds the service (and with it
    // Retrofit and Gson) under a lock, and later calls return that same object.
    this.provideCylanorServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideCylanorServiceFactory.create(builder.apiModule, provideRetrofitProvider));

    // Reads the Application held by the AppModule the builder required; cached so all dependents
    // see one object.
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    // Preferences are created from the cached Application on first demand and then reused for
    // every injected target.
    this.provideSharedPreferencesProvider =
        DoubleCheck.provider(
            ApiModule_ProvideSharedPreferencesFactory.create(
                builder.apiModule, provideApplicationProvider));

    this.provideDatabaseProvider =
        DoubleCheck.provider(
            ApiModule_ProvideDatabaseFactory.create(builder.apiModule, provideApplicationProvider));

    // Both DAOs come from the same cached database, so favorites and mails share one database
    // instance.
    this.provideFavoriteDaoProvider =
        DoubleCheck.provider(
            ApiModule_ProvideFavoriteDaoFactory.create(builder.apiModule, provideDatabaseProvider));

    this.provideMailDaoProvider =
        DoubleCheck.provider(
            ApiModule_ProvideMailDaoFactory.create(builder.apiModule, provideDatabaseProvider));

    // Created now but only invoked when the repository is first built.
    this.provideExecutorProvider = ApiModule_ProvideExecutorFactory.create(builder.apiModule);

    // The first get() here builds whatever is still missing among the Application, Gson, Retrofit,
    // CylanorService, database, both DAOs and the executor. For example, injecting a MainViewModel
    // first in a fresh component creates the preferences and then all of these.
    this.provideRepositoryProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRepositoryFactory.create(
                builder.apiModule,
                provideApplicationProvider,
                provideCylanorServiceProvider,
                provideFavoriteDaoProvider,
                provideMailDaoProvider,
                provideExecutorProvider));
  }

  /**
   * Each public overload forwards to a private helper that returns the instance. The return value
   * is dropped, and the caller's object is filled in place. Injecting the same object twice
   * reassigns the same cached values.
   */
  @Override
  public void inject(ConfirmRequestViewModel confirmRequestViewModel) {
    injectConfirmRequestViewModel(confirmRequestViewModel);
  }

  @Override
  public void inject(DestinationViewModel destinationActiviyViewModel) {
    injectDestinationViewModel(destinationActiviyViewModel);
  }

  @Override
  public void inject(SourceViewModel sourceViewModel) {
    injectSourceViewModel(sourceViewModel);
  }

  @Override
  public void inject(SplashScreenViewModel splashScreenViewModel) {
    injectSplashScreenViewModel(splashScreenViewModel);
  }

  @Override
  public void inject(LoginViewModel loginViewModel) {
    injectLoginViewModel(loginViewModel);
  }

  /**
   * Parameter name aside, this fills all three MainViewModel fields described in its helper.
   */
  @Override
  public void inject(MainViewModel mainActiviyViewModel) {
    injectMainViewModel(mainActiviyViewModel);
  }

  @Override
  public void inject(VerifyUserViewModel verifyUserViewModel) {
    injectVerifyUserViewModel(verifyUserViewModel);
  }

  @Override
  public void inject(MyFavoritesViewModel myFavoritesViewModel) {
    injectMyFavoritesViewModel(myFavoritesViewModel);
  }

  @Override
  public void inject(SearchViewModel searchViewModel) {
    injectSearchViewModel(searchViewModel);
  }

  @Override
  public void inject(MailsViewModel mailsViewModel) {
    injectMailsViewModel(mailsViewModel);
  }

  @Override
  public void inject(EditProfileViewModel editProfileViewModel) {
    injectEditProfileViewModel(editProfileViewModel);
  }

  @Override
  public void inject(GiftViewModel giftViewModel) {
    injectGiftViewModel(giftViewModel);
  }

  @Override
  public void inject(NotificationViewModel notificationViewModel) {
    injectNotificationViewModel(notificationViewModel);
  }

  @Override
  public void inject(MyOrdersViewModel myOrdersViewModel) {
    injectMyOrdersViewModel(myOrdersViewModel);
  }

  @Override
  public void inject(FirebaseIDService firebaseIDService) {
    injectFirebaseIDService(firebaseIDService);
  }

  @Override
  public void inject(FCMService fcmService) {
    injectFCMService(fcmService);
  }

  @Override
  public void inject(MapProxy mapProxy) {
    injectMapProxy(mapProxy);
  }

  @Override
  public void inject(DeliveredOrdersDataSource deliveredOrdersDataSource) {
    injectDeliveredOrdersDataSource(deliveredOrdersDataSource);
  }

  @Override
  public void inject(InProgressedOrdersDataSource inProgressedOrdersDataSource) {
    injectInProgressedOrdersDataSource(inProgressedOrdersDataSource);
  }

  @Override
  public void inject(CancelledOrdersDataSource cancelledOrdersDataSource) {
    injectCancelledOrdersDataSource(cancelledOrdersDataSource);
  }

  @Override
  public void inject(AccountListDataSource accountListDataSource) {
    injectAccountListDataSource(accountListDataSource);
  }

  @Override
  public void inject(AccountListViewModel accountListViewModel) {
    injectAccountListViewModel(accountListViewModel);
  }

  @Override
  public void inject(ChargingViewModel chargingViewModel) {
    injectChargingViewModel(chargingViewModel);
  }

  @Override
  public void inject(MyOrdersRecyclerAdapter myOrdersRecyclerAdapter) {
    injectMyOrdersRecyclerAdapter(myOrdersRecyclerAdapter);
  }

  /**
   * Service then preferences; if this is the first injection in the component, the service call
   * also builds Retrofit and Gson, and the preferences call builds the Application binding.
   */
  private ConfirmRequestViewModel injectConfirmRequestViewModel(
      ConfirmRequestViewModel instance) {
    ConfirmRequestViewModel_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    ConfirmRequestViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private DestinationViewModel injectDestinationViewModel(DestinationViewModel instance) {
    DestinationViewModel_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    DestinationViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private SourceViewModel injectSourceViewModel(SourceViewModel instance) {
    SourceViewModel_MembersInjector.injectMCylanorService(instance, provideCylanorServiceProvider.get());
    SourceViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private SplashScreenViewModel injectSplashScreenViewModel(SplashScreenViewModel instance) {
    SplashScreenViewModel_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    SplashScreenViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
    LoginViewModel_MembersInjector.injectMCylanorService(instance, provideCylanorServiceProvider.get());
    LoginViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Preferences, repository, then service. By the time the service is read, the repository has
   * already forced its creation, so the same cached instance is returned.
   */
  private MainViewModel injectMainViewModel(MainViewModel instance) {
    MainViewModel_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
    MainViewModel_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    MainViewModel_MembersInjector.injectCylanorService(instance, provideCylanorServiceProvider.get());
    return instance;
  }

  private VerifyUserViewModel injectVerifyUserViewModel(VerifyUserViewModel instance) {
    VerifyUserViewModel_MembersInjector.injectCylanorService(
        instance, provideCylanorServiceProvider.get());
    VerifyUserViewModel_MembersInjector.injectSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The repository does not depend on preferences, so preferences are built separately here if no
   * earlier injection created them.
   */
  private MyFavoritesViewModel injectMyFavoritesViewModel(MyFavoritesViewModel instance) {
    MyFavoritesViewModel_MembersInjector.injectMRepository(
        instance, provideRepositoryProvider.get());
    MyFavoritesViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Sets three fields; the service call returns the instance the repository just forced into
   * existence if this is the first injection.
   */
  private SearchViewModel injectSearchViewModel(SearchViewModel instance) {
    SearchViewModel_MembersInjector.injectMCylanorService(instance, provideCylanorServiceProvider.get());
    SearchViewModel_MembersInjector.injectMRepository(instance, provideRepositoryProvider.get());
    SearchViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Only repository and preferences are set; the service reaches this view model only through the
   * repository.
   */
  private MailsViewModel injectMailsViewModel(MailsViewModel instance) {
    MailsViewModel_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    MailsViewModel_MembersInjector.injectSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private EditProfileViewModel injectEditProfileViewModel(EditProfileViewModel instance) {
    EditProfileViewModel_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    EditProfileViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private GiftViewModel injectGiftViewModel(GiftViewModel instance) {
    GiftViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    GiftViewModel_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    return instance;
  }

  /**
   * Only preferences are injected, so injecting this first creates the Application and preferences
   * but no network or database objects.
   */
  private NotificationViewModel injectNotificationViewModel(NotificationViewModel instance) {
    NotificationViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Preferences are set before the service here; the order does not change which instances are
   * assigned, since both are cached.
   */
  private MyOrdersViewModel injectMyOrdersViewModel(MyOrdersViewModel instance) {
    MyOrdersViewModel_MembersInjector.injectSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    MyOrdersViewModel_MembersInjector.injectCylanorService(
        instance, provideCylanorServiceProvider.get());
    return instance;
  }

  private FirebaseIDService injectFirebaseIDService(FirebaseIDService instance) {
    FirebaseIDService_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    FirebaseIDService_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    return instance;
  }

  /**
   * Repository only; injecting this first builds the Application, service, Retrofit, Gson,
   * database, both DAOs and the executor, but not preferences.
   */
  private FCMService injectFCMService(FCMService instance) {
    FCMService_MembersInjector.injectMRepository(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * The same service and preferences pattern as the view models; a map helper gets the shared
   * instances of this component.
   */
  private MapProxy injectMapProxy(MapProxy instance) {
    MapProxy_MembersInjector.injectMCylanorService(instance, provideCylanorServiceProvider.get());
    MapProxy_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Each new data source object receives the component's shared service and preferences, so
   * recreating a data source does not create a new client.
   */
  private DeliveredOrdersDataSource injectDeliveredOrdersDataSource(
      DeliveredOrdersDataSource instance) {
    DeliveredOrdersDataSource_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    DeliveredOrdersDataSource_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Same two fields and order as the other order data sources.
   */
  private InProgressedOrdersDataSource injectInProgressedOrdersDataSource(
      InProgressedOrdersDataSource instance) {
    InProgressedOrdersDataSource_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    InProgressedOrdersDataSource_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private CancelledOrdersDataSource injectCancelledOrdersDataSource(
      CancelledOrdersDataSource instance) {
    CancelledOrdersDataSource_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    CancelledOrdersDataSource_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Same pattern as the order data sources; the account list view model below gets the same two
   * instances.
   */
  private AccountListDataSource injectAccountListDataSource(AccountListDataSource instance) {
    AccountListDataSource_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    AccountListDataSource_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  private AccountListViewModel injectAccountListViewModel(AccountListViewModel instance) {
    AccountListViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    AccountListViewModel_MembersInjector.injectMCylanorService(
        instance, provideCylanorServiceProvider.get());
    return instance;
  }

  private ChargingViewModel injectChargingViewModel(ChargingViewModel instance) {
    ChargingViewModel_MembersInjector.injectMCylanorService(instance, provideCylanorServiceProvider.get());
    ChargingViewModel_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * The adapter receives preferences only; nothing network- or database-related is built for it.
   */
  private MyOrdersRecyclerAdapter injectMyOrdersRecyclerAdapter(
      MyOrdersRecyclerAdapter instance) {
    MyOrdersRecyclerAdapter_MembersInjector.injectMSharedPreferences(
        instance, provideSharedPreferencesProvider.get());
    return instance;
  }

  /**
   * Collects the modules before construction; its fields are read directly by initialize.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private AppModule appModule;

    private Builder() {}

    /**
     * For example, builder().appModule(m).build() succeeds with a default ApiModule, while
     * builder().build() throws IllegalStateException naming AppModule. Each call creates a new
     * component with its own cached bindings.
     */
    public ApiComponent build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApiComponent(this);
    }

    /**
     * A null argument throws NullPointerException at once rather than failing later in build; a
     * second call replaces the first module, and the builder is returned for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional; if never called, build substitutes a new ApiModule.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }
  }
}
