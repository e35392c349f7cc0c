// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), whose versions with the
// API this app uses no registry serves: a plain service that hands messages to its subclass.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives push messages. Start it with an Intent whose extra EXTRA_REMOTE_MESSAGE holds a
 * RemoteMessage: onMessageReceived then gets it on a worker thread, one message at a time, and
 * the service stops itself once the latest start has been handled.
 */
public class FirebaseMessagingService extends Service {

    public static final String EXTRA_REMOTE_MESSAGE = "com.google.firebase.messaging.REMOTE_MESSAGE";

    private ExecutorService mExecutor;

    @Override
    public void onCreate() {
        super.onCreate();
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final RemoteMessage remoteMessage = intent == null ? null : (RemoteMessage) intent.getParcelableExtra(EXTRA_REMOTE_MESSAGE);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (remoteMessage != null) {
                    onMessageReceived(remoteMessage);
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /**
     * Called on a worker thread for each message; does nothing here.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Messages already handed over are still delivered.
     */
    @Override
    public void onDestroy() {
        mExecutor.shutdown();
        super.onDestroy();
    }
}
