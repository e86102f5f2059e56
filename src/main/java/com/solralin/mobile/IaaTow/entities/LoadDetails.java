/*
 * Holds six string identifiers for one load and passes them between Android components as a
 * Parcelable. The no-argument constructor sets every field to an empty string. The Parcel
 * constructor reads the values back in the exact order writeToParcel writes them, so the two lists
 * must change together. getVin is the only accessor with logic: it falls back to stock_id when vin
 * is blank.
 */
package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class LoadDetails implements Parcelable {

    String load_id;
    String unit_id;
    String vin;
    String ymm;
    String towbill;
    String stock_id;

    public LoadDetails() {

        this.load_id = "";
        this.unit_id = "";
        this.vin = "";
        this.ymm = "";
        this.towbill = "";
        this.stock_id = "";
    }

    /**
     * Reads the six strings in the order writeToParcel emits them; reordering either list silently
     * swaps values between fields.
     */
    public LoadDetails(Parcel in) {
        load_id = in.readString();
        unit_id = in.readString();
        vin = in.readString();
        ymm = in.readString();
        towbill = in.readString();
        stock_id = in.readString();
    }

    public static final Creator<LoadDetails> CREATOR = new Creator<LoadDetails>() {
        @Override
        public LoadDetails createFromParcel(Parcel in) {
            return new LoadDetails(in);
        }

        @Override
        public LoadDetails[] newArray(int size) {
            return new LoadDetails[size];
        }
    };

    public String getLoad_id() {
        return load_id;
    }

    public void setLoad_id(String load_id) {
        this.load_id = load_id;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    /**
     * Returns vin only when it holds non-blank text; null, "" and "  " all yield stock_id instead,
     * so vin "  " with stock_id "S1" returns "S1". writeToParcel still writes the raw vin field,
     * not this result.
     */
    public String getVin() {
        if(vin != null && !vin.trim().isEmpty())
            return vin;

        return  stock_id;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getYmm() {
        return ymm;
    }

    public void setYmm(String ymm) {
        this.ymm = ymm;
    }

    public String getTowBill() {
        return towbill;
    }

    public void setTowBill(String towbill) {
        this.towbill = towbill;
    }

    public String getStock_id() {
        return stock_id;
    }

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(load_id);
        dest.writeString(unit_id);
        dest.writeString(vin);
        dest.writeString(ymm);
        dest.writeString(towbill);
        dest.writeString(stock_id);
    }
}
