/*
 * Shows a read-only detail screen for one delivered load, which arrives as a parcelable under
 * "selected_load" in the launching intent. onCreate sets up the toolbar, reads the load and fills
 * every label through showItemDetail, then opens the local database and wires four tap rows; each
 * row opens another screen only when it has something to show. A string flag on the load picks the
 * dry-run panel or the delivered panel. Amounts paid are summed from payment rows read per load id
 * by readFromDB. The tenant sets the date style, 12- or 24-hour time and the currency sign, and
 * local "assignment-event" broadcasts are shown in the app while the screen is resumed.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.entities.DeliveryLoads;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.RecordPaymentForDB;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.StringUtilities;
import com.solralin.mobile.IaaTow.utilities.Tenant;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DeliveredLoadDetailActivity extends BaseActivity {

    /**
     * Log tag used when a push message arrives.
     */
    String TAG = "DeliveredLoadDetail";

    @BindView(R.id.lbl_delivered_pickup_loc)
    TextView lblPickupLoc;

    @BindView(R.id.lbl_delivered_delivery_loc)
    TextView lblDeliveryLoc;

    @BindView(R.id.lbl_delivered_zone)
    TextView lblZone;

    @BindView(R.id.lbl_delivered_pickup_datetime)
    TextView lblPickupDate;

    @BindView(R.id.lbl_delivered_delivery_datetime)
    TextView lblDeliveryDate;

    @BindView(R.id.lbl_delivered_more_info)
    TextView lblMoreInfo;

    @BindView(R.id.lbl_delivered_charges)
    TextView lblCharges;

    @BindView(R.id.lbl_notes)
    TextView lblNotes;

    @BindView(R.id.layout_delivered_more_info)
    LinearLayout layoutMoreInfo;

    @BindView(R.id.layout_delivered_charges)
    LinearLayout layoutCharges;

    @BindView(R.id.layout_delivered_notes)
    LinearLayout layoutNotes;

    @BindView(R.id.txt_charges)
    TextView txt_charges;

    /**
     * The delivered and dry-run panels share one spot; onCreate leaves exactly one of them
     * visible.
     */
    @BindView(R.id.delivered_overview_layout)
    RelativeLayout delivered_overview_layout;

    @BindView(R.id.dry_run_overview_layout)
    RelativeLayout dry_run_overview_layout;

    @BindView(R.id.txt_recorded_date)
    TextView txt_recorded_date;

    @BindView(R.id.txt_reason)
    TextView txt_reason;

    @BindView(R.id.txt_comment)
    TextView txt_comment;

    @BindView(R.id.txt_notes)
    TextView txt_notes;

    @BindView(R.id.lbl_delivered_detail_overview)
    TextView lblOverview;

    @BindView(R.id.lbl_claim_number)
    TextView claimNumber;

    @BindView(R.id.lbl_amt_paid)
    TextView lblAmtPaid;

    @BindView(R.id.txt_amt_paid)
    TextView txtAmtPaid;

    @BindView(R.id.layout_amt_paid)
    LinearLayout layoutAmtPaid;

    @BindView(R.id.lbl_distance)
    TextView lblDistance;

    /**
     * Opened in initItems and closed in onDestroy; readFromDB opens its own instance instead.
     */
    Database db;

    SharedPreferences loginPreferences;

    /**
     * The load taken from the intent; every label and tap handler reads it.
     */
    DeliveryLoads deliveryLoads;

    ActionBar actionBar;

    /**
     * Key for the payment rows of this load in the local database.
     */
    String loadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivered_load_detail);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Get a support ActionBar corresponding to this toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Must be set before initBundle, because showItemDetail uses it to put the title on the
        // bar.
        actionBar = getSupportActionBar();

        // Enable the Up button
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // initBundle runs before initItems, so the payment lookup in showItemDetail happens before
        // the db field is opened; this works because readFromDB opens its own Database.
        initBundle();
        initItems();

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

        layoutAmtPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAmountPaid();
            }
        });
        Log.e("Delivered Detail", "Boolean " + deliveryLoads.isDryRuns());
        // isDryRuns is a string, and only the exact text "true" selects the dry-run panel; any
        // other value, including "TRUE", shows the delivered panel.
        if (deliveryLoads.isDryRuns().equals("true")) {
            dryRunOverViewDetail();

        } else {
            dry_run_overview_layout.setVisibility(View.GONE);
            delivered_overview_layout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Shows the dry-run panel with when the dry run was recorded, its reason and its comment.
     */
    private void dryRunOverViewDetail() {

        dry_run_overview_layout.setVisibility(View.VISIBLE);
        delivered_overview_layout.setVisibility(View.GONE);

        // The event time is stored as Unix seconds, so it is scaled to milliseconds for Date; for
        // example "60" becomes 60000.
        long date = Long.parseLong(deliveryLoads.getDryRunEventdatetime());
        final long d1 = (date) * 1000L;

        String recordedDate = getString(R.string.recorded_txt) + getDate(d1);
        txt_recorded_date.setText(recordedDate);
        String reason = deliveryLoads.getDryrunReason();
        txt_reason.setText(reason);

        String comment = deliveryLoads.getDryrunComments();

        txt_comment.setText(comment);

    }

    /**
     * Turns a millisecond timestamp into a date line and a time line, such as "MMM dd,yyyy" over
     * "hh:mm a"; HBC uses "dd MMM,yyyy" over "HH:mm". Both use the default locale and time zone.
     */
    private String getDate(long ts) {
        DateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy");

        if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC))
            outputFormat = new SimpleDateFormat("dd MMM,yyyy");

        String date = outputFormat.format(new Date(ts));

        DateFormat fifthDateFormat = new SimpleDateFormat("hh:mm a");

        if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC))
            fifthDateFormat = new SimpleDateFormat("HH:mm");

        String time12HrFormatDate_fifth = fifthDateFormat.format(ts);

        String dateTime = date + "\n" + time12HrFormatDate_fifth;

        return dateTime;
    }

    /*
       Read the selected load from the bundle and show its details
       */
    private void initBundle() {
        // With no extras nothing is read, and loadId stays null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            deliveryLoads = b.getParcelable("selected_load");
            loadId = deliveryLoads.getLoad_id();
            showItemDetail(deliveryLoads);
        }
    }

    /*
   Initialize local db and login preferences
    */
    private void initItems() {
        // The database opened here stays open for the life of the activity and is closed in
        // onDestroy.
        loginPreferences = getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        db = new Database(this);
        db.open();
    }

    /*
        Bind the load's details to the labels of the view
       */

    private void showItemDetail(DeliveryLoads deliveryLoads) {

        if (actionBar != null) actionBar.setTitle(deliveryLoads.getYmm());
        // The amount-paid row appears only when the load's paperless flag is exactly "true".
        if (deliveryLoads.getEnablePaperless().equals("true")) {
            layoutAmtPaid.setVisibility(View.VISIBLE);
        } else {
            layoutAmtPaid.setVisibility(View.GONE);
        }
        // HBC loads also show the licence plate after the stock number.
        if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC))
            lblOverview.setText(getString(R.string.stock_txt) + deliveryLoads.getStockNumber() + "; VRN: " + deliveryLoads.getLicensePlate());
        else
            lblOverview.setText(getString(R.string.stock_txt) + deliveryLoads.getStockNumber());

        // The claim row is shown only for MPI and SGI; for other tenants its visibility is left as
        // the layout sets it. A null claim number shows the label followed by a space.
        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) ||
                Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)) {
            claimNumber.setVisibility(View.VISIBLE);
            if (deliveryLoads.getClaim_number() != null)
                claimNumber.setText(getString(R.string.claim_txt) + deliveryLoads.getClaim_number());
            else
                claimNumber.setText(getString(R.string.claim_txt) + " ");
        }

        // City and zip are joined by one space, and the distance string gets " km" appended as it
        // is.
        lblPickupLoc.setText(deliveryLoads.getOcity() + " " + deliveryLoads.getOzip());
        lblDeliveryLoc.setText(deliveryLoads.getDcity() + " " + deliveryLoads.getDzip());
        lblZone.setText(getString(R.string.zone_txt) + deliveryLoads.getTow_zone());
        lblDistance.setText(deliveryLoads.getDistance() + " km");
        // Empty or "null" timestamps give an empty label.
        lblDeliveryDate.setText(convertUnixTimeStampToString(deliveryLoads.getdDeliveryDate()));
        lblPickupDate.setText(convertUnixTimeStampToString(deliveryLoads.getdPickupDate()));

        lblMoreInfo.setText(deliveryLoads.getVin());

        String currency = "$";

        String expectedPaymentAmount = deliveryLoads.getExpectedPaymentAmount();

        // The sign is "$" by default and the pound sign for HBC; the same sign is used for charges
        // and amount paid.
        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
            currency = "\u00a3";
        }

        // "" or "null" in any case shows the currency and "0" with no space, e.g. "$0". A positive
        // amount gets grouping and two decimals with English symbols, e.g. 1234.5 gives "$
        // 1,234.50" and 0.5 gives "$ 0.50". Zero or below uses %.2f in the default locale.
        if (!expectedPaymentAmount.equals("") && !expectedPaymentAmount.equalsIgnoreCase("null")) {
            float amount = Float.valueOf(expectedPaymentAmount);
            if (amount > 0) {
                // Only a positive amount enables the label and turns the text to the standard
                // colour; otherwise both keep the look the layout gives them.
                lblCharges.setEnabled(true);
                txt_charges.setEnabled(true);
                txt_charges.setTextColor(getResources().getColor(R.color.txt_std));
                // Going through String avoids float widening noise: 0.1f widened straight to
                // double is 0.10000000149..., but via "0.1" it stays 0.1.
                double tempAmount = Double.parseDouble(String.valueOf(amount));
                DecimalFormat formatter = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
                lblCharges.setText(currency + " " + formatter.format(tempAmount));
            } else {
                lblCharges.setText(currency + " " + String.format("%.2f", amount));
            }
        } else {
            lblCharges.setText(currency + "0");
        }

        // The notes row is enabled only when there are special instructions, but the label text is
        // always set.
        if (!deliveryLoads.getSpecial_instructions().equals("")) {
            lblNotes.setEnabled(true);
            txt_notes.setEnabled(true);
            txt_notes.setTextColor(getResources().getColor(R.color.txt_std));
        }

        lblNotes.setText(StringUtilities.FormatReadMore(deliveryLoads.getSpecial_instructions()));


        // A dry run skips the database and shows a fixed zero with no space, such as "$0.00".
        if (deliveryLoads.isDryRuns().equals("true")) {
            lblAmtPaid.setText(currency + "0" + "." + "00");
        } else {
            // Sums every payment row for this load; for example rows of 40.0 and 25.5 give 65.5,
            // shown as "$ 65.50". A null or empty list leaves the total at 0, which prints as "$
            // 0.00" through %.2f in the default locale.
            ArrayList<RecordPayment> recordPayment = readFromDB(loadId);

            float totalAmount = 0;

            if (recordPayment != null && recordPayment.size() > 0) {
                for (RecordPayment pay : recordPayment) {
                    totalAmount += pay.getPaymentAmount();
                }
            }

            if (totalAmount > 0) {
                lblAmtPaid.setEnabled(true);
                txtAmtPaid.setEnabled(true);
                txtAmtPaid.setTextColor(getResources().getColor(R.color.txt_std));
                double tempAmount = Double.parseDouble(String.valueOf(totalAmount));
                DecimalFormat formatter = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
                lblAmtPaid.setText(currency + " " + formatter.format(tempAmount));
            } else {
                lblAmtPaid.setText(currency + " " + String.format("%.2f", totalAmount));

            }

        }

    }


    /*
    Open the more info/ preview view for this item
     */
    private void openMoreInfo() {
        // Passes the whole load plus a marker naming this screen as the caller.
        Intent i = new Intent(this, MoreInfoActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("selected_delivered_load_more_info", deliveryLoads);
        b.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.DELIVERED_DETAIL);
        i.putExtras(b);
        startActivity(i);
    }

    /*
        Open the charges view for this item
         */
    private void openCharges() {

        // The charges screen opens only when the expected amount is neither "null" nor "" and
        // parses above zero; otherwise the tap does nothing. The load goes under the same key that
        // openMoreInfo uses.
        if (!deliveryLoads.getExpectedPaymentAmount().equals("null")
                && !deliveryLoads.getExpectedPaymentAmount().equals("")) {
            if (Float.parseFloat(deliveryLoads.getExpectedPaymentAmount()) > 0) {
                Intent i = new Intent(this, ChargesActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("selected_delivered_load_more_info", deliveryLoads);
                b.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.DELIVERED_DETAIL);
                i.putExtras(b);
                startActivity(i);
            }
        }
    }

    /**
     * Recomputes the total from the database when tapped, so it reflects the payment rows stored
     * at that moment instead of the label. A dry run forces the total to zero, so the amount-paid
     * screen never opens for one.
     */
    private void openAmountPaid() {

        ArrayList<RecordPayment> temp = readFromDB(loadId);

        float totalAmount = 0;

        if (temp != null && temp.size() > 0) {
            for (RecordPayment pay : temp) {
                totalAmount += pay.getPaymentAmount();
            }
        }

        if (deliveryLoads.isDryRuns().equals("true")) {
            totalAmount = 0;
        }

        if (totalAmount > 0) {

            Intent i = new Intent(this, AmountPaidActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("selected_delivered_load_amt_paid", deliveryLoads);
            b.putInt(Constants.FROM_WHICH_DETAIL_ACTIVITY, Constants.DELIVERED_DETAIL);
            i.putExtras(b);
            startActivity(i);
        }
    }

    /**
     * Returns null when loadId is null and an empty list when there are no rows; callers check for
     * both. Each row is read through RecordPaymentForDB and copied into a RecordPayment, with the
     * type id parsed by Integer.parseInt.
     */
    private ArrayList<RecordPayment> readFromDB(String loadId) {
        if (loadId != null) {
            Database db = new Database(this);
            db.open();
            ArrayList<RecordPayment> recordPayment = new ArrayList<>();
            // A separate Database is opened and closed here, so the call does not depend on the db
            // field being open.
            Cursor c = db.readPayment(loadId);
            if (c.getCount() > 0) {
                // The cursor starts before the first row, so moveToNext visits each row once.
                while (c.moveToNext()) {
                    RecordPaymentForDB recordPaymentForDB = new RecordPaymentForDB(c);
                    RecordPayment temp = new RecordPayment();
                    temp.setPaymentAmount(recordPaymentForDB.getPaymentAmount());
                    temp.setPaymentType(recordPaymentForDB.getPaymentType());
                    temp.setPaymentTypeId(Integer.parseInt(recordPaymentForDB.getPaymentTypeId()));
                    temp.setExpectedPaymentType(Boolean.valueOf(recordPaymentForDB.isExpectedPaymentType()));
                    temp.setSelectedFromASAP(Boolean.valueOf(recordPaymentForDB.getIsSelectedFromASAP()));
                    temp.setChequeNumber(recordPaymentForDB.getChequeNumber());
                    recordPayment.add(temp);
                }
            }
            // The cursor and this local database are closed before returning, whether or not any
            // rows were found.
            c.close();
            db.close();
            return recordPayment;
        }
        return null;
    }

    private void openNotes() {
        // The notes screen opens only when there are instructions; it gets the year, make and
        // model text and the notes as plain strings.
        if (!deliveryLoads.getSpecial_instructions().equals("")) {
            Intent i = new Intent(this, NotesActivity.class);
            Bundle b = new Bundle();
            b.putString("year_make_model", deliveryLoads.getYmm());
            b.putString("special_instruction_notes", deliveryLoads.getSpecial_instructions());
            i.putExtras(b);
            startActivity(i);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow acts like Back, going to whichever screen came before.
        onBackPressed();
        return true;
    }

    /**
     * Turns a Unix-seconds string into three lines: weekday, date and time. Any-case "null" or ""
     * gives "". HBC gets day-first dates and 24-hour time; everything uses the default locale and
     * time zone.
     */
    private String convertUnixTimeStampToString(String unixStr) {
        if (!unixStr.equalsIgnoreCase("null")) {
            if (!unixStr.equals("")) {
                long unixSeconds = Long.valueOf(unixStr);

                Date date = new Date(unixSeconds * 1000L);

                DateFormat sdf = new SimpleDateFormat("hh:mm a");
                if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC))
                    sdf = new SimpleDateFormat("HH:mm");
                String formattedTime = sdf.format(date);

                SimpleDateFormat sdfDate = new SimpleDateFormat("EEEE/MMMM dd, yyyy");
                if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC))
                    sdfDate = new SimpleDateFormat("EEEE/dd MMMM, yyyy");
                String mDate = sdfDate.format(date);

                // The literal '/' in the date pattern marks where the weekday ends, and the first
                // '/' is replaced by a line break before the time is added on a third line.
                mDate = mDate.substring(0, mDate.indexOf('/')) + "\n" + mDate.substring(mDate.indexOf('/') + 1) + "\n" + formattedTime;

                return mDate;
            } else {
                return "";
            }
        } else {
            return "";
        }

    }

    // Our handler for received Intents. This will be called whenever an Intent
    // with the action "assignment-event" is broadcasted.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Reads the "message" extra, logs it and hands it to CANUtilities to show inside the app,
        // with this activity as the context.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities canUtilities = new CANUtilities();
            canUtilities.notifyUserInsideApp(DeliveredLoadDetailActivity.this, message);

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so push messages are shown only while this
        // screen is in front.
        BaseApplication.activityResumed();
        // Register mMessageReceiver to receive messages.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in initItems; the null check covers the case where it was
        // never opened.
        if (db != null) db.close();
        super.onDestroy();
    }

}
