/*
 * Shows auto-dispatch loads near the driver for one branch and distance, and lets the driver
 * select loads to accept or remove from the list. onCreate reads the intent extras and the stored
 * login, starts network location updates and posts a one-second poll. Once a nonzero fix arrives,
 * the poll sends the item request, and its response fills idList, itemList and the single-section
 * adapter. Checkbox changes pass through HandleItemChecked into idListChecked. Accept turns that
 * list into a comma-separated id string for the submit call, reject removes those rows locally,
 * and a successful submit ends in a dialog that returns to HomeActivity.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.AssignmentService;
import com.solralin.mobile.IaaTow.models.AutoDispatchItem;
import com.solralin.mobile.IaaTow.models.AutoDispatchItemsPost;
import com.solralin.mobile.IaaTow.models.AutoDispatchItemsRequest;
import com.solralin.mobile.IaaTow.models.AutoDispatchStockPost;
import com.solralin.mobile.IaaTow.models.AutoDispatchStockRequest;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Tenant;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state is shared between the outer activity and its inner adapter and listener classes,
 * which read and write these fields directly rather than through parameters.
 */
public class AssignmentRequestResultActivity extends BaseActivity {

    @BindView(R.id.recycler_auto_assignment)
    RecyclerView assignmentRecyclerView;

    @BindView(R.id.lblNoAssignments)
    TextView lblNoAssignments;

    @BindView(R.id.btn_auto_assignment_reject)
    Button rejectButton;

    @BindView(R.id.btn_auto_assignment_accept)
    Button acceptButton;

    @BindView(R.id.layout_auto_assignment_button)
    LinearLayout actionLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Same object as getSupportActionBar(), kept so the up button can be enabled again after a
     * null check.
     */
    ActionBar actionBar;

    /**
     * Holds the stored login, password and userId read in onCreate; all three are sent with later
     * requests and may be null if the keys were never written.
     */
    SharedPreferences loginPreferences;
    LocationManager locationManager;
    /**
     * Registered in onCreate and removed in onDestroy, so the listener only writes coordinates
     * while the activity exists.
     */
    LocationListener locationListener;

    /**
     * Both arrive as strings in the intent extras and are parsed with Integer.valueOf when the
     * request is built, so they must hold plain integers or the parse throws
     * NumberFormatException.
     */
    String branchId;
    String distance;
    String passwordString;
    String usernameString;
    String userId;

    String TAG = "AssignmentRequestResult";

    /**
     * Zero means no fix yet: the poll waits until both values are nonzero, so a real fix with
     * latitude or longitude exactly 0 is treated as missing.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Counts failed poll ticks; the poll gives up once this passes 20.
     */
    int counter = 0;

    /**
     * Stock ids in the same order as the adapter rows, so a row position can be turned into a
     * stock id; rebuilt on each load and trimmed on reject.
     */
    ArrayList<Integer> idList = new ArrayList<>();
    /**
     * Selected stock ids without duplicates, because HandleItemChecked checks contains before
     * adding; cleared on load and after reject.
     */
    ArrayList<Integer> idListChecked = new ArrayList<>();
    /**
     * Set to the dialog returned by showConfirmationDialog so the Done button can dismiss it
     * before leaving.
     */
    Dialog confirmation_dialog;
    /**
     * Wires the views, reads extras and login, starts location updates, and schedules the first
     * poll tick; the assignment request itself waits for a location fix.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignment_request_result);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Without extras, branchId and distance stay null and the later Integer.valueOf calls in
        // createPojoForAssignmentRequest will throw.
        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            branchId = bundle.getString("branch_id");
            distance = bundle.getString("distance");
        }

        assignmentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        usernameString = loginPreferences.getString("login", null);
        passwordString = loginPreferences.getString("password", null);
        userId =  loginPreferences.getString("userId", null);

        locationManager = (LocationManager)getSystemService (Context.LOCATION_SERVICE);
        locationListener = new MyLocationListener();
        // Minimum time and distance of 0 means every network update overwrites latitude and
        // longitude, so the newest fix is sent.
        locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 0, 0, (MyLocationListener) locationListener);

        progressBar.setVisibility(View.VISIBLE);

        // A delay of 0 queues the first tick on the main looper, so it runs after onCreate returns
        // and not inline.
        timerHandler.postDelayed(timerRunnable, 0);

        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rejectAssignments();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptAssignments();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the android.R.id.home item is handled here, as a back press; every other item goes
        // to the superclass.
        item.getItemId();
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

    /**
     * Builds the request from the current fields and enqueues it; Retrofit delivers the callbacks
     * on the main thread, where they change views directly.
     */
    private void loadAssignmentRequestsWithRetrofit(final Context context) {

        RetrofitBuilder retrofitBuilder = new RetrofitBuilder(this);
        AssignmentService assignmentService = RetrofitBuilder.getRetrofit().create(AssignmentService.class);

        Call<AutoDispatchItemsPost> call = assignmentService.getAutoDispatchItems(createPojoForAssignmentRequest());

        Gson gson = new Gson();

        // Both callbacks hide the progress bar first; the empty label is hidden and then shown
        // again only for an empty list, a non-success response or a network failure.
        call.enqueue(new Callback<AutoDispatchItemsPost>() {

            @Override
            public void onResponse(Call<AutoDispatchItemsPost> call, Response<AutoDispatchItemsPost> response) {

                //hide progress bar
                progressBar.setVisibility(View.GONE);
                //hide label
                lblNoAssignments.setVisibility(View.INVISIBLE);


                if (response.isSuccessful()) {

                    AutoDispatchItemsPost post = response.body();

                    Type type = new TypeToken<AutoDispatchItemsPost>() {}.getType();

                    // An empty ITEMS list leaves the action buttons hidden and shows the
                    // no-assignments label.
                    if(post.ITEMS.size()==0){
                        lblNoAssignments.setVisibility(View.VISIBLE);
                    }
                    else{
                        actionLayout.setVisibility(View.VISIBLE);
                        // Both id lists are reset before rebuilding so positions from an earlier
                        // load cannot point at the wrong rows.
                        idList.clear();
                        idListChecked.clear();
                        // The adapter gets this same list object, so later removals in
                        // rejectAssignments change what the adapter shows once it is rebuilt.
                        itemList = post.ITEMS;
                        for(int i=0; i< itemList.size(); i++){
                            idList.add(itemList.get(i).STOCK_ID);
                        }
                        LoadAdapter loadAdapter = new LoadAdapter(itemList);
                        assignmentRecyclerView.setAdapter(loadAdapter);
                    }
                }
                else {
                    lblNoAssignments.setVisibility(View.VISIBLE);
                    Log.e(TAG,"Failed to fetch assignments");
                }
            }

            @Override
            public void onFailure(Call<AutoDispatchItemsPost> call, Throwable t) {
                //hide progress bar
                progressBar.setVisibility(View.GONE);
                //show label
                lblNoAssignments.setVisibility(View.VISIBLE);
                Log.e(TAG,"Failed to fetch assignments " + t.getLocalizedMessage());

            }
        });
    }

    /**
     * Turns the screen state into the item request: credentials, the search radius, the branch and
     * the last known coordinates.
     */
    private AutoDispatchItemsRequest createPojoForAssignmentRequest() {

        AutoDispatchItemsRequest request = new AutoDispatchItemsRequest();
        request.USER = usernameString;
        request.PASS = passwordString;

        // The distance extra is multiplied by 1000, so "25" becomes a DISTANCE of 25000.
        int dist = Integer.valueOf(distance) * 1000;
        request.DISTANCE = dist;
        request.BRANCH_ID = Integer.valueOf(branchId);
        request.LAT = latitude;
        request.LON = longitude;
        return request;
    }

    /**
     * Null until the first successful non-empty load; acceptAssignments and rejectAssignments only
     * get past their empty-selection checks after rows exist, because selection comes from those
     * rows.
     */
    List<AutoDispatchItem> itemList = null;

    /**
     * Checks the selection against the allowed count, hides the buttons while the submit is
     * running, and shows a result dialog on success.
     */
    private void acceptAssignments() {

        //return from function if no loads are selected
        if(idListChecked.size()<=0){
            Toast.makeText(this,"Please select loads to accept first.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        //return from function if trying to dispatch more loads than allowed at a time (4 by default)
        int max = 4;
        // The cap is taken from the first item only and defaults to 4 when that field is null; for
        // example, 5 selected with a null cap gives the message "maximum of 4" and no request is
        // sent.
        if(itemList.get(0).MAX_STOCK_TO_AUTO_DISPATCH!=null){
            max = itemList.get(0).MAX_STOCK_TO_AUTO_DISPATCH;
        }
        if(idListChecked.size()> max){
            Toast.makeText(this,"You can submit maximum of "+max+" assignments.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Hiding both buttons during the call stops a second submit or reject from starting before
        // the response; both callbacks show them again.
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.GONE);
        rejectButton.setVisibility(View.GONE);
        RetrofitBuilder retrofitBuilder = new RetrofitBuilder(this);

        AssignmentService assignmentService = RetrofitBuilder.getRetrofit().create(AssignmentService.class);

        // The submission carries idListChecked as it is at this moment, joined into one string by
        // createPojoForAssignmentSubmission.
        Call<AutoDispatchStockPost> call = assignmentService.getAutoDispatchStockItems(createPojoForAssignmentSubmission());

        Gson gson = new Gson();

        call.enqueue(new Callback<AutoDispatchStockPost>() {

            @Override
            public void onResponse(Call<AutoDispatchStockPost> call, Response<AutoDispatchStockPost> response) {

                //hide progress bar
                progressBar.setVisibility(View.GONE);

                //show buttons
                acceptButton.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);

                if (response.isSuccessful()) {

                    AutoDispatchStockPost post = response.body();

                    Type type = new TypeToken<AutoDispatchItemsPost>() {}.getType();

                    // A non-empty STOCK_ID_LIST in the response is read as the loads that failed;
                    // for example, 3 submitted with 1 id returned gives "1 of the requested loads
                    // failed".
                    if(post.STOCK_ID_LIST!=null && post.STOCK_ID_LIST.size()>0) {
                        confirmation_dialog = showConfirmationDialog("Request successfully sent. However, "
                                +post.STOCK_ID_LIST.size()+" of the requested loads failed to dispatch. Please check your assigned queue in few minutes.");
                    }
                    else{
                        confirmation_dialog = showConfirmationDialog("Request successfully sent. Please note that the new load " +
                                "will show up in the Assigned queue once the processing is completed in 5 minutes.");
                    }
                }
                else {

                    // A non-success response is only logged and stored with code "17"; no dialog
                    // or toast is shown, so the driver stays on the list with the buttons
                    // restored.
                    CANUtilities.storeErrorInDatabase(AssignmentRequestResultActivity.this, "17", "Failed to request assignments", "", "", "Failed to request assignments", "Error");
                    Log.e(TAG,"Failed to request assignments");
                }
            }

            @Override
            public void onFailure(Call<AutoDispatchStockPost> call, Throwable t) {
                //hide progress bar
                progressBar.setVisibility(View.GONE);

                //show buttons
                acceptButton.setVisibility(View.VISIBLE);
                rejectButton.setVisibility(View.VISIBLE);
                // Network or parsing failure is stored with code "17.1", which keeps it apart from
                // the non-success response case.
                CANUtilities.storeErrorInDatabase(AssignmentRequestResultActivity.this, "17.1", "Failed to request assignments", "", "", "Failed to request assignments", "Error");
                Log.e(TAG,"Failed to request assignments " + t.getLocalizedMessage());

            }
        });
    }

    /**
     * Removes the selected loads from the local list and rebuilds the adapter; no request is sent
     * for a rejection here.
     */
    private void rejectAssignments() {
        //return from function if no loads are selected
        if(idListChecked.size()<=0){
            Toast.makeText(this,"Please select loads to reject first.",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Each selected id is compared with every item's STOCK_ID, and a matching item is removed
        // from itemList.
        for(int i=0; i<idListChecked.size();i++){
            for(int j=0;j<itemList.size();j++){
                AutoDispatchItem item = itemList.get(j);
                if(idListChecked.get(i).equals(itemList.get(j).STOCK_ID)){
                    itemList.remove(item);
                }
            }
        }

        // keep the id list aligned with the remaining rows
        idList.removeAll(idListChecked);

        // A new adapter is set instead of a change notification, so every row is bound again from
        // the trimmed list.
        LoadAdapter loadAdapter = new LoadAdapter(itemList);
        assignmentRecyclerView.setAdapter(loadAdapter);
        // The selection is cleared after the adapter is rebuilt, so the new rows bind with every
        // box unchecked, matching the reset button style below.
        idListChecked.clear();

        //reset the selection of the accept button
        acceptButton.setBackground(getResources().getDrawable(R.drawable.white_oval_background));
        acceptButton.setTextColor(Color.BLACK);
    }

    /**
     * Adds or removes the stock id of the changed row in idListChecked, then colours the accept
     * button green with white text when anything is selected and white with black text otherwise.
     */
    private void HandleItemChecked(int position, Boolean isChecked) {
        // The row position is turned into a stock id through idList, which relies on idList
        // keeping the same order as the list the adapter shows.
        Integer stock_id = idList.get(position);

        if(isChecked){
            if(!idListChecked.contains(stock_id)){
                idListChecked.add(stock_id);
            }
        }
        else{
            if(idListChecked.contains(stock_id)){
                // stock_id is an Integer, so this is remove(Object) and deletes the matching id,
                // not the element at that index.
                idListChecked.remove(stock_id);
            }
        }

        //reset the color and text of the accept button based on selection of checkboxes
        if(idListChecked.size()>0){
            acceptButton.setBackground(getResources().getDrawable(R.drawable.green_oval_background));
            acceptButton.setTextColor(Color.WHITE);
        }
        else{
            acceptButton.setBackground(getResources().getDrawable(R.drawable.white_oval_background));
            acceptButton.setTextColor(Color.BLACK);
        }
    }
    /**
     * Builds the submit request with credentials, the driver id and the selected stock ids joined
     * by commas.
     */
    private AutoDispatchStockRequest createPojoForAssignmentSubmission() {

        AutoDispatchStockRequest request = new AutoDispatchStockRequest();
        request.USER = usernameString;
        request.PASS = passwordString;
        // Each id is followed by a comma, and the trailing one is cut off below, so ids 101 and
        // 205 become "101,205".
        StringBuilder builder = new StringBuilder("");
        for( Integer num : idListChecked )
        {
            builder.append(num).append(",");
        }
        String stock_id_list = builder.toString();
        // Remove last ",", if any.
        if(stock_id_list.length()>0)
            stock_id_list = stock_id_list.substring(0, stock_id_list.length()-1);

        request.STOCK_ID_LIST = stock_id_list;
        // userId comes from the stored login and must be an integer string, or Integer.valueOf
        // throws here before any request is made.
        request.DRIVER_ID = Integer.valueOf(userId);
        return request;
    }

    /**
     * Shows the loads as one section whose header is bound with nothing and whose rows come from
     * the list given to the constructor.
     */
    public class LoadAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

        List<AutoDispatchItem> items;

        LoadAdapter(List<AutoDispatchItem> items) {
            this.items = items;
        }

        /**
         * A single section means the relative position of a row is its index in items.
         */
        @Override
        public int getSectionCount() {
            return 1;
        }

        @Override
        public int getItemCount(int section) {
            return items.size();
        }

        /**
         * Left empty, so the header shows whatever the header layout already holds.
         */
        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {
        }

        /**
         * Fills one load row: the joined origin address, stock number, tow type, payout flag,
         * formatted pickup date, tenant-specific charges and ETA badge, the checkbox state and the
         * link to the detail screen.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int section, final int relativePosition, int absolutePosition) {

            final ItemVH vh = (ItemVH) holder;
            final AutoDispatchItem item = items.get(relativePosition);

            // ORIGIN_STREET1 is always appended; each later part is added with a leading space
            // only when it is non-null and non-empty, so missing parts leave no double spaces.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(item.ORIGIN_STREET1);
            if (item.ORIGIN_STREET2 != null && !item.ORIGIN_STREET2.equalsIgnoreCase(""))
                stringBuffer.append(" " + item.ORIGIN_STREET2);
            if (item.ORIGIN_CITY != null && !item.ORIGIN_CITY.equalsIgnoreCase(""))
                stringBuffer.append(" " + item.ORIGIN_CITY);
            if (item.ORIGIN_PROVINCE != null && !item.ORIGIN_PROVINCE.equalsIgnoreCase(""))
                stringBuffer.append(" " + item.ORIGIN_PROVINCE);
            if (item.ORIGIN_COUNTRY != null && !item.ORIGIN_COUNTRY.equalsIgnoreCase(""))
                stringBuffer.append(" " + item.ORIGIN_COUNTRY);
            if (item.ORIGIN_POSTAL_CODE != null && !item.ORIGIN_POSTAL_CODE.equalsIgnoreCase(""))
                stringBuffer.append(" " + item.ORIGIN_POSTAL_CODE);

            String date = null;
            // The date stays null, and the row shows "N/A", when the field is null or cannot be
            // parsed.
            if (item.SCHEDULED_PICKUP_DATE != null) {
                SimpleDateFormat formatterExternal = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // The first six characters are dropped and the digits up to the first '-' are
                    // read as epoch milliseconds; a value with no '-' after them makes indexOf
                    // return -1, substring throws, and the empty catch leaves date null.
                    String dateTxt = item.SCHEDULED_PICKUP_DATE.substring(6);
                    int indexIntervalEnds = dateTxt.indexOf("-");
                    String finalInt = dateTxt.substring(0, indexIntervalEnds);
                    Long timestamp = Long.valueOf(finalInt);
                    Date dateFinal = new Date(timestamp);
                    date = formatterExternal.format(dateFinal);
                } catch (Exception ex) {}
            }

            vh.stockId.setText(getString(R.string.stock_txt) + item.STOCK_NUM);
            vh.location.setText(getString(R.string.location_txt) + stringBuffer.toString());
            vh.towable.setText(getString(R.string.towable_txt) + item.TOW_TYPE);
            vh.payouts.setText(getString(R.string.payouts_txt) + (item.PAYOUTS != null && item.PAYOUTS > 0 ? "Yes" : "No"));
            vh.due_at_iaa_date.setText(getString(R.string.due_at_yard_date) + (date != null ? date : "N/A"));
            //Payouts is shown to only Impact tenant
            if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_IMPACT)) {
                if(item.PAYOUTS!=null && item.PAYOUTS>0.0) {
                    // Formats with English symbols whatever the device locale, so 1234.5 shows as
                    // "$1,234.50"; a null or non-positive payout shows "$0.00".
                    DecimalFormat formatter = new DecimalFormat("#,##0.00",new DecimalFormatSymbols(Locale.ENGLISH));
                    vh.payouts_amount.setText(getString(R.string.charges_txt) + "$" +formatter.format(item.PAYOUTS));
                }
                else {
                    DecimalFormat formatter = new DecimalFormat("#,##0.00",new DecimalFormatSymbols(Locale.ENGLISH));
                    vh.payouts_amount.setText(getString(R.string.charges_txt) + "$" + formatter.format(0.0));
                }
                // The ETA text and its oval background are set on both branches, since a recycled
                // holder may still carry the badge from another row.
                vh.is_eta.setText(((item.IS_ETA_FILE != null && item.IS_ETA_FILE) ? "ETA" : ""));
                if (item.IS_ETA_FILE != null && item.IS_ETA_FILE) {
                    vh.is_eta.setBackgroundResource(R.drawable.white_oval_background);
                } else {
                    vh.is_eta.setBackgroundResource(0);
                }
            }
            else {
                vh.is_eta.setText("");
                vh.is_eta.setBackgroundResource(0);
            }

            // The old listener is removed before setChecked, otherwise restoring the state on a
            // recycled holder would fire HandleItemChecked for the row that holder showed before.
            vh.cbk_item.setOnCheckedChangeListener(null);
            vh.cbk_item.setChecked(idListChecked.contains(item.STOCK_ID));
            vh.cbk_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    HandleItemChecked(relativePosition, b);
                }
            });

            // The "More ..." label is underlined across its whole length so it reads as a link.
            SpannableString content = new SpannableString("More ...");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            vh.autoDispatchMore.setText(content);

            vh.autoDispatchMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the load details to the detail screen as string extras; year and
                    // odometer are converted to strings with "N/A" and "" as fallbacks, and ETA
                    // becomes "Yes" or "No".
                    Intent autodispatchMoreIntent = new Intent(getApplicationContext(), AssignmentRequestResultMoreActivity.class);
                    autodispatchMoreIntent.putExtra("year", item.YEAR != null ? item.YEAR.toString() : "N/A");
                    autodispatchMoreIntent.putExtra("make", item.MAKE);
                    autodispatchMoreIntent.putExtra("model", item.MODEL);
                    autodispatchMoreIntent.putExtra("vin", item.VIN);
                    autodispatchMoreIntent.putExtra("color", item.COLOUR);
                    autodispatchMoreIntent.putExtra("seller", item.SELLER_DESCRIPTION);
                    autodispatchMoreIntent.putExtra("odometer", item.ODOMETER_READING!=null?item.ODOMETER_READING.toString():"");
                    autodispatchMoreIntent.putExtra("plate_number", item.PLATE_NUMBER);
                    autodispatchMoreIntent.putExtra("vehicle_type", item.VEHICLE_TYPE);
                    autodispatchMoreIntent.putExtra("branch", item.BRANCH_DESCRIPTION);
                    autodispatchMoreIntent.putExtra("eta", (item.IS_ETA_FILE != null && item.IS_ETA_FILE) ? "Yes" : "No");
                    autodispatchMoreIntent.putExtra("primaryDamageCode", item.PRIMARY_DAMAGE_CODE);
                    autodispatchMoreIntent.putExtra("secondaryDamageCode", item.SECONDARY_DAMAGE_CODE);
                    autodispatchMoreIntent.putExtra("damages", item.DAMAGES);
                    autodispatchMoreIntent.putExtra("stock", item.STOCK_NUM);
                    startActivity(autodispatchMoreIntent);
                }
            });
        }

        /**
         * Header view types get the header layout; every other type gets the load row layout and
         * an ItemVH, which onBindViewHolder casts to.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == VIEW_TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.autodispatch_result_row_header, parent, false);

                return new SectionVH(v);
            } else {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.autodispatch_result_row, parent, false);

                return new ItemVH(v);
            }
        }

        /**
         * Holds the header label; nothing writes to it after inflation.
         */
        public class SectionVH extends RecyclerView.ViewHolder {

            TextView header;

            public SectionVH(View itemView) {
                super(itemView);
                header = itemView.findViewById(R.id.lbl_auto_assignment_available_stocks);
            }
        }

        /**
         * Caches the row views so binding does not look them up again for each row.
         */
        public class ItemVH extends RecyclerView.ViewHolder {

            TextView stockId;
            TextView location;
            TextView towable;
            TextView payouts;
            TextView due_at_iaa_date;
            TextView autoDispatchMore;
            RelativeLayout layoutRow;
            CheckBox cbk_item;
            TextView payouts_amount;
            TextView is_eta;

            public ItemVH(View itemView) {
                super(itemView);

                location = itemView.findViewById(R.id.lbl_auto_assignment_location);
                layoutRow = itemView.findViewById(R.id.layout_auto_assignment_load_row);
                stockId = itemView.findViewById(R.id.lbl_auto_assignment_stock_id);
                towable = itemView.findViewById(R.id.lbl_auto_assignment_towable);
                payouts = itemView.findViewById(R.id.lbl_auto_assignment_payouts);
                due_at_iaa_date = itemView.findViewById(R.id.lbl_auto_assignment_due_at_iaa_date);
                autoDispatchMore = itemView.findViewById(R.id.auto_dispatch_more);
                cbk_item = itemView.findViewById(R.id.cbk_item);
                payouts_amount = itemView.findViewById(R.id.lbl_auto_assignment_payouts_amount);
                is_eta = itemView.findViewById(R.id.lbl_eta);

                // Tenant visibility is decided once when the holder is created; onBindViewHolder
                // then only fills the text and badge of views that are already shown or hidden.
                if(Tenant.GetTenant(getApplicationContext()).equals(Tenant.TENANT_IMPACT)) {
                    payouts_amount.setVisibility(View.VISIBLE);
                    is_eta.setVisibility(View.VISIBLE);
                }
                else{
                    payouts_amount.setVisibility(View.GONE);
                    is_eta.setVisibility(View.GONE);
                    is_eta.setBackgroundResource(0);
                }
            }
        }
    }

    /**
     * Stores each new fix in the activity's latitude and longitude, where the poll and the request
     * builder read them; status and provider changes are ignored.
     */
    public class MyLocationListener implements LocationListener
    {
        @Override
        public void onLocationChanged(Location location)
        {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle b)
        {
        }

        @Override
        public void onProviderDisabled(String s)
        {
        }

        @Override
        public void onProviderEnabled(String s)
        {
        }
    }

    /**
     * Created on the thread that builds the activity, so the poll runs on the main thread and can
     * touch views directly.
     */
    Handler timerHandler = new Handler();
    // Polls once a second for a location fix and loads the assignments; gives up after 20 tries
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            // Once both coordinates are nonzero, the pending tick is removed and the request is
            // sent a single time with the current fix.
            if(latitude!=0 && longitude!=0) {
                timerHandler.removeCallbacks(timerRunnable);
                loadAssignmentRequestsWithRetrofit(AssignmentRequestResultActivity.this);
            }
            else {
                counter+=1;
                // The first tick raises counter to 1, and retries follow a second apart, so the
                // 21st failed check, about 20 seconds in, stops the poll and shows the
                // no-assignments label.
                if (counter > 20) {
                    timerHandler.removeCallbacks(timerRunnable);
                    progressBar.setVisibility(View.GONE);
                    lblNoAssignments.setVisibility(View.VISIBLE);
                } else {
                    timerHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Builds and shows an info dialog with one Done button and returns it, or returns null if
     * creating or showing it throws.
     */
    public Dialog showConfirmationDialog(final String showMsg) {

        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
            // The dialog cannot be closed by back or an outside touch, so Done is the only way out
            // and always leaves this screen.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.lbl_done),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Uses the field rather than the local dialog, so it only dismisses if
                            // the caller has already stored the returned dialog in
                            // confirmation_dialog.
                            if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                                confirmation_dialog.dismiss();
                            }
                            //go back to home page
                            finish();
                            // Runs after finish() and sends the user up to HomeActivity, so the
                            // dialog never returns to the load list.
                            navigateUpTo(new Intent(getBaseContext(), HomeActivity.class));
                        }
                    });
            builder.setMessage(showMsg);
            builder.setTitle("Info");
            dialog = builder.create();
            dialog.show();
        }
        catch(Exception ex)
        {
            // On failure the caller gets null, and the Done handler's null check on
            // confirmation_dialog covers that case.
            dialog = null;
        }
        return dialog;
    }
}
