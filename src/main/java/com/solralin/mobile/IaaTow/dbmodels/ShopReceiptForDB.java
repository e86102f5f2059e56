/*
 * Holds one shop-receipt image record: a sequence number, the load, stock and tow bill, an image
 * URI and tower details. It converts the record to and from a database row. The Cursor constructor
 * reads the cursor's current row by column name, using 0 or "" for an absent or NULL column.
 * getContentValues writes the same seven names back. The image sequence is the only numeric
 * column.
 */
package com.solralin.mobile.IaaTow.dbmodels;

import android.content.ContentValues;
import android.database.Cursor;

public class ShopReceiptForDB {

    /**
     * Read from and written to the "imageSeq" column. It is 0 after either the no-arg constructor
     * or a Cursor constructor that finds no usable value.
     */
    private int image_seq;
    private String loadId;
    private String stockID;
    private String towbill;
    private String imageURI;
    /**
     * These lower-case fields map to the "towerID" and "towername" columns.
     */
    private String towerid;
    private String towername;


    /**
     * Leaves image_seq at 0 but every String field null, which getContentValues writes as null.
     */
    public ShopReceiptForDB() {
    }


    /**
     * The sequence number comes first, then the six string values in column order.
     */
    public ShopReceiptForDB(int image_seq,String loadId, String stockID, String towbill,
                                      String imageURI, String towerid, String towername) {
        this.image_seq = image_seq;
        this.loadId = loadId;
        this.stockID = stockID;
        this.towbill = towbill;
        this.imageURI = imageURI;
        this.towerid = towerid;
        this.towername = towername;
    }

    public int getImage_seq() {
        return image_seq;
    }

    public void setImage_seq(int image_seq) {
        this.image_seq = image_seq;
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

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    public String getTowerid() {
        return towerid;
    }

    public void setTowerid(String towerid) {
        this.towerid = towerid;
    }

    public String getTowername() {
        return towername;
    }

    public void setTowername(String towername) {
        this.towername = towername;
    }

    /**
     * Reads the cursor's current row and does not advance it, so callers iterating several images
     * must move the cursor between constructions.
     */
    public ShopReceiptForDB(Cursor result) {

        // Defaults survive a null cursor, a cursor past its last row, a missing column or an SQL
        // NULL value.
        image_seq = 0;
        loadId = "";
        stockID = "";
        towbill = "";
        imageURI = "";
        towerid = "";
        towername = "";


        if (result != null && !result.isAfterLast()) {
            int imageSeqColumnIndex = result.getColumnIndex("imageSeq");
            // The null check uses getString because getInt returns a primitive. Example: a NULL
            // imageSeq keeps 0, while a stored 2 sets 2.
            if (imageSeqColumnIndex != -1 && result.getString(imageSeqColumnIndex) != null)
                image_seq = result.getInt(imageSeqColumnIndex);

            int highLoadIdColumnIndex = result.getColumnIndex("loadID");
            if (highLoadIdColumnIndex != -1 && result.getString(highLoadIdColumnIndex) != null)
                loadId = result.getString(highLoadIdColumnIndex);

            int stockIdColumnIds = result.getColumnIndex("stockID");
            if (stockIdColumnIds != -1 && result.getString(stockIdColumnIds) != null)
                stockID = result.getString(stockIdColumnIds);

            int towBillColumnIds = result.getColumnIndex("towBill");
            if (towBillColumnIds != -1 && result.getString(towBillColumnIds) != null)
                towbill = result.getString(towBillColumnIds);

            int imageColumnIds = result.getColumnIndex("imageURI");
            if (imageColumnIds != -1 && result.getString(imageColumnIds) != null)
                imageURI = result.getString(imageColumnIds);

            int towerIdColumnIds = result.getColumnIndex("towerID");
            if (towerIdColumnIds != -1 && result.getString(towerIdColumnIds) != null)
                towerid = result.getString(towerIdColumnIds);

            int towerNameColumnIds = result.getColumnIndex("towername");
            if (towerNameColumnIds != -1 && result.getString(towerNameColumnIds) != null)
                towername = result.getString(towerNameColumnIds);
        }
    }

    /**
     * Uses the same column names the Cursor constructor reads, with imageSeq put as an Integer and
     * the rest as strings.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("imageSeq", image_seq);
        values.put("loadID", loadId);
        values.put("stockID", stockID);
        values.put("towBill", towbill);
        values.put("imageURI", imageURI);
        values.put("towerID", towerid);
        values.put("towername", towername);

        return values;
    }
}
