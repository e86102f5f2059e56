/*
 * Shows the details of one picked-up load, whose PickUpLoadsRemoteCR arrives as the
 * "selected_load" extra. onCreate binds the views and sets up the toolbar. Then initBundle stores
 * the load in pickedUpLoads and loadId and fills the labels, and only after that does initItems
 * open the Database kept for the activity's lifetime. Taps on the more-info and notes rows pass
 * the same load to other screens. While the screen is in the foreground, a local receiver turns
 * "assignment-event" broadcasts into an in-app notice.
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
import com.solralin.mobile.IaaTow.entities.PickUpLoadsRemoteCR;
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

public class PickedLoadDetailRemoteCRActivity extends BaseActivity {

    String TAG =  "PickedUpLoadDetailremoteCR";
    /**
     * ButterKnife.bind fills these through the matching _ViewBinding class, which assigns the
     * fields directly, so they must not be private.
     */
    TextView lblPickupLoc, lblClaimNumber, lblDeliveryLoc, lblZone, lblPickupDate, lblDeliveryDate, lblMoreInfo, lblNotes,txt_recorded_date,txt_reason, txt_comment,txt_notes, lblOverview,lblDistance;
    LinearLayout layoutMoreInfo, layoutNotes;
    RelativeLayout delivered_overview_layout, dry_run_overview_layout;
    /**
     * Copied from pickedUpLoads in initBundle; it stays null when the Intent has no extras, and
     * readFromDB then returns null.
     */
    String loadId;
    PickUpLoadsRemoteCR pickedUpLoads;
    /**
     * Opened in initItems and closed in onDestroy; readFromDB opens its own separate instance
     * instead of using this one.
     */
    Database db;
    SharedPreferences loginPreferences;
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picked_load_detail_remote_cr);
        // Binding must come before initBundle, because showItemDetail writes to the bound labels.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Kept in a field so showItemDetail can set the title, which means it has to be assigned
        // before initBundle runs.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        initBundle();

        initItems();

        layoutMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMoreInfo();
            }
        });


        //open notes
        layoutNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotes();
            }
        });


        // This screen shows only the delivered overview; the dry-run block stays hidden whatever
        // the load holds.
        dry_run_overview_layout.setVisibility(View.GONE);
        delivered_overview_layout.setVisibility(View.VISIBLE);
    }


    /**
     * Formats epoch milliseconds as two lines, the date as MMM dd,yyyy and the time as hh:mm a,
     * using the device's default zone and locale; a value at 14:05 local time ends with 02:05 PM.
     */
    private String getDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM dd,yyyy");
        Date thisDate = new Date(time);
        SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm a");
        return formatter.format(thisDate) + "\n" + formatter1.format(time);
    }

    /**
     * Registered in onResume and removed in onPause, so it handles broadcasts only while this
     * activity is in the foreground.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities canUtilities = new CANUtilities();
            // Passes the pushed text to CANUtilities.notifyUserInsideApp, with this activity as
            // the context.
            canUtilities.notifyUserInsideApp(PickedLoadDetailRemoteCRActivity.this, message);
        }
    };

    /**
     * With no extras, the labels keep their layout defaults and pickedUpLoads stays null; the
     * click handlers assume it was set.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            pickedUpLoads = bundle.getParcelable("selected_load");
            loadId = pickedUpLoads.getLoad_id();
            showItemDetail(pickedUpLoads);
        }
    }

    private void initItems() {
        // Opens the activity-wide Database after the details are already rendered; nothing earlier
        // in onCreate uses it.
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        db = new Database(this);
        db.open();
    }

    /**
     * Fills the labels from one load: the title from the year/make/model text, stock and zone with
     * string-resource prefixes, origin and destination as city plus zip, distance with a km
     * suffix, and both dates as three-line text.
     */
    private void showItemDetail(PickUpLoadsRemoteCR tow) {
        if(actionBar != null) {
            actionBar.setTitle(tow.getYmm());
        }
        lblOverview.setText(getString(R.string.stock_txt) + tow.getStockNumber());

        // The claim number is shown only for the MPI and SGI tenants; for any other tenant the
        // label keeps the visibility set in the layout.
        if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) || Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)) {
            lblClaimNumber.setVisibility(View.VISIBLE);
            lblClaimNumber.setText(getString(R.string.claim_txt) + tow.getClaim_number());
        }

        lblPickupLoc.setText(tow.getOcity() + " " + tow.getOzip());
        lblDeliveryLoc.setText(tow.getDcity() + " " + tow.getDzip());
        lblZone.setText(getString(R.string.zone_txt) + tow.getTow_zone());
        lblDistance.setText(tow.getDistance() + " km");
        // Both date fields go through the same parser, which expects MM/dd/yyyy hh:mm:ss a text
        // and gives an empty label for empty, "null" or unparseable input.
        lblPickupDate.setText(convertUnixTimeStampToString(tow.getdPickupDate()));
        lblDeliveryDate.setText(convertStringToDate(tow.getDate_created_formatted()));
        lblMoreInfo.setText(tow.getVin());

        // Enable the notes section when special instructions are present
        if(!tow.getSpecial_instructions().equals("")){
            // Notes are enabled and recoloured only when special instructions are non-empty, so
            // getSpecial_instructions must not return null here.
            lblNotes.setEnabled(true);
            txt_notes.setEnabled(true);
            txt_notes.setTextColor(getResources().getColor(R.color.txt_std));
        }
        lblNotes.setText(StringUtilities.FormatReadMore(tow.getSpecial_instructions()));

        //fetch the saved payment record for this load.


        ArrayList<RecordPayment> record_payments_array = null;
        // Reads this load's stored payments. The list is null only when loadId is null and empty
        // when no rows match, and both cases skip the sum.
        record_payments_array =readFromDB(loadId);
        if(record_payments_array!=null && record_payments_array.size()>0){
            double total_paid_amount = 0;
            for(RecordPayment record : record_payments_array){
                total_paid_amount = total_paid_amount+record.getPaymentAmount();
            }
         }
    }

    /**
     * Passes the whole load to MoreInfoActivityRemoteCR and marks the caller with
     * Constants.PICKED_DETAIL.
     */
    private void openMoreInfo() {
        Intent intent = new Intent(PickedLoadDetailRemoteCRActivity.this, MoreInfoActivityRemoteCR.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("selected_pickup_load_more_info", pickedUpLoads);
        bundle.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.PICKED_DETAIL);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sums the stored payments as a float and opens AmountPaidActivity only when the total is
     * positive: payments of 20.5 and 4.5 give 25.0 and open it, while no rows or a null loadId
     * leave the total at 0 and nothing happens.
     */
    private void openAmountPaid() {
        ArrayList<RecordPayment> record_payments_array = null;
        record_payments_array =readFromDB(loadId);
        float total_paid_amount = 0;
        if(record_payments_array!=null && record_payments_array.size()>0){
            for(RecordPayment record : record_payments_array){
                total_paid_amount = (float) (total_paid_amount+record.getPaymentAmount());
            }
        }

        if(total_paid_amount >0) {
            Intent intent = new Intent(this, AmountPaidActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected_delivered_load_amt_paid", pickedUpLoads);
            bundle.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.DELIVERED_DETAIL);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     *
     * This method is used to read the saved payment records of a load.
     */
    private ArrayList<RecordPayment> readFromDB(String load_id) {
        // Builds RecordPayment objects from the rows that db.readPayment returns for load_id,
        // using a separate Database that is opened and closed inside this call.
        if(load_id!=null){
            Database db = new Database(this);
            db.open();
            ArrayList<RecordPayment> record_payments =  new ArrayList<>();
            Cursor c = db.readPayment(load_id);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    RecordPaymentForDB recordPaymentForDB = new RecordPaymentForDB(c);
                    RecordPayment paymentObject= new RecordPayment();
                    paymentObject.setPaymentAmount(recordPaymentForDB.getPaymentAmount());
                    paymentObject.setPaymentType(recordPaymentForDB.getPaymentType());
                    // The stored payment type id must be numeric text, otherwise Integer.parseInt
                    // throws NumberFormatException.
                    paymentObject.setPaymentTypeId(Integer.parseInt(recordPaymentForDB.getPaymentTypeId() ));
                    paymentObject.setExpectedPaymentType(Boolean.valueOf(recordPaymentForDB.isExpectedPaymentType()));
                    paymentObject.setSelectedFromASAP(Boolean.valueOf(recordPaymentForDB.getIsSelectedFromASAP()));
                    record_payments.add(paymentObject);
                }
            }
            c.close();
            db.close();
            return record_payments;
        }
        return  null;
    }

    /**
     * Opens NotesActivity with the year/make/model and the special instructions only when the
     * instructions are non-empty, the same check that enables the notes label.
     */
    private void openNotes() {
        if(!pickedUpLoads.getSpecial_instructions().equals("")) {
            Intent intent = new Intent(this, NotesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("year_make_model", pickedUpLoads.getYmm());
            bundle.putString("special_instruction_notes", pickedUpLoads.getSpecial_instructions());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar is routed to onBackPressed, so it returns the same way Back does.
        onBackPressed();
        return true;
    }

    /**
     * Turns MM/dd/yyyy hh:mm:ss a text into three lines: the weekday, then the month name with day
     * and year, then hh:mm a, so 02:30:00 PM ends as 02:30 PM. The argument must be non-null.
     * Empty text, or "null" in any case, gives "", and unparseable text prints the stack trace and
     * also gives "".
     */
    private String convertStringToDate(String date_in_string){
        if(date_in_string.equalsIgnoreCase("null") || date_in_string.equals("")){ return "";}
        String time = "";
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        try {
            date = sdf.parse(date_in_string);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        sdf = new SimpleDateFormat("hh:mm a");
        time = sdf.format(date);

        // The literal '/' in this pattern is the split point below: the text before it is the
        // weekday, and the text after it is the month, day and year.
        sdf = new SimpleDateFormat("EEEE/MMMM dd, yyyy");
        String full_date_requested = sdf.format(date);

        //day of the week
        String exact_string_date = full_date_requested.substring(0, full_date_requested.indexOf('/'));
        //month and day requested
        String month_day = full_date_requested.substring(full_date_requested.indexOf('/') + 1);

        return exact_string_date + "\n" + month_day + "\n" + time;
    }

    /**
     * Despite its name, this takes the same formatted text rather than a numeric timestamp, and it
     * applies exactly the same parsing and three-line layout as convertStringToDate.
     */
    private String convertUnixTimeStampToString(String date_in_string){
        if(date_in_string.equalsIgnoreCase("null") || date_in_string.equals("")){ return "";}
        String time = "";
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        try {
            date = sdf.parse(date_in_string);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        sdf = new SimpleDateFormat("hh:mm a");
        time = sdf.format(date);

        sdf = new SimpleDateFormat("EEEE/MMMM dd, yyyy");
        String full_date_requested = sdf.format(date);

        //day of the week
        String exact_string_date = full_date_requested.substring(0, full_date_requested.indexOf('/'));
        //month and day requested
        String month_day = full_date_requested.substring(full_date_requested.indexOf('/') + 1);

        return exact_string_date + "\n" + month_day + "\n" + time;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause, so each resume is matched by a pause call.
        BaseApplication.activityResumed();

        // Only intents broadcast locally with the action "assignment-event" reach
        // mMessageReceiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        // Balances the registration in onResume, so no broadcasts are delivered while the screen
        // is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        // Closes the Database opened in initItems before the base class tears the activity down.
        db.close();
        super.onDestroy();
    }

}
