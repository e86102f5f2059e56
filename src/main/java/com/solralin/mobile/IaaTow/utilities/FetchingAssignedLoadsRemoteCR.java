/*
 * Fetches up to 50 loads with status id "2" through LoadsRemoteCRService.getLoadsRemoteCR for the
 * user stored in "loginPrefs", then reports either the count or the list parsed by
 * AssignRemoteCRJsonParser. run checks connectivity, builds Retrofit and queues the call,
 * returning before the reply. The callback decides between error and success, then posts the
 * result-array length under Constants.ASSIGNED_COUNT in count mode or stores the parsed list.
 * Failures of any kind are only logged, and then no message reaches the handler.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.entities.AssignLoadsRemoteCR;
import com.solralin.mobile.IaaTow.interfaces.LoadsRemoteCRService;
import com.solralin.mobile.IaaTow.models.LoadListingWithDetail;
import com.solralin.mobile.IaaTow.webparser.AssignRemoteCRJsonParser;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchingAssignedLoadsRemoteCR implements Runnable {

    String TAG = FetchingAssignedLoadsRemoteCR.class.getSimpleName();
    /**
     * Set only in list mode, inside the asynchronous callback.
     */
    ArrayList<AssignLoadsRemoteCR> assignedLoadsList;
    Context context;
    SharedPreferences loginPreferences;
    Handler handler;
    /**
     * When true, handler must be non-null, because the callback posts to it after run has
     * finished.
     */
    boolean forCountOnly = false;

    public FetchingAssignedLoadsRemoteCR(Context context, Handler handler, boolean forCountOnly) {
        this.context = context;
        this.handler = handler;
        this.forCountOnly = forCountOnly;
    }


    @Override
    public void run() {
        try {
            if (CANUtilities.isOnline(context)) {


                // Only the constructor's side effects matter; the static getRetrofit is read
                // afterwards.
                new RetrofitBuilder(context);

                LoadsRemoteCRService loadsServiceRemoteCR =
                        RetrofitBuilder.getRetrofit().create(LoadsRemoteCRService.class);

                // The call is queued, so run returns at once and exceptions inside the callbacks
                // escape its try.
                loadsServiceRemoteCR.getLoadsRemoteCR(createPojoMethodParams()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.e(TAG, "Response " + call.request().url().toString());

                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                JSONObject jsonObject = null;
                                boolean isError = false;
                                try {
                                    try {
                                        jsonObject = new JSONObject(response.body().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // Rethrowing as JSONException sends an unreadable body
                                        // through the catch below with jsonObject still null, so
                                        // it is logged as an error just like invalid JSON.
                                        // String.valueOf turns a null message into the text
                                        // "null".
                                        throw new JSONException(String.valueOf(e.getMessage()));
                                    }
                                    // A missing "error" or "code" throws into the catch with
                                    // jsonObject set, which counts as success. Example:
                                    // {"error":{"code":3}} is an error, but {"result":[{}]}
                                    // passes.
                                    JSONObject error = jsonObject.getJSONObject("error");
                                    if (error != null)
                                        if (error.getInt("code") != 0)
                                            isError = true;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (jsonObject == null)
                                        isError = true;
                                }
                                if (isError)
                                    Log.e(TAG, "Error fetching data");
                                else {
                                    loginPreferences = context.getSharedPreferences(
                                            "loginPrefs", Context.MODE_PRIVATE);
                                    String userId = loginPreferences.getString("userId", null);
                                    if (forCountOnly) {
                                        // The same bundle key the plain assigned fetcher uses, so
                                        // the receiving handler sees no difference by key.
                                        int assignedCount = getCount(jsonObject);

                                        Message msg = handler.obtainMessage();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt(Constants.ASSIGNED_COUNT, assignedCount);
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);

                                    } else
                                        assignedLoadsList = AssignRemoteCRJsonParser.getAssignLoads(jsonObject, context, false, userId);
                                }
                            }
                        } else {
                            Log.e(TAG, "Error fetching data");
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        if (t.getLocalizedMessage() != null) {
                            Log.e(TAG, t.getLocalizedMessage());
                        }
                    }
                });
            } else {
                Log.e(TAG, "Sync error due to no internet");
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }




    /**
     * Null credentials stay null. "50" caps the result count, and "2" is the same status id the
     * plain assigned request sends.
     */
    private LoadListingWithDetail createPojoMethodParams() {
        loginPreferences = context.getSharedPreferences(
                "loginPrefs", Context.MODE_PRIVATE);
        String login = loginPreferences.getString("login", null);
        String password = loginPreferences.getString("password", null);
        String userId = loginPreferences.getString("userId", null);
        // Prepare the REST request parameters

        LoadListingWithDetail objMethodParam = new LoadListingWithDetail();
        objMethodParam.setUserID(userId);
        objMethodParam.setUserName(login);
        objMethodParam.setPassWord(password);
        objMethodParam.setCount("50");
        objMethodParam.setNstatusId("2");

        return objMethodParam;
    }
    /**
     * Returns 0 when "result" is missing, is not an array or jsonObject is null. For example, a
     * result of [{},{},{}] gives 3.
     */
    private int getCount(JSONObject jsonObject) {
        int count = 0;
        JSONArray jsonArray;
        try {
            jsonArray = jsonObject.getJSONArray("result");
            count = jsonArray.length();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return count;
    }
}
