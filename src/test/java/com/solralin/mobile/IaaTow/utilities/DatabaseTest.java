package com.solralin.mobile.IaaTow.utilities;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solralin.mobile.IaaTow.TestApp;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 48: an error logged for a load carries the stock id and tow bill the store keeps for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseTest {
    private static final String LOAD_ID = "500101";

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void errorLogsFindTheStockIdAndTowBillOfAStoredLoad() {
        new FetchingAssignedLoads(app, null, false).run();
        // The response is stored on OkHttp's thread; 500103 is the last assigned load it lists.
        TestApp.await(() -> !CANUtilities.getStockID(TestApp.USER_ID, app, "500103").isEmpty());

        assertEquals("700101", CANUtilities.getStockID(TestApp.USER_ID, app, LOAD_ID));
        assertEquals("TB-500101", CANUtilities.getTowBillNo(TestApp.USER_ID, app, LOAD_ID));
    }
}
