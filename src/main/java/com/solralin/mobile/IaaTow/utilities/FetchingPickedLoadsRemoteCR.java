/*
 * Fetches the driver's loads with status id 8 from the remote CR service, then either posts their
 * count or parses them with PickUpJSONParserRemoteCR. The flow matches the other load fetchers:
 * check connectivity, build the request from loginPrefs, enqueue, and in the callback parse the
 * body and decide between counting and parsing. Unlike them, it keeps going when the body parses
 * but its error object or code is missing or malformed. Failures are only logged, and the handler
 * hears from this class only in count mode.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solralin.mobile.IaaTow.builders.RetrofitBuilder;
import com.solralin.mobile.IaaTow.entities.PickUpLoadsRemoteCR;
import com.solralin.mobile.IaaTow.interfaces.LoadsRemoteCRService;
import com.solralin.mobile.IaaTow.models.LoadListingWithDetail;
import com.solralin.mobile.IaaTow.webparser.PickUpJSONParserRemoteCR;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetching Loads for the Driver
 */

public class FetchingPickedLoadsRemoteCR implements Runnable {


    String TAG = FetchingPickedLoadsRemoteCR.class.getSimpleName();
    Context context;
    /**
     * Set only in list mode, from PickUpJSONParserRemoteCR's return value.
     */
    ArrayList<PickUpLoadsRemoteCR> pickedLoadsList;
    SharedPreferences loginPreferences;
    Handler handler;
    /**
     * True posts the length of the result array, false parses the whole response into
     * pickedLoadsList.
     */
    boolean forCountOnly;

    public FetchingPickedLoadsRemoteCR(Context context, Handler handler, boolean forCountOnly) {
        this.context = context;
        this.handler = handler;
        this.forCountOnly = forCountOnly;
    }

    @Override
    public void run() {
        // Catches only exceptions from the synchronous setup. The enqueued callbacks run after run
        // has returned.
        try {
            // check connection
            if (CANUtilities.isOnline(context)) {
                RetrofitBuilder builder = new RetrofitBuilder(context);
                Retrofit retroClient = builder.getRetrofit();
                LoadsRemoteCRService service = retroClient.create(LoadsRemoteCRService.class);

                Call<ResponseBody> call;

                // get the loads
                call = service.getLoadsRemoteCR(createPojoMethodParams());
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.e(TAG, "Response " + call.request().url().toString());
                        if (response.isSuccessful()) {
                            if (response.body() != null) {JSONObject rootJsonObj = null;
                                boolean hasError = false;
                                try {

                                    // The response body is single-use, so it is read into a string
                                    // and parsed in one step.
                                    rootJsonObj = new JSONObject(response.body().string());

                                    JSONObject errorObject = rootJsonObj.getJSONObject("error");
                                    if (errorObject != null) {
                                        if (errorObject.getInt("code") != 0) {
                                            hasError = true;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A JSONException after rootJsonObj is set, meaning no error
                                    // object or a missing or non-integer code, leaves hasError
                                    // false, so the response is still processed. Only a body that
                                    // fails to parse sets hasError. For example, {"result":[a]}
                                    // with no error key still yields a count of 1. A present
                                    // non-zero code is still rejected.
                                    if (rootJsonObj == null) {
                                        hasError = true;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    hasError = true;
                                }

                                // check error
                                if (!hasError) {
                                    // The user id is passed to the parser and may be null when no
                                    // login was stored.
                                    loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
                                    String USER_ID = loginPreferences.getString("userId", null);
                                    // get the picked up loads
                                    if (forCountOnly) {
                                        // get loads count
                                        int count = getCount(rootJsonObj);
                                        // The message bundle holds the count under
                                        // Constants.PICKED_COUNT. For example, 5 result entries
                                        // post 5, and a missing array posts 0 through getCount.
                                        Message msg = handler.obtainMessage();
                                        Bundle bundle = new Bundle();
                                        bundle.putInt(Constants.PICKED_COUNT, count);
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);

                                    } else
                                        pickedLoadsList = PickUpJSONParserRemoteCR.getPickUpLoads(rootJsonObj, context, false, USER_ID);
                                } else
                                    Log.e(TAG, "Error fetching data");
                            }
                        }
                        else
                            Log.e(TAG, "Error fetching data");

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Failures without a localized message go unlogged, and the handler is not
                        // notified.
                        if (t.getLocalizedMessage() != null)
                            Log.e(TAG, t.getLocalizedMessage());
                    }
                });
            } else {
                Log.e(TAG, "Sync error due to no internet");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Missing preference keys yield null user name, password or id in the request. Count and
     * status id are fixed strings.
     */
    private LoadListingWithDetail createPojoMethodParams() {

        this.loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);

        String USERNAME = loginPreferences.getString("login", null);
        String PASSWORD = loginPreferences.getString("password", null);
        String USER_ID = loginPreferences.getString("userId", null);

        LoadListingWithDetail loadListingWithDetail = new LoadListingWithDetail();

        loadListingWithDetail.setUserID(USER_ID);
        loadListingWithDetail.setUserName(USERNAME);
        loadListingWithDetail.setPassWord(PASSWORD);
        loadListingWithDetail.setCount("50");
        loadListingWithDetail.setNstatusId("8");

        return loadListingWithDetail;
    }


    /**
     * Get the count of the loads
     *
     * @param obj the response root object
     * @return number of entries in the result array
     */
    private int getCount(JSONObject obj) {
        // A null obj throws NullPointerException and a missing or non-array "result" throws
        // JSONException, and both return 0. Otherwise the array length is returned, for example 3
        // for three entries.
        JSONArray resultArray;
        try {
            resultArray = obj.getJSONArray("result");
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        catch (NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
        return resultArray.length();
    }


}
