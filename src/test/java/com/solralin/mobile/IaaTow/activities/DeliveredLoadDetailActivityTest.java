/*
 * Opens Home, then the completed-loads list from its delivered label, and opens two loads from
 * that list into their detail screens using PickedLoadsListActivityTest's helpers, with a local
 * BackendServer running. The delivered load shows the delivered overview and a more-info link. The
 * dry-run load shows the dry-run overview instead, so the detail screen picks its layout by the
 * load's outcome.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 44: a completed load's detail, delivered (500106) or dry run (500107). */
@RunWith(RobolectricTestRunner.class)
public class DeliveredLoadDetailActivityTest {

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

    @Test
    public void deliveredAndDryRunOverviews() {
        // startHome and openList come from the picked-loads test, and the same list serves both
        // rows below.
        DeliveredLoadsListActivity list = PickedLoadsListActivityTest.openList(PickedLoadsListActivityTest.startHome().get(),
                R.id.lbl_delivered_loads, DeliveredLoadsListActivity.class).get();

        Intent started = PickedLoadsListActivityTest.openRow(list, "2009 Nissan Micra", DeliveredLoadDetailActivity.class);
        DeliveredLoadDetailActivity micra = Robolectric.buildActivity(DeliveredLoadDetailActivity.class, started).setup().get();
        assertEquals("2009 Nissan Micra", micra.getSupportActionBar().getTitle());
        // For the delivered load only the delivered overview is visible. For the Rio below, the
        // opposite holds.
        assertEquals(View.VISIBLE, micra.delivered_overview_layout.getVisibility());
        assertEquals(View.GONE, micra.dry_run_overview_layout.getVisibility());
        assertEquals("Stock: 31000106; VRN: FH09 STU", micra.lblOverview.getText().toString());
        assertEquals("Birmingham B6 7AA", micra.lblDeliveryLoc.getText().toString());
        assertEquals("8.5 km", micra.lblDistance.getText().toString());
        // The delivery date is checked only by shape: three parts when split on newlines.
        assertEquals(3, micra.lblDeliveryDate.getText().toString().split("\n").length);
        micra.layoutMoreInfo.performClick();
        // nextStarted checks that the started intent targets MoreInfoActivity. The test then
        // requires the selected_delivered_load_more_info extra on it.
        Intent more = AdditionalPicturesActivityTest.nextStarted(micra, MoreInfoActivity.class);
        assertTrue(more.hasExtra("selected_delivered_load_more_info"));

        // Reuses the same list, so the second row is opened without going through Home again.
        started = PickedLoadsListActivityTest.openRow(list, "2014 Kia Rio", DeliveredLoadDetailActivity.class);
        DeliveredLoadDetailActivity rio = Robolectric.buildActivity(DeliveredLoadDetailActivity.class, started).setup().get();
        assertEquals(View.GONE, rio.delivered_overview_layout.getVisibility());
        assertEquals(View.VISIBLE, rio.dry_run_overview_layout.getVisibility());
        assertEquals("Vehicle not at location", rio.txt_reason.getText().toString());
        assertEquals("Shop says it was collected yesterday.", rio.txt_comment.getText().toString());
        // Only the prefix is fixed; the date that follows the recorded_txt string varies.
        assertTrue(rio.txt_recorded_date.getText().toString().startsWith(rio.getString(R.string.recorded_txt)));
        assertEquals("\u00A30.00", rio.lblAmtPaid.getText().toString());
    }
}
