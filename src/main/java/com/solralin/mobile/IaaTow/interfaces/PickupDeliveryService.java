/*
 * Submits the assign and pickup steps for a load. Both calls share SubmitAssignResponse as their
 * reply type.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.SubmitAssignResponse;
import com.solralin.mobile.IaaTow.models.SubmitAssignRoot;
import com.solralin.mobile.IaaTow.models.SubmitPickupRoot;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PickupDeliveryService {
    /**
     * Retrofit sends this path exactly as written, including the lowercase s that sets it apart
     * from the other routes.
     */
    @POST("submitAssign")
    Call<SubmitAssignResponse> submitAssignedLoad(@Body SubmitAssignRoot root);

    @POST("SubmitPickup")
    Call<SubmitAssignResponse> submitPickedLoad(@Body SubmitPickupRoot root);
}
