/*
 * Terms and conditions calls: fetch the terms as a list of sections, ask whether the user still
 * needs to agree, and submit the agreement. The last two take the same
 * SubmitTermsAndConditionsRequest body but map their replies to different types.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.SubmitTermsAndConditionsRequest;
import com.solralin.mobile.IaaTow.models.SubmitTermsAndConditionsResponse;
import com.solralin.mobile.IaaTow.models.SubmitUserNeedsTermsResponse;
import com.solralin.mobile.IaaTow.models.TermSection;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TermsAndConditionsService {
    @POST("GetTermsAndConditions")
    Call<List<TermSection>> GetTermsAndConditions();

    @POST("UserNeedsToAgreeTermsAndConditions")
    Call<SubmitUserNeedsTermsResponse> UserNeedsToAgreeTermsAndConditions(@Body SubmitTermsAndConditionsRequest request);

    /**
     * Each returned Call runs only once, so resending the agreement needs clone() or a new call.
     */
    @POST("SubmitTermsAndConditions")
    Call<SubmitTermsAndConditionsResponse> SubmitTermsAndConditions(@Body SubmitTermsAndConditionsRequest request);
}
