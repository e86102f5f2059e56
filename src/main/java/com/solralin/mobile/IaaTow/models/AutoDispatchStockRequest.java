/*
 * Request naming a driver and stock ids. STOCK_ID_LIST is a single string, not a list, so several
 * ids must be packed into that one string before serializing.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AutoDispatchStockRequest implements Serializable {
    @SerializedName("USER")
    public String USER;
    @SerializedName("PASS")
    public String PASS;
    @SerializedName("STOCK_ID_LIST")
    public String STOCK_ID_LIST;
    @SerializedName("DRIVER_ID")
    public Integer DRIVER_ID;
}
