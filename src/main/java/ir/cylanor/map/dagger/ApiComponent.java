/*
 * Declares the injection entry points for view models, paging data sources, messaging services, a
 * map helper and a list adapter. It is backed by AppModule and ApiModule. Callers build one
 * component, then pass each object to the matching inject overload, which fills that object's
 * annotated fields. Because the component is @Singleton, scoped bindings are shared by every
 * object injected through the same component instance, not across separate instances.
 */
package ir.cylanor.map.dagger;

import dagger.Component;

import ir.cylanor.map.dagger.modules.ApiModule;
import ir.cylanor.map.dagger.modules.AppModule;
import ir.cylanor.map.paging.AccountListDataSource;
import ir.cylanor.map.paging.CancelledOrdersDataSource;
import ir.cylanor.map.paging.DeliveredOrdersDataSource;
import ir.cylanor.map.paging.InProgressedOrdersDataSource;
import ir.cylanor.map.service.FCMService;
import ir.cylanor.map.service.FirebaseIDService;
import ir.cylanor.map.util.MapProxy;
import ir.cylanor.map.viewmodels.AccountListViewModel;
import ir.cylanor.map.viewmodels.ChargingViewModel;
import ir.cylanor.map.viewmodels.ConfirmRequestViewModel;
import ir.cylanor.map.viewmodels.DestinationViewModel;
import ir.cylanor.map.viewmodels.EditProfileViewModel;
import ir.cylanor.map.viewmodels.GiftViewModel;
import ir.cylanor.map.viewmodels.LoginViewModel;
import ir.cylanor.map.viewmodels.MailsViewModel;
import ir.cylanor.map.viewmodels.MainViewModel;
import ir.cylanor.map.viewmodels.MyFavoritesViewModel;
import ir.cylanor.map.viewmodels.MyOrdersViewModel;
import ir.cylanor.map.viewmodels.NotificationViewModel;
import ir.cylanor.map.viewmodels.SearchViewModel;
import ir.cylanor.map.viewmodels.SourceViewModel;
import ir.cylanor.map.viewmodels.SplashScreenViewModel;
import ir.cylanor.map.viewmodels.VerifyUserViewModel;
import ir.cylanor.map.views.adapters.MyOrdersRecyclerAdapter;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, ApiModule.class})
public interface ApiComponent {
    // Each overload takes a concrete type, so a subclass passed here gets only the fields declared
    // for this type.
    void inject(MainViewModel mainViewModel);
    void inject(SearchViewModel searchViewModel);
    void inject(MailsViewModel mailsViewModel);
    void inject(DestinationViewModel destinationViewModel);
    void inject(SourceViewModel sourceViewModel);
    void inject(EditProfileViewModel editProfileViewModel);
    void inject(ChargingViewModel chargingViewModel);
    void inject(NotificationViewModel notificationViewModel);
    void inject(MyOrdersViewModel myOrdersViewModel);
    void inject(LoginViewModel loginViewModel);
    void inject(VerifyUserViewModel verifyUserViewModel);
    void inject(FirebaseIDService firebaseIDService);
    void inject(MapProxy mapProxy);
    void inject(FCMService fcmService);
    void inject(MyOrdersRecyclerAdapter myOrdersRecyclerAdapter);
    void inject(MyFavoritesViewModel myFavoritesViewModel);
    void inject(DeliveredOrdersDataSource deliveredOrdersDataSource);
    void inject(InProgressedOrdersDataSource inProgressedOrdersDataSource);
    void inject(CancelledOrdersDataSource cancelledOrdersDataSource);
    void inject(AccountListDataSource accountListDataSource);
    void inject(AccountListViewModel accountListViewModel);
    void inject(SplashScreenViewModel splashScreenViewModel);
    void inject(ConfirmRequestViewModel confirmRequestViewModel);
    void inject(GiftViewModel giftViewModel);


}
