/*
 * Holds a status string and a version string as two public fields.
 */
package com.solralin.mobile.IaaTow.models;

public class AppVersion {

    public String Status;
    public String Version;

}
