/*
 * Drives the driver's home dashboard: it shows load counts, the availability switch and the
 * current equipment, and loads reference data from the server into SharedPreferences and the local
 * Database. In onCreate it wires views and click targets, pushes the stored availability, starts
 * location updates and push-token registration, and fires asynchronous Retrofit and HTTP fetches.
 * Background runnables report counts and program access through the main-thread Handler fields,
 * which update labels and persist the numbers. onResume refreshes program access, equipment and
 * assignment-request data, falls back to cached values when offline, and may start AutoSyncLoads
 * for pending inspections. onStop records a stop time that onResume compares against a one-day
 * window to force re-login.
 */
package com.solralin.mobile.IaaTow.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.AssignmentService;
import com.solralin.mobile.IaaTow.interfaces.BranchService;
import com.solralin.mobile.IaaTow.interfaces.DashboardService;
import com.solralin.mobile.IaaTow.interfaces.DryRunRemoteCRService;
import com.solralin.mobile.IaaTow.interfaces.DryRunService;
import com.solralin.mobile.IaaTow.managers.DryRunManager;
import com.solralin.mobile.IaaTow.managers.NewLoginManager;
import com.solralin.mobile.IaaTow.managers.ReviewReceiptManager;
import com.solralin.mobile.IaaTow.models.AppVersion;
import com.solralin.mobile.IaaTow.models.AppVersionPost;
import com.solralin.mobile.IaaTow.models.AssignmentRequestObject;
import com.solralin.mobile.IaaTow.models.AutoDispatchVendorPost;
import com.solralin.mobile.IaaTow.models.AutoDispatchVendorRequest;
import com.solralin.mobile.IaaTow.models.BranchResponsePost;
import com.solralin.mobile.IaaTow.models.CatBranches;
import com.solralin.mobile.IaaTow.models.CatEvents;
import com.solralin.mobile.IaaTow.models.DriverAvailability;
import com.solralin.mobile.IaaTow.models.DriverEquipmentInfo;
import com.solralin.mobile.IaaTow.models.DriverEquipments;
import com.solralin.mobile.IaaTow.models.DriverInfoPost;
import com.solralin.mobile.IaaTow.models.DriverPost;
import com.solralin.mobile.IaaTow.models.DryRunResponsePost;
import com.solralin.mobile.IaaTow.models.Equipment;
import com.solralin.mobile.IaaTow.models.EquipmentList;
import com.solralin.mobile.IaaTow.models.GCMPost;
import com.solralin.mobile.IaaTow.models.SubmitAssignResponse;
import com.solralin.mobile.IaaTow.models.TermSection;
import com.solralin.mobile.IaaTow.models.Tower;
import com.solralin.mobile.IaaTow.models.UpdateDriverAvailabilityInfoPost;
import com.solralin.mobile.IaaTow.models.UpdateDriverAvailabilityPost;
import com.solralin.mobile.IaaTow.models.UpdateEquipmentInfoPost;
import com.solralin.mobile.IaaTow.models.UpdateEquipmentPost;
import com.solralin.mobile.IaaTow.sync.AutoSyncLoads;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.FetchingAssignedLoads;
import com.solralin.mobile.IaaTow.utilities.FetchingAssignedLoadsRemoteCR;
import com.solralin.mobile.IaaTow.utilities.FetchingDeliveredLoads;
import com.solralin.mobile.IaaTow.utilities.FetchingDeliveredLoadsRemoteCR;
import com.solralin.mobile.IaaTow.utilities.FetchingPickedLoads;
import com.solralin.mobile.IaaTow.utilities.FetchingPickedLoadsRemoteCR;
import com.solralin.mobile.IaaTow.utilities.FetchingPrograms;
import com.solralin.mobile.IaaTow.utilities.IAAErrorRunnable;
import com.solralin.mobile.IaaTow.utilities.PrefUtil;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the EasyPermissions callbacks so that location-permission results, rationale choices
 * and permanent denials are routed back into this activity.
 */
public class HomeActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks {

    /**
     * Kept so onDestroy can unregister locationListener from the same manager that onCreate
     * registered it with.
     */
    LocationManager locationManager;
    LocationListener locationListener;
    /**
     * Written by MyLocationListener on each network-provider fix and stay 0 until the first fix
     * arrives.
     */
    double latitude = 0;
    double longitude = 0;
    TextView lblAssignedLoads, lblPickedLoads, lblDeliveredLoads, lblDisplayName, lblEquipment, lblCountLastUpdated,
            lblAssignmentRequest, lblMore, lblOpenAssignments, lblCompletedAssignments, lblOpenAssignmentsRemoteCR, lblCompletedAssignmentsRemoteCR,
            lblCompletedLoadsShortTermRemoteCR, lblCompletedLoadsLongTermRemoteCR;
    Switch switchAvailability;
    /**
     * Built in a field initializer with this activity as its context, so it exists before
     * onCreate; each use below brackets its work with open() and close().
     */
    Database db = new Database(this);
    String result = "";
    NewLoginManager loginManager;
    /**
     * Copied from "loginPrefs" in onCreate; when true, every sync branch in onResume is skipped.
     */
    boolean submit = false;
    /**
     * Offline-mode flag from "loginPrefs"; together with CANUtilities.isOnline it decides whether
     * the availability switch and the equipment picker are allowed to act.
     */
    boolean offline = false;
    SharedPreferences loginPreferences;
    public static final String EXTRA_MESSAGE = "message";
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    private final int REQUEST_LOCATION_PERMISSION = 1;
    /**
     * Request code passed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    GoogleCloudMessaging gcm;
    Context gcmContext;
    String regid;
    String SENDER_ID = "335154320327";
    static final String TAG = "HomeActivity";
    /**
     * Thread-safe counter for message ids; nothing in the code shown here reads it.
     */
    AtomicInteger msgId = new AtomicInteger();
    TextView lblAssignedCount, lblPickedCount, lblDeliveredCount, lblAssignedRemoteCRCount, lblAssignedLoadsRemoteCR,
            lblCompletedShortTermRemoteCRCount, lblCompletedLongTermRemoteCRCount;
    /**
     * Loaded from the "resolution" preference with a default of 0.
     */
    float smallestWidth = 0;
    /**
     * Stays null until the server list (getEquipmentListWithRetrofit) or the cached JSON
     * (fetchEquipmentList) fills it; the click handler on lblEquipment tests it for null before
     * opening the picker.
     */
    ArrayList<Equipment> equipments;
    DryRunManager dryRunManager;
    ReviewReceiptManager reviewReceiptManager;
    CardView cvMore, cvOpenAssignments, cvCompletedAssignments, cvOpenAssignmentsRemoteCR, cvCompletedAssignmentsRemoteCR;
    String usernameString, passwordString, userId, userName;
    boolean isUserChanged;
    String userNameForDisplay;
    ProgressBar progressBar;
    Context context;
    /**
     * -1 means no equipment is known for the driver; showEquipmentName then shows the "select
     * equipment" prompt instead of marking a list entry.
     */
    int driverEquipmentId = -1;
    /**
     * Filled from the assignment-request response and passed as the "last_assignment_time" extra
     * when AssignmentRequestActivity is opened, so it stays "" until that response arrives.
     */
    String unixTimeForAssignmentRequest = "";
    private int terms_and_condition_total_steps = 1;
    private int terms_and_condition_current_step = 1;
    ArrayList<TermSection> terms = null;
    Dialog dialogTerms = null;

    /**
     * Created on the UI thread during construction, so it is bound to the main looper; the
     * fetching runnables post to it from worker threads, and handleMessage can then touch views
     * safely.
     */
    private Handler assignedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getInt returns 0 if the runnable sent no value under this key, so a missing count
            // shows as 0.
            int count = msg.getData().getInt(Constants.ASSIGNED_COUNT);
            Log.i(TAG, "ASSIGNED_COUNT " + count);
            // Besides the label, updateAssignedCounts decides whether the request-work panel is
            // queried or hidden.
            updateAssignedCounts(count);
        }
    };

    private Handler pickedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int count = msg.getData().getInt(Constants.PICKED_COUNT);
            Log.i(TAG, "PICKED_COUNT " + count);
            updatePickedCounts(count);
        }
    };

    private Handler deliveredHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int count = msg.getData().getInt(Constants.DELIVERED_COUNT);
            Log.i(TAG, "DELIVERED_COUNT " + count);
            updateDeliveredCounts(count);
        }
    };

    /**
     * Reads the same Constants keys as the tow handlers; only the target labels and preference
     * keys in the update methods differ.
     */
    private Handler assignedRemoteCRHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int count = msg.getData().getInt(Constants.ASSIGNED_COUNT);
            Log.i(TAG, "ASSIGNED_REMOTE_CR_COUNT " + count);
            updateAssignedCountsRemoteCR(count);
        }
    };

    private Handler pickedRemoteCRHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int count = msg.getData().getInt(Constants.PICKED_COUNT);
            Log.i(TAG, "COMPLETED_SHORT_TERM_REMOTE_CR_COUNT " + count);
            updatePickedCountsRemoteCR(count);
        }
    };

    private Handler deliveredRemoteCRHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int count = msg.getData().getInt(Constants.DELIVERED_COUNT);
            Log.i(TAG, "COMPLETED_LONG_TERM_REMOTE_CR_COUNT " + count);
            updateDeliveredCountsRemoteCR(count);
        }
    };

    /**
     * Receives the program-access result that onResume requests, shows or hides each program's
     * cards, and starts that program's three count fetches with the flag set to true.
     */
    private Handler programCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // getBoolean falls back to false, so a missing flag hides that program's section;
            // auto-unboxing into Boolean is safe here because the value is never null.
            Boolean hasTowAccess = msg.getData().getBoolean(Constants.HAS_ACCESS_TOW_PROGRAM);
            Boolean hasRemoteCRAccess = msg.getData().getBoolean(Constants.HAS_ACCESS_REMOTE_CR_PROGRAM);
            Log.i(TAG, "HAS ACCESS TOW APP " + hasTowAccess);
            Log.i(TAG, "HAS ACCESS REMOTE CR " + hasRemoteCRAccess);

            if (hasTowAccess) {
                HandleTowVisibility(View.VISIBLE);
                // The three fetches run on separate threads and report through separate handlers,
                // so the labels can update in any order.
                new Thread(new FetchingAssignedLoads(HomeActivity.this, assignedHandler, true)).start();
                new Thread(new FetchingPickedLoads(HomeActivity.this, pickedHandler, true)).start();
                new Thread(new FetchingDeliveredLoads(HomeActivity.this, deliveredHandler, true)).start();
            } else {
                HandleTowVisibility(View.GONE);
            }

            if (hasRemoteCRAccess) {
                HandleRemoteCRVisibility(View.VISIBLE);
                new Thread(new FetchingAssignedLoadsRemoteCR(HomeActivity.this, assignedRemoteCRHandler, true)).start();
                new Thread(new FetchingPickedLoadsRemoteCR(HomeActivity.this, pickedRemoteCRHandler, true)).start();
                new Thread(new FetchingDeliveredLoadsRemoteCR(HomeActivity.this, deliveredRemoteCRHandler, true)).start();
            } else {
                HandleRemoteCRVisibility(View.GONE);
            }
        }
    };

    /**
     * Used by the FetchingPrograms run started in onCreate; unlike programCountHandler it leaves
     * the section visibility alone and passes false to the fetching runnables.
     */
    private Handler programLoadsHandler = new Handler() {

        @Override

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            Boolean hasTowAccess = msg.getData().getBoolean(Constants.HAS_ACCESS_TOW_PROGRAM);
            Boolean hasRemoteCRAccess = msg.getData().getBoolean(Constants.HAS_ACCESS_REMOTE_CR_PROGRAM);
            Log.i(TAG, "HAS ACCESS TOW APP " + hasTowAccess);
            Log.i(TAG, "HAS ACCESS REMOTE CR " + hasRemoteCRAccess);

            if (hasTowAccess) {
                new Thread(new FetchingAssignedLoads(HomeActivity.this, assignedHandler, false)).start();
                new Thread(new FetchingPickedLoads(HomeActivity.this, pickedHandler, false)).start();
                new Thread(new FetchingDeliveredLoads(HomeActivity.this, deliveredHandler, false)).start();
            }
            if (hasRemoteCRAccess) {
                new Thread(new FetchingAssignedLoadsRemoteCR(HomeActivity.this, assignedRemoteCRHandler, false)).start();
                new Thread(new FetchingPickedLoadsRemoteCR(HomeActivity.this, pickedRemoteCRHandler, false)).start();
                new Thread(new FetchingDeliveredLoadsRemoteCR(HomeActivity.this, deliveredRemoteCRHandler, false)).start();
            }
        }
    };

    // Shows assignment events broadcast while the app is in the foreground
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Registered for "assignment-event" in onResume and unregistered in onPause, so it only
        // fires while this screen is in the foreground.
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is expected to carry its text under the "message" extra; the dialog
            // displays whatever string arrives, null included.
            String message = intent.getStringExtra("message");
            Log.i("receiver", "Got message: " + message);
            notifyUserInsideApp(HomeActivity.this, message);
        }
    };

    /**
     * Steps run in this order: bind views, read the login preferences, hide both program sections
     * until access is known, push availability, then attach listeners, start location updates and
     * launch the one-off network loads.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        // Passing false to the application helper before any other work is done here.
        BaseApplication.showDialogFragment(getFragmentManager(), false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Home");
        }
        // Status bar colouring uses APIs added in Lollipop, so the call is guarded on SDK level.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.red_dark_home));
        }
        dryRunManager = new DryRunManager();
        reviewReceiptManager = new ReviewReceiptManager();
        lblAssignmentRequest = (TextView) findViewById(R.id.lbl_assignment_request);
        lblAssignedLoads = (TextView) findViewById(R.id.lbl_assigned_loads);
        lblPickedLoads = (TextView) findViewById(R.id.lbl_picked_loads);
        lblDeliveredLoads = (TextView) findViewById(R.id.lbl_delivered_loads);
        lblDisplayName = (TextView) findViewById(R.id.lbl_tower_name);
        switchAvailability = (Switch) findViewById(R.id.switch_availability);
        lblEquipment = (TextView) findViewById(R.id.lbl_equipment);
        loginManager = new NewLoginManager();
        // Mode 0 is MODE_PRIVATE; this preference file carries the session, the cached counts and
        // the equipment data used across this class.
        loginPreferences = getSharedPreferences("loginPrefs", 0);
        submit = loginPreferences.getBoolean("submit", false);
        offline = loginPreferences.getBoolean("offline", false);
        smallestWidth = loginPreferences.getFloat("resolution", 0);
        userId = loginPreferences.getString("userId", null);
        userName = loginPreferences.getString("name", null);
        usernameString = loginPreferences.getString("login", null);
        passwordString = loginPreferences.getString("password", null);
        isUserChanged = loginPreferences.getBoolean("userChanged", false);
        userNameForDisplay = loginPreferences.getString("userName", null);
        lblAssignedCount = (TextView) findViewById(R.id.lbl_assigned_count);
        lblPickedCount = (TextView) findViewById(R.id.lbl_picked_count);
        lblDeliveredCount = (TextView) findViewById(R.id.lbl_delivered_count);
        lblAssignedRemoteCRCount = (TextView) findViewById(R.id.lbl_assigned_count_remote_cr);
        lblAssignedLoadsRemoteCR = (TextView) findViewById(R.id.lbl_assigned_loads_remote_cr);
        lblCompletedShortTermRemoteCRCount = (TextView) findViewById(R.id.lbl_delivered_count_short_term_remote_cr);
        lblCompletedLoadsShortTermRemoteCR = (TextView) findViewById(R.id.lbl_delivered_loads_short_term_remote_cr);
        lblCompletedLongTermRemoteCRCount = (TextView) findViewById(R.id.lbl_delivered_count_long_term_remote_cr);
        lblCompletedLoadsLongTermRemoteCR = (TextView) findViewById(R.id.lbl_delivered_loads_long_term_remote_cr);
        lblOpenAssignmentsRemoteCR = (TextView) findViewById(R.id.lbl_open_assignment_remote_cr);
        lblCompletedAssignmentsRemoteCR = (TextView) findViewById(R.id.lbl_completed_assignment_remote_cr);
        cvOpenAssignmentsRemoteCR = (CardView) findViewById(R.id.card_view_home_open_assignments_remote_cr);
        cvCompletedAssignmentsRemoteCR = (CardView) findViewById(R.id.card_view_home_completed_assignments_remote_cr);
        lblOpenAssignments = (TextView) findViewById(R.id.lbl_open_assignment);
        lblCompletedAssignments = (TextView) findViewById(R.id.lbl_completed_assignment);
        cvOpenAssignments = (CardView) findViewById(R.id.card_view_home_open_assignments);
        cvCompletedAssignments = (CardView) findViewById(R.id.card_view_home_completed_assignments);
        // Both program sections start hidden; programCountHandler shows them once FetchingPrograms
        // reports access from onResume.
        HandleRemoteCRVisibility(View.GONE);
        HandleTowVisibility(View.GONE);
        lblCountLastUpdated = (TextView) findViewById(R.id.lbl_count_last_updated);
        lblMore = (TextView) findViewById(R.id.lbl_more);
        cvMore = (CardView) findViewById(R.id.card_view_more);
        // The switch is set before its listener is attached below, so this setChecked does not
        // trigger the offline check; the stored value (default true) is re-sent to the server
        // every time the screen is created.
        if (loginPreferences.getBoolean("driverAvailable", true)) {
            switchAvailability.setChecked(true);
            updateAvailabilityWithRetrofit(true);
        } else {
            switchAvailability.setChecked(false);
            updateAvailabilityWithRetrofit(false);
        }

        fetchFirebaseToken();

        // When offline the picker opens only if a non-empty cached list exists; when online any
        // loaded list, empty included, is shown.
        lblEquipment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CANUtilities.isOnline(HomeActivity.this) || offline) {
                    if (equipments != null && equipments.size() > 0) {
                        showEquipmentDialog(equipments);
                    }
                } else {
                    if (equipments != null) {
                        showEquipmentDialog(equipments);
                    }
                }
            }
        });
        lblDisplayName.setText(userNameForDisplay);
        // Offline, the toggle is pushed back to its previous state and an OK-only dialog explains
        // that the internet is needed; online, the new state is saved locally and sent to the
        // server.
        switchAvailability.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (!CANUtilities.isOnline(HomeActivity.this) || offline) {
                    // Flipping the switch back fires this listener again with the opposite value.
                    switchAvailability.setChecked(!b);
                    final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.can_popup_alert);
                    dialog.setTitle("");
                    dialog.show();
                    TextView message = (TextView) dialog.findViewById(R.id.message);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                    yes.setVisibility(View.GONE);
                    no.setVisibility(View.GONE);
                    ok.setVisibility(View.VISIBLE);
                    message.setText(getString(R.string.check_internet_txt));
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    updateAvailabilityWithRetrofit(b);
                }
            }
        });
        locationManager = (LocationManager)
                getSystemService(Context.LOCATION_SERVICE);
        locationListener = new MyLocationListener();
        // Location updates start only when at least one of fine or coarse permission is held;
        // otherwise permission is requested and no listener is registered in this pass.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermission();
        } else {
            // Zero minimum time and distance ask the network provider for every fix it produces;
            // onDestroy removes the listener.
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }
        lblDeliveredLoads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, DeliveredLoadsListActivity.class);
                startActivity(intent);
            }
        });


        lblAssignmentRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AssignmentRequestActivity.class);
                // Hands over the timestamp from the latest assignment-request response; it is ""
                // if that call has not completed yet.
                intent.putExtra("last_assignment_time", unixTimeForAssignmentRequest);
                startActivity(intent);
            }
        });

        lblAssignedLoads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AssignedLoadsListActivity.class);
                startActivity(intent);
            }
        });

        lblPickedLoads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, PickedLoadsListActivity.class);
                startActivity(intent);
            }
        });

        lblAssignedLoadsRemoteCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AssignedLoadsListRemoteCRActivity.class);
                startActivity(intent);
            }
        });

        lblCompletedLoadsShortTermRemoteCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, PickedLoadsListRemoteCRActivity.class);
                startActivity(intent);
            }
        });

        lblCompletedLoadsLongTermRemoteCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, DeliveredLoadsListRemoteCRActivity.class);
                startActivity(intent);
            }
        });
        // A failure during push registration is caught and printed so the rest of onCreate still
        // runs the data loads below.
        try {
            fcmRegister();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This run uses programLoadsHandler, which only starts count fetches; onResume runs
        // FetchingPrograms again with programCountHandler to show the sections.
        new Thread(new FetchingPrograms(this, programLoadsHandler)).start();
        // These calls are asynchronous and independent; each callback stores its result in its own
        // preference file, so their completion order does not matter.
        loadDryRunReasonWithRetrofit();
        loadDryRunReasonWithRetrofitRemoteCR();
        loadBranchesWithRetrofit();
        getPlayStoreVersionWithRetrofit();
        loadReviewReceiptReason();
        // Started on its own thread with the activity context and current userId.
        new Thread(new IAAErrorRunnable(context, userId)).start();

    }

    /**
     * Backs the equipment picker: each row shows the equipment name and shows a tick only for
     * entries whose selected flag is set.
     */
    private class CustomSortAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        List<Equipment> items = new ArrayList<>();

        /**
         * Keeps the caller's list rather than a copy, so selection flags set by updateEquipment
         * are what the rows display.
         */
        public CustomSortAdapter(Context context, List<Equipment> items) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * Every row reports id 0; the click handler uses the position to fetch the Equipment
         * instead.
         */
        public long getItemId(int position) {
            return 0;
        }

        private class ViewHolder {

            TextView item;
            ImageView tick;
        }

        /**
         * Rows are recycled through the ViewHolder tag to skip repeated findViewById calls; the
         * tick visibility is set on both branches so a recycled row never keeps a stale tick.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_equipment_row, parent, false);
                holder = new ViewHolder();
                holder.item = (TextView) convertView.findViewById(R.id.item_name);
                holder.tick = (ImageView) convertView.findViewById(R.id.tick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (items.get(position).isSelected()) {
                holder.tick.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the tick's space so names stay aligned.
                holder.tick.setVisibility(View.INVISIBLE);
            }
            holder.item.setText(items.get(position).getEquipmentName());
            return convertView;
        }
    }

    /**
     * Asks only for fine location, and only when neither fine nor coarse is already granted;
     * because of the annotation, EasyPermissions invokes this method again after the grant.
     */
    @AfterPermissionGranted(REQUEST_LOCATION_PERMISSION)
    public void requestLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        String[] perms2 = {Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!EasyPermissions.hasPermissions(this, perms) && !EasyPermissions.hasPermissions(this, perms2)) {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "Please turn on the Location Services",
                    REQUEST_LOCATION_PERMISSION, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted,
        // onPermissionsDenied and any @AfterPermissionGranted method for this code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e("Permissions", "User authorization succeeded");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e("Permissions", "User authorization failed");
        // Only a permanent denial sends the user to the system settings screen through
        // AppSettingsDialog; an ordinary denial is just logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("Location permission required")
                    .setRationale("This application may not work properly without location permission. " +
                            "Please open the application settings interface to modify the application permissions.")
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
     * Annotated for request code 0, which nothing in this class requests.
     */
    @AfterPermissionGranted(0)
    public void allGranted() {
        Log.e("Permissions", "Call this method when all the requested permissions are allowed");
    }

    /**
     * Response bytes are turned into a String with the platform default charset and stored
     * unparsed; failures are only logged, so any earlier stored list stays in place.
     */
    private void loadReviewReceiptReason() {
        reviewReceiptManager.getReviewReceiptReasons(getApplicationContext(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String reviewReceiptReason = new String(bytes);
                saveReviewReceiptReasonList(reviewReceiptReason);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Log.e("ERROr-----------", "Failed to fetch");
            }
        });
    }

    private void saveReviewReceiptReasonList(String reviewReceiptReason) {
        SharedPreferences settings = getSharedPreferences("reviewreceipt_reason", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("reviewreceipt_reason_list", reviewReceiptReason);
        editor.commit();
    }

    /**
     * Compares the server's version with the installed versionName, major first and then minor; an
     * example is server "3.5" against installed "3.4", which shows the blocking update alert,
     * while server "3" counts as "3.0".
     */
    private void getPlayStoreVersionWithRetrofit() {
        RetrofitBuilder rb = new RetrofitBuilder(context);
        DashboardService service = rb.getRetrofit().create(DashboardService.class);
        Call<AppVersion> call = service.getAppVersion(createPojoForAppVersion());
        call.enqueue(new Callback<AppVersion>() {
            @Override
            public void onResponse(Call<AppVersion> call, Response<AppVersion> response) {
                Log.i(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().Status.equals("Success")) {
                            try {
                                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                String currentVersion = pInfo.versionName;
                                // The installed versionName is expected to hold at least
                                // major.minor, since index 1 is read without a length check,
                                // unlike the server side.
                                String[] split_current_version = currentVersion.split("\\.");
                                String[] split_server_version = response.body().Version.trim().split("\\.");
                                int serverMajor = Integer.parseInt(split_server_version[0]);
                                int serverMinor = split_server_version.length > 1 ? Integer.parseInt(split_server_version[1]) : 0;
                                int currentMajor = Integer.parseInt(split_current_version[0]);
                                int currentMinor = Integer.parseInt(split_current_version[1]);
                                // Only a strictly newer server version triggers the alert: "4.0"
                                // against "3.9" does, while "3.4" against "3.4" and "3.3" against
                                // "3.4" do not.
                                if (serverMajor > currentMajor || (serverMajor == currentMajor && serverMinor > currentMinor)) {
                                    showNewAppUpdateAlert();
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Every failure path, whether a non-"Success" status, an unsuccessful
                            // HTTP response or a transport failure, records the same error code
                            // "26" through CANUtilities.
                            CANUtilities.storeErrorInDatabase(HomeActivity.this, "26", "Failed to fetch app version", "", "", "Failed to fetch app version", "Error");
                            Log.e(TAG, "Failed to fetch app version");
                        }
                    }
                } else {
                    CANUtilities.storeErrorInDatabase(HomeActivity.this, "26", "Failed to fetch app version", "", "", "Failed to fetch app version", "Error");
                    Log.e(TAG, "Failed to fetch app version");
                }
            }

            @Override
            public void onFailure(Call<AppVersion> call, Throwable t) {
                CANUtilities.storeErrorInDatabase(HomeActivity.this, "26", "Failed to fetch app version", "", "", "Failed to fetch app version", "Error");
                Log.e(TAG, "Failed to fetch app version " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * The request carries the stored credentials, user id and the platform string "android".
     */
    private AppVersionPost createPojoForAppVersion() {
        AppVersionPost appVersionPost = new AppVersionPost();
        appVersionPost.setUserName(usernameString);
        appVersionPost.setPassWord(passwordString);
        appVersionPost.setUserID(userId);
        appVersionPost.setApp("android");
        Gson gson = new Gson();
        return appVersionPost;
    }

    private void saveDryRunReasonList(String dryRunReason) {
        SharedPreferences settings = getSharedPreferences("dryrun_reason", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("dryrun_reason_list", dryRunReason);
        editor.commit();
    }

    /**
     * The parsed reason list is serialized back to JSON and cached for later screens; on failure
     * nothing is written, so a previous cache is kept.
     */
    private void loadDryRunReasonWithRetrofit() {
        RetrofitBuilder rb = new RetrofitBuilder(context);
        DryRunService service = rb.getRetrofit().create(DryRunService.class);
        Call<List<DryRunResponsePost>> call = service.getDryRun();
        final Gson gson = new Gson();
        call.enqueue(new Callback<List<DryRunResponsePost>>() {
            @Override
            public void onResponse(Call<List<DryRunResponsePost>> call, Response<List<DryRunResponsePost>> response) {
                if (response.isSuccessful()) {
                    List<DryRunResponsePost> dryRunResponsePostList = response.body();
                    Type type = new TypeToken<List<DryRunResponsePost>>() {
                    }.getType();
                    // With a null body, Gson writes the text "null", which then replaces the
                    // cached list.
                    String dryRunReason = gson.toJson(dryRunResponsePostList, type);
                    saveDryRunReasonList(dryRunReason);
                } else {
                    Log.e(TAG, "Failed to fetch dry run reasons");
                }
            }

            @Override
            public void onFailure(Call<List<DryRunResponsePost>> call, Throwable t) {
                Log.e(TAG, "Failed to fetch dry run reasons " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Same flow as loadDryRunReasonWithRetrofit, but against the Remote CR service, writing to a
     * separate preference file and key.
     */
    private void loadDryRunReasonWithRetrofitRemoteCR() {
        RetrofitBuilder rb = new RetrofitBuilder(context);
        DryRunRemoteCRService service = rb.getRetrofit().create(DryRunRemoteCRService.class);
        Call<List<DryRunResponsePost>> call = service.getDryRun();
        final Gson gson = new Gson();
        call.enqueue(new Callback<List<DryRunResponsePost>>() {
            @Override
            public void onResponse(Call<List<DryRunResponsePost>> call, Response<List<DryRunResponsePost>> response) {
                if (response.isSuccessful()) {
                    List<DryRunResponsePost> dryRunResponsePostList = response.body();
                    Type type = new TypeToken<List<DryRunResponsePost>>() {
                    }.getType();
                    String dryRunReason = gson.toJson(dryRunResponsePostList, type);
                    saveDryRunReasonListRemoteCR(dryRunReason);
                } else {
                    Log.e(TAG, "Failed to fetch dry run reasons");
                }
            }

            @Override
            public void onFailure(Call<List<DryRunResponsePost>> call, Throwable t) {
                Log.e(TAG, "Failed to fetch dry run reasons " + t.getLocalizedMessage());
            }
        });
    }

    private void saveDryRunReasonListRemoteCR(String dryRunReason) {
        SharedPreferences settings = getSharedPreferences("dryrun_reason_remote_cr", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("dryrun_reason_list_remote_cr", dryRunReason);
        editor.commit();
    }

    /**
     * Caches the branch list as JSON in the "branches" preferences; an HTTP error logs code "25"
     * and a transport failure logs "25.1".
     */
    private void loadBranchesWithRetrofit() {
        RetrofitBuilder rb = new RetrofitBuilder(context);
        BranchService service = rb.getRetrofit().create(BranchService.class);
        Call<List<BranchResponsePost>> call = service.getBranches();
        final Gson gson = new Gson();
        call.enqueue(new Callback<List<BranchResponsePost>>() {
            @Override
            public void onResponse(Call<List<BranchResponsePost>> call, Response<List<BranchResponsePost>> response) {
                if (response.isSuccessful()) {
                    List<BranchResponsePost> branchList = response.body();
                    Type type = new TypeToken<List<BranchResponsePost>>() {
                    }.getType();
                    String branchesJson = gson.toJson(branchList, type);
                    saveBranchList(branchesJson);
                } else {
                    CANUtilities.storeErrorInDatabase(HomeActivity.this, "25", "Failed to fetch branches", "", "", "Failed to fetch branches", "Error");
                    Log.e(TAG, "Failed to fetch branches");
                }
            }

            @Override
            public void onFailure(Call<List<BranchResponsePost>> call, Throwable t) {
                CANUtilities.storeErrorInDatabase(HomeActivity.this, "25.1", "Failed to fetch branches", "", "", "Failed to fetch branches", "Error");
                Log.e(TAG, "Failed to fetch branches " + t.getLocalizedMessage());
            }
        });
    }

    private void saveBranchList(String branches) {
        SharedPreferences settings = getSharedPreferences("branches", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("branches_list", branches);
        editor.commit();
    }

    /**
     * Builds a non-cancelable update prompt: the back key on release closes the dialog and
     * finishes the activity, and the positive button opens the store listing for the current
     * tenant and then finishes.
     */
    private void showNewAppUpdateAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        alert.setTitle("Update Available");
        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Acting only on ACTION_UP that was not canceled stops the back press from
                    // firing twice, once for down and once for up.
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                        dialog.cancel();
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });
        alert.setMessage("Please visit the Google Play Store to learn about and download the latest update." +
                "This important update is required in order to continue using the app.");
        alert.setCancelable(false);

        alert.setPositiveButton("Update The App Now!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
                try {
                    // Stays "" when the tenant matches none of the three constants; the resulting
                    // view Intent is then attempted inside the try, and any exception is only
                    // printed.
                    String appUrl = "";
                    if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_IMPACT)) {
                        appUrl = "https://play.google.com/store/apps/details?id=com.solralin.mobile.ImpactTow2";
                    } else if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
                        appUrl = "https://play.google.com/store/apps/details?id=com.solralin.mobile.HbcTow2";
                    } else if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI)) {
                        appUrl = "https://play.google.com/store/apps/details?id=com.solralin.mobile.MpiTow2";
                    }

                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    startActivity(browserIntent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //displaying the dialog
        AlertDialog alertDialog = alert.create();

        // The response can arrive after the activity started finishing, and showing a dialog then
        // would fail, so it is skipped.
        if (!((HomeActivity) context).isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Runs on each online onResume; only CAT users have their last request time saved, their CAT
     * events and branches stored, and the assignment-request label enabled or disabled.
     */
    private void getAssignmentRequestWithRetrofit() {
        RetrofitBuilder rb = new RetrofitBuilder(context);
        DashboardService service = rb.getRetrofit().create(DashboardService.class);
        Call<AssignmentRequestObject> call = service.getAssignmentRequest(userId);
        call.enqueue(new Callback<AssignmentRequestObject>() {
            @Override
            public void onResponse(Call<AssignmentRequestObject> call, Response<AssignmentRequestObject> response) {
                Log.i(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // For non-CAT users nothing changes, so the label keeps whatever enabled
                        // state it already had.
                        if (response.body().isCATUser == true) {
                            unixTimeForAssignmentRequest = response.body().LastAssignmentRequestTime;
                            storeCatDataInDB(response.body());

                            if (response.body().isEnabledforCat == true) {
                                lblAssignmentRequest.setEnabled(true);
                            } else {
                                lblAssignmentRequest.setEnabled(false);
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "Assignment request is not available");
                }
            }

            @Override
            public void onFailure(Call<AssignmentRequestObject> call, Throwable t) {
                Log.e(TAG, "Assignment request is not available" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Replaces the stored CAT data rather than merging: it deletes this user's events and all
     * branches, then inserts everything in the response.
     */
    private void storeCatDataInDB(AssignmentRequestObject assignmentRequestObject) {
        db.open();
        db.deleteCatEvents(userId);
        db.deleteAllCatBranches();

        ArrayList<CatEvents> catEventsList = assignmentRequestObject.CatEvents;

        for (int i = 0; i < catEventsList.size(); i++) {
            CatEvents catEvents = new CatEvents();
            catEvents.setCatId(catEventsList.get(i).getCatId());
            catEvents.setCatName(catEventsList.get(i).getCatName());
            db.insertCatEvents(catEvents, userId);
        }

        ArrayList<CatBranches> catBranchesArrayList = assignmentRequestObject.CatBranches;
        for (int i = 0; i < catBranchesArrayList.size(); i++) {
            CatBranches catBranches = new CatBranches();
            catBranches.setBranch_Name(catBranchesArrayList.get(i).getBranch_Name());
            catBranches.setBranch_Number(catBranchesArrayList.get(i).getBranch_Number());
            catBranches.setCatId(catBranchesArrayList.get(i).getCatId());
            catBranches.setCatName(catBranchesArrayList.get(i).getCatName());
            catBranches.setState_Abbreviation(catBranchesArrayList.get(i).getState_Abbreviation());
            catBranches.setIsLicenseRequired(catBranchesArrayList.get(i).getIsLicenseRequired());
            catBranches.setLicenseDisplayName(catBranchesArrayList.get(i).getLicenseDisplayName());
            catBranches.setLicenseDescription(catBranchesArrayList.get(i).getLicenseDescription());
            catBranches.setTowerList(catBranchesArrayList.get(i).getTowerList());
            // The towers for each branch are cleared before insert, so a branch whose TowerList is
            // null ends up with no towers, yet the branch itself is still inserted below.
            db.deleteBranchTowers(String.valueOf(catBranches.getBranch_Number()));
            if (catBranches.TowerList != null) {
                ArrayList<Tower> towerArrayList = catBranches.TowerList;
                for (int j = 0; j < towerArrayList.size(); j++) {
                    Tower tower = new Tower();
                    tower.setTowerId(towerArrayList.get(j).getTowerId());
                    tower.setTowerName(towerArrayList.get(j).getTowerName());
                    db.insertBranchTowers(tower, String.valueOf(catBranches.getBranch_Number()));
                }
            } else {
                Log.e(TAG, "Towers null could not insert Cat Towers");
            }
            db.insertCatBranches(catBranches);
        }
        db.close();
    }

    /**
     * The preference and the switch text are written before the network call, so the local state
     * holds even if the server call fails; a failed call is only logged and never retried.
     */
    private void updateAvailabilityWithRetrofit(boolean b) {
        SharedPreferences.Editor editor = loginPreferences.edit();
        if (b) {
            switchAvailability.setText(getString(R.string.working_txt));
            editor.putBoolean("driverAvailable", true);
            editor.commit();
        } else {
            switchAvailability.setText(getString(R.string.not_working_txt));
            editor.putBoolean("driverAvailable", false);
            editor.commit();
        }
        RetrofitBuilder rb = new RetrofitBuilder(context);
        DashboardService service = rb.getRetrofit().create(DashboardService.class);
        Call<DriverAvailability> call = service.doUpdateAvailability(createPojoForDriverAvailability(b));
        call.enqueue(new Callback<DriverAvailability>() {
            @Override
            public void onResponse(Call<DriverAvailability> call, Response<DriverAvailability> response) {
                Log.i(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    String result = "";
                    if (response.body() != null) {
                        result = response.body().getResult();
                        // The result is compared as an exact "Success" string; any other value is
                        // only logged.
                        if (result.equals("Success")) {
                            Log.i("Success ", result);
                        } else {
                            Log.e("Success not ", result);
                        }
                    }
                } else {
                    Log.e(TAG, "updateAvailability() not done");
                }
            }

            @Override
            public void onFailure(Call<DriverAvailability> call, Throwable t) {
                Log.e(TAG, "updateAvailability()" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * After the full list arrives it labels the current equipment with the driverEquipmentId known
     * so far, then asks the server for the driver's own equipment, which relabels it through
     * showEquipmentName.
     */
    private void getEquipmentListWithRetrofit() {
        RetrofitBuilder rb = new RetrofitBuilder(context);
        DashboardService service = rb.getRetrofit().create(DashboardService.class);
        Call<EquipmentList> call = service.getEquipmentList();
        call.enqueue(new Callback<EquipmentList>() {
            @Override
            public void onResponse(Call<EquipmentList> call, Response<EquipmentList> response) {
                Log.i(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Replaces the list object, so earlier selection flags are dropped until
                        // showEquipmentName marks them again.
                        equipments = response.body().result;
                        for (Equipment equipment : equipments) {
                        }
                        showEquipmentName();
                        getDriverEquipmentWithRetrofit();
                    }
                } else {
                    Log.e(TAG, "Equipment list not available");
                }
            }

            @Override
            public void onFailure(Call<EquipmentList> call, Throwable t) {
                Log.e(TAG, "Equipment list " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * With a known id, exactly the matching entries are flagged selected and the label shows the
     * last match's name; with -1 only the prompt text is set. Either way the list is re-cached, so
     * the offline picker sees the same flags.
     */
    private void showEquipmentName() {
        if (driverEquipmentId != -1) {
            for (Equipment equipment : equipments) {
                if (driverEquipmentId == equipment.getId()) {
                    equipment.setSelected(true);
                    lblEquipment.setText(equipment.getEquipmentName());
                } else {
                    equipment.setSelected(false);
                }
            }
        } else {
            lblEquipment.setText(getString(R.string.select_equipment));
        }
        storeEquipmentListInSharedPrefs();
    }


    /**
     * Marks the tapped entry by id and clears the others; the server update is sent only when
     * online, while the id and its timestamp are stored locally either way.
     */
    private void updateEquipment(Equipment equipment1) {
        for (Equipment equipment : equipments) {
            if (equipment1.getId() == equipment.getId()) {
                equipment.setSelected(true);
                lblEquipment.setText(equipment.getEquipmentName());
                if (CANUtilities.isOnline(HomeActivity.this)) {
                    // Converts milliseconds to whole seconds; 1234567 ms becomes 1234.
                    long unixTimeStamp = System.currentTimeMillis() / 1000;
                    updateDriverEquipmentWithRetrofit(equipment.getId(), unixTimeStamp);
                }
                storeEquipmentIDInSharedPrefs(equipment.getId());
            } else {
                equipment.setSelected(false);
            }
        }
        storeEquipmentListInSharedPrefs();
    }

    /**
     * The cache written here is what fetchEquipmentList reads back when onResume runs offline.
     */
    private void storeEquipmentListInSharedPrefs() {
        SharedPreferences.Editor editor = loginPreferences.edit();
        String equipmentList = new Gson().toJson(equipments);
        editor.putString(Constants.EQUIPMENT_LIST, equipmentList);
        editor.commit();
    }

    /**
     * A missing, null or empty cache leaves the equipments field as it was, possibly null, and
     * this keeps the equipment click handler from opening a picker.
     */
    private void fetchEquipmentList() {
        Gson gson = new Gson();
        String equipmentStr = loginPreferences.getString(Constants.EQUIPMENT_LIST, null);
        if (equipmentStr != null) {
            Equipment[] equipmentList = gson.fromJson(equipmentStr, Equipment[].class);
            if (equipmentList != null && equipmentList.length > 0) {
                if (equipments == null) {
                    equipments = new ArrayList<>();
                }
                equipments.clear();
                equipments.addAll(Arrays.asList(equipmentList));
            }
        }
    }

    /**
     * Saves the chosen id along with the time in seconds at which it was chosen.
     */
    private void storeEquipmentIDInSharedPrefs(int id) {
        long unixTimeStamp = System.currentTimeMillis() / 1000;
        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putLong(Constants.SELECTED_EQUIPMENT_ID_DATETIME, unixTimeStamp);
        editor.putInt(Constants.SELECTED_EQUIPMENT_ID, id);
        editor.commit();
    }

    /**
     * Takes only the first entry of the driver's equipment list as the current one; errors are
     * recorded as "15" for a transport failure, "15.1" for an HTTP error and "15.2" for an empty
     * list.
     */
    private void getDriverEquipmentWithRetrofit() {
        RetrofitBuilder rb = new RetrofitBuilder(context);
        DashboardService service = rb.getRetrofit().create(DashboardService.class);
        Call<DriverEquipmentInfo> call = service.getDriverEquipment2(createPojoForDriver());
        call.enqueue(new Callback<DriverEquipmentInfo>() {
            @Override
            public void onResponse(Call<DriverEquipmentInfo> call, Response<DriverEquipmentInfo> response) {
                Log.i(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        DriverEquipments driverEquipments = response.body().result;
                        if (driverEquipments != null) {
                            ArrayList<Equipment> list = driverEquipments.getEquipmentList();
                            if (list != null && !list.isEmpty()) {
                                Equipment equipment = list.get(0);
                                driverEquipmentId = equipment.getId();
                                Log.i("Driver equipment ", equipment.getEquipmentName() + " " + equipment.getId());
                                storeEquipmentIDInSharedPrefs(driverEquipmentId);
                                showEquipmentName();
                            } else {
                                CANUtilities.storeErrorInDatabase(HomeActivity.this, "15.2", "Driver Equipment not available", "", "", "Driver Equipment", "Error");
                                Log.e(TAG, "Driver Equipment not available");
                            }
                        }
                    }
                } else {
                    CANUtilities.storeErrorInDatabase(HomeActivity.this, "15.1", "Driver Equipment not available", "", "", "Driver Equipment", "Error");
                    Log.e(TAG, "Driver Equipment not available");
                }
            }

            @Override
            public void onFailure(Call<DriverEquipmentInfo> call, Throwable t) {
                CANUtilities.storeErrorInDatabase(HomeActivity.this, "15", "Driver Equipment not available", "", "", "Driver Equipment", "Error");
                Log.e(TAG, "Driver Equipment " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Sends the chosen equipment id with the second-level timestamp captured when it was picked;
     * errors are recorded as "16" or "16.1".
     */
    private void updateDriverEquipmentWithRetrofit(int id, long unixTimeStamp) {
        RetrofitBuilder rb = new RetrofitBuilder(context);
        DashboardService service = rb.getRetrofit().create(DashboardService.class);
        Call<DriverAvailability> call = service.doUpdateDriverEquipment(createPojoForUpdateEquipment(id, unixTimeStamp));
        call.enqueue(new Callback<DriverAvailability>() {
            @Override
            public void onResponse(Call<DriverAvailability> call, Response<DriverAvailability> response) {
                Log.i(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    String result = "";
                    if (response.body() != null) {
                        if (response.body() != null) {
                            result = response.body().getResult();
                            if (result.equals("Success")) {
                                Log.i("Success ", result);
                            } else {
                                Log.e("Success not ", result);
                            }
                        }
                    }
                } else {
                    CANUtilities.storeErrorInDatabase(HomeActivity.this, "16.1", "Driver Equipment updation failed", "", "", "Driver Equipment", "Error");
                    Log.e(TAG, "Post driver avail not done");
                }
            }

            @Override
            public void onFailure(Call<DriverAvailability> call, Throwable t) {
                CANUtilities.storeErrorInDatabase(HomeActivity.this, "16", "Driver Equipment updation failed", "", "", "Driver Equipment", "Error");
                Log.e(TAG, "Post driver avail" + t.getLocalizedMessage());
            }
        });
    }

    /**
     * The server expects availability as the string "1" for working and "0" for not working.
     */
    private UpdateDriverAvailabilityInfoPost createPojoForDriverAvailability(boolean b) {
        String isDriverAvailable = "1";
        if (b) {
            isDriverAvailable = "1";
        } else {
            isDriverAvailable = "0";
        }
        UpdateDriverAvailabilityInfoPost infoPost = new UpdateDriverAvailabilityInfoPost();
        UpdateDriverAvailabilityPost params = new UpdateDriverAvailabilityPost();
        params.setUsername(usernameString);
        params.setPassword(passwordString);
        params.setNuser_id(userId);
        params.setIsDriverAvailable(isDriverAvailable);
        infoPost.params = params;
        Gson gson = new Gson();
        return infoPost;
    }

    private UpdateEquipmentInfoPost createPojoForUpdateEquipment(int equipmentID, long unixTimestamp) {
        UpdateEquipmentInfoPost updateEquipmentInfoPost = new UpdateEquipmentInfoPost();
        UpdateEquipmentPost updateEquipmentPost = new UpdateEquipmentPost();
        updateEquipmentPost.setUser_name(usernameString);
        updateEquipmentPost.setPass_word(passwordString);
        updateEquipmentPost.setEquipmentId(String.valueOf(equipmentID));
        updateEquipmentPost.setDriverId(userId);
        updateEquipmentPost.setUnixTimeStamp(String.valueOf(unixTimestamp));
        updateEquipmentPost.setCreatedUserId(userId);
        updateEquipmentInfoPost.params = updateEquipmentPost;
        Gson gson = new Gson();
        return updateEquipmentInfoPost;
    }

    /**
     * Builds a JSON-RPC 2.0 body by concatenation; userId is inserted without quotes, so it
     * appears as a bare value.
     */
    private String createJSONForDriver() {
        String pojoString = "{\"params\":{\"driverId\":" + userId + "},\"jsonrpc\":\"2.0\"}";
        return pojoString;
    }

    /**
     * Wraps the driver id and stored credentials in the params object used by the driver-equipment
     * request.
     */
    private DriverInfoPost createPojoForDriver() {
        DriverInfoPost driverInfoPost = new DriverInfoPost();
        DriverPost params = new DriverPost();
        params.setDriverId(userId);
        params.setUserName(usernameString);
        params.setPassword(passwordString);
        driverInfoPost.params = params;
        Gson gson = new Gson();
        return driverInfoPost;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_settings:
                startActivity(new Intent(this, HomeSettingsActivity.class));
                return true;
            case R.id.item_support:
                startActivity(new Intent(this, SupportActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only runs when Play Services is usable; the token is kept in regid, and it is sent to the
     * backend only when the login preferences mark the user as changed.
     */
    private void fcmRegister() {
        gcmContext = getApplicationContext();
        if (checkPlayServices()) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            String token = task.getResult();
                            regid = token;
                            Log.d(TAG, "FCM Token received");
                            if (isUserChanged) {
                                registerEveryNewLoginInBackground();
                            }
                        } else {
                            Log.w(TAG, "Failed to get FCM registration token", task.getException());
                        }
                    });
        } else {
            CANUtilities.storeErrorInDatabase(HomeActivity.this, "16", "No valid Google Play Services APK found", "", "", "No valid Google Play Services APK found", "Error");
            Log.e(TAG, "No valid Google Play Services APK found.");
        }
    }

    /**
     * A recoverable problem shows the Play Services fix dialog, and an unsupported device finishes
     * the activity; both return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.e(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Stores the registration id together with the current versionCode so getRegistrationId can
     * reject it after an app upgrade.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGcmPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    /**
     * Returns "" in two cases, no stored id or a stored versionCode different from the installed
     * one, which means a new registration is needed.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.e(TAG, "Registration not found.");
            return "";
        }
        // Integer.MIN_VALUE as default guarantees a mismatch when no version was saved.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Registers through the legacy messaging API on a worker thread, then sends and stores the
     * resulting id; an IOException only sets the message, which onPostExecute ignores.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(gcmContext);
                    }
                    regid = gcm.register(SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;
                    sendRegistrationIdToBackendWithRetrofit();
                    storeRegistrationId(gcmContext, regid);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);
    }

    /**
     * Re-sends the current regid to the backend; catching Exception keeps a failure while building
     * the request inside the background task.
     */
    private void registerEveryNewLoginInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    sendRegistrationIdToBackendWithRetrofit();
                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            }
        }.execute(null, null, null);
    }

    /**
     * Uses the integer versionCode, not versionName, so any new build counts as a version change.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * The preference file name is the class's simple name; the context argument is not used to
     * choose it.
     */
    private SharedPreferences getGcmPreferences(Context context) {
        return getSharedPreferences(HomeActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Posts the username and the current regid; createModelForGCM reads regid when this runs, so
     * it must already be set.
     */
    private void sendRegistrationIdToBackendWithRetrofit() {
        RetrofitBuilder rb = new RetrofitBuilder(this);
        DashboardService service = rb.getRetrofit().create(DashboardService.class);
        Call<SubmitAssignResponse> call = service.sendRegistrationToBackend(createModelForGCM());
        sendToServer(call);
    }

    private GCMPost createModelForGCM() {
        GCMPost post = new GCMPost();
        post.setUsername(usernameString);
        post.setCertificate_ID(regid);
        Log.i(TAG, "GCM registration model created");
        return post;
    }

    private void sendToServer(Call<SubmitAssignResponse> call) {
        call.enqueue(new Callback<SubmitAssignResponse>() {
            @Override
            public void onResponse(Call<SubmitAssignResponse> call, Response<SubmitAssignResponse> response) {
                Log.i(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    // Copies the body's result into a new String; an empty result is logged as a
                    // failed registration.
                    String result = new String(response.body().result);
                    Log.i(TAG, "GCM " + result);
                    if (result.equals("")) {
                        Log.e(TAG, "Unable to send GCM registration");
                    } else {
                        Log.i(TAG, "GCM registration sent");
                    }
                } else {
                    Log.e(TAG, "Unable to send GCM registration");
                }
            }

            @Override
            public void onFailure(Call<SubmitAssignResponse> call, Throwable t) {
                Log.e(TAG, "Unable to send GCM registration " + t.getLocalizedMessage());
            }
        });
    }

    /**
     * Records when the screen left the foreground; activeStatus compares this stored time against
     * the clock on the next onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Calendar calendar = Calendar.getInstance();
        long millis = calendar.getTimeInMillis();
        PrefUtil.saveTimeWhenStoppedPreference(this, millis);
    }

    /**
     * Forces a return to SignUpActivity when at least PrefUtil.oneDay has passed since the last
     * stop: a stop at T followed by a resume at T plus oneDay or later sets the logout flag and
     * finishes this screen.
     */
    private void activeStatus() {
        //get current time
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        //get stopped time
        long timeWhenStopped = PrefUtil.getTimeWhenStoppedPreference(this);
        //check logout time and enable logout
        if (now >= (timeWhenStopped + PrefUtil.oneDay)) {
            // A stored stop time of 0 is treated as no recorded stop, so no logout is forced.
            if (timeWhenStopped != 0) {
                PrefUtil.saveLogoutPreference(this, true);
                Intent i = new Intent(this, SignUpActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * Each resume re-queries program access with programCountHandler; online it reloads equipment
     * and assignment-request data, offline it shows the cached counts and equipment instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        new Thread(new FetchingPrograms(this, programCountHandler)).start();
        if (CANUtilities.isOnline(HomeActivity.this)) {
            getEquipmentListWithRetrofit();
            getAssignmentRequestWithRetrofit();
        } else {
            fetchCountFromSharedPreferences();
            fetchEquipmentList();
        }
        BaseApplication.activityResumed();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("assignment-event"));
        // Runs after the receiver is registered; if it finishes the activity, the sync checks
        // below still run in this pass.
        activeStatus();
        /**
         * Checks offline and submit values from preferences
         * Checks for inspection in database for loadno
         * Calls AutoSyncLoads AsyncTask
         */
        if (!offline && CANUtilities.isOnline(context) && !submit) {
            if (userId != null) {
                db.open();
                Cursor inspection = db.getInspection(userId);
                if (inspection.getCount() > 0) {
                    // Connectivity is checked again right before the AsyncTask starts; if it has
                    // dropped, a poor-connection dialog is shown.
                    if (CANUtilities.isOnline(context)) {
                        AutoSyncLoads asyncTask = new AutoSyncLoads(context, userId);
                        asyncTask.execute();
                    } else {
                        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.can_popup_alert_ok);
                        dialog.setTitle("");
                        dialog.show();
                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                        message.setText(getString(R.string.poor_connection));
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
                // The cursor and database are closed on every path of this branch, whether or not
                // a sync was started.
                inspection.close();
                db.close();
            }
        } else if (!CANUtilities.isOnline(context) && !submit) {
            if (userId != null) {
                db.open();
                Cursor inspection = db.getInspection(userId);
                inspection.getCount();
                inspection.close();
                db.close();
            }
        } else if (offline && !submit) {
            if (userId != null) {
                db.open();
                Cursor inspection = db.getInspection(userId);
                if (inspection.getCount() > 0) {
                    final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.can_popup_alert);
                    dialog.setTitle("");
                    dialog.show();
                    TextView message = (TextView) dialog.findViewById(R.id.message);
                    ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                    ImageView no = (ImageView) dialog.findViewById(R.id.no);
                    message.setText(getString(R.string.sync_data_message));
                    yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Connectivity is re-checked at the moment the user taps yes, because
                            // time may have passed since the prompt was shown.
                            if (CANUtilities.isOnline(context)) {
                                AutoSyncLoads asyncTask = new AutoSyncLoads(context, userId);
                                asyncTask.execute();
                            } else {
                                final Dialog dialog1 = new Dialog(context, R.style.FullHeightDialog);
                                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.can_popup_alert_ok);
                                dialog1.setTitle("");
                                dialog1.show();
                                TextView message1 = (TextView) dialog1.findViewById(R.id.message);
                                ImageView ok = (ImageView) dialog1.findViewById(R.id.ok);
                                message1.setText(getString(R.string.poor_connection));
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog1 != null && dialog1.isShowing()) {
                                            dialog1.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
                inspection.close();
                db.close();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Must come before super.onDestroy so the listener registered in onCreate stops receiving
        // fixes; removing a listener that was never registered is allowed.
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        // Pairs with the registration in onResume so broadcasts are not turned into dialogs while
        // the screen is paused.
        LocalBroadcastManager.getInstance(HomeActivity.this).unregisterReceiver(
                mMessageReceiver);
    }

    /**
     * Only onLocationChanged acts, copying the coordinates into the activity fields; provider and
     * status events are ignored.
     */
    public class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location loc) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    }

    /**
     * The adapter is given the live list, so a tap passes the same Equipment object into
     * updateEquipment, which then sets its flag, updates the label and the caches, and dismisses
     * the dialog.
     */
    public void showEquipmentDialog(ArrayList<Equipment> equipments) {
        // Collects the names into an array that the adapter does not use, since rows read names
        // straight from the Equipment objects.
        final String[] names = new String[equipments.size()];
        for (int index = 0; index < equipments.size(); index++) {
            names[index] = equipments.get(index).getEquipmentName();
        }
        View view = getLayoutInflater().inflate(R.layout.list_equipment, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(view);
        builder.setTitle("My Current Equipment");
        final AlertDialog alertDialog = builder.create();
        final ListView lv = (ListView) view.findViewById(R.id.list_equipment);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Equipment equipment = (Equipment) lv.getItemAtPosition(position);
                updateEquipment(equipment);
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        lv.setAdapter(new CustomSortAdapter(context, equipments));
        alertDialog.show();
    }

    /**
     * Requests the current push token and only logs on success; the token value is not stored
     * here, unlike in fcmRegister.
     */
    private void fetchFirebaseToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (task.isSuccessful()) {
                            Log.d("Token", "FCM token received");
                            Log.d(TAG, "FCM token received");
                        }
                    }
                });
    }

    /**
     * @param context - tower context
     * @param message - notify message
     */
    public void notifyUserInsideApp(Context context, String message) {
        // Requires a context that is an AppCompatActivity, because of the cast below; the dialog
        // is shown only if that activity is not finishing.
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_ok);
        dialog.setTitle("");
        if (!((AppCompatActivity) context).isFinishing()) {
            dialog.show();
        }
        TextView msg = (TextView) dialog.findViewById(R.id.message);
        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
        msg.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows and caches the assigned count with the time of update; a count of 4 or less asks the
     * server whether the vendor allows auto-dispatch, so 3 triggers the request and 5 hides the
     * request-work panel.
     */
    private void updateAssignedCounts(int assignedCount) {
        SharedPreferences.Editor editor = loginPreferences.edit();
        long currentTime = new Date().getTime();
        lblAssignedCount.setText("" + assignedCount);
        // MMM d yyy, hh:mm aaa gives month name, day, full year and a 12-hour time with an AM/PM
        // marker.
        SimpleDateFormat format = new SimpleDateFormat("MMM d yyy, hh:mm aaa");
        lblCountLastUpdated.setText(getString(R.string.last_updated) + format.format(new Date(currentTime)));
        editor.putInt(Constants.LAST_UPDATED_ASSIGNED_COUNT, assignedCount);
        // All six update methods write the same LAST_UPDATED_COUNT_DATETIME key, so the shared
        // "last updated" label reflects whichever count arrived last.
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, currentTime);
        editor.commit();
        if (assignedCount <= 4) {
            loadVendorAllowedAutoDispatchWithRetrofit(HomeActivity.this);
        } else {
            ShowRequestWorkPanel(View.GONE);
        }
    }

    private void updatePickedCounts(int pickedCount) {
        SharedPreferences.Editor editor = loginPreferences.edit();
        long currentTime = new Date().getTime();
        lblPickedCount.setText("" + pickedCount);
        SimpleDateFormat format = new SimpleDateFormat("MMM d yyy, hh:mm aaa");
        lblCountLastUpdated.setText(getString(R.string.last_updated) + format.format(new Date(currentTime)));
        editor.putInt(Constants.LAST_UPDATED_PICKED_COUNT, pickedCount);
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, currentTime);
        editor.commit();
    }

    private void updateDeliveredCounts(int deliveredCount) {
        SharedPreferences.Editor editor = loginPreferences.edit();
        long currentTime = new Date().getTime();
        lblDeliveredCount.setText("" + deliveredCount);
        SimpleDateFormat format = new SimpleDateFormat("MMM d yyy, hh:mm aaa");
        lblCountLastUpdated.setText(getString(R.string.last_updated) + format.format(new Date(currentTime)));
        editor.putInt(Constants.LAST_UPDATED_DELIVERED_COUNT, deliveredCount);
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, currentTime);
        editor.commit();
    }

    private void updateAssignedCountsRemoteCR(int assignedCount) {
        SharedPreferences.Editor editor = loginPreferences.edit();
        long currentTime = new Date().getTime();
        lblAssignedRemoteCRCount.setText("" + assignedCount);
        SimpleDateFormat format = new SimpleDateFormat("MMM d yyy, hh:mm aaa");
        lblCountLastUpdated.setText(getString(R.string.last_updated) + format.format(new Date(currentTime)));
        editor.putInt(Constants.LAST_UPDATED_ASSIGNED_COUNT_REMOTE_CR, assignedCount);
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, currentTime);
        editor.commit();
    }

    /**
     * Fed by pickedRemoteCRHandler; the count goes to the short-term completed Remote CR label and
     * is cached under the picked Remote CR key.
     */
    private void updatePickedCountsRemoteCR(int pickedCount) {
        SharedPreferences.Editor editor = loginPreferences.edit();
        long currentTime = new Date().getTime();
        lblCompletedShortTermRemoteCRCount.setText("" + pickedCount);
        SimpleDateFormat format = new SimpleDateFormat("MMM d yyy, hh:mm aaa");
        lblCountLastUpdated.setText(getString(R.string.last_updated) + format.format(new Date(currentTime)));
        editor.putInt(Constants.LAST_UPDATED_PICKED_COUNT_REMOTE_CR, pickedCount);
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, currentTime);
        editor.commit();
    }

    /**
     * Fed by deliveredRemoteCRHandler; the count goes to the long-term completed Remote CR label
     * and is cached under the delivered Remote CR key.
     */
    private void updateDeliveredCountsRemoteCR(int deliveredCount) {
        SharedPreferences.Editor editor = loginPreferences.edit();
        long currentTime = new Date().getTime();
        lblCompletedLongTermRemoteCRCount.setText("" + deliveredCount);
        SimpleDateFormat format = new SimpleDateFormat("MMM d yyy, hh:mm aaa");
        lblCountLastUpdated.setText(getString(R.string.last_updated) + format.format(new Date(currentTime)));
        editor.putInt(Constants.LAST_UPDATED_DELIVERED_COUNT_REMOTE_CR, deliveredCount);
        editor.putLong(Constants.LAST_UPDATED_COUNT_DATETIME, currentTime);
        editor.commit();
    }

    /**
     * Offline fallback: every count defaults to 0 and the time to 0, so without a previous online
     * update the label shows zeros and the epoch.
     */
    private void fetchCountFromSharedPreferences() {
        int assignedCountPref = loginPreferences.getInt(Constants.LAST_UPDATED_ASSIGNED_COUNT, 0);
        int pickedCountPref = loginPreferences.getInt(Constants.LAST_UPDATED_PICKED_COUNT, 0);
        int deliveredCountPref = loginPreferences.getInt(Constants.LAST_UPDATED_DELIVERED_COUNT, 0);
        long dateTimePref = loginPreferences.getLong(Constants.LAST_UPDATED_COUNT_DATETIME, 0);


        int assignedCountPrefRemoteCR = loginPreferences.getInt(Constants.LAST_UPDATED_ASSIGNED_COUNT_REMOTE_CR, 0);
        int pickedCountPrefRemoteCR = loginPreferences.getInt(Constants.LAST_UPDATED_PICKED_COUNT_REMOTE_CR, 0);
        int deliveredCountPrefRemoteCR = loginPreferences.getInt(Constants.LAST_UPDATED_DELIVERED_COUNT_REMOTE_CR, 0);

        Date date = new Date(dateTimePref);
        lblAssignedCount.setText("" + assignedCountPref);
        lblPickedCount.setText("" + pickedCountPref);
        lblDeliveredCount.setText("" + deliveredCountPref);

        lblAssignedRemoteCRCount.setText("" + assignedCountPrefRemoteCR);
        lblCompletedShortTermRemoteCRCount.setText("" + pickedCountPrefRemoteCR);
        lblCompletedLongTermRemoteCRCount.setText("" + deliveredCountPrefRemoteCR);

        SimpleDateFormat format = new SimpleDateFormat("MMM d yyy, hh:mm aaa");
        lblCountLastUpdated.setText(getString(R.string.last_updated) + format.format(date));
    }

    /**
     * Toggles the headings and cards of the Remote CR section together so they never show
     * partially.
     */
    private void HandleRemoteCRVisibility(int visibility) {
        lblOpenAssignmentsRemoteCR.setVisibility(visibility);
        lblCompletedAssignmentsRemoteCR.setVisibility(visibility);
        cvOpenAssignmentsRemoteCR.setVisibility(visibility);
        cvCompletedAssignmentsRemoteCR.setVisibility(visibility);
    }

    private void HandleTowVisibility(int visibility) {
        lblOpenAssignments.setVisibility(visibility);
        lblCompletedAssignments.setVisibility(visibility);
        cvOpenAssignments.setVisibility(visibility);
        cvCompletedAssignments.setVisibility(visibility);
    }

    /**
     * The tenant is compared with != against TENANT_HBC; when that comparison is false the More
     * heading and card are left unchanged.
     */
    private void ShowRequestWorkPanel(int visibility) {
        if (Tenant.GetTenant(getApplicationContext()) != Tenant.TENANT_HBC) {
            lblMore.setVisibility(visibility);
            cvMore.setVisibility(visibility);
        }
    }

    /**
     * Shows the request-work panel only if the server reports AUTO_DISPATCH_ALLOWED; an HTTP error
     * or transport failure hides it. Requests go out with the stored credentials from
     * createPojoForVendorAllowedAutoDispatchRequest.
     */
    private void loadVendorAllowedAutoDispatchWithRetrofit(Context context) {
        RetrofitBuilder rb = new RetrofitBuilder(this);
        AssignmentService service = rb.getRetrofit().create(AssignmentService.class);
        Call<AutoDispatchVendorPost> call = service.getAutoDispatchEnabledForVendor(createPojoForVendorAllowedAutoDispatchRequest());
        call.enqueue(new Callback<AutoDispatchVendorPost>() {
            @Override
            public void onResponse(Call<AutoDispatchVendorPost> call, Response<AutoDispatchVendorPost> response) {
                if (response.isSuccessful()) {
                    AutoDispatchVendorPost autoDispatchVendorPost = response.body();
                    Type type = new TypeToken<AutoDispatchVendorPost>() {
                    }.getType();
                    // The body is read without a null check, unlike the other callbacks in this
                    // class.
                    if (autoDispatchVendorPost.AUTO_DISPATCH_ALLOWED) {
                        ShowRequestWorkPanel(View.VISIBLE);
                    } else {
                        ShowRequestWorkPanel(View.GONE);
                    }
                } else {
                    Log.e(TAG, "Failed to fetch vendor auto dispatch enabled");
                    ShowRequestWorkPanel(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AutoDispatchVendorPost> call, Throwable t) {
                Log.e(TAG, "Failed to fetch vendor auto dispatch enabled " + t.getLocalizedMessage());
                ShowRequestWorkPanel(View.GONE);
            }
        });
    }

    /**
     * Sends only the stored username and password in the USER and PASS fields.
     */
    private AutoDispatchVendorRequest createPojoForVendorAllowedAutoDispatchRequest() {
        AutoDispatchVendorRequest autoDispatchVendorRequest = new AutoDispatchVendorRequest();
        autoDispatchVendorRequest.USER = usernameString;
        autoDispatchVendorRequest.PASS = passwordString;
        return autoDispatchVendorRequest;
    }
}
