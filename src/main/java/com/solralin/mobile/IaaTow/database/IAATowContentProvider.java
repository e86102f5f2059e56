/*
 * Exposes the payments and ShopReceipt SQLite tables through a ContentProvider under
 * IAATowContract.AUTHORITY. A static UriMatcher maps a URI's path to a table code, and query,
 * insert, update and delete each switch on that code, throwing IllegalArgumentException for any
 * other URI. The nested SQLiteOpenHelper creates both tables when the database is first opened and
 * drops and recreates them on upgrade. query registers its cursor on the requested URI, while a
 * successful insert and every update or delete call notifyChange on that URI, so observing cursors
 * see the changes.
 */
package com.solralin.mobile.IaaTow.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class IAATowContentProvider extends ContentProvider {

    /**
     * Raising DATABASE_VERSION runs onUpgrade, which discards every stored row in both tables.
     */
    private static final String DATABASE_NAME = "newtowdatabase.db";
    private static final int DATABASE_VERSION = 5;
    private PaymentsDatabase mPaymentsDatabase;

    private static class UriMatchCode {
        private static final int PAYMENTS = 1;
        private static final int SHOP_RECEIPT=2;
    }

    /**
     * Paths must match exactly: "payments" (the Payments table name) and "shopreceipt", the
     * lowercase path of ShopReceipt.CONTENT_URI; the other contract URIs have no code here and are
     * rejected.
     */
    private static final UriMatcher sUriMatcher;
    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(IAATowContract.AUTHORITY, IAATowContract.Payments.TABLE_NAME, UriMatchCode.PAYMENTS);
        sUriMatcher.addURI(IAATowContract.AUTHORITY, "shopreceipt", UriMatchCode.SHOP_RECEIPT);
    }

    /**
     * This is the bare authority with no path, so it matches neither table code and is rejected if
     * passed to query or a write.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://"+IAATowContract.AUTHORITY);

    private static class PaymentsDatabase extends SQLiteOpenHelper {
        PaymentsDatabase (Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            createPaymentsTable (db);
            createShopReceiptTable(db);
        }

        /**
         * Only these eight columns exist; contract names such as isEditable, isPaymentDoneWithNo
         * or chequeNumber are not columns of this table, so SQLite rejects any ContentValues that
         * use them.
         */
        private void createPaymentsTable (SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + IAATowContract.Payments.TABLE_NAME + " ("
                    + IAATowContract.Payments.COLUMN_NAME_PAYMENTS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + IAATowContract.Payments.COLUMN_NAME_LOAD_ID + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_AMOUNT + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_TYPE + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_TYPE_ID + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_IS_EXPECTED_PAYMENT_TYPE + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_IS_SELECTED_FROM_ASAP + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_IS_PICKUP_COMPLETED + " TEXT" + ");");
        }

        /**
         * Six columns; the contract's towerID and towername are not created here.
         */
        private void createShopReceiptTable (SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + IAATowContract.ShopReceipt.TABLE_NAME + " ("
                    + IAATowContract.ShopReceipt.COLUMN_NAME_SHOP_RECEIPT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_IMAGE_SEQ + " INTEGER,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_LOAD_ID + " TEXT,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_STOCKID + " TEXT,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_TOWBILL + " TEXT,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_IMAGE_URI_PATH + " TEXT" + ");");
        }

        /**
         * The version numbers are ignored: every upgrade drops both tables and rebuilds them
         * empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + IAATowContract.Payments.TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + IAATowContract.ShopReceipt.TABLE_NAME);
            onCreate(db);
        }
    }


    @Override
    public boolean onCreate() {
        // Only constructs the helper; the database file is opened or created on the first
        // getReadableDatabase or getWritableDatabase call.
        mPaymentsDatabase = new PaymentsDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The table comes from the URI; projection, selection and sort order are passed to SQLite
        // unchanged.
        SQLiteQueryBuilder builder= new SQLiteQueryBuilder();
        switch(sUriMatcher.match(uri)){
            case UriMatchCode.PAYMENTS :
                builder.setTables(IAATowContract.Payments.TABLE_NAME);
                break;
            case UriMatchCode.SHOP_RECEIPT:
                builder.setTables(IAATowContract.ShopReceipt.TABLE_NAME);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase database = mPaymentsDatabase.getReadableDatabase();
        // groupBy and having are null, so rows come back ungrouped.
        Cursor cursor = builder.query(database, projection, selection, selectionArgs, null,null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(),uri);

        return cursor;

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Copying leaves the caller's ContentValues untouched; a null argument becomes an empty
        // set.
        ContentValues cv = (values != null) ? new ContentValues(values) : new ContentValues();

        String tableName;
        switch(sUriMatcher.match(uri)){
            case UriMatchCode.PAYMENTS :
                tableName = IAATowContract.Payments.TABLE_NAME;
                break;
            case UriMatchCode.SHOP_RECEIPT:
                tableName = IAATowContract.ShopReceipt.TABLE_NAME;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase database =  mPaymentsDatabase.getWritableDatabase();
        //long=Rowid
        long rowId = database.insert(tableName, null, cv);
        // SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so any
        // positive id means success. The URI passed in is returned as is, without the new row id
        // appended.
        if(rowId > 0){
            getContext().getContentResolver().notifyChange(uri, null, false);
            return uri;
        }
        // Reached when the insert returns -1, e.g. when a value names a column the table lacks.
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        SQLiteDatabase database = mPaymentsDatabase.getWritableDatabase();
        int rows = 0;
        // A null selection deletes every row of the matched table.
        switch(sUriMatcher.match(uri)){
            case UriMatchCode.PAYMENTS :
                rows = database.delete(IAATowContract.Payments.TABLE_NAME, selection, selectionArgs);
                break;
            case UriMatchCode.SHOP_RECEIPT:
                rows = database.delete(IAATowContract.ShopReceipt.TABLE_NAME, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase database = mPaymentsDatabase.getWritableDatabase();

        int rows =0;
        switch(sUriMatcher.match(uri)){
            case UriMatchCode.PAYMENTS :
                // Unlike insert, values are handed to SQLite without a copy.
                rows = database.update(IAATowContract.Payments.TABLE_NAME, values, selection, selectionArgs);
                break;
            case UriMatchCode.SHOP_RECEIPT:
                rows = database.update(IAATowContract.ShopReceipt.TABLE_NAME, values, selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Like delete, notifies whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        // Returns an empty string for every URI, matched or not.
        return "";
    }
}
