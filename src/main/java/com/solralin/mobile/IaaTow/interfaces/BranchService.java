/*
 * Two branch calls: one returns every branch as a list, the other returns the auto-dispatch
 * branches for a given request.
 */
package com.solralin.mobile.IaaTow.interfaces;

import com.solralin.mobile.IaaTow.models.AutoDispatchUserBranchResponsePost;
import com.solralin.mobile.IaaTow.models.AutoDispatchUserBranchesRequest;
import com.solralin.mobile.IaaTow.models.BranchResponsePost;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BranchService {
    @POST("GetBranches")
    Call<List<BranchResponsePost>> getBranches();

    @POST("GetAutoDispatchUserBranches")
    Call<AutoDispatchUserBranchResponsePost> getAutoDispatchUserBranches(@Body AutoDispatchUserBranchesRequest request);
}
