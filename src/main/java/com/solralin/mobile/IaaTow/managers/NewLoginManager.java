/*
 * Collects the driver-side service calls: login, password update, availability, equipment list,
 * driver equipment and its update, load count, assignment request and app version. Each method
 * builds its URL from base_url plus a string resource path. It then POSTs either a UTF-8 JSON body
 * or, for the lookups keyed by query string or with no input, an empty body after adding a JSON
 * type header. One static client carries every call, so headers and timeouts set by any method
 * stay active for all later calls. Results reach the caller only through the handler passed in.
 */
package com.solralin.mobile.IaaTow.managers;

import android.content.Context;
import android.util.Log;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.utilities.PrefUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

public class NewLoginManager {
    /**
     * Shared by every NewLoginManager. The addHeader calls below change it for the rest of the
     * process, not just for one request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public void doLogin(final Context context, final String requestBody, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_login);
        String url = context.getResources().getString(R.string.base_url) + subUrl;

        Log.e("SERVICE LOGIN *** ", url);

        ByteArrayEntity entity = null;
        try {
            // Because UTF-8 is always available on Java, the catch is not reached in practice. A
            // null requestBody fails here with NullPointerException instead.
            entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", asyncHttpResponseHandler);
        client.setTimeout(60000);
    }
    public void doUpdatePassword(final Context context, final String requestBody, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_update_password);
        String url = context.getResources().getString(R.string.base_url) + subUrl;

        Log.e("SERVICE RESET *** ", url);
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", asyncHttpResponseHandler);
        client.setTimeout(60000);
    }
    public void doUpdateAvailability (final Context context, final String requestBody, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_driver_availability);
        String url = context.getResources().getString(R.string.base_url) + subUrl;

        Log.e("SERVICE Avail *** ", url + " --- " + requestBody);

        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", asyncHttpResponseHandler);
        client.setTimeout(60000);
    }
    public void getEquipmentList (final Context context,final AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_get_equipment_list);
        String url = context.getResources().getString(R.string.base_url) + subUrl;
        // The header goes onto the shared client rather than this one request, so later login and
        // update posts also send it.
        client.addHeader(PrefUtil.requestHeaderJsonType, PrefUtil.requestHeaderJsonTypeValue);
        // Without an entity this POST has an empty body; the service receives only the URL.
        client.post(url, asyncHttpResponseHandler);
        client.setTimeout(60000);
    }

    public void  getDriverEquipment(final Context context, final String driverId, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_get_driver_equipment);
        String url = context.getResources().getString(R.string.base_url) + subUrl;
        Log.e("SERVICE Equip *** ", url + " --- " + driverId);
        ByteArrayEntity entity = null;
        try {
            // driverId is sent as the whole request body under an application/json content type,
            // so the caller passes it in the exact form the service reads.
            entity = new ByteArrayEntity(driverId.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", asyncHttpResponseHandler);
        client.setTimeout(60000);
    }
    public void doUpdateDriverEquipment(final Context context, final String requestBody, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_update_driver_equipment);
        String url = context.getResources().getString(R.string.base_url) + subUrl;

        Log.e("SERVICE driver *** ", url + " --- " + requestBody);

        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", asyncHttpResponseHandler);
        client.setTimeout(60000);
    }
    public void getLoadsCount(final Context context, final String driverId, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_get_load_count);
        // The id is appended as-is. For driverId 42 the URL ends with ?UserId=42, and no body is
        // sent.
        String url = context.getResources().getString(R.string.base_url) + subUrl + "?UserId=" + driverId;
        Log.e("SERVICE count *** ", url);
        client.addHeader(PrefUtil.requestHeaderJsonType, PrefUtil.requestHeaderJsonTypeValue);
        client.post(url, asyncHttpResponseHandler);
        client.setTimeout(60000);
    }
    public void getAssignmentRequest(final Context context, final String driverId, final AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_get_assignment_request);
        // Built the same way as the load-count URL, with the user id in the query string and an
        // empty POST body.
        String url = context.getResources().getString(R.string.base_url) + subUrl + "?UserId=" + driverId;
        Log.e("SRV assignment req ", url);
        client.addHeader(PrefUtil.requestHeaderJsonType, PrefUtil.requestHeaderJsonTypeValue);
        client.post(url, asyncHttpResponseHandler);
        client.setTimeout(60000);
    }
    /**
     * Unlike the other lookups, this one sends a JSON body, so requestBody must be non-null.
     */
    public void getAppVersion(final Context context,String requestBody, final AsyncHttpResponseHandler asyncHttpResponseHandler){
        String subUrl = context.getResources().getString(R.string.srv_get_app_version);
        String url = context.getResources().getString(R.string.base_url) + subUrl;
        Log.e("App version ", url);
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", asyncHttpResponseHandler);
        client.setTimeout(60000);
    }
}
