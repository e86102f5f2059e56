/*
 * Holds one extra payment line (amount, type id and name, expected-type flag, payment id) and lets
 * it cross Android component boundaries as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR is the entry Android uses to rebuild instances.
 * equals and hashCode treat two payments as the same when the amount and the numeric type id
 * match, ignoring name, payment id and flag.
 */
package com.solralin.mobile.IaaTow.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class AdditionalPayment implements Parcelable{
    private double PaymentAmount;
    private String PaymentTypeID;
    private String isExpectedPaymentType;
    private String PaymentTypeName;
    private String PaymentID;

    public String getIsExpectedPaymentType() {
        return isExpectedPaymentType;
    }

    public void setIsExpectedPaymentType(String isExpectedPaymentType) {
        this.isExpectedPaymentType = isExpectedPaymentType;
    }

    public double getPaymentAmount() {
        return PaymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        PaymentAmount = paymentAmount;
    }

    public String getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(String paymentID) {
        PaymentID = paymentID;
    }

    public String getPaymentTypeID() {
        return PaymentTypeID;
    }

    public void setPaymentTypeID(String paymentTypeID) {
        PaymentTypeID = paymentTypeID;
    }

    public String getPaymentTypeName() {
        return PaymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        PaymentTypeName = paymentTypeName;
    }
    public AdditionalPayment() {

    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them: the double amount, then the
     * four strings. Reordering either side alone shifts every later value into the wrong field.
     */
    public AdditionalPayment(Parcel in) {
        PaymentAmount = in.readDouble();
        PaymentTypeID = in.readString();
        isExpectedPaymentType = in.readString();
        PaymentTypeName = in.readString();
        PaymentID = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(PaymentAmount);
        dest.writeString(PaymentTypeID);
        dest.writeString(isExpectedPaymentType);
        dest.writeString(PaymentTypeName);
        dest.writeString(PaymentID);

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof AdditionalPayment ){
            AdditionalPayment item= (AdditionalPayment) o;
            // Both type ids go through Integer.parseInt, so each must hold a decimal integer
            // string or a NumberFormatException is thrown; "03" and "3" count as equal, and
            // amounts are compared with exact double equality.
            return  (item.getPaymentAmount()==this.getPaymentAmount() && Integer.parseInt(this.getPaymentTypeID())==Integer.parseInt(item.getPaymentTypeID()));
        }else{
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // The cast truncates the amount before multiplying: amount 12.75 with type "3" gives 12 *
        // 3 = 36, and 12.25 with "3" also gives 36, which still fits equals because only equal
        // objects must share a hash.
        int retval=(int)this.getPaymentAmount()*Integer.parseInt(this.getPaymentTypeID());
        Log.e("FOOFOO","FooFoo"+retval);

        return retval;
    }

    public static final Parcelable.Creator<AdditionalPayment> CREATOR
            = new Parcelable.Creator<AdditionalPayment>() {
        public AdditionalPayment createFromParcel(Parcel in) {
            return new AdditionalPayment(in);
        }

        public AdditionalPayment[] newArray(int size) {
            return new AdditionalPayment[size];
        }
    };


}
