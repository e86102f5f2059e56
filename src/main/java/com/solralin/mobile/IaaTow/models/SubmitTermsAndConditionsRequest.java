/*
 * Gson request that carries the username, password and user id under the JSON keys named in
 * @SerializedName.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

public class SubmitTermsAndConditionsRequest {

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @SerializedName("UserId")
    public String UserId;
}
