/*
 * Android view model that saves a favourite place through the remote service and publishes the
 * saved id and title as live data. The constructor gets the service and preferences from the
 * application's API component, then reads the stored token once. Each save call uses that token. A
 * success arrives on the main thread and is written into the live data; an error is handed to
 * Utility.parseErrorResponse. getmMutableLiveDataFavorite must be called before a save completes,
 * because the success handler writes the field without creating it.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.SaveFavoritePlaceBody;
import ir.cylanor.map.remote.responses.SaveFavoritePlaceResponse;
import ir.cylanor.map.util.Utility;

import javax.inject.Inject;

public class SourceViewModel extends AndroidViewModel {

    /**
     * Holder for the id and title of a saved place. As a non-static inner class, each instance
     * keeps a reference to its view model.
     */
    public class Favorite {
        public String title;
        public int id;
    }

    private Application mApplication;
    private String mStrAccessToken;

    private MutableLiveData<Favorite> mMutableLiveDataFavorite;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Inject CylanorService mCylanorService;
    @Inject SharedPreferences mSharedPreferences;

    public SourceViewModel(Application application) {
        super(application);
        mApplication = application;
        ((CylanorApplication) mApplication).getmApiComponent().inject(this);

        // Read only once, so a token stored later is not seen by this instance. It is empty when
        // no token has been stored.
        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    /**
     * Creates the live data on first use and returns that same instance on every later call.
     */
    public MutableLiveData<Favorite> getmMutableLiveDataFavorite() {
        if(mMutableLiveDataFavorite == null) {
            mMutableLiveDataFavorite = new MutableLiveData<>();
        }
        return mMutableLiveDataFavorite;
    }

    public void saveFavorite(SaveFavoritePlaceBody mSaveFavoritePlaceBody) {
        // Adding the subscription to the composite lets reset dispose a save that is still
        // running.
        mCompositeDisposable.add(
                mCylanorService.rxJavaSaveFavoritePlace(mSaveFavoritePlaceBody, mStrAccessToken)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<SaveFavoritePlaceResponse>() {
                            @Override
                            public void accept(SaveFavoritePlaceResponse mSaveFavoritePlaceResponse) throws Exception {
                                Favorite mFavorite = new Favorite();
                                mFavorite.id = mSaveFavoritePlaceResponse.getId();
                                mFavorite.title = mSaveFavoritePlaceResponse.getTitle();
                                // This is a main-thread call, which observeOn guarantees;
                                // observers see a new Favorite object for each save.
                                mMutableLiveDataFavorite.setValue(mFavorite);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Failures produce no live data value; the error is only handed to
                                // the utility for parsing.
                                Utility.parseErrorResponse(mApplication, throwable);
                            }
                        })
        );
    }

    /**
     * Returns an empty string when no name has been stored.
     */
    public String getUserFullName() {
        return mSharedPreferences.getString("fullName", "");
    }

    public String getUserMobileNumber() {
        return mSharedPreferences.getString("mobileNumber", "");
    }

    /**
     * Disposes pending saves and starts a new container, so saves work again on a recreated
     * screen.
     */
    public void reset() {
        // A disposed composite disposes anything added to it at once, so it is replaced rather
        // than reused.
        if(mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
            mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
    }
}
