/*
 * Parameter block that SubmitAssignRoot sends as params for SubmitAssignLoad: credentials, load,
 * position, date, unit, inspections and contact details.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.List;

public class SubmitAssign {
    public String username;
    public String password;
    public String load_id;
    public String lat;
    public String lon;
    public String date;
    public String CheckinInd;
    public String unit_id;
    public List<Inspection> inspections;
    public String name;
    public String fax;
    public boolean isNotesAcknowledgment;
}
