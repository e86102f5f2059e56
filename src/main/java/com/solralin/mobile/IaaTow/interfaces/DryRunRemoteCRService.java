/*
 * Remote CR counterpart of the dry-run calls: it fetches the dry-run reasons and submits a load's
 * dry run.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.DryRunReasonResponse;
import com.solralin.mobile.IaaTow.models.DryRunResponsePost;
import com.solralin.mobile.IaaTow.models.UploadDryRunReason;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DryRunRemoteCRService {

    @POST("GetDryRunReasonsRemoteCR")
    Call<List<DryRunResponsePost>> getDryRun();

    /**
     * It uses the same payload and reply types as DryRunService, and only the route differs.
     */
    @POST("SubmitLoadDryRunRemoteCR")
    Call<DryRunReasonResponse> uploadDryRun(@Body UploadDryRunReason payload);
}
