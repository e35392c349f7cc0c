/*
 * Builds a DeliveredOrdersDataSource on each create call, passing on the Application and the
 * EmptyCallback given to the constructor. It exposes the newest instance through a LiveData so
 * callers holding the factory can reach the live source, for example to invalidate it.
 */
package ir.cylanor.map.paging.factory;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;
import android.arch.paging.PageKeyedDataSource;

import ir.cylanor.map.database.models.MyOrders;
import ir.cylanor.map.interfaces.EmptyCallback;
import ir.cylanor.map.paging.DeliveredOrdersDataSource;

public class DeliveredOrdersDataSourceFactory extends DataSource.Factory {

    private Application mApplication;
    private EmptyCallback emptyCallback;
    private DeliveredOrdersDataSource mDeliveredOrdersDataSource;
    private MutableLiveData<PageKeyedDataSource<Integer, MyOrders>> mMutableLiveDataPageKeyedDataSource =
            new MutableLiveData<>();

    public DeliveredOrdersDataSourceFactory(Application mApplication, EmptyCallback emptyCallback) {
        this.mApplication = mApplication;
        this.emptyCallback = emptyCallback;
    }

    @Override
    public DataSource create() {
        // A new source is made each time because a paging DataSource cannot be reused once
        // invalidated; the field is overwritten with it.
        mDeliveredOrdersDataSource = new DeliveredOrdersDataSource(mApplication,emptyCallback);
        mMutableLiveDataPageKeyedDataSource.postValue(mDeliveredOrdersDataSource);
        return mDeliveredOrdersDataSource;
    }

    public MutableLiveData<PageKeyedDataSource<Integer, MyOrders>> getmMutableLiveDataPageKeyedDataSource() {
        return mMutableLiveDataPageKeyedDataSource;
    }
}
