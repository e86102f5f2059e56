/*
 * Process-wide constants: string key names, some of which the fetchers in this package use as
 * Bundle keys for counts, plus integer codes for list screens, detail screens, server status ids
 * and sync records. Only GOOGLE_API_KEY and the SYNC_STATUS_ values are final. Every other field
 * is a mutable static, so any code can reassign it and every reader then sees the new value.
 */
package com.solralin.mobile.IaaTow.utilities;

public class Constants {
    public final static String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
    public static String SELECTED_EQUIPMENT_ID = "selected_equipment_id";
    public static String SELECTED_EQUIPMENT_ID_DATETIME = "selected_equipment_id_datetime";

    public static String PASSWORD = "password";
    public static String USERNAME = "username";
    public static String DEEPLINKIDFORLOGIN="";
    /**
     * FetchingAssignedLoads and FetchingAssignedLoadsRemoteCR both post their result-array length
     * under this key, so a handler fed by both cannot tell the two counts apart by key.
     */
    public static String ASSIGNED_COUNT = "assigned_count";
    public static String LAST_UPDATED_ASSIGNED_COUNT = "last_updated_assigned_count";
    public static String LAST_UPDATED_ASSIGNED_COUNT_REMOTE_CR = "last_updated_assigned_count_remote_cr";
    public static String LAST_UPDATED_PICKED_COUNT = "last_updated_picked_count";
    public static String LAST_UPDATED_PICKED_COUNT_REMOTE_CR = "last_updated_picked_count_remote_cr";
    public static String LAST_UPDATED_DELIVERED_COUNT = "last_updated_delivered_count";
    public static String LAST_UPDATED_DELIVERED_COUNT_REMOTE_CR = "last_updated_delivered_count_remote_cr";
    public static String LAST_UPDATED_COUNT_DATETIME = "last_updated_count_datetime";
    public static String PICKED_COUNT = "picked_count";
    /**
     * FetchingDeliveredLoads posts the length of its result array under this key.
     */
    public static String DELIVERED_COUNT = "delivered_count";
    public static String INVENTORY_STATE_VALUE = "inventory_state_value";
    public static String INVENTORY_ALL_SELECTED = "inventory_all_selected";
    public static String INVENTORY_ALL_SELECTED_LIST = "inventory_all_selected_list";
    public static String INVENTORY_ALL_SELECTED_LIST_REQUIRED_PARTS = "inventory_all_selected_list_parts";
    public static String INVENTORY_HASH = "inventory_hash";
    public static String PICKUP_HASH_ORDER = "pickup_hash_order";
    public static String PICKUP_STOCKS_HASH_ORDER = "pickup_stocks_hash_order";
    public static String PAYMENTS_ADDED_FROM_DEVICE = "payments_added_from_device";
    public static String EXPECTED_PAYMENT_LOCAL = "expected_payment_local";
    public static String EXPECTED_PAYMENT = "expected_payment_from_server";
    public static String FLEX_PAYMENTS_NO_PAYMENT = "flex_payment_no_payment";
    public static String EXPECTED_CHARGES_CONFIRMED = "expected_charges_confirmed";
    public static String IS_EXPECTED_CHARGES_AGREED = "is_expected_charges_agreed";
    public static String IS_EXPECTED_CHARGES_AGREED_FOR_PAYMENT = "is_expected_charges_agreed_for_payment";
    public static String EXPECTED_PAYMENT_OBJECT_FOR_ADDITIONAL = "expected_payment_object_with_additional";
    public static String ADDITIONAL_PAYMENTS_LIST = "additional_payments_list";

    public static String ADDITIONAL_PAYMENT_OBJECT = "additional_payment_object";

    public static String NOTIFY_SOUND_ALERT = "notify_sound_alert";

    public static String IS_PAID = "is_paid";

    /**
     * List codes are not the server status ids below: assigned is list 1 but status 2, and
     * delivered is list 3 and also status 3, so the two sets must not be swapped.
     */
    public static int LIST_ASSIGNED = 1;
    public static int LIST_PICKED = 2;
    public static int LIST_DELIVERED = 3;

    /**
     * Detail codes reuse 1 to 3 like the list codes and add 4 for the remote CR form of the
     * assigned detail.
     */
    public static int ASSIGNED_DETAIL = 1;
    public static int PICKED_DETAIL = 2;
    public static int DELIVERED_DETAIL = 3;
    public static int ASSIGNED_DETAIL_CR = 4;

    /**
     * These values match the literal ids the fetchers send: "2" from both assigned fetchers and
     * "3" from FetchingDeliveredLoads. Changing a value here does not change those requests.
     */
    public static int ASSIGNED_STATUS_ID = 2;
    public static int PICKED_STATUS_ID = 8;
    public static int DELIVERED_STATUS_ID = 3;

    public final static int SYNC_STATUS_PAYMENT = 1;
    public final static int SYNC_STATUS_SIGNATURE = 2;
    public final static int SYNC_STATUS_INVENTORY = 3;
    public final static int SYNC_STATUS_RECEIPT = 4;
    public final static int SYNC_STATUS_PICKUP = 5;
    public final static int SYNC_STATUS_DELIVERY = 6;
    public final static int SYNC_STATUS_ADDITIONAL_PICTURES = 7;
    public final static int SYNC_STATUS_ADDITIONAL_PICKUP_PICTURES = 8;
    /**
     * A second set of codes that shares numbers with the one above: SAVED equals
     * SYNC_STATUS_PAYMENT (1) and UPLOADED equals SYNC_STATUS_SIGNATURE (2), so a stored value
     * means something only together with the field it was written to.
     */
    public final static int SYNC_STATUS_SAVED = 1;
    public final static int SYNC_STATUS_UPLOADED = 2;

    public static String FROM_WHICH_DETAIL_ACTIVITY = "from_which_detail_activity";

    public static String EXPECTED_PAYMENT_TYPE = "expected_payment_type";
    public static String EXPECTED_PAYMENT_TYPE_ID = "expected_payment_type_id";

    public static int CAT_HARVEY = 1;

    public static String EQUIPMENT_LIST = "equipment_list";
    public static String PAYMENT_TYPE_ARRAY = "payment_type_array";
    public static String HAS_ACCESS_REMOTE_CR_PROGRAM="has_access_remote_cr_program";

    public static String HAS_ACCESS_TOW_PROGRAM="has_access_tow_program";
}
