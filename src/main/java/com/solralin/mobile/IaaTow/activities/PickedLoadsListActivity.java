/*
 * Lists the loads fetched with the picked status under the title "Ready for Delivery", grouped
 * into sections by destination, and sends a delivery for a chosen load. GetPickedLoadsTask fetches
 * in the background, from the server when the device is online and offline mode is off and through
 * the parser's offline path otherwise. It then groups the loads by destination name and state and
 * hands the grouped map to LoadAdapter for the RecyclerView. submit(PickUpLoads) opens a
 * confirmation whose Yes starts DeliverTask, and a confirmed success refetches the list. Fetches
 * also run on each onResume, on a touch of the filter label and after each in-app notification,
 * which arrives through a local broadcast receiver registered in onResume and unregistered in
 * onPause.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.entities.AssignLoads;
import com.solralin.mobile.IaaTow.entities.DeliveryLoads;
import com.solralin.mobile.IaaTow.entities.PickUpLoads;
import com.solralin.mobile.IaaTow.interfaces.LoadsService;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;
import com.solralin.mobile.IaaTow.webparser.PickUpJSONParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Subclass of the base list activity. The fields offline, progressBar, pickedLoadsList,
 * loadsRecyclerView, lblNoLoads, userId, actionBar and the SLA codes are not declared here, so
 * they come from the base class; the three submit overloads and setTitle fill in its abstract
 * hooks.
 */
public class PickedLoadsListActivity extends AbstractLoadsListActivity {

    /**
     * Filter text sent with every fetch; its maximum length is set per tenant in onCreate.
     */
    EditText tbViewLastSixVin = null;
    TextView tvViewLastSixVin = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle();
        tbViewLastSixVin = findViewById(R.id.tb_last_six_vin);
        // HBC tenants may type up to 20 characters and every other tenant up to 6; LengthFilter
        // applies to pasted text too and cuts it to the limit.
        if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC)) {
            tbViewLastSixVin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        } else {
            tbViewLastSixVin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }

        tvViewLastSixVin = findViewById(R.id.tv_filter_last_six_vin);
        // This fires for each touch event on the label, such as down and up, not only for a click,
        // so only the down event starts a fetch. Returning false lets the touch go on to normal handling.
        tvViewLastSixVin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    new GetPickedLoadsTask().execute();
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list loads without
        // any other trigger.
        new GetPickedLoadsTask().execute();
        BaseApplication.activityResumed();
        // Registered here and unregistered in onPause, so in-app notifications only show while
        // this screen is in the foreground; the two calls must stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("assignment-event"));
    }

    /**
     * Only pickup loads lead to a delivery on this screen; the assignment and delivery overloads
     * do nothing here.
     */
    @Override
    void submit(PickUpLoads loads) {
        submitDeliver(loads);
    }

    @Override
    void submit(AssignLoads load) {

    }

    @Override
    void submit(DeliveryLoads loads) {

    }

    @Override
    void setTitle() {
        // actionBar may be null, so the title is set only when it exists.
        if (actionBar != null) {
            actionBar.setTitle("Ready for Delivery");
        }
    }

    /**
     * Asks the user to confirm delivery of one load, naming its stock number and ymm value. On Yes
     * it either starts DeliverTask or explains why it can't. The inner dialogs declare their own
     * alertDialog, which hides this one only inside their blocks, so the dismiss at the end of Yes
     * still closes this confirmation in every branch.
     */
    private void submitDeliver(final PickUpLoads load) {
        final Dialog alertDialog = new Dialog(PickedLoadsListActivity.this, R.style.FullHeightDialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before the findViewById calls below, or they would find
        // none of these ids.
        alertDialog.setContentView(R.layout.can_popup_alert_new);
        alertDialog.setTitle("");
        alertDialog.show();
        final TextView message = alertDialog.findViewById(R.id.message);
        final TextView yes = alertDialog.findViewById(R.id.yes);
        final TextView no = alertDialog.findViewById(R.id.no);
        String confirmMessage = getString(R.string.deliver_stock_confirmation_txt) + load.getStockNumber() + ", " + load.getYmm() + "?";
        message.setText(confirmMessage);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A delivery is sent only when the device has a network and offline mode is off;
                // otherwise no request is made and one of the two dialogs below explains why.
                if (CANUtilities.isOnline(PickedLoadsListActivity.this) && !offline) {
                    new DeliverTask(load).execute();
                } else {
                    if (!CANUtilities.isOnline(PickedLoadsListActivity.this)) {
                        final Dialog alertDialog = new Dialog(PickedLoadsListActivity.this, R.style.FullHeightDialog);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.can_popup_alert_ok);
                        alertDialog.setTitle("");
                        alertDialog.show();

                        final TextView message = alertDialog.findViewById(R.id.message);
                        final ImageView btnOK = alertDialog.findViewById(R.id.ok);
                        message.setText(getString(R.string.no_network_and_inspection_stored_local));
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                        });
                    } else if (offline) {
                        final Dialog alertDialog = new Dialog(PickedLoadsListActivity.this, R.style.FullHeightDialog);
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.setContentView(R.layout.can_popup_alert_ok);
                        alertDialog.setTitle("");
                        alertDialog.show();

                        final TextView message = alertDialog.findViewById(R.id.message);
                        final ImageView btnOK = alertDialog.findViewById(R.id.ok);
                        message.setText(getString(R.string.offline_mode_and_inspection_stored_local));
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                finish();
                            }
                        });
                    }
                }

                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }


    /**
     * Adapter for the sectioned list: each key of sectionData is one section header and its list
     * gives the rows beneath it. Sections are found by position in the key set, so the map's
     * iteration order is the display order. GetPickedLoadsTask passes a LinkedHashMap filled in
     * sorted key order, which keeps that order stable between calls.
     */
    public class LoadAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

        HashMap<String, List<PickUpLoads>> sectionData;

        int listType;

        LoadAdapter(HashMap<String, List<PickUpLoads>> data, int listType) {
            sectionData = data;
            this.listType = listType;
        }


        @Override
        public int getSectionCount() {
            return sectionData.size();
        }

        @Override
        public int getItemCount(int section) {
            // The key set is copied into a list on every call so it can be indexed by section,
            // which costs time linear in the number of sections on each call.
            List<String> keysList = new ArrayList<>(sectionData.keySet());
            return sectionData.get(keysList.get(section)).size();
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
            SectionVH sectionVH = (SectionVH) holder;
            List<String> keysList = new ArrayList<>(sectionData.keySet());
            // The title is the delivery label followed by the key, such as "NORTH YARD (TX)". The
            // zone and the move arrows are always hidden on this screen.
            sectionVH.sectionTitle.setText(getString(R.string.delivery_txt) + keysList.get(section));
            sectionVH.zone.setVisibility(View.GONE);
            sectionVH.imageMoveUp.setVisibility(View.GONE);
            sectionVH.imageMoveDown.setVisibility(View.GONE);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {
            final ItemVH sectionViewItemHolder = (ItemVH) holder;
            List<String> keysList = new ArrayList<>(sectionData.keySet());
            final PickUpLoads load = sectionData.get(keysList.get(section)).get(relativePosition);
            // The prefix "VIN: " is 5 characters, so a 17-character VIN gives length 22 and
            // characters 16 to 21 are its last six, VIN positions 11 to 16. A 14-character VIN
            // gives length 19, and only its last three characters are bolded. Any other length is
            // shown without bold.
            SpannableString vin = new SpannableString("VIN: " + load.getVin());
            if (vin.length() == 22) {
                vin.setSpan(new StyleSpan(Typeface.BOLD), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (vin.length() == 19) {
                vin.setSpan(new StyleSpan(Typeface.BOLD), 16, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sectionViewItemHolder.vin.setText(vin);

            // A missing SLA date arrives as the text "null", not as a null reference. When it is
            // "null", or getSLAInfo returns an unknown code, slaInfo stays cleared.
            sectionViewItemHolder.slaInfo.setText("");
            sectionViewItemHolder.slaInfo.setBackgroundResource(0);
            if (!load.getSlaDateTime().equals("null")) {
                // getSLAInfo and the four codes come from the base class. Each case sets text,
                // background and color, because a recycled row would otherwise keep another load's
                // styling.
                int slaInfo = getSLAInfo(load.getSlaDateTime());

                // Only LATER prints the date itself.
                switch (slaInfo) {
                    case LATE:
                        sectionViewItemHolder.slaInfo.setText(getString(R.string.late_txt));
                        sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.red_border_background);
                        sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.oval_red));
                        break;
                    case TODAY:
                        sectionViewItemHolder.slaInfo.setText(getString(R.string.due_today_txt));
                        sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.red_border_background);
                        sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.oval_red));
                        break;
                    case TOMORROW:
                        sectionViewItemHolder.slaInfo.setText(getString(R.string.due_tomorrow_txt));
                        sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.yellow_border_background);
                        sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.txt_std));
                        break;
                    case LATER:
                        sectionViewItemHolder.slaInfo.setText(getString(R.string.due_txt) + convertDateToString(load.getSlaDateTime()));
                        sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.white_oval_background);
                        sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.txt_std));
                        break;
                }
            }
            sectionViewItemHolder.ymm.setText(load.getYmm());
            // For HBC the stock line also carries the license plate, as the stock label, the
            // number, then "; VRN# " and the plate.
            if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
                sectionViewItemHolder.stockId.setText(getString(R.string.stock_txt) + load.getStockNumber() + "; VRN# " + load.getLicensePlate());
            } else {
                sectionViewItemHolder.stockId.setText(getString(R.string.stock_txt) + load.getStockNumber());
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            // addr2 holds the first delivery address line and addr2_1 the optional second one.
            sectionViewItemHolder.addr2.setText(load.getDaddr());

            // Both states are set on every bind because the holder may be reused from a row that
            // had the other state: an empty second line hides its view, a non-empty one is shown
            // and may wrap.
            if (load.getDaddr2().equals("")) {
                sectionViewItemHolder.addr2_1.setVisibility(View.GONE);
                sectionViewItemHolder.addr2_1.setSingleLine(true);
            } else {
                sectionViewItemHolder.addr2_1.setVisibility(View.VISIBLE);
                sectionViewItemHolder.addr2_1.setSingleLine(false);
                sectionViewItemHolder.addr2_1.setText(load.getDaddr2());
            }
            // Third line joins city, state and zip, such as "Dallas, TX 75201".
            sectionViewItemHolder.addr3.setText(load.getDcity() + ", " + load.getDstate() + " " + load.getDzip());

            // The listener looks the load up again from sectionData by the captured section and
            // position, and it passes the SLA text just shown so the detail screen receives the
            // same wording as the row.
            sectionViewItemHolder.layoutRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PickedLoadsListActivity.this, PickedLoadDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected_load", sectionData.get(keysList.get(section)).get(relativePosition));
                    bundle.putString("sla_info", sectionViewItemHolder.slaInfo.getText().toString());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            if (load.getIsEta())
                sectionViewItemHolder.vic.setVisibility(View.VISIBLE);
            else
                sectionViewItemHolder.vic.setVisibility(View.GONE);

            // Call-first, not-towable and zone views are hidden on every bind in this list;
            // not-towable uses INVISIBLE, so it still takes up its space in the row.
            sectionViewItemHolder.callFirst.setVisibility(View.GONE);

            sectionViewItemHolder.notTowable.setVisibility(View.INVISIBLE);

            sectionViewItemHolder.zone_section.setVisibility(View.GONE);

            sectionViewItemHolder.phone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialNumber(load.getDphone());
                }
            });

            sectionViewItemHolder.imageMoveUpStock.setVisibility(View.GONE);
            sectionViewItemHolder.imageMoveDownStock.setVisibility(View.GONE);

            // The claim number is set only for MPI and SGI tenants; for any other tenant its
            // visibility is not changed here and keeps the layout's setting.
            if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) || Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)) {
                sectionViewItemHolder.claimNumber.setVisibility(View.VISIBLE);
                sectionViewItemHolder.claimNumber.setText(getString(R.string.claim_txt) + load.getClaim_number());
            }
            if (load.getIsSecondary()) {
                sectionViewItemHolder.isSecondary.setText("S");
            } else {
                sectionViewItemHolder.isSecondary.setText("P");
            }
        }

        /**
         * Builds a tel: URI from the raw number and opens the dialer with it filled in;
         * ACTION_DIAL places no call by itself, so the user still has to press call.
         */
        private void dialNumber(String phoneNumber) {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null));
            startActivity(dialIntent);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // VIEW_TYPE_HEADER comes from the sectioned adapter library; every other view type
            // gets the item row layout.
            if (viewType == VIEW_TYPE_HEADER) {
                View sectionView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_loads_row_header, parent, false);
                return new SectionVH(sectionView);
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_loads_row, parent, false);
                return new ItemVH(itemView);
            }
        }

        /**
         * Holds the header's title, zone label and move arrows; onBindHeaderViewHolder keeps only
         * the title visible.
         */
        public class SectionVH extends RecyclerView.ViewHolder {

            TextView sectionTitle;
            TextView zone;

            ImageView imageMoveUp;
            ImageView imageMoveDown;

            public SectionVH(View itemView) {
                super(itemView);
                sectionTitle = itemView.findViewById(R.id.new_loads_section_header);
                zone = itemView.findViewById(R.id.new_loads_section_zone);
                imageMoveUp = itemView.findViewById(R.id.image_view_move_up);
                imageMoveDown = itemView.findViewById(R.id.image_view_move_down);
            }
        }

        /**
         * Caches the row's views once per inflation. Not every declared field is looked up here,
         * and those without a findViewById call stay null.
         */
        public class ItemVH extends RecyclerView.ViewHolder {

            TextView isSecondary, vin, ymm, addr1, addr2, addr2_1, addr3, lblDrivingDirections, lblPickupTitle, btnSubmit, btnViewDetail, vic, callFirst, notTowable, phone, zone_section;
            TextView slaInfo, stockId, claimNumber;
            View separator, separator1;
            ConstraintLayout layoutRow;
            ImageView imageMoveUpStock, imageMoveDownStock;

            public ItemVH(View itemView) {
                super(itemView);

                ymm = itemView.findViewById(R.id.lbl_ymm);
                vin = itemView.findViewById(R.id.lbl_vin);
                addr2 = itemView.findViewById(R.id.lbl_pickup_address2);
                addr2_1 = itemView.findViewById(R.id.lbl_pickup_address2_1);
                addr3 = itemView.findViewById(R.id.lbl_pickup_address3);
                lblPickupTitle = itemView.findViewById(R.id.lbl_pickup_title);
                separator = itemView.findViewById(R.id.separator1);
                separator1 = itemView.findViewById(R.id.separator);
                layoutRow = itemView.findViewById(R.id.layout_load_row);
                vic = itemView.findViewById(R.id.lbl_detail_row_vic);
                callFirst = itemView.findViewById(R.id.lbl_detail_row_call_first);
                notTowable = itemView.findViewById(R.id.lbl_detail_row_not_towable);

                phone = itemView.findViewById(R.id.lbl_assigned_list_phone);

                zone_section = itemView.findViewById(R.id.loads_section_zone);

                stockId = itemView.findViewById(R.id.lbl_stock_id);

                slaInfo = itemView.findViewById(R.id.lbl_sla_info);

                imageMoveUpStock = itemView.findViewById(R.id.image_view_move_up_stock);

                imageMoveDownStock = itemView.findViewById(R.id.image_view_move_down_stock);
                isSecondary = itemView.findViewById(R.id.lbl_detail_row_is_secondary);

                claimNumber = itemView.findViewById(R.id.lbl_claim_number);
            }
        }
    }

    /**
     * Loads the picked list off the main thread into the inherited pickedLoadsList, then builds
     * the grouped adapter on the main thread. The returned string only marks success (non-null) or
     * an exception (null). The parsed response is kept in jsonObject so onPostExecute can check it
     * for a server error.
     */
    private class GetPickedLoadsTask extends AsyncTask<String, Void, String> {
        org.json.JSONObject jsonObject = null;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden again as the first step of onPostExecute, whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // The same online-and-not-offline test as in submitDeliver chooses between a
                // server request and the offline path.
                if ((CANUtilities.isOnline(PickedLoadsListActivity.this)) && !offline) {
                    // The new instance is not kept; the request below goes through the static
                    // getRetrofit call.
                    new RetrofitBuilder(PickedLoadsListActivity.this);
                    // The picked status id and the current filter text go into the request.
                    // execute() blocks until the response arrives, which is acceptable only
                    // because this runs on the background thread.
                    Response responseRes = RetrofitBuilder.getRetrofit().create(LoadsService.class).getLoads(
                            createPojoParams(Constants.PICKED_STATUS_ID, tbViewLastSixVin.getText().toString())).execute();
                    if (responseRes.isSuccessful()) {
                        if (responseRes.body() != null) {
                            try {
                                // If the body can't be read or parsed, jsonObject stays null and
                                // the parser is still called with it.
                                jsonObject = new org.json.JSONObject(((ResponseBody) responseRes.body()).string());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            pickedLoadsList = PickUpJSONParser.getPickUpLoads(jsonObject, PickedLoadsListActivity.this, false, userId);
                        }
                    } else {
                        // When the response fails or has no body, pickedLoadsList keeps the value
                        // from the previous fetch, so onPostExecute may show the old list again.
                        Log.e(TAG, "Error fetching data");
                    }
                } else {
                    // Offline, the parser gets an empty JSON object and the offline flag instead
                    // of a server response.
                    org.json.JSONObject offlineObject = new org.json.JSONObject("{}");
                    pickedLoadsList = PickUpJSONParser.getPickUpLoads(offlineObject, PickedLoadsListActivity.this, offline, userId);
                }
                // onPostExecute reads a null result as a failed fetch.
                return "Executed";
            } catch (Exception e) {
                // Any exception, whether from the network call, the filter text or the parser,
                // ends here.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);

            // responseCode becomes -1 only when jsonObject holds an "error" object with a non-zero
            // code, such as {"error":{"code":3}}. A response without "error", or a null jsonObject
            // after an offline fetch, throws inside this try and is caught, leaving 0.
            int responseCode = 0;
            try {
                org.json.JSONObject errorObject = jsonObject.getJSONObject("error");
                responseCode = (errorObject != null && errorObject.getInt("code") != 0) ? -1 : 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                // A null result counts as a failure whatever the response held.
                responseCode = -1;
            }

            // The error dialog appears only for a failed fetch or a server error while online and
            // not in offline mode. Its OK button also finishes the activity.
            if (responseCode != 0 && !offline && CANUtilities.isOnline(PickedLoadsListActivity.this)) {
                dialog = new Dialog(PickedLoadsListActivity.this, R.style.FullHeightDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.can_popup_alert);
                dialog.setTitle("");
                // The dialog is shown only if the activity isn't already finishing; its views are
                // wired below either way.
                if (!isFinishing()) {
                    dialog.show();
                }
                final TextView message = (TextView) dialog.findViewById(R.id.message);
                final ImageView btnYes = (ImageView) dialog.findViewById(R.id.yes);
                final ImageView btnNo = (ImageView) dialog.findViewById(R.id.no);
                final ImageView btnOK = (ImageView) dialog.findViewById(R.id.ok);
                btnYes.setVisibility(View.GONE);
                btnNo.setVisibility(View.GONE);
                btnOK.setVisibility(View.VISIBLE);

                // The same text appears for a server error and for a fetch that threw.
                message.setText(getString(R.string.no_loads_found_no_connection));
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                });
            } else
                // code to handle response from server that will fill up given views
                if (pickedLoadsList != null) {
                    if (pickedLoadsList.size() > 0) {
                        lblNoLoads.setVisibility(View.INVISIBLE);
                        // create section or destination headers
                        Set<String> destinations = new HashSet<String>();


                        // Section keys are the destination name and state in upper case, so "North
                        // Yard" in "tx" gives "NORTH YARD (TX)". The set drops duplicates, so each
                        // destination gets exactly one section.
                        for (int i = 0; i < pickedLoadsList.size(); i++) {
                            PickUpLoads load = pickedLoadsList.get(i);
                            String str = load.getDname().toUpperCase() + " (" + load.getDstate().toUpperCase() + ")";
                            destinations.add(str);
                        }
                        LinkedHashMap<String, List<PickUpLoads>> sortedPickedLoadsList = new LinkedHashMap<>();
                        //sort the keys set
                        List<String> sortedKeySet = new ArrayList<>(destinations);
                        // Keys sort as plain strings, so sections follow alphabetical order of the
                        // destination name. Each section is then filled by a full pass over the
                        // loads, which keeps their fetched order within a section and costs
                        // sections times loads comparisons.
                        Collections.sort(sortedKeySet);

                        for (String destination : sortedKeySet) {
                            List<PickUpLoads> items = new ArrayList<>();
                            // add items to each of the section
                            for (int i = 0; i < pickedLoadsList.size(); i++) {
                                PickUpLoads load = pickedLoadsList.get(i);
                                String str = load.getDname().toUpperCase() + " (" + load.getDstate().toUpperCase() + ")";
                                if (str.equals(destination))
                                    items.add(pickedLoadsList.get(i));
                            }
                            sortedPickedLoadsList.put(destination, items);
                        }
                        // Every fetch replaces the adapter instead of updating the existing one.
                        LoadAdapter adapter = new LoadAdapter(sortedPickedLoadsList, Constants.LIST_PICKED);
                        loadsRecyclerView.setAdapter(adapter);
                    } else {
                        // An empty adapter is still set so rows from an earlier fetch disappear
                        // when the label appears.
                        LinkedHashMap<String, List<PickUpLoads>> sortedPickedLoadsList = new LinkedHashMap<>();
                        sortedPickedLoadsList.clear();
                        LoadAdapter adapter = new LoadAdapter(sortedPickedLoadsList, Constants.LIST_PICKED);
                        loadsRecyclerView.setAdapter(adapter);
                        lblNoLoads.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With a null list the old adapter stays in place. The label text changes only
                    // in offline mode or with no network; otherwise it keeps its current text.
                    lblNoLoads.setVisibility(View.VISIBLE);
                    if (offline)
                        lblNoLoads.setText(getString(R.string.no_loads_found));
                    else if (!(CANUtilities.isOnline(PickedLoadsListActivity.this))) {
                        lblNoLoads.setText(getString(R.string.no_network));
                    }
                }
        }
    }

    /**
     * Sends the delivery for one load as a JSON-RPC call to the /SubmitPickup endpoint through the
     * Apache HTTP client and reports the outcome in a dialog. On success, tapping OK refetches the
     * list.
     */
    private class DeliverTask extends AsyncTask<String, Void, String> {
        PickUpLoads loads;

        DeliverTask(PickUpLoads load) {
            loads = load;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = null;
            try {
                // create HttpClient
                HttpClient httpClient = JSONConstants.sslClient(new DefaultHttpClient());

                String json = createMethodParamsForSubmit(loads);

                // convert the JSON string to a JSONObject
                org.json.JSONObject paramsJSONObject = null;

                // The body is built as a string and parsed back into a JSONObject for
                // createRequest; a parse error here falls into the catch and is reported as a
                // failure.
                paramsJSONObject = new org.json.JSONObject(json);

                HttpResponse response = httpClient.execute(JSONConstants.createRequest(PickedLoadsListActivity.this, paramsJSONObject, "/SubmitPickup"));

                // convert the response entity to string
                result = EntityUtils.toString(response.getEntity());
                Log.v("Result", "" + result.toString());
            } catch (Exception e) {
                // Any exception, while building the params, sending the request or reading the
                // body, gives a null result.
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // Null becomes an empty string so the checks below treat both the same way.
            if (result == null)
                result = "";

            // Parsing an empty string throws and leaves 0, but the empty check below still reports
            // failure. A non-empty body counts as success unless it parses and holds "error" with
            // a non-zero code: {"error":{"code":0}} succeeds and {"error":{"code":12}} fails. A
            // body that is not JSON also counts as success.
            int responseCode = 0;
            try {
                org.json.JSONObject innerObject = new org.json.JSONObject(result).getJSONObject("error");
                responseCode = innerObject != null && innerObject.getInt("code") != 0 ? -1 : 0;
            } catch (Exception e) {
                responseCode = 0;
            }

            if (responseCode != 0 || result.equalsIgnoreCase("")) {
                final Dialog alertDialog = new Dialog(PickedLoadsListActivity.this, R.style.FullHeightDialog);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.can_popup_alert_ok);
                alertDialog.setTitle("");
                alertDialog.show();

                final TextView message = alertDialog.findViewById(R.id.message);
                final ImageView btnOK = alertDialog.findViewById(R.id.ok);
                message.setText(getString(R.string.try_again));
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });
            } else {
                final Dialog alertDialog = new Dialog(PickedLoadsListActivity.this, R.style.FullHeightDialog);
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setContentView(R.layout.can_popup_alert_ok);
                alertDialog.setTitle("");
                alertDialog.show();

                final TextView message = alertDialog.findViewById(R.id.message);
                final ImageView btnOK = alertDialog.findViewById(R.id.ok);
                message.setText(getString(R.string.load_submitted_successfully));
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The refetch starts when OK is tapped, so the list shows the server's
                        // state after the delivery.
                        new GetPickedLoadsTask().execute();
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a JSON-RPC 2.0 request for the submitpickup method by string concatenation. Username,
     * password, date and location come from fields of the base activity, and every value, latitude
     * and longitude included, is sent as a JSON string. Values are inserted as they are, so none
     * may contain a double quote or backslash; otherwise the JSONObject parse in DeliverTask
     * throws and the user sees the try-again dialog.
     */
    public String createMethodParamsForSubmit(PickUpLoads load) throws JSONException {
        String POST_PARAMS = "{" +
                "\"method\":\"submitpickup\"," +
                "\"params\":{" +
                "\"username\":\"" + usernameString + "\"," +
                "\"password\":\"" + passwordString + "\"," +
                "\"load_id\":\"" + load.getLoad_id() + "\"," +
                "\"date\":\"" + dateTime + "\"," +
                "\"latitude\":\"" + latitude + "\"," +
                "\"longitude\":\"" + longitude + "\"," +
                "\"unit_id\":\"" + load.getUnit_id() + "\"" +
                "}," +
                "\"id\":\"1\"," +
                "\"jsonrpc\":\"2.0\"" +
                "}";
        // the params carry the password, so only the load id is logged
        Log.v("Params", "submitpickup load_id: " + load.getLoad_id());
        return POST_PARAMS;
    }

    /**
     * Shows a pushed message in an OK dialog on the given context; dismissing it also starts a
     * fresh fetch of the list.
     */
    public void notifyUserInsideApp(final Context context, final String message) {

        final Dialog alertDialog = new Dialog(context, R.style.FullHeightDialog);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.can_popup_alert_ok);
        alertDialog.setTitle("");
        alertDialog.show();

        final TextView messageTxt = alertDialog.findViewById(R.id.message);
        final ImageView btnOK = alertDialog.findViewById(R.id.ok);
        messageTxt.setText(message);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                new GetPickedLoadsTask().execute();
            }
        });
    }

    /**
     * Gets "assignment-event" local broadcasts only between onResume and onPause and passes the
     * "message" extra to notifyUserInsideApp.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract user-notification event data from payload
            String message = intent.getStringExtra("message");
            Log.e("receiver", "Got message: " + message);
            notifyUserInsideApp(PickedLoadsListActivity.this, message);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The counterpart of activityResumed in onResume.
        BaseApplication.activityPaused();
        // Unregistering here stops notification dialogs while the screen is in the background.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
}
