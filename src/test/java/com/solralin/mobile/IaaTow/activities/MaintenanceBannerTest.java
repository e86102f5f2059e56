/*
 * Puts a maintenance banner into the server's remote config and checks both places where the app
 * shows it. In the first test the banner is set before the application exists: a signed-in launch
 * reaches HomeActivity, and the alert's message is banner_message. Its OK button opens the sign-in
 * screen in a cleared task, sets logout, resets cat-event-id to 0 and marks the driver unavailable
 * on the server. In the second test the banner is switched on only after the sign-in screen is
 * showing, so the login attempt shows login_message and goes nowhere.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 8: the Remote Config maintenance banner, at the app's start and on a guarded control.
 * The application starts lazily, after the server is up, as the app's process starts on a device. Firebase's
 * instances (and with them the Remote Config stand-in's last fetch) outlive Robolectric's applications, so they
 * are cleared first, and again after each test so that no banner reaches a later test's app.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MaintenanceBannerTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        FirebaseApp.clearInstancesForTest();
    }

    @After
    public void tearDown() {
        server.stop();
        FirebaseApp.clearInstancesForTest();
        // A static field outlives each test's application, so it is reset here to keep one test's
        // banner state out of the next.
        BaseApplication.showDialog = false;
    }

    private void bannerOn() {
        JsonObject banner = new JsonObject();
        banner.addProperty("show_banner", true);
        banner.addProperty("banner_message", "Maintenance until 6 pm.");
        banner.addProperty("banner_color", "red");
        banner.addProperty("login_message", "Log in again after 6 pm.");
        // Setting show_banner to true makes the config show the banner; the two messages let each
        // test tell which path produced the alert.
        server.setRemoteConfig("tow_banner_hbc_prod", banner.toString());
    }

    /** The banner's alert, once shown: its message. */
    private static AlertDialog awaitBanner() {
        // A one-element array lets the lambda hand its result out; the loop keeps the last
        // AlertDialog that is still showing.
        AlertDialog[] banner = new AlertDialog[1];
        TestApp.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    banner[0] = (AlertDialog) dialog;
                }
            }
            return banner[0] != null;
        });
        // Every banner alert must carry this fixed title, whichever message it shows.
        assertEquals("Tow App Under Maintenance", ((TextView) banner[0].findViewById(R.id.alertTitle)).getText().toString());
        return banner[0];
    }

    private static String message(AlertDialog banner) {
        return ((TextView) banner.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void bannerAtStartAndItsOkSignsTheDriverOut() {
        bannerOn();
        // With lazy loading, this call creates the application only now, after bannerOn has
        // already put the banner on the server.
        Application app = RuntimeEnvironment.getApplication();
        SplashScreenActivityTest.grantPermissions();
        TestApp.signedIn(app);
        SharedPreferences login = app.getSharedPreferences("loginPrefs", 0);
        // Seeding 5 makes the reset to 0 after the banner's OK observable.
        login.edit().putInt("cat-event-id", 5).commit();

        HomeActivity home = SplashScreenActivityTest.next(SplashScreenActivityTest.launch(), HomeActivity.class).get();
        AlertDialog banner = awaitBanner();
        assertEquals("Maintenance until 6 pm.", message(banner));
        banner.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent signIn = SplashScreenActivityTest.nextScreen(home);
        assertEquals(SignUpActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, signIn.getFlags());
        assertTrue(login.getBoolean("logout", false));
        // The -1 default means the key must exist and hold 0, not merely be absent.
        assertEquals(0, login.getInt("cat-event-id", -1));
        TestApp.await(() -> !server.driver("driver1").get("available").getAsBoolean());
    }

    @Test
    public void bannerOnLoginShowsTheLoginMessageInsteadOfLoggingIn() {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreenActivityTest.grantPermissions();
        SignUpActivity screen = SplashScreenActivityTest.next(SplashScreenActivityTest.launch(), SignUpActivity.class).get();
        // No dialog may show before the banner is turned on.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Turned on after the sign-in screen has started, so only the login check can pick it up.
        bannerOn();
        SignUpActivityTest.logIn(screen, "driver1", "Tow@2024");
        assertEquals("Log in again after 6 pm.", message(awaitBanner()));
        assertNull(SplashScreenActivityTest.nextScreen(screen));
        // The logout flag stays set after the banner blocks the login.
        assertTrue(app.getSharedPreferences("loginPrefs", 0).getBoolean("logout", true));
    }
}
