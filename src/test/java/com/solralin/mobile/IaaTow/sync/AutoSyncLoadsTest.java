/*
 * Checks the auto-sync tasks that send pickups and deliveries queued offline to a BackendServer
 * one after another, both for tow loads (AutoSyncLoads) and for Remote CR loads
 * (AutoSyncLoadsRemoteCR). queuePickup writes rows the way the pickup screen does. queued counts
 * what is left in the local inspection queue, and status reads the server's copy of a load. Each
 * test starts a single task and polls with TestApp.await until the queue drains and the last
 * load's server status changes, because the task works off the test thread and chains the next row
 * itself. The cases cover success, a stopped server, a row the server rejects, and a photo that
 * cannot be decoded.
 */
package com.solralin.mobile.IaaTow.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.dbmodels.SyncStatusForDB;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 46: pickups and deliveries queued offline are sent one after another once online. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncLoadsTest {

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
    }

    @After
    public void tearDown() {
        db.close();
        server.stop();
    }

    /** As the assigned-load screen queues a pickup made offline. */
    private void queuePickup(String loadId, String unitId, String vin, String stockId, String towBill) {
        // Created with all six flags at 0; updateSyncStatus then sets flag 5 to 1 once the
        // inspection row is stored.
        db.insertData("SyncStatus", new SyncStatusForDB(loadId, 0, 0, 0, 0, 0, 0).getContentValues());
        // Only the load, unit, VIN, stock id and tow bill vary; the time, coordinates and
        // remaining fields are the same for every pickup this helper queues.
        db.insertInspection(TestApp.USER_ID, loadId, unitId, vin, "pickup_load", "1700000000", "52.48", "-1.89",
                "", "", "", stockId, 5, "1", towBill, null, null, null, 0);
        db.updateSyncStatus(loadId, 5, 1);
    }

    private int queued(boolean remoteCR) {
        // Tow and Remote CR rows are counted through separate queries, each filtered by the
        // signed-in user.
        Cursor cursor = remoteCR ? db.getInspectionRemoteCR(TestApp.USER_ID) : db.getInspection(TestApp.USER_ID);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private int status(String loadId) {
        return server.load(loadId).get("status").getAsInt();
    }

    @Test
    public void queuedPickupAndDeliveryAreSentOneAfterAnother() {
        queuePickup("500101", "900101", "1HGCM82633A004352", "700101", "TB-500101");
        // As the picked-load screen queues a delivery made offline, at branch 14.
        db.insertData("SyncStatus", new SyncStatusForDB("500104", 0, 0, 0, 0, 0, 0).getContentValues());
        // Compared with a pickup, the delivery passes 6 where pickups pass 5, an empty string
        // where pickups pass "1", and "", "", "14" where pickups pass three nulls.
        db.insertInspection(TestApp.USER_ID, "500104", "900104", "VF7NC5FS0BY000104", "deliver_load", "1700003600",
                "52.40", "-1.52", "", "", "", "700104", 6, "", "TB-500104", "", "", "14", 0);
        // Flag 6 is set for the delivery, as flag 5 is set for a pickup.
        db.updateSyncStatus("500104", 6, 1);

        // As Home (on resume) and NetworkReceiver (on reconnect) start it: one task, which chains the next.
        new AutoSyncLoads(app, TestApp.USER_ID).execute();
        // Only the second queued load's server status is polled along with the empty queue,
        // because the task sends the rows one after another.
        TestApp.await(() -> queued(false) == 0 && status("500104") == 3);

        JsonObject picked = server.load("500101");
        assertEquals(8, picked.get("status").getAsInt());
        // The adjusted pickup date on the server is the timestamp stored with the queued row,
        // 1700000000.
        assertEquals("1700000000", picked.getAsJsonObject("load").get("adj_pickup_date").getAsString());
        JsonObject delivered = server.load("500104").getAsJsonObject("load");
        assertEquals("1700003600", delivered.get("adj_delivery_date").getAsString());
        // The delivery was queued with branch "14", and the server's copy of the load shows the
        // branch name Coventry.
        assertEquals("Coventry", delivered.get("BranchName").getAsString());
        UploadPaperLessData paperless = new UploadPaperLessData(app);
        // Each load's paperless flag reads 2 after a successful send; queueing alone leaves it at
        // 1, as the server-down test shows.
        assertEquals(2, paperless.checkPaperLessDataAvailable("500101").pickup_status);
        assertEquals(2, paperless.checkPaperLessDataAvailable("500104").delivery_status);
    }

    @Test
    public void queuedRemoteCRPickupsAreSentOneAfterAnother() {
        // As the Remote CR assigned-load screen queues pickups made offline.
        db.insertInspectionRemoteCR(TestApp.USER_ID, "600101", "910101", "WBA3A5C50CF000601", "pickup_load",
                "1700000000", "52.48", "-1.89", "", "", "", "800101", 5, "1", "CR-600101");
        db.insertInspectionRemoteCR(TestApp.USER_ID, "600102", "910102", "WAUZZZ8K9BA000602", "pickup_load",
                "1700000600", "52.48", "-1.89", "", "", "", "800102", 5, "1", "CR-600102");

        // A single Remote CR task sends both queued rows; no SyncStatus rows are written for these
        // loads.
        new AutoSyncLoadsRemoteCR(app, TestApp.USER_ID).execute();
        // Waiting for 600102 to reach 8 covers the second row, which was queued after 600101.
        TestApp.await(() -> queued(true) == 0 && status("600102") == 8);

        assertEquals(8, status("600101"));
        // 600102 carries its own timestamp, 600 seconds after the first row's, so each row is sent
        // with its own data.
        assertEquals("1700000600", server.load("600102").getAsJsonObject("load").get("adj_pickup_date").getAsString());
    }

    @Test
    public void withTheServerDownThePickupStaysQueued() {
        queuePickup("500101", "900101", "1HGCM82633A004352", "700101", "TB-500101");
        // Stopped before the task starts, so every request the task makes fails to connect.
        server.stop();

        AsyncTask<String, Void, String> task = new AutoSyncLoads(app, TestApp.USER_ID).execute();
        // Waits for the task to finish rather than for an empty queue, because the queue is
        // expected to keep its row.
        TestApp.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);

        // The failed pickup keeps its queue row, and its pickup flag stays at 1.
        assertEquals(1, queued(false));
        assertEquals(1, new UploadPaperLessData(app).checkPaperLessDataAvailable("500101").pickup_status);
    }

    @Test
    public void aRowTheServerRejectsLeavesTheQueueAndTheNextIsSent() {
        // 500104 was picked up already, so the server answers its pickup with a non-zero error code.
        queuePickup("500104", "900104", "VF7NC5FS0BY000104", "700104", "TB-500104");
        // Queued after the rejected row, so this pickup is sent only if the task moves on past the
        // rejection.
        queuePickup("500103", "900103", "JTDKB20U603000103", "700103", "TB-500103");

        new AutoSyncLoads(app, TestApp.USER_ID).execute();
        // The queue reaching 0 shows that the rejected row was removed as well, not kept.
        TestApp.await(() -> queued(false) == 0 && status("500103") == 8);

        // The rejected load's flag stays at 1, while a load that is sent moves to 2.
        assertEquals(1, new UploadPaperLessData(app).checkPaperLessDataAvailable("500104").pickup_status);
    }

    /** A queued photo that can't be decoded goes up as missing; the pickup and its other photos are still sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUndecodablePhotoIsSentAsMissing() throws Exception {
        // The queued photos of a load are files named loadId_stockId_image_index.jpg in the
        // Shop_Receipt app directory; index 0 gets plain text that no JPEG decoder accepts.
        File folder = app.getDir("Shop_Receipt", Context.MODE_PRIVATE);
        Files.write(new File(folder, "500101_700101_image_0.jpg").toPath(), "not a jpeg".getBytes(StandardCharsets.US_ASCII));
        // Index 1 is a real 200x150 JPEG; the NATIVE graphics mode lets Bitmap.compress write
        // actual image bytes.
        Bitmap red = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "500101_700101_image_1.jpg"))) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        queuePickup("500101", "900101", "1HGCM82633A004352", "700101", "TB-500101");

        new AutoSyncLoads(app, TestApp.USER_ID).execute();
        TestApp.await(() -> queued(false) == 0 && status("500101") == 8);

        // cam_shots holds one entry per photo index, so positions 0 and 1 match the two files.
        JsonArray shots = server.load("500101").getAsJsonObject("pickup").getAsJsonArray("inspections")
                .get(0).getAsJsonObject().getAsJsonArray("cam_shots");
        // The undecodable photo goes up as an empty string, while the decodable one goes up as a
        // non-empty value.
        assertEquals("", shots.get(0).getAsString());
        assertNotEquals("", shots.get(1).getAsString());
    }
}
