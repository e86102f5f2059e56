/*
 * Tests and static helpers for the picked-loads list, which PickedLoadDetailActivityTest also uses
 * to reach its screens. startHome builds home and waits until its own fetch has stored picked and
 * delivered loads locally; openList clicks a home control, builds the list it started and waits
 * for rows; row scrolls the RecyclerView position by position to find a load by its title text;
 * openRow clicks that row and returns the intent it started. search feeds the list's VIN filter,
 * and the tests cover the list's content, dialing, filtering and the notice shown when a fetch is
 * refused.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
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
import org.robolectric.shadows.ShadowDialog;

/** Job 38: the loads ready for delivery (status 8), from home's "Picked" control. */
@RunWith(RobolectricTestRunner.class)
public class PickedLoadsListActivityTest {

    /**
     * A fresh fake backend for each test, started in setUp and stopped in tearDown.
     */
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

    /** Home, once its own fetch has stored the picked and delivered loads (the list parsers share static state). */
    static ActivityController<HomeActivity> startHome() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Both counts must be nonzero, so a seed without picked or without delivered loads would
        // never satisfy the wait.
        TestApp.await(() -> storedLoads(home.get(), true) > 0 && storedLoads(home.get(), false) > 0);
        return home;
    }

    /** Rows of the signed-in driver's picked (true) or delivered (false) loads in the local database. */
    static int storedLoads(Context context, boolean picked) {
        // Each call opens and closes its own Database so it can be polled repeatedly from
        // TestApp.await.
        Database db = new Database(context);
        db.open();
        Cursor c = picked ? db.getPickedUpLoads(TestApp.USER_ID) : db.getDeliveredLoads(TestApp.USER_ID);
        int count = c.getCount();
        c.close();
        db.close();
        return count;
    }

    /** Clicks a control of home and opens the list it starts, once the list shows its loads. */
    static <T extends Activity> ActivityController<T> openList(HomeActivity home, int control, Class<T> list) {
        home.findViewById(control).performClick();
        // nextStarted checks that the click started the requested list class and returns its
        // intent.
        Intent started = AdditionalPicturesActivityTest.nextStarted(home, list);
        ActivityController<T> screen = Robolectric.buildActivity(list, started).setup().visible();
        RecyclerView loads = screen.get().findViewById(R.id.loads_recyclerview);
        // Waits for an adapter with at least one item, so an empty list never satisfies it.
        TestApp.await(() -> loads.getAdapter() != null && loads.getAdapter().getItemCount() > 0);
        return screen;
    }

    /** The row of the load with this year/make/model, or null. */
    static RecyclerView.ViewHolder row(Activity list, String ymm) {
        RecyclerView loads = list.findViewById(R.id.loads_recyclerview);
        for (int i = 0; i < loads.getAdapter().getItemCount(); i++) {
            // Rows off screen have no view holder, so each position is scrolled to and the looper
            // idled 100 ms for layout before its holder is asked for.
            loads.scrollToPosition(i);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = loads.findViewHolderForAdapterPosition(i);
            // Holders without a lbl_ymm label, such as section headers, are skipped.
            TextView rowYmm = holder == null ? null : holder.itemView.findViewById(R.id.lbl_ymm);
            if (rowYmm != null && ymm.equals(rowYmm.getText().toString())) {
                return holder;
            }
        }
        // Null when no row matches; otherwise the first matching row was returned.
        return null;
    }

    /** Clicks the row of the load with this year/make/model and returns the detail screen it starts. */
    static Intent openRow(Activity list, String ymm, Class<?> detail) {
        RecyclerView.ViewHolder holder = row(list, ymm);
        // Fails with the missing title in the message rather than a NullPointerException on the
        // click.
        assertNotNull("no row for " + ymm, holder);
        holder.itemView.findViewById(R.id.layout_load_row).performClick();
        return AdditionalPicturesActivityTest.nextStarted(list, detail);
    }

    /** Types a VIN end into the list's search box and touches its search label. */
    static void search(Activity list, String vinEnd) {
        ((EditText) list.findViewById(R.id.tb_last_six_vin)).setText(vinEnd);
        // The search label is driven by a synthetic ACTION_DOWN at its origin rather than by
        // performClick; down and event time are the same instant.
        long now = SystemClock.uptimeMillis();
        list.findViewById(R.id.tv_filter_last_six_vin).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    @Test
    public void readyForDeliveryListSearchAndDial() {
        PickedLoadsListActivity list = openList(startHome().get(), R.id.lbl_picked_loads, PickedLoadsListActivity.class).get();
        assertEquals("Ready for Delivery", list.getSupportActionBar().getTitle());
        RecyclerView loads = list.findViewById(R.id.loads_recyclerview);
        // One destination section with both picked seed loads.
        assertEquals(3, loads.getAdapter().getItemCount());
        assertNotNull(row(list, "2011 Citroen C4"));
        RecyclerView.ViewHolder astra = row(list, "2013 Vauxhall Astra");
        assertEquals("Stock: 31000105; VRN# EG13 PQR",
                ((TextView) astra.itemView.findViewById(R.id.lbl_stock_id)).getText().toString());

        astra.itemView.findViewById(R.id.lbl_assigned_list_phone).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:01214960099"), dial.getData());

        search(list, "000105");
        // Filtering by the VIN end leaves two items: the section header and the one matching load.
        TestApp.await(() -> loads.getAdapter().getItemCount() == 2);
        assertNotNull(row(list, "2013 Vauxhall Astra"));
    }

    @Test
    public void serverErrorShowsNoLoadsNotice() {
        PickedLoadsListActivity list = openList(startHome().get(), R.id.lbl_picked_loads, PickedLoadsListActivity.class).get();
        // The password was changed elsewhere: the server answers the next fetch with an error code.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginPrefs", Context.MODE_PRIVATE)
                .edit().putString("password", "Old@2023").commit();
        // The latest dialog is remembered so the wait can tell when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        // An empty search starts a new fetch, which the server now refuses.
        search(list, "");
        TestApp.await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.no_loads_found_no_connection),
                ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.ok).performClick();
        // OK on the no-loads notice finishes the list.
        assertTrue(list.isFinishing());
    }
}
