/*
 * Loads a user's delivered orders page by page into the paging library, ten per request, and tells
 * an EmptyCallback whether the first page came back empty. The constructor injects the service and
 * preferences via the application's component, then reads the stored token once. The initial
 * request uses key 0 and passes on 10. Each later request uses the given key and passes on key
 * plus 10 while the key is below the response's count.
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

public class DeliveredOrdersDataSource extends PageKeyedDataSource<Integer, MyOrders> {
    private static final String TAG = DeliveredOrdersDataSource.class.getSimpleName();

    @Inject
    CylanorService mCylanorService;
    @Inject
    SharedPreferences mSharedPreferences;

    private Application mApplication;
    /**
     * Notified with 2 as its second argument, while the cancelled and in-progress sources pass 0
     * and 1.
     */
    private EmptyCallback emptyCallback;
    /**
     * Fixed at construction, so later token changes are not seen here. An absent entry yields the
     * empty string.
     */
    private String mStrAccessToken;

    /**
     * The cast below requires a CylanorApplication. emptyCallback hears about every successful
     * initial load.
     */
    public DeliveredOrdersDataSource(Application application, EmptyCallback emptyCallback) {
        mApplication = application;
        this.emptyCallback = emptyCallback;
        ((CylanorApplication) mApplication).getmApiComponent().inject(this);
        // Must run after the inject call, because mSharedPreferences is null until it completes.
        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, MyOrders> callback) {
        // An unsuccessful response or a network failure delivers no page and reports the list as
        // empty.
        mCylanorService.pagingDeliveredGetListOfOrderOfSpecificUser(mStrAccessToken, 10, 0).enqueue(new Callback<GetListOfOrdersOfSpecificUserResponse>() {
            @Override
            public void onResponse(Call<GetListOfOrdersOfSpecificUserResponse> call, Response<GetListOfOrdersOfSpecificUserResponse> response) {
                if (response.isSuccessful()) {
                    // Passing null as the previous key closes the list at the top, so loadBefore
                    // is never asked for data. The next key is 10.
                    callback.onResult(response.body().getData(), null, 10);
                    // The page is delivered before emptiness is reported, so a zero-item result
                    // still reaches the list as an empty page.
                    if (response.body().getData().size() == 0) {
                        emptyCallback.isEmpty(true, 2);
                    } else
                        emptyCallback.isEmpty(false, 2);

                } else
                    emptyCallback.isEmpty(true, 2);
            }

            @Override
            public void onFailure(Call<GetListOfOrdersOfSpecificUserResponse> call, Throwable t) {
                emptyCallback.isEmpty(true, 2);
            }
        });
    }

    /**
     * Never given a key, since no loaded page supplies a previous one.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyOrders> callback) {

    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyOrders> callback) {
        mCylanorService.pagingDeliveredGetListOfOrderOfSpecificUser(mStrAccessToken, 10, params.key).enqueue(new Callback<GetListOfOrdersOfSpecificUserResponse>() {
            @Override
            public void onResponse(Call<GetListOfOrdersOfSpecificUserResponse> call, Response<GetListOfOrdersOfSpecificUserResponse> response) {
                if (response.isSuccessful()) {
                    // Example with a count of 14: key 10 is below 14, so its page is delivered
                    // with next key 20. The request for key 20 returns, but 20 is not below 14, so
                    // nothing more is delivered.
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
