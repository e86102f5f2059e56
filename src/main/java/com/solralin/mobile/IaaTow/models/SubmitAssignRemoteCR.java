/*
 * Params block for SubmitAssignRootRemoteCR: like SubmitAssign, but with a User_id and
 * InspectionRemoteCR inspections, and without fax or the notes acknowledgment.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.List;

public class SubmitAssignRemoteCR {

    public String username;
    public String password;
    public String load_id;
    public String lat;
    public String lon;
    public String date;
    public String CheckinInd;
    public String unit_id;
    public String name;
    public String User_id;
    public List<InspectionRemoteCR> inspections;
}
