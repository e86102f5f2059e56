/*
 * A program's id and whether it grants access to the tow app and to RemoteCR.
 */
package com.solralin.mobile.IaaTow.models;

public class ProgramInfo {
    private String id;
    /**
     * Boxed Booleans, so both access flags are null until set; unboxing a null one in a condition
     * throws NullPointerException.
     */
    private Boolean HasAccessToTowApp;
    private Boolean HasAccessToRemoteCR;

    public Boolean getHasAccessToTowApp() {
        return HasAccessToTowApp;
    }

    public void setHasAccessToTowApp(Boolean hasAccessToTowApp) {
        HasAccessToTowApp = hasAccessToTowApp;
    }

    public Boolean getHasAccessToRemoteCR() {
        return HasAccessToRemoteCR;
    }

    public void setHasAccessToRemoteCR(Boolean hasAccessToRemoteCR) {
        HasAccessToRemoteCR = hasAccessToRemoteCR;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
