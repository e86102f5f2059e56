/*
 * Request carrying only the USER and PASS fields, serialized by Gson under those exact keys.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AutoDispatchUserBranchesRequest implements Serializable{

    @SerializedName("USER")
    public String USER;
    @SerializedName("PASS")
    public String PASS;

}
