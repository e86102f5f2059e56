/*
 * Holds one status string behind a getter and a setter; the field has the same name as the class.
 */
package com.solralin.mobile.IaaTow.models;

public class Status {

    private String Status;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
