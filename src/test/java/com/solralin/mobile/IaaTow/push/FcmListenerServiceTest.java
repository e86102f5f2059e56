/*
 * Drives the app's FCM messaging service with data messages and checks where each message shows
 * up. While a screen is resumed it appears as an in-app dialog. Otherwise it becomes a system
 * notification, whose tap target and channel sound depend on the sign-in state and the sound
 * switch. setUp starts a BackendServer, signs the app in and brings HomeActivity up, so Home is
 * the foreground screen until a test pauses it. deliver builds a new service for each message and
 * drains the main looper, so any dialog or notification exists before the assertions run. posted
 * and channelSound read back what NotificationManager recorded.
 */
package com.solralin.mobile.IaaTow.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.activities.HomeActivity;
import com.solralin.mobile.IaaTow.activities.HomeSettingsActivity;
import com.solralin.mobile.IaaTow.activities.SignUpActivity;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 13 (with the sound setting of job 57): an FCM data message handed to the app's messaging service. */
@RunWith(RobolectricTestRunner.class)
public class FcmListenerServiceTest {

    /**
     * Built and started again in setUp and stopped in tearDown, so each test gets its own server
     * instance.
     */
    private BackendServer server;
    private Application app;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        // Puts the app in the signed-in state before HomeActivity is built; the last test leaves
        // that state through the logout button.
        TestApp.signedIn(app);
        // Granted before HomeActivity is built, so its setup runs with fine location already
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() takes Home through create, start and resume, so it is the resumed screen that
        // receives messages until a test calls pause.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().visible();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** As the FCM host delivers a data message: header and message. */
    private void deliver(String header, String message) {
        // Created through Robolectric so the service's onCreate runs and it has a Context, the way
        // the system hands each message to a fresh service.
        FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
        // Only the data payload is set: the header value ends up as the notification title and the
        // message value as its text, as the background test checks.
        service.onMessageReceived(new RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("header", header).addData("message", message).build());
        // Runs whatever the service posted to the UI thread, such as showing the dialog, before
        // the caller inspects the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Notification posted() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when nothing was posted, so a test can assert that no notification
        // appeared; otherwise it returns the first posted one.
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    /** On Android 8 and later the notification's channel decides its sound. */
    private android.net.Uri channelSound(Notification n) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The sound is read from the channel the notification names, not from the notification
        // itself; a channel without sound yields null, as the logged-out test expects.
        return nm.getNotificationChannel(n.getChannelId()).getSound();
    }

    @Test
    public void visibleScreenShowsTheMessageInAppDialog() {
        // Home is resumed at this point, so the message must show as a dialog and no notification
        // may be posted.
        deliver("Job Offer", "Load 500108 was assigned to you");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Load 500108 was assigned to you", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertNull(posted());

        // On Settings too, OK closes it.
        home.pause();
        // Built after Home was paused, so Settings becomes the only resumed screen and must host
        // the second dialog.
        Robolectric.buildActivity(HomeSettingsActivity.class, new Intent(app, HomeSettingsActivity.class)).setup().visible();
        deliver("Job Offer", "Load 500109 was assigned to you");
        // Now returns the dialog shown over Settings, not the earlier one over Home, as the new
        // load number in its text confirms.
        Dialog onSettings = ShadowDialog.getLatestDialog();
        assertEquals("Load 500109 was assigned to you", ((TextView) onSettings.findViewById(R.id.message)).getText().toString());
        onSettings.findViewById(R.id.ok).performClick();
        // The dismissal from the OK click is handled on the main looper, so the looper is drained
        // before checking that the dialog closed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(onSettings.isShowing());
    }

    @Test
    public void inBackgroundANotificationOpensHomeWithSound() {
        // settings show the sound on and keep it
        ActivityController<HomeSettingsActivity> settings = Robolectric.buildActivity(HomeSettingsActivity.class,
                new Intent(app, HomeSettingsActivity.class)).setup();
        // Settings is built and paused with its sound switch left untouched, then Home is paused,
        // so no screen is resumed and the message has to become a notification.
        settings.pause();
        home.pause();
        deliver("Job Offer", "Load 500108 was assigned to you");
        Notification n = posted();
        assertNotNull(n);
        assertEquals("Job Offer", shadowOf(n).getContentTitle().toString());
        assertEquals("Load 500108 was assigned to you", shadowOf(n).getContentText().toString());
        // With the sound left on, the notification's channel uses the system default notification
        // sound.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, channelSound(n));
        // getSavedIntent returns the Intent wrapped in the notification's PendingIntent; its
        // component is the screen a tap opens.
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void soundTurnedOffThenLoggedOutANotificationOpensLoginSilently() {
        ActivityController<HomeSettingsActivity> settings = Robolectric.buildActivity(HomeSettingsActivity.class,
                new Intent(app, HomeSettingsActivity.class)).setup();
        home.pause();
        // Toggling switch_audio from its default on state turns the sound off; the logout click
        // then ends the sign-in made in setUp.
        settings.get().findViewById(R.id.switch_audio).performClick();
        settings.get().findViewById(R.id.logout).performClick();
        // Both screens are now paused, so the message becomes a notification rather than a dialog.
        settings.pause();
        deliver("Job Offer", "Load 500108 was assigned to you");
        Notification n = posted();
        // The switched-off sound leaves the channel without a sound, and after logout the tap
        // opens SignUpActivity instead of Home.
        assertNull(channelSound(n));
        assertEquals(SignUpActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
