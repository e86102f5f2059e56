/*
 * Serializable reply to a terms submission: a result string and a ResponseErrorCode error.
 */
package com.solralin.mobile.IaaTow.models;

import java.io.Serializable;

public class SubmitTermsAndConditionsResponse implements Serializable {

    public String result;
    public ResponseErrorCode error;
}
