/*
 * Response shape: a nullable auto-dispatch-allowed flag plus an error string.
 */
package com.solralin.mobile.IaaTow.models;

public class AutoDispatchVendorPost {
    public Boolean AUTO_DISPATCH_ALLOWED;
    public String ERROR;
}
