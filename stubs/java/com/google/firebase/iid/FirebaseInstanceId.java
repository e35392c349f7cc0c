// Stand-in for Firebase Instance ID (com.google.firebase.iid), whose versions with the API this
// app uses no registry serves: hands out a token for this install.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * The token is a random UUID string, made on first use and then kept for as long as the process
 * lives.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;

    private String mToken;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public synchronized String getToken() {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
        return mToken;
    }
}
