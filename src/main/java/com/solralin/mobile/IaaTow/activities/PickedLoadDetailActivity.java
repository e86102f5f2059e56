/*
 * Shows one picked-up tow load taken from the launching intent, with its destination, charges,
 * payments, notes and a map, and drives delivery of that load. A tap on the deliver button or the
 * pictures panel first asks BaseApplication to fetch banners; fetchCompleted then opens either the
 * pictures screen or a PickupConfirmFragment, whose answer returns through onPickupInteraction.
 * Online, the confirmed values are parked in fields, location settings are checked, and the first
 * high-accuracy fix triggers a Retrofit submit that marks the load uploaded and closes the screen.
 * Offline, the delivery is written to the local Database as an inspection and as a delivered load,
 * and dashboard counters in the loginPrefs preferences are adjusted.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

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
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.entities.AdvanceCharges;
import com.solralin.mobile.IaaTow.entities.PickUpLoads;
import com.solralin.mobile.IaaTow.fragments.PickupConfirmFragment;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.interfaces.PickupDeliveryService;
import com.solralin.mobile.IaaTow.managers.CompleteAssignPickUpManager;
import com.solralin.mobile.IaaTow.managers.PaymentsManager;
import com.solralin.mobile.IaaTow.models.Delivery;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.RecordPaymentForDB;
import com.solralin.mobile.IaaTow.models.ResponseErrorCode;
import com.solralin.mobile.IaaTow.models.SubmitAssignResponse;
import com.solralin.mobile.IaaTow.models.SubmitPickup;
import com.solralin.mobile.IaaTow.models.SubmitPickupRoot;
import com.solralin.mobile.IaaTow.sync.UploadPaperLessData;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.StringUtilities;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;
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
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the callback for the destination map, for the pickup confirmation dialog and for the
 * banner fetch. All three callbacks read the same pickedUpLoads and loadId, which initBundle sets
 * during onCreate before any of them can run.
 */
public class PickedLoadDetailActivity extends BaseActivity implements OnMapReadyCallback , PickupConfirmFragment.OnPickupConfirmListener, FetchBannerListner {
    /**
     * The location request asks for a fix every 10 000 ms but accepts one as often as every 5 000
     * ms. Only the first fix matters, because the callback removes the updates after it submits.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 5000;
    /**
     * Request code handed to startResolutionForResult, so onActivityResult can tell the
     * location-settings dialog's answer apart from any other result.
     */
    private static final int REQUEST_CHECK_SETTINGS = 100;
    String TAG = "PickUpLoadDetail";
    TextView lblPickupAddress, lblPickupAddress1, lblPickupAddress2, lblPickupAddress2_1, lblPickupAddress3, lblMoreInfo, lblPickupPhone,
            lblCharges, lblNotes, lblAmtPaid, lblStockId, lblAssignedDuration, lblVicIndicator, lblLocationHours;
    ActionBar actionBar;
    LinearLayout layoutMoreInfo, layoutCharges, layoutNotes, layoutAmtPaid;
    /**
     * The load on screen, read from the "selected_load" extra. Nearly every method dereferences
     * it, so the activity expects that extra to be present.
     */
    PickUpLoads pickedUpLoads;
    Dialog confirmation_dialog;
    Database db;
    /**
     * Written only by the location callback. Until a fix arrives, both stay 0, and those zeros are
     * what offlineTask stores with an offline delivery.
     */
    double latitude = 0, longitude = 0;
    String loadId, stockID, unitID;
    String userName, usernameString, passwordString, userId;
    SharedPreferences loginPreferences;
    GoogleMap googleMap;
    String pickupAddress, destAddress;
    TextView txt_notes, txt_charges, txtAmtPaid;
    /**
     * Remembers which tap started the banner fetch, either "pictures" or "btnDeliveryPickup", so
     * fetchCompleted knows what to open. It must be set before fetchBanners is called; the initial
     * empty value matches no case in fetchCompleted.
     */
    String currentType = "";
    PaymentsManager paymentsManager;
    CompleteAssignPickUpManager completeAssignPickUpManager;
    Button btn_delivery_pickup;
    RelativeLayout layout_pickup_pictures;
    TextView additional_pictures_pickup_status;
    TextView claimNumber;
    // location last updated time
    private String mLastUpdateTime;
    // bunch of location related apis
    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    private LocationCallback mLocationCallback;
    private Location mCurrentLocation;
    // whether location updates have been requested
    private Boolean mRequestingLocationUpdates;

    // Keys for store the quantitative details for the transactions
    private long mPickUpDate;
    /**
     * Together with mPickUpDate, these carry the confirmation values from onPickupInteraction to
     * the asynchronous location callback, which reads them to build the submit request. A second
     * confirmation before a fix arrives overwrites them.
     */
    private String mLocationRow;
    private String mLocationCol;
    private String mNewBranchId;
    private int mOutOfRangeDeliveryStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_load_detail);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // actionBar is assigned before initBundle runs, because showItemDetail, which initBundle
        // calls, uses it to set the title to the vehicle's year, make and model.
        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        // initBundle fills pickedUpLoads, loadId, unitID and stockID and populates the labels. The
        // click handlers and callbacks set up below all depend on these values.
        initBundle();
        initItems();

        loginPreferences = getSharedPreferences("loginPrefs", 0);
        // The user id and the login credentials go into every submit request, and the user id is
        // also stored with offline records. A missing key leaves the field null.
        userId = loginPreferences.getString("userId", null);
        userName = loginPreferences.getString("name", null);
        usernameString = loginPreferences.getString("login", null);
        passwordString = loginPreferences.getString("password", null);

        // This manager is created here but none of the code in this class calls it.
        completeAssignPickUpManager = new CompleteAssignPickUpManager();

        layoutMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMoreInfo();
            }
        });

        layoutCharges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCharges();
            }
        });

        layoutAmtPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAmountPaid();
            }
        });

        layoutNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotes();
            }
        });

        lblPickupPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialNumber();
            }
        });

        btn_delivery_pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the fetch so that fetchCompleted routes the result to the
                // confirmation dialog rather than the pictures screen.
                currentType = "btnDeliveryPickup";
                BaseApplication.fetchBanners(getApplicationContext(), PickedLoadDetailActivity.this);
            }
        });

        // The claim line is shown only for the MPI and SGI tenants. TextUtils.isEmpty also covers
        // null, so a missing claim number shows just the label text.
        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) ||
                Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)) {
            claimNumber.setVisibility(View.VISIBLE);
            String claimDescription = TextUtils.isEmpty(pickedUpLoads.getClaim_number()) ? ""
                    : pickedUpLoads.getClaim_number();
            claimNumber.setText(getString(R.string.claim_txt) + claimDescription);
        }

        /* Needed for Location */
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // Runs on the looper passed to requestLocationUpdates each time a result arrives. It shows
        // a progress dialog, stores the fix in latitude and longitude, builds the request from the
        // parked fields and submits it. Updates are removed at the end, so normally only one
        // submit is sent per attempt.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // This dialog is passed on to submitPickupWithRetrofit, and its response and
                // failure callbacks dismiss it.
                final ProgressDialog progressDialog = new ProgressDialog(PickedLoadDetailActivity.this,
                        R.style.AppCompatAlertDialogStyle);
                progressDialog.setMessage("Loading...");
                progressDialog.show();

                // location is received
                mCurrentLocation = locationResult.getLastLocation();
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                latitude = mCurrentLocation.getLatitude();
                longitude = mCurrentLocation.getLongitude();
                Call<SubmitAssignResponse> call;
                // the builder sets up the shared Retrofit instance
                new RetrofitBuilder(PickedLoadDetailActivity.this);
                PickupDeliveryService service = RetrofitBuilder.getRetrofit().create(PickupDeliveryService.class);
                // The request is built after latitude and longitude are overwritten, so the
                // coordinates it submits are those of this fix.
                call = service.submitPickedLoad
                        (createRequestForSubmitPickup(mPickUpDate,
                                mLocationRow,
                                mLocationCol,
                                mNewBranchId,
                                mOutOfRangeDeliveryStatus));
                submitPickupWithRetrofit(call, progressDialog);
                // stop location updates to save battery, but don't deallocate the location callback
                mRequestingLocationUpdates = false;
                stopLocationUpdates();
            }
        };
        mRequestingLocationUpdates = false;
        // The settings request is built from this same LocationRequest. checkLocationSettings
        // therefore tests exactly the accuracy and interval that requestLocationUpdates asks for
        // later.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();

        // Like the deliver button, the pictures panel goes through the banner fetch first.
        // fetchCompleted opens the pictures screen only when no banner is shown.
        layout_pickup_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = "pictures";
                BaseApplication.fetchBanners(getApplicationContext(), PickedLoadDetailActivity.this);
            }
        });
    }

    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        // When the fetched banner is to be shown, the banner dialog is shown and the pending
        // action is not run. The pictures screen or the pickup confirmation opens only when the
        // fetch returns false.
        if (isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            switch (currentType) {
                case "pictures":
                    Intent additionalPicturesIntent = new Intent(getApplicationContext(), AdditionalPicturesPickupActivity.class);
                    additionalPicturesIntent.putExtra("load_id", loadId);
                    additionalPicturesIntent.putExtra("ymm", pickedUpLoads.getYmm());
                    additionalPicturesIntent.putExtra("stock_id", pickedUpLoads.getStock_id());
                    startActivity(additionalPicturesIntent);
                    break;
                case "btnDeliveryPickup":
                    // For the HBC tenant, compared here ignoring case, the dialog gets the
                    // destination name with " Storage" removed, no address and a drop-off range of
                    // 0.
                    if (Tenant.GetTenant(this).equalsIgnoreCase(Tenant.TENANT_HBC)) {
                        String destinationName = pickedUpLoads.getDname();
                        if (destinationName != null) {
                            // indexOf(...) > 0 strips the text only when " Storage" starts after
                            // the first character. replace then removes every occurrence, so
                            // "North Storage" becomes "North", while a name that begins with "
                            // Storage" is left unchanged.
                            if (destinationName.indexOf(" Storage") > 0) {
                                destinationName = destinationName.replace(" Storage", "");
                            }
                        }
                        PickupConfirmFragment pickupConfirmFragment = new PickupConfirmFragment();
                        pickupConfirmFragment.newInstance(pickedUpLoads.getdPickupDate(),
                                Constants.PICKED_DETAIL,
                                destinationName,
                                null,
                                0).show
                                (getSupportFragmentManager(), "DatePicker");
                    } else {
                        // Other tenants get the branch name, the full destination address built in
                        // showItemDetail and the load's own drop-off range value.
                        PickupConfirmFragment pickupConfirmFragment = new PickupConfirmFragment();
                        pickupConfirmFragment.newInstance(pickedUpLoads.getdPickupDate(),
                                Constants.PICKED_DETAIL,
                                pickedUpLoads.getBranchName(),
                                destAddress,
                                pickedUpLoads.getmDeliveryDropOffRange()).show
                                (getSupportFragmentManager(), "DatePicker");
                    }
                    break;
            }
        }
    }

    /* Location Methods */
    public void stopLocationUpdates() {
        // Called after the first fix and again from onDestroy, so the callback is detached whether
        // or not a fix ever arrived.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is the answer to the settings-resolution dialog. RESULT_OK starts updates, and the
        // first fix then submits the delivery. Any other result clears the flag, nothing is
        // submitted, and the user has to confirm delivery again.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                //noinspection MissingPermission
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                        Looper.myLooper());
            } else {
                mRequestingLocationUpdates = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the requesting flag, the last fix and its formatted time under these three keys.
        outState.putBoolean("is_requesting_updates", mRequestingLocationUpdates);
        outState.putParcelable("last_known_location", mCurrentLocation);
        outState.putString("last_updated_on", mLastUpdateTime);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Everything below depends on this parcelable. loadId, unitID and stockID are copied
            // out once and serve as keys for database rows and image file names.
            pickedUpLoads = bundle.getParcelable("selected_load");
            String sla_info = bundle.getString("sla_info");
            loadId = pickedUpLoads.getLoad_id();
            unitID = pickedUpLoads.getUnit_id();
            stockID = pickedUpLoads.getStock_id();
            showItemDetail(pickedUpLoads, sla_info);
        }
    }

    private void initItems() {
        paymentsManager = new PaymentsManager();
        loginPreferences = getSharedPreferences("loginPrefs", 0);
        // getMapAsync calls onMapReady later, on the main thread, and that is where the
        // destination is geocoded and marked.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map_fragment_assigned_load_detail);
        mapFragment.getMapAsync(this);
        // This db instance is shared by the submit callback, offlineTask and
        // addPickedLoadIntoDelivered. Each of them opens and closes it around its own work.
        db = new Database(this);
    }

    private void showItemDetail(PickUpLoads pickupLoads, String slaInfo) {
        String currencySymbol = "";
        // The paid-amount row appears only when the flag is exactly "true". Any other text,
        // including "True", hides it.
        if (pickupLoads.getEnablePaperless().equals("true")) {
            layoutAmtPaid.setVisibility(View.VISIBLE);
        } else {
            layoutAmtPaid.setVisibility(View.GONE);
        }

        if (actionBar != null) {
            actionBar.setTitle(pickupLoads.getYmm());
        }

        lblMoreInfo.setText(pickupLoads.getVin());

        // Icon for HBC
        String tenant = Tenant.GetTenant(getApplicationContext());
        if (tenant.equals(Tenant.TENANT_HBC)) {
            currencySymbol = "\u00A3";
        } else {
            currencySymbol = "$";
        }
        // An empty or "null" amount shows the symbol directly followed by "0", with no space. A
        // positive amount uses "#,##0.00" with English symbols, so "1234.5" becomes "$ 1,234.50"
        // and 0.5 becomes "$ 0.50".
        if (!pickupLoads.getExpectedPaymentAmount().equals("") && !pickupLoads.getExpectedPaymentAmount().equalsIgnoreCase("null")) {
            // An amount that is zero or negative goes to the else branch below. A non-numeric
            // string would throw here.
            float charges = Float.valueOf(pickupLoads.getExpectedPaymentAmount());
            double dExpectedPayment;
            if (charges > 0) {
                lblCharges.setEnabled(true);
                txt_charges.setEnabled(true);
                txt_charges.setTextColor(getResources().getColor(R.color.txt_std));
                // The float is passed through its decimal string before becoming a double, so
                // 1234.5f is formatted as 1234.5 rather than as a widened binary value.
                dExpectedPayment = Double.parseDouble(String.valueOf(charges));
                DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
                lblCharges.setText(currencySymbol + " " + decimalFormat.format(dExpectedPayment));
            } else {
                // For HBC, a zero or negative expected payment is replaced by the sum of the
                // load's local advance charges, each counted as amount plus tax. For example, an
                // amount "£10.00" with tax "£2.00" shows "£ 12.00".
                if (tenant.equals(Tenant.TENANT_HBC)) {
                    ArrayList<AdvanceCharges> advanceChargesList = getAdvanceChargesFromDatabase();
                    for (AdvanceCharges advCharge : advanceChargesList) {
                        String strExpenseAmount = advCharge.getExpense_amount();
                        // substring(1) drops the first character, a leading symbol, before parsing
                        // both the amount and the tax. An empty string would throw here.
                        double dExpenseAmount = Double.valueOf(strExpenseAmount.substring(1, strExpenseAmount.length()));
                        String strTaxCharge = advCharge.getExpense_tax_charge();
                        double dValue = Double.valueOf(strTaxCharge.substring(1, strTaxCharge.length()));
                        dExpenseAmount = dExpenseAmount + dValue;
                        charges += dExpenseAmount;
                    }

                    if (charges > 0) {
                        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
                        lblCharges.setText("\u00A3 " + decimalFormat.format(charges));
                    } else {
                        // A non-positive total is formatted with "%.2f" in the device's default
                        // locale, unlike the English symbols used for positive totals. In an
                        // English locale, 0 shows as "£ 0.00".
                        lblCharges.setText("\u00A3 " + String.format("%.2f", charges));
                    }
                } else {
                    lblCharges.setText(currencySymbol + " " + String.format("%.2f", charges));
                }
            }
        } else
            lblCharges.setText(currencySymbol + "0");

        // The notes row is enabled only for non-empty instructions. openNotes applies the same
        // test before it opens anything.
        if (!pickupLoads.getSpecial_instructions().equals("")) {
            lblNotes.setEnabled(true);
            txt_notes.setEnabled(true);
            txt_notes.setTextColor(getResources().getColor(R.color.txt_std));
        }

        lblNotes.setText(StringUtilities.FormatReadMore(pickupLoads.getSpecial_instructions()));
        String vrnfield;
        if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC)) {
            vrnfield = pickupLoads.getLicensePlate();
            // HBC loads also show the licence plate after "VRN:" on the stock line.
            this.lblStockId.setText(getString(R.string.stock_txt) + pickupLoads.getStockNumber() + "; VRN: " + vrnfield);
        } else {
            this.lblStockId.setText(getString(R.string.stock_txt) + pickupLoads.getStockNumber());
        }

        // These labels, though named for pickup, are filled from the destination fields of the
        // load.
        lblPickupAddress.setText(getString(R.string.lbl_delivery_location) + " - ZONE " + pickupLoads.getTow_zone());
        lblPickupAddress1.setText(pickupLoads.getDname());
        lblPickupAddress3.setText(pickupLoads.getDcity() + ", " + pickupLoads.getDstate() + " " + pickupLoads.getDzip());
        lblPickupPhone.setText(pickupLoads.getDphone());
        lblPickupAddress2.setText(pickupLoads.getDaddr());

        // Builds "name, street, city, state zip", for example "Yard, 1 Main St, Springfield, IL
        // 62701". It is passed to the confirmation dialog for tenants other than HBC.
        destAddress = "" + pickupLoads.getDname() + ", "
                + pickupLoads.getDaddr() + ", "
                + pickupLoads.getDcity() + ", "
                + pickupLoads.getDstate() + " " + pickupLoads.getDzip();

        Log.d("destAddress-------", destAddress);

        // The second street line is hidden when it is empty. Otherwise it is shown and allowed to
        // wrap.
        if (pickupLoads.getDaddr2().equals("")) {
            lblPickupAddress2_1.setVisibility(View.GONE);
            lblPickupAddress2_1.setSingleLine(true);
        } else {
            lblPickupAddress2_1.setVisibility(View.VISIBLE);
            lblPickupAddress2_1.setSingleLine(false);
            lblPickupAddress2_1.setText(pickupLoads.getDaddr2());
        }

        // The indicator shows only for the exact text "True". INVISIBLE still keeps its space in
        // the layout.
        if (pickupLoads.getVic_indicator().equals("True")) {
            lblVicIndicator.setVisibility(View.VISIBLE);
        } else {
            lblVicIndicator.setVisibility(View.INVISIBLE);
        }

        lblAssignedDuration.setText(slaInfo);

        // amount paid logic
        ArrayList<RecordPayment> payments = readFromDB(loadId);
        // Sums every locally recorded payment for this load. readFromDB returns null only when
        // loadId is null, so an empty table simply gives 0.
        float totalPaid = 0;
        if (payments != null && payments.size() > 0) {
            for (RecordPayment detail : payments) {
                totalPaid += detail.getPaymentAmount();
            }
        }
        if (totalPaid > 0) {
            lblAmtPaid.setEnabled(true);
            txtAmtPaid.setEnabled(true);
            txtAmtPaid.setTextColor(getResources().getColor(R.color.txt_std));
            double dExpectedPayment = Double.parseDouble(String.valueOf(totalPaid));
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
            lblAmtPaid.setText(currencySymbol + " " + decimalFormat.format(dExpectedPayment));
        } else
            lblAmtPaid.setText(currencySymbol + " " + String.format("%.2f", totalPaid));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check if user has completed all additional pictures for the vehicle. If so set a color to the status panel
        updateAdditionalPicturesStatus();
        BaseApplication.activityResumed();
        // The receiver is registered only while the activity is resumed, and onPause unregisters
        // it. Assignment pushes that arrive while paused are therefore not shown by this screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("assignment-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        // Detaching the callback before destruction stops a late fix from building and submitting
        // a request for a closed screen.
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            // Notify user an assignment was completed
            new CANUtilities().notifyUserInsideApp(PickedLoadDetailActivity.this, message);
        }
    };


    /**
     * Returns null when load_id is null. Otherwise it returns a list that is empty when no rows
     * match. Each row is copied into a RecordPayment, and the payment type id is parsed with
     * Integer.parseInt, so a non-numeric id would throw.
     */
    private ArrayList<RecordPayment> readFromDB(String load_id) {
        ArrayList<RecordPayment> ccPaymentDetailsArray = null;
        if (load_id != null) {
            Database db = new Database(this);
            db.open();
            ccPaymentDetailsArray = new ArrayList<RecordPayment>();
            Cursor cursor = db.readPayment(load_id);
            if (cursor.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext reads every row, including
                // the first.
                while (cursor.moveToNext()) {
                    RecordPaymentForDB paymentForDB = new RecordPaymentForDB(cursor);
                    RecordPayment cnPaymentDetail = new RecordPayment();
                    cnPaymentDetail.setPaymentAmount(paymentForDB.getPaymentAmount());
                    cnPaymentDetail.setPaymentType(paymentForDB.getPaymentType());
                    cnPaymentDetail.setPaymentTypeId(Integer.parseInt(paymentForDB.getPaymentTypeId()));
                    cnPaymentDetail.setExpectedPaymentType(Boolean.valueOf(paymentForDB.isExpectedPaymentType()));
                    cnPaymentDetail.setSelectedFromASAP(Boolean.valueOf(paymentForDB.getIsSelectedFromASAP()));
                    cnPaymentDetail.setChequeNumber(paymentForDB.getChequeNumber());
                    ccPaymentDetailsArray.add(cnPaymentDetail);
                }
            }
            cursor.close();
            db.close();
        }
        return ccPaymentDetailsArray;
    }

    private void openMoreInfo() {
        Intent intent = new Intent(this, MoreInfoActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("selected_pickup_load_more_info", pickedUpLoads);
        b.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.PICKED_DETAIL);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * The charges screen opens only when the expected-amount text is neither "null" nor empty, and
     * then only if that amount is positive or, for HBC, the advance-charge amounts sum to more
     * than 0. For example, "0" plus a charge "£5.00" opens it. Tax is not counted here, unlike in
     * showItemDetail.
     */
    private void openCharges() {
        if (!pickedUpLoads.getExpectedPaymentAmount().equals("null") && !pickedUpLoads.getExpectedPaymentAmount().equals("")) {
            float charges = 0;
            if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
                ArrayList<AdvanceCharges> advanceChargesList = getAdvanceChargesFromDatabase();
                if (advanceChargesList != null) {
                    for (AdvanceCharges advCharge : advanceChargesList) {
                        charges = charges + Float.valueOf(advCharge.getExpense_amount().substring(1));
                    }
                }
            }

            if ((Float.parseFloat(pickedUpLoads.getExpectedPaymentAmount()) > 0) || (charges > 0)) {
                Intent intent = new Intent(this, ChargesActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("selected_pickup_load_more_info", pickedUpLoads);
                b.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.PICKED_DETAIL);
                intent.putExtras(b);
                startActivity(intent);
            }
        }
    }

    private void openNotes() {
        // Uses the same empty test that enables the notes row, so a disabled row does nothing when
        // tapped.
        if (!pickedUpLoads.getSpecial_instructions().equals("")) {
            Intent intent = new Intent(this, NotesActivity.class);
            Bundle b = new Bundle();
            b.putString("year_make_model", pickedUpLoads.getYmm());
            b.putString("special_instruction_notes", pickedUpLoads.getSpecial_instructions());
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    private void openAmountPaid() {
        // Recomputes the same total as showItemDetail and opens the screen only when something has
        // been paid.
        ArrayList<RecordPayment> payments = readFromDB(loadId);
        float totalPaid = 0;
        if (payments != null && payments.size() > 0) {
            for (RecordPayment detail : payments) {
                totalPaid += detail.getPaymentAmount();
            }
        }
        if (totalPaid > 0) {
            Intent intent = new Intent(this, AmountPaidActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("selected_pickup_load_amt_paid", pickedUpLoads);
            b.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.PICKED_DETAIL);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    /* Location Methods */
    // start location updates
    private void completeTheDelivery(long date, String locationRow, String locationColumn, String newBranchId, int outOfRangeStatus) {
        // Set the values to instance to fetch later from onSuccess call back function
        mPickUpDate = date;
        mLocationRow = locationRow;
        mLocationCol = locationColumn;
        mNewBranchId = newBranchId;
        mOutOfRangeDeliveryStatus = outOfRangeStatus;

        // Marks the start of an attempt. The settings check then either requests updates directly
        // or shows the system dialog, whose answer arrives in onActivityResult.
        mRequestingLocationUpdates = true;
        // begin by checking if the device has the necessary location settings
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse response) {
                        Log.i(TAG, "All location settings are satisfied.");

                        //noinspection MissingPermission
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                                Looper.myLooper());
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Casts the failure to ApiException to read its status. Any status other
                        // than the two handled below does nothing, so no submit is sent.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    // Show the dialog by calling startResolutionForResult()
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(PickedLoadDetailActivity.this, REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "PendingIntent unable to execute request.");
                                }
                                break;
                            // The settings cannot be fixed from a dialog, so the user only sees a
                            // toast. No updates are requested and nothing is submitted.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Log.e(TAG, errorMessage);
                                Toast.makeText(PickedLoadDetailActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /* Uses Retrofit call to send a web service call */
    private void submitPickupWithRetrofit(Call<SubmitAssignResponse> response,
                                          final ProgressDialog progressDialog) {
        response.enqueue(new Callback<SubmitAssignResponse>() {
            @Override
            public void onResponse(Call<SubmitAssignResponse> call, Response<SubmitAssignResponse> responseData) {
                // The error object is read before the dialog is dismissed. It is null when the
                // body is missing.
                ResponseErrorCode errorCode = responseData.body() != null ? responseData.body().error : null;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (responseData.isSuccessful()) {
                    String jsonResponse = responseData.body() != null ? responseData.body().toString() : "";
                    // The submit counts as successful only when the body carries an error object
                    // whose code parses to 0. For example, code "0" marks the load uploaded, while
                    // a null error or code "5" stores an error record instead. A non-numeric code
                    // would throw in parseInt.
                    boolean hasError = errorCode == null || (Integer.parseInt(errorCode.getCode()) != 0);
                    if (!hasError && !jsonResponse.equalsIgnoreCase("")) {
                        db.open();
                        // The delivery's sync status moves to uploaded, and finish closes the
                        // screen. In the error branches the activity stays open, and the failure
                        // is only logged and stored.
                        db.updateSyncStatus(loadId, Constants.SYNC_STATUS_DELIVERY, Constants.SYNC_STATUS_UPLOADED);
                        db.close();
                        finish();
                    } else {
                        CANUtilities.storeErrorInDatabase(PickedLoadDetailActivity.this, "30.4", "Unable to submit load ::Response :: " + errorCode, "", loadId, "Unable to submit load", "Error");
                        Log.i(TAG, "Unable to submit load \\nPlease try again later with error code 0");
                    }
                } else {
                    CANUtilities.storeErrorInDatabase(PickedLoadDetailActivity.this, "30.4", "Unable to submit load ::Response" + errorCode, "", loadId, "Unable to submit load", "Error");
                    Log.i(TAG, "Unable to submit load \\nPlease try again later");
                }
            }

            @Override
            public void onFailure(Call<SubmitAssignResponse> call, Throwable t) {
                // On a transport failure, the URL is logged, the dialog is dismissed and an error
                // row is stored for this load. No retry is made here.
                Log.e(TAG, call.request().url().toString());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                CANUtilities.storeErrorInDatabase(PickedLoadDetailActivity.this, "30.4", "Unable to submit load", "", loadId, "Unable to submit load", "Error");
                Log.i(TAG, "Unable to submit load \nPlease try again later" + t.getLocalizedMessage());
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;
        // The geocoding query uses street, city, state and zip but not the destination name,
        // unlike destAddress.
        pickupAddress = pickedUpLoads.getDaddr() + ", "
                + pickedUpLoads.getDcity() + ", "
                + pickedUpLoads.getDstate() + ", "
                + pickedUpLoads.getDzip();
        Log.e(TAG, "Address " + pickupAddress);

        // When offline, no geocoding runs, so the map keeps its initial camera and has no marker.
        if (CANUtilities.isOnline(PickedLoadDetailActivity.this)) {
            new GeocodeTask().execute(pickupAddress);
        }
    }

    private class GeocodeTask extends AsyncTask<String, Void, LatLng> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected LatLng doInBackground(String... params) {
            // Runs on a background thread because getLocationFromString makes a blocking HTTP
            // request.
            LatLng latLng = getLocationFromString(params[0]);
            return latLng;
        }

        @Override
        protected void onPostExecute(LatLng latLng) {
            super.onPostExecute(latLng);
            CameraUpdate cameraUpdate;
            // A fixed fallback position, used for both the camera and the marker when geocoding
            // returns null. The fallback marker has no title.
            LatLng defaultLatLng = new LatLng(41.850033, -87.6500523);

            if (latLng != null) {
                // Zoom level 14 is used for both the found position and the fallback.
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 14);
            } else {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(defaultLatLng, 14);
            }
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.animateCamera(cameraUpdate);
            googleMap.getUiSettings().setZoomControlsEnabled(true);

            if (latLng != null) {
                googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(pickedUpLoads.getDname())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
            } else {
                googleMap.addMarker(new MarkerOptions()
                        .position(defaultLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_marker)));
            }

        }
    }

    @Override
    public void onPickupInteraction(long date, String locationRow, String locationColumn, String newBranchId, int outOfRangeStatus) {
        // Connectivity decides the path. When online, the paperless data upload is started before
        // the location-driven submit begins.
        if (CANUtilities.isOnline(PickedLoadDetailActivity.this)) {
            /* Uploading paperless data */
            UploadPaperLessData uploadPaperLessData = new UploadPaperLessData(PickedLoadDetailActivity.this);
            uploadPaperLessData.uploadData(loadId, false);
            // calling task which uses retrofit to submit the form
            completeTheDelivery(date, locationRow, locationColumn, newBranchId, outOfRangeStatus);
        } else {
            offlineTask(date, locationRow, locationColumn, newBranchId, outOfRangeStatus);
        }
    }

    private void dialNumber() {
        // Dials whatever text the phone label holds, which is the destination phone. ACTION_DIAL
        // only opens the dialer with the number filled in and does not place the call.
        String number = lblPickupPhone.getText().toString();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        startActivity(intent);
    }

    private SubmitPickupRoot createRequestForSubmitPickup(long date, String locationRow, String locationColumn, String newBranchId, int outOfRangeStatus) {
        // The date from the confirmation dialog is sent as its decimal string, so 1700000000000L
        // becomes "1700000000000".
        String sPickupDate = Long.toString(date);
        SubmitPickup submitPickup = new SubmitPickup();
        submitPickup.username = usernameString;
        submitPickup.password = passwordString;
        submitPickup.load_id = loadId;
        submitPickup.date = "" + sPickupDate;
        submitPickup.latitude = "" + latitude;
        submitPickup.longitude = "" + longitude;
        // Concatenating with "" turns a null userId or unitID into the text "null".
        submitPickup.User_id = "" + userId;
        submitPickup.unit_id = "" + unitID;
        submitPickup.Drop_Off_Outside_Range = outOfRangeStatus;
        // A null row, column or branch id becomes an empty string rather than "null".
        submitPickup.location_row = "" + (locationRow == null ? "" : locationRow) + "";
        submitPickup.location_col = "" + (locationColumn == null ? "" : locationColumn) + "";
        submitPickup.new_branch_id = "" + (newBranchId == null ? "" : newBranchId) + "";
        // Retrieve the images
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // getDir returns this app's private directory of that name and creates it if needed. The
        // pictures screen stores the images in the same directory.
        File directory = cw.getDir("Image_Delivery", Context.MODE_PRIVATE);
        submitPickup.deliveries = new ArrayList<>();
        submitPickup.deliveries.add(new Delivery());
        submitPickup.deliveries.get(0).unit_id = pickedUpLoads.getUnit_id();
        // Exactly four slots, 0 to 3, are filled, so delivery_shots must hold at least four
        // entries. An image missing for a slot is sent as an empty string, so the positions stay
        // fixed.
        for (int i = 0; i <= 3; i++) {
            File filePath = new File(directory, loadId + "_" + pickedUpLoads.getStock_id() + "_image_" + i + ".jpg");
            if (filePath.exists()) {
                String imagePath = filePath.toString();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                // Each image is fully decoded, recompressed as JPEG at quality 75, and its bitmap
                // is recycled at once to free pixel memory before the next file.
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteStream); //compress to which format you want.
                byte[] byte_arr = byteStream.toByteArray();
                bitmap.recycle();
                // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
                String base64ImageString = Base64.encodeToString(byte_arr, 0);
                submitPickup.deliveries.get(0).delivery_shots[i] = base64ImageString;
            } else {
                submitPickup.deliveries.get(0).delivery_shots[i] = "";
            }
        }
        SubmitPickupRoot root = new SubmitPickupRoot();
        root.params = submitPickup;
        return root;
    }

    public void offlineTask(long date, String locationRow, String column, String branchId, int rangeStatus) {
        // Stores the delivery locally with status "deliver_load" and the current latitude and
        // longitude, which are 0 unless a fix arrived earlier. The picked row is then removed and
        // the sync status is set to saved, so a later sync can upload it.
        String sPickupDate = Long.toString(date);
        db.open();
        db.insertInspection(userId, loadId,
                unitID, pickedUpLoads.getVin(), "deliver_load" /*status*/, sPickupDate, String.valueOf(latitude), String.valueOf(longitude), "", "", "", stockID, Constants.SYNC_STATUS_DELIVERY, "",
                pickedUpLoads.getTowBill(), locationRow, column, branchId, rangeStatus);
        db.deletePickedUpLoads(loadId);
        db.updateSyncStatus(loadId, Constants.SYNC_STATUS_DELIVERY, Constants.SYNC_STATUS_SAVED);
        db.close();

        // Called after db.close, because addPickedLoadIntoDelivered opens the same Database again
        // itself.
        addPickedLoadIntoDelivered(date);
        finish();
    }

    /**
     * Copies every picked-load field into the delivered table, with blanks and "false" where no
     * picked value exists. It then deletes the picked row, moves the advance charges and updates
     * the dashboard counts inside one open/close of db.
     */
    private void addPickedLoadIntoDelivered(long date) {
        db.open();
        String sPickupDate = Long.toString(date);

        // create a delivered load based on the picked load for persisting it in local storage
        db.insertDeliveredLoads(userId, loadId, pickedUpLoads.getUnit_id(), pickedUpLoads.getVin(),
                pickedUpLoads.getYmm(), pickedUpLoads.getYear(), pickedUpLoads.getMake(),
                pickedUpLoads.getModel(), pickedUpLoads.getCustomer_name(), pickedUpLoads.getSpecial_instructions(),
                pickedUpLoads.getOname(), pickedUpLoads.getOaddr(), pickedUpLoads.getOaddr2(), pickedUpLoads.getOcity(),
                pickedUpLoads.getOstate(), pickedUpLoads.getOzip(), pickedUpLoads.getOcontact(), pickedUpLoads.getOphone(), pickedUpLoads.getOphone2(), pickedUpLoads.getOphone3(),
                "", pickedUpLoads.getDname(), pickedUpLoads.getDaddr(), pickedUpLoads.getDaddr2(),
                pickedUpLoads.getDcity(), pickedUpLoads.getDstate(), pickedUpLoads.getDzip(),
                pickedUpLoads.getDcontact(), pickedUpLoads.getDphone(), "", pickedUpLoads.getTowBill(),
                pickedUpLoads.getStock_id(), pickedUpLoads.getColor(), pickedUpLoads.getOwner_name(),
                pickedUpLoads.getTowable(), pickedUpLoads.getTow_zone(), pickedUpLoads.getVic_indicator(),
                pickedUpLoads.getPayment_type(), pickedUpLoads.getTotalExpense(), pickedUpLoads.getTotalTax(),
                pickedUpLoads.getStorage_enddate(), pickedUpLoads.getStorage_startdate(), pickedUpLoads.getIs_expense_available(),
                sPickupDate, pickedUpLoads.getdPickupDate(), "", pickedUpLoads.getPriDamage(), pickedUpLoads.getSecDamage(), pickedUpLoads.getLossType(),
                pickedUpLoads.getNoOfStorageDays(), "", "",
                "", "false", pickedUpLoads.getExpectedPaymentAmount(), pickedUpLoads.getEnablePaperless(), pickedUpLoads.getStockNumber(), pickedUpLoads.getBranchName(), pickedUpLoads.getAreAdditionalImagesRequested(),
                pickedUpLoads.getLicensePlate(), pickedUpLoads.getOriginShopHours(), pickedUpLoads.getOriginAccessibleHours(), pickedUpLoads.getDestinationShopHours(), pickedUpLoads.getDestinationAccessibleHours(), pickedUpLoads.getBrandCode(),
                pickedUpLoads.getSellerCode(), pickedUpLoads.getBodyStyle(), pickedUpLoads.getEngineType(), pickedUpLoads.getDueAtIaaDateTime(), pickedUpLoads.getInformAssignedDate(), String.valueOf(pickedUpLoads.getmDeliveryDropOffRange()),
                pickedUpLoads.getClaim_number(), "");
        // delete loads from picked load table
        db.deletePickedUpLoads(loadId);

        //Add advanced charges
        ArrayList<AdvanceCharges> advArrayList = getAdvanceChargesFromDatabase();
        // Charges are read with picked-up status through a separate Database instance and
        // re-inserted with delivered status. The picked-up charge rows are not deleted here.
        for (AdvanceCharges advanceCharge : advArrayList) {
            db.insertAdvanceCharges(userId, loadId, advanceCharge.getExpense_amount(), advanceCharge.getExpense_charge_desc(), advanceCharge.getExpense_tax_charge(), JSONConstants.DELIVERED_STATS);
        }

        // updating dashboard counts
        updateDashboardCounts();
        db.close();
    }

    private ArrayList<AdvanceCharges> getAdvanceChargesFromDatabase() {
        // Always returns a list, empty when no rows match, so callers can iterate without a null
        // check.
        String status = JSONConstants.PICKED_UP_STATS;
        ArrayList<AdvanceCharges> chargesArrayList = new ArrayList<>();
        Database db = new Database(getApplicationContext());
        db.open();
        Cursor cursorValue = db.getAdvanceCharges(loadId, status);
        // moveToFirst followed by do-while reads every row, and an empty cursor skips the loop.
        if (cursorValue.moveToFirst()) {
            do {
                AdvanceCharges advanceCharge = new AdvanceCharges();
                advanceCharge.setExpense_amount(cursorValue.getString(cursorValue.getColumnIndex("expense_amount")));
                advanceCharge.setExpense_charge_desc(cursorValue.getString(cursorValue.getColumnIndex("expense_charge_desc")));
                advanceCharge.setExpense_tax_charge(cursorValue.getString(cursorValue.getColumnIndex("expense_tax_charge")));
                chargesArrayList.add(advanceCharge);
            } while (cursorValue.moveToNext());
        }
        cursorValue.close();
        db.close();
        return chargesArrayList;
    }

    private void updateDashboardCounts() {
        // Perform decrement in the loadCount by one . Use shared preferences to achieve it
        int countOfPickedUpCount = loginPreferences.getInt(Constants.LAST_UPDATED_PICKED_COUNT, 0);
        int countOfDeliveredCount = loginPreferences.getInt(Constants.LAST_UPDATED_DELIVERED_COUNT, 0);
        SharedPreferences.Editor editor = loginPreferences.edit();
        long lastUpdatedDateTime = new Date().getTime();
        countOfPickedUpCount--;
        editor.putInt(Constants.LAST_UPDATED_PICKED_COUNT, countOfPickedUpCount);
        // hard coded for limiting the delivered count limit
        if (countOfDeliveredCount < 50) {
            countOfDeliveredCount++;
            editor.putInt(Constants.LAST_UPDATED_DELIVERED_COUNT, countOfDeliveredCount);
        }
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, lastUpdatedDateTime);
        // commit writes the preferences synchronously, before addPickedLoadIntoDelivered closes
        // the database and offlineTask finishes the screen.
        editor.commit();
    }

    /**
     * Builds a non-cancelable OK/Cancel dialog naming the stock number and vehicle. OK starts the
     * paperless upload when online and only logs when offline. Any exception while building or
     * showing it returns null instead of a dialog.
     */
    public Dialog showConfirmationDialog(final Activity activity) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (CANUtilities.isOnline(PickedLoadDetailActivity.this)) {
                        UploadPaperLessData uploadPaperLessData = new UploadPaperLessData(PickedLoadDetailActivity.this);
                        uploadPaperLessData.uploadData(loadId, false);
                    } else {
                        Log.i(TAG, "Inspection stored locally until connection is restored");
                    }
                    if (confirmation_dialog != null) {
                        confirmation_dialog.dismiss();
                    }
                }
            });
            builder.setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (confirmation_dialog != null) {
                                confirmation_dialog.dismiss();
                            }
                        }
                    });
            builder.setMessage("Are you sure you want to deliver Stock # " + stockID + ", " + pickedUpLoads.getYmm() + " ?");
            dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            dialog = null;
        }
        return dialog;
    }

    /**
     * Blocking geocoder that must run off the main thread. It sends the address to the Google
     * geocoding JSON endpoint and reads results[0].geometry.location, returning null when no
     * usable coordinates are found.
     */
    public static LatLng getLocationFromString(String address) {
        HttpGet httpGet = null;
        String getURL = null;
        String encodeUrlStr = null;
        try {
            // URL-encodes the address as UTF-8 form data, so "1 Main St, City" becomes
            // "1+Main+St%2C+City".
            encodeUrlStr = URLEncoder.encode(address, "UTF-8");
            getURL = "https://maps.google.com/maps/api/geocode/json?key=YOUR_GOOGLE_MAPS_API_KEY&address=" + encodeUrlStr + "&ka&sensor=false";
            httpGet = new HttpGet(getURL);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            int b;
            // Reads the body one byte at a time and appends each byte as a char.
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each coordinate is extracted on its own. A missing results array, empty results, an
        // unparsable body or a null jsonObject leaves that coordinate at 0.0.
        double longitute = 0.0;
        try {

            longitute = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lng");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Log.e("PickedLoadDetail ", "Longitude " + longitute);
        double latitude = 0.0;
        try {
            latitude = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
                    .getJSONObject("geometry").getJSONObject("location")
                    .getDouble("lat");

        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Log.e("PickedLoadDetail ", "Latitude" + latitude);
        // A coordinate equal to exactly 0.0 counts as not found, so the method returns null if
        // either latitude or longitude is 0.0.
        if (latitude != 0.0 && longitute != 0.0) {
            return new LatLng(latitude, longitute);
        } else {
            return null;
        }
    }

    /**
     * Checks the same four file names that the submit request reads. It returns true as soon as at
     * least one exists, so only image_2 being present is enough.
     */
    private boolean AreAllAdditionalPicturesAvailable() {
        int additionalImageCount = 0;
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("Image_Delivery", Context.MODE_PRIVATE);
        for (int i = 0; i <= 3; i++) {
            File filePath = new File(directory, loadId + "_" + pickedUpLoads.getStock_id() + "_image_" + i + ".jpg");
            if (filePath.exists()) {
                additionalImageCount++;
            }
        }
        if (additionalImageCount >= 1) {
            return true;
        } else {
            return false;
        }
    }

    private void updateAdditionalPicturesStatus() {
        // Enables the deliver button only when the check passes. Otherwise the button is disabled
        // and dimmed, so the confirmation dialog cannot be reached.
        if (AreAllAdditionalPicturesAvailable()) {
            additional_pictures_pickup_status.setText(R.string.assign_complete_text);
            additional_pictures_pickup_status.setBackground(getResources().getDrawable(R.drawable.green_oval_background));
            btn_delivery_pickup.setEnabled(true);
            btn_delivery_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green));
        } else {
            additional_pictures_pickup_status.setText(R.string.assign_incomplete_text);
            additional_pictures_pickup_status.setBackground(getResources().getDrawable(R.drawable.red_oval_background));
            btn_delivery_pickup.setEnabled(false);
            btn_delivery_pickup.setBackgroundColor(getResources().getColor(R.color.tree_green_fifty_percent_opacity));
        }
    }
}
