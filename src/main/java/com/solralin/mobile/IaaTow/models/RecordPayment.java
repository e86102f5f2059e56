/*
 * One recorded payment: type name and id, amount, cheque number, and flags for expected type,
 * selection from ASAP and editability. All are plain fields behind getters and setters, with no
 * checks linking them.
 */
package com.solralin.mobile.IaaTow.models;

public class RecordPayment {

	private String ChequeNumber;
	private String PaymentType;
	/**
	 * The accessors are getPaymentTypeId and setPaymentTypeId, which differ in case from this
	 * field's name.
	 */
	private int PaymentTypeID;
	/**
	 * Held as a double, so sums of several amounts carry binary floating-point rounding.
	 */
	private double PaymentAmount;
	/**
	 * setExpectedPaymentType sets this boolean flag, not the PaymentType string; setPaymentType is
	 * the one that changes the type name.
	 */
	private boolean isExpectedPaymentType;
	private boolean isSelectedFromASAP;
	/**
	 * A primitive that starts false, so a new payment is not editable until setEditable(true) is
	 * called.
	 */
	private boolean isEditable;

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public boolean isSelectedFromASAP() {
		return isSelectedFromASAP;
	}

	public void setSelectedFromASAP(boolean isSelectedFromASAP) {
		this.isSelectedFromASAP = isSelectedFromASAP;
	}

	public double getPaymentAmount() {
		return PaymentAmount;
	}

	public void setPaymentAmount(double paymentAmount) {
		PaymentAmount = paymentAmount;
	}

	public String getPaymentType() {
		return PaymentType;
	}

	public void setPaymentType(String paymentType) {
		PaymentType = paymentType;
	}

	public int getPaymentTypeId() {
		return PaymentTypeID;
	}

	public void setPaymentTypeId(int paymentTypeId) {
		this.PaymentTypeID = paymentTypeId;
	}

	public boolean isExpectedPaymentType() {
		return isExpectedPaymentType;
	}

	public void setExpectedPaymentType(boolean isExpectedPaymentType) {
		this.isExpectedPaymentType = isExpectedPaymentType;
	}

	public String getChequeNumber() {
		return ChequeNumber;
	}

	public void setChequeNumber(String chequeNumber) {
		ChequeNumber = chequeNumber;
	}

}
