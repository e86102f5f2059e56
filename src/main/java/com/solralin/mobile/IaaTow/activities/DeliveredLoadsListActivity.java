/*
 * Shows the driver's completed loads, filtered by the VIN text the user types, as a list grouped
 * under delivery-date headers. GetDeliveredLoadsTask does the loading and is started from
 * onResume, from a press on the filter label, and from the OK button of the broadcast popup. In
 * the background it either fetches from the server through Retrofit or, in offline mode, asks
 * DeliveredJSONParser for loads. It stores the result in the inherited deliveredLoadsList field.
 * On the UI thread it then shows an error dialog or builds date sections, newest first, for
 * LoadAdapter. The broadcast receiver is registered in onResume and unregistered in onPause, so
 * popups appear only while this screen is in front.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.solralin.mobile.IaaTow.webparser.DeliveredJSONParser;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/*******
 * This class is loading <B>filtered</B> delivered loads of driver
 *
 ******/

public class DeliveredLoadsListActivity extends AbstractLoadsListActivity {
    /**
     * VIN filter input: its current text is sent as the filter on every fetch, and onCreate caps
     * its length per tenant.
     */
    EditText tbViewLastSixVin = null;
    /**
     * Label that starts a new fetch when it is pressed, using whatever filter text is in
     * tbViewLastSixVin at that moment.
     */
    TextView tvViewLastSixVin = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call the superclass onCreate to complete the creation of activity like
        // the view hierarchy
        super.onCreate(savedInstanceState);

        setTitle();

        // Limit the VIN filter length depending on the tenant
        tbViewLastSixVin = (EditText) findViewById(R.id.tb_last_six_vin);
        // The HBC tenant may type up to 20 characters; every other tenant is limited to 6, for
        // example the last six characters of a VIN.
        if (Tenant.GetTenant(this).equals(Tenant.TENANT_HBC)) {
            tbViewLastSixVin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
        else {
            tbViewLastSixVin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }

        tvViewLastSixVin = (TextView) findViewById(R.id.tv_filter_last_six_vin);
        tvViewLastSixVin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fetching only on ACTION_DOWN starts one task per press instead of one for every
                // move or up event of the same gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    new GetDeliveredLoadsTask().execute();
                // Returning false leaves the touch unconsumed, so the view still receives the rest
                // of the gesture.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume means the list is rebuilt whenever the screen comes back to
        // the front, for example after returning from the detail screen.
        new GetDeliveredLoadsTask().execute();
        BaseApplication.activityResumed();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }


    @Override
    void setTitle() {
        if (actionBar != null) {
            actionBar.setTitle("Completed");
        }
    }

    /**
     * Receives local "assignment-event" broadcasts and shows their "message" extra in an in-app
     * popup.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.e("receiver", "Got message: " + message);
            notifyUserInsideApp(DeliveredLoadsListActivity.this, message);
        }
    };

    /**
     * Builds a full-height, untitled dialog with a transparent background from can_popup_alert_ok.
     * The message and OK views are looked up after setContentView because they belong to that
     * layout. OK dismisses the dialog and reloads the list, so the list reflects whatever change
     * the message announced.
     */
    public void notifyUserInsideApp(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Android requires requestWindowFeature to be called before setContentView adds content to
        // the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_ok);
        dialog.setTitle("");
        dialog.show();

        TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);

        tvMessage.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new GetDeliveredLoadsTask().execute();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        // Pairs with the registration in onResume, so no popups are raised while the activity is
        // paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);

    }

    /*Submitting is not used in this list*/
    @Override
    void submit(DeliveryLoads deliveryLoad) {

    }

    @Override
    void submit(PickUpLoads pickUpLoad) {

    }

    @Override
    void submit(AssignLoads assignLoad) {

    }


    /*Sectioned adapter showing delivered loads grouped by delivery date*/
    public class LoadAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {
        /**
         * Keys are section date strings, and their iteration order sets each section's index. The
         * activity passes a LinkedHashMap ordered newest day first.
         */
        HashMap<String, List<DeliveryLoads>> sectionData;
        int listType;

        LoadAdapter(HashMap<String, List<DeliveryLoads>> secData, int listType) {
            sectionData = secData;
            this.listType = listType;
        }

        @Override
        public int getSectionCount() {
            // One section per date key; an empty map gives zero sections and an empty list.
            return sectionData.size();
        }


        @Override
        public int getItemCount(int section) {
            // Maps a section index to its key by copying the key set into a list on every call.
            // This relies on the map's iteration order staying the same across calls.
            List<String> sections = new ArrayList<String>(sectionData.keySet());
            List<DeliveryLoads> sectionValues = sectionData.get(sections.get(section));
            return sectionValues.size();
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {

            SectionVH headerVH = (SectionVH) holder;
            final List<String> sections = new ArrayList<>(sectionData.keySet());

            String section_date = sections.get(section);
            StringBuilder section_date_modified = new StringBuilder(sections.get(section));
            // Inserts a comma before the year. For example, "Jan 05 2024" (11 characters) gets a
            // comma at index 6 and becomes "Jan 05, 2024"; for HBC, "05 Jan 2024" becomes "05 Jan,
            // 2024".
            section_date_modified.insert(section_date.length() - 5, ",");

            headerVH.sectionTitle.setText(getString(R.string.delivered_txt) + section_date_modified.toString());

            // Zone and move arrows in the shared header layout are hidden because delivered
            // sections have no zone or reordering.
            headerVH.zone.setVisibility(View.GONE);
            headerVH.imageMoveUp.setVisibility(View.GONE);
            headerVH.imageMoveDown.setVisibility(View.GONE);

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int section, final int relativePosition, final int absolutePosition) {

            ItemVH itemVH = (ItemVH) holder;
            final List<String> sections = new ArrayList<String>(sectionData.keySet());
            // The load is found again from the section key and its position inside that section,
            // the same way getItemCount counts it.
            DeliveryLoads selected_load = sectionData.get(sections.get(section)).get(relativePosition);
            String vin_ymm = "VIN: " + selected_load.getVin();

            SpannableString str = new SpannableString(vin_ymm);
            // "VIN: " takes 5 characters. A 22-character string holds a 17-character VIN, and
            // indices 16 to 22 bold its last six characters. A 19-character string holds a
            // 14-character VIN, and indices 16 to 19 bold its last three. Any other length stays
            // plain.
            if (str.length() == 22) {
                str.setSpan(new StyleSpan(Typeface.BOLD), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (str.length() == 19) {
                str.setSpan(new StyleSpan(Typeface.BOLD), 16, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            itemVH.vin.setText(str);


            // HBC rows add the licence plate after the stock number; other tenants show only the
            // stock number.
            if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
                itemVH.stockId.setText(getString(R.string.stock_txt) + selected_load.getStockNumber() +"; VRN# "+selected_load.getLicensePlate());
            } else {
                itemVH.stockId.setText(getString(R.string.stock_txt) + selected_load.getStockNumber());
            }
            itemVH.ymm.setText(selected_load.getYmm());
            // Rows are recycled, so both branches below set visibility and single-line mode;
            // otherwise a row could keep the state of the load it showed before.
            itemVH.addr2.setVisibility(View.GONE);

            // The second address line is shown, and allowed to wrap, only when it is non-empty.
            if (selected_load.getOaddr2().equals("")) {
                itemVH.addr2_1.setVisibility(View.GONE);
                itemVH.addr2_1.setSingleLine(true);
            } else {
                itemVH.addr2_1.setVisibility(View.VISIBLE);
                itemVH.addr2_1.setSingleLine(false);
                itemVH.addr2_1.setText(selected_load.getOaddr2());
            }

            itemVH.addr3.setText(selected_load.getOcity() + ", " + selected_load.getOstate() + " " + selected_load.getOzip());
            itemVH.zone_section.setText(getString(R.string.zone_txt) + selected_load.getTow_zone());


            Log.e("Delivered List","isBoolean "+selected_load.isDryRuns());
            // isDryRuns returns a string, so it is compared with "true". INVISIBLE rather than
            // GONE keeps the indicator's space, so rows without a dry run keep the same layout.
            if(selected_load.isDryRuns().equals("true")){
                itemVH.dry_run_indicator.setVisibility(View.VISIBLE);
            }
            else{
                itemVH.dry_run_indicator.setVisibility(View.INVISIBLE);
            }

            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ActionBar.LayoutParams.WRAP_CONTENT, 1.0f);

            // Opens DeliveredLoadDetailActivity and passes the tapped load as a Parcelable under
            // "selected_load"; the section and position captured here pick the load.
            itemVH.layoutRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DeliveredLoadsListActivity.this, DeliveredLoadDetailActivity.class);
                    Bundle extras = new Bundle();
                    extras.putParcelable("selected_load", sectionData.get(sections.get(section)).get(relativePosition));
                    intent.putExtras(extras);
                    startActivity(intent);
                }
            });


            // These controls belong to other load lists that share the new_loads_row layout, so
            // every row here hides them.
            itemVH.callFirst.setVisibility(View.GONE);
            itemVH.notTowable.setVisibility(View.GONE);
            itemVH.vic.setVisibility(View.GONE);
            itemVH.phone.setVisibility(View.GONE);
            itemVH.imageMoveUpStock.setVisibility(View.GONE);
            itemVH.imageMoveDownStock.setVisibility(View.GONE);
            itemVH.isSecondary.setVisibility(View.GONE);
            // Only the MPI and SGI tenants show a claim line; an empty or null claim number leaves
            // just the label text.
            if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) || Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)){
                itemVH.claimNumber.setVisibility(View.VISIBLE);
                String claim_number = "";
                if(!TextUtils.isEmpty(selected_load.getClaim_number())){
                    claim_number = selected_load.getClaim_number();
                }
                itemVH.claimNumber.setText(getString(R.string.claim_txt) + claim_number);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // VIEW_TYPE_HEADER comes from SectionedRecyclerViewAdapter and separates date headers
            // from load rows.
            if (viewType == VIEW_TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_loads_row_header, parent, false);
                return new SectionVH(view);

            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.new_loads_row, parent, false);
                return new ItemVH(view);
            }
        }

        /**
         * Holds the header views, looked up once per inflated header.
         */
        public class SectionVH extends RecyclerView.ViewHolder {
            TextView sectionTitle, zone;
            ImageView imageMoveUp,imageMoveDown;

            public SectionVH(View itemView) {
                super(itemView);
                sectionTitle = itemView.findViewById(R.id.new_loads_section_header);
                zone = itemView.findViewById(R.id.new_loads_section_zone);
                imageMoveUp = (ImageView) itemView.findViewById(R.id.image_view_move_up);
                imageMoveDown = (ImageView) itemView.findViewById(R.id.image_view_move_down);
            }
        }

        /**
         * Caches the views of one inflated load row, so binding does not repeat findViewById for
         * each load.
         */
        public class ItemVH extends RecyclerView.ViewHolder {
            TextView vin, ymm, addr1, addr2, addr2_1, addr3, vic,
                    callFirst, notTowable, phone, lblDrivingDirections;
                    TextView zone_section;
            TextView stockId, dry_run_indicator;
            TextView btnViewDetail, btnSubmit;
            View separator, separator1;
            ConstraintLayout layoutRow;
              ImageView imageMoveUpStock,imageMoveDownStock;
            TextView isSecondary,claimNumber;

            public ItemVH(View itemView) {
                super(itemView);
                vin = (TextView) itemView.findViewById(R.id.lbl_vin);
                ymm = (TextView) itemView.findViewById(R.id.lbl_ymm);
                addr2 = (TextView) itemView.findViewById(R.id.lbl_pickup_address2);
                addr2_1 = (TextView) itemView.findViewById(R.id.lbl_pickup_address2_1);
                addr3 = (TextView) itemView.findViewById(R.id.lbl_pickup_address3);
                separator = (View) itemView.findViewById(R.id.separator1);
                separator1 = (View) itemView.findViewById(R.id.separator);
                layoutRow = (ConstraintLayout) itemView.findViewById(R.id.layout_load_row);
                vic = (TextView) itemView.findViewById(R.id.lbl_detail_row_vic);
                callFirst = (TextView) itemView.findViewById(R.id.lbl_detail_row_call_first);
                notTowable = (TextView) itemView.findViewById(R.id.lbl_detail_row_not_towable);
                phone = (TextView) itemView.findViewById(R.id.lbl_assigned_list_phone);
                zone_section = (TextView) itemView.findViewById(R.id.loads_section_zone);
                stockId = (TextView) itemView.findViewById(R.id.lbl_stock_id);
                dry_run_indicator = (TextView) itemView.findViewById(R.id.lbl_dry_run_indicator);
                imageMoveUpStock = (ImageView) itemView.findViewById(R.id.image_view_move_up_stock);
                imageMoveDownStock = (ImageView) itemView.findViewById(R.id.image_view_move_down_stock);
                isSecondary = (TextView) itemView.findViewById(R.id.lbl_detail_row_is_secondary);
                claimNumber = (TextView) itemView.findViewById(R.id.lbl_claim_number);

            }
        }
    }

    /*GetDeliverLoads async task class*/
    private class GetDeliveredLoadsTask extends AsyncTask<String, Void, String> {
        /**
         * Parsed body of the last successful response. onPostExecute reads its "error" object. It
         * stays null in offline mode, on a failed request, or when the body could not be read.
         */
        JSONObject jsonObject = null;
        /**
         * Kept in a field so the OK listener can check and dismiss the dialog it belongs to.
         */
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stays visible until onPostExecute hides it, whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                // The network path runs only when the device is online and the inherited offline
                // flag is off; otherwise the parser is used without a request.
                if (CANUtilities.isOnline(DeliveredLoadsListActivity.this) && !offline) {

                    RetrofitBuilder rfBuilder = new RetrofitBuilder(DeliveredLoadsListActivity.this);
                    LoadsService service = RetrofitBuilder.getRetrofit().create(LoadsService.class);
                    // Requests loads with the delivered status id and the current VIN filter text.
                    // execute() blocks, which is acceptable here because doInBackground runs on a
                    // worker thread.
                    Call<ResponseBody> call = service.getLoads(createPojoParams(Constants.DELIVERED_STATUS_ID,tbViewLastSixVin.getText().toString()));
                    Response<ResponseBody> response = call.execute();

                    // A non-success response leaves deliveredLoadsList unchanged and still returns
                    // "Executed", so onPostExecute shows the previous list again.
                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            try {
                                try {
                                    jsonObject = new JSONObject(response.body().string());
                                } catch (IOException e) {
                                    // A body that cannot be read or parsed returns null, which
                                    // makes onPostExecute treat the fetch as failed.
                                    e.printStackTrace();
                                    return null;
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                return null;

                            }
                            // The parser runs only when the body was read and parsed.
                            deliveredLoadsList = DeliveredJSONParser.getDeliveredLoads(jsonObject, DeliveredLoadsListActivity.this,false,userId);

                        }
                    } else {
                        Log.e(TAG,"Error fetching data");
                    }
                } else {
                    // Gives the parser an empty JSON object together with the offline flag and
                    // userId, so in this path the loads come from the parser, not from a server
                    // response.
                    JSONObject object = new JSONObject("{}");
                    deliveredLoadsList = DeliveredJSONParser.getDeliveredLoads(object, DeliveredLoadsListActivity.this,offline, userId);

                }

                // onPostExecute reads the return value only to separate success from an
                // exception.
                return "Executed";

            } catch (Exception e) {
                // Any other exception, such as a network failure inside execute(), also ends with
                // null, which counts as a failed fetch.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String param) {
            super.onPostExecute(param);
            progressBar.setVisibility(View.GONE);

            boolean showDialogNoInternetConnection = false;

            try {
                // A missing "error" key throws a JSONException, and a null jsonObject throws a
                // NullPointerException; the catch below handles both, so the dialog is not forced.
                // A nonzero "code" forces it.
                JSONObject error = jsonObject.getJSONObject("error");
                if (error != null && error.getInt("code") != 0) {

                    showDialogNoInternetConnection = true;

                } else {
                    showDialogNoInternetConnection = false;

                }

            } catch (Exception e) {
                e.printStackTrace();
                showDialogNoInternetConnection = false;
            }
            if (param == null) {
                // A null result from doInBackground always counts as a failure, whatever the JSON
                // said.
                showDialogNoInternetConnection = true;
            }
            // The error dialog appears only for a nonzero error code or a failed fetch while still
            // online and not in offline mode. Otherwise the list is shown.
            if (showDialogNoInternetConnection && !offline && CANUtilities.isOnline(DeliveredLoadsListActivity.this)) {

                dialog = new Dialog(DeliveredLoadsListActivity.this, R.style.FullHeightDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.can_popup_alert);
                dialog.setTitle("");

                // The dialog is not shown when the activity is already finishing, because its
                // window would have nothing to attach to.
                if (!DeliveredLoadsListActivity.this.isFinishing()) {
                    dialog.show();
                }

                TextView tvMessage = (TextView) dialog.findViewById(R.id.message);
                ImageView no = (ImageView) dialog.findViewById(R.id.yes);
                ImageView yes = (ImageView) dialog.findViewById(R.id.no);
                ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                // Only the single OK button is used, so both choice buttons in the shared
                // can_popup_alert layout are hidden.
                no.setVisibility(View.GONE);
                yes.setVisibility(View.GONE);
                ok.setVisibility(View.VISIBLE);
                tvMessage.setText(getString(R.string.no_loads_found_no_connection));

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();

                        }
                        // Leaves the screen after the error, returning to the previous activity.
                        finish();
                    }
                });
            } else if (deliveredLoadsList != null) {

                if (deliveredLoadsList != null && deliveredLoadsList.size() > 0) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd yyyy h:mma", Locale.ENGLISH);
                    // Non-HBC timestamps look like "Jan 05 2024 3:15PM" and HBC ones like "05 Jan
                    // 2024 15:15". In both, the first 11 characters are the day, which becomes the
                    // section key.
                    SimpleDateFormat simpleDateFormat1 = (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC) ? new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH) : simpleDateFormat);
                    lblNoLoads.setVisibility(View.INVISIBLE);

                    ArrayList<String> delivered_sections = new ArrayList<>();
                    ArrayList<Date> delivered_sections_date = new ArrayList<>();

                    for (int i = 0; i < deliveredLoadsList.size(); i++) {
                        DeliveryLoads load = deliveredLoadsList.get(i);
                        try {
                            String date = load.getdDeliveryDate();
                            // A 10-character value is read as Unix seconds and multiplied by 1000
                            // to get milliseconds. Formatting and parsing it again drops the
                            // seconds, so it matches the text form. A value that fails to parse is
                            // skipped, so this list can be shorter than deliveredLoadsList.
                            if (date.length() == 10) {
                                long millis = Long.valueOf(date);
                                Date d = simpleDateFormat1.parse(simpleDateFormat1.format(new Date(millis * 1000)));
                                delivered_sections_date.add(d);
                            } else {
                                delivered_sections_date.add(simpleDateFormat1.parse(date));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    Collections.sort(delivered_sections_date, new Comparator<Date>() {
                        public int compare(Date o1, Date o2) {
                            // Reversed comparison sorts dates newest first, which sets the order
                            // of the sections.
                            return o2.compareTo(o1);
                        }
                    });
                    for (Date d : delivered_sections_date) {
                        // Each sorted date becomes its 11-character day key. Several loads on the
                        // same day give repeated keys.
                        delivered_sections.add(simpleDateFormat1.format(d).substring(0, 11));
                    }

                    // LinkedHashMap keeps the order of first insertion. A repeated day key is put
                    // again with an equal list, so each day appears once, in newest-first
                    // position.
                    LinkedHashMap<String, List<DeliveryLoads>> sectionDateWiseloads = new LinkedHashMap<>();
                    for (String date : delivered_sections) {
                        List<DeliveryLoads> delivered_sectionsLoads = new ArrayList<>();
                        for (int i = 0; i < deliveredLoadsList.size(); i++) {
                            String day = deliveredLoadsList.get(i).getdDeliveryDate();
                            // Loads with no delivery date are skipped, so they never appear in any
                            // section.
                            if (day.equals("null") || day.equals("")) continue;
                            // Converts the value to its day key the same way the sorting loop did,
                            // so the comparison with the section key can match.
                            if (day.length() == 10) {
                                long millis = Long.valueOf(day);
                                day = simpleDateFormat1.format(new Date(millis * 1000)).substring(0, 11);
                            } else {
                                day = day.substring(0, 11);
                            }
                            // A day padded with a space at index 4 is changed to a leading zero,
                            // so "Jan  5 2024" becomes "Jan 05 2024" and matches keys formatted
                            // with "dd".
                            if (day.charAt(4) == ' ') {
                                day = day.substring(0, 4) + "0" + day.substring(5);
                            }
                            if (day.equals(date)) {
                                delivered_sectionsLoads.add(deliveredLoadsList.get(i));
                            }
                        }
                        sectionDateWiseloads.put(date, delivered_sectionsLoads);
                    }
                    LoadAdapter loadsAdapter = new LoadAdapter(sectionDateWiseloads, Constants.LIST_DELIVERED);
                    loadsRecyclerView.setAdapter(loadsAdapter);

                } else {
                    // An empty adapter replaces rows from an earlier fetch before the no-loads
                    // label is shown.
                    LinkedHashMap<String, List<DeliveryLoads>> sectionDateWiseloads = new LinkedHashMap<>();
                    sectionDateWiseloads.clear();
                    LoadAdapter loadsAdapter = new LoadAdapter(sectionDateWiseloads, Constants.LIST_DELIVERED);
                    loadsRecyclerView.setAdapter(loadsAdapter);
                    lblNoLoads.setVisibility(View.VISIBLE);
                }

            } else {
                // With no list at all, the label reads "no loads" in offline mode or "no network"
                // when the device is offline. If the device is online, the label keeps its current
                // text.
                lblNoLoads.setVisibility(View.VISIBLE);
                if (offline) {
                    lblNoLoads.setText(getString(R.string.no_loads_found));
                } else if (!CANUtilities.isOnline(DeliveredLoadsListActivity.this)) {
                    lblNoLoads.setText(getString(R.string.no_network));
                }
            }
        }
    }
}
