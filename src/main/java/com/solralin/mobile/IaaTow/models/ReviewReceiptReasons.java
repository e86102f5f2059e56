/*
 * One review-receipt reason parsed by Gson; the last two fields have no @SerializedName, so Gson
 * maps them by their field names.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

public class ReviewReceiptReasons{
    @SerializedName("ReviewReceiptReasonId")
    public int ReviewReceiptReasonId;
    @SerializedName("ReceiptReason")
    public String ReviewReceiptReason;

    public String reasonDescription;

    public boolean isSelectedReason;
}
