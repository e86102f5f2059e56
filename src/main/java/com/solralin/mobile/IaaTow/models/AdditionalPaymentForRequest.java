/*
 * Carries a payment's expected-type flag, amount and type id, with no accessors.
 */
package com.solralin.mobile.IaaTow.models;

public class AdditionalPaymentForRequest {
    private String isExpectedPaymentType;
    private double PaymentAmount;
    private String PaymentTypeID;
}
