/*
 * Saves a place as a favorite on the server and publishes the saved id and title through LiveData.
 * The constructor pulls in the service and preferences through the application's component. It
 * then reads the stored token once, and every later save reuses that token. saveFavorite runs the
 * request on an io thread and delivers the reply on the main thread. It keeps the subscription in
 * a shared container, which reset disposes and replaces.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.SaveFavoritePlaceBody;
import ir.cylanor.map.util.Utility;

import javax.inject.Inject;

public class DestinationViewModel extends AndroidViewModel {

    @Inject
    CylanorService mCylanorService;
    @Inject
    SharedPreferences mSharedPreferences;

    private Application mApplication;
    private String mStrAccessToken;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private MutableLiveData<Favorite> mMutableFavorite;

    /**
     * Holds the id and title the server returned. Because it is an inner class, each instance
     * keeps a reference to its enclosing view model.
     */
    public class Favorite {
        public int id;
        public String title;
    }

    public DestinationViewModel(Application application) {
        super(application);
        mApplication = application;
        ((CylanorApplication) application.getApplicationContext()).getmApiComponent().inject(this);
        // The token is read only here, so a token stored after construction is not seen. A missing
        // token becomes the empty string.
        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    public MutableLiveData<Favorite> getmMutableFavorite() {
        if (mMutableFavorite == null) {
            mMutableFavorite = new MutableLiveData<>();
        }
        return mMutableFavorite;
    }

    public void saveFavorite(SaveFavoritePlaceBody saveFavoritePlaceBody) {
        mCompositeDisposable.add(mCylanorService.rxJavaSaveFavoritePlace(saveFavoritePlaceBody, mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveFavoritePlaceResponse -> {
                    Favorite favorite = new Favorite();
                    favorite.id = saveFavoritePlaceResponse.getId();
                    favorite.title = saveFavoritePlaceResponse.getTitle();
                    mMutableFavorite.setValue(favorite);
                }, throwable -> Utility.parseErrorResponse(mApplication, throwable)));
    }

    /**
     * Disposing cancels a pending save, so its callback no longer fires. A new container takes the
     * saves of a recreated screen.
     */
    public void reset() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = new CompositeDisposable();
    }
}
