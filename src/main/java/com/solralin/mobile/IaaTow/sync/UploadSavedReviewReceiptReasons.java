/*
 * Sends a review-receipt reason for a load to a JSON-RPC "SubmitLoadReviewReceipt" endpoint
 * through Retrofit, time-stamped with the current time in seconds. uploadReviewReceipt builds the
 * envelope from the "loginPrefs" credentials and user id, keeps the calling screen in an instance
 * field, and enqueues the call with an optional progress dialog. The callback dismisses the dialog
 * and, on a "success" result, deletes the ReviewReceipt rows for the load id and finishes the
 * screen with RESULT_OK. Otherwise it records an error through CANUtilities.
 */
package com.solralin.mobile.IaaTow.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solralin.mobile.IaaTow.activities.ReceiptReviewReasonActivity;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.ReviewReceiptService;
import com.solralin.mobile.IaaTow.models.ReviewReceiptParam;
import com.solralin.mobile.IaaTow.models.ReviewReceiptReasonResponse;
import com.solralin.mobile.IaaTow.models.UploadReviewReceiptReason;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadSavedReviewReceiptReasons {

    String TAG = "UploadSavedReviewReceiptReasons";

    Context mContext;
    Database mDB;
    ReceiptReviewReasonActivity activity;

    public UploadSavedReviewReceiptReasons(Context c) {
        mContext = c;
        mDB = new Database(mContext);
        // Opened up front because the success callback deletes rows after uploadReviewReceipt has
        // returned.
        mDB.open();
    }

    public void uploadReviewReceipt(final ProgressDialog progressDialog, Activity activity, final String load_id, String ReasonId, String Comments) {
        // The caller must be a ReceiptReviewReasonActivity; otherwise the cast throws before any
        // request is made.
        this.activity = (ReceiptReviewReasonActivity) activity;

        new RetrofitBuilder(mContext);
        Retrofit retrofit = RetrofitBuilder.getRetrofit();

        ReviewReceiptService reviewReceiptService = retrofit.create(ReviewReceiptService.class);

        // "online" is replaced by the current Unix time in seconds inside
        // createReviewReceiptParam.
        Call<ReviewReceiptReasonResponse> call = reviewReceiptService.uploadReviewReceipt(createJSONRequestForReviewReceiptForRetrofit(mContext, load_id, ReasonId, Comments, "online"));

        uploadReviewReceiptWithRetrofit(call, load_id, progressDialog);
    }


    /**
     * JSON-RPC 2.0 envelope with a fixed id "1"; serialization is left to the Retrofit service's
     * converter.
     */
    private UploadReviewReceiptReason createJSONRequestForReviewReceiptForRetrofit(Context context, String load_id, String reasonId, String comments, String eventDateTime) {
        UploadReviewReceiptReason rrReason = new UploadReviewReceiptReason();

        rrReason.method = "SubmitLoadReviewReceipt";
        rrReason.jsonrpc = "2.0";

        rrReason.reviewReceiptParam = createReviewReceiptParam(context, load_id, reasonId, comments, eventDateTime);

        rrReason.id = "1";

        return rrReason;
    }

    private ReviewReceiptParam createReviewReceiptParam(Context context, String load_id, String reasonId, String comments, String eventDateTime) {
        SharedPreferences cred = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        String userName = cred.getString("userName", null);
        String password = cred.getString("password", null);

        ReviewReceiptParam param = new ReviewReceiptParam();
        param.username = userName;
        param.password = password;

        param.load_id = load_id;

        // Any value other than "online" is sent unchanged, and eventDateTime must be non-null
        // because equals is called on it.
        param.Eventdatetime = String.valueOf(eventDateTime.equals("online") ? Long.valueOf(System.currentTimeMillis() / 1000).toString() : eventDateTime);

        // A null reason id or comment becomes the text "null".
        param.ReviewReceiptReasonId = String.valueOf(reasonId);

        param.Comments = String.valueOf(comments);

        // The stored userId must parse as an int, so "042" is sent as "42"; a missing value throws
        // NumberFormatException and nothing is sent.
        param.UserId = String.valueOf(Integer.parseInt(cred.getString("userId", null)));

        return param;
    }

    /**
     * Deletes all ReviewReceipt rows whose loadID equals the argument and returns the count; when
     * no row was saved for the load, nothing is deleted.
     */
    private int deleteReviewReceiptReason(String reason) {
        String tableName = "ReviewReceipt";
        int id = 0;
        String whereClause = "loadID=?";
        String[] whereArgs = new String[]{reason};
        id = mDB.deleteData(tableName, whereClause, whereArgs);
        Log.e("Review Receipt Activity", "deleted rows: " + id);
        return id;
    }

    private void uploadReviewReceiptWithRetrofit(Call<ReviewReceiptReasonResponse> call, final String loadId, final ProgressDialog progressDialog) {

        // Shown only when a dialog was given and it is not already visible.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        call.enqueue(new Callback<ReviewReceiptReasonResponse>() {
            @Override
            public void onResponse(Call<ReviewReceiptReasonResponse> call, Response<ReviewReceiptReasonResponse> response) {

                try {
                    // Dismissal needs mContext to be a non-finishing Activity. Any other Context
                    // fails the cast, which is caught so the result is still handled.
                    if (!((Activity) mContext).isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }


                // body() is null for non-2xx replies, which then take the error branch.
                ReviewReceiptReasonResponse reviewReceiptReasonResponse = response.body();

                if (reviewReceiptReasonResponse != null && "success".equalsIgnoreCase(reviewReceiptReasonResponse.result)) {

                    Log.i(TAG, "Review Receipt Reason Uploaded Successfully");
                    deleteReviewReceiptReason(loadId);

                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                } else {
                    // Error code "22" marks a reply that arrived but was not "success"; "22.1" in
                    // onFailure marks a call that failed outright.
                    CANUtilities.storeErrorInDatabase(mContext, "22", "Review Receipt Reason could not be Uploaded for " + loadId, "", "LoadId " + loadId, "Review Receipt Reason could not be Uploaded ", "Error");
                    Log.i(TAG, "Review Receipt Reason could not be Uploaded");
                }

            }

            @Override
            public void onFailure(Call<ReviewReceiptReasonResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                CANUtilities.storeErrorInDatabase(mContext, "22.1", "Review Receipt Reason could not be Uploaded for " + loadId, "", "LoadId " + loadId, "Review Receipt Reason could not be Uploaded ", "Error");
                Log.i(TAG, "Review Receipt Reason could not be Uploaded");
            }
        });
    }
}
