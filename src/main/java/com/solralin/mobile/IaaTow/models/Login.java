package com.solralin.mobile.IaaTow.models;

/**
 * Reply of Login2 and UpdatePassword. Login2 sends Status encoded (see CryptoUtils), UpdatePassword
 * sends it plain.
 */
public class Login {

    private String Status;
    private String Message;
    private String Userid;
    private String Companyname;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getUserid() {
        return Userid;
    }

    public String getCompanyname() {
        return Companyname;
    }
}
