package com.solralin.mobile.IaaTow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.solralin.mobile.IaaTow.utilities.PrefUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: the state a successful login leaves (as SignUpActivity stores it), and
 * waiting for the app's background work (AsyncTasks, Retrofit and loopj calls to the backend
 * replacement) while the paused main looper runs what they post back.
 */
public final class TestApp {

    public static final String USER = "driver1";
    public static final String PASSWORD = "Tow@2024";
    public static final String USER_ID = "1042";

    private TestApp() {
    }

    /** The seeded driver as signed in by the login job, last seen by the app a moment ago. */
    public static void signedIn(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("firstTime", false);
        editor.putBoolean("logout", false);
        editor.putString("userId", USER_ID);
        editor.putString("userName", USER);
        editor.putString("login", USER);
        editor.putString("password", PASSWORD);
        editor.putString("companyname", "Acme Towing");
        editor.putBoolean("userChanged", false);
        editor.commit();
        PrefUtil.saveTimeWhenStoppedPreference(context, System.currentTimeMillis()); // the login screen's onStop
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
