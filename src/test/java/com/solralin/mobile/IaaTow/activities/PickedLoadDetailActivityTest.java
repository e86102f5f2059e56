/*
 * Robolectric tests drive a picked-up load's detail screen against a fresh local BackendServer,
 * reaching it the way a driver does: home, then the picked list, then the load's row. The static
 * helpers are meant to run in order: open the detail, take a delivery picture, place the device,
 * open the confirmation, choose a branch, press OK, then feed the location fix that lets the
 * screen submit. Assertions then read the server's stored record for 500104, the local Database,
 * or the list and home screens after they resume. setUp signs in and grants location permissions,
 * and one test revokes them to cover the permission request.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.fragments.PickupConfirmFragment;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.util.Calendar;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 39 and 42: a picked-up load's detail, and completing its delivery. */
@RunWith(RobolectricTestRunner.class)
public class PickedLoadDetailActivityTest {

    /**
     * The title that list rows and the action bar show for seed load 500104; tests find its row by
     * this exact text.
     */
    static final String CITROEN = "2011 Citroen C4"; // 500104, stock 700104

    /**
     * A new fake backend for each test, started in setUp and stopped in tearDown; tests read its
     * stored load records to see what the screen submitted.
     */
    private BackendServer server;
    /**
     * The Robolectric application, used for system services, permissions, shared preferences and
     * the local Database.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        // The server must already run when screens are built, since home fetches loads from it as
        // soon as it is set up.
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        // Granting both location permissions up front means the confirmation does not stop to ask;
        // the branch delivery test denies them on purpose to cover the request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home → Picked → the row of this load. */
    static ActivityController<PickedLoadDetailActivity> openPicked(String ymm) {
        // openList waits until the list shows loads, so the row lookup below finds them instead of
        // an empty adapter.
        PickedLoadsListActivity list = PickedLoadsListActivityTest.openList(PickedLoadsListActivityTest.startHome().get(),
                R.id.lbl_picked_loads, PickedLoadsListActivity.class).get();
        Intent detail = PickedLoadsListActivityTest.openRow(list, ymm, PickedLoadDetailActivity.class);
        // Robolectric does not start activities by itself, so the detail is built from the intent
        // the row click recorded; setup runs create, start and resume, and visible attaches it to
        // a window so clicks and isShown work.
        return Robolectric.buildActivity(PickedLoadDetailActivity.class, detail).setup().visible();
    }

    /** One delivery picture (right front corner, from the gallery) through the pictures panel. */
    static void takeDeliveryPicture(ActivityController<PickedLoadDetailActivity> caller) throws Exception {
        PickedLoadDetailActivity detail = caller.get();
        // The click only records an intent for the pictures screen, which nextStarted then checks
        // against the expected class.
        detail.layout_pickup_pictures.performClick();
        Intent started = AdditionalPicturesActivityTest.nextStarted(detail, AdditionalPicturesPickupActivity.class);
        // The caller is paused and stopped while the pictures screen runs and restarted and
        // resumed at the end, as on a device, so the detail can pick up the new picture when it
        // resumes.
        caller.pause().stop();
        AdditionalPicturesPickupActivity screen = Robolectric.buildActivity(AdditionalPicturesPickupActivity.class, started)
                .setup().visible().get();
        screen.rightFrontCornerView.performClick();
        // Idling lets the dialog opened by the corner click show before the gallery pick is fed
        // into it.
        shadowOf(getMainLooper()).idle();
        AdditionalPicturesActivityTest.pickFromGallery(screen, screen.additional_pictures_dialog,
                AdditionalPicturesActivityTest.galleryPicture(detail));
        screen.btn_additional_pictures_complete.performClick();
        // Completion finishes the screen asynchronously, so the helper waits for isFinishing
        // before bringing the caller back.
        TestApp.await(screen::isFinishing);
        caller.restart().resume();
    }

    /** The device's position, as the location provider reports it. */
    static Location deviceAt(Context context, double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        // Only the GPS provider's last known location is set; no update reaches listeners here,
        // which locationFix does separately with the returned Location.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return here;
    }

    /** "Deliver": the confirmation with its date/time and drop-off branch, once it is shown. */
    static PickupConfirmFragment openDeliveryConfirmation(PickedLoadDetailActivity detail) {
        detail.btn_delivery_pickup.performClick();
        // The confirmation fragment is registered under the tag "DatePicker"; the wait covers its
        // asynchronous show.
        TestApp.await(() -> detail.getSupportFragmentManager().findFragmentByTag("DatePicker") != null);
        // Idling lets the fragment's dialog build its views before chooseBranch and pressOk look
        // up the spinner and OK label.
        shadowOf(getMainLooper()).idle();
        return (PickupConfirmFragment) detail.getSupportFragmentManager().findFragmentByTag("DatePicker");
    }

    /**
     * Items are compared with equals, so the spinner must hold plain branch name strings; with no
     * match the selection is left unchanged, and with duplicates the last match wins.
     */
    static void chooseBranch(PickupConfirmFragment confirm, String branch) {
        Spinner spinner = confirm.getDialog().findViewById(R.id.branch_spinner);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (branch.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
            }
        }
        // The spinner's selection callback is posted to the main looper, so it only runs on idle.
        shadowOf(getMainLooper()).idle();
    }

    static void pressOk(PickupConfirmFragment confirm) {
        confirm.getDialog().findViewById(R.id.lbl_ok).performClick();
        // Idling lets whatever OK triggers (an alert, a location request, or the submit) take
        // effect before the caller inspects it.
        shadowOf(getMainLooper()).idle();
    }

    /** The location fix the screen waits for before it sends SubmitPickup. */
    static void locationFix(Context context, Location here) {
        // simulateLocation delivers the fix to listeners registered at this time, which is why
        // tests call this only after OK.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // Idling runs the listener so the submit has started before the test waits for the screen
        // to finish.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pickedLoadDetail() {
        PickedLoadDetailActivity detail = openPicked(CITROEN).get();
        assertEquals(CITROEN, detail.getSupportActionBar().getTitle());
        assertEquals("Stock: 31000104; VRN: DF11 MNO", detail.lblStockId.getText().toString());
        assertEquals("VF7NC5FS0BY000104", detail.lblMoreInfo.getText().toString());
        assertEquals("Birmingham branch yard", detail.lblPickupAddress1.getText().toString());
        assertEquals("Birmingham, West Midlands B6 7AA", detail.lblPickupAddress3.getText().toString());
        assertEquals(detail.getString(R.string.due_tomorrow_txt), detail.lblAssignedDuration.getText().toString());
        // No charges on this load, which is why the amount-paid row below opens nothing.
        assertEquals("\u00A3 0.00", detail.lblCharges.getText().toString());
        // The map fragment is there, but without Google Play services the map never gets ready.
        assertNotNull(detail.getSupportFragmentManager().findFragmentById(R.id.map_fragment_assigned_load_detail));
        // googleMap stays null because the map callback never fires.
        assertNull(detail.googleMap);

        // The phone label starts a dial intent rather than a call, so no call permission is
        // involved.
        detail.lblPickupPhone.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:01214960099"), dial.getData());

        // Nothing was paid on this load: the amount-paid row opens nothing.
        while (shadowOf(detail).getNextStartedActivity() != null) {
            // forget the screens started so far
        }
        // The started-activity queue was drained first, so a null here means this click itself
        // started nothing.
        detail.layoutAmtPaid.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        detail.layoutMoreInfo.performClick();
        Intent more = AdditionalPicturesActivityTest.nextStarted(detail, MoreInfoActivity.class);
        // Only the presence of the parcelable more-info extra is checked, not its fields.
        assertNotNull(more.getParcelableExtra("selected_pickup_load_more_info"));
        detail.layoutNotes.performClick();
        Intent notes = AdditionalPicturesActivityTest.nextStarted(detail, NotesActivity.class);
        assertEquals("Call the shop before arrival.", notes.getStringExtra("special_instruction_notes"));
    }

    @Test
    public void deliveryAtTheBranchMovesTheLoadToCompleted() throws Exception {
        ActivityController<HomeActivity> home = PickedLoadsListActivityTest.startHome();
        ActivityController<PickedLoadsListActivity> list = PickedLoadsListActivityTest.openList(home.get(),
                R.id.lbl_picked_loads, PickedLoadsListActivity.class);
        Intent started = PickedLoadsListActivityTest.openRow(list.get(), CITROEN, PickedLoadDetailActivity.class);
        // The list is stopped as a device would stop it, so restarting it later reloads its loads
        // and shows the delivery's effect.
        list.pause().stop();
        ActivityController<PickedLoadDetailActivity> caller = Robolectric.buildActivity(PickedLoadDetailActivity.class, started).setup().visible();
        PickedLoadDetailActivity detail = caller.get();
        // No delivery picture yet: delivery can't start.
        assertFalse(detail.btn_delivery_pickup.isEnabled());
        takeDeliveryPicture(caller);
        assertTrue(detail.btn_delivery_pickup.isEnabled());

        // About 200 m from branch 12 (Birmingham, 500 m drop-off distance).
        Location here = deviceAt(app, 52.4881, -1.8904);
        // The first confirmation asks for the location, and the driver allows it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both permissions were denied just before, so opening the confirmation makes the screen
        // ask; Robolectric shows no prompt, so the test grants them and hands the result to the
        // screen itself with the request's own code.
        PickupConfirmFragment confirm = openDeliveryConfirmation(detail);
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idling lets the screen act on the granted result before the branch is chosen.
        shadowOf(getMainLooper()).idle();
        chooseBranch(confirm, "Birmingham");
        // OK does not submit at once; the screen waits for a location, and the fix sent next
        // triggers the submit and finishes the screen.
        pressOk(confirm);
        locationFix(app, here);
        TestApp.await(detail::isFinishing);

        JsonObject record = server.load("500104");
        // The server record moves from status 8, where the picked loads list reads it, to 3.
        assertEquals(3, record.get("status").getAsInt());
        assertEquals("Birmingham", record.getAsJsonObject("load").get("BranchName").getAsString());
        JsonObject delivery = record.getAsJsonObject("delivery");
        assertEquals("12", delivery.get("new_branch_id").getAsString());
        // 0 because the device is about 200 m from the branch, inside its 500 m drop-off distance.
        assertEquals(0, delivery.get("Drop_Off_Outside_Range").getAsInt());
        // The coordinates arrive as strings equal to the fix's values.
        assertEquals("52.4881", delivery.get("latitude").getAsString());
        assertEquals("-1.8904", delivery.get("longitude").getAsString());
        // The single picture taken fills the first delivery shot; the second slot is sent as an
        // empty string rather than left out.
        JsonArray shots = delivery.getAsJsonArray("deliveries").get(0).getAsJsonObject().getAsJsonArray("delivery_shots");
        assertNotEquals("", shots.get(0).getAsString());
        assertEquals("", shots.get(1).getAsString());

        // Back on the list and on home: the load has left the picked loads for the completed ones.
        list.restart().resume();
        // The restarted list refreshes asynchronously, so the test waits until the row of 500104
        // is gone.
        TestApp.await(() -> PickedLoadsListActivityTest.row(list.get(), CITROEN) == null);
        home.pause().resume();
        TextView picked = home.get().findViewById(R.id.lbl_picked_count);
        TextView delivered = home.get().findViewById(R.id.lbl_delivered_count);
        // The picked count falls from the two picked seed loads to one, and the delivered count
        // reads 3.
        TestApp.await(() -> "1".equals(picked.getText().toString()) && "3".equals(delivered.getText().toString()));
        DeliveredLoadsListActivity completed = PickedLoadsListActivityTest.openList(home.get(),
                R.id.lbl_delivered_loads, DeliveredLoadsListActivity.class).get();
        TestApp.await(() -> PickedLoadsListActivityTest.row(completed, CITROEN) != null);
    }

    @Test
    public void branchIsRequiredAndOutOfRangeIsConfirmed() throws Exception {
        ActivityController<PickedLoadDetailActivity> caller = openPicked(CITROEN);
        PickedLoadDetailActivity detail = caller.get();
        takeDeliveryPicture(caller);
        // In Coventry, about 25 km from the Birmingham branch (500 m drop-off distance).
        Location here = deviceAt(app, 52.4068, -1.5197);
        PickupConfirmFragment confirm = openDeliveryConfirmation(detail);

        // No branch has been chosen yet, so OK is refused with a message and the confirmation
        // stays open.
        pressOk(confirm);
        AlertDialog noBranch = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please provide the destination branch", shadowOf(noBranch).getMessage().toString());
        noBranch.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        chooseBranch(confirm, "Birmingham");
        pressOk(confirm);
        AlertDialog outOfRange = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(outOfRange).getMessage().toString().contains("outside of the delivery area"));
        // The out-of-range warning comes before any submit, so the server still has status 8.
        assertEquals(8, server.load("500104").get("status").getAsInt());
        // The positive button accepts delivery outside the area; the submit still waits for the
        // location fix.
        outOfRange.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        locationFix(app, here);
        TestApp.await(detail::isFinishing);

        JsonObject delivery = server.load("500104").getAsJsonObject("delivery");
        // 1 records that the delivery was confirmed outside the drop-off distance, about 25 km
        // away.
        assertEquals(1, delivery.get("Drop_Off_Outside_Range").getAsInt());
        assertEquals("12", delivery.get("new_branch_id").getAsString());
    }

    @Test
    public void deliveryTimeMustLieBetweenPickupAndNow() throws Exception {
        ActivityController<PickedLoadDetailActivity> caller = openPicked(CITROEN);
        takeDeliveryPicture(caller);
        PickupConfirmFragment confirm = openDeliveryConfirmation(caller.get());
        confirm.getDialog().findViewById(R.id.lbl_change_time).performClick();
        shadowOf(getMainLooper()).idle();
        // Two hours ahead on today's date: in the future, or (late in the evening) before the pickup an hour ago.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 2);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the time changes; the date stays today, so the chosen moment is two hours from now.
        picker.updateTime(later.get(Calendar.HOUR_OF_DAY), later.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(refused).getMessage().toString().endsWith("Select continue to enter a valid time."));
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Continue asks for the time again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A refused day left in place by cancelling the time picker is refused again on OK, not delivered. */
    @Test
    public void refusedDateIsNotDeliveredWhenTheTimeIsCancelled() throws Exception {
        ActivityController<PickedLoadDetailActivity> caller = openPicked(CITROEN);
        PickedLoadDetailActivity detail = caller.get();
        takeDeliveryPicture(caller);
        Location here = deviceAt(app, 52.4881, -1.8904);
        PickupConfirmFragment confirm = openDeliveryConfirmation(detail);
        chooseBranch(confirm, "Birmingham");
        confirm.getDialog().findViewById(R.id.lbl_change_date).performClick();
        shadowOf(getMainLooper()).idle();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker moves to tomorrow, a day after the current time.
        datePicker.getDatePicker().updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(refused).getMessage().toString().contains("in the future"));
        // Continuing after the refusal opens the time picker, and cancelling it leaves tomorrow's
        // date in place.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // OK checks the kept date again, so the same refusal shows and the confirmation stays
        // open.
        pressOk(confirm);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing());
        assertTrue(shadowOf(again).getMessage().toString().contains("in the future"));
        assertTrue(confirm.getDialog().isShowing());
        // Even with a location fix delivered nothing is submitted: the screen stays open and the
        // server keeps status 8.
        locationFix(app, here);
        assertFalse(detail.isFinishing());
        assertEquals(8, server.load("500104").get("status").getAsInt());
    }

    @Test
    public void serverRefusalKeepsTheLoadOpen() throws Exception {
        PickedLoadsListActivity list = PickedLoadsListActivityTest.openList(PickedLoadsListActivityTest.startHome().get(),
                R.id.lbl_picked_loads, PickedLoadsListActivity.class).get();
        // The password was changed elsewhere since the list was fetched: the server refuses the submit.
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putString("password", "Old@2023").commit();
        // The row is opened after the stored password has changed, so the detail's submit carries
        // a password the server refuses.
        Intent started = PickedLoadsListActivityTest.openRow(list, CITROEN, PickedLoadDetailActivity.class);
        ActivityController<PickedLoadDetailActivity> caller = Robolectric.buildActivity(PickedLoadDetailActivity.class, started).setup().visible();
        PickedLoadDetailActivity detail = caller.get();
        takeDeliveryPicture(caller);
        Location here = deviceAt(app, 52.4862, -1.8904);
        PickupConfirmFragment confirm = openDeliveryConfirmation(detail);
        chooseBranch(confirm, "Birmingham");
        pressOk(confirm);
        locationFix(app, here);

        // The refusal is stored locally as an error row with code "30.4"; the wait covers the
        // asynchronous submit.
        TestApp.await(() -> storedErrors(app, "30.4") > 0);
        assertFalse(detail.isFinishing());
        assertEquals(8, server.load("500104").get("status").getAsInt());
    }

    @Test
    public void offlineDeliveryIsQueued() throws Exception {
        ActivityController<HomeActivity> home = PickedLoadsListActivityTest.startHome();
        ActivityController<PickedLoadsListActivity> list = PickedLoadsListActivityTest.openList(home.get(),
                R.id.lbl_picked_loads, PickedLoadsListActivity.class);
        Intent started = PickedLoadsListActivityTest.openRow(list.get(), CITROEN, PickedLoadDetailActivity.class);
        list.pause().stop();
        ActivityController<PickedLoadDetailActivity> caller = Robolectric.buildActivity(PickedLoadDetailActivity.class, started).setup().visible();
        PickedLoadDetailActivity detail = caller.get();
        takeDeliveryPicture(caller);
        deviceAt(app, 52.4862, -1.8904);
        // With no active network the device looks offline, so OK queues the delivery instead of
        // sending it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PickupConfirmFragment confirm = openDeliveryConfirmation(detail);
        chooseBranch(confirm, "Birmingham");
        pressOk(confirm);
        // Offline, OK finishes the screen at once, without waiting for a location fix, which is
        // why this test sends none.
        assertTrue(detail.isFinishing());

        // Queued for the sync job; the server has not heard of it.
        Database db = new Database(app);
        db.open();
        // The queued delivery is read back from the local inspection rows of the signed-in driver.
        Cursor queued = db.getInspection(TestApp.USER_ID);
        assertTrue(queued.moveToFirst());
        assertEquals("500104", queued.getString(queued.getColumnIndex("load_id")));
        assertEquals("deliver_load", queued.getString(queued.getColumnIndex("inspection_status")));
        assertEquals("12", queued.getString(queued.getColumnIndex("branch_id")));
        // Stored as text "0": the device is inside the drop-off distance.
        assertEquals("0", queued.getString(queued.getColumnIndex("out_of_range_status")));
        queued.close();
        db.close();
        assertEquals(8, server.load("500104").get("status").getAsInt());

        // Locally it has moved to the completed loads.
        list.restart().resume();
        // Waiting for the other picked seed load to show proves the list has reloaded before
        // checking that 500104 is gone.
        TestApp.await(() -> PickedLoadsListActivityTest.row(list.get(), "2013 Vauxhall Astra") != null);
        assertNull(PickedLoadsListActivityTest.row(list.get(), CITROEN));
        home.pause().resume();
        assertEquals("1", ((TextView) home.get().findViewById(R.id.lbl_picked_count)).getText().toString());
        assertEquals("3", ((TextView) home.get().findViewById(R.id.lbl_delivered_count)).getText().toString());
        DeliveredLoadsListActivity completed = PickedLoadsListActivityTest.openList(home.get(),
                R.id.lbl_delivered_loads, DeliveredLoadsListActivity.class).get();
        assertNotNull(PickedLoadsListActivityTest.row(completed, CITROEN));
    }

    /** Errors the app stored for upload under this code. */
    static int storedErrors(Context context, String code) {
        Database db = new Database(context);
        db.open();
        Cursor c = db.readData("iaaerror", "iaa_error_code=?", new String[]{code});
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }
}
