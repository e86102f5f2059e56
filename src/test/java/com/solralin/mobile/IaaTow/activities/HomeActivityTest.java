/*
 * Drives HomeActivity under Robolectric against a local BackendServer. Each test gets a new
 * server, a signed-in app and fine location granted. Each test builds a dashboard through
 * startHome. Because the dashboard's server calls finish asynchronously, the tests then poll with
 * TestApp.await until the views, the shared preferences or the server's own driver record have
 * changed. The offline tests stop the server and clear the active network, then build a second
 * dashboard in the same test. Since the app's preferences carry over between the two instances,
 * what the second one shows must come from what the first one stored.
 */
package com.solralin.mobile.IaaTow.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;
import com.solralin.mobile.IaaTow.models.Branches;
import com.solralin.mobile.IaaTow.models.DryRunReasons;
import com.solralin.mobile.IaaTow.models.ReviewReceiptReasons;
import com.solralin.mobile.IaaTow.utilities.Database;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 10, 11, 12, 14, 15 and 16: the dashboard as the splash or login starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * A new server is started for every test and stopped in tearDown; some tests also stop it
     * mid-test so that later requests cannot reach it.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer();
        server.start();
        // Signing in and granting location both happen before any dashboard is built, so its
        // startup requests go out as the signed-in driver with location available.
        app = RuntimeEnvironment.getApplication();
        TestApp.signedIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity startHome() {
        // Builds a new instance on each call, with an explicit intent; setup() takes it through
        // create, start and resume, so its startup loading has begun by the time this returns.
        return Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().visible().get();
    }

    private static String text(HomeActivity home, int id) {
        // Fails the test with an exception if the id is not in the layout or is not a TextView,
        // instead of returning a wrong value.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static boolean countsShown(HomeActivity home) {
        // These are the counts the server returns for the default driver: 3 assigned, 2 picked and
        // 2 delivered for tow; 2 assigned and 1 each short- and long-term delivered for remote CR.
        // All six must match at once, so a half-updated screen keeps await polling.
        return text(home, R.id.lbl_assigned_count).equals("3") && text(home, R.id.lbl_picked_count).equals("2")
                && text(home, R.id.lbl_delivered_count).equals("2") && text(home, R.id.lbl_assigned_count_remote_cr).equals("2")
                && text(home, R.id.lbl_delivered_count_short_term_remote_cr).equals("1")
                && text(home, R.id.lbl_delivered_count_long_term_remote_cr).equals("1");
    }

    private void goOffline() {
        // A null active network makes the app's connectivity checks report no connection; the
        // server itself is left running unless a test stops it.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void loadCountsPerProgramFromTheServer() {
        HomeActivity home = startHome();
        // The label and card checks below hold only after this load has finished.
        TestApp.await(() -> countsShown(home));
        assertTrue(text(home, R.id.lbl_count_last_updated).startsWith(app.getString(R.string.last_updated)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_view_home_open_assignments).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_view_home_open_assignments_remote_cr).getVisibility());
    }

    @Test
    public void sectionsFollowTheDriversPrograms() {
        // driver2 has the tow program only
        app.getSharedPreferences("loginPrefs", 0).edit().putString("userId", "1043").putString("userName", "driver2")
                .putString("login", "driver2").putString("password", "Temp@123").commit();
        // The commit above is synchronous, so this dashboard starts as the second account; its
        // only program shows a tow count of 1 while both remote CR cards are GONE.
        HomeActivity home = startHome();
        TestApp.await(() -> text(home, R.id.lbl_assigned_count).equals("1"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_view_home_completed_assignments).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.card_view_home_open_assignments_remote_cr).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.card_view_home_completed_assignments_remote_cr).getVisibility());
    }

    @Test
    public void offlineCountsComeFromTheStoredValues() {
        HomeActivity online = startHome();
        TestApp.await(() -> countsShown(online));
        // Captured while online; the offline dashboard must show exactly this timestamp, which
        // shows its counts were read back from storage rather than refreshed.
        String lastUpdated = text(online, R.id.lbl_count_last_updated);
        server.stop();
        goOffline();

        HomeActivity home = startHome();
        // Offline there is no count change to poll for, so this waits for the remote CR card to
        // appear and then checks the counts once.
        TestApp.await(() -> home.findViewById(R.id.card_view_home_open_assignments_remote_cr).getVisibility() == View.VISIBLE);
        assertTrue(countsShown(home));
        assertEquals(lastUpdated, text(home, R.id.lbl_count_last_updated));
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_view_home_open_assignments).getVisibility());
    }

    @Test
    public void availabilitySwitchIsSentAndKept() {
        HomeActivity home = startHome();
        Switch working = home.findViewById(R.id.switch_availability);
        // The default driver starts as available, so one click turns availability off.
        assertTrue(working.isChecked());
        working.performClick();
        // Polls the server's record for this driver until its available flag reads false; only
        // then is the label text checked.
        TestApp.await(() -> !server.driver(TestApp.USER).get("available").getAsBoolean());
        assertEquals(app.getString(R.string.not_working_txt), working.getText().toString());

        // A second dashboard in the same test reads the unchecked state and its label back from
        // the preferences the click wrote.
        HomeActivity again = startHome();
        Switch kept = again.findViewById(R.id.switch_availability);
        assertFalse(kept.isChecked());
        assertEquals(app.getString(R.string.not_working_txt), kept.getText().toString());
    }

    @Test
    public void availabilityCannotChangeOffline() {
        HomeActivity home = startHome();
        // Going offline after start lets the initial load run online; only the click sees no
        // network.
        goOffline();
        Switch working = home.findViewById(R.id.switch_availability);
        working.performClick();
        // Runs the main looper so that the dialog posted by the click is showing before
        // getLatestDialog reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(working.isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.check_internet_txt), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The false default means a missing key would fail, so the stored availability must still
        // be true.
        assertTrue(app.getSharedPreferences("loginPrefs", 0).getBoolean("driverAvailable", false));
    }

    @Test
    public void equipmentChosenFromTheServersListIsSentAndShown() {
        HomeActivity home = startHome();
        // Waits for the driver's current equipment from the server before opening the picker.
        TestApp.await(() -> text(home, R.id.lbl_equipment).equals("Flatbed"));
        home.findViewById(R.id.lbl_equipment).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_equipment);
        // The server offers three entries; position 1 is the second, which carries id 2 and the
        // name checked below.
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        // The server record, the label, the closed dialog and the stored id must all agree on the
        // new choice.
        TestApp.await(() -> server.driver(TestApp.USER).get("equipmentId").getAsInt() == 2);
        assertEquals("Wheel lift", text(home, R.id.lbl_equipment));
        assertFalse(dialog.isShowing());
        assertEquals(2, app.getSharedPreferences("loginPrefs", 0).getInt("selected_equipment_id", 0));
    }

    @Test
    public void driverWithoutEquipmentIsAskedToSelectOne() {
        app.getSharedPreferences("loginPrefs", 0).edit().putString("userId", "1043").putString("userName", "driver2")
                .putString("login", "driver2").putString("password", "Temp@123").commit();
        HomeActivity home = startHome();
        // The second account has no equipment on the server, so the label falls back to the
        // select_equipment prompt.
        TestApp.await(() -> text(home, R.id.lbl_equipment).equals(app.getString(R.string.select_equipment)));
    }

    @Test
    public void pushRegistrationWaitsForGooglePlayServices() {
        // Set before the start so that this dashboard takes its push-registration path.
        app.getSharedPreferences("loginPrefs", 0).edit().putBoolean("userChanged", true).commit();
        startHome();
        // No Google Play services here: the check fails and is logged (error 16); no token, so no Registration call.
        Database db = new Database(app);
        // Passes if the message reaches either place: the server's app logs or the local iaaerror
        // table.
        TestApp.await(() -> server.appLogs().toString().contains("No valid Google Play Services APK found") || logged(db));
    }

    private static boolean logged(Database db) {
        // Opens and closes the database on every poll, and checks every column of every row for
        // the exact message; |= keeps found true once any cell matches.
        db.open();
        Cursor c = db.readData("iaaerror", null, null);
        boolean found = false;
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                found |= "No valid Google Play Services APK found".equals(c.getString(i));
            }
        }
        c.close();
        db.close();
        return found;
    }

    @Test
    public void referenceDataIsStoredWhereTheScreensReadIt() {
        HomeActivity home = startHome();
        SharedPreferences branches = app.getSharedPreferences("branches", 0);
        SharedPreferences dryRun = app.getSharedPreferences("dryrun_reason_remote_cr", 0);
        SharedPreferences receipt = app.getSharedPreferences("reviewreceipt_reason", 0);
        // All three preference files must hold their lists, and the assignment-request label must
        // be enabled, before any of them is parsed.
        TestApp.await(() -> branches.contains("branches_list") && dryRun.contains("dryrun_reason_list_remote_cr")
                && receipt.contains("reviewreceipt_reason_list") && home.findViewById(R.id.lbl_assignment_request).isEnabled());
        Gson gson = new Gson();
        // The TypeToken carries the generic List type through to Gson; a missing key yields null,
        // fromJson then returns null, and get(0) throws.
        List<Branches> branchList = gson.fromJson(branches.getString("branches_list", null), new TypeToken<List<Branches>>() {}.getType());
        // The expected values are the server's reference data: first branch id 12, second dry-run
        // reason and second review-receipt reason.
        assertEquals("12", branchList.get(0).BranchId);
        List<DryRunReasons> reasons = gson.fromJson(dryRun.getString("dryrun_reason_list_remote_cr", null), new TypeToken<List<DryRunReasons>>() {}.getType());
        assertEquals("Vehicle not accessible", reasons.get(1).DryRunReason);
        List<ReviewReceiptReasons> receiptReasons = gson.fromJson(receipt.getString("reviewreceipt_reason_list", null), new TypeToken<List<ReviewReceiptReasons>>() {}.getType());
        assertEquals("Shop closed", receiptReasons.get(1).ReviewReceiptReason);

        Database db = new Database(app);
        db.open();
        // Each query must return exactly one row; the towers are read for branch 12, the branch id
        // asserted from the preferences above.
        Cursor events = db.readCatEvents(TestApp.USER_ID);
        Cursor catBranches = db.readCatBranches("5");
        Cursor towers = db.readBranchTowers("12");
        assertEquals(1, events.getCount());
        assertEquals(1, catBranches.getCount());
        assertEquals(1, towers.getCount());
        events.close();
        catBranches.close();
        towers.close();
        db.close();
    }

    /** Without location permission the dashboard still opens the assigned loads from its tile. */
    @Test
    public void tilesWorkWithoutLocationPermission() {
        // Denying both location permissions overrides the grant made in setUp.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = startHome();
        // Empties the started-activity queue so that the intent read after the click is the tile's
        // own.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the system's permission request, if any
        }
        home.findViewById(R.id.lbl_assigned_loads).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AssignedLoadsListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void menuOpensSettingsAndSupport() {
        HomeActivity home = startHome();
        // Each getNextStartedActivity call consumes one intent, so the settings intent is read
        // before the support item is clicked.
        shadowOf(home).clickMenuItem(R.id.item_settings);
        assertEquals(HomeSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.item_support);
        assertEquals(SupportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
