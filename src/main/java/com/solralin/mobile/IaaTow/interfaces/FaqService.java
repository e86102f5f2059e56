/*
 * A single call that fetches the FAQ entries as a list, sent as a POST with an empty body.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.FaqResponsePost;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.POST;

public interface FaqService {

    @POST("GetFAQ")
    Call<List<FaqResponsePost>> getFAQContent();

}
