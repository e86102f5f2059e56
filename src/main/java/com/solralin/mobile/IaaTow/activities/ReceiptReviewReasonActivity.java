/*
 * Lets the user pick one review-receipt reason for a stock and load, add a description, and store
 * the choice in the local ReviewReceipt table before returning it as the activity result. Reasons
 * come from JSON cached in shared preferences, or, when none is cached and the device is online,
 * from the API, whose reply is cached first. Parsing builds a fresh ReasonAdapter, then restores
 * any row already saved for the same stockID and loadID. The adapter writes selectedPosition,
 * reasonId and reasonDescription into the activity, and offlineTask reads them to insert or update
 * the row. The reset menu item deletes that row.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.dbmodels.ReviewReceiptForDB;
import com.solralin.mobile.IaaTow.managers.ReviewReceiptManager;
import com.solralin.mobile.IaaTow.models.ReviewReceiptReasons;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ReceiptReviewReasonActivity extends BaseActivity {

    /**
     * Body text for the dialog built by showConfirmationDialog.
     */
    private static final String DIALOG_MESSAGE = "This action will clear the reason that has been collected for this stock. Press OK to continue anyway.";

    ProgressBar progressBar;

    RecyclerView reasonRecyclerView;

    /**
     * Index into reviewReceiptReasonList of the chosen reason, set by a tap in the adapter or by
     * restoring a saved row, and read when saving and when building the result intent; it stays 0
     * until one of those sets it.
     */
    int selectedPosition;

    /**
     * Id of the chosen reason, overwritten on each tap, on restore and on each save.
     */
    int reasonId;

    ReviewReceiptManager reviewReceiptManager;

    ReasonAdapter reasonAdapter;

    /**
     * Replaced as a whole each time the JSON is parsed; the adapter gets the same list instance,
     * so isSelectedReason flags set here show up in its rows.
     */
    ArrayList<ReviewReceiptReasons> reviewReceiptReasonList;

    Dialog confirmation_dialog;

    String TAG = "ReceiptReviewReasonActivity";

    /**
     * mStockId and mLoadId together form the key of every ReviewReceipt query in this activity;
     * all three stay null when the intent has no extras.
     */
    String mLoadId;
    String mStockId;
    String mTowBill;

    /**
     * Footer description text, refreshed on every edit and on every tap once the footer is bound;
     * null before that.
     */
    String reasonDescription;

    /**
     * Starts empty so footer binding can call length() without a null check; holds the description
     * loaded from the database and then follows each edit, so a rebound footer shows the latest
     * text.
     */
    String other_desc_from_db="";

    ActionBar actionBar;
    Database db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_reason);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        reviewReceiptManager = new ReviewReceiptManager();

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Opened before the list is set up, because setSavedReviewReceiptToAdapter can reach
        // updateReviewReceiptReasonDataIfAvailable synchronously, and that reads the database.
        db = new Database(this);
        db.open();

        // The IDs must be read before the list is loaded, since the restore query uses them as its
        // arguments.
        initBundle();


        reasonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Empty placeholder; the parsed list replaces it once cached or fetched JSON is available.
        reviewReceiptReasonList = new ArrayList<>();

        // Pans the window instead of resizing it, so the focused footer EditText stays above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // With cached data the list and any saved choice are ready before onCreate returns;
        // otherwise they arrive in the network callback.
        setSavedReviewReceiptToAdapter();


    }

    /**
     * The check runs when the menu is built, so Reset appears only if a row for this stockID and
     * loadID exists at that moment.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        //If data is available in DB then only show Reset option on action bar
        if(isReviewReceiptReasonAvailable(mStockId,mLoadId)) {
            getMenuInflater().inflate(R.menu.menu_reason_reset, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    private void initBundle(){

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){

            mLoadId = bundle.getString("load_id_from_demo");
            mStockId = bundle.getString("stock_id");
            mTowBill = bundle.getString("tow_bill");

        }
    }


    /**
     * Upsert for the current stock and load: updates the matching row when one exists, else
     * inserts one; both paths take the reason text and id at selectedPosition plus
     * reasonDescription and the given date string.
     */
    private void saveReviewReceiptReason(String reasonDate)
    {
        if(isReviewReceiptReasonAvailable(mStockId,mLoadId)){

            String condition = "stockID=? AND loadID=?";
            String[] args = new String[]{mStockId,mLoadId};
            String review_receipt_reason = reviewReceiptReasonList.get(selectedPosition).ReviewReceiptReason;
             reasonId = reviewReceiptReasonList.get(selectedPosition).ReviewReceiptReasonId;

            ReviewReceiptForDB reviewReceiptForDB = new ReviewReceiptForDB(mLoadId,mStockId,mTowBill,review_receipt_reason,reasonDescription,reasonDate,reasonId);

            // The count returned by updateData is only logged.
            int updatedRows = db.updateData("ReviewReceipt", reviewReceiptForDB.getContentValues(),condition,args);

            Log.e(TAG, "record updated: "+updatedRows);

        }
        else {
            String review_receipt_reason = reviewReceiptReasonList.get(selectedPosition).ReviewReceiptReason.toString();
             reasonId = reviewReceiptReasonList.get(selectedPosition).ReviewReceiptReasonId;

            ReviewReceiptForDB reviewReceiptForDB = new ReviewReceiptForDB(mLoadId,mStockId,mTowBill,review_receipt_reason,reasonDescription,reasonDate,reasonId);

            // The value returned by insertData is only logged.
            long rowId = db.insertData("ReviewReceipt", reviewReceiptForDB.getContentValues());

            Log.e(TAG, "record insert: "+rowId);

        }

    }

    /**
     * If a reason is saved in DB for this stock and load, mark it as selected
     * in the list and restore its description.
     */
    private void updateReviewReceiptReasonDataIfAvailable(){

        String condition = "stockID=? AND loadID=?";
        String[] args = new String[]{mStockId,mLoadId};

        Cursor cursor = null;
        try{
            cursor =  db.readData("ReviewReceipt", condition, args);

            //Nothing to restore when no saved row is found
            if (cursor != null && cursor.moveToFirst()) {

                ReviewReceiptForDB receiptForDB = null;

                // Walks every matching row but keeps only the last, so with several rows for one
                // stock and load the last one read wins.
                do{
                    receiptForDB = new ReviewReceiptForDB(cursor);
                }while (cursor.moveToNext());

                // Linear search by reason id; the first match is selected and the loop stops. If
                // no reason in the list has the saved id, nothing is selected, but the adapter is
                // still refreshed.
                for( int j = 0; j < reviewReceiptReasonList.size(); j++ )
                {
                    if ( reviewReceiptReasonList.get(j).ReviewReceiptReasonId == (receiptForDB.getReasonId()) )
                    {
                        reviewReceiptReasonList.get(j).isSelectedReason = true;
                        reviewReceiptReasonList.get(j).reasonDescription = receiptForDB.getReasonDesc();
                        // Copied so the footer shows the saved description when it is bound.
                        other_desc_from_db = receiptForDB.getReasonDesc();

                        reasonId = receiptForDB.getReasonId();
                        selectedPosition = j;
                        break;
                    }
                }

                // Rebinds every row and the footer so the restored radio state and description
                // appear.
                reasonAdapter.notifyDataSetChanged();
            }

        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Returns true when the query yields at least one row and false for a null or empty cursor;
     * the finally block closes the cursor on both paths, including the early return.
     */
    public boolean isReviewReceiptReasonAvailable(String stockId,String loadId)
    {
        String condition = "stockID=? AND loadID=?";
        String[] args = new String[]{stockId, loadId};

        Cursor cursor = null;
        try{
            cursor =  db.readData("ReviewReceipt", condition, args);
            //If cursor object is null then return initial value
            if (cursor != null && cursor.moveToFirst()) {


                if(cursor.getCount()>0) {
                    return true;
                }
            }
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }


    /**
     * Load review receipt reasons from the API.
     */
    private void loadReviewReceiptReason() {

        // Shown for the request and hidden in both callbacks.
        progressBar.setVisibility(View.VISIBLE);
        reviewReceiptManager.getReviewReceiptReasons(getApplicationContext(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressBar.setVisibility(View.GONE);
                //Here body contain JSON encoded data

                String response = new String(responseBody);
                // The raw reply is cached before parsing, so the next opening reads shared
                // preferences and skips the network.
                saveReviewReceiptReasonList(response);
                setReviewReceiptToAdapter(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressBar.setVisibility(View.GONE);
                // Nothing is cached on failure, so the next opening tries the API again when
                // online.
                Log.e("ERROr-----------", "Failed to fetch");
            }
        });
    }

    /**
     * Convert JSON encoded data in array of ReviewReceiptReasons.
     * @param data JSON encoded data.
     */
    private void setReviewReceiptToAdapter(String data){
        Gson gson = new Gson();
        // Gson maps the JSON array into ReviewReceiptReasons objects; any selection flags on the
        // previous list are dropped with it.
        reviewReceiptReasonList = gson.fromJson(data, new TypeToken<List<ReviewReceiptReasons>>() {}.getType());

        //Assign adapter to recyclerview
        reasonAdapter = new ReasonAdapter(reviewReceiptReasonList);
        // A new adapter is made on every parse, and the restore step below must come after it
        // because it calls reasonAdapter.notifyDataSetChanged.
        reasonRecyclerView.setAdapter(reasonAdapter);

        // if available in DB Update review receipt reason related fields
        updateReviewReceiptReasonDataIfAvailable();
    }


    /**
     * Assign reasons saved in shared preferences to the adapter, or
     * load them from the API when none are saved and the device is online.
     */
    private void setSavedReviewReceiptToAdapter(){
        // File and key names must match those written in saveReviewReceiptReasonList.
        SharedPreferences sharedPrefs = getSharedPreferences("reviewreceipt_reason", Context.MODE_PRIVATE);
        String data = sharedPrefs.getString("reviewreceipt_reason_list", null);
        if(data!=null){
            setReviewReceiptToAdapter(data);
        }
        else{
            Log.i(TAG, "ReviewReceipt Data not available. Please connect device to network.");
            // With no cache and no connection nothing is loaded and the list stays empty.
            if(CANUtilities.isOnline(this)) {
                loadReviewReceiptReason();
            }
        }
    }

    private void saveReviewReceiptReasonList(String list){
        SharedPreferences.Editor editor = getSharedPreferences("reviewreceipt_reason", MODE_PRIVATE).edit();
        editor.putString("reviewreceipt_reason_list", list);
        // commit writes synchronously, so the cache is on disk before the same reply is parsed;
        // its boolean result is not checked.
        editor.commit();
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // No result is set here, unlike the home branch of onOptionsItemSelected.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returning true for the home id means AppCompat does not go on to onSupportNavigateUp, so
        // the toolbar arrow ends with reason_reset false and nothing saved.
        if (item.getItemId() == android.R.id.home) {
            Intent backIntent = new Intent();
            backIntent.putExtra("reason_reset", false);
            setResult(RESULT_OK, backIntent);
            finish();
            return true;
        }

        else if (item.getItemId() == R.id.action_reset) {

            // The row is removed before finishing, so the caller receiving reason_reset true finds
            // no saved reason.
            deleteReviewReasonReceiptData(mStockId,mLoadId);

            Intent backIntent = new Intent();
            backIntent.putExtra("reason_reset", true);
            setResult(RESULT_OK, backIntent);
            finish();
            return true;
        }

        // Any other item is left unhandled.
        return false;
    }


    /**
     * Deletes every row matching the stock and load pair; the deleted count is only logged.
     */
    private int deleteReviewReasonReceiptData(String stockId,String loadId){

        String condition = "stockID=? AND loadID=?";
        String[] args = new String[]{stockId,loadId};

        int deletedRows = db.deleteData("ReviewReceipt",condition, args);

        Log.e(TAG, "record deleted: "+deletedRows);
        return 0;
    }

    /**
     * Builds and shows a dialog that cannot be dismissed by back or outside taps; the positive
     * button saves through offlineTask. Both buttons dismiss whatever dialog is stored in
     * confirmation_dialog, and only when it is showing. Any exception while building or showing
     * makes the method return null.
     */
    public Dialog showConfirmationDialog(Activity activity) {
        Dialog dialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builder.setCancelable(false);

            builder.setPositiveButton(getResources().getString(R.string.lbl_yes_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                        confirmation_dialog.dismiss();
                    }
                    Log.i(TAG, "Review Receipt Reason stored locally until the whole pickup inspection is submitted");
                    offlineTask();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (confirmation_dialog != null && confirmation_dialog.isShowing()) {
                        confirmation_dialog.dismiss();
                    }
                }
            });

            builder.setMessage(DIALOG_MESSAGE);
            builder.setTitle("Confirmation");
            dialog = builder.create();

            dialog.show();
        } catch (Exception ex) {
            dialog = null;
        }

        return dialog;
    }


    private void offlineTask(){

        Intent backIntent = new Intent();

        // Epoch seconds as text: 12345678 ms divided by 1000 gives 12345, passed on as "12345".
        // The same string goes to the database and to the result so both agree.
        String reason_date = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        // Saving runs before finish, so the row exists when the caller gets the result.
        saveReviewReceiptReason(reason_date);

        // The reason text comes from selectedPosition, the same index saveReviewReceiptReason
        // used.
        backIntent.putExtra("reason",reviewReceiptReasonList.get(selectedPosition).ReviewReceiptReason);
        backIntent.putExtra("reasonDate", reason_date);
        backIntent.putExtra("reasonDesc", reasonDescription);
        backIntent.putExtra("reason_reset", false);
        backIntent.putExtra("from_saved", true);

        setResult(RESULT_OK, backIntent);
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so pushes reach this screen only while it
        // is in the foreground.
        BaseApplication.activityResumed();
        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "assignment-event".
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
    // Our handler for received Intents. This will be called whenever an Intent
    // with an action named "assignment-event" is broadcasted.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            // The "message" extra is logged and handed to notifyUserInsideApp with this activity
            // as context.
            Log.i(TAG, "Got push: "+ message);
            CANUtilities canUtilities = new CANUtilities();
            canUtilities.notifyUserInsideApp(ReceiptReviewReasonActivity.this, message);
        }
    };


    /*---------------- ReasonAdapter ----------------*/

    public class ReasonAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Reason rows use TYPE_ITEM; one extra footer at index reasonList.size() uses TYPE_FOOTER.
         */
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;

        /**
         * Same instance the activity passed in, so flag changes made here and in the activity are
         * shared.
         */
        private ArrayList<ReviewReceiptReasons> reasonList;

        public ReasonAdapter(ArrayList<ReviewReceiptReasons> list) {
            this.reasonList = list;
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_ITEM) {
                //inflate your layout and pass it to view holder
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_reason_row, parent, false);

                return new VHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                //inflate your layout and pass it to view holder
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_section_footer, parent, false);

                return new VHFooter(view);
            }

            // Reached only for a type other than the two declared above.
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


            if (holder instanceof VHolder) {

                // The index equal to the list size is the footer slot, so only real reasons are
                // read from the list.
                if(position!=reasonList.size()) {
                    VHolder VHolderHolder = (VHolder) holder;
                    final ReviewReceiptReasons reviewReceiptReasons = reasonList.get(position);

                    VHolderHolder.textReasonName.setText(reviewReceiptReasons.ReviewReceiptReason);

                    // Both states are set explicitly because a recycled holder keeps the check
                    // state of the row it showed before.
                    if (reviewReceiptReasons.isSelectedReason) {
                        VHolderHolder.selectReasonBtn.setChecked(true);
                    } else {
                        VHolderHolder.selectReasonBtn.setChecked(false);
                    }

                    // The radio button and the whole row lead to the same handler; position is
                    // captured at bind time and refreshed when notifyDataSetChanged rebinds the
                    // rows.
                    VHolderHolder.selectReasonBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            updateReviewReasonObject(position, reviewReceiptReasons);
                        }
                    });

                    VHolderHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            updateReviewReasonObject(position, reviewReceiptReasons);

                        }
                    });
                }

            } else if (holder instanceof VHFooter) {
                //cast holder to VHFooter and set data for footer.
                 vhFooter = (VHFooter)holder;

                // The last known description is restored only when non-empty.
                if(other_desc_from_db.length()>0)
                {
                    reasonAdapter.vhFooter.txt_additional_msg.setText(other_desc_from_db);
                }

                // Lets the description wrap over as many lines as it needs instead of scrolling
                // sideways.
                vhFooter.txt_additional_msg.setHorizontallyScrolling(false);
                vhFooter.txt_additional_msg.setMaxLines(Integer.MAX_VALUE);
                // Complete saves and finishes directly, without the confirmation dialog.
                vhFooter.btn_select_reason_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Log.i(TAG, "Review Receipt Reason stored locally until the whole pickup inspection is submitted");
                        offlineTask();

                    }
                });

                // On each edit the text is copied into reasonDescription and other_desc_from_db,
                // and Complete is rechecked against the current selection.
                reasonAdapter.vhFooter.txt_additional_msg.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        reasonDescription = reasonAdapter.vhFooter.txt_additional_msg.getText().toString();
                        other_desc_from_db = reasonDescription;
                        EnableDisableCompleteButton(selectedPosition);
                    }
                });
            }
        }

    /**
     * Set when the footer is bound and null before, which is why updateReviewReasonObject checks
     * it before use.
     */
    VHFooter vhFooter;

    /**
     * Disables Complete when position is outside the list or the list is null, and when the chosen
     * reason is "Other" with a null or blank description; otherwise enables it. Example: "Other"
     * with "  " trims to "" and stays disabled, while "Other" with "dent" is enabled.
     */
    private void EnableDisableCompleteButton(int position){

        if(position < 0 || reasonList == null || position >= reasonList.size()){
            vhFooter.btn_select_reason_complete.setEnabled(false);
            return;
        }

        // Exact, case-sensitive match on the reason text.
        if(reasonList.get(position).ReviewReceiptReason.equals("Other") &&
                (reasonDescription == null || reasonDescription.trim().equals(""))){
            vhFooter.btn_select_reason_complete.setEnabled(false);
            return;
        }

        vhFooter.btn_select_reason_complete.setEnabled(true);
    }

        /**
         * Single choice: clears every flag, sets one, rereads the description and rechecks
         * Complete once vhFooter is bound.
         */
        private void updateReviewReasonObject(int position, ReviewReceiptReasons reasons){

            //Clear the previous selection
            for (ReviewReceiptReasons reason: reasonList){
                reason.isSelectedReason = false;
            }

            selectedPosition = position;

            reasonList.get(position).isSelectedReason = true;
            if (vhFooter != null) {
                reasonDescription = vhFooter.txt_additional_msg.getText().toString();
                EnableDisableCompleteButton(position);
            }

            // Taken from the tapped object, which is the entry at position.
            reasonId =  reasons.ReviewReceiptReasonId;

            // Rebinds every row so only the new choice shows as checked.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One slot per reason plus the footer: 3 reasons give 4 items with the footer at index
            // 3; a null list gives 0 items and no footer.
            return reasonList != null ? reasonList.size() + 1 : 0;
        }


        @Override
        public int getItemViewType(int position) {
            if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        private boolean isPositionFooter(int position) {
            // True only for the slot just past the last reason.
            return reasonList.size() == position;
        }

        /**
         * Inner class:
         * VHolder for a reason row.
         */
        class VHolder extends RecyclerView.ViewHolder {

            TextView textReasonName;
            RadioButton selectReasonBtn;
            RelativeLayout layout;

            public VHolder(View itemView) {
                super(itemView);

                // Views come from the select_reason_row layout inflated for TYPE_ITEM.
                textReasonName = (TextView) itemView.findViewById(R.id.lbl_reason_name);
                selectReasonBtn = (RadioButton)itemView.findViewById(R.id.reason_radio);
                layout = (RelativeLayout)itemView.findViewById(R.id.layout_attribute);
            }
        }

        class VHFooter extends RecyclerView.ViewHolder {

            /**
             * Complete is held as a TextView, which is enough for setEnabled and click listeners.
             */
            TextView btn_select_reason_complete;
            EditText txt_additional_msg;


            public VHFooter(View itemView) {
                super(itemView);

                // Views come from the reason_section_footer layout inflated for TYPE_FOOTER.
                btn_select_reason_complete = (TextView) itemView.findViewById(R.id.btn_select_reason_complete);
                txt_additional_msg = (EditText) itemView.findViewById(R.id.txt_additional_msg);
            }
        }
    }

}
