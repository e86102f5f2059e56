/*
 * Payment row model that converts between a local table and an object: the cursor constructor
 * reads one row into the fields, and getContentValues turns the fields back into column values for
 * an insert or update. Flags such as isEditable are stored as strings, not booleans. Some column
 * names differ from the field names (loadID, amount, type, typeID), so both methods must change
 * together when a column is renamed. paymentsID is read from the cursor but is not written back.
 */
package com.solralin.mobile.IaaTow.models;

import android.content.ContentValues;
import android.database.Cursor;

public class RecordPaymentForDB {

    /**
     * Stays 0 when the object is built with either non-cursor constructor, until setPaymentsID is
     * called.
     */
    private int paymentsID;
    private String loadId;
    private double PaymentAmount;
    private String PaymentType;
    private String PaymentTypeId;
    /**
     * Flag fields hold whatever string the table or the caller stored; no value is parsed or
     * checked here.
     */
    private String isExpectedPaymentType;
    private String isSelectedFromASAP;
    private String isPickupCompleted;
    private String isPaymentDoneWithNo;
    private String isEditable;
    private String ChequeNumber;



    public String getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    public String getIsExpectedPaymentType() {
        return isExpectedPaymentType;
    }

    public void setIsExpectedPaymentType(String isExpectedPaymentType) {
        this.isExpectedPaymentType = isExpectedPaymentType;
    }

    public String getIsPaymentDoneWithNo() {
        return isPaymentDoneWithNo;
    }

    public void setIsPaymentDoneWithNo(String isPaymentDoneWithNo) {
        this.isPaymentDoneWithNo = isPaymentDoneWithNo;
    }

    public String getIsPickupCompleted() {
        return isPickupCompleted;
    }

    public void setIsPickupCompleted(String isPickupCompleted) {
        this.isPickupCompleted = isPickupCompleted;
    }

    public String getIsSelectedFromASAP() {
        return isSelectedFromASAP;
    }

    public void setIsSelectedFromASAP(String isSelectedFromASAP) {
        this.isSelectedFromASAP = isSelectedFromASAP;
    }

    public String getChequeNumber() {
        return ChequeNumber;
    }

    public void setChequeNumber(String chequeNumber) {
        ChequeNumber = chequeNumber;
    }

    public RecordPaymentForDB(){}

    /**
     * Builds a payment that has no row yet: paymentsID stays 0 and isEditable stays null, so
     * getContentValues puts a null isEditable unless setIsEditable is called first.
     */
    public RecordPaymentForDB(String loadId, double paymentAmount, String paymentType, String paymentTypeId, String isExpectedPaymentType, String isSelectedFromASAP, String isPickupCompleted, String isPaymentDoneWithNo, String chequeNumber) {
        this.loadId = loadId;
        PaymentAmount = paymentAmount;
        PaymentType = paymentType;
        PaymentTypeId = paymentTypeId;
        this.isExpectedPaymentType = isExpectedPaymentType;
        this.isSelectedFromASAP = isSelectedFromASAP;
        this.isPickupCompleted = isPickupCompleted;
        this.isPaymentDoneWithNo = isPaymentDoneWithNo;
        ChequeNumber = chequeNumber;
    }

    public int getPaymentsID() {
        return paymentsID;
    }

    public void setPaymentsID(int paymentsID) {
        this.paymentsID = paymentsID;
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public double getPaymentAmount() {
        return PaymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        PaymentAmount = paymentAmount;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getPaymentTypeId() {
        return PaymentTypeId;
    }

    public void setPaymentTypeId(String paymentTypeId) {
        PaymentTypeId = paymentTypeId;
    }

    /**
     * Second accessor pair over the same isExpectedPaymentType field as getIsExpectedPaymentType
     * and setIsExpectedPaymentType; both pairs read and write one value.
     */
    public String isExpectedPaymentType() {
        return isExpectedPaymentType;
    }

    public void setExpectedPaymentType(String expectedPaymentType) {
        isExpectedPaymentType = expectedPaymentType;
    }
    /**
     * Fills the fields from the cursor's current row, so the caller must first move the cursor
     * onto a row; a null cursor, or one past the last row, leaves every field at the defaults set
     * below.
     */
    public RecordPaymentForDB(Cursor cursor)
    {
        // Defaults are 0, 0.0 and empty strings rather than null, so a missing column never leaves
        // a null field.
        paymentsID = 0;
        loadId = "";
        PaymentAmount = 0.0;
        PaymentType = "";
        PaymentTypeId = "";
        isExpectedPaymentType = "";
        isSelectedFromASAP = "";
        isPickupCompleted = "";
        isPaymentDoneWithNo = "";
        isEditable = "";
        ChequeNumber = "";

        if (cursor != null && !cursor.isAfterLast()) {
            int index;
            index = cursor.getColumnIndex("paymentsID");
            // Each column is read only if it exists (index not -1) and its value is not SQL NULL,
            // which is tested through getString; otherwise the default stays. Example: a row whose
            // amount is NULL leaves PaymentAmount at 0.0.
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    // getInt converts the stored value; the getString check above only guards
                    // against NULL.
                    paymentsID = cursor.getInt(index);
                }
            }
            index = cursor.getColumnIndex("loadID");
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    loadId = cursor.getString(index);
                }
            }
            index = cursor.getColumnIndex("amount");
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    PaymentAmount = cursor.getDouble(index);
                }
            }
            index = cursor.getColumnIndex("type");
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    PaymentType = cursor.getString(index);
                }
            }
            index = cursor.getColumnIndex("typeID");
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    PaymentTypeId = cursor.getString(index);
                }
            }

            index = cursor.getColumnIndex("isExpectedPaymentType");
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    isExpectedPaymentType = cursor.getString(index);
                }
            }

            index = cursor.getColumnIndex("isSelectedFromASAP");
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    isSelectedFromASAP = cursor.getString(index);
                }
            }

            index = cursor.getColumnIndex("isPickupCompleted");
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    isPickupCompleted = cursor.getString(index);
                }
            }

            index = cursor.getColumnIndex("isPaymentDoneWithNo");
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    isPaymentDoneWithNo = cursor.getString(index);
                }
            }

            index = cursor.getColumnIndex("isEditable");
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    isEditable = cursor.getString(index);
                }
            }

            index = cursor.getColumnIndex("chequeNumber");
            if (index != -1) {
                if (cursor.getString(index) != null) {
                    ChequeNumber = cursor.getString(index);
                }
            }
        }
    }

    /**
     * Column keys must match those read in the cursor constructor so that a written row reads back
     * the same. Example: a PaymentAmount of 25.5 is stored under amount and comes back through
     * getDouble as 25.5.
     */
    public ContentValues getContentValues()
    {
        ContentValues cv = new ContentValues();
        cv.put("loadID",loadId);
        cv.put("amount",PaymentAmount);
        cv.put("type",PaymentType);
        cv.put("typeID",PaymentTypeId);
        cv.put("isExpectedPaymentType", isExpectedPaymentType);
        cv.put("isEditable",isEditable);
        cv.put("isSelectedFromASAP",isSelectedFromASAP);
        cv.put("isPickupCompleted",isPickupCompleted);
        cv.put("isPaymentDoneWithNo",isPaymentDoneWithNo);
        cv.put("chequeNumber",ChequeNumber);

        return cv;
    }



}
