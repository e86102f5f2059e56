/*
 * Branch id, name, drop-off delivery distance and coordinates, kept as plain public fields.
 */
package com.solralin.mobile.IaaTow.models;

public class BranchResponsePost {
    public String BranchId;
    public String BranchName;
    public int DeliveryDistanceforTowAppDropOff;
    public double Latitude;
    public double Longitude;

}
