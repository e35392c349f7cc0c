/*
 * Makes an InProgressedOrdersDataSource on each call from the paging library, wired with the
 * Application and EmptyCallback stored at construction. It pushes that instance into a LiveData
 * whose getter lets other code observe which source is current.
 */
package ir.cylanor.map.paging.factory;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;
import android.arch.paging.PageKeyedDataSource;

import ir.cylanor.map.database.models.MyOrders;
import ir.cylanor.map.interfaces.EmptyCallback;
import ir.cylanor.map.paging.InProgressedOrdersDataSource;

public class InProgressedOrdersDataSourceFactory extends DataSource.Factory {

    private Application mApplication;
    private EmptyCallback emptyCallback;
    private InProgressedOrdersDataSource mInProgressedOrdersDataSource;
    private MutableLiveData<PageKeyedDataSource<Integer, MyOrders>> mMutableLiveDataPageKeyedDataSource =
            new MutableLiveData<>();

    public InProgressedOrdersDataSourceFactory(Application mApplication, EmptyCallback emptyCallback) {
        this.mApplication = mApplication;
        this.emptyCallback = emptyCallback;
    }


    @Override
    public DataSource create() {
        mInProgressedOrdersDataSource = new InProgressedOrdersDataSource(mApplication,emptyCallback);
        // The LiveData is posted before the source is returned. Because postValue is asynchronous,
        // an observer may see the value only after the paging library has already started using
        // the source.
        mMutableLiveDataPageKeyedDataSource.postValue(mInProgressedOrdersDataSource);
        return mInProgressedOrdersDataSource;
    }

    public MutableLiveData<PageKeyedDataSource<Integer, MyOrders>> getmMutableLiveDataPageKeyedDataSource() {
        return mMutableLiveDataPageKeyedDataSource;
    }
}
