/*
 * Fetches the list of dry-run reasons and submits a dry run for a load, using the same types as
 * DryRunRemoteCRService.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.DryRunReasonResponse;
import com.solralin.mobile.IaaTow.models.DryRunResponsePost;
import com.solralin.mobile.IaaTow.models.UploadDryRunReason;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DryRunService {

    @POST("GetDryRunReasons")
    Call<List<DryRunResponsePost>> getDryRun();

    /**
     * A null payload makes Retrofit throw IllegalArgumentException when the call is built.
     */
    @POST("SubmitLoadDryRun")
    Call<DryRunReasonResponse> uploadDryRun(@Body UploadDryRunReason payload);
}
