/*
 * Reply to an assign-load submission: a result string and a ResponseErrorCode error.
 */
package com.solralin.mobile.IaaTow.models;

public class SubmitAssignResponse {
    public String result;
    public ResponseErrorCode error;
}
