package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;

/**
 * Parcelable record of one picked-up load of the RemoteCR flow, built by PickUpJSONParserRemoteCR
 * and handed to the RemoteCR screens. It holds what a PickUpLoads holds plus the distance and the
 * creation date, and its parcel also carries the insured names, which PickUpLoads leaves out.
 */
public class PickUpLoadsRemoteCR extends PickUpLoads {

    String distance = "";
    String date_created_formatted = "";

    public PickUpLoadsRemoteCR() {
    }

    /**
     * Reads what PickUpLoads(Parcel) reads, then the fields in the order writeToParcel writes them.
     */
    public PickUpLoadsRemoteCR(Parcel in) {
        super(in);
        distance = in.readString();
        insuredAttentionName = in.readString();
        insuredCompanyName = in.readString();
        date_created_formatted = in.readString();
    }

    public static final Creator<PickUpLoadsRemoteCR> CREATOR = new Creator<PickUpLoadsRemoteCR>() {
        @Override
        public PickUpLoadsRemoteCR createFromParcel(Parcel in) {
            return new PickUpLoadsRemoteCR(in);
        }

        @Override
        public PickUpLoadsRemoteCR[] newArray(int size) {
            return new PickUpLoadsRemoteCR[size];
        }
    };

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDate_created_formatted() {
        return date_created_formatted;
    }

    public void setDate_created_formatted(String date_created_formatted) {
        this.date_created_formatted = date_created_formatted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as PickUpLoadsRemoteCR(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(distance);
        dest.writeString(insuredAttentionName);
        dest.writeString(insuredCompanyName);
        dest.writeString(date_created_formatted);
    }
}
