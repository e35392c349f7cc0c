/*
 * Supplies the favorite-places screen with the user's saved places through the injected
 * Repository. Every call uses the access token that the constructor reads once from
 * SharedPreferences under the key "Token". The constructor must inject its fields before it reads
 * that token, because mSharedPreferences is null until injection runs. The getter, delete and
 * update each ask the repository for a new LiveData and store it in the same field, so a screen
 * gets the newest list by calling the getter again.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.database.models.MyFavoritePlaces;
import ir.cylanor.map.remote.bodies.UpdateSpecificFavoritePlaceBody;
import ir.cylanor.map.repository.Repository;

import java.util.List;

import javax.inject.Inject;

public class MyFavoritesViewModel extends AndroidViewModel {

    private Application mApplication;
    @Inject
    Repository mRepository;
    @Inject
    SharedPreferences mSharedPreferences;
    private LiveData<List<MyFavoritePlaces>> mLiveDataListMyFavoritePlaces;
    private String mStrAccessToken;


    public MyFavoritesViewModel(Application application) {
        super(application);
        mApplication = application;
        ((CylanorApplication) mApplication).getmApiComponent().inject(MyFavoritesViewModel.this);
        // If no token has been stored, the empty string is used, and it is still passed to every
        // repository call.
        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    public LiveData<List<MyFavoritePlaces>> getmLiveDataListMyFavoritePlaces() {
        if (mLiveDataListMyFavoritePlaces == null)
            mLiveDataListMyFavoritePlaces = new MutableLiveData<>();
        // Whatever the field held is replaced here, so the caller always receives the LiveData the
        // repository just returned.
        mLiveDataListMyFavoritePlaces = mRepository.getMyFavoritePlaces(mStrAccessToken);
        return mLiveDataListMyFavoritePlaces;
    }

    public void deleteFavoritePlace(int placeId) {
        mRepository.deleteFavoritePlace(placeId, mStrAccessToken);
        // The field now points to a newly fetched list, but a screen already observing the old
        // LiveData keeps that object until it calls the getter again.
        mLiveDataListMyFavoritePlaces = mRepository.getMyFavoritePlaces(mStrAccessToken);
    }

    public void updateFavoritePlace(UpdateSpecificFavoritePlaceBody body, int mPlaceId) {
        mRepository.updateFavoritePlace(body, mPlaceId, mStrAccessToken);
        // As in deleteFavoritePlace, a new LiveData is stored after the update request is handed
        // to the repository.
        mLiveDataListMyFavoritePlaces = mRepository.getMyFavoritePlaces(mStrAccessToken);
    }
}
