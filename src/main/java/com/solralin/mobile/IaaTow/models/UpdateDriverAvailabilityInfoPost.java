/*
 * JSON-RPC 2.0 envelope for UpdateDriverAvailability, with request id 1 and
 * UpdateDriverAvailabilityPost params.
 */
package com.solralin.mobile.IaaTow.models;

public class UpdateDriverAvailabilityInfoPost {
    public String jsonrpc= "2.0";
    public String method = "UpdateDriverAvailability";
    public String id= "1";

    public UpdateDriverAvailabilityPost  params;
}
