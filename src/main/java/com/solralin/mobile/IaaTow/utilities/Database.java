/*
 * Keeps the app's SQLite data and hides its SQL behind one method per table action. DatabaseHelper
 * builds the schema from the column arrays through createTable, adds hand-written tables for the
 * contract's payments, receipts, signatures, sync states, reasons and errors, and wipes and
 * rebuilds everything when the version rises. Load inserts hand their long argument lists to
 * insertRow, which pairs each value with the column at the same position. Queries filter by the
 * user's email or id and return cursors that the caller reads and closes. The data methods share
 * mDb, which open sets, so open must run before them.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solralin.mobile.IaaTow.database.IAATowContract;
import com.solralin.mobile.IaaTow.models.CatBranches;
import com.solralin.mobile.IaaTow.models.CatEvents;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.models.RecordPaymentForDB;
import com.solralin.mobile.IaaTow.models.Tower;

/**
 * The app's local store: cached loads per user, their advance charges, payments, pending
 * inspections and the paperless tables of IAATowContract. Each instance has its own connection:
 * open() before use, close() when done.
 */
public class Database {

    /**
     * Same file and version as IAATowContentProvider, so the provider's payments and ShopReceipt
     * paths see the rows written here.
     */
    private static final String DATABASE_NAME = "newtowdatabase.db";
    /**
     * Raising this number makes the next open run onUpgrade, which empties the whole file, pending
     * inspections and payments included. Lowering it makes SQLiteOpenHelper refuse to open the
     * file, because no onDowngrade is overridden and the default one throws.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Table names are pasted into the SQL without quoting, so each must stay a plain identifier
     * with no spaces or keywords.
     */
    private static final String TABLE_ASSIGNED_LOADS = "assigned_loads";
    /**
     * Each backup table reuses the column array of its main table. A column added to that array
     * therefore appears in both tables, and the backup insert must pass a value for it as well.
     */
    private static final String TABLE_ASSIGNED_LOADS_BACKUP = "assigned_loads_backup";
    /**
     * The RemoteCR tables keep that flow's loads apart from the other loads. Nothing stops one
     * user from having rows in both kinds of table.
     */
    private static final String TABLE_ASSIGNED_LOADS_REMOTE_CR = "assigned_loads_remote_cr";
    private static final String TABLE_ASSIGNED_LOADS_BACKUP_REMOTE_CR = "assigned_loads_backup_remote_cr";
    private static final String TABLE_PICKED_UP_LOADS = "picked_up_loads";
    private static final String TABLE_PICKED_UP_LOADS_BACKUP = "picked_up_loads_backup";
    private static final String TABLE_PICKED_UP_LOADS_REMOTE_CR = "picked_up_loads_remote_cr";
    private static final String TABLE_DELIVERED_LOADS = "delivered_loads";
    private static final String TABLE_DELIVERED_LOADS_REMOTE_CR = "delivered_loads_remote_cr";
    private static final String TABLE_ADVANCE_CHARGES = "advance_charges";
    private static final String TABLE_INSPECTION = "inspection";
    private static final String TABLE_LOOSE_ITEMS = "loose_items";
    /**
     * damage_panel and additional_pictures are created with a single vin column, and the named
     * methods below only delete from them by vin.
     */
    private static final String TABLE_DAMAGE_PANEL = "damage_panel";
    private static final String TABLE_ADDITIONAL_PICTURES = "additional_pictures";
    /**
     * Per-user flags saying which programs are switched on, written by insertProgram and read by
     * getPrograms.
     */
    private static final String TABLE_PROGRAMS = "programs";
    private static final String TABLE_CAT_EVENTS = "cat_events";
    private static final String TABLE_CAT_BRANCHES = "cat_branches";
    private static final String TABLE_BRANCH_TOWERS = "branch_towers";

    /*
     * Load columns, each list in the parameter order of its insert method. "email" holds the user
     * the rows were fetched for. The names are the ones the parsers read back by getColumnIndex.
     */
    private static final String[] ASSIGNED_LOADS_COLUMNS = {"email", "load_id", "unit_id", "vin", "ymm",
            "year", "make", "model", "customer_name", "spec_inst", "pickup_company_name", "pickup_address",
            "pickup_address2", "pickup_city", "pickup_state", "pickup_zip", "pickup_contact_number",
            "pickup_phone_number", "pickup_alt_phone_number", "pickup_cell_phone_number", "delivery_company_name",
            "delivery_address", "delivery_address2", "delivery_city", "delivery_state", "delivery_zip",
            "delivery_contact_number", "delivery_phone_number", "tow_bill", "stock_id", "color", "owner_name",
            "towable", "towableNew", "callFirst", "LocationHours", "tow_zone", "vic_indicator", "payment_type",
            "total_expense", "total_tax", "storage_enddate", "storage_startdate", "is_expense_available",
            "assigned_date", "DryRunComments", "DryRunEventdatetime", "DryRunReason", "IsDryRuns", "Tower_Id",
            "TowerName", "ext_color", "pri_damage", "sec_damage", "loss_type", "no_of_storage_days",
            "enable_paperless", "expected_payment_amount", "adj_pickup_date", "dispatch_date_time", "sla_datetime",
            "StockNumber", "BranchName", "areAdditionalImagesRequested", "licensePlate", "originShopHours",
            "originAccessibleHours", "destinationShopHours", "destinationAccessibleHours", "brandCode",
            "sellerCode", "bodyStyle", "engineType", "due_at_iaa_date", "inform_assigned_date", "is_secondary",
            "is_eta", "inventory_to_be_completed", "images_to_be_completed", "insuredAttentionName",
            "insuredCompanyName", "tower_comments", "claim_number"};

    /**
     * Compared with ASSIGNED_LOADS_COLUMNS, this list has no dry-run, tower, ext_color, dispatch,
     * inventory, images, insured or tower_comments columns. It puts sla_datetime before
     * enable_paperless and adds dropOffOutsideRange. The picked-up backup table shares it.
     */
    private static final String[] PICKED_UP_LOADS_COLUMNS = {"email", "load_id", "unit_id", "vin", "ymm",
            "year", "make", "model", "customer_name", "spec_inst", "pickup_company_name", "pickup_address",
            "pickup_address2", "pickup_city", "pickup_state", "pickup_zip", "pickup_contact_number",
            "pickup_phone_number", "pickup_alt_phone_number", "pickup_cell_phone_number", "delivery_company_name",
            "delivery_address", "delivery_address2", "delivery_city", "delivery_state", "delivery_zip",
            "delivery_contact_number", "delivery_phone_number", "tow_bill", "stock_id", "color", "owner_name",
            "towable", "towableNew", "callFirst", "LocationHours", "tow_zone", "vic_indicator", "payment_type",
            "total_expense", "total_tax", "storage_enddate", "storage_startdate", "is_expense_available",
            "assigned_date", "pri_damage", "sec_damage", "loss_type", "no_of_storage_days",
            "expected_payment_amount", "adj_pickup_date", "sla_datetime", "enable_paperless", "StockNumber",
            "BranchName", "areAdditionalImagesRequested", "licensePlate", "originShopHours",
            "originAccessibleHours", "destinationShopHours", "destinationAccessibleHours", "brandCode",
            "sellerCode", "bodyStyle", "engineType", "due_at_iaa_date", "inform_assigned_date", "is_secondary",
            "is_eta", "dropOffOutsideRange", "claim_number"};

    /**
     * pickup_pdf follows the pickup phones and delivery_pdf follows the delivery phones, which is
     * where insertDeliveredLoads takes pickedUpPDFUrl and deliveredPDFUrl. There is no
     * assigned_date, towableNew, callFirst or LocationHours column here.
     */
    private static final String[] DELIVERED_LOADS_COLUMNS = {"email", "load_id", "unit_id", "vin", "ymm",
            "year", "make", "model", "customer_name", "spec_inst", "pickup_company_name", "pickup_address",
            "pickup_address2", "pickup_city", "pickup_state", "pickup_zip", "pickup_contact_number",
            "pickup_phone_number", "pickup_alt_phone_number", "pickup_cell_phone_number", "pickup_pdf",
            "delivery_company_name", "delivery_address", "delivery_address2", "delivery_city", "delivery_state",
            "delivery_zip", "delivery_contact_number", "delivery_phone_number", "delivery_pdf", "tow_bill",
            "stock_id", "color", "owner_name", "towable", "tow_zone", "vic_indicator", "payment_type",
            "total_expense", "total_tax", "storage_enddate", "storage_startdate", "is_expense_available",
            "adj_delivery_date", "adj_pickup_date", "ext_color", "pri_damage", "sec_damage", "loss_type",
            "no_of_storage_days", "DryRunComments", "DryRunEventdatetime", "DryRunReason", "IsDryRuns",
            "expected_payment_amount", "enable_paperless", "StockNumber", "BranchName",
            "areAdditionalImagesRequested", "licensePlate", "originShopHours", "originAccessibleHours",
            "destinationShopHours", "destinationAccessibleHours", "brandCode", "sellerCode", "bodyStyle",
            "engineType", "due_at_iaa_date", "inform_assigned_date", "dropOffOutsideRange", "claim_number",
            "distance"};

    /**
     * The RemoteCR load lists have no second address line and no alternate or cell phone columns,
     * and their insert methods take no arguments for them. Here claim_number comes before the two
     * insured names.
     */
    private static final String[] ASSIGNED_LOADS_REMOTE_CR_COLUMNS = {"email", "load_id", "unit_id", "vin",
            "ymm", "year", "make", "model", "customer_name", "spec_inst", "pickup_company_name", "pickup_address",
            "pickup_city", "pickup_state", "pickup_zip", "pickup_contact_number", "pickup_phone_number",
            "delivery_company_name", "delivery_address", "delivery_city", "delivery_state", "delivery_zip",
            "delivery_contact_number", "delivery_phone_number", "tow_bill", "stock_id", "color", "owner_name",
            "towable", "towableNew", "callFirst", "LocationHours", "tow_zone", "vic_indicator", "payment_type",
            "total_expense", "total_tax", "storage_enddate", "storage_startdate", "is_expense_available",
            "assigned_date", "DryRunComments", "DryRunEventdatetime", "DryRunReason", "IsDryRuns", "Tower_Id",
            "TowerName", "ext_color", "pri_damage", "sec_damage", "loss_type", "no_of_storage_days",
            "enable_paperless", "expected_payment_amount", "adj_pickup_date", "dispatch_date_time", "sla_datetime",
            "StockNumber", "BranchName", "claim_number", "insuredAttentionName", "insuredCompanyName"};

    /**
     * date_created_formatted, the insured names, claim_number and distance close this list, in the
     * order in which insertPickedUpLoadsRemoteCR takes them.
     */
    private static final String[] PICKED_UP_LOADS_REMOTE_CR_COLUMNS = {"email", "load_id", "unit_id", "vin",
            "ymm", "year", "make", "model", "customer_name", "spec_inst", "pickup_company_name", "pickup_address",
            "pickup_city", "pickup_state", "pickup_zip", "pickup_contact_number", "pickup_phone_number",
            "delivery_company_name", "delivery_address", "delivery_city", "delivery_state", "delivery_zip",
            "delivery_contact_number", "delivery_phone_number", "tow_bill", "stock_id", "color", "owner_name",
            "towable", "towableNew", "callFirst", "LocationHours", "tow_zone", "vic_indicator", "payment_type",
            "total_expense", "total_tax", "storage_enddate", "storage_startdate", "is_expense_available",
            "assigned_date", "pri_damage", "sec_damage", "loss_type", "no_of_storage_days",
            "expected_payment_amount", "adj_pickup_date", "sla_datetime", "enable_paperless", "StockNumber",
            "BranchName", "date_created_formatted", "insuredAttentionName", "insuredCompanyName", "claim_number",
            "distance"};

    /**
     * The tail here runs claim_number, date_created_formatted, distance, which differs from the
     * picked-up RemoteCR list. Each insert method follows its own array, so code that copies a row
     * from one table to the other must go by column name, not by position.
     */
    private static final String[] DELIVERED_LOADS_REMOTE_CR_COLUMNS = {"email", "load_id", "unit_id", "vin",
            "ymm", "year", "make", "model", "customer_name", "spec_inst", "pickup_company_name", "pickup_address",
            "pickup_city", "pickup_state", "pickup_zip", "pickup_contact_number", "pickup_phone_number",
            "delivery_company_name", "delivery_address", "delivery_city", "delivery_state", "delivery_zip",
            "delivery_contact_number", "delivery_phone_number", "tow_bill", "stock_id", "color", "owner_name",
            "towable", "towableNew", "callFirst", "LocationHours", "tow_zone", "vic_indicator", "payment_type",
            "total_expense", "total_tax", "storage_enddate", "storage_startdate", "is_expense_available",
            "assigned_date", "pri_damage", "sec_damage", "loss_type", "no_of_storage_days",
            "expected_payment_amount", "adj_pickup_date", "sla_datetime", "enable_paperless", "StockNumber",
            "BranchName", "claim_number", "date_created_formatted", "distance"};

    /**
     * load_id comes first and email fifth in this list, while insertAdvanceCharges takes email
     * first; that method reorders its arguments into this order before calling insertRow.
     */
    private static final String[] ADVANCE_CHARGES_COLUMNS = {"load_id", "expense_amount", "expense_charge_desc",
            "expense_tax_charge", "email", "load_status"};

    /**
     * Pending pickups and deliveries. The sync tasks read these by position (0 to 18), so the order
     * is fixed; remote_cr tells the RemoteCR rows from the others.
     */
    private static final String[] INSPECTION_COLUMNS = {"user_id", "load_id", "unit_id", "vin",
            "inspection_status", "date_time", "latitude", "longitude", "name", "email", "claims", "stock_id",
            "sync_status", "check_in_ind", "tow_bill", "location_row", "location_col", "branch_id",
            "out_of_range_status", "remote_cr"};

    /**
     * getPartItemDetails returns these columns in this order, and callers read them by position.
     */
    private static final String[] LOOSE_ITEMS_COLUMNS = {"keys", "head_lamps", "tail_lamps", "radio",
            "navigation", "wheels", "driver_bags", "passenger_bags", "additional_comments", "vin"};

    /**
     * All program columns are TEXT, so the Integer flags that insertProgram writes are stored as
     * text (1 becomes '1'), and getPrograms matches userId through its string form.
     */
    private static final String[] PROGRAMS_COLUMNS = {"userId", "towAppProgramOn", "remoteCRProgramOn"};
    /**
     * cat_event_user_id is the key that readCatEvents and deleteCatEvents filter on;
     * insertCatEvents adds it to the values that CatEvents supplies.
     */
    private static final String[] CAT_EVENTS_COLUMNS = {"cat_event_id", "cat_event_name", "cat_event_user_id"};
    /**
     * Branches carry no user column: readCatBranches filters on cat_branch_event_id, and
     * deleteAllCatBranches clears them for everyone.
     */
    private static final String[] CAT_BRANCHES_COLUMNS = {"cat_branch_name", "cat_branch_number",
            "cat_branch_event_id", "cat_branch_event_name", "cat_branch_state", "cat_branch_is_license_required",
            "cat_branch_license_description", "cat_branch_license_display_name"};
    /**
     * insertBranchTowers fills cat_tower_branch_number from its branchNumber argument, and the
     * tower read and delete methods both match on it.
     */
    private static final String[] BRANCH_TOWERS_COLUMNS = {"cat_tower_id", "cat_tower_name",
            "cat_tower_branch_number"};

    /**
     * updateSyncStatus's type: 1 payment, 2 signature, 3 inventory, 4 receipt, 5 pickup,
     * 6 delivery, 7 additional pictures, 8 additional pictures at pickup (SyncStatus only).
     */
    private static final String[] SYNC_STATUS_TYPE_COLUMNS = {null,
            IAATowContract.SyncStatus.COLUMN_NAME_PAYMENT_STATUS,
            IAATowContract.SyncStatus.COLUMN_NAME_SIGNATURE_STATUS,
            IAATowContract.SyncStatus.COLUMN_NAME_INVENTORY_STATUS,
            IAATowContract.SyncStatus.COLUMN_NAME_RECEIPT_STATUS,
            IAATowContract.SyncStatus.COLUMN_NAME_PICKUP_STATUS,
            IAATowContract.SyncStatus.COLUMN_NAME_DELEVIRY_STATUS,
            IAATowContract.SyncStatus.COLUMN_NAME_ADDITIONAL_PICTURES_STATUS,
            IAATowContract.SyncStatus.COLUMN_NAME_ADDITIONAL_PICTURES_PICKUP_STATUS};

    /**
     * Each Database owns its own helper, so each instance opens its own connection to the shared
     * file, and closing one does not close another.
     */
    private final DatabaseHelper mHelper;
    /**
     * Null until open() runs. Every data method dereferences it, so calling one first throws
     * NullPointerException.
     */
    private SQLiteDatabase mDb;

    /**
     * Does no disk work. The file is created or upgraded only when open() asks for the database.
     */
    public Database(Context context) {
        mHelper = new DatabaseHelper(context);
    }

    public void open() {
        // On a new file the first call runs onCreate, and on an older version it runs onUpgrade.
        // Later calls on the same helper return the database that is already open; the call can
        // throw SQLiteException if the file cannot be opened for writing.
        mDb = mHelper.getWritableDatabase();
    }

    public void close() {
        // Closes the helper's database. mDb still points at the closed object, so open() must run
        // again before any further data call.
        mHelper.close();
    }

    /**
     * Owns the schema: onCreate builds every table, and onUpgrade drops them all and calls
     * onCreate again.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // A null cursor factory gives the platform's default cursors. Name and version are the
            // constants above, so every helper opens the same file at the same version.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Every statement is IF NOT EXISTS: two instances opening a new file at once (a sync thread
         * and a screen) both run onCreate, one after the other.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Tables made by createTable have only TEXT columns and no declared key, so nothing
            // prevents two rows with the same load_id. A load stays single only if its rows are
            // deleted before it is inserted again.
            db.execSQL(createTable(TABLE_ASSIGNED_LOADS, ASSIGNED_LOADS_COLUMNS));
            // The backup gets a table of its own with the same columns, so the main and backup
            // copies can be filled and cleared independently.
            db.execSQL(createTable(TABLE_ASSIGNED_LOADS_BACKUP, ASSIGNED_LOADS_COLUMNS));
            db.execSQL(createTable(TABLE_ASSIGNED_LOADS_REMOTE_CR, ASSIGNED_LOADS_REMOTE_CR_COLUMNS));
            db.execSQL(createTable(TABLE_ASSIGNED_LOADS_BACKUP_REMOTE_CR, ASSIGNED_LOADS_REMOTE_CR_COLUMNS));
            db.execSQL(createTable(TABLE_PICKED_UP_LOADS, PICKED_UP_LOADS_COLUMNS));
            db.execSQL(createTable(TABLE_PICKED_UP_LOADS_BACKUP, PICKED_UP_LOADS_COLUMNS));
            db.execSQL(createTable(TABLE_PICKED_UP_LOADS_REMOTE_CR, PICKED_UP_LOADS_REMOTE_CR_COLUMNS));
            db.execSQL(createTable(TABLE_DELIVERED_LOADS, DELIVERED_LOADS_COLUMNS));
            db.execSQL(createTable(TABLE_DELIVERED_LOADS_REMOTE_CR, DELIVERED_LOADS_REMOTE_CR_COLUMNS));
            db.execSQL(createTable(TABLE_ADVANCE_CHARGES, ADVANCE_CHARGES_COLUMNS));
            db.execSQL(createTable(TABLE_INSPECTION, INSPECTION_COLUMNS));
            db.execSQL(createTable(TABLE_LOOSE_ITEMS, LOOSE_ITEMS_COLUMNS));
            db.execSQL(createTable(TABLE_DAMAGE_PANEL, new String[]{"vin"}));
            db.execSQL(createTable(TABLE_ADDITIONAL_PICTURES, new String[]{"vin"}));
            db.execSQL(createTable(TABLE_PROGRAMS, PROGRAMS_COLUMNS));
            db.execSQL(createTable(TABLE_CAT_EVENTS, CAT_EVENTS_COLUMNS));
            db.execSQL(createTable(TABLE_CAT_BRANCHES, CAT_BRANCHES_COLUMNS));
            db.execSQL(createTable(TABLE_BRANCH_TOWERS, BRANCH_TOWERS_COLUMNS));

            // The provider's two tables, with the contract columns the app's rows also carry
            // (isEditable, isPaymentDoneWithNo, chequeNumber; towerID, towername).
            db.execSQL("CREATE TABLE IF NOT EXISTS " + IAATowContract.Payments.TABLE_NAME + " ("
                    + IAATowContract.Payments.COLUMN_NAME_PAYMENTS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + IAATowContract.Payments.COLUMN_NAME_LOAD_ID + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_AMOUNT + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_TYPE + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_TYPE_ID + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_IS_EXPECTED_PAYMENT_TYPE + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_IS_SELECTED_FROM_ASAP + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_IS_PICKUP_COMPLETED + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_IS_EDITABLE + " TEXT,"
                    + IAATowContract.Payments.COLUMN_NAME_IS_PAYMENT_DONE_WITH_NO + " TEXT,"
                    + IAATowContract.Payments.COLUMN_CHEQUE_NUMBER + " TEXT" + ");");
            // AUTOINCREMENT stops SQLite from reusing the id of a deleted row and records the
            // highest id in sqlite_sequence, which onUpgrade has to leave alone. IMAGE_SEQ is
            // INTEGER, so it compares and sorts as a number.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + IAATowContract.ShopReceipt.TABLE_NAME + " ("
                    + IAATowContract.ShopReceipt.COLUMN_NAME_SHOP_RECEIPT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_IMAGE_SEQ + " INTEGER,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_LOAD_ID + " TEXT,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_STOCKID + " TEXT,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_TOWBILL + " TEXT,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_IMAGE_URI_PATH + " TEXT,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_TOWERID + " TEXT,"
                    + IAATowContract.ShopReceipt.COLUMN_NAME_TOWERNAME + " TEXT" + ");");

            // Same shape as ShopReceipt without the sequence number, plus a column for the
            // signer's name, with tower id and name alongside the load keys.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + IAATowContract.DigitalSignature.TABLE_NAME + " ("
                    + IAATowContract.DigitalSignature.COLUMN_NAME_SIGNATURE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + IAATowContract.DigitalSignature.COLUMN_NAME_LOAD_ID + " TEXT,"
                    + IAATowContract.DigitalSignature.COLUMN_NAME_STOCKID + " TEXT,"
                    + IAATowContract.DigitalSignature.COLUMN_NAME_TOWBILL + " TEXT,"
                    + IAATowContract.DigitalSignature.COLUMN_NAME_IMAGE_URI_PATH + " TEXT,"
                    + IAATowContract.DigitalSignature.COLUMN_NAME_FIRST_LAST_NAME + " TEXT,"
                    + IAATowContract.DigitalSignature.COLUMN_NAME_TOWERID + " TEXT,"
                    + IAATowContract.DigitalSignature.COLUMN_NAME_TOWERNAME + " TEXT" + ");");

            // Both sync tables are built with SyncStatus's column names, which is why
            // updateSyncStatus can use those names on SyncStatusRemoteCR as well.
            for (String table : new String[]{IAATowContract.SyncStatus.TABLE_NAME,
                    IAATowContract.SyncStatusRemoteCR.TABLE_NAME}) {
                // The status columns are INTEGER, matching the int that updateSyncStatus writes;
                // the created date alone stays TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " ("
                        + IAATowContract.SyncStatus.COLUMN_NAME_SYNCSTATUS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + IAATowContract.SyncStatus.COLUMN_NAME_LOAD_ID + " TEXT,"
                        + IAATowContract.SyncStatus.COLUMN_NAME_PICKUP_STATUS + " INTEGER,"
                        + IAATowContract.SyncStatus.COLUMN_NAME_DELEVIRY_STATUS + " INTEGER,"
                        + IAATowContract.SyncStatus.COLUMN_NAME_PAYMENT_STATUS + " INTEGER,"
                        + IAATowContract.SyncStatus.COLUMN_NAME_RECEIPT_STATUS + " INTEGER,"
                        + IAATowContract.SyncStatus.COLUMN_NAME_INVENTORY_STATUS + " INTEGER,"
                        + IAATowContract.SyncStatus.COLUMN_NAME_SIGNATURE_STATUS + " INTEGER,"
                        + IAATowContract.SyncStatus.COLUMN_NAME_ADDITIONAL_PICTURES_STATUS + " INTEGER,"
                        + IAATowContract.SyncStatus.COLUMN_NAME_ADDITIONAL_PICTURES_PICKUP_STATUS + " INTEGER,"
                        + IAATowContract.SyncStatus.COLUMN_NAME_CREATED_DATE + " TEXT" + ");");
            }

            // DryRun, DryRunRemoteCR and ReviewReceipt share their column names.
            db.execSQL(createReasonTable(IAATowContract.DryRun.TABLE_NAME, IAATowContract.DryRun.COLUMN_NAME_DRYRUN_ID));
            // Only the id column's name differs between the three reason tables. createReasonTable
            // fills in the other columns from DryRun's names.
            db.execSQL(createReasonTable(IAATowContract.DryRunRemoteCR.TABLE_NAME,
                    IAATowContract.DryRunRemoteCR.COLUMN_NAME_DRYRUN_ID));
            db.execSQL(createReasonTable(IAATowContract.ReviewReceipt.TABLE_NAME,
                    IAATowContract.ReviewReceipt.COLUMN_NAME_REVIEWRECEIPT_ID));

            // Error log rows: every value is text except the sync status, which is INTEGER so that
            // it can be compared as a number.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + IAATowContract.IAAError.TABLE_NAME + " ("
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_CODE + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_TITLE + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_DESC + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_LOG_LEVEL + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_SOURCE + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_SALVAGE_ID + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_LOAD_ID + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_STOCK_NUMBER + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_TOW_BILL + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_TIME + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_USER_ID + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_ERROR_STACK + " TEXT,"
                    + IAATowContract.IAAError.COLUMN_NAME_IAA_ERROR_SYNC_STATUS + " INTEGER" + ");");
        }

        /**
         * Runs when DATABASE_VERSION is higher than the file's version, e.g. a file at 4 opened
         * with 5. oldVersion and newVersion are not consulted, so every upgrade, from any version,
         * loses all rows.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Like the provider: drops every table and starts empty.
            Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                    + " AND name NOT LIKE 'sqlite_%' AND name<>'android_metadata'", null);
            // Leaving out sqlite_% names keeps sqlite_sequence, which SQLite will not drop, out of
            // the loop. Leaving out android_metadata keeps the locale table the platform
            // maintains. Every remaining table is dropped.
            while (tables.moveToNext()) {
                db.execSQL("DROP TABLE IF EXISTS " + tables.getString(0));
            }
            // Releases the cursor over sqlite_master before the tables are rebuilt on the same
            // connection.
            tables.close();
            // Rebuilds with the same IF NOT EXISTS statements a new file gets, so an upgraded file
            // ends up with the current schema and no rows.
            onCreate(db);
        }

        /**
         * Builds the statement from the array. For example, createTable("programs",
         * PROGRAMS_COLUMNS) gives CREATE TABLE IF NOT EXISTS programs (userId TEXT,
         * towAppProgramOn TEXT, remoteCRProgramOn TEXT); column names go in unquoted.
         */
        private static String createTable(String table, String[] columns) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
            for (int i = 0; i < columns.length; i++) {
                // The separator is skipped before the first column so that no leading comma is
                // written. An empty array would give "table ();", which SQLite rejects.
                sql.append(i == 0 ? "" : ", ").append(columns[i]).append(" TEXT");
            }
            return sql.append(");").toString();
        }

        /**
         * Example: for ReviewReceipt's table and its id column this gives that id as the
         * AUTOINCREMENT key, followed by load id, stock id, tow bill, reason, an INTEGER reason
         * id, the description and the date.
         */
        private static String createReasonTable(String table, String idColumn) {
            return "CREATE TABLE IF NOT EXISTS " + table + " ("
                    + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + IAATowContract.DryRun.COLUMN_NAME_LOAD_ID + " TEXT,"
                    + IAATowContract.DryRun.COLUMN_NAME_STOCKID + " TEXT,"
                    + IAATowContract.DryRun.COLUMN_NAME_TOWBILL + " TEXT,"
                    + IAATowContract.DryRun.COLUMN_NAME_REASON + " TEXT,"
                    + IAATowContract.DryRun.COLUMN_NAME_REASON_ID + " INTEGER,"
                    + IAATowContract.DryRun.COLUMN_NAME_REASON_DESC + " TEXT,"
                    + IAATowContract.DryRun.COLUMN_NAME_REASON_DATE + " TEXT" + ");";
        }
    }

    /**
     * Puts values[i] under columns[i] and inserts the row.
     */
    private void insertRow(String table, String[] columns, String... values) {
        // Example: with ADVANCE_CHARGES_COLUMNS and the values L1, 10, fee, 1, u, a, the row gets
        // load_id L1, expense_amount 10, expense_charge_desc fee, expense_tax_charge 1, email u
        // and load_status a.
        ContentValues row = new ContentValues();
        // Loops over the columns, not the values. values must have at least columns.length
        // entries, or values[i] throws ArrayIndexOutOfBoundsException; any extra values are
        // ignored.
        for (int i = 0; i < columns.length; i++) {
            // A null value is stored as SQL NULL. Because every column is TEXT, a value passed in
            // the wrong position is stored without any error.
            row.put(columns[i], values[i]);
        }
        // insert returns the new row id, or -1 when SQLite rejects the row, instead of throwing;
        // that result is not passed back to the caller.
        mDb.insert(table, null, row);
    }

    /* ---- Paperless tables of IAATowContract, by table name ---- */

    public Cursor readData(String tableName, String selection, String[] selectionArgs) {
        // A null projection returns every column. The caller owns the returned cursor and must
        // close it.
        return mDb.query(tableName, null, selection, selectionArgs, null, null, null);
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insertData(String tableName, ContentValues values) {
        return mDb.insert(tableName, null, values);
    }

    /**
     * Returns the number of rows changed, which is 0 when the where clause matches nothing; no row
     * is created in that case.
     */
    public int updateData(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        return mDb.update(tableName, values, whereClause, whereArgs);
    }

    /**
     * A null whereClause deletes every row of the table. The return value is the number of rows
     * removed.
     */
    public int deleteData(String tableName, String whereClause, String[] whereArgs) {
        return mDb.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Sets one status column, chosen by type, on the load's row in SyncStatus. For example, type 5
     * with status 1 writes 1 into the pickup status column.
     */
    public void updateSyncStatus(String loadId, int type, int status) {
        updateSyncStatus(IAATowContract.SyncStatus.TABLE_NAME, loadId, type, status);
    }

    /**
     * Same as updateSyncStatus but on SyncStatusRemoteCR, whose columns carry SyncStatus's names.
     */
    public void updateSyncStatusRemoteCR(String loadId, int type, int status) {
        updateSyncStatus(IAATowContract.SyncStatusRemoteCR.TABLE_NAME, loadId, type, status);
    }

    /**
     * Only updates: if no row exists for loadId, nothing is written, because no insert follows an
     * update that changes no rows.
     */
    private void updateSyncStatus(String table, String loadId, int type, int status) {
        ContentValues values = new ContentValues();
        // type indexes SYNC_STATUS_TYPE_COLUMNS directly, so types 1 to 8 each name one column,
        // e.g. 6 picks the delivery status. A type above 8 throws ArrayIndexOutOfBoundsException.
        values.put(SYNC_STATUS_TYPE_COLUMNS[type], status);
        // Matches on load id alone, so if several rows carry the same load id, all of them get the
        // new status.
        mDb.update(table, values, IAATowContract.SyncStatus.COLUMN_NAME_LOAD_ID + "=?", new String[]{loadId});
    }

    /* ---- Payments ---- */

    public Cursor readPayment(String loadId) {
        // Returns every payment row stored for the load, in no fixed order since no ORDER BY is
        // given; a load with no payments gives an empty cursor.
        return mDb.query(IAATowContract.Payments.TABLE_NAME, null, IAATowContract.Payments.COLUMN_NAME_LOAD_ID + "=?",
                new String[]{loadId}, null, null, null);
    }

    /**
     * Appends a row without checking for an existing row of the same type. Calling it twice for
     * one load and type leaves two rows, and updatePayment would then rewrite both.
     */
    public void insertPayment(RecordPayment payment, String loadId, String isPickupCompleted, String isPaymentDoneWithNo) {
        mDb.insert(IAATowContract.Payments.TABLE_NAME, null,
                paymentValues(payment, loadId, isPickupCompleted, isPaymentDoneWithNo));
    }

    /**
     * Rewrites the load's row of the given payment type.
     */
    public void updatePayment(RecordPayment payment, String loadId, int paymentTypeId, String isPickupCompleted,
                              String isPaymentDoneWithNo) {
        // The row is found by the paymentTypeId argument but rewritten with the payment's own type
        // id, so if the two differ the row changes type. For example, argument 2 with a payment of
        // type 3 turns the load's type-2 row into a type-3 row. A load with no matching row is
        // left unchanged.
        mDb.update(IAATowContract.Payments.TABLE_NAME, paymentValues(payment, loadId, isPickupCompleted, isPaymentDoneWithNo),
                IAATowContract.Payments.COLUMN_NAME_LOAD_ID + "=? AND " + IAATowContract.Payments.COLUMN_NAME_TYPE_ID + "=?",
                new String[]{loadId, String.valueOf(paymentTypeId)});
    }

    /**
     * Returns true when at least one row was deleted.
     */
    public boolean deletePayment(String loadId) {
        // Removes every payment type of the load in one statement; false means the load had no
        // payment rows.
        return mDb.delete(IAATowContract.Payments.TABLE_NAME, IAATowContract.Payments.COLUMN_NAME_LOAD_ID + "=?",
                new String[]{loadId}) > 0;
    }

    /**
     * Turns a RecordPayment into the Payments columns through RecordPaymentForDB. Insert and
     * update share it, so both write the same set of columns.
     */
    private ContentValues paymentValues(RecordPayment payment, String loadId, String isPickupCompleted,
                                        String isPaymentDoneWithNo) {
        // The type id and the flags go through String.valueOf, so a boolean is stored as "true" or
        // "false" in its TEXT column.
        RecordPaymentForDB row = new RecordPaymentForDB(loadId, payment.getPaymentAmount(), payment.getPaymentType(),
                String.valueOf(payment.getPaymentTypeId()), String.valueOf(payment.isExpectedPaymentType()),
                String.valueOf(payment.isSelectedFromASAP()), isPickupCompleted, isPaymentDoneWithNo,
                payment.getChequeNumber());
        // The constructor call above has no parameter for the editable flag, so it is set
        // separately before the values are taken.
        row.setIsEditable(String.valueOf(payment.isEditable()));
        return row.getContentValues();
    }

    /* ---- Advance charges, tagged with a load status (a, p or d) ---- */

    public void insertAdvanceCharges(String email, String loadId, String expenseAmount, String expenseChargeDesc,
                                     String expenseTaxCharge, String loadStatus) {
        // The arguments are reordered into ADVANCE_CHARGES_COLUMNS order, where load_id comes
        // first and email fifth.
        insertRow(TABLE_ADVANCE_CHARGES, ADVANCE_CHARGES_COLUMNS, loadId, expenseAmount, expenseChargeDesc,
                expenseTaxCharge, email, loadStatus);
    }

    /**
     * Columns 1 to 3 are amount, description and tax, which some callers read by position.
     */
    public Cursor getAdvanceCharges(String loadId, String loadStatus) {
        // Both load id and status must match, so one load can keep separate charge sets under a, p
        // and d without one hiding another.
        return mDb.query(TABLE_ADVANCE_CHARGES, ADVANCE_CHARGES_COLUMNS, "load_id=? AND load_status=?",
                new String[]{loadId, loadStatus}, null, null, null);
    }

    public void deleteAdvanceCharges(String loadId, String loadStatus) {
        // Clears the charges of one load in one status only; the same load's rows in other
        // statuses stay.
        mDb.delete(TABLE_ADVANCE_CHARGES, "load_id=? AND load_status=?", new String[]{loadId, loadStatus});
    }

    public void deleteAdvanceChargesAll(String email, String loadStatus) {
        // Clears one user's charges in one status across all of that user's loads; the other
        // statuses and other users are untouched.
        mDb.delete(TABLE_ADVANCE_CHARGES, "email=? AND load_status=?", new String[]{email, loadStatus});
    }

    /* ---- Assigned loads ---- */

    public void insertAssignedLoads(String email, String load_id, String unit_id, String vin, String ymm,
                                    String year, String make, String model, String customer_name,
                                    String special_instructions, String oname, String oaddr, String oaddr2,
                                    String ocity, String ostate, String ozip, String ocontact, String ophone,
                                    String ophone2, String ophone3, String dname, String daddr, String daddr2,
                                    String dcity, String dstate, String dzip, String dcontact, String dphone,
                                    String towbill, String stock_id, String color, String owner_name,
                                    String towable, String towableNew, String callFirst,
                                    String pickupLocationHours, String tow_zone, String vic_indicator,
                                    String payment_type, String totalExpense, String totalTax,
                                    String storage_enddate, String storage_startdate,
                                    String is_expense_available, String assignedDate, String dryrunComments,
                                    String dryRunEventdatetime, String dryrunReason, boolean isDryRuns,
                                    String tower_id, String tower_name, String extColor, String priDamage,
                                    String secDamage, String lossType, String noOfStorageDays,
                                    String enablePaperless, String expectedPaymentAmount,
                                    String adj_pickup_date, String dispatchDateTime, String slaDateTime,
                                    String stockNumber, String branchName, String areAdditionalImagesRequested,
                                    String licensePlate, String originShopHours, String originAccessibleHours,
                                    String destinationShopHours, String destinationAccessibleHours,
                                    String brandCode, String sellerCode, String bodyStyle, String engineType,
                                    String dueAtIaaDateTime, String informAssignedDate, boolean isSecondary,
                                    boolean isEta, boolean inventoryToBeCompleted, boolean imagesToBeCompleted,
                                    String insuredAttentionName, String insuredCompanyName, String towComments,
                                    String claimNumber) {
        // Booleans are stored as "true" or "false" through String.valueOf; every other value goes
        // in as given. insertRow pairs values by position (the 13th value, oaddr2, lands in
        // pickup_address2), so the argument order here must match ASSIGNED_LOADS_COLUMNS exactly.
        insertRow(TABLE_ASSIGNED_LOADS, ASSIGNED_LOADS_COLUMNS, email, load_id, unit_id, vin, ymm, year, make,
                model, customer_name, special_instructions, oname, oaddr, oaddr2, ocity, ostate, ozip, ocontact,
                ophone, ophone2, ophone3, dname, daddr, daddr2, dcity, dstate, dzip, dcontact, dphone, towbill,
                stock_id, color, owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone,
                vic_indicator, payment_type, totalExpense, totalTax, storage_enddate, storage_startdate,
                is_expense_available, assignedDate, dryrunComments, dryRunEventdatetime, dryrunReason,
                String.valueOf(isDryRuns), tower_id, tower_name, extColor, priDamage, secDamage, lossType,
                noOfStorageDays, enablePaperless, expectedPaymentAmount, adj_pickup_date, dispatchDateTime,
                slaDateTime, stockNumber, branchName, areAdditionalImagesRequested, licensePlate, originShopHours,
                originAccessibleHours, destinationShopHours, destinationAccessibleHours, brandCode, sellerCode,
                bodyStyle, engineType, dueAtIaaDateTime, informAssignedDate, String.valueOf(isSecondary),
                String.valueOf(isEta), String.valueOf(inventoryToBeCompleted), String.valueOf(imagesToBeCompleted),
                insuredAttentionName, insuredCompanyName, towComments, claimNumber);
    }

    /**
     * Writes the same row as insertAssignedLoads, with the same boolean conversions, into the
     * backup table, which deleteAssignedLoadsAllBackup clears apart from the main one.
     */
    public void insertAssignedLoadsBackup(String email, String load_id, String unit_id, String vin, String ymm,
                                          String year, String make, String model, String customer_name,
                                          String special_instructions, String oname, String oaddr, String oaddr2,
                                          String ocity, String ostate, String ozip, String ocontact, String ophone,
                                          String ophone2, String ophone3, String dname, String daddr,
                                          String daddr2, String dcity, String dstate, String dzip,
                                          String dcontact, String dphone, String towbill, String stock_id,
                                          String color, String owner_name, String towable, String towableNew,
                                          String callFirst, String pickupLocationHours, String tow_zone,
                                          String vic_indicator, String payment_type, String totalExpense,
                                          String totalTax, String storage_enddate, String storage_startdate,
                                          String is_expense_available, String assignedDate,
                                          String dryrunComments, String dryRunEventdatetime,
                                          String dryrunReason, boolean isDryRuns, String tower_id,
                                          String tower_name, String extColor, String priDamage, String secDamage,
                                          String lossType, String noOfStorageDays, String enablePaperless,
                                          String expectedPaymentAmount, String adj_pickup_date,
                                          String dispatchDateTime, String slaDateTime, String stockNumber,
                                          String branchName, String areAdditionalImagesRequested,
                                          String licensePlate, String originShopHours,
                                          String originAccessibleHours, String destinationShopHours,
                                          String destinationAccessibleHours, String brandCode, String sellerCode,
                                          String bodyStyle, String engineType, String dueAtIaaDateTime,
                                          String informAssignedDate, boolean isSecondary, boolean isEta,
                                          boolean inventoryToBeCompleted, boolean imagesToBeCompleted,
                                          String insuredAttentionName, String insuredCompanyName,
                                          String towComments, String claimNumber) {
        insertRow(TABLE_ASSIGNED_LOADS_BACKUP, ASSIGNED_LOADS_COLUMNS, email, load_id, unit_id, vin, ymm, year,
                make, model, customer_name, special_instructions, oname, oaddr, oaddr2, ocity, ostate, ozip,
                ocontact, ophone, ophone2, ophone3, dname, daddr, daddr2, dcity, dstate, dzip, dcontact, dphone,
                towbill, stock_id, color, owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone,
                vic_indicator, payment_type, totalExpense, totalTax, storage_enddate, storage_startdate,
                is_expense_available, assignedDate, dryrunComments, dryRunEventdatetime, dryrunReason,
                String.valueOf(isDryRuns), tower_id, tower_name, extColor, priDamage, secDamage, lossType,
                noOfStorageDays, enablePaperless, expectedPaymentAmount, adj_pickup_date, dispatchDateTime,
                slaDateTime, stockNumber, branchName, areAdditionalImagesRequested, licensePlate, originShopHours,
                originAccessibleHours, destinationShopHours, destinationAccessibleHours, brandCode, sellerCode,
                bodyStyle, engineType, dueAtIaaDateTime, informAssignedDate, String.valueOf(isSecondary),
                String.valueOf(isEta), String.valueOf(inventoryToBeCompleted), String.valueOf(imagesToBeCompleted),
                insuredAttentionName, insuredCompanyName, towComments, claimNumber);
    }

    /**
     * Selects every column, email included, so readers find values by name with getColumnIndex;
     * other users' rows are left out.
     */
    public Cursor getAssignedLoads(String email) {
        return mDb.query(TABLE_ASSIGNED_LOADS, null, "email=?", new String[]{email}, null, null, null);
    }

    /**
     * Matches on load id alone, so the load's rows are removed for every email that holds them.
     */
    public void deleteAssignedLoads(String loadId) {
        mDb.delete(TABLE_ASSIGNED_LOADS, "load_id=?", new String[]{loadId});
    }

    /**
     * Clears one user's assigned loads; the backup table is not touched.
     */
    public void deleteAssignedLoadsAll(String email) {
        mDb.delete(TABLE_ASSIGNED_LOADS, "email=?", new String[]{email});
    }

    /**
     * Clears the user's rows in the backup table only, leaving the main assigned table as it is.
     */
    public void deleteAssignedLoadsAllBackup(String email) {
        mDb.delete(TABLE_ASSIGNED_LOADS_BACKUP, "email=?", new String[]{email});
    }

    /**
     * RemoteCR variant: it has no second address line or extra phones, and the claim number comes
     * before the two insured names.
     */
    public void insertAssignedLoadsRemoteCR(String email, String load_id, String unit_id, String vin, String ymm,
                                            String year, String make, String model, String customer_name,
                                            String special_instructions, String oname, String oaddr, String ocity,
                                            String ostate, String ozip, String ocontact, String ophone,
                                            String dname, String daddr, String dcity, String dstate, String dzip,
                                            String dcontact, String dphone, String towbill, String stock_id,
                                            String color, String owner_name, String towable, String towableNew,
                                            String callFirst, String pickupLocationHours, String tow_zone,
                                            String vic_indicator, String payment_type, String totalExpense,
                                            String totalTax, String storage_enddate, String storage_startdate,
                                            String is_expense_available, String assignedDate,
                                            String dryrunComments, String dryRunEventdatetime,
                                            String dryrunReason, boolean isDryRuns, String tower_id,
                                            String tower_name, String extColor, String priDamage,
                                            String secDamage, String lossType, String noOfStorageDays,
                                            String enablePaperless, String expectedPaymentAmount,
                                            String adj_pickup_date, String dispatchDateTime, String slaDateTime,
                                            String stockNumber, String branchName, String claimNumber,
                                            String insuredAttentionName, String insuredCompanyName) {
        // isDryRuns becomes "true" or "false"; all other values go in unchanged, in
        // ASSIGNED_LOADS_REMOTE_CR_COLUMNS order.
        insertRow(TABLE_ASSIGNED_LOADS_REMOTE_CR, ASSIGNED_LOADS_REMOTE_CR_COLUMNS, email, load_id, unit_id, vin,
                ymm, year, make, model, customer_name, special_instructions, oname, oaddr, ocity, ostate, ozip,
                ocontact, ophone, dname, daddr, dcity, dstate, dzip, dcontact, dphone, towbill, stock_id, color,
                owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone, vic_indicator,
                payment_type, totalExpense, totalTax, storage_enddate, storage_startdate, is_expense_available,
                assignedDate, dryrunComments, dryRunEventdatetime, dryrunReason, String.valueOf(isDryRuns),
                tower_id, tower_name, extColor, priDamage, secDamage, lossType, noOfStorageDays, enablePaperless,
                expectedPaymentAmount, adj_pickup_date, dispatchDateTime, slaDateTime, stockNumber, branchName,
                claimNumber, insuredAttentionName, insuredCompanyName);
    }

    /**
     * Same row as insertAssignedLoadsRemoteCR, written to the RemoteCR backup table.
     */
    public void insertAssignedLoadsBackupRemoteCR(String email, String load_id, String unit_id, String vin,
                                                  String ymm, String year, String make, String model,
                                                  String customer_name, String special_instructions, String oname,
                                                  String oaddr, String ocity, String ostate, String ozip,
                                                  String ocontact, String ophone, String dname, String daddr,
                                                  String dcity, String dstate, String dzip, String dcontact,
                                                  String dphone, String towbill, String stock_id, String color,
                                                  String owner_name, String towable, String towableNew,
                                                  String callFirst, String pickupLocationHours, String tow_zone,
                                                  String vic_indicator, String payment_type, String totalExpense,
                                                  String totalTax, String storage_enddate,
                                                  String storage_startdate, String is_expense_available,
                                                  String assignedDate, String dryrunComments,
                                                  String dryRunEventdatetime, String dryrunReason,
                                                  boolean isDryRuns, String tower_id, String tower_name,
                                                  String extColor, String priDamage, String secDamage,
                                                  String lossType, String noOfStorageDays, String enablePaperless,
                                                  String expectedPaymentAmount, String adj_pickup_date,
                                                  String dispatchDateTime, String slaDateTime, String stockNumber,
                                                  String branchName, String claimNumber,
                                                  String insuredAttentionName, String insuredCompanyName) {
        insertRow(TABLE_ASSIGNED_LOADS_BACKUP_REMOTE_CR, ASSIGNED_LOADS_REMOTE_CR_COLUMNS, email, load_id, unit_id,
                vin, ymm, year, make, model, customer_name, special_instructions, oname, oaddr, ocity, ostate, ozip,
                ocontact, ophone, dname, daddr, dcity, dstate, dzip, dcontact, dphone, towbill, stock_id, color,
                owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone, vic_indicator,
                payment_type, totalExpense, totalTax, storage_enddate, storage_startdate, is_expense_available,
                assignedDate, dryrunComments, dryRunEventdatetime, dryrunReason, String.valueOf(isDryRuns),
                tower_id, tower_name, extColor, priDamage, secDamage, lossType, noOfStorageDays, enablePaperless,
                expectedPaymentAmount, adj_pickup_date, dispatchDateTime, slaDateTime, stockNumber, branchName,
                claimNumber, insuredAttentionName, insuredCompanyName);
    }

    /**
     * Returns all columns of the user's RemoteCR assigned loads; rows in the RemoteCR backup table
     * are not included.
     */
    public Cursor getAssignedLoadsRemoteCR(String email) {
        return mDb.query(TABLE_ASSIGNED_LOADS_REMOTE_CR, null, "email=?", new String[]{email}, null, null, null);
    }

    /**
     * Deletes the load from the RemoteCR table for every email that holds it.
     */
    public void deleteAssignedLoadsRemoteCR(String loadId) {
        mDb.delete(TABLE_ASSIGNED_LOADS_REMOTE_CR, "load_id=?", new String[]{loadId});
    }

    /**
     * Clears one user's RemoteCR assigned loads; the RemoteCR backup is untouched.
     */
    public void deleteAssignedLoadsAllRemoteCR(String email) {
        mDb.delete(TABLE_ASSIGNED_LOADS_REMOTE_CR, "email=?", new String[]{email});
    }

    /**
     * Clears one user's rows in the RemoteCR backup only.
     */
    public void deleteAssignedLoadsAllBackupRemoteCR(String email) {
        mDb.delete(TABLE_ASSIGNED_LOADS_BACKUP_REMOTE_CR, "email=?", new String[]{email});
    }

    /* ---- Picked-up loads ---- */

    public void insertPickedUpLoads(String email, String load_id, String unit_id, String vin, String ymm,
                                    String year, String make, String model, String customer_name,
                                    String special_instructions, String oname, String oaddr, String oaddr2,
                                    String ocity, String ostate, String ozip, String ocontact, String ophone,
                                    String ophone2, String ophone3, String dname, String daddr, String daddr2,
                                    String dcity, String dstate, String dzip, String dcontact, String dphone,
                                    String towbill, String stock_id, String color, String owner_name,
                                    String towable, String towableNew, String callFirst,
                                    String pickupLocationHours, String tow_zone, String vic_indicator,
                                    String payment_type, String totalExpense, String totalTax,
                                    String storage_enddate, String storage_startdate,
                                    String is_expense_available, String assignedDate, String priDamage,
                                    String secDamage, String lossType, String noOfStorageDays,
                                    String expectedPaymentAmount, String adj_pickup_date, String slaDateTime,
                                    String enablePaperless, String stockNumber, String branchName,
                                    String areAdditionalImagesRequested, String licensePlate,
                                    String originShopHours, String originAccessibleHours,
                                    String destinationShopHours, String destinationAccessibleHours,
                                    String brandCode, String sellerCode, String bodyStyle, String engineType,
                                    String dueAtIaaDateTime, String informAssignedDate, boolean isSecondary,
                                    boolean isEta, String dropOffOutsideRange, String claimNumber) {
        // isSecondary and isEta are stored as "true" or "false". Values follow
        // PICKED_UP_LOADS_COLUMNS, where sla_datetime comes before enable_paperless, unlike the
        // assigned-load order.
        insertRow(TABLE_PICKED_UP_LOADS, PICKED_UP_LOADS_COLUMNS, email, load_id, unit_id, vin, ymm, year, make,
                model, customer_name, special_instructions, oname, oaddr, oaddr2, ocity, ostate, ozip, ocontact,
                ophone, ophone2, ophone3, dname, daddr, daddr2, dcity, dstate, dzip, dcontact, dphone, towbill,
                stock_id, color, owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone,
                vic_indicator, payment_type, totalExpense, totalTax, storage_enddate, storage_startdate,
                is_expense_available, assignedDate, priDamage, secDamage, lossType, noOfStorageDays,
                expectedPaymentAmount, adj_pickup_date, slaDateTime, enablePaperless, stockNumber, branchName,
                areAdditionalImagesRequested, licensePlate, originShopHours, originAccessibleHours,
                destinationShopHours, destinationAccessibleHours, brandCode, sellerCode, bodyStyle, engineType,
                dueAtIaaDateTime, informAssignedDate, String.valueOf(isSecondary), String.valueOf(isEta),
                dropOffOutsideRange, claimNumber);
    }

    /**
     * Same row as insertPickedUpLoads without the drop-off range.
     */
    public void insertPickedUpLoadsBackup(String email, String load_id, String unit_id, String vin, String ymm,
                                          String year, String make, String model, String customer_name,
                                          String special_instructions, String oname, String oaddr, String oaddr2,
                                          String ocity, String ostate, String ozip, String ocontact, String ophone,
                                          String ophone2, String ophone3, String dname, String daddr,
                                          String daddr2, String dcity, String dstate, String dzip,
                                          String dcontact, String dphone, String towbill, String stock_id,
                                          String color, String owner_name, String towable, String towableNew,
                                          String callFirst, String pickupLocationHours, String tow_zone,
                                          String vic_indicator, String payment_type, String totalExpense,
                                          String totalTax, String storage_enddate, String storage_startdate,
                                          String is_expense_available, String assignedDate, String priDamage,
                                          String secDamage, String lossType, String noOfStorageDays,
                                          String expectedPaymentAmount, String adj_pickup_date,
                                          String slaDateTime, String enablePaperless, String stockNumber,
                                          String branchName, String areAdditionalImagesRequested,
                                          String licensePlate, String originShopHours,
                                          String originAccessibleHours, String destinationShopHours,
                                          String destinationAccessibleHours, String brandCode, String sellerCode,
                                          String bodyStyle, String engineType, String dueAtIaaDateTime,
                                          String informAssignedDate, boolean isSecondary, boolean isEta,
                                          String claimNumber) {
        // The null in the drop-off slot keeps claimNumber lined up with claim_number; that column
        // then reads back as null.
        insertRow(TABLE_PICKED_UP_LOADS_BACKUP, PICKED_UP_LOADS_COLUMNS, email, load_id, unit_id, vin, ymm, year,
                make, model, customer_name, special_instructions, oname, oaddr, oaddr2, ocity, ostate, ozip,
                ocontact, ophone, ophone2, ophone3, dname, daddr, daddr2, dcity, dstate, dzip, dcontact, dphone,
                towbill, stock_id, color, owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone,
                vic_indicator, payment_type, totalExpense, totalTax, storage_enddate, storage_startdate,
                is_expense_available, assignedDate, priDamage, secDamage, lossType, noOfStorageDays,
                expectedPaymentAmount, adj_pickup_date, slaDateTime, enablePaperless, stockNumber, branchName,
                areAdditionalImagesRequested, licensePlate, originShopHours, originAccessibleHours,
                destinationShopHours, destinationAccessibleHours, brandCode, sellerCode, bodyStyle, engineType,
                dueAtIaaDateTime, informAssignedDate, String.valueOf(isSecondary), String.valueOf(isEta), null,
                claimNumber);
    }

    /**
     * Returns every column of the user's picked-up loads, backup rows excluded.
     */
    public Cursor getPickedUpLoads(String email) {
        return mDb.query(TABLE_PICKED_UP_LOADS, null, "email=?", new String[]{email}, null, null, null);
    }

    /**
     * Matches on load id alone, so the load leaves the picked-up table for every user holding it.
     */
    public void deletePickedUpLoads(String loadId) {
        mDb.delete(TABLE_PICKED_UP_LOADS, "load_id=?", new String[]{loadId});
    }

    /**
     * Clears one user's picked-up loads; the backup table keeps its rows.
     */
    public void deletePickedUpLoadsAll(String email) {
        mDb.delete(TABLE_PICKED_UP_LOADS, "email=?", new String[]{email});
    }

    /**
     * Clears one user's rows in the picked-up backup only.
     */
    public void deletePickedUpLoadsAllBackup(String email) {
        mDb.delete(TABLE_PICKED_UP_LOADS_BACKUP, "email=?", new String[]{email});
    }

    /**
     * Takes date_created_formatted, the insured names, the claim number and the distance at the
     * end, in the order of PICKED_UP_LOADS_REMOTE_CR_COLUMNS.
     */
    public void insertPickedUpLoadsRemoteCR(String email, String load_id, String unit_id, String vin, String ymm,
                                            String year, String make, String model, String customer_name,
                                            String special_instructions, String oname, String oaddr, String ocity,
                                            String ostate, String ozip, String ocontact, String ophone,
                                            String dname, String daddr, String dcity, String dstate, String dzip,
                                            String dcontact, String dphone, String towbill, String stock_id,
                                            String color, String owner_name, String towable, String towableNew,
                                            String callFirst, String pickupLocationHours, String tow_zone,
                                            String vic_indicator, String payment_type, String totalExpense,
                                            String totalTax, String storage_enddate, String storage_startdate,
                                            String is_expense_available, String assignedDate, String priDamage,
                                            String secDamage, String lossType, String noOfStorageDays,
                                            String expectedPaymentAmount, String adj_pickup_date,
                                            String slaDateTime, String enablePaperless, String stockNumber,
                                            String branchName, String date_created_formatted,
                                            String insuredAttentionName, String insuredCompanyName,
                                            String claimNumber, String distance) {
        // No conversions: every argument is already a String and is stored as given.
        insertRow(TABLE_PICKED_UP_LOADS_REMOTE_CR, PICKED_UP_LOADS_REMOTE_CR_COLUMNS, email, load_id, unit_id, vin,
                ymm, year, make, model, customer_name, special_instructions, oname, oaddr, ocity, ostate, ozip,
                ocontact, ophone, dname, daddr, dcity, dstate, dzip, dcontact, dphone, towbill, stock_id, color,
                owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone, vic_indicator,
                payment_type, totalExpense, totalTax, storage_enddate, storage_startdate, is_expense_available,
                assignedDate, priDamage, secDamage, lossType, noOfStorageDays, expectedPaymentAmount,
                adj_pickup_date, slaDateTime, enablePaperless, stockNumber, branchName, date_created_formatted,
                insuredAttentionName, insuredCompanyName, claimNumber, distance);
    }

    /**
     * Returns every column of the user's RemoteCR picked-up loads.
     */
    public Cursor getPickedUpLoadsRemoteCR(String email) {
        return mDb.query(TABLE_PICKED_UP_LOADS_REMOTE_CR, null, "email=?", new String[]{email}, null, null, null);
    }

    /**
     * Clears one user's RemoteCR picked-up loads; no per-load delete exists for this table here.
     */
    public void deletePickedUpLoadsAllRemoteCR(String email) {
        mDb.delete(TABLE_PICKED_UP_LOADS_REMOTE_CR, "email=?", new String[]{email});
    }

    /* ---- Delivered loads ---- */

    public void insertDeliveredLoads(String email, String load_id, String unit_id, String vin, String ymm,
                                     String year, String make, String model, String customer_name,
                                     String special_instructions, String oname, String oaddr, String oaddr2,
                                     String ocity, String ostate, String ozip, String ocontact, String ophone,
                                     String ophone2, String ophone3, String pickedUpPDFUrl, String dname,
                                     String daddr, String daddr2, String dcity, String dstate, String dzip,
                                     String dcontact, String dphone, String deliveredPDFUrl, String towbill,
                                     String stock_id, String color, String owner_name, String towable,
                                     String tow_zone, String vic_indicator, String payment_type,
                                     String totalExpense, String totalTax, String storage_enddate,
                                     String storage_startdate, String is_expense_available,
                                     String adj_delivery_date, String adj_pickup_date, String extColor,
                                     String priDamage, String secDamage, String lossType, String noOfStorageDays,
                                     String dryrunComments, String dryRunEventdatetime, String dryrunReason,
                                     String isDryRuns, String expectedPaymentAmount, String enablePaperless,
                                     String stockNumber, String branchName, String areAdditionalImagesRequested,
                                     String licensePlate, String originShopHours, String originAccessibleHours,
                                     String destinationShopHours, String destinationAccessibleHours,
                                     String brandCode, String sellerCode, String bodyStyle, String engineType,
                                     String dueAtIaaDateTime, String informAssignedDate,
                                     String dropOffOutsideRange, String claimNumber, String distance) {
        // isDryRuns arrives as text and is stored unchanged, unlike the assigned-load inserts,
        // which convert a boolean. The two PDF links sit between the address groups, as in
        // DELIVERED_LOADS_COLUMNS.
        insertRow(TABLE_DELIVERED_LOADS, DELIVERED_LOADS_COLUMNS, email, load_id, unit_id, vin, ymm, year, make,
                model, customer_name, special_instructions, oname, oaddr, oaddr2, ocity, ostate, ozip, ocontact,
                ophone, ophone2, ophone3, pickedUpPDFUrl, dname, daddr, daddr2, dcity, dstate, dzip, dcontact,
                dphone, deliveredPDFUrl, towbill, stock_id, color, owner_name, towable, tow_zone, vic_indicator,
                payment_type, totalExpense, totalTax, storage_enddate, storage_startdate, is_expense_available,
                adj_delivery_date, adj_pickup_date, extColor, priDamage, secDamage, lossType, noOfStorageDays,
                dryrunComments, dryRunEventdatetime, dryrunReason, isDryRuns, expectedPaymentAmount,
                enablePaperless, stockNumber, branchName, areAdditionalImagesRequested, licensePlate,
                originShopHours, originAccessibleHours, destinationShopHours, destinationAccessibleHours,
                brandCode, sellerCode, bodyStyle, engineType, dueAtIaaDateTime, informAssignedDate,
                dropOffOutsideRange, claimNumber, distance);
    }

    /**
     * Returns every column of the user's delivered loads.
     */
    public Cursor getDeliveredLoads(String email) {
        return mDb.query(TABLE_DELIVERED_LOADS, null, "email=?", new String[]{email}, null, null, null);
    }

    /**
     * Clears one user's delivered loads.
     */
    public void deleteDeliveredLoadsAll(String email) {
        mDb.delete(TABLE_DELIVERED_LOADS, "email=?", new String[]{email});
    }

    public void insertDeliveredLoadsRemoteCR(String email, String load_id, String unit_id, String vin, String ymm,
                                             String year, String make, String model, String customer_name,
                                             String special_instructions, String oname, String oaddr,
                                             String ocity, String ostate, String ozip, String ocontact,
                                             String ophone, String dname, String daddr, String dcity,
                                             String dstate, String dzip, String dcontact, String dphone,
                                             String towbill, String stock_id, String color, String owner_name,
                                             String towable, String towableNew, String callFirst,
                                             String pickupLocationHours, String tow_zone, String vic_indicator,
                                             String payment_type, String totalExpense, String totalTax,
                                             String storage_enddate, String storage_startdate,
                                             String is_expense_available, String assignedDate, String priDamage,
                                             String secDamage, String lossType, String noOfStorageDays,
                                             String expectedPaymentAmount, String adj_pickup_date,
                                             String slaDateTime, String enablePaperless, String stockNumber,
                                             String branchName, String claimNumber,
                                             String date_created_formatted, String distance) {
        // Every value goes in unchanged, with claimNumber, date_created_formatted and distance
        // last, matching DELIVERED_LOADS_REMOTE_CR_COLUMNS.
        insertRow(TABLE_DELIVERED_LOADS_REMOTE_CR, DELIVERED_LOADS_REMOTE_CR_COLUMNS, email, load_id, unit_id, vin,
                ymm, year, make, model, customer_name, special_instructions, oname, oaddr, ocity, ostate, ozip,
                ocontact, ophone, dname, daddr, dcity, dstate, dzip, dcontact, dphone, towbill, stock_id, color,
                owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone, vic_indicator,
                payment_type, totalExpense, totalTax, storage_enddate, storage_startdate, is_expense_available,
                assignedDate, priDamage, secDamage, lossType, noOfStorageDays, expectedPaymentAmount,
                adj_pickup_date, slaDateTime, enablePaperless, stockNumber, branchName, claimNumber,
                date_created_formatted, distance);
    }

    /**
     * Returns every column of the user's RemoteCR delivered loads.
     */
    public Cursor getDeliveredLoadsRemoteCR(String email) {
        return mDb.query(TABLE_DELIVERED_LOADS_REMOTE_CR, null, "email=?", new String[]{email}, null, null, null);
    }

    /**
     * Clears one user's RemoteCR delivered loads.
     */
    public void deleteDeliveredLoadsAllRemoteCR(String email) {
        mDb.delete(TABLE_DELIVERED_LOADS_REMOTE_CR, "email=?", new String[]{email});
    }

    /* ---- Pending inspections (offline pickups and deliveries) ---- */

    public void insertInspection(String userId, String loadId, String unitId, String vin, String inspectionStatus,
                                 String dateTime, String latitude, String longitude, String name, String email,
                                 String claims, String stockId, int syncStatus, String checkInInd, String towBill,
                                 String locationRow, String locationCol, String branchId, int outOfRangeStatus) {
        // syncStatus and outOfRangeStatus are stored as decimal text, and remote_cr is "0", the
        // value getInspection filters on.
        insertRow(TABLE_INSPECTION, INSPECTION_COLUMNS, userId, loadId, unitId, vin, inspectionStatus, dateTime,
                latitude, longitude, name, email, claims, stockId, String.valueOf(syncStatus), checkInInd, towBill,
                locationRow, locationCol, branchId, String.valueOf(outOfRangeStatus), "0");
    }

    public void insertInspectionRemoteCR(String userId, String loadId, String unitId, String vin,
                                         String inspectionStatus, String dateTime, String latitude,
                                         String longitude, String name, String email, String claims,
                                         String stockId, int syncStatus, String checkInInd, String towBill) {
        // The four nulls leave location_row, location_col, branch_id and out_of_range_status NULL;
        // remote_cr "1" marks the row for getInspectionRemoteCR.
        insertRow(TABLE_INSPECTION, INSPECTION_COLUMNS, userId, loadId, unitId, vin, inspectionStatus, dateTime,
                latitude, longitude, name, email, claims, stockId, String.valueOf(syncStatus), checkInInd, towBill,
                null, null, null, null, "1");
    }

    public Cursor getInspection(String userId) {
        // The fixed projection keeps column positions stable for callers that read by index, with
        // remote_cr last at position 19. Only rows with remote_cr "0" come back.
        return mDb.query(TABLE_INSPECTION, INSPECTION_COLUMNS, "user_id=? AND remote_cr=?", new String[]{userId, "0"},
                null, null, null);
    }

    /**
     * AutoSyncLoadsRemoteCR asks with no user before the first sign-in: a null id matches no row.
     */
    public Cursor getInspectionRemoteCR(String userId) {
        // Uses the same projection as getInspection, so column positions line up between the two
        // kinds of inspection.
        return mDb.query(TABLE_INSPECTION, INSPECTION_COLUMNS, "user_id=? AND remote_cr=?",
                new String[]{String.valueOf(userId), "1"}, null, null, null);
    }

    public void deleteInspection(String loadId) {
        // Deletes by load id alone, removing the load's inspections of both kinds and every sync
        // status.
        mDb.delete(TABLE_INSPECTION, "load_id=?", new String[]{loadId});
    }

    public void deleteInspection(String loadId, int syncStatus) {
        // sync_status is compared as text, matching how insertInspection stored it, so 2 matches
        // the stored "2".
        mDb.delete(TABLE_INSPECTION, "load_id=? AND sync_status=?", new String[]{loadId, String.valueOf(syncStatus)});
    }

    /**
     * keys, head lamps, tail lamps, radio, navigation and wheels (1 or 0), then driver bags,
     * passenger bags and comments.
     */
    public Cursor getPartItemDetails(String vin) {
        // With no rows for the vin the cursor is empty, not null, so callers check moveToFirst
        // before reading by position.
        return mDb.query(TABLE_LOOSE_ITEMS, LOOSE_ITEMS_COLUMNS, "vin=?", new String[]{vin}, null, null, null);
    }

    public void deleteLooseItems(String vin) {
        // Each of these three deletes clears one vin-keyed table and leaves the other two as they
        // are.
        mDb.delete(TABLE_LOOSE_ITEMS, "vin=?", new String[]{vin});
    }

    public void deleteDamagePanel(String vin) {
        mDb.delete(TABLE_DAMAGE_PANEL, "vin=?", new String[]{vin});
    }

    public void deleteAdditionalPictures(String vin) {
        mDb.delete(TABLE_ADDITIONAL_PICTURES, "vin=?", new String[]{vin});
    }

    /* ---- Programs the user may use ---- */

    public void insertProgram(Integer userId, Integer towAppProgramOn, Integer remoteCRProgramOn) {
        // The flags are stored as given, and a null Integer becomes NULL.
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("towAppProgramOn", towAppProgramOn);
        values.put("remoteCRProgramOn", remoteCRProgramOn);
        // Rows are only appended, so a user keeps a single row only if deleteProgramsAll runs
        // before each insert.
        mDb.insert(TABLE_PROGRAMS, null, values);
    }

    public Cursor getPrograms(int userId) {
        // userId is compared as text, which matches because the TEXT column stored the Integer as
        // text, e.g. 42 as '42'.
        return mDb.query(TABLE_PROGRAMS, null, "userId=?", new String[]{String.valueOf(userId)}, null, null, null);
    }

    public void deleteProgramsAll(Integer userId) {
        // Removes every program row of the user, duplicates included.
        mDb.delete(TABLE_PROGRAMS, "userId=?", new String[]{String.valueOf(userId)});
    }

    /* ---- CAT events, their branches and the branches' towers ---- */

    public void insertCatEvents(CatEvents catEvents, String userId) {
        // The event's own values come from CatEvents; the user id is added so that events are
        // stored per user.
        ContentValues values = catEvents.getContentValues();
        values.put("cat_event_user_id", userId);
        mDb.insert(TABLE_CAT_EVENTS, null, values);
    }

    public Cursor readCatEvents(String userId) {
        // Returns all columns of the user's events, including the added user id.
        return mDb.query(TABLE_CAT_EVENTS, null, "cat_event_user_id=?", new String[]{userId}, null, null, null);
    }

    public void deleteCatEvents(String userId) {
        // Removes only this user's events, so other users' rows stay.
        mDb.delete(TABLE_CAT_EVENTS, "cat_event_user_id=?", new String[]{userId});
    }

    public void insertCatBranches(CatBranches catBranches) {
        // Nothing is added to CatBranches's values, so the cat_branch_event_id that
        // readCatBranches filters on has to come from those values.
        mDb.insert(TABLE_CAT_BRANCHES, null, catBranches.getContentValues());
    }

    public Cursor readCatBranches(String catId) {
        // Returns every branch stored for the event id, from any user's refresh, since branches
        // carry no user column.
        return mDb.query(TABLE_CAT_BRANCHES, null, "cat_branch_event_id=?", new String[]{catId}, null, null, null);
    }

    public void deleteAllCatBranches() {
        // A null where clause removes every branch of every event.
        mDb.delete(TABLE_CAT_BRANCHES, null, null);
    }

    public void insertBranchTowers(Tower tower, String branchNumber) {
        // The tower values come from Tower; the branch number is added so that readBranchTowers
        // and deleteBranchTowers can find them.
        ContentValues values = tower.getContentValues();
        values.put("cat_tower_branch_number", branchNumber);
        mDb.insert(TABLE_BRANCH_TOWERS, null, values);
    }

    public Cursor readBranchTowers(String branchNumber) {
        // Returns every tower stored under the branch number.
        return mDb.query(TABLE_BRANCH_TOWERS, null, "cat_tower_branch_number=?", new String[]{branchNumber},
                null, null, null);
    }

    public void deleteBranchTowers(String branchNumber) {
        // Removes the branch's towers only; the towers of other branches stay.
        mDb.delete(TABLE_BRANCH_TOWERS, "cat_tower_branch_number=?", new String[]{branchNumber});
    }
}
