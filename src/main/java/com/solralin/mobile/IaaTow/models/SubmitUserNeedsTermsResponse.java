/*
 * Reply saying whether the user must accept terms; needs_terms is a boxed Boolean, so it is null
 * when unset.
 */
package com.solralin.mobile.IaaTow.models;

import java.io.Serializable;

public class SubmitUserNeedsTermsResponse implements Serializable {

    public String result;
    public Boolean needs_terms;
    public ResponseErrorCode error;

}
