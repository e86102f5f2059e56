package com.solralin.mobile.IaaTow.models;

/**
 * Reply of UpdateDriverAvailability and UpdateDriverEquipment; result is "Success" when done.
 */
public class DriverAvailability {

    private String result;

    public String getResult() {
        return result;
    }
}
