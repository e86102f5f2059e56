/*
 * Shows a read-only detail page for one tow load. onCreate inflates the layout, binds the labels,
 * sets up a toolbar with an up arrow, and then reads the launching Intent's extras. An int flag in
 * those extras picks which of three parcelled load types fills the labels. While the screen is in
 * the foreground, a local receiver for "assignment-event" broadcasts is registered; each push it
 * gets is logged and handed to CANUtilities to alert the user.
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
import com.solralin.mobile.IaaTow.entities.AssignLoads;
import com.solralin.mobile.IaaTow.entities.DeliveryLoads;
import com.solralin.mobile.IaaTow.entities.PickUpLoads;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;

public class MoreInfoActivity extends BaseActivity {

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
    @BindView(R.id.lbl_seller_code)
    TextView lblSellerCode;
    @BindView(R.id.lbl_branding)
    TextView lblBranding;
    @BindView(R.id.lbl_body_style)
    TextView lblBodyStyle;
    @BindView(R.id.lbl_engine_type)
    TextView lblEngineType;
    @BindView(R.id.lbl_license_plate)
    TextView lblLisensePlate;

    ActionBar actionBar;
    /**
     * Only the load matching FROM_WHICH_DETAIL_ACTIVITY is read by showItemDetail; the other two
     * may stay null without harm.
     */
    AssignLoads assignedLoads;
    PickUpLoads pickUpLoads;
    DeliveryLoads deliveryLoads;
    /**
     * Stays 0 until initBundle reads it. Any value that equals neither Constants.ASSIGNED_DETAIL
     * nor Constants.PICKED_DETAIL, including a missing key, falls to the delivery branch of
     * showItemDetail.
     */
    int FROM_WHICH_DETAIL_ACTIVITY = 0;

    /**
     * Tag for the receiver's log line.
     */
    String TAG = "MoreInfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_info);
        // ButterKnife.bind must come after setContentView, because it looks each label up in the
        // inflated view tree; in the other order every required lookup would fail.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar is used here without a null check, so the layout must provide the
        // toolbar; the guarded call below sets the same up-arrow flag again.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // initBundle runs last because showItemDetail writes into the labels bound above.
        initBundle();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        // With no extras at all, nothing is filled in and every label keeps what the layout gives
        // it.
        if(bundle!= null){
            // All three keys are read even though one is used; getParcelable returns null for any
            // key the sender did not put.
            assignedLoads = bundle.getParcelable("selected_load_more_info");
            pickUpLoads = bundle.getParcelable("selected_pickup_load_more_info");
            deliveryLoads = bundle.getParcelable("selected_delivered_load_more_info");
            // getInt returns 0 when the key is absent.
            FROM_WHICH_DETAIL_ACTIVITY = bundle.getInt(Constants.FROM_WHICH_DETAIL_ACTIVITY);

            showItemDetail();
        }
    }

    /**
     * Copies the chosen load's values into the labels. The load for the flag's branch must be
     * non-null, since its getters are called directly. For example, a flag equal to
     * Constants.PICKED_DETAIL reads pickUpLoads and uses getColor for the exterior colour, while
     * the assigned branch uses getExtColor.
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
            lblSellerCode.setText(assignedLoads.getSellerCode());
            lblBranding.setText(assignedLoads.getBrandCode());
            lblBodyStyle.setText(assignedLoads.getBodyStyle());
            lblEngineType.setText(assignedLoads.getEngineType());
            lblLisensePlate.setText(assignedLoads.getLicensePlate());

            // The images title, add-image button and extra-info label are hidden in all three
            // branches, so this screen never offers image adding.
            lblSupportingImagesTitle.setVisibility(View.GONE);
            btnAddImage.setVisibility(View.GONE);
            lblExtraInfo.setVisibility(View.GONE);
        }else if(FROM_WHICH_DETAIL_ACTIVITY == Constants.PICKED_DETAIL){

            lblYMM.setText(pickUpLoads.getYmm());
            lblVIN.setText(pickUpLoads.getVin());
            lblOwner.setText(pickUpLoads.getOwner_name());
            lblProvider.setText(pickUpLoads.getCustomer_name());
            lblExtColor.setText(pickUpLoads.getColor());
            lblPriDamage.setText(pickUpLoads.getPriDamage());
            lblSecDamage.setText(pickUpLoads.getSecDamage());
            lblLossType.setText(pickUpLoads.getLossType());
            lblStockNo.setText(pickUpLoads.getStockNumber());
            lblImpactBranch.setText(pickUpLoads.getBranchName());
            lblSellerCode.setText(pickUpLoads.getSellerCode());
            lblBranding.setText(pickUpLoads.getBrandCode());
            lblBodyStyle.setText(pickUpLoads.getBodyStyle());
            lblEngineType.setText(pickUpLoads.getEngineType());
            lblLisensePlate.setText(pickUpLoads.getLicensePlate());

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
            lblBranding.setText(deliveryLoads.getBrandCode());
            lblBodyStyle.setText(deliveryLoads.getBodyStyle());
            lblEngineType.setText(deliveryLoads.getEngineType());
            lblLisensePlate.setText(deliveryLoads.getLicensePlate());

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
        // The home item from the options menu is treated like the up arrow; any other item returns
        // false, reporting it unhandled without calling super.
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
        // Registering here and unregistering in onPause keeps the receiver live only while this
        // screen is in the foreground, and keeps the two calls paired across repeated resume and
        // pause cycles.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("assignment-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes what onResume did, so BaseApplication's resumed and paused calls stay balanced.
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Built once with the activity, so the same instance is registered in onResume and
     * unregistered in onPause; a fresh instance per resume would leave unregister with nothing to
     * match.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // message is null when the broadcast carries no such extra; it is still logged and
            // passed on.
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            CANUtilities canUtilities = new CANUtilities();
            // The activity itself, not the receiver's context argument, is handed over as the
            // screen to notify.
            canUtilities.notifyUserInsideApp(MoreInfoActivity.this, message);
        }
    };

}
