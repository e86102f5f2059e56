package com.solralin.mobile.IaaTow.models;

public class IAAErrorResponse {

    //region Public Variables
    public String Status;
    /**
     * Status, Data and result are all kept as raw strings.
     */
    public String Data;
    public String result;
    //endregion

}
