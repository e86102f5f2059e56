/*
 * Uploads a receipt signature.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.SignatureReceiptResponse;
import com.solralin.mobile.IaaTow.models.UploadSignatureReceipt;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReceiptSignatureService {

    /**
     * Unlike the other routes, this path has several segments. Because it has no leading slash, it
     * resolves relative to the base URL.
     */
    @POST("api/DispatchUpdate/Postimage")
    Call<SignatureReceiptResponse> uploadReceiptSignature(@Body UploadSignatureReceipt payload);
}
