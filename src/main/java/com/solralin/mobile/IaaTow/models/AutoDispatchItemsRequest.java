/*
 * Request for auto-dispatch items near a point: credentials, branch, distance and coordinates,
 * each mapped by Gson to the upper-case JSON key named in its annotation.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AutoDispatchItemsRequest implements Serializable {

    @SerializedName("USER")
    public String USER;
    @SerializedName("PASS")
    public String PASS;
    @SerializedName("BRANCH_ID")
    public Integer BRANCH_ID;
    @SerializedName("DISTANCE")
    public Integer DISTANCE;
    @SerializedName("LAT")
    public Double LAT;
    @SerializedName("LON")
    public Double LON;
}
