package com.solralin.mobile.IaaTow.database;

import android.net.Uri;
import android.provider.BaseColumns;

public final class IAATowContract {

    /**
     * Every CONTENT_URI below and the provider's UriMatcher are built from this string, so
     * changing it moves all of them together.
     */
    public static final String AUTHORITY = "com.solralin.mobile.IaaTow.payments";;

    private IAATowContract(){}

    /**
     * The URI path "payments" equals TABLE_NAME, and it is the path the provider maps to its
     * PAYMENTS code.
     */
    public static final class Payments implements BaseColumns{

        private static final String PATH_PAYMENTS = "/payments";
        private static final String SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+PATH_PAYMENTS);

        public static final String TABLE_NAME = "payments";

        /**
         * Eleven names are declared, but the provider's payments table creates only eight:
         * isEditable, isPaymentDoneWithNo and chequeNumber have no column there.
         */
        public static final String COLUMN_NAME_LOAD_ID = "loadID";
        public static final String COLUMN_NAME_PAYMENTS_ID = "paymentsID";
        public static final String COLUMN_NAME_AMOUNT = "amount";
        public static final String COLUMN_NAME_TYPE = "type";
        public static final String COLUMN_NAME_TYPE_ID = "typeID";
        public static final String COLUMN_NAME_IS_EXPECTED_PAYMENT_TYPE = "isExpectedPaymentType";
        public static final String COLUMN_NAME_IS_SELECTED_FROM_ASAP = "isSelectedFromASAP";
        public static final String COLUMN_NAME_IS_PICKUP_COMPLETED = "isPickupCompleted";
        public static final String COLUMN_NAME_IS_EDITABLE = "isEditable";
        public static final String COLUMN_NAME_IS_PAYMENT_DONE_WITH_NO = "isPaymentDoneWithNo";
        public static final String COLUMN_CHEQUE_NUMBER = "chequeNumber";

        private Payments(){}
    }

    /**
     * The path "/shopreceipt" is lowercase while TABLE_NAME is "ShopReceipt"; the provider matches
     * URIs on the lowercase path and uses TABLE_NAME in its SQL, so the two strings are not
     * interchangeable.
     */
    public static final class ShopReceipt implements BaseColumns{

        private static final String PATH_SHOP_RECEIPT= "/shopreceipt";
        private static final String SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+PATH_SHOP_RECEIPT);

        public static final String TABLE_NAME = "ShopReceipt";

        public static final String COLUMN_NAME_SHOP_RECEIPT_ID = "shopReceiptID";
        /**
         * imageSeq is the only column the provider creates as INTEGER besides the id; towerID and
         * towername are declared here but not created in its table.
         */
        public static final String COLUMN_NAME_IMAGE_SEQ = "imageSeq";
        public static final String COLUMN_NAME_LOAD_ID = "loadID";
        public static final String COLUMN_NAME_STOCKID = "stockID";
        public static final String COLUMN_NAME_TOWBILL = "towBill";
        public static final String COLUMN_NAME_IMAGE_URI_PATH = "imageURI";
        public static final String COLUMN_NAME_TOWERID = "towerID";
        public static final String COLUMN_NAME_TOWERNAME = "towername";

        private ShopReceipt(){}
    }
    /**
     * Has the path "/digitalsignature" and the table name "DigitalSignature". The provider in this
     * document registers no code for this path, so its methods throw IllegalArgumentException for
     * this URI.
     */
    public static final class DigitalSignature implements BaseColumns {
        private static final String PATH_SIGANTURE= "/digitalsignature";
        private static final String SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+PATH_SIGANTURE);

        public static final String TABLE_NAME = "DigitalSignature";

        public static final String COLUMN_NAME_SIGNATURE_ID = "signatureID";
        public static final String COLUMN_NAME_LOAD_ID = "loadID";
        public static final String COLUMN_NAME_STOCKID = "stockID";
        public static final String COLUMN_NAME_TOWBILL = "towBill";
        public static final String COLUMN_NAME_IMAGE_URI_PATH = "imageURI";
        /**
         * first_last_name is in snake case, unlike the other columns of this class, so code should
         * use the constant rather than retyping the name.
         */
        public static final String COLUMN_NAME_FIRST_LAST_NAME = "first_last_name";
        public static final String COLUMN_NAME_TOWERID = "towerID";
        public static final String COLUMN_NAME_TOWERNAME = "towername";

        private DigitalSignature(){}
    }
    /**
     * Declares the same columns as SyncStatus except additional_pictures_pickup_status, which only
     * SyncStatus has; it has its own path and table name.
     */
    public static final class SyncStatusRemoteCR implements BaseColumns {
        private static final String PATH_SYNCSTATUS= "/SyncStatusRemoteCR";
        private static final String SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+PATH_SYNCSTATUS);
        public static final String TABLE_NAME = "SyncStatusRemoteCR";
        public static final String COLUMN_NAME_SYNCSTATUS_ID = "syncstatusID";
        public static final String COLUMN_NAME_LOAD_ID = "loadID";
        public static final String COLUMN_NAME_PICKUP_STATUS = "pickup_status";
        public static final String COLUMN_NAME_DELEVIRY_STATUS = "delivery_status";
        public static final String COLUMN_NAME_PAYMENT_STATUS = "payment_status";
        public static final String COLUMN_NAME_RECEIPT_STATUS = "receipt_status";
        public static final String COLUMN_NAME_INVENTORY_STATUS = "inventory_status";
        public static final String COLUMN_NAME_SIGNATURE_STATUS = "signature_status";
        public static final String COLUMN_NAME_ADDITIONAL_PICTURES_STATUS = "additional_pictures_status";
        public static final String COLUMN_NAME_CREATED_DATE = "created_date";

        private SyncStatusRemoteCR(){}
    }
    /**
     * Holds one status column per step of a load (pickup, delivery, payment, receipt, inventory,
     * signature, additional pictures and their pickup), plus created_date.
     */
    public static final class SyncStatus implements BaseColumns {
        private static final String PATH_SYNCSTATUS= "/SyncStatus";
        private static final String SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+PATH_SYNCSTATUS);

        public static final String TABLE_NAME = "SyncStatus";

        public static final String COLUMN_NAME_SYNCSTATUS_ID = "syncstatusID";
        public static final String COLUMN_NAME_LOAD_ID = "loadID";
        public static final String COLUMN_NAME_PICKUP_STATUS = "pickup_status";
        public static final String COLUMN_NAME_DELEVIRY_STATUS = "delivery_status";
        public static final String COLUMN_NAME_PAYMENT_STATUS = "payment_status";
        public static final String COLUMN_NAME_RECEIPT_STATUS = "receipt_status";
        public static final String COLUMN_NAME_INVENTORY_STATUS = "inventory_status";
        public static final String COLUMN_NAME_SIGNATURE_STATUS = "signature_status";
        public static final String COLUMN_NAME_ADDITIONAL_PICTURES_STATUS = "additional_pictures_status";
        public static final String COLUMN_NAME_ADDITIONAL_PICTURES_PICKUP_STATUS = "additional_pictures_pickup_status";
        public static final String COLUMN_NAME_CREATED_DATE = "created_date";

        private SyncStatus(){}
    }
    /**
     * DryRun and DryRunRemoteCR declare the same eight column strings and differ only in path and
     * table name, so a row can be copied between them column for column.
     */
    public static final class DryRun implements BaseColumns {
        private static final String PATH_DRYRUN= "/DryRun";
        private static final String SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+PATH_DRYRUN);

        public static final String TABLE_NAME = "DryRun";

        public static final String COLUMN_NAME_DRYRUN_ID = "dryrunID";
        public static final String COLUMN_NAME_LOAD_ID = "loadID";
        public static final String COLUMN_NAME_STOCKID = "stockID";
        public static final String COLUMN_NAME_TOWBILL = "towBill";
        public static final String COLUMN_NAME_REASON = "reason";
        public static final String COLUMN_NAME_REASON_ID = "reasonId";
        public static final String COLUMN_NAME_REASON_DESC = "reasonDesc";
        public static final String COLUMN_NAME_REASON_DATE = "reasonDate";

        private DryRun(){}
    }
    /**
     * PATH_DRYRUN is private to each class, so this one, ending in "/DryRunRemoteCR", does not
     * clash with DryRun's.
     */
    public static final class DryRunRemoteCR implements BaseColumns {
        private static final String PATH_DRYRUN= "/DryRunRemoteCR";
        private static final String SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+PATH_DRYRUN);

        public static final String TABLE_NAME = "DryRunRemoteCR";

        public static final String COLUMN_NAME_DRYRUN_ID = "dryrunID";
        public static final String COLUMN_NAME_LOAD_ID = "loadID";
        public static final String COLUMN_NAME_STOCKID = "stockID";
        public static final String COLUMN_NAME_TOWBILL = "towBill";
        public static final String COLUMN_NAME_REASON = "reason";
        public static final String COLUMN_NAME_REASON_ID = "reasonId";
        public static final String COLUMN_NAME_REASON_DESC = "reasonDesc";
        public static final String COLUMN_NAME_REASON_DATE = "reasonDate";

        private DryRunRemoteCR(){}
    }

    /**
     * Reuses the reason columns of DryRun with its own id column, reviewreceiptID; here the path
     * and the table name are the same string.
     */
    public static final class ReviewReceipt implements BaseColumns{
       private static final String PATH_REVIEWRECEIPT= "/ReviewReceipt";
        private static final String SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+PATH_REVIEWRECEIPT);

        public static final String TABLE_NAME = "ReviewReceipt";

        public static final String COLUMN_NAME_REVIEWRECEIPT_ID = "reviewreceiptID";
        public static final String COLUMN_NAME_LOAD_ID = "loadID";
        public static final String COLUMN_NAME_STOCKID = "stockID";
        public static final String COLUMN_NAME_TOWBILL = "towBill";
        public static final String COLUMN_NAME_REASON = "reason";
        public static final String COLUMN_NAME_REASON_ID = "reasonId";
        public static final String COLUMN_NAME_REASON_DESC = "reasonDesc";
        public static final String COLUMN_NAME_REASON_DATE = "reasonDate";

        private ReviewReceipt(){}
    }
    /**
     * The URI path "/PostAppLogs" differs from TABLE_NAME "iaaerror", so code must use CONTENT_URI
     * or TABLE_NAME as needed and never build one from the other.
     */
    public static final class IAAError implements BaseColumns{
        private static final String PATH_VEHICLE_IMAGES= "/PostAppLogs";
        private static final String SCHEME = "content://";
        public static final Uri CONTENT_URI = Uri.parse(SCHEME+AUTHORITY+PATH_VEHICLE_IMAGES);

        public static final String TABLE_NAME = "iaaerror";

        /**
         * Every column carries the iaa_error_ prefix, so these names cannot collide with the
         * unprefixed loadID, stockID or towBill columns of the other tables.
         */
        public static final String COLUMN_NAME_IAA_ERROR_ID = "iaa_error_id";
        public static final String COLUMN_NAME_IAA_ERROR_CODE = "iaa_error_code";
        public static final String COLUMN_NAME_IAA_ERROR_TITLE = "iaa_error_title";
        public static final String COLUMN_NAME_IAA_ERROR_DESC = "iaa_error_desc";
        public static final String COLUMN_NAME_IAA_ERROR_LOG_LEVEL = "iaa_error_log_level";
        public static final String COLUMN_NAME_IAA_ERROR_SOURCE = "iaa_error_source";
        public static final String COLUMN_NAME_IAA_ERROR_SALVAGE_ID = "iaa_error_salvage_id";
        public static final String COLUMN_NAME_IAA_ERROR_LOAD_ID = "iaa_error_load_id";
        public static final String COLUMN_NAME_IAA_ERROR_STOCK_NUMBER = "iaa_error_stock_number";
        public static final String COLUMN_NAME_IAA_ERROR_TOW_BILL = "iaa_error_tow_bill";
        public static final String COLUMN_NAME_IAA_ERROR_TIME = "iaa_error_time";
        public static final String COLUMN_NAME_IAA_ERROR_USER_ID = "iaa_error_user_id";
        public static final String COLUMN_NAME_IAA_ERROR_ERROR_STACK = "iaa_error_stack";
        public static final String COLUMN_NAME_IAA_ERROR_SYNC_STATUS = "iaa_error_sync_status";

        private IAAError(){}
    }
}
