/*
 * Gson body for uploading a signature or receipt document for a load, with the tow bill, stock and
 * shop-receipt numbers and the tower and user details, each under its PascalCase JSON key.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadSignatureReceipt implements Serializable {

    @SerializedName("Count")
    public int Count;
    @SerializedName("DocumentData")
    public String DocumentData;
    @SerializedName("IsSignature")
    public boolean IsSignature;
    @SerializedName("LoadID")
    public String LoadID;
    /**
     * ShopReceiptNumber and UserID are ints, so they default to 0 when unset, while the other
     * identifiers are strings.
     */
    @SerializedName("ShopReceiptNumber")
    public int ShopReceiptNumber;
    @SerializedName("Signatory")
    public String Signatory;
    @SerializedName("StockNumber")
    public String StockNumber;
    @SerializedName("TowBillNumber")
    public String TowBillNumber;
    @SerializedName("TowerID")
    public String TowerID;
    @SerializedName("TowerName")
    public String TowerName;
    @SerializedName("UserID")
    public int UserID;
    @SerializedName("Version")
    public String Version;

}
