/*
 * Id and text of one dry-run reason, both held as strings.
 */
package com.solralin.mobile.IaaTow.models;

public class DryRunResponsePost {
    public String DryRunReasonId;
    public String DryRunReason;
}
