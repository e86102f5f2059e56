/*
 * Holds one branch tied to a cat event, with license requirement details, a selection flag and a
 * list of Tower entries, and maps it to and from a local database row. The Cursor constructor
 * fills fields from the cursor's current row, and getContentValues produces a row with the same
 * eight column names, so the two must keep those names in step. TowerList and isSelected are not
 * part of that row mapping and are lost on a round trip through the database.
 */
package com.solralin.mobile.IaaTow.models;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class CatBranches {
    public ArrayList<Tower> TowerList;
    private String Branch_Name;
    private int Branch_Number;
    private int CatId;
    private String CatName;
    private boolean isSelected;
    private String State_Abbreviation;
    private String IsLicenseRequired;
    private String LicenseDescription;
    private String LicenseDisplayName;

    public CatBranches() {
    }

    public String getBranch_Name() {
        return Branch_Name;
    }

    public void setBranch_Name(String branch_Name) {
        Branch_Name = branch_Name;
    }

    public int getBranch_Number() {
        return Branch_Number;
    }

    public void setBranch_Number(int branch_Number) {
        Branch_Number = branch_Number;
    }

    public int getCatId() {
        return CatId;
    }

    public void setCatId(int catId) {
        CatId = catId;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String catName) {
        CatName = catName;
    }

    public String getState_Abbreviation() {
        return State_Abbreviation;
    }

    public void setState_Abbreviation(String state_Abbreviation) {
        State_Abbreviation = state_Abbreviation;
    }

    public ArrayList<Tower> getTowerList() {
        return TowerList;
    }

    public void setTowerList(ArrayList<Tower> towerList) {
        TowerList = towerList;
    }

    public String getIsLicenseRequired() {
        return IsLicenseRequired;
    }

    public void setIsLicenseRequired(String isLicenseRequired) {
        IsLicenseRequired = isLicenseRequired;
    }

    public String getLicenseDescription() {
        return LicenseDescription;
    }

    public void setLicenseDescription(String licenseDescription) {
        LicenseDescription = licenseDescription;
    }

    public String getLicenseDisplayName() {
        return LicenseDisplayName;
    }

    public void setLicenseDisplayName(String licenseDisplayName) {
        LicenseDisplayName = licenseDisplayName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Seeds every mapped field with a default first, so a null cursor, a cursor after the last
     * row, a missing column or a SQL NULL each leave that default in place instead of throwing or
     * storing null.
     */
    public CatBranches(Cursor cursor){

        this.Branch_Name = "";
        this.Branch_Number = 0;
        this.CatId = 0;
        this.CatName = "";
        this.State_Abbreviation = "";
        // Unlike the other strings, the license flag defaults to "1" rather than empty, so a
        // missing column or a NULL value yields "1".
        this.IsLicenseRequired = "1";
        this.LicenseDescription = "";
        this.LicenseDisplayName = "";


        // Only isAfterLast is checked, so the caller must already have moved the cursor onto a
        // row, for example with moveToFirst; a cursor still before the first row is not caught
        // here, and the reads below would then throw.
        if (cursor != null && !cursor.isAfterLast()) {

            // getColumnIndex returns -1 when the column is absent; that case skips the field and
            // keeps its default.
            int columnIndex = cursor.getColumnIndex("cat_branch_name");
            if (columnIndex != -1) {
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    this.Branch_Name = cursor.getString(columnIndex);
                }
            }

            columnIndex = cursor.getColumnIndex("cat_branch_number");
            if (columnIndex != -1) {
                // The string read serves only as a NULL test, and the stored number then comes
                // from getInt. A column value of 42 yields Branch_Number 42, while NULL keeps 0.
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    this.Branch_Number = cursor.getInt(columnIndex);
                }
            }

            columnIndex = cursor.getColumnIndex("cat_branch_event_id");
            if (columnIndex != -1) {
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    this.CatId = cursor.getInt(columnIndex);
                }
            }

            columnIndex = cursor.getColumnIndex("cat_branch_event_name");
            if (columnIndex != -1) {
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    this.CatName = cursor.getString(columnIndex);
                }
            }

            columnIndex = cursor.getColumnIndex("cat_branch_state");
            if (columnIndex != -1) {
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    this.State_Abbreviation = cursor.getString(columnIndex);
                }
            }

            columnIndex = cursor.getColumnIndex("cat_branch_is_license_required");
            if (columnIndex != -1) {
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    this.IsLicenseRequired = cursor.getString(columnIndex);
                }
            }

            columnIndex = cursor.getColumnIndex("cat_branch_license_description");
            if (columnIndex != -1) {
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    this.LicenseDescription = cursor.getString(columnIndex);
                }
            }

            columnIndex = cursor.getColumnIndex("cat_branch_license_display_name");
            if (columnIndex != -1) {
                String value = cursor.getString(columnIndex);
                if (value != null) {
                    this.LicenseDisplayName = cursor.getString(columnIndex);
                }
            }

        }
    }

    /**
     * Puts all eight mapped fields, including the empty strings and zeros left by the defaults.
     * Values are stored exactly as held, so a null passed to a setter goes in as a null column
     * value.
     */
    public ContentValues getContentValues() {
        ContentValues Row = new ContentValues();
        Row.put("cat_branch_name", this.Branch_Name);
        // Branch_Number and CatId go in as Integer values, matching the getInt reads in the Cursor
        // constructor.
        Row.put("cat_branch_number",this.Branch_Number);
        Row.put("cat_branch_event_id", this.CatId);
        Row.put("cat_branch_event_name", this.CatName);
        Row.put("cat_branch_state", this.State_Abbreviation);
        Row.put("cat_branch_is_license_required", this.IsLicenseRequired);
        Row.put("cat_branch_license_description", this.LicenseDescription);
        Row.put("cat_branch_license_display_name", this.LicenseDisplayName);

        return Row;
    }

}
