/*
 * Pairs RequestForSendingPayment params with a load id held at the top level.
 */
package com.solralin.mobile.IaaTow.models;

public class PaymentRequestObject {

    public RequestForSendingPayment params;
    public String LoadId;

}
