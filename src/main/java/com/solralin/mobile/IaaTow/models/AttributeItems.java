/*
 * Describes a single attribute: its id, display order, name, type, field type, its list of
 * AttributeValues choices, and the current selected value and flag. It implements Parcelable so
 * the whole tree (AttributeModel, AttributeGroup, AttributeItems, AttributeValues) can be passed
 * through a Parcel. Each level writes its child list with writeList and reads it back with the
 * child's class loader. Selection state is kept as plain strings, not booleans.
 */
package com.solralin.mobile.IaaTow.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AttributeItems implements Parcelable{
    public int attributeId;
    public int attributeOrder;
    public String attributeName;
    public String attributeType;
    public String attributeFieldType;
    public ArrayList<AttributeValues> attributeValues;
    public String selectedValue;
    public String isSelected;

    public AttributeItems() {}

    public int getAttributeId() {
        return attributeId;
    }

    public void setAttributeId(int attributeId) {
        this.attributeId = attributeId;
    }

    public int getAttributeOrder() {
        return attributeOrder;
    }

    public void setAttributeOrder(int attributeOrder) {
        this.attributeOrder = attributeOrder;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(String attributeType) {
        this.attributeType = attributeType;
    }

    public String getAttributeFieldType() {
        return attributeFieldType;
    }

    public void setAttributeFieldType(String attributeFieldType) {
        this.attributeFieldType = attributeFieldType;
    }

    public ArrayList<AttributeValues> getAttributeValues() {
        return attributeValues;
    }

    public void setAttributeValues(ArrayList<AttributeValues> attributeValues) {
        this.attributeValues = attributeValues;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Mirrors writeToParcel field for field: two ints, three strings, the values list, then two
     * strings. Because the list sits in the middle, moving it on one side only would misread every
     * string after it.
     */
    public AttributeItems(Parcel in) {

        attributeId = in.readInt();
        attributeOrder = in.readInt();
        attributeName = in.readString();
        attributeType = in.readString();
        attributeFieldType = in.readString();
        // The AttributeValues class loader lets the Parcel find that class's CREATOR for each
        // element; a null list written by writeList comes back as null.
        attributeValues = in.readArrayList(AttributeValues.class.getClassLoader());
        selectedValue = in.readString();
        isSelected = in.readString();

    }

    public static final Creator<AttributeItems> CREATOR
            = new Creator<AttributeItems>() {
        public AttributeItems createFromParcel(Parcel in) {
            return new AttributeItems(in);
        }

        public AttributeItems[] newArray(int size) {
            return new AttributeItems[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be added both here and in the Parcel constructor, at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(attributeId);
        dest.writeInt(attributeOrder);
        dest.writeString(attributeName);
        dest.writeString(attributeType);
        dest.writeString(attributeFieldType);
        dest.writeList(attributeValues);
        dest.writeString(selectedValue);
        dest.writeString(isSelected);

    }
}
