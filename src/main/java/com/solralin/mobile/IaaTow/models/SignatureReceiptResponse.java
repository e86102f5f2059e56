/*
 * Response model with an error message and a success string, both filled by Gson from their JSON
 * keys; it is Parcelable so it can be passed in a Parcel.
 */
package com.solralin.mobile.IaaTow.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SignatureReceiptResponse implements Parcelable  {

    @SerializedName("ErrorMessage")
    public String ErrorMessage;
    @SerializedName("Success")
    public String Success;

    /**
     * Reads ErrorMessage and then Success, the same order writeToParcel writes them; swapping
     * either side would swap the two values.
     */
    protected SignatureReceiptResponse(Parcel in) {
        ErrorMessage = in.readString();
        Success = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<SignatureReceiptResponse> CREATOR = new Creator<SignatureReceiptResponse>() {
        @Override
        public SignatureReceiptResponse createFromParcel(Parcel in) {
            return new SignatureReceiptResponse(in);
        }

        @Override
        public SignatureReceiptResponse[] newArray(int size) {
            return new SignatureReceiptResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ErrorMessage);
        dest.writeString(Success);
    }
}
