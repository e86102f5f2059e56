/*
 * Public fields for one assignment request: cat, branch and tower ids, credentials, two license
 * flags and an event time string.
 */
package com.solralin.mobile.IaaTow.models;

public class AssignmentRequestPost {
    public String CatId;
    public String BranchId;
    public String TowerId;
    public String user_name;
    public String pass_word;
    public String UserId;
    public boolean LicenseExist;
    public boolean IsLicenseRequired;
    public String unixEventDatetime;
}
