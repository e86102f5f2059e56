/*
 * Tests the assignment request screen reached from home on Robolectric, against a local
 * BackendServer started for each test. Opening a request screen means waiting for home's request
 * panel, for its enabled label and for the cached branch list. A request is sent with a branch, a
 * distance and the terms agreed, and the result screen then lists the offers within that distance
 * of a simulated device location. A second test checks three cases in which no result screen
 * starts: no distance, terms unchecked and location services off.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** Job 17: request assignments near the device, from home's "Assignment request". */
@RunWith(RobolectricTestRunner.class)
public class AssignmentRequestActivityTest {

    private BackendServer server;
    private Application app;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled here so that location services count as on. One test
        // turns the provider off to check that the request is refused.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home's request-work panel once its start-up calls are in; its "Assignment request" opens the screen. */
    private AssignmentRequestActivity openFromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View panel = home.findViewById(R.id.card_view_more);
        View label = home.findViewById(R.id.lbl_assignment_request);
        // Waits for three conditions: the panel is visible, the label is enabled, and the
        // "branches" preferences hold a branches_list. The request screen's spinner is filled from
        // that list.
        TestApp.await(() -> panel.getVisibility() == View.VISIBLE && label.isEnabled()
                && app.getSharedPreferences("branches", 0).getString("branches_list", null) != null);
        label.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(AssignmentRequestActivity.class.getName(), started.getComponent().getClassName());
        AssignmentRequestActivity screen = Robolectric.buildActivity(AssignmentRequestActivity.class, started).setup().get();
        // Returns only once the branch spinner has an adapter, so callers can select from it
        // straight away.
        TestApp.await(() -> screen.branchSpinner.getAdapter() != null);
        return screen;
    }

    private static void send(AssignmentRequestActivity screen) {
        screen.lblSendRequest.performClick();
        // Idling runs the work posted by the click, such as starting the result screen or showing
        // a snackbar, before the caller checks for it.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void requestShowsTheOffersNearTheDeviceForTheBranchAndDistance() {
        AssignmentRequestActivity screen = openFromHome();
        // GetBranches lists 12, 14 and 15; the driver's auto-dispatch branches are 12 and 14.
        SpinnerAdapter branches = screen.branchSpinner.getAdapter();
        // The three spinner items are an "N/A" placeholder at position 0, followed by the two
        // auto-dispatch branches.
        assertEquals(3, branches.getCount());
        assertEquals("N/A", branches.getItem(0).toString());
        assertEquals("Birmingham", branches.getItem(1).toString());
        assertEquals("Coventry", branches.getItem(2).toString());

        // Selecting position 1 should send branch_id "12" with the distance typed as "2".
        screen.branchSpinner.setSelection(1);
        shadowOf(getMainLooper()).idle();
        screen.willingnessToDrive.setText("2");
        screen.termsAndConditions.setChecked(true);
        send(screen);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(AssignmentRequestResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("branch_id"));
        assertEquals("2", started.getStringExtra("distance"));

        AssignmentRequestResultActivity result = Robolectric.buildActivity(AssignmentRequestResultActivity.class, started).setup().get();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(52.4862);
        here.setLongitude(-1.8904);
        here.setTime(System.currentTimeMillis());
        // The location is simulated after the result screen is built, so the screen can receive it
        // and filter the offers by distance from it.
        shadowOf(locationManager).simulateLocation(here);
        RecyclerView offers = result.assignmentRecyclerView;
        TestApp.await(() -> offers.getAdapter() != null && offers.findViewHolderForAdapterPosition(1) != null);
        // Within 2 km of the device only 700201 (about 1.3 km); 700202 is about 2.5 km away.
        assertEquals(2, offers.getAdapter().getItemCount());
        TextView stock = offers.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lbl_auto_assignment_stock_id);
        assertTrue(stock.getText().toString().endsWith("31000201"));
        assertEquals(View.VISIBLE, result.actionLayout.getVisibility());
    }

    @Test
    public void requestIsNotSentWithoutDistanceAgreementOrLocationServices() {
        AssignmentRequestActivity screen = openFromHome();
        screen.branchSpinner.setSelection(1);
        shadowOf(getMainLooper()).idle();

        screen.termsAndConditions.setChecked(true);
        // With no distance entered, the send starts no screen.
        send(screen);
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.willingnessToDrive.setText("10");
        screen.termsAndConditions.setChecked(false);
        send(screen);
        assertNull(shadowOf(screen).getNextStartedActivity());
        // With the terms unchecked, nothing starts and the send label takes the disabled button
        // color.
        assertEquals(app.getColor(R.color.button_disabled), screen.lblSendRequest.getCurrentTextColor());

        screen.termsAndConditions.setChecked(true);
        // With the network provider off, the send is refused and a snackbar under layoutRoot
        // explains why.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        send(screen);
        assertNull(shadowOf(screen).getNextStartedActivity());
        TextView message = screen.layoutRoot.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull(message);
        assertEquals("Assignment Request Not Sent. Please enable networking and location services.", message.getText().toString());
    }
}
