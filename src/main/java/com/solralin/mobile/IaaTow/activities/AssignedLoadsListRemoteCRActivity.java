/*
 * Shows the loads assigned for remote CR and lets the user confirm and submit one.
 * GetAssignedLoadsTask fetches the list over Retrofit, or in offline mode passes an empty JSON
 * object to the parser. It then groups the loads under sorted "NAME (STATE),zone" keys and hands
 * them to LoadAdapter for a sectioned RecyclerView. Tapping a row opens the detail screen, and a
 * submit goes through a confirmation dialog to PickupTask, which posts the load and reloads the
 * list on success. The tasks share the inherited assignedLoadsList, progressBar and offline state,
 * and the fetch runs again on every resume and after each broadcast or successful submit.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.solralin.mobile.IaaTow.entities.AssignLoadsRemoteCR;
import com.solralin.mobile.IaaTow.entities.DeliveryLoadsRemoteCR;
import com.solralin.mobile.IaaTow.entities.PickUpLoadsRemoteCR;
import com.solralin.mobile.IaaTow.interfaces.LoadsRemoteCRService;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Tenant;
import com.solralin.mobile.IaaTow.webparser.AssignRemoteCRJsonParser;
import com.solralin.mobile.IaaTow.webparser.JSONConstants;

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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AssignedLoadsListRemoteCRActivity extends AbstractLoadsListRemoteCRActivity {

    /**
     * Holds the last-six-VIN filter text. GetAssignedLoadsTask reads it on every run and passes it
     * to createPojoParams, so an empty box sends an empty filter.
     */
    EditText tbViewLastSixVin = null;
    TextView tvViewLastSixVin = null;

    /**
     * Receives local "assignment-event" broadcasts only between onResume and onPause. Each one
     * shows the message in a dialog whose OK button fetches the list again.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.e("receiver", "Got message: " + message);

            notifyUserInsideApp(AssignedLoadsListRemoteCRActivity.this, message);
        }
    };

    /**
     * Only the filter views are wired here; the first fetch happens in onResume, which follows
     * onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle();

        tbViewLastSixVin = (EditText) findViewById(R.id.tb_last_six_vin);
        tvViewLastSixVin = (TextView) findViewById(R.id.tv_filter_last_six_vin);

        // onTouch runs for every event of a gesture (down, move, up), so the fetch starts only on
        // the down event. Returning false leaves the event for the view's other handlers.
        tvViewLastSixVin.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                    new GetAssignedLoadsTask().execute();
                return false;
            }
        });

    }

    /**
     * Fetching on every resume refreshes the list when the user returns from the detail screen.
     * The receiver is registered here and unregistered in onPause, so the two calls stay paired
     * and broadcasts reach the activity only while it is in the foreground.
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
     * Mirrors onResume: the BaseApplication call and the receiver unregistration undo what
     * onResume set up.
     */
    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }


    /**
     * Pickup and delivery descriptors have no action on this screen; both overloads have empty
     * bodies.
     */
    @Override
    void submit(PickUpLoadsRemoteCR mPickupDescriptor) {
    }

    @Override
    void submit(DeliveryLoadsRemoteCR mDeliveryDescriptor) {
    }


    /**
     * Assigned loads are the only kind this screen submits, and they always go through the
     * confirmation dialog first.
     */
    @Override
    void submit(AssignLoadsRemoteCR mAssignDescriptor) {
        this.submitPickup(mAssignDescriptor);
    }


    /**
     * Shows a confirmation popup before submitting the pickup
     */

    private void submitPickup(final AssignLoadsRemoteCR load) {

        // requestWindowFeature comes before setContentView because Android rejects window features
        // once content has been added.
        final Dialog dialog = new Dialog(this, R.style.FullHeightDialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_new);
        dialog.setTitle("");

        // The dialog is shown before its views are looked up; findViewById only needs
        // setContentView to have run, so this order works.
        dialog.show();
        TextView message = (TextView) dialog.findViewById(R.id.message);
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        TextView no = (TextView) dialog.findViewById(R.id.no);

        // The question is built as the string resource followed by the stock number, a comma and
        // the year-make-model text, ending with "?".
        message.setText(getString(R.string.complete_pickup_confirmation) + load.getStockNumber() + ", " + load.getYmm() + "?");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission needs both a live network and offline mode off. When the network is
                // down, the first alert is shown, even if offline mode is also on.
                if (CANUtilities.isOnline(AssignedLoadsListRemoteCRActivity.this) && !offline) {
                    new PickupTask(load).execute();

                } else if (!CANUtilities.isOnline(AssignedLoadsListRemoteCRActivity.this)) {
                    // No network: the alert only closes itself, and the user stays on the list.
                    final Dialog alertDialog = new Dialog(AssignedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setContentView(R.layout.can_popup_alert_ok);
                    alertDialog.setTitle("");
                    alertDialog.show();
                    TextView message = (TextView) alertDialog.findViewById(R.id.message);
                    ImageView ok = (ImageView) alertDialog.findViewById(R.id.ok);

                    message.setText(getString(R.string.no_network_and_inspection_stored_local));
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (alertDialog != null && alertDialog.isShowing())
                                alertDialog.dismiss();
                        }
                    });

                } else if (offline) {
                    // Reached only when the network is up but offline mode is on. Here OK also
                    // finishes the activity.
                    final Dialog alertDialog = new Dialog(AssignedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.setContentView(R.layout.can_popup_alert_ok);
                    alertDialog.setTitle("");
                    alertDialog.show();
                    TextView message = (TextView) alertDialog.findViewById(R.id.message);
                    ImageView ok = (ImageView) alertDialog.findViewById(R.id.ok);

                    message.setText(getString(R.string.offline_mode_and_inspection_stored_local));
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (alertDialog != null && alertDialog.isShowing())
                                alertDialog.dismiss();
                            finish();

                        }
                    });

                }
                // The confirmation dialog is closed after whichever branch ran, including after
                // PickupTask has been started.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            }
        });

    }


    @Override
    void setTitle() {
        // actionBar is inherited and may be null, for example under a theme without an action bar,
        // so the title is set only when it exists.
        if (actionBar != null) {
            actionBar.setTitle("Assigned for Remote CR");
        }

    }

    /**
     * Fetches the assigned loads and shows them grouped by section
     */
    private class GetAssignedLoadsTask extends AsyncTask<String, Void, String> {

        /**
         * Each run creates a new task, so this starts as null. It stays null when offline, when
         * the fetch fails, or when reading the body throws.
         */
        JSONObject jsonObject = null;
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressBar is shared with PickupTask; each task shows it here and hides it in
            // onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Runs on a background thread, so the Retrofit call below can block synchronously.
                if (CANUtilities.isOnline(AssignedLoadsListRemoteCRActivity.this) && !offline) {
                    // The builder is constructed with this activity before the static
                    // getRetrofit() is read.
                    new RetrofitBuilder(AssignedLoadsListRemoteCRActivity.this);
                    LoadsRemoteCRService loadsRemoteCRService = RetrofitBuilder.getRetrofit().create(LoadsRemoteCRService.class);
                    Call<ResponseBody> getLoadsRemoteCRRequestResult = loadsRemoteCRService.getLoadsRemoteCR(createPojoParams(Constants.ASSIGNED_STATUS_ID,
                            tbViewLastSixVin.getText().toString()));
                    // execute() blocks until the HTTP response arrives. A network exception falls
                    // through to the outer catch and makes the result null.
                    Response<ResponseBody> result = getLoadsRemoteCRRequestResult.execute();
                    if (result.isSuccessful()) {
                        if (result.body() != null) {
                            try {
                                // The body can be read only once, so it is parsed straight into
                                // the task's jsonObject.
                                jsonObject = new JSONObject(result.body().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // If the body read threw, jsonObject is still null here and the parser
                            // receives null.
                            assignedLoadsList = AssignRemoteCRJsonParser.getAssignLoads(jsonObject, AssignedLoadsListRemoteCRActivity.this, false, userId);
                        }
                    } else {
                        // A non-2xx response leaves assignedLoadsList at whatever value it had
                        // before this run, yet still returns "Executed".
                        Log.e(TAG, "Error fetching data");
                    }
                } else {
                    // Offline or without network, the parser gets an empty object together with
                    // the offline flag instead of server data.
                    JSONObject emptyJson = new JSONObject("{}");
                    assignedLoadsList = AssignRemoteCRJsonParser.getAssignLoads(emptyJson, AssignedLoadsListRemoteCRActivity.this, offline, userId);
                }
                // Any non-null string marks success; only an exception yields null.
                return "Executed";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // A null result from doInBackground means an exception was thrown there.
            boolean error = result == null;
            try {
                // When offline or without network, jsonObject is never set. This lookup then
                // throws, the exception is caught, and error keeps its value, so only a failed
                // fetch or a server-reported non-zero code shows the dialog.
                JSONObject errorObj = jsonObject.getJSONObject("error");
                // A present "error" object with code 0 is treated as success.
                if (errorObj != null && errorObj.getInt("code") != 0) {
                    error = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The error dialog appears only when online and not in offline mode. Offline failures
            // fall to the label branches below instead.
            if (error && !offline && CANUtilities.isOnline(AssignedLoadsListRemoteCRActivity.this)) {
                dialog = new Dialog(AssignedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.can_popup_alert);
                dialog.setTitle("");
                // The show is skipped while the activity is finishing. The views below are still
                // configured, because setContentView has already attached them.
                if (!isFinishing())
                    dialog.show();
                TextView message = (TextView) dialog.findViewById(R.id.message);
                ImageView yes = (ImageView) dialog.findViewById(R.id.yes);
                ImageView no = (ImageView) dialog.findViewById(R.id.no);
                ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                yes.setVisibility(View.GONE);
                no.setVisibility(View.GONE);
                ok.setVisibility(View.VISIBLE);
                message.setText(getString(R.string.no_loads_found_no_connection));
                // OK closes the dialog and then finishes the activity, leaving the list screen.
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();

                        finish();


                    }
                });
            } else if (assignedLoadsList != null) {
                // A non-null list can still be empty, which is handled in the else branch.
                if (assignedLoadsList.size() > 0) {
                    lblNoLoads.setVisibility(View.INVISIBLE);
                    // The set removes duplicate keys. Name and state are upper-cased, so
                    // "Acme"/"tx"/3 and "ACME"/"TX"/3 both become "ACME (TX),3" and share one
                    // section.
                    Set<String> uniqueSet = new HashSet<String>();
                    for (int u = 0; u < assignedLoadsList.size(); u++)
                        uniqueSet.add(assignedLoadsList.get(u).getOname().toUpperCase() + " (" + assignedLoadsList.get(u).getOstate().toUpperCase() + "),"+ assignedLoadsList.get(u).getTow_zone());

                    // LinkedHashMap keeps insertion order, and the adapter maps section indexes to
                    // keys through keySet() order, so the sorted order survives into the view.
                    LinkedHashMap<String, List<AssignLoadsRemoteCR>> temp = new LinkedHashMap<>();
                    List<String> uniqueList = new ArrayList<>(uniqueSet);
                    // Sorting is lexicographic on the whole key, so sections order by name, then
                    // state, then zone text.
                    Collections.sort(uniqueList);
                    for (String name : uniqueList) {
                        List<AssignLoadsRemoteCR> current_section = new ArrayList<AssignLoadsRemoteCR>();
                        for (int u = 0; u < assignedLoadsList.size(); u++) {
                            if ((assignedLoadsList.get(u).getOname().toUpperCase() + " (" + assignedLoadsList.get(u).getOstate().toUpperCase() + ")," + assignedLoadsList.get(u).getTow_zone()).equals(name))
                                current_section.add(assignedLoadsList.get(u));
                        }
                        // Each key is rebuilt exactly as it was built for uniqueSet, so every load
                        // lands in exactly one section. The nested loop costs sections times loads
                        // comparisons.
                        temp.put(name, current_section);
                    }
                    LoadAdapter adapter = new LoadAdapter(temp, Constants.LIST_ASSIGNED);
                    loadsRecyclerView.setAdapter(adapter);
                } else {
                    // Setting an empty adapter clears rows left over from a previous fetch before
                    // the "no loads" label is shown.
                    LinkedHashMap<String, List<AssignLoadsRemoteCR>> temp = new LinkedHashMap<>();
                    temp.clear();
                    LoadAdapter adapter = new LoadAdapter(temp, Constants.LIST_ASSIGNED);
                    loadsRecyclerView.setAdapter(adapter);
                    lblNoLoads.setVisibility(View.VISIBLE);
                }
            } else {
                // Reached when the list is null. The label text is changed only for offline or
                // no-network cases; otherwise it keeps its current text.
                lblNoLoads.setVisibility(View.VISIBLE);
                if (offline)
                    lblNoLoads.setText(getString(R.string.no_loads_found));
                else if (!CANUtilities.isOnline(AssignedLoadsListRemoteCRActivity.this))
                    lblNoLoads.setText(getString(R.string.no_network));
            }
        }


    }

    /**
     * View adapter
     */
    public class LoadAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

        /**
         * Keys are section titles in display order; values are the loads under each one.
         */
        HashMap<String, List<AssignLoadsRemoteCR>> sectionData;
        int listType;

        /**
         * Callers pass a LinkedHashMap, so iteration order matches the sorted section order built
         * in GetAssignedLoadsTask.
         */
        LoadAdapter(HashMap<String, List<AssignLoadsRemoteCR>> data, int listType) {
            this.sectionData = data;
            this.listType = listType;
        }

        /**
         * The move-up and move-down arrows in the header are always hidden on this screen by
         * onBindHeaderViewHolder.
         */
        public class SectionVH extends RecyclerView.ViewHolder {

            TextView sectionTitle, zone;
            ImageView imageMoveUp, imageMoveDown;

            public SectionVH(View itemView) {
                super(itemView);

                this.sectionTitle = (TextView) itemView.findViewById(R.id.new_loads_section_header);
                this.zone = (TextView) itemView.findViewById(R.id.new_loads_section_zone);
                this.imageMoveUp = (ImageView) itemView.findViewById(R.id.image_view_move_up);
                this.imageMoveDown = (ImageView) itemView.findViewById(R.id.image_view_move_down);
            }
        }

        /**
         * Holds the row views, some of which this screen hides: addr2_1, zone_section, the move
         * arrows and isSecondary.
         */
        public class ItemVH extends RecyclerView.ViewHolder {
            ConstraintLayout layoutRow;
            TextView vin, ymm, addr1, addr2, addr2_1, addr3, btnSubmit, btnViewDetail, lblDrivingDirections, vic, callFirst, notTowable, phone, zone_section, stockId, slaInfo, isSecondary, claimNumber;
            ImageView imageMoveUpStock, imageMoveDownStock;
            View separator, separator1;

            public ItemVH(View itemView) {
                super(itemView);

                this.ymm = (TextView) itemView.findViewById(R.id.lbl_ymm);
                this.vin = (TextView) itemView.findViewById(R.id.lbl_vin);
                addr2 = (TextView) itemView.findViewById(R.id.lbl_pickup_address2);
                addr2_1 = (TextView) itemView.findViewById(R.id.lbl_pickup_address2_1);
                addr3 = (TextView) itemView.findViewById(R.id.lbl_pickup_address3);

                layoutRow = (ConstraintLayout) itemView.findViewById(R.id.layout_load_row);

                // The field names are crossed with the layout ids: separator holds separator1 and
                // separator1 holds separator.
                separator = itemView.findViewById(R.id.separator1);
                separator1 = itemView.findViewById(R.id.separator);

                this.vic = (TextView) itemView.findViewById(R.id.lbl_detail_row_vic);
                this.callFirst = (TextView) itemView.findViewById(R.id.lbl_detail_row_call_first);
                this.notTowable = (TextView) itemView.findViewById(R.id.lbl_detail_row_not_towable);
                this.phone = (TextView) itemView.findViewById(R.id.lbl_assigned_list_phone);
                this.zone_section = (TextView) itemView.findViewById(R.id.loads_section_zone);
                this.stockId = (TextView) itemView.findViewById(R.id.lbl_stock_id);
                this.slaInfo = (TextView) itemView.findViewById(R.id.lbl_sla_info);
                this.imageMoveUpStock = (ImageView) itemView.findViewById(R.id.image_view_move_up_stock);
                this.imageMoveDownStock = (ImageView) itemView.findViewById(R.id.image_view_move_down_stock);
                this.isSecondary = (TextView) itemView.findViewById(R.id.lbl_detail_row_is_secondary);

                this.claimNumber = (TextView) itemView.findViewById(R.id.lbl_claim_number);
            }

        }

        @Override
        public int getSectionCount() {
            // One section per distinct name, state and zone key.
            return sectionData.size();
        }

        @Override
        public int getItemCount(int section) {
            // The key list is rebuilt on each call; that gives stable indexes only because the
            // map's order does not change after construction.
            List<String> list = new ArrayList<>(sectionData.keySet());
            return sectionData.get(list.get(section)).size();
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

            final SectionVH sectionViewHolder = (SectionVH) holder;

            List<String> list = new ArrayList<>(sectionData.keySet());
            String sectionHeaderTitle = list.get(section);

            // Section keys are "NAME (STATE),zone"
            int endIndex = sectionHeaderTitle.lastIndexOf(',');
            // The split is at the last comma, so commas inside the name stay in the title. For
            // example, "ACME (TX),3" gives the title "ACME (TX)" and the zone "3".
            String sectionTitle = sectionHeaderTitle.substring(0, endIndex);

            sectionViewHolder.sectionTitle.setText(sectionTitle);

            // The variable is reused here for the zone part, which is shown after the zone label
            // text.
            sectionTitle = sectionHeaderTitle.substring(endIndex+1);
            sectionViewHolder.zone.setText(getString(R.string.zone_txt)+sectionTitle);

            // Header arrows are hidden on every bind, so recycled headers never show them.
            sectionViewHolder.imageMoveUp.setVisibility(View.GONE);
            sectionViewHolder.imageMoveDown.setVisibility(View.GONE);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {

            // The cast is guaranteed because onCreateViewHolder builds an ItemVH for every
            // non-header view type.
            final ItemVH sectionViewItemHolder = (ItemVH) holder;
            final List<String> list = new ArrayList<>(sectionData.keySet());

            final AssignLoadsRemoteCR load = sectionData.get(list.get(section)).get(relativePosition);

            // bold Vin

            SpannableString spannableString = new SpannableString("VIN: " + load.getVin());

            // "VIN: " is 5 characters. With a 17-character VIN, the span from 16 to 22 bolds the
            // last six characters. With a 14-character value, the span from 16 to 19 bolds the
            // last three. Other lengths get no bold.
            if (spannableString.length() == 22)
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            else if (spannableString.length() == 19)
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 16, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sectionViewItemHolder.vin.setText(spannableString);

            // Handle late, today, tomorrow

            sectionViewItemHolder.slaInfo.setText("");
            // Text and background are cleared first because holders are recycled; otherwise a
            // previous load's SLA badge would show on a load without one.
            sectionViewItemHolder.slaInfo.setBackgroundResource(0);
            // A missing SLA date arrives as the literal string "null", and such loads get no
            // badge.
            if (!load.getSlaDateTime().equals("null")) {

                int slaInfo = getSLAInfo(load.getSlaDateTime());

                // The inherited getSLAInfo result picks the badge text, background and text color.
                switch (slaInfo) {
                    // -1 leaves the badge empty.
                    case -1:
                        break;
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

                    // Only the LATER case appends the formatted due date to the label.
                    case LATER:
                        Log.e("Issue ", "here");
                        sectionViewItemHolder.slaInfo.setText(getString(R.string.due_txt) + convertDateToString(load.getSlaDateTime()));
                        sectionViewItemHolder.slaInfo.setBackgroundResource(R.drawable.white_oval_background);
                        sectionViewItemHolder.slaInfo.setTextColor(getResources().getColor(R.color.txt_std));

                        break;
                    default:
                        break;
                }

            }

            sectionViewItemHolder.stockId.setText(getString(R.string.stock_txt) + load.getStockNumber());

            // The claim number is made visible only for the MPI and SGI tenants.
            if (Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_MPI) ||
                    Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_SGI)) {

                sectionViewItemHolder.claimNumber.setVisibility(View.VISIBLE);
                sectionViewItemHolder.claimNumber.setText(getString(R.string.claim_txt) + load.getClaim_number());

            }

            sectionViewItemHolder.ymm.setText(load.getYmm());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

            // Only the origin street address, city, state and zip are shown; the second address
            // line is hidden and kept to one line.
            sectionViewItemHolder.addr2.setText(load.getOaddr());
            sectionViewItemHolder.addr2_1.setVisibility(View.GONE);
            sectionViewItemHolder.addr2_1.setSingleLine(true);

            sectionViewItemHolder.addr3.setText(load.getOcity() + ", " + load.getOstate() + " " + load.getOzip());

            sectionViewItemHolder.zone_section.setVisibility(View.GONE);

            // list, section and relativePosition are captured at bind time and read again when the
            // row is clicked.
            sectionViewItemHolder.layoutRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(AssignedLoadsListRemoteCRActivity.this,
                            AssignedLoadDetailRemoteCRActivity.class);

                    Bundle bundle = new Bundle();
                    // The detail screen receives the load as a Parcelable under "selected_load".
                    bundle.putParcelable("selected_load", sectionData.get(list.get(section)).get(relativePosition));
                    // The SLA label text, as computed in this bind, is passed along so the detail
                    // screen can show the same badge text.
                    bundle.putString("sla_info", sectionViewItemHolder.slaInfo.getText().toString());
                    intent.putExtras(bundle);
                    AssignedLoadsListRemoteCRActivity.this.startActivity(intent);

                }
            });

            // The string comparisons are exact and case-sensitive: only "True" shows the VIC tag,
            // and only "Yes" counts for call-first and towable.
            if (load.getVic_indicator().equals("True"))
                sectionViewItemHolder.vic.setVisibility(View.VISIBLE);
            else
                sectionViewItemHolder.vic.setVisibility(View.GONE);

            if (load.getCallFirst().equals("Yes"))
                sectionViewItemHolder.callFirst.setVisibility(View.VISIBLE);
            else
                sectionViewItemHolder.callFirst.setVisibility(View.GONE);

            // A towable load hides the not-towable tag with INVISIBLE, which keeps its layout
            // space, unlike GONE.
            if (load.getTowableNew().equals("Yes"))
                sectionViewItemHolder.notTowable.setVisibility(View.INVISIBLE);
            else
                sectionViewItemHolder.notTowable.setVisibility(View.VISIBLE);

            // Tapping the phone field opens the dialer for the load's origin phone.
            sectionViewItemHolder.phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialNumber(load.getOphone());
                }
            });

            // The move arrows and the secondary tag are hidden on every bind, so recycled rows
            // stay consistent.
            sectionViewItemHolder.imageMoveUpStock.setVisibility(View.GONE);
            sectionViewItemHolder.imageMoveDownStock.setVisibility(View.GONE);
            sectionViewItemHolder.isSecondary.setVisibility(View.GONE);
        }

        private void dialNumber(String number) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
            // fromParts encodes the number as the scheme-specific part of a tel: URI.
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
            AssignedLoadsListRemoteCRActivity.this.startActivity(dialIntent);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // The header view type gets the header layout and SectionVH. Every other type gets the
            // row layout and ItemVH, which the casts in the bind methods rely on.
            if (viewType == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_loads_row_header, parent, false);
                return new SectionVH(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_loads_row, parent, false);
                return new ItemVH(view);
            }
        }
    }

    /**
     * Called from the broadcast receiver with this activity as the context.
     */
    public void notifyUserInsideApp(final Context context, String message) {

        final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.can_popup_alert_ok);
        dialog.setTitle("");
        dialog.show();
        TextView messageDialog = (TextView) dialog.findViewById(R.id.message);
        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);

        messageDialog.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the dialog and then re-running the fetch picks up whatever assignment
                // change the message announced.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                new GetAssignedLoadsTask().execute();
            }
        });

    }


    /**
     * Posts one assigned load and reports the outcome in a dialog. On success, it triggers a
     * reload of the list.
     */
    private class PickupTask extends AsyncTask<String, Void, String> {

        /**
         * The load is fixed at construction and read on the background thread.
         */
        AssignLoadsRemoteCR load;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        PickupTask(AssignLoadsRemoteCR load) {
            this.load = load;
        }

        @Override
        protected String doInBackground(String... params) {

            String response = null;
            HttpClient client = null;
            try {

                // Uses the Apache HTTP client rather than the Retrofit path used for fetching.
                DefaultHttpClient httpClient = new DefaultHttpClient();

                // The request goes through the client returned by JSONConstants.sslClient, and
                // that client is shut down in finally.
                client = JSONConstants.sslClient(httpClient);
                // The request body is the map that createMethodParamsDummy builds from the load.
                JSONObject jsonObject = new JSONObject(createMethodParamsDummy(load));
                // JSONConstants.createRequest builds the request for the "/submitAssignRemoteCR"
                // path from this activity and the JSON body.
                HttpResponse response1 = client.execute(JSONConstants.createRequest(AssignedLoadsListRemoteCRActivity.this, jsonObject, "/submitAssignRemoteCR"));
                int responseCode = response1.getStatusLine().getStatusCode();
                // Only 200 counts as a normal response; its body is returned as is, even if it is
                // empty.
                if (responseCode == 200) {
                    response = EntityUtils.toString(response1.getEntity());
                } else {
                    // Other status codes are turned into an error JSON so that onPostExecute
                    // treats them as failures. For example, 500 becomes {"error": {"code": 500}}.
                    response = "{\"error\": {\"code\": " + responseCode + "}}";
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection manager is shut down on every path, including after exceptions,
                // once the client exists.
                if (client != null)
                    client.getConnectionManager().shutdown();
            }
            // Null means an exception occurred before any response was read.
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);

            // error starts false, so a result that is not JSON or has no "error" key is not
            // flagged here.
            boolean error = false;
            try {
                // For a null or empty result, the JSONObject constructor throws, and the catch
                // leaves error false.
                JSONObject errorObj = new JSONObject(result).getJSONObject("error");
                if (errorObj != null && errorObj.getInt("code") != 0) {
                    error = true;
                }
            } catch (Exception e) {
                // do nothing
            }

            // Both a non-zero error code and an exception (null result) show the same "try again"
            // message.
            if (error || result == null) {
                final Dialog dialog = new Dialog(AssignedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.can_popup_alert_ok);
                dialog.setTitle("");
                dialog.show();
                TextView message = (TextView) dialog.findViewById(R.id.message);
                ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                message.setText(getString(R.string.try_again));
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                    }
                });
            } else {
                if (result != null) {
                    // An empty 200 body reaches here because parsing it threw without setting
                    // error, and it is reported as a failure.
                    if (result.equalsIgnoreCase("")) {
                        final Dialog dialog = new Dialog(AssignedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                android.graphics.Color.TRANSPARENT));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.can_popup_alert_ok);
                        dialog.setTitle("");
                        dialog.show();
                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                        message.setText(getString(R.string.try_again));
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });
                    } else {

                        // Any other non-empty body counts as success, including JSON without an
                        // "error" key or with code 0.
                        final Dialog dialog = new Dialog(AssignedLoadsListRemoteCRActivity.this, R.style.FullHeightDialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                android.graphics.Color.TRANSPARENT));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.can_popup_alert_ok);
                        dialog.setTitle("");
                        dialog.show();
                        TextView message = (TextView) dialog.findViewById(R.id.message);
                        ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
                        message.setText(getString(R.string.load_submitted_successfully));
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Reload the assigned loads
                                new GetAssignedLoadsTask().execute();
                                // The reload starts before the dialog closes, so the list
                                // refreshes behind it.
                                if (dialog != null && dialog.isShowing())
                                    dialog.dismiss();
                            }
                        });


                    }
                }
            }
        }

    }
}
