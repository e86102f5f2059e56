/*
 * Fetches program information for the given request body with one POST that returns a ProgramInfo.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.ProgramInfo;
import com.solralin.mobile.IaaTow.models.ProgramInfoPost;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProgramsService {

    @POST("GetPrograms")
    Call<ProgramInfo> getPrograms(@Body ProgramInfoPost request);

}
