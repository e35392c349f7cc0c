/*
 * Supplies the paging library with CancelledOrdersDataSource instances, each built from the stored
 * Application and EmptyCallback. Each new instance is published through a LiveData created with
 * the factory, so holders of that LiveData see the latest source once the post is delivered.
 */
package ir.cylanor.map.paging.factory;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.DataSource;
import android.arch.paging.PageKeyedDataSource;

import ir.cylanor.map.database.models.MyOrders;
import ir.cylanor.map.interfaces.EmptyCallback;
import ir.cylanor.map.paging.CancelledOrdersDataSource;

public class CancelledOrdersDataSourceFactory extends DataSource.Factory {

    private Application mApplication;
    private CancelledOrdersDataSource mCancelledOrdersDataSource;
    private EmptyCallback emptyCallback;
    private MutableLiveData<PageKeyedDataSource<Integer,MyOrders>> mMutableLiveDataPageKeyedDataSource =
            new MutableLiveData<>();

    public CancelledOrdersDataSourceFactory(Application mApplication, EmptyCallback emptyCallback) {
        this.mApplication = mApplication;
        this.emptyCallback = emptyCallback;
    }


    @Override
    public DataSource create() {
        mCancelledOrdersDataSource = new CancelledOrdersDataSource(this.mApplication,emptyCallback);
        // postValue may be called from any thread and delivers on the main thread, so observers
        // get the new source slightly after create returns.
        mMutableLiveDataPageKeyedDataSource.postValue(mCancelledOrdersDataSource);
        return mCancelledOrdersDataSource;
    }

    public MutableLiveData<PageKeyedDataSource<Integer, MyOrders>> getmMutableLiveDataPageKeyedDataSource() {
        return mMutableLiveDataPageKeyedDataSource;
    }
}
