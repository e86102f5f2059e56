/*
 * Opens the completed loads list from Home's delivered label with a local BackendServer running.
 * It checks the title, the dry-run marker on two rows, and that a search narrows the list. Rows
 * are found by year/make/model through PickedLoadsListActivityTest's helpers.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 43: the completed loads (status 3), from home's "Delivered" control. */
@RunWith(RobolectricTestRunner.class)
public class DeliveredLoadsListActivityTest {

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
    public void completedLoadsWithDryRunMarkAndSearch() {
        DeliveredLoadsListActivity list = PickedLoadsListActivityTest.openList(PickedLoadsListActivityTest.startHome().get(),
                R.id.lbl_delivered_loads, DeliveredLoadsListActivity.class).get();
        assertEquals("Completed", list.getSupportActionBar().getTitle());
        RecyclerView.ViewHolder micra = PickedLoadsListActivityTest.row(list, "2009 Nissan Micra");
        // On the delivered Micra the marker is INVISIBLE rather than GONE, while the Rio's row
        // shows it.
        assertEquals(View.INVISIBLE, micra.itemView.findViewById(R.id.lbl_dry_run_indicator).getVisibility());
        RecyclerView.ViewHolder rio = PickedLoadsListActivityTest.row(list, "2014 Kia Rio");
        assertEquals(View.VISIBLE, rio.itemView.findViewById(R.id.lbl_dry_run_indicator).getVisibility());

        // After searching for 000107 the list must hold two items, with the Rio present and the
        // Micra gone. The await gives the filtered adapter time to arrive.
        PickedLoadsListActivityTest.search(list, "000107");
        RecyclerView loads = list.findViewById(R.id.loads_recyclerview);
        TestApp.await(() -> loads.getAdapter().getItemCount() == 2);
        assertNotNull(PickedLoadsListActivityTest.row(list, "2014 Kia Rio"));
        // row returns null when no row carries this label.
        assertNull(PickedLoadsListActivityTest.row(list, "2009 Nissan Micra"));
    }
}
