/*
 * Checks that while the server is unreachable, UploadPaperLessData leaves every paperless task of
 * one load queued: a cash payment, a typed signature, two shop receipt images and an inventory
 * answer. setUp stores them the way the screens do, and after each one updateSyncStatus sets that
 * task's flag to 1. The payment and the inventory are also recorded in loginPrefs. status reads
 * the flags back through checkPaperLessDataAvailable, and rows counts a table through its own
 * Database connection. The test starts the upload, waits for five error-log rows, then checks that
 * the flags, the rows and the receipt files are unchanged.
 */
package com.solralin.mobile.IaaTow.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.dbmodels.DigitalSignatureForDB;
import com.solralin.mobile.IaaTow.dbmodels.ShopReceiptForDB;
import com.solralin.mobile.IaaTow.dbmodels.SyncStatusForDB;
import com.solralin.mobile.IaaTow.models.AttributeGroup;
import com.solralin.mobile.IaaTow.models.AttributeItems;
import com.solralin.mobile.IaaTow.models.AttributeModel;
import com.solralin.mobile.IaaTow.models.AttributeValues;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 45: the paperless tasks of load 500101, recorded offline, stay queued while UploadPaperLessData cannot upload them. */
@RunWith(RobolectricTestRunner.class)
public class UploadPaperLessDataTest {
    private static final String LOAD_ID = "500101";

    private BackendServer server;
    private Application app;
    private Database db;
    /**
     * Kept so the test can check afterwards that both receipt images are still on disk.
     */
    private File[] receiptFiles;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        db = new Database(app);
        db.open();
        recordTasksOffline();
    }

    @After
    public void tearDown() {
        db.close();
        server.stop();
    }

    /** What the detail screen and the four task screens store for the load while offline. */
    private void recordTasksOffline() throws Exception {
        // Starts with all six flags at 0; the four updateSyncStatus calls below set flags 1, 2, 4
        // and 3 to 1, one per task.
        db.insertData("SyncStatus", new SyncStatusForDB(LOAD_ID, 0, 0, 0, 0, 0, 0).getContentValues());

        RecordPayment cash = new RecordPayment();
        cash.setPaymentType("Cash");
        cash.setPaymentTypeId(1);
        cash.setPaymentAmount(30);
        cash.setExpectedPaymentType(true);
        db.insertPayment(cash, LOAD_ID, "false", "false");
        // The load id is also listed as a JSON array under PAYMENTS_ADDED_FROM_DEVICE, here
        // ["500101"].
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString(Constants.PAYMENTS_ADDED_FROM_DEVICE, "[\"" + LOAD_ID + "\"]").commit();
        db.updateSyncStatus(LOAD_ID, 1, 1);

        db.insertData("DigitalSignature", new DigitalSignatureForDB(LOAD_ID, "700101", "TB-500101", "", "Jane Doe",
                "77", "Acme Towing").getContentValues());
        db.updateSyncStatus(LOAD_ID, 2, 1);

        File dir = app.getDir("Shop_Receipt", Context.MODE_PRIVATE);
        receiptFiles = new File[2];
        // seq takes the values 1 and 2, giving 500101_700101_TB-500101_1.jpg and _2.jpg, each with
        // a ShopReceipt row that points at its path.
        for (int seq = 1; seq <= 2; seq++) {
            receiptFiles[seq - 1] = new File(dir, LOAD_ID + "_700101_TB-500101_" + seq + ".jpg");
            try (FileOutputStream out = new FileOutputStream(receiptFiles[seq - 1])) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
            db.insertData("ShopReceipt", new ShopReceiptForDB(seq, LOAD_ID, "700101", "TB-500101",
                    receiptFiles[seq - 1].getPath(), "77", "Acme Towing").getContentValues());
        }
        db.updateSyncStatus(LOAD_ID, 4, 1);

        // Builds one inventory answer: section Interior, attribute 12 named Keys, with the value
        // Yes selected.
        AttributeValues yes = new AttributeValues();
        yes.setAttributeValue("Yes");
        yes.setAttributeCode("Y");
        AttributeItems keys = new AttributeItems();
        keys.setAttributeId(12);
        keys.setAttributeName("Keys");
        keys.setAttributeValues(new ArrayList<>(Collections.singletonList(yes)));
        keys.setSelectedValue("Yes");
        keys.setIsSelected("true");
        AttributeGroup group = new AttributeGroup();
        group.sectionName = "Interior";
        group.attributeNames = new ArrayList<>(Collections.singletonList(keys));
        AttributeModel model = new AttributeModel();
        model.attributeGroups = new ArrayList<>(Collections.singletonList(group));
        // The answers are keyed by load id and stored with Gson under INVENTORY_HASH; unlike the
        // other tasks, the inventory here is written only to loginPrefs.
        HashMap<String, AttributeModel> hash = new HashMap<>();
        hash.put(LOAD_ID, model);
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit()
                .putString(Constants.INVENTORY_HASH, new Gson().toJson(hash)).commit();
        db.updateSyncStatus(LOAD_ID, 3, 1);
    }

    private SyncStatusForDB status() {
        return new UploadPaperLessData(app).checkPaperLessDataAvailable(LOAD_ID);
    }

    private int rows(String table) {
        // Uses a separate connection that it opens and closes itself, leaving the test's db as it
        // is.
        Database read = new Database(app);
        read.open();
        Cursor cursor = read.readData(table, null, null);
        int count = cursor.getCount();
        cursor.close();
        read.close();
        return count;
    }

    @Test
    public void withTheServerDownEverythingStaysQueuedAndTheFailuresAreLogged() {
        server.stop();
        // Started with the server already stopped, so every request made for the load fails.
        new UploadPaperLessData(app).uploadData(LOAD_ID, true);
        // Payment, signature, two receipts and the inventory each log one failure.
        TestApp.await(() -> rows("iaaerror") == 5);

        // The failures arrive asynchronously, so the flags are read only after all five error rows
        // exist; each flag should still be the 1 set in setUp.
        SyncStatusForDB s = status();
        assertEquals(1, s.payment_status);
        assertEquals(1, s.signature_status);
        assertEquals(1, s.receipt_status);
        assertEquals(1, s.inventory_status);
        // Nothing was deleted locally: one payment, one signature and both receipt rows remain.
        assertEquals(1, rows("payments"));
        assertEquals(1, rows("DigitalSignature"));
        assertEquals(2, rows("ShopReceipt"));
        // The receipt images also stay on disk after the failed upload.
        assertTrue(receiptFiles[0].exists() && receiptFiles[1].exists());
    }
}
