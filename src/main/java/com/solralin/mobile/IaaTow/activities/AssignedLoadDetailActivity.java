/*
 * Shows one assigned tow load and carries it to the picked-up state. initBundle reads the load
 * parcel and fills the labels. A background task geocodes the pickup address for the map, and each
 * resume recomputes the task statuses from the database, private image files and shared
 * preferences. A task tap sets currentType and fetches banners; fetchCompleted then shows a banner
 * dialog or opens the task screen. A confirmed pickup reaches onPickupInteraction: online it
 * checks location settings, takes one fix and submits over Retrofit, and offline it saves the
 * inspection and moves the load locally. The db handle stays open from initItems to onDestroy.
 */
package com.solralin.mobile.IaaTow.activities;

import android.annotation.SuppressLint;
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
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.dbmodels.ReviewReceiptForDB;
import com.solralin.mobile.IaaTow.dbmodels.SyncStatusForDB;
import com.solralin.mobile.IaaTow.entities.AdvanceCharges;
import com.solralin.mobile.IaaTow.entities.AssignLoads;
import com.solralin.mobile.IaaTow.fragments.PickupConfirmFragment;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.interfaces.PickupDeliveryService;
import com.solralin.mobile.IaaTow.managers.CompleteAssignPickUpManager;
import com.solralin.mobile.IaaTow.managers.InventoryManager;
import com.solralin.mobile.IaaTow.managers.PaymentsManager;
import com.solralin.mobile.IaaTow.models.AttributeGroup;
import com.solralin.mobile.IaaTow.models.AttributeItems;
import com.solralin.mobile.IaaTow.models.AttributeModel;
import com.solralin.mobile.IaaTow.models.AttributeValues;
import com.solralin.mobile.IaaTow.models.Inspection;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.RecordPaymentForDB;
import com.solralin.mobile.IaaTow.models.SubmitAssign;
import com.solralin.mobile.IaaTow.models.SubmitAssignResponse;
import com.solralin.mobile.IaaTow.models.SubmitAssignRoot;
import com.solralin.mobile.IaaTow.sync.UploadPaperLessData;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.StringUtilities;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements three callbacks. onMapReady starts geocoding the pickup address. onPickupInteraction
 * receives the pickup time chosen in PickupConfirmFragment. fetchCompleted is the
 * FetchBannerListner callback for the banner fetch that every task tap starts, and it decides
 * whether to show a banner or open the task screen.
 */
public class AssignedLoadDetailActivity extends BaseActivity implements OnMapReadyCallback,
        PickupConfirmFragment.OnPickupConfirmListener, FetchBannerListner {
    /**
     * The high-accuracy request built in onCreate asks for a fix every 10,000 ms and accepts one
     * as often as every 5,000 ms, which is half of this value. The location callback removes the
     * updates after its first submission, so normally only one fix is used for each pickup.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    @BindView(R.id.txt_notes)
    TextView txt_notes;
    @BindView(R.id.lblNotes)
    TextView lblNotes;
    @BindView(R.id.txt_charges)
    TextView txt_charges;
    @BindView(R.id.lblCharges)
    TextView lblCharges;
    /**
     * The five RelativeLayout task rows below do not open their screens directly. Each click
     * stores a key in currentType and starts a banner fetch, and the navigation happens later in
     * fetchCompleted.
     */
    @BindView(R.id.receipt)
    RelativeLayout receipt;

    @BindView(R.id.additional_pictures)
    RelativeLayout additional_pictures;

    @BindView(R.id.payments)
    RelativeLayout payments;

    @BindView(R.id.signature)
    RelativeLayout signature;

    @BindView(R.id.vehicle_inventory)
    RelativeLayout vehicle_inventory;

    /**
     * These status labels hold the visible state of each task. checkPaperLessSavedStatus reads
     * their text back and compares it with assign_complete_text, so changing a label's wording or
     * resource changes which tasks count as done.
     */
    @BindView(R.id.vehicle_inventory_status)
    TextView vehicle_inventory_status;

    @BindView(R.id.payments_status)
    TextView payments_status;

    @BindView(R.id.signature_status)
    TextView signature_status;

    @BindView(R.id.receipt_status)
    TextView receipt_status;

    @BindView(R.id.additional_pictures_status)
    TextView additional_pictures_status;

    /**
     * Made visible only when the load has tower comments. Only onActivityResult for request 67
     * sets it to complete, and UpdateStatus never recomputes it; its text then gates the
     * complete-pickup button.
     */
    @BindView(R.id.notes_status)
    TextView notes_status;

    String TAG = "AssignedLoadDetail";

    /**
     * Taken from the payment rows in updatePaymentStatus, where the last row read wins. When no
     * rows exist it keeps its earlier value. It selects which branch checkPaperLessSavedStatus
     * uses.
     */
    boolean isPaymentDoneWithNo = false;
    /**
     * Set true in updatePaymentStatus when this loadId appears in the PAYMENTS_ADDED_FROM_DEVICE
     * list. The shown code never sets it back to false, so once true it stays true for the life of
     * this activity.
     */
    boolean isPaymentAddedFromDevice = false;
    /**
     * Hold 0.0 until the location callback stores a fix. offlineTask writes whatever values they
     * hold at that moment into the inspection row.
     */
    double latitude = 0.0, longitude = 0.0;
    AssignLoads assignedLoads;
    /**
     * Copied from the parcelled load in initBundle. It keys the database rows, the private image
     * file names and the per-load entries in the shared-preference JSON maps.
     */
    String loadId;
    SharedPreferences loginPreferences;
    String userId, userName;
    /**
     * Read from loginPrefs in initItems and copied into each submit request as username and
     * password.
     */
    String usernameString, passwordString, pickupAddress;
    GoogleMap googleMap;
    /**
     * Opened in initItems and closed in onDestroy. offlineTask, addAssignedLoadIntoPicked and
     * moveDryRunLoadToCompleteState open and close it around their own writes.
     * getAdvanceChargesFromDatabase and readFromDB use separate Database instances instead.
     */
    Database db;

    /**
     * Recomputed as a side effect of isVehicleInventoryAvailableInSharedPrefs: true when an
     * inventory model is stored for this load. It is sent as CheckinInd, so it reflects the most
     * recent status refresh.
     */
    boolean checkInInd = false;
    /**
     * Filled from the NotesActivity result and sent as isNotesAcknowledgment in the submit
     * request.
     */
    boolean isAcknowledgeClicked = false;

    /**
     * Rebuilt on every updatePaymentStatus call. openCharges reads its own list through readFromDB
     * instead.
     */
    ArrayList<RecordPayment> arrayList;
    private SettingsClient mSettingsClient;

    private LocationSettingsRequest mLocationSettingsRequest;
    private Location mCurrentLocation;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    /**
     * Set true when completePickUp starts and false after the first fix is submitted. It is also
     * written into the saved instance state.
     */
    private Boolean mRequestingLocationUpdates;
    /**
     * Formatted time of the last fix, which is only written into the saved instance state.
     */
    private String mLastUpdateTime;
    /**
     * Stored by onPickupInteraction, so that the location callback and the retry after a
     * location-settings resolution both reuse the time the user picked.
     */
    private long mPickUpDate;
    /**
     * Request code passed to startResolutionForResult. When onActivityResult receives it with
     * RESULT_OK, the pickup is retried.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    InventoryManager inventoryManager;
    PaymentsManager paymentsManager;
    CompleteAssignPickUpManager completeAssignPickUpManager;
    /**
     * Key chosen by the last tapped task row and switched on in fetchCompleted. Each value set in
     * onCreate must match a case label there exactly, and an unknown value falls to default and
     * does nothing.
     */
    String currentType = "";
    @BindView(R.id.btn_could_not_pick_up)
    TextView btn_could_not_pick_up;
    @BindView(R.id.lblDummy)
    TextView lblDummy;
    @BindView(R.id.layout_root)
    CoordinatorLayout layoutRoot;
    @BindView(R.id.layout_more_info_assigned_detail)
    LinearLayout layoutMoreInfo;
    @BindView(R.id.layout_charges_assigned_detail)
    LinearLayout layoutCharges;
    @BindView(R.id.layout_notes_assigned_detail)
    LinearLayout layoutNotes;
    @BindView(R.id.layout_deliver_to)
    RelativeLayout layoutDeliverTo;
    @BindView(R.id.lblMoreInfo)
    TextView lblMoreInfo;
    @BindView(R.id.lblClaimNumber)
    TextView lblClaimNumber;
    @BindView(R.id.lblStockId)
    TextView lblStockId;
    @BindView(R.id.lblDeliverTo)
    TextView lblDeliverTo;
    @BindView(R.id.lblPickupAddress)
    TextView lblPickupAddress;
    @BindView(R.id.lblPickupAddress1)
    TextView lblPickupAddress1;
    @BindView(R.id.lblCompanyname)
    TextView lblCompanyname;
    @BindView(R.id.lblAtentionName)
    TextView lblAtentionName;
    @BindView(R.id.lblPickupAddress2)
    TextView lblPickupAddress2;
    @BindView(R.id.lblPickupAddress2_1)
    TextView lblPickupAddress2_1;
    @BindView(R.id.lblPickupAddress3)
    TextView lblPickupAddress3;
    @BindView(R.id.lblPickupPhone)
    TextView lblPickupPhone;
    @BindView(R.id.lblPickupAltPhone)
    TextView lblPickupAltPhone;
    @BindView(R.id.lblPickupCellPhone)
    TextView lblPickupCellPhone;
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
    @BindView(R.id.btn_complete_pickup)
    TextView btn_complete_pickup;
    @BindView(R.id.layout_tasks)
    LinearLayout layoutTasks;
    Dialog confirmation_dialog;
    ActionBar actionBar;
    @BindView(R.id.txt_due_at_yard)
    TextView txt_due_at_yard;
    @BindView(R.id.layout_due_at_yard)
    LinearLayout layout_due_at_yard;

    /**
     * Registered in onResume for local "assignment-event" broadcasts and unregistered in onPause,
     * so push messages reach the user inside the app only while this screen is in the foreground.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities canUtilities = new CANUtilities();
            canUtilities.notifyUserInsideApp(AssignedLoadDetailActivity.this, message);
        }
    };

    /**
     * ButterKnife.bind has to run before any bound view is touched. initItems runs before
     * initBundle because showItemDetail needs loginPreferences and the open db handle. The
     * claim-number block further down relies on assignedLoads having been set by initBundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assigned_load_detail);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // initItems opens db and loads preferences. initBundle then renders the load, which calls
        // insertSyncStatusTable and reads advance charges.
        initItems();
        initBundle();
        layoutMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreInfo();
            }
        });
        layoutCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCharges();
            }
        });
        layoutNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotes();
            }
        });
        layoutDeliverTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeliverTo();
            }
        });
        lblPickupPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPickupPhone();
            }
        });
        lblPickupAltPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialAltPhone();
            }
        });
        lblPickupCellPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialCellPhone();
            }
        });
        // Every task row follows the same pattern: remember the task in currentType, then ask
        // BaseApplication to fetch banners. fetchCompleted finishes the navigation or shows a
        // banner instead.
        receipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "receipt";
                BaseApplication.fetchBanners(getApplicationContext(), AssignedLoadDetailActivity.this);
            }
        });
        additional_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "additionalPictures";
                BaseApplication.fetchBanners(getApplicationContext(), AssignedLoadDetailActivity.this);
            }
        });
        payments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "payments";
                BaseApplication.fetchBanners(getApplicationContext(), AssignedLoadDetailActivity.this);
            }
        });
        signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "signature";
                BaseApplication.fetchBanners(getApplicationContext(), AssignedLoadDetailActivity.this);
            }
        });
        vehicle_inventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "vehicleinventory";
                BaseApplication.fetchBanners(getApplicationContext(), AssignedLoadDetailActivity.this);
            }
        });
        btn_complete_pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "completepickup";
                BaseApplication.fetchBanners(getApplicationContext(), AssignedLoadDetailActivity.this);
            }
        });
        btn_could_not_pick_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "btnCouldnotPickup";
                BaseApplication.fetchBanners(getApplicationContext(), AssignedLoadDetailActivity.this);
            }
        });
        // The claim number is shown only for the MPI and SGI tenants; it keeps its layout
        // visibility for the others.
        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) ||
                Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)) {
            lblClaimNumber.setVisibility(View.VISIBLE);
            lblClaimNumber.setText(getString(R.string.claim_txt) + assignedLoads.getClaim_number());
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        // Each fix builds a full submit request from the current fields and enqueues it. Updates
        // are then stopped, so one completePickUp normally produces one submission.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // A new dialog is shown for every result that reaches this callback. It is
                // dismissed either by the Retrofit callback or by the else branch below.
                ProgressDialog progressDialog = new ProgressDialog(AssignedLoadDetailActivity.this,
                        R.style.AppCompatAlertDialogStyle);
                progressDialog.setMessage("Loading...");
                progressDialog.show();
                // latitude and longitude must be stored before createRequestForSubmitAssign runs,
                // because that method copies these fields into the request.
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                latitude = mCurrentLocation.getLatitude();
                longitude = mCurrentLocation.getLongitude();
                RetrofitBuilder builder = new RetrofitBuilder(AssignedLoadDetailActivity.this);
                PickupDeliveryService pickupDeliveryService = builder.getRetrofit().create(PickupDeliveryService.class);
                // Builds the request synchronously on this callback's looper thread. This includes
                // decoding and Base64-encoding every stored image for the load.
                SubmitAssignRoot submitAssignRoot = createRequestForSubmitAssign(mPickUpDate);
                if (submitAssignRoot != null) {
                    Call<SubmitAssignResponse> submitAssignResponseCall = pickupDeliveryService.submitAssignedLoad(submitAssignRoot);
                    // Passing the dialog lets submitAssignedWithRetrofit dismiss it when the
                    // response or failure arrives.
                    if (progressDialog.isShowing()) {
                        submitAssignedWithRetrofit(submitAssignResponseCall, progressDialog);
                    } else {
                        submitAssignedWithRetrofit(submitAssignResponseCall, null);
                    }
                    // The flag is cleared and updates are removed right after enqueueing, so a
                    // later fix does not submit the same load again.
                    mRequestingLocationUpdates = false;
                    stopLocationUpdates();
                } else {
                    // No Retrofit call was made on this path, so the dialog is dismissed here
                    // instead.
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Unable to get location!", Toast.LENGTH_SHORT).show();
                }

            }
        };
        // The location request and the settings request are built once here. completePickUp checks
        // mLocationSettingsRequest and then requests updates with mLocationRequest.
        mRequestingLocationUpdates = false;
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        /**
         * This flag is used to check whether we must navigate or show dialog,
         * if isBannerShown is true then we have to show dialog else if false then just navigate
         */
        if (isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            // Reached only when no banner was shown. Each case launches the screen for the task
            // recorded in currentType, passing the load id and the load fields that screen reads.
            switch (currentType) {
                case "receipt":
                    Intent shopReceiptActivity = new Intent(getApplicationContext(), ShopReceiptActivity.class);
                    shopReceiptActivity.putExtra("load_id_from_demo", loadId);
                    shopReceiptActivity.putExtra("ymm", assignedLoads.getYmm());
                    shopReceiptActivity.putExtra("stock_id", assignedLoads.getStock_id());
                    shopReceiptActivity.putExtra("tow_bill", assignedLoads.getTowBill());
                    shopReceiptActivity.putExtra("tower_id", assignedLoads.getTower_id());
                    shopReceiptActivity.putExtra("tower_name", assignedLoads.getTower_name());
                    startActivity(shopReceiptActivity);
                    break;
                case "additionalPictures":
                    // Additional pictures are blocked only when the vehicle inventory is not yet
                    // saved and the load requires inventory. A load whose inventory is not
                    // required goes straight through.
                    if (!isVehicleInventoryAvailableInSharedPrefs() && assignedLoads.getInventoryToBeCompleted()) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please complete the Vehicle Inventory task first!", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // The selected value of inventory attribute id 6 for this load, or an empty
                    // string when none is stored or selected.
                    String keyFobValue = getKeyFobSelectedValue();
                    Intent shopReceipt = new Intent(getApplicationContext(), AdditionalPicturesActivity.class);
                    shopReceipt.putExtra("load_id_from_demo", loadId);
                    shopReceipt.putExtra("ymm", assignedLoads.getYmm());
                    shopReceipt.putExtra("stock_id", assignedLoads.getStock_id());
                    shopReceipt.putExtra("tow_bill", assignedLoads.getTowBill());
                    shopReceipt.putExtra("tower_id", assignedLoads.getTower_id());
                    shopReceipt.putExtra("tower_name", assignedLoads.getTower_name());
                    shopReceipt.putExtra("are_additional_pictures_requested", assignedLoads.getAreAdditionalImagesRequested());
                    shopReceipt.putExtra("keys_fob", keyFobValue);
                    startActivity(shopReceipt);
                    break;
                case "payments":
                    // For HBC the flex no-payment flag is reset to false before the flex payment
                    // screen opens. updatePaymentStatus then treats a load with no payment rows as
                    // incomplete unless the flag is set true again before the next resume.
                    if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
                        SharedPreferences.Editor editor = loginPreferences.edit();
                        editor.putBoolean(Constants.FLEX_PAYMENTS_NO_PAYMENT, false);
                        editor.commit();
                        Intent flex = new Intent(getApplicationContext(), RecordFlexPaymentActivity.class);
                        flex.putExtra("load_id_from_demo", loadId);
                        flex.putExtra("ymm", assignedLoads.getYmm());
                        startActivity(flex);
                    } else {
                        Intent paymentIntent = new Intent(getApplicationContext(), RecordPaymentActivity.class);
                        paymentIntent.putExtra("load_id_from_demo", loadId);
                        paymentIntent.putExtra("ymm", assignedLoads.getYmm());
                        startActivity(paymentIntent);
                    }
                    break;
                case "signature":
                    Intent signatureIntent = new Intent(getApplicationContext(), SignatureActivity.class);
                    signatureIntent.putExtra("load_id_from_demo", loadId);
                    signatureIntent.putExtra("ymm", assignedLoads.getYmm());
                    signatureIntent.putExtra("stock_id", assignedLoads.getStock_id());
                    signatureIntent.putExtra("tow_bill", assignedLoads.getTowBill());
                    signatureIntent.putExtra("tower_id", assignedLoads.getTower_id());
                    signatureIntent.putExtra("tower_name", assignedLoads.getTower_name());
                    startActivity(signatureIntent);
                    break;
                // Unlike the other task screens, inventory receives the load id under
                // load_id_for_inventory, along with the load's VIN as originalVin.
                case "vehicleinventory":
                    Intent vehicleInventoryIntent = new Intent(getApplicationContext(), VehicleInventoryActivity.class);
                    vehicleInventoryIntent.putExtra("ymm", assignedLoads.getYmm());
                    vehicleInventoryIntent.putExtra("load_id_for_inventory", loadId);
                    vehicleInventoryIntent.putExtra("originalVin", assignedLoads.getVin());
                    startActivity(vehicleInventoryIntent);
                    break;
                case "completepickup":
                    // The fragment reports the chosen pickup time back through
                    // onPickupInteraction, which starts the online or offline completion path.
                    PickupConfirmFragment fragment = new PickupConfirmFragment();
                    fragment = fragment.newInstance(assignedLoads.getDispatchDateTime(), Constants.ASSIGNED_DETAIL, assignedLoads.getBranchName(), null, 0);
                    fragment.show(getSupportFragmentManager(), "DatePicker");
                    break;
                // Launched for a result, so onActivityResult with code 65 can move the load to the
                // delivered state and close this screen.
                case "btnCouldnotPickup":
                    Intent dryRunintent = new Intent(getApplicationContext(), DryRunActivity.class);
                    dryRunintent.putExtra("load_id_from_demo", loadId);
                    dryRunintent.putExtra("stock_id", assignedLoads.getStock_id());
                    dryRunintent.putExtra("tow_bill", assignedLoads.getTowBill());
                    // 65: dry run request code
                    startActivityForResult(dryRunintent, 65);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // mRequestingLocationUpdates is a Boolean that putBoolean unboxes. onCreate sets it to
        // false, so it is non-null here.
        savedInstanceState.putBoolean("is_requesting_updates", mRequestingLocationUpdates);
        savedInstanceState.putParcelable("last_known_location", mCurrentLocation);
        savedInstanceState.putString("last_updated_on", mLastUpdateTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. A cancelled settings dialog, dry run or notes screen leaves
        // the screen as it was.
        if (resultCode == Activity.RESULT_OK) {
            // The user accepted the location-settings change, so the pickup is retried with the
            // stored mPickUpDate, and this time the settings check should succeed.
            if (requestCode == REQUEST_CHECK_SETTINGS) {
                completePickUp(mPickUpDate);
                return;
            }
            // 65: dry run result
            if (requestCode == 65) {
                // The load is moved only when the dry-run screen returned extras. finish() below
                // still runs when none came back, so the screen closes with the load left in the
                // assigned table.
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    String selectedReasonForDryRun = bundle.getString("reason");
                    String selectedReasonForDryRunDate = bundle.getString("reasonDate");
                    String selectedReasonForDryRunDesc = bundle.getString("reasonDesc");
                    moveDryRunLoadToCompleteState(selectedReasonForDryRunDesc, selectedReasonForDryRunDate, selectedReasonForDryRun);
                }
                finish();
                return;
            }
            // 67: notes review result
            if (requestCode == 67) {
                // The notes row turns green only when extras come back. isAcknowledgeClicked then
                // travels with the next submit request.
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getExtras();
                    isAcknowledgeClicked = bundle.getBoolean("isAcknowledgeClicked");
                    notes_status.setText(getString(R.string.assign_complete_text));
                    notes_status.setBackground(getResources().getDrawable(R.drawable.green_oval_background));
                }
            }
        }

    }

    /**
     * Copies the load into the delivered table, with the three dry-run reason fields and the
     * literal "true" in the argument slot after them. It then deletes the assigned row, re-tags
     * the load's advance charges from ASSIGNED_STATS to DELIVERED_STATS and adjusts the dashboard
     * counts.
     */
    private void moveDryRunLoadToCompleteState(String reasonDesc, String reasonDate, String reason) {
        db.open();
        // The timestamp is in whole seconds: a clock reading of 1,234,567 ms becomes the string
        // "1234".
        String strLongDate = Long.valueOf((System.currentTimeMillis() / 1000)).toString();
        db.insertDeliveredLoads(userId, loadId, assignedLoads.getUnit_id(), assignedLoads.getVin(),
                assignedLoads.getYmm(), assignedLoads.getYear(), assignedLoads.getMake(), assignedLoads.getModel(),
                assignedLoads.getCustomer_name(), assignedLoads.getSpecial_instructions(),
                assignedLoads.getOname(), assignedLoads.getOaddr(), assignedLoads.getOaddr2(), assignedLoads.getOcity(),
                assignedLoads.getOstate(), assignedLoads.getOzip(), assignedLoads.getOcontact(),
                assignedLoads.getOphone(), assignedLoads.getOphone2(), assignedLoads.getOphone3(), "",
                assignedLoads.getDname(), assignedLoads.getDaddr(), assignedLoads.getDaddr2(), assignedLoads.getDcity(),
                assignedLoads.getDstate(), assignedLoads.getDzip(), assignedLoads.getDcontact(),
                assignedLoads.getDphone(), "", assignedLoads.getTowBill(), assignedLoads.getStock_id(),
                assignedLoads.getColor(), assignedLoads.getOwner_name(),
                assignedLoads.getTowable(), assignedLoads.getTow_zone(), assignedLoads.getVic_indicator(),
                assignedLoads.getPayment_type(), assignedLoads.getTotalExpense(), assignedLoads.getTotalTax(),
                assignedLoads.getStorage_enddate(), assignedLoads.getStorage_startdate(), assignedLoads.getIs_expense_available(),
                strLongDate, "", assignedLoads.getExtColor(), assignedLoads.getPriDamage(), assignedLoads.getSecDamage(),
                assignedLoads.getLossType(), assignedLoads.getNoOfStorageDays(),
                reasonDesc, reasonDate, reason,
                "true", assignedLoads.getExpectedPaymentAmount(), assignedLoads.getEnablePaperless(),
                assignedLoads.getStockNumber(), assignedLoads.getBranchName(), assignedLoads.getAreAdditionalImagesRequested(),
                assignedLoads.getLicensePlate(), assignedLoads.getOriginShopHours(),
                assignedLoads.getOriginAccessibleHours(), assignedLoads.getDestinationShopHours(),
                assignedLoads.getDestinationAccessibleHours(),
                assignedLoads.getBrandCode(),
                assignedLoads.getSellerCode(),
                assignedLoads.getBodyStyle(),
                assignedLoads.getEngineType(),
                assignedLoads.getDueAtIaaDateTime(),
                assignedLoads.getInformAssignedDate(),
                String.valueOf(assignedLoads.getmDeliveryDropOffRange()),
                assignedLoads.getClaim_number(),
                assignedLoads.getDistance());
        // The assigned row is deleted before the charges are copied. getAdvanceChargesFromDatabase
        // reads the charges table through its own connection, filtered on ASSIGNED_STATS.
        db.deleteAssignedLoads(loadId);
        ArrayList<AdvanceCharges> advanceCharges = getAdvanceChargesFromDatabase();
        for (AdvanceCharges charges : advanceCharges) {
            db.insertAdvanceCharges(userId, loadId, charges.getExpense_amount(), charges.getExpense_charge_desc(),
                    charges.getExpense_tax_charge(), JSONConstants.DELIVERED_STATS);
        }
        updateDashboardCountsForDryRun();
        db.close();
    }

    /**
     * The offline completion path. It stores a "pickup_load" inspection with SYNC_STATUS_PICKUP,
     * marks that sync step SAVED for later upload, moves the load into the picked-up table and
     * closes the screen.
     */
    public void offlineTask(long pickupDate) {
        db.open();
        String longDate = Long.toString(pickupDate);
        // The coordinates are whatever the fields hold, which is 0.0 if no fix arrived yet.
        // checkInInd is written as the string "true" or "false" from the last status refresh.
        db.insertInspection(userId, loadId, assignedLoads.getUnit_id(), assignedLoads.getVin(), "pickup_load",
                longDate, String.valueOf(latitude), String.valueOf(longitude), "", "",
                "", assignedLoads.getStock_id(), Constants.SYNC_STATUS_PICKUP, String.valueOf(checkInInd),
                assignedLoads.getTowBill(), null, null, null, 0);
        // The status is SAVED rather than UPLOADED because nothing has been sent yet. The online
        // path sets UPLOADED only after a successful response.
        db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PICKUP, Constants.SYNC_STATUS_SAVED);
        db.close();
        // db was closed on the line above. addAssignedLoadIntoPicked opens it again for its own
        // writes and closes it afterwards.
        this.addAssignedLoadIntoPicked(longDate);
        finish();
    }

    /**
     * Treats the value as seconds since the epoch, so 90 becomes 90,000 ms, and formats it in the
     * default time zone. It is only used in the pickup log line.
     */
    private String convertUnixTimeStampToString(long timeStampSeconds) {
        Date netDate = (new Date(timeStampSeconds * 1000));
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm a");
        return sdf.format(netDate);
    }

    /**
     * Copies the assigned load into the picked-up table with longDate as the pickup time. It then
     * removes the assigned row, re-inserts the advance charges under PICKED_UP_STATS and updates
     * the dashboard counts in preferences.
     */
    private void addAssignedLoadIntoPicked(String longDate) {
        db.open();
        db.insertPickedUpLoads(userId, loadId, assignedLoads.getUnit_id(), assignedLoads.getVin(),
                assignedLoads.getYmm(), assignedLoads.getYear(), assignedLoads.getMake(),
                assignedLoads.getModel(), assignedLoads.getCustomer_name(), assignedLoads.getSpecial_instructions(),
                assignedLoads.getOname(), assignedLoads.getOaddr(), assignedLoads.getOaddr2(), assignedLoads.getOcity(),
                assignedLoads.getOstate(), assignedLoads.getOzip(), assignedLoads.getOcontact(),
                assignedLoads.getOphone(), assignedLoads.getOphone2(), assignedLoads.getOphone3(),
                assignedLoads.getDname(),
                assignedLoads.getDaddr(), assignedLoads.getDaddr2(), assignedLoads.getDcity(), assignedLoads.getDstate(),
                assignedLoads.getDzip(), assignedLoads.getDcontact(), assignedLoads.getDphone(),
                assignedLoads.getTowBill(), assignedLoads.getStock_id(), assignedLoads.getColor(),
                assignedLoads.getOwner_name(), assignedLoads.getTowable(), assignedLoads.getTowableNew(), assignedLoads.getCallFirst(),
                assignedLoads.getPickupLocationHours(), assignedLoads.getTow_zone(),
                assignedLoads.getVic_indicator(), assignedLoads.getPayment_type(), assignedLoads.getTotalExpense(),
                assignedLoads.getTotalTax(), assignedLoads.getStorage_enddate(), assignedLoads.getStorage_startdate(),
                assignedLoads.getIs_expense_available(), assignedLoads.getAssignedDate(), assignedLoads.getPriDamage(),
                assignedLoads.getSecDamage(), assignedLoads.getLossType(), assignedLoads.getNoOfStorageDays(),
                assignedLoads.getExpectedPaymentAmount(), longDate, assignedLoads.getSlaDateTime(),
                assignedLoads.getEnablePaperless(), assignedLoads.getStockNumber(),
                assignedLoads.getBranchName(), assignedLoads.getAreAdditionalImagesRequested(), assignedLoads.getLicensePlate(),
                assignedLoads.getOriginShopHours(),
                assignedLoads.getOriginAccessibleHours(), assignedLoads.getDestinationShopHours(),
                assignedLoads.getDestinationAccessibleHours(),
                assignedLoads.getBrandCode(),
                assignedLoads.getSellerCode(),
                assignedLoads.getBodyStyle(),
                assignedLoads.getEngineType(),
                assignedLoads.getDueAtIaaDateTime(),
                assignedLoads.getInformAssignedDate(),
                assignedLoads.getIsSecondary(),
                assignedLoads.getIsEta(),
                "0",
                assignedLoads.getClaim_number());
        db.deleteAssignedLoads(loadId);
        ArrayList<AdvanceCharges> advanceCharges = getAdvanceChargesFromDatabase();
        for (AdvanceCharges charges : advanceCharges) {
            db.insertAdvanceCharges(userId, loadId, charges.getExpense_amount(), charges.getExpense_charge_desc(),
                    charges.getExpense_tax_charge(), JSONConstants.PICKED_UP_STATS);
        }
        this.updateDashboardCounts();
        db.close();
    }

    /**
     * Reads this load's ASSIGNED_STATS charges through its own Database instance, so it works
     * whether or not the shared db handle is open. It returns an empty list when there are no rows
     * and closes both the cursor and the connection.
     */
    private ArrayList<AdvanceCharges> getAdvanceChargesFromDatabase() {
        String loadStatus = JSONConstants.ASSIGNED_STATS;
        ArrayList<AdvanceCharges> advanceCharges = new ArrayList<>();
        Database database = new Database(this.getApplicationContext());
        database.open();
        Cursor expenseCursor = database.getAdvanceCharges(loadId, loadStatus);
        // moveToFirst fails on an empty cursor, which skips the loop. Each row's three string
        // columns are copied as stored, currency prefix included.
        if (expenseCursor.moveToFirst()) {
            do {
                AdvanceCharges model = new AdvanceCharges();
                model.setExpense_amount(expenseCursor.getString(expenseCursor.getColumnIndex("expense_amount")));
                model.setExpense_charge_desc(expenseCursor.getString(expenseCursor.getColumnIndex("expense_charge_desc")));
                model.setExpense_tax_charge(expenseCursor.getString(expenseCursor.getColumnIndex("expense_tax_charge")));
                advanceCharges.add(model);
            } while (expenseCursor.moveToNext());
        }
        expenseCursor.close();
        database.close();
        return advanceCharges;
    }

    /**
     * Keeps the dashboard counts in step after a pickup without a server refresh. The assigned
     * count drops by one, for example from 5 to 4, and the refresh time is stored in milliseconds.
     */
    private void updateDashboardCounts() {
        int intCount = loginPreferences.getInt(Constants.LAST_UPDATED_ASSIGNED_COUNT, 0);
        int intPickedCount = loginPreferences.getInt(Constants.LAST_UPDATED_PICKED_COUNT, 0);
        SharedPreferences.Editor editor = loginPreferences.edit();
        Date currentLocalTime = new Date();
        // Set last updated count date & time
        long lastCountRefreshDateTime = currentLocalTime.getTime();
        intCount = intCount - 1;
        editor.putInt(Constants.LAST_UPDATED_ASSIGNED_COUNT, intCount);
        // The picked-up count grows only while it is below 50: 49 becomes 50, and 50 stays 50.
        if (intPickedCount < 50) {
            intPickedCount = intPickedCount + 1;
            editor.putInt(Constants.LAST_UPDATED_PICKED_COUNT, intPickedCount);
        }
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, lastCountRefreshDateTime);
        editor.commit();
    }

    /**
     * Same bookkeeping as updateDashboardCounts, but a dry run moves the load to delivered, so the
     * delivered count grows instead, again capped at 50.
     */
    private void updateDashboardCountsForDryRun() {
        int intCount = loginPreferences.getInt(Constants.LAST_UPDATED_ASSIGNED_COUNT, 0);
        int intDeliveredCount = loginPreferences.getInt(Constants.LAST_UPDATED_DELIVERED_COUNT, 0);
        SharedPreferences.Editor editor = loginPreferences.edit();
        Date currentLocalTime = new Date();
        // Set last updated count date & time
        long lastCountRefreshDateTime = currentLocalTime.getTime();
        intCount = intCount - 1;
        editor.putInt(Constants.LAST_UPDATED_ASSIGNED_COUNT, intCount);
        if (intDeliveredCount < 50) {
            intDeliveredCount = intDeliveredCount + 1;
            editor.putInt(Constants.LAST_UPDATED_DELIVERED_COUNT, intDeliveredCount);
        }
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, lastCountRefreshDateTime);
        editor.commit();
    }

    /**
     * First checks that the device's location settings satisfy the high-accuracy request. On
     * success, location updates start and the callback built in onCreate does the submission. On
     * failure, a resolvable status shows the system dialog, whose result returns through
     * onActivityResult to retry here.
     */
    private void completePickUp(long pickupDate) {
        mRequestingLocationUpdates = true;
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "All location settings are satisfied.");
                        // Both listeners are bound to this activity, so they run on the main
                        // thread, and Looper.myLooper() delivers the fixes there too. The lint
                        // suppression means no runtime permission check happens at this point.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                mLocationCallback, Looper.myLooper());
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // The localized message is shown for every failure. ApiException failures then go
                // through the status-code switch below.
                Toast.makeText(AssignedLoadDetailActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                if (e instanceof ApiException) {
                    Toast.makeText(AssignedLoadDetailActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {
                        // startResolutionForResult opens the system settings dialog. Its result
                        // arrives in onActivityResult under REQUEST_CHECK_SETTINGS.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                    "location settings ");
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                rae.startResolutionForResult(AssignedLoadDetailActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException sie) {
                                Log.i(TAG, "PendingIntent unable to execute request.");
                            }
                            break;
                        // This status cannot be fixed from the app, so it is only logged and
                        // shown. Other ApiException codes get no further handling.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            String errorMessage = "Location settings are inadequate, and cannot be " +
                                    "fixed here. Fix in Settings.";
                            Log.e(TAG, errorMessage);
                            Toast.makeText(AssignedLoadDetailActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.e(TAG, e.getLocalizedMessage());
                    Toast.makeText(AssignedLoadDetailActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    /**
     * Sends the submit request asynchronously. A success needs an HTTP success, an error code that
     * parses to 0 and a non-empty result; the load is then marked uploaded, its local files and
     * inventory preferences are removed and the screen closes. Every failure is logged to the
     * error table under codes 30, 30.1 or 30.2 and leaves the screen open for another try.
     */
    private void submitAssignedWithRetrofit(Call<SubmitAssignResponse> submitAssignResponseCall, final ProgressDialog progressDialog) {
        submitAssignResponseCall.enqueue(new Callback<SubmitAssignResponse>() {
            @Override
            public void onResponse(Call<SubmitAssignResponse> call, Response<SubmitAssignResponse> response) {
                // The dialog may be null, or already dismissed, so both are checked before
                // dismissing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    String strResult = new String(response.body().result);
                    // The body carries its own error code alongside the HTTP status. A non-zero
                    // code or an empty result counts as a rejected submission even when HTTP
                    // succeeded.
                    boolean isError = (Integer.parseInt(response.body().error.getCode()) != 0);
                    if (isError || strResult.equalsIgnoreCase("")) {
                        CANUtilities.storeErrorInDatabase(AssignedLoadDetailActivity.this, "30", "Unable to submit load", "", loadId, "Unable to submit load", "Error");
                        Log.i(TAG, "Unable to submit load \nPlease try again later with error code 0");
                    } else {
                        // The paperless data is uploaded as a separate step only for loads with
                        // paperless enabled, using the same loadId.
                        if (assignedLoads.getEnablePaperless().equals("true")) {
                            new UploadPaperLessData(AssignedLoadDetailActivity.this).uploadData(loadId, false);
                        }
                        // onDestroy may have closed it while the request ran.
                        db.open();
                        db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PICKUP, Constants.SYNC_STATUS_UPLOADED);
                        if (isDestroyed()) {
                            db.close();
                        }
                        // Delete the stored images, receipts and signature of this load
                        File storeFileDir = getApplicationContext().getDir("Shop_Receipt", MODE_PRIVATE);
                        for (int i = 0; i < 30; i++) {
                            File file = new File(storeFileDir, loadId + "_" + assignedLoads.getStock_id() + "_image_" + i + ".jpg");
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // Receipt files add the tow bill and count from 1: for tow bill "T1", the
                        // names are 12_A7_T1_1.jpg to 12_A7_T1_3.jpg.
                        for (int i = 0; i < 3; i++) {
                            File file = new File(storeFileDir, loadId + "_" + assignedLoads.getStock_id() + "_" + assignedLoads.getTowBill() + "_" + (i + 1) + ".jpg");
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        // The signature is one file per load and stock in the SIGNATURE directory,
                        // for example 12_A7.jpg.
                        File storeDigitalSignatureFileDir = getApplicationContext().getDir("SIGNATURE", MODE_PRIVATE);
                        File file = new File(storeDigitalSignatureFileDir, loadId + "_" + assignedLoads.getStock_id() + ".jpg");
                        if (file.exists()) {
                            file.delete();
                        }
                        // The saved inventory entries are cleared only after an accepted upload,
                        // so a failed submission keeps them for the next try.
                        deleteAttributeModelFromPrefs();
                        finish();
                    }
                } else {
                    CANUtilities.storeErrorInDatabase(AssignedLoadDetailActivity.this, "30.1", "Unable to submit load", "", loadId, "Unable to submit load", "Error");
                    Log.i(TAG, "Unable to submit load \nPlease try again later");
                }
            }

            @Override
            public void onFailure(Call<SubmitAssignResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CANUtilities.storeErrorInDatabase(AssignedLoadDetailActivity.this, "30.2", "Unable to submit load", "", loadId, "Unable to submit load", "Error");
                Log.i(TAG, "Unable to submit load \nPlease try again later" + t.getLocalizedMessage());

            }
        });
    }

    /*
        * Method to delete all preferences in shared preference for this particular
        * load id.
        */
    private boolean deleteAttributeModelFromPrefs() {
        // Removes this load from the INVENTORY_HASH map and returns whether it was there. In the
        // INVENTORY_ALL_SELECTED_LIST map, the entry is removed only when its flag is true; both
        // edits go out in a single commit.
        boolean isEntryDeleted = false;
        String inventoryHash = getHashFromSharedPrefs();
        Gson gson = new Gson();
        SharedPreferences.Editor editor = loginPreferences.edit();
        if (!inventoryHash.equals("") && !inventoryHash.equals(null)) {
            java.lang.reflect.Type type = new TypeToken<HashMap<String, AttributeModel>>() {
            }.getType();
            HashMap<String, AttributeModel> hashMap = gson.fromJson(inventoryHash, type);
            AttributeModel model = hashMap.remove(loadId);
            if (model != null) {
                isEntryDeleted = true;
                inventoryHash = gson.toJson(hashMap);
                editor.putString(Constants.INVENTORY_HASH, inventoryHash);
            }
        }
        // When nothing was stored, Gson yields null for the empty string, and the null check below
        // skips the rewrite.
        String allListSaved = loginPreferences.getString(Constants.INVENTORY_ALL_SELECTED_LIST, "");
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Boolean>>() {
        }.getType();
        HashMap<String, Boolean> hashList = gson.fromJson(allListSaved, type);
        if (hashList != null) {
            Boolean isSelected = hashList.get(loadId);
            if (isSelected != null && isSelected) {
                hashList.remove(loadId);
            }
            String jsonSaved = gson.toJson(hashList);
            editor.putString(Constants.INVENTORY_ALL_SELECTED_LIST, jsonSaved);
        }
        editor.commit();
        return isEntryDeleted;
    }

    /**
     * Builds a JSON-RPC 2.0 "SubmitAssignLoad" body by string concatenation. load_id is written
     * unquoted, while the other parameters, including CheckinInd and the coordinates, are written
     * as quoted strings.
     */
    public String createPickUpRequestObject(long pickupDate) {
        String strLongDate = Long.toString(pickupDate);
        String requestObject = "{" + "\"method\":\"SubmitAssignLoad\"," +
                "\"params\":{" + "\"username\":\"" + usernameString + "\"," +
                "\"password\":\"" + passwordString + "\"," +
                "\"load_id\":" + loadId + "," +
                "\"date\":\"" + strLongDate + "\"," +
                "\"fax\":\"123123123\"," +
                "\"name\":\"" + "" + "\"," +
                "\"CheckinInd\":\"" + checkInInd + "\"," +
                "\"lat\":\"" + latitude + "\"," +
                "\"long\":\"" + longitude + "\"" + "}," + "\"id\":\"1\"," + "\"jsonrpc\":\"2.0\"" + "}";
        Log.e(TAG, "Params built for load " + loadId);
        return requestObject;
    }

    /**
     * Builds the typed submit request that the location callback sends. It has one Inspection
     * holding 30 cam-shot slots, 3 shop-receipt slots, the receipt reason and the signature. Each
     * slot is a Base64 JPEG, or an empty string when its file does not exist, so the array sizes
     * stay fixed.
     */
    private SubmitAssignRoot createRequestForSubmitAssign(long pickupDate) {
        String strLongDate = Long.toString(pickupDate);
        SubmitAssign params = new SubmitAssign();
        params.username = usernameString;
        params.password = passwordString;
        params.load_id = loadId;
        params.date = strLongDate + "";
        params.fax = "123123123";
        params.name = "";
        params.CheckinInd = checkInInd + "";
        params.lat = latitude + "";
        params.lon = longitude + "";
        // The acknowledgement flag from the notes screen goes with the pickup, so the request
        // built here reflects the state at the moment of the fix.
        params.isNotesAcknowledgment = isAcknowledgeClicked;

        SubmitAssignRoot submitAssignRoot = new SubmitAssignRoot();
        submitAssignRoot.params = params;
        File storeFileDir = getApplicationContext().getDir("Shop_Receipt", MODE_PRIVATE);
        params.inspections = new ArrayList<Inspection>();
        params.inspections.add(new Inspection());
        // The slot index matches the _image_i file suffix, so a picture stored as _image_3 always
        // lands in cam_shots[3].
        params.inspections.get(0).cam_shots = new String[30];
        params.inspections.get(0).unit_id = assignedLoads.getUnit_id();
        for (int i = 0; i < 30; i++) {
            File file = new File(storeFileDir, loadId + "_" + assignedLoads.getStock_id() + "_image_" + i + ".jpg");
            if (file.exists()) {
                String imagePath = file.toString();
                Bitmap myBitmap;
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                myBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Cam shots are re-encoded at JPEG quality 75 before Base64, and the bitmap is
                // recycled right after compressing to free its pixels.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                byte[] img = stream.toByteArray();
                myBitmap.recycle();
                // Flag 0 is Base64.DEFAULT, which wraps the output with line breaks.
                StringBuilder stringBuilder = new StringBuilder().append(Base64.encodeToString(img, 0));
                params.inspections.get(0).cam_shots[i] = stringBuilder.toString();
            } else {
                params.inspections.get(0).cam_shots[i] = "";
            }
        }

        params.inspections.get(0).shop_receipts = new String[3];
        for (int i = 0; i < 3; i++) {
            File file = new File(storeFileDir, loadId + "_" + assignedLoads.getStock_id() + "_" + assignedLoads.getTowBill() + "_" + (i + 1) + ".jpg");
            if (file.exists()) {
                String imagePath = file.toString();
                Bitmap myBitmap;
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                myBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Receipts are re-encoded at quality 100, unlike the cam shots and the signature,
                // which use 75.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] img = stream.toByteArray();
                myBitmap.recycle();
                StringBuilder stringBuilder = new StringBuilder().append(Base64.encodeToString(img, 0));
                params.inspections.get(0).shop_receipts[i] = stringBuilder.toString();
            } else {
                params.inspections.get(0).shop_receipts[i] = "";
            }
        }
        // Element 0 is the reason id and element 1 its description, both empty when no
        // ReviewReceipt row exists.
        String[] receiptDetails = getReceiptReasons(assignedLoads.getStock_id(), loadId);
        params.inspections.get(0).reason_id = receiptDetails[0];
        params.inspections.get(0).reason_comment = receiptDetails[1];
        File storeDigitalSignatureFileDir = getApplicationContext().getDir("SIGNATURE", MODE_PRIVATE);
        File file = new File(storeDigitalSignatureFileDir, loadId + "_" + assignedLoads.getStock_id() + ".jpg");
        if (file.exists()) {
            String imagePath = file.toString();
            Bitmap myBitmap;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            myBitmap = BitmapFactory.decodeFile(imagePath, bmOptions);
            // The signature is scaled to a fixed 385 by 67 pixels regardless of its stored size
            // before it is encoded.
            Bitmap resizedBmp = Bitmap.createScaledBitmap(myBitmap, 385, 67, true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            resizedBmp.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            byte[] img = stream.toByteArray();
            resizedBmp.recycle();
            StringBuilder stringBuilder = new StringBuilder().append(Base64.encodeToString(img, 0));
            params.inspections.get(0).pickup_signee = stringBuilder.toString();
        } else {
            params.inspections.get(0).pickup_signee = "";
        }
        Log.i(TAG, "Submit request prepared for load " + loadId);
        return submitAssignRoot;
    }


    /**
     * Returns a rotated copy, for example a 400 by 300 source turned 90 degrees yields 300 by 400.
     * The source is recycled, so callers must not use it afterwards.
     */
    public Bitmap rotateBitmap(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.preRotate(degree);
        // create a rotated bitmap
        Bitmap scaledBitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        // return new rotated bitmap
        src.recycle();
        return scaledBitmap;
    }


    /**
     * Removes the callback built in onCreate. It is called after the first submission and again in
     * onDestroy.
     */
    public void stopLocationUpdates() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    /**
     * Reads the receipt reason for this stock and load. If several rows match, the last one read
     * wins; with no rows, or a null cursor, both entries are empty strings.
     */
    private String[] getReceiptReasons(String stockId, String loadId) {
        String[] receiptDetails = new String[2];
        String selection = "stockID=? AND loadID=?";
        String[] selectionArgs = new String[]{stockId, loadId};
        Cursor cursor = null;
        try {
            cursor = this.db.readData("ReviewReceipt", selection, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ReviewReceiptForDB contentVal = new ReviewReceiptForDB(cursor);
                    receiptDetails[0] = String.valueOf(contentVal.getReasonId());
                    receiptDetails[1] = contentVal.getReasonDesc();
                } while (cursor.moveToNext());
            } else {
                receiptDetails[0] = "";
                receiptDetails[1] = "";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return receiptDetails;
    }

    /**
     * Returns an empty string when no inventory map was ever saved, which the callers test before
     * parsing.
     */
    private String getHashFromSharedPrefs() {
        return loginPreferences.getString(Constants.INVENTORY_HASH, "");
    }

    @Override
    protected void onDestroy() {
        // Updates are removed before the activity goes away, so no fix can reach the callback and
        // start a submission afterwards.
        stopLocationUpdates();
        db.close();
        super.onDestroy();
    }

    /**
     * The value comes from the per-load AttributeModel stored as JSON under INVENTORY_HASH. It is
     * empty when the map is missing, when no model exists for this loadId, or when no value is
     * selected.
     */
    private String getKeyFobSelectedValue() {
        // Fetch the value of keys fob from Attribute models
        String inventoryHash = loginPreferences.getString(Constants.INVENTORY_HASH, "");
        if (inventoryHash.equalsIgnoreCase("")) {
            return "";
        }
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, AttributeModel>>() {
        }.getType();
        HashMap<String, AttributeModel> hashMap = gson.fromJson(inventoryHash, type);
        AttributeModel model = hashMap.get(loadId);
        if (model == null) {
            return "";
        }
        return getAttributeModelSelectedValue(model, 6);
    }

    /**
     * The launching screen supplies the parcel under selected_load and the SLA text under
     * sla_info. loadId is derived from the parcel before showItemDetail renders it.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            assignedLoads = bundle.getParcelable("selected_load");
            String SLAInfo = bundle.getString("sla_info");
            loadId = assignedLoads.getLoad_id();
            showItemDetail(assignedLoads, SLAInfo);

        }

    }

    private void initItems() {
        paymentsManager = new PaymentsManager();
        inventoryManager = new InventoryManager();
        completeAssignPickUpManager = new CompleteAssignPickUpManager();
        // Mode 0 is MODE_PRIVATE. The credentials read here are the ones sent with each
        // submission.
        loginPreferences = getSharedPreferences("loginPrefs", 0);
        userId = loginPreferences.getString("userId", null);
        userName = loginPreferences.getString("name", null);
        usernameString = loginPreferences.getString("login", null);
        passwordString = loginPreferences.getString("password", null);
        // The map loads asynchronously, and onMapReady starts the geocoding once it is ready.
        SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment_assigned_load_detail);
        map.getMapAsync(this);
        // For HBC, the flex no-payment flag is cleared each time the screen is created, so an
        // earlier no-payment choice does not carry over.
        if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC)) {
            SharedPreferences.Editor editor = loginPreferences.edit();
            editor.putBoolean(Constants.FLEX_PAYMENTS_NO_PAYMENT, false);
            editor.commit();
        }
        // Data Base
        db = new Database(this);
        db.open();
    }

    /**
     * Renders the load into the labels. Paperless loads show the task rows and get a SyncStatus
     * row. Other loads hide the tasks and the could-not-pick-up button, and
     * checkPaperLessSavedStatus then enables completion without any task checks.
     */
    private void showItemDetail(AssignLoads assignedLoads, String SLAInfo) {
        if (assignedLoads.getEnablePaperless().equals("true")) {
            this.layoutTasks.setVisibility(View.VISIBLE);
            this.insertSyncStatusTable();
        } else {
            this.layoutTasks.setVisibility(View.GONE);
            btn_could_not_pick_up.setVisibility(View.GONE);
            lblDummy.setVisibility(View.GONE);
        }
        if (actionBar != null) {
            actionBar.setTitle(assignedLoads.getYmm());
        }
        lblMoreInfo.setText(assignedLoads.getVin());
        // HBC shows pounds and every other tenant dollars. An empty or "null" amount prints the
        // sign followed directly by 0, for example "$0", with no space.
        String csign = "$";
        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
            csign = "£";
        }
        if (assignedLoads.getExpectedPaymentAmount().equals("")
                || assignedLoads.getExpectedPaymentAmount().equalsIgnoreCase("null")) {
            lblCharges.setText(csign + 0);
        } else {
            // A positive amount is formatted with English grouping, so 1234.5 shows as "$
            // 1,234.50" and the charges row is enabled.
            float expectedPayment = Float.valueOf(assignedLoads.getExpectedPaymentAmount());
            if (expectedPayment > 0) {
                this.lblCharges.setEnabled(true);
                this.txt_charges.setEnabled(true);
                this.txt_charges.setTextColor(getResources().getColor(R.color.txt_std));
                double dCharges = Double.parseDouble(String.valueOf(expectedPayment));
                DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
                lblCharges.setText(csign + " " + df.format(dCharges));
            } else if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
                ArrayList<AdvanceCharges> advanceCharges = getAdvanceChargesFromDatabase();
                for (AdvanceCharges charges : advanceCharges) {
                    expectedPayment += Double.valueOf(charges.getExpense_amount().substring(1)) + Double.valueOf(charges.getExpense_tax_charge().substring(1));
                }
                if (expectedPayment > 0) {
                    DecimalFormat df = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
                    lblCharges.setText("\u00A3 " + df.format(expectedPayment));
                } else {
                    lblCharges.setText("\u00A3 " + String.format("%.2f", expectedPayment));
                }
            } else {
                // String.format uses the device's default locale for the decimal separator, unlike
                // the DecimalFormat branches, which fix English symbols.
                lblCharges.setText(csign + " " + String.format("%.2f", expectedPayment));
            }
        }
        // The notes row is enabled for special instructions. notes_status is made visible for
        // tower comments, which also block completion until acknowledged.
        if (!assignedLoads.getSpecial_instructions().equals("")) {
            this.lblNotes.setEnabled(true);
            this.txt_notes.setEnabled(true);
            this.txt_notes.setTextColor(getResources().getColor(R.color.txt_std));
        }
        if (!assignedLoads.getTower_comments().equals("")) {
            this.notes_status.setVisibility(View.VISIBLE);
        }
        this.lblNotes.setText(StringUtilities.FormatReadMore(assignedLoads.getSpecial_instructions()));
        this.lblDeliverTo.setText(assignedLoads.getDname());
        if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC)) {
            // HBC also shows the licence plate after the stock number, labelled VRN.
            lblStockId.setText(getString(R.string.stock_txt) + assignedLoads.getStockNumber() + "; VRN: " + assignedLoads.getLicensePlate());
        } else {
            lblStockId.setText(getString(R.string.stock_txt) + assignedLoads.getStockNumber());
        }
        lblPickupAddress.setText(getString(R.string.lbl_pickup_location) + " - ZONE " + assignedLoads.getTow_zone());
        lblPickupAddress1.setText(assignedLoads.getOname());
        lblPickupAddress2.setText(assignedLoads.getOaddr());
        if (assignedLoads.getOaddr2().equals("")) {

            lblPickupAddress2_1.setVisibility(View.GONE);
            lblPickupAddress2_1.setSingleLine(true);
        } else {
            lblPickupAddress2_1.setVisibility(View.VISIBLE);
            lblPickupAddress2_1.setSingleLine(false);
            lblPickupAddress2_1.setText(assignedLoads.getOaddr2());
        }

        // Attention and company names apply only when the origin name is exactly one of these two
        // strings. Each line is hidden when its value is null or empty.
        if (assignedLoads.getOname().equals("INSURED WORKPLACE") || assignedLoads.getOname().equals("INSURED RESIDENCE")) {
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
        // The city, state and zip line is printed as "City, ST 12345".
        lblPickupAddress3.setText(assignedLoads.getOcity() + ", " + assignedLoads.getOstate() + " " + assignedLoads.getOzip());
        String pickupLocationContact = assignedLoads.getOphone();
        String pickupLocationContact2 = assignedLoads.getOphone2();
        String pickupLocationContact3 = assignedLoads.getOphone3();
        lblPickupPhone.setText(pickupLocationContact);
        // The " (alt)" suffix added here is stripped again by dialAltPhone before dialling.
        if (pickupLocationContact2.equals("")) {
            lblPickupAltPhone.setVisibility(View.GONE);
        } else {
            lblPickupAltPhone.setText(pickupLocationContact2 + " (alt)");
            lblPickupAltPhone.setVisibility(View.VISIBLE);
        }
        String tenantName = Tenant.GetTenant(this);
        // The cell number is shown only for HBC and IMPACT, with a " (mobile)" or " (cell)"
        // suffix. dialCellPhone strips the same tenant-specific suffix, so the two methods must
        // stay in step.
        if (tenantName.equals(Tenant.TENANT_HBC) || tenantName.equals(Tenant.TENANT_IMPACT)) {
            if (pickupLocationContact3.equals("")) {
                lblPickupCellPhone.setVisibility(View.GONE);
            } else {
                if (tenantName.equals(Tenant.TENANT_HBC)) {
                    lblPickupCellPhone.setText(pickupLocationContact3 + " (mobile)");
                } else {
                    lblPickupCellPhone.setText(pickupLocationContact3 + " (cell)");
                }
                lblPickupCellPhone.setVisibility(View.VISIBLE);
            }
        } else {
            lblPickupCellPhone.setVisibility(View.GONE);
        }
        // The comparisons are exact and case-sensitive. The not-towable label shows for anything
        // except "Yes", call-first only for "Yes", and the VIC label only for "True".
        if (assignedLoads.getTowableNew().equals("Yes")) {
            lblNotTowable.setVisibility(View.GONE);
        } else {
            lblNotTowable.setVisibility(View.VISIBLE);
        }

        if (assignedLoads.getCallFirst().equals("Yes")) {
            lblCallFirst.setVisibility(View.VISIBLE);
        } else {
            lblCallFirst.setVisibility(View.GONE);
        }

        if (assignedLoads.getVic_indicator().equals("True")) {
            lblVicIndicator.setVisibility(View.VISIBLE);
        } else {
            lblVicIndicator.setVisibility(View.GONE);
        }
        // StringUtilities.GetShopHours converts the stored origin shop hours into the text shown
        // after "Hrs: ".
        String shopHours = assignedLoads.getOriginShopHours();
        String locationHours = "Hrs: " + StringUtilities.GetShopHours(shopHours);
        lblLocationHours.setText(locationHours);
        lblAssignedDuration.setText(SLAInfo);

        // The due-at-yard date is shown only for MPI, IMPACT and SGI. The stored value is parsed
        // as seconds since the epoch.
        if (tenantName.equals(Tenant.TENANT_MPI) || tenantName.equals(Tenant.TENANT_IMPACT) || tenantName.equals(Tenant.TENANT_SGI)) {
            String tempInformAssignedDate = convertUnixTimeStampToStringDate(Long.valueOf(assignedLoads.getDueAtIaaDateTime()));
            txt_due_at_yard.setText(tempInformAssignedDate);
            layout_due_at_yard.setVisibility(View.VISIBLE);
        }else {
            //hide layout
            layout_due_at_yard.setVisibility(View.GONE);
        }
    }

    /**
     * Seconds are multiplied by 1000 to get milliseconds, then printed as MM/dd/yyyy, or as
     * dd/MM/yyyy for HBC.
     */
    private String convertUnixTimeStampToStringDate(long unixtime) {
        Date netDate = (new Date(unixtime * 1000));
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String tenantName = Tenant.GetTenant(this);
        if (tenantName.equals(Tenant.TENANT_HBC)) {
            sdf = new SimpleDateFormat("dd/MM/yyyy");
        }
        return sdf.format(netDate);
    }


    /**
     * Inserts a zeroed SyncStatus row only when none exists for this load, so reopening the screen
     * never duplicates it and never resets progress already recorded.
     */
    private void insertSyncStatusTable() {
        boolean isAvailable = this.isSyncStatusAvaliableForLoadID("SyncStatus", this.getContentResolver(), this.loadId);
        if (!isAvailable) {
            SyncStatusForDB syncStatusForDB = new SyncStatusForDB(this.loadId, 0, 0, 0, 0, 0, 0);
            this.db.insertData("SyncStatus", syncStatusForDB.getContentValues());
        }

    }

    @Override
    protected void onResume() {
        // The statuses are refreshed on every resume, including after returning from each task
        // screen. This is how work saved by those screens turns the rows green and can enable
        // completion.
        this.UpdateStatus();
        super.onResume();
        BaseApplication.activityResumed();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("assignment-event"));
    }

    /**
     * checkPaperLessSavedStatus must run last. It reads the status texts set by the calls before
     * it and the isPaymentDoneWithNo flag set by updatePaymentStatus, and
     * updateVehicleInventoryStatus also refreshes checkInInd on the way.
     */
    private void UpdateStatus() {
        this.updateSignatureStatus();
        this.updatePaymentStatus();
        this.updateVehicleInventoryStatus();
        this.updateReceiptStatus();
        this.updateAdditionalPicturesStatus();
        this.checkPaperLessSavedStatus();
    }

    /**
     * Builds and shows a non-cancelable OK/Cancel confirmation naming the stock and vehicle, and
     * returns the shown dialog. If building or showing it throws, null is returned.
     */
    public Dialog showConfirmationDialog(final Activity activity) {
        Dialog mDialogHandle = null;

        try {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            alertBox.setCancelable(false);
            alertBox.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // OK only logs when the device is offline. Both buttons then dismiss the
                    // dialog held in confirmation_dialog, if it is showing.
                    if (!CANUtilities.isOnline(AssignedLoadDetailActivity.this)) {
                        Log.i(TAG, "Inspection stored locally until connection is restored");

                    }

                    if (confirmation_dialog != null) {
                        if (confirmation_dialog.isShowing()) {
                            confirmation_dialog.dismiss();
                        }
                    }
                }
            });
            alertBox.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    if (confirmation_dialog != null) {
                        if (confirmation_dialog.isShowing()) {
                            confirmation_dialog.dismiss();
                        }
                    }
                }
            });

            alertBox.setMessage("Are you sure you want to complete pick up" + " for Stock # " + assignedLoads.getStock_id() + ", " + assignedLoads.getYmm() + " ?");

            mDialogHandle = alertBox.create();
            mDialogHandle.show();

        } catch (Exception e) {
            // the dialog could not be shown; null is returned
            mDialogHandle = null;
        }

        return mDialogHandle;
    }


    /**
     * The receipt task counts as complete when either a ShopReceipt row or a ReviewReceipt reason
     * exists for this stock and load.
     */
    private void updateReceiptStatus() {
        boolean isShopReceiptAvaliableForStockID = false, isReviewReceiptReasonAvailable = false;
        isShopReceiptAvaliableForStockID = this.isShopReceiptAndSignatureAvailable("ShopReceipt", this.assignedLoads.getStock_id(), this.loadId);
        isReviewReceiptReasonAvailable = this.isReviewReceiptReasonAvailable(this.assignedLoads.getStock_id(), this.loadId);
        if (isShopReceiptAvaliableForStockID || isReviewReceiptReasonAvailable) {
            this.receipt_status.setText(R.string.assign_complete_text);
            this.receipt_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_oval_background));
        } else {
            this.receipt_status.setText(R.string.assign_incomplete_text);
            this.receipt_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_oval_background));
        }
    }

    /**
     * Complete when enough pictures exist. Otherwise a secondary load shows incomplete only if its
     * images are required, and "optional" in blue if not; a primary load shows incomplete.
     */
    private void updateAdditionalPicturesStatus() {
        if (AreAllAdditionalPicturesAvailable()) {
            this.additional_pictures_status.setText(R.string.assign_complete_text);
            this.additional_pictures_status.setBackground(getResources().getDrawable(R.drawable.green_oval_background));
        } else {
            if (assignedLoads.getIsSecondary()) {
                if (assignedLoads.getImagesToBeCompleted()) {
                    this.additional_pictures_status.setText(R.string.assign_incomplete_text);
                    this.additional_pictures_status.setBackgroundResource(R.drawable.red_oval_background);
                } else {
                    this.additional_pictures_status.setText(R.string.optional);
                    this.additional_pictures_status.setBackgroundResource(R.drawable.blue_oval_background);
                }
            } else {
                this.additional_pictures_status.setText(R.string.assign_incomplete_text);
                this.additional_pictures_status.setBackground(getResources().getDrawable(R.drawable.red_oval_background));
            }
        }
    }

    /**
     * Counts this load's picture files. The minimum is 4, raised to 5 for HBC and IMPACT when the
     * keys fob attribute is "Present". HBC counts any of slots 0 to 29; other tenants count slots
     * 0 to 9 and, when additional images are requested, also need every one of slots 10 to 16.
     */
    private boolean AreAllAdditionalPicturesAvailable() {
        File storeFileDir = getApplicationContext().getDir("Shop_Receipt", MODE_PRIVATE);
        int imgCount = 0;
        String tenantName = Tenant.GetTenant(this);
        /**
         * Selected value of the keys fob attribute
         */
        String keyFobSelectedValue = getKeyFobSelectedValue();
        // Minimum image Count for different tenants.
        int minimumImageCount = 4;
        if ((tenantName.equals(Tenant.TENANT_HBC) || tenantName.equals(Tenant.TENANT_IMPACT)) && keyFobSelectedValue.equalsIgnoreCase("Present")) {
            minimumImageCount = 5;
        }
        if (tenantName.equals(Tenant.TENANT_HBC)) {
            for (int i = 0; i < 30; i++) {
                File file = new File(storeFileDir, loadId + "_" + this.assignedLoads.getStock_id() + "_image_" + i + ".jpg");
                if (file.exists()) {
                    imgCount++;
                }
            }
            return (imgCount >= minimumImageCount);
        } else {
            // i is declared outside the loop so that the second loop continues from 10 and covers
            // slots 10 to 16.
            int i = 0;
            for (; i < 10; i++) {
                File file = new File(storeFileDir, loadId + "_" + this.assignedLoads.getStock_id() + "_image_" + i + ".jpg");
                if (file.exists()) {
                    imgCount++;
                }
            }
            // Example: 4 base images with the minimum at 4, and 6 of the 7 extra slots present,
            // gives false. With the request flag not "true", the same 4 images give true.
            if (this.assignedLoads.getAreAdditionalImagesRequested() != null && this.assignedLoads.getAreAdditionalImagesRequested().equals("true")) {
                if (imgCount >= minimumImageCount) {
                    int flexImgCount = 0;
                    for (; i < 17; i++) {
                        File file = new File(storeFileDir, loadId + "_" + this.assignedLoads.getStock_id() + "_image_" + i + ".jpg");
                        if (file.exists()) {
                            flexImgCount++;
                        }
                    }
                    if (flexImgCount == 7) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return (imgCount >= minimumImageCount);
            }
        }
    }

    /**
     * The signature counts as complete when a DigitalSignature row exists for this stock and load.
     */
    private void updateSignatureStatus() {
        boolean isDigitalSignatureAvaliableForStockID = false;
        isDigitalSignatureAvaliableForStockID = this.isShopReceiptAndSignatureAvailable("DigitalSignature", this.assignedLoads.getStock_id(), this.loadId);
        if (isDigitalSignatureAvaliableForStockID) {
            this.signature_status.setText(R.string.assign_complete_text);
            this.signature_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_oval_background));
        } else {
            this.signature_status.setText(R.string.assign_incomplete_text);
            this.signature_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_oval_background));
        }
    }

    /**
     * Decides whether the complete-pickup button is enabled. When tower comments exist they must
     * be acknowledged first; otherwise the button is disabled and the method returns. Paperless
     * loads then need the signature plus the tasks their type requires. Receipt and payment are
     * never required, but their sync steps are marked UPLOADED whenever the button is enabled.
     */
    private void checkPaperLessSavedStatus() {
        if (assignedLoads != null) {
            /**
             * When tower comments exist, the notes have to be acknowledged
             * before the pickup can be completed.
             */
            if (!this.assignedLoads.getTower_comments().equals("")) {
                // The displayed text doubles as the state here, so only the text set from the
                // NotesActivity result unlocks this gate.
                if (notes_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                    btn_complete_pickup.setEnabled(true);
                    btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                } else {
                    btn_complete_pickup.setEnabled(false);
                    btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                    return;
                }
            }
            // Without paperless, the button is enabled after the notes gate, with no task checks.
            if (assignedLoads.getEnablePaperless().equals("true")) {
                // In the no-payment case, both sync steps are marked UPLOADED unconditionally once
                // the button is enabled.
                if (this.isPaymentDoneWithNo) {
                    // For a secondary load, inventoryToBeCompleted and imagesToBeCompleted choose
                    // which tasks are needed besides the signature. For example, inventory
                    // required and images not needed means only the signature and inventory must
                    // be complete.
                    if (assignedLoads.getIsSecondary()) {
                        boolean inventoryToBeCompleted = assignedLoads.getInventoryToBeCompleted();
                        boolean imagesToBeCompleted = assignedLoads.getImagesToBeCompleted();
                        if (inventoryToBeCompleted && imagesToBeCompleted) {
                            if (this.signature_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))
                                    && AreAllAdditionalPicturesAvailable() && this.vehicle_inventory_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                btn_complete_pickup.setEnabled(true);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                            } else {
                                btn_complete_pickup.setEnabled(false);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                            }
                        }else if (inventoryToBeCompleted && (imagesToBeCompleted == false)) {
                            if (this.signature_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))
                                    && this.vehicle_inventory_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                btn_complete_pickup.setEnabled(true);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                            } else {
                                btn_complete_pickup.setEnabled(false);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                            }
                        }else if ((inventoryToBeCompleted == false) && imagesToBeCompleted) {
                            if (this.signature_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))
                                    && AreAllAdditionalPicturesAvailable()) {
                                btn_complete_pickup.setEnabled(true);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                            } else {
                                btn_complete_pickup.setEnabled(false);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                            }
                        } else {
                            if (this.signature_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                btn_complete_pickup.setEnabled(true);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                            } else {
                                btn_complete_pickup.setEnabled(false);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                            }
                        }

                    } else {
                        // A primary load always needs the signature, all additional pictures and
                        // the inventory.
                        if (this.signature_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))
                                && AreAllAdditionalPicturesAvailable() && this.vehicle_inventory_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                            btn_complete_pickup.setEnabled(true);
                            btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                            db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                            db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                        } else {
                            btn_complete_pickup.setEnabled(false);
                            btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                        }
                    }

                } else {
                    if (assignedLoads.getIsSecondary()) {
                        boolean inventoryToBeCompleted = assignedLoads.getInventoryToBeCompleted();
                        boolean imagesToBeCompleted = assignedLoads.getImagesToBeCompleted();
                        if (inventoryToBeCompleted && imagesToBeCompleted) {
                            if (this.signature_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))
                                    && AreAllAdditionalPicturesAvailable() &&
                                    this.vehicle_inventory_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                btn_complete_pickup.setEnabled(true);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                                // In this branch, the receipt and payment steps are marked
                                // UPLOADED only when their own rows are not complete, so a
                                // completed task keeps the sync state its screen recorded.
                                if (!this.receipt_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                                }
                                if (!this.payments_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                                }
                            } else {
                                btn_complete_pickup.setEnabled(false);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                            }
                        } else if (inventoryToBeCompleted && (imagesToBeCompleted == false)) {
                            if (this.signature_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))
                                    && this.vehicle_inventory_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                btn_complete_pickup.setEnabled(true);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));

                                if (!this.receipt_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                                }
                                if (!this.payments_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                                }
                            } else {
                                btn_complete_pickup.setEnabled(false);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                            }
                        } else if ((inventoryToBeCompleted == false) && imagesToBeCompleted) {
                            if (this.signature_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))
                                    && AreAllAdditionalPicturesAvailable()) {
                                btn_complete_pickup.setEnabled(true);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                                if (!this.receipt_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                                }
                                if (!this.payments_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                                }
                            } else {
                                btn_complete_pickup.setEnabled(false);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                            }
                        } else {
                            if (this.signature_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                btn_complete_pickup.setEnabled(true);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                                if (!this.receipt_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                                }
                                if (!this.payments_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                                }
                            } else {
                                btn_complete_pickup.setEnabled(false);
                                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                            }
                        }

                    } else {
                        // Primary-load requirements are the same as in the no-payment branch. The
                        // difference is that only the incomplete receipt and payment steps are
                        // marked UPLOADED.
                        if (this.signature_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))
                                && AreAllAdditionalPicturesAvailable()
                                && this.vehicle_inventory_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                            btn_complete_pickup.setEnabled(true);
                            btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
                            if (!this.receipt_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_RECEIPT, Constants.SYNC_STATUS_UPLOADED);
                            }
                            if (!this.payments_status.getText().toString().equalsIgnoreCase(getString(R.string.assign_complete_text))) {
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                            }
                        } else {
                            btn_complete_pickup.setEnabled(false);
                            btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
                        }
                    }
                }
            } else {
                btn_complete_pickup.setEnabled(true);
                btn_complete_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
            }
        }


    }

    /**
     * Reads this load's payment rows into arrayList and sets the payments row. The row is complete
     * when payment was declined with no, or when expected payments total more than zero and the
     * load is in the device-added list. With no rows, HBC follows the flex flag and other tenants
     * show incomplete.
     */
    private void updatePaymentStatus() {
        arrayList = new ArrayList<>();
        Cursor cursor = this.db.readPayment(this.loadId);
        if (cursor.getCount() > 0) {
            // A fresh cursor sits before its first row, so the first moveToNext reads row one.
            while (cursor.moveToNext()) {
                RecordPaymentForDB contentValue = new RecordPaymentForDB(cursor);
                RecordPayment recordPayment = new RecordPayment();
                recordPayment.setPaymentAmount(contentValue.getPaymentAmount());
                recordPayment.setPaymentType(contentValue.getPaymentType());
                recordPayment.setPaymentTypeId(Integer.parseInt(contentValue.getPaymentTypeId()));
                recordPayment.setExpectedPaymentType(Boolean.valueOf(contentValue.isExpectedPaymentType()));
                recordPayment.setSelectedFromASAP(Boolean.valueOf(contentValue.getIsSelectedFromASAP()));
                recordPayment.setChequeNumber(contentValue.getChequeNumber());
                // Overwritten for every row, so the flag of the last row read decides.
                this.isPaymentDoneWithNo = Boolean.valueOf(contentValue.getIsPaymentDoneWithNo());
                arrayList.add(recordPayment);
            }

        }
        cursor.close();
        if (arrayList.size() > 0) {
            double dbTotal = 0.0;
            for (RecordPayment payment : arrayList) {
                // Only rows flagged as the expected payment type count toward the total: an
                // expected 20.0 and an unexpected 5.0 give 20.0.
                if (payment.isExpectedPaymentType()) {
                    dbTotal = dbTotal + payment.getPaymentAmount();
                }
                Log.e(TAG, "DB total: " +
                        payment.getPaymentAmount());
            }
            if (isPaymentDoneWithNo) {
                payments_status.setText(R.string.assign_complete_text);
                payments_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_oval_background));
            } else {
                // The two branches cover zero and positive totals. A negative total matches
                // neither, and the label keeps its previous text.
                if (dbTotal == 0) {
                    payments_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_oval_background));
                    payments_status.setText(R.string.assign_incomplete_text);

                } else if (dbTotal > 0) {
                    // The list is a JSON string array of load ids saved in preferences. An empty
                    // or missing value leaves the list empty.
                    List<String> strings = new ArrayList<>();
                    Gson gson = new Gson();
                    String jsonText = loginPreferences.getString(Constants.PAYMENTS_ADDED_FROM_DEVICE, "");
                    if (jsonText != null && jsonText.length() > 0) {
                        String[] text = gson.fromJson(jsonText, String[].class);
                        if (text != null) {
                            strings = Arrays.asList(text);
                        }
                    }
                    for (String idString : strings) {
                        if (idString.equals(this.loadId)) {
                            this.isPaymentAddedFromDevice = true;
                            break;
                        }
                    }
                    if (this.isPaymentAddedFromDevice) {
                        payments_status.setText(R.string.assign_complete_text);
                        payments_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_oval_background));
                    } else {
                        payments_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_oval_background));
                        payments_status.setText(R.string.assign_incomplete_text);
                    }
                }
            }
        } else {
            // HBC loads with no payment rows count as complete when the flex no-payment flag is
            // true.
            if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
                Boolean flexPaymentsNoPayment = loginPreferences.getBoolean(Constants.FLEX_PAYMENTS_NO_PAYMENT, false);
                if (flexPaymentsNoPayment) {
                    payments_status.setText(R.string.assign_complete_text);
                    payments_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_oval_background));
                } else {
                    payments_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_oval_background));
                    payments_status.setText(R.string.assign_incomplete_text);
                }
            } else {
                payments_status.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_oval_background));
                payments_status.setText(getString(R.string.assign_incomplete_text));
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        // Pairs with the registration in onResume, so the receiver is never left registered while
        // the screen is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar's up arrow simply closes this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * @param tableName   pass the table name
     * @param contentRes  content resolver object
     * @param strLoadIdDB load id
     * @return true or false depending upon whether data is present or not
     */
    public boolean isSyncStatusAvaliableForLoadID(String tableName, ContentResolver contentRes, String strLoadIdDB) {
        boolean isAvailable = false;
        String selection = "loadID=?";
        String[] selectionArgs = new String[]{strLoadIdDB};
        Cursor cursor = null;
        // One matching row is enough. The finally block closes the cursor on both return paths.
        try {
            cursor = this.db.readData(tableName, selection, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    isAvailable = true;
                    return isAvailable;
                }
            }
            return isAvailable;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @param tableName   pass the table name
     * @param strStockID  selected stock id
     * @param strLoadIdDB selected load id
     * @return true if available else false
     */
    public boolean isShopReceiptAndSignatureAvailable(String tableName, String strStockID, String strLoadIdDB) {
        boolean isAvailable = false;
        String selection = "stockID=? AND loadID=?";
        String[] selectionArgs = new String[]{strStockID, strLoadIdDB};
        Cursor cursor = null;
        try {
            // The table name selects what is checked: callers pass "ShopReceipt" or
            // "DigitalSignature", and either is matched on stock id and load id.
            cursor = this.db.readData(tableName, selection, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    isAvailable = true;
                }
            }
            return isAvailable;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * @param strStockID  selected stock id
     * @param strLoadIdDB selected load id
     * @return true if available else false
     */
    public boolean isReviewReceiptReasonAvailable(String strStockID, String strLoadIdDB) {
        boolean isReviewReceiptReasonAvaliable = false;
        String selection = "stockID=? AND loadID=?";
        String[] selectionArgs = new String[]{strStockID, strLoadIdDB};
        Cursor cursor = null;
        try {
            // Matches the same ReviewReceipt rows that getReceiptReasons reads when the request is
            // built.
            cursor = this.db.readData("ReviewReceipt", selection, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() > 0) {
                    isReviewReceiptReasonAvaliable = true;
                }
            }
            return isReviewReceiptReasonAvaliable;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads the payment rows through its own Database instance, so the shared db handle is
     * untouched. Unlike updatePaymentStatus, it leaves isPaymentDoneWithNo alone, and it returns
     * null for a null loadId.
     */
    private ArrayList<RecordPayment> readFromDB(String loadId) {
        if (loadId != null) {
            Database database = new Database(this);
            database.open();
            ArrayList<RecordPayment> arrayList = new ArrayList<>();

            Cursor cursor = database.readPayment(loadId);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RecordPaymentForDB contentValue = new RecordPaymentForDB(cursor);
                    RecordPayment recordPayment = new RecordPayment();
                    recordPayment.setPaymentAmount(contentValue.getPaymentAmount());
                    recordPayment.setPaymentType(contentValue.getPaymentType());
                    recordPayment.setPaymentTypeId(Integer.parseInt(contentValue.getPaymentTypeId()));
                    recordPayment.setExpectedPaymentType(Boolean.valueOf(contentValue.isExpectedPaymentType()));
                    recordPayment.setSelectedFromASAP(Boolean.valueOf(contentValue.getIsSelectedFromASAP()));
                    recordPayment.setChequeNumber(contentValue.getChequeNumber());
                    arrayList.add(recordPayment);
                }

            }
            cursor.close();
            database.close();
            return arrayList;
        } else {
            return null;
        }
    }

    private void openMoreInfo() {
        // The shared FROM_WHICH_DETAIL_ACTIVITY extra tells the next screen that it was opened
        // from the assigned detail.
        Intent intent = new Intent(this, MoreInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("selected_load_more_info", assignedLoads);
        bundle.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.ASSIGNED_DETAIL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /*
     * Open charges detail
     */
    private void openCharges() {
        // Every payment row is summed here, unlike the expected-only total in updatePaymentStatus.
        ArrayList<RecordPayment> arrayList = readFromDB(this.loadId);
        float expectedPayment = 0;
        float advanceChargesTotal = 0;

        if (arrayList != null && arrayList.size() > 0) {

            for (RecordPayment payment : arrayList) {
                expectedPayment += payment.getPaymentAmount();
            }

        }
        String tenantName = Tenant.GetTenant(getApplicationContext());
        // HBC also counts advance charges, dropping each amount's first character, so "£12.50"
        // adds 12.5.
        if (tenantName.equals(Tenant.TENANT_HBC)) {
            ArrayList<AdvanceCharges> advanceCharges = getAdvanceChargesFromDatabase();
            if (advanceCharges != null) {
                for (AdvanceCharges charges : advanceCharges) {
                    advanceChargesTotal += Float.valueOf(charges.getExpense_amount().substring(1));
                }
            }
        }
        // The charges screen opens only when there is something positive to show. Otherwise the
        // tap does nothing.
        if (expectedPayment > 0 || advanceChargesTotal > 0) {
            Intent intent = new Intent(this, ChargesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected_load_charges", assignedLoads);
            bundle.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.ASSIGNED_DETAIL);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /*
     * Open deliver to detail
     */

    private void openDeliverTo() {
        // The whole load parcel is passed under selected_load_deliver_to.
        Intent intent = new Intent(this, DeliverToActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("selected_load_deliver_to", assignedLoads);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void openNotes() {
        // The notes screen opens only if there are special instructions or tower comments to show,
        // and request 67 brings back the acknowledgement.
        if (!assignedLoads.getSpecial_instructions().equals("") || !assignedLoads.getTower_comments().equals("")) {
            Intent intent = new Intent(this, NotesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("year_make_model", assignedLoads.getYmm());
            bundle.putString("special_instruction_notes", assignedLoads.getSpecial_instructions());
            bundle.putString("tower_comments", assignedLoads.getTower_comments());
            intent.putExtras(bundle);
            // 67: notes review request code
            startActivityForResult(intent, 67);

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The geocoding address is street, city, state and zip joined by ", ". The second address
        // line is not included.
        pickupAddress = assignedLoads.getOaddr() + ", " + assignedLoads.getOcity() + ", " + assignedLoads.getOstate() + ", " + assignedLoads.getOzip();
        Log.e(TAG, "Address " + pickupAddress);
        // Offline, no geocoding runs, so the map keeps its initial camera and shows no marker.
        if (CANUtilities.isOnline(this)) {
            new GeocodeTask().execute(pickupAddress);
        }
    }

    @Override
    public void onPickupInteraction(long pickupDate, String locationRow, String locationCol, String branchId, int dropOffStatus) {

        Log.e(TAG, "Pickup time  " + pickupDate + ", " + convertUnixTimeStampToString(pickupDate));
        // The pickup time is stored first, because the location callback and the
        // settings-resolution retry read mPickUpDate rather than this parameter.
        mPickUpDate = pickupDate;
        // Online, the load is submitted only after a location fix. Offline, it is saved locally
        // with whatever coordinates are already held.
        if (CANUtilities.isOnline(this)) {
            // Check for location settings if they are on or off
            completePickUp(pickupDate);

        } else {
            offlineTask(pickupDate);
        }

    }

    private void dialPickupPhone() {
        String number = lblPickupPhone.getText().toString();
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        startActivity(callIntent);
    }

    private void dialAltPhone() {
        String number = lblPickupAltPhone.getText().toString();
        // The label suffix added in showItemDetail is removed so that only the number reaches the
        // dialer.
        number = number.replace(" (alt)", "");
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        startActivity(callIntent);
    }

    private void dialCellPhone() {
        String number = lblPickupCellPhone.getText().toString();
        if (Tenant.GetTenant(AssignedLoadDetailActivity.this).equals(Tenant.TENANT_HBC)) {
            // The suffix removed depends on the tenant, mirroring the labels set in
            // showItemDetail.
            number = number.replace(" (mobile)", "");
        } else {
            number = number.replace(" (cell)", "");
        }

        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        startActivity(callIntent);
    }

    private String getAssignedDuration(String time) {
        long universalTimeMiliSeconds = Long.valueOf(time);
        Date netDate = new Date(universalTimeMiliSeconds * 1000);
        DateTime startDate = new DateTime(netDate);
        DateTime endDate = new DateTime(new Date());
        long daysCount = Days.daysBetween(startDate, endDate).getDays();
        long hoursCount = Hours.hoursBetween(startDate, endDate).getHours() % 24;
        if (daysCount >= 1) {
            return String.valueOf(daysCount) + " DAYS AGO";
        } else
            return String.valueOf(hoursCount) + " HOURS AGO";
    }

    /**
     * Writes each fix it receives into the activity's latitude and longitude fields. The other
     * LocationListener callbacks do nothing.
     */
    public class MyLocationListener implements LocationListener {

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onLocationChanged(Location loc) {
            AssignedLoadDetailActivity.this.latitude = loc.getLatitude();
            AssignedLoadDetailActivity.this.longitude = loc.getLongitude();

        }
    }

    /**
     * Blocking HTTP geocode of a free-text address, so it must run off the main thread, as
     * GeocodeTask does. It reads results[0].geometry.location; any network, parse or missing-field
     * failure leaves that coordinate at 0.0.
     */
    public static LatLng getLocationFromString(String address) {

        HttpGet httpGet;
        try {
            httpGet = new HttpGet("https://maps.google.com/maps/api/geocode/json?key=YOUR_GEOCODING_API_KEY&address=" + URLEncoder.encode(address, "UTF-8") + "&ka&sensor=false");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            httpGet = null;
        }
        HttpClient client = new DefaultHttpClient();
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // The body is read one byte at a time, and each byte is appended as a char.
            InputStream stream = client.execute(httpGet).getEntity().getContent();
            int b;
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
            stream.close();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        client.getConnectionManager().shutdown();

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        double lng = 0.0;
        if (jsonObject != null) {
            try {
                // The latitude and longitude are parsed separately, so a failure in one leaves
                // only that value at 0.0.
                lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                        .getJSONObject("geometry").getJSONObject("location")
                        .getDouble("lng");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        Log.e("AssignedLoadDetail ", "Longitude " + lng);

        double lat = 0.0;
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
        // A point is returned only when both coordinates are non-zero. For example, lat 0.0 with
        // lng 5.0 gives null, and GeocodeTask then falls back to its fixed coordinate.
        if (lat != 0.0 && lng != 0.0) {
            LatLng point = new LatLng(lat, lng);
            return point;
        } else {
            return null;
        }
    }

    /**
     * Gets latlng coordinates of the address passed to show the location of vehicle on maps.
     */
    private class GeocodeTask extends AsyncTask<String, Void, LatLng> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LatLng doInBackground(String... place) {
            LatLng tempLatlng;
            // Runs on the AsyncTask worker thread, which keeps the blocking geocode request off
            // the UI.
            tempLatlng = getLocationFromString(place[0]);
            return tempLatlng;
        }

        @Override
        protected void onPostExecute(LatLng point) {
            super.onPostExecute(point);
            // Runs on the main thread. A found point gets a marker titled with the origin name at
            // zoom 14. A null result centres the map on this fixed coordinate instead, with an
            // untitled marker.
            LatLng defaultLatlng = new LatLng(41.850033, -87.6500523);
            CameraUpdate cameraUpdate;
            if (point != null) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom
                        (point, 14);

            } else {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom
                        (defaultLatlng, 14);
            }
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.animateCamera(cameraUpdate);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            if (point != null) {
                googleMap.addMarker(new MarkerOptions()
                        .position(point)
                        .title(assignedLoads.getOname())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
            } else {
                googleMap.addMarker(new MarkerOptions()
                        .position(defaultLatlng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
            }
        }
    }

    /**
     * Same rules as the pictures row. A saved inventory is complete; otherwise a secondary load
     * shows incomplete only when inventory is required and "optional" otherwise, and a primary
     * load shows incomplete.
     */
    private void updateVehicleInventoryStatus() {
        boolean isVehicleInventoryAvailable = isVehicleInventoryAvailableInSharedPrefs();
        if (isVehicleInventoryAvailable) {
            this.vehicle_inventory_status.setText(R.string.assign_complete_text);
            this.vehicle_inventory_status.setBackgroundResource(R.drawable.green_oval_background);
        } else {
            if (assignedLoads.getIsSecondary()) {
                if (assignedLoads.getInventoryToBeCompleted()) {
                    this.vehicle_inventory_status.setText(R.string.assign_incomplete_text);
                    this.vehicle_inventory_status.setBackgroundResource(R.drawable.red_oval_background);
                } else {
                    this.vehicle_inventory_status.setText(R.string.optional);
                    this.vehicle_inventory_status.setBackgroundResource(R.drawable.blue_oval_background);
                }
            } else {
                this.vehicle_inventory_status.setText(R.string.assign_incomplete_text);
                this.vehicle_inventory_status.setBackgroundResource(R.drawable.red_oval_background);
            }
        }
    }

    /**
     * Inventory counts as available only when both preference maps agree: INVENTORY_HASH holds a
     * model for this load and INVENTORY_ALL_SELECTED_LIST flags it true. As a side effect,
     * checkInInd is set to whether the model exists.
     */
    private boolean isVehicleInventoryAvailableInSharedPrefs() {
        boolean isVehicleInventoryAvailable = false;
        boolean isInventoryComplete = false;
        String inventoryHash = loginPreferences.getString(Constants.INVENTORY_HASH, "");
        Gson gson = new Gson();
        String allListSaved = loginPreferences.getString(Constants.INVENTORY_ALL_SELECTED_LIST, "");

        if (!allListSaved.equals("") && !allListSaved.equals(null)) {
            java.lang.reflect.Type type = new TypeToken<HashMap<String, Boolean>>() {
            }.getType();
            HashMap<String, Boolean> hashList = gson.fromJson(allListSaved, type);
            // A missing entry leaves isInventoryComplete false.
            Boolean isSelected = hashList.get(loadId);
            if (isSelected != null) {
                isInventoryComplete = isSelected;
            }
        }
        if (!inventoryHash.equals("") && !inventoryHash.equals(null)) {
            java.lang.reflect.Type type = new TypeToken<HashMap<String, AttributeModel>>() {
            }.getType();
            HashMap<String, AttributeModel> hashMap = gson.fromJson(inventoryHash, type);
            AttributeModel model = hashMap.get(loadId);

            // Example: a model present with its flag false returns false but sets checkInInd to
            // true, so the submit request still reports a check-in.
            if (model == null) {
                checkInInd = false;
            } else {
                checkInInd = true;
                isVehicleInventoryAvailable = isInventoryComplete;
            }
        }
        return isVehicleInventoryAvailable;
    }

    private void printModel(AttributeModel model) {
        for (int i = 0; i < model.attributeGroups.size(); i++) {
            AttributeGroup groups = model.attributeGroups.get(i);
            Log.e("Size ", groups.attributeNames.size() + " rows in " + i);
            for (int j = 0; j < groups.attributeNames.size(); j++) {
                AttributeItems items = groups.attributeNames.get(j);
                Log.e("Item name", items.getAttributeName() + " " + items.getIsSelected() + " " + items.getSelectedValue());
                for (int k = 0; k < items.attributeValues.size(); k++) {
                    AttributeValues values = items.attributeValues.get(k);
                    Log.e("Value name", values.getAttributeValue() + " " + values.isSelected() + " " + values.getAttributeCode());
                }
            }
        }
    }

    /**
     * Walks every group for items whose attribute id matches. Within a group, it stops at the
     * first value whose isSelected text is "true", ignoring case, and returns that value's text;
     * the result is an empty string when nothing matches.
     */
    private String getAttributeModelSelectedValue(AttributeModel model, int attributeId) {
        String selectedValue = "";
        boolean isSelected = false;
        for (int i = 0; i < model.attributeGroups.size(); i++) {
            AttributeGroup groups = model.attributeGroups.get(i);
            Log.e("Size ", groups.attributeNames.size() + " rows in " + i);
            for (int j = 0; j < groups.attributeNames.size(); j++) {
                AttributeItems items = groups.attributeNames.get(j);
                Log.e("Item name", items.getAttributeName() + " " + items.getIsSelected() + " " + items.getSelectedValue());
                if (items.getAttributeId() == attributeId) {
                    for (int k = 0; k < items.attributeValues.size(); k++) {
                        AttributeValues values = items.attributeValues.get(k);
                        Log.e("Value name", values.getAttributeValue() + " " + values.isSelected() + " " + values.getAttributeCode());
                        if (values.isSelected().equalsIgnoreCase("true")) {
                            selectedValue = values.getAttributeValue();
                            isSelected = true;
                            break;
                        }
                    }
                    if (isSelected) {
                        break;
                    }
                }
            }
        }
        return selectedValue;
    }
}
