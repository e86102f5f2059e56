/*
 * JSON-RPC 2.0 envelope for UpdateDriverEquipment, with id 1, carrying UpdateEquipmentPost params.
 */
package com.solralin.mobile.IaaTow.models;

public class UpdateEquipmentInfoPost {
    public String jsonrpc= "2.0";
    public String method = "UpdateDriverEquipment";
    public String id= "1";

    public UpdateEquipmentPost  params;
}
