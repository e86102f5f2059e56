/*
 * Holds one named, ordered section of AttributeItems and passes it through a Parcel. The Parcel
 * constructor reads the name, the order and the list in the same order writeToParcel writes them.
 */
package com.solralin.mobile.IaaTow.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AttributeGroup implements Parcelable {

    public String sectionName;
    public int sectionOrder;
    public ArrayList<AttributeItems> attributeNames;

    public AttributeGroup() {

    }

    public AttributeGroup(Parcel in) {

        sectionName = in.readString();
        sectionOrder = in.readInt();
        // readArrayList needs the AttributeItems class loader so that each list element can be
        // rebuilt through that class's CREATOR.
        attributeNames = in.readArrayList(AttributeItems.class.getClassLoader());

    }

    public static final Parcelable.Creator<AttributeGroup> CREATOR
            = new Parcelable.Creator<AttributeGroup>() {
        public AttributeGroup createFromParcel(Parcel in) {
            return new AttributeGroup(in);
        }

        public AttributeGroup[] newArray(int size) {
            return new AttributeGroup[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sectionName);
        dest.writeInt(sectionOrder);
        dest.writeList(attributeNames);
    }
}
