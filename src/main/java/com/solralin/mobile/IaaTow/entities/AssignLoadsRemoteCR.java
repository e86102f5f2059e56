package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;

/**
 * Parcelable record of one assigned load of the RemoteCR flow, built by AssignRemoteCRJsonParser
 * and handed to the RemoteCR screens. It holds what an AssignLoads holds, plus
 * date_created_formatted, which nothing sets, so it stays "" unless a parcel brings it back.
 */
public class AssignLoadsRemoteCR extends AssignLoads {

    String date_created_formatted = "";

    public AssignLoadsRemoteCR() {
    }

    /**
     * Reads what AssignLoads writes, then date_created_formatted.
     */
    public AssignLoadsRemoteCR(Parcel in) {
        super(in);
        date_created_formatted = in.readString();
    }

    public static final Creator<AssignLoadsRemoteCR> CREATOR = new Creator<AssignLoadsRemoteCR>() {
        @Override
        public AssignLoadsRemoteCR createFromParcel(Parcel in) {
            return new AssignLoadsRemoteCR(in);
        }

        @Override
        public AssignLoadsRemoteCR[] newArray(int size) {
            return new AssignLoadsRemoteCR[size];
        }
    };

    public String getDate_created_formatted() {
        return date_created_formatted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as AssignLoadsRemoteCR(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeString(date_created_formatted);
    }
}
