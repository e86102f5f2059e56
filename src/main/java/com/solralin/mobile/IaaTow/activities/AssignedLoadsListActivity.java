/*
 * Shows the loads assigned for pickup as a sectioned list, and fetches them again in a background
 * task on every resume, on a touch of the filter label, after a broadcast message and after a
 * successful submit. Fetched loads are grouped by origin name, state and tow zone, or by due day
 * for the HBC tenant, and the section keys are sorted. For other tenants the user can reorder
 * whole sections, and for HBC the stocks inside a section. Both orders are saved as Gson JSON in
 * SharedPreferences and merged into each new fetch. Submitting a load first asks for confirmation
 * and then posts it in a second background task.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.solralin.mobile.IaaTow.webparser.AssignJSONParser;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uses state and helpers it does not declare: progressBar, lblNoLoads, loadsRecyclerView, offline,
 * userId, assignedLoadsList, actionBar, createPojoParams, createMethodParamsDummy and getSLAInfo.
 * assignedLoadsList is written by the fetch task's background step and read on the main thread by
 * its onPostExecute and the adapter.
 */
public class AssignedLoadsListActivity extends AbstractLoadsListActivity{

    /**
     * Replaced by a new instance each time a fetch reaches the list branch; the move handlers then
     * work on that instance's sectionData.
     */
    LoadAdapter adapter = null;
    /**
     * Private preferences file holding two saved orders: the section order under PICKUP_HASH_ORDER
     * and the per-section stock lists under PICKUP_STOCKS_HASH_ORDER.
     */
    SharedPreferences assignedLoadsPreferences;
    /**
     * Its current text is passed to createPojoParams on every online fetch, so editing it changes
     * what the next fetch asks for.
     */
    EditText tbViewLastSixVin = null;
    TextView tvViewLastSixVin = null;
    /**
     * Shows the "message" extra of each "assignment-event" local broadcast in a dialog whose OK
     * button refetches. It is registered only between onResume and onPause, so broadcasts sent
     * while the screen is paused are not shown.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            Log.e("receiver", "Got message: " + message);
            notifyUserInsideApp(AssignedLoadsListActivity.this, message);
        }
    };
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle();
       assignedLoadsPreferences = getSharedPreferences("assignedLoadsPreferences", MODE_PRIVATE);
       tbViewLastSixVin = (EditText) findViewById(R.id.tb_last_six_vin);

       // HBC accepts up to 20 characters in the filter box; every other tenant is held to 6.
       if (Tenant.GetTenant(AssignedLoadsListActivity.this).equals(Tenant.TENANT_HBC)){
            tbViewLastSixVin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
       }else{
           tbViewLastSixVin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
       }

       tvViewLastSixVin = (TextView) findViewById(R.id.tv_filter_last_six_vin);
       tvViewLastSixVin.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View v, MotionEvent event) {
               // Only the finger-down event starts a fetch, so one tap gives one request.
               // Returning false leaves the event to the view's normal handling.
               if (event.getAction() == MotionEvent.ACTION_DOWN)
                   new GetAssignedLoadsTask().execute();
               return false;
           }
       });

    }

    /**
     * Each resume starts a fetch, so changes made on the detail screen appear on return. The
     * receiver registered here is removed in onPause, which keeps registration and removal paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new GetAssignedLoadsTask().execute();
        BaseApplication.activityResumed();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }

    /**
     * Assigned loads are never sent directly: submitPickup shows a confirmation first, and only
     * its yes button can start PickupTask.
     */
    @Override
    void submit(AssignLoads load){
        submitPickup(load);
    }

    /**
     * The pickup and delivery overloads do nothing on this screen.
     */
    @Override
    void submit(PickUpLoads load) {

    }

    @Override
    void submit(DeliveryLoads load) {

    }

    /**
     * Fetches the assigned list. doInBackground fills assignedLoadsList and returns "Executed", or
     * returns null if any exception escapes. onPostExecute treats null or a nonzero error code in
     * jsonObject as failure and otherwise rebuilds the adapter. jsonObject is shared between the
     * two steps, and dialog keeps the failure popup so its OK listener can reach it.
     */
    private class GetAssignedLoadsTask extends AsyncTask<String, Void, String> {
        Dialog dialog;
        JSONObject jsonObject = null;

       @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown here and hidden first thing in onPostExecute, whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                // With no network, or in offline mode, the parser gets an empty JSON object and
                // the offline flag instead of a server reply. jsonObject stays null in this case,
                // so onPostExecute finds no error object.
                if(CANUtilities.isOnline(AssignedLoadsListActivity.this) == false || offline){
                    JSONObject emptyJson = new JSONObject("{}");
                    assignedLoadsList = AssignJSONParser.getAssignLoads(emptyJson, AssignedLoadsListActivity.this, offline, userId);
                }else {
                    RetrofitBuilder retrofitBuilder = new RetrofitBuilder(AssignedLoadsListActivity.this);
                    LoadsService loadsService = retrofitBuilder.getRetrofit().create(LoadsService.class);

                    // Asks for loads in the assigned status, filtered by the filter box's text at
                    // the moment the task runs.
                    Call<ResponseBody> call = loadsService.getLoads(
                            createPojoParams(Constants.ASSIGNED_STATUS_ID,tbViewLastSixVin.getText().toString()));

                    // execute() blocks until the reply arrives; that is allowed only because
                    // doInBackground runs off the main thread.
                    Response<ResponseBody> response = call.execute();
                    if (response.isSuccessful()) {
                        if (null != response.body()) {

                            // A body that can't be read or parsed leaves jsonObject null, and the
                            // parser is then called with null.
                            try {
                                jsonObject = new JSONObject(response.body().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            assignedLoadsList = AssignJSONParser.getAssignLoads(jsonObject, AssignedLoadsListActivity.this, false, userId);
                        }
                    } else {
                        // A failed HTTP status is only logged: assignedLoadsList keeps what the
                        // previous fetch left, and the task still returns "Executed".
                        Log.e(TAG, "Error fetching data");
                    }
                }

                // HBC loads are sorted ascending by due value before grouping. Grouping keeps list
                // order, so this sort also fixes the order of loads inside each HBC section. An
                // exception here, such as a null due value, falls into the catch below and makes
                // the task return null.
                if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)){
                    if(assignedLoadsList != null) {
                        Collections.sort(assignedLoadsList, new Comparator<AssignLoads>() {
                            @Override
                            public int compare(AssignLoads lhs, AssignLoads rhs) {
                                return lhs.getDueAtIaaDateTime().compareTo(rhs.getDueAtIaaDateTime());
                            }
                        });
                    }
                }

                return "Executed";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            boolean error = false;
            if (result == null) {
                error = true;
            }
            // jsonObject is null offline and after a failed fetch or parse. A response without an
            // "error" object also throws here. Either way the exception is caught and error keeps
            // its value, so unless the task itself failed the list branch runs.
            try {
                JSONObject errorJson = jsonObject.getJSONObject("error");
                if (errorJson != null && errorJson.getInt("code") != 0) {
                    error = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The failure popup appears only when online and not in offline mode; an error while
            // offline or without network falls through to the list branch. The popup's OK button
            // also closes the activity.
            if (error && offline == false && CANUtilities.isOnline(AssignedLoadsListActivity.this)) {
                dialog = new Dialog(AssignedLoadsListActivity.this, R.style.FullHeightDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.can_popup_alert);
                dialog.setTitle("");
                // The popup is built either way but shown only if the activity is not finishing,
                // so a late result does not open a dialog over a closing screen.
                if (!AssignedLoadsListActivity.this.isFinishing()) {
                    dialog.show();
                }

                TextView message = (TextView) dialog.findViewById(R.id.message);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                // The shared layout has yes, no and ok buttons; only ok is used here.
                yes.setVisibility(View.GONE);
                no.setVisibility(View.GONE);
                ok.setVisibility(View.VISIBLE);
                message.setText(getString(R.string.no_loads_found_no_connection));

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                });

            } else {
               if (assignedLoadsList != null) {
                    if (assignedLoadsList.size() > 0) {
                        lblNoLoads.setVisibility(View.INVISIBLE);

                        // The set keeps one copy of each section key. The key expression here and
                        // the one in the loop below must stay identical, or loads won't match the
                        // section built from their key. Example for other tenants: name "North
                        // Lot", state "on" and zone 4 give "NORTH LOT (ON),4".
                        Set<String> hashSet = new HashSet<String>();
                        for (int i = 0; i < assignedLoadsList.size(); i++) {
                            AssignLoads load = assignedLoadsList.get(i);
                            String key= load.getOname().toUpperCase() + " (" + load.getOstate().toUpperCase() + ")" + ","+load.getTow_zone();
                            if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)){
                                // For HBC the key is the due day as epoch seconds at local
                                // midnight, so all loads due on the same day share one section.
                                key = getInformAssignedDateAsDate(load.getDueAtIaaDateTime());
                            }
                            hashSet.add(key);
                        }

                        // Keys sort as strings: other tenants' sections go alphabetically by name,
                        // and HBC sections go by date because their epoch-second strings have
                        // equal length. The LinkedHashMap keeps this order, and the adapter maps
                        // section indexes to keys by that insertion order.
                        LinkedHashMap<String, List<AssignLoads>> hashMap = new LinkedHashMap<>();
                       List<String> list = new ArrayList<>(hashSet);
                        Collections.sort(list);

                        // The whole load list is scanned for each key, so loads inside a section
                        // keep the list's order.
                        for (String key : list) {
                            List<AssignLoads> assLoads = new ArrayList<AssignLoads>();
                            for (int j = 0; j < assignedLoadsList.size(); j++) {
                                AssignLoads load = assignedLoadsList.get(j);
                                String strKeyNew = load.getOname().toUpperCase() + " (" + load.getOstate().toUpperCase() + ")" + ","+load.getTow_zone();
                                if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)){
                                    strKeyNew = getInformAssignedDateAsDate(load.getDueAtIaaDateTime());
                                }

                                if (strKeyNew.equals(key)) {
                                    assLoads.add(assignedLoadsList.get(j));
                                }

                            }

                            hashMap.put(key, assLoads);
                        }
                        // For other tenants the saved section order is laid over the sorted
                        // sections; TransformSectionAndData also saves the merged order.
                        if(!Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)) {
                            LinkedHashMap<Integer, String> hashMapOrder = getAssignedHashMap();
                            LinkedHashMap<String, List<AssignLoads>> hashMapResult = TransformSectionAndData(hashMap, hashMapOrder);
                            adapter = new LoadAdapter(hashMapResult, Constants.LIST_ASSIGNED);
                            loadsRecyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }else{
                            LinkedHashMap<String, List<AssignLoads>>  dataOrder = getAssignedStocksHashMap();
                            LinkedHashMap<String, List<AssignLoads>> hashMapResult = null;
                            // This branch runs only with at least one load, so hashMap is never
                            // empty here and the test comes down to whether a stock order has been
                            // saved before. On first use the grouping is saved and read back, so
                            // the adapter shows the Gson copy.
                            if(hashMap.size() > 0 && dataOrder == null){
                                saveAssignedStocksHashMap(hashMap);
                                dataOrder = getAssignedStocksHashMap();
                                hashMapResult = dataOrder;
                            }else{
                                // Later fetches keep the incoming section order but reorder each
                                // known section's stocks by the saved order.
                                hashMapResult = TransformData(hashMap, dataOrder);
                            }

                            adapter = new LoadAdapter(hashMapResult, Constants.LIST_ASSIGNED);
                            loadsRecyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // With an empty list, an empty adapter replaces the old one so stale rows
                        // disappear, and the no-loads label is shown.
                        LinkedHashMap<String, List<AssignLoads>> hashMap = new LinkedHashMap<>();
                        hashMap.clear();
                        adapter = new LoadAdapter(hashMap, Constants.LIST_ASSIGNED);
                        loadsRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        lblNoLoads.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With a null list the label is shown. Its text is set only when offline or
                    // without network; otherwise it keeps its current text.
                    lblNoLoads.setVisibility(View.VISIBLE);
                    if (offline) {
                        lblNoLoads.setText(getString(R.string.no_loads_found));
                    } else if(!CANUtilities.isOnline(AssignedLoadsListActivity.this)){
                        lblNoLoads.setText(getString(R.string.no_network));
                    }
                }

            }

        }
    }

    /**
     * sectionData is always a LinkedHashMap in this file, though it is typed as HashMap. Each
     * lookup rebuilds the key list from keySet and indexes it by section, so section N is the Nth
     * key in insertion order. The move handlers replace sectionData with a reordered map and
     * redraw everything.
     */
    public class LoadAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {
        HashMap<String, List<AssignLoads>> sectionData;
        int listType;

        /**
         * Every caller here passes Constants.LIST_ASSIGNED as listType.
         */
        LoadAdapter(HashMap<String, List<AssignLoads>> data, int listType) {
            this.sectionData = data;
            this.listType = listType;
        }


        @Override
        public int getSectionCount() {
            return sectionData.size();
        }

        /**
         * Counts the loads under the key at this section index, using the same insertion order as
         * the bind methods.
         */
        @Override
        public int getItemCount(int section) {
            List<String> keys = new ArrayList<>(sectionData.keySet());
            return sectionData.get(keys.get(section)).size();
        }

        /**
         * The header title and zone come from the section key. The arrow tags carry the key, and
         * the click handlers match it against the saved section order. The listeners are attached
         * for every tenant, but for HBC the arrows are hidden.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int section) {
            final SectionVH sectionViewHolder = (SectionVH) holder;
            List<String> keys = new ArrayList<>(sectionData.keySet());
            String key = keys.get(section);
            String title;
            // Non-HBC keys have the form "NAME (STATE),ZONE"
            if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)){
                  title="Scheduled: "+ getFormattedInformAssignedDate(key);
            }else {
                // For the key "NORTH LOT (ON),4" the title is "NORTH LOT (ON)". Using lastIndexOf
                // keeps any comma inside the name in the title.
                title = key.substring(0, key.lastIndexOf(','));
            }
            sectionViewHolder.sectionTitle.setText(title);
            // HBC keys have no comma, so lastIndexOf gives -1 and the whole key becomes the zone text.
            // The zone view is hidden for HBC.
            String zone = key.substring(key.lastIndexOf(',') + 1);
            // For the same key the zone text is the zone label followed by "4".
            sectionViewHolder.zone.setText(getString(R.string.zone_txt) + zone);

            if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)){
                sectionViewHolder.zone.setVisibility(View.GONE);
                sectionViewHolder.imageMoveUp.setVisibility(View.GONE);
                sectionViewHolder.imageMoveDown.setVisibility(View.GONE);

            }else{
                sectionViewHolder.imageMoveUp.setVisibility(View.VISIBLE);
                sectionViewHolder.imageMoveDown.setVisibility(View.VISIBLE);

                // The first section hides its up arrow and the last hides its down arrow, so a
                // single section shows neither.
                if(section==0){
                    sectionViewHolder.imageMoveUp.setVisibility(View.GONE);
                }

                if(section == getSectionCount() -1){
                    sectionViewHolder.imageMoveDown.setVisibility(View.GONE);
                }

                sectionViewHolder.imageMoveUp.setTag(String.valueOf(key));
                sectionViewHolder.imageMoveDown.setTag(String.valueOf(key));
            }

            // Swaps the tapped section with the one before it in the saved order. The copy is
            // iterated while order is written, and put on an existing key keeps that key's
            // position, so only the two values trade places. Example: with {1:A,2:B,3:C}, tapping
            // up on C reaches C with previous (2,B), then puts 2→C and 3→B, giving {1:A,2:C,3:B}.
            sectionViewHolder.imageMoveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sessionItem = String.valueOf(sectionViewHolder.imageMoveUp.getTag());
                    LinkedHashMap<Integer, String> order = getAssignedHashMap();
                    LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>(order);
                    int previousIndex = 0;
                    String previousValue="";
                    for (Map.Entry<Integer, String> entry : map.entrySet()) {
                        Integer key = entry.getKey();
                        String value = entry.getValue();
                        if(sessionItem.equals(value)){
                            order.put(previousIndex,value);
                            order.put(key,previousValue);
                            break;
                        }else{
                            previousIndex = key;
                            previousValue = value;
                        }
                    }

                    // previousValue stays empty only when the tapped key is first. In that case
                    // order has already had key 0 and the tapped key rewritten, but it is dropped
                    // without being saved or redrawn.
                    if(!previousValue.equals("")){
                        // Rebuilds sectionData in the new order by looking up each ordered key;
                        // ordered keys with no section are skipped.
                        LinkedHashMap<String, List<AssignLoads>> hashMapResult = new LinkedHashMap<String, List<AssignLoads>>();
                        for (Map.Entry<Integer, String> entry : order.entrySet()) {
                            String val = entry.getValue();

                            for (Map.Entry<String, List<AssignLoads>> entry1 : sectionData.entrySet()) {
                                String val1 = entry1.getKey();
                                List<AssignLoads> org = entry1.getValue();

                                if(val.equals(val1)){
                                    hashMapResult.put
                                            (val,
                                                    org
                                            );
                                    break;
                                }
                            }
                        }

                        // Saved before the redraw, so the next fetch's TransformSectionAndData
                        // starts from the new order.
                        saveAssignedHashMap(order);
                        sectionData = hashMapResult;
                        notifyDataSetChanged();
                    }
                }
            });

            // flag marks the tapped key, and the next entry trades values with it. Example: with
            // {1:A,2:B,3:C}, tapping down on A sets previousIndex to 1, then at B puts 1→B and
            // 2→A, giving {1:B,2:A,3:C}. Tapping down on the last key finds no next entry, so
            // previousValue stays empty and nothing changes.
            sectionViewHolder.imageMoveDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sessionItem = String.valueOf(sectionViewHolder.imageMoveDown.getTag());

                    LinkedHashMap<Integer, String> order = getAssignedHashMap();
                    // One common way to copy a Map
                    LinkedHashMap<Integer, String> map = new LinkedHashMap<Integer, String>(order);
                    int previousIndex = 0;
                    String previousValue="";
                    boolean flag = false;
                    for (Map.Entry<Integer, String> entry : map.entrySet()) {
                        Integer key = entry.getKey();
                        String value = entry.getValue();
                        if(sessionItem.equals(value)){
                            flag = true;
                            previousIndex = key;
                        }else{
                                if (flag) {
                                    flag = false;
                                    previousValue = value;
                                    order.put(previousIndex, value);
                                    order.put(key, sessionItem);
                                    break;
                                }
                        }
                    }

                    if(!previousValue.equals("")){
                        LinkedHashMap<String, List<AssignLoads>> hashMapResult = new LinkedHashMap<String, List<AssignLoads>>();
                        for (Map.Entry<Integer, String> entry : order.entrySet()) {
                            String val = entry.getValue();

                            for (Map.Entry<String, List<AssignLoads>> entry1 : sectionData.entrySet()) {
                                String val1 = entry1.getKey();
                                List<AssignLoads> org = entry1.getValue();

                                if(val.equals(val1)){
                                    hashMapResult.put
                                            (val,
                                                    org
                                            );
                                    break;
                                }
                            }
                        }

                        // Same save-then-redraw step as the up handler, so a later fetch keeps the
                        // move.
                        saveAssignedHashMap(order);
                        sectionData = hashMapResult;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Binds the load at relativePosition in the section chosen by index. Views are recycled,
         * so any state that differs between loads has to be set again on each bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {
            ItemVH sectionViewItemHolder = (ItemVH) holder;

            List<String> keys = new ArrayList<>(sectionData.keySet());
            final List<AssignLoads> loadList = sectionData.get(keys.get(section));
            final AssignLoads load = loadList.get(relativePosition);

            // The "VIN: " prefix is five characters. A 22-character text holds a 17-character VIN,
            // and positions 16 to 22 are its last six characters. A 19-character text holds a
            // 14-character VIN, and only its last three are bold. Other lengths stay plain.
            SpannableString text = new SpannableString("VIN: " + load.getVin());
            if(text.length() == 22){
                text.setSpan(new StyleSpan(Typeface.BOLD), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else if(text.length() == 19){
                text.setSpan(new StyleSpan(Typeface.BOLD), 16, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            sectionViewItemHolder.vin.setText(text);

            //sla_date_time
            sectionViewItemHolder.slaInfo.setText("");
            // Text and background are cleared first because a recycled row may still carry another
            // load's label. A load whose SLA value is the string "null" keeps the blank label.
            sectionViewItemHolder.slaInfo.setBackgroundResource(0);
           if (!load.getSlaDateTime().equals("null")) {
                // getSLAInfo sorts the SLA time into one of the cases below: LATE and TODAY use
                // red text with a red border, and TOMORROW and LATER use the standard text color.
                int slaStatus = getSLAInfo(load.getSlaDateTime());

                // LATER shows the due date in full. Any other code leaves slaInfo unchanged.
                switch(slaStatus){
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
                        Log.e("Issue ","here");
                        sectionViewItemHolder.slaInfo.setText(getString(R.string.due_txt) + convertDateToString(load.getSlaDateTime()));
                        sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.white_oval_background);
                        sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.txt_std));
                        break;
                    default:
                            break;
                }
            }

            // Only MPI and SGI tenants show the claim number line.
            if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI)
                || Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)){
                sectionViewItemHolder.claimNumber.setVisibility(View.VISIBLE);
                sectionViewItemHolder.claimNumber.setText(getString(R.string.claim_txt) + load.getClaim_number());
            }

           // HBC adds the license plate after the stock number in the same line.
           if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)){
               sectionViewItemHolder.stockId.setText(getString(R.string.stock_txt) + load.getStockNumber() + "; VRN# " + load.getLicensePlate());
           }else{
               sectionViewItemHolder.stockId.setText(getString(R.string.stock_txt) + load.getStockNumber());
           }

            // The stock arrows exist only for HBC; their tags hold the stock number the click
            // handlers search for.
            if(!Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_HBC)){
                sectionViewItemHolder.imageMoveUpStock.setVisibility(View.GONE);
                sectionViewItemHolder.imageMoveDownStock.setVisibility(View.GONE);

            }else{
                sectionViewItemHolder.imageMoveUpStock.setTag(load.getStockNumber());
                sectionViewItemHolder.imageMoveDownStock.setTag(load.getStockNumber());
                sectionViewItemHolder.imageMoveUpStock.setVisibility(View.VISIBLE);
                sectionViewItemHolder.imageMoveDownStock.setVisibility(View.VISIBLE);

                // Example: in a three-load section, row 0 hides up, row 2 hides down and row 1
                // shows both. A one-load section hides both arrows.
                if(relativePosition==0 && getItemCount(section)==1){
                    sectionViewItemHolder.imageMoveUpStock.setVisibility(View.GONE);
                    sectionViewItemHolder.imageMoveDownStock.setVisibility(View.GONE);
                }else if(relativePosition==0 && getItemCount(section)>1){
                    sectionViewItemHolder.imageMoveUpStock.setVisibility(View.GONE);
                }else if(relativePosition>0 && getItemCount(section)==relativePosition+1){
                    sectionViewItemHolder.imageMoveDownStock.setVisibility(View.GONE);
                }
            }

            sectionViewItemHolder.ymm.setText(load.getYmm());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f
            );

            // addr2 always shows the first address line; the second line view is shown only when
            // the second address is not blank after trimming.
            if(load.getOaddr2().trim().equals("")){
                sectionViewItemHolder.addr2.setSingleLine(false);
                sectionViewItemHolder.addr2.setText(load.getOaddr());

                sectionViewItemHolder.addr2_1.setVisibility(View.GONE);
                sectionViewItemHolder.addr2_1.setSingleLine(true);
            }else {
                sectionViewItemHolder.addr2.setSingleLine(false);
                sectionViewItemHolder.addr2.setText(load.getOaddr());

                sectionViewItemHolder.addr2_1.setSingleLine(false);
                sectionViewItemHolder.addr2_1.setText(load.getOaddr2());
                sectionViewItemHolder.addr2_1.setVisibility(View.VISIBLE);
            }
            sectionViewItemHolder.addr3.setText(load.getOcity() + ", " + load.getOstate() + " " + load.getOzip());
            sectionViewItemHolder.zone_section.setVisibility(View.GONE);
            // Opens the detail screen with the load read from sectionData at click time, plus the
            // SLA label as displayed, so the detail screen receives the same text the row shows.
            sectionViewItemHolder.layoutRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent loadIntent = new Intent(AssignedLoadsListActivity.this, AssignedLoadDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected_load", sectionData.get(keys.get(section)).get(relativePosition));
                    bundle.putString("sla_info", sectionViewItemHolder.slaInfo.getText().toString());
                    loadIntent.putExtras(bundle);
                    startActivity(loadIntent);
                }
            });

            if(load.getIsEta()){
                sectionViewItemHolder.vic.setVisibility(View.VISIBLE);
            }else{
                sectionViewItemHolder.vic.setVisibility(View.GONE);
            }

            // Shows "S" when the load is secondary and "P" otherwise.
            if(load.getIsSecondary()){
                sectionViewItemHolder.isSecondary.setText("S");
            }else{
                sectionViewItemHolder.isSecondary.setText("P");
            }

            // "Yes" is matched case-sensitively here and in the towable check below; any other
            // value counts as no.
            if(load.getCallFirst().equals("Yes")){
                sectionViewItemHolder.callFirst.setVisibility(View.VISIBLE);
            }else{
                sectionViewItemHolder.callFirst.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE, so the label keeps its space in the row when hidden.
            if(load.getTowableNew().equals("Yes")){
                sectionViewItemHolder.notTowable.setVisibility(View.INVISIBLE);
            }else{
                sectionViewItemHolder.notTowable.setVisibility(View.VISIBLE);
            }

            sectionViewItemHolder.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialNumber(load.getOphone());
                }
            });

            // Rows alternate light grey (248) and white by absolute adapter position.
            if (absolutePosition % 2 == 0) {
                sectionViewItemHolder.layoutRow.setBackgroundColor(Color.rgb(248, 248, 248));
            } else {
                sectionViewItemHolder.layoutRow.setBackgroundColor(Color.rgb(255, 255, 255));
            }

            // Works on the saved stock order, not on sectionData. It reads the map from
            // preferences, finds the first section holding the tagged stock number and swaps that
            // stock with the one above, then saves the map and shows it. If the stock is already
            // first, the handler returns before saving. Example: [S1,S2,S3] with up on S3 swaps
            // indexes 1 and 2, giving [S1,S3,S2].
            sectionViewItemHolder.imageMoveUpStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sessionItem = (String) sectionViewItemHolder.imageMoveUpStock.getTag();
                    LinkedHashMap<String, List<AssignLoads>> sectionValue = getAssignedStocksHashMap();
                    for (Map.Entry<String, List<AssignLoads>> entry : sectionValue.entrySet()) {
                        List<AssignLoads> loadList = entry.getValue();
                        boolean complete = false;
                        for (int i = 0; i < loadList.size(); i++) {
                            AssignLoads tempStock = loadList.get(i);
                            if (tempStock.getStockNumber().equals(sessionItem)) {
                                if (i == 0) {
                                    complete = true;
                                    return;
                                } else {
                                    Collections.swap(loadList, i - 1, i);
                                    complete = true;
                                    break;
                                }
                            }
                        }
                        if (complete) {
                            break;
                        }
                    }
                    saveAssignedStocksHashMap(sectionValue);
                    sectionData=sectionValue;
                    notifyDataSetChanged();
                }
            });

            // Mirrors the up handler. It reads the up arrow's tag, which holds the same stock
            // number. Example: [S1,S2,S3] with down on S1 swaps indexes 0 and 1, giving
            // [S2,S1,S3]; down on the last stock returns without saving.
            sectionViewItemHolder.imageMoveDownStock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sessionItem = (String) sectionViewItemHolder.imageMoveUpStock.getTag();
                    LinkedHashMap<String, List<AssignLoads>> sectionValue = getAssignedStocksHashMap();
                    for (Map.Entry<String, List<AssignLoads>> entry : sectionValue.entrySet()) {
                        List<AssignLoads> loadList = entry.getValue();
                        boolean complete = false;
                        for (int i = 0; i < loadList.size(); i++) {
                            AssignLoads tempStock = loadList.get(i);
                            if (tempStock.getStockNumber().equals(sessionItem)) {
                                if (i == loadList.size() - 1) {
                                    complete = true;
                                    return;
                                } else {
                                    Collections.swap(loadList, i, i + 1);
                                    complete = true;
                                    break;
                                }
                            }
                        }
                        if (complete) {
                            break;
                        }
                    }
                    saveAssignedStocksHashMap(sectionValue);
                    sectionData=sectionValue;
                    notifyDataSetChanged();
                }
            });
        }
        /**
         * ACTION_DIAL opens the dialer with the number filled in and places no call; fromParts
         * encodes the number as a "tel" URI.
         */
        private void dialNumber(String dialNumber){
            Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.fromParts("tel", dialNumber, null));
            startActivity(callIntent);
        }

        /**
         * VIEW_TYPE_HEADER comes from the sectioned adapter library; every other view type gets
         * the load row layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            if (viewType == VIEW_TYPE_HEADER) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_loads_row_header, parent, false);
                return new SectionVH(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_loads_row, parent, false);
                return new ItemVH(view);
            }
        }

        /**
         * Looks up the header views once per holder, so binds do no view lookups.
         */
        public class SectionVH extends RecyclerView.ViewHolder {
            TextView sectionTitle;
            TextView zone;
            ImageView imageMoveUp;
            ImageView imageMoveDown;


            public SectionVH(View itemView) {
                super(itemView);
                sectionTitle = itemView.findViewById(R.id.new_loads_section_header);
                zone=itemView.findViewById(R.id.new_loads_section_zone);
                imageMoveUp = itemView.findViewById(R.id.image_view_move_up);
                imageMoveDown = itemView.findViewById(R.id.image_view_move_down);
            }
        }

        /**
         * Caches the row's views once per holder; the bind method sets their content.
         */
        public class ItemVH extends RecyclerView.ViewHolder {
            TextView vin;
            TextView addr1;
            TextView addr2;
            TextView addr2_1;
            TextView addr3;
            TextView ymm;
            TextView lblDrivingDirections;
            TextView btnViewDetail;
            TextView btnSubmit;
            ConstraintLayout layoutRow;
            View separator, separator1;
            TextView vic;
            TextView callFirst;
            TextView notTowable;
            TextView phone;
            TextView zone_section;
            TextView stockId;
            TextView claimNumber;
            TextView slaInfo;
            ImageView imageMoveUpStock;
            ImageView imageMoveDownStock;
            TextView isSecondary;

            public ItemVH(View itemView) {
                super(itemView);
                ymm = (TextView) itemView.findViewById(R.id.lbl_ymm);
                vin = (TextView) itemView.findViewById(R.id.lbl_vin);
                addr2 = (TextView) itemView.findViewById(R.id.lbl_pickup_address2);
                addr2_1 = (TextView) itemView.findViewById(R.id.lbl_pickup_address2_1);
                addr3 = (TextView) itemView.findViewById(R.id.lbl_pickup_address3);
                layoutRow = (ConstraintLayout) itemView.findViewById(R.id.layout_load_row);

                separator = (View) itemView.findViewById(R.id.separator1);
                separator1 = (View) itemView.findViewById(R.id.separator);

                vic = (TextView) itemView.findViewById(R.id.lbl_detail_row_vic);
                callFirst = (TextView) itemView.findViewById(R.id.lbl_detail_row_call_first);
                notTowable = (TextView) itemView.findViewById(R.id.lbl_detail_row_not_towable);
                phone = (TextView) itemView.findViewById(R.id.lbl_assigned_list_phone);

                zone_section = (TextView) itemView.findViewById(R.id.loads_section_zone);

                stockId = itemView.findViewById(R.id.lbl_stock_id);
                claimNumber = itemView.findViewById(R.id.lbl_claim_number);
                slaInfo = itemView.findViewById(R.id.lbl_sla_info);

                imageMoveUpStock = itemView.findViewById(R.id.image_view_move_up_stock);
                imageMoveDownStock = itemView.findViewById(R.id.image_view_move_down_stock);

                isSecondary = itemView.findViewById(R.id.lbl_detail_row_is_secondary);
            }
        }
    }

    /**
     * Called from onCreate; does nothing when there is no action bar.
     */
    @Override
    void setTitle() {
        if(actionBar != null){
            actionBar.setTitle("Assigned for Pickup");
        }
    }

    /**
     * Posts one load's method params to "/submitAssign" and reports the result in a dialog.
     * doInBackground returns the body on status 200, a made-up error JSON for any other status,
     * and null if the request throws.
     */
    private class PickupTask extends AsyncTask<String, Void, String> {
        AssignLoads load;
        PickupTask(AssignLoads load){
            this.load = load;
        }

        @Override
        protected void onPreExecute(){
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... arg0) {
            try {
                HttpClient httpClient = JSONConstants.sslClient(new DefaultHttpClient());
                JSONObject methodParam = new JSONObject(createMethodParamsDummy(load));
                HttpResponse response = httpClient.execute(JSONConstants.createRequest(AssignedLoadsListActivity.this, methodParam, "/submitAssign"));
                String resultString = "";
                if (response.getStatusLine().getStatusCode() == 200) {
                    resultString = EntityUtils.toString(response.getEntity());
                } else {
                    // Example: a 500 reply becomes {"error": {"code": 500}}, which onPostExecute
                    // reads the same way as a server-sent error object.
                    resultString = "{\"error\": {\"code\": " + response.getStatusLine().getStatusCode() + "}}";
                }
                return resultString;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            boolean error = false;
            // Parsing fails quietly for a null, empty or non-JSON result, or a body without an
            // "error" object, and error stays false. An error code of 0 also counts as success.
            try {
                JSONObject errorJson = new JSONObject(result).getJSONObject("error");
                if (errorJson != null && errorJson.getInt("code") != 0) {
                    error = true;
                }
            } catch (Exception e) {
            }

            // A null result or a nonzero code shows the try-again message.
            if (error || result == null) {
                final Dialog dialog = new Dialog(AssignedLoadsListActivity.this, R.style.FullHeightDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.can_popup_alert_ok);
                dialog.setTitle("");
                dialog.show();
                TextView message = (TextView) dialog.findViewById(R.id.message);
                ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                message.setText(getString(R.string.try_again));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else {
                if (result != null) {
                    // An empty body can come only from a 200 reply and also shows try-again.
                    if (result.equalsIgnoreCase("")) {
                        final Dialog dialog = new Dialog(AssignedLoadsListActivity.this, R.style.FullHeightDialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.can_popup_alert_ok);
                        dialog.setTitle("");
                        dialog.show();
                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                        message.setText(getString(R.string.try_again));
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Any other body counts as success. OK starts a new fetch and then closes
                        // the dialog.
                        final Dialog dialog = new Dialog(AssignedLoadsListActivity.this, R.style.FullHeightDialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.can_popup_alert_ok);
                        dialog.setTitle("");
                        dialog.show();
                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                        message.setText(getString(R.string.load_submitted_successfully));
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new GetAssignedLoadsTask().execute();
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        }
    }


    /**
     * Asks for confirmation using the stock number and the ymm text. Only yes can send anything;
     * no just closes the dialog.
     */
    private void submitPickup(final AssignLoads load) {

        final Dialog dialog = new Dialog(AssignedLoadsListActivity.this, R.style.FullHeightDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_new);
        dialog.setTitle("");
        dialog.show();
        TextView message = (TextView) dialog.findViewById(R.id.message);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);
        message.setText(getString(R.string.complete_pickup_confirmation) + load.getStockNumber() + ", " + load.getYmm() + "?");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order of tests matters. Online and not offline sends the pickup. Without
                // network, a message is shown. The third case is reached only when online with
                // offline set, and its OK button also closes the screen.
                if (CANUtilities.isOnline(AssignedLoadsListActivity.this) && !offline) {
                    new PickupTask(load).execute();
                }else if (!CANUtilities.isOnline(AssignedLoadsListActivity.this)) {
                    // This dialog shadows the confirmation dialog only inside the block; the
                    // dismiss after the if chain still closes the confirmation.
                    final Dialog dialog = new Dialog(AssignedLoadsListActivity.this, R.style.FullHeightDialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.can_popup_alert_ok);
                    dialog.setTitle("");
                    dialog.show();
                    TextView message = (TextView) dialog.findViewById(R.id.message);
                    ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                    message.setText(getString(R.string.no_network_and_inspection_stored_local));
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }else if (offline) {
                    final Dialog dialog = new Dialog(AssignedLoadsListActivity.this, R.style.FullHeightDialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.can_popup_alert_ok);
                    dialog.setTitle("");
                    dialog.show();
                    TextView message = (TextView) dialog.findViewById(R.id.message);
                    ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                    message.setText(getString(R.string.offline_mode_and_inspection_stored_local));
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
                // Closes the confirmation in every case, after any follow-up dialog or task has
                // been started.
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a broadcast message in a dialog; OK closes it and then refetches the list. context is
     * the activity passed in by the receiver.
     */
    public void notifyUserInsideApp(Context context, String message) {
        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_ok);
        dialog.setTitle("");
        dialog.show();
        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
        messageView.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new GetAssignedLoadsTask().execute();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume.
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Turns an HBC section key back into a "dd MMM yyyy" label. Ten-character input is read as
     * epoch seconds; formatting and reparsing it drops the time of day. Other input is parsed as
     * "dd MMM yyyy". Returns "" on a parse failure; only ParseException is caught.
     */
    private String getFormattedInformAssignedDate(String dateString) {
        Date inputDate = null;
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        try {
            if(dateString.length() == 10) {
                long millis = Long.valueOf(dateString);
                inputDate = dateFormatter.parse(dateFormatter.format(new Date(millis*1000)));
            } else {
                inputDate = dateFormatter.parse(dateString);
            }
            // getRawOffset ignores daylight saving, so only the zone's standard offset decides.
            // Zones west of UTC subtract a day, undoing the day getInformAssignedDateAsDate adds,
            // so the header shows the day the key was built from.
            int offset = TimeZone.getDefault().getRawOffset();
            boolean isNegative = offset < 0;
            if(isNegative) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(inputDate);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                Date tomorrow = cal.getTime();
                return dateFormatter.format(tomorrow);
            } else {
                return dateFormatter.format(inputDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    //convert Inform date string to epoch seconds
    private String getInformAssignedDateAsDate(String dateString) {
        // Builds the HBC section key: the due value cut to local midnight, as epoch seconds.
        // Ten-character input is already epoch seconds; other input is parsed as "dd MMM yyyy". A
        // parse failure returns "", so all such loads share one section titled "Scheduled: ".
        Date inputDate = null;
        String date = "";
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        try {
            if(dateString.length() == 10) {
                long millis = Long.valueOf(dateString);
                inputDate = dateFormatter.parse(dateFormatter.format(new Date(millis*1000)));
            } else {
                inputDate = dateFormatter.parse(dateString);
            }
            int offset = TimeZone.getDefault().getRawOffset();
            boolean isNegative = offset < 0;
            // Example for a zone west of UTC: a due value that parses to midnight of day D gives
            // the key for midnight of D+1. The title step reads that key, cuts it to D+1 and
            // subtracts a day, showing D.
            if(isNegative) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(inputDate);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                Date tomorrow = cal.getTime();
                // Dividing by 1000L drops the milliseconds. Epoch-second values today have ten
                // digits, which is what the ten-character test in both helpers expects.
                date = String.valueOf((tomorrow.getTime() / 1000L));
            } else {
                date = String.valueOf((inputDate.getTime() / 1000L));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Stores the section order as JSON. Gson writes the Integer keys as strings, and the TypeToken
     * in getAssignedHashMap reads them back as Integers. commit() writes synchronously, so the
     * order is stored before the caller redraws.
     */
    protected  void saveAssignedHashMap(LinkedHashMap<Integer, String> hashOrder) {
        SharedPreferences.Editor editor = assignedLoadsPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(hashOrder);
        editor.putString(Constants.PICKUP_HASH_ORDER, json);
        editor.commit();
    }

    /**
     * Returns null when nothing has been saved, because Gson yields null for the empty default;
     * TransformSectionAndData treats null as an empty order. The section move handlers run only
     * after TransformSectionAndData has saved an order.
     */
    protected LinkedHashMap<Integer, String> getAssignedHashMap() {
        Gson gson = new Gson();
        String json = assignedLoadsPreferences.getString(Constants.PICKUP_HASH_ORDER, "");
        LinkedHashMap<Integer, String> selectedStockIdTypeMap = gson.fromJson(json,
                new TypeToken<LinkedHashMap<Integer, String>>() {}.getType());
        return  selectedStockIdTypeMap;

    }

    /**
     * Returns null when nothing has been saved, which the HBC branch checks for. Each call builds
     * new objects from JSON, so the returned lists are separate from the adapter's current
     * sectionData.
     */
    protected   LinkedHashMap<String, List<AssignLoads>> getAssignedStocksHashMap() {
        Gson gson = new Gson();
        String json = assignedLoadsPreferences.getString(Constants.PICKUP_STOCKS_HASH_ORDER, "");
        LinkedHashMap<String, List<AssignLoads>> hashMap = gson.fromJson(json,
                new TypeToken<LinkedHashMap<String, List<AssignLoads>>>() {}.getType());
        return hashMap;
    }

    /**
     * Stores every section's full load objects, not just stock numbers, so later reads return
     * complete loads as Gson serialized them.
     */
    protected void saveAssignedStocksHashMap(LinkedHashMap<String, List<AssignLoads>> hashMap) {
        SharedPreferences.Editor editor = assignedLoadsPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(hashMap);
        editor.putString(Constants.PICKUP_STOCKS_HASH_ORDER, json);
        editor.commit();
    }

    /**
     * Orders fresh sections by the saved order: first the saved keys that still have a section, in
     * saved order, then new keys in their incoming sorted order. Saved keys with no section now
     * are dropped. The result is renumbered from 1 and saved. Example: saved {1:B,2:X} with
     * incoming A,B,C gives B,A,C and saves {1:B,2:A,3:C}.
     */
    protected LinkedHashMap<String, List<AssignLoads>> TransformSectionAndData(LinkedHashMap<String, List<AssignLoads>> sectionData, LinkedHashMap<Integer, String> hashMapOrder) {
        Integer iKey = 1;
        LinkedHashMap<String, List<AssignLoads>> hashMapResult = new LinkedHashMap<String, List<AssignLoads>>();
        LinkedHashMap<Integer, String> newOrder = new LinkedHashMap<Integer, String>();

        if(hashMapOrder == null){
            hashMapOrder = new LinkedHashMap<Integer, String>();
        }

        for (Map.Entry<Integer, String> entry : hashMapOrder.entrySet()) {
            String val = entry.getValue();

            if(sectionData.containsKey(val)) {
                for (Map.Entry<String, List<AssignLoads>> entry1 : sectionData.entrySet()) {
                    String val1 = entry1.getKey();
                    List<AssignLoads> org = entry1.getValue();

                    if (val.equals(val1)) {
                        hashMapResult.put
                                (val,
                                        org
                                );
                        break;
                    }
                }
            }
        }

        // Appends the sections the saved order did not name, keeping sectionData's sorted order.
        for (Map.Entry<String, List<AssignLoads>> entry1 : sectionData.entrySet()) {
            String val1 = entry1.getKey();
            List<AssignLoads> org = entry1.getValue();

            if(!hashMapResult.containsKey(val1)) {
                hashMapResult.put(val1, org);
            }
        }

        // Numbering starts at 1, so the move-up handler's starting previousIndex of 0 never names
        // a real entry.
        for (Map.Entry<String, List<AssignLoads>> entry : hashMapResult.entrySet()) {
            String val = entry.getKey();
            newOrder.put(iKey, val);
            iKey = iKey + 1;
        }

        saveAssignedHashMap(newOrder);
        return hashMapResult;
    }

    /**
     * Keeps the incoming section order. For sections that also exist in the saved map, it reorders
     * their loads by the saved stock order through sortList. The merged map replaces the saved
     * one, so sections missing from this fetch are dropped from storage.
     */
    protected  LinkedHashMap<String, List<AssignLoads>> TransformData(LinkedHashMap<String, List<AssignLoads>> newsectionValue, LinkedHashMap<String, List<AssignLoads>> oldsectionValue) {
        Integer iKey = 1;
        LinkedHashMap<String, List<AssignLoads>> hashMapResult = new LinkedHashMap<String, List<AssignLoads>>();
        LinkedHashMap<Integer, String> newOrder = new LinkedHashMap<Integer, String>();

        if(oldsectionValue == null){
            oldsectionValue = new LinkedHashMap<String, List<AssignLoads>>();
        }

        for (Map.Entry<String, List<AssignLoads>> entry : newsectionValue.entrySet()) {
            String key = entry.getKey();
            List<AssignLoads> val = entry.getValue();

            if(oldsectionValue.containsKey(key)) {
                for (Map.Entry<String, List<AssignLoads>> entry1 : oldsectionValue.entrySet()) {
                    String key1 = entry1.getKey();
                    List<AssignLoads> val1 = entry1.getValue();

                    if (key1.equals(key)) {
                        hashMapResult.put(key,sortList(val, val1));
                        break;
                    }
                }
            } else {
                hashMapResult.put(key,val);
            }
        }

        saveAssignedStocksHashMap(hashMapResult);
        return hashMapResult;
    }


    /**
     * Orders newStocks by oldstocks, matching on stock number. Old stocks still present come
     * first, in old order, and then new stocks not yet placed, in new order. For stocks in both
     * lists the old object is kept, so its fields come from the saved copy. A stock number
     * repeated in newStocks is added once. Example: old [S3,S1,S9] with new [S1,S2,S3] gives
     * [S3,S1,S2]; S9 is dropped and S2 is appended.
     */
    public static List<AssignLoads> sortList(List<AssignLoads> newStocks, List<AssignLoads> oldstocks) {
        List<AssignLoads> sortedlist = new ArrayList<AssignLoads>();

        for (int s = 0; s < oldstocks.size(); s++) {
            AssignLoads tempOld = oldstocks.get(s);
            for (int t = 0; t < newStocks.size(); t++) {
                AssignLoads tempNew = newStocks.get(t);
                if (tempOld.getStockNumber().equals(tempNew.getStockNumber())) {
                    sortedlist.add(tempOld);
                    break;
                }
            }
        }

        // Second pass: any new stock not already in sortedlist goes to the end, so stocks first
        // seen in this fetch appear after the ones the user has ordered.
        for (int u = 0; u < newStocks.size(); u++) {
            AssignLoads newStock = newStocks.get(u);
            boolean found = false;

            for (int w = 0; w < sortedlist.size(); w++) {
                AssignLoads sstockAdd = sortedlist.get(w);
                if (newStock.getStockNumber().equals(sstockAdd.getStockNumber())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                sortedlist.add(newStock);
            }
        }
        return sortedlist;
    }
}
