/*
 * Shows one assigned load that arrives in the launching intent, fills the detail screen and a map
 * from it, and lets the driver move the load to the picked-up state. The pictures, complete and
 * could-not-pick-up buttons each record an action in currentType and ask BaseApplication to fetch
 * banners; fetchCompleted then either shows a banner dialog or runs the recorded action.
 * Completion goes through PickupConfirmFragment, whose onPickupInteraction callback either submits
 * the load with Retrofit, including up to ten stored images as Base64, or writes inspection, sync
 * and picked-up rows into the local Database when the device is offline. A network location
 * listener keeps latitude and longitude current for those submissions, and a background geocoding
 * task centers the map on the pickup address.
 */
package com.solralin.mobile.IaaTow.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.dbmodels.SyncStatusForDB;
import com.solralin.mobile.IaaTow.entities.AssignLoadsRemoteCR;
import com.solralin.mobile.IaaTow.fragments.PickupConfirmFragment;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.interfaces.PickupDeliveryRemoteCRService;
import com.solralin.mobile.IaaTow.managers.CompleteAssignPickUpManager;
import com.solralin.mobile.IaaTow.models.AttributeGroup;
import com.solralin.mobile.IaaTow.models.AttributeItems;
import com.solralin.mobile.IaaTow.models.AttributeModel;
import com.solralin.mobile.IaaTow.models.AttributeValues;
import com.solralin.mobile.IaaTow.models.InspectionRemoteCR;
import com.solralin.mobile.IaaTow.models.ResponseErrorCode;
import com.solralin.mobile.IaaTow.models.SubmitAssignRemoteCR;
import com.solralin.mobile.IaaTow.models.SubmitAssignResponse;
import com.solralin.mobile.IaaTow.models.SubmitAssignRootRemoteCR;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.StringUtilities;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the map, pickup-confirm, permission and banner callbacks so that each of those
 * components reports back to this one screen; the fields below carry state from one callback to
 * the next.
 */
public class AssignedLoadDetailRemoteCRActivity extends BaseActivity implements OnMapReadyCallback,
        PickupConfirmFragment.OnPickupConfirmListener, EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks,
        FetchBannerListner {

    private final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Read from loginPrefs in initItems and read again in createRequestForSubmitAssign; it is
     * written as the owner of every inspection and picked-up row this screen stores.
     */
    String userId;
    RelativeLayout additional_pictures;
    RelativeLayout layoutDeliverTo;
    LinearLayout layoutTasks;
    LinearLayout layoutNotes;
    LinearLayout layoutMoreInfo;
    /**
     * Registered with the network provider in onCreate or requestLocationPermission and
     * unregistered in onDestroy.
     */
    LocationManager locationManager;
    MyLocationListener mLocationListener;
    @BindView(R.id.layoutRoot)
    CoordinatorLayout layoutRoot;
    CompleteAssignPickUpManager completeAssignPickUpManager;
    /**
     * The load parcel from the intent, set only in initBundle; every database row and server
     * request built here copies its fields. It stays null when the intent carries no extras, which
     * checkPaperLessSavedStatus tests for.
     */
    AssignLoadsRemoteCR assignedLoads;
    /**
     * The "loginPrefs" file: holds the login name, password and userId used in requests, plus the
     * dashboard counters changed after a pickup or dry run.
     */
    SharedPreferences loginPreferences;
    String userName;
    String usernameString;
    /**
     * Sent together with usernameString in the body of each submit request.
     */
    String passwordString;
    /**
     * Created and opened in initItems; the write paths open and close it again around their own
     * inserts.
     */
    Database db;
    Dialog confirmation_dialog;
    String TAG = "AssignedLoadDetailRemoteCR";
    @BindView(R.id.lblStockId)
    TextView lblStockId;
    @BindView(R.id.claim_number)
    TextView claim_number;
    @BindView(R.id.lblDeliverTo)
    TextView lblDeliverTo;
    @BindView(R.id.lblTowable)
    TextView lblNotTowable;
    @BindView(R.id.lblCallFirst)
    TextView lblCallFirst;
    @BindView(R.id.lblVicIndicator)
    TextView lblVicIndicator;
    @BindView(R.id.lblLocationHours)
    TextView lblLocationHours;
    @BindView(R.id.lblAssignedDuration)
    TextView lblAssignedDuration;
    @BindView(R.id.lblDummy)
    TextView lblDummy;
    @BindView(R.id.lblMoreInfo)
    TextView lblMoreInfo;
    @BindView(R.id.lblNotes)
    TextView lblNotes;
    @BindView(R.id.txt_notes)
    TextView txt_notes;
    @BindView(R.id.lblPickupAddress)
    TextView lblPickupAddress;
    @BindView(R.id.lblPickupAddress1)
    TextView lblPickupAddress1;
    @BindView(R.id.lblPickupAddress2)
    TextView lblPickupAddress2;
    @BindView(R.id.lblPickupAddress3)
    TextView lblPickupAddress3;
    @BindView(R.id.lblCompanyname)
    TextView lblCompanyname;
    @BindView(R.id.lblAtentionName)
    TextView lblAtentionName;
    @BindView(R.id.lblPickupPhone)
    TextView lblPickupPhone;
    @BindView(R.id.InspectionBtn)
    TextView btn_complete_pickup;
    ActionBar actionBar;
    GoogleMap googleMap;
    String pickupAddress;
    @BindView(R.id.btn_could_not_pick_up)
    TextView btn_could_not_pick_up;
    @BindView(R.id.additional_pictures_status)
    TextView additional_pictures_status;
    /**
     * Copied from the load in initBundle; keys the sync-status row, the assigned and picked-up
     * rows and the names of the ten image files.
     */
    String loadId;

    boolean isPaymentDoneWithNo = false;

    boolean isPaymentAddedFromDevice = false;

    /**
     * Last fix written by MyLocationListener; both stay 0 until the first network fix, and those
     * zeros are what gets sent or stored if pickup is confirmed before any fix arrives.
     */
    double latitude = 0, longitude = 0;

    /**
     * Sent as the text of a boolean, "false" or "true", in the online request and in the offline
     * inspection row.
     */
    boolean checkInInd = false;

    /**
     * Remembers which button was tapped, because the action only runs later in fetchCompleted
     * after the asynchronous banner fetch; the three values set below must match the switch cases
     * there character for character.
     */
    String currentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned_load_detail_remote_cr);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // initItems must run before initBundle: showItemDetail, reached from initBundle, may call
        // insertSyncStatusTable, which needs the db created and opened in initItems, and
        // initBundle also needs loginPreferences in place for later requests.
        initItems();
        initBundle();
        // Overrides whatever text the layout gives the complete button.
        btn_complete_pickup.setText(getString(R.string.complete_images_txt));
        layoutMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMoreInfo();
            }
        });
        layoutNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotes();
            }
        });
        layoutDeliverTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDeliverTo();
            }
        });

        lblPickupPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialNumber();
            }
        });

        additional_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three buttons only records its action and starts the banner fetch;
                // nothing opens until fetchCompleted is called back.
                currentType = "pictures";
                BaseApplication.fetchBanners(getApplicationContext(), AssignedLoadDetailRemoteCRActivity.this);
            }
        });

        btn_complete_pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = "complete images";
                BaseApplication.fetchBanners(getApplicationContext(), AssignedLoadDetailRemoteCRActivity.this);
            }
        });

        btn_could_not_pick_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentType = "could not pickup";
                BaseApplication.fetchBanners(getApplicationContext(), AssignedLoadDetailRemoteCRActivity.this);
            }
        });

        // Location updates start right away if either fine or coarse access is already granted;
        // otherwise the permission flow starts them once the user grants it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mLocationListener = new MyLocationListener();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            // A minimum time and distance of 0 means every fix the network provider reports
            // overwrites latitude and longitude.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
        }
    }

    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        if (isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            Intent intent;
            switch (currentType) {
                case "pictures":
                    intent = new Intent(getApplicationContext(), AdditionalPicturesRemoteCRActivity.class);
                    intent.putExtra("load_id_from_demo", loadId);
                    intent.putExtra("ymm", assignedLoads.getYmm());
                    intent.putExtra("stock_id", assignedLoads.getStock_id());
                    intent.putExtra("tow_bill", assignedLoads.getTowBill());
                    intent.putExtra("tower_id", assignedLoads.getTower_id());
                    intent.putExtra("tower_name", assignedLoads.getTower_name());
                    startActivity(intent);
                    break;
                case "complete images":
                    // The fragment built here is replaced by the one from newInstance, which
                    // carries the dispatch time and branch name; the fragment reports the chosen
                    // time back through onPickupInteraction.
                    PickupConfirmFragment pickupConfirmFragment = new PickupConfirmFragment();
                    pickupConfirmFragment = PickupConfirmFragment.newInstance(assignedLoads.getDispatchDateTime(), Constants.ASSIGNED_DETAIL_CR, assignedLoads.getBranchName(), null, 0);
                    pickupConfirmFragment.show(getSupportFragmentManager(), "DatePicker");
                    break;
                case "could not pickup":
                    intent = new Intent(getApplicationContext(), DryRunRemoteCRActivity.class);
                    intent.putExtra("load_id_from_demo", loadId);
                    intent.putExtra("stock_id", assignedLoads.getStock_id());
                    intent.putExtra("tow_bill", assignedLoads.getTowBill());
                    // Request code 65 is the only one onActivityResult acts on; the dry-run screen
                    // returns the reason fields in its result extras.
                    startActivityForResult(intent, 65);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 65) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                String reason = bundle.getString("reason");
                String reasonDate = bundle.getString("reasonDate");
                String reasonDesc = bundle.getString("reasonDesc");
                // The three extras are passed in the order description, date, reason, which
                // differs from the order they are read.
                moveDryRunLoadToCompleteState(reasonDesc, reasonDate, reason);
            }
            finish();
        }
    }

    /**
     * Copies every field of the load, with the load's own dPickupDate as the pickup date and an
     * empty final value, into the picked-up table, then removes its assigned row and adjusts the
     * dashboard counters.
     */
    private void moveDryRunLoadToCompleteState(String reasonDesc, String reasonDate, String reason) {
        db.open();
        Long tsLong = System.currentTimeMillis() / 1000;
        String timeStampString = tsLong.toString();
        db.insertPickedUpLoadsRemoteCR(userId, loadId, assignedLoads.getUnit_id(), assignedLoads.getVin(),
                assignedLoads.getYmm(), assignedLoads.getYear(), assignedLoads.getMake(), assignedLoads.getModel(),
                assignedLoads.getCustomer_name(), assignedLoads.getSpecial_instructions(), assignedLoads.getOname(),
                assignedLoads.getOaddr(), assignedLoads.getOcity(), assignedLoads.getOstate(),
                assignedLoads.getOzip(), assignedLoads.getOcontact(), assignedLoads.getOphone(),
                assignedLoads.getDname(), assignedLoads.getDaddr(), assignedLoads.getDcity(),
                assignedLoads.getDstate(), assignedLoads.getDzip(), assignedLoads.getDcontact(),
                assignedLoads.getDphone(), assignedLoads.getTowBill(), assignedLoads.getStock_id(),
                assignedLoads.getColor(),
                assignedLoads.getOwner_name(), assignedLoads.getTowable(), assignedLoads.getTowableNew(),
                assignedLoads.getCallFirst(), assignedLoads.getPickupLocationHours(),
                assignedLoads.getTow_zone(), assignedLoads.getVic_indicator(), assignedLoads.getPayment_type(),
                assignedLoads.getTotalExpense(),
                assignedLoads.getTotalTax(), assignedLoads.getStorage_startdate(), assignedLoads.getStorage_enddate(),
                assignedLoads.getIs_expense_available(), assignedLoads.getAssignedDate(), assignedLoads.getPriDamage(),
                assignedLoads.getSecDamage(), assignedLoads.getLossType(), assignedLoads.getNoOfStorageDays(),
                assignedLoads.getExpectedPaymentAmount(), assignedLoads.getdPickupDate(),
                assignedLoads.getSlaDateTime(), assignedLoads.getEnablePaperless(), assignedLoads.getStockNumber(),
                assignedLoads.getBranchName(), assignedLoads.getDate_created_formatted(),
                assignedLoads.getInsuredAttentionName(), assignedLoads.getInsuredCompanyName(), assignedLoads.getClaim_number(), ""
        );
        // The insert comes before the delete so the load's data is already in the picked-up table
        // when its assigned row goes away.
        db.deleteAssignedLoadsRemoteCR(loadId);
        updateDashboardCountsForDryRun();
        db.close();
    }

    /**
     * Offline path for a confirmed pickup, with the time given in seconds. It stores a
     * "pickup_load" inspection row with the current coordinates and the pickup sync status, marks
     * the pickup step in the sync table as saved rather than uploaded, then moves the load to the
     * picked-up table and closes the screen.
     */
    public void offlineTask(long timeStapValue) {
        db.open();
        String timeStampString = Long.toString(timeStapValue);
        db.insertInspectionRemoteCR(userId, loadId, assignedLoads.getUnit_id(), assignedLoads.getVin(), "pickup_load",
                timeStampString, String.valueOf(latitude), String.valueOf(longitude), "", "", "",
                assignedLoads.getStock_id(), Constants.SYNC_STATUS_PICKUP, String.valueOf(checkInInd), assignedLoads.getTowBill());
        db.updateSyncStatusRemoteCR(loadId, Constants.SYNC_STATUS_PICKUP, Constants.SYNC_STATUS_SAVED);
        // The database is closed here because addAssignedLoadIntoPicked opens it again itself.
        db.close();
        addAssignedLoadIntoPicked(timeStampString);
        finish();
    }

    /**
     * Takes seconds, multiplies by 1000 for Date, and formats with a 12-hour clock and AM/PM
     * marker in the device's default zone and locale; here it only feeds a log line.
     */
    private String convertUnixTimeStampToString(long timeStamp) {
        Date date = new Date(timeStamp * 1000);
        SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        String stringDate = simpleDateFormatter.format(date);
        return stringDate;
    }

    /**
     * Same copy as the dry-run path, but the pickup date is built from the confirmed time: the
     * seconds string is parsed, multiplied by 1000 and formatted as "MM/dd/yyyy hh:mm:ss a"; for
     * example "90" becomes 90000 milliseconds before formatting.
     */
    private void addAssignedLoadIntoPicked(String timeStampString) {
        db.open();
        db.insertPickedUpLoadsRemoteCR(userId, loadId, assignedLoads.getUnit_id(), assignedLoads.getVin(),
                assignedLoads.getYmm(), assignedLoads.getYear(), assignedLoads.getMake(), assignedLoads.getModel(),
                assignedLoads.getCustomer_name(), assignedLoads.getSpecial_instructions(), assignedLoads.getOname(),
                assignedLoads.getOaddr(), assignedLoads.getOcity(), assignedLoads.getOstate(),
                assignedLoads.getOzip(), assignedLoads.getOcontact(), assignedLoads.getOphone(),
                assignedLoads.getDname(), assignedLoads.getDaddr(), assignedLoads.getDcity(),
                assignedLoads.getDstate(), assignedLoads.getDzip(), assignedLoads.getDcontact(),
                assignedLoads.getDphone(), assignedLoads.getTowBill(), assignedLoads.getStock_id(),
                assignedLoads.getColor(),
                assignedLoads.getOwner_name(), assignedLoads.getTowable(), assignedLoads.getTowableNew(),
                assignedLoads.getCallFirst(), assignedLoads.getPickupLocationHours(),
                assignedLoads.getTow_zone(), assignedLoads.getVic_indicator(), assignedLoads.getPayment_type(),
                assignedLoads.getTotalExpense(),
                assignedLoads.getTotalTax(), assignedLoads.getStorage_enddate(), assignedLoads.getStorage_startdate(),
                assignedLoads.getIs_expense_available(), assignedLoads.getAssignedDate(), assignedLoads.getPriDamage(),
                assignedLoads.getSecDamage(), assignedLoads.getLossType(), assignedLoads.getNoOfStorageDays(),
                assignedLoads.getExpectedPaymentAmount(),
                new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a").format(new Date(Long.parseLong(timeStampString) * 1000)),
                assignedLoads.getSlaDateTime(), assignedLoads.getEnablePaperless(), assignedLoads.getStockNumber(),
                assignedLoads.getBranchName(), assignedLoads.getDate_created_formatted(),
                assignedLoads.getInsuredAttentionName(), assignedLoads.getInsuredCompanyName(), assignedLoads.getClaim_number(), ""
        );
        db.deleteAssignedLoadsRemoteCR(loadId);
        updateDashboardCounts();
        db.close();
    }

    private void updateDashboardCounts() {
        // Moves one load from the assigned counter to the picked counter and stamps the change
        // time in milliseconds. With assigned 3 and picked 50 the result is assigned 2 and picked
        // still 50, since picked only grows while below 50. A stored assigned count of 0 becomes
        // -1; nothing here clamps it.
        int assignedLoads = loginPreferences.getInt(Constants.LAST_UPDATED_ASSIGNED_COUNT_REMOTE_CR, 0);
        int pickedLoads = loginPreferences.getInt(Constants.LAST_UPDATED_PICKED_COUNT_REMOTE_CR, 0);

        SharedPreferences.Editor editor = loginPreferences.edit();
        Date date = new Date();
        long miliSeconds = date.getTime();
        editor.putInt(Constants.LAST_UPDATED_ASSIGNED_COUNT_REMOTE_CR, assignedLoads - 1);
        if (pickedLoads < 50) {
            editor.putInt(Constants.LAST_UPDATED_PICKED_COUNT_REMOTE_CR, pickedLoads + 1);
        }
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, miliSeconds);
        // commit writes synchronously, so the new counts are on disk before the screen finishes.
        editor.commit();
    }

    private void updateDashboardCountsForDryRun() {
        // Same arithmetic as updateDashboardCounts: a dry run also lowers the assigned count by
        // one and raises the picked count, again only while picked is below 50.
        int assignedLoads = loginPreferences.getInt(Constants.LAST_UPDATED_ASSIGNED_COUNT_REMOTE_CR, 0);
        int pickedLoads = loginPreferences.getInt(Constants.LAST_UPDATED_PICKED_COUNT_REMOTE_CR, 0);

        SharedPreferences.Editor editor = loginPreferences.edit();
        Date date = new Date();
        long miliSeconds = date.getTime();
        editor.putInt(Constants.LAST_UPDATED_ASSIGNED_COUNT_REMOTE_CR, assignedLoads - 1);
        if (pickedLoads < 50) {
            editor.putInt(Constants.LAST_UPDATED_PICKED_COUNT_REMOTE_CR, pickedLoads + 1);
        }
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, miliSeconds);
        editor.commit();
    }

    private void completePickUp(long timeStampingValue) {
        // Online path for a confirmed pickup. The request body, including decoding and compressing
        // up to ten images, is built on the calling thread before the call is queued.
        ProgressDialog progressDialog = new ProgressDialog(this,
                R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        RetrofitBuilder builder = new RetrofitBuilder(this);
        Retrofit retrofit = RetrofitBuilder.getRetrofit();
        PickupDeliveryRemoteCRService service = retrofit.create(PickupDeliveryRemoteCRService.class);
        Call<SubmitAssignResponse> call = service.submitAssignedLoad(createRequestForSubmitAssign(timeStampingValue));
        // The dialog is handed to the callback only while it is showing, so the callback can
        // dismiss it; otherwise null is passed and both callbacks check for it.
        if (progressDialog.isShowing()) {
            submitAssignedWithRetrofit(call, progressDialog);
        } else {
            submitAssignedWithRetrofit(call, null);
        }
    }

    private void submitAssignedWithRetrofit(Call<SubmitAssignResponse> call, ProgressDialog progressDialog) {
        // enqueue runs the request in the background and, on Android, delivers the callbacks on
        // the main thread, so they can touch views and finish the activity directly.
        call.enqueue(new Callback<SubmitAssignResponse>() {
                         @Override
                         public void onResponse(@NonNull Call<SubmitAssignResponse> call, @NonNull Response<SubmitAssignResponse> response) {
                             if (!(progressDialog == null)) {
                                 if (progressDialog.isShowing()) {
                                     progressDialog.dismiss();
                                 }
                             }

                             Log.e(TAG, call.request().url().toString());
                             SubmitAssignResponse submitAssignResponse = null;
                             // On any failure the error is stored with its own code, "29.2" for a
                             // rejected body, "29" for a non-success HTTP status and "29.1" for a
                             // transport failure; no local row is written and the screen stays
                             // open, so the load remains in the assigned table.
                             if (response.isSuccessful()) {
                                 submitAssignResponse = response.body();
                                 String result = new String(submitAssignResponse.result);
                                 ResponseErrorCode error = submitAssignResponse.error;
                                 // The error code arrives as text; "0" means no error, any other
                                 // integer counts as one, and an empty result string is treated as
                                 // a failure even when the code is "0".
                                 boolean hasError = Integer.parseInt(error.getCode()) != 0;
                                 if (hasError || result.equalsIgnoreCase("")) {
                                     CANUtilities.storeErrorInDatabase(AssignedLoadDetailRemoteCRActivity.this, "29.2", "Unable to submit load" + error, "", loadId, "Unable to submit load", "Error");
                                     Log.i(TAG, "Unable to submit load \nPlease try again later with error code 0");
                                 } else {
                                     // Only after the server accepts the load is the pickup step
                                     // marked uploaded and the image files removed, so a failed
                                     // submit keeps the images for another try.
                                     db.updateSyncStatusRemoteCR(loadId, Constants.SYNC_STATUS_PICKUP, Constants.SYNC_STATUS_UPLOADED);
                                     File dir = getApplicationContext().getDir("Shop_Receipt", MODE_PRIVATE);
                                     // Image files follow the pattern
                                     // loadId_stockId_image_cr_N.jpg for N from 0 to 9, the same
                                     // pattern used when building the request and when counting
                                     // pictures, so a change to it must be made in every place.
                                     // For load "12" and stock "34" the names run from
                                     // "12_34_image_cr_0.jpg" to "12_34_image_cr_9.jpg".
                                     for (int i = 0; i < 10; i++) {
                                         File result_file = new File(dir, loadId + "_" + assignedLoads.getStock_id() + "_image_cr_" + i + ".jpg");
                                         if (result_file.exists()) {
                                             result_file.delete();
                                         }
                                     }
                                     finish();
                                 }
                             } else {
                                 CANUtilities.storeErrorInDatabase(AssignedLoadDetailRemoteCRActivity.this, "29", "Unable to submit load", "", loadId, "Unable to submit load", "Error");
                                 Log.i(TAG, "Unable to submit load \nPlease try again later");
                             }
                         }

                         @Override
                         public void onFailure(@NonNull Call<SubmitAssignResponse> call, @NonNull Throwable t) {
                             Log.e(TAG, call.request().url().toString());
                             if (!(progressDialog == null)) {
                                 if (progressDialog.isShowing()) {
                                     progressDialog.dismiss();
                                 }
                             }
                             CANUtilities.storeErrorInDatabase(AssignedLoadDetailRemoteCRActivity.this, "29.1", "Unable to submit load", "", loadId, "Unable to submit load", "Error");
                             Log.i(TAG, "Unable to submit load \nPlease try again later" + t.getLocalizedMessage());
                         }
                     }
        );
    }

    /**
     * Builds a JSON-RPC 2.0 request for the SubmitAssignLoad method by string concatenation, with
     * request id "1" and a fixed fax value. load_id is written without quotes, while the time,
     * check-in flag and coordinates are written as quoted strings.
     */
    public String createPickUpRequestObject(long timeStampingValue) {
        String timeStampString = Long.toString(timeStampingValue);
        String pickupJSONobj = "";
        String requestId = "1";
        pickupJSONobj = "{\"method\":\"SubmitAssignLoad\",\"params\":" +
                "{\"username\":\"" + usernameString
                + "\"," + "\"password\":\"" + passwordString
                + "\",\"load_id\":" + loadId
                + ",\"date\":\"" + timeStampString
                + "\",\"fax\":" + "\"123123123\"" +
                ",\"name\":" + "\"" + ""
                + "\",\"CheckinInd\":\"" + checkInInd
                + "\",\"lat\":\"" + latitude + "" +
                "\",\"long\":" + "\"" + longitude + "\"},\"id\":\""
                + requestId + "\",\"jsonrpc\":\"2.0\"}";
        return pickupJSONobj;
    }

    /**
     * Builds the Retrofit body: credentials, load id, the time in seconds as text, the check-in
     * flag, coordinates and a freshly read userId, plus one inspection holding ten image slots.
     */
    private SubmitAssignRootRemoteCR createRequestForSubmitAssign(long timeStampingValue) {
        String timeStampString = Long.toString(timeStampingValue);
        SubmitAssignRemoteCR submitAssignModel = new SubmitAssignRemoteCR();
        submitAssignModel.username = usernameString;
        submitAssignModel.password = passwordString;
        submitAssignModel.load_id = loadId;
        submitAssignModel.name = "";
        submitAssignModel.date = "" + timeStampString;
        submitAssignModel.CheckinInd = "" + checkInInd;
        submitAssignModel.lat = "" + latitude;
        submitAssignModel.lon = "" + longitude;
        // userId is read from preferences again so the request carries the value stored at send
        // time.
        userId = loginPreferences.getString("userId", null);
        submitAssignModel.User_id = userId;

        SubmitAssignRootRemoteCR rootSubmitAssignModel = new SubmitAssignRootRemoteCR();
        rootSubmitAssignModel.params = submitAssignModel;

        File dir = getApplicationContext().getDir("Shop_Receipt", MODE_PRIVATE);
        Bitmap bitmap = null;

        submitAssignModel.inspections = new ArrayList<>();
        submitAssignModel.inspections.add(new InspectionRemoteCR());
        // The array always has ten slots so that slot N lines up with image file N; a missing file
        // leaves an empty string. If only files 0 and 3 exist, slots 0 and 3 hold Base64 text and
        // the other eight are "".
        submitAssignModel.inspections.get(0).cam_shots = new String[10];
        submitAssignModel.inspections.get(0).unit_id = assignedLoads.getUnit_id();
        submitAssignModel.inspections.get(0).phoneDateTimeAsString = timeStampString;

        for (int index = 0; index < 10; index++) {
            File image_file = new File(dir, loadId + "_" + assignedLoads.getStock_id() +
                    "_image_cr_" + index + ".jpg");
            if (image_file.exists()) {
                String imagePath = image_file.toString();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(imagePath, options);
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                // Each image is decoded and re-encoded as JPEG at quality 40 before encoding,
                // which shrinks the request body.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytearrayoutputstream);
                byte[] bytes = bytearrayoutputstream.toByteArray();
                // Recycling after compress frees the pixel memory before the next image is
                // decoded, so at most one full bitmap is held at a time.
                bitmap.recycle();
                // Base64.DEFAULT inserts line breaks into the encoded text.
                String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);
                submitAssignModel.inspections.get(0).cam_shots[index] = encodedString;
            } else {
                submitAssignModel.inspections.get(0).cam_shots[index] = "";
            }
        }

        return rootSubmitAssignModel;
    }

    /**
     * Returns the stored inventory hash, or "" when none is stored.
     */
    private String getHashFromSharedPrefs() {
        String target_hash = loginPreferences.getString(Constants.INVENTORY_HASH, "");
        return target_hash;
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops the location manager from calling into this activity after
        // it is destroyed.
        locationManager.removeUpdates(mLocationListener);
        super.onDestroy();
    }

    private void initBundle() {
        // Reads the "selected_load" parcel and the "sla_info" text; loadId is set before
        // showItemDetail because insertSyncStatusTable keys its row on it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            assignedLoads = extras.getParcelable("selected_load");
            String sla_info = extras.getString("sla_info");
            loadId = assignedLoads.getLoad_id();
            showItemDetail(assignedLoads, sla_info);
        }
    }

    private void initItems() {
        // Loads credentials and the user id from preferences, requests the map asynchronously so
        // onMapReady runs later, and opens the database, which stays open for the reads and writes
        // that follow.
        completeAssignPickUpManager = new CompleteAssignPickUpManager();
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        userId = loginPreferences.getString("userId", null);
        userName = loginPreferences.getString("name", null);
        usernameString = loginPreferences.getString("login", null);
        passwordString = loginPreferences.getString("password", null);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment_assigned_load_detail);
        mapFragment.getMapAsync(this);
        db = new Database(this);
        db.open();
    }

    private void showItemDetail(AssignLoadsRemoteCR assignedLoads, String sla) {
        // Paperless loads show the task section and get a sync-status row; other loads hide the
        // tasks, the could-not-pick-up button and the dummy label. All the flag checks in this
        // method are exact, case-sensitive string compares: "true" for paperless, "Yes" for
        // towable and call-first, "True" for the indicator.
        if (assignedLoads.getEnablePaperless().equals("true")) {
            layoutTasks.setVisibility(View.VISIBLE);
            insertSyncStatusTable();
        } else {
            layoutTasks.setVisibility(View.GONE);
            btn_could_not_pick_up.setVisibility(View.GONE);
            lblDummy.setVisibility(View.GONE);
        }
        if (actionBar != null) {
            actionBar.setTitle(assignedLoads.getYmm());
        }
        lblMoreInfo.setText(assignedLoads.getVin());
        // Notes are enabled and colored only when there are special instructions; openNotes
        // repeats the same check.
        if (!assignedLoads.getSpecial_instructions().equals("")) {
            lblNotes.setEnabled(true);
            txt_notes.setEnabled(true);
            txt_notes.setTextColor(getResources().getColor(R.color.txt_std));
        }
        lblNotes.setText(StringUtilities.FormatReadMore(assignedLoads.getSpecial_instructions()));
        lblDeliverTo.setText(assignedLoads.getBranchName());
        // The claim number is shown only for the two tenants named here and stays as the layout
        // defines it otherwise.
        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) || Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)) {
            claim_number.setVisibility(View.VISIBLE);
            String claim = getString(R.string.claim_txt) + assignedLoads.getClaim_number();
            claim_number.setText(claim);
        }
        String stock = getString(R.string.stock_txt) + assignedLoads.getStockNumber();
        lblStockId.setText(stock);
        lblPickupAddress.setText(getString(R.string.lbl_location) + " - ZONE " + assignedLoads.getTow_zone());
        lblPickupAddress1.setText(assignedLoads.getOname());
        lblPickupAddress2.setText(assignedLoads.getOaddr());
        lblPickupAddress3.setText(assignedLoads.getOcity() + ", "
                + assignedLoads.getOstate() + " " + assignedLoads.getOzip());
        lblPickupPhone.setText(assignedLoads.getOphone());

        // Attention and company names are shown only for these two origin names, each as a single
        // line and only when non-empty; for any other origin both are hidden.
        if (assignedLoads.getOname().equals("INSURED WORKPLACE") || assignedLoads.getOname().equals
                ("INSURED RESIDENCE")) {
            if (assignedLoads.getInsuredAttentionName() != null && assignedLoads.getInsuredAttentionName().length() > 0) {
                lblAtentionName.setVisibility(View.VISIBLE);
                lblAtentionName.setSingleLine(true);
                lblAtentionName.setText(assignedLoads.getInsuredAttentionName());
            } else {
                lblAtentionName.setVisibility(View.GONE);
                lblAtentionName.setSingleLine(false);
            }

            if (assignedLoads.getInsuredCompanyName() != null && assignedLoads.getInsuredCompanyName().length() > 0) {
                lblCompanyname.setVisibility(View.VISIBLE);
                lblCompanyname.setSingleLine(true);
                lblCompanyname.setText(assignedLoads.getInsuredCompanyName());
            } else {
                lblCompanyname.setVisibility(View.GONE);
                lblCompanyname.setSingleLine(false);
            }
        } else {
            lblAtentionName.setVisibility(View.GONE);
            lblCompanyname.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the space of these labels in the layout when they are
        // hidden.
        if (assignedLoads.getTowableNew().equals("Yes")) {
            lblNotTowable.setVisibility(View.INVISIBLE);
        } else {
            lblNotTowable.setVisibility(View.VISIBLE);
        }

        if (assignedLoads.getCallFirst().equals("Yes")) {
            lblCallFirst.setVisibility(View.VISIBLE);
        } else {
            lblCallFirst.setVisibility(View.INVISIBLE);
        }

        if (assignedLoads.getVic_indicator().equals("True")) {
            lblVicIndicator.setVisibility(View.VISIBLE);
        } else {
            lblVicIndicator.setVisibility(View.INVISIBLE);
        }

        // For example, hours "8-5" display as "Hrs: 8-5".
        String locationHours = "Hrs: " + assignedLoads.getPickupLocationHours();
        lblLocationHours.setText(locationHours);

        lblAssignedDuration.setText(sla);
    }

    private void insertSyncStatusTable() {
        // Adds an all-zero sync-status row for the load only when none exists, so reopening the
        // screen for the same load does not create duplicate rows.
        ContentResolver contentResolver = getContentResolver();
        boolean isSyncEntryAvailable = isSyncStatusAvaliableForLoadID("SyncStatusRemoteCR", contentResolver, loadId);
        if (!isSyncEntryAvailable) {
            SyncStatusForDB syncStatusForDB = new SyncStatusForDB(loadId, 0, 0, 0, 0, 0, 0);
            db.insertData("SyncStatusRemoteCR", syncStatusForDB.getContentValues());
        }
    }

    @Override
    protected void onResume() {
        checkPaperLessSavedStatus();
        updateAdditionalPicturesStatus();
        super.onResume();
        BaseApplication.activityResumed();

        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }

    /**
     * Receives local "assignment-event" broadcasts while the screen is in the foreground and
     * passes the "message" extra to CANUtilities to show inside the app.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities canUtilities = new CANUtilities();
            canUtilities.notifyUserInsideApp(AssignedLoadDetailRemoteCRActivity.this, message);
        }
    };

    /**
     * Builds and shows a non-cancelable confirmation naming the stock id and year-make-model. OK
     * only logs when offline and dismisses; any exception while building it makes the method
     * return null instead of a dialog.
     */
    public Dialog showConfirmationDialog(Activity act) {
        Dialog delete_dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(act,
                    R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (!CANUtilities.isOnline(AssignedLoadDetailRemoteCRActivity.this)) {
                                Log.i(TAG, "Inspection stored locally until connection is restored");
                            }
                            if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                                confirmation_dialog.dismiss();
                            }
                        }
                    });
            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                                confirmation_dialog.dismiss();
                            }
                        }
                    });

            String message = "Are you sure you want to complete pick up for Stock # " + assignedLoads.getStock_id() + ", " + assignedLoads.getYmm()+ " ?";
            builder.setMessage(message);
            delete_dialog = builder.create();
            delete_dialog.show();
        } catch (Exception ex) {
            delete_dialog = null;
        }
        return delete_dialog;
    }

    private void updateAdditionalPicturesStatus() {
        // The badge reads complete only when all ten image files exist; with nine of ten it stays
        // incomplete with the red background.
        if (AreAllAdditionalPicturesAvailable()) {
            additional_pictures_status.setText(R.string.assign_complete_text);
            additional_pictures_status.setBackground(getResources().getDrawable(R.drawable.green_oval_background));
        } else {
            additional_pictures_status.setText(R.string.assign_incomplete_text);
            additional_pictures_status.setBackground(getResources().getDrawable(R.drawable.red_oval_background));
        }
    }

    /**
     * Counts which of the ten image files exist; since at most ten can exist, the check below is
     * true only when every one does.
     */
    private boolean AreAllAdditionalPicturesAvailable() {
        File dir = getApplicationContext().getDir("Shop_Receipt", MODE_PRIVATE);
        int imagesCount = 0;
        for (int index = 0; index < 10; index++) {
            File image_file = new File(dir, loadId + "_" + assignedLoads.getStock_id() +
                    "_image_cr_" + index + ".jpg");
            if (image_file.exists()) {
                imagesCount++;
            }
        }
        if (imagesCount >= 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true as soon as the count reaches ten, which can only happen at the last index, so
     * it gives the same answer as AreAllAdditionalPicturesAvailable.
     */
    private boolean AreAllmandatoryPicturesAvailable() {
        File dir = getApplicationContext().getDir("Shop_Receipt", MODE_PRIVATE);
        int imagesCount = 0;
        for (int index = 0; index < 10; index++) {
            File image_file = new File(dir, loadId + "_" + assignedLoads.getStock_id() +
                    "_image_cr_" + index + ".jpg");
            if (image_file.exists()) {
                imagesCount++;
            }
            if (imagesCount >= 10) {
                return true;
            }
        }
        return false;
    }

    private void checkPaperLessSavedStatus() {
        // For paperless loads the complete button is enabled with full color only when all ten
        // images exist, and is otherwise disabled with the half-opacity color; for other loads it
        // is always enabled. When no load was passed in, the button is left as it is.
        if (assignedLoads != null) {
            if (assignedLoads.getEnablePaperless().equals("true")) {
                if (isPaymentDoneWithNo) {
                    if (AreAllmandatoryPicturesAvailable()) {
                        btn_complete_pickup.setEnabled(true);
                        btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    } else {
                        btn_complete_pickup.setEnabled(false);
                        btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                    }
                } else {
                    if (AreAllmandatoryPicturesAvailable()) {
                        btn_complete_pickup.setEnabled(true);
                        btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    } else {
                        btn_complete_pickup.setEnabled(false);
                        btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                    }
                }
            } else {
                btn_complete_pickup.setEnabled(true);
                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
            }
        }
    }

    @Override
    protected void onPause() {
        // Unregistering here matches the registration in onResume, so the receiver is only active
        // while the screen is in front.
        super.onPause();
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads rows of the given table whose loadID equals tId and reports whether at least one came
     * back. The cursor is closed in finally, so it is released even if the read throws.
     */
    public boolean isSyncStatusAvaliableForLoadID(String whichTable, ContentResolver cr, String tId) {
        String whereClause = "loadID=?";
        String whereArgs[] = new String[]{tId};
        boolean isAvaliable = false;
        Cursor dbCursor = null;
        try {
            dbCursor = db.readData(whichTable, whereClause, whereArgs);
            if (dbCursor != null && dbCursor.moveToFirst()) {
                if (dbCursor.getCount() > 0) {
                    isAvaliable = true;
                }
            }
        } finally {
            if (dbCursor != null) {
                dbCursor.close();
            }
        }
        return isAvaliable;
    }

    private void openMoreInfo() {
        // Passes the load parcel and the assigned-detail marker so the next screen knows which
        // detail screen opened it.
        Intent intent = new Intent(this, MoreInfoActivityRemoteCR.class);
        Bundle b = new Bundle();
        b.putParcelable("selected_load_more_info", assignedLoads);
        b.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.ASSIGNED_DETAIL);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Passes the load parcel under "selected_load_deliver_to".
     */
    private void openDeliverTo() {
        Intent intent = new Intent(this, DeliverToActivityRemoteCR.class);
        Bundle b = new Bundle();
        b.putParcelable("selected_load_deliver_to", assignedLoads);
        intent.putExtras(b);
        startActivity(intent);
    }

    private void openNotes() {
        // With empty special instructions no screen opens.
        if (!assignedLoads.getSpecial_instructions().equals("")) {
            Intent intent = new Intent(this, NotesActivity.class);
            Bundle b = new Bundle();
            b.putString("year_make_model", assignedLoads.getYmm());
            b.putString("special_instruction_notes", assignedLoads.getSpecial_instructions());
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        pickupAddress = assignedLoads.getOaddr() + ", " + assignedLoads.getOcity() + ", "
                + assignedLoads.getOstate() + ", " + assignedLoads.getOzip();
        Log.e(TAG, "Address " + pickupAddress);
        if (CANUtilities.isOnline(this)) {
            new GeocodeTask().execute(pickupAddress);
        }
    }

    @Override
    public void onPickupInteraction(long pickUpDate, String locationRow, String locationCol, String branchId, int dropOffStatus) {
        Log.e(TAG, "Pickup time  " + pickUpDate + ", " + convertUnixTimeStampToString(pickUpDate));
        if (CANUtilities.isOnline(this)) {
            completePickUp(pickUpDate);
        } else {
            offlineTask(pickUpDate);
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the shown number filled in and leaves placing the call to
     * the user.
     */
    private void dialNumber() {
        String phNumber = lblPickupPhone.getText().toString();
        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phNumber, null));
        startActivity(intentCall);
    }

    /**
     * Takes seconds as text. Whole days are reported when at least one day has passed, otherwise
     * the hours within the current day: 30 hours ago gives "1 DAYS AGO", 5 hours ago gives "5
     * HOURS AGO". Long.valueOf throws on text that is not a number.
     */
    private String getAssignedDuration(String assignedDate) {
        long dateValeu = Long.valueOf(assignedDate);
        Date date = new Date(dateValeu * 1000);
        DateTime startDate = new DateTime(date);
        DateTime endDate = new DateTime(new Date());
        long days = Days.daysBetween(startDate, endDate).getDays();
        long hours = Hours.hoursBetween(startDate, endDate).getHours() % 24;
        if (days >= 1) {
            return String.valueOf(days) + " DAYS AGO";
        } else {
            return String.valueOf(hours) + " HOURS AGO";
        }
    }

    /**
     * Blocking HTTP lookup of an address with the Google geocoding web service; Android does not
     * allow network calls on the main thread, so it is called from GeocodeTask. It returns the
     * first result's coordinates, or null when the request, parsing or lookup fails.
     */
    public static LatLng getLocationFromString(String p_sLocation) {
        HttpGet httpGet = null;
        try {
            httpGet = new HttpGet(
                    "https://maps.google.com/maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&address="
                            + URLEncoder.encode(p_sLocation, "UTF-8") + "&ka&sensor=false");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        StringBuilder stringBuilder = new StringBuilder();
        InputStream stream = null;

        try {
            response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            stream = entity.getContent();
            int b;
            // The body is read one byte at a time, each byte appended as one char.
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The client's connection manager is shut down in finally so its connections are
            // released whether or not the read succeeded.
            client.getConnectionManager().shutdown();
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the first entry of "results" is used; an empty or missing array leaves the value at
        // 0.
        double lon = 0;
        if (jsonObject != null) {
            try {
                lon = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        Log.e("AssignedLoadDetail ", "Longitude " + lon);

        double lat = 0;
        if (jsonObject != null) {
            try {
                lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lat");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        Log.e("AssignedLoadDetail ", "Latitude " + lat);

        // A coordinate of 0 is treated as not found, so a place lying exactly on the equator or
        // the prime meridian also yields null.
        if (lat != 0 && lon != 0) {
            LatLng point = new LatLng(lat, lon);
            return point;
        } else {
            return null;
        }
    }

    /**
     * Logs every attribute group, each item's name and selection, and each value's name, selection
     * and code, nesting three loops in that order.
     */
    private void printModel(AttributeModel attributeModel) {
        for (int index = 0; index < attributeModel.attributeGroups.size(); index++) {
            AttributeGroup attributeGroup = attributeModel.attributeGroups.get(index);
            Log.e("Size ", attributeGroup.attributeNames.size() + " rows in " + index);
            for (int itemIndex = 0; itemIndex < attributeGroup.attributeNames.size(); itemIndex++) {
                AttributeItems attributeItems = attributeGroup.attributeNames.get(itemIndex);
                Log.e("Item name", attributeItems.getAttributeName() + " " + attributeItems.getIsSelected() + " " + attributeItems.getSelectedValue());
                for (int valueIndex = 0; valueIndex < attributeItems.attributeValues.size(); valueIndex++) {
                    AttributeValues attributeValues = attributeItems.attributeValues.get(valueIndex);
                    Log.e("Value name", attributeValues.getAttributeValue() + " " + attributeValues.isSelected() + " " + attributeValues.getAttributeCode());
                }
            }
        }
    }

    /**
     * Also run again by EasyPermissions after request code 1 is granted; by then a permission is
     * held, so the else branch starts location updates.
     */
    @AfterPermissionGranted(REQUEST_LOCATION_PERMISSION)
    public void requestLocationPermission() {
        // Fine location is requested only when neither fine nor coarse location is granted
        String[] ps = {Manifest.permission.ACCESS_FINE_LOCATION};
        String[] es = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, ps) && !EasyPermissions.hasPermissions(this, es)) {
            EasyPermissions.requestPermissions(this, "Please turn on the Location Services", REQUEST_LOCATION_PERMISSION, ps);
        } else {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("Permissions", "User authorization succeeded");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("Permissions", "User authorization failed");
        /**
         * When a permission is permanently denied, the user is sent to the app settings to allow it.
         */
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("Location permission required")
                    .setRationale("This application may not work properly without location permission. Please open the application settings interface to modify the application permissions.")
                    .build()
                    .show();
        }
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.e("Permissions", "The user sees our prompt and chooses to continue to apply for permission");
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.e("Permissions", "When users see our prompt, they still choose cruel rejection");
    }

    /**
     * Runs through EasyPermissions only after request code 0 is granted, and only logs.
     */
    @AfterPermissionGranted(0)
    public void allGranted() {
        Log.e("Permissions", "Call this method when all the requested permissions are allowed");
    }

    /**
     * Only onLocationChanged acts: it overwrites the outer latitude and longitude with each fix.
     * Updates are delivered on the thread that registered the listener, here the main thread,
     * alongside the code that reads these fields.
     */
    public class MyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

    /**
     * Runs getLocationFromString off the main thread and updates the map on the main thread in
     * onPostExecute.
     */
    private class GeocodeTask extends AsyncTask<String, Void, LatLng> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LatLng doInBackground(String... params) {
            // Only the first parameter is used, so exactly one address is expected per execute
            // call.
            String address = params[0];
            LatLng point = getLocationFromString(address);
            return point;
        }


        @Override
        protected void onPostExecute(LatLng point) {
            super.onPostExecute(point);
            LatLng defaultPoint = new LatLng(41.850033, -87.6500523);
            CameraUpdate cameraUpdate = null;
            if (point != null) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(point, 14);
            } else {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(defaultPoint, 14);
            }
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.animateCamera(cameraUpdate);
            googleMap.getUiSettings().setZoomControlsEnabled(true);

            // Only a found point gets the origin name as its marker title; the fallback marker has
            // no title.
            if (point != null) {
                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(point)
                        .title(assignedLoads.getOname())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
            } else {
                Marker marker = googleMap.addMarker(new MarkerOptions()
                        .position(defaultPoint)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
            }
        }
    }

}
