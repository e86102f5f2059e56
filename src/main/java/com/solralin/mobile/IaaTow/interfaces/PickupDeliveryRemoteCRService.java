/*
 * Remote CR variant of assignment submission: it posts a SubmitAssignRootRemoteCR and gets back
 * the same SubmitAssignResponse type as PickupDeliveryService.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.SubmitAssignResponse;
import com.solralin.mobile.IaaTow.models.SubmitAssignRootRemoteCR;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PickupDeliveryRemoteCRService {
    @POST("SubmitAssignRemoteCR")
    Call<SubmitAssignResponse> submitAssignedLoad(@Body SubmitAssignRootRemoteCR root);
}
