/*
 * Posts a JSON request to a caller-named service path under the configured base URL and passes the
 * asynchronous result to the caller's handler. The client is static, so every instance shares it
 * and its settings.
 */
package com.solralin.mobile.IaaTow.managers;

import android.content.Context;

import com.solralin.mobile.IaaTow.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.io.UnsupportedEncodingException;

public class CompleteAssignPickUpManager {

    private static AsyncHttpClient client = new AsyncHttpClient();
    String TAG = "CompleteAssignPickUpManager";

    public void completeAssignPickUp(Context context, String serviceName, String requestBody, AsyncHttpResponseHandler handler) {
        // serviceName is appended to base_url with no separator added, so it must join cleanly
        // onto the end of that string.
        String url = context.getResources().getString(R.string.base_url) + serviceName;

        ByteArrayEntity entity = null;
        try {
            // A null requestBody throws NullPointerException here, before any request is sent.
            entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", handler);
        client.setTimeout(60000);
    }
}
