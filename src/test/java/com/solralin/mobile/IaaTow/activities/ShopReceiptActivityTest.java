/*
 * Exercises the shop-receipt task of load 500101 (stock 700101, tow bill TB-500101) under
 * Robolectric against a local BackendServer. answer() opens the detail screen and checks the
 * receipt task starts incomplete. It then clicks the task, builds ShopReceiptActivity from the
 * intent the detail screen started and answers whether there is a receipt. The Yes path adds a
 * gallery picture and checks the saved file, its ShopReceipt row and the SyncStatus flag. The No
 * path goes through ReceiptReviewReasonActivity and checks the ReviewReceipt row. Both paths end
 * by resuming the detail screen and checking the task reads complete. The last test checks that
 * changing a reason rewrites only that load's row.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.dbmodels.ReviewReceiptForDB;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.io.File;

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

/** Job 28: the shop receipt of a paperless pickup, as pictures or as the reason there is none. */
@RunWith(RobolectricTestRunner.class)
public class ShopReceiptActivityTest {

    private BackendServer server;
    private Application app;
    /**
     * Set by answer() so a test can restart and resume the detail screen at the end; it stays null
     * in the test that skips answer().
     */
    private ActivityController<AssignedLoadDetailActivity> caller;
    /**
     * The detail screen's receipt status label, captured in answer() and read again after the
     * detail screen resumes.
     */
    private TextView receiptStatus;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The receipt task of 500101 (paperless) clicked, Yes or No answered. */
    private ShopReceiptActivity answer(int yesOrNo) {
        caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        AssignedLoadDetailActivity detail = caller.get();
        receiptStatus = detail.findViewById(R.id.receipt_status);
        assertEquals(detail.getString(R.string.assign_incomplete_text), receiptStatus.getText().toString());
        detail.findViewById(R.id.receipt_layout_id).performClick();
        Intent started = AdditionalPicturesActivityTest.nextStarted(detail, ShopReceiptActivity.class);
        // Pausing and stopping the detail screen matches the receipt screen covering it; the tests
        // restart and resume it later.
        caller.pause().stop();

        ShopReceiptActivity screen = Robolectric.buildActivity(ShopReceiptActivity.class, started).setup().visible().get();
        // Child 0 leads to the picture section and child 1 to the reason screen, as the two tests
        // use them.
        screen.rgIsThereShopReceipt.getChildAt(yesOrNo).performClick();
        screen.btnCompleteYesNo.performClick();
        // Runs the work the Complete click posted, such as starting the reason screen on the No
        // path.
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    private Cursor rows(Database db, String table) {
        // Matches on both stock and load, because another load's rows can share stock 700101, as
        // in the last test.
        return db.readData(table, "stockID=? AND loadID=?", new String[]{"700101", "500101"});
    }

    @Test
    public void receiptPictureIsStoredForThePickup() throws Exception {
        ShopReceiptActivity screen = answer(0);
        assertEquals(View.VISIBLE, screen.section_shop_receipt.getVisibility());
        // The receipt Complete stays off until a picture is added.
        assertFalse(screen.btn_receipt_complete.isEnabled());
        screen.card_view_add_receipt.performClick();
        shadowOf(getMainLooper()).idle();
        // Picks a gallery picture through the shared picture dialog, the same way the
        // additional-pictures tests add one.
        AdditionalPicturesActivityTest.pickFromGallery(screen, screen.additional_pictures_dialog,
                AdditionalPicturesActivityTest.galleryPicture(app));
        assertEquals(1, screen.shop_receipt_image_recyclerView.getAdapter().getItemCount());
        screen.btn_receipt_complete.performClick();
        TestApp.await(screen::isFinishing);

        // Where the pickup submit reads it, and the row UploadSignatureAndReceipt uploads.
        File receipt = new File(app.getDir("Shop_Receipt", Context.MODE_PRIVATE), "500101_700101_TB-500101_1.jpg");
        assertTrue(receipt.exists());
        Database db = new Database(app);
        db.open();
        Cursor row = rows(db, "ShopReceipt");
        assertTrue(row.moveToFirst());
        assertEquals(1, row.getInt(row.getColumnIndex("imageSeq")));
        assertEquals(receipt.getPath(), row.getString(row.getColumnIndex("imageURI")));
        assertEquals("TB-500101", row.getString(row.getColumnIndex("towBill")));
        row.close();
        Cursor sync = db.readData("SyncStatus", "loadID=?", new String[]{"500101"});
        assertTrue(sync.moveToFirst());
        // 1 marks the receipt task done for this load in SyncStatus.
        assertEquals(1, sync.getInt(sync.getColumnIndex("receipt_status")));
        sync.close();
        db.close();

        caller.restart().resume();
        assertEquals(app.getString(R.string.assign_complete_text), receiptStatus.getText().toString());
    }

    @Test
    public void noReceiptReasonCompletesTheTask() {
        ShopReceiptActivity screen = answer(1);
        // Answering No starts the reason screen for a result; the test builds that screen itself
        // and hands its result back below.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("TB-500101", started.intent.getStringExtra("tow_bill"));

        ReceiptReviewReasonActivity reasonScreen = Robolectric.buildActivity(ReceiptReviewReasonActivity.class, started.intent)
                .setup().visible().get();
        RecyclerView reasons = reasonScreen.reasonRecyclerView;
        // Waits until the adapter is set and position 1 is bound, since the reasons list fills in
        // after setup.
        TestApp.await(() -> reasons.getAdapter() != null && reasons.findViewHolderForAdapterPosition(1) != null);
        // The Complete button sits in the list's last item, so its position is the item count
        // minus one.
        int footer = reasons.getAdapter().getItemCount() - 1;
        // Scrolls so the footer gets bound and findViewHolderForAdapterPosition stops returning
        // null for it.
        reasons.scrollToPosition(footer);
        TestApp.await(() -> reasons.findViewHolderForAdapterPosition(footer) != null);
        // Complete stays off until a reason is picked.
        assertFalse(reasons.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.btn_select_reason_complete).isEnabled());
        // Picks the reason at adapter position 1; this pick is stored with reasonId 2, as checked
        // below.
        reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.reason_radio).performClick();
        shadowOf(getMainLooper()).idle();
        View complete = reasons.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.btn_select_reason_complete);
        assertTrue(complete.isEnabled());
        complete.performClick();
        assertTrue(reasonScreen.isFinishing());

        // Robolectric does not pass results between activities built on their own, so the reason
        // screen's result code and intent are handed to the receipt screen, which then finishes.
        shadowOf(screen).receiveResult(started.intent, shadowOf(reasonScreen).getResultCode(), shadowOf(reasonScreen).getResultIntent());
        assertTrue(screen.isFinishing());

        // The reason the pickup submit sends as reason_id.
        Database db = new Database(app);
        db.open();
        Cursor row = rows(db, "ReviewReceipt");
        assertTrue(row.moveToFirst());
        assertEquals(2, row.getInt(row.getColumnIndex("reasonId")));
        row.close();
        db.close();
        caller.restart().resume();
        assertEquals(app.getString(R.string.assign_complete_text), receiptStatus.getText().toString());
    }

    /** Changing the reason of a load rewrites its own row only, not another load's row of the same stock. */
    @Test
    public void changedReasonLeavesAnotherLoadsReasonOfTheStock() {
        Database db = new Database(app);
        db.open();
        // This load's row for stock 700101, starting with reasonId 1.
        db.insertData("ReviewReceipt", new ReviewReceiptForDB("500101", "700101", "TB-500101", "No receipt available", "", "1700000000", 1).getContentValues());
        // Another load (599999) of the same stock, with reasonId 3 and a description; it must come
        // through unchanged.
        db.insertData("ReviewReceipt", new ReviewReceiptForDB("599999", "700101", "TB-599999", "Receipt not legible", "Torn", "1700000000", 3).getContentValues());

        Intent intent = new Intent(app, ReceiptReviewReasonActivity.class)
                .putExtra("load_id_from_demo", "500101").putExtra("stock_id", "700101").putExtra("tow_bill", "TB-500101");
        ReceiptReviewReasonActivity reasonScreen = Robolectric.buildActivity(ReceiptReviewReasonActivity.class, intent).setup().visible().get();
        RecyclerView reasons = reasonScreen.reasonRecyclerView;
        TestApp.await(() -> reasons.getAdapter() != null && reasons.findViewHolderForAdapterPosition(1) != null);
        // Picks position 1 before scrolling to the footer, while that item is still bound.
        reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.reason_radio).performClick();
        shadowOf(getMainLooper()).idle();
        int footer = reasons.getAdapter().getItemCount() - 1;
        reasons.scrollToPosition(footer);
        TestApp.await(() -> reasons.findViewHolderForAdapterPosition(footer) != null);
        reasons.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.btn_select_reason_complete).performClick();
        assertTrue(reasonScreen.isFinishing());

        Cursor own = rows(db, "ReviewReceipt");
        assertTrue(own.moveToFirst());
        // This load's row has moved from reasonId 1 to 2.
        assertEquals(2, own.getInt(own.getColumnIndex("reasonId")));
        own.close();
        Cursor other = db.readData("ReviewReceipt", "stockID=? AND loadID=?", new String[]{"700101", "599999"});
        assertTrue(other.moveToFirst());
        // The other load keeps both its reasonId 3 and its description.
        assertEquals(3, other.getInt(other.getColumnIndex("reasonId")));
        assertEquals("Torn", other.getString(other.getColumnIndex("reasonDesc")));
        other.close();
        db.close();
    }
}
