package com.solralin.mobile.IaaTow.models;

/**
 * Reply of UpdatePaymentsForLoad; result is "Success" when the payment was taken.
 */
public class Result {

    private String result;

    public String getResult() {
        return result;
    }
}
