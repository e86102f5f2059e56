/*
 * Holds the payment expected for a load, along with any additional payments, and carries it
 * between Android components as a Parcelable. writeToParcel writes seven fields in a fixed order.
 * The Parcel constructor, reached through CREATOR, reads them back in that same order, so the two
 * methods must always be changed together.
 */
package com.solralin.mobile.IaaTow.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DefaultPayment implements Parcelable {

	/**
	 * May be null until set; the getter returns this same list, so callers that modify it change
	 * the stored payments.
	 */
	private ArrayList<AdditionalPayment> AdditionalPayments;

	private String isExpectedpaymentTypeUsed;

	private double CurrentExpectedpayment;

	private double ExpectedPaymentAmount;

	private String ExpectedPaymentType;

	private int ExpectedPaymentTypeId;

	private String LoadId;

	public int getExpectedPaymentTypeId() {
		return ExpectedPaymentTypeId;
	}

	public void setExpectedPaymentTypeId(int expectedPaymentTypeId) {
		ExpectedPaymentTypeId = expectedPaymentTypeId;
	}

	public ArrayList<AdditionalPayment> getAdditionalPayments() {
		return AdditionalPayments;
	}

	public void setAdditionalPayments(
			ArrayList<AdditionalPayment> additionalPayments) {
		AdditionalPayments = additionalPayments;
	}

	public double getCurrentExpectedpayment() {
		return CurrentExpectedpayment;
	}

	public void setCurrentExpectedpayment(double currentExpectedpayment) {
		CurrentExpectedpayment = currentExpectedpayment;
	}

	public String getExpectedPaymentType() {
		return ExpectedPaymentType;
	}

	public void setExpectedPaymentType(String expectedPaymentType) {
		ExpectedPaymentType = expectedPaymentType;
	}

	public String getLoadId() {
		return LoadId;
	}

	public void setLoadId(String loadId) {
		LoadId = loadId;
	}

	public String getIsExpectedpaymentTypeUsed() {
		return isExpectedpaymentTypeUsed;
	}

	public void setIsExpectedpaymentTypeUsed(
			String isExpectedpaymentTypeUsed) {
		this.isExpectedpaymentTypeUsed = isExpectedpaymentTypeUsed;
	}

	public double getExpectedPaymentAmount() {
		return ExpectedPaymentAmount;
	}

	public void setExpectedPaymentAmount(double expectedPaymentAmount) {
		ExpectedPaymentAmount = expectedPaymentAmount;
	}

	public DefaultPayment() {
	}
	
	/**
	 * Reads in exactly the order writeToParcel wrote: list, current payment, type, load id,
	 * amount, used flag, type id. Adding or moving a field on one side only would shift every
	 * later value.
	 */
	public DefaultPayment(Parcel in)
	{
		// The AdditionalPayment class loader is passed so the list elements can be rebuilt;
		// readArrayList returns an untyped list, so the assignment is unchecked.
		AdditionalPayments = in.readArrayList(AdditionalPayment.class.getClassLoader());
		CurrentExpectedpayment = in.readDouble();
		ExpectedPaymentType = in.readString();
		LoadId = in.readString();
		ExpectedPaymentAmount = in.readDouble();
		isExpectedpaymentTypeUsed = in.readString();
		ExpectedPaymentTypeId = in.readInt();
	}
	
	/**
	 * Android uses CREATOR to rebuild instances when unparcelling; createFromParcel defers to the
	 * Parcel constructor and newArray just allocates an empty array.
	 */
	public static final Parcelable.Creator<DefaultPayment> CREATOR = new Parcelable.Creator<DefaultPayment>() {

		@Override
		public DefaultPayment createFromParcel(Parcel source) {
			return new DefaultPayment(source);
		}

		@Override
		public DefaultPayment[] newArray(int size) {
			return new DefaultPayment[size];
		}

	};

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor or other special object.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(AdditionalPayments);
		dest.writeDouble(CurrentExpectedpayment);
		dest.writeString(ExpectedPaymentType);
		dest.writeString(LoadId);
		dest.writeDouble(ExpectedPaymentAmount);
		dest.writeString(isExpectedpaymentTypeUsed);
		dest.writeInt(ExpectedPaymentTypeId);
	}

}
