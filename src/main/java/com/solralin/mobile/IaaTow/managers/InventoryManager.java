/*
 * Uploads inventory data as a UTF-8 JSON POST to the inventory path under base_url and reports the
 * outcome through the caller's handler. The static client is shared by every instance, so its
 * settings carry over between calls.
 */
package com.solralin.mobile.IaaTow.managers;

import android.content.Context;
import android.util.Log;

import com.solralin.mobile.IaaTow.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

public class InventoryManager {
    private static AsyncHttpClient client = new AsyncHttpClient();
    String TAG = "InventoryManager";

    public void postInventory(Context context, String requestBody, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_post_inventory);
        String url = context.getResources().getString(R.string.base_url) + subUrl;

        Log.e(TAG, "postInventory: " + url + " - " + requestBody);


        ByteArrayEntity entity = null;
        try {
            // requestBody must be non-null; its exact bytes become the request body unchanged.
            entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", asyncHttpResponseHandler);
        client.setTimeout(60000);
        // This is set on the shared client after the post is queued, so it holds for every later
        // request through InventoryManager.
        client.setEnableRedirects(true);
    }
}
