/*
 * Submits inventory check-in attributes wrapped in one root payload and reads back a Status.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.InventoryModelRoot;
import com.solralin.mobile.IaaTow.models.Status;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface InventoryService {
    @POST("SubmitCheckInAttributes")
    Call<Status> postInventory(@Body InventoryModelRoot payload);


}
