/*
 * Robolectric tests and shared helpers for the inventory checklist opened from a load's detail
 * screen. VinScanActivityTest reuses open and row. open clicks the detail screen's inventory task
 * and stops the detail screen. It then builds the checklist from the intent that was started. row
 * scrolls the RecyclerView one position at a time until the named item is bound. choose and type
 * drive the value picker dialog, and complete scrolls to the footer button. Completion is checked
 * through SharedPreferences, the SyncStatus table and the detail screen's task status after it
 * resumes.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.models.AttributeValues;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;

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
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 33: the vehicle inventory checklist of raw/attributelist, with the tenant's mandatory items. */
@RunWith(RobolectricTestRunner.class)
public class VehicleInventoryActivityTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        // Only location permissions are granted here; the checklist tests do not use the camera.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The inventory task of the detail screen clicked; the checklist as the detail screen starts it. */
    static VehicleInventoryActivity open(ActivityController<AssignedLoadDetailActivity> caller) {
        AssignedLoadDetailActivity detail = caller.get();
        // Clicking the inventory task makes the detail screen start the checklist.
        detail.vehicle_inventory.performClick();
        Intent started = AdditionalPicturesActivityTest.nextStarted(detail, VehicleInventoryActivity.class);
        // The detail screen is paused and stopped as a covered activity would be, so a later
        // restart().resume() runs its refresh path.
        caller.pause().stop();
        return Robolectric.buildActivity(VehicleInventoryActivity.class, started).setup().visible().get();
    }

    /** The checklist row of this item, scrolled into view. */
    static RecyclerView.ViewHolder row(VehicleInventoryActivity screen, String item) {
        RecyclerView list = screen.loadsRecyclerView;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows near the visible area, so each position is scrolled to
            // and given 100 ms of main-looper time before its holder is looked up.
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The holder is null when the position is not laid out; that position is then skipped.
            TextView name = holder == null ? null : holder.itemView.findViewById(R.id.lbl_attribute_name);
            if (name != null && item.equals(name.getText().toString())) {
                return holder;
            }
        }
        // Reached only when no bound row carries this label.
        throw new AssertionError("no row " + item);
    }

    /** Opens the value picker of the item (VehicleInventoryFragment). */
    private static DialogFragment picker(VehicleInventoryActivity screen, String item) {
        row(screen, item).itemView.findViewById(R.id.layout_attribute).performClick();
        shadowOf(getMainLooper()).idle();
        // The picker is found by the tag the checklist uses to show it.
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("custom_fragment");
    }

    /** Picks a value of a list item. */
    static void choose(VehicleInventoryActivity screen, String item, String value) {
        ListView values = picker(screen, item).getDialog().findViewById(R.id.list_vehicle_inventory);
        for (int i = 0; i < values.getAdapter().getCount(); i++) {
            // The adapter items are AttributeValues, matched by their attribute value text.
            if (value.equals(((AttributeValues) values.getAdapter().getItem(i)).getAttributeValue())) {
                // A null view and id 0 are enough to fire the list's item-click listener for
                // position i.
                values.performItemClick(null, i, 0);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no value " + value + " for " + item);
    }

    /** Types the value of a text item and clicks Done. */
    static void type(VehicleInventoryActivity screen, String item, String value) {
        DialogFragment picker = picker(screen, item);
        ((EditText) picker.getDialog().findViewById(R.id.edt_vehicle_inventory)).setText(value);
        // The typed value is applied only when Done is clicked.
        picker.getDialog().findViewById(R.id.lbl_done).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The Complete button in the list's footer, scrolled into view. */
    static TextView complete(VehicleInventoryActivity screen) {
        RecyclerView list = screen.loadsRecyclerView;
        // The last adapter position is the footer. Smooth scrolling is animated, so the looper is
        // given 500 ms to lay it out.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        return screen.adapter.footerVH.inventoryComplete;
    }

    /** The mandatory items of the HBC checklist answered, "no" to personal items and to the missing parts question. */
    static void answerMandatory(VehicleInventoryActivity screen) {
        type(screen, "Odometer reading", "98000");
        choose(screen, "Vehicle starts", "Yes");
        choose(screen, "Keys / Key Fob", "Not Present");
        // This item opens an AlertDialog rather than the picker, and its negative button answers
        // No.
        row(screen, "Personal items in the vehicle?").itemView.findViewById(R.id.layout_attribute).performClick();
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        choose(screen, "Spare wheel", "Present");
        choose(screen, "Number plates", "Both present");
        choose(screen, "Parts missing or removed", "None");
        choose(screen, "Did you ask the shop for the missing parts?", "No");
    }

    /** The whole inventory task of the detail screen's load, completed through the checklist. */
    static void completeInventory(ActivityController<AssignedLoadDetailActivity> caller) {
        VehicleInventoryActivity screen = open(caller);
        answerMandatory(screen);
        TextView complete = complete(screen);
        // Complete becomes enabled only after every mandatory item has an answer.
        assertTrue(complete.isEnabled());
        complete.performClick();
        TestApp.await(screen::isFinishing);
        // The detail screen is restarted after the checklist finishes, as when it comes back to
        // the front.
        caller.restart().resume();
    }

    @Test
    public void mandatoryItemsCompleteTheInventory() {
        // 500101 wants the inventory first.
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        TextView status = caller.get().vehicle_inventory_status;
        // Before the checklist the detail screen shows the task as incomplete.
        assertEquals(app.getString(R.string.assign_incomplete_text), status.getText().toString());
        VehicleInventoryActivity screen = open(caller);
        // The header shows the load's year, make and model.
        assertEquals("2003 Honda Accord", screen.lblYMM.getText().toString());
        // HBC: orders 1-7, 9 and 10 are starred; the VIN (0) and the radio (8) are not.
        assertEquals("*", ((TextView) row(screen, "Number plates").itemView.findViewById(R.id.lbl_attribute_mandatory)).getText().toString());
        assertEquals("", ((TextView) row(screen, "Radio / stereo").itemView.findViewById(R.id.lbl_attribute_mandatory)).getText().toString());

        answerMandatory(screen);
        TextView value = row(screen, "Personal items in the vehicle?").itemView.findViewById(R.id.lbl_attribute_value);
        assertEquals("No", value.getText().toString());
        TextView complete = complete(screen);
        assertTrue(complete.isEnabled());
        complete.performClick();
        TestApp.await(screen::isFinishing);

        String saved = app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString(Constants.INVENTORY_HASH, "");
        // The saved inventory data includes the typed odometer reading.
        assertTrue(saved.contains("98000"));
        // A JSON map from load id to whether every mandatory item was answered.
        assertEquals("{\"500101\":true}",
                app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString(Constants.INVENTORY_ALL_SELECTED_LIST, ""));
        Database db = new Database(app);
        db.open();
        Cursor sync = db.readData("SyncStatus", "loadID=?", new String[]{"500101"});
        assertTrue(sync.moveToFirst());
        // inventory_status 1 in the load's SyncStatus row marks the inventory done.
        assertEquals(1, sync.getInt(sync.getColumnIndex("inventory_status")));
        sync.close();
        db.close();

        caller.restart().resume();
        // The resumed detail screen rereads the status and shows the task complete.
        assertEquals(app.getString(R.string.assign_complete_text), status.getText().toString());
    }

    @Test
    public void askingTheShopMakesTheNameMandatory() {
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        VehicleInventoryActivity screen = open(caller);
        answerMandatory(screen);
        // Answering Yes adds the name item as mandatory, so Complete is disabled until a name is
        // typed.
        choose(screen, "Did you ask the shop for the missing parts?", "Yes");
        assertFalse(complete(screen).isEnabled());
        type(screen, "Name of the person you asked", "Paul Shaw");
        assertTrue(complete(screen).isEnabled());
    }

    @Test
    public void leavingUnfinishedSavesTheProgressAsIncomplete() {
        ActivityController<AssignedLoadDetailActivity> caller = NotesActivityTest.openAssignedLoad("2003 Honda Accord");
        VehicleInventoryActivity screen = open(caller);
        // Only one item is answered before leaving.
        choose(screen, "Vehicle starts", "No");
        screen.onBackPressed();
        shadowOf(getMainLooper()).idle();
        // The positive button confirms leaving with the progress saved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        // The load is saved with false because mandatory items are still unanswered.
        assertEquals("{\"500101\":false}",
                app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString(Constants.INVENTORY_ALL_SELECTED_LIST, ""));

        // Still incomplete, so the pictures task stays closed (inventory first).
        caller.restart().resume();
        AssignedLoadDetailActivity detail = caller.get();
        assertEquals(app.getString(R.string.assign_incomplete_text), detail.vehicle_inventory_status.getText().toString());
        detail.additional_pictures.performClick();
        // The pictures task refuses to open and shows a toast while the inventory is incomplete.
        TestApp.await(() -> "Please complete the Vehicle Inventory task first!".equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, detail.btn_complete_pickup.getVisibility());
        // The complete-pickup button stays visible but disabled.
        assertFalse(detail.btn_complete_pickup.isEnabled());
    }
}
