/*
 * One selectable dry-run reason, with flags saying whether images and additional comments are
 * required for it.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DryRunReasons implements Serializable {
    @SerializedName("DryRunReasonId")
    public int DryRunReasonId;

    @SerializedName("DryRunReason")
    public String DryRunReason;

    @SerializedName("ImagesRequired")
    public boolean ImagesRequired;

    @SerializedName("AdditionalCommentsRequired")
    public boolean AdditionalCommentsRequired;

    /**
     * These two fields carry no SerializedName, so their JSON keys follow the Gson setup rather
     * than a fixed name.
     */
    public boolean isSelectedReason;

    public String reasonDescription;
}
