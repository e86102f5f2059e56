/*
 * Login request fields: credentials plus device version, device id and app value.
 */
package com.solralin.mobile.IaaTow.models;

public class LoginPayload {
    public String username;
    public String password;
    public String DeviceVersion;
    public String DeviceId;
    public String App;
}
