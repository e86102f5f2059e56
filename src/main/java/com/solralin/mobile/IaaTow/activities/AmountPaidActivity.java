/*
 * Shows the recorded payments for one tow load as a table of type and amount rows with a total,
 * reading the payments from the local Database. onCreate binds the views and sets up the toolbar,
 * then initBundle takes the pickup or delivery load from the launching intent. showItemDetail
 * picks the load ID and the year/make/model label, and createAmtPaidTable reads that load's
 * payments and builds one row per payment plus the total. The shared loadId field carries the ID
 * between these steps, so showItemDetail must run first. While the screen is resumed, a local
 * broadcast receiver passes "assignment-event" pushes on to the user.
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
import com.solralin.mobile.IaaTow.entities.PickUpLoads;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.RecordPaymentForDB;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.Tenant;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class AmountPaidActivity extends BaseActivity {

    /**
     * Set by showItemDetail and read by createAmtPaidTable. It is null until the bundle is
     * processed.
     */
    String loadId;

    ActionBar actionBar;

    PickUpLoads pickUpLoads;
    DeliveryLoads deliveryLoads;

    @BindView(R.id.lbl_charges_ymm)
    TextView lblYMM;

    @BindView(R.id.layout_amt_paid_table)
    LinearLayout layoutAmtPaidTable;

    @BindView(R.id.lbl_amt_paid_total)
    TextView lblTotal;

    /**
     * Selects which load supplies the ID and the label. It becomes 0 when the extra is absent,
     * since Bundle.getInt returns 0 for a missing key.
     */
    int FROM_WHICH_DETAIL_ACTIVITY = 0;

    String TAG = "AmountPaidActivity";

    /**
     * Registered in onResume and unregistered in onPause, so pushes reach the user through this
     * screen only while it is in the foreground. The "message" extra goes to CANUtilities as is,
     * which is null when the extra is absent.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);

            new CANUtilities().notifyUserInsideApp(AmountPaidActivity.this, message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amt_paid);
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Without intent extras nothing is read and the table stays empty.
        initBundle();

    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // Both keys are read whatever the origin; showItemDetail later uses only the one that
            // matches FROM_WHICH_DETAIL_ACTIVITY.
            pickUpLoads = bundle.getParcelable("selected_pickup_load_amt_paid");
            deliveryLoads = bundle.getParcelable("selected_delivered_load_amt_paid");
            FROM_WHICH_DETAIL_ACTIVITY = bundle.getInt(Constants.FROM_WHICH_DETAIL_ACTIVITY);

            // Order matters: showItemDetail sets loadId, which createAmtPaidTable passes to
            // readFromDB.
            showItemDetail();
            createAmtPaidTable();
        }
    }

    private void showItemDetail() {
        // Any value other than PICKED_DETAIL, including the default 0, takes the delivery branch
        // and dereferences deliveryLoads.
        if (FROM_WHICH_DETAIL_ACTIVITY == Constants.PICKED_DETAIL) {
            loadId = pickUpLoads.getLoad_id();
            lblYMM.setText(pickUpLoads.getYmm());
        } else {
            loadId = deliveryLoads.getLoad_id();
            lblYMM.setText(deliveryLoads.getYmm());
        }
    }

    /**
     * Both the toolbar up arrow and the home menu item below route to onBackPressed, so leaving
     * this way behaves like the system back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * For each payment, builds a full-width RelativeLayout row with the type pinned left and the
     * amount pinned right, appends it to layoutAmtPaidTable, and then sets the total. Example: an
     * expected payment of 25.5 and a non-expected payment of 10 give the rows "$25.50" and "$0.00"
     * and a total of "$25.50".
     */
    private void createAmtPaidTable() {

        ArrayList<RecordPayment> paymentArrayList = readFromDB(loadId);

        // Check tenant for currency symbol
        String tenant_symbol = "$";
        // The HBC tenant shows pounds and every other tenant shows dollars. formatDollar makes the
        // same choice on its own.
        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
            tenant_symbol = "£";
        }

        for (int ndx = 0; ndx < paymentArrayList.size(); ndx++) {

            RelativeLayout.LayoutParams lblType_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView lblType = new TextView(this);

            lblType.setText(paymentArrayList.get(ndx).getPaymentType());
            lblType.setTextSize(convertSpToPixels(12));
            lblType.setTextColor(getResources().getColor(R.color.txt_gry6));
            lblType_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            RelativeLayout.LayoutParams lblAmount_layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView lblAmount = new TextView(this);

            // Payments of a type that is not expected still get a row, but it shows zero, matching
            // calculateTotal, which also skips them.
            if (paymentArrayList.get(ndx).isExpectedPaymentType()) {
                lblAmount.setText(formatDollar(String.valueOf(paymentArrayList.get(ndx).getPaymentAmount())));
            } else {
                lblAmount.setText(tenant_symbol + "0.00");
            }
            lblAmount.setTextSize(convertSpToPixels(16));
            lblAmount.setTextColor(getResources().getColor(R.color.txt_dkgry));
            lblAmount_layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            RelativeLayout layoutRow = new RelativeLayout(this);
            layoutRow.setLayoutParams(layoutParams);
            // Padding values are converted from dp to pixels; for example, 16 becomes 32 px at
            // density 2.0.
            layoutRow.setPadding(convertPixelToDp(16), convertPixelToDp(8), convertPixelToDp(16), convertPixelToDp(8));

            layoutRow.addView(lblType, lblType_layoutParams);
            layoutRow.addView(lblAmount, lblAmount_layoutParams);

            layoutAmtPaidTable.addView(layoutRow);
        }

        lblTotal.setText(calculateTotal(paymentArrayList));
    }

    /**
     * Adds 0.5 before the int cast so the result rounds to the nearest pixel. For example, 10 dp
     * at density 1.75 is 17.5, plus 0.5 is 18.0, which becomes 18 px rather than a truncated 17.
     */
    private int convertPixelToDp(int value) {
        // Converts dp into its equivalent px
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns null when parameter is null, an empty list when the load has no payments, and
     * otherwise one RecordPayment per cursor row in cursor order. The Database is opened and
     * closed within the call.
     */
    private ArrayList<RecordPayment> readFromDB(String parameter) {

        ArrayList<RecordPayment> paymentArrayList = null;

        if (parameter != null) {
            Database database = new Database(this);

            database.open();

            paymentArrayList = new ArrayList<RecordPayment>();
            Cursor cursor = database.readPayment(parameter);

            // The count check only guards the loop; an empty cursor still reaches close below.
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    RecordPaymentForDB paymentForDB = new RecordPaymentForDB(cursor);
                    RecordPayment recordPayment = new RecordPayment();
                    recordPayment.setPaymentAmount(paymentForDB.getPaymentAmount());
                    recordPayment.setPaymentType(paymentForDB.getPaymentType());
                    // Integer.parseInt throws NumberFormatException if the stored type ID is not a
                    // plain integer string.
                    recordPayment.setPaymentTypeId(Integer.parseInt(paymentForDB.getPaymentTypeId()));
                    recordPayment.setExpectedPaymentType(Boolean.valueOf(paymentForDB.isExpectedPaymentType()));
                    recordPayment.setSelectedFromASAP(Boolean.valueOf(paymentForDB.getIsSelectedFromASAP()));
                    recordPayment.setChequeNumber(paymentForDB.getChequeNumber());

                    paymentArrayList.add(recordPayment);

                }
            }
            cursor.close();
            database.close();
        }

        return paymentArrayList;
    }

    /**
     * With COMPLEX_UNIT_PX, applyDimension returns sp unchanged, so 12 stays 12.
     * TextView.setTextSize(float) then applies that number as sp.
     */
    private float convertSpToPixels(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, sp, getResources().getDisplayMetrics());
    }

    /**
     * Sums only the expected-type amounts as a double, then formats the sum through formatDollar.
     * For example, 1000 plus 234.5 gives 1234.5, shown as "$1,234.50".
     */
    private String calculateTotal(ArrayList<RecordPayment> paymentArrayList) {
        double total = 0;
        for (RecordPayment payment : paymentArrayList) {
            if (payment.isExpectedPaymentType())
                total += payment.getPaymentAmount();
        }
        return formatDollar(String.valueOf(total));
    }

    /**
     * Accepts a plain number, or one with a currency sign, and returns it with the tenant's
     * symbol, grouping commas and exactly two decimals.
     */
    private String formatDollar(String value) {
        String dollar = "$";

        // Check tenant for currency symbol
        if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) dollar = "£";

        double parsedDouble;
        try // Skip inserting comma if number format is in error
        {

            // substring(1) drops the first character whenever either symbol appears anywhere, so a
            // sign is handled only when it comes first, as in "$12.5" becoming 12.5.
            if (value.indexOf('$') != -1 || value.indexOf('£') != -1) {
                parsedDouble =
                        Double.parseDouble(value.substring(1));
            } else {
                parsedDouble = Double.parseDouble(value);
            }

            // Locale.ENGLISH fixes ',' for grouping and '.' for decimals whatever the device
            // locale, so 1234.5 formats as 1,234.50.
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.ENGLISH));

            String nfstring = decimalFormat.format(parsedDouble);
            return dollar + nfstring;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Unparseable input yields the symbol followed by a bare "0", without the two decimals
            // used elsewhere.
            return dollar + "0";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The BaseApplication.activityResumed and activityPaused calls are paired in the same way
        // as the receiver registration in onResume and onPause.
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
