/*
 * Holds a unit id with four delivery shot strings, all null at first.
 */
package com.solralin.mobile.IaaTow.models;

public class Delivery {

    public String[] delivery_shots = new String[4];
    public String unit_id;
}
