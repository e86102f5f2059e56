/*
 * Wraps the payment services. It reads the default payment total for a load, lists the payment
 * types and submits a payment. The two lookups POST an empty body after adding a JSON type header
 * to the static shared client. The submission sends the payment as a UTF-8 JSON entity. Because
 * the client and its headers persist, a header added by either lookup is also sent with any later
 * sendPayment call.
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

public class PaymentsManager {
    private static AsyncHttpClient client = new AsyncHttpClient();
    String TAG = "PaymentsManager";

    public void getTotalPayment (Context context, String requestBody, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_get_default_payment);
        // requestBody is used as the loadID query value, not as a body. For "1001" the URL ends
        // with ?loadID=1001.
        String url = context.getResources().getString(R.string.base_url) + subUrl + "?loadID=" + requestBody;
        Log.e(TAG, url);
        client.addHeader(PrefUtil.requestHeaderJsonType, PrefUtil.requestHeaderJsonTypeValue);
        client.post(url, asyncHttpResponseHandler);
        client.setTimeout(60000);
    }

    public void getPaymentTypes (Context context, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_get_payment_types);
        String url = context.getResources().getString(R.string.base_url) + subUrl;
        Log.e(TAG, url);
        client.addHeader(PrefUtil.requestHeaderJsonType, PrefUtil.requestHeaderJsonTypeValue);
        // An empty POST; the list of payment types comes back only through the handler.
        client.post(url, asyncHttpResponseHandler);
        client.setTimeout(60000);
    }

    public void sendPayment(Context context, String requestBody, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_send_payment);
        String url = context.getResources().getString(R.string.base_url) + subUrl;

        Log.e(TAG, "sendPayment: " + url + " - " + requestBody);



        ByteArrayEntity entity = null;
        try {
            // requestBody must be non-null. Its UTF-8 bytes form the body unchanged, with no
            // validation of the JSON.
            entity = new ByteArrayEntity(requestBody.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(context, url, entity, "application/json", asyncHttpResponseHandler);
        client.setTimeout(60000);
        // Redirect following is set on the shared client after the post is queued, so it holds for
        // later requests from this class.
        client.setEnableRedirects(true);

    }
}
