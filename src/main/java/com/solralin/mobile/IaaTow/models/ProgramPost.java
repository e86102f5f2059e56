/*
 * Holds the single nuser_id value sent as ProgramInfoPost params.
 */
package com.solralin.mobile.IaaTow.models;

public class ProgramPost {

	private String nuser_id;

	public String getNuser_id() {
		return nuser_id;
	}

	public void setNuser_id(String nuser_id) {
		this.nuser_id = nuser_id;
	}
	
	

}
