/*
 * Request with only USER and PASS, serialized by Gson under those exact keys.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AutoDispatchVendorRequest implements Serializable {
    @SerializedName("USER")
    public String USER;
    @SerializedName("PASS")
    public String PASS;
}
