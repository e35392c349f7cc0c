// Stand-in for Firebase Instance ID (com.google.firebase.iid), whose versions with the API this
// app uses no registry serves: a plain service whose subclass hears of a new token.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /**
     * Called when FirebaseInstanceId's token has changed; does nothing here.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
