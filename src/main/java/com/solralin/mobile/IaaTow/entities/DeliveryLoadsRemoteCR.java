package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;

/**
 * Parcelable record of one delivered load of the RemoteCR flow, built by
 * DeliveredJSONParserRemoteCR and handed to the RemoteCR screens. It holds what a picked-up
 * RemoteCR load holds.
 */
public class DeliveryLoadsRemoteCR extends PickUpLoadsRemoteCR {

    public DeliveryLoadsRemoteCR() {
    }

    public DeliveryLoadsRemoteCR(Parcel in) {
        super(in);
    }

    public static final Creator<DeliveryLoadsRemoteCR> CREATOR = new Creator<DeliveryLoadsRemoteCR>() {
        @Override
        public DeliveryLoadsRemoteCR createFromParcel(Parcel in) {
            return new DeliveryLoadsRemoteCR(in);
        }

        @Override
        public DeliveryLoadsRemoteCR[] newArray(int size) {
            return new DeliveryLoadsRemoteCR[size];
        }
    };
}
