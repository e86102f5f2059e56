/*
 * Exercises the assigned-load detail screen against a BackendServer started per test. The tests
 * cover how it shows its fields, opening the more-info, charges and deliver-to screens, dialling,
 * and completing the pickup online, offline and when the server refuses it. Private helpers replay
 * user steps: follow clicks a row and builds the activity it started, and acknowledgeNotes runs
 * NotesActivity and feeds its result back. confirmPickup accepts the date-time dialog, and
 * arriveAt pushes a GPS fix. Each child screen runs while the detail controller is paused and
 * stopped, and the controller is restarted afterwards before its statuses are read. Outcomes are
 * checked in the server's stored JSON, the local Database, shared preferences and app directories.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.entities.AssignLoads;
import com.solralin.mobile.IaaTow.utilities.Constants;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Jobs 23-26, 35, 37: an assigned load's detail screen, its more-info, charges and deliver-to
 * screens, dialling, and completing the pickup (online, offline, refused by the server).
 */
@RunWith(RobolectricTestRunner.class)
public class AssignedLoadDetailActivityTest {

    /**
     * A new server object is created and started before each test and stopped after it.
     */
    private BackendServer server;
    private Application app;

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

    /** The screen the detail screen started from this click, built as started. */
    private static <T extends Activity> T follow(ActivityController<AssignedLoadDetailActivity> caller, View row, Class<T> screen) {
        row.performClick();
        Intent started = shadowOf(caller.get()).getNextStartedActivity();
        // The component check fails at once if the click opened a different screen than the caller
        // expects, before any activity is built from the intent.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // setup() takes the new activity through create, start and resume with the intent exactly
        // as the detail screen built it, so its extras are the real ones.
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The notes read and the tower comments acknowledged in NotesActivity, as the detail screen starts it. */
    private static void acknowledgeNotes(ActivityController<AssignedLoadDetailActivity> caller) {
        AssignedLoadDetailActivity detail = caller.get();
        detail.layoutNotes.performClick();
        // The for-result intent is captured before the detail is paused, because the result must
        // later be matched to this same intent.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(NotesActivity.class.getName(), started.intent.getComponent().getClassName());
        caller.pause().stop();
        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, started.intent).setup().get();
        notes.noteAcknowledge.performClick();
        // receiveResult hands NotesActivity's result code and intent to the detail screen as
        // onActivityResult would. Restart and resume come only after it, so the detail screen
        // resumes with the acknowledgement already recorded.
        shadowOf(detail).receiveResult(started.intent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        caller.restart().resume();
    }

    /** Complete pickup clicked and the date and time confirmed as shown. */
    private static void confirmPickup(AssignedLoadDetailActivity detail) {
        // Fails early if an earlier step left the button disabled, so the click below is known to
        // do something.
        assertTrue(detail.btn_complete_pickup.isEnabled());
        detail.btn_complete_pickup.performClick();
        // Fragment transactions are committed asynchronously, so the test waits for the
        // DatePicker-tagged fragment and then idles the looper so its dialog views exist before
        // the title is read.
        TestApp.await(() -> detail.getSupportFragmentManager().findFragmentByTag("DatePicker") != null);
        shadowOf(getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("DatePicker");
        assertEquals(detail.getString(R.string.confirm_pickup_date_time),
                ((TextView) confirm.getDialog().findViewById(R.id.lbl_title)).getText().toString());
        // Clicking lbl_ok accepts the date and time as shown, and the idle afterwards runs
        // whatever that click posted to the main looper.
        confirm.getDialog().findViewById(R.id.lbl_ok).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The device's GPS fix, as the location stand-in reports it to the screen that asked. */
    private void arriveAt(double lat, double lon) {
        // Gives the fix an accuracy and the current time, then simulateLocation passes it to the
        // LocationManager shadow; the idle runs the location callbacks queued on the main looper.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Counts elements whose string is non-empty, e.g. ["a", "", "b", ""] gives 2. getAsString
     * throws on nested arrays, objects or JSON null, so only arrays of strings or other primitives
     * fit.
     */
    private static int nonEmpty(JsonArray values) {
        int count = 0;
        for (JsonElement value : values) {
            count += value.getAsString().isEmpty() ? 0 : 1;
        }
        return count;
    }

    @Test
    public void detailOpensMoreInfoChargesAndDeliverTo() {
        // NotesActivityTest's helper opens the detail screen of the load listed under the given
        // year-make-model string.
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        AssignedLoadDetailActivity detail = caller.get();
        // The map stays empty (no Google Play services); the rest of the screen is filled.
        assertEquals("2003 Honda Accord", detail.getSupportActionBar().getTitle().toString());
        assertEquals("1HGCM82633A004352", detail.lblMoreInfo.getText().toString());
        assertEquals("Stock: 31000101; VRN: AB03 CDE", detail.lblStockId.getText().toString());
        assertEquals("Kingsway Body Shop", detail.lblPickupAddress1.getText().toString());
        assertEquals("Birmingham, West Midlands B1 1AA", detail.lblPickupAddress3.getText().toString());
        assertEquals("£ 30.00", detail.lblCharges.getText().toString());
        assertEquals("Birmingham branch yard", detail.lblDeliverTo.getText().toString());
        assertEquals("Call the shop before arrival.", detail.lblNotes.getText().toString());
        assertEquals(View.VISIBLE, detail.lblCallFirst.getVisibility());
        assertEquals(View.VISIBLE, detail.layoutTasks.getVisibility());

        // Each follow call clicks on the same running detail screen without pausing it, since only
        // the child screens' contents are checked here.
        MoreInfoActivity moreInfo = follow(caller, detail.layoutMoreInfo, MoreInfoActivity.class);
        assertEquals("1HGCM82633A004352", moreInfo.lblVIN.getText().toString());
        assertEquals("Jane Doe", moreInfo.lblOwner.getText().toString());
        assertEquals("AB03 CDE", moreInfo.lblLisensePlate.getText().toString());

        ChargesActivity charges = follow(caller, detail.layoutCharges, ChargesActivity.class);
        assertEquals("£30.00", charges.lblTotal.getText().toString());
        assertEquals("3", charges.lblNoOfDays.getText().toString());

        DeliverToActivity deliverTo = follow(caller, detail.layoutDeliverTo, DeliverToActivity.class);
        assertEquals("1 Yard Road", deliverTo.lblDeliverAddress2.getText().toString());
        assertEquals("Birmingham, West Midlands B6 7AA", deliverTo.lblDeliverAddress3.getText().toString());
        // The phone label starts ACTION_DIAL, which opens the dialler with the number filled in
        // rather than placing the call.
        deliverTo.lblDeliverPhone.performClick();
        Intent dial = shadowOf(deliverTo).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01214960099", dial.getData().toString());
    }

    @Test
    public void pickupPhoneIsDialled() {
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2015 Toyota Yaris");
        AssignedLoadDetailActivity detail = caller.get();
        // The seeded pickup location has no alternative or mobile number.
        assertEquals(View.GONE, detail.lblPickupAltPhone.getVisibility());
        assertEquals(View.GONE, detail.lblPickupCellPhone.getVisibility());
        // The dial intent's data is a tel: URI built from the pickup location's main number, the
        // only one of the three numbers shown.
        detail.lblPickupPhone.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01214960001", dial.getData().toString());
    }

    @Test
    public void towerCommentsWithoutSpecialInstructionsCanBeAcknowledged() {
        // The list passes a load whose tower comments need acknowledging and whose special instructions are empty.
        Intent fromList = new Intent(NotesActivityTest.openAssignedLoad("2010 Ford Fiesta").getIntent());
        // The load is read from the list's intent, changed, and put back, so the new detail screen
        // is built from the version with empty special instructions.
        AssignLoads load = fromList.getParcelableExtra("selected_load");
        load.setSpecial_instructions("");
        fromList.putExtra("selected_load", load);
        ActivityController<AssignedLoadDetailActivity> caller = Robolectric.buildActivity(AssignedLoadDetailActivity.class, fromList).setup();
        // Disabled while the tower comments are unacknowledged, then enabled after
        // acknowledgeNotes with no other task done.
        assertFalse(caller.get().btn_complete_pickup.isEnabled());

        acknowledgeNotes(caller);
        assertTrue(caller.get().btn_complete_pickup.isEnabled());
    }

    /**
     * Native graphics mode makes Robolectric decode and hold real pixel data, which the colour
     * check on the uploaded picture depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paperlessLoadIsPickedUpWithWhatItsTasksStored() throws Exception {
        ActivityController<HomeActivity> start = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().visible();
        HomeActivity home = start.get();
        TextView assignedCount = home.findViewById(R.id.lbl_assigned_count);
        TextView pickedCount = home.findViewById(R.id.lbl_picked_count);
        // Home's counters are polled until they show 3 assigned and 2 picked, the server's
        // starting state; the last await in this test expects 2 and 3 once 500101 has moved.
        TestApp.await(() -> "3".equals(assignedCount.getText().toString()) && "2".equals(pickedCount.getText().toString()));
        home.findViewById(R.id.lbl_assigned_loads).performClick();
        assertEquals(AssignedLoadsListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Home is paused and stopped rather than destroyed so it can be restarted at the end and
        // refresh its counts.
        start.pause().stop();

        // 500101: paperless, inventory first, £30.00 of charges to collect.
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        AssignedLoadDetailActivity detail = caller.get();
        // The button stays disabled after the inventory, the pictures and the payment. It is
        // asserted enabled only inside confirmPickup, after the signature has also been done.
        assertFalse(detail.btn_complete_pickup.isEnabled());
        VehicleInventoryActivityTest.completeInventory(caller);
        assertFalse(detail.btn_complete_pickup.isEnabled());

        detail.additional_pictures.performClick();
        Intent picturesIntent = AdditionalPicturesActivityTest.nextStarted(detail, AdditionalPicturesActivity.class);
        caller.pause().stop();
        AdditionalPicturesActivity pictures = Robolectric.buildActivity(AdditionalPicturesActivity.class, picturesIntent).setup().visible().get();
        File picture = AdditionalPicturesActivityTest.galleryPicture(app);
        for (View corner : new View[]{pictures.rightFrontCornerView, pictures.leftFrontCornerView,
                pictures.leftRearCornerView, pictures.rightRearCornerView}) {
            corner.performClick();
            shadowOf(getMainLooper()).idle();
            AdditionalPicturesActivityTest.pickFromGallery(pictures, pictures.additional_pictures_dialog, picture);
        }
        // Picking all four corners and completing finishes the pictures screen; the detail is
        // restarted only after that, so it reads the new status.
        pictures.btn_additional_pictures_complete.performClick();
        TestApp.await(pictures::isFinishing);
        caller.restart().resume();
        assertFalse(detail.btn_complete_pickup.isEnabled());

        detail.receipt.performClick();
        Intent receiptIntent = AdditionalPicturesActivityTest.nextStarted(detail, ShopReceiptActivity.class);
        caller.pause().stop();
        ShopReceiptActivity receipt = Robolectric.buildActivity(ShopReceiptActivity.class, receiptIntent).setup().visible().get();
        // The receipt flow here selects the radio group's first option, confirms it, then adds one
        // picture through the add-receipt card; each idle lets that click's posted UI changes run.
        receipt.rgIsThereShopReceipt.getChildAt(0).performClick();
        receipt.btnCompleteYesNo.performClick();
        shadowOf(getMainLooper()).idle();
        receipt.card_view_add_receipt.performClick();
        shadowOf(getMainLooper()).idle();
        AdditionalPicturesActivityTest.pickFromGallery(receipt, receipt.additional_pictures_dialog, picture);
        receipt.btn_receipt_complete.performClick();
        TestApp.await(receipt::isFinishing);
        caller.restart().resume();

        RecordFlexPaymentActivityTest.payCash(caller);
        assertFalse(detail.btn_complete_pickup.isEnabled());
        SignatureActivityTest.sign(caller);
        // All five task statuses must read complete before the pickup is confirmed.
        for (TextView status : new TextView[]{detail.vehicle_inventory_status, detail.additional_pictures_status,
                detail.receipt_status, detail.payments_status, detail.signature_status}) {
            assertEquals(app.getString(R.string.assign_complete_text), status.getText().toString());
        }

        confirmPickup(detail);
        // The fix is supplied only after confirming, and the screen is awaited to finish after it.
        // The same coordinates are expected as strings under pickup.lat and pickup.lon.
        arriveAt(52.4797, -1.9027);
        TestApp.await(detail::isFinishing);

        JsonObject record = server.load("500101");
        // The record holds 8 after this online pickup, whereas the offline test finds it still at
        // 2.
        assertEquals(8, record.get("status").getAsInt());
        JsonObject pickup = record.getAsJsonObject("pickup");
        assertEquals("true", pickup.get("CheckinInd").getAsString());
        assertEquals("52.4797", pickup.get("lat").getAsString());
        assertEquals("-1.9027", pickup.get("lon").getAsString());
        JsonObject inspection = pickup.getAsJsonArray("inspections").get(0).getAsJsonObject();
        assertEquals("900101", inspection.get("unit_id").getAsString());
        assertEquals(4, nonEmpty(inspection.getAsJsonArray("cam_shots")));
        // The picture reaches the server as the camera app wrote it (red), not blank.
        byte[] shot = Base64.decode(inspection.getAsJsonArray("cam_shots").get(0).getAsString(), Base64.DEFAULT);
        // Sampling pixel (800, 600) needs a decoded image larger than that, and the thresholds
        // accept any strongly red pixel rather than an exact value, since JPEG encoding shifts
        // colours slightly.
        int pixel = BitmapFactory.decodeByteArray(shot, 0, shot.length).getPixel(800, 600);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
        assertEquals(1, nonEmpty(inspection.getAsJsonArray("shop_receipts")));
        assertNotEquals("", inspection.get("pickup_signee").getAsString());

        // The paperless data follows through UploadPaperLessData.
        TestApp.await(() -> {
            // The inventory, signatures, receipts and payments arrive after the pickup itself, so
            // the test polls until all are in the record and the first payment type is Cash.
            JsonObject now = server.load("500101");
            return now.has("inventory") && now.has("signatures") && now.has("receipts")
                    && "Cash".equals(now.getAsJsonObject("load").getAsJsonArray("Payments").get(0).getAsJsonObject().get("PaymentType").getAsString());
        });
        record = server.load("500101");
        // The £30.00 of charges collected in cash reaches the server as the payment amount string
        // 30.00.
        assertEquals("30.00", record.getAsJsonObject("load").getAsJsonArray("Payments").get(0).getAsJsonObject().get("PaymentAmount").getAsString());
        assertTrue(record.getAsJsonObject("inventory").toString().contains("\"Feature_Value\":\"98000\""));
        // Each item goes up with the code of the value chosen.
        assertTrue(record.getAsJsonObject("inventory").toString().contains("\"Feature_Value\":\"Both present\",\"Feature_Code\":\"0020\""));
        assertTrue(record.getAsJsonObject("inventory").toString().contains("\"Feature_Value\":\"Yes\",\"Feature_Code\":\"0001\""));
        assertNotEquals("", record.getAsJsonArray("signatures").get(0).getAsJsonObject().get("DocumentData").getAsString());
        assertNotEquals("", record.getAsJsonArray("receipts").get(0).getAsJsonObject().get("DocumentData").getAsString());
        // The pictures leave the phone with the pickup, the receipt and the signature once uploaded.
        assertFalse(new File(app.getDir("Shop_Receipt", Context.MODE_PRIVATE), "500101_700101_image_0.jpg").exists());
        TestApp.await(() -> !new File(app.getDir("Shop_Receipt", Context.MODE_PRIVATE), "500101_700101_TB-500101_1.jpg").exists()
                && !new File(app.getDir("SIGNATURE", Context.MODE_PRIVATE), "500101_700101.jpg").exists());
        // Removing "{}" lets an emptied JSON map count as empty, so this passes whether the stored
        // inventory entry was cleared or reset to an empty object.
        assertEquals("", app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString(Constants.INVENTORY_HASH, "").replace("{}", ""));

        start.restart().resume();
        // After the pickup the home counts move from 3 assigned and 2 picked to 2 and 3.
        TestApp.await(() -> "2".equals(assignedCount.getText().toString()) && "3".equals(pickedCount.getText().toString()));
    }

    @Test
    public void offlinePickupIsQueuedAndTheLoadMovedToPicked() {
        // 500102: not paperless, tower comments to acknowledge.
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2010 Ford Fiesta");
        acknowledgeNotes(caller);
        AssignedLoadDetailActivity detail = caller.get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline. No location fix is given, yet the
        // screen must be finishing right after the confirmation.
        shadowOf(cm).setActiveNetworkInfo(null);
        confirmPickup(detail);
        assertTrue(detail.isFinishing());

        Database db = new Database(app);
        db.open();
        // moveToFirst fails the test if nothing was queued for the signed-in user; the first
        // queued row must carry load 500102 and the status string pickup_load.
        Cursor queued = db.getInspection(TestApp.USER_ID);
        assertTrue(queued.moveToFirst());
        // getColumnIndex returns -1 for a missing column, and getString then throws, so a renamed
        // column fails loudly here.
        assertEquals("500102", queued.getString(queued.getColumnIndex("load_id")));
        assertEquals("pickup_load", queued.getString(queued.getColumnIndex("inspection_status")));
        queued.close();
        // Locally the load has left the assigned_loads table and must appear among the picked-up
        // loads, while the server still holds status 2.
        assertEquals(0, db.readData("assigned_loads", "load_id=?", new String[]{"500102"}).getCount());
        Cursor picked = db.getPickedUpLoads(TestApp.USER_ID);
        boolean found = false;
        // Every picked row is scanned, because the test does not fix where 500102 falls among the
        // loads already picked.
        while (picked.moveToNext()) {
            found |= "500102".equals(picked.getString(picked.getColumnIndex("load_id")));
        }
        picked.close();
        db.close();
        assertTrue(found);
        assertEquals(2, server.load("500102").get("status").getAsInt());
    }

    @Test
    public void pickupRefusedByTheServerKeepsTheScreenOpen() {
        // The load is no longer assigned to this driver on the server (here: picked up from a second screen).
        ActivityController<AssignedLoadDetailActivity> first = NotesActivityTest.openAssignedLoad("2010 Ford Fiesta");
        // Both screens are opened before either pickup, so the second still shows the load as
        // assigned after the first has picked it up on the server.
        ActivityController<AssignedLoadDetailActivity> second = NotesActivityTest.openAssignedLoad("2010 Ford Fiesta");
        acknowledgeNotes(first);
        confirmPickup(first.get());
        arriveAt(52.48, -1.89);
        TestApp.await(first.get()::isFinishing);
        // The first pickup goes through and the server moves 500102 to status 8, which makes the
        // second attempt a refused one.
        assertEquals(8, server.load("500102").get("status").getAsInt());

        acknowledgeNotes(second);
        AssignedLoadDetailActivity detail = second.get();
        confirmPickup(detail);
        arriveAt(52.48, -1.89);
        Database db = new Database(app);
        db.open();
        // The refusal is detected by a row with iaa_error_code 30 in the local iaaerror table;
        // each poll closes its cursor, and the second screen must still be open afterwards.
        TestApp.await(() -> {
            Cursor errors = db.readData("iaaerror", "iaa_error_code=?", new String[]{"30"});
            boolean stored = errors.getCount() > 0;
            errors.close();
            return stored;
        });
        db.close();
        assertFalse(detail.isFinishing());
    }
}
