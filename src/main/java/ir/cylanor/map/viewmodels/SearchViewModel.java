/*
 * Gives the search screen the user's favorite places, fetched through the injected Repository. The
 * fetch uses the token read once from SharedPreferences under "Token", which is the empty string
 * when absent. Injection must happen in the constructor before that read, because
 * mSharedPreferences is null until then. The list comes only from the getter, which fetches again
 * on every call.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.database.models.MyFavoritePlaces;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.repository.Repository;
import ir.cylanor.map.util.SearchItems;

import java.util.List;

import javax.inject.Inject;

public class SearchViewModel extends AndroidViewModel {
    private Application mApplication;
    @Inject
    Repository mRepository;
    @Inject
    SharedPreferences mSharedPreferences;
    @Inject
    CylanorService mCylanorService;
    private String mStrAccessToken;
    private LiveData<List<MyFavoritePlaces>> mLiveDataListMyFavoritePlaces;
    private MutableLiveData<List<SearchItems>> mMutableListSearchResults;

    public SearchViewModel(Application application) {
        super(application);
        mApplication = application;
        ((CylanorApplication) mApplication).getmApiComponent().inject(SearchViewModel.this);
        // Read once, so a token stored after this view model is built is not picked up.
        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    public LiveData<List<MyFavoritePlaces>> getmLiveDataListMyFavoritePlaces() {
        if (mLiveDataListMyFavoritePlaces == null)
            mLiveDataListMyFavoritePlaces = new MutableLiveData<>();
        // Each call replaces the stored LiveData with a new one from the repository, so observers
        // attached to an earlier result don't receive this fetch.
        mLiveDataListMyFavoritePlaces = mRepository.getMyFavoritePlaces(mStrAccessToken);
        return mLiveDataListMyFavoritePlaces;
    }
}
