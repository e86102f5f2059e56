/*
 * Starts HomeSettingsActivity against a local BackendServer, with the permissions that
 * SplashScreenActivityTest grants and the app signed in. Online, the logout click starts the
 * sign-in screen in a cleared task, finishes settings, sets the logout preference and marks the
 * driver unavailable on the server. A new splash launch must then route to SignUpActivity.
 * Offline, the click only shows a dialog: nothing is started, the preference is still unset and
 * the server still has the driver as available.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.utilities.PrefUtil;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: logging out from the settings screen (HomeSettingsActivity). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        SplashScreenActivityTest.grantPermissions();
        TestApp.signedIn(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Settings as Home's menu starts it. */
    private HomeSettingsActivity settings() {
        return Robolectric.buildActivity(HomeSettingsActivity.class).setup().get();
    }

    @Test
    public void logoutSendsNotAvailableAndTheNextStartAsksForLogin() {
        HomeSettingsActivity settings = settings();
        settings.findViewById(R.id.logout).performClick();
        Intent login = SplashScreenActivityTest.nextScreen(settings);
        assertEquals(SignUpActivity.class.getName(), login.getComponent().getClassName());
        // assertEquals on the exact flags means no flag other than NEW_TASK and CLEAR_TASK may be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(settings.isFinishing());
        assertTrue(PrefUtil.getLogoutPreference(app));
        // The server's availability update arrives asynchronously, so this polls for it; the
        // preference above was already set synchronously.
        TestApp.await(() -> !server.driver("driver1").get("available").getAsBoolean());

        // A fresh launch must land on the sign-in screen, which shows the logout was stored and
        // not just shown.
        SplashScreenActivityTest.next(SplashScreenActivityTest.launch(), SignUpActivity.class);
    }

    @Test
    public void offlineLogoutAsksForAConnectionAndKeepsTheDriverIn() {
        HomeSettingsActivity settings = settings();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is dropped after the screen is built, so only the logout click sees it
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        settings.findViewById(R.id.logout).performClick();
        // Runs the main looper so that the dialog the click posts is showing when it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.offlinemode_off_logout),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertNull(SplashScreenActivityTest.nextScreen(settings));
        assertFalse(PrefUtil.getLogoutPreference(app));
        // Checked without polling: the server's record still has the driver as available.
        assertTrue(server.driver("driver1").get("available").getAsBoolean());
    }
}
