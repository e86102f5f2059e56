package com.solralin.mobile.IaaTow.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.dbmodels.DryRunForDB;
import com.solralin.mobile.IaaTow.utilities.Database;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 47: dry-run reasons saved offline (tow and Remote CR) stay saved until they are uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UploadSavedDryRunReasonsTest {

    private BackendServer server;
    private Application app;
    private Database db;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        db = new Database(app);
        db.open();
        // As DryRunActivity and DryRunRemoteCRActivity save a reason chosen offline.
        db.insertData("DryRun", new DryRunForDB("500101", "700101", "TB-500101", "Vehicle not at location",
                "Shop closed", "1700000000", 1).getContentValues());
        db.insertData("DryRunRemoteCR", new DryRunForDB("600101", "800101", "CR-600101", "Vehicle not accessible",
                "Gate locked", "1700000300", 2).getContentValues());
    }

    @After
    public void tearDown() {
        db.close();
        server.stop();
    }

    private int saved(String table) {
        Cursor cursor = db.readData(table, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** As NetworkReceiver uploads each table that holds rows. */
    private void upload() {
        new UploadSavedDryRunReasons(app).uploadOfflineSavedDryRun();
        new UploadSavedDryRunReasons(app).uploadOfflineSavedDryRunRemoteCR();
    }

    @Test
    public void withTheServerDownTheReasonsStaySaved() throws Exception {
        server.stop();
        upload();
        // The refused connections fail at once; the failures come back on OkHttp's threads.
        Thread.sleep(1000);

        assertEquals(1, saved("DryRun"));
        assertEquals(1, saved("DryRunRemoteCR"));
    }
}
