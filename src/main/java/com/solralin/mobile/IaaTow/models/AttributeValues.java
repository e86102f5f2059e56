/*
 * One selectable value of an attribute, with its display text, its code and a string selection
 * flag, passed through a Parcel as three strings in a fixed order.
 */
package com.solralin.mobile.IaaTow.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AttributeValues implements Parcelable{
    public String attributeValue;
    public String attributeCode;
    public String isSelected;

    public AttributeValues() {}

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    /**
     * Returns the stored string flag as it is; no conversion to a boolean happens here.
     */
    public String isSelected() {
        return isSelected;
    }

    public void setSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Reads value, code and flag in the same order writeToParcel writes them; the field order must
     * stay identical on both sides.
     */
    public AttributeValues(Parcel in) {

        attributeValue = in.readString();
        attributeCode = in.readString();
        isSelected = in.readString();

    }

    public static final Creator<AttributeValues> CREATOR
            = new Creator<AttributeValues>() {
        public AttributeValues createFromParcel(Parcel in) {
            return new AttributeValues(in);
        }

        public AttributeValues[] newArray(int size) {
            return new AttributeValues[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attributeValue);
        dest.writeString(attributeCode);
        dest.writeString(isSelected);

    }
}
