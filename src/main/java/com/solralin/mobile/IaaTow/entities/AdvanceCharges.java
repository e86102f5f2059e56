/*
 * Holds one advance expense entry for a load as four strings and carries it between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR uses that constructor to rebuild instances.
 */
package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Lombok adds the no-argument constructor and skips any getter or setter already written by hand
 * below.
 */
@Getter @Setter @NoArgsConstructor
public class AdvanceCharges implements Parcelable {
    /**
     * A new instance starts with empty strings rather than null.
     */
    String load_id="";
    String expense_amount="";
    String expense_charge_desc="";
    String expense_tax_charge="";

    public String getLoad_id() {
        return load_id;
    }

    public void setLoad_id(String load_id) {
        this.load_id = load_id;
    }

    public String getExpense_amount() {
        return expense_amount;
    }

    public void setExpense_amount(String expense_amount) {
        this.expense_amount = expense_amount;
    }

    public String getExpense_charge_desc() {
        return expense_charge_desc;
    }

    public void setExpense_charge_desc(String expense_charge_desc) {
        this.expense_charge_desc = expense_charge_desc;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering either side would
     * swap values between fields.
     */
    protected AdvanceCharges(Parcel in) {
        load_id = in.readString();
        expense_amount = in.readString();
        expense_charge_desc = in.readString();
        expense_tax_charge = in.readString();
    }

    public String getExpense_tax_charge() {
        return expense_tax_charge;
    }

    public void setExpense_tax_charge(String expense_tax_charge) {
        this.expense_tax_charge = expense_tax_charge;
    }

    public static final Creator<AdvanceCharges> CREATOR = new Creator<AdvanceCharges>() {
        @Override
        public AdvanceCharges createFromParcel(Parcel in) {
            return new AdvanceCharges(in);
        }

        @Override
        public AdvanceCharges[] newArray(int size) {
            return new AdvanceCharges[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(load_id);
        parcel.writeString(expense_amount);
        parcel.writeString(expense_charge_desc);
        parcel.writeString(expense_tax_charge);
    }
}
