/*
 * Tests the Remote CR flow on Robolectric against a local BackendServer that is started fresh for
 * each test. The flow runs from home's assigned count, through the list and an assignment's
 * detail, to the ten-picture task and the two ways to close a load. Closing happens either by
 * "Complete images" with its date/time confirmation, or through the dry-run reasons screen started
 * for a result. Each outcome is checked three ways: on the server's copy of the load, in the
 * phone's Database tables, and in the image files under the app-private "Shop_Receipt" directory.
 * Offline cases clear the active network, and their expected effects are the queued local rows,
 * with the server status left unchanged.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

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

/**
 * Jobs 50-54, the Remote CR program from home: assigned list, an assignment's detail, its ten
 * pictures, "Complete images" and "could not complete".
 */
@RunWith(RobolectricTestRunner.class)
public class AssignedLoadsRemoteCRTest {

    /**
     * Created and started anew in setUp, so each test begins from the server's seeded loads, such
     * as 600101 and 600102.
     */
    private BackendServer server;
    private Application app;

    /**
     * Signs in and grants both location permissions before any screen is built.
     */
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
        // Stops the server after each test; the unreachable-server test has already stopped it by
        // then.
        server.stop();
    }

    /** Home once the server's programs showed its Remote CR section and the Remote CR dry-run reasons are kept. */
    static HomeActivity home() {
        // The screen is made visible so that clicks and visibility checks on its cards behave as
        // they would on a shown activity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        View section = home.findViewById(R.id.card_view_home_open_assignments_remote_cr);
        // Waits for two conditions: the Remote CR card must be shown, and the dry-run reason list
        // must be cached in the "dryrun_reason_remote_cr" preferences. The reasons screen used
        // later depends on that cached list.
        TestApp.await(() -> section.getVisibility() == View.VISIBLE && home.getSharedPreferences("dryrun_reason_remote_cr", 0)
                .contains("dryrun_reason_list_remote_cr"));
        return home;
    }

    /** Home's Remote CR "Assigned", then the row of the load with this year/make/model. */
    static ActivityController<AssignedLoadDetailRemoteCRActivity> openAssignedLoad(HomeActivity home, String ymm) {
        home.findViewById(R.id.lbl_assigned_loads_remote_cr).performClick();
        // nextStarted takes home's started intent for the list screen, which is then built from
        // that exact intent so that its extras carry over.
        Intent started = AdditionalPicturesActivityTest.nextStarted(home, AssignedLoadsListRemoteCRActivity.class);
        AssignedLoadsListRemoteCRActivity list = Robolectric.buildActivity(AssignedLoadsListRemoteCRActivity.class, started).setup().visible().get();
        // openRow picks the row whose year/make/model matches, such as "2011 Audi A4", and returns
        // the intent it starts. The detail controller is returned rather than the activity, so
        // callers can drive its lifecycle.
        Intent detail = CompletedLoadsRemoteCRTest.openRow(list, ymm);
        return Robolectric.buildActivity(AssignedLoadDetailRemoteCRActivity.class, detail).setup().visible();
    }

    /** The Pictures task: nine pictures leave Complete disabled, the tenth enables it; Complete returns to the detail. */
    private void takeTheTenPictures(ActivityController<AssignedLoadDetailRemoteCRActivity> caller) throws Exception {
        AssignedLoadDetailRemoteCRActivity detail = caller.get();
        detail.additional_pictures.performClick();
        Intent started = AdditionalPicturesActivityTest.nextStarted(detail, AdditionalPicturesRemoteCRActivity.class);
        // Pausing and stopping the detail mirrors it going to the background while the pictures
        // screen is in front.
        caller.pause().stop();
        AdditionalPicturesRemoteCRActivity screen = Robolectric.buildActivity(AdditionalPicturesRemoteCRActivity.class, started).setup().visible().get();
        File picture = AdditionalPicturesActivityTest.galleryPicture(app);
        // The ten slots are listed in a fixed order. Before each pick the loop asserts that
        // Complete is still off, so it stays off after the ninth picture and is only checked as
        // enabled after the tenth.
        for (ImageView slot : new ImageView[]{screen.rightFrontCornerView, screen.leftFrontCornerView, screen.leftRearCornerView,
                screen.rightRearCornerView, screen.dashView, screen.damageView, screen.odometerView, screen.backseatView,
                screen.plateView, screen.engineView}) {
            assertFalse(screen.btn_additional_pictures_complete.isEnabled());
            slot.performClick();
            // Idling lets the picture dialog opened by the click appear, so that pickFromGallery
            // can use it.
            shadowOf(getMainLooper()).idle();
            AdditionalPicturesActivityTest.pickFromGallery(screen, screen.additional_pictures_dialog, picture);
        }
        assertTrue(screen.btn_additional_pictures_complete.isEnabled());
        screen.btn_additional_pictures_complete.performClick();
        TestApp.await(screen::isFinishing);
        // Restarting and resuming the detail makes it reload its state, so its status text and its
        // Complete button reflect the pictures just saved.
        caller.restart().resume();
    }

    /** "Complete images", then OK in the date/time confirmation. */
    private static void completeImages(AssignedLoadDetailRemoteCRActivity detail) {
        detail.btn_complete_pickup.performClick();
        // The confirmation is a fragment tagged "DatePicker". After it is found, idling lets its
        // view get created so that its title and OK label can be read.
        TestApp.await(() -> detail.getSupportFragmentManager().findFragmentByTag("DatePicker") != null);
        shadowOf(getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("DatePicker");
        assertEquals(detail.getString(R.string.confirm_images_date_time),
                ((TextView) confirm.getView().findViewById(R.id.lbl_title)).getText().toString());
        confirm.getView().findViewById(R.id.lbl_ok).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void offline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info leaves the ConnectivityManager reporting no network,
        // which the screens treat as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static File picture(Context context, String load, String stock, int slot) {
        // Builds the expected path of a saved picture. For example, load "600101", stock "800101"
        // and slot 9 give "600101_800101_image_cr_9.jpg" in the private "Shop_Receipt" directory.
        return new File(context.getDir("Shop_Receipt", Context.MODE_PRIVATE), load + "_" + stock + "_image_cr_" + slot + ".jpg");
    }

    private static String text(RecyclerView list, int position, int id) {
        // Scrolling and then idling for 100 ms lets the row at this position get laid out. Without
        // that, findViewHolderForAdapterPosition could return null and the cast lookup would
        // throw.
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void assignedListFromHome() {
        HomeActivity home = home();
        TextView count = home.findViewById(R.id.lbl_assigned_count_remote_cr);
        // Waits for the assigned count to reach "2", the number of seeded Remote CR loads, before
        // opening the list.
        TestApp.await(() -> "2".equals(count.getText().toString()));
        home.findViewById(R.id.lbl_assigned_loads_remote_cr).performClick();
        Intent started = AdditionalPicturesActivityTest.nextStarted(home, AssignedLoadsListRemoteCRActivity.class);

        AssignedLoadsListRemoteCRActivity list = Robolectric.buildActivity(AssignedLoadsListRemoteCRActivity.class, started).setup().visible().get();
        assertEquals("Assigned for Remote CR", list.getSupportActionBar().getTitle().toString());
        RecyclerView loads = list.findViewById(R.id.loads_recyclerview);
        TestApp.await(() -> loads.getAdapter() != null && loads.getAdapter().getItemCount() > 0);
        // One pickup-location section holding 600101 and 600102.
        assertEquals(3, loads.getAdapter().getItemCount());
        // The three adapter items are one header and two load rows: the section header at position
        // 0, then 600101 at 1 and 600102 at 2.
        assertEquals("KINGSWAY BODY SHOP (WEST MIDLANDS)", text(loads, 0, R.id.new_loads_section_header));
        assertEquals("2012 BMW 320d", text(loads, 1, R.id.lbl_ymm));
        assertEquals("Stock: 32000102", text(loads, 2, R.id.lbl_stock_id));
    }

    /** The insured names the server sent are stored for the offline list (empty in the seed, not missing). */
    @Test
    public void insuredNamesAreStoredForOffline() {
        // Opening a load first makes the list screen fetch and store the assigned loads, so the
        // table can then be read directly.
        openAssignedLoad(home(), "2011 Audi A4");
        Database db = new Database(app);
        db.open();
        Cursor row = db.readData("assigned_loads_remote_cr", "load_id=?", new String[]{"600102"});
        assertTrue(row.moveToFirst());
        // Asserting "" rather than null shows that the columns were written from the server's
        // values and not left unset.
        assertEquals("", row.getString(row.getColumnIndex("insuredCompanyName")));
        assertEquals("", row.getString(row.getColumnIndex("insuredAttentionName")));
        row.close();
        db.close();
    }

    @Test
    public void assignmentDetailMoreInfoAndDeliverTo() {
        AssignedLoadDetailRemoteCRActivity detail = openAssignedLoad(home(), "2011 Audi A4").get();
        assertEquals("2011 Audi A4", detail.getSupportActionBar().getTitle().toString());
        assertEquals("Stock: 32000102", detail.lblStockId.getText().toString());
        assertEquals("Kingsway Body Shop", detail.lblPickupAddress1.getText().toString());
        assertEquals("Birmingham, West Midlands B1 1AA", detail.lblPickupAddress3.getText().toString());
        assertEquals("01214960001", detail.lblPickupPhone.getText().toString());
        assertEquals("Birmingham", detail.lblDeliverTo.getText().toString());
        // 600102 is not paperless: no tasks, and its images can be completed at once.
        assertEquals(View.GONE, detail.layoutTasks.getVisibility());
        assertTrue(detail.btn_complete_pickup.isEnabled());

        // Each sub-screen is built from the intent the detail just started, so it shows the data
        // passed for this load.
        detail.layoutMoreInfo.performClick();
        MoreInfoActivityRemoteCR more = Robolectric.buildActivity(MoreInfoActivityRemoteCR.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("WAUZZZ8K9BA000602", more.lblVIN.getText().toString());
        assertEquals("Beth Lowe", more.lblOwner.getText().toString());
        assertEquals("Northwind Insurance", more.lblProvider.getText().toString());

        detail.layoutDeliverTo.performClick();
        DeliverToActivityRemoteCR deliverTo = Robolectric.buildActivity(DeliverToActivityRemoteCR.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("Birmingham", deliverTo.lblDeliverAddress1.getText().toString());
        assertEquals("1 Yard Road", deliverTo.lblDeliverAddress2.getText().toString());
        assertEquals("01214960099", deliverTo.lblDeliverPhone.getText().toString());
    }

    @Test
    public void theTenPicturesAreAllNeeded() throws Exception {
        ActivityController<AssignedLoadDetailRemoteCRActivity> caller = openAssignedLoad(home(), "2012 BMW 320d");
        AssignedLoadDetailRemoteCRActivity detail = caller.get();
        assertEquals(detail.getString(R.string.assign_incomplete_text), detail.additional_pictures_status.getText().toString());
        assertFalse(detail.btn_complete_pickup.isEnabled());

        takeTheTenPictures(caller);
        assertEquals(detail.getString(R.string.assign_complete_text), detail.additional_pictures_status.getText().toString());
        assertTrue(detail.btn_complete_pickup.isEnabled());
        for (int i = 0; i < 10; i++) {
            // All ten slot files, numbered 0 to 9, must exist under the load and stock names.
            assertTrue(picture(app, "600101", "800101", i).exists());
        }
        // Opened again, the load keeps its pictures and its one sync-status row.
        AssignedLoadDetailRemoteCRActivity again = Robolectric.buildActivity(AssignedLoadDetailRemoteCRActivity.class,
                detail.getIntent()).setup().get();
        assertTrue(again.btn_complete_pickup.isEnabled());
        Database db = new Database(app);
        db.open();
        Cursor sync = db.readData("SyncStatusRemoteCR", "loadID=?", new String[]{"600101"});
        // Exactly one SyncStatusRemoteCR row is expected for the load, so reopening must not add a
        // duplicate. Its additional_pictures_status must be 1.
        assertEquals(1, sync.getCount());
        sync.moveToFirst();
        assertEquals(1, sync.getInt(sync.getColumnIndex("additional_pictures_status")));
        sync.close();
        db.close();
    }

    @Test
    public void completeImagesSendsThePicturesAndMovesTheLoad() throws Exception {
        HomeActivity home = home();
        ActivityController<AssignedLoadDetailRemoteCRActivity> caller = openAssignedLoad(home, "2012 BMW 320d");
        AssignedLoadDetailRemoteCRActivity detail = caller.get();
        takeTheTenPictures(caller);
        completeImages(detail);
        // On success the detail finishes by itself; the server's copy of the load is only read
        // after that.
        TestApp.await(detail::isFinishing);

        JsonObject load = server.load("600101");
        // The server status becomes 8, and all ten cam_shots of the first pickup inspection are
        // non-empty. Each local picture file is deleted once it has been sent.
        assertEquals(8, load.get("status").getAsInt());
        JsonArray shots = load.getAsJsonObject("pickup").getAsJsonArray("inspections").get(0).getAsJsonObject().getAsJsonArray("cam_shots");
        assertEquals(10, shots.size());
        for (int i = 0; i < 10; i++) {
            assertFalse(shots.get(i).getAsString().isEmpty());
            assertFalse(picture(app, "600101", "800101", i).exists());
        }

        // A fresh home is built so its counts are read again. Assigned drops from 2 to 1, and the
        // last-seven-days count is expected to be 2.
        HomeActivity back = home();
        TextView assigned = back.findViewById(R.id.lbl_assigned_count_remote_cr);
        TextView lastSevenDays = back.findViewById(R.id.lbl_delivered_count_short_term_remote_cr);
        TestApp.await(() -> "1".equals(assigned.getText().toString()) && "2".equals(lastSevenDays.getText().toString()));
    }

    @Test
    public void offlineCompleteImagesIsQueued() throws Exception {
        ActivityController<AssignedLoadDetailRemoteCRActivity> caller = openAssignedLoad(home(), "2012 BMW 320d");
        AssignedLoadDetailRemoteCRActivity detail = caller.get();
        takeTheTenPictures(caller);
        offline();
        completeImages(detail);
        // Offline, the detail finishes at once with no server call to wait for.
        assertTrue(detail.isFinishing());

        Database db = new Database(app);
        db.open();
        // The queued inspection for the signed-in user carries the load id and the "pickup_load"
        // status. The load's row is moved from the assigned table to the picked-up table.
        Cursor queued = db.getInspectionRemoteCR(TestApp.USER_ID);
        assertTrue(queued.moveToFirst());
        assertEquals("600101", queued.getString(queued.getColumnIndex("load_id")));
        assertEquals("pickup_load", queued.getString(queued.getColumnIndex("inspection_status")));
        queued.close();
        assertEquals(1, db.readData("picked_up_loads_remote_cr", "load_id=?", new String[]{"600101"}).getCount());
        assertEquals(0, db.readData("assigned_loads_remote_cr", "load_id=?", new String[]{"600101"}).getCount());
        db.close();
        // The pictures stay for AutoSyncLoadsRemoteCR; nothing reached the server yet.
        assertTrue(picture(app, "600101", "800101", 9).exists());
        // The server's status is still 2, not the 8 that the online path reaches.
        assertEquals(2, server.load("600101").get("status").getAsInt());
        // Offline, the last-7-days list and detail show it from the phone, completed now.
        PickedLoadsListRemoteCRActivity list = Robolectric.buildActivity(PickedLoadsListRemoteCRActivity.class).setup().visible().get();
        PickedLoadDetailRemoteCRActivity completed = Robolectric.buildActivity(PickedLoadDetailRemoteCRActivity.class,
                CompletedLoadsRemoteCRTest.openRow(list, "2012 BMW 320d")).setup().get();
        // The completion date shown comes from the phone and must contain today's date in "MMMM
        // dd, yyyy" form.
        assertTrue(completed.lblPickupDate.getText().toString().contains(new SimpleDateFormat("MMMM dd, yyyy").format(new Date())));
    }

    @Test
    public void unreachableServerKeepsTheLoadAndItsPictures() throws Exception {
        ActivityController<AssignedLoadDetailRemoteCRActivity> caller = openAssignedLoad(home(), "2012 BMW 320d");
        AssignedLoadDetailRemoteCRActivity detail = caller.get();
        takeTheTenPictures(caller);
        // Stopping the server before confirming makes the upload call fail.
        server.stop();
        completeImages(detail);
        // The progress dialog closes when the call fails; the screen stays.
        TestApp.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(detail.isFinishing());
        assertTrue(picture(app, "600101", "800101", 0).exists());
    }

    /** "Could not complete" on the detail starts the reasons screen for a result (65). */
    private static ShadowActivity.IntentForResult couldNotComplete(AssignedLoadDetailRemoteCRActivity detail) {
        assertEquals(View.VISIBLE, detail.btn_could_not_pick_up.getVisibility());
        detail.btn_could_not_pick_up.performClick();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Drains the queue of activities started for a result until it reaches the reasons screen,
        // skipping any other starts. The one-element array gives the lambda a holder it can write
        // to. The loop ends once a match is found or the queue is empty.
        TestApp.await(() -> {
            for (ShadowActivity.IntentForResult next; started[0] == null
                    && (next = shadowOf(detail).getNextStartedActivityForResult()) != null; ) {
                if (DryRunRemoteCRActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        // The asserted request code, 65, is the code under which the detail expects the reasons
        // screen's result.
        assertEquals(65, started[0].requestCode);
        return started[0];
    }

    /** The footer of the reasons list: comment box and Complete. */
    private static View footer(RecyclerView reasons) {
        // The footer is the last adapter position. With three reasons and one footer the count is
        // 4, so the footer is at index 3.
        int footer = reasons.getAdapter().getItemCount() - 1;
        reasons.scrollToPosition(footer);
        TestApp.await(() -> reasons.findViewHolderForAdapterPosition(footer) != null);
        return reasons.findViewHolderForAdapterPosition(footer).itemView;
    }

    /** "Yes, I Confirm" once the reasons screen asks. */
    private static void confirm() {
        // Waits until the latest alert dialog is showing with a message containing "Not Able to
        // Complete", then presses its positive button.
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Not Able to Complete"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void couldNotCompleteWithAReasonFromTheServersList() {
        ActivityController<AssignedLoadDetailRemoteCRActivity> caller = openAssignedLoad(home(), "2012 BMW 320d");
        ShadowActivity.IntentForResult started = couldNotComplete(caller.get());
        DryRunRemoteCRActivity screen = Robolectric.buildActivity(DryRunRemoteCRActivity.class, started.intent).setup().visible().get();
        RecyclerView reasons = screen.reasonRecyclerView;
        // Waits for position 1 to be bound, which shows that the reasons list has been loaded.
        TestApp.await(() -> reasons.findViewHolderForAdapterPosition(1) != null);
        // GetDryRunReasonsRemoteCR's three reasons, then the footer.
        assertEquals(4, reasons.getAdapter().getItemCount());
        View second = reasons.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Vehicle not accessible", ((TextView) second.findViewById(R.id.lbl_reason_name)).getText().toString());
        // Selects the reason at position 1, then idles so the adapter can process the choice
        // before the footer is read.
        second.findViewById(R.id.reason_radio).performClick();
        shadowOf(getMainLooper()).idle();
        View footer = footer(reasons);
        ((EditText) footer.findViewById(R.id.txt_additional_msg)).setText("Car park locked");
        footer.findViewById(R.id.btn_select_reason_complete).performClick();
        confirm();
        TestApp.await(screen::isFinishing);
        // The reasons screen finishes with RESULT_OK once the server has accepted the reason.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        JsonObject load = server.load("600101");
        assertEquals(8, load.get("status").getAsInt());
        // The server's load holds the chosen reason and the typed comment, and its status is 8.
        assertEquals("Vehicle not accessible", load.getAsJsonObject("load").get("DryRunReason").getAsString());
        assertEquals("Car park locked", load.getAsJsonObject("load").get("DryRunComments").getAsString());
        // Handing the screen's result back to the detail makes the detail finish, just as a real
        // return from the started screen would.
        shadowOf(caller.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(caller.get().isFinishing());
    }

    @Test
    public void offlineCouldNotCompleteIsSavedWithTheChosenReason() {
        ActivityController<AssignedLoadDetailRemoteCRActivity> caller = openAssignedLoad(home(), "2012 BMW 320d");
        ShadowActivity.IntentForResult started = couldNotComplete(caller.get());
        DryRunRemoteCRActivity screen = Robolectric.buildActivity(DryRunRemoteCRActivity.class, started.intent).setup().visible().get();
        // The network is cleared only after the reasons screen is built, so the reasons it shows
        // still come from its usual source.
        offline();
        RecyclerView reasons = screen.reasonRecyclerView;
        View footer = footer(reasons);
        // Complete stays off until a reason is picked.
        assertFalse(footer.findViewById(R.id.btn_select_reason_complete).isEnabled());
        reasons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reason_radio).performClick();
        shadowOf(getMainLooper()).idle();
        // The footer is looked up again after choosing a reason, so its enabled state is read from
        // the view that is currently bound.
        footer = footer(reasons);
        assertTrue(footer.findViewById(R.id.btn_select_reason_complete).isEnabled());
        ((EditText) footer.findViewById(R.id.txt_additional_msg)).setText("Nobody on site");
        footer.findViewById(R.id.btn_select_reason_complete).performClick();
        confirm();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // The result intent carries the chosen reason's name under "reason".
        assertEquals("Vehicle not at location", result.getStringExtra("reason"));

        Database db = new Database(app);
        db.open();
        Cursor saved = db.readData("DryRunRemoteCR", "loadID=?", new String[]{"600101"});
        assertTrue(saved.moveToFirst());
        // The offline choice is saved in DryRunRemoteCR with reasonId 1 and the typed comment in
        // reasonDesc.
        assertEquals(1, saved.getInt(saved.getColumnIndex("reasonId")));
        assertEquals("Nobody on site", saved.getString(saved.getColumnIndex("reasonDesc")));
        saved.close();
        db.close();

        shadowOf(caller.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(), result);
        assertTrue(caller.get().isFinishing());
        // Offline, the last-7-days list shows the load from the phone.
        PickedLoadsListRemoteCRActivity list = Robolectric.buildActivity(PickedLoadsListRemoteCRActivity.class).setup().visible().get();
        CompletedLoadsRemoteCRTest.openRow(list, "2012 BMW 320d");
        // The server was never reached, so its status remains 2.
        assertEquals(2, server.load("600101").get("status").getAsInt());
    }
}
