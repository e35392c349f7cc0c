package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.SharedPreferences;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.database.models.MyMails;
import ir.cylanor.map.repository.Repository;

import java.util.List;

import javax.inject.Inject;

/**
 * The token is read once at construction, so later changes to "Token" are not seen here.
 */
public class MailsViewModel extends AndroidViewModel {
    private Application mApplication;
    private String mStrAccessToken;
    private LiveData<List<MyMails>> mLiveDataListMyMails;
    private LiveData<Integer> mLiveDataUnreadCount;

    @Inject
    Repository repository;

    @Inject
    SharedPreferences sharedPreferences;

    public MailsViewModel(Application application) {
        super(application);
        mApplication = application;
        ((CylanorApplication) application).getmApiComponent().inject(this);
        // An empty string stands for no saved token.
        mStrAccessToken = sharedPreferences.getString("Token", "");
    }

    public LiveData<List<MyMails>> getmLiveDataListMyMails() {
        if (mLiveDataListMyMails == null) {
            mLiveDataListMyMails = new MutableLiveData<>();
        }
        // A fresh LiveData comes from the repository on every call; the field keeps only the
        // latest one.
        mLiveDataListMyMails = repository.getMyMails();
        return mLiveDataListMyMails;
    }

    public LiveData<Integer> getmLiveDataUnreadCount() {
        if (mLiveDataUnreadCount == null) {
            mLiveDataUnreadCount = new MutableLiveData<>();
        }
        mLiveDataUnreadCount = repository.getUnreadMailCount();
        return mLiveDataUnreadCount;
    }


    public void markRead(int id) {
        repository.markRead(id);
        mLiveDataListMyMails = repository.getMyMails();
        mLiveDataUnreadCount = repository.getUnreadMailCount();
    }


}
