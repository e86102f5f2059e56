/*
 * Holds the Gson-serialized parameters for submitting a dry run on a load: reason, event time,
 * user, comments, credentials and failed collections. Each SerializedName fixes the JSON key, so
 * renaming a Java field keeps the wire format, but editing an annotation changes it.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DryRunParam implements Serializable {
    @SerializedName("load_id")
    public String load_id;

    @SerializedName("Eventdatetime")
    public String Eventdatetime;

    @SerializedName("DryRunReasonId")
    public String DryRunReasonId;

    @SerializedName("UserId")
    public String UserId;

    @SerializedName("Comments")
    public String Comments;

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    /**
     * Null unless set; each entry is a FailedCollection serialized under its own keys.
     */
    @SerializedName("failedCollections")
    public ArrayList<FailedCollection> failedCollections;


}
