/*
 * Calls the two dry-run services: one fetches the reasons and the other uploads the chosen reason
 * as JSON. Each URL is base_url followed by a string resource path, and replies arrive only
 * through the handler passed in. Both methods use one static client, so redirect and timeout
 * settings changed here stay in effect for later calls from any instance.
 */
package com.solralin.mobile.IaaTow.managers;

import android.content.Context;
import android.util.Log;

import com.solralin.mobile.IaaTow.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

public class DryRunManager {
    private static AsyncHttpClient client = new AsyncHttpClient();
    String TAG = "DryRunManager";

    public void getDryRunReason(Context context, AsyncHttpResponseHandler asyncHttpResponseHandler){
        String subUrl = context.getResources().getString(R.string.srv_get_dry_run_reason);
        String url = context.getResources().getString(R.string.base_url) + subUrl;
        Log.e(TAG, url);
        // No entity or content type is given, so this POST goes out with an empty body.
        client.post(url, asyncHttpResponseHandler);
        client.setEnableRedirects(true);
        client.setTimeout(60000);
    }
    public void uploadDryRunReason(Context context, String requestBody, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_upload_dry_run_reason);
        String url = context.getResources().getString(R.string.base_url) + subUrl;
        Log.e(TAG, "sendReceiptData: " + url + " - " + requestBody);

        ByteArrayEntity entity = null;
        try {
            // Every Java platform supports UTF-8, so in practice this does not throw and the
            // entity is filled. A null requestBody throws NullPointerException instead.
            entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", asyncHttpResponseHandler);
        client.setTimeout(60000);
    }
}
