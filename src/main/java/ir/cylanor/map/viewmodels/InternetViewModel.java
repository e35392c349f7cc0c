/*
 * Checks connectivity in two stages. First it asks ConnectivityManager for an active network and
 * returns false with a toast if there is none. Otherwise it starts a thread that tries to connect
 * to the CHECK_INTERNET_URL resource and stores the outcome in a shared flag. A Handler then reads
 * that flag back on the calling thread to show a toast on failure.
 */
package ir.cylanor.map.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.widget.Toast;

import ir.cylanor.map.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class InternetViewModel extends AndroidViewModel {

    private Application mApplication;
    /**
     * volatile makes the worker thread's write visible to later callers and to the Handler
     * callback without locking.
     */
    private volatile boolean mIsConnectedToInternet;

    public InternetViewModel(Application application) {
        super(application);
        mApplication = application;
        // Because no probe has finished yet, the first call with a network available returns
        // false.
        mIsConnectedToInternet = false;
    }

    // Starts a background check and returns the result of the previous one
    public boolean ismIsConnectedToInternet() {

        if (!isNetworkInterfaceAvailable()) {
            Toast.makeText(mApplication, R.string.toast_network, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The Handler is created on the calling thread and posts back to that thread's looper. The
        // caller must therefore run on a looper thread, such as the main thread.
        final Handler handler = new Handler();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The connect timeout is 1000 ms. Any exception, including a timeout, counts as no
                // connection.
                mIsConnectedToInternet = isAbleToConnect(mApplication.getResources().getString(R.string.CHECK_INTERNET_URL), 1000);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsConnectedToInternet)
                            Toast.makeText(mApplication, R.string.toast_internet, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();

        return mIsConnectedToInternet;

    }

    /**
     * Returns true once connect succeeds. The connection is closed immediately and nothing is read
     * from it.
     */
    private boolean isAbleToConnect(String url, int timeout) {
        try {
            URL myUrl = new URL(url);
            URLConnection connection = myUrl.openConnection();
            connection.setConnectTimeout(timeout);
            connection.connect();
            ((HttpURLConnection) connection).disconnect();

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isNetworkInterfaceAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
