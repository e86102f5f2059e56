/*
 * Groups CatEvents and CatBranches lists with two cat-related flags and the last assignment
 * request's time and message.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.ArrayList;

public class AssignmentRequestObject {

    public ArrayList<CatEvents> CatEvents;
    public boolean isEnabledforCat;
    public boolean isCATUser;
    public String LastAssignmentRequestTime;
    public String LastAssignmentRequestMessage;
    public ArrayList<CatBranches> CatBranches;

}
