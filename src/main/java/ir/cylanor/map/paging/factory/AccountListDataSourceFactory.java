/*
 * Creates a new AccountListDataSource each time the paging library asks for one, such as after the
 * previous source is invalidated. It posts that instance to a LiveData so observers can reach the
 * source now in use.
 */
package ir.cylanor.map.paging.factory;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;
import android.arch.paging.PageKeyedDataSource;

import ir.cylanor.map.database.models.MyAccountList;
import ir.cylanor.map.paging.AccountListDataSource;

public class AccountListDataSourceFactory extends DataSource.Factory {

    private Application mApplication;
    private AccountListDataSource mAccountListDataSource;
    private MutableLiveData<PageKeyedDataSource<Integer, MyAccountList>> mMutableLiveDataPageKeyedDataSource;

    public AccountListDataSourceFactory(Application mApplication) {
        this.mApplication = mApplication;
        this.mMutableLiveDataPageKeyedDataSource = new MutableLiveData<>();
    }

    @Override
    public DataSource create() {
        // The Application is handed to each new source, and the field keeps only the latest one.
        mAccountListDataSource = new AccountListDataSource(mApplication);
        mMutableLiveDataPageKeyedDataSource.postValue(mAccountListDataSource);
        return mAccountListDataSource;
    }

    public MutableLiveData<PageKeyedDataSource<Integer, MyAccountList>> getmMutableLiveDataPageKeyedDataSource() {
        return mMutableLiveDataPageKeyedDataSource;
    }
}
