/*
 * Lets a driver pick one dry-run reason for a load from a RecyclerView list, whose last row is a
 * footer with a comment box and a complete button. onCreate reads the load, stock and tow bill ids
 * from the extras, then fills the list from the cached JSON or, if online, from DryRunManager,
 * whose reply also refreshes the cache. The adapter writes the choice into selectedPosition and
 * the comment into reasonDescription. These activity fields are then read by the confirmation
 * dialog and by offlineTask. The complete button fetches banners first, and the confirmation
 * dialog opens only when no banner is shown; "Yes" uploads or saves offline, while "Cancel" closes
 * the screen.
 */
package com.solralin.mobile.IaaTow.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

import java.util.ArrayList;
import java.util.List;

/**
 * "Could not pick up": the driver picks one dry-run reason for the load and may add a comment.
 * The reason list is cached in shared preferences ("dryrun_reason", also filled by HomeActivity).
 * When online the choice is uploaded now (the uploader finishes this screen with RESULT_OK);
 * otherwise it is stored in the DryRun table, for NetworkReceiver to upload, and returned to the
 * caller as reason/reasonDate/reasonDesc.
 */
public class DryRunActivity extends BaseActivity implements FetchBannerListner {

    String TAG = "DryRunActivity";

    /**
     * Body text of the confirmation dialog built in showConfirmationDialog.
     */
    private static final String DIALOG_MESSAGE = "Please confirm that you intend to mark this request as \u201cNot Able to Complete\u201d by selecting \u201cYes, I Confirm\u201d.";

    /**
     * Rebuilt by setDryRunToAdapter each time a reason list is parsed; null until then.
     */
    DryRunReasonAdapter reasonAdapter;

    /**
     * The adapter receives this same list object, so the isSelectedReason flags it sets and the
     * selectedPosition index both refer to entries here.
     */
    ArrayList<DryRunReasons> dryRunReasonList;

    /**
     * Starts at 0, so if nothing is picked the first reason in the list is what gets saved or
     * uploaded.
     */
    int selectedPosition;
    /**
     * Updated on every edit of the footer comment box; stays "" if the driver types nothing, and
     * is passed as-is to the upload or the DryRun row.
     */
    String reasonDescription = "";
    /**
     * Null when the screen is started without extras; used as the upload key and stored with the
     * offline row.
     */
    String mLoadId;
    String mStockId;
    String mTowBill;
    /**
     * Holds what showConfirmationDialog returned, so the dialog's own buttons can dismiss it; null
     * if building the dialog failed.
     */
    Dialog confirmation_dialog;

    /**
     * Set by DryRunActivity_ViewBinding when ButterKnife.bind runs.
     */
    RecyclerView reasonRecyclerView;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dry_run);
        // Must run before reasonRecyclerView or progressBar is touched, since the binding is what
        // assigns both fields.
        ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mLoadId = bundle.getString("load_id_from_demo");
            mStockId = bundle.getString("stock_id");
            mTowBill = bundle.getString("tow_bill");
        }
        reasonRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // With no cache and no network, nothing replaces this empty list and no adapter is ever
        // set, so the screen shows no rows.
        dryRunReasonList = new ArrayList<>();
        // Pans the window so the focused comment box in the footer stays visible above the soft
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        SharedPreferences preferences = getSharedPreferences("dryrun_reason", MODE_PRIVATE);
        String jsonResponse = preferences.getString("dryrun_reason_list", null);
        // A missing or empty cache falls back to the network, but only when online.
        if (jsonResponse != null && jsonResponse.length() > 0) {
            setDryRunToAdapter(jsonResponse);
        } else if (CANUtilities.isOnline(this)) {
            loadDryRunReason();
        } else {
            Log.i(TAG, "DryRun Data not available. Please connect device to network.");
        }
    }

    /**
     * Called back by BaseApplication.fetchBanners after the complete button is tapped; when a
     * banner is shown, this call opens no confirmation dialog.
     */
    @Override
    public void fetchCompleted(Boolean isBannerShown) {
        if (isBannerShown) {
            BaseApplication.showDialogFragment(getFragmentManager(), true);
        } else {
            confirmation_dialog = showConfirmationDialog(DryRunActivity.this);
        }
    }

    /**
     * Shows the progress bar for the request and hides it on both outcomes; a failure only logs
     * and leaves the list without rows.
     */
    private void loadDryRunReason() {
        progressBar.setVisibility(View.VISIBLE);
        new DryRunManager().getDryRunReason(getApplicationContext(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                progressBar.setVisibility(View.GONE);
                // Decodes the body with the platform default charset before caching and parsing
                // it.
                String jsonResponse = new String(response);
                SharedPreferences.Editor editor = getSharedPreferences("dryrun_reason", MODE_PRIVATE).edit();
                editor.putString("dryrun_reason_list", jsonResponse);
                // commit writes synchronously, so the cache holds this reply before the list is
                // built from it.
                editor.commit();
                setDryRunToAdapter(jsonResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, "Failed to fetch dry run reasons");
            }
        });
    }

    /**
     * Gson parses a JSON array into DryRunReasons objects; a body of JSON null yields a null list,
     * for which getItemCount returns 0.
     */
    private void setDryRunToAdapter(String response) {
        dryRunReasonList = new Gson().fromJson(response, new TypeToken<List<DryRunReasons>>() {
        }.getType());
        reasonAdapter = new DryRunReasonAdapter(dryRunReasonList);
        reasonRecyclerView.setAdapter(reasonAdapter);
    }

    /**
     * One row per reason plus a footer at position reasonList.size() holding the comment box and
     * the complete button.
     */
    public class DryRunReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View types: a reason row or the single footer.
         */
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;

        private ArrayList<DryRunReasons> reasonList;
        /**
         * The footer holder that listeners were last attached to; null until the footer is first
         * bound, which updateDryRunObject checks.
         */
        VHFooter vhFooter;

        public DryRunReasonAdapter(ArrayList<DryRunReasons> reasonList) {
            this.reasonList = reasonList;
        }

        /**
         * One reason row; the radio button and the whole row layout share one click listener.
         */
        class VHolder extends RecyclerView.ViewHolder {
            TextView textReasonName;
            RadioButton selectReasonBtn;
            RelativeLayout layout;

            public VHolder(View view) {
                super(view);
                textReasonName = (TextView) view.findViewById(R.id.lbl_reason_name);
                selectReasonBtn = (RadioButton) view.findViewById(R.id.reason_radio);
                layout = (RelativeLayout) view.findViewById(R.id.layout_attribute);
            }
        }

        class VHFooter extends RecyclerView.ViewHolder {
            TextView btn_select_reason_complete;
            EditText txt_additional_msg;

            public VHFooter(View itemView) {
                super(itemView);
                btn_select_reason_complete = (TextView) itemView.findViewById(R.id.btn_select_reason_complete);
                txt_additional_msg = (EditText) itemView.findViewById(R.id.txt_additional_msg);
            }
        }

        /**
         * Any view type other than TYPE_ITEM inflates the footer layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_reason_row, parent, false);
                return new VHolder(v);
            }
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.reason_section_footer, parent, false);
            return new VHFooter(v);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof VHolder) {
                VHolder VHitem = (VHolder) holder;
                // Only reached for positions below reasonList.size(), since the footer position is
                // handled by VHFooter.
                final DryRunReasons reason = reasonList.get(position);
                VHitem.textReasonName.setText(reason.DryRunReason);
                VHitem.selectReasonBtn.setChecked(reason.isSelectedReason);

                View.OnClickListener select = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured at bind time; notifyDataSetChanged rebinds
                        // every row, so listeners are refreshed after each selection.
                        updateDryRunObject(position);
                    }
                };
                VHitem.selectReasonBtn.setOnClickListener(select);
                VHitem.layout.setOnClickListener(select);
            } else if (holder instanceof VHFooter && vhFooter != holder) {
                vhFooter = (VHFooter) holder;
                // Lets the comment wrap onto as many lines as it needs instead of scrolling
                // sideways.
                vhFooter.txt_additional_msg.setHorizontallyScrolling(false);
                vhFooter.txt_additional_msg.setMaxLines(Integer.MAX_VALUE);

                // Completion goes through the banner fetch first; fetchCompleted then decides
                // whether to show the confirmation dialog.
                vhFooter.btn_select_reason_complete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseApplication.fetchBanners(getApplicationContext(), DryRunActivity.this);
                    }
                });

                vhFooter.txt_additional_msg.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        reasonDescription = s.toString();
                        // Rechecks the button against the current selection on each edit: with
                        // "Other" selected, typing "  " keeps it disabled, and typing "x" enables
                        // it.
                        EnableDisableCompleteButton(selectedPosition);
                    }
                });
            }
        }

        /**
         * Only the reason whose text is exactly "Other" needs a non-blank comment.
         */
        private void EnableDisableCompleteButton(int pos) {
            // Exact, case-sensitive match: a reason named "other" is treated as an ordinary
            // reason.
            if (reasonList.get(pos).DryRunReason.equals("Other")) {
                vhFooter.btn_select_reason_complete.setEnabled(reasonDescription != null && !reasonDescription.trim().equals(""));
            } else {
                vhFooter.btn_select_reason_complete.setEnabled(true);
            }
        }

        /**
         * Keeps exactly one reason selected.
         */
        private void updateDryRunObject(int position) {
            // Clears every flag first; e.g. with four reasons, tapping row 2 leaves only
            // reasonList.get(2) flagged and sets selectedPosition to 2.
            for (DryRunReasons value : reasonList) {
                value.isSelectedReason = false;
            }
            selectedPosition = position;
            reasonList.get(position).isSelectedReason = true;
            // Before the footer has been bound there is no button to update yet.
            if (vhFooter != null) {
                EnableDisableCompleteButton(position);
            }
            // Rebinds all rows so each radio button reflects its flag; the footer rebind is
            // skipped by the holder check.
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // One extra item for the footer: four reasons give five items, with the footer at
            // position 4. A null list gives no rows and no footer.
            if (reasonList != null) {
                return reasonList.size() + 1;
            }
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position equals the list size, so exactly one footer is produced.
            if (reasonList.size() == position)
                return TYPE_FOOTER;
            return TYPE_ITEM;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds and shows a dialog that only its two buttons can close, and returns it, or null if
     * any step throws.
     */
    public Dialog showConfirmationDialog(final Activity activity) {
        Dialog confirmationDialog = null;
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(getResources().getString(R.string.lbl_yes_confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (null != confirmation_dialog && confirmation_dialog.isShowing()) {
                        confirmation_dialog.dismiss();
                    }

                    // The network is checked when the driver confirms, not when the screen opened,
                    // so a connection lost after loading takes the offline path.
                    if (CANUtilities.isOnline(DryRunActivity.this)) {
                        UploadSavedDryRunReasons uploadSavedDryRunReasons = new UploadSavedDryRunReasons(activity);
                        ProgressDialog progressDialog = new ProgressDialog(DryRunActivity.this, R.style.AppCompatAlertDialogStyle);
                        progressDialog.show();
                        // Sends the chosen reason's id as a string and the comment, with 0.0, 0.0
                        // and null as the last three arguments; the uploader gets the progress
                        // dialog already shown.
                        uploadSavedDryRunReasons.uploadDryRun(progressDialog, activity, mLoadId,
                                String.valueOf(dryRunReasonList.get(selectedPosition).DryRunReasonId), reasonDescription,
                                0.0, 0.0, null);
                    } else {
                        Log.i(TAG, "Dry Run Reasons stored locally until connection is restored");
                        offlineTask();
                    }
                }
            });

            dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (null != confirmation_dialog && confirmation_dialog.isShowing()) {
                        confirmation_dialog.dismiss();
                    }
                    // Closes without calling setResult, so the caller sees Android's default
                    // RESULT_CANCELED.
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
     * Stores the choice in the DryRun table (NetworkReceiver uploads it on reconnect) and hands it
     * back to the caller, which moves the load to the completed list.
     */
    private void offlineTask() {
        // Seconds since the epoch as a decimal string, stored and returned alike.
        String reasonDate = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        DryRunReasons reason = dryRunReasonList.get(selectedPosition);

        // The database is opened just for this single insert and closed right after.
        Database db = new Database(this);
        db.open();
        // The row keeps the reason text and its id, plus the load, stock and tow bill ids, the
        // comment and the date string.
        db.insertData("DryRun", new DryRunForDB(mLoadId, mStockId, mTowBill, reason.DryRunReason,
                reasonDescription, reasonDate, reason.DryRunReasonId).getContentValues());
        db.close();

        // The result carries the reason text rather than its id, plus the same date and comment
        // strings that were stored.
        Intent reasonIntent = new Intent();
        reasonIntent.putExtra("reason", reason.DryRunReason);
        reasonIntent.putExtra("reasonDate", reasonDate);
        reasonIntent.putExtra("reasonDesc", reasonDescription);
        setResult(RESULT_OK, reasonIntent);
        finish();
    }
}
