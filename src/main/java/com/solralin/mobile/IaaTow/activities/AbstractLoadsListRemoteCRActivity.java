/*
 * Base screen for remote-CR load lists. It binds a recycler view, an empty-list label and a
 * progress bar, reads the signed-in user's credentials from "loginPrefs", and tracks the latest
 * network-provider location in latitude and longitude. Each resume refreshes the offline flag and
 * a timestamp, and when the device is online and the user has saved remote-CR inspections it shows
 * a poor-connection alert. Subclasses supply the title and a submit handler for each remote-CR
 * load type. They use the helpers here to build listing requests from the stored credentials and
 * to classify and format due dates given as epoch-second strings.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.dbmodels.SyncStatusForDB;
import com.solralin.mobile.IaaTow.entities.AssignLoadsRemoteCR;
import com.solralin.mobile.IaaTow.entities.DeliveryLoadsRemoteCR;
import com.solralin.mobile.IaaTow.entities.PickUpLoadsRemoteCR;
import com.solralin.mobile.IaaTow.models.LoadListingWithDetail;
import com.solralin.mobile.IaaTow.sync.UploadPaperLessData;
import com.solralin.mobile.IaaTow.sync.UploadSavedDryRunReasons;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;

public abstract class AbstractLoadsListRemoteCRActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind inside onCreate, so subclasses can use these views once
     * super.onCreate has returned.
     */
    @BindView(R.id.loads_recyclerview)
    RecyclerView loadsRecyclerView;

    @BindView(R.id.lbl_no_loads)
    TextView lblNoLoads;

    @BindView(R.id.new_list_progress_bar)
    ProgressBar progressBar;

    /**
     * The request builders reopen this and reread "login", "password" and "userId" on every call,
     * so they see the current stored values rather than the copies taken in onCreate.
     */
    SharedPreferences loginPreferences;

    String usernameString;
    String passwordString;
    /**
     * Refreshed from the "offline" preference on every onResume; when true the inspection alert is
     * skipped.
     */
    boolean offline = false;
    String userId;
    Database db = null;
    /**
     * Local time stamped on each onResume: date, numeric zone offset, 24-hour time and an am/pm
     * marker.
     */
    String dateTime;
    ArrayList<PickUpLoadsRemoteCR> pickedLoadsList;
    ArrayList<AssignLoadsRemoteCR> assignedLoadsList;
    ArrayList<DeliveryLoadsRemoteCR> deliveredLoadsList;
    /**
     * Written by MyLocationListener; stays 0 until the first fix arrives, so requests built
     * earlier carry "0.0".
     */
    double latitude = 0;
    double longitude = 0;
    LocationManager locationManager;
    LocationListener locationListener;
    ActionBar actionBar;
    String TAG = AbstractLoadsListRemoteCRActivity.class.getSimpleName();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned_loads_list_remote_cr);
        // Must follow setContentView so the @BindView fields exist before the recycler view is
        // configured below.
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        db = new Database(this);
        loginPreferences = getSharedPreferences("loginPrefs", 0);
        userId = loginPreferences.getString("userId", null);
        usernameString = loginPreferences.getString("login", null);
        passwordString = loginPreferences.getString("password", null);

        //recycler view arrangement. Using linear layout manager
        loadsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //location manager for lat and long
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new MyLocationListener();
        // Zero minimum time and distance request every network-provider update; the listener only
        // records the coordinates.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener so the location service stops calling back into a destroyed
        // activity.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    abstract void setTitle();

    @Override
    protected void onResume() {
        super.onResume();

        offline = loginPreferences.getBoolean("offline", false);
        //Getting current date time
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-Z HH:mm aaa");
        dateTime = format.format(calendar.getTime());
        //---- Inspection alert ------
        if (!offline) {
            if (CANUtilities.isOnline(AbstractLoadsListRemoteCRActivity.this)) {
                db.open();
                final Dialog dialog;
                // Queried with userId exactly as read in onCreate; any returned row triggers the
                // alert, and an empty cursor shows nothing.
                Cursor inspectionCursor = db.getInspectionRemoteCR(userId);
                if (inspectionCursor.getCount() > 0) {
                    if (CANUtilities.isOnline(AbstractLoadsListRemoteCRActivity.this)) {
                        dialog = new Dialog(AbstractLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // requestWindowFeature has to come before setContentView; the transparent
                        // background leaves only the custom OK layout visible.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.can_popup_alert_ok);
                        dialog.setTitle("");
                        dialog.show();
                        TextView messageTextView = (TextView) dialog.findViewById(R.id.message);
                        ImageView button = (ImageView) dialog.findViewById(R.id.ok);
                        messageTextView.setText(getString(R.string.poor_connection));

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dismisses only while the dialog is still showing.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
                inspectionCursor.close();
                db.close();
            }
        }

    }

    /**
     * Uploads pending offline work. When the DryRun table has rows it hands them to
     * UploadSavedDryRunReasons, then asks a fresh UploadPaperLessData to upload the load id of
     * every SyncStatus row.
     */
    private void syncTasks() {
        Cursor cursor = null;
        db.open();
        Cursor dryRunCursor = db.readData("DryRun", null, null);

        if (dryRunCursor.getCount() > 0) {
            new UploadSavedDryRunReasons(this).uploadOfflineSavedDryRun();
        }

        try {
            cursor = db.readData("SyncStatus", null, null);
            // A null or empty result returns early; the finally block still closes both cursors.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            do {
                SyncStatusForDB syncStatusForDB = new SyncStatusForDB(cursor);
                UploadPaperLessData load = new UploadPaperLessData(this);
                load.uploadData(syncStatusForDB.loadId, false);
            }
            while (cursor.moveToNext());
        } catch (Exception e) {
            // An exception from any upload stops the remaining rows and is only logged.
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (dryRunCursor != null)
                dryRunCursor.close();
        }
        db.close();
    }


    /**
     * Makes the toolbar's up arrow behave like back; returning true reports the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Copies each fix into the enclosing activity's latitude and longitude; the other callbacks do
     * nothing.
     */
    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location loc) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * One overload per remote-CR load type; the argument's compile-time type picks the subclass
     * handler.
     */
    abstract void submit(AssignLoadsRemoteCR load);

    abstract void submit(DeliveryLoadsRemoteCR load);

    abstract void submit(PickUpLoadsRemoteCR load);

    /**
     * Builds the JSON body of a listing request from freshly read credentials and user id, a fixed
     * count of "50" and the status as text, so status 3 gives an NstatusId of "3". Missing
     * preferences leave fields null, which Gson omits by default.
     */
    protected String createMethodParams(int status) {
        String user, password, id;
        loginPreferences = getSharedPreferences("loginPrefs", 0);
        user = loginPreferences.getString("login", null);
        password = loginPreferences.getString("password", null);
        id = loginPreferences.getString("userId", null);
        LoadListingWithDetail loadListingWithDetail = new LoadListingWithDetail();
        loadListingWithDetail.setUserID(id);
        loadListingWithDetail.setUserName(user);
        loadListingWithDetail.setPassWord(password);
        loadListingWithDetail.setCount("50");
        try {
            loadListingWithDetail.setNstatusId(Integer.toString(status));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Gson loadListingFormationGson = new Gson();
        String paramsJson = loadListingFormationGson.toJson(loadListingWithDetail);
        return paramsJson;
    }

    /**
     * Sets the same fields as createMethodParams plus an optional VIN filter, and returns the
     * model instead of JSON.
     */
    protected LoadListingWithDetail createPojoParams(int status, String lastSixVin) {
        String user, password, id;
        loginPreferences = getSharedPreferences("loginPrefs", 0);
        user = loginPreferences.getString("login", null);
        password = loginPreferences.getString("password", null);
        id = loginPreferences.getString("userId", null);
        LoadListingWithDetail loadListingWithDetail = new LoadListingWithDetail();
        loadListingWithDetail.setUserID(id);
        loadListingWithDetail.setUserName(user);
        loadListingWithDetail.setPassWord(password);
        loadListingWithDetail.setCount("50");
        // compareTo("") returns the length difference, so any non-blank value passes: "  A1B2C3 "
        // is stored untrimmed, while null or spaces only leave the filter unset.
        if (lastSixVin != null && lastSixVin.trim().compareTo("") > 0) {
            loadListingWithDetail.setLastSixVin(lastSixVin);
        }
        try {
            loadListingWithDetail.setNstatusId(Integer.toString(status));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return loadListingWithDetail;
    }

    /**
     * Hand-builds a JSON-RPC 2.0 "SubmitAssignLoad" request with id "1". load_id goes in unquoted.
     * date, fax, name, lat and long are quoted without escaping, and the timestamp is formatted at
     * call time rather than taken from the dateTime field.
     */
    public String createMethodParamsDummy(AssignLoadsRemoteCR load) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-Z HH:mm aaa");
        String dateTime = format.format(calendar.getTime());
        String fax = "123123123";
        String name = "";

        Gson gson = new Gson();
        // Gson quotes and escapes the username and password; a null one becomes the JSON literal
        // null rather than a string.
        String params = "{" + "\"method\":" + "\"SubmitAssignLoad\"," + "\"params\":{"
                + "\"username\":" + gson.toJson(usernameString) + ","
                + "\"password\":" + gson.toJson(passwordString) + ","
                + "\"load_id\":" + load.getLoad_id() + ","
                + "\"date\":" + "\"" + dateTime + "\","
                + "\"fax\":" + "\"" + fax + "\","
                + "\"name\":" + "\"" + name + "\","
                + "\"lat\":" + "\"" + latitude + "\","
                + "\"long\":" + "\"" + longitude + "\"" + "}," + "\"id\":\"1\",\"jsonrpc\":\"2.0\"" + "}";
        return params;
    }

    /**
     * Sorts a due time in epoch seconds into LATE, TODAY, TOMORROW or LATER. A past time on
     * today's date is TODAY, and an older one is LATE. days counts whole days from now to the due
     * time. At 0 the result is TODAY if the time is still on today's date, else TOMORROW, so a
     * time eleven hours ahead of late evening gives TOMORROW. Further out, the result is TOMORROW
     * when moving the time back by PrefUtil.oneDay lands on today, otherwise LATER. A non-numeric
     * string makes Long.valueOf throw.
     */
    protected int getSLAInfo(String str) {
        long timestamp = Long.valueOf(str);
        long timestampMS = timestamp * 1000L;
        Date now = new Date();
        Date realDate = new Date(timestampMS);
        DateTime startDate = new DateTime(realDate);
        DateTime endDate = new DateTime(now);
        int days = Days.daysBetween(endDate, startDate).getDays();

        if (realDate.before(now)) {
            if (DateUtils.isToday(timestampMS))
                return TODAY;

            return LATE;
        }

        if (days < 1) {
            if (DateUtils.isToday(timestampMS))
                return TODAY;

            return TOMORROW;
        }

        if (DateUtils.isToday(timestampMS - PrefUtil.oneDay))
            return TOMORROW;

        return LATER;
    }

    /**
     * Formats epoch seconds as abbreviated weekday, month and two-digit day separated by ". ",
     * upper-cased, in the default locale and time zone.
     */
    protected String convertDateToString(String str) {
        long timestamp = Long.valueOf(str);
        long timestampMS = timestamp * 1000L;         // Needed for date functions to operate correctly
        Date realDate = new Date(timestampMS);
        String strDate = new SimpleDateFormat("EEE. MMM. dd").format(realDate);
        return strDate.toUpperCase();
    }

    /**
     * Same conversion with the year and a 12-hour time with am/pm marker, upper-cased.
     */
    protected String convertDateToLongString(String str) {
        long timestamp = Long.valueOf(str);
        long timestampMS = timestamp * 1000L;         // Needed for date functions to operate correctly
        Date realDate = new Date(timestampMS);
        String strDate = new SimpleDateFormat("MMM dd, yyyy hh:mm a").format(realDate);
        return strDate.toUpperCase();
    }

    /**
     * Return codes of getSLAInfo, ordered from most to least urgent.
     */
    final int LATE = 0;
    final int TODAY = 1;
    final int TOMORROW = 2;
    final int LATER = 3;
}
