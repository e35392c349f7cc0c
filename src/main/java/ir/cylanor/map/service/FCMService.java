/*
 * Handles incoming Firebase data messages by reading their body, type and title entries and
 * branching on the type. Type 1 stores a mail through the injected Repository and, when
 * MailActivity is not running, posts notification 2, which opens it. Types 205 and 206 play a
 * beep, then either broadcast DRIVER_ARRIVED to a running MainActivity or post notification 1,
 * which opens NotificationActivity. Type 211 posts a plain notification 1, and type 31 broadcasts
 * REFRESH_RUNNING_ORDERS. An empty data map, or any other type value, posts nothing.
 */
package ir.cylanor.map.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.cylanor.map.CylanorApplication;
import ir.cylanor.map.R;
import ir.cylanor.map.database.models.MyMails;
import ir.cylanor.map.repository.Repository;
import ir.cylanor.map.util.JalaliCalendar;
import ir.cylanor.map.util.Utility;
import ir.cylanor.map.views.MailActivity;
import ir.cylanor.map.views.MainActivity;
import ir.cylanor.map.views.NotificationActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

/**
 * Service to receive Remote Notifications
 * notification type:
 * 1: new mail
 * 31: refresh running orders
 * 205, 206: driver arrived
 * 211: plain notification
 */
public class FCMService extends FirebaseMessagingService {

    /**
     * Set to the application context at the start of each message and used as the MediaPlayer
     * context.
     */
    private Context mCtx;

    /**
     * Filled from the API component at the start of onMessageReceived, so it can only be used once
     * that call has begun.
     */
    @Inject
    Repository mRepository;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // mCtx is refreshed and the Repository is injected before any branch runs, because the
        // type 1 branch needs mRepository.
        mCtx = getApplicationContext();

        ((CylanorApplication) getApplicationContext()).getmApiComponent().inject(this);

        // A message without data entries skips every branch. The three keys are read as strings,
        // and a missing key yields null.
        if (remoteMessage.getData().size() > 0){
            String body      = remoteMessage.getData().get("body");
            String strType    = remoteMessage.getData().get("type");
            String strTitle  = remoteMessage.getData().get("title");

            // The stored mail gets the current Shamsi date and the local time of receipt, not a
            // time sent in the message.
            if (strType.equals("1")){ //new mail
                MyMails myMails = new MyMails();
                myMails.setTitle(strTitle);
                myMails.setBody(body);
                myMails.setDate(JalaliCalendar.getCurrentShamsidate());
                // "HH" is the 24-hour clock, so 14:05 is stored as "14:05".
                myMails.setTime(new SimpleDateFormat("HH:mm").format(new Date()));
                mRepository.saveMail(myMails);

                // The notification is posted only while MailActivity is not running; otherwise the
                // saved mail is the only effect.
                if (!MailActivity.sIsActivityRunning) {
                    Intent intent = new Intent(this, MailActivity.class);
                    // SINGLE_TOP together with CLEAR_TOP reuses a MailActivity already in the task
                    // and clears the activities above it, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // addNextIntentWithParentStack places MailActivity's declared parent
                    // activities beneath it, so Back from the opened mail leads into the app.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addNextIntentWithParentStack(intent);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes a newer notification update
                    // the extras of an existing matching PendingIntent rather than create a second
                    // one.
                    PendingIntent pendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationCompat.Builder mNotificationBuilder =
                            new NotificationCompat.Builder(this, "default")
                                    .setContentTitle(strTitle)
                                    .setContentText(body)
                                    .setAutoCancel(true)
                                    .setContentIntent(pendingIntent)
                                    .setWhen(System.currentTimeMillis());
                    // Lollipop and later get the motorcycle drawable; earlier versions fall back
                    // to the launcher icon.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mNotificationBuilder.setSmallIcon(R.drawable.motorcycle);
                    else
                        mNotificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

                    NotificationManagerCompat  notificationManager = NotificationManagerCompat.from(this);
                    // The fixed id 2 means a newer mail notification replaces an earlier one that
                    // is still showing, instead of adding a second.
                    notificationManager.notify(2, mNotificationBuilder.build());
                }
            }else if (strType.equals("205") || strType.equals("206")){   // driver arrived

                // The beep plays whether or not the app is in the foreground; its player is
                // released once it has played.
                MediaPlayer beep = MediaPlayer.create(mCtx, R.raw.beep);
                beep.setOnCompletionListener(MediaPlayer::release);
                beep.start();

                // The id entry must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException, by which point the beep has already started.
                int orderId = Integer.valueOf(remoteMessage.getData().get("id"));

                // A running MainActivity gets the arrival as a local broadcast, and no
                // notification is posted.
                if (MainActivity.isActivityRunning){

                    Intent defaultIntent = new Intent("DRIVER_ARRIVED");
                    defaultIntent.putExtra("Body", body);
                    defaultIntent.putExtra("OrderId", orderId);

                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(defaultIntent);
                }else {

                    Intent intent = new Intent(this, NotificationActivity.class);
                    intent.putExtra("Body", body);
                    intent.putExtra("OrderId", orderId);
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addNextIntentWithParentStack(intent);
                    // With request code 0 and FLAG_UPDATE_CURRENT, a second arrival overwrites
                    // Body and OrderId in the pending intent, so tapping opens the latest order.
                    PendingIntent pendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


                    // Unlike the other branches, this builder does not set auto-cancel, so the
                    // notification stays after it is tapped.
                    NotificationCompat.Builder mNotificationBuilder =
                            new NotificationCompat.Builder(this, "default")
                                    .setContentTitle(strTitle)
                                    .setContentText(body)
                                    .setContentIntent(pendingIntent)
                                    .setWhen(System.currentTimeMillis());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        mNotificationBuilder.setSmallIcon(R.drawable.motorcycle);
                    else
                        mNotificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

                    NotificationManagerCompat  notificationManager = NotificationManagerCompat.from(this);
                    // Id 1 is shared with type 211, so a driver-arrived notification and a plain
                    // one replace each other.
                    notificationManager.notify(1, mNotificationBuilder.build());
                }
            }else if (strType.equals("211")) {

                NotificationCompat.Builder mNotificationBuilder =
                        new NotificationCompat.Builder(this,"default")
                                .setContentTitle(strTitle)
                                .setContentText(body)
                                .setAutoCancel(true)
                                .setWhen(System.currentTimeMillis());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    mNotificationBuilder.setSmallIcon(R.drawable.motorcycle);
                else
                    mNotificationBuilder.setSmallIcon(R.mipmap.ic_launcher);

                NotificationManagerCompat  notificationManager = NotificationManagerCompat.from(this);
                // Uses the same id 1 as the driver-arrived notification, so whichever of the two
                // is posted later replaces the other.
                notificationManager.notify(1, mNotificationBuilder.build());

            }else if (strType.equals("31")) {
                Utility.printDebugLog("Notif 31 Receiveddddddd");
                // Only a broadcast is sent, with no notification; if no receiver is registered for
                // REFRESH_RUNNING_ORDERS, nothing happens.
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("REFRESH_RUNNING_ORDERS"));
            }
        }

        remoteMessage.getNotification();
    }
}
