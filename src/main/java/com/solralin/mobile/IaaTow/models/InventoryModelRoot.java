/*
 * JSON-RPC 2.0 envelope that calls SubmitCheckInAttributes with id "1" and InventoryModel params.
 */
package com.solralin.mobile.IaaTow.models;

public class InventoryModelRoot {

    public InventoryModel params;
    public String id = "1";
    public String method = "SubmitCheckInAttributes";
    public String jsonrpc = "2.0";
}
