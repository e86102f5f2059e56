/*
 * Uploads driver-entered dry-run reasons to a JSON-RPC "SubmitLoadDryRun" endpoint. It does this
 * either live from a screen or by replaying rows saved offline in the local DryRun and
 * DryRunRemoteCR tables. Each upload builds a request envelope whose params carry the stored login
 * credentials, user id, load id, reason, comments and an event time, then sends it asynchronously
 * through Retrofit or, in the older path, through DryRunManager's async HTTP handler. When a
 * response's result equals "success" ignoring case, the callback deletes the table rows for that
 * load id and, if a screen started the upload, finishes that screen with RESULT_OK. The database
 * handle opened in the constructor and the screen references are instance state shared by the
 * request methods and their later callbacks.
 */
package com.solralin.mobile.IaaTow.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.activities.DryRunActivity;
import com.solralin.mobile.IaaTow.activities.DryRunRemoteCRActivity;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.dbmodels.DryRunForDB;
import com.solralin.mobile.IaaTow.interfaces.DryRunRemoteCRService;
import com.solralin.mobile.IaaTow.interfaces.DryRunService;
import com.solralin.mobile.IaaTow.managers.DryRunManager;
import com.solralin.mobile.IaaTow.models.DryRunParam;
import com.solralin.mobile.IaaTow.models.DryRunReasonResponse;
import com.solralin.mobile.IaaTow.models.FailedCollection;
import com.solralin.mobile.IaaTow.models.UploadDryRunReason;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadSavedDryRunReasons {

    /**
     * Log tag for this class's messages, except the row-deletion counts, which are logged under
     * their own tag.
     */
    String TAG = "UploadSavedDryRunReasons";

    Context mContext;
    /**
     * Opened once in the constructor and used by the delete helpers, some of which run from
     * network callbacks after the request methods have returned.
     */
    Database mDB;
    /**
     * Set only by uploadDryRun. Because it stays on the instance, any later successful DryRun
     * upload through this same object, including an offline replay, finishes this screen.
     */
    DryRunActivity activity;
    /**
     * Set only by uploadDryRunRemoteCR and used the same way by the RemoteCR success callback.
     */
    DryRunRemoteCRActivity activityRemoteCR;

    public UploadSavedDryRunReasons(Context c) {
        mContext = c;
        // Opened here because readData and deleteData are called later, some from callbacks that
        // fire after the calling method returns.
        mDB = new Database(mContext);
        mDB.open();
    }

    public void uploadOfflineSavedDryRun() {
        Cursor cur = null;
        try {
            // Reads every row of the DryRun table with no selection; each row becomes one
            // independent network request.
            cur = mDB.readData("DryRun", null, null); // send data to server

            // moveToFirst returns false on an empty table, so nothing is sent and the cursor is
            // still closed in the finally block.
            if ((cur != null) && (cur.moveToFirst())) {
                do {
                    // uploadSavedDryRun builds the whole request from the current row before
                    // returning, so the cursor can move on and be closed while requests are still
                    // in flight. With three saved rows, three calls are enqueued and may complete
                    // in any order.
                    uploadSavedDryRun(cur);
                } while (cur.moveToNext());
            }
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    public void uploadSavedDryRun(Cursor cur) {
        // Reads the current cursor row, so the cursor must already be positioned on a valid row.
        DryRunForDB dryrunForDB = new DryRunForDB(cur);

        new RetrofitBuilder(mContext);
        Retrofit retrofit = RetrofitBuilder.getRetrofit();

        DryRunService dryRunService = retrofit.create(DryRunService.class);

        // Saved rows send their recorded reason date as the event time; createDryRunParam passes
        // it through unchanged unless it is literally "online".
        Call<DryRunReasonResponse> call = dryRunService.uploadDryRun(createJSONRequestForDryRunForRetrofit(mContext,
                dryrunForDB.getLoadId(),
                String.valueOf(dryrunForDB.getReasonId()),
                dryrunForDB.getReasonDesc(),
                dryrunForDB.getReasonDate()));

        // No dialog is passed, so the replay shows no progress UI; on success the DryRun rows for
        // this load id are deleted.
        uploadDryRunWithRetrofit(call, dryrunForDB.getLoadId(), null);
    }

    public void uploadDryRun(final ProgressDialog progressDialog, Activity activity, final String load_id, String ReasonId, String Comments, Double imageLatitude, double imageLongitude, ArrayList<FailedCollection>failedCollections) {
        // The caller must be a DryRunActivity; any other Activity throws ClassCastException here
        // before anything is sent.
        this.activity = (DryRunActivity) activity;

        new RetrofitBuilder(mContext);
        Retrofit retrofit = RetrofitBuilder.getRetrofit();

        DryRunService dryRunService = retrofit.create(DryRunService.class);

        // "online" makes the event time the current Unix time in seconds. Latitude and longitude
        // go both into the params builder and onto the envelope itself.
        Call<DryRunReasonResponse> call = dryRunService.uploadDryRun(createJSONRequestForDryRunwithImageForRetrofit(mContext, load_id, ReasonId, Comments, "online", imageLatitude, imageLongitude, failedCollections));

        // Passing the dialog lets uploadDryRunWithRetrofit show it and dismiss it when the call
        // completes.
        uploadDryRunWithRetrofit(call, load_id, progressDialog);
    }

    /**
     * String-based async-HTTP path. On a "success" result it deletes the DryRun rows for the load
     * id. Otherwise it records error "27" for a non-success reply, or "27.1" for a transport
     * failure, through CANUtilities.
     */
    private void upLoadDryRunReason(final String load_id, String reasonId,
                                    String comments, String eventDateTime) {
        DryRunManager drMgr = new DryRunManager();
        drMgr.uploadDryRunReason(mContext, createJSONRequestForDryRun(mContext, load_id, reasonId, comments, eventDateTime),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] arg1,
                                          byte[] response) {
                        Gson gson = new Gson();
                        String strResponse = new String(response);

                        DryRunReasonResponse drResponse = gson.fromJson(strResponse, DryRunReasonResponse.class);

                        if (drResponse.result.equalsIgnoreCase("success")) {

                            Log.i(TAG, "Dry Run Reason Uploaded Successfully");
                            deleteDryRunReason(load_id);

                        } else {
                            CANUtilities.storeErrorInDatabase(mContext, "27","Dry Run Reason could not be Uploaded",
                                    "", load_id,
                                    "Dry Run Reason could not be Uploaded","Error");
                            Log.i(TAG, "Dry Run Reason could not be Uploaded");

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] arg1,
                                          byte[] arg2, Throwable arg3) {

                        CANUtilities.storeErrorInDatabase(mContext, "27.1","Dry Run Reason could not be Uploaded",
                                "", load_id,
                                "Dry Run Reason could not be Uploaded","Error");


                        Log.i(TAG, "Dry Run Reason could not be Uploaded with " + statusCode);
                    }

                });
    }

    /**
     * Live async-HTTP variant: it shows the dialog, timestamps the event as now, and on "success"
     * finishes the calling screen with RESULT_OK. Unlike the other paths it deletes no table rows
     * and stores no error record.
     */
    public void upLoadDryRunReason(final ProgressDialog progressDialog, final Activity activity, final String load_id, String reasonId,
                                   String comments) {
        progressDialog.setMessage("Loading...");
        progressDialog.show();
        DryRunManager drMgr = new DryRunManager();
        drMgr.uploadDryRunReason(activity, createJSONRequestForDryRun(activity, load_id, reasonId, comments, "online"),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] arg1,
                                          byte[] response) {

                        // Dismissed before the body is parsed, so the dialog closes whatever the
                        // result.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Gson gson = new Gson();
                        String strResponse = new String(response);

                        DryRunReasonResponse drResponse = gson.fromJson(strResponse, DryRunReasonResponse.class);

                        if (drResponse.result.equalsIgnoreCase("success")) {

                            Log.i(TAG, "Dry Run Reason Uploaded Successfully");

                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();

                        } else {
                            Log.i(TAG, "Dry Run Reason could not be Uploaded");
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] arg1,
                                          byte[] arg2, Throwable arg3) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Log.i(TAG, "Dry Run Reason could not be Uploaded with " + statusCode);
                    }

                });
    }

    /**
     * Builds a JSON-RPC 2.0 envelope for method SubmitLoadDryRun with a fixed id "1" and returns
     * it as a Gson-serialized string for the DryRunManager call.
     */
    private String createJSONRequestForDryRun(Context context, String load_id, String reasonId, String comments, String eventDateTime) {
        String results;

        UploadDryRunReason drReason = new UploadDryRunReason();

        Gson gson = new Gson();

        drReason.method = "SubmitLoadDryRun";
        drReason.jsonrpc = "2.0";

        drReason.dryRunParam = createDryRunParam(context, load_id, reasonId, comments, eventDateTime);

        drReason.id = "1";

        results = gson.toJson(drReason);

        return results;
    }

    /**
     * Same envelope as createJSONRequestForDryRun, but returned as an object so the Retrofit
     * service's converter does the serialization.
     */
    private UploadDryRunReason createJSONRequestForDryRunForRetrofit(Context context, String load_id, String reasonId, String comments, String eventDateTime) {
        UploadDryRunReason drReason = new UploadDryRunReason();

        drReason.method = "SubmitLoadDryRun";
        drReason.jsonrpc = "2.0";

        drReason.dryRunParam = createDryRunParam(context, load_id, reasonId, comments, eventDateTime);

        drReason.id = "1";

        return drReason;
    }

    private UploadDryRunReason createJSONRequestForDryRunwithImageForRetrofit(Context context, String load_id, String reasonId, String comments, String eventDateTime, Double latitude, double longitude, ArrayList<FailedCollection>failedCollection) {
        UploadDryRunReason drReason = new UploadDryRunReason();

        drReason.method = "SubmitLoadDryRun";
        drReason.jsonrpc = "2.0";
        drReason.dryRunParam = createDryRunParam(context, load_id, reasonId, comments, eventDateTime, latitude, longitude, failedCollection);


        drReason.id = "1";
        // A null latitude is sent as "0". Longitude is a primitive double, so it can never be
        // null; for example, 12.5 becomes "12.5".
        drReason.latitude = latitude != null ? String.valueOf(latitude) : "0";
        drReason.longitude = String.valueOf(longitude);

        return drReason;
    }


    /**
     * Fills the params from the "loginPrefs" preferences plus the call arguments; the longer
     * overload repeats this and also attaches the failed-collection list.
     */
    private DryRunParam createDryRunParam(Context context, String load_id, String reasonId, String comments, String eventDateTime) {
        SharedPreferences cred = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        // Missing username or password entries leave those fields null rather than raising an
        // error.
        String userName = cred.getString("userName", null);
        String password = cred.getString("password", null);

        DryRunParam dryRunParam = new DryRunParam();
        dryRunParam.username = userName;
        dryRunParam.password = password;

        dryRunParam.load_id = load_id;

        // "online" is a sentinel replaced by the current time in whole seconds; for example,
        // 12,345,678 ms becomes "12345". Any other value, such as a saved row's date, is passed
        // through, and eventDateTime must be non-null because equals is called on it.
        dryRunParam.Eventdatetime = String.valueOf(eventDateTime.equals("online") ? Long.valueOf(System.currentTimeMillis() / 1000).toString() : eventDateTime);

        // String.valueOf on a null String gives the text "null", so a missing reason id or comment
        // is sent as "null" rather than omitted.
        dryRunParam.DryRunReasonId = String.valueOf(reasonId);

        dryRunParam.Comments = String.valueOf(comments);

        // The stored userId is round-tripped through Integer.parseInt, so "042" is sent as "42". A
        // missing or non-numeric value makes parseInt throw NumberFormatException, and no request
        // is built.
        dryRunParam.UserId = String.valueOf(Integer.parseInt(cred.getString("userId", null)));

        return dryRunParam;
    }

    private DryRunParam createDryRunParam(Context context, String load_id, String reasonId, String comments, String eventDateTime, Double latitude, double longitude, ArrayList<FailedCollection>failedCollections) {
        SharedPreferences cred = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        String userName = cred.getString("userName", null);
        String password = cred.getString("password", null);

        DryRunParam dryRunParam = new DryRunParam();
        dryRunParam.username = userName;
        dryRunParam.password = password;

        dryRunParam.load_id = load_id;

        // Same "online" sentinel rule as the shorter overload.
        dryRunParam.Eventdatetime = String.valueOf(eventDateTime.equals("online") ? Long.valueOf(System.currentTimeMillis() / 1000).toString() : eventDateTime);

        dryRunParam.DryRunReasonId = String.valueOf(reasonId);

        dryRunParam.Comments = String.valueOf(comments);

        dryRunParam.UserId = String.valueOf(Integer.parseInt(cred.getString("userId", null)));

        // The list is attached as given; a null list is passed through.
        dryRunParam.failedCollections = failedCollections;

        return dryRunParam;
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and time zone and returns whole seconds
     * since the epoch, not milliseconds, as a string. Unparsable input is logged and yields "0".
     */
    private String convertStringToMillis(String dateString) {
        String results;

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        Date date;

        long timeInMillis = 0;

        try {

            date = dateFormat.parse(dateString);
            timeInMillis = date.getTime() / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }

        results = String.valueOf(timeInMillis);
        return results;
    }

    /**
     * Deletes every DryRun row whose loadID equals the argument, which receives a load id.
     * Duplicate saved rows for one load therefore all go once any of them succeeds; the deleted
     * count is returned.
     */
    private int deleteDryRunReason(String reason) {
        String tableName = "DryRun";
        int id = 0;
        String whereClause = "loadID=?";
        String[] whereArgs = new String[]{reason};
        id = mDB.deleteData(tableName, whereClause, whereArgs);
        Log.e("Dry Run Activity", "deleted rows: " + id);
        return id;
    }

    private void uploadDryRunWithRetrofit(Call<DryRunReasonResponse> call, final String loadId, final ProgressDialog progressDialog) {

        // Shows the dialog only if one was given and it is not already visible, so a caller that
        // showed it first does not show it twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        call.enqueue(new Callback<DryRunReasonResponse>() {
            @Override
            public void onResponse(Call<DryRunReasonResponse> call, Response<DryRunReasonResponse> response) {

                try {
                    // The dialog is dismissed only when mContext is an Activity that is not
                    // finishing. If mContext is another kind of Context, the cast throws, the
                    // catch logs it, and the response is still handled below.
                    if (!((Activity) mContext).isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }


                // Retrofit also calls onResponse for non-2xx statuses, where body() is null. Those
                // fall to the else branch, so the saved row is kept and the next offline replay
                // sends it again.
                DryRunReasonResponse drResponse = response.body();

                if (drResponse != null && "success".equalsIgnoreCase(drResponse.result)) {

                    Log.i(TAG, "Dry Run Reason Uploaded Successfully");
                    // The saved row is removed only after the server confirms; a live upload that
                    // had no saved row deletes nothing.
                    deleteDryRunReason(loadId);

                    if (activity != null) {
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }

                } else {
                    Log.i(TAG, "Dry Run Reason could not be Uploaded");
                }

            }

            @Override
            public void onFailure(Call<DryRunReasonResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Log.i(TAG, "Dry Run Reason could not be Uploaded");
            }
        });
    }

    /**************************** UPLOAD REMOTE CR **********************************/

    public void uploadDryRunRemoteCR(final ProgressDialog progressDialog, Activity activity, final String load_id, String ReasonId, String Comments) {
        // The caller must be a DryRunRemoteCRActivity. The flow is the same as uploadDryRun, but
        // it goes to DryRunRemoteCRService, carries no location or failed collections, and sets
        // the event time to now.
        this.activityRemoteCR = (DryRunRemoteCRActivity) activity;

        new RetrofitBuilder(mContext);
        Retrofit retrofit = RetrofitBuilder.getRetrofit();

        DryRunRemoteCRService dryRunService = retrofit.create(DryRunRemoteCRService.class);

        Call<DryRunReasonResponse> call = dryRunService.uploadDryRun(createJSONRequestForDryRunForRetrofit(mContext, load_id, ReasonId, Comments, "online"));

        uploadDryRunWithRetrofitRemoteCR(call, load_id, progressDialog);
    }

    /**
     * Mirrors uploadDryRunWithRetrofit, except that success deletes from DryRunRemoteCR and
     * finishes activityRemoteCR.
     */
    private void uploadDryRunWithRetrofitRemoteCR(Call<DryRunReasonResponse> call, final String loadId, final ProgressDialog progressDialog) {

        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        call.enqueue(new Callback<DryRunReasonResponse>() {
            @Override
            public void onResponse(Call<DryRunReasonResponse> call, Response<DryRunReasonResponse> response) {

                try {
                    if (!((Activity) mContext).isFinishing()) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

                DryRunReasonResponse drResponse = response.body();

                if (drResponse != null && "success".equalsIgnoreCase(drResponse.result)) {

                    Log.i(TAG, "Dry Run Reason Uploaded Successfully");
                    deleteDryRunReasonRemoteCR(loadId);

                    if (activityRemoteCR != null) {
                        activityRemoteCR.setResult(Activity.RESULT_OK);
                        activityRemoteCR.finish();
                    }

                } else {
                    Log.i(TAG, "Dry Run Reason could not be Uploaded");
                }

            }

            @Override
            public void onFailure(Call<DryRunReasonResponse> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                Log.i(TAG, "Dry Run Reason could not be Uploaded");
            }
        });
    }

    /**
     * Replays every DryRunRemoteCR row the same way uploadOfflineSavedDryRun replays DryRun rows;
     * an empty table sends nothing.
     */
    public void uploadOfflineSavedDryRunRemoteCR() {

        Cursor cur = null;
        try {
            cur = mDB.readData("DryRunRemoteCR", null, null); // send data to server

            if ((cur != null) && (cur.moveToFirst())) {
                do {
                    uploadSavedDryRunRemoteCR(cur);
                } while (cur.moveToNext());
            }
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    /**
     * The cursor must sit on a valid row; its saved reason date becomes the event time, and the
     * request is sent with no dialog.
     */
    public void uploadSavedDryRunRemoteCR(Cursor cur) {
        DryRunForDB dryrunForDB = new DryRunForDB(cur);

        new RetrofitBuilder(mContext);
        Retrofit retrofit = RetrofitBuilder.getRetrofit();

        DryRunRemoteCRService dryRunService = retrofit.create(DryRunRemoteCRService.class);

        Call<DryRunReasonResponse> call = dryRunService.uploadDryRun(createJSONRequestForDryRunForRetrofit(mContext,
                dryrunForDB.getLoadId(),
                String.valueOf(dryrunForDB.getReasonId()),
                dryrunForDB.getReasonDesc(),
                dryrunForDB.getReasonDate()));

        uploadDryRunWithRetrofitRemoteCR(call, dryrunForDB.getLoadId(), null);
    }

    /**
     * Removes all DryRunRemoteCR rows for the load id once the server reports success, and returns
     * the count.
     */
    private int deleteDryRunReasonRemoteCR(String reason) {
        String tableName = "DryRunRemoteCR";
        int id = 0;
        String whereClause = "loadID=?";
        String[] whereArgs = new String[]{reason};
        id = mDB.deleteData(tableName, whereClause, whereArgs);
        Log.e("Dry Run Activity", "deleted rows: " + id);
        return id;
    }
}
