/*
 * Backs the my-orders screen with three paged lists of orders: cancelled, delivered and in
 * progress. Each list is built over its own data-source factory, and all three load pages on one
 * shared five-thread executor. The view model also runs one-off requests to cancel an order,
 * change its pay type, change its cash-on-delivery amount and read an account detail. The
 * factories report emptiness through isEmpty, and each request reports through a result LiveData
 * that its getter creates lazily, so the screen must call that getter before starting the matching
 * request. Requests made with enqueue answer through callbacks, while editCod and getAccRiz use
 * RxJava and are tracked in a CompositeDisposable that resetDisposal replaces.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.database.models.MyOrders;
import ir.cylanor.map.interfaces.EmptyCallback;
import ir.cylanor.map.paging.factory.CancelledOrdersDataSourceFactory;
import ir.cylanor.map.paging.factory.DeliveredOrdersDataSourceFactory;
import ir.cylanor.map.paging.factory.InProgressedOrdersDataSourceFactory;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.bodies.UpdateCodOfSpecificOrderBody;
import ir.cylanor.map.remote.bodies.UpdateSpecificOrderBody;
import ir.cylanor.map.remote.responses.ErrorResponses;
import ir.cylanor.map.remote.responses.GetAccRizResponse;
import ir.cylanor.map.remote.responses.OrderCancelledResponse;
import ir.cylanor.map.remote.responses.UpdateSpecificOrderResponse;
import ir.cylanor.map.util.Utility;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements EmptyCallback so that the three factories, which receive this instance in init, can
 * report whether their list is empty.
 */
public class MyOrdersViewModel extends AndroidViewModel implements EmptyCallback {

    private Application mApplication;
    private InProgressedOrdersDataSourceFactory mDataSourceFactoryInProgressed;
    private CancelledOrdersDataSourceFactory mDataSourceFactoryCancelled;
    private DeliveredOrdersDataSourceFactory mDataSourceFactoryDelivered;
    private LiveData<PagedList<MyOrders>> mLiveDataPagedListCancelled;
    private LiveData<PagedList<MyOrders>> mLiveDataPagedListDelivered;
    private LiveData<PagedList<MyOrders>> mLiveDataPagedListInProgressed;
    /**
     * A single pool serves page fetches for all three paged lists, and onCleared shuts it down.
     */
    private ExecutorService mExecutor;

    @Inject
    CylanorService cylanorService;
    @Inject
    SharedPreferences sharedPreferences;

    private String mStrAccessToken;
    /**
     * Holds the subscriptions of editCod and getAccRiz. A disposed CompositeDisposable disposes
     * anything added to it at once, which is why resetDisposal builds a new one.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * These flags are set only from isEmpty, one per list.
     */
    private MutableLiveData<Boolean> mMutableCancelledEmpty, mMutableDeliveredEmpty, mMutableInProgressEmpty;
    private MutableLiveData<Boolean> mMutableLiveDataIsDeleteOk;
    private MutableLiveData<Boolean> mMutableLiveDataPayTypeEditResult;
    private MutableLiveData<Boolean> mMutableLiveDataCodResult;
    private MutableLiveData<GetAccRizResponse> mMutableAccRiz;

    public MyOrdersViewModel(Application application) {
        super(application);
        mApplication = application;
        ((CylanorApplication) mApplication).getmApiComponent().inject(MyOrdersViewModel.this);
        // This read relies on the injection on the line above, and an absent token becomes the
        // empty string.
        mStrAccessToken = sharedPreferences.getString("Token", "");
        // init needs mApplication, which is assigned above, because it passes it to each factory.
        init();
    }

    private void init() {
        // Five threads serve page loads for all three lists together, so loads for different lists
        // can run in parallel.
        mExecutor = Executors.newFixedThreadPool(5);
        mDataSourceFactoryCancelled = new CancelledOrdersDataSourceFactory(mApplication, MyOrdersViewModel.this);
        mDataSourceFactoryDelivered = new DeliveredOrdersDataSourceFactory(mApplication, MyOrdersViewModel.this);
        mDataSourceFactoryInProgressed = new InProgressedOrdersDataSourceFactory(mApplication, MyOrdersViewModel.this);
        // With placeholders off, a PagedList holds only the items already loaded. Pages are 10
        // items each, and because no initial size is set, the first load asks for three pages,
        // which is 30 items.
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false)
                .setPageSize(10)
                .build();
        // Each LiveData builds its first PagedList once it is observed, and builds a new one
        // through its factory whenever the current data source is invalidated.
        mLiveDataPagedListCancelled = new LivePagedListBuilder<>(mDataSourceFactoryCancelled, config).setFetchExecutor(mExecutor).build();
        mLiveDataPagedListDelivered = new LivePagedListBuilder<>(mDataSourceFactoryDelivered, config).setFetchExecutor(mExecutor).build();
        mLiveDataPagedListInProgressed = new LivePagedListBuilder<>(mDataSourceFactoryInProgressed, config).setFetchExecutor(mExecutor).build();
    }

    @Override
    protected void onCleared() {
        // The screen is gone for good, so its fetch threads end.
        mExecutor.shutdown();
    }

    @Override
    public void isEmpty(boolean isEmpty, int fromCaller) {
        // The caller codes are 0 for cancelled, 1 for in progress and 2 for delivered, and any
        // other code is ignored. For example, isEmpty(true, 2) sets the delivered flag to true.
        switch (fromCaller) {
            case 0:
                mMutableCancelledEmpty.setValue(isEmpty);
                break;
            case 1:
                mMutableInProgressEmpty.setValue(isEmpty);
                break;
            case 2:
                mMutableDeliveredEmpty.setValue(isEmpty);
                break;
        }
    }

    /**
     * Created on first use, so this getter must be called before deleteOrder posts its result.
     */
    public LiveData<Boolean> getmMutableLiveDataIsDeleteOk() {
        if (mMutableLiveDataIsDeleteOk == null)
            mMutableLiveDataIsDeleteOk = new MutableLiveData<>();
        return mMutableLiveDataIsDeleteOk;
    }

    /**
     * Assigned in init during construction, so this getter never returns null.
     */
    public LiveData<PagedList<MyOrders>> getmLiveDataPagedListCancelled() {
        return mLiveDataPagedListCancelled;
    }

    public LiveData<PagedList<MyOrders>> getmLiveDataPagedListDelivered() {
        return mLiveDataPagedListDelivered;
    }

    public LiveData<PagedList<MyOrders>> getmLiveDataPagedListInProgressed() {
        return mLiveDataPagedListInProgressed;
    }

    public MutableLiveData<Boolean> getmMutableLiveDataPayTypeEditResult() {
        if (mMutableLiveDataPayTypeEditResult == null)
            mMutableLiveDataPayTypeEditResult = new MutableLiveData<>();
        return mMutableLiveDataPayTypeEditResult;
    }

    public MutableLiveData<Boolean> getmMutableInProgressEmpty() {
        if (mMutableInProgressEmpty == null) {
            mMutableInProgressEmpty = new MutableLiveData<>();
        }
        return mMutableInProgressEmpty;
    }

    public MutableLiveData<Boolean> getmMutableCancelledEmpty() {
        if (mMutableCancelledEmpty == null) {
            mMutableCancelledEmpty = new MutableLiveData<>();
        }
        return mMutableCancelledEmpty;
    }

    public MutableLiveData<Boolean> getmMutableDeliveredEmpty() {
        if (mMutableDeliveredEmpty == null) {
            mMutableDeliveredEmpty = new MutableLiveData<>();
        }
        return mMutableDeliveredEmpty;
    }

    public MutableLiveData<Boolean> getmMutableLiveDataCodResult() {
        if (mMutableLiveDataCodResult == null) {
            mMutableLiveDataCodResult = new MutableLiveData<>();
        }
        return mMutableLiveDataCodResult;
    }

    public MutableLiveData<GetAccRizResponse> getmMutableAccRiz() {
        if (mMutableAccRiz == null) {
            mMutableAccRiz = new MutableLiveData<>();
        }
        return mMutableAccRiz;
    }

    public void deleteOrder(int mOrderId) {
        // On Android, Retrofit runs enqueue callbacks on the main thread, which is why setValue is
        // legal here. A network failure posts false, as an error answer does.
        cylanorService.orderCancelled(mOrderId, mStrAccessToken).enqueue(new Callback<OrderCancelledResponse>() {
            @Override
            public void onResponse(Call<OrderCancelledResponse> call, Response<OrderCancelledResponse> response) {
                // Any status from 200 to 299 counts as success, and the response body is not read.
                if (response.isSuccessful())
                    mMutableLiveDataIsDeleteOk.setValue(true);
                else {
                    mMutableLiveDataIsDeleteOk.setValue(false);
                    // False is posted before the error body is parsed, so the observer learns the
                    // outcome even when the body can't be read. The body is parsed as
                    // ErrorResponses and its message is shown as a long toast on the application
                    // context, while an IOException or invalid JSON is only logged.
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses mError;
                    try {
                        // string() consumes the error body, so it can be read only once for each
                        // response.
                        mError = gson.fromJson(response.errorBody().string(), ErrorResponses.class);
                        if (mError != null)
                            Toast.makeText(mApplication, mError.getError(), Toast.LENGTH_LONG).show();
                    } catch (IOException eIo) {
                        //handle failure to read error
                        Utility.printDebugLog("This is Gson IOException");
                    } catch (JsonSyntaxException eJs) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderCancelledResponse> call, Throwable e) {
                mMutableLiveDataIsDeleteOk.setValue(false);
            }
        });
    }

    /**
     * Returns the token read once at construction, and it is not refreshed if the stored value
     * changes later.
     */
    public String getmStrAccessToken() {
        return mStrAccessToken;
    }

    /**
     * Invalidates the data source the cancelled factory last published in its LiveData, which
     * makes the paged list build a new source and load again from the start.
     */
    public void invalidateCancelledDataSource() {
        mDataSourceFactoryCancelled.getmMutableLiveDataPageKeyedDataSource().getValue().invalidate();
    }

    /**
     * Works the same way as invalidateCancelledDataSource, but for the in-progress list.
     */
    public void invalidateInProgressedDataSource() {
        mDataSourceFactoryInProgressed.getmMutableLiveDataPageKeyedDataSource().getValue().invalidate();
    }

    /**
     * Works the same way as invalidateCancelledDataSource, but for the delivered list.
     */
    public void invalidateDeliveredDataSource() {
        mDataSourceFactoryDelivered.getmMutableLiveDataPageKeyedDataSource().getValue().invalidate();
    }

    /**
     * Sends a body with only the pay type set. The result posts true for a 2xx answer and false
     * for an error status or a network failure, and the server's error text is shown as a toast as
     * in deleteOrder.
     */
    public void editPayType(int payType, int orderId) {
        final UpdateSpecificOrderBody body = new UpdateSpecificOrderBody();
        body.setPayType(payType);
        cylanorService.updateSpecificOrder(body, orderId, mStrAccessToken).enqueue(new Callback<UpdateSpecificOrderResponse>() {
            @Override
            public void onResponse(Call<UpdateSpecificOrderResponse> call, Response<UpdateSpecificOrderResponse> response) {
                if (response.isSuccessful()) {
                    mMutableLiveDataPayTypeEditResult.setValue(true);
                } else {
                    mMutableLiveDataPayTypeEditResult.setValue(false);
                    Gson gson = new GsonBuilder().create();
                    ErrorResponses mError;
                    try {
                        mError = gson.fromJson(response.errorBody().string(), ErrorResponses.class);
                        if (mError != null)
                            Toast.makeText(mApplication, mError.getError(), Toast.LENGTH_LONG).show();
                    } catch (IOException eIo) {
                        //handle failure to read error
                        Utility.printDebugLog("This is Gson IOException");
                    } catch (JsonSyntaxException eJs) {
                        Utility.printDebugLog("This is Gson JsonSyntaxException");
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateSpecificOrderResponse> call, Throwable t) {
                mMutableLiveDataPayTypeEditResult.setValue(false);
            }
        });
    }

    /**
     * mAccHolder is passed to setDarHave and mCod to setDarAmount, and the result is reported
     * through mMutableLiveDataCodResult.
     */
    public void editCod(int mAccHolder, int mCod, int mOrderId) {
        UpdateCodOfSpecificOrderBody body = new UpdateCodOfSpecificOrderBody();
        body.setDarHave(mAccHolder);
        body.setDarAmount(mCod);
        // The request runs on the io scheduler and its result arrives on the main thread, which
        // makes setValue legal there. The subscription is added to mCompositeDisposable so that
        // resetDisposal can cancel it.
        mCompositeDisposable.add(cylanorService.rxJavaUpdateSpecificOrder(body, mOrderId, mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpdateSpecificOrderResponse>() {
                    @Override
                    public void accept(UpdateSpecificOrderResponse updateSpecificOrderResponse) throws Exception {
                        mMutableLiveDataCodResult.setValue(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The throwable is passed to Utility.parseErrorResponse with the
                        // application context before false is posted.
                        Utility.parseErrorResponse(mApplication, throwable);
                        mMutableLiveDataCodResult.setValue(false);
                    }
                }));
    }

    /**
     * Reads the limit, stored as a string under "codMax". A missing key gives "100000", which
     * parses to 100000. A value such as "abc", or one beyond int range such as "99999999999",
     * throws NumberFormatException and also falls back to 100000.
     */
    public int getCodMax() {
        String strCodMax = sharedPreferences.getString("codMax", "100000");
        try {
            return Integer.valueOf(strCodMax);
        } catch (NumberFormatException e) {
            return 100000;
        }
    }

    public void getAccRiz(int mOrderId) {
        mCompositeDisposable.add(cylanorService.rxJavaGetAccRiz(mOrderId, mStrAccessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GetAccRizResponse>() {
                    @Override
                    public void accept(GetAccRizResponse getAccRizResponse) throws Exception {
                        // A successful response is posted as it arrives, and no fields are checked
                        // first.
                        mMutableAccRiz.setValue(getAccRizResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Null is posted before the error is handled, so observers must treat a
                        // null value as failure.
                        mMutableAccRiz.setValue(null);
                        Utility.parseErrorResponse(mApplication, throwable);
                    }
                }));
    }

    /**
     * Disposes pending requests and starts a new container, so editCod and getAccRiz work again
     * on a recreated screen.
     */
    public void resetDisposal() {
        // Disposing cancels pending editCod and getAccRiz requests, so their consumers don't run
        // and the result LiveData keep their last values.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed())
            mCompositeDisposable.dispose();
        mCompositeDisposable = new CompositeDisposable();
    }
}
