/*
 * Shows a read-only detail page for one load in the remote CR flow, using its own layout and a
 * smaller set of labels. onCreate binds the views, sets up the toolbar and then reads the Intent
 * extras. A detail-screen flag in those extras selects which of three parcelled load types fills
 * the labels. A local "assignment-event" receiver is active only between onResume and onPause, and
 * each push it gets is logged and shown through CANUtilities.
 */
package com.solralin.mobile.IaaTow.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.entities.AssignLoadsRemoteCR;
import com.solralin.mobile.IaaTow.entities.DeliveryLoadsRemoteCR;
import com.solralin.mobile.IaaTow.entities.PickUpLoadsRemoteCR;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;

public class MoreInfoActivityRemoteCR extends BaseActivity {

    /**
     * These thirteen labels are assigned by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.lbl_more_info_ymm)
    TextView lblYMM;
    @BindView(R.id.lbl_more_info_vin)
    TextView lblVIN;
    @BindView(R.id.lbl_more_info_loss_type)
    TextView lblLossType;
    @BindView(R.id.lbl_more_info_pri_damage)
    TextView lblPriDamage;
    @BindView(R.id.lbl_more_info_sec_damage)
    TextView lblSecDamage;
    @BindView(R.id.lbl_more_info_owner)
    TextView lblOwner;
    @BindView(R.id.lbl_more_info_provider)
    TextView lblProvider;
    @BindView(R.id.lbl_more_info_ext_color)
    TextView lblExtColor;
    @BindView(R.id.lbl_more_info_stock)
    TextView lblStockNo;
    @BindView(R.id.lbl_more_info_supporting_images_title)
    TextView lblSupportingImagesTitle;
    @BindView(R.id.btn_more_info_add_image)
    TextView btnAddImage;
    @BindView(R.id.lbl_extra_info)
    TextView lblExtraInfo;
    @BindView(R.id.lbl_impact_branch)
    TextView lblImpactBranch;

    ActionBar actionBar;
    /**
     * Only the load matching FROM_WHICH_DETAIL_ACTIVITY is read; the other two may be null.
     */
    AssignLoadsRemoteCR assignedLoads;
    PickUpLoadsRemoteCR pickUpLoads;
    DeliveryLoadsRemoteCR deliveryLoads;
    /**
     * 0 until initBundle runs. A value matching neither ASSIGNED_DETAIL nor PICKED_DETAIL,
     * including an absent key, selects the delivery branch.
     */
    int FROM_WHICH_DETAIL_ACTIVITY = 0;

    String TAG = "MoreInfoActivityRemoteCR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info_remote_cr);
        // Has to follow setContentView, since the lookups search the inflated
        // activity_more_info_remote_cr tree.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Used without a null check, so the layout must contain the toolbar; the guarded call
        // below repeats the up-arrow flag.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Runs after binding because showItemDetail writes into the bound labels.
        initBundle();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, no label is filled.
        if(bundle!= null){
            assignedLoads = bundle.getParcelable("selected_load_more_info");
            pickUpLoads = bundle.getParcelable("selected_pickup_load_more_info");
            deliveryLoads = bundle.getParcelable("selected_delivered_load_more_info");

            // getInt yields 0 when the key is missing.
            FROM_WHICH_DETAIL_ACTIVITY = bundle.getInt(Constants.FROM_WHICH_DETAIL_ACTIVITY);

            showItemDetail();
        }
    }

    /**
     * Fills the labels from the load chosen by the flag. That load must be non-null, because its
     * getters are called directly. Owner and provider are set only in the assigned branch; the
     * pick-up and delivery branches leave them as laid out.
     */
    private void showItemDetail() {
        if(FROM_WHICH_DETAIL_ACTIVITY == Constants.ASSIGNED_DETAIL){
            // assigned screen
            lblYMM.setText(assignedLoads.getYmm());
            lblVIN.setText(assignedLoads.getVin());
            lblOwner.setText(assignedLoads.getOwner_name());
            lblProvider.setText(assignedLoads.getCustomer_name());
            lblExtColor.setText(assignedLoads.getExtColor());
            lblPriDamage.setText(assignedLoads.getPriDamage());
            lblSecDamage.setText(assignedLoads.getSecDamage());
            lblLossType.setText(assignedLoads.getLossType());
            lblStockNo.setText(assignedLoads.getStockNumber());
            lblImpactBranch.setText(assignedLoads.getBranchName());

            // Hidden on every path, so the images title, add-image button and extra-info label
            // never show here.
            lblSupportingImagesTitle.setVisibility(View.GONE);
            btnAddImage.setVisibility(View.GONE);
            lblExtraInfo.setVisibility(View.GONE);
        }else if(FROM_WHICH_DETAIL_ACTIVITY == Constants.PICKED_DETAIL){

            lblYMM.setText(pickUpLoads.getYmm());
            lblVIN.setText(pickUpLoads.getVin());
            lblExtColor.setText(pickUpLoads.getColor());
            lblPriDamage.setText(pickUpLoads.getPriDamage());
            lblSecDamage.setText(pickUpLoads.getSecDamage());
            lblLossType.setText(pickUpLoads.getLossType());
            lblStockNo.setText(pickUpLoads.getStockNumber());
            lblImpactBranch.setText(pickUpLoads.getBranchName());


            lblSupportingImagesTitle.setVisibility(View.GONE);
            btnAddImage.setVisibility(View.GONE);
            lblExtraInfo.setVisibility(View.GONE);
        }else{
            lblYMM.setText(deliveryLoads.getYmm());
            lblVIN.setText(deliveryLoads.getVin());
            lblExtColor.setText(deliveryLoads.getColor());
            lblPriDamage.setText(deliveryLoads.getPriDamage());
            lblSecDamage.setText(deliveryLoads.getSecDamage());
            lblLossType.setText(deliveryLoads.getLossType());
            lblStockNo.setText(deliveryLoads.getStockNumber());
            lblImpactBranch.setText(deliveryLoads.getBranchName());


            lblSupportingImagesTitle.setVisibility(View.GONE);
            btnAddImage.setVisibility(View.GONE);
            lblExtraInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The menu home item behaves like the up arrow; other items return false as unhandled.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.activityResumed();
        // Paired with the unregister in onPause, so the receiver listens only while this screen is
        // visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("assignment-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reverses onResume's BaseApplication call and registration.
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * A single instance is kept so that unregister removes exactly the receiver that onResume
     * registered.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "message" extra gives null, which is still logged and
            // forwarded.
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities canUtilities = new CANUtilities();
            // Passes this activity as the screen on which the user is notified.
            canUtilities.notifyUserInsideApp(MoreInfoActivityRemoteCR.this, message);
        }
    };

}
