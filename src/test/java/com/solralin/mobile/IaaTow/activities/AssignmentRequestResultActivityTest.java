/*
 * Drives the screen that lists loads offered near a branch, against a local BackendServer that is
 * started and stopped around each test, with the app signed in and location permission granted.
 * The screen is opened with a branch id and a distance. It is then fed a simulated network fix so
 * it requests offers. Tests tick offer rows by adapter position and press accept, reject or a
 * row's more control. Results are checked on the screen itself, in Home's assigned count and
 * assigned list, in the local error table, and in the details screen that the more control starts.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.utilities.Database;

import backend.BackendServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18-20: accept or reject the offered loads, and open an offer's details. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentRequestResultActivityTest {

    /**
     * Local backend the app talks to during a test. Each test gets a fresh one, and stopping it
     * mid-test is how the failed-accept path is reached.
     */
    private BackendServer server;
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        // Both location permissions are granted up front, so no test depends on a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Only the network provider is switched on, which is the provider the simulated fix uses.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The screen as the request screen starts it for Birmingham (12) within 10 km. */
    private AssignmentRequestResultActivity openResult() {
        // Branch 12 and 10 km are passed as string extras. setup() takes the screen through
        // create, start and resume, so it is live before any fix arrives.
        Intent intent = new Intent(app, AssignmentRequestResultActivity.class);
        intent.putExtra("branch_id", "12");
        intent.putExtra("distance", "10");
        return Robolectric.buildActivity(AssignmentRequestResultActivity.class, intent).setup().get();
    }

    /** The result screen once the device reports a fix at the Birmingham branch: 700201 and 700202. */
    private AssignmentRequestResultActivity offersNearBirmingham() {
        AssignmentRequestResultActivity screen = openResult();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(52.4862);
        here.setLongitude(-1.8904);
        // Stamps the fix with the current time rather than leaving its time at zero.
        here.setTime(System.currentTimeMillis());
        // Delivering the fix is what leads to offers being requested. Without it the screen waits
        // and then gives up, as the last test shows.
        shadowOf(locationManager).simulateLocation(here);
        RecyclerView offers = screen.assignmentRecyclerView;
        // Waits until the adapter exists and position 1, the first offer after the header, has a
        // bound holder, so callers can tick rows at once.
        TestApp.await(() -> offers.getAdapter() != null && offers.findViewHolderForAdapterPosition(1) != null);
        return screen;
    }

    /** Row of the n-th offer (1-based; position 0 is the section header). */
    private static View row(AssignmentRequestResultActivity screen, int n) {
        // Scrolling first and idling 100 ms lets the RecyclerView lay out the row. A position that
        // is not laid out has no holder, and the lookup would return null.
        screen.assignmentRecyclerView.scrollToPosition(n);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.assignmentRecyclerView.findViewHolderForAdapterPosition(n).itemView;
    }

    /**
     * Ticks the offer's checkbox directly. The accept and reject buttons then act on the ticked
     * rows.
     */
    private static void tick(AssignmentRequestResultActivity screen, int n) {
        ((CheckBox) row(screen, n).findViewById(R.id.cbk_item)).setChecked(true);
    }

    /**
     * The idle runs the work the click posts to the main looper, such as toasts and dialogs,
     * before the caller asserts.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void acceptedOffersBecomeAssignedLoadsOnHomeAndInTheList() {
        AssignmentRequestResultActivity screen = offersNearBirmingham();
        tick(screen, 1);
        tick(screen, 2);
        click(screen.acceptButton);
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(info).getMessage().toString().startsWith("Request successfully sent. Please note"));
        // The dialog's positive button is what finishes the screen. The idle lets that run before
        // isFinishing is checked.
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // A fresh Home reads the assigned count. The await polls until the label reads 5, with the
        // two accepted loads counted.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView assigned = home.findViewById(R.id.lbl_assigned_count);
        TestApp.await(() -> "5".equals(assigned.getText().toString()));

        AssignedLoadsListActivity list = Robolectric.buildActivity(AssignedLoadsListActivity.class).setup().get();
        RecyclerView loads = list.findViewById(R.id.loads_recyclerview);
        TestApp.await(() -> loads.getAdapter() != null && loads.getAdapter().getItemCount() > 0);
        // Collects every row's year/make/model, scrolling each position into view first, because
        // rows that are not laid out have no holder. A position whose holder or label is missing
        // adds nothing.
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < loads.getAdapter().getItemCount(); i++) {
            loads.scrollToPosition(i);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = loads.findViewHolderForAdapterPosition(i);
            TextView ymm = holder == null ? null : holder.itemView.findViewById(R.id.lbl_ymm);
            if (ymm != null) shown.append(ymm.getText()).append('|');
        }
        assertTrue(shown.toString(), shown.indexOf("2006 Volkswagen Golf|") >= 0);
        assertTrue(shown.toString(), shown.indexOf("2012 Ford Focus|") >= 0);
    }

    @Test
    public void acceptNeedsATickAndAtMostTheMaximum() {
        server.setMaxStockToAutoDispatch(1);
        AssignmentRequestResultActivity screen = offersNearBirmingham();
        // With nothing ticked, accept only shows a toast.
        click(screen.acceptButton);
        assertEquals("Please select loads to accept first.", ShadowToast.getTextOfLatestToast());

        tick(screen, 1);
        tick(screen, 2);
        click(screen.acceptButton);
        assertEquals("You can submit maximum of 1 assignments.", ShadowToast.getTextOfLatestToast());
        // After the over-limit refusal the accept button stays visible and no dialog has appeared,
        // so nothing was submitted.
        assertEquals(View.VISIBLE, screen.acceptButton.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void acceptThatCannotReachTheServerKeepsTheOffersAndLogsTheError() {
        AssignmentRequestResultActivity screen = offersNearBirmingham();
        tick(screen, 1);
        // Stopping the server after the offers have loaded makes the accept request fail while the
        // list is on screen.
        server.stop();
        click(screen.acceptButton);
        // Accept reappears once the failure is handled. Reject stays, the progress bar is hidden
        // and the screen stays open.
        TestApp.await(() -> screen.acceptButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.rejectButton.getVisibility());
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(screen.isFinishing());

        Database db = new Database(app);
        // Polls the local iaaerror table for a row with error code 17.1. The database is opened
        // and closed on each attempt, so every poll reads current data and leaves no cursor open.
        TestApp.await(() -> {
            db.open();
            Cursor error = db.readData("iaaerror", "iaa_error_code=?", new String[]{"17.1"});
            boolean logged = error.getCount() > 0;
            error.close();
            db.close();
            return logged;
        });
    }

    @Test
    public void rejectedOfferIsRemovedFromTheListOnly() {
        AssignmentRequestResultActivity screen = offersNearBirmingham();
        tick(screen, 1);
        click(screen.rejectButton);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView offers = screen.assignmentRecyclerView;
        // Before rejecting there were 3 items: the header and two offers. Rejecting the first
        // offer leaves 2.
        assertEquals(2, offers.getAdapter().getItemCount());
        TextView stock = row(screen, 1).findViewById(R.id.lbl_auto_assignment_stock_id);
        // The row now at position 1 is the second offer, whose stock id ends in 31000202.
        assertTrue(stock.getText().toString().endsWith("31000202"));
        // Nothing went to the server: the next request offers both again.
        assertEquals(3, offersNearBirmingham().assignmentRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void moreOpensTheOfferDetails() {
        AssignmentRequestResultActivity screen = offersNearBirmingham();
        click(row(screen, 2).findViewById(R.id.auto_dispatch_more));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AssignmentRequestResultMoreActivity.class.getName(), started.getComponent().getClassName());

        // The details screen is built from the exact intent the result screen started, so what it
        // shows comes through that intent.
        AssignmentRequestResultMoreActivity more = Robolectric.buildActivity(AssignmentRequestResultMoreActivity.class, started).setup().get();
        assertEquals("2012 / Ford / Focus", more.headerYmm.getText().toString());
        assertEquals("SAJAA01N02F000202", more.vin.getText().toString());
        assertEquals("31000202", more.stock.getText().toString());
        assertEquals("Red", more.color.getText().toString());
        assertEquals("Contoso Insurance", more.seller.getText().toString());
        assertEquals("61000", more.odometer.getText().toString());
        assertEquals("BK12 OPQ", more.plate_number.getText().toString());
        assertEquals("Birmingham", more.branch.getText().toString());
        assertEquals("Yes", more.eta.getText().toString());
        assertEquals("RR", more.primaryDamage.getText().toString());
        assertEquals("SD", more.secondaryDamage.getText().toString());
        assertEquals("Rear", more.otherDamage.getText().toString());
    }

    @Test
    public void withoutALocationFixTheScreenGivesUpAfterTwentySeconds() {
        AssignmentRequestResultActivity screen = openResult();
        // At 19 s the screen is still loading. Two more seconds put the clock at 21 s, past the
        // twenty-second limit; by then the spinner is gone, the empty label shows and no adapter
        // was ever set.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, screen.progressBar.getVisibility());
        assertEquals(View.VISIBLE, screen.lblNoAssignments.getVisibility());
        assertNull(screen.assignmentRecyclerView.getAdapter());
    }
}
