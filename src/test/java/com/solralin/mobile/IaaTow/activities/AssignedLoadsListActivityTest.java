/*
 * Tests the assigned-loads list against a BackendServer started per test. The tests cover grouping
 * under scheduled-day headers with SLA badges, searching by VIN, moving a load within its day and
 * keeping that order, dialling from a row, the offline fallback, and closing on a server error.
 * open builds the list as Home starts it and waits until the first fetch is shown. rows flattens
 * the RecyclerView into one string per row, scrolling each position into view so a bound holder
 * exists. indexOf and scheduled turn those strings and the server's due dates into positions and
 * expected headers, so ordering checks follow the server's data rather than fixed positions.
 */
package com.solralin.mobile.IaaTow.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.TestApp;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 21-22 (and 37 from the list): the assigned loads from the server, searched, reordered, dialled. */
@RunWith(RobolectricTestRunner.class)
public class AssignedLoadsListActivityTest {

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

    /** The list as Home's "Assigned" starts it, once its first fetch is shown. */
    private AssignedLoadsListActivity open() {
        AssignedLoadsListActivity list = Robolectric.buildActivity(AssignedLoadsListActivity.class,
                new Intent(app, AssignedLoadsListActivity.class)).setup().visible().get();
        // Waiting for both the hidden progress bar and a set adapter keeps row reads from running
        // before the fetched data is bound.
        TestApp.await(() -> list.progressBar.getVisibility() == View.GONE && list.loadsRecyclerView.getAdapter() != null);
        return list;
    }

    /** The rows in order: "# header" for a section, "ymm | SLA badge | stock" for a load. */
    private static List<String> rows(AssignedLoadsListActivity list) {
        RecyclerView loads = list.loadsRecyclerView;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < loads.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for positions that are not laid out,
            // so each position is scrolled to and the looper idled for 100 ms first.
            loads.scrollToPosition(i);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = loads.findViewHolderForAdapterPosition(i).itemView;
            TextView header = row.findViewById(R.id.new_loads_section_header);
            // A row counts as a header when it has new_loads_section_header; a load row gives, for
            // example, "<ymm> | Due tomorrow | Stock: ...".
            rows.add(header != null ? "# " + header.getText()
                    : ((TextView) row.findViewById(R.id.lbl_ymm)).getText() + " | " + ((TextView) row.findViewById(R.id.lbl_sla_info)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.lbl_stock_id)).getText());
        }
        return rows;
    }

    private static View row(AssignedLoadsListActivity list, int position) {
        list.loadsRecyclerView.scrollToPosition(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.loadsRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** HBC sections are the days the loads are due at the yard. */
    private String scheduled(String loadId) {
        // due_at_iaa_date is read as seconds and multiplied by 1000 for Date. The English locale
        // keeps month names independent of the device language, while the day follows the default
        // time zone.
        long due = server.load(loadId).getAsJsonObject("load").getAsJsonArray("units").get(0).getAsJsonObject()
                .get("due_at_iaa_date").getAsLong();
        return "# Scheduled: " + new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date(due * 1000));
    }

    private static void search(AssignedLoadsListActivity list, String vin) {
        list.tbViewLastSixVin.setText(vin);
        // Search starts from a touch on tvViewLastSixVin, so an ACTION_DOWN event at (1, 1) is
        // dispatched. The current adapter is captured first, and the wait ends only when the list
        // sets a different one.
        long t = SystemClock.uptimeMillis();
        list.tvViewLastSixVin.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        RecyclerView.Adapter<?> before = list.loadsRecyclerView.getAdapter();
        TestApp.await(() -> list.loadsRecyclerView.getAdapter() != before);
    }

    /** Position of the row of the load with this year/make/model. */
    private static int indexOf(List<String> rows, String ymm) {
        for (int i = 0; i < rows.size(); i++) {
            // Requiring " | " after the ymm keeps header rows and longer names with the same
            // prefix from matching; the first match is returned.
            if (rows.get(i).startsWith(ymm + " | ")) {
                return i;
            }
        }
        // A missing row fails the test with the whole row list in the message.
        throw new AssertionError("no row " + ymm + " in " + rows);
    }

    @Test
    public void loadsAreListedByDueDayWithTheirSlaBadge() {
        AssignedLoadsListActivity list = open();
        assertEquals("Assigned for Pickup", list.getSupportActionBar().getTitle().toString());
        List<String> rows = rows(list);
        // 500102 is due back first (now), then 500101 (in a day), then 500103 (in two), each under its day.
        int fiesta = indexOf(rows, "2010 Ford Fiesta"), accord = indexOf(rows, "2003 Honda Accord"), yaris = indexOf(rows, "2015 Toyota Yaris");
        // Only the relative order is fixed, and each load's header is expected one row above it.
        assertTrue(fiesta < accord && accord < yaris);
        assertEquals(scheduled("500103"), rows.get(yaris - 1));
        assertEquals(scheduled("500101"), rows.get(accord - 1));
        // The first-due load's header may sit directly above it, or above the next load when both
        // fall on the same calendar day, so either placement passes.
        assertTrue(rows.get(fiesta - 1).equals(scheduled("500102")) || rows.get(accord - 1).equals(scheduled("500102")));
        // Rows equal the distinct scheduled days plus three loads: 3 + 3 = 6 when all days differ,
        // or 2 + 3 = 5 when two loads share a day.
        assertEquals(new LinkedHashSet<>(Arrays.asList(scheduled("500102"), scheduled("500101"), scheduled("500103"))).size() + 3, rows.size());
        String late = rows.get(fiesta);
        // The badge depends on when the test runs relative to the due time, so both Late and Due
        // today are accepted.
        assertTrue(late, late.startsWith("2010 Ford Fiesta | Late | ") || late.startsWith("2010 Ford Fiesta | Due today | "));
        assertEquals("2003 Honda Accord | Due tomorrow | Stock: 31000101; VRN# AB03 CDE", rows.get(accord));
        assertTrue(rows.get(yaris), rows.get(yaris).startsWith("2015 Toyota Yaris | Due "));
    }

    @Test
    public void searchByTheEndOfTheVinShowsOnlyThatLoad() {
        AssignedLoadsListActivity list = open();
        // HBC: the search box takes up to 20 characters, so a whole VIN fits.
        list.tbViewLastSixVin.setText("1HGCM82633A004352XXXXXX");
        // The 23-character input is cut to its first 20 characters, keeping the 17-character VIN
        // and three of the padding X's.
        assertEquals("1HGCM82633A004352XXX", list.tbViewLastSixVin.getText().toString());
        search(list, "1HGCM82633A004352");
        List<String> rows = rows(list);
        // Two rows means one day header plus the single matching load, which is at position 1
        // below it.
        assertEquals(2, rows.size());
        assertEquals(1, indexOf(rows, "2003 Honda Accord"));
        search(list, "000103");
        rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals(1, indexOf(rows, "2015 Toyota Yaris"));
        // An empty search brings back the full list, checked by finding a load the earlier
        // searches hid.
        search(list, "");
        indexOf(rows(list), "2010 Ford Fiesta");
    }

    @Test
    public void stocksReorderedWithinADayKeepTheirOrder() throws Exception {
        // A second load due the same day as 500101: offer 700201 accepted for the driver on the server.
        HttpURLConnection accept = (HttpURLConnection) new URL("http://127.0.0.1:8089/tow/AutoDispatchStockItems").openConnection();
        accept.setDoOutput(true);
        accept.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = accept.getOutputStream()) {
            out.write("{\"USER\":\"driver1\",\"PASS\":\"Tow@2024\",\"STOCK_ID_LIST\":\"700201\",\"DRIVER_ID\":\"1042\"}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, accept.getResponseCode());

        AssignedLoadsListActivity list = open();
        List<String> rows = rows(list);
        int accord = indexOf(rows, "2003 Honda Accord");
        assertEquals(accord + 1, indexOf(rows, "2006 Volkswagen Golf"));
        View first = row(list, accord);
        // The first load of a day shows no move-up arrow, and moving it down swaps it with the
        // next load in that day.
        assertEquals(View.GONE, first.findViewById(R.id.image_view_move_up_stock).getVisibility());
        first.findViewById(R.id.image_view_move_down_stock).performClick();
        shadowOf(getMainLooper()).idle();
        rows = rows(list);
        assertEquals(accord + 1, indexOf(rows, "2003 Honda Accord"));
        assertEquals(accord, indexOf(rows, "2006 Volkswagen Golf"));

        // Kept in the list's preferences: the next list fetched from the server keeps the order.
        assertTrue(app.getSharedPreferences("assignedLoadsPreferences", Context.MODE_PRIVATE).contains("pickup_stocks_hash_order"));
        rows = rows(open());
        assertEquals(accord + 1, indexOf(rows, "2003 Honda Accord"));
        assertEquals(accord, indexOf(rows, "2006 Volkswagen Golf"));
    }

    @Test
    public void pickupPhoneOfARowIsDialled() {
        AssignedLoadsListActivity list = open();
        // Position 1 is the first load row, directly under the first day header.
        row(list, 1).findViewById(R.id.lbl_assigned_list_phone).performClick();
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01214960001", dial.getData().toString());
    }

    @Test
    public void offlineTheLoadsKeptFromTheLastFetchAreListed() {
        // The first open fetches and keeps the loads. With no network and the server stopped, the
        // second open must still list all three loads.
        open();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop();
        List<String> rows = rows(open());
        indexOf(rows, "2010 Ford Fiesta");
        indexOf(rows, "2003 Honda Accord");
        indexOf(rows, "2015 Toyota Yaris");
    }

    @Test
    public void serverErrorClosesTheList() {
        // A changed stored password makes the fetch end in a server error. The list then shows the
        // no-loads dialog, and clicking OK must finish the activity.
        app.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).edit().putString("password", "changed").commit();
        AssignedLoadsListActivity list = Robolectric.buildActivity(AssignedLoadsListActivity.class,
                new Intent(app, AssignedLoadsListActivity.class)).setup().visible().get();
        TestApp.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_loads_found_no_connection), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(list.isFinishing());
    }
}
