/*
 * Fetches a user's load list as an unparsed body, using the same payload type as
 * LoadsRemoteCRService, which must be read and closed by the caller.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.LoadListingWithDetail;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoadsService {

    @POST("GetLoadsListByUser")
    Call<ResponseBody> getLoads(@Body LoadListingWithDetail payload);

}
