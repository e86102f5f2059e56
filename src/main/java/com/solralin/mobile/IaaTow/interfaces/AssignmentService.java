/*
 * Declares the Retrofit endpoints for auto-dispatch: items, stock items, and whether auto-dispatch
 * is enabled for a vendor. Each method only builds a Call, and nothing reaches the network until
 * the caller runs execute() or enqueue() on it.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.AutoDispatchItemsPost;
import com.solralin.mobile.IaaTow.models.AutoDispatchItemsRequest;
import com.solralin.mobile.IaaTow.models.AutoDispatchStockPost;
import com.solralin.mobile.IaaTow.models.AutoDispatchStockRequest;
import com.solralin.mobile.IaaTow.models.AutoDispatchVendorPost;
import com.solralin.mobile.IaaTow.models.AutoDispatchVendorRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AssignmentService {
    @POST("GetAutoDispatchItems")
    Call<AutoDispatchItemsPost> getAutoDispatchItems(@Body AutoDispatchItemsRequest request);

    /**
     * The Java name begins with get, but the route Retrofit posts to is AutoDispatchStockItems, as
     * the annotation says.
     */
    @POST("AutoDispatchStockItems")
    Call<AutoDispatchStockPost> getAutoDispatchStockItems(@Body AutoDispatchStockRequest request);

    /**
     * A null request makes Retrofit throw IllegalArgumentException when the call is built.
     */
    @POST("GetAutoDispatchEnabledForVendor")
    Call<AutoDispatchVendorPost> getAutoDispatchEnabledForVendor(@Body AutoDispatchVendorRequest request);
}
