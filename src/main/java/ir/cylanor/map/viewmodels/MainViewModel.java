/*
 * Holds the state of the main map screen. At construction it reads the stored access token and
 * user id, sends them with every server call, and hands results to the UI through LiveData
 * holders. Each MutableLiveData holder is created lazily by its getter, and the network callbacks
 * write into the field directly, so the screen must call a getter before it starts the matching
 * request. Retrofit callbacks and the Rx chain both deliver on the main thread, so they can use
 * setValue. Shared preferences also hold the last map position, a one-shot notification flag and
 * profile text, and the downloaded vehicle images are written to private app storage.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyFavoritePlaces;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.RegisterAnOrderBody;
import ir.cylanor.map.remote.bodies.RegisterOrderDetailsBody;
import ir.cylanor.map.remote.bodies.SaveFavoritePlaceBody;
import ir.cylanor.map.remote.responses.ErrorResponses;
import ir.cylanor.map.remote.responses.GetAllOrderTypesThatAreActiveResponse;
import ir.cylanor.map.remote.responses.GetMyAccMandeReponse;
import ir.cylanor.map.remote.responses.GetSpecificOrderResponse;
import ir.cylanor.map.remote.responses.OrderTypes;
import ir.cylanor.map.remote.responses.RegisterAnOrderResponse;
import ir.cylanor.map.remote.responses.RegisterOrderDetailsResponse;
import ir.cylanor.map.remote.responses.SaveFavoritePlaceResponse;
import ir.cylanor.map.repository.Repository;
import ir.cylanor.map.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.osmdroid.util.GeoPoint;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainViewModel extends AndroidViewModel {
    /**
     * The injected fields are package-private so the members injector can assign them directly;
     * the constructor fills them through the application component before anything reads them.
     */
    @Inject
    SharedPreferences sharedPreferences;
    @Inject
    Repository repository;
    @Inject
    CylanorService cylanorService;
    /**
     * Filled only by getOrderInfo, and only when the order response carries driver info.
     */
    private MutableLiveData<String> mMutableStrDriverPhoneNumber;
    private MutableLiveData<String> mMutableStrDriverName;
    private LiveData<List<MyFavoritePlaces>> mLiveDataListMyFavoritesPlaces;
    private LiveData<Integer> mLiveDataUnreadMailCount;
    /**
     * Gets true or false for each save attempt: true on an HTTP success, false on an error status
     * or a network failure.
     */
    private MutableLiveData<Boolean> mMutableLiveDataIsFavoriteSaveSuccessful;
    private MutableLiveData<Integer> mMutableLiveDataMyMande;
    /**
     * Collects the Rx subscriptions from registerOrderDetails so resetDisposal can cancel them
     * together.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private Application mApplication;
    /**
     * Read once in the constructor and never reread, so logging out does not clear them in this
     * instance.
     */
    private String mStrAccessToken, mStrId;
    private MutableLiveData<Boolean> mMutableIsLogoutOk;
    private MutableLiveData<List<OrderTypes>>
            mMutableLiveDataListOrderTypesActive;
    /**
     * Price and short description come from a successful registerOrderDetails; the coupon flag is
     * posted only for coupon requests.
     */
    private MutableLiveData<Integer> mMutablePrice;
    private MutableLiveData<Boolean> mMutableIsCoupon;
    /**
     * Gets the server message, the text "410" or an empty string from sendPrescriptions.
     */
    private MutableLiveData<String> mMutablePrescriptionOk;
    private MutableLiveData<String> mMutableStrShortDes;
    private Target mTargetImage1, mTargetImage2; // Picasso holds its targets weakly

    @Inject
    public MainViewModel(Application application) {
        super(application);
        mApplication = application;
        ((CylanorApplication) mApplication).getmApiComponent().inject(this);
        // Both values default to an empty string when nothing is stored.
        mStrAccessToken = sharedPreferences.getString("Token", "");
        mStrId = sharedPreferences.getString("id", "");
    }

    /**
     * Must be called before getOrderInfo, whose callback writes to this field without a null
     * check.
     */
    public LiveData<String> getmMutableStrDriverPhoneNumber() {
        if (mMutableStrDriverPhoneNumber == null) {
            mMutableStrDriverPhoneNumber = new MutableLiveData<>();
        }
        return mMutableStrDriverPhoneNumber;
    }

    public LiveData<String> getmMutableStrDriverName() {
        if (mMutableStrDriverName == null) {
            mMutableStrDriverName = new MutableLiveData<>();
        }
        return mMutableStrDriverName;
    }

    public LiveData<List<MyFavoritePlaces>> getmLiveDataListMyFavoritesPlaces() {
        if (mLiveDataListMyFavoritesPlaces == null) {
            mLiveDataListMyFavoritesPlaces =
                    new MutableLiveData<List<MyFavoritePlaces>>();
        }
        // Each call replaces the field with whatever the repository returns for the stored token,
        // so the null-check branch above only matters until this line runs.
        mLiveDataListMyFavoritesPlaces =
                repository.getMyFavoritePlaces(mStrAccessToken);
        return mLiveDataListMyFavoritesPlaces;
    }

    public LiveData<Integer> getmLiveDataUnreadMailCount() {
        if (mLiveDataUnreadMailCount == null) {
            mLiveDataUnreadMailCount = new MutableLiveData<Integer>();
        }
        // Unlike the favorites getter, this call passes no token to the repository.
        mLiveDataUnreadMailCount = repository.getUnreadMailCount();
        return mLiveDataUnreadMailCount;
    }

    public MutableLiveData<Boolean> getmMutableLiveDataIsFavoriteSaveSuccessful() {
        if (mMutableLiveDataIsFavoriteSaveSuccessful == null) {
            mMutableLiveDataIsFavoriteSaveSuccessful = new MutableLiveData<Boolean>();
        }
        return mMutableLiveDataIsFavoriteSaveSuccessful;
    }

    /**
     * Must be called before getMyAccMande, whose callback sets this field directly.
     */
    public LiveData<Integer> getmMutableLiveDataMyMande() {
        if (mMutableLiveDataMyMande == null) {
            mMutableLiveDataMyMande = new MutableLiveData<Integer>();
        }
        return mMutableLiveDataMyMande;
    }

    public MutableLiveData<String> getmMutablePrescriptionOk() {
        if (mMutablePrescriptionOk == null) {
            mMutablePrescriptionOk = new MutableLiveData<String>();
        }
        return mMutablePrescriptionOk;
    }

    public MutableLiveData<Boolean> getmMutableIsLogoutOk() {
        if (mMutableIsLogoutOk == null) {
            mMutableIsLogoutOk = new MutableLiveData<Boolean>();
        }
        return mMutableIsLogoutOk;
    }

    public MutableLiveData<List<OrderTypes>>
    getmMutableLiveDataListOrderTypesActive() {
        if (mMutableLiveDataListOrderTypesActive == null) {
            mMutableLiveDataListOrderTypesActive =
                    new MutableLiveData<List<OrderTypes>>();
        }
        return mMutableLiveDataListOrderTypesActive;
    }

    public MutableLiveData<Integer> getmMutablePrice() {
        if (mMutablePrice == null) {
            mMutablePrice = new MutableLiveData<>();
        }
        return mMutablePrice;
    }
    public MutableLiveData<String> getmMutableStrShortDes() {
        if (mMutableStrShortDes == null) {
            mMutableStrShortDes = new MutableLiveData<>();
        }
        return mMutableStrShortDes;
    }

    /**
     * Posted only when registerOrderDetails is called with isCoupon true: true on success, false
     * on error.
     */
    public MutableLiveData<Boolean> getmMutableIsCoupon() {
        if (mMutableIsCoupon == null) {
            mMutableIsCoupon = new MutableLiveData<>();
        }
        return mMutableIsCoupon;
    }

    /**
     * Fetches one order by id and, on success, publishes the assigned driver's mobile and full
     * name; on an error status it shows the server's error message as a toast.
     */
    public void getOrderInfo(int orderId) {
        cylanorService.getSpecificOrder(orderId, mStrAccessToken).enqueue(new Callback<GetSpecificOrderResponse>() {
            @Override
            public void onResponse(Call<GetSpecificOrderResponse> call, Response<GetSpecificOrderResponse> response) {
                if (response.isSuccessful()) {
                    // When the order has no driver info, both driver holders keep their previous
                    // values.
                    if (response.body().getDriverInfo() != null) {
                        mMutableStrDriverPhoneNumber.setValue(response.body().getDriverInfo().getMobile());
                        mMutableStrDriverName.setValue(response.body().getDriverInfo().getFullName());
                    }
                } else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses mError;
                    try {
                        // The error body can be read only once; Gson returns null for empty input,
                        // hence the null check. An unreadable body or malformed JSON is only
                        // logged, and no toast appears.
                        mError = gson.fromJson(response.errorBody().string(), ErrorResponses.class);
                        if (mError != null)
                            Toast.makeText(mApplication, mError.getError(), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        // handle failure to read error
                        Utility.printDebugLog("This is Gson IOException");
                    } catch (JsonSyntaxException e) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            // A network failure updates nothing and shows nothing.
            @Override
            public void onFailure(Call<GetSpecificOrderResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reads the account's mande value and publishes it on success; error statuses show the server
     * message the same way as in getOrderInfo.
     */
    public void getMyAccMande() {
        cylanorService.getMyAccMande(mStrAccessToken).enqueue(new Callback<GetMyAccMandeReponse>() {
            @Override
            public void onResponse(Call<GetMyAccMandeReponse> call,
                                   Response<GetMyAccMandeReponse> response) {
                if (response.isSuccessful()) {
                    mMutableLiveDataMyMande.setValue(response.body().getMande());
                } else {
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses mError;
                    try {
                        mError = gson.fromJson(response.errorBody().string(),
                                ErrorResponses.class);
                        if (mError != null)
                            Toast.makeText(mApplication, mError.getError(),
                                    Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        // handle failure to read error
                        Utility.printDebugLog("This is Gson IOException");
                    } catch (JsonSyntaxException e) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<GetMyAccMandeReponse> call, Throwable t) {

            }
        });
    }

    /**
     * The avatar URL carries the stored user id and token; Picasso shows the avatar drawable until
     * the image arrives, then crops it to 80 by 80 pixels.
     */
    public void getProfileImage(ImageView imageView) {
        Picasso.get().load("https://api.mapservice.example/" +
                "users/image/" + mStrId + "/avatar?token=" + mStrAccessToken)
                .resize(80, 80)
                .centerCrop()
                .placeholder(R.drawable.avatar)
                .into(imageView);
    }

    /**
     * Reports the outcome through the save-success holder, so
     * getmMutableLiveDataIsFavoriteSaveSuccessful must be called first.
     */
    public void saveFavoritePlace(SaveFavoritePlaceBody saveFavoritePlaceBody) {
        cylanorService.saveFavoritePlace(saveFavoritePlaceBody,
                mStrAccessToken).enqueue(new Callback<SaveFavoritePlaceResponse>() {

            @Override
            public void onResponse(Call<SaveFavoritePlaceResponse> call, Response<SaveFavoritePlaceResponse> response) {
                if (response.isSuccessful()) {
                    mMutableLiveDataIsFavoriteSaveSuccessful.setValue(true);
                    // Refreshes the favorites field from the repository; the returned LiveData is
                    // not used here.
                    getmLiveDataListMyFavoritesPlaces();
                } else {
                    mMutableLiveDataIsFavoriteSaveSuccessful.setValue(false);
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses mError;
                    try {
                        mError = gson.fromJson(response.errorBody().string(),
                                ErrorResponses.class);
                        if (mError != null)
                            Toast.makeText(mApplication, mError.getError(),
                                    Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        // handle failure to read error
                        Utility.printDebugLog("This is Gson IOException");
                    } catch (JsonSyntaxException e) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<SaveFavoritePlaceResponse> call, Throwable t) {
                mMutableLiveDataIsFavoriteSaveSuccessful.setValue(false);
            }
        });
    }

    /**
     * Ends the session on the server and, only when it succeeds, removes the stored profile keys.
     */
    public void logout() {
        cylanorService.logout(mStrAccessToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Only the five keys below are removed; the last location, the notification
                    // values and the contact number stay stored.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("Token");
                    editor.remove("fullName");
                    editor.remove("username");
                    editor.remove("id");
                    editor.remove("registerDate");
                    // commit writes synchronously, so the keys are gone before observers see true.
                    editor.commit();
                    mMutableIsLogoutOk.setValue(true);
                } else {
                    // Both an error status and a network failure post false and leave the stored
                    // keys untouched.
                    mMutableIsLogoutOk.setValue(false);
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses mError;
                    try {
                        mError = gson.fromJson(response.errorBody().string(),
                                ErrorResponses.class);
                        if (mError != null)
                            Toast.makeText(mApplication, mError.getError(),
                                    Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        // handle failure to read error
                        Utility.printDebugLog("This is Gson IOException");
                    } catch (JsonSyntaxException e) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mMutableIsLogoutOk.setValue(false);
            }
        });
    }

    /**
     * Falls back to the navigation header text resource when no full name is stored.
     */
    public String getName() {
        return sharedPreferences.getString("fullName",
                mApplication.getResources().getString(R.string.nav_header_text));
    }

    public String getMobileNumber() {
        return sharedPreferences.getString("username",
                mApplication.getResources().getString(R.string.nav_header_mobile));
    }

    /**
     * Coordinates are stored as strings; when none have been saved yet, the default strings below
     * are parsed instead.
     */
    public GeoPoint getLastLocation() {
        double mDouLatitude = Double.valueOf(sharedPreferences.getString("Lat",
                "36.297395"));
        double mDouLongitude = Double.valueOf(sharedPreferences.getString("Lon",
                "59.602997"));
        return new GeoPoint(mDouLatitude, mDouLongitude);
    }

    /**
     * Uses String.valueOf so that getLastLocation can parse the values back with Double.valueOf.
     */
    public void saveLastLocation(GeoPoint geoPoint) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Lat", String.valueOf(geoPoint.getLatitude()));
        editor.putString("Lon", String.valueOf(geoPoint.getLongitude()));
        editor.commit();
    }

    public String getmStrAccessToken() {
        return mStrAccessToken;
    }

    /**
     * Works as a one-shot flag: the first call after the flag is set returns true and clears it,
     * so later calls return false until it is set again.
     */
    public boolean fromNotification() {
        if (sharedPreferences.getBoolean("FromNotification",
                false)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("FromNotification", false);
            editor.commit();
            return true;
        }
        return false;
    }

    public String getNotificationBody() {
        return sharedPreferences.getString("Body", "");
    }

    /**
     * Returns 0 when no order id is stored.
     */
    public int getNotificationOrderId() {
        return sharedPreferences.getInt("orderId", 0);
    }

    public String getCylanorTel() {
        return sharedPreferences.getString("cylanorTel", "");
    }

    /**
     * Publishes the list of active order types on success; the list holder must be requested
     * through its getter beforehand.
     */
    public void getAllOrderTypesThatAreActive() {
        cylanorService.getAllOrderTypesThatAreActive(mStrAccessToken).
                enqueue(new Callback<GetAllOrderTypesThatAreActiveResponse>() {

                    @Override
                    public void onResponse(Call<GetAllOrderTypesThatAreActiveResponse> call,
                                           Response<GetAllOrderTypesThatAreActiveResponse> response) {
                        if (response.isSuccessful()) {
                            mMutableLiveDataListOrderTypesActive.setValue(response.body().getData());
                        } else {
                            Gson gson = new GsonBuilder().create();
                            ErrorResponses mError;
                            try {
                                mError = gson.fromJson(response.errorBody().string(),
                                        ErrorResponses.class);
                                if (mError != null)
                                    Toast.makeText(mApplication, mError.getError(),
                                            Toast.LENGTH_LONG).show();
                            } catch (IOException e) {
                                // handle failure to read error
                                Utility.printDebugLog("This is Gson IOException");
                            } catch (JsonSyntaxException e) {
                                Utility.printDebugLog("This is Gson JsonSyntaxException");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAllOrderTypesThatAreActiveResponse> call,
                                          Throwable t) {

                    }
                });
    }

    /**
     * Sends order details and publishes the final price and short description; isCoupon marks a
     * request whose outcome should also be reported through the coupon holder.
     */
    public void registerOrderDetails(RegisterOrderDetailsBody registerOrderDetailsBody,
                                     boolean isCoupon) {
        mCompositeDisposable.add(cylanorService.rxJavaRegisterOrderDetails(registerOrderDetailsBody,
                        mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RegisterOrderDetailsResponse>() {
                               @Override
                               public void accept(RegisterOrderDetailsResponse registerOrderDetailsResponse) throws Exception {
                                   mMutablePrice.setValue(registerOrderDetailsResponse.getAllPriceFinal());
                                   mMutableStrShortDes.setValue(registerOrderDetailsResponse.getShortDes());
                                   // For a call without a coupon, the coupon holder is left
                                   // unchanged on both success and error.
                                   if (isCoupon) {
                                       mMutableIsCoupon.setValue(true);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (isCoupon) {
                                    mMutableIsCoupon.setValue(false);
                                }
                                // Error display is handed to Utility.parseErrorResponse instead of
                                // the inline Gson parsing used by the Retrofit callbacks.
                                Utility.parseErrorResponse(mApplication, throwable);
                            }
                        }));
    }

    public String getPrescriptionMessage() {
        return sharedPreferences.getString("nosakh", "");
    }

    /**
     * Registers an order with a fixed type and version and reports the result as a string in the
     * prescription holder.
     */
    public void sendPrescriptions() {
        RegisterAnOrderBody body = new RegisterAnOrderBody();
        body.setType(-1);
        body.version = 9.0;
        cylanorService.registerAnOrder(body,
                mStrAccessToken).enqueue(new Callback<RegisterAnOrderResponse>() {

            @Override
            public void onResponse(Call<RegisterAnOrderResponse> call,
                                   Response<RegisterAnOrderResponse> response) {
                if (response.isSuccessful()) {
                    mMutablePrescriptionOk.setValue(response.body().getUserMsg());
                } else {
                    // Status 410 is reported as the literal text "410" so observers can tell it
                    // apart from other failures, which post an empty string.
                    if (response.code() == 410) {
                        mMutablePrescriptionOk.setValue("410");
                    } else {
                        mMutablePrescriptionOk.setValue("");
                    }
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses mError;
                    try {
                        mError = gson.fromJson(response.errorBody().string(),
                                ErrorResponses.class);
                        if (mError != null)
                            Toast.makeText(mApplication, mError.getError(),
                                    Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        // handle failure to read error
                        Utility.printDebugLog("This is Gson IOException");
                    } catch (JsonSyntaxException e) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterAnOrderResponse> call, Throwable t) {
                // A network failure is reported the same way as a non-410 error status.
                mMutablePrescriptionOk.setValue("");
            }
        });
    }

    /**
     * Downloads two vehicle images and saves them as 1.png and 2.png in the private Vehicles
     * directory.
     */
    public void getImages() {
        Utility.printDebugLog("Download vehicle images");
        Picasso.get()
                .load("http://api.mapservice.example/" + "images/carType/1.png")
                .into(mTargetImage1 = picassoImageTarget(mApplication, "Vehicles", "1.png"));
        Picasso.get()
                .load("http://api.mapservice.example/" + "images/carType/2.png")
                .into(mTargetImage2 = picassoImageTarget(mApplication, "Vehicles", "2.png"));
    }

    /**
     * Builds a target that writes the loaded bitmap to the named file inside the named private
     * directory.
     */
    private Target picassoImageTarget(Context context,
                                      final String imageDir, final String imageName) {
        ContextWrapper cw = new ContextWrapper(context);
        // getDir creates the directory when it does not exist yet.
        final File directory = cw.getDir(imageDir, Context.MODE_PRIVATE);
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // The bitmap arrives on the main thread, so the file write runs on a new
                // background thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Any existing file with the same name is overwritten.
                        final File myImageFile = new File(directory, imageName); // Create image file
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(myImageFile);
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }

            // A failed download writes nothing, and any earlier copy of the file stays as it was.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
    }

    /**
     * Cancels every pending registerOrderDetails subscription, then replaces the container,
     * because a disposed CompositeDisposable disposes any new subscription added to it
     * immediately.
     */
    public void resetDisposal() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = new CompositeDisposable();
    }
}
