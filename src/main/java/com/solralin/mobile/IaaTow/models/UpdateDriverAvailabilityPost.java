/*
 * Holds the user name, password, user id and availability flag for that request as private
 * strings, written only through setters; any field not set stays null.
 */
package com.solralin.mobile.IaaTow.models;

/**
 * params of UpdateDriverAvailability. IsDriverAvailable is "1" or "0".
 */
public class UpdateDriverAvailabilityPost {

    private String username;
    private String password;
    private String nuser_id;
    private String IsDriverAvailable;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNuser_id(String nuser_id) {
        this.nuser_id = nuser_id;
    }

    /**
     * Stores the flag text as given; nothing checks that it is "1" or "0".
     */
    public void setIsDriverAvailable(String isDriverAvailable) {
        IsDriverAvailable = isDriverAvailable;
    }
}
