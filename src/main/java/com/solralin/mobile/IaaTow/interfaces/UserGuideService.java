/*
 * Fetches the user guide by posting a UserGuidePayload body and parsing the reply into a
 * UserGuide.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.UserGuide;
import com.solralin.mobile.IaaTow.models.UserGuidePayload;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserGuideService {

    @POST("GetUserGuide")
    Call<UserGuide> getUserGuide(@Body UserGuidePayload userguidePayload);


}
