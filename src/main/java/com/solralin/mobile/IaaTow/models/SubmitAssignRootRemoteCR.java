/*
 * JSON-RPC 2.0 envelope for SubmitAssignLoadRemoteCR, with the id fixed at 1, carrying
 * SubmitAssignRemoteCR params.
 */
package com.solralin.mobile.IaaTow.models;

public class SubmitAssignRootRemoteCR {
    public String method= "SubmitAssignLoadRemoteCR";
    public String id= "1";
    public String jsonrpc= "2.0";
    public SubmitAssignRemoteCR params;
}
