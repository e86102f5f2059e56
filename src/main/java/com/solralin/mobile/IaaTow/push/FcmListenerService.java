/*
 * Turns incoming Firebase data messages into either an in-app local broadcast or a system
 * notification. onMessageReceived reads the "header" and "message" values and loads the login
 * preferences and sound setting into fields. It stores the header in Constants.DEEPLINKIDFORLOGIN,
 * then calls sendMessage when BaseApplication reports a visible activity, or sendNotification
 * otherwise. sendNotification relies on getDeeplink, which reads the loginPreferences field, so
 * both fields must be filled first. New tokens are only logged.
 */
package com.solralin.mobile.IaaTow.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.activities.HomeActivity;
import com.solralin.mobile.IaaTow.activities.SignUpActivity;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.Constants;

import java.util.Map;

public class FcmListenerService extends FirebaseMessagingService  {

    private String TAG = FcmListenerService.class.getSimpleName();

    private NotificationManager mNotificationManager;

    /**
     * Static, so it starts at 1 when the process starts and grows with each posted notification;
     * distinct ids keep later notifications from replacing earlier ones.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Both fields are set on every message in onMessageReceived and read later by getDeeplink and
     * sendNotification.
     */
    SharedPreferences loginPreferences;
    boolean soundFlag;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is only written to the log; nothing here stores it or sends it on.
        Log.e("Token", token);
    }

    /**
     * Called when message is received.
     *
     * @param message Remote message that has been received.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Map<String, String> data = message.getData();
        String title = "";
        String msg = "";
        // A missing key makes get return null and toString throw. The catch keeps whatever was
        // already assigned: with no "header" both stay empty, and with a "header" of "Job Offer"
        // but no "message" the title is "Job Offer" and the text is empty.
        try {
            title = data.get("header").toString();
            msg = data.get("message").toString();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        // Defaults to false, so a user who never set the preference gets the silent channel.
        soundFlag = loginPreferences.getBoolean(Constants.NOTIFY_SOUND_ALERT, false);
        // While an activity is visible, no system notification is posted; the values go to the
        // screen as a local broadcast instead.
        if (BaseApplication.isActivityVisible()) {
            Constants.DEEPLINKIDFORLOGIN = title;
            sendMessage(msg, title);
        } else {
            Constants.DEEPLINKIDFORLOGIN = title;
            sendNotification(msg, title);
        }
        Log.i(TAG, "Received: " + title + " " + msg);
    }

    /**
     * Chooses the activity the notification opens: SignUpActivity when the stored "logout" flag is
     * true, and otherwise HomeActivity for "Job Offer" and any other title alike. Every path
     * stores the id in Constants.DEEPLINKIDFORLOGIN for the opened screen to read.
     */
    private Class getDeeplink(String deeplinkId) {
        Class activityClass = null;
        if (loginPreferences.getBoolean("logout", false)) {
            Constants.DEEPLINKIDFORLOGIN = deeplinkId;
            activityClass = SignUpActivity.class;
        } else {
            if (deeplinkId.equalsIgnoreCase("Job Offer")) {
                Constants.DEEPLINKIDFORLOGIN = deeplinkId;
                activityClass = HomeActivity.class;
            } else {
                Constants.DEEPLINKIDFORLOGIN = deeplinkId;
                activityClass = HomeActivity.class;
            }
        }
        return activityClass;
    }

    private void sendNotification(String msg, String title) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent1 = new Intent(this, getDeeplink(title));
        PendingIntent contentIntent = null;

        // FLAG_IMMUTABLE exists only from API 23, so older releases use FLAG_UPDATE_CURRENT. Both
        // paths add CLEAR_TOP and SINGLE_TOP, so an existing instance of the target activity is
        // brought forward instead of being stacked again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contentIntent = PendingIntent.getActivity(this, 0,
                    intent1, PendingIntent.FLAG_IMMUTABLE);
        } else {
            intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            contentIntent = PendingIntent.getActivity(this, 0,
                    intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Recreating an existing channel id updates its name and description. The channel
        // therefore shows the latest title and message. On Oreo and later the channel, not
        // setSound, decides the sound, and a channel keeps the sound it was created with: the
        // sound-off case posts to a channel of its own without sound.
        String id = getString(R.string.default_notification_channel_id);
        NotificationCompat.Builder builder = null;
        if (soundFlag) {
            builder = new NotificationCompat.Builder(this, id)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(msg))
                    .setContentText(msg)
                    .setAutoCancel(true);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(id,
                        title,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(msg);
                mNotificationManager.createNotificationChannel(channel);
            }
        } else {
            id = id + "_silent";
            builder = new NotificationCompat.Builder(this, id)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(msg))
                    .setContentText(msg)
                    .setAutoCancel(true);
            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(id,
                        title,
                        NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(msg);
                // Clearing the channel sound is what silences this channel; leaving setSound off
                // the builder silences the notification only before Oreo.
                channel.setSound(null, null);
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        // Set after the branch, so the sounding and the silent builder both open the same target
        // activity.
        builder.setContentIntent(contentIntent);
        mNotificationManager.notify(NOTIFICATION_ID, builder.build());
        NOTIFICATION_ID++;
    }

    /**
     * Sends an "assignment-event" broadcast within the app, with the text under "message" and the
     * header under "title". Only receivers registered for that action with LocalBroadcastManager
     * receive it.
     */
    private void sendMessage(String message, String title) {
        Intent intent = new Intent("assignment-event");
        intent.putExtra("message", message);
        intent.putExtra("title", title);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
