/*
 * Holds the same five branch fields as BranchResponsePost but is Serializable and has explicit
 * Gson names, so renaming a field here does not change its JSON key.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Branches implements Serializable{

    @SerializedName("BranchId")
    public String BranchId;
    @SerializedName ("BranchName")
    public String BranchName;
    @SerializedName("DeliveryDistanceforTowAppDropOff")
    public int DeliveryDistanceforTowAppDropOff;
    @SerializedName("Latitude")
    public double Latitude;
    @SerializedName("Longitude")
    public double Longitude;

}
