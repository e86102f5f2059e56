/*
 * Gson response model: a result string, plus the object under the JSON key error parsed as a
 * ReviewReceiptError.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewReceiptReasonResponse implements Serializable {
    @SerializedName("result")
    public String result;
    @SerializedName("error")
    public ReviewReceiptError reviewReceiptParam;
}
