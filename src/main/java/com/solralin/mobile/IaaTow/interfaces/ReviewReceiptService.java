/*
 * Review receipt calls: one fetches the list of review receipt reasons, and the other submits a
 * review receipt for a load.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.ReviewReceiptReasonResponse;
import com.solralin.mobile.IaaTow.models.ReviewReceiptResponsePost;
import com.solralin.mobile.IaaTow.models.UploadReviewReceiptReason;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReviewReceiptService {

    /**
     * It has no body, so the request goes out as a POST with an empty body.
     */
    @POST("GetReviewReceiptReasons")
    Call<List<ReviewReceiptResponsePost>> getReviewReceipt();

    /**
     * A null payload makes Retrofit throw IllegalArgumentException when the call is built.
     */
    @POST("SubmitLoadReviewReceipt")
    Call<ReviewReceiptReasonResponse> uploadReviewReceipt(@Body UploadReviewReceiptReason payload);

}
