/*
 * Payment type id and name, both strings, passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the two fields in the same order.
 */
package com.solralin.mobile.IaaTow.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentType implements Parcelable {

	private String Id;
	private String Type;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public PaymentType() {
	}
	
	/**
	 * Reads Id and then Type, the order writeToParcel writes them; swapping either side would
	 * exchange the two values.
	 */
	public PaymentType(Parcel in)
	{
		Id = in.readString();
		Type = in.readString();
	}
	
	/**
	 * Android calls createFromParcel to rebuild one instance through the Parcel constructor, and
	 * newArray to allocate arrays.
	 */
	public static final Parcelable.Creator<PaymentType> CREATOR = new Parcelable.Creator<PaymentType>() {

		@Override
		public PaymentType createFromParcel(Parcel source) {
			return new PaymentType(source);
		}

		@Override
		public PaymentType[] newArray(int size) {
			return new PaymentType[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Id);
		dest.writeString(Type);
	}

}
