/*
 * Shows one load's storage dates, day count and vehicle text, then lists its advance charges with
 * tax and a total. Intent extras supply the load as one of three parcelables plus a flag naming
 * the detail screen that opened this one. showItemDetail uses that flag to fill the labels and set
 * loadId; createChargesTax then uses loadId and the same flag to query the local database, add a
 * row per charge and a tax row where tax is above zero, and show the formatted total. While
 * resumed, the activity listens for local assignment-event broadcasts and forwards their message
 * to an in-app notification.
 */
package com.solralin.mobile.IaaTow.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.entities.AdvanceCharges;
import com.solralin.mobile.IaaTow.entities.AssignLoads;
import com.solralin.mobile.IaaTow.entities.DeliveryLoads;
import com.solralin.mobile.IaaTow.entities.PickUpLoads;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChargesActivity extends BaseActivity {

    /**
     * These fields are filled by ChargesActivity_ViewBinding when ButterKnife.bind runs, so they
     * must stay non-private.
     */
    @BindView(R.id.lbl_charges_start_date)
    TextView lblStartDate;
    @BindView(R.id.lbl_charges_end_date)
    TextView lblEndDate;
    @BindView(R.id.lbl_charges_no_days)
    TextView lblNoOfDays;
    @BindView(R.id.lbl_charges_ymm)
    TextView lblYMM;
    @BindView(R.id.layout_charges_tax)
    LinearLayout layoutChargesTax;
    @BindView(R.id.lbl_charges_total)
    TextView lblTotal;
    ActionBar actionBar;
    /**
     * Id of the displayed load; showItemDetail sets it, and it is the key for the charges query.
     */
    String loadId;

    AssignLoads assignedLoads;
    PickUpLoads pickUpLoads;
    DeliveryLoads deliveryLoads;
    String TAG = "ChargesActivity";
    /**
     * Which detail screen opened this one; ASSIGNED_DETAIL and PICKED_DETAIL are matched, and any
     * other value is treated as delivered.
     */
    int FROM_WHICH_DETAIL_ACTIVITY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charges);
        // Must follow setContentView so the annotated views exist to be bound.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        initBundle();
    }

    private void initBundle() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the labels stay empty and no charges are loaded.
        if (bundle != null) {
            assignedLoads = bundle.getParcelable("selected_load_charges");
            pickUpLoads = bundle.getParcelable("selected_pickup_load_more_info");
            deliveryLoads = bundle.getParcelable("selected_delivered_load_more_info");
            FROM_WHICH_DETAIL_ACTIVITY = bundle.getInt(Constants.FROM_WHICH_DETAIL_ACTIVITY);
            // Runs before createChargesTax because it sets loadId, which the charges query needs.
            showItemDetail(assignedLoads);
            createChargesTax();
        }
    }

    /**
     * The loads parameter is used only in the assigned branch; the other branches read the
     * pickUpLoads and deliveryLoads fields, so the parcelable that matches the flag must be in the
     * extras.
     */
    private void showItemDetail(AssignLoads loads) {
        if (FROM_WHICH_DETAIL_ACTIVITY == Constants.ASSIGNED_DETAIL) {
            loadId = loads.getLoad_id();
            lblStartDate.setText(convertUnixTimeStampToString(loads.getStorage_startdate()));
            lblEndDate.setText(convertUnixTimeStampToString(loads.getStorage_enddate()));

            // A missing value arrives as the literal text null and is shown as blank.
            if (loads.getNoOfStorageDays().equals("null"))
                lblNoOfDays.setText("");
            else lblNoOfDays.setText(loads.getNoOfStorageDays());

            lblYMM.setText(loads.getYmm());

        } else if (FROM_WHICH_DETAIL_ACTIVITY == Constants.PICKED_DETAIL) {
            loadId = pickUpLoads.getLoad_id();
            lblStartDate.setText(convertUnixTimeStampToString(pickUpLoads.getStorage_startdate()));
            lblEndDate.setText(convertUnixTimeStampToString(pickUpLoads.getStorage_enddate()));

            if (pickUpLoads.getNoOfStorageDays().equals("null"))
                lblNoOfDays.setText("");
            else lblNoOfDays.setText(pickUpLoads.getNoOfStorageDays());

            lblYMM.setText(pickUpLoads.getYmm());

        } else {
            loadId = deliveryLoads.getLoad_id();
            lblStartDate.setText(convertUnixTimeStampToString(deliveryLoads.getStorage_startdate()));
            lblEndDate.setText(convertUnixTimeStampToString(deliveryLoads.getStorage_enddate()));

            if (deliveryLoads.getNoOfStorageDays().equals("null"))
                lblNoOfDays.setText("");
            else lblNoOfDays.setText(deliveryLoads.getNoOfStorageDays());

            lblYMM.setText(deliveryLoads.getYmm());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * For each charge, adds a row with the description on the left and the amount on the right,
     * then a tax row when the tax parses above zero. For example, amount $25.00 with tax $2.50
     * gives two rows, while tax $0.00 gives one.
     */
    private void createChargesTax() {

        ArrayList<AdvanceCharges> chargesObjList = getAdvanceChargesFromDatabase();

        for (int i = 0; i < chargesObjList.size(); i++) {
            RelativeLayout.LayoutParams txtChargesTxtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView txtChargesTax = new TextView(this);
            txtChargesTax.setText(chargesObjList.get(i).getExpense_charge_desc());
            txtChargesTax.setTextSize(convertSpToPixels(12));
            txtChargesTax.setTextColor(getResources().getColor(R.color.txt_gry6));
            txtChargesTxtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            RelativeLayout.LayoutParams txtChargesParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView txtCharges = new TextView(this);
            txtCharges.setText(formatDollar(chargesObjList.get(i).getExpense_amount()));
            txtCharges.setTextSize(convertSpToPixels(16));
            txtCharges.setTextColor(getResources().getColor(R.color.txt_dkgry));
            txtChargesParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams rowParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout rowChargesAmount = new RelativeLayout(this);
            rowChargesAmount.setLayoutParams(rowParms);
            // Padding of 16 and 8 is scaled by screen density; at density 2.0 this becomes 32 and
            // 16 pixels.
            rowChargesAmount.setPadding(convertPixelToDp(16), convertPixelToDp(8), convertPixelToDp(16), convertPixelToDp(8));
            rowChargesAmount.addView(txtChargesTax, txtChargesTxtParams);
            rowChargesAmount.addView(txtCharges, txtChargesParams);

            layoutChargesTax.addView(rowChargesAmount);

            // Only a dollar sign is stripped before parsing, so a non-numeric tax string throws
            // NumberFormatException here.
            if (Float.valueOf(chargesObjList.get(i).getExpense_tax_charge().replace("$", "")) > 0.00) { //Tax value > 0.00
                RelativeLayout.LayoutParams txtTaxTxtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView txtTax = new TextView(this);
                txtTax.setText(getString(R.string.tax_amount));
                txtTax.setTextColor(getResources().getColor(R.color.txt_gry6));
                txtTax.setTextSize(convertSpToPixels(12));
                txtTaxTxtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                RelativeLayout.LayoutParams txtTaxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView txtTaxValue = new TextView(this);
                txtTaxValue.setText(formatDollar(chargesObjList.get(i).getExpense_tax_charge()));
                txtTaxValue.setTextSize(convertSpToPixels(16));
                txtTaxValue.setTextColor(getResources().getColor(R.color.txt_dkgry));
                txtTaxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                RelativeLayout.LayoutParams rowTaxFirstParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout rowTaxAmount = new RelativeLayout(this);
                rowTaxAmount.setLayoutParams(rowTaxFirstParms);
                rowTaxAmount.setPadding(convertPixelToDp(16), convertPixelToDp(8), convertPixelToDp(16), convertPixelToDp(8));
                rowTaxAmount.addView(txtTax, txtTaxTxtParams);
                rowTaxAmount.addView(txtTaxValue, txtTaxParams);

                layoutChargesTax.addView(rowTaxAmount);
            }
        }

        //Set total value
        lblTotal.setText(calculateTotal(chargesObjList));
    }

    /**
     * Sums amount plus tax for every charge after removing dollar signs, then formats once.
     * Example: ($25.00 + $2.50) and ($10 + $0) give 37.5, shown as $37.50; an empty list gives
     * $0.00.
     */
    private String calculateTotal(ArrayList<AdvanceCharges> chargesObjList) {

        Float totalValue = 0.00F;

        for (AdvanceCharges advanceChargesObj : chargesObjList) {
            totalValue = totalValue + (Float.valueOf(advanceChargesObj.getExpense_amount().replace("$", "")) + Float.valueOf(advanceChargesObj.getExpense_tax_charge().replace("$", "")));
        }


        return formatDollar(String.valueOf(totalValue));
    }

    /**
     * Uses the pound sign as prefix for the HBC tenant and the dollar sign otherwise. If $ or £
     * appears anywhere, the first character is dropped, which assumes the sign leads the string.
     * Example: $1234.5 becomes $1,234.50, or £1,234.50 for HBC; unparseable text returns the
     * prefix followed by 0.
     */
    private String formatDollar(String strValue) {
        String curency = "$";
        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
            curency = "£";
        }

        try {
            double val = 0;
            if (strValue.indexOf('$') != -1 || strValue.indexOf('£') != -1) {
                strValue = strValue.substring(1);
            }
            val = Double.parseDouble(strValue);
            // Locale.ENGLISH fixes "," for grouping and "." for decimals on every device. With
            // this pattern, 0 renders as "0.00".
            NumberFormat myFormatter = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.ENGLISH));
            return curency + myFormatter.format(val);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return curency + 0;
        }
    }

    /**
     * Maps the detail flag to a status constant by the same rule as showItemDetail, then reads
     * amount, description and tax from each cursor row for loadId. An empty cursor yields an empty
     * list, and both cursor and database are closed before returning.
     */
    private ArrayList<AdvanceCharges> getAdvanceChargesFromDatabase() {

        String status = "";

        if (FROM_WHICH_DETAIL_ACTIVITY == Constants.ASSIGNED_DETAIL) status = JSONConstants.ASSIGNED_STATS;
        else if (FROM_WHICH_DETAIL_ACTIVITY == Constants.PICKED_DETAIL)
            status = JSONConstants.PICKED_UP_STATS;
        else status = JSONConstants.DELIVERED_STATS;
        ArrayList<AdvanceCharges> chargesObjList = new ArrayList<>();
        Database mDatabase = new Database(getApplicationContext());
        mDatabase.open();
        Cursor mCursor = mDatabase.getAdvanceCharges(loadId, status);
        if (mCursor.moveToFirst()) {
            do {
                AdvanceCharges advanceCharges = null;
                advanceCharges = new AdvanceCharges();
                advanceCharges.setExpense_amount(mCursor.getString(mCursor.getColumnIndex("expense_amount")));
                advanceCharges.setExpense_charge_desc(mCursor.getString(mCursor.getColumnIndex("expense_charge_desc")));
                advanceCharges.setExpense_tax_charge(mCursor.getString(mCursor.getColumnIndex("expense_tax_charge")));
                chargesObjList.add(advanceCharges);

            } while (mCursor.moveToNext());
        }

        mCursor.close();
        mDatabase.close();

        return chargesObjList;
    }

    /**
     * Multiplies by display density and adds 0.5 before the int cast, rounding to the nearest
     * pixel; for example, 3 at density 2.625 gives 7.875, plus 0.5 is 8.375, so 8.
     */
    private int convertPixelToDp(int dp) {

        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (dp * scale + 0.5f);
        return dpAsPixels;
    }

    /**
     * Timestamps are in seconds and are multiplied by 1000 for Date; the literal null gives an
     * empty string and non-numeric text throws. The format is MMM dd, yyyy, or dd MMM, yyyy for
     * HBC, using the default locale and time zone; for example, 86400 gives Jan 02, 1970 in UTC.
     */
    private String convertUnixTimeStampToString(String timestamp) {
        String convertedDate = "";
        if (timestamp.equals("null")) return "";
        long timeStampValue = Long.valueOf(timestamp);
        Date dFormat = new Date(timeStampValue * 1000);
        SimpleDateFormat inputFormat = new SimpleDateFormat("MMM dd, yyyy");
        if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC)) {
            inputFormat = new SimpleDateFormat("dd MMM, yyyy");
        }
        convertedDate = inputFormat.format(dFormat);
        return convertedDate;
    }

    private float convertSpToPixels(float sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, sp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Registered only between onResume and onPause, so broadcasts that arrive while this screen is
     * not in front are not handled here.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String val = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + val);


            CANUtilities can = new CANUtilities();
            can.notifyUserInsideApp(ChargesActivity.this, val);

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as visible in BaseApplication; it is paired with activityPaused in
        // onPause.
        BaseApplication.activityResumed();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
}
