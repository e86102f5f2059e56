/*
 * Gson request model for a review-receipt submission; each field is written under the JSON key in
 * its @SerializedName, so renaming a field does not change the wire format.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewReceiptParam implements Serializable {

    @SerializedName("UserId")
    public String UserId;
    @SerializedName("username")
    public String username;
    @SerializedName("password")
    public String password;
    /**
     * Sent as load_id with an underscore, unlike the other keys here.
     */
    @SerializedName("load_id")
    public String load_id;
    @SerializedName("ReviewReceiptReasonId")
    public String ReviewReceiptReasonId;
    @SerializedName("Comments")
    public String Comments;
    @SerializedName("Eventdatetime")
    public String Eventdatetime;
}
