/*
 * Params for the submitpickup call: credentials, load, coordinates, date, unit, new branch,
 * storage row and column, plus a list of deliveries.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.List;

public class SubmitPickup {
    public String username;
    public String password;
    public String User_id;
    public String load_id;
    public String latitude;
    public String longitude;
    public String date;
    public String unit_id;
    public String new_branch_id;
    public String location_row;
    public String location_col;
    /**
     * A boxed Integer, so it is null when left unset.
     */
    public Integer Drop_Off_Outside_Range;
    public List<Delivery> deliveries;
}
