/*
 * Reply holding a result, a message text and a ResponseErrorCode error.
 */
package com.solralin.mobile.IaaTow.models;

public class SubmitAssignmentRequestResponse {
    public String result;
    public String message;
    public ResponseErrorCode error;
}
