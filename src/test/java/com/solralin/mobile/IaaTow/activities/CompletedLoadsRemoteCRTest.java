/*
 * Exercises the Remote CR lists of completed loads reached from Home: a 7-day list and a 90-day
 * list, each opened from its own Home label, and then a load's detail and its more-info screen.
 * Each step is built from the intent the previous screen started, taken from Robolectric's record
 * of started activities, so the chain Home, list, detail, more info follows the app's own
 * navigation. One test repeats the 7-day path with no active network, to show the list and more
 * info come from what the earlier online visit stored on the phone. A local BackendServer runs for
 * each test.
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
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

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

/** Jobs 55 and 56: the Remote CR loads completed in the last 7 days (status 8) and 90 days (status 3). */
@RunWith(RobolectricTestRunner.class)
public class CompletedLoadsRemoteCRTest {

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

    /** Clicks the row of the load with this year/make/model in a list screen; returns the detail it starts. */
    static Intent openRow(Activity list, String ymm) {
        // Waits for a non-empty adapter, then scrolls through the positions one by one, since only
        // laid-out rows have holders to read and click.
        RecyclerView loads = list.findViewById(R.id.loads_recyclerview);
        TestApp.await(() -> loads.getAdapter() != null && loads.getAdapter().getItemCount() > 0);
        for (int i = 0; i < loads.getAdapter().getItemCount(); i++) {
            loads.scrollToPosition(i);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            RecyclerView.ViewHolder holder = loads.findViewHolderForAdapterPosition(i);
            TextView rowYmm = holder == null ? null : holder.itemView.findViewById(R.id.lbl_ymm);
            if (rowYmm != null && ymm.equals(rowYmm.getText().toString())) {
                // The click goes to the row's layout_load_row view, which starts the detail. The
                // loop stops at the first row whose label matches.
                holder.itemView.findViewById(R.id.layout_load_row).performClick();
                break;
            }
        }
        // Takes the started intent off the queue. A null means no row matched or the click started
        // nothing, and the assertion names the load that was looked for.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertNotNull("no row for " + ymm, detail);
        return detail;
    }

    /** Home's Remote CR list of completed loads behind this label, then the row of the load with this year/make/model. */
    private static Intent openFromHome(int label, Class<? extends Activity> screen, String title, String ymm) {
        // Home, the list-opening step and nextStarted are shared with other test classes in this
        // package.
        HomeActivity home = AssignedLoadsRemoteCRTest.home();
        home.findViewById(label).performClick();
        // The list is built from the intent Home started for this screen class, and made visible
        // so its rows lay out.
        Activity list = Robolectric.buildActivity(screen, AdditionalPicturesActivityTest.nextStarted(home, screen)).setup().visible().get();
        // The title tells the 7-day and 90-day lists apart.
        assertEquals(title, ((AppCompatActivity) list).getSupportActionBar().getTitle().toString());
        return openRow(list, ymm);
    }

    /** The load's more-info screen as the detail starts it. */
    private static MoreInfoActivityRemoteCR moreInfo(Activity detail, View layoutMoreInfo) {
        // Clicking the more-info layout starts the more-info screen, which is then built from that
        // same started intent.
        layoutMoreInfo.performClick();
        return Robolectric.buildActivity(MoreInfoActivityRemoteCR.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    @Test
    public void completedInTheLastSevenDays() {
        Intent started = openFromHome(R.id.lbl_delivered_loads_short_term_remote_cr, PickedLoadsListRemoteCRActivity.class,
                "Completed Last 7 Days", "2015 Skoda Octavia");
        PickedLoadDetailRemoteCRActivity detail = Robolectric.buildActivity(PickedLoadDetailRemoteCRActivity.class, started).setup().visible().get();
        assertEquals("Stock: 32000103", detail.lblOverview.getText().toString());
        // The next check subtracts 86,400,000 ms (24 × 60 × 60 × 1000, one day) and compares only
        // month, day and year, so the time of day does not matter.
        assertEquals("Birmingham B1 1AA", detail.lblPickupLoc.getText().toString());
        // Completed a day ago (adj_pickup_date_formatted).
        assertTrue(detail.lblPickupDate.getText().toString().contains(
                new SimpleDateFormat("MMMM dd, yyyy").format(new Date(System.currentTimeMillis() - 86_400_000L))));
        MoreInfoActivityRemoteCR more = moreInfo(detail, detail.layoutMoreInfo);
        assertEquals("TMBJJ7NE0F0000603", more.lblVIN.getText().toString());
        assertEquals("Hail", more.lblPriDamage.getText().toString());
    }

    /** Offline, the 7-day list is read back from the phone: its rows show the VIN, its more info the damage. */
    @Test
    public void completedLoadKeepsItsDamageOffline() {
        // The first, online pass through Home and the list is what stores the 7-day loads on the
        // phone. The intent it returns is not needed.
        openFromHome(R.id.lbl_delivered_loads_short_term_remote_cr, PickedLoadsListRemoteCRActivity.class,
                "Completed Last 7 Days", "2015 Skoda Octavia");
        Application app = RuntimeEnvironment.getApplication();
        // With no active network info the app sees no connection, so the list built next must come
        // from local storage.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PickedLoadsListRemoteCRActivity list = Robolectric.buildActivity(PickedLoadsListRemoteCRActivity.class).setup().visible().get();
        Intent started = openRow(list, "2015 Skoda Octavia");
        RecyclerView loads = list.findViewById(R.id.loads_recyclerview);
        assertEquals("VIN: TMBJJ7NE0F0000603", ((TextView) loads.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.lbl_vin)).getText().toString());
        PickedLoadDetailRemoteCRActivity detail = Robolectric.buildActivity(PickedLoadDetailRemoteCRActivity.class, started).setup().visible().get();
        MoreInfoActivityRemoteCR more = moreInfo(detail, detail.layoutMoreInfo);
        assertEquals("Hail", more.lblPriDamage.getText().toString());
        // Loss type is also checked, so offline more info must carry a field the online test does
        // not look at.
        assertEquals("Collision", more.lblLossType.getText().toString());
    }

    @Test
    public void completedInTheLastNinetyDays() {
        // The 90-day list opens from a different Home label and screen class, and its rows lead to
        // DeliveredLoadDetailRemoteCRActivity.
        Intent started = openFromHome(R.id.lbl_delivered_loads_long_term_remote_cr, DeliveredLoadsListRemoteCRActivity.class,
                "Completed Last 90 Days", "2013 Seat Ibiza");
        DeliveredLoadDetailRemoteCRActivity detail = Robolectric.buildActivity(DeliveredLoadDetailRemoteCRActivity.class, started).setup().visible().get();
        // The pickup date below uses 1,728,000,000 ms, which is 20 × 86,400,000 ms, or twenty
        // days. Only the formatted calendar date has to appear in the label.
        assertEquals("Stock: 32000104", detail.lblOverview.getText().toString());
        // Completed twenty days ago.
        assertTrue(detail.lblPickupDate.getText().toString().contains(
                new SimpleDateFormat("MMMM dd, yyyy").format(new Date(System.currentTimeMillis() - 1_728_000_000L))));
        MoreInfoActivityRemoteCR more = moreInfo(detail, detail.layoutMoreInfo);
        assertEquals("VSSZZZ6JZDR000604", more.lblVIN.getText().toString());
        assertEquals("2013 Seat Ibiza", more.lblYMM.getText().toString());
    }
}
