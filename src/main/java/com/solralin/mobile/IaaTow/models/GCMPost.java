/*
 * Registration payload holding a username, a certificate id and a device type.
 */
package com.solralin.mobile.IaaTow.models;

public class GCMPost {

    private String Username;
    private String Certificate_ID;
    /**
     * Defaults to "Android", so callers need only set the username and certificate id;
     * setDeviceType can still replace it.
     */
    private String DeviceType = "Android";

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getCertificate_ID() {
        return Certificate_ID;
    }

    public void setCertificate_ID(String certificate_ID) {
        Certificate_ID = certificate_ID;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

}
