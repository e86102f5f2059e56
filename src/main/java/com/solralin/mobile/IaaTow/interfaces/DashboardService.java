/*
 * Gathers the Retrofit calls behind the driver dashboard: load counts, assignment requests,
 * equipment lists and updates, availability, app version checks and push registration. Each method
 * returns a single-use Call, so a retry needs clone() rather than a second execute().
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.AppVersion;
import com.solralin.mobile.IaaTow.models.AppVersionPost;
import com.solralin.mobile.IaaTow.models.AssignmentRequestObject;
import com.solralin.mobile.IaaTow.models.DriverAvailability;
import com.solralin.mobile.IaaTow.models.DriverEquipmentInfo;
import com.solralin.mobile.IaaTow.models.DriverInfoPost;
import com.solralin.mobile.IaaTow.models.EquipmentList;
import com.solralin.mobile.IaaTow.models.GCMPost;
import com.solralin.mobile.IaaTow.models.LoadCountObject;
import com.solralin.mobile.IaaTow.models.SubmitAssignResponse;
import com.solralin.mobile.IaaTow.models.SubmitAssignmentRequestPost;
import com.solralin.mobile.IaaTow.models.SubmitAssignmentRequestResponse;
import com.solralin.mobile.IaaTow.models.UpdateDriverAvailabilityInfoPost;
import com.solralin.mobile.IaaTow.models.UpdateEquipmentInfoPost;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DashboardService {

    /**
     * It takes no parameters, so the request goes out as a POST with an empty body.
     */
    @POST("GetLoadCountByStatus")
    Call<LoadCountObject> getLoadsCount();

    /**
     * The id travels as the UserId query parameter on a POST instead of in the body. Retrofit
     * URL-encodes it and leaves the parameter out when id is null.
     */
    @POST("GetCatUserDetails")
    Call<AssignmentRequestObject> getAssignmentRequest(@Query("UserId") String id);

    @POST("UpdateCatAssignmentRequest")
    Call<SubmitAssignmentRequestResponse> submitAssignmentRequest(@Body SubmitAssignmentRequestPost request);

    @POST("GetEquipmentList")
    Call<EquipmentList> getEquipmentList();

    @POST("GetDriverEquipment2")
    Call<DriverEquipmentInfo> getDriverEquipment2(@Body DriverInfoPost request);

    /**
     * Equipment updates and availability updates both map their replies to DriverAvailability, so
     * one handler type can serve both.
     */
    @POST("UpdateDriverEquipment")
    Call<DriverAvailability> doUpdateDriverEquipment(@Body UpdateEquipmentInfoPost request);

    @POST("UpdateDriverAvailability")
    Call<DriverAvailability> doUpdateAvailability(@Body UpdateDriverAvailabilityInfoPost request);

    @POST("GetAppVersion")
    Call<AppVersion> getAppVersion(@Body AppVersionPost request);

    @POST("Registration")
    Call<SubmitAssignResponse> sendRegistrationToBackend(@Body GCMPost request);

}
