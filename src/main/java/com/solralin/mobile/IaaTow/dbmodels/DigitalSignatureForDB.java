/*
 * Holds one signature record, keyed by load, stock and tow bill, with an image URI, a
 * first-and-last name and tower details, and converts it to and from a database row. The Cursor
 * constructor reads the cursor's current row by column name. getContentValues writes the same
 * seven column names back, so a record that is read and then saved keeps the same columns. Only
 * the Cursor constructor swaps missing or NULL values for empty strings. The value constructor and
 * the setters store whatever they are given.
 */
package com.solralin.mobile.IaaTow.dbmodels;

import android.content.ContentValues;
import android.database.Cursor;

public class DigitalSignatureForDB {

    private String loadId;
    private String stockID;
    private String towbill;
    private String imageURI;
    private String firstLastName;


    /**
     * Leaves every field null, and getContentValues then puts those nulls into the row as they
     * are, unlike the Cursor constructor, which starts from empty strings.
     */
    public DigitalSignatureForDB() {
    }


    /**
     * Arguments follow the column order, except that towerID and towerName come last, after
     * firstLastName.
     */
    public DigitalSignatureForDB(String loadId, String stockID, String towbill,
                                 String imageURI, String firstLastName, String towerID, String towerName) {
        this.loadId = loadId;
        this.stockID = stockID;
        this.towbill = towbill;
        this.imageURI = imageURI;
        this.firstLastName = firstLastName;
        this.towerID = towerID;
        this.towerName = towerName;
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public String getTowbill() {
        return towbill;
    }

    public void setTowbill(String towbill) {
        this.towbill = towbill;
    }

    public String getImageURI() {
        return imageURI;
    }

    public String getFirstLastName() {
        return firstLastName;
    }

    public void setFirstLastName(String firstLastName) {
        this.firstLastName = firstLastName;
    }

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    /**
     * Declared after most of the accessors but part of the same record, and stored under the
     * "towerID" and "towername" columns.
     */
    private String towerID;
    private String towerName;
    public String getTowerID() {
        return towerID;
    }

    public void setTowerID(String towerID) {
        this.towerID = towerID;
    }

    public String getTowerName() {
        return towerName;
    }

    public void setTowerName(String towerName) {
        this.towerName = towerName;
    }

    /**
     * Reads the row the cursor already points at and never moves it, so the caller must position
     * it on a row first, for example with moveToFirst.
     */
    public DigitalSignatureForDB(Cursor result) {

        // Each field starts as "" so that a null cursor, a cursor past its last row, a missing
        // column or an SQL NULL all leave an empty string rather than null.
        loadId = "";
        stockID = "";
        towbill = "";
        imageURI = "";
        firstLastName = "";
        towerID = "";
        towerName = "";


        // After moveToFirst on an empty result the cursor is past its last row, so every read is
        // skipped and all seven fields stay "".
        if (result != null && !result.isAfterLast()) {
            int highPriorityFreightColumnindex = result.getColumnIndex("loadID");
            // getColumnIndex gives -1 for a column the query did not select, and getString gives
            // null for an SQL NULL, and either case keeps the default. Example: a query selecting
            // only loadID and stockID leaves the other five fields as "".
            if (highPriorityFreightColumnindex != -1 && result.getString(highPriorityFreightColumnindex) != null)
                loadId = result.getString(highPriorityFreightColumnindex);

            int completedColumnindex = result.getColumnIndex("stockID");
            if (completedColumnindex != -1 && result.getString(completedColumnindex) != null)
                stockID = result.getString(completedColumnindex);

            int deliveryTypeColumnindex = result.getColumnIndex("towBill");
            if (deliveryTypeColumnindex != -1 && result.getString(deliveryTypeColumnindex) != null)
                towbill = result.getString(deliveryTypeColumnindex);

            int imageColumnindex = result.getColumnIndex("imageURI");
            if (imageColumnindex != -1 && result.getString(imageColumnindex) != null)
                imageURI = result.getString(imageColumnindex);

            int firstLastNameColumn = result.getColumnIndex("first_last_name");
            if (firstLastNameColumn != -1 && result.getString(firstLastNameColumn) != null)
                firstLastName = result.getString(firstLastNameColumn);

            int towerIDColumn = result.getColumnIndex("towerID");
            if (towerIDColumn != -1 && result.getString(towerIDColumn) != null)
                towerID = result.getString(towerIDColumn);

            int towerNameColumn = result.getColumnIndex("towername");
            if (towerNameColumn != -1 && result.getString(towerNameColumn) != null)
                towerName = result.getString(towerNameColumn);
        }
    }

    /**
     * Builds a row for an insert or update, using exactly the column names the Cursor constructor
     * reads, so the two stay in step when a column is renamed.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("loadID", loadId);
        values.put("stockID", stockID);
        values.put("towBill", towbill);
        values.put("first_last_name", firstLastName);
        values.put("imageURI", imageURI);
        values.put("towerID", towerID);
        values.put("towername", towerName);

        return values;
    }
}
