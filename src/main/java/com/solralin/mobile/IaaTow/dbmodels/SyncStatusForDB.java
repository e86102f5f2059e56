/*
 * Holds, for one load, six integer status values covering payment, signature, inventory, receipt,
 * delivery and pickup, and converts them to and from a database row. The fields are public and
 * there are no accessors, so callers read and assign them directly. The Cursor constructor reads
 * the cursor's current row, and getContentValues writes the same seven column names back.
 */
package com.solralin.mobile.IaaTow.dbmodels;

import android.content.ContentValues;
import android.database.Cursor;

public class SyncStatusForDB {

    /**
     * Stored under the "loadID" column. The Cursor constructor leaves it "" when no value is
     * found, while the no-arg constructor leaves it null.
     */
    public String loadId;
    public int payment_status;
    public int signature_status;
    public int inventory_status;
    public int receipt_status;
    public int delivery_status;
    public int pickup_status;


    public SyncStatusForDB() {
    }


    /**
     * pickup_status comes before delivery_status in this argument list, the reverse of the field
     * declarations. Swapping them at a call site stores each value under the other's column.
     */
    public SyncStatusForDB(String loadId, int payment_status, int signature_status,
                           int inventory_status, int receipt_status, int pickup_status, int delivery_status ) {
        this.loadId = loadId;
        this.payment_status = payment_status;
        this.signature_status = signature_status;
        this.inventory_status = inventory_status;
        this.receipt_status = receipt_status;
        this.pickup_status = pickup_status;
        this.delivery_status = delivery_status;
    }


    /**
     * Reads the row the cursor already points at and does not move it, so the caller positions it
     * first.
     */
    public SyncStatusForDB(Cursor result) {

        // Each status starts at 0, which stays for a null cursor, a cursor past its last row, an
        // absent column or an SQL NULL.
        loadId = "";
        payment_status = 0;
        signature_status = 0;
        inventory_status = 0;
        receipt_status = 0;
        delivery_status = 0;
        pickup_status = 0;


        if (result != null && !result.isAfterLast()) {
            int loadId_ColumnIndex = result.getColumnIndex("loadID");
            if (loadId_ColumnIndex != -1 && result.getString(loadId_ColumnIndex) != null)
                loadId = result.getString(loadId_ColumnIndex);

            int paymentColumnIndex = result.getColumnIndex("payment_status");
            // getString serves as the null test because getInt returns a primitive. Example: a
            // NULL payment_status stays 0, while a stored 1 gives 1.
            if (paymentColumnIndex != -1 && result.getString(paymentColumnIndex) != null)
                payment_status = result.getInt(paymentColumnIndex);

            int signatureColumnIndex = result.getColumnIndex("signature_status");
            if (signatureColumnIndex != -1 && result.getString(signatureColumnIndex) != null)
                signature_status = result.getInt(signatureColumnIndex);

            int inventoryColumnIndex = result.getColumnIndex("inventory_status");
            if (inventoryColumnIndex != -1 && result.getString(inventoryColumnIndex) != null)
                inventory_status = result.getInt(inventoryColumnIndex);

            int receiptColumnIndex = result.getColumnIndex("receipt_status");
            if (receiptColumnIndex != -1 && result.getString(receiptColumnIndex) != null)
                receipt_status = result.getInt(receiptColumnIndex);

            int pickupColumnIndex = result.getColumnIndex("pickup_status");
            if (pickupColumnIndex != -1 && result.getString(pickupColumnIndex) != null)
                pickup_status = result.getInt(pickupColumnIndex);

            int deliveryColumnIndex = result.getColumnIndex("delivery_status");
            if (deliveryColumnIndex != -1 && result.getString(deliveryColumnIndex) != null)
                delivery_status = result.getInt(deliveryColumnIndex);

        }
    }

    /**
     * Puts loadID as a string and the six statuses as Integers, under the names the Cursor
     * constructor reads.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        values.put("loadID", loadId);
        values.put("payment_status", payment_status);
        values.put("signature_status", signature_status);
        values.put("inventory_status", inventory_status);
        values.put("receipt_status", receipt_status);
        values.put("pickup_status", pickup_status);
        values.put("delivery_status", delivery_status);

        return values;
    }
}
