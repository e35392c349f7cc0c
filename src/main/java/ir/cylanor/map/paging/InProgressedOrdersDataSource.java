/*
 * Loads a user's in-progress orders page by page into the paging library, ten per request, and
 * reports to an EmptyCallback whether the first page holds any orders. The constructor injects the
 * service and preferences through the application's component, then reads the saved token once for
 * every later call. Requests start at key 0 and step by 10. loadAfter delivers results only while
 * the requested key is below the count the server returns.
 */
package ir.cylanor.map.paging;

import android.app.Application;
import android.arch.paging.PageKeyedDataSource;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.widget.Toast;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyOrders;
import ir.cylanor.map.interfaces.EmptyCallback;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.responses.GetListOfOrdersOfSpecificUserResponse;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InProgressedOrdersDataSource extends PageKeyedDataSource<Integer, MyOrders> {
    private static final String TAG = InProgressedOrdersDataSource.class.getSimpleName();

    @Inject
    CylanorService mCylanorService;
    @Inject
    SharedPreferences mSharedPreferences;

    private Application mApplication;
    /**
     * Notified with 1 as its second argument, while the cancelled and delivered sources pass 0 and
     * 2.
     */
    private EmptyCallback emptyCallback;
    /**
     * Captured once in the constructor, so a token saved afterwards is not used. A missing entry
     * gives the empty string.
     */
    private String mStrAccessToken;


    /**
     * The Application passed in must be a CylanorApplication, or the cast throws. emptyCallback
     * hears about every successful initial load.
     */
    public InProgressedOrdersDataSource(Application application, EmptyCallback emptyCallback) {
        mApplication = application;
        this.emptyCallback = emptyCallback;
        ((CylanorApplication) mApplication).getmApiComponent().inject(this);
        // Must follow the inject call, because mSharedPreferences is only assigned by it.
        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, MyOrders> callback) {
        // An unsuccessful response or a failure delivers no page and reports the list as empty.
        mCylanorService.pagingInProgressedGetListOfOrderOfSpecificUser(mStrAccessToken, 10, 0).enqueue(new Callback<GetListOfOrdersOfSpecificUserResponse>() {
            @Override
            public void onResponse(Call<GetListOfOrdersOfSpecificUserResponse> call, Response<GetListOfOrdersOfSpecificUserResponse> response) {
                if (response.isSuccessful()) {
                    // A null previous key stops loading before the first page, so loadBefore never
                    // receives work. The first loadAfter will get key 10.
                    callback.onResult(response.body().getData(), null, 10);
                    // Emptiness is reported after onResult, so an empty list still arrives as a
                    // zero-item page.
                    if (response.body().getData().size() == 0) {
                        emptyCallback.isEmpty(true, 1);
                    } else
                        emptyCallback.isEmpty(false, 1);
                } else
                    emptyCallback.isEmpty(true, 1);
            }

            @Override
            public void onFailure(Call<GetListOfOrdersOfSpecificUserResponse> call, Throwable t) {
                emptyCallback.isEmpty(true, 1);
            }
        });
    }

    /**
     * Intentionally empty: no page ever provides a previous key to load from.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyOrders> callback) {

    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyOrders> callback) {
        mCylanorService.pagingInProgressedGetListOfOrderOfSpecificUser(mStrAccessToken, 10, params.key).enqueue(new Callback<GetListOfOrdersOfSpecificUserResponse>() {
            @Override
            public void onResponse(Call<GetListOfOrdersOfSpecificUserResponse> call, Response<GetListOfOrdersOfSpecificUserResponse> response) {
                if (response.isSuccessful()) {
                    // Example with a count of 30: keys 10 and 20 each deliver and pass on 20 and
                    // 30. When key 30 comes back, 30 is not below 30, so no result is delivered
                    // and loading ends.
                    if (params.key < Integer.valueOf(response.body().getCount())) {
                        callback.onResult(response.body().getData(), params.key + 10);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetListOfOrdersOfSpecificUserResponse> call, Throwable t) {
                // No further page is asked for in this list; a pull-down reloads it.
                Toast.makeText(mApplication, R.string.toast_internet, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
