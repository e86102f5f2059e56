/*
 * One selected check-in attribute; all three fields default to empty strings, not null.
 */
package com.solralin.mobile.IaaTow.models;

public class InventoryArrayOfSelectedValues {
    public String CheckIn_Field_Id = "";
    public String Feature_Value = "";
    public String Feature_Code = "";

}
