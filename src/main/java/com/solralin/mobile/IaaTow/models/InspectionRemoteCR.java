/*
 * Unit id, camera shot strings and the phone's date and time as text.
 */
package com.solralin.mobile.IaaTow.models;

public class InspectionRemoteCR {

    public String unit_id;
    public String[] cam_shots;
    public String phoneDateTimeAsString;

}
