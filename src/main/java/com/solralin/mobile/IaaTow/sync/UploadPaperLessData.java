/*
 * Starts the upload of each kind of paperless data still saved for a load.
 * checkPaperLessDataAvailable reads the load's SyncStatus row, and uploadData starts a payment,
 * signature, inventory or receipt upload for every column still equal to
 * Constants.SYNC_STATUS_SAVED.
 */
package com.solralin.mobile.IaaTow.sync;

import android.content.Context;
import android.database.Cursor;

import com.solralin.mobile.IaaTow.dbmodels.SyncStatusForDB;
import com.solralin.mobile.IaaTow.utilities.Constants;
import com.solralin.mobile.IaaTow.utilities.Database;

public class UploadPaperLessData {

    Context mContext;
    Database db;

    public UploadPaperLessData(Context mContext) {
        this.mContext = mContext;
        db = new Database(mContext);
    }

    /**
     * Each upload runs its own asynchronous request, so they can finish in any order and this
     * method returns before any completes. A load without a SyncStatus row does nothing.
     */
    public void uploadData(String loadId, boolean offline) {
        SyncStatusForDB status = checkPaperLessDataAvailable(loadId);
        if (status != null) {
            if (status.payment_status == Constants.SYNC_STATUS_SAVED) {
                CompletePayment completePayment = new CompletePayment(mContext, loadId);
                completePayment.doPayment();
            }
            if (status.signature_status == Constants.SYNC_STATUS_SAVED) {
                UploadSignatureAndReceipt uploadSignatureAndReceipt = new UploadSignatureAndReceipt(mContext);
                // The same call handles the receipt below, with false instead of true.
                uploadSignatureAndReceipt.uploadSavedSignatureReceipt(loadId, true);
            }
            if (status.inventory_status == Constants.SYNC_STATUS_SAVED) {
                CompleteInventory completeInventory= new CompleteInventory(mContext,loadId);
                // The inventory is posted only while the saved map still holds an entry for this
                // load.
                if (completeInventory.isVehicleInventoryAvailableInSharedPrefs()) {
                    completeInventory.postInventoryToServer();
                }
            }
            if (status.receipt_status == Constants.SYNC_STATUS_SAVED) {
                UploadSignatureAndReceipt uploadSignatureAndReceipt = new UploadSignatureAndReceipt(mContext);
                uploadSignatureAndReceipt.uploadSavedSignatureReceipt(loadId, false);
            }
        }
    }

    /**
     * Returns the first matching row, or null when none matches or the read throws. The finally
     * block runs after the return value is built, so the row is wrapped before the cursor and the
     * database close.
     */
    public SyncStatusForDB checkPaperLessDataAvailable(String loadId) {
        db.open();
        String[] selectionArgs = {loadId};
        Cursor cursor = null;
        try {
            cursor = db.readData("SyncStatus", "loadID=?", selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                return new SyncStatusForDB(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            db.close();
        }
        return null;
    }
}
