/*
 * Root of the attribute tree: a list of AttributeGroup sections carried through a Parcel as a
 * single list, so writing it serializes every group, item and value beneath it.
 */
package com.solralin.mobile.IaaTow.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AttributeModel implements Parcelable {

    public ArrayList<AttributeGroup> attributeGroups;

    public AttributeModel() {

    }

    public AttributeModel(Parcel in) {

        // Uses the AttributeGroup class loader so that each element is rebuilt through its
        // CREATOR.
        attributeGroups = in.readArrayList(AttributeGroup.class.getClassLoader());

    }

    public static final Creator<AttributeModel> CREATOR
            = new Creator<AttributeModel>() {
        public AttributeModel createFromParcel(Parcel in) {
            return new AttributeModel(in);
        }

        public AttributeModel[] newArray(int size) {
            return new AttributeModel[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(attributeGroups);
    }
}
