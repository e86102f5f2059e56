/*
 * Fetches the review-receipt reasons with an empty POST to a path under base_url and returns them
 * through the caller's handler, using a static client shared by all instances.
 */
package com.solralin.mobile.IaaTow.managers;

import android.content.Context;
import android.util.Log;

import com.solralin.mobile.IaaTow.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class ReviewReceiptManager {
    private static AsyncHttpClient client = new AsyncHttpClient();
    String TAG = "ReviewReceiptManager";

    public void getReviewReceiptReasons (Context context, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        String subUrl = context.getResources().getString(R.string.srv_get_review_receipt_reason);
        String url = context.getResources().getString(R.string.base_url) + subUrl;
        Log.e(TAG, url);
        client.post(url, asyncHttpResponseHandler);
        // These settings stay on the shared client after this call, so every later request from
        // this class also uses them.
        client.setEnableRedirects(true);
        client.setTimeout(60000);
    }
}
