/*
 * Shows the deliver-to name, street lines, city/state/zip line, phone and getYmm value of an
 * AssignLoads passed in as an intent parcel, and a tap on the phone label opens the dialer with
 * that text. onCreate inflates the layout, binds the labels, sets up the toolbar and then fills
 * the labels, so the labels must be bound before initBundle runs. While the screen is resumed, a
 * local "assignment-event" receiver passes each pushed message to CANUtilities. The receiver is
 * registered in onResume and removed in onPause, so the two calls always come in pairs.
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
import com.solralin.mobile.IaaTow.entities.AssignLoads;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;

/*
 * Shows the Deliver To details of the selected load
 * Tapping the phone number opens the dialer
 * */
public class DeliverToActivity extends BaseActivity {
    ActionBar actionBar;
    /**
     * Load read from the "selected_load_deliver_to" extra; it stays null when the intent carries
     * no extras.
     */
    AssignLoads assignedLoads;
    /**
     * Log tag used for the push messages that mMessageReceiver logs.
     */
    String TAG = "DeliverToActivity";

    /**
     * These labels are assigned by DeliverToActivity_ViewBinding during ButterKnife.bind and are
     * null before that call.
     */
    TextView lblDeliverAddress1;
    TextView lblDeliverAddress2;
    /**
     * Second street line, hidden when getDaddr2 is empty.
     */
    TextView lblDeliverAddress2_1;
    TextView lblDeliverAddress3;
    TextView lblDeliverPhone;
    TextView lblYMM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_to);
        // Binding must follow setContentView so the labels can be found in the inflated layout. It
        // must also come before initBundle and the click listener, which both use the labels.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Fills the labels; if the intent has no extras, they keep the text set by the layout.
        initBundle();

        // The dialer gets the phone label's current text, so a tap dials whatever showItemDetail
        // put there.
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
     * Copies the load's fields into the labels. The third label is built as city + ", " + state +
     * " " + zip, so Austin, TX and 78701 read "Austin, TX 78701".
     */
    private void showItemDetail(AssignLoads assignLoads) {
        lblDeliverAddress1.setText(assignLoads.getDname());

        //Set 1st DAddr line
        lblDeliverAddress2.setSingleLine(false);
        lblDeliverAddress2.setText(assignLoads.getDaddr());

        //Set city, state and zip line
        lblDeliverAddress3.setText(assignLoads.getDcity() + ", " + assignLoads.getDstate() + " " + assignLoads.getDzip());
        lblDeliverPhone.setText(assignLoads.getDphone());
        lblYMM.setText(assignLoads.getYmm());

        // Only an exactly empty second street line hides the extra label, and GONE also frees its
        // space in the layout. Any other value, even blanks, shows the label and lets it wrap.
        if (assignLoads.getDaddr2().equals("")) {

            lblDeliverAddress2_1.setVisibility(View.GONE);
            //Hidden 2nd DAddr line is kept single line
            lblDeliverAddress2_1.setSingleLine(true);
        } else {
            lblDeliverAddress2_1.setVisibility(View.VISIBLE);

            //Show the 2nd DAddr line, allowing it to wrap
            lblDeliverAddress2_1.setSingleLine(false);
            lblDeliverAddress2_1.setText(assignLoads.getDaddr2());
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     * Uri.fromParts encodes the label text as the tel scheme-specific part.
     */
    private void dialNumber() {

        String locPhone = lblDeliverPhone.getText().toString();
        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", locPhone, null));
        startActivity(callIntent);
    }

    /**
     * Treats the toolbar Up arrow as Back, returning to the previous screen; returning true marks
     * the event as handled.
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
        // Runs on the main thread for each local broadcast while the receiver is registered; a
        // broadcast without a "message" extra passes null to notifyUserInsideApp.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities can = new CANUtilities();
            can.notifyUserInsideApp(DeliverToActivity.this,message);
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

        // Paired with activityPaused in onPause, so each resume is matched by one pause call.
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
