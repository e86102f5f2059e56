/*
 * Robolectric tests that start the app the way the launcher icon does and follow each screen the
 * splash screen starts. Each test gets its own BackendServer, started before it and stopped after
 * it. The static helpers grantPermissions, launch, next and nextScreen are shared with other test
 * classes. next waits until nextScreen finds a started intent with an explicit component. It then
 * pops that intent and builds the matching activity from it. The tests cover routing by login
 * state, an unreachable server, refused permissions, and a stored stop time older than a day.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 2 and 7: the splash gate routes by permissions, login state and the 24 h expiry. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * One hour in milliseconds, 3,600,000. The L suffix makes it a long, so products such as 25 *
     * HOUR are computed in long arithmetic: 25 * HOUR is 90,000,000 ms, one hour past a day.
     */
    static final long HOUR = 60 * 60 * 1000L;

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so state such as a driver's flags does not carry over
        // between tests.
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What the driver grants when the splash asks (write-storage does not count on SDK 35). */
    static void grantPermissions() {
        // Granting on the application's shadow makes checkSelfPermission report these as granted.
        // WRITE_EXTERNAL_STORAGE is not in this list, so it stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CALL_PHONE);
    }

    /** The launcher screen, started as Android starts it from the app's icon. */
    static SplashScreenActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest, so the next line fails if the icon
        // stops opening the splash screen.
        Intent icon = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), icon.getComponent().getClassName());
        // setup() runs the activity through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(SplashScreenActivity.class, icon).setup().get();
    }

    /** Waits for the screen that this one starts, and starts it as Android would. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> expected) {
        // Background work such as the start-up server check can start the next screen later, so
        // this polls until a screen intent is queued.
        TestApp.await(() -> nextScreen(from) != null);
        // Pops the intent; nextScreen has already dropped any component-less intents ahead of it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the started intent itself, so any extras the splash put in reach the new
        // screen.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The next screen the activity started, passing over the system's permission dialog; null if none. */
    static Intent nextScreen(Activity from) {
        // Intents without a component are popped and discarded; the loop ends when the queue is
        // empty (peek returns null) or its head names a component.
        while (shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        // Peeks without popping, so next can still take the same intent afterwards.
        return shadowOf(from).peekNextStartedActivity();
    }

    @Test
    public void signedInDriverGoesStraightHome() {
        grantPermissions();
        TestApp.signedIn(app);
        SplashScreenActivity splash = launch();
        next(splash, HomeActivity.class);
        // The splash finishes itself once it has routed, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    /** A signed-in driver whose start-up check cannot reach the server is taken to the login screen. */
    @Test
    public void signedInDriverWithServerDownGoesToLogin() {
        grantPermissions();
        TestApp.signedIn(app);
        // Stopped before launch, so the start-up check made for the signed-in driver cannot reach
        // the server.
        server.stop();
        SplashScreenActivity splash = launch();
        next(splash, SignUpActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedPermissionsAreAskedForAgainUntilGranted() {
        // No permissions have been granted here, so the splash must request them.
        SplashScreenActivity splash = launch();
        TestApp.await(() -> shadowOf(splash).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // assertArrayEquals also checks the order of the four requested permissions.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);

        // Nothing is granted yet, so every result passed back is denied.
        answer(splash, asked);
        Dialog required = ShadowDialog.getLatestDialog();
        assertTrue(required.isShowing());
        assertEquals(app.getString(R.string.permission_check_txt),
                ((TextView) required.findViewById(R.id.message)).getText().toString());
        // While permissions are refused, the splash starts no screen.
        assertNull(nextScreen(splash));

        required.findViewById(R.id.ok).performClick();
        // Idling the main looper runs the dismissal and the new request that follows the OK click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(required.isShowing());
        ShadowActivity.PermissionsRequest again = shadowOf(splash).getLastRequestedPermission();
        // A different request object shows that the permissions were asked for a second time.
        assertNotSame(asked, again);

        grantPermissions();
        answer(splash, again);
        // With permissions granted and no stored login, the splash routes to the login screen.
        next(splash, SignUpActivity.class);
    }

    /** The system's answer to a permission request: what the app holds now. */
    private void answer(Activity activity, ShadowActivity.PermissionsRequest request) {
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Each result is the value checkSelfPermission returns now, granted or denied.
            // WRITE_EXTERNAL_STORAGE is never granted here, so it is reported denied even in the
            // second answer.
            results[i] = app.checkSelfPermission(request.requestedPermissions[i]);
        }
        // Called directly, as the system would after the user answers the permission dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDayAwayLogsOutAndTheNextStartStillAsksForLogin() {
        grantPermissions();
        TestApp.signedIn(app);
        // Stop time set 25 hours back, one hour beyond a day.
        PrefUtil.saveTimeWhenStoppedPreference(app, System.currentTimeMillis() - 25 * HOUR);
        ActivityController<SignUpActivity> login = next(launch(), SignUpActivity.class);
        assertTrue(PrefUtil.getLogoutPreference(app));

        // The driver leaves the login screen without logging in, then starts the app again.
        login.pause().stop();
        // A second launch still routes to login, so the logout flag outlives leaving the login
        // screen without logging in.
        next(launch(), SignUpActivity.class);
    }

    @Test
    public void homeResumedAfterADayAwayLogsOut() {
        grantPermissions();
        TestApp.signedIn(app);
        ActivityController<HomeActivity> home = next(launch(), HomeActivity.class);
        home.pause().stop();
        // A day passes while the app is in the background.
        PrefUtil.saveTimeWhenStoppedPreference(app, System.currentTimeMillis() - 25 * HOUR);
        // The restart path runs the resume-time expiry check while HomeActivity is showing.
        home.restart().start().resume();
        next(home.get(), SignUpActivity.class);
        assertTrue(PrefUtil.getLogoutPreference(app));
        assertTrue(home.get().isFinishing());
    }
}
