/*
 * Payment record for a load: whether an expected payment exists, its amount, and the list of
 * RecordPayment entries.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.ArrayList;

public class NewRecordPaymentInfo {

	/**
	 * Primitive fields default to false and 0.0, so a record that is never filled reads as having
	 * no expected payment and a zero amount.
	 */
	private boolean ExpectedPaymentExist;
	private double ExpectedPaymentAmount;
	private String LoadId;
	/**
	 * Stored and returned by reference and null until set; getPayments hands callers the live
	 * list.
	 */
	private ArrayList<RecordPayment> Payments;

	public double getExpectedPaymentAmount() {
		return ExpectedPaymentAmount;
	}

	public void setExpectedPaymentAmount(double expectedPaymentAmount) {
		ExpectedPaymentAmount = expectedPaymentAmount;
	}

	public boolean isExpectedPaymentExist() {
		return ExpectedPaymentExist;
	}

	public void setExpectedPaymentExist(boolean expectedPaymentExist) {
		ExpectedPaymentExist = expectedPaymentExist;
	}

	public String getLoadId() {
		return LoadId;
	}

	public void setLoadId(String loadId) {
		LoadId = loadId;
	}

	public ArrayList<RecordPayment> getPayments() {
		return Payments;
	}

	public void setPayments(ArrayList<RecordPayment> payments) {
		Payments = payments;
	}

}
