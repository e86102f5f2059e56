/*
 * Screen where a tow user asks for assignments. The user picks a branch from a spinner, enters how
 * far they will drive and ticks a terms checkbox, then the request is handed to
 * AssignmentRequestResultActivity. On create it binds views and reads the login details from the
 * "loginPrefs" preferences. It then rebuilds the saved event, branch and tower choices from local
 * database cursors and the "cat-event-id", "cat-branch-number" and "cat-tower-id" preference keys,
 * and asks a Retrofit branch service which branch ids the user may use, so it can filter a cached
 * branch list into the spinner. Choices are held in CAT_ID, BRANCH_ID, TOWER_ID and
 * selectedBranch; CheckAllowedToSave restyles the send button whenever an input changes. A local
 * broadcast receiver is live only between onResume and onPause.
 */
package com.solralin.mobile.IaaTow.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.BranchService;
import com.solralin.mobile.IaaTow.models.AssignmentRequestPost;
import com.solralin.mobile.IaaTow.models.AutoDispatchUserBranchResponsePost;
import com.solralin.mobile.IaaTow.models.AutoDispatchUserBranchesRequest;
import com.solralin.mobile.IaaTow.models.Branches;
import com.solralin.mobile.IaaTow.models.CatBranches;
import com.solralin.mobile.IaaTow.models.CatEvents;
import com.solralin.mobile.IaaTow.models.SubmitAssignmentRequestPost;
import com.solralin.mobile.IaaTow.models.SubmitAssignmentRequestResponse;
import com.solralin.mobile.IaaTow.models.Tower;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;

import cz.msebera.android.httpclient.ParseException;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Expects its launching Intent to carry extras: initBundle reads "last_assignment_time" and
 * "last_assignment_message" from getIntent().getExtras(). Selection state is shared across the
 * dialog handlers, the database loaders and the two request builders through the instance fields
 * below.
 */
public class AssignmentRequestActivity extends BaseActivity {

    @BindView(R.id.assignmentrequest_layout)
    CoordinatorLayout layoutRoot;

    @BindView(R.id.layout_event)
    LinearLayout layoutEvent;

    @BindView(R.id.layout_branch)
    LinearLayout layoutBranch;

    @BindView(R.id.layout_towers)
    LinearLayout layoutTowers;

    @BindView(R.id.lbl_send_request)
    Button lblSendRequest;

    @BindView(R.id.progress_bar)
    LinearLayout progressBar;

    @BindView(R.id.lbl_branch_name)
    TextView lblBranchName;

    @BindView(R.id.lbl_last_sent_time)
    TextView lblLastSentTime;

    @BindView(R.id.willing_drive_dleditText)
    EditText willingnessToDrive;

    @BindView(R.id.mychecker)
    CheckBox termsAndConditions;

    @BindView(R.id.assignment_request_event_and_branch_divider)
    View separator;

    /**
     * Position 0 holds the "N/A" placeholder added in loadUserBranchesWithRetrofit.
     * CheckAllowedToSave counts only positions above 0 as a chosen branch.
     */
    @BindView(R.id.branches_spinner)
    Spinner branchSpinner;

    /**
     * Both request builders send these as LicenseExist and IsLicenseRequired.
     */
    boolean isTDLRSelected = false;
    boolean isTDLRRequired = false;

    /**
     * Filled from loginPrefs in initBundle and null when a key is missing. They are read by
     * createMethodParams, createObjectForForAssignmentRequestSubmit and
     * createPojoForUserBranchRequest.
     */
    String passwordString, usernameString, unixTimeStampLastSent, lastAssignmentRequestMessage;

    String TAG = "AssignmentRequest";

    /**
     * Each of these lists is replaced by a fresh ArrayList on every database read. The isSelected
     * flags on their elements decide which dialog row shows the tick.
     */
    ArrayList<CatEvents> eventArrayList;

    ArrayList<Tower> towerArrayList;

    ArrayList<CatBranches> branchesArrayList;

    ActionBar actionBar;

    SharedPreferences loginPreferences;

    /**
     * A value of 0 means nothing is chosen. An id is set when the user picks from a dialog, when a
     * level has exactly one option, or when a saved preference matches. Picking a new event resets
     * BRANCH_ID and TOWER_ID to 0.
     */
    int CAT_ID = 0, BRANCH_ID = 0, TOWER_ID = 0;
    String userId;
    /**
     * A new Database is created and opened for each read and closed once its cursor is closed, so
     * no connection is held between calls.
     */
    Database db;
    /**
     * The cached branches left after filtering by the server's id list. Spinner names are matched
     * back against it to find a BranchId.
     */
    private ArrayList<Branches> branchDataList;
    /**
     * BranchId of the branch picked in the spinner. It is null for the placeholder or when no name
     * matches, and is sent as the "branch_id" extra.
     */
    private String selectedBranch = null;

    private String branchName =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_request);

        // Must follow setContentView so the @BindView fields resolve against the inflated layout;
        // every later step reads those fields.
        ButterKnife.bind(this);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        //Add back button and show title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Runs before the listeners and the branch fetch, because it sets loginPreferences and the
        // credentials that createPojoForUserBranchRequest reads.
        initBundle();

        lblSendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendRequestToServer();
            }
        });

        layoutEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        layoutBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        layoutTowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tower dialog opens only once a branch id is set, because towerArrayList is
                // loaded per branch.
                if (BRANCH_ID != 0) {
                    showTowersDialog(towerArrayList);
                }
            }
        });

        willingnessToDrive.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-checks the send button on every keystroke, so clearing the field disables it
                // at once.
                CheckAllowedToSave();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        termsAndConditions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                CheckAllowedToSave();
            }
        });

        // Asynchronous: the spinner gets its adapter only inside the callback, so it has no items
        // until the response arrives.
        loadUserBranchesWithRetrofit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.activityResumed();
        // The receiver is registered here and removed in onPause, keeping one registration per
        // resume/pause pair and delivering broadcasts only while the screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("assignment-event"));
        // Refreshes the button styling, since the inputs may have changed while the screen was
        // hidden.
        CheckAllowedToSave();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    private void setEventName() {


    }

    /**
     * Loads the events for userId. With exactly one event it auto-selects it, locks the event row
     * and cascades into branches and towers. With zero or several events it leaves CAT_ID at 0 so
     * the user must choose. Example: three events give an enabled row and CAT_ID 0.
     */
    private void getCatEvents() {

        db = new Database(this);
        db.open();
        eventArrayList = new ArrayList<>();
        Cursor cursor = db.readCatEvents(userId);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                CatEvents events = new CatEvents(cursor);

                eventArrayList.add(events);
            }
        }

        // The cursor is closed before the database that produced it.
        cursor.close();
        db.close();

        if (eventArrayList.size() == 1) {
            CatEvents events = eventArrayList.get(0);
            // updateEventName already reloads branchesArrayList for this event.
            // updateBranchAndTower therefore sees a non-null list and takes its single-or-many
            // path instead of reading the database again.
            updateEventName(events, 0);
            layoutEvent.setEnabled(false);
            CAT_ID = events.getCatId();
            updateBranchAndTower(String.valueOf(events.getCatId()));

        } else {
            layoutEvent.setEnabled(true);
            CAT_ID = 0;
        }

    }


    /**
     * Reloads the branches for an event and puts the branch label back to the select prompt. It
     * enables both rows but leaves BRANCH_ID unchanged, so callers decide the id.
     */
    private void getCatBranches(String catId) {

        db = new Database(this);
        db.open();

        branchesArrayList = new ArrayList<>();
        Cursor cursor = db.readCatBranches(catId);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                CatBranches branches = new CatBranches(cursor);
                branchesArrayList.add(branches);
            }

        }

        lblBranchName.setText(getString(R.string.please_select_txt));
        layoutBranch.setEnabled(true);
        layoutTowers.setEnabled(true);

        cursor.close();
        db.close();
    }

    /**
     * Start-up variant of getCatBranches. It auto-selects a single branch, then restores the
     * branch saved under "cat-branch-number". Example: saved 42 with branch 42 in the list sets
     * the label, the flag and BRANCH_ID to 42, then restores that branch's towers. If the saved
     * number is absent, BRANCH_ID keeps whatever the single-or-many step set.
     */
    private void getCatBranchesOnStart(String catId) {

        db = new Database(this);
        db.open();

        branchesArrayList = new ArrayList<>();
        Cursor cursor = db.readCatBranches(catId);

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                CatBranches branches = new CatBranches(cursor);
                branchesArrayList.add(branches);
            }

        }
        cursor.close();
        db.close();

        if (branchesArrayList.size() == 1) {
            CatBranches branches = branchesArrayList.get(0);
            updateBranchName(branches, 0);
            layoutBranch.setEnabled(false);
            BRANCH_ID = branches.getBranch_Number();
            getBranchTowers(String.valueOf(branches.getBranch_Number()));

        } else {
            lblBranchName.setText(getString(R.string.please_select_txt));
            layoutBranch.setEnabled(true);
            BRANCH_ID = 0;
        }


        // 0 is the default when no branch has been saved, and the restore step is skipped.
        int branchNumber = loginPreferences.getInt("cat-branch-number", 0);


        if (branchNumber != 0) {
            if (branchesArrayList != null && branchesArrayList.size() > 0) {
                // The loop has no break, so every non-matching branch is explicitly unselected and
                // at most one flag stays true for a given saved number.
                for (int i = 0; i < branchesArrayList.size(); i++) {
                    CatBranches branches = branchesArrayList.get(i);
                    if (branches.getBranch_Number() == branchNumber) {
                        lblBranchName.setText(branches.getBranch_Name());
                        branches.setSelected(true);
                        BRANCH_ID = branchNumber;
                        getBranchTowersOnStart(String.valueOf(branchNumber));
                        if (branches.getIsLicenseRequired().equals("1")) {

                        }

                    } else
                        branches.setSelected(false);
                }
            }
        }
    }

    /**
     * Start-up variant of getBranchTowers. It does not auto-select a single tower; it only
     * restores the tower saved under "cat-tower-id". If the saved id matches nothing, TOWER_ID
     * keeps its previous value.
     */
    private void getBranchTowersOnStart(String branchId) {

        db = new Database(this);
        db.open();

        towerArrayList = new ArrayList<>();
        Cursor cursor = db.readBranchTowers(branchId);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Tower tower = new Tower(cursor);
                towerArrayList.add(tower);
            }
        }
        // 0 means no tower is saved, and the restore step is skipped.
        int towerId = loginPreferences.getInt("cat-tower-id", 0);

        if (towerId != 0) {
            if (towerArrayList != null && towerArrayList.size() > 0) {
                for (int i = 0; i < towerArrayList.size(); i++) {
                    Tower tower = towerArrayList.get(i);
                    if (tower.getTowerId() == towerId) {
                        tower.setSelected(true);
                        TOWER_ID = towerId;
                    } else
                        tower.setSelected(false);
                }
            }
        }

        cursor.close();
        db.close();
    }


    /**
     * Shows the towers in a list dialog. A tap marks the tower, saves its id, closes the dialog
     * and sets TOWER_ID. A null list only logs and shows nothing.
     */
    private void showTowersDialog(ArrayList<Tower> data) {
        if (data != null) {

            View _view = getLayoutInflater().inflate(R.layout.list_equipment, null);

            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            dialogBuilder.setView(_view);
            dialogBuilder.setTitle("Tow Company");

            final AlertDialog alertDialog = dialogBuilder.create();
            final ListView lv = (ListView) _view.findViewById(R.id.list_equipment);


            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // getItemAtPosition returns the adapter's element, which is the Tower object
                    // from data.
                    final Tower tower = (Tower) lv.getItemAtPosition(i);

                    // updateTowerName uses the index i against towerArrayList. The data shown must
                    // therefore be that same list, as the tower row's click handler passes, for
                    // the index to pick the same tower.
                    updateTowerName(tower, i);

                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }

                    TOWER_ID = tower.getTowerId();
                }
            });

            CustomTowerAdapter adapter = new CustomTowerAdapter(this, data);
            lv.setAdapter(adapter);
            alertDialog.show();

        } else {
            Log.e(TAG, "Towers list is null");
        }
    }

    /**
     * Makes the tower at position the only selected one and stores its id under "cat-tower-id".
     * Example: position 2 of 4 sets index 2 true, indexes 0, 1 and 3 false, and saves index 2's
     * id.
     */
    private void updateTowerName(Tower tower, int position) {

        SharedPreferences.Editor spEditor = loginPreferences.edit();

        for (int i = 0; i < towerArrayList.size(); i++) {
            if (i == position) {
                towerArrayList.get(i).setSelected(true);
                spEditor.putInt("cat-tower-id", towerArrayList.get(i).getTowerId());
            } else {
                towerArrayList.get(i).setSelected(false);
            }
        }

        // commit writes synchronously, so the saved choice is on disk before the dialog handler
        // continues.
        spEditor.commit();
    }

    /**
     * Adapter for the tower dialog. It keeps a reference to the caller's list, so selection flags
     * changed on that list appear on the next getView. getItemId is 0 for every row.
     */
    private class CustomTowerAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        List<Tower> items = new ArrayList<>();

        private class ViewHolder {
            TextView item;
            ImageView tick;
        }

        public CustomTowerAdapter(Context context, List<Tower> items) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses the ViewHolder pattern: a recycled row reuses the child views cached in its tag
         * instead of calling findViewById again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            CustomTowerAdapter.ViewHolder holder;

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.list_equipment_row, parent, false);

                holder = new CustomTowerAdapter.ViewHolder();
                holder.item = (TextView) convertView.findViewById(R.id.item_name);
                holder.tick = (ImageView) convertView.findViewById(R.id.tick);

                convertView.setTag(holder);

            } else {

                holder = (CustomTowerAdapter.ViewHolder) convertView.getTag();
            }

            // Both branches set the tick visibility, because a recycled row still carries the
            // previous item's state. INVISIBLE keeps the tick's space so names stay aligned.
            if (items.get(position).isSelected()) {
                holder.tick.setVisibility(View.VISIBLE);
            } else {
                holder.tick.setVisibility(View.INVISIBLE);
            }

            holder.item.setText(items.get(position).getTowerName());

            return convertView;
        }
    }

    /**
     * Loads a branch's towers. One tower is auto-selected and its row locked; zero or several
     * leave the row open with TOWER_ID 0.
     */
    private void getBranchTowers(String branchId) {

        db = new Database(this);
        db.open();

        towerArrayList = new ArrayList<>();
        Cursor cursor = db.readBranchTowers(branchId);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Tower tower = new Tower(cursor);
                towerArrayList.add(tower);
            }
        }

        if (towerArrayList.size() == 1) {
            // towerArrayList was just rebuilt, so index 0 is the single tower passed here, and its
            // id is saved to preferences.
            updateTowerName(towerArrayList.get(0),0);
            layoutTowers.setEnabled(false);
            TOWER_ID = towerArrayList.get(0).getTowerId();

        } else {
            layoutTowers.setEnabled(true);
            TOWER_ID = 0;
        }
        cursor.close();
        db.close();
    }

    /**
     * Order matters. The branch row is disabled and the preferences and credentials are loaded
     * first. Then events are read, the saved event is restored and cascades into branches and
     * towers. Last, the extras update the last-sent label and may show a message dialog.
     */
    private void initBundle() {

        layoutBranch.setEnabled(false);
        Bundle bundle = getIntent().getExtras();

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);

        userId = loginPreferences.getString("userId", null);
        usernameString = loginPreferences.getString("login", null);
        passwordString = loginPreferences.getString("password", null);



        getCatEvents();

        // Despite the name, this holds a CatId: updateEventName writes getCatId() under
        // "cat-event-id". 0 means none is saved.
        int catEventPosition = loginPreferences.getInt("cat-event-id", 0);


        if (catEventPosition != 0) {
            if (eventArrayList != null && eventArrayList.size() > 0) {
                for (int i = 0; i < eventArrayList.size(); i++) {
                    CatEvents events = eventArrayList.get(i);
                    // The first event whose id matches is restored, and the break stops the search
                    // there.
                    if (events.getCatId() == catEventPosition) {
                        events.setSelected(true);
                        CAT_ID = catEventPosition;
                        getCatBranchesOnStart(String.valueOf(catEventPosition));
                        break;
                    }
                }
            }
        } else {
            // No event was saved, so none is restored here.
            setEventName();
        }

        // The extra carries Unix time in seconds as text. Long.valueOf throws
        // NumberFormatException on non-numeric text.
        unixTimeStampLastSent = bundle.getString("last_assignment_time");

        if (unixTimeStampLastSent != null && !unixTimeStampLastSent.equals("")) {
            // Example: "3600" becomes 3,600,000 ms, formatted as 12-hour time in the device time
            // zone and appended to the request-sent label.
            lblLastSentTime.setText(getString(R.string.request_sent_txt) + convertUnixTimeStampToString(Long.valueOf(unixTimeStampLastSent)));
        }

        lastAssignmentRequestMessage = bundle.getString("last_assignment_message");

        if (lastAssignmentRequestMessage != null && !lastAssignmentRequestMessage.equals("")) {
            showLastAssignmentRequestMessageAlert(lastAssignmentRequestMessage);
        }

    }

    /**
     * Shows the server's last message in a dialog whose single button only closes it.
     */
    private void showLastAssignmentRequestMessageAlert(String msg) {

        AlertDialog.Builder dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new AlertDialog.Builder(AssignmentRequestActivity.this, R.style.AppCompatAlertDialogStyle);
        } else {
            dialog = new AlertDialog.Builder(AssignmentRequestActivity.this, R.style.AppCompatAlertDialogStyle);
        }
        dialog.setTitle("Message")
                .setMessage(msg)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }



    /**
     * Acts only when the device is online, CheckAllowedToSave passes, and both the GPS and the
     * network location providers are on. It then opens AssignmentRequestResultActivity with the
     * chosen BranchId and the typed distance.
     */
    private void sendRequestToServer() {

        if (CANUtilities.isOnline(this)) {

            if (CheckAllowedToSave()) {
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                boolean gps_enabled = false;
                boolean network_enabled = false;
                try {
                    // If isProviderEnabled throws, the flag stays false and the provider counts as
                    // off.
                    gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                } catch (Exception ignored) {
                }
                try {
                    network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                } catch (Exception ignored) {
                }

                // Either provider being off is enough to block the request and show the hint.
                if (!gps_enabled || !network_enabled) {

                    Snackbar.make(layoutRoot, "Assignment Request Not Sent. Please enable networking and location services.", Snackbar.LENGTH_LONG).show();

                } else {

                    Intent srIntent = new Intent(getApplicationContext(),AssignmentRequestResultActivity.class);
                    srIntent.putExtra("branch_id",selectedBranch);
                    // The distance goes on as raw text; it has only been checked for being
                    // non-empty.
                    srIntent.putExtra("distance",willingnessToDrive.getText().toString());
                    startActivity(srIntent);
                }
            }

        } else {
            Snackbar.make(layoutRoot, "You are Offline! Request Not Sent.", Snackbar.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar up arrow act the same as the back button.
        onBackPressed();
        return true;
    }

    /**
     * Sends the request asynchronously. Success needs an HTTP success status, an error code that
     * parses to 0, a non-empty result and an empty message. Example: code "0", result "ok",
     * message "" shows "Request Was Sent" and the current time. Code "3" stores an error record
     * and shows the server message. Each failure path stores its own error code.
     */
    private void submitAssignmentRequestWithRetrofit(Call<SubmitAssignmentRequestResponse> call) {
        call.enqueue(new Callback<SubmitAssignmentRequestResponse>() {

            @Override
            public void onResponse(Call<SubmitAssignmentRequestResponse> call, Response<SubmitAssignmentRequestResponse> response) {

                Log.i(TAG, call.request().url().toString());

                if (response.isSuccessful()) {

                    String result = new String(response.body().result);
                    // Integer.parseInt throws NumberFormatException if the code is not numeric.
                    boolean isError = Integer.parseInt(response.body().error.getCode()) != 0;


                    if (!isError && !result.equals("") && response.body().message.equals("")) {

                        Snackbar.make(layoutRoot, "Request Was Sent", Snackbar.LENGTH_LONG).show();
                        try {

                            // Seconds, not milliseconds, because convertUnixTimeStampToString
                            // multiplies by 1000.
                            Long tsLong = System.currentTimeMillis() / 1000;
                            lblLastSentTime.setText(getString(R.string.request_sent_txt) + convertUnixTimeStampToString(tsLong));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {

                        CANUtilities.storeErrorInDatabase(AssignmentRequestActivity.this, "18.2", "Failed submitAssignmentRequestWithRetrofit", "", "", "submitAssignmentRequestWithRetrofit", "Error");

                        // Any failure clears the last-sent label so the screen does not show a
                        // stale success time.
                        lblLastSentTime.setText("");
                        Snackbar.make(layoutRoot, response.body().message, Snackbar.LENGTH_LONG).show();
                    }

                } else {
                    CANUtilities.storeErrorInDatabase(AssignmentRequestActivity.this, "18.1", "Failed submitAssignmentRequestWithRetrofit ", "", "", "submitAssignmentRequestWithRetrofit", "Error");
                    Log.e(TAG, "submitAssignmentRequestWithRetrofit failed ");

                    lblLastSentTime.setText("");
                }
            }

            @Override
            public void onFailure(Call<SubmitAssignmentRequestResponse> call, Throwable t) {
                CANUtilities.storeErrorInDatabase(AssignmentRequestActivity.this, "18", "Failed submitAssignmentRequestWithRetrofit ", "", "", "submitAssignmentRequestWithRetrofit", "Error");
                Log.e(TAG, "submitAssignmentRequestWithRetrofit " + t.getLocalizedMessage());

                lblLastSentTime.setText("");
            }

        });
    }


    /**
     * Builds a JSON-RPC 2.0 envelope by string concatenation. The ids and the timestamp are quoted
     * as strings, and the two license flags are bare JSON booleans. Example: BRANCH_ID 12, CAT_ID
     * 3, TOWER_ID 0 give "BranchId":"12","CatId":"3","TowerId":"0".
     */
    public String createMethodParams() {

        Long tsLong = System.currentTimeMillis() / 1000;

        String methodParams = "{" +
                "\"method\":\"UpdateCatAssignmentRequest\"," +
                "\"params\":{" +
                "\"user_name\":\"" + usernameString + "\"," +
                "\"pass_word\":\"" + passwordString + "\"," +
                "\"BranchId\":\"" + BRANCH_ID + "\"," +
                "\"CatId\":\"" + CAT_ID + "\"," +
                "\"TowerId\":\"" + TOWER_ID + "\"," +
                "\"LicenseExist\":" + isTDLRSelected + "," +
                "\"IsLicenseRequired\":" + isTDLRRequired + "," +
                "\"UserId\":\"" + userId + "\"," +
                "\"unixEventDatetime\":\"" + tsLong + "\"" +
                "}," +
                "\"id\":\"1\"," +
                "\"jsonrpc\":\"2.0\"" +
                "}";

        // The params contain the password, so only the request kind is logged
        Log.i(TAG, "Params built for UpdateCatAssignmentRequest");

        return methodParams;
    }

    /**
     * Same fields as createMethodParams, but as a typed object for Retrofit. The int ids become
     * strings through String.valueOf, and the request is wrapped as params of
     * SubmitAssignmentRequestPost.
     */
    public SubmitAssignmentRequestPost createObjectForForAssignmentRequestSubmit() {
        Long tsLong = System.currentTimeMillis() / 1000;
        AssignmentRequestPost assignmentRequestPost = new AssignmentRequestPost();
        assignmentRequestPost.user_name = usernameString;
        assignmentRequestPost.pass_word = passwordString;
        assignmentRequestPost.BranchId = String.valueOf(BRANCH_ID);
        assignmentRequestPost.CatId = String.valueOf(CAT_ID);
        assignmentRequestPost.TowerId = String.valueOf(TOWER_ID);
        assignmentRequestPost.LicenseExist = isTDLRSelected;
        assignmentRequestPost.IsLicenseRequired = isTDLRRequired;
        assignmentRequestPost.UserId = userId;
        assignmentRequestPost.unixEventDatetime = String.valueOf(tsLong);

        SubmitAssignmentRequestPost submitAssignmentRequestPost = new SubmitAssignmentRequestPost();
        submitAssignmentRequestPost.params = assignmentRequestPost;
        // The post contains the password, so it is not serialized into the log
        Log.i(TAG, "Assignment request post created");

        return submitAssignmentRequestPost;
    }

    /**
     * onPreExecute shows the progress bar on the UI thread, doInBackground posts the JSON-RPC call
     * off that thread, and onPostExecute hides the bar and updates the label.
     */
    private class SubmitAssignmentRequestTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // The HTTP client comes from JSONConstants.sslClient, and the request itself from
                // JSONConstants.createRequest with the endpoint path.
                HttpClient httpClient = JSONConstants.sslClient(new DefaultHttpClient());
                String methodParams = createMethodParams();
                JSONObject jsonObject = new JSONObject(methodParams);
                String url = "/UpdateCatAssignmentRequest";

                HttpResponse httpResponse = httpClient.execute(JSONConstants.createRequest(AssignmentRequestActivity.this, jsonObject, url));
                String result = null;

                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    result = EntityUtils.toString(httpResponse.getEntity());
                } else {
                    // A non-200 status becomes a synthetic error object. Example: status 500 gives
                    // {"error": {"code": 500}}, so onPostExecute sees a non-zero code and treats
                    // it as an error.
                    result = "{\"error\": {\"code\": " + httpResponse.getStatusLine().getStatusCode() + "}}";
                }

                Log.i(TAG, "Result: " + result);
                return result;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any exception in the request or parsing returns null, and onPostExecute treats null
            // as a failure.
            return null;
        }

        /**
         * Cases: null results make the JSONObject constructor throw, which is caught, and the
         * results != null test then clears the label. A body without an "error" key makes
         * getJSONObject throw, isError stays false, and the success path runs. A non-zero code
         * clears the label.
         */
        protected void onPostExecute(String results) {

            JSONObject jsonResponse;
            boolean isError = false;

            try {

                jsonResponse = new JSONObject(results);
                JSONObject error = jsonResponse.getJSONObject("error");
                if (error != null && error.getInt("code") != 0) {
                    isError = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            progressBar.setVisibility(View.GONE);

            if (!isError && results != null) {

                if (results != null) {

                    Snackbar.make(layoutRoot, "Request Was Sent", Snackbar.LENGTH_LONG).show();
                    try {

                        Long tsLong = System.currentTimeMillis() / 1000;
                        lblLastSentTime.setText(getString(R.string.request_sent_txt) + convertUnixTimeStampToString(tsLong));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                lblLastSentTime.setText("");
            }
        }
    }

    /**
     * Converts Unix seconds to milliseconds and formats them as 12-hour time in the default locale
     * and time zone, lowercased. Example: 13:05 becomes "01:05 pm".
     */
    private String convertUnixTimeStampToString(long timeStamp) {

        Date date = new Date(timeStamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        return sdf.format(date).toLowerCase();
    }


    /*Show popup dialog. User selects from list of Cat events*/
    public void showCatEventsDialog(final ArrayList<CatEvents> data) {

        String[] items = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            items[i] = data.get(i).getCatName();
        }

        View _view = getLayoutInflater().inflate(R.layout.list_equipment, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setView(_view);

        dialogBuilder.setTitle("CAT Event");
        final AlertDialog alertDialog = dialogBuilder.create();
        final ListView lv = (ListView) _view.findViewById(R.id.list_equipment);

        // A tap saves the event and reloads its branches. BRANCH_ID and TOWER_ID are reset before
        // the cascade so ids from the previous event are never sent with the new CatId.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final CatEvents event = (CatEvents) lv.getItemAtPosition(i);

                updateEventName(event, i);

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

                CAT_ID = event.getCatId();
                BRANCH_ID = 0;
                TOWER_ID = 0;

                // updateEventName has already filled branchesArrayList for this event, so the
                // non-null path here auto-selects a single branch or asks the user to pick one.
                updateBranchAndTower(String.valueOf(event.getCatId()));
            }
        });

        CustomEventAdapter adapter = new CustomEventAdapter(this, data);
        lv.setAdapter(adapter);
        alertDialog.show();
    }

    /**
     * Works from the current branchesArrayList. One branch is selected, its row locked and its
     * towers loaded. Zero or several branches give the prompt and BRANCH_ID 0. A null list falls
     * back to getCatBranches, which loads from the database without auto-selecting.
     */
    private void updateBranchAndTower(String catId) {

        if (branchesArrayList != null) {
            if (branchesArrayList.size() == 1) {
                CatBranches branches = branchesArrayList.get(0);
                updateBranchName(branches, 0);
                lblBranchName.setText(branches.getBranch_Name());
                layoutBranch.setEnabled(false);
                BRANCH_ID = branches.getBranch_Number();
                getBranchTowers(String.valueOf(branches.getBranch_Number()));

            } else {
                lblBranchName.setText(getString(R.string.please_select_txt));
                layoutBranch.setEnabled(true);

                BRANCH_ID = 0;
            }
        } else {
            getCatBranches(catId);
        }
    }

    /**
     * Makes the event at position the only selected one, saves its CatId under "cat-event-id", and
     * loads that event's branches. Loading the branches resets the branch label and enables the
     * branch and tower rows.
     */
    private void updateEventName(CatEvents event, int position) {

        SharedPreferences.Editor spEditor = loginPreferences.edit();

        for (int i = 0; i < eventArrayList.size(); i++) {
            if (i == position) {
                eventArrayList.get(i).setSelected(true);
                int catEventID = eventArrayList.get(i).getCatId();
                spEditor.putInt("cat-event-id", catEventID);
                getCatBranches(String.valueOf(catEventID));
            } else {
                eventArrayList.get(i).setSelected(false);
            }
        }

        spEditor.commit();
    }

    /**
     * A tap goes through updateBranchName, which saves the branch and reloads its towers; that can
     * auto-select a single tower and set TOWER_ID. BRANCH_ID is set after that call returns.
     */
    public void showCatBranchesDialog(final ArrayList<CatBranches> data) {

        String[] items = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            items[i] = data.get(i).getBranch_Name();
        }

        View _view = getLayoutInflater().inflate(R.layout.list_equipment, null);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setView(_view);

        dialogBuilder.setTitle("CAT Branches");
        final AlertDialog alertDialog = dialogBuilder.create();
        final ListView lv = (ListView) _view.findViewById(R.id.list_equipment);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final CatBranches branch = (CatBranches) lv.getItemAtPosition(i);

                updateBranchName(branch, i);

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }

                // Set here after the cascade, so any tower choice made by updateBranchName is
                // kept.
                BRANCH_ID = branch.getBranch_Number();
            }
        });

        CustomBranchesAdapter adapter = new CustomBranchesAdapter(this, data);
        lv.setAdapter(adapter);
        alertDialog.show();
    }


    /**
     * Shows the branch name and makes the branch at position the only selected one. It saves its
     * number under "cat-branch-number" and reloads its towers through getBranchTowers, which
     * resets TOWER_ID unless the branch has exactly one tower.
     */
    private void updateBranchName(CatBranches branch, int position) {

        SharedPreferences.Editor spEditor = loginPreferences.edit();
        lblBranchName.setText(branch.getBranch_Name());
        if (branch.getIsLicenseRequired().equals("1")) {

        }

        for (int i = 0; i < branchesArrayList.size(); i++) {
            if (i == position) {
                branchesArrayList.get(i).setSelected(true);
                int catEventBranchID = branchesArrayList.get(i).getBranch_Number();
                spEditor.putInt("cat-branch-number", catEventBranchID);
                getBranchTowers(String.valueOf(catEventBranchID));
            } else {
                branchesArrayList.get(i).setSelected(false);
            }
        }

        spEditor.commit();
    }

    /**
     * Same row and tick logic as CustomTowerAdapter, showing branch names.
     */
    private class CustomBranchesAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        List<CatBranches> items = new ArrayList<>();

        private class ViewHolder {
            TextView item;
            ImageView tick;
        }

        public CustomBranchesAdapter(Context context, List<CatBranches> items) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AssignmentRequestActivity.CustomBranchesAdapter.ViewHolder holder;

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.list_equipment_row, parent, false);

                holder = new AssignmentRequestActivity.CustomBranchesAdapter.ViewHolder();
                holder.item = (TextView) convertView.findViewById(R.id.item_name);
                holder.tick = (ImageView) convertView.findViewById(R.id.tick);

                convertView.setTag(holder);

            } else {

                holder = (AssignmentRequestActivity.CustomBranchesAdapter.ViewHolder) convertView.getTag();
            }

            if (items.get(position).isSelected()) {
                holder.tick.setVisibility(View.VISIBLE);
            } else {
                holder.tick.setVisibility(View.INVISIBLE);
            }

            holder.item.setText(items.get(position).getBranch_Name());

            return convertView;
        }
    }

    /**
     * Same row and tick logic as CustomTowerAdapter, showing event names.
     */
    private class CustomEventAdapter extends BaseAdapter {
        LayoutInflater inflater = null;
        List<CatEvents> items = new ArrayList<>();

        private class ViewHolder {
            TextView item;
            ImageView tick;
        }

        public CustomEventAdapter(Context context, List<CatEvents> items) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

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
                holder.tick.setVisibility(View.INVISIBLE);
            }

            holder.item.setText(items.get(position).getCatName());

            return convertView;
        }
    }


    /**
     * Receives the "assignment-event" local broadcasts registered in onResume and passes their
     * "message" extra to CANUtilities for an in-app notice.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");

            Log.i(TAG, "Got push: " + message);

            CANUtilities canUtilities = new CANUtilities();
            canUtilities.notifyUserInsideApp(AssignmentRequestActivity.this, message);
        }
    };

    /**
     * Returns true only if a real spinner branch is chosen, the distance field is non-empty and
     * the terms box is ticked; it also restyles the send button to match. Example: spinner at 2,
     * text "25", box unticked gives disabled styling and false. Any non-empty text passes, "0"
     * included.
     */
    private boolean CheckAllowedToSave() {

        boolean Valid = true;

        boolean b1 = false, b2 = false, b3 = false;

        // Before the adapter is set, the position is AdapterView.INVALID_POSITION (-1), so this
        // stays false until branches load and one is picked.
        if (branchSpinner.getSelectedItemPosition() > 0) //All good
        {

            b1 = true;
        }

        if (willingnessToDrive.getText().toString().length() > 0) {
            b2 = true;
        }

        if (termsAndConditions.isChecked()) {
            b3 = true;
        }

        if (!b1 || !b2 || !b3) {
            lblSendRequest.setTextColor(getResources().getColor(R.color.button_disabled));
            lblSendRequest.setBackground(getResources().getDrawable(R.drawable.white_oval_background));
            Valid = false;
        } else {

            lblSendRequest.setTextColor(getResources().getColor(R.color.tow_white));
            lblSendRequest.setBackground(getResources().getDrawable(R.drawable.green_oval_background));
            Valid = true;
        }

        return Valid;
    }




    private void loadUserBranchesWithRetrofit(Context ctx) {

        new RetrofitBuilder(this);
        // The builder is constructed with this activity before RetrofitBuilder.getRetrofit() is
        // read.
        Retrofit retrofitObj = RetrofitBuilder.getRetrofit();
        BranchService branchService = retrofitObj.create(BranchService.class);
        // The request carries the user's credentials, and the response's BRANCH_LIST holds the
        // branch ids this user may use.
        Call<AutoDispatchUserBranchResponsePost> call = branchService.getAutoDispatchUserBranches(createPojoForUserBranchRequest());

        Gson gson = new Gson();

        call.enqueue(new Callback<AutoDispatchUserBranchResponsePost>() {

            @Override
            public void onResponse(Call<AutoDispatchUserBranchResponsePost> call, Response<AutoDispatchUserBranchResponsePost> response) {

                if (response.isSuccessful()) {
                    AutoDispatchUserBranchResponsePost responsePost = response.body();

                    Type listType = new TypeToken<AutoDispatchUserBranchResponsePost>() {
                    }.getType();

                    SharedPreferences spBranches = ctx.getSharedPreferences("branches", 0);
                    // The full branch list comes from JSON cached under "branches_list" in the
                    // "branches" preferences; the server response only filters it.
                    String branchResponse = spBranches.getString("branches_list", null);

                    // Without a cached list the spinner gets no adapter, so CheckAllowedToSave
                    // keeps returning false.
                    if (branchResponse != null) {
                        Type arrayListType = new TypeToken<ArrayList<Branches>>() {
                        }.getType();
                        branchDataList = new Gson().fromJson(branchResponse, arrayListType);
                        List<CharSequence> branchNameList = new ArrayList<>();
                        branchNameList.add("N/A");

                        if (branchDataList != null && branchDataList.size()>0) {
                            // Keep only the branches assigned to this user
                            for (int i = branchDataList.size() - 1; i >= 0; i--) {

                                // The loop runs backwards so remove(i) never shifts an element
                                // that has not yet been checked. Example: ids [5,7,9] with
                                // BRANCH_LIST holding 7 removes 9, keeps 7, removes 5, leaving
                                // [7]. parseInt throws NumberFormatException on a non-numeric
                                // BranchId.
                                int branchId = Integer.parseInt(branchDataList.get(i).BranchId);

                                if (!responsePost.BRANCH_LIST.contains(branchId)) {
                                    branchDataList.remove(i);
                                }

                            }


                            // Names follow the "N/A" entry in filtered order, so spinner position
                            // p above 0 shows branchDataList index p-1.
                            for (int i = 0; i < branchDataList.size(); i++) {
                                String branchName = branchDataList.get(i).BranchName;
                                branchNameList.add(branchName);


                            }
                        }


                        ArrayAdapter<CharSequence> dataAdapter = new ArrayAdapter<CharSequence>(ctx,
                                android.R.layout.simple_spinner_item, branchNameList);

                        // Drop down layout style - list view with radio button
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Cleared first so the placeholder, or a name with no match,
                                // leaves no branch id from an earlier choice.
                                selectedBranch = null;
                                Object item = parent.getItemAtPosition(position);
                                if (item != null) {

                                    if (branchDataList != null && branchDataList.size() > 0) {

                                        for (int i = 0; i < branchDataList.size(); i++) {

                                            // Names are compared case-insensitively. The loop has
                                            // no break, so if names repeat, the last matching
                                            // branch's id wins.
                                            if (branchDataList.get(i).BranchName.toUpperCase()
                                                    .equals(item.toString().toUpperCase())) {
                                                selectedBranch = branchDataList.get(i).BranchId.toString();
                                            }
                                        }
                                    }


                                }

                                // Re-runs validation so the button reflects the new spinner
                                // position straight away.
                                CheckAllowedToSave();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // attaching data adapter to spinner
                        branchSpinner.setAdapter(dataAdapter);
                        // Starts on the "N/A" placeholder, so no branch is preselected and the
                        // send button stays disabled until the user picks one.
                        branchSpinner.setSelection(0);
                        branchSpinner.requestFocus();

                    } else {
                        Log.i(TAG, "Branch Data not available. Please connect device to network.");

                        if (CANUtilities.isOnline(ctx)) {

                        }

                    }

                } else {
                    Log.e(TAG, "Failed to fetch branches");
                }

            }

            @Override
            public void onFailure(Call<AutoDispatchUserBranchResponsePost> call, Throwable call_error) {
                Log.e(TAG, "Failed to fetch user branches " + call_error.getLocalizedMessage());
            }
        });
    }

    /**
     * Only USER and PASS are set, from fields initBundle fills, so this must run after initBundle.
     */
    private AutoDispatchUserBranchesRequest createPojoForUserBranchRequest() {

        AutoDispatchUserBranchesRequest autoDispatchUserBranchesRequest = new AutoDispatchUserBranchesRequest();
        autoDispatchUserBranchesRequest.USER = usernameString;
        autoDispatchUserBranchesRequest.PASS = passwordString;

        Gson json = new Gson();

        return autoDispatchUserBranchesRequest;
    }

}
