/*
 * Shows read-only details of one assignment result. onCreate inflates the layout, binds the
 * TextView fields through ButterKnife, sets up the toolbar with Up navigation and copies string
 * extras from the launching Intent into those fields. Selecting the home item goes through
 * onBackPressed.
 */
package com.solralin.mobile.IaaTow.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;

public class AssignmentRequestResultMoreActivity extends BaseActivity {

    ActionBar actionBar;

    String TAG = "AssignmentRequestResultMore";

    /**
     * ButterKnife.bind fills these from the matching binding class; they stay null until that call
     * in onCreate.
     */
    TextView headerYmm, vin, branch, color, otherDamage, primaryDamage, eta, secondaryDamage,
    odometer, plate_number, seller, stock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_request_result_more);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        actionBar = getSupportActionBar();

        // Enabling Up / Back navigation
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

        }

        // With no extras, the fields keep whatever text the layout defines. Each key read below is
        // optional, and a missing key yields null.
        Bundle info = getIntent().getExtras();

        if(info != null) {
            String year = info.getString("year");
            String make = info.getString("make");
            String model = info.getString("model");
            // Joins the three parts with slashes; for example, year 2015, make Ford and model
            // Focus give "2015 / Ford / Focus". A missing part appears as the text null.
            headerYmm.setText(year + " / " + make + " / " + model);
            vin.setText(info.getString("vin"));
            color.setText(info.getString("color"));
            seller.setText(info.getString("seller"));
            odometer.setText(info.getString("odometer"));
            plate_number.setText(info.getString("plate_number"));
            branch.setText(info.getString("branch"));
            eta.setText(info.getString("eta"));
            primaryDamage.setText(info.getString("primaryDamageCode"));
            secondaryDamage.setText(info.getString("secondaryDamageCode"));
            otherDamage.setText(info.getString("damages"));
            stock.setText(info.getString("stock"));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The toolbar's Up arrow arrives as android.R.id.home. It is handled like the back key
            // and consumed by returning true.
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
