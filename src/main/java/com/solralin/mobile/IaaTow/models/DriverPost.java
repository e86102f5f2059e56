/*
 * Holds the driver id, user name and password for that request in private fields that only setters
 * write; a field never set stays null.
 */
package com.solralin.mobile.IaaTow.models;

/**
 * params of GetDriverEquipment2.
 */
public class DriverPost {

    private String driverId;
    private String userName;
    private String password;

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
