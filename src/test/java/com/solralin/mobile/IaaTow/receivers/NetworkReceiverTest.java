/*
 * Checks how the application's connectivity receiver reacts to system CONNECTIVITY_ACTION
 * broadcasts. It reports availability in a local broadcast, which is collected into reported. When
 * the network returns, it uploads pickups, signatures and dry runs queued offline to a
 * BackendServer. setUp signs in, opens the Database and registers the local listener.
 * networkChanges sets the active network on the shadow ConnectivityManager and sends the
 * broadcast, while rows and status read the local tables and the server's state. The second test
 * clears the login prefs to check that a reconnect before any sign-in only reports the change and
 * raises nothing on any thread.
 */
package com.solralin.mobile.IaaTow.receivers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.dbmodels.DigitalSignatureForDB;
import com.solralin.mobile.IaaTow.dbmodels.DryRunForDB;
import com.solralin.mobile.IaaTow.dbmodels.SyncStatusForDB;
import com.solralin.mobile.IaaTow.sync.UploadPaperLessData;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Job 49: NetworkReceiver, registered by BaseApplication, reports every connectivity change and
 * starts the queued uploads (jobs 45-47) when the network returns.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {

    private BackendServer server;
    private Application app;
    private Database db;
    /**
     * Filled in order by the local listener, one entry per receiver broadcast: true when the
     * network is available, and false otherwise, including when the extra is missing.
     */
    private final List<Boolean> reported = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        db = new Database(app);
        db.open();
        // Registered through LocalBroadcastManager, so it sees only the app-internal
        // NETWORK_AVAILABLE_ACTION broadcasts, never the system connectivity broadcast itself.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reported.add(intent.getBooleanExtra(NetworkReceiver.IS_NETWORK_AVAILABLE, false));
            }
        }, new IntentFilter(NetworkReceiver.NETWORK_AVAILABLE_ACTION));
    }

    @After
    public void tearDown() {
        db.close();
        server.stop();
    }

    /** The device's network goes down or comes back, and the system broadcasts the change. */
    private void networkChanges(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo stands for being online; a null active network stands for
        // being offline.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Sent by hand so the registered receiver sees the change; idling the main looper then
        // delivers it to onReceive and to the local listener.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
    }

    private int rows(String table) {
        Cursor cursor = db.readData(table, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private int status(String loadId) {
        // Reads the load's status as the BackendServer currently holds it; each upload the
        // receiver starts changes this value.
        return server.load(loadId).get("status").getAsInt();
    }

    @Test
    public void whatWasQueuedOfflineIsSentWhenTheNetworkReturns() {
        // Offline work of each kind: a pickup with its typed signature, a Remote CR pickup, and a
        // dry run of each program, stored as their screens store them.
        db.insertData("SyncStatus", new SyncStatusForDB("500101", 0, 0, 0, 0, 0, 0).getContentValues());
        db.insertInspection(TestApp.USER_ID, "500101", "900101", "1HGCM82633A004352", "pickup_load", "1700000000",
                "52.48", "-1.89", "", "", "", "700101", 5, "1", "TB-500101", null, null, null, 0);
        db.updateSyncStatus("500101", 5, 1);
        db.insertData("DigitalSignature", new DigitalSignatureForDB("500101", "700101", "TB-500101", "", "Jane Doe",
                "77", "Acme Towing").getContentValues());
        db.updateSyncStatus("500101", 2, 1);
        // The Remote CR pickup has no SyncStatus row; rows("inspection") reaching 2 below counts
        // this row together with the tow pickup.
        db.insertInspectionRemoteCR(TestApp.USER_ID, "600101", "910101", "WBA3A5C50CF000601", "pickup_load",
                "1700000000", "52.48", "-1.89", "", "", "", "800101", 5, "1", "CR-600101");
        // One dry run per program, each in its own table; both tables must be emptied by the
        // upload before the await below can finish.
        db.insertData("DryRun", new DryRunForDB("500103", "700103", "TB-500103", "Vehicle not at location", "Shop closed",
                "1700000000", 1).getContentValues());
        db.insertData("DryRunRemoteCR", new DryRunForDB("600102", "800102", "CR-600102", "Vehicle not accessible",
                "Gate locked", "1700000000", 2).getContentValues());

        // Going offline must only report false and leave everything queued: both inspection rows
        // remain and the server still holds status 2 for 500101.
        networkChanges(false);
        assertEquals(1, reported.size());
        assertFalse(reported.get(0));
        assertEquals(2, rows("inspection"));
        assertEquals(2, status("500101"));

        networkChanges(true);
        // The second report, from the reconnect, must be true.
        assertTrue(reported.get(1));
        UploadPaperLessData paperless = new UploadPaperLessData(app);
        // The uploads run on background threads, so await polls until every queue table is empty.
        // The signature has no table in this condition, so its paperless flag is polled for 2
        // instead.
        TestApp.await(() -> rows("inspection") == 0 && rows("DryRun") == 0 && rows("DryRunRemoteCR") == 0
                && paperless.checkPaperLessDataAvailable("500101").signature_status == 2);

        // The server statuses differ by kind: the tow dry run 500103 ends at 3, while the two
        // pickups and the Remote CR dry run end at 8.
        assertEquals(8, status("500101"));
        assertEquals(8, status("600101"));
        assertEquals(3, status("500103"));
        assertEquals(8, status("600102"));
        // The typed signatory name must reach the server as the first element of the load's
        // signatures array.
        assertEquals("Jane Doe", server.load("500101").getAsJsonArray("signatures").get(0).getAsJsonObject()
                .get("Signatory").getAsString());
    }

    @Test
    public void networkReturningBeforeTheFirstSignInOnlyReportsIt() throws Exception {
        // Clearing loginPrefs removes the sign-in made in setUp, so the receiver meets a device
        // that has never signed in.
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The replacement handler records exceptions instead of ending the thread, so a throw on a
        // task thread shows up in crashes; finally restores the previous handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            networkChanges(true);
            // Both sync tasks run on AsyncTask's serial executor: once this runs, they are done.
            CountDownLatch tasksDone = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
            // Ten seconds bounds the wait; false here means the queued tasks never finished.
            assertTrue(tasksDone.await(10, TimeUnit.SECONDS));
            // The pause and the looper idle give anything the tasks posted back to the main thread
            // a chance to run, and to throw, before the checks.
            Thread.sleep(200);
            shadowOf(getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }

        assertTrue(reported.get(0));
        // Compared with an empty list so that a failure prints every recorded exception.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
