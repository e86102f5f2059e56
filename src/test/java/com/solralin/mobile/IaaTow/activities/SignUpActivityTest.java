/*
 * Tests the login screen under Robolectric against a local BackendServer that holds seeded
 * drivers. logIn() types the username and password, asserts Login is enabled, and clicks it; other
 * test classes call it too. awaitMessage() waits for the screen's message dialog and returns its
 * text. The success test starts from the splash screen and checks the values saved in loginPrefs
 * and Home's six counters. The failure tests check that no next screen starts and that the logout
 * flag stays set.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: logging in on SignUpActivity, and what it checks. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        SplashScreenActivityTest.grantPermissions();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the credentials and taps Login, as the driver does. */
    static void logIn(SignUpActivity screen, String user, String password) {
        ((EditText) screen.findViewById(R.id.user_id)).setText(user);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        TextView login = screen.findViewById(R.id.login);
        // Fails when Login is disabled, so callers must pass non-blank values for both fields.
        assertTrue(login.isEnabled());
        login.performClick();
    }

    /** Waits for the login screen's message dialog and gives its text. */
    private static String awaitMessage() {
        // The dialog can be null or not yet showing while the request is pending, so each poll
        // checks both.
        TestApp.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    private SignUpActivity loginScreen() {
        return Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    /** The seeded driver1's loads on the server: tow assigned, picked, delivered / Remote CR the same. */
    private static final String DRIVER1_COUNTS = "3 2 2 / 2 1 1";

    /** Home's six counters, in the order of DRIVER1_COUNTS. */
    private static String counts(HomeActivity home) {
        // Joins the labels with spaces and a slash so the text compares directly with
        // DRIVER1_COUNTS, for example "3 2 2 / 2 1 1".
        return home.lblAssignedCount.getText() + " " + home.lblPickedCount.getText() + " " + home.lblDeliveredCount.getText()
                + " / " + home.lblAssignedRemoteCRCount.getText() + " " + home.lblCompletedShortTermRemoteCRCount.getText()
                + " " + home.lblCompletedLongTermRemoteCRCount.getText();
    }

    @Test
    public void seededDriverLogsInFromTheStartAndHomeShowsTheServersCounts() {
        SignUpActivity screen = SplashScreenActivityTest.next(SplashScreenActivityTest.launch(), SignUpActivity.class).get();
        logIn(screen, "driver1", "Tow@2024");
        HomeActivity home = SplashScreenActivityTest.next(screen, HomeActivity.class).get();
        // The login screen finishes once home starts, so back does not return to it.
        assertTrue(screen.isFinishing());

        SharedPreferences login = app.getSharedPreferences("loginPrefs", 0);
        // A missing logout flag reads as true here, so false shows the login wrote it.
        assertFalse(login.getBoolean("logout", true));
        assertEquals("1042", login.getString("userId", null));
        assertEquals("driver1", login.getString("login", null));
        assertEquals("Tow@2024", login.getString("password", null));
        assertEquals("Acme Towing", login.getString("companyname", null));

        // Home fills in its counters after loading them from the server, so the test polls until
        // all six match.
        TestApp.await(() -> DRIVER1_COUNTS.equals(counts(home)));
        assertEquals("driver1", ((TextView) home.findViewById(R.id.lbl_tower_name)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        SignUpActivity screen = loginScreen();
        logIn(screen, "driver1", "Tow@2023");
        assertEquals("Invalid user name or password", awaitMessage());
        // No next screen was started after the refusal.
        assertNull(SplashScreenActivityTest.nextScreen(screen));
        // A missing flag also reads as true, so this holds whether or not the failed login wrote
        // it.
        assertTrue(app.getSharedPreferences("loginPrefs", 0).getBoolean("logout", true));
    }

    @Test
    public void emptyFieldsKeepLoginOffAndDoneOnThePasswordSaysInvalid() {
        SignUpActivity screen = loginScreen();
        TextView login = screen.findViewById(R.id.login);
        EditText password = screen.findViewById(R.id.password);
        ((EditText) screen.findViewById(R.id.user_id)).setText("driver1");
        // With the password still empty, Login stays off.
        assertFalse(login.isEnabled());
        // A password of spaces alone also keeps Login off.
        password.setText("   ");
        assertFalse(login.isEnabled());

        password.setText("");
        // Done on the password field still tries the login even though the button is off, and
        // reports Invalid Credentials.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Invalid Credentials", awaitMessage());
        assertNull(SplashScreenActivityTest.nextScreen(screen));
    }

    @Test
    public void unreachableServerShowsTheConnectionError() {
        SignUpActivity screen = loginScreen();
        // The server is stopped after the screen is built, so the login request cannot connect.
        server.stop();
        logIn(screen, "driver1", "Tow@2024");
        String message = awaitMessage();
        // The message doubles as the assertion text so a failure shows it; it has to name the
        // loopback address the local server uses.
        assertTrue(message, message.contains("127.0.0.1"));
        assertNull(SplashScreenActivityTest.nextScreen(screen));
        assertTrue(app.getSharedPreferences("loginPrefs", 0).getBoolean("logout", true));
    }
}
