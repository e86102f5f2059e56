/*
 * Reply body for a dry-run request, with an error object and a result string.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DryRunReasonResponse implements Serializable {
    /**
     * Despite its name, this field receives the JSON "error" object.
     */
    @SerializedName("error")
    public DryRunError dryRunParam;

    @SerializedName("result")
    public String result;
}
