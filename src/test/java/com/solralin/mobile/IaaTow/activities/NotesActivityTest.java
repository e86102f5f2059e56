/*
 * Opens an assigned load's notes from its detail screen and acknowledges the tower comments,
 * against a local BackendServer with the app signed in and both location permissions granted.
 * openAssignedLoad is a static helper that finds a load's row in AssignedLoadsListActivity by its
 * year/make/model and clicks it. It returns the detail screen's controller, built from the
 * captured intent, so the caller can drive its lifecycle. The test starts NotesActivity from the
 * intent the detail screen requested a result for, and hands the notes screen's result back to the
 * detail screen. It then restarts the detail screen and checks that pickup is enabled and the
 * notes status text has changed.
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
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

import java.time.Duration;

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

/** Job 27: the notes of an assigned load are read and the tower comments acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the assigned-loads list and clicks the row of the load with this year/make/model. */
    static ActivityController<AssignedLoadDetailActivity> openAssignedLoad(String ymm) {
        AssignedLoadsListActivity list = Robolectric.buildActivity(AssignedLoadsListActivity.class).setup().visible().get();
        RecyclerView loads = list.findViewById(R.id.loads_recyclerview);
        // Waits until the server's loads have filled the adapter with at least one row.
        TestApp.await(() -> loads.getAdapter() != null && loads.getAdapter().getItemCount() > 0);
        for (int i = 0; i < loads.getAdapter().getItemCount(); i++) {
            // Only rows near the visible area are bound, so each position is scrolled to and the
            // looper advanced before its holder is read; an unbound holder is null and is skipped.
            loads.scrollToPosition(i);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = loads.findViewHolderForAdapterPosition(i);
            TextView rowYmm = holder == null ? null : holder.itemView.findViewById(R.id.lbl_ymm);
            if (rowYmm != null && ymm.equals(rowYmm.getText().toString())) {
                holder.itemView.findViewById(R.id.layout_load_row).performClick();
                break;
            }
        }
        // Null when no row matched, which makes the assert below fail with the searched
        // year/make/model.
        Intent detail = shadowOf(list).getNextStartedActivity();
        // Clears the queue so later reads on this list do not see the detail intent again.
        shadowOf(list).clearNextStartedActivities();
        assertNotNull("no row for " + ymm, detail);
        // Returns the controller rather than the activity so the caller can pause, stop and
        // restart the detail screen.
        return Robolectric.buildActivity(AssignedLoadDetailActivity.class, detail).setup();
    }

    @Test
    public void acknowledgingTowerCommentsEnablesPickup() {
        // 500102 has tower comments and is not paperless.
        ActivityController<AssignedLoadDetailActivity> caller = openAssignedLoad("2010 Ford Fiesta");
        AssignedLoadDetailActivity detail = caller.get();
        View pickup = detail.btn_complete_pickup;
        // Pickup stays disabled until the tower comments have been acknowledged.
        assertFalse(pickup.isEnabled());

        detail.layoutNotes.performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        // The request code the detail screen used; receiveResult below finds it again by matching
        // this same intent.
        assertEquals(67, started.requestCode);
        // Pauses and stops the detail screen, as happens when the notes screen covers it.
        caller.pause().stop();

        NotesActivity notes = Robolectric.buildActivity(NotesActivity.class, started.intent).setup().get();
        assertEquals("2010 Ford Fiesta", notes.lblYMM.getText().toString());
        assertTrue(notes.lblNote.getText().toString().contains("Keys are with the shop manager."));
        notes.noteAcknowledge.performClick();
        // Runs the work the acknowledge click posted before the finishing state and result are
        // read.
        shadowOf(getMainLooper()).idle();
        assertTrue(notes.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(notes).getResultCode());

        // Delivers the notes screen's result code and data to the detail screen under the original
        // request.
        shadowOf(detail).receiveResult(started.intent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        // The restart and resume let the detail screen apply the result; the pickup view captured
        // earlier is the same view, so its enabled state is read directly.
        caller.restart().resume();
        assertTrue(pickup.isEnabled());
        assertEquals(detail.getString(R.string.assign_complete_text),
                detail.notes_status.getText().toString());
    }
}
