/*
 * Inspection data for a unit: reason, pickup signee, comment, and shop receipt and camera shot
 * strings.
 */
package com.solralin.mobile.IaaTow.models;

public class Inspection {

    public String reason_id;
    public String pickup_signee;
    public String reason_comment;
    public String unit_id;
    public String[] shop_receipts, cam_shots;

}
