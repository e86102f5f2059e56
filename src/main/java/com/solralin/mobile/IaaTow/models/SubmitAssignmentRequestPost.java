/*
 * JSON-RPC 2.0 envelope for UpdateCatAssignmentRequest, with the id fixed at 1 and
 * AssignmentRequestPost params.
 */
package com.solralin.mobile.IaaTow.models;

public class SubmitAssignmentRequestPost {
    public String method = "UpdateCatAssignmentRequest";
    public String id = "1";
    public String jsonrpc = "2.0";
    public AssignmentRequestPost params;
}
