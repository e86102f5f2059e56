/*
 * Shows the loads fetched with status id Constants.PICKED_STATUS_ID, grouped into sections keyed
 * by upper-cased origin name and state, and offers a confirm-then-post path for one pick-up load.
 * GetPickedLoadsTask fills the inherited pickedLoadsList on a background thread, then builds a
 * sorted section map and a new LoadAdapter on the main thread. The list is refetched on each
 * resume, on a touch on the last-six-VIN filter label, after a successful submit and after an
 * in-app notification is acknowledged. Submitting runs through submit, a confirmation dialog and
 * DeliverTask, which posts the JSON-RPC body from createMethodParamsForSubmit. The inherited
 * offline flag and the live network check together decide whether the server is contacted at all.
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
import android.text.SpannableString;
import android.text.Spanned;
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
import com.solralin.mobile.IaaTow.entities.AssignLoadsRemoteCR;
import com.solralin.mobile.IaaTow.entities.DeliveryLoadsRemoteCR;
import com.solralin.mobile.IaaTow.entities.PickUpLoadsRemoteCR;
import com.solralin.mobile.IaaTow.interfaces.LoadsRemoteCRService;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;
import com.solralin.mobile.IaaTow.webparser.PickUpJSONParserRemoteCR;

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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class PickedLoadsListRemoteCRActivity extends AbstractLoadsListRemoteCRActivity {

    /**
     * Its text goes into the request parameters of every fetch as the last-six-VIN filter, so an
     * empty box asks for an unfiltered list.
     */
    EditText tbViewLastSixVin = null;
    /**
     * Touching this label reruns the fetch with whatever is typed in tbViewLastSixVin at that
     * moment.
     */
    TextView tvViewLastSixVin = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // This method sets no content view, so the view lookups below depend on the layout
        // installed by super.onCreate.
        super.onCreate(savedInstanceState);

        setTitle();

        tbViewLastSixVin = findViewById(R.id.tb_last_six_vin);
        tvViewLastSixVin = findViewById(R.id.tv_filter_last_six_vin);

        // This runs for every touch event the label receives, not once per tap, so only the down
        // event starts a fetch. Returning false leaves the event unconsumed.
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
        // The list is refetched on every resume, so returning from the detail screen or another
        // activity shows fresh server data.
        new GetPickedLoadsTask().execute();

        // Paired with activityPaused and unregisterReceiver in onPause, so the receiver only gets
        // "assignment-event" broadcasts while this screen is in the foreground.
        BaseApplication.activityResumed();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }


    /**
     * Assignment loads produce no action in this list.
     */
    @Override
    void submit(AssignLoadsRemoteCR loads) {

    }

    @Override
    void submit(PickUpLoadsRemoteCR loads) {
        // The pick-up overload is the only one that acts here; it opens the confirmation dialog
        // and never posts directly.
        submitDeliver(loads);
    }

    @Override
    void submit(DeliveryLoadsRemoteCR loads) {

    }

    @Override
    void setTitle() {
        // The inherited actionBar can be null, and then the title is silently left as it was.
        if (actionBar != null) {
            actionBar.setTitle("Completed Last 7 Days");
        }
    }

    /**
     * The dialog is shown before its views are looked up, and findViewById on a Dialog only finds
     * them once its content view is set. The message reads as the confirmation text followed by
     * the stock number and year/make/model, ending in a question mark.
     */
    private void submitDeliver(PickUpLoadsRemoteCR loads) {
        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_new);
        dialog.setTitle("");
        dialog.show();

        final TextView message = dialog.findViewById(R.id.message);
        final TextView yes = dialog.findViewById(R.id.yes);
        final TextView no = dialog.findViewById(R.id.no);
        message.setText(getString(R.string.deliver_stock_confirmation_txt) + loads.getStockNumber() + ", " + loads.getYmm() + "?");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three outcomes, checked in order. Online and not in offline mode posts the load.
                // No network shows a notice that only closes itself. Otherwise, which means online
                // but in offline mode, a notice is shown whose OK also finishes the activity.
                if ((CANUtilities.isOnline(PickedLoadsListRemoteCRActivity.this)) && (!offline)) {
                    new DeliverTask(loads).execute();
                } else if (!CANUtilities.isOnline(PickedLoadsListRemoteCRActivity.this)) {
                    final Dialog dialog1 = new Dialog(PickedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                    dialog1.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.can_popup_alert_ok);
                    dialog1.setTitle("");
                    dialog1.show();

                    final TextView message = dialog1.findViewById(R.id.message);
                    final ImageView ok = dialog1.findViewById(R.id.ok);
                    message.setText(getString(R.string.no_network_and_inspection_stored_local));

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog1 != null) {
                                dialog1.dismiss();
                            }
                        }
                    });
                } else if (offline) {
                    final Dialog dialog1 = new Dialog(PickedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                    dialog1.getWindow()
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.can_popup_alert_ok);
                    dialog1.setTitle("");
                    dialog1.show();

                    final TextView message = dialog1.findViewById(R.id.message);
                    final ImageView ok = dialog1.findViewById(R.id.ok);
                    message.setText(getString(R.string.offline_mode_and_inspection_stored_local));

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog1 != null) {
                                dialog1.dismiss();
                            }
                            finish();
                        }
                    });
                }

                // The confirmation dialog closes after whichever branch ran, so a second tap on
                // yes cannot start another DeliverTask.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Sections are matched to keys by position in the map's iteration order. The activity passes a
     * LinkedHashMap filled in sorted key order, so section 0 is the alphabetically first "NAME
     * (STATE)" key. With a plain HashMap the section order would not be stable.
     */
    public class LoadAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

        HashMap<String, List<PickUpLoadsRemoteCR>> sectionData;
        int listType;
        /**
         * Constructor
         *
         * @param data Data hashmap to show in RecyclerView
         */
        LoadAdapter(HashMap<String, List<PickUpLoadsRemoteCR>> data, int listType) {
            sectionData = data;
            this.listType = listType;

        }

        @Override
        public int getSectionCount() {
            return sectionData.size();
        }

        @Override
        public int getItemCount(int section) {
            // Keys are copied into a fresh list on each call. The section index is only meaningful
            // because the map's iteration order does not change between calls.
            List<String> items = new ArrayList<>(sectionData.keySet());
            return sectionData.get(items.get(section)).size();
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {
            final PickedLoadsListRemoteCRActivity.LoadAdapter.SectionVH itemHolder = (PickedLoadsListRemoteCRActivity.LoadAdapter.SectionVH) holder;
            List<String> items = new ArrayList<>(sectionData.keySet());
            // Each header shows the completed text followed by the group key, for example "DALLAS
            // YARD (TX)". The zone label and the move arrows are hidden on every header.
            itemHolder.sectionTitle.setText(getString(R.string.completed_txt) + items.get(section));
            itemHolder.zone.setVisibility(RecyclerView.GONE);
            itemHolder.imageMoveUp.setVisibility(View.GONE);
            itemHolder.imageMoveDown.setVisibility(View.GONE);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, final int absolutePosition) {

            final PickedLoadsListRemoteCRActivity.LoadAdapter.ItemVH sectionViewItemHolder = (PickedLoadsListRemoteCRActivity.LoadAdapter.ItemVH) holder;
            final List<String> items = new ArrayList<>(sectionData.keySet());
            // The cast is needed because the stored list is read back through the key list built
            // on the line above.
            final PickUpLoadsRemoteCR loads = ((List<PickUpLoadsRemoteCR>) sectionData.get(items.get(section))).get(relativePosition);

            // "VIN: " is 5 characters long, so a 17-character VIN gives length 22 and bolds
            // indices 16 to 22, which are the last six VIN characters. A 14-character VIN gives 19
            // and bolds the last three. Any other length is shown without bold.
            SpannableString ss = new SpannableString("VIN: " + loads.getVin());

            if (ss.length() == 22) {
                ss.setSpan(new StyleSpan(Typeface.BOLD), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//bold

            } else if (ss.length() == 19) {

                ss.setSpan(new StyleSpan(Typeface.BOLD), 16, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//bold
            }
            sectionViewItemHolder.vin.setText(ss);
            // A load without an SLA carries the literal text "null" here, not a Java null. Such
            // rows hide the badge and clear its text.
            if (!loads.getSlaDateTime().equals("null")) {
                sectionViewItemHolder.slaInfo.setVisibility(View.VISIBLE);
                int slaInfo = getSLAInfo(loads.getSlaDateTime());
                // Any other value leaves slaInfo as the view already had it.
                switch (slaInfo) {
                    case LATER: {
                        sectionViewItemHolder.slaInfo.setText(getString(R.string.due_txt) + convertDateToString(loads.getSlaDateTime()));
                        sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.white_oval_background);
                        sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.txt_std));

                        break;
                    }
                    case TOMORROW: {
                        sectionViewItemHolder.slaInfo.setText(getString(R.string.due_tomorrow_txt));
                        sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.yellow_border_background);
                        sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.txt_std));
                        break;
                    }
                    case TODAY: {
                        sectionViewItemHolder.slaInfo.setText(getString(R.string.due_today_txt));
                        sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.red_border_background);
                        sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.oval_red));

                        break;
                    }
                    case LATE: {
                        sectionViewItemHolder.slaInfo.setText(getString(R.string.late_txt));
                        sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.red_border_background);
                        sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.oval_red));

                        break;
                    }
                    default:

                }
            } else {
                sectionViewItemHolder.slaInfo.setText("");
                sectionViewItemHolder.slaInfo.setVisibility(View.GONE);
            }

            sectionViewItemHolder.ymm.setText(loads.getYmm());
            sectionViewItemHolder.stockId.setText(getString(R.string.stock_txt) + loads.getStockNumber());
            // The tenant lookup runs twice per bind. Only these two tenants get the claim number
            // line.
            if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) || Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI))
            {
                sectionViewItemHolder.claimNumber.setVisibility(View.VISIBLE);
                sectionViewItemHolder.claimNumber.setText(getString(R.string.claim_txt) + loads.getClaim_number());
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1.0f
            );
            sectionViewItemHolder.addr2.setVisibility(View.GONE);
            sectionViewItemHolder.lbl_pickup_address2_1.setVisibility(View.GONE);
            // Only the third address line is filled, with city, state and zip, for example
            // "Austin, TX 78701". The second line and its label are hidden.
            sectionViewItemHolder.addr3.setText(loads.getOcity() + ", " + loads.getOstate() + " " + loads.getOzip());

                // The detail screen gets the load as a parcelable plus the SLA badge text exactly
                // as displayed, so both screens show the same due label. The load is looked up
                // again from sectionData when the row is tapped.
                sectionViewItemHolder.layoutRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PickedLoadsListRemoteCRActivity.this, PickedLoadDetailRemoteCRActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("selected_load", sectionData.get(items.get(section)).get(relativePosition));
                        bundle.putString("sla_info", sectionViewItemHolder.slaInfo.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

            // The comparison is exact and case-sensitive. Only the string "True" shows the
            // indicator, so "true" or null-free variants like "TRUE" hide it.
            if (loads.getVic_indicator().equals("True")) {
                sectionViewItemHolder.vic.setVisibility(RecyclerView.VISIBLE);
            } else {
                sectionViewItemHolder.vic.setVisibility(RecyclerView.GONE);
            }

            // Call-first, zone and reorder controls never appear in this list. Not-towable uses
            // INVISIBLE, so it keeps its space in the row layout.
            sectionViewItemHolder.callFirst.setVisibility(View.GONE);
            sectionViewItemHolder.notTowable.setVisibility(View.INVISIBLE);
            sectionViewItemHolder.zone_section.setVisibility(View.GONE);

            sectionViewItemHolder.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the phone field dials the load's delivery phone number.
                    dialNumber(loads.getDphone());


                }
            });

            sectionViewItemHolder.imageMoveUpStock.setVisibility(View.GONE);
            sectionViewItemHolder.imageMoveDownStock.setVisibility(View.GONE);

            sectionViewItemHolder.isSecondary.setVisibility(View.GONE);

        }

        private void dialNumber(String phone)
        {
            // ACTION_DIAL only opens the dialer with the number filled in. The user must still
            // place the call, so no call permission is needed.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
            startActivity(dialIntent);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // onBindHeaderViewHolder and onBindViewHolder cast to SectionVH and ItemVH, so the
            // layout chosen here must match the view type the library passes to each bind.
            if (viewType == VIEW_TYPE_HEADER) {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_loads_row_header, parent, false);
                return new SectionVH(view);

            } else {
                final View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_loads_row, parent, false);
                return new ItemVH(view);
            }
        }

        public class SectionVH extends RecyclerView.ViewHolder {
            final TextView sectionTitle;
            final TextView zone;
            final ImageView imageMoveUp;
            final ImageView imageMoveDown;


            public SectionVH(View itemView) {
                super(itemView);
                sectionTitle = (TextView) itemView.findViewById(R.id.new_loads_section_header);
                zone = (TextView) itemView.findViewById(R.id.new_loads_section_zone);
                imageMoveUp = (ImageView) itemView.findViewById(R.id.image_view_move_up);
                imageMoveDown = (ImageView) itemView.findViewById(R.id.image_view_move_down);
            }
        }

        public class ItemVH extends RecyclerView.ViewHolder {
            final TextView addr2;
            final TextView addr3;
            TextView vin;
            final TextView ymm;
            final TextView lblPickupTitle;
            final TextView lbl_pickup_address2_1;
            TextView lblDrivingDirections;
            final View separator;
            final View separator1;
            final ConstraintLayout layoutRow;
            final TextView vic;
            final TextView callFirst;
            final TextView notTowable;
            final TextView phone;
            final TextView zone_section;
            final TextView stockId;
            final TextView slaInfo;
            TextView addr1;
            TextView btnSubmit;
            TextView btnViewDetail;
            final ImageView imageMoveUpStock;
            final ImageView imageMoveDownStock;
            final TextView isSecondary;
            final TextView claimNumber;

            public ItemVH(View itemView) {
                super(itemView);

                ymm = (TextView) itemView.findViewById(R.id.lbl_ymm);
                vin = (TextView) itemView.findViewById(R.id.lbl_vin);
                lbl_pickup_address2_1 = (TextView) itemView.findViewById(R.id.lbl_pickup_address2_1);
                addr2 = (TextView) itemView.findViewById(R.id.lbl_pickup_address2);
                addr3 = (TextView) itemView.findViewById(R.id.lbl_pickup_address3);
                lblPickupTitle = (TextView) itemView.findViewById(R.id.lbl_pickup_title);
                separator = (View) itemView.findViewById(R.id.separator1);
                separator1 = (View) itemView.findViewById(R.id.separator);
                layoutRow = (ConstraintLayout) itemView.findViewById(R.id.layout_load_row);
                vic = (TextView) itemView.findViewById(R.id.lbl_detail_row_vic);
                callFirst = (TextView) itemView.findViewById(R.id.lbl_detail_row_call_first);
                notTowable = (TextView) itemView.findViewById(R.id.lbl_detail_row_not_towable);
                phone = (TextView) itemView.findViewById(R.id.lbl_assigned_list_phone);
                zone_section = (TextView) itemView.findViewById(R.id.loads_section_zone);
                stockId = (TextView) itemView.findViewById(R.id.lbl_stock_id);
                slaInfo = (TextView) itemView.findViewById(R.id.lbl_sla_info);
                imageMoveUpStock = (ImageView) itemView.findViewById(R.id.image_view_move_up_stock);
                imageMoveDownStock = (ImageView) itemView.findViewById(R.id.image_view_move_down_stock);
                isSecondary = (TextView) itemView.findViewById(R.id.lbl_detail_row_is_secondary);
                claimNumber = (TextView) itemView.findViewById(R.id.lbl_claim_number);



            }
        }
    }

    private class GetPickedLoadsTask extends AsyncTask<String, Void, String> {


        /**
         * Holds the parsed server response for onPostExecute. It stays null when the fetch took
         * the offline branch or the body could not be read or parsed.
         */
        JSONObject jsonObject = null;

        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The Retrofit call runs synchronously with execute, which is allowed here only
                // because doInBackground is off the main thread.
                if ((CANUtilities.isOnline(PickedLoadsListRemoteCRActivity.this)) && (!offline)) {
                    // The builder is constructed for its side effect before the static getRetrofit
                    // is read. Skipping it would read whatever Retrofit instance was set up
                    // earlier.
                    new RetrofitBuilder(PickedLoadsListRemoteCRActivity.this);
                    LoadsRemoteCRService loadsRemoteCRService = RetrofitBuilder.getRetrofit().create(LoadsRemoteCRService.class);
                    Call<ResponseBody> retroFitBaseCall = loadsRemoteCRService.getLoadsRemoteCR(createPojoParams(Constants.PICKED_STATUS_ID,tbViewLastSixVin.getText().toString()));

                    Response<ResponseBody> response = retroFitBaseCall.execute();

                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                // IOException from reading the body and JSONException from parsing
                                // are caught separately. The parser below then runs either way,
                                // with jsonObject still null if either one failed.
                                try {
                                    jsonObject = new JSONObject(response.body().string());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            pickedLoadsList = PickUpJSONParserRemoteCR.getPickUpLoads(jsonObject, PickedLoadsListRemoteCRActivity.this, false,userId);
                        }
                    } else {
                        // A non-2xx reply leaves pickedLoadsList as it was and still returns
                        // "Executed". The failure shows up only in the stored error record and the
                        // log.
                        CANUtilities.storeErrorInDatabase(PickedLoadsListRemoteCRActivity.this, "10.1", "GetLoadsListByUserRemoteCR failed", "", "", "GetLoadsListByUserRemoteCR", "Error");
                        Log.e(TAG, "Error fetching data");
                    }
                } else {
                    // Without a server call, the parser gets an empty object plus the offline flag
                    // instead of a response body.
                    JSONObject emptyObject = new JSONObject("{}");
                    pickedLoadsList = PickUpJSONParserRemoteCR.getPickUpLoads(emptyObject,PickedLoadsListRemoteCRActivity.this,offline,userId);
                }

                // The returned text is only a marker. onPostExecute checks just for null, which
                // any exception above produces.
                return "Executed";
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);

            // In the offline path jsonObject is null, so the lookup below throws and is caught,
            // and error keeps the value it gets here.
            boolean error = (strFromDoInBg == null);
            progressBar.setVisibility(View.GONE);

            try {
                // A failed request, or an "error" object with a non-zero "code", counts as failure.
                // A missing "error" key throws into the catch and is treated as success.
                JSONObject errorObject = jsonObject.getJSONObject("error");
                if ((errorObject != null) && (errorObject.getInt("code") != 0)) {
                    error = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // In offline mode or with no network, the list is still built from pickedLoadsList
            // even when error is true. The error dialog is reached only when online, not offline,
            // and the fetch failed.
            if ((!error) || (offline) || (!CANUtilities.isOnline(PickedLoadsListRemoteCRActivity.this))) {
                if (pickedLoadsList != null) {
                    if (pickedLoadsList.size() > 0) {
                        lblNoLoads.setVisibility(View.INVISIBLE);
                        // Loads are grouped by upper-cased "NAME (STATE)". For example, "Dallas
                        // Yard"/"tx" and "DALLAS YARD"/"TX" both map to "DALLAS YARD (TX)". The
                        // set removes duplicate keys, and the sort fixes the section order.
                        Set<String> categorySet = new HashSet<>();
                        for (int i = 0; i < pickedLoadsList.size(); i++) {
                            PickUpLoadsRemoteCR load = pickedLoadsList.get(i);
                            categorySet.add(load.getOname().toUpperCase() + " (" + load.getOstate().toUpperCase() + ")");
                        }

                        LinkedHashMap<String, List<PickUpLoadsRemoteCR>> categories = new LinkedHashMap<String, List<PickUpLoadsRemoteCR>>();

                        List<String> keys = new ArrayList<>(categorySet);
                        Collections.sort(keys);

                        // For each key, every load is scanned again, so building costs keys times
                        // loads comparisons. Loads keep their server order within a section.
                        for (String key : keys) {
                            List<PickUpLoadsRemoteCR> items = new ArrayList<PickUpLoadsRemoteCR>();
                            for (int i = 0; i < pickedLoadsList.size(); i++) {
                                PickUpLoadsRemoteCR curLoad = pickedLoadsList.get(i);
                                if ((curLoad.getOname().toUpperCase() + " (" + curLoad.getOstate().toUpperCase() + ")").equals(key)) {
                                    items.add(pickedLoadsList.get(i));
                                }
                            }

                            categories.put(key, items);
                        }

                        // A new adapter replaces the old one on each fetch, so the list is never
                        // updated in place.
                        LoadAdapter adapter = new LoadAdapter(categories, Constants.LIST_PICKED);
                        loadsRecyclerView.setAdapter(adapter);

                    } else {
                        // An empty adapter is still installed so that rows from an earlier fetch
                        // disappear.
                        LinkedHashMap<String, List<PickUpLoadsRemoteCR>> categories = new LinkedHashMap<>();
                        categories.clear();
                        LoadAdapter adapter = new LoadAdapter(categories, Constants.LIST_PICKED);
                        loadsRecyclerView.setAdapter(adapter);
                        lblNoLoads.setVisibility(View.VISIBLE);
                    }

                } else {
                    // When the list is null while online and not offline, the label is shown with
                    // whatever text it already had.
                    lblNoLoads.setVisibility(View.VISIBLE);
                    if (offline) {
                        lblNoLoads.setText(getString(R.string.no_loads_found));
                    } else if (!CANUtilities.isOnline(PickedLoadsListRemoteCRActivity.this)) {
                        lblNoLoads.setText(getString(R.string.no_network));
                    }
                }
            } else {
                //error condition
                dialog = new Dialog(PickedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.can_popup_alert);
                dialog.setTitle("");
                // The dialog is only shown if the activity is still alive. Its views are still
                // wired either way, and OK both closes it and finishes the activity.
                if (!isFinishing()) {

                    dialog.show();
                }

                TextView message = (TextView) dialog.findViewById(R.id.message);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                ImageView ok = (ImageView) dialog.findViewById(R.id.ok);

                yes.setVisibility(View.GONE);
                no.setVisibility(View.GONE);
                ok.setVisibility(View.VISIBLE);
                message.setText(getString(R.string.no_loads_found_no_connection));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        finish();
                    }
                });
            }

        }
    }

    private class DeliverTask extends AsyncTask<String, Void, String> {

        PickUpLoadsRemoteCR loads;

        /**
         * Each task carries the one load it submits. A new task is created per confirmation,
         * because an AsyncTask can only be executed once.
         */
        DeliverTask(PickUpLoadsRemoteCR loads) {
            this.loads = loads;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                HttpClient httpClient = new DefaultHttpClient();
                // The client is replaced by the one JSONConstants.sslClient returns before any
                // request is made.
                httpClient = JSONConstants.sslClient(httpClient);

                JSONObject inputParams = new JSONObject(createMethodParamsForSubmit(loads));



                // The body is the JSON-RPC text from createMethodParamsForSubmit, posted to the
                // "/SubmitPickupRemoteCR" path via JSONConstants.createRequest.
                HttpPost request = JSONConstants.createRequest(PickedLoadsListRemoteCRActivity.this,inputParams,"/SubmitPickupRemoteCR");


                HttpResponse response = httpClient.execute(request);
                String result = EntityUtils.toString(response.getEntity());
                Log.v("Result", "" + result.toString());
                // The raw response body is returned unparsed. Any exception, including a network
                // failure, returns null instead.
                return result;
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(String str) {
            progressBar.setVisibility(View.GONE);

            boolean error = false;
            if (str == null) {
                // Null becomes "", so parsing fails, error stays false, and the empty-string test
                // below still routes it to the try-again dialog.
                str = "";
            }

            try {
                JSONObject resultObj = new JSONObject(str);
                JSONObject errorObject = resultObj.getJSONObject("error");
                if ((errorObject != null) && (errorObject.getInt("code") != 0)) {
                    error = true;
                }
            } catch (Exception e) {

            }

            // A body that parsed with a missing "error" key, or with code 0, counts as success. So
            // does any non-empty body that failed to parse.
            if (!error && !str.equalsIgnoreCase("")) {
                //success condition
                final Dialog dialog = new Dialog(PickedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                dialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.can_popup_alert_ok);
                dialog.setTitle("");
                dialog.show();

                final TextView message = dialog.findViewById(R.id.message);
                final ImageView ok = dialog.findViewById(R.id.ok);
                message.setText(getString(R.string.load_submitted_successfully));

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is refetched before the dialog closes, so the submitted load
                        // drops out of the list once the server reflects it.
                        new GetPickedLoadsTask().execute();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });


            } else {
                //error condition
                final Dialog dialog = new Dialog(PickedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                dialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.can_popup_alert_ok);
                dialog.setTitle("");
                dialog.show();

                final TextView message = dialog.findViewById(R.id.message);
                final ImageView ok = dialog.findViewById(R.id.ok);
                message.setText(getString(R.string.try_again));

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }

        }


    }

    public String createMethodParamsForSubmit(PickUpLoadsRemoteCR loads) throws JSONException {
        // username and password are user input, so they are escaped as JSON strings
        String params = "{\"method\":\"submitpickup\",\"params\":{\"username\":" + JSONObject.quote(String.valueOf(usernameString)) + ",\"password\":" + JSONObject.quote(String.valueOf(passwordString)) + ",\"load_id\":\"" + loads.getLoad_id() + "\",\"date\":\"" + dateTime + "\",\"latitude\":\"" + latitude + "\",\"longitude\":\"" + longitude + "\",\"unit_id\":\"" + loads.getUnit_id() + "\"},\"id\":\"1\",\"jsonrpc\":\"2.0\"}";

        return params;
    }

    /**
     * Receives local "assignment-event" broadcasts while registered between onResume and onPause.
     * It shows the "message" extra in a dialog.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String notification_msg = intent.getStringExtra("message");

            Log.e("receiver", "Got message: " + notification_msg);
            notifyUserInsideApp(PickedLoadsListRemoteCRActivity.this, notification_msg);


        }
    };

    public void notifyUserInsideApp(Context context, String message) {

        // The dialog uses the context passed in, which the receiver sets to this activity.
        // Pressing OK dismisses the dialog and then refetches the list, so the new assignment
        // state is loaded.
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_ok);
        dialog.setTitle("");
        dialog.show();

        final TextView msg = dialog.findViewById(R.id.message);
        final ImageView ok = dialog.findViewById(R.id.ok);
        msg.setText(message);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                new GetPickedLoadsTask().execute();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here balances the registration in onResume. Otherwise each resume would
        // add another registration of the same receiver.
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }
}
