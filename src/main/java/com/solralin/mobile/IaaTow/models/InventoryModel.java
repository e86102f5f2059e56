/*
 * Load id, credentials and the list of selected check-in attributes sent as request parameters.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.List;

public class InventoryModel {
    public String LoadId;
    public String password;
    public String username;
    public List<InventoryArrayOfSelectedValues> CkAtts;

}
