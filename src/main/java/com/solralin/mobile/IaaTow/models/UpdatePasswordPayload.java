/*
 * Password-change body: username, the current password and the new one.
 */
package com.solralin.mobile.IaaTow.models;

public class UpdatePasswordPayload {

    public String username;
    public String password;
    public String newpassword;

}
