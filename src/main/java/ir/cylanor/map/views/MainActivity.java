package ir.cylanor.map.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyFavoritePlaces;
import ir.cylanor.map.remote.bodies.RegisterOrderDetailsBody;
import ir.cylanor.map.remote.bodies.SaveFavoritePlaceBody;
import ir.cylanor.map.remote.responses.OrderTypes;
import ir.cylanor.map.util.MapProxy;
import ir.cylanor.map.util.MenuItems;
import ir.cylanor.map.util.OrderExtraParcelable;
import ir.cylanor.map.util.SearchItems;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.util.Vehicle;
import ir.cylanor.map.viewmodels.MainViewModel;
import ir.cylanor.map.views.adapters.MenuRecyclerAdapter;
import ir.cylanor.map.views.adapters.TypesRecyclerAdapter;
import ir.cylanor.map.views.adapters.VehiclesRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.neshan.ui.MapView;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;

/**
 * Map screen that walks the user from picking a source to picking a destination and then to order
 * type, vehicle, price and coupon. Boolean intent extras switch it into modes that only pick one
 * point and return it to the caller: SelectNewFavorite, selectNewSource, selectNewDestination and
 * Pezeshki. In those modes the drawer is locked and back returns RESULT_CANCELED.
 */
public class MainActivity extends AppCompatActivity implements MenuRecyclerAdapter.MenuItemClickListener,
        View.OnClickListener, MapProxy.MapListener {

    private static final String TAG = MainActivity.class.getSimpleName(); // Tag for log messages in this activity
    public static boolean isActivityRunning;   //An indicator so that outside methods can check if this activity is running or not

    private DrawerLayout mDrawerLayout;        //First parent of all views in MainActivity
    private MapView mMapViewNeshan;            //Its Neshan map
    private org.osmdroid.views.MapView mMapViewOSM;         //Its OSM map
    private BottomSheetBehavior mBottomSheetBehaviorDriverArrived;  //Bottom sheet behavior when driver arrived
    private BottomSheetBehavior mBottomSheetBehaviorDetails;  //Bottom sheet behavior to get order details
    private ConstraintLayout mConstraintLayoutBottomSheetDriverArrived; //Bottom sheet layout whenever driver arrive and message comes from notification
    private ConstraintLayout mConstraintLayoutBottomSheetDetails; // Bottom sheet layout when detailed information is needed ( like order type and car type
    private ProgressDialog mProgressDialog;    //ProgressDialog to show beautiful loading process
    private boolean mIsSourceSelected;         //It is true when source address selected
    private boolean mIsDestinationSelected;    //It is true when destination address is selected
    private NavigationView mNavigation;        //Navigation view of the drawer panel
    private List<MenuItems> mListMenuItems;    //List including item of navigation panel
    private TypesRecyclerAdapter mTypesRecyclerAdapter; // Adapter for order types
    private VehiclesRecyclerAdapter mVehiclesRecyclerAdapter;  // Adapter for vehicles
    private List<Vehicle> mListVehicles;        //List including vehicles created locally
    private List<OrderTypes> mListOrderTypes;   //List of order types (received from server)
    private RegisterOrderDetailsBody mRegisterOrderDetailsBody; //This contains source and destination points, order type and vehicle type
    private Context mCtx;                               //Application context
    private int mTypeId = 3;                            //Id of order type (currently default values, but replaced with first return value from server)
    private int mVehicleId = 2;                         //Id of vehicle type (default value, replaced by the selected vehicle)
    private MainViewModel mMainViewModel;               //ViewModel of MainActivity
    private MapProxy mMapProxy;                         //Proxy for both maps (neshan and OSM)
    private GeoPoint mGeoPointSrc = Utility.getInitializeGeopoint();    //Geopoint of Source , initializing with default Geopoint
    private GeoPoint mGeoPointDes = Utility.getInitializeGeopoint();    //Geopoint of Destination , initializing with default Geopoint
    private ImageButton mImageButtonMyLocation;         //Image button to return map back to our location
    private ImageButton mImageButtonDrawerToggle;       //Image button to toggle drawer (the navigation panel)
    private TextView mTextAddress;                      //TextView to show where is the center in map
    private TextView mTextSource;                       //TextView to show Address of source point after request pressed
    private TextView mTextDestination;                  //TextView to show Address of Destination point after request pressed
    private Button mButtonRequestCylanor;                //Button to confirm request after user selects destination
    private Button mButtonDetails;                      //Button to go to details form after request
    private Button mButtonOk;                           //Button to confirm details information
    private Button mButtonDiscard;                      //Button to discard details form and return back to request form
    private Animation mAnimationFav, mAnimationBackFav; //Animaition to show and hide save address form
    private TextView mTextQuestion;                     //QuestionTextView to show how message of address is selected
    private TextView mTextFavTitle;                     //Favorite title TextView for showing in saving new address
    private int favoriteIndex;                          //Index of favorite address clicked
    private EditText mEditTextTitle, mEditTextAddress, mEditTextPlaque, mEditTextUnit, mEditTextPhone, mEditTextName; //EditText fields for genral information (src and des)
    private LinearLayout mLinearLayoutMain, mLinearLayoutSelectFavorite, mLinearLayoutMakeFavorite; //Linearlayout of message for favorite space selction
    private ImageView mImageAddress;              //Image near address text view
    private List<MyFavoritePlaces> myFavoritePlaces; //List of liked places
    private int mFavoriteType = 1;              //1: general favorite
    ///2: favorite used for source
    ///3: favorite used for destination
    private SpinKitView mSpinKitAddress, mSpinKitPrice; //Loading views for getting address, and getting price
    private ImageButton mImageButtonSearch, mImageButtonSaveFavorite, mImageButtonContact, mImageButtonLocation; //Image buttons when needed
    private TextView mTextPrice;        //Price view to show price of each order type
    private RecyclerView mRecyclerType, mRecyclerVehicles; //Vehicle and order type recyclerViews
    private List<MyFavoritePlaces> myFavorites = new ArrayList<>(); //List of favorite places received from server
    private ImageButton mImageButtonVehicleAfter, mImageButtonVehicleBefore;    //Go after and before for vehicle position
    private ImageButton mImageButtonTypeAfter, mImageButtonTypeBefore;          //Go after and before for order type position
    private View mViewHeader;                                   //View of header navigation panel
    private boolean mIsSelectNewFavorite;                       //This only is true when we only selects new Favorite
    private boolean mIsNewDestinationPlace;                     //This is true when user adds new destinations to addresses
    private boolean mIsNewSourcePlace;                          //This is true when user adds new source to addresses
    private LinearLayout mLinearLayoutPlaqueUnit;               //LinearLayout to show 2 EditTexts, when adding new destination from login order page or sending parcels
    private RelativeLayout mRelativeLayoutUpdate;               //Update item in navigation panel
    private boolean mHasDisUpdate;                              //When true, the update item is shown in navigation panel
    private Dialog mDialogPrescription;                         //Dialog to ask user for uploading prescription
    private boolean mIsPezeshki;                                //Is true when it is adding new Pezeshki source place
    private boolean mIsSecondScroll = false;                    //We realize that second scroll caused by map lags./// As a result, second scroll is not real
    private boolean mIsRequestCylanor = true;                    //This should be false after pressing request
    private boolean mIsFromFavorites = false;                   //This is true after moving the map to a favorite place, until user scrolls the map
    private int mIdSrcFav = 0;                                  //Id of selected source favorite (if selected from favorite)
    private int mIdDesFav = 0;                                  //Id of selected destination favorite (if selected from favorite)
    private Button mButtonCoupon;                               //Button for coupon
    private ImageButton mImageButtonRemoveCoupon;               //Image button for discarding coupon
    private Dialog mDialogCoupon;                               //Dialog for inserting coupon code
    private String mStrSrcTitleFav;                             //Source favorite title that selected by user
    private String mStrDesTitleFav;                             //Destination favorite title that selected by user
    private String mStrDesNameFav, mStrDesPhoneFav, mStrDesPlaqueFav, mStrDesUnitFav;             //Details including destination phone number, plaque, and unit.useful in showing details
    private String mStrSrcNameFav, mStrSrcPhoneFav, mStrSrcPlaqueFav, mStrSrcUnitFav;             //Details including source phone number, plaque, and unit.useful in showing details
    private String mStrDriverPhoneNumber = "";          //Driver phone number received from server
    private TextView mTextShortDescription;             //TextView including short description of login addresses, or parcels
    private ImageButton mImageButtonShortDescription;   //Button to toggle show and hide textView of short description
    private String mStrLastPrice;                       //Last price that received from server for calculation in discarding coupon
    private int mTypePosition = 0, mVehiclePosition = 0;//Position of order type and vehicle
    private String mStrCoupon = "";                     //Coupon code added useful for discarding or changing coupon codes
    private int mPrice;                                 //int value of price received from server
    private String mStrSenderAddress, mStrReceiverAddress; //Source and destination addresses

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this.getApplicationContext();
        // Loads the osmdroid configuration from default preferences before the layout with the OSM
        // map view is inflated.
        Configuration.getInstance().load(mCtx, PreferenceManager.getDefaultSharedPreferences(mCtx));
        setContentView(R.layout.activity_main);
        mMainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mMapProxy = new MapProxy(getApplicationContext());

        initializeVariables();
        //Api level below 5.0 changes
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        //Enable marquee scrolling of address textViews
        mTextAddress.setSelected(true);
        mTextSource.setSelected(true);
        mTextDestination.setSelected(true);

        //Check for existence of vehicle images in cache. If not, try to receive from server
        ContextWrapper cw = new ContextWrapper(mCtx);
        File directory = cw.getDir("Vehicles", Context.MODE_PRIVATE);
        File automobileImageFile = new File(directory, "1.png");
        File motorcycleImageFile = new File(directory, "2.png");
        if (!motorcycleImageFile.exists() || !automobileImageFile.exists())
            mMainViewModel.getImages();


        //Initialize flags from intent extras
        mIsSourceSelected = false;
        mIsDestinationSelected = false;
        mIsSelectNewFavorite = getIntent().getBooleanExtra("SelectNewFavorite", false);
        mHasDisUpdate = getIntent().getBooleanExtra("disUpdate", false);
        mIsNewDestinationPlace = getIntent().getBooleanExtra("selectNewDestination", false);
        mIsNewSourcePlace = getIntent().getBooleanExtra("selectNewSource", false);
        mIsPezeshki = getIntent().getBooleanExtra("Pezeshki", false);
        // When only a destination is wanted, the source step is treated as done, so map scrolls
        // write mGeoPointDes rather than mGeoPointSrc.
        if (mIsNewDestinationPlace)
            mIsSourceSelected = true;


        // Single-point modes hide the save-favorite button. The left padding of the address text
        // is in pixels: 70 leaves room for that button, and 5 is used when it is hidden.
        if (mIsNewDestinationPlace || mIsNewSourcePlace) {
            mImageButtonSaveFavorite.setVisibility(View.GONE);
            mTextAddress.setPadding(5, 0, 60, 0);
        } else {
            mImageButtonSaveFavorite.setVisibility(View.VISIBLE);
            mTextAddress.setPadding(70, 0, 60, 0);
        }
        if (getIntent().getBooleanExtra("descretionary", false))
            discretionaryEditProfile();

        //Initialize bottom sheets and driver arrived receiver
        mBottomSheetBehaviorDriverArrived = BottomSheetBehavior.from(mConstraintLayoutBottomSheetDriverArrived);
        // A peek height of 0 keeps both sheets fully hidden until code expands them.
        mBottomSheetBehaviorDriverArrived.setPeekHeight(0);
        mBottomSheetBehaviorDetails = BottomSheetBehavior.from(mConstraintLayoutBottomSheetDetails);
        mBottomSheetBehaviorDetails.setPeekHeight(0);
        mBottomSheetBehaviorDetails.setState(BottomSheetBehavior.STATE_COLLAPSED);
        // Registered here and unregistered in onDestroy. The receiver stays active while paused,
        // as long as the activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(driverArrivedReceiver, new IntentFilter("DRIVER_ARRIVED"));
        mProgressDialog = Utility.getProgressDialog(this);

        //Set up dialogs
        setupPrescriptionDialog();
        mDialogCoupon = new Dialog(this);
        mDialogCoupon.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogCoupon.setContentView(R.layout.dialog_coupon);
        mDialogCoupon.setCancelable(true);
        mDialogCoupon.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //For Notifications: driver arrived and order created
        driverArrived();
        // Shows the driver-arrived sheet when the activity was opened from a notification instead
        // of by the local broadcast.
        if (mMainViewModel.fromNotification())
            showDriverArrivedFromNotification();


        drawerInit(); //Setup drawer and navigation panel
        navigationInit();
        mapInit(); //Setup map and show map to specific location
        popupInit();//Setup Save pane (right/left)


        // One request body is reused for every price request. Later type, vehicle and coupon
        // changes overwrite single fields and keep the points.
        mRegisterOrderDetailsBody = new RegisterOrderDetailsBody();

        //Setup favorite addresses
        mMainViewModel.getmLiveDataListMyFavoritesPlaces().observe(this, favoritePlaces -> {
            myFavorites = favoritePlaces;
            mMapProxy.addFavoritePlaceOverlays(favoritePlaces);

        });
        //Change UI depending on conditions
        //After selecting favorite, go back to this page with new address
        if (mIsSelectNewFavorite) {
            mImageButtonSaveFavorite.setVisibility(View.GONE);
            mImageButtonLocation.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_favorites));
            mImageAddress.setImageDrawable(getResources().getDrawable(R.drawable.ic_map_favorites));
            mButtonRequestCylanor.setText(R.string.ok);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        //Select new destination from login order
        else if (mIsNewDestinationPlace) {
            mImageButtonLocation.setImageDrawable(getResources().getDrawable(R.drawable.destination));
            mImageAddress.setImageDrawable(getResources().getDrawable(R.drawable.destination));
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mButtonRequestCylanor.setText(R.string.confirm_des);
        }
        //Select source address from login order or sending parcels
        else if (mIsNewSourcePlace) {
            mImageButtonLocation.setImageDrawable(getResources().getDrawable(R.drawable.source));
            mImageAddress.setImageDrawable(getResources().getDrawable(R.drawable.source));
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        //Select pezeshki source address
        else if (mIsPezeshki) {
            mImageButtonLocation.setImageDrawable(getResources().getDrawable(R.drawable.source));
            mImageAddress.setImageDrawable(getResources().getDrawable(R.drawable.source));
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mButtonRequestCylanor.setText(R.string.address_ok);
        } else
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

        vehicleRecyclerSetup();
        typeRecyclerSetup();

        //Open activity for search

        mTextAddress.setOnClickListener(view -> openSearchActivity());

        //Show toast if favorite selected correctly or not
        mMainViewModel.getmMutableLiveDataIsFavoriteSaveSuccessful().observe(this, isSave -> {
            mProgressDialog.dismiss();
            if (isSave) {
                Toast.makeText(mCtx, R.string.toast_save_favorite, Toast.LENGTH_SHORT).show();
                btnDiscard();//Go back to startup phase

                // In select-new-favorite mode a successful save ends the activity with RESULT_OK.
                // In the normal flow it only closes the popup.
                if (mIsSelectNewFavorite) {
                    setResult(Activity.RESULT_OK);
                    finish();//Finish Main activity and return the result to the activity that called this
                    overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
                }
            }


        });
        //Logout processes
        mMainViewModel.getmMutableIsLogoutOk().observe(this, isLogoutOk -> {
            mProgressDialog.dismiss();
            if (isLogoutOk) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); //Cancels all pending notifications
                notificationManager.cancelAll();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class); //Go back to login intent
                startActivity(intent);
                overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
                finish();
            }

        });

        //Change UI according to conditions when we receive types and set button to accept
        mMainViewModel.getmMutableLiveDataListOrderTypesActive().observe(this, orderTypes -> {

            // An empty type list is ignored, so mTypeId keeps its previous value and the details
            // sheet stays hidden; so is a late answer for a destination already cancelled.
            if (orderTypes.size() > 0 && mIsDestinationSelected) {
                mListOrderTypes = orderTypes;
                // The first active type becomes the default selection, at type position 0 in the
                // recycler, and the destination's first price is asked for with it, so the price
                // shown is the one of the type sent.
                mTypeId = mListOrderTypes.get(0).getId();
                mTypePosition = 0;
                mRecyclerType.scrollToPosition(0);
                mRegisterOrderDetailsBody.setType(mTypeId);
                mMainViewModel.registerOrderDetails(mRegisterOrderDetailsBody, false);
                mTypesRecyclerAdapter.setmListOrderTypes(mListOrderTypes);
                mTypesRecyclerAdapter.notifyDataSetChanged();
                mBottomSheetBehaviorDetails.setState(BottomSheetBehavior.STATE_EXPANDED);
                // The peek height is in pixels.
                mBottomSheetBehaviorDetails.setPeekHeight(1000);
                mTextSource.setText(mStrSenderAddress);
                mTextDestination.setText(mStrReceiverAddress);
                // Re-enables the request flag after a destination is chosen.
                // mIsDestinationSelected still blocks requestCylanor until cancel.
                mIsRequestCylanor = true;
                mButtonRequestCylanor.setVisibility(View.VISIBLE);
                mImageButtonSaveFavorite.setVisibility(View.GONE);
            }
        });

        //Show price according to order type and vehicle
        mMainViewModel.getmMutablePrice().observe(this, price -> {
            // -1 means no price is available. The last shown price and the spinner are left as
            // they are.
            if (price != -1) {
                mPrice = price;
                // "%,d" adds locale grouping, so 125000 is shown as 125,000 in an English locale,
                // followed by the currency string.
                mTextPrice.setText(String.format("%,d", price) + " " + getResources().getString(R.string.currency));
                mSpinKitPrice.setVisibility(View.GONE);
            }
        });
        final Dialog dialog = Utility.getCustomDialog(this);
        //Handle prescription response: navigate user to edit profile activity or show the message
        mMainViewModel.getmMutablePrescriptionOk().observe(this, answer -> {
            mProgressDialog.dismiss();
            // "410" sends the user to edit the profile. An empty string shows nothing, and any
            // other value is shown as the message text in a dialog.
            if (answer.equals("410")) {
                startActivity(new Intent(getApplicationContext(), EditProfileActivity.class));
                overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
            } else if (!answer.equals("")) {
                mDialogPrescription.dismiss();
                TextView text = dialog.findViewById(R.id.message);
                text.setText(answer);
                Button ok = dialog.findViewById(R.id.ok);
                ok.setOnClickListener(v -> dialog.dismiss());
                dialog.show();
            }
        });

        //Check for short description of coupons
        mMainViewModel.getmMutableStrShortDes().observe(this, shortDescription -> {
            // A null description hides both the toggle and the text. A non-null one only shows the
            // toggle and sets the text, leaving the text's visibility to the toggle.
            if (shortDescription == null) {
                mImageButtonShortDescription.setVisibility(View.GONE);
                mTextShortDescription.setVisibility(View.GONE);
            } else {
                mImageButtonShortDescription.setVisibility(View.VISIBLE);
                mTextShortDescription.setText(shortDescription);
            }
        });
        //Show or hide the short description
        mImageButtonShortDescription.setOnClickListener(v -> {
            if (mTextShortDescription.getVisibility() == View.VISIBLE)
                mTextShortDescription.setVisibility(View.GONE);
            else
                mTextShortDescription.setVisibility(View.VISIBLE);
        });
        //Showing transparent background dialog, until keyboard opens
        EditText et_coupon = mDialogCoupon.findViewById(R.id.edit_text_coupon);
        mButtonCoupon.setOnClickListener(v -> {
            mDialogCoupon.show();
            // Prefills the last accepted coupon and puts the cursor at its end.
            et_coupon.setText(mStrCoupon);
            et_coupon.setSelection(mStrCoupon.length());
            mDialogCoupon.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        });

        //Request to server upon changing coupon

        Button couponOkButton = mDialogCoupon.findViewById(R.id.ok);
        couponOkButton.setOnClickListener(v -> {
            // Empty input sends nothing and leaves the dialog open.
            if (!et_coupon.getText().toString().equals("")) {
                // The displayed price is kept so it can be restored if the coupon is rejected.
                mStrLastPrice = mTextPrice.getText().toString();
                mTextPrice.setText("");
                mSpinKitPrice.setVisibility(View.VISIBLE);
                mRegisterOrderDetailsBody.setCoupon(et_coupon.getText().toString());
                // The true flag is used only for the coupon check, whose answer arrives in
                // getmMutableIsCoupon. All other price requests in this class pass false.
                mMainViewModel.registerOrderDetails(mRegisterOrderDetailsBody, true);
            }
        });
        //Update UI upon receiving answer about coupon from server
        mMainViewModel.getmMutableIsCoupon().observe(this, isCouponOk -> {
            mDialogCoupon.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            if (isCouponOk) {
                // The coupon is stored only after the server accepts it. getDetailsInfo sends
                // mStrCoupon, not the raw dialog text.
                mStrCoupon = et_coupon.getText().toString();
                mImageButtonRemoveCoupon.setVisibility(View.VISIBLE);
                mButtonCoupon.setText(getString(R.string.coupon_ok, mStrCoupon));
                mDialogCoupon.dismiss();
            } else {
                // On rejection the request body goes back to the last accepted coupon (or none),
                // so later price requests go out with the coupon shown.
                mRegisterOrderDetailsBody.setCoupon(mStrCoupon);
                mSpinKitPrice.setVisibility(View.GONE);
                mTextPrice.setText(mStrLastPrice);
            }
        });

        //Completely discard coupon and show it as default and also request new values from server
        mImageButtonRemoveCoupon.setOnClickListener(v -> {
            // Clears the coupon locally and in the body, then asks for a price without it.
            mStrCoupon = "";
            mImageButtonRemoveCoupon.setVisibility(View.GONE);
            mButtonCoupon.setText(getString(R.string.coupon));
            mRegisterOrderDetailsBody.setCoupon("");

            mMainViewModel.registerOrderDetails(mRegisterOrderDetailsBody, false);
            mTextPrice.setText("");
            mSpinKitPrice.setVisibility(View.VISIBLE);
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(driverArrivedReceiver);
        mMainViewModel.resetDisposal();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapProxy.setMapListener(this);

        // Static flag for code outside this activity. It is true only between onResume and
        // onPause.
        isActivityRunning = true;
        // Marker id 1 is the source and id 2 is the destination. Both are cleared first so
        // redrawing cannot stack them. Each is redrawn when its point is selected (in the
        // new-destination mode the source counts as selected but has no point).
        mMapProxy.removeMarker(1);
        mMapProxy.removeMarker(2);
        if (mIsSourceSelected && !mIsNewDestinationPlace)
            mMapProxy.addMarker(mGeoPointSrc.getLatitude(), mGeoPointSrc.getLongitude(), R.drawable.source, 1);
        if (mIsDestinationSelected) {
            mMapProxy.addMarker(mGeoPointDes.getLatitude(), mGeoPointDes.getLongitude(), R.drawable.destination, 2);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityRunning = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes used here: 1 favorites list, 2 sender details, 3 search, 4 edit profile, 5
        // new destination, 6 new source, 7 contact picker.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //Move to position of favorite latlan when clicked.
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                // The numbers are fallback coordinates for when the result has no lat/lon extras.
                mMapProxy.setCenter(data.getDoubleExtra("lat", 36.297395), data.getDoubleExtra("lon", 59.602997));
                // Marks that the next map movement comes from this jump. onMapScroll then skips
                // one callback before leaving favorite mode.
                mIsFromFavorites = true;
                mImageButtonLocation.setVisibility(View.GONE);
                mIsSecondScroll = false;
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                //Show default values (Marker, and default text views) after return from details page
                mIsSourceSelected = false;
                mIsDestinationSelected = false;
                mImageButtonLocation.setVisibility(View.VISIBLE);
                mImageButtonLocation.setImageDrawable(getResources().getDrawable(R.drawable.source));
                mImageButtonDrawerToggle.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
                mTextAddress.setVisibility(View.VISIBLE);
                mImageButtonSaveFavorite.setVisibility(View.VISIBLE);
                mImageAddress.setImageDrawable(getResources().getDrawable(R.drawable.source));
                mImageAddress.setVisibility(View.VISIBLE);
                mImageButtonSaveFavorite.setVisibility(View.VISIBLE);
                mButtonRequestCylanor.setText(getResources().getText(R.string.confirm_src));
                mMapProxy.removeMarker(1);
                mMapProxy.removeMarker(2);
                mBottomSheetBehaviorDetails.setPeekHeight(0);
                mBottomSheetBehaviorDetails.setState(BottomSheetBehavior.STATE_COLLAPSED);
                mMapProxy.animateTo(mMainViewModel.getLastLocation().getLatitude(), mMainViewModel.getLastLocation().getLongitude(), 17);

            }
        } else if (requestCode == 3) {
            //Change map position when searching items for favorite page
            if (resultCode == RESULT_OK) {
                mMapProxy.animateTo(data.getDoubleExtra("lat", 36.297395), data.getDoubleExtra("lon", 59.602997), 18);

            }
        } else if (requestCode == 4) {
            //Upon back from edit profile
            TextView textView = mViewHeader.findViewById(R.id.name);
            textView.setText(mMainViewModel.getName());
        } else if (requestCode == 5) {
            //Receive information of new destination and navigate to LoginOrder
            if (resultCode == RESULT_OK) {
                Intent returnIntent = new Intent();
                // Passes the child's bundle to this activity's caller unchanged.
                returnIntent.putExtra("newDesBundle", data.getBundleExtra("newDesBundle"));
                setResult(RESULT_OK, returnIntent);
                finish();//Finish Main activity and return the result to the activity that called this
                overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
            }
        } else if (requestCode == 6) {
            //Receive information of new source and navigate to LoginOrder
            if (resultCode == RESULT_OK) {
                Intent returnIntent = new Intent();
                // Passes the child's bundle to this activity's caller unchanged.
                returnIntent.putExtra("newSrcBundle", data.getBundleExtra("newSrcBundle"));
                setResult(RESULT_OK, returnIntent);
                finish();//Finish Main activity and return the result to the activity that called this
                overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
            }
        } else if (requestCode == 7) {
            //Receive information of contacts as either source or destination name and phone
            if (resultCode == RESULT_OK) {
                Cursor cursor = managedQuery(data.getData(), null, null, null, null);
                // Only the first row of the picked contact is read.
                if (cursor.moveToFirst()) {
                    String contactId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER is read as a string, so the phone query runs only when it
                    // equals "1". Otherwise only the name is filled in.
                    if (hasPhone.equalsIgnoreCase("1")) {
                        Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                        // When a contact has several numbers, only the first returned number is
                        // used.
                        phones.moveToFirst();
                        mEditTextPhone.setText(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                        phones.close();
                    }
                    mEditTextName.setText(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                }
            }
        }
    }

    @Override
    public void onMenuItemClick(int position) {
        // Positions must match the order of mListMenuItems built in navigationInit, 0 to 6.
        Intent intent = new Intent(this, MyOrdersActivity.class);
        switch (position) {
            case 0:
                intent.setClass(this, MyOrdersActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
                break;
            case 1:
                intent.setClass(this, MyFavoritesActivity.class);
                // Opened for a result, so the chosen favorite's lat/lon returns through request
                // code 1.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
                break;
            case 2:
                intent.setClass(getApplicationContext(), MailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
                break;
            case 3:
                intent.setClass(this, AccountListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
                break;
            case 4:
                intent.setClass(this, EditProfileActivity.class);
                startActivityForResult(intent, 4);
                overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
                break;
            case 5:
                // DIAL opens the dialer with the number filled in and does not place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:" + mMainViewModel.getCylanorTel()));
                startActivity(dialIntent);
                break;
            case 6:
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back is handled step by step: close the drawer, leave favorite mode, return
        // RESULT_CANCELED in single-point modes, undo the destination, undo the source, and only
        // then ask to exit.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);

        } else if (mIsFromFavorites) {
            //Action upon pressing back Button. At any situation closing the app or returning back
            //depending on whether source or destination is selected
            mImageButtonLocation.setVisibility(View.VISIBLE);
            mIsFromFavorites = false;
            mIsSecondScroll = false;
        } else if (mIsNewDestinationPlace || mIsNewSourcePlace || mIsPezeshki || mIsSelectNewFavorite) {
            setResult(RESULT_CANCELED, new Intent());
            finish();//Finish Main activity and return the result to the activity that called this
            overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
        } else if (mIsDestinationSelected) {
            onCancelClick();
        } else if (mIsSourceSelected) {
            onBackClick();
        } else {
            showYesNoDialog(getResources().getString(R.string.dialog_exit), 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks for the contacts permission first. The picker opens here or from
            // onRequestPermissionsResult.
            case R.id.image_button_contact: //Select contact form contact page as source or destination name and phone
                checkContactPermission();
                break;

            case R.id.image_button_location:
                //Show source or destination marker on map and set Texts to show request correctly.
                //Note that when user scrolls or presses back, this changes to initial state
                requestCylanor();
                break;
            case R.id.image_button_save_favorite:
                //To show popup window for saving new favorites
                showPopupWindow(false, 0);
                break;
            case R.id.image_button_search:
                //Show map at the position searched
                openSearchActivity();

                break;
            case R.id.button_request_cylanor:
                //Same as the location button: handles the request
                requestCylanor();
                break;
            case R.id.button_details:
                //Go to details page
                getDetailsInfo();
                break;
            case R.id.button_ok:
                //Add the new favorite to list upon click
                //In case of pezeshki, just return back with address
                if (mIsPezeshki) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putString("address", mEditTextAddress.getText().toString());
                    bundle.putDouble("lat", mGeoPointSrc.getLatitude());
                    bundle.putDouble("lon", mGeoPointSrc.getLongitude());
                    intent.putExtra("addressBundle", bundle);
                    setResult(RESULT_OK, intent);
                    finish();//Finish Main activity and return the result to the activity that called this
                    overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
                } else {
                    // The select-favorite layout being visible means the popup came from a
                    // favorite marker, not from the new-place form.
                    if (mLinearLayoutSelectFavorite.getVisibility() == View.VISIBLE) {
                        btnOK(true);
                    } else {
                        btnOK(false);
                    }
                }
                break;
            case R.id.button_discard:
                //Discards the adding/selecting favorite window
                btnDiscard();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Setup permission for retrieving contacts
        if (requestCode == 8 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 7);
        }
    }

    @Override
    public void onSearchReady(List<SearchItems> result) {
        //No implementation required
    }

    @Override
    public void onMapAddressReady(String strAddress, int type) {
        // Address types match the getStringAddress calls: 0 is the map centre, 1 the source and 2
        // the destination. Only types 0 and 2 change visible text.
        if (type == 0) {
            //Show address in case of scrolling map
            mProgressDialog.dismiss();
            mTextAddress.setText(strAddress);
            mSpinKitAddress.setVisibility(View.GONE);
        } else if (type == 1) {
            //Store address of source
            this.mStrSenderAddress = strAddress;
        } else if (type == 2) {
            //Show address of destination in case of destination selected
            mStrReceiverAddress = strAddress;
            mTextDestination.setText(mStrReceiverAddress);
        }

    }

    @Override
    public void onMapScroll(GeoPoint geoPoint) {
        //Upon scroll, it wipes all new changes, and initilizes the values
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utility.printDebugLog(TAG + ": onScroll Calleddddd");
                // Any scroll closes the save/select favorite popup, so a popup never refers to an
                // old map centre.
                btnDiscard();
                // Once the destination is fixed, scrolls only close the popup and leave both
                // points and the address text unchanged.
                if (!mIsDestinationSelected) {
                    if (mIsFromFavorites) {
                        // The first scroll callback after a jump to a favorite only arms this
                        // flag. Only the second one ends favorite mode and shows the location
                        // button again. Removing the flag would end favorite mode on the jump's
                        // own callback.
                        if (mIsSecondScroll) {
                            mImageButtonLocation.setVisibility(View.VISIBLE);
                            mIsFromFavorites = false;
                            mIsSecondScroll = false;
                        } else {
                            mIsSecondScroll = true;
                        }
                    }
                    //Change views to preview mode
                    mSpinKitAddress.setVisibility(View.VISIBLE);
                    mTextAddress.setText("");
                    if (mIsSourceSelected) {
                        // A point picked by scrolling clears any favorite id. Id 0 later tells
                        // getDetailsInfo to send no favorite details for that side.
                        mIdDesFav = 0;
                        mGeoPointDes = geoPoint;
                    } else {
                        mIdSrcFav = 0;
                        mGeoPointSrc = geoPoint;
                        mGeoPointDes = mGeoPointSrc;
                    }

                }


            }
        });
    }

    @Override
    public void onFavoritesClick(final int index) {
        // Map callbacks can arrive off the UI thread, so views are touched only inside
        // runOnUiThread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Upon click on one of OSM markers. It shows dialog to choose between source and destination favored places.
                if (!mIsSelectNewFavorite) {
                    // The question names the point still missing: destination once a source is
                    // chosen, otherwise source.
                    if (mIsSourceSelected) {
                        mTextQuestion.setText(getResources().getString(R.string.dialog_location, myFavorites.get(index).getTitle(), getResources().getString(R.string.destination_hint)));
                    } else {
                        mTextQuestion.setText(getResources().getString(R.string.dialog_location, myFavorites.get(index).getTitle(), getResources().getString(R.string.source_hint)));
                    }
                    mTextFavTitle.setText(myFavorites.get(index).getAddress());
                    // Stores the index. btnOK later reads myFavorites at that index.
                    showPopupWindow(true, index);
                }
            }
        });
    }

    //This contains all assigned values to View items
    private void initializeVariables() {

        // Must run before any code that touches these fields. onCreate calls it right after
        // setContentView.
        mImageButtonLocation = findViewById(R.id.image_button_location);
        mImageButtonLocation.setOnClickListener(this);
        mLinearLayoutMain = findViewById(R.id.mainLinearLayout);
        mLinearLayoutSelectFavorite = findViewById(R.id.linearLayout_select_favorite);
        mLinearLayoutMakeFavorite = findViewById(R.id.linearLayout_make_favorite);
        mTextQuestion = findViewById(R.id.text_view_question);
        mTextFavTitle = findViewById(R.id.text_view_fav_title);
        mEditTextTitle = findViewById(R.id.edit_text_title);
        mImageButtonContact = findViewById(R.id.image_button_contact);
        mImageButtonContact.setOnClickListener(this);
        mEditTextPhone = findViewById(R.id.edit_text_phone);
        mEditTextName = findViewById(R.id.edit_text_name);
        mEditTextAddress = findViewById(R.id.edit_text_address);
        mLinearLayoutPlaqueUnit = findViewById(R.id.linearLayout1);
        mEditTextUnit = findViewById(R.id.edit_text_unit);
        mEditTextPlaque = findViewById(R.id.edit_text_plaque);
        mNavigation = findViewById(R.id.nav_view);
        mDrawerLayout = findViewById(R.id.drawer);
        mImageButtonDrawerToggle = findViewById(R.id.drawerToggle);
        mImageButtonSearch = findViewById(R.id.image_button_search);
        mImageButtonSearch.setOnClickListener(this);
        mImageButtonSaveFavorite = findViewById(R.id.image_button_save_favorite);
        mImageButtonSaveFavorite.setOnClickListener(this);
        mImageButtonMyLocation = findViewById(R.id.image_button_my_location);
        mTextAddress = findViewById(R.id.text_view_address);
        mTextSource = findViewById(R.id.text_view_source);
        mTextDestination = findViewById(R.id.text_view_destination);
        mMapViewOSM = findViewById(R.id.map_osm);
        mMapViewNeshan = findViewById(R.id.map_neshan);
        mConstraintLayoutBottomSheetDriverArrived = findViewById(R.id.bottom_sheet);
        mConstraintLayoutBottomSheetDetails = findViewById(R.id.bottom_sheet_details);
        mSpinKitAddress = findViewById(R.id.spin_kit);
        mImageAddress = findViewById(R.id.image_view);
        mRecyclerType = findViewById(R.id.recycler_type);
        mRecyclerVehicles = findViewById(R.id.recycler_vehicle);
        mTextPrice = findViewById(R.id.text_view_price);
        mSpinKitPrice = findViewById(R.id.spin_kit_price);
        mImageButtonTypeBefore = findViewById(R.id.image_button_type_before);
        mImageButtonTypeAfter = findViewById(R.id.image_button_type_after);
        mImageButtonVehicleBefore = findViewById(R.id.image_button_vehicle_before);
        mImageButtonVehicleAfter = findViewById(R.id.image_button_vehicle_after);
        mImageButtonShortDescription = findViewById(R.id.image_button_short_description);
        mTextShortDescription = findViewById(R.id.text_view_short_des);
        mImageButtonRemoveCoupon = findViewById(R.id.image_button_remove_coupon);
        mButtonCoupon = findViewById(R.id.button_coupon);
        mButtonRequestCylanor = findViewById(R.id.button_request_cylanor);
        mButtonRequestCylanor.setOnClickListener(this);
        mButtonDetails = findViewById(R.id.button_details);
        mButtonDetails.setOnClickListener(this);
        mButtonOk = findViewById(R.id.button_ok);
        mButtonOk.setOnClickListener(this);
        mButtonDiscard = findViewById(R.id.button_discard);
        mButtonDiscard.setOnClickListener(this);
    }

    //Handles the ui and setting required state
    private void requestCylanor() {

        //Button onClick event
        if (mMapProxy.isScrollFinished()) {
            // In the single-point modes a press opens the form popup instead of advancing the
            // source/destination steps.
            if (mIsNewSourcePlace || mIsNewDestinationPlace || mIsPezeshki || mIsSelectNewFavorite)
                showPopupWindow(false, 0);
            else {
                // The first press fixes the source and the second fixes the destination. After
                // that the flag stays false until order types arrive or the user cancels, and
                // mIsDestinationSelected blocks further presses until the user cancels.
                if (mIsRequestCylanor) {
                    if (!mIsSourceSelected) {
                        mIsSourceSelected = true;
                        mStrSenderAddress = mTextAddress.getText().toString();
                        postSrcSelection();
                    } else if (!mIsDestinationSelected) {
                        mIsRequestCylanor = false;
                        mIsDestinationSelected = true;
                        mStrReceiverAddress = mTextAddress.getText().toString();
                        postDesSelection();
                    }
                }

            }
        }
    }

    private void mapInit() {

        // Both map views are handed to the proxy, and all later map calls go through mMapProxy.
        mMapProxy.initializeMaps(mMapViewOSM, mMapViewNeshan);
        mImageButtonLocation.setVisibility(View.VISIBLE);

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mImageButtonMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLocationPermission();
                GeoPoint myLocation = mMapProxy.getMyLocation();
                //Navigates user back to his location. if GPS not present client asks to turn it on.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    showYesNoDialog(getResources().getString(R.string.dialog_gps), 3);
                } else {
                    // Uses the current fix and saves it as the last location. Without a fix it
                    // falls back to the last saved location.
                    if (myLocation != null) {
                        mMapProxy.animateTo(myLocation.getLatitude(), myLocation.getLongitude(), 17);
                        mMainViewModel.saveLastLocation(myLocation);
                    } else
                        mMapProxy.animateTo(mMainViewModel.getLastLocation().getLatitude(), mMainViewModel.getLastLocation().getLongitude(), 17);
                }
            }

        });
        // A zero in either intent coordinate is treated as no point passed. A point passed in
        // Pezeshki mode stays in view; otherwise the map starts at the last location and runs the
        // my-location handler once: permission request, then GPS check or centring.
        if (mIsPezeshki && getIntent().getDoubleExtra("lat", 0) != 0 && getIntent().getDoubleExtra("lon", 0) != 0)
            mMapProxy.animateTo(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lon", 0), 18);
        else {
            mMapProxy.animateTo(mMainViewModel.getLastLocation().getLatitude(), mMainViewModel.getLastLocation().getLongitude(), 17);
            mImageButtonMyLocation.performClick();
        }

    }

    private void drawerInit() {

        // Fetches the account balance now, and again on every drawer opening below.
        mMainViewModel.getMyAccMande();
        //Opens drawer or steps back from source/destination selection upon clicking
        mImageButtonDrawerToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The toggle does nothing in Pezeshki and select-new-favorite modes. Otherwise it
                // undoes the last selection step first and opens the drawer only when no point is
                // selected.
                if (!mIsPezeshki && !mIsSelectNewFavorite) {

                    if (mIsDestinationSelected)
                        onCancelClick();
                    else if (mIsSourceSelected)
                        onBackClick();
                    else {
                        mDrawerLayout.openDrawer(Gravity.RIGHT);
                        mMainViewModel.getMyAccMande();
                    }
                }
            }
        });
    }

    //Bind and setup navigation events and changes
    private void navigationInit() {

        mViewHeader = mNavigation.getHeaderView(0);
        mRelativeLayoutUpdate = mNavigation.findViewById(R.id.relativeLayout_update);
        mRelativeLayoutUpdate.setOnClickListener(v -> {
            // Tries the store's details URI first and opens the web download link if no app
            // handles that URI.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("bazaar://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://courier.example/app.apk")));
            }
        });
        // The update row is shown only when the disUpdate extra is true.
        if (mHasDisUpdate)
            mRelativeLayoutUpdate.setVisibility(View.VISIBLE);
        final TextView tv_balance = mViewHeader.findViewById(R.id.text_view_balance);
        Button btn_charge = mViewHeader.findViewById(R.id.button_account);
        btn_charge.setOnClickListener(view -> {
            startActivity(new Intent(mCtx, ChargingActivity.class));
            overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
        });
        mMainViewModel.getmMutableLiveDataMyMande().observe(this, balance -> {
            // "%,d" groups digits by locale, so a balance of 1500000 is shown as 1,500,000 in an
            // English locale.
            String txt = getString(R.string.balance_, String.format("%,d", balance));
            tv_balance.setText(txt);
        });

        TextView textView = mViewHeader.findViewById(R.id.name);
        textView.setText(mMainViewModel.getName());
        TextView textViewPhone = mViewHeader.findViewById(R.id.number);
        textViewPhone.setText(mMainViewModel.getMobileNumber());

        ImageButton imageButton = mViewHeader.findViewById(R.id.logout);


        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYesNoDialog(getString(R.string.dialog_logout), 2);
            }
        });

        final CircleImageView circleImageView = mViewHeader.findViewById(R.id.profile_image);
        mMainViewModel.getProfileImage(circleImageView);
        TextView btn_gift = mNavigation.findViewById(R.id.text_view_gift);
        btn_gift.setOnClickListener(v -> showGiftActivity());
        ImageView img_gift = mNavigation.findViewById(R.id.image_view_gift);
        img_gift.setOnClickListener(v -> showGiftActivity());


        RecyclerView recyclerView = mNavigation.findViewById(R.id.recycler_view_menu_items);
        mListMenuItems = new ArrayList<>();
        mListMenuItems.add(new MenuItems(R.drawable.nav_my_orders, getResources().getString(R.string.nav_myorders)));
        mListMenuItems.add(new MenuItems(R.drawable.nav_favorites, getResources().getString(R.string.nav_favorites)));
        mListMenuItems.add(new MenuItems(R.drawable.nav_mail, getResources().getString(R.string.nav_mail)));
        mListMenuItems.add(new MenuItems(R.drawable.nav_dollor, getResources().getString(R.string.nav_account)));
        mListMenuItems.add(new MenuItems(R.drawable.nav_profile, getResources().getString(R.string.nav_profile)));
        mListMenuItems.add(new MenuItems(R.drawable.nav_call, getResources().getString(R.string.nav_call)));
        mListMenuItems.add(new MenuItems(R.drawable.nav_about, getResources().getString(R.string.nav_about)));
        final MenuRecyclerAdapter menuRecyclerAdapter = new MenuRecyclerAdapter(getApplicationContext(), mListMenuItems);
        menuRecyclerAdapter.setmMenuItemClickListener(this);
        recyclerView.setAdapter(menuRecyclerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMainViewModel.getmLiveDataUnreadMailCount().observe(this, unreadCount -> {
            // Index 2 is the mail item. The title and icon switch between the unread form with its
            // count and the plain form.
            if (unreadCount > 0) {
                mListMenuItems.get(2).setTitle(getString(R.string.nav_unmail, String.valueOf(unreadCount)));
                mListMenuItems.get(2).setResId(R.drawable.nav_mail_unread);
            } else {
                mListMenuItems.get(2).setTitle(getString(R.string.nav_mail));
                mListMenuItems.get(2).setResId(R.drawable.nav_mail);
            }
            menuRecyclerAdapter.setmListMenuItems(mListMenuItems);
            menuRecyclerAdapter.notifyDataSetChanged();

        });
    }

    private void popupInit() {
        // Type 2 is a new source, type 3 a new destination, otherwise type 1 stays, meaning a
        // general favorite. If both new-source and new-destination are set, new source wins.
        if (mIsNewSourcePlace)
            mFavoriteType = 2;
        else if (mIsNewDestinationPlace)
            mFavoriteType = 3;
        // Only a general favorite needs a title.
        if (mFavoriteType == 1)
            mEditTextTitle.setVisibility(View.VISIBLE);
        else
            mEditTextTitle.setVisibility(View.GONE);
        if (mIsPezeshki)
            mImageButtonSaveFavorite.setVisibility(View.GONE);
        // The red contacts icon marks filling in the receiver.
        if (mFavoriteType == 3)
            mImageButtonContact.setImageDrawable(getResources().getDrawable(R.drawable.contacts_red));
        else
            mImageButtonContact.setImageDrawable(getResources().getDrawable(R.drawable.contacts));
    }

    private void btnOK(boolean isFromFavorite) {
        if (isFromFavorite) {
            // In single-point modes the chosen favorite goes straight back to the caller. Plaque
            // and unit are appended to the address only when non-empty.
            if (mIsNewDestinationPlace) {
                Intent intent = new Intent();
                intent.putExtra("isNewDes", true);
                Bundle bundle = new Bundle();
                bundle.putInt("desFav", myFavorites.get(favoriteIndex).getId());
                bundle.putDouble("desLat", myFavorites.get(favoriteIndex).getLatitude());
                bundle.putDouble("desLon", myFavorites.get(favoriteIndex).getLongitude());
                String strAddress = myFavorites.get(favoriteIndex).getAddress();
                if (!myFavorites.get(favoriteIndex).getPelak().equals(""))
                    strAddress += "، شماره پلاک:‌ " + myFavorites.get(favoriteIndex).getPelak();
                if (!myFavorites.get(favoriteIndex).getVahed().equals(""))
                    strAddress += "، واحد:‌ " + myFavorites.get(favoriteIndex).getVahed();
                bundle.putString("receiverAddress", strAddress);
                bundle.putString("receiver_phone", myFavorites.get(favoriteIndex).getMobile());
                bundle.putString("receiver_name", myFavorites.get(favoriteIndex).getFullName());
                intent.putExtra("newDesBundle", bundle);
                setResult(RESULT_OK, intent);
                finish();//Finish Main activity and return the result to the activity that called this
                overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
            } else if (mIsNewSourcePlace) {
                Intent intent = new Intent();
                intent.putExtra("isNewSrc", true);
                Bundle bundle = new Bundle();
                bundle.putInt("srcFav", myFavorites.get(favoriteIndex).getId());
                bundle.putDouble("srcLat", myFavorites.get(favoriteIndex).getLatitude());
                bundle.putDouble("srcLon", myFavorites.get(favoriteIndex).getLongitude());
                String strAddress = myFavorites.get(favoriteIndex).getAddress();
                if (!myFavorites.get(favoriteIndex).getPelak().equals(""))
                    strAddress += "، شماره پلاک:‌ " + myFavorites.get(favoriteIndex).getPelak();
                if (!myFavorites.get(favoriteIndex).getVahed().equals(""))
                    strAddress += "، واحد:‌ " + myFavorites.get(favoriteIndex).getVahed();
                bundle.putString("senderAddress", strAddress);

                bundle.putString("sender_phone", myFavorites.get(favoriteIndex).getMobile());
                bundle.putString("sender_name", myFavorites.get(favoriteIndex).getFullName());
                intent.putExtra("newSrcBundle", bundle);
                setResult(RESULT_OK, intent);
                finish();//Finish Main activity and return the result to the activity that called this

                overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
            } else {
                // In the normal flow the favorite fills the step not yet done, source first, and
                // keeps its details for the sender page.
                if (!mIsSourceSelected) {
                    mIdSrcFav = myFavorites.get(favoriteIndex).getId();
                    mStrSrcTitleFav = myFavorites.get(favoriteIndex).getTitle();
                    mStrSrcNameFav = myFavorites.get(favoriteIndex).getFullName();
                    mStrSrcPhoneFav = myFavorites.get(favoriteIndex).getMobile();
                    mStrSrcPlaqueFav = myFavorites.get(favoriteIndex).getPelak();
                    mStrSrcUnitFav = myFavorites.get(favoriteIndex).getVahed();
                    mGeoPointSrc = new GeoPoint(myFavorites.get(favoriteIndex).getLatitude(), myFavorites.get(favoriteIndex).getLongitude());
                    this.mStrSenderAddress = myFavorites.get(favoriteIndex).getAddress();
                    postSrcSelection();

                } else {
                    mIdDesFav = myFavorites.get(favoriteIndex).getId();
                    mStrDesTitleFav = myFavorites.get(favoriteIndex).getTitle();
                    mStrDesNameFav = myFavorites.get(favoriteIndex).getFullName();
                    mStrDesPhoneFav = myFavorites.get(favoriteIndex).getMobile();
                    mStrDesPlaqueFav = myFavorites.get(favoriteIndex).getPelak();
                    mStrDesUnitFav = myFavorites.get(favoriteIndex).getVahed();
                    mGeoPointDes = new GeoPoint(myFavorites.get(favoriteIndex).getLatitude(), myFavorites.get(favoriteIndex).getLongitude());
                    this.mStrReceiverAddress = myFavorites.get(favoriteIndex).getAddress();
                    postDesSelection();
                }

            }
        } else {
            //On missing input, show a toast and keep the popup open
            if (mEditTextTitle.getText().toString().equals("") && mFavoriteType == 1) {
                Toast.makeText(mCtx, R.string.toast_title, Toast.LENGTH_LONG).show();
                return;
            } else if (mEditTextName.getText().toString().equals("")) {
                Toast.makeText(mCtx, R.string.toast_name, Toast.LENGTH_LONG).show();
                return;
            } else if (mEditTextPhone.getText().toString().equals("")) {
                Toast.makeText(mCtx, R.string.toast_mobile, Toast.LENGTH_LONG).show();
                return;
            } else if (mEditTextAddress.getText().toString().equals("")) {
                Toast.makeText(mCtx, R.string.toast_address, Toast.LENGTH_LONG).show();
                return;
            } else {
                if (mFavoriteType == 1) {
                    SaveFavoritePlaceBody saveFavoritePlaceBody = new SaveFavoritePlaceBody();
                    saveFavoritePlaceBody.setTitle(mEditTextTitle.getText().toString());
                    saveFavoritePlaceBody.setAddress(mEditTextAddress.getText().toString());
                    saveFavoritePlaceBody.setPelak(mEditTextPlaque.getText().toString());
                    saveFavoritePlaceBody.setVahed(mEditTextUnit.getText().toString());
                    saveFavoritePlaceBody.setFullname(mEditTextName.getText().toString());
                    saveFavoritePlaceBody.setMobile(mEditTextPhone.getText().toString());
                    // Once the source is chosen the favorite is saved at the destination point,
                    // otherwise at the source point.
                    if (mIsSourceSelected) {
                        saveFavoritePlaceBody.setLatitude(mGeoPointDes.getLatitude());
                        saveFavoritePlaceBody.setLongitude(mGeoPointDes.getLongitude());
                    } else {
                        saveFavoritePlaceBody.setLatitude(mGeoPointSrc.getLatitude());
                        saveFavoritePlaceBody.setLongitude(mGeoPointSrc.getLongitude());
                    }
                    mMainViewModel.saveFavoritePlace(saveFavoritePlaceBody);
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    if (mIsNewSourcePlace) {
                        String strAddress = mEditTextAddress.getText().toString();
                        if (!mEditTextPlaque.getText().toString().equals(""))
                            strAddress += "، شماره پلاک:‌ " + mEditTextPlaque.getText().toString();
                        if (!mEditTextUnit.getText().toString().equals(""))
                            strAddress += "، واحد:‌ " + mEditTextUnit.getText().toString();
                        bundle.putString("senderAddress", strAddress);
                        bundle.putDouble("srcLat", mGeoPointSrc.getLatitude());
                        bundle.putDouble("srcLon", mGeoPointSrc.getLongitude());
                        bundle.putString("sender_name", mEditTextName.getText().toString());
                        bundle.putString("sender_phone", mEditTextPhone.getText().toString());
                        intent.putExtra("newSrcBundle", bundle);
                    } else if (mIsNewDestinationPlace) {
                        String strAddress = mEditTextAddress.getText().toString();
                        if (!mEditTextPlaque.getText().toString().equals(""))
                            strAddress += "، شماره پلاک:‌ " + mEditTextPlaque.getText().toString();
                        if (!mEditTextUnit.getText().toString().equals(""))
                            strAddress += "، واحد:‌ " + mEditTextUnit.getText().toString();
                        bundle.putString("receiverAddress", strAddress);
                        bundle.putDouble("desLat", mGeoPointDes.getLatitude());
                        bundle.putDouble("desLon", mGeoPointDes.getLongitude());
                        bundle.putString("receiver_name", mEditTextName.getText().toString());
                        bundle.putString("receiver_phone", mEditTextPhone.getText().toString());
                        intent.putExtra("newDesBundle", bundle);
                    }
                    setResult(RESULT_OK, intent);
                    finish();//Finish Main activity and return the result to the activity that called this
                    overridePendingTransition(R.anim.back_ltr, R.anim.back_rtl);
                }


            }
        }


        // Reached only after valid input or a favorite pick. The early returns above skip it.
        btnDiscard();
    }

    private void btnDiscard() {
        // Re-enables the save button that showPopupWindow disables while a favorite is being
        // selected.
        mImageButtonSaveFavorite.setClickable(true);

        // Animates only when the popup is open, so calling this with the popup closed, as every
        // map scroll does, has no effect.
        if (mLinearLayoutMain.getVisibility() == View.VISIBLE) {
            mLinearLayoutMain.startAnimation(mAnimationBackFav);
            mLinearLayoutMain.setVisibility(View.GONE);

        }
    }

    private void showPopupWindow(boolean isSelectFavorite, int index) {
        // A marker-click popup remembers the favorite index and blocks the save button until it is
        // discarded.
        if (isSelectFavorite) {
            favoriteIndex = index;
            mLinearLayoutMakeFavorite.setVisibility(View.GONE);
            mLinearLayoutSelectFavorite.setVisibility(View.VISIBLE);
            mImageButtonSaveFavorite.setClickable(false);
            mButtonOk.setText(getString(R.string.accept));
        } else {
            mImageButtonSaveFavorite.setClickable(true);
            mButtonOk.setText(getString(R.string.ok));
            mLinearLayoutSelectFavorite.setVisibility(View.GONE);
            mLinearLayoutMakeFavorite.setVisibility(View.VISIBLE);
            mEditTextAddress.requestFocus();
            mEditTextAddress.setSelection(mEditTextAddress.getText().toString().length());
            // The name hint follows mFavoriteType: sender for 2, receiver for 3, general info
            // otherwise.
            if (mFavoriteType == 2)
                mEditTextName.setHint(R.string.sender_name);
            else if (mFavoriteType == 3)
                mEditTextName.setHint(R.string.receiver_name);
            else {
                mEditTextName.setHint(R.string.info);
                mEditTextTitle.requestFocus();
            }

            // The form address starts from the address currently shown for the map centre.
            mEditTextAddress.setText(mTextAddress.getText().toString());
            // Pezeshki mode keeps only the address field.
            if (mIsPezeshki) {
                mEditTextTitle.setVisibility(View.GONE);
                mEditTextPlaque.setVisibility(View.GONE);
                mEditTextUnit.setVisibility(View.GONE);
                mEditTextName.setVisibility(View.GONE);
                mEditTextPhone.setVisibility(View.GONE);
                mImageButtonContact.setVisibility(View.GONE);
            }
        }
        mAnimationFav = AnimationUtils.loadAnimation(this, R.anim.bounce);
        mAnimationBackFav = AnimationUtils.loadAnimation(this, R.anim.bounce_back);
        // Calling this while the popup is open closes it instead of refreshing it.
        if (mLinearLayoutMain.getVisibility() == View.VISIBLE) {
            mLinearLayoutMain.startAnimation(mAnimationBackFav);
            mLinearLayoutMain.setVisibility(View.GONE);
        } else {
            mLinearLayoutMain.setVisibility(View.VISIBLE);
            mLinearLayoutMain.startAnimation(mAnimationFav);

        }
    }

    private void onMapEvent() {
        //Map events are not handled
    }

    private void onBackClick() {
        // Undoes the source step only. The source point stays, and the map returns to it for
        // re-picking.
        mMapProxy.removeMarker(1);
        mImageButtonDrawerToggle.setImageDrawable(getResources().getDrawable(R.drawable.drawer));
        mImageAddress.setImageDrawable(getResources().getDrawable(R.drawable.source));
        mImageButtonLocation.setImageDrawable(getResources().getDrawable(R.drawable.source));
        mButtonRequestCylanor.setText(R.string.confirm_src);
        mMapProxy.animateTo(mGeoPointSrc.getLatitude(), mGeoPointSrc.getLongitude(), 17);
        mIsSourceSelected = false;
    }

    private void onCancelClick() {
        // Undoes the destination step but keeps the source selected, so the toggle shows the back
        // icon again, and the request button takes a new destination even before order types
        // arrive.
        mIsDestinationSelected = false;
        mIsRequestCylanor = true;
        mButtonRequestCylanor.setVisibility(View.VISIBLE);
        mMapProxy.removeMarker(2);
        mImageButtonDrawerToggle.setImageDrawable(getResources().getDrawable(R.drawable.back));
        mTextAddress.setVisibility(View.VISIBLE);
        mImageAddress.setVisibility(View.VISIBLE);
        mImageButtonSaveFavorite.setVisibility(View.VISIBLE);
        mImageButtonLocation.setVisibility(View.VISIBLE);
        mBottomSheetBehaviorDetails.setPeekHeight(0);
        mBottomSheetBehaviorDetails.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mMapProxy.animateTo(mGeoPointDes.getLatitude(), mGeoPointDes.getLongitude(), 17);

    }

    private void showGiftActivity() {

        Intent intent = new Intent(this, GiftActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
    }

    private void postSrcSelection() {
        // Sets the flag itself because the favorite path in btnOK reaches here without
        // requestCylanor.
        mIsSourceSelected = true;
        mMapProxy.addMarker(mGeoPointSrc.getLatitude(), mGeoPointSrc.getLongitude(), R.drawable.source, 1);
        mImageButtonDrawerToggle.setImageDrawable(getResources().getDrawable(R.drawable.back));
        mImageAddress.setImageDrawable(getResources().getDrawable(R.drawable.destination));
        mImageButtonLocation.setImageDrawable(getResources().getDrawable(R.drawable.destination));
        mButtonRequestCylanor.setText(R.string.confirm_des);
        // Centres 0.0015 degrees of latitude north of the source, about 167 m since one degree is
        // about 111 km. The map centre, where the destination is picked, therefore starts off the
        // source marker instead of on top of it.
        mMapProxy.animateTo(mGeoPointSrc.getLatitude() + 0.0015, mGeoPointSrc.getLongitude(), 17);
        // The source address is resolved again and arrives as type 1 in onMapAddressReady.
        mMapProxy.getStringAddress(mGeoPointSrc, 1);


    }

    private void postDesSelection() {
        // Sets both flags itself because the favorite path in btnOK reaches here without
        // requestCylanor.
        mIsRequestCylanor = false;
        mIsDestinationSelected = true;
        mMapProxy.addMarker(mGeoPointDes.getLatitude(), mGeoPointDes.getLongitude(), R.drawable.destination, 2);
        mImageButtonDrawerToggle.setImageDrawable(getResources().getDrawable(R.drawable.cancel));
        mTextAddress.setVisibility(View.GONE);
        mImageAddress.setVisibility(View.GONE);
        mImageButtonLocation.setVisibility(View.GONE);
        mMapProxy.animateToSpan(mGeoPointSrc, mGeoPointDes);
        // The order-type answer later expands the details sheet and shows the stored addresses.
        mMainViewModel.getAllOrderTypesThatAreActive();

        // Both points, the current vehicle and type, and multi-point 0 are written before the
        // first price request, which the order-type answer sends with the type it selects.
        mRegisterOrderDetailsBody.setSourceLatitude(mGeoPointSrc.getLatitude());
        mRegisterOrderDetailsBody.setSourceLongitude(mGeoPointSrc.getLongitude());
        mRegisterOrderDetailsBody.setSourceAddress(mStrSenderAddress);
        mRegisterOrderDetailsBody.setDestinationLatitude(mGeoPointDes.getLatitude());
        mRegisterOrderDetailsBody.setDestinationLongitude(mGeoPointDes.getLongitude());
        mRegisterOrderDetailsBody.setDestinationAddress(mStrReceiverAddress);
        mRegisterOrderDetailsBody.setCarTypeId(mVehicleId);
        mRegisterOrderDetailsBody.setIsMultiPoint(0);
        mRegisterOrderDetailsBody.setType(mTypeId);
        mSpinKitPrice.setVisibility(View.VISIBLE);
        mTextPrice.setText("");
        // The request button stays hidden until order types arrive.
        mButtonRequestCylanor.setVisibility(View.GONE);
        mMapProxy.getStringAddress(mGeoPointDes, 2);

    }

    private BroadcastReceiver driverArrivedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears the previous driver's phone so the call button does nothing until
            // getOrderInfo delivers a new number.
            mStrDriverPhoneNumber = "";
            TextView textView = mConstraintLayoutBottomSheetDriverArrived.findViewById(R.id.text_view_des);
            CircleImageView imageView = mConstraintLayoutBottomSheetDriverArrived.findViewById(R.id.image_driver);
            textView.setText(intent.getStringExtra("Body"));
            // OrderId defaults to 0 when the broadcast lacks it. The same id is used for the image
            // and the order info.
            Picasso.get().load("https://api.courier.example/orders/image/" + intent.getIntExtra("OrderId", 0) + "/driver?token=" + mMainViewModel.getmStrAccessToken()).resize(90, 90).centerCrop().placeholder(R.drawable.avatar).into(imageView);
            mMainViewModel.getOrderInfo(intent.getIntExtra("OrderId", 0));
            // The dialog stays up until the driver name arrives in driverArrived's observer. The
            // layout is set after show(), which is when the dialog creates its own content.
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.progressdialog);
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            // Converts 30 dp to pixels from the system display density. For example, densityDpi
            // 480 gives 480 / 160 * 30 = 90 px, and densityDpi 160 gives 30 px.
            mBottomSheetBehaviorDriverArrived.setPeekHeight(Math.round((metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) * 30));
            mBottomSheetBehaviorDriverArrived.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    };


    private void showYesNoDialog(String message, final int caller) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_custom_yesno);
        TextView textView = dialog.findViewById(R.id.message);
        textView.setText(message);
        Button yes = dialog.findViewById(R.id.yes);
        yes.setOnClickListener(v -> {
            // Caller codes: 1 exit, 2 logout, 3 open location settings. Any other code only closes
            // the dialog.
            if (caller == 3)
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            else if (caller == 1) {
                finish();//Finish Main activity and return the result to the activity that called this
            } else if (caller == 2) {
                mMainViewModel.logout();
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.progressdialog);
            }
            dialog.dismiss();
        });
        Button no = dialog.findViewById(R.id.no);
        no.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void getDetailsInfo() {
        // Goes on only when the price spinner is hidden, that is, once a price or a restored price
        // is shown.
        if (mSpinKitPrice.getVisibility() == View.GONE) {
            OrderExtraParcelable orderExtraParcelable = new OrderExtraParcelable();
            orderExtraParcelable.setmStrSenderAddress(mStrSenderAddress);
            orderExtraParcelable.setmStrReceiverAddress(mStrReceiverAddress);
            // Id 0 means the point was picked on the map, so no favorite details are sent for that
            // side.
            if (mIdSrcFav != 0) {
                orderExtraParcelable.setmIdSenderFav(mIdSrcFav);
                orderExtraParcelable.setmStrSenderTitle(mStrSrcTitleFav);
                orderExtraParcelable.setmStrSenderName(mStrSrcNameFav);
                orderExtraParcelable.setmStrSenderPhone(mStrSrcPhoneFav);
                orderExtraParcelable.setmStrSenderPlaque(mStrSrcPlaqueFav);
                orderExtraParcelable.setmStrSenderUnit(mStrSrcUnitFav);
            }
            if (mIdDesFav != 0) {
                orderExtraParcelable.setmIdReceiverFav(mIdDesFav);
                orderExtraParcelable.setmStrReceiverTitle(mStrDesTitleFav);
                orderExtraParcelable.setmStrReceiverName(mStrDesNameFav);
                orderExtraParcelable.setmStrReceiverPhone(mStrDesPhoneFav);
                orderExtraParcelable.setmStrReceiverPlaque(mStrDesPlaqueFav);
                orderExtraParcelable.setmStrReceiverUnit(mStrDesUnitFav);

            }
            orderExtraParcelable.setmDoubleSenderLat(mGeoPointSrc.getLatitude());
            orderExtraParcelable.setmDoubleSenderLon(mGeoPointSrc.getLongitude());
            orderExtraParcelable.setmDoubleReceiverLat(mGeoPointDes.getLatitude());
            orderExtraParcelable.setmDoubleReceiverLon(mGeoPointDes.getLongitude());
            orderExtraParcelable.setmTypeId(mTypeId);
            orderExtraParcelable.setmCarTypeId(mVehicleId);
            orderExtraParcelable.setmStrCoupon(mStrCoupon);
            // Sends both the formatted price text and the numeric price from the last price
            // answer.
            orderExtraParcelable.setmStrPrice(mTextPrice.getText().toString());
            orderExtraParcelable.setmPrice(mPrice);

            startActivityForResult(SenderActivity.getStartIntent(getApplicationContext(), orderExtraParcelable), 2);
            overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
        }
    }

    private void callClick() {

        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + mStrDriverPhoneNumber));
        startActivity(dialIntent);
    }

    private Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // Below API 21 the drawable is wrapped and mutated so changes to it do not affect other
        // users of the same resource.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        // The bitmap takes the drawable's intrinsic size. createBitmap throws if either size is
        // not positive.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private void typeRecyclerSetup() {
        mListOrderTypes = new ArrayList<>();
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerType.setLayoutManager(linearLayoutManager);
        mTypesRecyclerAdapter = new TypesRecyclerAdapter(mCtx, mListOrderTypes);
        mRecyclerType.setAdapter(mTypesRecyclerAdapter);
        // Snaps one item at a time, so the snapped view gives the selected type.
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerType);
        mImageButtonTypeBefore.setImageDrawable(getResources().getDrawable(R.drawable.gray_befor));
        mImageButtonTypeAfter.setImageDrawable(getResources().getDrawable(R.drawable.after));
        mRecyclerType.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling settles. Arrow buttons and swipes both end here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = snapHelper.findSnapView(linearLayoutManager);
                    mTypePosition = linearLayoutManager.getPosition(centerView);
                    // Greys the arrow at each end of the list. With a single type, position 0
                    // matches first, so the next arrow stays active.
                    if (mTypePosition == 0) {
                        mImageButtonTypeBefore.setImageDrawable(getResources().getDrawable(R.drawable.gray_befor));
                        mImageButtonTypeAfter.setImageDrawable(getResources().getDrawable(R.drawable.after));
                    } else if (mTypePosition == mListOrderTypes.size() - 1) {
                        mImageButtonTypeBefore.setImageDrawable(getResources().getDrawable(R.drawable.befor));
                        mImageButtonTypeAfter.setImageDrawable(getResources().getDrawable(R.drawable.gray_after));
                    } else {
                        mImageButtonTypeBefore.setImageDrawable(getResources().getDrawable(R.drawable.befor));
                        mImageButtonTypeAfter.setImageDrawable(getResources().getDrawable(R.drawable.after));
                    }
                    // Each settled position updates the type and requests a new price.
                    mTypeId = mListOrderTypes.get(mTypePosition).getId();
                    mRegisterOrderDetailsBody.setType(mTypeId);
                    mMainViewModel.registerOrderDetails(mRegisterOrderDetailsBody, false);
                    mTextPrice.setText("");
                    mSpinKitPrice.setVisibility(View.VISIBLE);

                }
            }
        });


        mImageButtonTypeAfter.setOnClickListener(view -> {
            // The position is bumped before the scroll starts. The idle listener then re-reads the
            // real snapped position.
            if (mTypePosition < mListOrderTypes.size() - 1) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mCtx);
                smoothScroller.setTargetPosition(++mTypePosition);
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
        mImageButtonTypeBefore.setOnClickListener(view -> {
            if (mTypePosition > 0) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mCtx);
                smoothScroller.setTargetPosition(--mTypePosition);
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }

        });
    }
    private void vehicleRecyclerSetup() {

        mListVehicles = new ArrayList<>();
        // Vehicle ids 2 and 1 with cached images 2.png and 1.png. Position 0 holds id 2, which
        // matches the default mVehicleId.
        mListVehicles.add(new Vehicle(2, getResources().getString(R.string.motorcycle), "2.png"));
        mListVehicles.add(new Vehicle(1, getResources().getString(R.string.automobile), "1.png"));
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCtx, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerVehicles.setLayoutManager(linearLayoutManager);
        mVehiclesRecyclerAdapter = new VehiclesRecyclerAdapter(mCtx, mListVehicles);
        mRecyclerVehicles.setAdapter(mVehiclesRecyclerAdapter);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerVehicles);
        mImageButtonVehicleBefore.setImageDrawable(getResources().getDrawable(R.drawable.gray_befor));
        mImageButtonVehicleAfter.setImageDrawable(getResources().getDrawable(R.drawable.after));
        mRecyclerVehicles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Same settle handling as the type list: end arrows are greyed, and each new
                // vehicle requests a new price.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = snapHelper.findSnapView(linearLayoutManager);
                    mVehiclePosition = linearLayoutManager.getPosition(centerView);
                    if (mVehiclePosition == 0) {
                        mImageButtonVehicleBefore.setImageDrawable(getResources().getDrawable(R.drawable.gray_befor));
                        mImageButtonVehicleAfter.setImageDrawable(getResources().getDrawable(R.drawable.after));
                    } else if (mVehiclePosition == mListVehicles.size() - 1) {
                        mImageButtonVehicleBefore.setImageDrawable(getResources().getDrawable(R.drawable.befor));
                        mImageButtonVehicleAfter.setImageDrawable(getResources().getDrawable(R.drawable.gray_after));
                    } else {
                        mImageButtonVehicleBefore.setImageDrawable(getResources().getDrawable(R.drawable.befor));
                        mImageButtonVehicleAfter.setImageDrawable(getResources().getDrawable(R.drawable.after));
                    }
                    mVehicleId = mListVehicles.get(mVehiclePosition).getId();
                    mRegisterOrderDetailsBody.setCarTypeId(mVehicleId);
                    mMainViewModel.registerOrderDetails(mRegisterOrderDetailsBody, false);
                    mTextPrice.setText("");
                    mSpinKitPrice.setVisibility(View.VISIBLE);

                }
            }
        });

        mImageButtonVehicleAfter.setOnClickListener(view -> {
            // The position is bumped before the scroll, and the idle listener corrects it to the
            // snapped item.
            if (mVehiclePosition < mListVehicles.size() - 1) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mCtx);
                smoothScroller.setTargetPosition(++mVehiclePosition);
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }
        });
        mImageButtonVehicleBefore.setOnClickListener(view -> {
            if (mVehiclePosition > 0) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mCtx);
                smoothScroller.setTargetPosition(--mVehiclePosition);
                linearLayoutManager.startSmoothScroll(smoothScroller);
            }

        });
    }
    private void driverArrived() {
        Button callButton = mConstraintLayoutBottomSheetDriverArrived.findViewById(R.id.button_call);
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number means no driver phone has arrived yet, so the press is ignored.
                if (!mStrDriverPhoneNumber.equals(""))
                    callClick();
            }
        });
        Button okButton = mConstraintLayoutBottomSheetDriverArrived.findViewById(R.id.button_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetBehaviorDriverArrived.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Numbers from getOrderInfo replace the empty value set when the sheet opens.
        mMainViewModel.getmMutableStrDriverPhoneNumber().observe(this, phoneNumber -> mStrDriverPhoneNumber = phoneNumber);
        mMainViewModel.getmMutableStrDriverName().observe(this, name -> {
            ((TextView) mConstraintLayoutBottomSheetDriverArrived.findViewById(R.id.text_view_name)).setText(name);
            // The driver name is the answer that closes the loading dialog opened with the driver
            // sheet.
            mProgressDialog.dismiss();
        });
    }
    private void discretionaryEditProfile() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_yesno);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textView = dialog.findViewById(R.id.message);
        textView.setText(R.string.dialog_edit_profile);
        Button yes = dialog.findViewById(R.id.yes);
        yes.setOnClickListener(view -> {
            dialog.dismiss();
            Intent intent = new Intent(mCtx, EditProfileActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.ltr_enter, R.anim.ltr_exit);
        });
        Button no = dialog.findViewById(R.id.no);
        no.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    private void showDriverArrivedFromNotification() {
        // Same flow as the DRIVER_ARRIVED receiver, with body and order id taken from the view
        // model.
        mStrDriverPhoneNumber = "";
        TextView textView = mConstraintLayoutBottomSheetDriverArrived.findViewById(R.id.text_view_des);
        CircleImageView imageView = mConstraintLayoutBottomSheetDriverArrived.findViewById(R.id.image_driver);
        textView.setText(mMainViewModel.getNotificationBody());
        Picasso.get().load("https://api.courier.example/orders/image/" + mMainViewModel.getNotificationOrderId() + "/driver?token=" + mMainViewModel.getmStrAccessToken()).resize(90, 90).centerCrop().placeholder(R.drawable.avatar).into(imageView);
        mMainViewModel.getOrderInfo(mMainViewModel.getNotificationOrderId());
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progressdialog);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Same 30 dp peek height as the broadcast receiver. With densityDpi 320 this is 320 / 160
        // * 30 = 60 px.
        mBottomSheetBehaviorDriverArrived.setPeekHeight(Math.round((metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT) * 30));
        mBottomSheetBehaviorDriverArrived.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void setupPrescriptionDialog() {
        mDialogPrescription = new Dialog(this);
        mDialogPrescription.setCancelable(true);
        mDialogPrescription.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialogPrescription.setContentView(R.layout.dialog_prescription);
        mDialogPrescription.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView textViewTop = mDialogPrescription.findViewById(R.id.text_view_main);
        // The message is set once, when the dialog is built in onCreate.
        textViewTop.setText(mMainViewModel.getPrescriptionMessage());
        Button buttonOk = mDialogPrescription.findViewById(R.id.button_ok);
        buttonOk.setOnClickListener(v -> {
            // The progress dialog is closed by the prescription observer in onCreate.
            mProgressDialog.show();
            mProgressDialog.setContentView(R.layout.progressdialog);
            mMainViewModel.sendPrescriptions();
        });

        Button buttonProfile = mDialogPrescription.findViewById(R.id.button_profile);
        buttonProfile.setOnClickListener(v -> {
            Intent intent = new Intent(mCtx, EditProfileActivity.class);
            // Request code 4 refreshes the header name when the profile page returns.
            startActivityForResult(intent, 4);
            overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
        });
    }

    private void checkContactPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 8 is answered in onRequestPermissionsResult, which opens the contact
            // picker.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 8);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 7);
        }

    }
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Only requests the permission. The caller goes on right away without waiting for the
            // answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 9);
        }

    }
    private void openSearchActivity() {
        Intent intent = new Intent(mCtx, SearchActivity.class);
        // Tells the search page which point is being picked. The chosen lat/lon returns through
        // request code 3.
        intent.putExtra("srcSelected", mIsSourceSelected);
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.utd_enter, R.anim.utd_exit);
    }
}
