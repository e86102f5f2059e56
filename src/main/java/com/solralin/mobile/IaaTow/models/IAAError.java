/*
 * Error log record with twelve string fields that moves between a database row and ContentValues.
 * The Cursor constructor fills each field from its iaa_error_* column, and getContentValues writes
 * the same fields back under the same column names, so a record read with one and stored with the
 * other keeps its values. Both sides spell the column names out by hand, so renaming or adding a
 * column means editing the constructor and getContentValues together.
 */
package com.solralin.mobile.IaaTow.models;

import android.content.ContentValues;
import android.database.Cursor;

public class IAAError {

    //region Private Variables
    private String ErrorCode;
    private String ErrorDescription;
    private String TimeStamp;
    /**
     * The only field whose Cursor-built default is "0" instead of an empty string.
     */
    private String UserId;
    private String Source;
    private String ErrorStack;
    private String SalvageId;
    private String LoadId;
    private String StockNumber;
    private String TowBill;
    private String Title;
    private String LogLevel;
    //endregion

    //region Getter & Setter
    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String errorCode) {
        ErrorCode = errorCode;
    }

    public String getErrorDescription() {
        return ErrorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        ErrorDescription = errorDescription;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        TimeStamp = timeStamp;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    public String getErrorStack() {
        return ErrorStack;
    }

    public void setErrorStack(String errorStack) {
        ErrorStack = errorStack;
    }

    public String getSalvageId() {
        return SalvageId;
    }

    public void setSalvageId(String salvageId) {
        SalvageId = salvageId;
    }

    public String getLoadId() {
        return LoadId;
    }

    public void setLoadId(String loadId) {
        LoadId = loadId;
    }

    public String getStockNumber() {
        return StockNumber;
    }

    public void setStockNumber(String stockNumber) {
        StockNumber = stockNumber;
    }

    public String getTowBill() {
        return TowBill;
    }

    public void setTowBill(String towBill) {
        TowBill = towBill;
    }

    public String getLogLevel() {
        return LogLevel;
    }

    public void setLogLevel(String logLevel) {
        LogLevel = logLevel;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
    //endregion

    //region Constructor
    public IAAError() {
    }

    /**
     * Builds the record from the cursor's current row and never moves the cursor, so the caller
     * must position it on a row first.
     */
    public IAAError(Cursor cursor) {
        // Each field starts as an empty string (UserId as "0"). A null cursor, an exhausted
        // cursor, a missing column or an SQL NULL therefore all leave a non-null value.
        this.ErrorCode = "";
        this.ErrorDescription = "";
        this.TimeStamp = "";
        this.UserId = "0";
        this.Source = "";
        this.ErrorStack = "";
        this.SalvageId = "";
        this.LoadId = "";
        this.StockNumber = "";
        this.TowBill = "";
        this.Title = "";
        this.LogLevel = "";

        // A null cursor, or one past its last row, skips every read and keeps the defaults; an
        // empty cursor also reports isAfterLast as true.
        if (cursor != null && !cursor.isAfterLast()) {

            // getColumnIndex returns -1 when the column is not in the query's projection, so each
            // field is read only if its column was selected. For example, a query selecting only
            // iaa_error_code and iaa_error_desc leaves the other ten fields at their defaults.
            int indexError_code = cursor.getColumnIndex("iaa_error_code");
            if (indexError_code != -1) {
                // getString is called twice, once to test for SQL NULL and once to assign, so a
                // NULL column keeps the default rather than storing null.
                if (cursor.getString(indexError_code) != null) {
                    this.ErrorCode = cursor.getString(indexError_code);
                }
            }

            int indexDesc = cursor.getColumnIndex("iaa_error_desc");
            if (indexDesc != -1) {
                if (cursor.getString(indexDesc) != null) {
                    this.ErrorDescription = cursor.getString(indexDesc);
                }
            }

            int indexTime = cursor.getColumnIndex("iaa_error_time");
            if (indexTime != -1) {
                if (cursor.getString(indexTime) != null) {
                    this.TimeStamp = cursor.getString(indexTime);
                }
            }

            // A missing or NULL user id column leaves UserId at "0", not an empty string.
            int indexUserId = cursor.getColumnIndex("iaa_error_user_id");
            if (indexUserId != -1) {
                if (cursor.getString(indexUserId) != null) {
                    this.UserId = cursor.getString(indexUserId);
                }
            }

            int indexSource = cursor.getColumnIndex("iaa_error_source");
            if (indexSource != -1) {
                if (cursor.getString(indexSource) != null) {
                    this.Source = cursor.getString(indexSource);
                }
            }

            // The stack column is read like every other field; a NULL value leaves ErrorStack
            // empty.
            int indexErrorStack = cursor.getColumnIndex("iaa_error_stack");
            if (indexErrorStack != -1) {
                if (cursor.getString(indexErrorStack) != null) {
                    this.ErrorStack = cursor.getString(indexErrorStack);
                }
            }

            int indexSalvageId = cursor.getColumnIndex("iaa_error_salvage_id");
            if (indexSalvageId != -1) {
                if (cursor.getString(indexSalvageId) != null) {
                    this.SalvageId = cursor.getString(indexSalvageId);
                }
            }

            int indexLoadId = cursor.getColumnIndex("iaa_error_load_id");
            if (indexLoadId != -1) {
                if (cursor.getString(indexLoadId) != null) {
                    this.LoadId = cursor.getString(indexLoadId);
                }
            }

            int indexStockNumber = cursor.getColumnIndex("iaa_error_stock_number");
            if (indexStockNumber != -1) {
                if (cursor.getString(indexStockNumber) != null) {
                    this.StockNumber = cursor.getString(indexStockNumber);
                }
            }

            int indexTowBill = cursor.getColumnIndex("iaa_error_tow_bill");
            if (indexTowBill != -1) {
                if (cursor.getString(indexTowBill) != null) {
                    this.TowBill = cursor.getString(indexTowBill);
                }
            }

            int indexTitle = cursor.getColumnIndex("iaa_error_title");
            if (indexTitle != -1) {
                if (cursor.getString(indexTitle) != null) {
                    this.Title = cursor.getString(indexTitle);
                }
            }

            // Last column read; every one of the twelve fields follows the same check-then-assign
            // pattern.
            int indexLogLevel = cursor.getColumnIndex("iaa_error_log_level");
            if (indexLogLevel != -1) {
                if (cursor.getString(indexLogLevel) != null) {
                    this.LogLevel = cursor.getString(indexLogLevel);
                }
            }
        }
    }
    //endregion

    //region Public Methods
    public ContentValues getContentValues() {
        // Puts each field under the same column name the Cursor constructor reads. On an instance
        // built with the no-argument constructor, unset fields are still null and are put as null
        // values.
        ContentValues contentValues = new ContentValues();
        contentValues.put("iaa_error_code", this.ErrorCode);
        contentValues.put("iaa_error_desc", this.ErrorDescription);
        contentValues.put("iaa_error_time", this.TimeStamp);
        contentValues.put("iaa_error_user_id", this.UserId);
        // Stack is put before source here, the reverse of the read order, which has no effect
        // because ContentValues is keyed by column name.
        contentValues.put("iaa_error_stack", this.ErrorStack);
        contentValues.put("iaa_error_source", this.Source);
        contentValues.put("iaa_error_salvage_id", this.SalvageId);
        contentValues.put("iaa_error_load_id", this.LoadId);
        contentValues.put("iaa_error_stock_number", this.StockNumber);
        contentValues.put("iaa_error_tow_bill", this.TowBill);
        contentValues.put("iaa_error_title", this.Title);
        contentValues.put("iaa_error_log_level", this.LogLevel);

        // A new ContentValues is built on every call, so changing the returned object does not
        // alter this record.
        return contentValues;
    }
    //endregion
}
