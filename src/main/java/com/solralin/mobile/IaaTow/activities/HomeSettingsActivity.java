/*
 * Runs the settings screen: it shows the user's name and the app version, a sound-alert switch
 * saved to the "loginPrefs" preferences, a logout button, a list of user-guide files and an FAQ
 * section behind a switch. User-guide data is cached as JSON under "userguide_list" in the "files"
 * preferences. A cached copy is shown at once and refreshed in the background, and the server is
 * called directly when nothing is cached. The class also holds an inspection-upload path: the
 * inner AsyncTask reads a stored inspection for the user from the local database, builds a
 * JSON-RPC string from it and posts it. On success it deletes the local records and image files,
 * then runs again while rows remain. A network location listener keeps the latitude and longitude
 * fields current, and a local broadcast receiver, registered only between onResume and onPause,
 * shows "assignment-event" messages in a dialog.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.adapter.userGuideAdapter;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.entities.ImageDetails;
import com.solralin.mobile.IaaTow.interfaces.DashboardService;
import com.solralin.mobile.IaaTow.interfaces.FaqService;
import com.solralin.mobile.IaaTow.interfaces.UserGuideService;
import com.solralin.mobile.IaaTow.managers.NewLoginManager;
import com.solralin.mobile.IaaTow.models.DriverAvailability;
import com.solralin.mobile.IaaTow.models.FaqResponsePost;
import com.solralin.mobile.IaaTow.models.UpdateDriverAvailabilityInfoPost;
import com.solralin.mobile.IaaTow.models.UpdateDriverAvailabilityPost;
import com.solralin.mobile.IaaTow.models.UserGuide;
import com.solralin.mobile.IaaTow.models.UserGuideFiles;
import com.solralin.mobile.IaaTow.models.UserGuidePayload;
import com.solralin.mobile.IaaTow.utilities.Base64;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.PrefUtil;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most fields are shared state, not per-call data: Task.onPreExecute fills the inspection fields,
 * getPartItemDetails overwrites the part fields for each VIN, and getInspectionData,
 * createMethodParams and deleteData then read them, so the calls must run in that order.
 */
public class HomeSettingsActivity extends BaseActivity {
    /**
     * Built with the activity as context when the field is initialised; every use in this class
     * opens it and closes it again around a single query or batch of deletes.
     */
    Database db = new Database(this);
    Switch soundAlert, faqSwitch;
    NewLoginManager loginManager;
    /**
     * Part-item values for the VIN being processed; the first six hold "1" or "0", and each call
     * to getPartItemDetails replaces them, so they describe only the most recent VIN read.
     */
    String keys = "", headLamps = "", tailLamps = "", radio = "", navigation = "", wheels = "", driverbags = "", passengerbags = "",
            additional_comments = "", stockid = "";
    boolean dataPresent = false;
    /**
     * Five image slots in the order getInspectionData writes them: 0 back, 1 front, 2 left, 3
     * right, 4 shop receipt. Slots 0 to 3 are concatenated as they are, so a null slot appears as
     * the text null inside quotes.
     */
    String[] imageList = new String[5];
    ArrayList<ImageDetails> additionalPicturesList = new ArrayList<ImageDetails>();
    /**
     * vin and unitId may each hold several values joined by "|"; getInspectionData pairs units[i]
     * with vins[i], so both must split into lists that match by position.
     */
    String result = "", vin , unitId, loadId, inspectionStatus, picturesList, emailString, usernameString, nameString, passwordString, claims,userId,dateTime,sign;

    /**
     * Start at 0 and are updated both by MyLocationListener callbacks and by Task.onPreExecute,
     * which replaces them with the coordinates stored for the inspection.
     */
    double latitude = 0, longitude = 0;
    boolean settings = false, offline = false, weather = false, soundFlag = false;
    float smallestWidth = 0;
    LocationManager locationManager;
    LocationListener locationListener;
    boolean submit = false;
    SharedPreferences loginPreferences;
    ActionBar actionBar;
    TextView name, logout, lblAppVersion;
    String userName;
    String[] menuContents;
    Context context;
    ListView mUserGuidelist;
    UserGuide[] userGuide;
    LinearLayout mUserGuideLayout;
    ArrayList<UserGuideFiles> userGuideList;
    TextView lblNoFaq;
    ProgressBar progressBarFAQ;
    List<FaqResponsePost> faqList;
    RecyclerView faqView;
    /**
     * Log tag used by the user-guide, FAQ and token code below.
     */
    static final String TAG = "HomeSettings";
    LinearLayout progressBar;
    View lblSeparator2;

    /**
     * Registered in onResume and unregistered in onPause, so an "assignment-event" broadcast shows
     * the dialog only while this screen is in the foreground; the text comes from the "message"
     * extra.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.e("receiver", "Got message: " + message);
            notifyUserInsideApp(HomeSettingsActivity.this, message);
        }
    };
    ImageDetails imageDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_new);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Starts as an empty array so the field holds an array from the start.
        userGuide = new UserGuide[0];
        actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.title_settings));
        }

        // The views are looked up once here and reused by the user-guide, FAQ and logout code.
        mUserGuidelist = findViewById(R.id.userGuideList);
        name = findViewById(R.id.name);
        mUserGuideLayout = findViewById(R.id.userGuideLayout);
        soundAlert = findViewById(R.id.switch_audio);
        logout = findViewById(R.id.logout);
        progressBar = findViewById(R.id.progressBar);
        setProgressBarIndeterminateVisibility(true);
        this.lblAppVersion = (TextView) findViewById(R.id.lbl_app_version);
        faqSwitch = findViewById(R.id.switch_faq);
        faqView = (RecyclerView) findViewById(R.id.faq_recyclerview);
        lblNoFaq = findViewById(R.id.lbl_no_faq);
        progressBarFAQ = findViewById(R.id.new_faq_list_progress_bar);
        lblSeparator2 = findViewById(R.id.view_settings_separator2);
        // The FAQ RecyclerView needs a layout manager before ShowHideFAQ attaches an adapter, or
        // it draws nothing.
        faqView.setLayoutManager(new LinearLayoutManager(this));
        // Turning the switch on triggers a fresh network fetch every time; turning it off only
        // hides the views and leaves faqList as it is.
        faqSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
               if (isChecked){
                   //Show FAQ
                   LoadFAQ();
               }else{
                   //Hide FAQ
                   ShowHideFAQ(false);
               }
            }
        });
        loginManager = new NewLoginManager();
        // Private "loginPrefs" store; every login-related value below is read from it once, at
        // creation.
        loginPreferences = getSharedPreferences("loginPrefs", this.MODE_PRIVATE);
        settings = loginPreferences.getBoolean("settings", false);
        offline = loginPreferences.getBoolean("offline", false);
        weather = loginPreferences.getBoolean("weather", false);
        // Sound alerts default to on when the key has never been stored.
        soundFlag = loginPreferences.getBoolean(Constants.NOTIFY_SOUND_ALERT, true);
        smallestWidth = loginPreferences.getFloat("resolution", (float) 0);
        userId  =  loginPreferences.getString("userId" , null);
        userName  =  loginPreferences.getString("userName" , null);
        usernameString = loginPreferences.getString("login", null);
        passwordString = loginPreferences.getString("password", null);
        submit = loginPreferences.getBoolean("submit", false);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new MyLocationListener();
        // Network-provider updates with 0 ms and 0 m minimums, so every fix the provider delivers
        // reaches MyLocationListener; the framework throws SecurityException if location
        // permission has not been granted. onDestroy removes the listener.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        // If no userName was stored, string concatenation appends the word null to the label.
        name.setText(getString(R.string.user_txt)+userName);

        // get user guide from shared pref if available else from API call.
        if (CANUtilities.isOnline(HomeSettingsActivity.this)) {
            // online
            // check if userguide is available in shared prefs
            SharedPreferences sp = context.getSharedPreferences("files", Context.MODE_PRIVATE);
            String userGuideList = sp.getString("userguide_list", null);
            if(userGuideList!=null){
                // available so fetch from pref
                getUserGuidelist();
            }else{
                // not available so call API
                loadUserGuideRetrofit();
            }
        } else {
            // offline
            // check if userguide is available in shared prefs
            SharedPreferences sp = context.getSharedPreferences("files", Context.MODE_PRIVATE);
            String userGuideList = sp.getString("userguide_list", null);
            if(userGuideList!=null){
                // available so fetch from pref
                getUserGuidelist();
            }
        }
        // The token request only logs the result; nothing here stores it or sends it anywhere.
        fetchFirebaseToken();

        // The state is set before the listener below is attached, so this setChecked does not fire
        // a write of its own.
        if (soundFlag) {
            soundAlert.setChecked(true);
        }else {
            soundAlert.setChecked(false);
        }

        // Writes the value back so that the default true becomes an explicit stored value on the
        // first visit.
        SharedPreferences.Editor soundPrefs = loginPreferences.edit();
        soundPrefs.putBoolean(Constants.NOTIFY_SOUND_ALERT, soundFlag);
        soundPrefs.commit();
        // Each toggle commits synchronously, so the new setting is on disk before the callback
        // returns.
        soundAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor soundPrefs = loginPreferences.edit();
                soundPrefs.putBoolean(Constants.NOTIFY_SOUND_ALERT, isChecked);
                soundPrefs.commit();
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offline flag is read again at click time instead of reusing the value from
                // onCreate, so the value stored now decides the branch.
                offline = loginPreferences.getBoolean("offline", false);
                // When online and not in offline mode, the code marks logout, zeroes the three
                // cat-* ids, queues the availability update, and then clears the task stack to
                // SignUpActivity. The update is asynchronous and its callback only logs, so the
                // activity finishes before the reply arrives.
                if(CANUtilities.isOnline(context) && !offline) {
                    SharedPreferences.Editor editor = loginPreferences.edit();
                    editor.putBoolean("logout", true);
                    editor.putInt("cat-event-id", 0);
                    editor.putInt("cat-branch-number", 0);
                    editor.putInt("cat-tower-id", 0);
                    editor.commit();
                    updateAvailabilityWithRetrofit();
                    Intent i = new Intent(HomeSettingsActivity.this, SignUpActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    finish();
                }else if(!CANUtilities.isOnline(context) || offline){
                    final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.can_popup_alert_ok);
                    dialog.setTitle("");
                    dialog.show();
                    final TextView message = (TextView) dialog.findViewById(R.id.message);
                    final ImageView okImg = (ImageView) dialog.findViewById(R.id.ok);
                    message.setText(getString(R.string.offlinemode_off_logout));
                    okImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Request body for the user-guide service: the stored login, password and the tenant from
     * Tenant.GetTenant; any of the first two may be null if they were never saved.
     */
    private UserGuidePayload createJSONForRequestUserGuideWithRetrofit() {
        UserGuidePayload payload = new UserGuidePayload();
        payload.UserName = usernameString;
        payload.PassWord = passwordString;
        payload.Tenant = Tenant.GetTenant(getApplicationContext());
        return payload;
    }
    /**
     * Asks Firebase Messaging for the registration token and logs it on success; a failed task is
     * ignored.
     */
    private void fetchFirebaseToken(){
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull com.google.android.gms.tasks.Task<String> task) {
                        if (task.isSuccessful()) {
                            // Get new FCM registration token
                            String token = task.getResult();

                            // Log
                            Log.d(TAG, task.getResult());
                        }
                    }
                });
    }
    /**
     * Fetches the user guide, caches it and displays it. It is used when nothing is cached yet;
     * the spinner shows while the call is in flight.
     */
    private void loadUserGuideRetrofit(){
        progressBarFAQ.setVisibility(View.VISIBLE);
        RetrofitBuilder retrofitBuilder = new RetrofitBuilder(context);

        Call<UserGuide> call = retrofitBuilder.getRetrofit().create(UserGuideService.class).getUserGuide(createJSONForRequestUserGuideWithRetrofit());
        Gson gson = new Gson();
        call.enqueue(new Callback<UserGuide>() {
            @Override
            public void onResponse(Call<UserGuide> call, Response<UserGuide> response) {
                progressBarFAQ.setVisibility(View.GONE);

                if (response.isSuccessful()){
                    UserGuide userGuide = response.body();
                    // The TypeToken gives Gson the full UserGuide type for serialising the body
                    // back to JSON.
                    Type userguideType = new TypeToken<UserGuide>() {}.getType();
                    String userguideJson = gson.toJson(userGuide, userguideType);
                    // The body is cached before the null check. Gson turns a null body into the
                    // text "null", which getUserGuidelist later parses back to null and then
                    // treats as "no files".
                    saveUserGuideList(userguideJson);
                    if (userGuide != null){
                        userGuideList = userGuide.getFiles();

                        // An empty or missing file list records error "11.2" and leaves the layout
                        // hidden.
                        if (userGuideList != null && userGuideList.size() > 0){
                            mUserGuideLayout.setVisibility(View.VISIBLE);
                            progressBarFAQ.setVisibility(View.GONE);
                            Log.d("userGuideList", userGuideList.get(0).getName());
                            showUserGuideLangList(userGuideList);
                        }else{
                            CANUtilities.storeErrorInDatabase(HomeSettingsActivity.this, "11.2", "Failed to fetch branches", "", "", "Failed to fetch branches", "Error");
                            Log.e(TAG, "Failed to fetch UserGuide");

                        }
                    }



                }else{
                    // A non-2xx reply records "11.1"; a transport failure in onFailure records
                    // "11".
                    CANUtilities.storeErrorInDatabase(HomeSettingsActivity.this, "11.1", "Failed to fetch branches", "", "", "Failed to fetch branches", "Error");
                    Log.e(TAG, "Failed to fetch branches");
                }

            }

            @Override
            public void onFailure(Call<UserGuide> call, Throwable t) {
                CANUtilities.storeErrorInDatabase(HomeSettingsActivity.this, "11", "Failed to fetch branches", "", "", "Failed to fetch branches", "Error");
                progressBarFAQ.setVisibility(View.GONE);
                Log.e(TAG, "Failed to fetch branches "+ t.getLocalizedMessage());
            }
        });
    }
    /**
     * Binds the file list to the ListView and fixes its height at 100 pixels per entry, so 3 files
     * give a height of 300. Without that explicit height the list would not size itself to its
     * content.
     */
    private void showUserGuideLangList(ArrayList<UserGuideFiles> userGuideList){
        if (userGuideList != null){
            userGuideAdapter userGuideAdapter = new userGuideAdapter(this, userGuideList);
            mUserGuidelist.setAdapter(userGuideAdapter);
            ViewGroup.LayoutParams p = mUserGuidelist.getLayoutParams();
            p.height =  (userGuideList.size() * 100);
            mUserGuidelist.setLayoutParams(p);
            mUserGuidelist.requestLayout();
            mUserGuidelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click reads the field userGuideList, not the parameter; both callers set
                    // that field to the same list before calling, so positions match. Entries with
                    // no base64 content are ignored.
                    String base64string = HomeSettingsActivity.this.userGuideList.get(position).getBase64String();
                    if (base64string != null) {
                        showUserGuide(base64string);
                    }
                }
            });
        }else{
            Log.e(TAG, "Lang list is null");
        }

    }
    /**
     * Stores the guide JSON with commit, so it is on disk before the method returns.
     */
    private void saveUserGuideList(String userguideList){
        SharedPreferences sp = getSharedPreferences("files", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("userguide_list", userguideList);
        editor.commit();
    }
    /**
     * Shows the cached guide at once, then, when online, fetches a fresh copy. The fresh copy is
     * only saved, not shown, so new data appears the next time the screen opens.
     */
    private void getUserGuidelist() {
        progressBarFAQ.setVisibility(View.VISIBLE);
        SharedPreferences sp = context.getSharedPreferences("files", Context.MODE_PRIVATE);
        String userguideList = sp.getString("userguide_list" , null);
        if(userguideList != null){
            Gson gson = new Gson();
            Type userguideType = new TypeToken<UserGuide>() {}.getType();
            UserGuide userGuide = gson.fromJson(userguideList, userguideType);
            // A cached "null" string parses to a null UserGuide, which this guards against before
            // reading the files.
            userGuideList = userGuide != null ? userGuide.getFiles() : null;

            if (userGuideList != null && userGuideList.size() > 0){
                mUserGuideLayout.setVisibility(View.VISIBLE);
                progressBarFAQ.setVisibility(View.GONE);
                Log.d("userGuideList", userGuideList.get(0).getName());
                showUserGuideLangList(userGuideList);
            }else{
                Log.e(TAG, "Failed to fetch UserGuide");
            }
        }
        // The spinner is hidden whether or not the cache produced a list.
        progressBarFAQ.setVisibility(View.GONE);
        //call userguide api
        if(CANUtilities.isOnline(this)) {
            RetrofitBuilder retrofitBuilder = new RetrofitBuilder(context);
            Call<UserGuide> call = retrofitBuilder.getRetrofit().create(UserGuideService.class).getUserGuide(createJSONForRequestUserGuideWithRetrofit());
            Gson gson = new Gson();
            call.enqueue(new Callback<UserGuide>() {
                @Override
                public void onResponse(Call<UserGuide> call, Response<UserGuide> response) {
                    // Only the cache is updated here; the displayed list keeps the older entries.
                    // Failures record "12.1" for a non-2xx reply and "12" for a transport failure.
                    if (response.isSuccessful()) {
                        UserGuide userGuide = response.body();
                        Type userguideType = new TypeToken<UserGuide>() {
                        }.getType();
                        String userguideJson = gson.toJson(userGuide, userguideType);
                        saveUserGuideList(userguideJson);
                    } else {
                        CANUtilities.storeErrorInDatabase(HomeSettingsActivity.this, "12.1", "Failed to fetch branches", "", "", "Failed to fetch branches", "Error");
                        Log.e(TAG, "Failed to fetch branches");
                    }
                }

                @Override
                public void onFailure(Call<UserGuide> call, Throwable t) {
                    CANUtilities.storeErrorInDatabase(HomeSettingsActivity.this, "12", "Failed to fetch branches", "", "", "Failed to fetch branches", "Error");
                    Log.e(TAG, "Failed to fetch branches " + t.getLocalizedMessage());
                }
            });
        }
    }

    /**
     * Hands the document over through the "guide" preferences under "base64String" rather than as
     * an intent extra; the intent itself carries no data.
     */
    void showUserGuide(String base64String){
        SharedPreferences prefs = getSharedPreferences("guide", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("base64String", base64String);
        editor.commit();
        Intent userguideviewer = new Intent(HomeSettingsActivity.this, UserGuideViewer.class);
        startActivity(userguideviewer);
    }

    /**
     * Makes the toolbar's up arrow behave like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Older availability update through NewLoginManager with a hand-built JSON body. The local
     * "driverAvailable" flag is set to true before the request, while the request itself carries
     * IsDriverAvailable 0.
     */
    private void updateAvailability() {
        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putBoolean("driverAvailable", true);
        editor.commit();

        final String jsonString = createJSONForRequest();

        loginManager.doUpdateAvailability(getApplicationContext(), jsonString, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // The raw reply bytes are decoded with the platform default charset and then
                // parsed into DriverAvailability; a "Success" result and any other result are only
                // logged.
                String jsonString = new String(response);
                Gson gson = new Gson();
                DriverAvailability driverAvailability = gson.fromJson(jsonString, DriverAvailability.class);
                if (driverAvailability != null) {
                    String result = driverAvailability.getResult();
                    if (result.equals("Success")) {
                        Log.e("Success ", result);
                    }else {
                        Log.e("Success Not ", result);
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,	byte[] errorResponse, Throwable e) {
                String statusString = "" + statusCode;
                Log.e("Settings updateAvail", statusString);
            }
        });
    }

    /**
     * Availability update used by logout: it sends the POJO from createPojoForDriverAvailability
     * through DashboardService, and the reply is only logged.
     */
    private void updateAvailabilityWithRetrofit() {
        SharedPreferences.Editor editor = loginPreferences.edit();
        editor.putBoolean("driverAvailable", true);
        editor.commit();

        RetrofitBuilder retrofitBuilder = new RetrofitBuilder(context);
        Call<DriverAvailability> call = retrofitBuilder.getRetrofit().create(DashboardService.class).doUpdateAvailability(createPojoForDriverAvailability());
        call.enqueue(new Callback<DriverAvailability>() {
            @Override
            public void onResponse(@NonNull Call<DriverAvailability> call, Response<DriverAvailability> response) {
                // The request URL is logged to show which endpoint the builder resolved.
                String url = call.request().url().toString();
                Log.e("Settings", url);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body() != null) {
                            String result = response.body().getResult();
                            if (result.equals("Success")) {
                                Log.e("Success ", result);
                            } else {
                                Log.e("Success not ", result);
                            }
                        }
                    }
                } else {
                    Log.i("Settings", "updateAvailability() not done");
                }
            }

            @Override
            public void onFailure(@NonNull Call<DriverAvailability> call, @NonNull Throwable t) {
                Log.i("Settings", "updateAvailability()"+ t.getLocalizedMessage());
            }
        });

    }
    /**
     * Builds a JSON-RPC 2.0 envelope with id "1". nuser_id is written without quotes, so userId
     * "42" gives "nuser_id":42,"IsDriverAvailable":0; values are inserted without escaping, so
     * they must not contain quotes.
     */
    private String createJSONForRequest(){
        String method = "UpdateDriverAvailability";
        boolean IsDriverAvailable = false;
        String params = "\"username\":\"" + usernameString + "\",\"password\":\"" + passwordString + "\",\"nuser_id\":" + userId + ",\"IsDriverAvailable\":" + (IsDriverAvailable? 1:0) + "";

        return "{\"method\":\"" + method + "\",\"params\":{" + params + "},\"id\":\"1\",\"jsonrpc\":\"2.0\"}";
    }

    /**
     * Only params is filled in; the other envelope fields keep whatever defaults
     * UpdateDriverAvailabilityInfoPost gives them. Availability is sent as the string "0".
     */
    private UpdateDriverAvailabilityInfoPost createPojoForDriverAvailability(){

        UpdateDriverAvailabilityInfoPost updateAvailabiltyPost = new UpdateDriverAvailabilityInfoPost();
        UpdateDriverAvailabilityPost driverAvailabilityPost = new UpdateDriverAvailabilityPost();
        driverAvailabilityPost.setUsername(usernameString);
        driverAvailabilityPost.setPassword(passwordString);
        driverAvailabilityPost.setNuser_id(userId);
        driverAvailabilityPost.setIsDriverAvailable("0");

        updateAvailabiltyPost.params = driverAvailabilityPost;

        return updateAvailabiltyPost;
    }
    /**
     * Builds the comma-separated body of the "inspections" array, one object per unit. For unitId
     * "7|8" and vin "A|B" it reads the parts for A, writes the object for 7, then reads B and
     * writes ",{...8...}". vin must split into at least as many parts as unitId, or vins[i] throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getInspectionData() {
        String inspection_details = "";
        String[] units = unitId.split("[|]");
        String[] vins = vin.split("[|]");

        for (int i = 0; i < units.length; i++) {

            getPartItemDetails(vins[i]);

            // The two branches build the same object; the only difference is that objects after
            // the first get a leading comma.
            if (inspection_details.equalsIgnoreCase("")) {
                inspection_details = "{\"unit_id\":\"" + units[i] + "\",\"keys\":\"" + keys + "\",\"headlamps\":\"" + headLamps + "\"," +
                        "\"taillamps\":\"" + tailLamps + "\",\"radio\":\"" +
                        radio + "\",\"navigation\":\"" + navigation + "\",\"wheels\":\"" + wheels + "\",\"driverbags\":\"" +
                        driverbags + "\",\"passengerbags\":\"" + passengerbags + "\",\"additional_comments\":\"" + additional_comments +
                        "\",\"damaged_panels\":{\"images\":{\"back\":\"" + imageList[0] + "\",\"front\":\"" + imageList[1] + "\",\"left\":\"" +
                        imageList[2] + "\",\"right\":\"" + imageList[3];
                // The shop receipt is written as an empty string when slot 4 is null or empty,
                // instead of the text null.
                if(imageList[4] != null && !imageList[4].equals("")){
                    inspection_details = inspection_details + "\",\"shopreceipt\":\"" + imageList[4] + "\"}";
                }else {
                    inspection_details = inspection_details + "\",\"shopreceipt\":\"\"}";
                }
                // Closes images and damaged_panels, then adds cam_shots. picturesList is inserted
                // raw between the brackets, so it must already be valid comma-separated JSON.
                inspection_details = inspection_details + "},\"cam_shots\":[" + picturesList + "]}";
                Log.v("Inspections", "" + inspection_details);
            } else {
                inspection_details = inspection_details + ",{\"unit_id\":\"" + units[i] + "\",\"keys\":\"" + keys + "\",\"headlamps\":\"" + headLamps + "\"," +
                        "\"taillamps\":\"" + tailLamps + "\",\"radio\":\"" +
                        radio + "\",\"navigation\":\"" + navigation + "\",\"wheels\":\"" + wheels + "\",\"driverbags\":\"" +
                        driverbags + "\",\"passengerbags\":\"" + passengerbags + "\",\"additional_comments\":\"" + additional_comments +
                        "\",\"damaged_panels\":{\"images\":{\"back\":\"" + imageList[0] + "\",\"front\":\"" + imageList[1] + "\",\"left\":\"" +
                        imageList[2] + "\",\"right\":\"" + imageList[3];
                if(imageList[4] != null && !imageList[4].equals("")){
                    inspection_details = inspection_details + "\",\"shopreceipt\":\"" + imageList[4] + "\"}";
                }else {
                    inspection_details = inspection_details + "\",\"shopreceipt\":\"\"}";
                }
                inspection_details = inspection_details + "},\"cam_shots\":[" + picturesList + "]}";
                Log.v("Inspections", "" + inspection_details);
            }
        }
        return inspection_details;
    }

    /**
     * Builds the JSON-RPC request for pickup_load uploads. The signature PNG at
     * /sdcard/CAN/sign_<status>_<loadId>.png is scaled to 300x300 without filtering and
     * Base64-encoded as JPEG. If the file cannot be decoded, getBitmap returns null and
     * createScaledBitmap throws; the catch in Task.doInBackground handles that.
     */
    public String createMethodParams(){
        File file  =null;
        file = new File("/sdcard/CAN/sign_" + inspectionStatus + "_" + loadId + ".png");
        String imageString = file.getAbsolutePath();

        BitmapDrawable bd = new BitmapDrawable(getResources(), imageString);
        Bitmap scaled = Bitmap.createScaledBitmap(bd.getBitmap(), 300, 300, false);
        sign = toBase64(scaled);

        String inspectionString = getInspectionData();
        String method = inspectionStatus;
        // load_id and notify_claims are written without quotes, so the stored loadId and claims
        // must already be valid JSON numbers or literals; the method name is the inspection status
        // itself.
        String params = "\"username\":\"" + usernameString + "\",\"password\":\"" + passwordString + "\",\"load_id\":" +
                loadId + ",\"date\":\"" + dateTime + "\",\"email\":\"" +
                emailString + "\",\"fax\":\"" + "" + "\",\"name\":\"" + nameString +
                "\",\"lat\":\"" + latitude + "\",\"long\":\"" + longitude + "\",\"signature\":\"" + sign + "\",\"notify_claims\":" + claims + ",\"inspections\":[" + inspectionString + "]";
        return  "{\"method\":\"" + method + "\",\"params\":{" + params + "},\"id\":\"1\",\"jsonrpc\":\"2.0\"}";
    }

    /**
     * Request for the SubmitPickup path. Unlike createMethodParams, load_id is quoted here, and
     * unit_id carries the whole "|"-joined string, not one unit.
     */
    public String createMethodParamsForSubmit() throws JSONException{
        String method = "submitpickup";
        String params = "\"username\":\"" + usernameString + "\",\"password\":\"" + passwordString + "\",\"load_id\":\"" + loadId +
                "\",\"date\":\"" + dateTime + "\",\"latitude\":\"" +	latitude + "\",\"longitude\":\"" +
                longitude + "\",\"unit_id\":\"" + unitId +"\"";
        String packet =  "{\"method\":\"" + method + "\",\"params\":{" + params + "},\"id\":\"1\",\"jsonrpc\":\"2.0\"}";
        return packet;
    }

    /**
     * Uploads one stored inspection per run. onPreExecute reads on the UI thread, doInBackground
     * posts, and onPostExecute judges the reply, cleans up and starts a new Task while rows
     * remain.
     */
    private class Task extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            db.open();
            if(userId != null) {
                // When the cursor has several rows, each pass overwrites the fields, so the values
                // of the last row are the ones submitted.
                Cursor c = db.getInspection(userId);
                if(c.moveToFirst()) {
                    do {
                        dataPresent = true;
                        loadId = c.getString(1);
                        unitId = c.getString(2);
                        vin = c.getString(3);
                        inspectionStatus = c.getString(4);
                        dateTime = c.getString(5);
                        // The stored coordinates replace the live listener values, so the request
                        // carries the position recorded with the inspection.
                        latitude = Double.parseDouble(c.getString(6));
                        longitude = Double.parseDouble(c.getString(7));
                        nameString = c.getString(8);
                        emailString = c.getString(9);
                        claims = c.getString(10);
                        stockid = c.getString(11);
                    } while (c.moveToNext());
                }
                c.close();       
            }
            db.close();
        }

        protected String doInBackground(String... values) {
            try {
                HttpClient mHttpClient = JSONConstants.sslClient(new DefaultHttpClient());
                // A status of "pickup_load" posts the full inspection to /submitAssign; any other
                // status posts the short pickup packet to /SubmitPickup. A null status throws, is
                // caught below and yields null.
                if(inspectionStatus.equalsIgnoreCase("pickup_load")) {
                    JSONObject jobject = new JSONObject(createMethodParams());
                    HttpResponse aHttpResponse = mHttpClient.execute(JSONConstants.createRequest(HomeSettingsActivity.this, jobject, "/submitAssign"));
                    result = EntityUtils.toString(aHttpResponse.getEntity());
                }else {
                	JSONObject jobject = new JSONObject(createMethodParamsForSubmit());
                    HttpResponse aHttpResponse = mHttpClient.execute(JSONConstants.createRequest(HomeSettingsActivity.this, jobject, "/SubmitPickup"));
                    result = EntityUtils.toString(aHttpResponse.getEntity());
                }
                Log.v("Result", "" + result.toString());
            } catch (Exception e) {
                // Any exception, including a failed signature decode or a JSON parse error, ends
                // the run with null, which onPostExecute reports as a sync error.
                Log.e("Result", "Inspection upload failed", e);
                return null;
            }
            return result;
        }
        protected void onPostExecute(String details) {
        	// A reply counts as failed only when it has an "error" object with a non-zero code.
        	// {"error":{"code":5}} fails; {"error":{"code":0}} and a reply with no "error" key,
        	// which makes getJSONObject throw into the catch, both pass if the text is non-empty.
        	boolean resultError = false;
        	try {
            	JSONObject resObj = (new JSONObject(details)).getJSONObject("error");
            	if(resObj != null){
	            	if(resObj.getInt("code") != 0)
	            		resultError = true;
            	}
            }catch (Exception e) {
            	resultError = false;
            }
            // stockid may come back null from the cursor; it is blanked so the toast does not show
            // null.
            if(stockid == null)
                stockid = "";
            // On success the synced records and files are removed first, so the count below sees
            // only what is still pending. A new Task is chained while rows remain, and the chain
            // stops at the first failure.
            if(resultError == false && details != null && !details.equalsIgnoreCase("")) {
                deleteData();
                Toast msg = Toast.makeText(HomeSettingsActivity.this,
                        "Inspection data synced with server for Stock id # " + stockid,
                        Toast.LENGTH_SHORT);
                msg.show();
                db.open();
                if(userId != null) {
                    Cursor c = db.getInspection(userId);
                    if(c.getCount()>0)
                        new Task().execute();
                    else
                        dataPresent = false;
                    c.close();
                }
                db.close();
            }else {
                Toast msg = Toast.makeText(HomeSettingsActivity.this,
                        "Error Syncing Inspection Data with Server for Stock id # " + stockid,
                        Toast.LENGTH_SHORT);
                msg.show();
            }
        }
    }
    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the Base64 text. Any exception returns
     * null, which createMethodParams would then write into the request as the text null.
     */
    public String toBase64(Bitmap bitmap) {
    	try {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	        byte[] imageBytes = baos.toByteArray();
	        String base64 = Base64.encodeBytes(imageBytes);
	        return base64;
    	} catch (Exception e) {
    		return null;
    	}
    }

    /**
     * Only onLocationChanged does work; it updates the shared coordinates that the request
     * builders read.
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
     * Loads the part flags for one VIN. Columns 0 to 5 become "1" only when exactly 1, so 0 or 2
     * both give "0"; columns 6 to 8 are copied as text. If the VIN has no row, the fields keep the
     * values of the previous VIN, or "" for the first one.
     */
    private void getPartItemDetails(String vin){
        db.open();
        Cursor c = db.getPartItemDetails(vin);
        if(c.moveToFirst()) {
            do {
                if(c.getInt(0) == 1) {
                    keys = "1";
                }else {
                    keys = "0";
                }
                if(c.getInt(1) == 1) {
                    headLamps = "1";
                }else {
                    headLamps = "0";
                }
                if(c.getInt(2) == 1) {
                    tailLamps = "1";
                }else {
                    tailLamps = "0";
                }
                if(c.getInt(3) == 1) {
                    radio = "1";
                }else {
                    radio = "0";
                }
                if(c.getInt(4) == 1) {
                    navigation = "1";
                }else {
                    navigation = "0";
                }
                if(c.getInt(5) == 1) {
                    wheels = "1";
                }else {
                    wheels = "0";
                }
                driverbags = c.getString(6);
                passengerbags = c.getString(7);
                additional_comments = c.getString(8);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
    }

    /**
     * Removes everything stored for the synced inspection: for each VIN the three related tables
     * and six fixed PNG files, then the inspection row by loadId and the signature file. vin and
     * loadId must still hold the values of the run that just succeeded.
     */
    public void deleteData() {
        db.open();
        String[] vins = vin.split("[|]");
        for(int i = 0; i < vins.length; i++) {
            db.deleteLooseItems(vins[i]);
            db.deleteDamagePanel(vins[i]);
            db.deleteAdditionalPictures(vins[i]);
            File file1 = new File(Environment.getExternalStorageDirectory() + "/CAN/cantopimage" + vins[i] + ".png");
            if(file1.exists())
                file1.delete();
            File file2 = new File(Environment.getExternalStorageDirectory() + "/CAN/canfrontimage" + vins[i] + ".png");
            if(file2.exists())
                file2.delete();
            File file3 = new File(Environment.getExternalStorageDirectory() + "/CAN/canleftimage" + vins[i] + ".png");
            if(file3.exists())
                file3.delete();
            File file4 = new File(Environment.getExternalStorageDirectory() + "/CAN/canrightimage" + vins[i] + ".png");
            if(file4.exists())
                file4.delete();
            File file5 = new File(Environment.getExternalStorageDirectory() + "/CAN/canrearimage" + vins[i] + ".png");
            if(file5.exists())
                file5.delete();
            File file6 = new File(Environment.getExternalStorageDirectory() + "/CAN/cleaninspection" + vins[i] + ".png");
            if(file6.exists())
                file6.delete();
            // The number of numbered image pairs checked comes from additionalPicturesList's size;
            // a size of 3 checks _Image_0 to _Image_2 and _TaggedImage_0 to _TaggedImage_2 for
            // each VIN.
            for(int j = 0; j<additionalPicturesList.size(); j++) {
            	File file7 = new File(Environment.getExternalStorageDirectory() + "/CAN/" + vins[i] + "_Image_" + j + ".jpg");
                if(file7.exists())
                	file7.delete();
            	File file8 = new File(Environment.getExternalStorageDirectory() + "/CAN/" + vins[i] + "_TaggedImage_" + j + ".jpg");
                if(file8.exists())
                	file8.delete();
            }
        }
        db.deleteInspection(loadId);
        db.close();
		File file7 = new File(Environment.getExternalStorageDirectory() + "/CAN/sign_" + inspectionStatus + "_" + loadId + ".png");
        if(file7.exists())
        	file7.delete();
    }
    /**
     * Stops the location updates requested in onCreate, so the listener does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(locationListener);
    }
    /**
     * Records when the screen stopped; activeStatus compares against this value on the next
     * resume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        PrefUtil.saveTimeWhenStoppedPreference(this, Calendar.getInstance().getTimeInMillis());
    }
    /**
     * Forces a logout when the screen resumes at least PrefUtil.oneDay after the last stop.
     * Stopped at time T and resumed at T plus oneDay or later, it sets the logout preference and
     * opens SignUpActivity.
     */
    private void activeStatus() {
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        long timeWhenStopped = PrefUtil.getTimeWhenStoppedPreference(this);
        if ( time >= timeWhenStopped + PrefUtil.oneDay) {
            PrefUtil.saveLogoutPreference(this, true);
            Intent i = new Intent(this, SignUpActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // finish() does not stop this method, so the version label and receiver registration below
        // still run even after activeStatus has logged out.
        activeStatus();
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    getPackageName(), 0);
            String version = info.versionName;
            lblAppVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // activityResumed and activityPaused bracket the foreground period, matching the receiver
        // registration and unregistration.
        BaseApplication.activityResumed();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }
    /**
     * Shows a message in the app's OK popup. On OK, a pending deep-link id equal to "Job Offer",
     * ignoring case, is cleared so it is not acted on again, and the dialog closes.
     */
    public void notifyUserInsideApp(Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_ok);
        dialog.setTitle("");
        dialog.show();
        final TextView dialogMessage = (TextView) dialog.findViewById(R.id.message);
        final ImageView okImg = (ImageView) dialog.findViewById(R.id.ok);
        dialogMessage.setText(message);
        okImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    if (!Constants.DEEPLINKIDFORLOGIN.isEmpty() && Constants.DEEPLINKIDFORLOGIN.equalsIgnoreCase("Job Offer")) {
                        Constants.DEEPLINKIDFORLOGIN = "";
                    }
                    dialog.dismiss();
                }
            }
        });
    }
    /**
     * Undoes what onResume did, so no broadcasts reach this screen while it is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                mMessageReceiver);
    }
    /**
     * Fetches the FAQ list on every call and stores the body in faqList before showing it. A null
     * body still reaches ShowHideFAQ, which then shows the "no FAQ" label. Failures record "14.1"
     * for a non-2xx reply and "14" for a transport failure.
     */
    private void LoadFAQ() {
        RetrofitBuilder retrofitBuilder = new RetrofitBuilder(context);
        Call<List<FaqResponsePost>> call = retrofitBuilder.getRetrofit().create(FaqService.class).getFAQContent();
        Gson gson = new Gson();
        progressBarFAQ.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<List<FaqResponsePost>>() {
            @Override
            public void onResponse(Call<List<FaqResponsePost>> call, Response<List<FaqResponsePost>> response) {
                progressBarFAQ.setVisibility(View.GONE);

                if (response.isSuccessful()){
                    List<FaqResponsePost> faqResponsePostList = response.body();
                    Type faqType = new TypeToken<List<FaqResponsePost>>() {}.getType();
                    faqList = faqResponsePostList;
                    ShowHideFAQ(true);

                }else{
                    CANUtilities.storeErrorInDatabase(HomeSettingsActivity.this, "14.1", "Failed to fetch dry run reasons", "", "", "Failed to fetch dry run reasons", "Error");
                    Log.e(TAG, "Failed to fetch dry run reasons");
                }

            }

            @Override
            public void onFailure(Call<List<FaqResponsePost>> call, Throwable t) {
                CANUtilities.storeErrorInDatabase(HomeSettingsActivity.this, "14", "Failed to fetch dry run reasons", "", "", "Failed to fetch dry run reasons", "Error");
                progressBarFAQ.setVisibility(View.GONE);
                Log.e(TAG, "Failed to fetch dry run reasons " + t.getLocalizedMessage());
            }
        });
    }
    /**
     * With true and a non-empty list, a new adapter is attached; with true and a null or empty
     * list, the "no FAQ" label appears instead. False hides the list, the label and the separator.
     */
    private void ShowHideFAQ(Boolean isVisible){
        if (isVisible){
            if (faqList != null && faqList.size() > 0){
                LoadAdapter loadAdapter = new LoadAdapter(faqList);
                faqView.setVisibility(View.VISIBLE);
                faqView.setAdapter(loadAdapter);
            }else{
                lblNoFaq.setVisibility(View.VISIBLE);
            }
            lblSeparator2.setVisibility(View.VISIBLE);
        }else{
            faqView.setVisibility(View.GONE);
            lblNoFaq.setVisibility(View.GONE);
            lblSeparator2.setVisibility(View.GONE);
        }
    }
    /**
     * Maps each FAQ entry to a section whose header is the question and whose single item is the
     * answer; 3 entries give 6 rows, alternating header and answer.
     */
    public class LoadAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

        List<FaqResponsePost> faqData;

        LoadAdapter(List<FaqResponsePost> faqData) {
            this.faqData = faqData;
        }

        @Override
        public int getSectionCount() {
            return faqData.size();
        }

        @Override
        public int getItemCount(int section) {
            // Every section has exactly one child row, the answer.
            return 1;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
            SectionVH sectionVH = (SectionVH) holder;
            // Null lists or entries leave the holder's previous text in place.
            if (faqData == null)
                return;
            FaqResponsePost faqResponsePost = faqData.get(section);
            if (faqResponsePost == null)
                return;
            sectionVH.question.setText(faqResponsePost.Question);

        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // VIEW_TYPE_HEADER comes from the library base class; every other view type gets an
            // answer row.
            if (viewType == VIEW_TYPE_HEADER) {
                View v = android.view.LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.faq_header, parent, false);
                return new SectionVH(v);
            } else {
                View v = android.view.LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.faq_row, parent, false);
                return new ItemVH(v);
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int section, int relativePos, int absPos) {
            // The cast relies on onCreateViewHolder returning ItemVH for every type that is not a
            // header.
            ItemVH myHolder = (ItemVH) holder;

            // bind your view here
            if (faqData == null)
                return;

            FaqResponsePost faqResponsePost = faqData.get(section);
            if (faqResponsePost == null)
                return;

            myHolder.faqAnswer.setText(faqResponsePost.Answer);
        }
        /**
         * Holds the question text view of a section header.
         */
        public class SectionVH extends RecyclerView.ViewHolder {
            TextView question;
            public SectionVH(View itemView) {
                super(itemView);
                question = (TextView) itemView.findViewById(R.id.faq_section_header);
            }
        }
        /**
         * Holds the answer text view of a child row.
         */
        public class ItemVH extends RecyclerView.ViewHolder {
            TextView faqAnswer;
            public ItemVH(View itemView) {
                super(itemView);

                faqAnswer = (TextView) itemView.findViewById(R.id.lbl_faq_answer);

            }
        }

    }

}
