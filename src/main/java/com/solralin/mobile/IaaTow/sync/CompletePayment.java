/*
 * Uploads the payments recorded on the device for one load and clears them once the server accepts
 * them. Payments come from the local payment table for loadId. doPayment sends them through
 * Retrofit when the load is in the picked-loads list kept in shared preferences or its rows are
 * flagged as paid with no; syncPayments sends them through PaymentsManager once the rows report
 * the pickup as completed. Both paths send only nonzero expected payments, and on a "Success"
 * result mark the payment sync status uploaded, drop the load from the picked-loads list and
 * delete its rows. The constructor opens the database and the callbacks reuse it.
 */
package com.solralin.mobile.IaaTow.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.google.gson.Gson;
import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.interfaces.PaymentService;
import com.solralin.mobile.IaaTow.managers.PaymentsManager;
import com.solralin.mobile.IaaTow.models.PaymentRequestObject;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.RecordPaymentForDB;
import com.solralin.mobile.IaaTow.models.RequestForSendingPayment;
import com.solralin.mobile.IaaTow.models.Result;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompletePayment {
    String TAG = "CompletePayment";
    Context context;
    String loadId;
    /**
     * isPaymentDoneWithNo is set as a side effect of readFromDB, from the last row read;
     * isPaymentAddedFromDevice is set by doPayment. Both start false for each new instance.
     */
    boolean isPaymentDoneWithNo = false, isPaymentAddedFromDevice = false;
    PaymentsManager paymentsManager;
    /**
     * The batch currently being sent; both request builders and updatePaymentsIsPickupCompleted
     * read it, so it must be assigned before any of them runs.
     */
    ArrayList<RecordPayment> recordPaymentArrayList;
    Database db;
    SharedPreferences loginPreferences;

    /**
     * The database is opened here because the public methods and the callbacks query it without
     * opening it again.
     */
    public CompletePayment(Context context, String loadId) {
        this.context = context;
        this.loadId = loadId;
        db = new Database(context);
        db.open();
        paymentsManager = new PaymentsManager();
        loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
    }

    /**
     * readFromDB must come first: besides loading the rows it sets isPaymentDoneWithNo, which the
     * condition below depends on.
     */
    public void doPayment() {
        recordPaymentArrayList = readFromDB();
        List<String> pickedLoads = new ArrayList<>();
        Gson gson = new Gson();
        String pickedLoadsJSON = loginPreferences.getString(com.solralin.mobile.IaaTow.utilities.Constants.PAYMENTS_ADDED_FROM_DEVICE, "");
        // The preference holds a JSON string array of load ids, such as ["L1","L2"]; when it is
        // empty the list stays empty and only the paid-with-no flag can start a send.
        if (pickedLoadsJSON != null && pickedLoadsJSON.length() > 0) {
            String pickedLoadIds[] = gson.fromJson(pickedLoadsJSON, String[].class);
            if (pickedLoadIds != null)
                pickedLoads = Arrays.asList(pickedLoadIds);
        }
        // Membership is an exact, case-sensitive match against loadId.
        for (String pickedLoadId : pickedLoads) {
            if (pickedLoadId.equals(loadId)) {
                isPaymentAddedFromDevice = true;
                break;
            }
        }
        if (isPaymentDoneWithNo || isPaymentAddedFromDevice) {
            // With no stored rows nothing happens at all, even for a load in the picked-loads
            // list, so that list entry stays.
            if (recordPaymentArrayList.size() > 0) {
                double totalAmount = 0;
                // Only expected payment types count. Example: rows of 25.0 expected, 10.0 not
                // expected and 0 expected give a total of 25.0, so a request is sent; rows holding
                // only the 10.0 unexpected payment give 0.
                for (RecordPayment payment : recordPaymentArrayList) {
                    if (payment.isExpectedPaymentType()) {
                        totalAmount = totalAmount + payment.getPaymentAmount();
                    }
                }
                // A zero total means nothing needs uploading: the rows are deleted and the load
                // leaves the picked-loads list locally, with no request and no change to the sync
                // status.
                if (totalAmount == 0) {
                    boolean isDeleted = db.deletePayment(loadId);
                    Log.e(TAG, "Deleted " + isDeleted);
                    removePickedLoadsFromSharedPrefs();
                    Log.i(TAG, "Payment completed for NO");

                } else {
                    PaymentService paymentService = new RetrofitBuilder(context).getRetrofit().create(PaymentService.class);
                    Call<Result> call = paymentService.sendPayment(createJSONForRequestWithRetrofit());
                    completePaymentWithRetrofit(call);
                }
            }
        }
    }

    /**
     * Only a body whose result is exactly "Success" clears local state. A body with any other
     * result is just logged, while a null body records error 23 and a non-2xx reply error 23.1;
     * none of these touches the stored rows.
     */
    private void completePaymentWithRetrofit(Call<Result> call) {
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Log.e(TAG, call.request().url().toString());
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getResult().equals("Success")) {
                            // The status is marked before the rows are deleted and the delete
                            // result is only logged, so a failed delete leaves rows that are
                            // already marked uploaded.
                            db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                            removePickedLoadsFromSharedPrefs();
                            boolean isPaymentDeleted = db.deletePayment(loadId);

                            Log.i(TAG, "Payment deleted from device " + isPaymentDeleted);
                            Log.i(TAG, "Payment completed for " + loadId);

                        } else {
                            Log.i(TAG, "Payment could not be completed for " + loadId);
                        }
                    } else {
                        CANUtilities.storeErrorInDatabase(context, "23","Payment could not be completed for  "+loadId+"Response :"+response.code(), "", "LoadId "+loadId, "Payment could not be completed", "Error");
                        Log.i(TAG, "Payment could not be completed for " + loadId);
                    }
                } else {
                    CANUtilities.storeErrorInDatabase(context, "23.1","Payment could not be completed for  "+loadId+"Response :"+response.code(), "", "LoadId "+loadId, "Payment could not be completed", "Error");
                    Log.i(TAG, "Payment could not be completed for " + loadId);
                }

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // A transport failure rewrites every row of the current batch through
                // updatePayment with "true" and "false" before recording error 24, keeping the
                // rows for a later attempt; syncPayments sends rows only when their stored
                // pickup-completed value reads true.
                updatePaymentsIsPickupCompleted();
                CANUtilities.storeErrorInDatabase(context, "24","Payment could not be completed for  "+loadId, "", "LoadId "+loadId, "Payment could not be completed", "Error");
                Log.i(TAG, "Payment could not be completed for " + loadId + " " + t.getLocalizedMessage());

            }
        });
    }

    /**
     * Converts every stored row for loadId into a RecordPayment, skipping none. Returns an empty
     * list when there are no rows and null when loadId is null. The payment type id is stored as
     * text and parsed with Integer.parseInt, which throws NumberFormatException if it is not a
     * whole number.
     */
    private ArrayList<RecordPayment> readFromDB() {
        if (loadId != null) {
            ArrayList<RecordPayment> recordPayments = new ArrayList<>();
            Cursor paymentBycurs = db.readPayment(loadId);
            if (paymentBycurs.getCount() > 0) {

                while (paymentBycurs.moveToNext()) {
                    RecordPaymentForDB dbPayment = new RecordPaymentForDB(paymentBycurs);
                    RecordPayment recordPayment = new RecordPayment();

                    recordPayment.setPaymentAmount(dbPayment.getPaymentAmount());
                    recordPayment.setPaymentType(dbPayment.getPaymentType());
                    recordPayment.setPaymentTypeId(Integer.parseInt(dbPayment.getPaymentTypeId()));
                    recordPayment.setExpectedPaymentType(Boolean.valueOf(dbPayment.isExpectedPaymentType()));
                    recordPayment.setSelectedFromASAP(Boolean.valueOf(dbPayment.getIsSelectedFromASAP()));
                    recordPayment.setChequeNumber(dbPayment.getChequeNumber());
                    // Overwritten on each row, so the flag reflects the last row read; with no
                    // rows it keeps its earlier value.
                    isPaymentDoneWithNo = Boolean.valueOf(dbPayment.getIsPaymentDoneWithNo());
                    recordPayments.add(recordPayment);

                }

            }
            paymentBycurs.close();

            return recordPayments;
        }
        return null;
    }

    /**
     * Loopj counterpart of completePaymentWithRetrofit, reached from syncPayments. The batch is
     * stored in the field first so that createJSONForRequest and updatePaymentsIsPickupCompleted
     * work on the same rows.
     */
    private void makePayment(final ArrayList<RecordPayment> recordPaymentArrayList) {
        this.recordPaymentArrayList = recordPaymentArrayList;
        String jsonToSend = createJSONForRequest();

        paymentsManager.sendPayment(context, jsonToSend, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Gson gson = new Gson();
                // The bytes are decoded with the platform default charset; a body that Gson parses
                // to null is ignored without recording an error.
                String response = new String(bytes);
                Log.i(TAG, "Payment " + response);
                Result result = gson.fromJson(response, Result.class);
                if (result != null) {
                    if (result.getResult().equals("Success")) {
                        db.updateSyncStatus(loadId, Constants.SYNC_STATUS_PAYMENT, Constants.SYNC_STATUS_UPLOADED);
                        removePickedLoadsFromSharedPrefs();
                        boolean isPaymentDeleted = db.deletePayment(loadId);
                        Log.i(TAG, "Payment deleted from device " + isPaymentDeleted);
                        Log.i(TAG, "Payment completed for " + loadId);
                    } else {
                        CANUtilities.storeErrorInDatabase(context, "24","Payment could not be completed for  "+loadId, "", "LoadId "+loadId, "Payment could not be completed", "Error");
                        Log.i(TAG, "Payment could not be completed for " + loadId);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                updatePaymentsIsPickupCompleted();
                CANUtilities.storeErrorInDatabase(context, "24.1","Payment could not be completed for  "+loadId, "", "LoadId "+loadId, "Payment could not be completed", "Error");
                Log.i(TAG, "Payment could not be completed for " + loadId + "with status code " + i);
            }
        });
    }

    /**
     * Works on the field, so it covers whichever batch was last assigned; an empty batch changes
     * nothing.
     */
    private void updatePaymentsIsPickupCompleted() {
        for (RecordPayment recordPayment : recordPaymentArrayList) {
            db.updatePayment(recordPayment, loadId, recordPayment.getPaymentTypeId(), "true", "false");
        }
    }

    /**
     * The parsed array is copied into a new ArrayList because Arrays.asList gives a fixed-size
     * list whose remove would throw UnsupportedOperationException. List.remove(Object) drops only
     * the first copy of loadId: ["A","B","A"] with loadId "A" is written back as ["B","A"]. The
     * preference is always rewritten, as "[]" when it was empty.
     */
    private void removePickedLoadsFromSharedPrefs() {
        SharedPreferences.Editor edit = loginPreferences.edit();
        List<String> pickedLoads = new ArrayList<>();
        Gson gson = new Gson();

        String pickedLoadsJSON = loginPreferences.getString(Constants.PAYMENTS_ADDED_FROM_DEVICE, "");
        if (pickedLoadsJSON != null && !pickedLoadsJSON.equals("")) {
            pickedLoads.addAll(Arrays.asList(gson.fromJson(pickedLoadsJSON, String[].class)));
        }

        if (pickedLoads.size() > 0) {
            pickedLoads.remove(loadId);
        }

        String loadsJSON = gson.toJson(pickedLoads);
        edit.putString(Constants.PAYMENTS_ADDED_FROM_DEVICE, loadsJSON);
        edit.commit();
    }

    /**
     * Keeps only payments with a nonzero amount and an expected type: 20.0 expected, 0 expected
     * and 15.0 not expected send just the 20.0 one. The stored user name and password go into
     * params, with loadId at the top level.
     */
    private String createJSONForRequest() {
        String username = loginPreferences.getString("userName", null);
        String password = loginPreferences.getString("password", null);

        PaymentRequestObject requestObject = new PaymentRequestObject();
        requestObject.LoadId = loadId;
        ArrayList<RecordPayment> paymentList = new ArrayList<>();
        for (RecordPayment recordPayment : recordPaymentArrayList) {
            if (recordPayment.getPaymentAmount() != 0 && recordPayment.getPaymentAmount() != 0 && recordPayment.getPaymentAmount() != 0) {
                if (recordPayment.isExpectedPaymentType()) {
                    paymentList.add(recordPayment);
                }

            }
        }

        RequestForSendingPayment recordPayment = new RequestForSendingPayment();
        recordPayment.username = username;
        recordPayment.password = password;
        recordPayment.PaymentList = paymentList;

        requestObject.params = recordPayment;
        Gson gson = new Gson();
        String json = gson.toJson(requestObject);
        return json;
    }

    /**
     * Same filtering and layout as createJSONForRequest, but returns the object for Retrofit to
     * serialize instead of a JSON string.
     */
    private PaymentRequestObject createJSONForRequestWithRetrofit() {
        String username = loginPreferences.getString("userName", null);
        String password = loginPreferences.getString("password", null);

        PaymentRequestObject requestObject = new PaymentRequestObject();
        requestObject.LoadId = loadId;
        ArrayList<RecordPayment> paymentList = new ArrayList<>();
        for (RecordPayment recordPayment : recordPaymentArrayList) {
            if (recordPayment.getPaymentAmount() != 0 && recordPayment.getPaymentAmount() != 0 && recordPayment.getPaymentAmount() != 0) {
                if (recordPayment.isExpectedPaymentType()) {
                    paymentList.add(recordPayment);
                }

            }
        }

        RequestForSendingPayment recordPayment = new RequestForSendingPayment();
        recordPayment.username = username;
        recordPayment.password = password;
        recordPayment.PaymentList = paymentList;

        requestObject.params = recordPayment;
        // the request carries the user's credentials, so only the load id is logged
        Log.i(TAG, "Payment request created for " + loadId);
        return requestObject;
    }


    /**
     * Unlike doPayment, sending here depends on the pickup-completed value of the rows, not on the
     * picked-loads list or the paid-with-no flag, and it goes through PaymentsManager. The row
     * conversion matches readFromDB except for which flag is captured.
     */
    public void syncPayments() {
        Cursor paymentBycurs;

        ArrayList<RecordPayment> recordPayments = new ArrayList<>();
        //get payments made by loadId
        paymentBycurs = db.readPayment(loadId);
        boolean isPickupCompleted = false;
        if (paymentBycurs.getCount() > 0) {

            while (paymentBycurs.moveToNext()) {
                RecordPaymentForDB dbPayment = new RecordPaymentForDB(paymentBycurs);
                RecordPayment recordPayment = new RecordPayment();

                recordPayment.setPaymentAmount(dbPayment.getPaymentAmount());
                recordPayment.setPaymentType(dbPayment.getPaymentType());
                recordPayment.setPaymentTypeId(Integer.parseInt(dbPayment.getPaymentTypeId()));
                recordPayment.setExpectedPaymentType(Boolean.valueOf(dbPayment.isExpectedPaymentType()));
                recordPayment.setSelectedFromASAP(Boolean.valueOf(dbPayment.getIsSelectedFromASAP()));
                recordPayment.setChequeNumber(dbPayment.getChequeNumber());
                // Overwritten for each row, so only the last row's value decides whether anything
                // is sent.
                isPickupCompleted = Boolean.valueOf(dbPayment.getIsPickupCompleted());
                recordPayments.add(recordPayment);

            }

        }
        paymentBycurs.close();
        //send the stored payments once the pickup is completed
        if (recordPayments.size() > 0) {
            if (isPickupCompleted) {
                makePayment(recordPayments);
            }
        }
    }
}
