/*
 * Sends a payment update for a load as a single POST, with the request object as the body, and
 * reads back a Result.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.PaymentRequestObject;
import com.solralin.mobile.IaaTow.models.Result;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PaymentService {

    @POST("UpdatePaymentsForLoad")
    Call<Result> sendPayment(@Body PaymentRequestObject request);

}
