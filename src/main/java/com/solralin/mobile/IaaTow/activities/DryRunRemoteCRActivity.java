/*
 * Shows a list of dry-run reasons with a footer holding a free-text box and a complete button,
 * then submits the chosen reason for the current load either online or into a local table. The
 * reason list comes from JSON cached in SharedPreferences. If nothing is cached and the device is
 * online, it comes from a DryRunManager request, whose response is cached and then shown. Once the
 * list is shown, a row already stored for the same stock and load id preselects its reason and
 * description. The complete button asks BaseApplication to fetch banners, and fetchCompleted then
 * shows a banner dialog or a confirmation dialog; its Yes button uploads when online, or when
 * offline saves the row and returns it as the activity result. The fields selectedPosition,
 * reasonId and reasonDescription are shared by the adapter, the dialog and the save path.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import com.solralin.mobile.IaaTow.dbmodels.DryRunForDB;
import com.solralin.mobile.IaaTow.interfaces.FetchBannerListner;
import com.solralin.mobile.IaaTow.managers.DryRunManager;
import com.solralin.mobile.IaaTow.models.DryRunReasons;
import com.solralin.mobile.IaaTow.sync.UploadSavedDryRunReasons;
import com.solralin.mobile.IaaTow.utilities.BaseApplication;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class DryRunRemoteCRActivity extends BaseActivity implements FetchBannerListner {

    String TAG = "DryRunActivityRemoteCR";

    DryRunReasonAdapter reasonAdapter;

    ArrayList<DryRunReasons> dryRunReasonList;

    DryRunManager dryRunManager;

    /**
     * Id of the chosen reason; it is set on a tap, from a stored row, or while saving, and the
     * online upload sends it as a string.
     */
    int reasonId;
    String mTowBill;
    /**
     * Index into dryRunReasonList of the chosen reason; it stays 0 until a row is tapped or a
     * stored row matches, so the save, result and button checks read the first reason by default.
     */
    int selectedPosition;
    /**
     * Text from the footer box; it stays null until the footer is prefilled from a stored row, a
     * reason is tapped, or the text changes.
     */
    String reasonDescription;
    Database db;
    String mStockId;
    String mLoadId;

    /**
     * Description read from a stored row; the footer copies it into the box only while
     * reasonDescription is still null, so it starts empty rather than null for the length check.
     */
    String other_desc_from_db="";
    private static final String DIALOG_MESSAGE = "Please confirm that you intend to mark this request as \u201cNot Able to Complete\u201d by selecting \u201cYes, I Confirm\u201d.";
    /**
     * Kept so both dialog buttons can dismiss their own dialog; it is assigned only after
     * showConfirmationDialog returns, and it is null if building the dialog failed.
     */
    Dialog confirmation_dialog;

   RecyclerView reasonRecyclerView;

    ProgressBar progressBar;

    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dry_run_remote_cr);

        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        dryRunManager = new DryRunManager();

        actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Opened before any list is shown because setSavedDryRunToAdapter can reach
        // updateDryRunReasonDataIfAvailable, which reads from this instance.
        db = new Database(this);
        db.open();
        // The ids must be read before the list is shown, since the preselect query matches on
        // mStockId and mLoadId.
        initBundle();
        reasonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Placeholder until setDryRunToAdapter replaces it with the parsed list; the adapter is
        // created only there.
        dryRunReasonList = new ArrayList<>();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setSavedDryRunToAdapter();
    }

    /**
     * Reads the load, stock and tow bill ids from the launching intent; with no extras all three
     * stay null.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            mLoadId = bundle.getString("load_id_from_demo");
            mStockId = bundle.getString("stock_id");
            mTowBill = bundle.getString("tow_bill");
        }
    }

    /**
     * Callback from BaseApplication.fetchBanners, started by the complete button. When a banner
     * was shown, a dialog fragment appears instead, so the confirmation only appears when no
     * banner was shown.
     */
    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        if(isBannerShown){
            BaseApplication.showDialogFragment(getFragmentManager(),true);
        } else {
            confirmation_dialog	= showConfirmationDialog(DryRunRemoteCRActivity.this);
        }
    }

    /**
     * Called only from offlineTask, with a seconds-since-epoch string as reasonDate. The reason
     * text and id come from selectedPosition, and the description comes from the footer box.
     */
    private void saveDryRunReason(String reasonDate) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = dt.format(cal.getTime());

        // The existence check and the update below both match stock and load id. So an existing
        // row for the pair is rewritten; otherwise a new row is inserted.
        if (isDryRunReasonAvailable(getContentResolver(), mStockId, mLoadId)) {

            String[] selectionArgs = {mStockId, mLoadId};

            String reason = dryRunReasonList.get(selectedPosition).DryRunReason;

            // reasonId is refreshed from the list so the stored id always matches the stored
            // reason text.
            reasonId = dryRunReasonList.get(selectedPosition).DryRunReasonId;

            DryRunForDB dryRunFor = new DryRunForDB(mLoadId, mStockId, mTowBill,reason,reasonDescription,reasonDate,reasonId);

            int updatedDAta = db.updateData("DryRunRemoteCR", dryRunFor.getContentValues(),
                    "stockID=? AND loadID=?", selectionArgs);

            Log.e(TAG,"record updated: "+updatedDAta);
        } else {

            String reason = dryRunReasonList.get(selectedPosition).DryRunReason.toString();

            reasonId = dryRunReasonList.get(selectedPosition).DryRunReasonId;

            DryRunForDB dryRunFor = new DryRunForDB(mLoadId, mStockId, mTowBill,reason,reasonDescription,reasonDate,reasonId);
            long rowInserted = db.insertData("DryRunRemoteCR",dryRunFor.getContentValues());

            Log.e(TAG,"record insert: "+rowInserted);
        }
    }

    /**
     * Preselects the reason stored for this stock and load. If several rows match, the loop keeps
     * only the last one. The matching list entry is flagged and gets the stored description,
     * reasonId and selectedPosition are copied, and the rows are redrawn. A stored id that is not
     * in the list leaves the selection unchanged.
     */
    private void updateDryRunReasonDataIfAvailable(){
        Cursor dryRunReasonCursor = null;
        String[] selectionArgs = {mStockId, mLoadId};
        try {
            dryRunReasonCursor = db.readData("DryRunRemoteCR",
                    "stockID=? AND loadID=?", selectionArgs);
            DryRunForDB dryRunForDB = null;
            // When no row matches, nothing changes and no redraw happens.
            if(dryRunReasonCursor!=null && dryRunReasonCursor.moveToFirst()) {
                do {
                    dryRunForDB = new DryRunForDB(dryRunReasonCursor);
                } while (dryRunReasonCursor.moveToNext());

                for(int i=0;i<dryRunReasonList.size();i++) {
                    if(dryRunReasonList.get(i).DryRunReasonId == dryRunForDB.getReasonId()){
                        dryRunReasonList.get(i).isSelectedReason=true;
                        dryRunReasonList.get(i).reasonDescription = dryRunForDB.getReasonDesc();
                        other_desc_from_db = dryRunForDB.getReasonDesc();

                        reasonId = dryRunForDB.getReasonId();

                        selectedPosition = i;
                        break;
                    }
                }
                reasonAdapter.notifyDataSetChanged();
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            if (dryRunReasonCursor != null) {
                dryRunReasonCursor.close();
            }
        }
    }

    /**
     * True when at least one DryRunRemoteCR row matches the stock and load id. A null cursor or
     * one with no rows returns false; moveToFirst succeeding already means the count is positive.
     */
    public boolean isDryRunReasonAvailable(ContentResolver contentResolver, String stockId, String loadId){
        Cursor dryRunReasonCursor = null;
        String[] selectionArgs = {stockId, loadId};
        try {
            dryRunReasonCursor = db.readData("DryRunRemoteCR",
                    "stockID=? AND loadID=?", selectionArgs);
            if (dryRunReasonCursor != null && dryRunReasonCursor.moveToFirst()) {
                int optionsCount = dryRunReasonCursor.getCount();
                if (optionsCount > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } finally {
            if (dryRunReasonCursor != null) {
                dryRunReasonCursor.close();
            }
        }
        return false;
    }

    /**
     * Fetches the reason list through DryRunManager. On success the raw JSON is cached before it
     * is parsed, so later openings skip the network. On failure the spinner is hidden and the list
     * stays empty.
     */
    private void loadDryRunReason() {
        progressBar.setVisibility(View.VISIBLE);
        dryRunManager.getDryRunReason(getApplicationContext(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                progressBar.setVisibility(View.GONE);
                // new String(response) decodes the bytes with the platform default charset.
                String jsonResponse = new String(response);
                saveDryRunReasonList(jsonResponse);
                setDryRunToAdapter(jsonResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressBar.setVisibility(View.GONE);
                Log.e("ERROr-----------", "Failed to fetch");
            }
        });
    }

    /**
     * Parses a JSON array of DryRunReasons with Gson and replaces both the list and the adapter.
     * The stored selection is applied last because it calls reasonAdapter.notifyDataSetChanged, so
     * the adapter must exist first.
     */
    private void setDryRunToAdapter(String response) {
        Gson gson = new Gson();
        dryRunReasonList = gson.fromJson(response, new TypeToken<List<DryRunReasons>>() {
        }.getType());

        // specify an adapter
        reasonAdapter = new DryRunReasonAdapter(dryRunReasonList);
        reasonRecyclerView.setAdapter(reasonAdapter);
        updateDryRunReasonDataIfAvailable();
    }

    /**
     * Cached JSON takes precedence over the network. A missing or empty cache triggers a fetch
     * only when online; otherwise no adapter is set and the screen stays empty.
     */
    private void setSavedDryRunToAdapter() {
        SharedPreferences editor = getSharedPreferences("dryrun_reason_remote_cr", MODE_PRIVATE);
        String jsonResponse = editor.getString("dryrun_reason_list_remote_cr", null);


        if (jsonResponse != null && jsonResponse.length() > 0) {
            setDryRunToAdapter(jsonResponse);
        } else {
            Log.i(TAG, "DryRun Data not available. Please connect device to network.");

            if (CANUtilities.isOnline(this))
                loadDryRunReason();
        }
    }

    /**
     * commit writes synchronously, so the cache is saved before setDryRunToAdapter parses and
     * shows the same string.
     */
    private void saveDryRunReasonList(String response) {
        SharedPreferences sharedPreferences = getSharedPreferences("dryrun_reason_remote_cr",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("dryrun_reason_list_remote_cr",response);
        editor.commit();
    }

    /**
     * Renders one row per reason plus a single footer at index reasonList.size(); with three
     * reasons getItemCount is 4 and position 3 is the footer. Taps and text changes write the
     * selection into both the list entries and the activity's fields.
     */
    public class DryRunReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;

        private ArrayList<DryRunReasons> reasonList;
        /**
         * Last bound footer holder; updateDryRunObject and EnableDisableCompleteButton read its
         * text box and button through it.
         */
        VHFooter vhFooter;

        public DryRunReasonAdapter(ArrayList<DryRunReasons> reasonList) {
            this.reasonList = reasonList;
            notifyDataSetChanged();
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        class VHolder extends RecyclerView.ViewHolder {
            TextView textReasonName;
            RadioButton selectReasonBtn;
            RelativeLayout layout;

            public VHolder(View view) {
                super(view);

                // Both the radio button and the whole row layout select the reason, so both ids
                // are kept.
                textReasonName = (TextView) view.findViewById(R.id.lbl_reason_name);
                selectReasonBtn = (RadioButton) view.findViewById(R.id.reason_radio);
                layout = (RelativeLayout) view.findViewById(R.id.layout_attribute);
            }
        }

        /**
         * Holds the footer's description box and complete button.
         */
        class VHFooter extends RecyclerView.ViewHolder {
            public VHFooter(View itemView) {
                super(itemView);

                btn_select_reason_complete = (TextView) itemView.findViewById(R.id.btn_select_reason_complete);
                txt_additional_msg = (EditText) itemView.findViewById(R.id.txt_additional_msg);
            }

            TextView btn_select_reason_complete;
            EditText txt_additional_msg;
        }

        /**
         * The footer type inflates reason_section_footer and the item type inflates
         * select_reason_row. Any other type throws, although getItemViewType only returns these
         * two.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            RecyclerView.ViewHolder vh;
            View v;
            if (viewType == TYPE_ITEM) {
                //inflate your layout and pass it to view holder
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_reason_row, parent, false);
                vh = new VHolder(v);
            } else if (viewType == TYPE_FOOTER) {
                //inflate your layout and pass it to view holder
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_section_footer, parent, false);
                vh = new VHFooter(v);
            } else {
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // get element from your dataset at this position
            // replace the contents of the view with that element
            if (holder instanceof VHolder) {
                // Skips the footer index, which getItemViewType already routes to VHFooter.
                if(position!=reasonList.size()) {
                    VHolder VHitem = (VHolder) holder;
                    final DryRunReasons reason = reasonList.get(position);
                    VHitem.textReasonName.setText(reason.DryRunReason);
                    // The checked state is set in both directions because row views are recycled
                    // and may still show an old state.
                    if(reason.isSelectedReason)
                        VHitem.selectReasonBtn.setChecked(true);
                    else
                        VHitem.selectReasonBtn.setChecked(false);


                    // The bound position is captured here; it stays valid because every selection
                    // calls notifyDataSetChanged, which rebinds all rows.
                    VHitem.selectReasonBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateDryRunObject(position,reason);
                        }
                    });

                    VHitem.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateDryRunObject(position,reason);
                        }
                    });
                }
            } else if (holder instanceof VHFooter) {

                vhFooter = (VHFooter)holder;
                // Prefills the box from the stored row only while reasonDescription is still null,
                // so later rebinds do not overwrite what the user typed.
                if(reasonDescription == null && other_desc_from_db.length()>0) {

                    reasonAdapter.vhFooter.txt_additional_msg.setText(other_desc_from_db);
                    reasonDescription = other_desc_from_db;
                }
                // Lets the box wrap across any number of lines instead of scrolling sideways.
                vhFooter.txt_additional_msg.setHorizontallyScrolling(false);
                vhFooter.txt_additional_msg.setMaxLines(Integer.MAX_VALUE);

                vhFooter.btn_select_reason_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Submission goes through the banner fetch first; the confirmation dialog
                        // appears only in the fetchCompleted callback.
                        BaseApplication.fetchBanners(getApplicationContext(),DryRunRemoteCRActivity.this);
                    }
                });

                // A watcher is added on each footer bind, so a rebound footer can carry several.
                // Each one rereads the text and re-evaluates the button.
                reasonAdapter.vhFooter.txt_additional_msg.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Reads from vhFooter, the latest bound footer, and checks the button
                        // against selectedPosition, which is 0 before any tap.
                        reasonDescription = vhFooter.txt_additional_msg.getText().toString();
                        EnableDisableCompleteButton(selectedPosition);
                    }
                });
            }
        }

        /**
         * Only a reason whose text equals "Other" exactly needs a non-blank description. For
         * example, "Other" with "  " disables the button, and any other reason enables it whatever
         * the text.
         */
        private void EnableDisableCompleteButton(int pos){
            if(reasonList.get(pos).DryRunReason.equals("Other")) {
                if(reasonDescription==null || reasonDescription.trim().equals("")) {
                    vhFooter.btn_select_reason_complete.setEnabled(false);
                } else {
                    vhFooter.btn_select_reason_complete.setEnabled(true);
                }
            } else {
                vhFooter.btn_select_reason_complete.setEnabled(true);
            }
        }

        /**
         * Clears every flag and then sets the tapped one, so at most one reason is selected. It
         * records the index and id, snapshots the footer text, updates the button, and redraws all
         * rows.
         */
        private void updateDryRunObject(int position, DryRunReasons reasons) {
            for (Iterator<DryRunReasons> iterator = reasonList.iterator(); iterator.hasNext(); ) {
                DryRunReasons value = iterator.next();
                value.isSelectedReason = false;
            }

            selectedPosition = position;
            reasonList.get(position).isSelectedReason=true;

            reasonDescription = vhFooter.txt_additional_msg.getText().toString();

            EnableDisableCompleteButton(position);

            reasonId = reasons.DryRunReasonId;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra slot is counted for the footer; with no list there are no rows and no
            // footer.
            if(reasonList != null){
                return reasonList.size()+1;
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionFooter(position))
                return TYPE_FOOTER;

            return TYPE_ITEM;
        }

        /**
         * The footer is the slot right after the last reason.
         */
        private boolean isPositionFooter(int position) {
            return reasonList.size() == position;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow behaves like Back.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // Other items are not consumed here and fall through to the default menu handling.
                return false;
        }
    }


    /**
     * Builds, shows and returns the confirmation dialog. Any exception while building or showing
     * it returns null. Yes either uploads the choice or stores it locally, and Cancel closes the
     * activity without setting a result here.
     */
    public Dialog showConfirmationDialog(final Activity activity) {
        Dialog confirmationDialog = null;
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            // Non-cancelable, so only the two buttons can close it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(getResources().getString(R.string.lbl_yes_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (null != confirmation_dialog && confirmation_dialog.isShowing()) {
                        confirmation_dialog.dismiss();
                    }

                    // When online, the load id, reason id and description are uploaded while the
                    // progress dialog shows. The uploader receives the dialog, and this method
                    // does not finish the activity on this path.
                    if (CANUtilities.isOnline(DryRunRemoteCRActivity.this)) {
                        UploadSavedDryRunReasons uploadSavedDryRunReasons = new UploadSavedDryRunReasons(activity);

                        // Create progress dialog
                        ProgressDialog progressDialog = new ProgressDialog(DryRunRemoteCRActivity.this, R.style.AppCompatAlertDialogStyle);

                        // Show progress dialog
                        progressDialog.show();

                        uploadSavedDryRunReasons.uploadDryRunRemoteCR(progressDialog,activity,mLoadId, String.valueOf(reasonId), reasonDescription);
                    } else {
                        Log.i(TAG, "Dry Run Reasons stored locally until connection is restored");
                        // When offline, the reason is saved to the local table and handed back to
                        // the caller as the result.
                        offlineTask();
                    }
                }
            });

            dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (null != confirmation_dialog && confirmation_dialog.isShowing()) {
                        confirmation_dialog.dismiss();
                    }
                    finish();
                }
            });

            dialogBuilder.setMessage(DIALOG_MESSAGE);
            dialogBuilder.setTitle("Confirmation");
            confirmationDialog = dialogBuilder.create();

            confirmationDialog.show();
        } catch (Exception e) {
            confirmationDialog = null;
        }
        return confirmationDialog;
    }

    /**
     * reasonDate is whole seconds since the epoch; for example, 12345678 ms becomes "12345". The
     * same string is stored in the table and returned as an extra, so the caller and the table
     * agree. The extras carry the reason text, date and description before the activity finishes.
     */
    private void offlineTask() {
        Intent reasonIntent = new Intent();
        String reasonDate = Long.valueOf(System.currentTimeMillis() / 1000).toString();

        saveDryRunReason(reasonDate);
        reasonIntent.putExtra("reason", dryRunReasonList.get(selectedPosition).DryRunReason);
        reasonIntent.putExtra("reasonDate", reasonDate);
        reasonIntent.putExtra("reasonDesc", reasonDescription);
        setResult(RESULT_OK, reasonIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.activityResumed();
        // Registered only while the screen is resumed and removed in onPause, so pushes are shown
        // only while this screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("assignment-event"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }


    /**
     * Shows the message from each "assignment-event" local broadcast to the user inside the app.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            Log.i(TAG, "Got push: " + message);
            new CANUtilities().notifyUserInsideApp(DryRunRemoteCRActivity.this, message);
        }
    };
}
