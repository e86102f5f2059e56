/*
 * Starts the app through the splash screen while the server reports version 1.77, so that Home
 * shows an Update Available dialog that cannot be cancelled. One test accepts the dialog and
 * expects a view intent for the app's store listing and Home finishing. The other presses back and
 * expects the dialog gone and Home finishing. Each test gets a new BackendServer, and the splash
 * test's helper grants permissions before signing in.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: a newer app version on the server makes Home demand the update. */
@RunWith(RobolectricTestRunner.class)
public class ForcedUpdateTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        SplashScreenActivityTest.grantPermissions();
        TestApp.signedIn(app);
        // The installed version is 1.76.0.10.
        server.setAppVersion("1.77");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The array hands the dialog back alongside Home, since callers need both.
     */
    private HomeActivity homeWithUpdateDialog(AlertDialog[] dialog) {
        HomeActivity home = SplashScreenActivityTest.next(SplashScreenActivityTest.launch(), HomeActivity.class).get();
        // Waits until the newest dialog is an AppCompat AlertDialog and is showing, because it may
        // appear only after Home is set up.
        TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        dialog[0] = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update Available", ((TextView) dialog[0].findViewById(R.id.alertTitle)).getText().toString());
        // The dialog is not cancelable, so back does not simply dismiss it; the second test checks
        // that back also closes Home.
        assertFalse(shadowOf((Dialog) dialog[0]).isCancelable());
        return home;
    }

    @Test
    public void updateNowOpensTheStoreAndClosesHome() {
        AlertDialog[] dialog = new AlertDialog[1];
        HomeActivity home = homeWithUpdateDialog(dialog);
        // The idle runs the button's handler before the started intent and finishing are checked.
        dialog[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store listing is addressed by package id, and the whole data string is compared
        // exactly.
        assertEquals("https://play.google.com/store/apps/details?id=com.solralin.mobile.HbcTow2", store.getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backOnTheUpdateDialogClosesHome() {
        AlertDialog[] dialog = new AlertDialog[1];
        HomeActivity home = homeWithUpdateDialog(dialog);
        // Back is sent as a down event followed by an up event, the pair a real key press
        // produces.
        dialog[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog[0].dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog[0].isShowing());
        assertTrue(home.isFinishing());
    }
}
