/*
 * Handles GCM messages passed on by GcmBroadcastReceiver, on the IntentService worker thread.
 * onHandleIntent loads the sound setting and accepts only non-empty regular messages. It waits in
 * a fixed sleep loop, then either broadcasts the text locally when BaseApplication reports a
 * visible activity or posts a notification that opens HomeActivity. getChannelId reads
 * mNotificationManager, so sendNotification must assign that field first. The receiver's wake lock
 * is released at the end whatever the message type.
 */
package com.solralin.mobile.IaaTow.push;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.activities.HomeActivity;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.Constants;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {

    /**
     * Static counter incremented after each post, so successive notifications keep separate ids;
     * it restarts at 1 with the process.
     */
    public static int NOTIFICATION_ID = 1;
    NotificationCompat.Builder builder;
    public static final String TAG = "GCM Demo";
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    SharedPreferences loginPreferences;
    boolean soundFlag;

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        // Must be read before sendNotification, because its builder branch and getChannelId both
        // depend on it; a missing preference means silent.
        soundFlag = loginPreferences.getBoolean(Constants.NOTIFY_SOUND_ALERT, false);

        // Only regular GCM messages are handled.
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                .equals(messageType)) { // isEmpty() has effect of unparcelling Bundle
            // This loop represents the service doing some work.
            for (int i = 0; i < 5; i++) {
                // Runs five times with a 5000 ms sleep each, so an accepted message waits at least
                // 25 seconds before it is shown; an interrupt only cuts one sleep short.
                Log.i(TAG,
                        "Working... " + (i + 1) + "/5 @ "
                                + SystemClock.elapsedRealtime());
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                }
            }
            Log.i(TAG, "Completed work @ " + SystemClock.elapsedRealtime());
            // Post notification of received message.
            if (BaseApplication.isActivityVisible()) {
                // Only the message text is broadcast here; the header reaches the user only on the
                // notification path.
                sendMessage(extras.getString("message"));
            } else {
                sendNotification(extras.getString("message"), extras.getString("header"));
            }
            Log.i(TAG, "Received: " + extras.toString());
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Put the message into a notification and post it.
     *
     * @param msg
     */
    private void sendNotification(String msg, String title) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent contentIntent = null;
        // Above API 30, every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there; older releases use FLAG_ONE_SHOT, which lets the intent be sent only once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, HomeActivity.class), PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, HomeActivity.class), PendingIntent.FLAG_ONE_SHOT);
        }

        // Both branches use the channel from getChannelId; only the sounding one sets the default
        // notification sound, which is what decides the sound before Oreo, when there are no
        // channels.
        if (soundFlag) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getChannelId())
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(msg))
                    .setContentText(msg)
                    .setAutoCancel(true);

            builder.setContentIntent(contentIntent);
            mNotificationManager.notify(NOTIFICATION_ID, builder.build());

        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getChannelId())
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(msg))
                    .setContentText(msg)
                    .setAutoCancel(true);

            builder.setContentIntent(contentIntent);
            mNotificationManager.notify(NOTIFICATION_ID, builder.build());
        }

        NOTIFICATION_ID++;
    }

    /**
     * Returns "gcm_messages", named "Messages" with default importance, when sound is on, or
     * "gcm_messages_silent", named "Silent messages" with low importance, when it is off. On Oreo
     * and later it registers that channel on every call before returning the id.
     */
    private String getChannelId() {
        String id = soundFlag ? "gcm_messages" : "gcm_messages_silent";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(id,
                    soundFlag ? "Messages" : "Silent messages",
                    soundFlag ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
        }
        return id;
    }

    /**
     * Uses the same "assignment-event" action as the Firebase service but carries only a "message"
     * extra, so a receiver sees no "title" from this path.
     */
    private void sendMessage(String message) {
        Intent intent = new Intent("assignment-event");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
