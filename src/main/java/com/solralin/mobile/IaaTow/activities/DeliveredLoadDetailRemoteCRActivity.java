/*
 * Shows the details of one delivered remote load passed in the launching intent, and lets the user
 * open its extra info and notes screens. onCreate binds the views and sets up the toolbar. It then
 * reads the parcelled load and fills the labels, adding up any payments stored for that load in
 * the local database. Dates arrive as text and are reparsed into three lines: weekday, date and
 * time. While the screen is in the foreground it listens for local "assignment-event" broadcasts
 * and shows their message inside the app.
 */
package com.solralin.mobile.IaaTow.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.entities.DeliveryLoadsRemoteCR;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.RecordPaymentForDB;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.StringUtilities;
import com.solralin.mobile.IaaTow.utilities.Tenant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DeliveredLoadDetailRemoteCRActivity extends BaseActivity {

    /**
     * Kept so showItemDetail can put the load's ymm value in the toolbar title.
     */
    ActionBar actionBar;
    SharedPreferences loginPreferences;
    /**
     * Opened in initItems and closed in onDestroy; readFromDB opens its own separate instance
     * instead of using this one.
     */
    Database db;
    /**
     * loadId is copied from the parcelled load and is the key for the payment lookup in
     * readFromDB.
     */
    String TAG = "DeliveredLoadDetailremoteCR", loadId;
    DeliveryLoadsRemoteCR deliveryLoads;

    // Views are bound by DeliveredLoadDetailRemoteCRActivity_ViewBinding
    TextView lblPickupLoc;
    TextView lblDeliveryLoc;
    TextView lblZone;
    TextView lblDistance;
    TextView lblPickupDate;
    TextView lblDeliveryDate;
    TextView lblMoreInfo;
    TextView lblNotes;
    LinearLayout layoutMoreInfo;
    LinearLayout layoutNotes;
    RelativeLayout delivered_overview_layout;
    RelativeLayout dry_run_overview_layout;

    TextView txt_recorded_date;
    TextView txt_reason;
    TextView txt_comment;
    TextView txt_notes;

    TextView lblOverview;
    TextView lblClaimNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivered_load_detail_remote_cr);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Must be assigned before initBundle, because showItemDetail sets the title through it and
        // skips that step when this is null.
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Runs after ButterKnife.bind, so the label fields are already filled when showItemDetail
        // writes into them.
        initBundle();

        initItems();

        //Listeners
        layoutMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMoreInfo();
            }
        });

        // Both rows open screens for the current load; the notes row does nothing when the load
        // has no special instructions.
        layoutNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNotes();
            }
        });


        // Only the delivered overview is shown on this screen; the dry run block stays hidden.
        dry_run_overview_layout.setVisibility(View.GONE);
        delivered_overview_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Formats epoch milliseconds in the default locale as a short month, day and year, then a
     * newline, then a 12-hour time with an AM/PM marker.
     */
    private String getDate(long time) {
        StringBuilder dateTime = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
        Date netDate = (new Date(time));
        dateTime.append(sdf.format(netDate));

        dateTime.append("\n");
        sdf = new SimpleDateFormat("hh:mm a");
        dateTime.append(sdf.format(time));
        return dateTime.toString();
    }

    /**
     * Does nothing if the activity was started without extras, which leaves deliveryLoads and
     * loadId null; otherwise the "selected_load" parcel must be present.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            deliveryLoads = bundle.getParcelable("selected_load");
            loadId = deliveryLoads.getLoad_id();
            showItemDetail(deliveryLoads);
        }
    }

    /**
     * Opens the private login preferences and the database handle that onDestroy later closes.
     */
    private void initItems() {
        loginPreferences = getSharedPreferences("loginPrefs",
                Context.MODE_PRIVATE);
        db = new Database(this);
        db.open();
    }

    /**
     * Writes each field of the load into its label. Text dates pass through
     * convertUnixTimeStampToString and come out blank when they are missing or cannot be parsed.
     */
    private void showItemDetail(DeliveryLoadsRemoteCR load) {

        if (actionBar != null) {
            actionBar.setTitle(load.getYmm());
        }

        lblOverview.setText(this.getString(R.string.stock_txt)+ load.getStockNumber());

        // The claim number row is made visible only for the MPI and SGI tenants; for any other
        // tenant its visibility stays as the layout sets it.
        if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) ||
                Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI) )
        {
            lblClaimNumber.setVisibility(View.VISIBLE);
            lblClaimNumber.setText(this.getString(R.string.claim_txt)+ load.getClaim_number());
        }

        lblPickupLoc.setText(load.getOcity() + " " + load.getOzip());
        lblDeliveryLoc.setText(load.getDcity() + " " + load.getDzip());
        lblZone.setText(this.getString(R.string.zone_txt) + load.getTow_zone());
        lblDistance.setText(load.getDistance() + " km");
        lblPickupDate.setText(convertUnixTimeStampToString(load.getdPickupDate()));
        lblDeliveryDate.setText(convertUnixTimeStampToString(load.getDate_created_formatted()));
        String vVin = load.getVin();
        lblMoreInfo.setText(vVin);

        // Notes are enabled and recoloured only when the load has special instructions;
        // getSpecial_instructions must not return null here.
        if (!load.getSpecial_instructions().equals("")) {
            lblNotes.setEnabled(true);
            txt_notes.setEnabled(true);
            txt_notes.setTextColor(getResources().getColor(R.color.txt_std));
        }

        lblNotes.setText(StringUtilities.FormatReadMore(load.getSpecial_instructions()));

        double amountPaid = 0;

        // get amount paid
        ArrayList<RecordPayment> payments = readFromDB(loadId);
        // readFromDB returns null when loadId is null, so a null result and an empty result both
        // leave the total at zero.
        if (payments != null && payments.size() > 0) {
            for (RecordPayment payment : payments) {
                amountPaid += payment.getPaymentAmount();
            }
        }
    }

    private void openMoreInfo() {
        Intent i = new Intent(this, MoreInfoActivityRemoteCR.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("selected_delivered_load_more_info", deliveryLoads);
        bundle.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.DELIVERED_DETAIL);
        i.putExtras(bundle);
        startActivity(i);
    }

    /**
     * Adds up the load's recorded payments and opens the amount paid screen only when that total
     * is above zero; with no payment rows nothing happens.
     */
    private void openAmountPaid() {
        float amountPaid = 0;

        // get amount paid
        ArrayList<RecordPayment> payments = readFromDB(loadId);
        if (payments != null && payments.size() > 0)
            for (RecordPayment payment : payments) {
                amountPaid += payment.getPaymentAmount();
            }

        if (amountPaid > 0) {
            Intent i = new Intent(this, AmountPaidActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected_delivered_load_amt_paid", deliveryLoads);
            bundle.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.DELIVERED_DETAIL);
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    /**
     * Returns null when loadId is null and an empty list when the load has no payment rows.
     * Otherwise it returns one RecordPayment per row, in cursor order.
     */
    private ArrayList<RecordPayment> readFromDB(String loadId) {
        ArrayList<RecordPayment> aAmount = null;

        if (loadId != null) {
            // This handle is separate from the db field and is closed together with the cursor
            // before the method returns.
            Database db = new Database(this);
            db.open();

            aAmount = new ArrayList<>();

            Cursor c = db.readPayment(loadId);
            if (c.getCount() > 0) {

                // The cursor starts before the first row, so moveToNext visits each row once.
                while (c.moveToNext()) {
                    RecordPaymentForDB r = new RecordPaymentForDB(c);
                    RecordPayment data = new RecordPayment();
                    data.setPaymentAmount(r.getPaymentAmount());
                    data.setPaymentType(r.getPaymentType());
                    // The payment type id is read as text and must parse as an int, or parseInt
                    // throws.
                    data.setPaymentTypeId(Integer.parseInt(r.getPaymentTypeId()));
                    data.setExpectedPaymentType(Boolean.valueOf(r.isExpectedPaymentType()));
                    data.setSelectedFromASAP(Boolean.valueOf(r.getIsSelectedFromASAP()));
                    data.setChequeNumber(r.getChequeNumber());
                    aAmount.add(data);
                }

            }
            c.close();
            db.close();
        }

        return aAmount;
    }

    /**
     * Opens the notes screen with the load's ymm value and instructions, but only when the
     * instructions are not empty.
     */
    private void openNotes() {
        if (!deliveryLoads.getSpecial_instructions().equals("")) {
            Intent i = new Intent(this, NotesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("year_make_model", deliveryLoads.getYmm());
            bundle.putString("special_instruction_notes", deliveryLoads.getSpecial_instructions());
            i.putExtras(bundle);
            startActivity(i);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow behaves the same as the back button.
        onBackPressed();
        return true;
    }


    /**
     * Expects a non-null string in the English pattern "MM/dd/yyyy hh:mm:ss a". It returns the
     * weekday, the full month date and a 12-hour time on three lines; empty text, or the word
     * "null" in any case, gives an empty string.
     */
    private String convertUnixTimeStampToString(String time) {

        if(time.equalsIgnoreCase("null") || time.equals(""))
            return "";

        StringBuilder dateTime = new StringBuilder();

        String date = time;

        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
        try {
            Date convertDate = sdf.parse(date);

            sdf = new SimpleDateFormat("hh:mm a");
            String hour = sdf.format(convertDate);

            sdf = new SimpleDateFormat("EEEE/MMMM dd, yyyy");
            String finalDateFormat = sdf.format(convertDate);

            // Splits at the slash that the pattern puts between weekday and date; the first slash
            // found is taken as that separator.
            finalDateFormat = finalDateFormat.substring(0,finalDateFormat.indexOf('/')) + "\n" + finalDateFormat.substring(finalDateFormat.indexOf('/')+1) + "\n" + hour;

            return finalDateFormat;
        } catch (ParseException e) {
            // Unparseable text is logged and shown as blank, so the screen still opens.
            e.printStackTrace();
            return "";
        }
    }

    /****************************** PUSH NOTIFICATION ********************************/


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause, so BaseApplication can tell whether an activity
        // is in the foreground.
        BaseApplication.activityResumed();

        // Register mMessageReceiver to receive messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registering in onResume and unregistering here keeps the receiver active only while this
        // screen is visible.
        BaseApplication.activityPaused();

        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        // Closes the handle opened in initItems; the null check covers a destroy that happens
        // before initItems ran.
        if (db != null) {
            db.close();
        }
        super.onDestroy();
    }

    /**
     * Handles "assignment-event" broadcasts by logging the "message" extra and showing it to the
     * user inside the app.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);

            new CANUtilities().notifyUserInsideApp(DeliveredLoadDetailRemoteCRActivity.this, message);
        }
    };
}
