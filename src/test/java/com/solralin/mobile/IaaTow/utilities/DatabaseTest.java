package com.solralin.mobile.IaaTow.utilities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.solralin.mobile.IaaTow.entities.AssignLoads;
import com.solralin.mobile.IaaTow.webparser.AssignJSONParser;

import java.util.concurrent.Callable;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the app's jobs store in Database and read back through its own parsers (the sync jobs: sync/ tests). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
    private static final String USER_ID = "1042";
    private static final String LOAD_ID = "500101";

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString("login", "driver1").putString("userName", "driver1").putString("password", "Tow@2024")
                .putString("userId", USER_ID)
                .commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper (AsyncTask results) until done holds; Retrofit answers on its own thread. */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private AssignLoads storedAssignedLoad() {
        // The details screen's path: the loads stored for the user, not the response.
        for (AssignLoads load : AssignJSONParser.getAssignLoads(new JSONObject(), app, true, USER_ID)) {
            if (load.getLoad_id().equals(LOAD_ID)) return load;
        }
        return null;
    }

    @Test
    public void assignedLoadsFetchedOnlineAreReadBackFromTheStore() throws Exception {
        new FetchingAssignedLoads(app, null, false).run();
        // The response is stored on OkHttp's thread; 500103 is the last assigned load it lists.
        idleUntil(() -> !CANUtilities.getStockID(USER_ID, app, "500103").isEmpty());

        AssignLoads load = storedAssignedLoad();
        assertEquals("1HGCM82633A004352", load.getVin());
        assertEquals("12 Kingsway", load.getOaddr());
        assertTrue(load.getInventoryToBeCompleted());
        assertFalse(load.isDryRuns());
        // Error logs look the load's stock id and tow bill up in the same store.
        assertEquals("700101", CANUtilities.getStockID(USER_ID, app, LOAD_ID));
        assertEquals("TB-500101", CANUtilities.getTowBillNo(USER_ID, app, LOAD_ID));
    }
}
