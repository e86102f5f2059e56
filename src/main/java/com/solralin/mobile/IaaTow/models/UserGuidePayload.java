/*
 * User-guide request body with a user name, a password and a tenant.
 */
package com.solralin.mobile.IaaTow.models;

public class UserGuidePayload {

    public String PassWord;
    public String Tenant;
    public String UserName;

}
