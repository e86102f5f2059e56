/*
 * Records the payments for one load, identified by the "load_id_from_demo" intent extra, by
 * reading its saved rows from the local Database and showing either a checklist of payment types
 * or a balance-due Yes/No question. The expected-payment field and each row's amount field are
 * reformatted as dollars and cents as the user types. After each change, isAmountEqual compares
 * the expected total with the sum of the checked rows, and Complete is enabled only when they
 * match. Complete first asks BaseApplication to fetch banners, and fetchCompleted then writes the
 * rows back, sets the payment sync status and closes the screen. The field arrayList and the
 * adapter's list are the same objects, so checkbox and amount edits in the adapter show up
 * directly in what fetchCompleted saves.
 */
package com.solralin.mobile.IaaTow.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.managers.PaymentsManager;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.RecordPaymentForDB;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.SimpleDividerItemDecoration;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class RecordPaymentActivity extends BaseActivity implements FetchBannerListner {

    String TAG = "RecordPaymentActivity";
    /**
     * loadId keys every database read and write here and is the entry stored in the device-added
     * preference list; expectedPayment holds the summed expected amount as text.
     */
    String loadId, expectedPayment;
    Button btnComplete;
    EditText edtExpectedPayment;
    PaymentsManager paymentsManager;
    ProgressBar progressBar;
    RecyclerView listPaymentType;
    LinearLayout sectionPayment, sectionBalanceDue;
    ArrayList<RecordPayment> recordPaymentArrayList, modifiedPaymentArraylist;
    /**
     * Filled once in onCreate from the saved rows and handed by reference to the adapter, so it
     * and the adapter's list hold the same RecordPayment objects.
     */
    final ArrayList<RecordPayment> arrayList = new ArrayList<>();
    SimpleItemRecyclerViewAdapter simpleItemRecyclerViewAdapter;
    RadioButton rbSelected;
    RadioGroup rgIsPaymentDue;
    /**
     * isRecyclerViewSet gates the button checks until the list has an adapter; isPaymentInDB keeps
     * Complete disabled on the first resume after saved rows were loaded; isTextChanged is set by
     * MoneyTextWatcher.onTextChanged and consumed in its afterTextChanged.
     */
    boolean isRecyclerViewSet = false, isTextChanged = false, isPaymentInDB = false;
    ActionBar actionBar;
    SharedPreferences loginPreferences;
    Database db;
    /**
     * True after the user picks No for balance due; fetchCompleted then takes the No path instead
     * of saving the checklist.
     */
    boolean isNoSelectedForBalance = false;
    /**
     * Registered in onResume and unregistered in onPause for local "assignment-event" broadcasts,
     * so in-app notices appear only while this screen is in the foreground.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities canUtilities = new CANUtilities();
            canUtilities.notifyUserInsideApp(RecordPaymentActivity.this, message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_payment);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enable the Up button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);

        // The load id drives all database access below; it is not checked for null before use.
        Intent intent = getIntent();
        loadId = intent.getStringExtra("load_id_from_demo");

        paymentsManager = new PaymentsManager();
        progressBar.setVisibility(View.VISIBLE);

        simpleItemRecyclerViewAdapter = new SimpleItemRecyclerViewAdapter();

        listPaymentType =  findViewById(R.id.list_payment_type);

        listPaymentType.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listPaymentType.setLayoutManager(layoutManager);

        // The database stays open for the life of the activity, because fetchCompleted writes
        // through the same instance.
        db = new Database(this);
        db.open();

        // Fetch saved payments from db
        Cursor c = db.readPayment(loadId);
        // Each stored row carries its flags as text, and Boolean.valueOf gives true only for
        // "true" in any letter case. Integer.parseInt throws if a stored payment type id is not a
        // plain integer.
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                RecordPaymentForDB r = new RecordPaymentForDB(c);
                RecordPayment payment = new RecordPayment();
                payment.setPaymentAmount(r.getPaymentAmount());
                payment.setPaymentType(r.getPaymentType());
                payment.setPaymentTypeId(Integer.parseInt(r.getPaymentTypeId()));
                payment.setExpectedPaymentType(Boolean.valueOf(r.isExpectedPaymentType()));
                payment.setSelectedFromASAP(Boolean.valueOf(r.getIsSelectedFromASAP()));
                payment.setEditable(Boolean.valueOf(r.getIsEditable()));
                payment.setChequeNumber(r.getChequeNumber());
                arrayList.add(payment);
            }
        }

        // Any saved row means the screen starts from stored data, and isPaymentInDB makes the
        // first onResume leave Complete disabled even if the amounts already match.
        if (c.getCount() != 0) {
            for (RecordPayment payment : arrayList) {
                Log.e("Reading rows ", payment.getPaymentAmount() + " " + payment.getPaymentType() + " " + payment.getPaymentTypeId() + " " + payment.isExpectedPaymentType() + " " + payment.isSelectedFromASAP());
            }
            isPaymentInDB = true;
            progressBar.setVisibility(View.GONE);
            sectionBalanceDue.setVisibility(View.GONE);
            sectionPayment.setVisibility(View.VISIBLE);
            if (arrayList != null && arrayList.size() > 0) {
                boolean isSavedFromDevice = false;

                // A single row marked selectedFromASAP is enough to open the checklist directly
                // instead of asking about the balance.
                for (RecordPayment data : arrayList) {
                    if (data.isSelectedFromASAP()) {
                        isSavedFromDevice = true;
                        break;
                    }
                }

                // The expected total is the sum of rows flagged as expected. For example, an
                // expected row of 20.0 and an unflagged row of 5.5 give sum 20.0 and the field
                // text "$20.00".
                if (isSavedFromDevice) {
                    double sum = 0;
                    for (RecordPayment p : arrayList) {
                        if (p.isExpectedPaymentType()) {
                            sum = sum + p.getPaymentAmount();
                        }
                        Log.e(TAG, "DB Amt: " + p.getPaymentAmount() + ", Type: " + p.getPaymentType() + " ID: " + p.getPaymentTypeId());
                    }

                    expectedPayment = String.valueOf(sum);
                    // MoneyTextWatcher is attached only at the end of onCreate, so this setText is
                    // not reformatted and does not touch the button state.
                    edtExpectedPayment.setText("$" + String.format(Locale.ENGLISH, "%.2f", sum));
                    edtExpectedPayment.setSelection(edtExpectedPayment.getText().toString().length());

                    boolean isFirstTime = true;
                    List<String> paymentAddedFromDeviceList = new ArrayList<>();

                    Gson gson = new Gson();
                    // The preference holds a JSON array of load ids whose payments were already
                    // saved from this device; an empty or missing value leaves the list empty.
                    String existingPaymentsForSyncing =
                            loginPreferences.getString(Constants.PAYMENTS_ADDED_FROM_DEVICE, "");
                    if (existingPaymentsForSyncing != null && existingPaymentsForSyncing.length() > 0) {
                        String[] array = gson.fromJson(existingPaymentsForSyncing, String[].class);
                        if (array != null) {
                            // Arrays.asList gives a fixed-size view, which is fine here because
                            // the list is only read.
                            paymentAddedFromDeviceList = Arrays.asList(array);
                        }
                    }

                    // If payments were already added from this device for this load
                    for(String id : paymentAddedFromDeviceList) {
                        // When the load id is found, isFirstTime becomes false and rows that came
                        // in already expected are shown checked; otherwise onBindViewHolder
                        // unchecks them and clears their expected flag.
                        if (id.equals(loadId)) {
                            isFirstTime = false;
                            break;
                        }
                    }

                    // Fill list view with saved data
                    setupRecyclerView(listPaymentType, arrayList, isFirstTime);
                } else {
                    // Selected yes when already saved previously
                    sectionBalanceDue.setVisibility(View.VISIBLE);
                    // No row is marked selectedFromASAP, so only the balance-due question is
                    // shown; the checklist appears only after the user picks Yes.
                    sectionPayment.setVisibility(View.GONE);
                    btnComplete.setEnabled(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                }

            }
        }
        // Whatever path was taken above, Complete starts disabled and grey; only a matching amount
        // check or a No answer enables it.
        c.close();
        progressBar.setVisibility(View.GONE);
        btnComplete.setEnabled(false);
        btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));

        // Picking Yes or No decides which save path fetchCompleted takes later.
        rgIsPaymentDue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup rgp, int checkedId) {
                rbSelected = (RadioButton) findViewById(checkedId);

                // Only a button whose label is exactly "Yes" takes this branch; any other label is
                // handled as No.
                if (rbSelected.getText().equals("Yes")) {
                    btnComplete.setEnabled(false);
                    btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
                    isNoSelectedForBalance = false;
                    if (arrayList != null && arrayList.size() > 0) {
                        sectionPayment.setVisibility(View.VISIBLE);
                        // When re-shown after Yes, isFirstTime is false, so rows already flagged
                        // as expected stay checked. Calling setupRecyclerView again resets the
                        // adapter but adds no second divider.
                        setupRecyclerView(listPaymentType, arrayList, false);
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edtExpectedPayment, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    // No needs no amount match, so Complete is enabled at once and the checklist
                    // is hidden.
                    isNoSelectedForBalance = true;
                    btnComplete.setEnabled(true);
                    btnComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    sectionPayment.setVisibility(View.GONE);
                }
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving does not happen here: fetchBanners calls back fetchCompleted on this
                // activity, which either shows a banner or writes the payments.
                BaseApplication.fetchBanners(getApplicationContext(), RecordPaymentActivity.this);
            }
        });

        edtExpectedPayment.addTextChangedListener(new MoneyTextWatcher(edtExpectedPayment));
    }

    /**
     * Receives the banner result. A shown banner opens a dialog and saves nothing, leaving the
     * screen open. Otherwise it saves only when arrayList is non-empty; with no saved rows nothing
     * is written and the activity stays. Yes with a single "None" row replaces the stored rows.
     * Yes with other rows updates them, using the No-style flags when no amount is checked. The No
     * answer re-reads and updates the stored rows.
     */
    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        if (isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            modifiedPaymentArraylist = new ArrayList<>();
            if (arrayList != null && arrayList.size() > 0) {
                if (!isNoSelectedForBalance) {
                    // A lone saved row of type "None" is replaced: all rows for the load are
                    // deleted and the adapter's current rows are inserted fresh with status SAVED.
                    if (arrayList.size() == 1 && arrayList.get(0).getPaymentType().equals("None")) {
                        // Only "None" was saved before, so replace it with the current payments
                        db.deletePayment(loadId);
                        for (RecordPayment i : simpleItemRecyclerViewAdapter.getPaymentsArray()) {
                            db.insertPayment(i, loadId, "false", "false");

                        }
                        db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_SAVED);
                        finish();
                    } else {
                        // Sums the expected rows; because the adapter shares these objects, the
                        // checkbox state on screen is already reflected here.
                        double totalExpectedVal = 0;
                        for (RecordPayment data : arrayList) {
                            if (data.isExpectedPaymentType()) {
                                totalExpectedVal = totalExpectedVal + data.getPaymentAmount();
                            }
                        }

                        // With nothing checked, each row is written with the same "false", "true"
                        // flags as the No path, and the status becomes UPLOADED instead of SAVED.
                        if (totalExpectedVal == 0) {
                            Log.e(TAG, "Total is 0");
                            // saving No as expected payment types
                            for (RecordPayment data : arrayList) {
                                db.updatePayment(data, loadId, data.getPaymentTypeId(), "false", "true");
                            }
                            db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                            finish();
                        } else {
                            // With a non-zero total, each adapter row is updated with "false",
                            // "false", and the load id is added to the device-added list so a
                            // later visit treats it as not first time.
                            SharedPreferences.Editor editor = loginPreferences.edit();
                            for (RecordPayment i : simpleItemRecyclerViewAdapter.getPaymentsArray()) {
                                db.updatePayment(i, loadId, i.getPaymentTypeId(), "false", "false");

                            }

                            // Remember this load id as one whose payments were added from the device
                            List<String> loadIds = new ArrayList<>();
                            Gson gson = new Gson();
                            String existingLoadIDs =
                                    loginPreferences.getString(Constants.PAYMENTS_ADDED_FROM_DEVICE, "");
                            if (existingLoadIDs != null && !existingLoadIDs.equals("")) {
                                String[] storedLoadIds = gson.fromJson(existingLoadIDs, String[].class);
                                loadIds.addAll(Arrays.asList(storedLoadIds));
                            }
                            // The load id is appended even when it is already in the stored list,
                            // so the JSON array can hold the same id more than once.
                            loadIds.add(loadId);
                            String loadIdsJson = gson.toJson(loadIds);
                            editor.putString(Constants.PAYMENTS_ADDED_FROM_DEVICE, loadIdsJson);
                            editor.commit();
                            // finish only asks for the activity to close, so the sync status
                            // update on the next line still runs in this same call.
                            finish();

                            db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_SAVED);
                        }
                    }
                }
                else {
                    // This local list shadows the field and reloads the rows straight from the
                    // database, so the No save uses the stored values rather than any on-screen
                    // edits.
                    ArrayList<RecordPayment> arrayList = new ArrayList<>();
                    Cursor c = db.readPayment(loadId);
                    if (c.getCount() > 0) {
                        while (c.moveToNext()) {
                            RecordPaymentForDB r = new RecordPaymentForDB(c);
                            RecordPayment payment = new RecordPayment();
                            payment.setPaymentAmount(r.getPaymentAmount());
                            payment.setPaymentType(r.getPaymentType());
                            payment.setPaymentTypeId(Integer.parseInt(r.getPaymentTypeId()));
                            payment.setEditable(Boolean.valueOf(r.getIsEditable()));
                            payment.setExpectedPaymentType(Boolean.valueOf(r.isExpectedPaymentType()));
                            payment.setSelectedFromASAP(Boolean.valueOf(r.getIsSelectedFromASAP()));
                            payment.setChequeNumber(r.getChequeNumber());
                            arrayList.add(payment);
                        }
                    }
                    c.close();
                    Log.e(TAG, "Selecting No again");
                    for (RecordPayment data : arrayList) {
                        // Every stored row is rewritten with flags "false", "true", and the status
                        // is marked UPLOADED, which is the same outcome as a Yes save with a zero
                        // total.
                        db.updatePayment(data, loadId, data.getPaymentTypeId(), "false", "true");
                    }
                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.activityResumed();
        // Registration here is paired with the unregister in onPause, so the receiver is never
        // left registered after the screen leaves the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("assignment-event"));
        edtExpectedPayment.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // Re-evaluates Complete on each resume once the list exists. The first resume after
        // loading saved rows clears isPaymentInDB and keeps the button disabled even when the
        // amounts match; later resumes follow isAmountEqual alone.
        if (isRecyclerViewSet) {
            if (isAmountEqual()) {
                if (isPaymentInDB) {
                    btnComplete.setEnabled(false);
                    btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
                    isPaymentInDB = false;
                } else {
                    btnComplete.setEnabled(true);
                    btnComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                }
            } else {
                btnComplete.setEnabled(false);
                btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The keyboard is hidden through whichever view holds focus; with no focused view this
        // step is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Hands the list to the adapter by reference and marks the list as set, which allows
     * MoneyTextWatcher and onResume to run the amount check.
     */
    private void setupRecyclerView(RecyclerView recyclerView, List<RecordPayment> list, boolean isFirstTime) {
        simpleItemRecyclerViewAdapter.addPayments(list, isFirstTime);
        recyclerView.setAdapter(simpleItemRecyclerViewAdapter);
        // This method runs again after Yes is chosen, so the divider is added only when no
        // decoration exists yet.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        }
        isRecyclerViewSet = true;
    }

    // validation to check the total sum of checked checkboxes values and expected payment should be same
    private boolean isAmountEqual() {
        float expectedPayment;
        float currentPaymentValue;

        // A blank field, a value that fails to parse, or text that is empty after removing "$" all
        // count as an expected payment of 0. Text with grouping commas, such as "$1,234.00", also
        // fails Float.parseFloat and counts as 0.
        if (edtExpectedPayment.getText().toString().trim().equals("")) {
            expectedPayment = (float) 0;
        } else {
            String expectedPaymentStr = edtExpectedPayment.getText().toString().replace("$", "");
            if (expectedPaymentStr.startsWith("$")) {
                expectedPaymentStr = expectedPaymentStr.replace("$", "");
            }

            if (!expectedPaymentStr.equals("")) {
                try {
                    expectedPayment = Float.parseFloat(expectedPaymentStr);
                } catch(NumberFormatException e) {
                    expectedPayment = (float) 0;
                    e.printStackTrace();
                }
            } else {
                expectedPayment = (float) 0;
            }
        }

        currentPaymentValue = (float) 0;
        if (simpleItemRecyclerViewAdapter != null) {
            // Only rows flagged as expected are summed. Each amount is rounded to two decimals
            // through DecimalFormat and then "%.2f", and the total is rounded again, so that float
            // equality with the parsed field works. For example, 12.5 and 7.25 give 19.75, which
            // equals "$19.75".
            List<RecordPayment> arrayList = simpleItemRecyclerViewAdapter.getPaymentsArray();
            if (arrayList != null && arrayList.size() > 0) {
                for (RecordPayment data : arrayList) {
                    if (data.isExpectedPaymentType()) {
                        Log.e(TAG, data.getPaymentAmount() + "");
                        DecimalFormat df1 = new DecimalFormat("####.00", new DecimalFormatSymbols(Locale.ENGLISH));
                        currentPaymentValue = currentPaymentValue + Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", Float.valueOf(df1.format(data.getPaymentAmount()))));
                    }
                }

                DecimalFormat df1 = new DecimalFormat("####.00", new DecimalFormatSymbols(Locale.ENGLISH));
                currentPaymentValue = Float.parseFloat(String.format(Locale.ENGLISH, "%.2f", Float.valueOf(df1.format(currentPaymentValue))));
            }
        }

        Log.e(TAG, "isEqual: " + expectedPayment + " " + currentPaymentValue);
        return expectedPayment == currentPaymentValue;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Shows one row per payment: a checkbox named after the payment type and an amount field.
     * Edits change the shared RecordPayment objects in place and recheck the totals after each
     * change.
     */
    public class SimpleItemRecyclerViewAdapter
            extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.MyViewHolder> {

        List<RecordPayment> payments;
        /**
         * Set by addPayments. When true, rows from ASAP that are flagged as expected are shown
         * unchecked and their flag is cleared as they are bound.
         */
        boolean isFirstTime;

        /**
         * Keeps the caller's list itself, not a copy, so changes made here are seen by the
         * activity's arrayList.
         */
        public void addPayments(List<RecordPayment> payments, boolean isFirstTime) {
            this.payments = payments;
            this.isFirstTime = isFirstTime;
        }

        public List<RecordPayment> getPaymentsArray() {
            return payments;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_payment_type_row, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Holders are recycled, so the watcher from an earlier binding is removed first;
            // otherwise editing this field would also write into the payment it was bound to
            // before.
            if (holder.amtWatcher != null) {
                holder.edtAmt.removeTextChangedListener(holder.amtWatcher);
            }
            final RecordPayment payment = payments.get(position);
            final int ID = payment.getPaymentTypeId();
            holder.checkBox.setText(payment.getPaymentType());

            if (payment.isExpectedPaymentType()) {
                // Rows from ASAP lock their amount field. On a first visit they are also unchecked
                // and dropped from the expected total as they are shown.
                if (payment.isSelectedFromASAP()) {
                    if (isFirstTime) {
                        holder.checkBox.setChecked(false);
                        payment.setExpectedPaymentType(false);
                    } else {
                        holder.checkBox.setChecked(true);
                        payment.setExpectedPaymentType(true);
                    }
                    holder.edtAmt.setEnabled(false);
                } else {
                    holder.edtAmt.setEnabled(true);
                    holder.checkBox.setChecked(true);
                }
                holder.edtAmt.setText("$" + String.format(Locale.ENGLISH, "%.2f", payment.getPaymentAmount()));
                // Putting the cursor two characters before the end places it just before the
                // cents.
                holder.edtAmt.setSelection(holder.edtAmt.getText().toString().length() - 2);
            } else {
                // If payments are editable or not according to from api
                if (payment.isEditable()) {
                    holder.checkBox.setChecked(false);
                    if (payment.isSelectedFromASAP()) {
                        holder.edtAmt.setText("$" + String.format(Locale.ENGLISH, "%.2f", payment.getPaymentAmount()));
                        holder.edtAmt.setSelection(holder.edtAmt.getText().toString().length() - 2);
                    } else {
                        holder.edtAmt.setText("");
                    }

                } else {
                    holder.checkBox.setChecked(false);
                    holder.edtAmt.setEnabled(false);
                    holder.edtAmt.setText("");
                }
            }

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checking a row sets both its expected and ASAP flags. Editable rows get an
                    // enabled, focused amount field, and non-editable rows show their amount but
                    // stay locked. Unchecking clears both flags and locks the field. The totals
                    // are then compared to set the Complete button.
                    payment.setPaymentTypeId(ID);
                    if (((CheckBox) view).isChecked()) {
                        if (payment.isEditable()) {
                            if (payment.isSelectedFromASAP()) {
                                payment.setExpectedPaymentType(true);
                                payment.setSelectedFromASAP(true);
                                holder.edtAmt.setEnabled(true);
                            } else {
                                payment.setExpectedPaymentType(true);
                                payment.setSelectedFromASAP(true);
                                holder.edtAmt.setEnabled(true);
                                holder.edtAmt.setText("$" + String.format(Locale.ENGLISH, "%.2f", payment.getPaymentAmount()));
                            }
                            holder.edtAmt.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(holder.edtAmt, InputMethodManager.SHOW_IMPLICIT);

                            // Moving the cursor is posted so it runs after the field has taken
                            // focus and any text set just above.
                            holder.edtAmt.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.edtAmt.setSelection(holder.edtAmt.length());
                                }
                            });
                        } else {
                            payment.setExpectedPaymentType(true);
                            payment.setSelectedFromASAP(true);
                            holder.edtAmt.setText("$" + String.format(Locale.ENGLISH, "%.2f", payment.getPaymentAmount()));
                            holder.edtAmt.setEnabled(false);
                        }

                    } else {
                        if (payment.isSelectedFromASAP()) {
                            payment.setExpectedPaymentType(false);
                            payment.setSelectedFromASAP(false);
                            holder.edtAmt.setEnabled(false);
                        } else {
                            payment.setExpectedPaymentType(false);
                            payment.setSelectedFromASAP(false);
                            holder.edtAmt.setEnabled(false);
                        }
                    }

                    if (isAmountEqual()) {
                        btnComplete.setEnabled(true);
                        btnComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    } else {
                        btnComplete.setEnabled(false);
                        btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
                    }
                }
            });

            // Reformats the row's amount on each edit, then stores the parsed value in the payment
            // and rechecks the totals.
            holder.amtWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text that is already "$" plus digits (optionally grouped by commas), with
                    // optional two-digit cents, is left alone. Otherwise only the digits are kept,
                    // leading zeros are trimmed down to three digits, the number is padded to
                    // three digits, and a point goes before the last two. For example, typing 5
                    // into "$12.30" gives "$12.305", then "12305", then "$123.05".
                    if(!s.toString().matches("^\\$(\\d{1,3}(\\,\\d{3})*|(\\d+))(\\.\\d{2})?$"))
                    {
                        String userInput= ""+s.toString().replaceAll("[^\\d]", "");
                        StringBuilder cashAmountBuilder = new StringBuilder(userInput);

                        while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0')
                        {
                            cashAmountBuilder.deleteCharAt(0);
                        }
                        while (cashAmountBuilder.length() < 3)
                        {
                            cashAmountBuilder.insert(0, '0');
                        }
                        cashAmountBuilder.insert(cashAmountBuilder.length()-2, '.');

                        // The watcher is detached while the text is replaced, so setting the text
                        // does not call this method again; it is reattached afterwards.
                        holder.edtAmt.removeTextChangedListener(this);
                        holder.edtAmt.setText(cashAmountBuilder.toString());
                        holder.edtAmt.setTextKeepState("$"+cashAmountBuilder.toString());
                        // The cursor goes after the last digit; the +1 skips the leading "$".
                        Selection.setSelection(holder.edtAmt.getText(), cashAmountBuilder.toString().length()+1);
                        holder.edtAmt.addTextChangedListener(this);
                    }

                    // After reformatting, the field holds "$" and digits with a point, so parsing
                    // proceeds once the prefix and any grouping commas are stripped. The amount is stored rounded to cents.
                    payment.setPaymentTypeId(ID);
                    if(holder.edtAmt.getText().toString().equals("")) {
                        payment.setPaymentAmount(0);
                    } else if (!holder.edtAmt.getText().toString().equals("")) {
                        String expectedPaymentStr = holder.edtAmt.getText().toString().replace("$", "").replace(",", "");
                        // For example, "$123.05" becomes "123.05" and is stored as 123.05.
                        double val = Double.parseDouble(expectedPaymentStr);
                        payment.setPaymentAmount(Double.parseDouble(String.format(Locale.ENGLISH, "%.2f", val)));
                    }

                    if (isAmountEqual()) {
                        btnComplete.setEnabled(true);
                        btnComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    } else {
                        btnComplete.setEnabled(false);
                        btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
                    }
                }
            };
            holder.edtAmt.addTextChangedListener(holder.amtWatcher);

        }

        /**
         * Assumes addPayments has already been called, because payments is read without a null
         * check.
         */
        @Override
        public int getItemCount() {
            return payments.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public EditText edtAmt;
            View mView;
            public CheckBox checkBox;
            /**
             * Kept on the holder so the next binding can detach it before attaching a new one.
             */
            TextWatcher amtWatcher;

            public MyViewHolder(View view) {
                super(view);
                mView = view;
                edtAmt = view.findViewById(R.id.edt_amt);
                checkBox = view.findViewById(R.id.chk_payment_type);
            }
        }
    }

    /**
     * Keeps the expected-payment field in the same "$" dollars-and-cents form as the row amounts,
     * and rechecks the totals after each user edit. It acts on edtExpectedPayment directly, not on
     * the constructor's argument.
     */
    public class MoneyTextWatcher implements TextWatcher {

        public MoneyTextWatcher(EditText editText) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Set on every edit, but consumed in afterTextChanged only once the list exists, so
            // edits made before that never run the amount check.
            isTextChanged = true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) {
            //check to verify that it's matching to 0.00 format or not.
            if(!s.toString().matches("^\\$(\\d{1,3}(\\,\\d{3})*|(\\d+))(\\.\\d{2})?$"))
            {
                String userInput= ""+s.toString().replaceAll("[^\\d]", "");
                StringBuilder cashAmountBuilder = new StringBuilder(userInput);

                while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0')
                {
                    cashAmountBuilder.deleteCharAt(0);
                }
                while (cashAmountBuilder.length() < 3)
                {
                    cashAmountBuilder.insert(0, '0');
                }
                cashAmountBuilder.insert(cashAmountBuilder.length()-2, '.');

                // The listener is removed while the field is rewritten, so the rewrite neither
                // calls this method again nor sets isTextChanged.
                edtExpectedPayment.removeTextChangedListener(this);
                edtExpectedPayment.setText(cashAmountBuilder.toString());
                edtExpectedPayment.setTextKeepState("$"+cashAmountBuilder.toString());
                Selection.setSelection(edtExpectedPayment.getText(), cashAmountBuilder.toString().length()+1);
                edtExpectedPayment.addTextChangedListener(this);
            }

            // Clearing the flag first means each user edit triggers at most one amount check.
            if (isTextChanged && isRecyclerViewSet) {
                isTextChanged = false;
                if (isAmountEqual()) {
                    btnComplete.setEnabled(true);
                    btnComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                } else {
                    btnComplete.setEnabled(false);
                    btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
                }
            }
        }
    }
}
