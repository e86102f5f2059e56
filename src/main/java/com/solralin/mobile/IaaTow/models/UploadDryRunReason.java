/*
 * Serializable JSON-RPC envelope for a DryRunParam upload; unlike the other envelopes, jsonrpc,
 * method and id have no defaults, and latitude and longitude sit beside params rather than inside
 * it.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadDryRunReason implements Serializable {
    @SerializedName("params")
    public DryRunParam dryRunParam;
    @SerializedName("jsonrpc")
    public String jsonrpc;
    @SerializedName("method")
    public String method;
    @SerializedName("id")
    public String id;
    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
}
