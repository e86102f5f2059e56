/*
 * JSON-RPC 2.0 envelope for the submitpickup method, with the request id fixed at 1.
 */
package com.solralin.mobile.IaaTow.models;

public class SubmitPickupRoot {
    public String method = "submitpickup";
    public String id = "1";
    public String jsonrpc = "2.0";
    public SubmitPickup params;
}
