/*
 * Shows the deliver-to branch name, street, city/state/zip line, phone and getYmm value of an
 * AssignLoadsRemoteCR passed in as an intent parcel. Unlike DeliverToActivity, it has one street
 * line and no second line to hide. onCreate inflates the remote CR layout, binds the five labels
 * through DeliverToActivityRemoteCR_ViewBinding, sets up the toolbar with Up navigation and then
 * fills the labels, so binding has to come first. From onResume to onPause, a local
 * "assignment-event" receiver hands each pushed message to CANUtilities with this screen as
 * context.
 */
package com.solralin.mobile.IaaTow.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.entities.AssignLoadsRemoteCR;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;

/*
 * Shows the Deliver To details of the selected remote CR load
 * Tapping the phone number opens the dialer
 * */
public class DeliverToActivityRemoteCR extends BaseActivity {
    ActionBar actionBar;
    /**
     * Parcel read from the "selected_load_deliver_to" extra; it is null if the intent has no
     * extras.
     */
    AssignLoadsRemoteCR assignedLoads;
    /**
     * Tag for the push log line in mMessageReceiver.
     */
    String TAG = "DeliverToActivityRemoteCR";

    /**
     * Assigned by ButterKnife.bind in onCreate; null before that call and after unbinding.
     */
    TextView lblDeliverAddress1;
    TextView lblDeliverAddress2;
    TextView lblDeliverAddress3;
    TextView lblDeliverPhone;
    TextView lblYMM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_to_remote_cr);
        // Must run after setContentView, which provides the views, and before initBundle writes to
        // the labels.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Show the title and add back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Fills the labels only when the intent has extras; otherwise they keep their layout text.
        initBundle();

        // A tap dials the text currently shown in the phone label.
        lblDeliverPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialNumber();
            }
        });
    }

    private void initBundle() {

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            assignedLoads = mBundle.getParcelable("selected_load_deliver_to");
            showItemDetail(assignedLoads);
        }
    }

    /**
     * The name comes from getBranchName. The third label joins city, state and zip, so Reno, NV
     * and 89501 give "Reno, NV 89501".
     */
    private void showItemDetail(AssignLoadsRemoteCR assignLoads) {
        lblDeliverAddress1.setText(assignLoads.getBranchName());
        lblDeliverAddress2.setText(assignLoads.getDaddr());
        lblDeliverAddress3.setText(assignLoads.getDcity() + ", " + assignLoads.getDstate() + " " + assignLoads.getDzip());
        lblDeliverPhone.setText(assignLoads.getDphone());
        lblYMM.setText(assignLoads.getYmm());

    }

    /**
     * Opens the dialer with the label text filled in through a tel URI; the user still has to
     * press call.
     */
    private void dialNumber() {

        String locPhone = lblDeliverPhone.getText().toString();
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", locPhone, null));
        startActivity(callIntent);
    }

    /**
     * Up in the toolbar behaves as Back; returning true tells the support library the navigation
     * was handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    1 - * * * * * * * Broadcast Receiver
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    // Our handler for received Intents. This will be called whenever an Intent
    // with an action named "assignment-event" is broadcast.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Delivered on the main thread while the receiver is registered; a missing "message" extra
        // reaches notifyUserInsideApp as null.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities can = new CANUtilities();
            can.notifyUserInsideApp(DeliverToActivityRemoteCR.this,message);
        }
    };

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    End 1
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
    Android Lifecycle
    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    @Override
    protected void onResume() {
        super.onResume();

        // Balanced by activityPaused in onPause.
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
    // * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
}
