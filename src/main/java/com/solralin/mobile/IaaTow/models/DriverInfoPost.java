/*
 * Request wrapper pairing DriverPost params with the fixed jsonrpc version "2.0".
 */
package com.solralin.mobile.IaaTow.models;

public class DriverInfoPost {

    public String jsonrpc = "2.0";
    public DriverPost params;

}
