/*
 * JSON-RPC 2.0 request wrapper that carries ProgramPost params.
 */
package com.solralin.mobile.IaaTow.models;

public class ProgramInfoPost {
	public ProgramPost params;
	public String jsonrpc = "2.0";

}
