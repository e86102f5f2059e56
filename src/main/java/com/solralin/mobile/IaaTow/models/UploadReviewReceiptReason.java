/*
 * Gson writes each public field under the name given in its SerializedName, so a Java name can
 * differ from the JSON name, as reviewReceiptParam does for params.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * JSON-RPC body of SubmitLoadReviewReceipt; the caller sets every field.
 */
public class UploadReviewReceiptReason implements Serializable {
    @SerializedName("params")
    public ReviewReceiptParam reviewReceiptParam;
    @SerializedName("jsonrpc")
    public String jsonrpc;
    @SerializedName("method")
    public String method;
    @SerializedName("id")
    public String id;
}
