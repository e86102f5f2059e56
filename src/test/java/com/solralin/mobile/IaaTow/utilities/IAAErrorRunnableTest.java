package com.solralin.mobile.IaaTow.utilities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.activities.HomeActivity;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 48: errors the app stores are posted to PostAppLogs when Home opens, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class IAAErrorRunnableTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // As CompletePayment logs a payment upload that failed while offline.
        CANUtilities.storeErrorInDatabase(app, "24", "Payment could not be completed for  500101", "",
                "LoadId 500101", "Payment could not be completed", "Error");
        TestApp.await(() -> stored() == 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int stored() {
        Database db = new Database(app);
        db.open();
        Cursor cursor = db.readData("iaaerror", null, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    @Test
    public void storedErrorsArePostedWhenHomeOpensAndDeleted() {
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        TestApp.await(() -> stored() == 0);

        // Home may log errors of its own (no Play services here) before the rows are read.
        JsonObject log = null;
        for (JsonElement e : server.appLogs()) {
            if (e.getAsJsonObject().get("ErrorCode").getAsString().equals("24")) log = e.getAsJsonObject();
        }
        assertEquals(TestApp.USER_ID, log.get("UserId").getAsString());
        assertEquals("android", log.get("Source").getAsString());
        assertEquals("LoadId 500101", log.get("LoadId").getAsString());
    }

    @Test
    public void withTheServerDownTheErrorsAreKept() throws Exception {
        server.stop();
        // As Home starts it, after its first Retrofit call has set RetrofitBuilder's context.
        new RetrofitBuilder(app);
        Thread post = new Thread(new IAAErrorRunnable(app, TestApp.USER_ID));
        post.start();
        post.join();
        // The refused connection fails at once; the failure comes back on OkHttp's thread.
        Thread.sleep(1000);

        assertEquals(1, stored());
    }
}
