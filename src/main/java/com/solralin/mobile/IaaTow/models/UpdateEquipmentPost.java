/*
 * Holds the credentials, the equipment, driver and creating-user ids and a timestamp for that
 * request, all as private strings written through setters; an unset field stays null.
 */
package com.solralin.mobile.IaaTow.models;

/**
 * params of UpdateDriverEquipment. UnixTimeStamp is in seconds.
 */
public class UpdateEquipmentPost {

    private String user_name;
    private String pass_word;
    private String EquipmentId;
    private String DriverId;
    private String UnixTimeStamp;
    private String CreatedUserId;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPass_word(String pass_word) {
        this.pass_word = pass_word;
    }

    public void setEquipmentId(String equipmentId) {
        EquipmentId = equipmentId;
    }

    public void setDriverId(String driverId) {
        DriverId = driverId;
    }

    /**
     * Stored as given, with no check that the text is a count of seconds and not milliseconds; a
     * value from System.currentTimeMillis() has to be divided by 1000 first.
     */
    public void setUnixTimeStamp(String unixTimeStamp) {
        UnixTimeStamp = unixTimeStamp;
    }

    public void setCreatedUserId(String createdUserId) {
        CreatedUserId = createdUserId;
    }
}
