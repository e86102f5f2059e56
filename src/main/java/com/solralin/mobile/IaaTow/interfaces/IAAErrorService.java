/*
 * Posts app log entries to the server.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.IAAError;
import com.solralin.mobile.IaaTow.models.IAAErrorResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IAAErrorService {

    /**
     * The whole array goes out as one request body, so several entries travel in a single call.
     */
    @POST("PostAppLogs")
    Call<IAAErrorResponse> postError(@Body IAAError[] error);
}
