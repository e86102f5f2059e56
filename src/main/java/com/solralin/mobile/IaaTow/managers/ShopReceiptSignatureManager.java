/*
 * Uploads a shop receipt payload as a UTF-8 JSON POST and reports the result through the caller's
 * handler. It uses a static client shared across instances, so the timeout and redirect settings
 * made here carry over to later uploads.
 */
package com.solralin.mobile.IaaTow.managers;

import android.content.Context;
import android.util.Log;

import com.solralin.mobile.IaaTow.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

public class ShopReceiptSignatureManager {
    private static AsyncHttpClient client = new AsyncHttpClient();
    String TAG = "ShowReceiptManager";

    public void uploadReceiptImage(Context context, String requestBody, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_upload_shop_receipt);
        // Built from base_url_shop_receipt rather than base_url, so this upload can go to a
        // different server than the other service calls.
        String url = context.getResources().getString(R.string.base_url_shop_receipt) + subUrl;
        Log.i(TAG, "uploadReceiptImage: " + url);
        ByteArrayEntity entity = null;
        try {
            // requestBody must be non-null, and all of it is sent as one in-memory byte array.
            entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", asyncHttpResponseHandler);
        client.setTimeout(60000);
        client.setEnableRedirects(true);
    }
}
