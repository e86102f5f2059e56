/*
 * Package-private Gson model that holds the error code from a review-receipt response.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

class ReviewReceiptError implements Serializable {
    @SerializedName("code")
    public String code;
}
