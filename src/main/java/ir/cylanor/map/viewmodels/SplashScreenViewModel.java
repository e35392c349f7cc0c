/*
 * Splash-screen view model that checks connectivity, sends the app configuration request and
 * reports the outcome through a callback. The constructor injects the service and preferences and
 * reads the stored token. appConfig posts firebase token, last cached name id and version code.
 * When the server's name id is newer, it caches the returned name values in preferences and
 * downloads two vehicle images through Picasso to private storage. The server's response code then
 * picks one of six callback methods. isConnectedToInternet starts a background reachability check
 * whose result is only seen by the next call.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.interfaces.SplashScreenResultCallback;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.AppConfigBody;
import ir.cylanor.map.remote.responses.AppConfigResponse;
import ir.cylanor.map.remote.responses.ErrorResponses;
import ir.cylanor.map.remote.responses.NameValue;
import ir.cylanor.map.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenViewModel extends AndroidViewModel {

    @Inject CylanorService mCylanorService;
    @Inject SharedPreferences mSharedPreferences;
    private static final String TAG = SplashScreenViewModel.class.getSimpleName();
    private Application mApplication;
    private SplashScreenResultCallback mSplashScreenResultCallback;
    /**
     * The fields mClose through mVerify hold the last server reply and are passed unchanged to the
     * chosen callback.
     */
    private int mClose;
    private int mLogin;
    private int mProfile;
    private int mResponse;
    private int mVerify;
    private String mStrAccessToken;
    private String mStrMessage;
    /**
     * Volatile because the background check thread writes this value and the calling thread reads
     * it.
     */
    private volatile boolean IsConnectedToInternet;
    private Target mTargetImage1, mTargetImage2; // Picasso holds its targets weakly

    /**
     * Field injection through the component happens inside the constructor, so the preferences are
     * ready before the token is read.
     */
    @Inject
    public SplashScreenViewModel(Application application,
                                 SplashScreenResultCallback splashScreenResultCallback) {
        super(application);
        mSplashScreenResultCallback = splashScreenResultCallback;
        mApplication = application;
        ((CylanorApplication) mApplication).getmApiComponent().inject(this);

        mStrAccessToken = mSharedPreferences.getString("Token", "");

        // Starting at true makes the first call report connected whenever a network interface is
        // up.
        IsConnectedToInternet = true;
    }

    /**
     * The reachability check runs in the background, so the returned value reflects
     * the result of the previous check.
     */
    public boolean isConnectedToInternet() {
        // With no active interface the method returns false right away and starts no background
        // check.
        if (!isNetworkInterfaceAvailable()) {
            Toast.makeText(mApplication, R.string.toast_network,
                    Toast.LENGTH_LONG).show();
            return false;
        }
        // Handler() binds to the calling thread's looper, so this must be called on a looper
        // thread such as the main thread. The toast is then posted back there.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits at most 1000 ms for the connection to open.
                IsConnectedToInternet = isAbleToConnect(mApplication.getResources().getString(R.string.CHECK_INTERNET_URL), 1000);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!IsConnectedToInternet) {
                            Toast.makeText(mApplication, R.string.toast_internet, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
        // Example: the first call returns true; if its check fails, the second call returns false
        // before its own check finishes.
        return IsConnectedToInternet;
    }

    private boolean isNetworkInterfaceAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Any exception counts as unreachable. That includes a timeout, a malformed URL, or a
     * ClassCastException for a non-HTTP URL.
     */
    private boolean isAbleToConnect(String urlString, int timeOutMilliseconds) {
        try {
            URL url = new URL(urlString);
            final URLConnection urlConnection = url.openConnection();
            urlConnection.setConnectTimeout(timeOutMilliseconds);
            urlConnection.connect();
            ((HttpURLConnection) urlConnection).disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean haveAccessToken() {
        // True when a non-empty token was stored before this view model was built.
        return !mStrAccessToken.equals("");
    }

    public void appConfig(String firebaseToken) {
        final AppConfigBody mAppConfigBody = new AppConfigBody();
        mAppConfigBody.setFirebase(firebaseToken);
        // "0" means no name values have been cached yet, so any positive server id triggers a
        // refresh.
        final String lastNameId = mSharedPreferences.getString("lastNameId", "0");
        mAppConfigBody.setLastNameId(lastNameId);
        mAppConfigBody.setAppType(1);
        mAppConfigBody.setVip(0);

        // If the package lookup fails, the exception is swallowed and the request goes out without
        // a version code.
        try {
            final PackageInfo pInfo = mApplication.getPackageManager().
                    getPackageInfo(mApplication.getPackageName(), 0);

            mAppConfigBody.setTrueVersion(pInfo.versionCode);

            Utility.printDebugLog("version Code is: " + pInfo.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
        }

        // Retrofit runs the call asynchronously and delivers callbacks on the main thread on
        // Android, which the toasts rely on.
        mCylanorService.appConfig(mAppConfigBody, mStrAccessToken).enqueue(new Callback<AppConfigResponse>() {
            @Override
            public void onResponse(Call<AppConfigResponse> call, Response<AppConfigResponse> response) {
                if (response.isSuccessful()) {
                    // Example: stored "5" and server id 7 refresh the cache and store "7", while a
                    // server id of 5 skips the refresh. The stored value is only ever written from
                    // an int.
                    if (response.body().getLastNameId() > Integer.valueOf(lastNameId)) {
                        final SharedPreferences.Editor editor = mSharedPreferences.edit();
                        for (final NameValue nv : response.body().getNameValues()) {
                            // The carTypeImage entry starts the image download instead of being
                            // saved as a preference.
                            if (nv.getName().equals("carTypeImage")) {
                                Utility.printDebugLog("Download vehicle images");
                                RequestCreator creatorImage1 = Picasso.get().load("http://api.maps.example/images/carType/1.png");
                                creatorImage1.into(mTargetImage1 = picassoImageTarget(mApplication, "Vehicles", "1.png",
                                                String.valueOf(response.body().getLastNameId())));
                                RequestCreator creatorImage2 = Picasso.get().load("http://api.maps.example/images/carType/2.png");
                                creatorImage2.into(mTargetImage2 = picassoImageTarget(mApplication, "Vehicles", "2.png",
                                                String.valueOf(response.body().getLastNameId())));
                            } else {
                                editor.putString(nv.getName(), nv.getValue());
                            }
                        }
                        // The new id is written after the loop, and commit saves synchronously, so
                        // a later appConfig compares against it.
                        editor.putString("lastNameId", String.valueOf(response.body().getLastNameId()));
                        editor.commit();
                    }

                    mClose = response.body().getClose();
                    mLogin = response.body().getIsLogin();
                    mStrMessage = response.body().getMessage();
                    mResponse = response.body().getResponse();
                    mProfile = response.body().getProfile();
                    mVerify = response.body().getIsVerify();

                    // Codes other than 0 and 2 through 6, including 1, call no callback.
                    switch (mResponse) {
                        case 0:
                            mSplashScreenResultCallback.onResponse0(mClose, mLogin, mStrMessage, mProfile, mVerify);
                            break;
                        case 2:
                            mSplashScreenResultCallback.onResponse2(mClose, mLogin, mStrMessage, mProfile, mVerify);
                            break;
                        case 3:
                            mSplashScreenResultCallback.onResponse3(mClose, mLogin, mStrMessage, mProfile, mVerify);
                            break;
                        case 4:
                            mSplashScreenResultCallback.onResponse4(mClose, mLogin, mStrMessage, mProfile, mVerify);
                            break;
                        case 5:
                            mSplashScreenResultCallback.onResponse5(mClose, mLogin, mStrMessage, mProfile, mVerify);
                            break;
                        case 6:
                            mSplashScreenResultCallback.onResponse6(mClose, mLogin, mStrMessage, mProfile, mVerify);
                            break;
                    }
                } else {
                    // A non-2xx reply is parsed as an error body, and its message is shown. Read
                    // or parse failures are only logged.
                    ErrorResponses errorResponses;
                    Gson gson = new GsonBuilder().create();
                    try {
                        errorResponses = gson.fromJson(response.errorBody().string()
                                , ErrorResponses.class);

                        if (errorResponses != null)
                            Toast.makeText(mApplication, errorResponses.getError(), Toast.LENGTH_LONG).show();
                    } catch (IOException e) {
                        Utility.printDebugLog(TAG + ": " + "This is Gson IOException");
                    } catch (JsonSyntaxException e) {
                        Utility.printDebugLog(TAG + ": " + "This is Gson JsonSyntaxException");
                    }
                }
            }

            // A network failure calls no callback; it shows the toast of an unreachable server.
            @Override
            public void onFailure(Call<AppConfigResponse> call, Throwable t) {
                Toast.makeText(mApplication, R.string.toast_internet, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns the "splashScreen" name value cached by appConfig, or an empty string if none was
     * ever received.
     */
    public String getSplashScreenText() {
        return mSharedPreferences.getString("splashScreen", "");
    }

    /**
     * getDir creates the app-private directory if needed. The returned target writes the loaded
     * bitmap into it under the given file name.
     */
    private Target picassoImageTarget(Context context, final String imageDir, final String imageName, final String lastNameId) {
        ContextWrapper cw = new ContextWrapper(context);
        final File directory = cw.getDir(imageDir, Context.MODE_PRIVATE);
        return new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                // Picasso calls this on the main thread, so compression and file writing move to a
                // new thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        File myImageFile = new File(directory, imageName);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(myImageFile);
                            // PNG is lossless, so the quality value has no effect. An existing
                            // file of the same name is overwritten.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            Utility.printDebugLog("Save vehicle images");
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }).start();
            }

            // A failed download writes nothing, so any previously saved image stays.
            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
    }
}
