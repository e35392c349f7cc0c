/*
 * Loads a user's cancelled orders page by page into the paging library, ten per request, and
 * reports through an EmptyCallback whether the first page has anything. The constructor injects
 * the service and preferences through the application's component, then reads the saved token once
 * for all requests. Keys start at 0 and grow by 10. loadAfter delivers a page only while its key
 * is below the count in the response.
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

public class CancelledOrdersDataSource extends PageKeyedDataSource<Integer, MyOrders> {
    private static final String TAG = CancelledOrdersDataSource.class.getSimpleName();

    @Inject
    CylanorService mCylanorService;

    @Inject
    SharedPreferences mSharedPreferences;

    private Application mApplication;

    /**
     * Notified with 0 as its second argument. The in-progress and delivered sources pass 1 and 2
     * to the same method.
     */
    private EmptyCallback emptyCallback;
    /**
     * Read once at construction, so a token stored later is not used. A missing entry gives the
     * empty string.
     */
    private String mStrAccessToken;

    /**
     * The Application must be a CylanorApplication for the cast below. emptyCallback is told the
     * result of each successful initial load.
     */
    public CancelledOrdersDataSource(Application application, EmptyCallback emptyCallback) {
        mApplication = application;
        this.emptyCallback = emptyCallback;
        ((CylanorApplication) mApplication).getmApiComponent().inject(this);
        // This must follow the inject call, since mSharedPreferences stays null until then.
        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, MyOrders> callback) {
        // An unsuccessful response or a failure delivers no page and reports the list as empty.
        mCylanorService.pagingCancelledGetListOfOrderOfSpecificUser(mStrAccessToken, 10, 0).enqueue(new Callback<GetListOfOrdersOfSpecificUserResponse>() {
            @Override
            public void onResponse(Call<GetListOfOrdersOfSpecificUserResponse> call, Response<GetListOfOrdersOfSpecificUserResponse> response) {
                if (response.isSuccessful()) {
                    // The null previous key means no page precedes this one, which is why
                    // loadBefore is never needed. Next key is 10.
                    callback.onResult(response.body().getData(), null, 10);
                    // The page is handed over before emptiness is reported, so an empty list still
                    // reaches the adapter as a zero-item page.
                    if (response.body().getData().size() == 0) {
                        emptyCallback.isEmpty(true, 0);
                    } else
                        emptyCallback.isEmpty(false, 0);
                } else
                    emptyCallback.isEmpty(true, 0);
            }

            @Override
            public void onFailure(Call<GetListOfOrdersOfSpecificUserResponse> call, Throwable t) {
                emptyCallback.isEmpty(true, 0);
            }
        });
    }

    /**
     * Empty, because no page ever supplies a previous key.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyOrders> callback) {

    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyOrders> callback) {
        mCylanorService.pagingCancelledGetListOfOrderOfSpecificUser(mStrAccessToken, 10, params.key).enqueue(new Callback<GetListOfOrdersOfSpecificUserResponse>() {
            @Override
            public void onResponse(Call<GetListOfOrdersOfSpecificUserResponse> call, Response<GetListOfOrdersOfSpecificUserResponse> response) {
                if (response.isSuccessful()) {
                    // Example with a count of 23: key 10 delivers and passes on 20, and key 20
                    // delivers and passes on 30. The response for key 30 fails this test, so
                    // nothing is delivered and paging ends.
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
