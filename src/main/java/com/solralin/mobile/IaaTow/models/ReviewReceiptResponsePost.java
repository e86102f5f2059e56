/*
 * Holds a review-receipt reason's text and id, both as strings.
 */
package com.solralin.mobile.IaaTow.models;

public class ReviewReceiptResponsePost {

    public String ReviewReceiptReason;
    public String ReviewReceiptReasonId;
}
