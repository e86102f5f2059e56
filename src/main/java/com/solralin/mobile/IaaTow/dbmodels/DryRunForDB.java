/*
 * Holds one dry-run record: the load, stock and tow bill it belongs to, plus a reason text, a
 * description, a date string and a numeric reason id. It converts the record to and from a
 * database row. The Cursor constructor reads the current row by column name into defaults of ""
 * and 0. getContentValues writes the same seven column names back. The columns are the same seven
 * that ReviewReceiptForDB uses.
 */
package com.solralin.mobile.IaaTow.dbmodels;

import android.content.ContentValues;
import android.database.Cursor;

public class DryRunForDB {

    private String loadId;
    private String stockID;
    private String towbill;
    private String reason;
    private String reasonDesc;
    private String reasonDate;
    /**
     * Starts at 0, so a record built with the no-arg constructor writes 0 to reasonId, while its
     * String fields stay null and are written as null.
     */
    private int reasonId = 0;


    public DryRunForDB() {
    }


    /**
     * Every value is stored as given, with no null-to-empty conversion, and reasonId is the only
     * int, passed last.
     */
    public DryRunForDB(String loadId, String stockID, String towbill,
                       String reason, String reasonDesc, String reasonDate, int reasonId) {

        this.loadId = loadId;
        this.stockID = stockID;
        this.towbill = towbill;

        this.reason = reason;
        this.reasonDesc = reasonDesc;
        this.reasonDate = reasonDate;
        this.reasonId = reasonId;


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

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    public String getReasonDate() {
        return reasonDate;
    }

    public void setReasonDate(String reasonDate) {
        this.reasonDate = reasonDate;
    }

    public int getReasonId() {
        return reasonId;
    }

    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    /**
     * Reads the row the cursor already points at without advancing it, so the caller must position
     * the cursor on a row before constructing.
     */
    public DryRunForDB(Cursor result) {

        // These defaults remain for a null cursor, a cursor past its last row, a column the query
        // did not select, or an SQL NULL.
        loadId = "";
        stockID = "";
        towbill = "";

        reason = "";
        reasonDesc = "";
        reasonDate = "";
        reasonId = 0;


        if (result != null && !result.isAfterLast()) {
            int loadIdColumnindex = result.getColumnIndex("loadID");
            if (loadIdColumnindex != -1 && result.getString(loadIdColumnindex) != null)
                loadId = result.getString(loadIdColumnindex);

            int stockIDColumnindex = result.getColumnIndex("stockID");
            if (stockIDColumnindex != -1 && result.getString(stockIDColumnindex) != null)
                stockID = result.getString(stockIDColumnindex);

            int towbillColumnindex = result.getColumnIndex("towBill");
            if (towbillColumnindex != -1 && result.getString(towbillColumnindex) != null)
                towbill = result.getString(towbillColumnindex);


            int reasonColumnindex = result.getColumnIndex("reason");
            if (reasonColumnindex != -1 && result.getString(reasonColumnindex) != null)
                reason = result.getString(reasonColumnindex);

            int reasonDescColumnindex = result.getColumnIndex("reasonDesc");
            if (reasonDescColumnindex != -1 && result.getString(reasonDescColumnindex) != null)
                reasonDesc = result.getString(reasonDescColumnindex);

            int reasonDateColumnindex = result.getColumnIndex("reasonDate");
            if (reasonDateColumnindex != -1 && result.getString(reasonDateColumnindex) != null)
                reasonDate = result.getString(reasonDateColumnindex);

            int reasonIdColumnindex = result.getColumnIndex("reasonId");
            // The null test goes through getString because getInt returns a primitive int and
            // cannot signal NULL. Example: a NULL reasonId keeps 0, while a stored 3 gives 3.
            if (reasonIdColumnindex != -1 && result.getString(reasonIdColumnindex) != null)
                reasonId = result.getInt(reasonIdColumnindex);

        }
    }

    /**
     * Puts reasonId as an Integer and the other six fields as strings, under the names the Cursor
     * constructor reads, so reading a row and saving it back keeps every column.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("loadID", loadId);
        values.put("stockID", stockID);
        values.put("towBill", towbill);
        values.put("reason", reason);
        values.put("reasonDesc", reasonDesc);
        values.put("reasonDate", reasonDate);
        values.put("reasonId", reasonId);



        return values;
    }
}
