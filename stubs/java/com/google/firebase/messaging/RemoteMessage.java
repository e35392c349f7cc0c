// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), whose versions with the
// API this app uses no registry serves: a plain push message that travels in an Intent extra.
package com.google.firebase.messaging;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message: its data pairs and, optionally, a notification part.
 */
public class RemoteMessage implements Parcelable {

    /**
     * The notification part of a message.
     */
    public static class Notification {
        private final String mTitle;
        private final String mBody;

        public Notification(String title, String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }

    private final Map<String, String> mData;
    private final Notification mNotification;

    /**
     * A data message with no notification part.
     */
    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    public RemoteMessage(Map<String, String> data, Notification notification) {
        mData = new HashMap<>(data);
        mNotification = notification;
    }

    /**
     * Never null; empty when the message carries no data.
     */
    public Map<String, String> getData() {
        return mData;
    }

    /**
     * Null when the message has no notification part.
     */
    public Notification getNotification() {
        return mNotification;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mData.size());
        for (Map.Entry<String, String> entry : mData.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeInt(mNotification == null ? 0 : 1);
        if (mNotification != null) {
            dest.writeString(mNotification.getTitle());
            dest.writeString(mNotification.getBody());
        }
    }

    public static final Parcelable.Creator<RemoteMessage> CREATOR = new Parcelable.Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel source) {
            int size = source.readInt();
            Map<String, String> data = new HashMap<>();
            for (int i = 0; i < size; i++) {
                String key = source.readString();
                data.put(key, source.readString());
            }
            Notification notification = null;
            if (source.readInt() == 1) {
                String title = source.readString();
                notification = new Notification(title, source.readString());
            }
            return new RemoteMessage(data, notification);
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };
}
