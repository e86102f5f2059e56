/*
 * Drives the could-not-pick-up flow from an assigned load's detail: the detail starts
 * DryRunActivity for a result, a reason is picked, a comment typed, Complete pressed and the
 * confirmation accepted. Online, the dry run reaches the BackendServer and the load's status and
 * reason fields change there. Offline, the reason is saved in the local DryRun table and returned
 * in the result intent. In both tests the result is handed back to the detail with receiveResult,
 * which must close it. The offline case needs the reason list already stored in shared
 * preferences, which starting Home provides.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.utilities.Database;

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

/** Job 36: "could not pick up" reports a dry run with a reason and a comment. */
@RunWith(RobolectricTestRunner.class)
public class DryRunActivityTest {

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

    /**
     * From the detail screen: "could not pick up", the second reason with a comment, Complete; leaves
     * the confirmation dialog open.
     */
    private ShadowActivity.IntentForResult chooseReason(AssignedLoadDetailActivity detail, DryRunActivity[] screen) {
        // The dry run is started for a result, so the test waits on the for-result queue rather
        // than the plain started-activity queue.
        detail.btn_could_not_pick_up.performClick();
        TestApp.await(() -> shadowOf(detail).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // Besides the request code, the same started intent is what the tests later pass back to
        // receiveResult.
        assertEquals(65, started.requestCode);

        DryRunActivity dryRun = Robolectric.buildActivity(DryRunActivity.class, started.intent).setup().visible().get();
        // The screen goes out through a one-element array because the method already returns the
        // started intent, and callers need both.
        screen[0] = dryRun;
        RecyclerView reasons = dryRun.reasonRecyclerView;
        TestApp.await(() -> reasons.getAdapter() != null && reasons.findViewHolderForAdapterPosition(1) != null);
        // The last adapter item is the footer with the comment box and the Complete button. It is
        // scrolled into view so its holder can be read.
        int footer = reasons.getAdapter().getItemCount() - 1;
        reasons.scrollToPosition(footer);
        TestApp.await(() -> reasons.findViewHolderForAdapterPosition(footer) != null);
        // Complete stays off until a reason is picked.
        assertFalse(reasons.findViewHolderForAdapterPosition(footer).itemView.findViewById(R.id.btn_select_reason_complete).isEnabled());
        // Position 1 is the second reason. Clicking its radio is what enables Complete.
        reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.reason_radio).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView.ViewHolder holder = reasons.findViewHolderForAdapterPosition(footer);
        assertTrue(holder.itemView.findViewById(R.id.btn_select_reason_complete).isEnabled());
        ((EditText) holder.itemView.findViewById(R.id.txt_additional_msg)).setText("Gate locked");
        holder.itemView.findViewById(R.id.btn_select_reason_complete).performClick();
        // Complete does not submit on its own. It opens a confirmation dialog, which is left open
        // for confirm() to accept.
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return started;
    }

    /**
     * Presses the positive button of the newest dialog and runs what that posts.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void dryRunIsSubmittedAndTheCallerCloses() {
        // Opens the assigned detail for this load through NotesActivityTest's helper. The server
        // knows this load as 500103.
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2015 Toyota Yaris");
        DryRunActivity[] screen = new DryRunActivity[1];
        ShadowActivity.IntentForResult started = chooseReason(caller.get(), screen);
        confirm();
        // Online, the screen closes only after the submission completes, so the test polls for it.
        TestApp.await(() -> screen[0].isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen[0]).getResultCode());

        JsonObject load = server.load("500103");
        // Status 3 is what the server holds once the dry run arrives; in the offline test it stays
        // 2.
        assertEquals(3, load.get("status").getAsInt());
        assertEquals("No access to the vehicle", load.getAsJsonObject("load").get("DryRunReason").getAsString());
        assertEquals("Gate locked", load.getAsJsonObject("load").get("DryRunComments").getAsString());

        // The two activities are built separately, so the result is passed back to the detail by
        // hand.
        shadowOf(caller.get()).receiveResult(started.intent, shadowOf(screen[0]).getResultCode(), shadowOf(screen[0]).getResultIntent());
        assertTrue(caller.get().isFinishing());
    }

    @Test
    public void offlineDryRunIsSavedAndTheLoadMovedToCompleted() {
        // Home keeps the reasons at the start, so the screen, first opened offline, lists them.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits until Home has stored dryrun_reason_list in the dryrun_reason preferences.
        TestApp.await(() -> app.getSharedPreferences("dryrun_reason", 0).contains("dryrun_reason_list"));
        ShadowAlertDialog.reset(); // Home's dialogs aside: the next one is the dry run's confirmation
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2015 Toyota Yaris");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed only after the detail has opened, so loading the detail itself is
        // not affected.
        shadowOf(cm).setActiveNetworkInfo(null);
        DryRunActivity[] screen = new DryRunActivity[1];
        ShadowActivity.IntentForResult started = chooseReason(caller.get(), screen);
        confirm();
        // Offline, the screen has finished right after confirming, without any wait.
        assertTrue(screen[0].isFinishing());
        Intent result = shadowOf(screen[0]).getResultIntent();
        assertEquals("No access to the vehicle", result.getStringExtra("reason"));
        assertEquals("Gate locked", result.getStringExtra("reasonDesc"));

        Database db = new Database(app);
        db.open();
        Cursor saved = db.readData("DryRun", "loadID=?", new String[]{"500103"});
        assertTrue(saved.moveToFirst());
        // The second reason was picked, and it is stored with reasonId 2.
        assertEquals(2, saved.getInt(saved.getColumnIndex("reasonId")));
        assertEquals("Gate locked", saved.getString(saved.getColumnIndex("reasonDesc")));
        saved.close();

        shadowOf(caller.get()).receiveResult(started.intent, shadowOf(screen[0]).getResultCode(), result);
        assertTrue(caller.get().isFinishing());
        // The load leaves assigned_loads and appears among the delivered loads with its dry-run
        // reason.
        assertEquals(0, db.readData("assigned_loads", "load_id=?", new String[]{"500103"}).getCount());
        Cursor delivered = db.getDeliveredLoads(TestApp.USER_ID);
        assertTrue(delivered.moveToLast()); // after the loads Home stored
        assertEquals("500103", delivered.getString(delivered.getColumnIndex("load_id")));
        assertEquals("No access to the vehicle", delivered.getString(delivered.getColumnIndex("DryRunReason")));
        delivered.close();
        db.close();
        // Nothing reached the server yet: the saved row is what NetworkReceiver uploads later.
        assertEquals(2, server.load("500103").get("status").getAsInt());
    }
}
