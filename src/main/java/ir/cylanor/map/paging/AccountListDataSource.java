/*
 * Loads a user's account list page by page into the paging library, ten items per request. The
 * constructor injects the service and preferences through the application's component and then
 * reads the saved token once. loadInitial requests key 0 and passes 10 on as the next key.
 * loadAfter requests the given key and, while that key is below the count in the response,
 * delivers the page with the key raised by 10.
 */
package ir.cylanor.map.paging;

import android.app.Application;
import android.arch.paging.PageKeyedDataSource;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.widget.Toast;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyAccountList;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.remote.responses.GetAccListSpecificUserResponse;
import ir.cylanor.map.util.Utility;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountListDataSource extends PageKeyedDataSource<Integer, MyAccountList> {
    private static final String TAG = AccountListDataSource.class.getSimpleName();

    /**
     * Package-private so that the injector in this package can assign it. It stays null until the
     * constructor's inject call has run.
     */
    @Inject
    CylanorService mCylanorService;
    @Inject
    SharedPreferences mSharedPreferences;

    private Application mApplication;

    /**
     * Read once at construction, so a token saved later is not seen by this instance. A missing
     * entry yields the empty string.
     */
    private String mStrAccessToken;

    /**
     * The cast throws ClassCastException unless the Application is a CylanorApplication.
     */
    public AccountListDataSource(Application application) {
        mApplication = application;
        ((CylanorApplication) mApplication).getmApiComponent().inject(this);
        // This must come after the inject call, since mSharedPreferences is null before it.
        mStrAccessToken = mSharedPreferences.getString("Token", "");
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams<Integer> params, @NonNull LoadInitialCallback<Integer, MyAccountList> callback) {
        // Only a successful response reaches the callback. Error codes deliver nothing, and a
        // network failure is told with the no-network toast.
        mCylanorService.pagingGetAccListSpecificUser(mStrAccessToken, 10, 0).enqueue(new Callback<GetAccListSpecificUserResponse>() {
            @Override
            public void onResponse(Call<GetAccListSpecificUserResponse> call, Response<GetAccListSpecificUserResponse> response) {
                if (response.isSuccessful()) {
                    // The null previous key tells the paging library that nothing comes before
                    // this page. The 10 becomes the key of the first loadAfter.
                    callback.onResult(response.body().getData(), null, 10);
                    Utility.printDebugLog(TAG + ": Load Initiallllllll");
                }
            }

            @Override
            public void onFailure(Call<GetAccListSpecificUserResponse> call, Throwable t) {
                Toast.makeText(mApplication, R.string.toast_internet, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Left empty: no loaded page ever supplies a previous key, so the library has no key to call
     * this with.
     */
    @Override
    public void loadBefore(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyAccountList> callback) {

    }

    @Override
    public void loadAfter(@NonNull LoadParams<Integer> params, @NonNull LoadCallback<Integer, MyAccountList> callback) {
        mCylanorService.pagingGetAccListSpecificUser(mStrAccessToken, 10, params.key).enqueue(new Callback<GetAccListSpecificUserResponse>() {
            @Override
            public void onResponse(Call<GetAccListSpecificUserResponse> call, Response<GetAccListSpecificUserResponse> response) {
                if (response.isSuccessful()) {
                    // Example with a count of 25: keys 10 and 20 each deliver a page and pass on
                    // 20 and 30. For key 30 the request still runs, but 30 is not below 25, so
                    // nothing is delivered and loading stops.
                    if (params.key < Integer.valueOf(response.body().getCount())) {
                        callback.onResult(response.body().getData(), params.key + 10);
                    }
                    Utility.printDebugLog(TAG + ": Load Afterrrrrrrr");
                }
            }

            @Override
            public void onFailure(Call<GetAccListSpecificUserResponse> call, Throwable t) {
                // No further page is asked for in this list; a pull-down reloads it.
                Toast.makeText(mApplication, R.string.toast_internet, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
