/*
 * Lets the user record the payments taken for one load, whose id arrives as an intent extra, and
 * check that their total matches an expected amount. onCreate reads the load's stored payment rows
 * into a list and takes the expected amount from their sum or, when there are none, from the
 * load's advance charges. It binds that list to a RecyclerView adapter that keeps the same list
 * object, so rows added or deleted on screen change it directly. Edits to the money fields, adds
 * and deletes rerun isAmountEqual, which enables the Complete button only when the two totals
 * match. Pressing Complete starts a banner fetch whose callback, fetchCompleted, rewrites the
 * load's payment rows in the database, sets its sync status and closes the screen, unless a banner
 * was shown.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.entities.AdvanceCharges;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.managers.PaymentsManager;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.RecordPaymentForDB;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.SimpleDividerItemDecoration;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for the payment-type spinner and as the banner-fetch listener whose
 * fetchCompleted finishes the Complete flow.
 */
public class RecordFlexPaymentActivity extends BaseActivity implements AdapterView.OnItemSelectedListener, FetchBannerListner {

    String TAG = "RecordFlexPaymentActivity";

    @BindView(R.id.btn_complete)
    Button btnComplete;


    @BindView(R.id.edt_expected_payment)
    EditText edtExpectedPayment;

    @BindView(R.id.section_payment)
    LinearLayout sectionPayment;

    @BindView(R.id.section_balance_due)
    LinearLayout sectionBalanceDue;

    @BindView(R.id.spn_payment_type)
    Spinner spnPaymentType;

    @BindView(R.id.rg_is_payment_due)
    RadioGroup rgIsPaymentDue;

    RadioButton rbSelected;
    PaymentsManager paymentsManager;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * Also handed by reference to the adapter, so later adds and deletes on screen change this
     * same list, and fetchCompleted reads it as the current rows.
     */
    final ArrayList<RecordPayment> arrayList = new ArrayList<RecordPayment>(); /* Payments read from the database */
    ArrayList<RecordPayment> recordPaymentArrayList;


    RecyclerView listPaymentType;
    Database db;
    String loadId;

    @BindView(R.id.payment_amount)
    EditText paymentAmount;

    @BindView(R.id.btn_add_payment)
    Button btnAddPayment;


    @BindView(R.id.payment_cheque)
    EditText paymentCheque;
    @BindView(R.id.label_payment_cheque)
    TextView paymentChequeLabel;

    String expectedPayment;
    boolean isRecyclerViewSet = false; //used to make sure that recyclerview adapter is loaded.
    boolean isTextChanged = false; //used to make sure that expectedpayment field is changed
    /**
     * Set in onCreate and cleared by the first onResume whose totals match, so that one resume
     * leaves Complete disabled.
     */
    boolean isPaymentInDB = false;
    /**
     * True after No is picked on the balance radio group; fetchCompleted then updates the stored
     * rows instead of replacing them.
     */
    boolean isNoSelectedForBalance = false;

    SharedPreferences loginPreferences;
    ArrayList<RecordPayment> modifiedPaymentArraylist;
    /**
     * Held so the dialog's OK button can dismiss it; null when building or showing the dialog
     * threw.
     */
    Dialog confirmation_dialog;

    ActionBar actionBar;
    SimpleItemRecyclerViewAdapter simpleItemRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_flex_payment);
        // Binds the @BindView fields, which are null before this call, so no bound view may be
        // touched earlier.
        ButterKnife.bind(this);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // To set up home icon for up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);

        // Every database read and write on this screen is keyed by this id.
        loadId = getIntent().getStringExtra("load_id_from_demo");
        paymentsManager = new PaymentsManager();

        progressBar.setVisibility(View.VISIBLE);

        simpleItemRecyclerViewAdapter = new SimpleItemRecyclerViewAdapter();
        listPaymentType = (RecyclerView) findViewById(R.id.list_payment_type);
        listPaymentType.setHasFixedSize(true);
        listPaymentType.setLayoutManager(new LinearLayoutManager(this));

        // Spinner entries come from a string-array resource; positions 0, 1 and 3 get special
        // handling below, and the stored type id is the position plus one.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.payment_type_array, android.R.layout.simple_spinner_item);
        /* Specify the layout to use when the list of choices appears */
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnPaymentType.setAdapter(adapter);
        spnPaymentType.setOnItemSelectedListener(this);


        // To read saved values
        db = new Database(this);
        // The database is opened once here, and fetchCompleted and getAdvanceChargesFromDatabase
        // reuse this connection.
        db.open();

        // Each stored row is copied into a RecordPayment; the type id is parsed from a string, so
        // a non-numeric stored id throws NumberFormatException here.
        Cursor cursor = db.readPayment(loadId);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                RecordPaymentForDB recordPaymentFromDB = new RecordPaymentForDB(cursor);
                RecordPayment recordPayment = new RecordPayment();
                recordPayment.setPaymentAmount(recordPaymentFromDB.getPaymentAmount());
                recordPayment.setPaymentType(recordPaymentFromDB.getPaymentType());
                recordPayment.setPaymentTypeId(Integer.parseInt(recordPaymentFromDB.getPaymentTypeId()));
                recordPayment.setExpectedPaymentType(Boolean.valueOf(recordPaymentFromDB.isExpectedPaymentType()));
                recordPayment.setSelectedFromASAP(Boolean.valueOf(recordPaymentFromDB.getIsSelectedFromASAP()));
                recordPayment.setEditable(Boolean.valueOf(recordPaymentFromDB.getIsEditable()));
                recordPayment.setChequeNumber(recordPaymentFromDB.getChequeNumber());
                arrayList.add(recordPayment);
            }
        }
        cursor.close();

        // The expected amount starts as the sum of every stored row, whatever its expected-type
        // flag; rows of 30.00 and 12.50 give 42.50.
        double expectedPaymentAmount = 0;
        for (RecordPayment recordPayment : arrayList) {
            Log.e("Reading rows ", recordPayment.getPaymentAmount() + " " + recordPayment.getPaymentType() + " " + recordPayment.getPaymentTypeId() + " " + recordPayment.isExpectedPaymentType() + " " + recordPayment.isSelectedFromASAP());
            expectedPaymentAmount = expectedPaymentAmount + recordPayment.getPaymentAmount();
        }

        // Set regardless of what was read, so the first onResume after creation treats matching
        // totals as loaded data rather than new input.
        isPaymentInDB = true;
        progressBar.setVisibility(View.GONE);
        sectionBalanceDue.setVisibility(View.GONE);
        sectionPayment.setVisibility(View.VISIBLE);
        /*After retrieving all payment details from db
              * and summing up their payment amounts
              */
        if (arrayList != null) {
            /*If no payment is stored for this load, the expected payment
            * is taken from the advance charges
            */
            if (expectedPaymentAmount == 0 && arrayList.size() == 0) {
                /*To Retrieve AdvanceCharges database to fetch Expense Amount and Expense Tax Charge*/
                ArrayList<AdvanceCharges> advanceChargesArrayList = getAdvanceChargesFromDatabase();
                expectedPaymentAmount = 0;
                for (AdvanceCharges advanceCharges : advanceChargesArrayList) {
                    // Each charge string loses its first character before parsing, so values must
                    // carry a one-character prefix: a charge of "$40.00" with tax "$3.20" adds
                    // 43.20. An empty charge list leaves the amount at 0.
                    expectedPaymentAmount = expectedPaymentAmount + Double.valueOf(advanceCharges.getExpense_amount().substring(1)) + Double.valueOf(advanceCharges.getExpense_tax_charge().substring(1));
                }
            }
            /*Checking expectedPaymentAmount is not 0, if it is not 0, balance is due and we're assigning values to the screen*/
            if (expectedPaymentAmount > 0 || (expectedPaymentAmount == 0 && arrayList.size() > 0)) {
                expectedPayment = expectedPaymentAmount + "";

                String currencySymbol = getCurrencySymbol();
                // Set before MoneyTextWatcher is attached, so this preformatted text, such as
                // "$42.50", is not rebuilt and does not set isTextChanged.
                edtExpectedPayment.setText(currencySymbol+String.format(Locale.ENGLISH, "%.2f", expectedPaymentAmount));
                edtExpectedPayment.setSelection(edtExpectedPayment.getText().toString().length());

                List<String> tempList = new ArrayList<>();
                boolean isFirstTime = true;
                Gson gson = new Gson();
                // The preference holds a JSON string array of load ids whose payments were saved
                // from this device; finding this load among them makes isFirstTime false.
                String loadIdsJson = loginPreferences.getString(Constants.PAYMENTS_ADDED_FROM_DEVICE, "");
                if (loadIdsJson != null && loadIdsJson.length() > 0) {
                    String[] storedLoadIds = gson.fromJson(loadIdsJson, String[].class);
                    if (storedLoadIds != null) {
                        tempList = Arrays.asList(storedLoadIds);
                    }
                }
                for (String id : tempList) {
                    if (id.equals(loadId)) {
                        isFirstTime = false;
                    }
                }
                setupRecyclerView(listPaymentType, arrayList, isFirstTime);
            } else {
                // No rows and no positive charges: the list stays unbound here, so
                // isRecyclerViewSet remains false until Yes is chosen.
                sectionBalanceDue.setVisibility(View.VISIBLE);
                sectionPayment.setVisibility(View.GONE);
                btnComplete.setEnabled(false);
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }

        // Complete starts disabled; only a No answer, a matching total in the checks below, or
        // onResume can enable it.
        btnComplete.setEnabled(false);
        btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
        rgIsPaymentDue.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The choice is read from the checked button's visible text, so only a label equal
                // to "Yes" shows the payment list and any other label acts as No.
                rbSelected = (RadioButton) findViewById(checkedId);
                if (rbSelected.getText().equals("Yes")) {
                    btnComplete.setEnabled(false);
                    btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
                    isNoSelectedForBalance = false;
                    if (arrayList != null) {
                        sectionPayment.setVisibility(View.VISIBLE);
                        // Rebinding the same list keeps rows added earlier; setupRecyclerView adds
                        // the divider only on its first call.
                        setupRecyclerView(listPaymentType, arrayList, false);
                    }
                } else {
                    isNoSelectedForBalance = true;
                    btnComplete.setEnabled(true);
                    btnComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    sectionPayment.setVisibility(View.GONE);
                }
            }
        });

        btnComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save does not happen here; fetchBanners calls back fetchCompleted, which
                // writes the rows and closes the screen.
                BaseApplication.fetchBanners(getApplicationContext(), RecordFlexPaymentActivity.this);
            }
        });

        edtExpectedPayment.addTextChangedListener(new MoneyTextWatcher(edtExpectedPayment));

        paymentAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Text already shaped as "$" followed by digits, optional comma groups and an
                // optional two-digit decimal part is left alone. Anything else, including any text
                // that starts with £, is rebuilt from its digits alone, with the last two digits
                // as cents.
                if (!text.matches("^\\$(\\d{1,3}(\\,\\d{3})*|(\\d+))(\\.\\d{2})?$")) {
                    String userInput = "" + s.toString().replaceAll("[^\\d]", "");
                    StringBuilder cashAmountBuilder = new StringBuilder(userInput);

                    // Worked through: "$12.3" after a backspace keeps the digits "123", has no
                    // extra leading zeros, is already three long, and becomes "1.23"; an empty
                    // field pads to "000" and becomes "0.00".
                    while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0') {
                        cashAmountBuilder.deleteCharAt(0);
                    }
                    while (cashAmountBuilder.length() < 3) {
                        cashAmountBuilder.insert(0, '0');
                    }
                    cashAmountBuilder.insert(cashAmountBuilder.length() - 2, '.');
                    // The listener is detached while the text is replaced so the two set calls
                    // below do not re-enter this method.
                    paymentAmount.removeTextChangedListener(this);
                    paymentAmount.setText(cashAmountBuilder.toString());
                    // This second call writes the final text with the currency symbol in front and
                    // keeps the selection state.
                    paymentAmount.setTextKeepState(getCurrencySymbol()+cashAmountBuilder.toString());

                    // keeps the cursor always to the right
                    Selection.setSelection(paymentAmount.getText(), cashAmountBuilder.toString().length() + 1);

                    paymentAmount.addTextChangedListener(this);
                }

                // Every change to the amount field rechecks the totals, although the typed amount
                // only counts toward them once it is added as a row.
                if (isAmountEqual()) {

                    btnComplete.setEnabled(true);
                    btnComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                } else {

                    btnComplete.setEnabled(false);
                    btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
                }

            }
        });

        btnAddPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int positionOfPayment = spnPaymentType.getSelectedItemPosition();
                // Positions 0 and 3 need a cheque number or auth code before a row can be added;
                // if it is empty, the dialog is shown and nothing is added.
                if ((positionOfPayment == 0 || positionOfPayment == 3) && paymentCheque.getText().toString().trim().equals("")) {
                    RecordFlexPaymentActivity.this.showChequeAlertDialog(RecordFlexPaymentActivity.this, positionOfPayment);
                } else {
                    /* Adds the entered payment to the list */
                    RecordPayment recordPayment = new RecordPayment();
                    // substring(1) drops the currency symbol that the amount watcher always puts
                    // first, and grouping commas go too, so "$1,025.00" is stored as 1025.0.
                    recordPayment.setPaymentAmount(Double.valueOf(paymentAmount.getText().toString().substring(1).replace(",", "")));
                    recordPayment.setPaymentType(spnPaymentType.getSelectedItem().toString());
                    // The stored type id is the spinner position plus one, so position 2 is saved
                    // as 3.
                    recordPayment.setPaymentTypeId((spnPaymentType.getSelectedItemPosition() + 1));
                    // Rows added here are always flagged expected-type, so they count in
                    // isAmountEqual and in the sum fetchCompleted takes.
                    recordPayment.setEditable(false);
                    recordPayment.setExpectedPaymentType(true);
                    recordPayment.setSelectedFromASAP(true);
                    recordPayment.setChequeNumber(paymentCheque.getText().toString());
                    // This adds to the list the adapter shares with arrayList, so the new row is
                    // in arrayList too.
                    simpleItemRecyclerViewAdapter.getPaymentsArray().add(recordPayment);
                    simpleItemRecyclerViewAdapter.notifyDataSetChanged();
                    if (isAmountEqual()) {

                        btnComplete.setEnabled(true);
                        btnComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    } else {

                        btnComplete.setEnabled(false);
                        btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
                    }
                    /* After adding a payment, reset the input fields to their default values */
                    paymentCheque.setText("");
                    // Clearing the amount fires its watcher, which puts back the symbol followed
                    // by "0.00".
                    paymentAmount.setText("");
                    spnPaymentType.setSelection(0);
                }
            }
        });
        // Runs after the amount watcher is attached, so the field starts as the symbol plus "0.00"
        // and Complete is set once from isAmountEqual before onResume adjusts it.
        paymentAmount.setText("");
    }

    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        // When a banner is shown, nothing is saved in this call and the screen stays open.
        if (isBannerShown == true) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            modifiedPaymentArraylist = new ArrayList<>();
            /*We're checking if user add any payment type
            * if user add any payment type to the list, it is sending those value into the db, marking
            * ready to sync. true for that load, and adds it into SharePrefernces to offline comparison
            */
            if (arrayList != null && arrayList.size() > 0){
                // With Yes chosen, or with no choice made, the stored rows are replaced by the
                // shared list's rows.
                if (!isNoSelectedForBalance) {
                    // A single stored payment of type "None" is replaced by the rows now on
                    // screen, marked ready to sync, and the screen closes.
                    if(arrayList.size() == 1 && arrayList.get(0).getPaymentType().equals("None")){
                          /*
                          * Removing All the payment type values to the db and saving the
                          * adding only selected payment type values.
                           */
                            db.deletePayment(loadId);
                            // Because the adapter holds arrayList itself, this loop writes the
                            // same rows that the check above just tested.
                            for (RecordPayment recordPayment : simpleItemRecyclerViewAdapter.getPaymentsArray()) {
                                db.insertPayment(recordPayment, loadId, "false", "false");
                            }
                            db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_SAVED);
                            this.finish();
                    } else {
                          // Only rows flagged expected-type count. A zero total, such as all rows
                          // unflagged or every flagged row at 0.00, takes the uploaded-status path
                          // below.
                          double totalExpextedPaymentAmount = 0;
                          /*
                          Calculating the expectedPaymentAmount
                          */
                            for (RecordPayment recordPayment : arrayList) {
                                if (recordPayment.isExpectedPaymentType())
                                    totalExpextedPaymentAmount = totalExpextedPaymentAmount + recordPayment.getPaymentAmount();
                            }

                            if (totalExpextedPaymentAmount == 0) {
                                  /*
                                  * Removing All the payment type values to the db and saving the
                                  * adding only last selected payment type values.
                                  */
                                db.deletePayment(loadId);
                                 /*
                                   Inserting the added list for payment to db
                                */
                                for (RecordPayment recordPayment : simpleItemRecyclerViewAdapter.getPaymentsArray()) {
                                    db.insertPayment(recordPayment, loadId, "false", "true");
                                }
                                // This path marks the load uploaded, while the two paths beside it
                                // mark it saved.
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                                this.finish();
                            } else {
                                SharedPreferences.Editor editor = loginPreferences.edit();
                                /*
                                * Removing All the payment type values to the db and saving the
                                * adding only last selected payment type values.
                                */
                                db.deletePayment(loadId);
                                 /*
                                  Inserting the added list for payment to db
                                */
                                for (RecordPayment recordPayment : simpleItemRecyclerViewAdapter.getPaymentsArray()) {
                                    db.insertPayment(recordPayment, loadId, "false", "false");
                                }

                                // Appends this load's id to the JSON list that onCreate reads, so
                                // a later visit to this load gets isFirstTime false; ids are not
                                // deduplicated, so repeat saves add the id again.
                                List<String> tempList = new ArrayList<>();
                                Gson gson = new Gson();
                                String loadIdsJson = loginPreferences.getString(Constants.PAYMENTS_ADDED_FROM_DEVICE, "");
                                if (loadIdsJson != null && !loadIdsJson.equals("")) {
                                    String[] storedLoadIds = gson.fromJson(loadIdsJson, String[].class);
                                     tempList.addAll(Arrays.asList(storedLoadIds));
                                }
                                tempList.add(loadId);
                                loadIdsJson = gson.toJson(tempList);
                                editor.putString(Constants.PAYMENTS_ADDED_FROM_DEVICE, loadIdsJson);
                                editor.commit();
                                this.finish();
                                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_SAVED);

                            }
                        }
                } else {

                    // Choosing No rereads the stored rows instead of using the shared list, so
                    // rows added or deleted on screen this session are ignored and each stored row
                    // is updated in place by its type id.
                    ArrayList<RecordPayment> tempPaymentArraylist = new ArrayList<RecordPayment>();
                    Cursor cursor = db.readPayment(loadId);
                    if (cursor.getCount() > 0) {
                        while (cursor.moveToNext()) {
                            RecordPaymentForDB recordPaymentFromDB = new RecordPaymentForDB(cursor);
                            RecordPayment recordPayment = new RecordPayment();
                            recordPayment.setPaymentAmount(recordPaymentFromDB.getPaymentAmount());
                            recordPayment.setPaymentType(recordPaymentFromDB.getPaymentType());
                            recordPayment.setPaymentTypeId(Integer.parseInt(recordPaymentFromDB.getPaymentTypeId()));
                            recordPayment.setEditable(Boolean.valueOf(recordPaymentFromDB.getIsEditable()));
                            recordPayment.setExpectedPaymentType(Boolean.valueOf(recordPaymentFromDB.isExpectedPaymentType()));
                            recordPayment.setSelectedFromASAP(Boolean.valueOf(recordPaymentFromDB.getIsSelectedFromASAP()));
                            recordPayment.setChequeNumber(recordPaymentFromDB.getChequeNumber());
                            tempPaymentArraylist.add(recordPayment);
                        }
                    }
                    cursor.close();
                    Log.e(TAG, "Selecting No again");
                    for (RecordPayment recordPayment : tempPaymentArraylist) {
                             db.updatePayment(recordPayment, loadId, recordPayment.getPaymentTypeId(), "false", "true");
                     }

                    db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                    this.finish();
                }
            } else {

                // Reached when the shared list is empty, including after every row was deleted on
                // screen; the load's rows are cleared and FLEX_PAYMENTS_NO_PAYMENT is set in the
                // login preferences.
                db.deletePayment(loadId);
                db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                SharedPreferences.Editor editor = loginPreferences.edit();
                editor.putBoolean(Constants.FLEX_PAYMENTS_NO_PAYMENT, true);
                editor.commit();
                this.finish();
            }
        }
    }

    /**
     * Replaces all existing input filters on the field with a single length limit.
     */
    public void setEditTextMaxLength(EditText editText, int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 0 and 1 enable the cheque field, and any selection clears its text.
        if (position == 0 || position == 1) {
            paymentCheque.setEnabled(true);
        } else {
            paymentCheque.setEnabled(false);
        }
        paymentCheque.setText("");
        // Position 3 under the Tenant.TENANT_HBC tenant reuses the field for a digits-only code of
        // at most six characters; every other selection restores a 50-character free-text cheque
        // field and its label.
        if (position == 3 && Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
            paymentCheque.setEnabled(true);
            paymentCheque.setKeyListener(new DigitsKeyListener());
            setEditTextMaxLength(paymentCheque, 6);
            paymentChequeLabel.setText("Auth Code:");
        } else {
            paymentChequeLabel.setText("Cheque Number");
            this.setEditTextMaxLength(paymentCheque, 50);
            paymentCheque.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.activityResumed();
        /* Register for push notification events */
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("assignment-event"));
        edtExpectedPayment.requestFocus();
        // Skipped until setupRecyclerView has bound the list. For example, reopening a load whose
        // stored rows total the expected 42.50 keeps Complete disabled on the first resume, then
        // enables it on later resumes once isPaymentInDB is cleared.
        if (isRecyclerViewSet == true) {
            if (isAmountEqual()) {

                if (isPaymentInDB) {
                    //if payment data was loaded from the database and it is equal to balance due, btncomplete button remains disabled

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
        // Hides the keyboard from whichever view holds focus before the screen leaves the front.
        View view = this.getCurrentFocus();
        if (view != null) {
            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * initializing Recycler View and Adapter
     *
     * @param recyclerView
     * @param paymentsList
     * @param isFirstTime
     */
    private void setupRecyclerView(RecyclerView recyclerView, List<RecordPayment> paymentsList, boolean isFirstTime) {

        // The adapter keeps the given list object, not a copy, which keeps arrayList and the
        // screen in step.
        simpleItemRecyclerViewAdapter.addPayments(paymentsList, isFirstTime);
        recyclerView.setAdapter(simpleItemRecyclerViewAdapter);
        // This method runs again when Yes is chosen, and each addItemDecoration call would stack
        // another divider, so it is added only on the first call.
        if (!isRecyclerViewSet) {
            recyclerView.addItemDecoration(new SimpleDividerItemDecoration(this));
        }
        isRecyclerViewSet = true;
    }

    /**
     * Comparing balance due and added list of payment type
     *
     * @return is Boolean (added payment and balance due are equal or not)
     */
    private boolean isAmountEqual() {
        float balanceDueAmount = 0;
        // Both currency symbols are stripped before parsing, so "£42.50" parses as 42.5; an empty
        // or unparsable field leaves the balance at 0.
        if (!edtExpectedPayment.getText().toString().trim().equals("")) {
            String balanceDueValue = edtExpectedPayment.getText().toString().replace("$", "");
            balanceDueValue = balanceDueValue.replace("£", "");
            if (balanceDueValue.startsWith("$") || balanceDueValue.startsWith("£")) {
                balanceDueValue.replace("$", "");
                balanceDueValue = balanceDueValue.replace("£", "");
            }
            if (!balanceDueValue.equals("")) {
                try {
                    balanceDueAmount = Float.parseFloat(balanceDueValue);
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
            }
        }

        // Each expected-type amount is rounded to two decimals before adding, so 12.499 counts as
        // 12.50, and the total is rounded the same way before the exact comparison.
        float addedPaymentAmount = 0;
        /*Calculating total sum of all added payments*/
        if (simpleItemRecyclerViewAdapter != null) {
            List<RecordPayment> tempArrayList = simpleItemRecyclerViewAdapter.getPaymentsArray();
            if (tempArrayList != null && tempArrayList.size() > 0) {
                for (RecordPayment recordPayment : tempArrayList) {
                    if (recordPayment.isExpectedPaymentType()) {
                        Log.e(TAG, recordPayment.getPaymentAmount() + "" );
                        DecimalFormat formatter = new DecimalFormat("####.00", new DecimalFormatSymbols(Locale.ENGLISH));
                        addedPaymentAmount = addedPaymentAmount + Float.parseFloat(String.format(Locale.ENGLISH,"%.2f",Float.valueOf(formatter.format(recordPayment.getPaymentAmount()))));
                    }
                }
                DecimalFormat formatter = new DecimalFormat("####.00", new DecimalFormatSymbols(Locale.ENGLISH));
                addedPaymentAmount = Float.parseFloat(String.format(Locale.ENGLISH,"%.2f", Float.valueOf(formatter.format(addedPaymentAmount))));
            }
        }
        Log.e(TAG ,"isEqual: "+ balanceDueAmount + " "+ addedPaymentAmount);
        // A null adapter or an empty list gives 0, which equals a balance of 0; a balance of
        // "$20.00" with rows of 12.50 and 7.50 returns true.
        return balanceDueAmount == addedPaymentAmount;
    }


    /**
     * This class is adapter for recycler view to show the list of payments
     */

    public class SimpleItemRecyclerViewAdapter extends RecyclerView.Adapter<SimpleItemRecyclerViewAdapter.MyViewHolder> {

        /**
         * The same object as the list passed to addPayments, and null until addPayments runs.
         */
        List<RecordPayment> payments;
        boolean isFirstTime;

        public void addPayments(List<RecordPayment> paymentsList, boolean isFirstTime) {
            payments = paymentsList;
            this.isFirstTime = isFirstTime;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int pos) {
            final RecordPayment currentPayement = payments.get(pos);
            currentPayement.getPaymentTypeId();
            holder.textPaymentType.setText(currentPayement.getPaymentType());
            String currencySymbol = getCurrencySymbol();
            holder.txtAmt.setText(currencySymbol + String.format(Locale.ENGLISH, "%.2f", (currentPayement.getPaymentAmount())));
            holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Removing from payments also removes the row from arrayList, since both name
                    // one list, and the totals are then rechecked.
                    payments.remove(pos);
                    simpleItemRecyclerViewAdapter.notifyDataSetChanged();

                    if (isAmountEqual()) {

                        btnComplete.setEnabled(true);
                        btnComplete.setBackgroundColor(getResources().getColor(R.color.tree_green));
                    } else {

                        btnComplete.setEnabled(false);
                        btnComplete.setBackgroundColor(getResources().getColor(R.color.button_disabled));
                    }
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.record_flex_payment_type_row, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Needs addPayments to have run first, because payments is null until then.
            return payments.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textPaymentType;
            public ImageView imageViewDelete;
            public TextView txtAmt;
            View mView;

            public MyViewHolder(View view) {
                super(view);
                mView = view;
                txtAmt = (TextView) view.findViewById(R.id.txt_amt);
                imageViewDelete = (ImageView) view.findViewById(R.id.img_payment_type_delete);
                textPaymentType = (TextView) view.findViewById(R.id.txt_payment_type);
            }
        }

        public List<RecordPayment> getPaymentsArray() {
            return payments;
        }
    }

    /**
     * Rebuilds the expected-payment text the same way as the amount watcher in onCreate, but
     * reruns the totals check only after an outside edit and only once the list is bound.
     */
    public class MoneyTextWatcher implements TextWatcher {
        public MoneyTextWatcher(EditText editText) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The rewrite in afterTextChanged runs with this watcher detached, so only outside
            // edits set this flag.
            isTextChanged = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();

            if (!text.matches("^\\$(\\d{1,3}(\\,\\d{3})*|(\\d+))(\\.\\d{2})?$")) {
                String userInput = "" + s.toString().replaceAll("[^\\d]", "");
                StringBuilder cashAmountBuilder = new StringBuilder(userInput);

                while (cashAmountBuilder.length() > 3 && cashAmountBuilder.charAt(0) == '0') {
                    cashAmountBuilder.deleteCharAt(0);
                }
                while (cashAmountBuilder.length() < 3) {
                    cashAmountBuilder.insert(0, '0');
                }
                cashAmountBuilder.insert(cashAmountBuilder.length() - 2, '.');
                edtExpectedPayment.removeTextChangedListener(this);
                edtExpectedPayment.setText(cashAmountBuilder.toString());
                String currencySymbol = getCurrencySymbol();
                edtExpectedPayment.setTextKeepState(currencySymbol+cashAmountBuilder.toString());

                // keeps the cursor always to the right
                Selection.setSelection(edtExpectedPayment.getText(), cashAmountBuilder.toString().length() + 1);

                edtExpectedPayment.addTextChangedListener(this);
            }

            // Without a bound list there are no rows to compare, so the button state is left as it
            // is.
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

    /**
     * The action bar's Up arrow acts exactly like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // override the default back button in the action bar
        onBackPressed();
        return true;
    }

    /**
     * The dialog cannot be cancelled, so the user must tap OK, which dismisses it through
     * confirmation_dialog. It asks for an auth code only at position 3 under the Tenant.TENANT_HBC
     * tenant. Returns the shown dialog, or null if building or showing it threw.
     */
    public Dialog showChequeAlertDialog(Activity activity, int positionOfPayment) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (confirmation_dialog != null) {
                        confirmation_dialog.dismiss();
                    }
                }
            });
            if (positionOfPayment == 3) {
                if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
                    builder.setMessage("Please Provide Auth Code");
                } else {
                    builder.setMessage("Please Provide Cheque Number");
                }
            } else {
                builder.setMessage("Please Provide Cheque Number");
            }
            confirmation_dialog = builder.create();
            confirmation_dialog.show();
        } catch (Exception ex) {
            confirmation_dialog = null;
        }
        return confirmation_dialog;
    }

    /* To Fetch Advance Charges Details for particular load from database. This should be used to fetch Expense Tax Charge and Expense Amount */
    private ArrayList<AdvanceCharges> getAdvanceChargesFromDatabase() {
        // Reads the load's advance-charge rows with the assigned status; no rows gives an empty
        // list, which leaves the expected amount at 0 in onCreate.
        String assignedStatus = JSONConstants.ASSIGNED_STATS;
        ArrayList<AdvanceCharges> advanceChargesArrayList = new ArrayList<AdvanceCharges>();
        Cursor cursor = db.getAdvanceCharges(loadId, assignedStatus);
        if (cursor.moveToFirst()) {
            do {
                AdvanceCharges advanceCharges = new AdvanceCharges();
                advanceCharges.setExpense_amount(cursor.getString(cursor.getColumnIndex("expense_amount")));
                advanceCharges.setExpense_charge_desc(cursor.getString(cursor.getColumnIndex("expense_charge_desc")));
                advanceCharges.setExpense_tax_charge(cursor.getString(cursor.getColumnIndex("expense_tax_charge")));
                advanceChargesArrayList.add(advanceCharges);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return advanceChargesArrayList;
    }

    //Broadcast Receiver to get notification assignment-event
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes the push's "message" extra to CANUtilities, which shows it inside the app
            // over this screen.
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities canUtilities = new CANUtilities();
            canUtilities.notifyUserInsideApp(RecordFlexPaymentActivity.this, message);
        }
    };

    /*
    * function to return currency symbol depend on tenant if tenant is HBC, currency symbol will be £
    * other wise $
    */
    private String getCurrencySymbol(){
        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
            return  "£";
        }
        return "$";
    }
}
