package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;

/**
 * Parcelable record of one delivered load, built by DeliveredJSONParser and handed to the
 * delivered-load screens. It holds what a pickup load holds, plus the delivery date, distance,
 * dry-run details, exterior colour and PDF links. Values are kept as strings; isDryRuns too holds
 * the text "true" or "false".
 */
public class DeliveryLoads extends PickUpLoads {

    String dryrunComments = "";
    String dryRunEventdatetime = "";
    String dryrunReason = "";
    String dDeliveryDate = "";
    String distance = "";
    String extColor = "";
    String pickedUpPDFUrl = "";
    String deliveredPDFUrl = "";
    String isDryRuns = "";

    public DeliveryLoads() {
    }

    /**
     * Reads the PickUpLoads fields, then the extra fields in the order writeToParcel writes them.
     */
    public DeliveryLoads(Parcel in) {
        super(in);
        dryrunComments = in.readString();
        dryRunEventdatetime = in.readString();
        dryrunReason = in.readString();
        dDeliveryDate = in.readString();
        distance = in.readString();
        extColor = in.readString();
        // PickUpLoads leaves informAssignedDate out of the parcel; a delivered load carries it.
        informAssignedDate = in.readString();
        pickedUpPDFUrl = in.readString();
        deliveredPDFUrl = in.readString();
        isDryRuns = in.readString();
    }

    public static final Creator<DeliveryLoads> CREATOR = new Creator<DeliveryLoads>() {
        @Override
        public DeliveryLoads createFromParcel(Parcel in) {
            return new DeliveryLoads(in);
        }

        @Override
        public DeliveryLoads[] newArray(int size) {
            return new DeliveryLoads[size];
        }
    };

    public String getDryrunComments() {
        return dryrunComments;
    }

    public void setDryrunComments(String dryrunComments) {
        this.dryrunComments = dryrunComments;
    }

    public String getDryRunEventdatetime() {
        return dryRunEventdatetime;
    }

    public void setDryRunEventdatetime(String dryRunEventdatetime) {
        this.dryRunEventdatetime = dryRunEventdatetime;
    }

    public String getDryrunReason() {
        return dryrunReason;
    }

    public void setDryrunReason(String dryrunReason) {
        this.dryrunReason = dryrunReason;
    }

    public String getdDeliveryDate() {
        return dDeliveryDate;
    }

    public void setdDeliveryDate(String dDeliveryDate) {
        this.dDeliveryDate = dDeliveryDate;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setExtColor(String extColor) {
        this.extColor = extColor;
    }

    public void setPickedUpPDFUrl(String pickedUpPDFUrl) {
        this.pickedUpPDFUrl = pickedUpPDFUrl;
    }

    public void setDeliveredPDFUrl(String deliveredPDFUrl) {
        this.deliveredPDFUrl = deliveredPDFUrl;
    }

    public String isDryRuns() {
        return isDryRuns;
    }

    public void setDryRuns(String isDryRuns) {
        this.isDryRuns = isDryRuns;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as DeliveryLoads(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(dryrunComments);
        dest.writeString(dryRunEventdatetime);
        dest.writeString(dryrunReason);
        dest.writeString(dDeliveryDate);
        dest.writeString(distance);
        dest.writeString(extColor);
        dest.writeString(informAssignedDate);
        dest.writeString(pickedUpPDFUrl);
        dest.writeString(deliveredPDFUrl);
        dest.writeString(isDryRuns);
    }
}
