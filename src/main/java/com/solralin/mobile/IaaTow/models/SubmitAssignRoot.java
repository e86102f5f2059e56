/*
 * JSON-RPC 2.0 envelope for SubmitAssignLoad, with the request id fixed at 1.
 */
package com.solralin.mobile.IaaTow.models;

public class SubmitAssignRoot {
    public String method= "SubmitAssignLoad";
    public String id= "1";
    public String jsonrpc= "2.0";
    public SubmitAssign params;
}
