/*
 * Builds the list of picked-up tow loads for one user, either from the local database or from a
 * server JSON reply that it also writes back into that database. Offline, each stored row becomes
 * a PickUpLoads. Online, the user's stored loads, backup rows and advance charges are cleared
 * first. Each load is then parsed, and its payments, expense charges and one joined load row are
 * saved. Multi-unit loads are flattened so each per-unit field becomes one "|"-separated string.
 * Working values live in static fields shared by every call, and the database is closed on every
 * exit path.
 */
package com.solralin.mobile.IaaTow.webparser;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.entities.AdvanceCharges;
import com.solralin.mobile.IaaTow.entities.PickUpLoads;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field below is static, so values from one load or one call stay in place until
 * overwritten. The offline and online branches of getPickUpLoads write to the same fields.
 */
public class PickUpJSONParser {

    /**
     * JSON nodes for the current position in the parse: the "result" array and its current load,
     * plus that load's payments array and current payment entry. Each is reassigned per load or
     * per payment.
     */
    static JSONArray pickedUpLoadListArray,paymentsArray;
    static JSONObject pickedUpLoad,paymentsObject;
    /**
     * The current load's "units" array and the unit being read, plus that unit's "expense" array
     * and the charge being read from it.
     */
    static JSONArray unitsArray,advanceChargesArray;
    static JSONObject unitDetails,advanceChargesDetails;

    /**
     * The list returned by getPickUpLoads. A fresh list is assigned near the start of each call,
     * so the field always points at the newest list.
     */
    static ArrayList<PickUpLoads> pickUpLoadsList;
    /**
     * The load being filled. A new instance is made per database row or per JSON load before any
     * setter runs, so no values carry over between loads through this object.
     */
    static PickUpLoads pickUpLoads;
    static AdvanceCharges advanceCharges;
    /**
     * One new RecordPayment is built per payment entry and handed to insertPayment.
     */
    static RecordPayment recordPayment;

    /**
     * The orig_location and dest_location objects of the current load. contactDetails first holds
     * the origin's contact object and is then replaced by the destination's.
     */
    static JSONObject origLocation, destLocation, contactDetails;

    /**
     * Scratch copies of one load's values, kept so they can be passed to insertPickedUpLoads and
     * insertPickedUpLoadsBackup after parsing. The per-unit fields here are rebuilt by
     * concatenation, so they must be reset to empty before each load's units are read. callFirst
     * is only ever reset to empty in this class, so an empty value is what gets stored for it.
     */
    static String load_id = "", unit_id = "", vin = "", ymm = "", year = "", make = "", model = "", customer_name = "", special_instructions = "", oname = "", oaddr = "", oaddr2 = "", ocity = "", ostate = "", ozip = "", ocontact = "", ophone = "", ophone2 = "", ophone3 = "", dname = "", daddr = "", daddr2 = "", dcity = "", dstate = "", dzip = "", dcontact = "", dphone = "", towbill = "", stock_id = "", color = "", extColor = "", owner_name = "", towable = "", towableNew = "", callFirst = "", pickupLocationHours = "", tow_zone = "", vic_indicator = "",payment_type ="", totalExpense = "", totalTax = "", storage_enddate = "", storage_startdate = "", is_expense_available = "", expense_amount = "",  expenseChargeDesc = "", priDamage = "", secDamage = "", expenseTaxCharge = "", assignedDate = "",adj_pickup_date = "",claimNumber="",noOfStorageDays="",expectedPaymentAmount="",slaDateTime="",enablePaperless="",stockNumber="",branchName="",areAdditionalImagesRequested="",licensePlate="",originShopHours="",originAccessibleHours="",destinationShopHours="",destinationAccessibleHours="",brandCode="",sellerCode="",bodyStyle="",engineType="", insuredCompanyName = "", insuredAttentionName = "",lossType="",dueAtIaaDateTime="", informAssignedDate="";
    /**
     * Flags of the current load. Both are passed to the main insert and to the backup insert.
     */
    static boolean isSecondary,isEta;
    /**
     * Drop-off distance of the current load. It goes only to insertPickedUpLoads, as text.
     */
    static int mDeliveryDropOffRange;

    /**
     * Returns the list built during this call. When there is no connection or isOffline is true,
     * rows are read from the database and pickedUpJsonObject is not used. Otherwise the stored
     * rows for userId are deleted and rebuilt from the "result" array. On a
     * JSONException an error dialog is shown and the list holds only the loads parsed before the
     * failure.
     */
    public static ArrayList<PickUpLoads> getPickUpLoads(JSONObject pickedUpJsonObject, Context requestingActivityContext, boolean isOffline, String userId){

        // Outer guard: a NullPointerException or SQLiteDatabaseLockedException from the work below
        // is caught here after the inner finally has closed the database, and the method still
        // returns the list.
        try{
            // Declared outside the inner try so the finally block can close it; it stays null only
            // if the constructor throws, which is why finally checks for null.
            Database db = null;
            try {
                db = new Database(requestingActivityContext);
                // Opened before the list is replaced. If opening fails with a locked database, the
                // method returns whatever list an earlier call left in the static field, or null
                // on the first call.
                db.open();

                // A new list per call, so loads from an earlier call never appear in this result.
                pickUpLoadsList = new ArrayList<>();

                // A device that is online can still read local data by passing isOffline as true.
                // Only the else branch deletes anything from the database.
                if (!CANUtilities.isOnline(requestingActivityContext) || isOffline) {

                    //To fetch data locally
                    Cursor cr = db.getPickedUpLoads(userId);

                    // moveToFirst returns false on an empty cursor, so no loads are added and the
                    // list comes back empty. Columns are looked up by name for each row, so the
                    // stored row layout must provide every name read here.
                    if (cr.moveToFirst()) {
                        do {
                            pickUpLoads = new PickUpLoads();
                            // Kept in the static field as well as the object. After the loop it
                            // holds the id of the last row read, which the charge lookup below
                            // uses.
                            load_id = cr.getString(cr.getColumnIndex("load_id"));
                            pickUpLoads.setLoad_id(load_id);
                            pickUpLoads.setUnit_id(cr.getString(cr.getColumnIndex("unit_id")));
                            pickUpLoads.setVin(cr.getString(cr.getColumnIndex("vin")));
                            pickUpLoads.setYmm(cr.getString(cr.getColumnIndex("ymm")));
                            pickUpLoads.setYear(cr.getString(cr.getColumnIndex("year")));
                            pickUpLoads.setMake(cr.getString(cr.getColumnIndex("make")));
                            pickUpLoads.setModel(cr.getString(cr.getColumnIndex("model")));
                            pickUpLoads.setCustomer_name(cr.getString(cr.getColumnIndex("customer_name")));
                            pickUpLoads.setSpecial_instructions(cr.getString(cr.getColumnIndex("spec_inst")));
                            pickUpLoads.setOname(cr.getString(cr.getColumnIndex("pickup_company_name")));
                            pickUpLoads.setOaddr(cr.getString(cr.getColumnIndex("pickup_address")));
                            pickUpLoads.setOaddr2(cr.getString(cr.getColumnIndex("pickup_address2")));
                            pickUpLoads.setOcity(cr.getString(cr.getColumnIndex("pickup_city")));
                            pickUpLoads.setOstate(cr.getString(cr.getColumnIndex("pickup_state")));
                            pickUpLoads.setOzip(cr.getString(cr.getColumnIndex("pickup_zip")));
                            pickUpLoads.setOcontact(cr.getString(cr.getColumnIndex("pickup_contact_number")));
                            pickUpLoads.setOphone(cr.getString(cr.getColumnIndex("pickup_phone_number")));
                            pickUpLoads.setOphone2(cr.getString(cr.getColumnIndex("pickup_alt_phone_number")));
                            pickUpLoads.setDname(cr.getString(cr.getColumnIndex("delivery_company_name")));
                            pickUpLoads.setDaddr(cr.getString(cr.getColumnIndex("delivery_address")));
                            pickUpLoads.setDaddr2(cr.getString(cr.getColumnIndex("delivery_address2")));
                            pickUpLoads.setDcity(cr.getString(cr.getColumnIndex("delivery_city")));
                            pickUpLoads.setDstate(cr.getString(cr.getColumnIndex("delivery_state")));
                            pickUpLoads.setDzip(cr.getString(cr.getColumnIndex("delivery_zip")));
                            pickUpLoads.setDcontact(cr.getString(cr.getColumnIndex("delivery_contact_number")));
                            pickUpLoads.setDphone(cr.getString(cr.getColumnIndex("delivery_phone_number")));
                            pickUpLoads.setTowBill(cr.getString(cr.getColumnIndex("tow_bill")));
                            pickUpLoads.setStock_id(cr.getString(cr.getColumnIndex("stock_id")));
                            pickUpLoads.setColor(cr.getString(cr.getColumnIndex("color")));
                            pickUpLoads.setOwner_name(cr.getString(cr.getColumnIndex("owner_name")));
                            pickUpLoads.setTowable(cr.getString(cr.getColumnIndex("towable")));
                            pickUpLoads.setTowableNew(cr.getString(cr.getColumnIndex("towableNew")));
                            pickUpLoads.setTow_zone(cr.getString(cr.getColumnIndex("tow_zone")));
                            pickUpLoads.setVic_indicator(cr.getString(cr.getColumnIndex("vic_indicator")));
                            pickUpLoads.setPayment_type(cr.getString(cr.getColumnIndex("payment_type")));
                            pickUpLoads.setTotalExpense(cr.getString(cr.getColumnIndex("total_expense")));
                            pickUpLoads.setTotalTax(cr.getString(cr.getColumnIndex("total_tax")));
                            pickUpLoads.setStorage_enddate(cr.getString(cr.getColumnIndex("storage_enddate")));
                            pickUpLoads.setStorage_startdate(cr.getString(cr.getColumnIndex("storage_startdate")));
                            pickUpLoads.setIs_expense_available(cr.getString(cr.getColumnIndex("is_expense_available")));
                            pickUpLoads.setAssignedDate(cr.getString(cr.getColumnIndex("assigned_date")));
                            pickUpLoads.setClaim_number(cr.getString(cr.getColumnIndex("claim_number")));
                            pickUpLoads.setNoOfStorageDays(cr.getString(cr.getColumnIndex("no_of_storage_days")));
                            pickUpLoads.setExpectedPaymentAmount(cr.getString(cr.getColumnIndex("expected_payment_amount")));
                            pickUpLoads.setdPickupDate(cr.getString(cr.getColumnIndex("adj_pickup_date")));
                            pickUpLoads.setSlaDateTime(cr.getString(cr.getColumnIndex("sla_datetime")));
                            pickUpLoads.setEnablePaperless(cr.getString(cr.getColumnIndex("enable_paperless")));
                            pickUpLoads.setStockNumber(cr.getString(cr.getColumnIndex("StockNumber")));
                            pickUpLoads.setBranchName(cr.getString(cr.getColumnIndex("BranchName")));
                            pickUpLoads.setAreAdditionalImagesRequested(cr.getString(cr.getColumnIndex("areAdditionalImagesRequested")));
                            pickUpLoads.setLicensePlate(cr.getString(cr.getColumnIndex("licensePlate")));
                            pickUpLoads.setOriginShopHours(cr.getString(cr.getColumnIndex("originShopHours")));
                            pickUpLoads.setOriginAccessibleHours(cr.getString(cr.getColumnIndex("originAccessibleHours")));
                            pickUpLoads.setDestinationShopHours(cr.getString(cr.getColumnIndex("destinationShopHours")));
                            pickUpLoads.setDestinationAccessibleHours(cr.getString(cr.getColumnIndex("destinationAccessibleHours")));
                            pickUpLoads.setBrandCode(cr.getString(cr.getColumnIndex("brandCode")));
                            pickUpLoads.setSellerCode(cr.getString(cr.getColumnIndex("sellerCode")));
                            pickUpLoads.setBodyStyle(cr.getString(cr.getColumnIndex("bodyStyle")));
                            pickUpLoads.setEngineType(cr.getString(cr.getColumnIndex("engineType")));
                            pickUpLoads.setDueAtIaaDateTime(cr.getString(cr.getColumnIndex("due_at_iaa_date")));
                            pickUpLoads.setInformAssignedDate(cr.getString(cr.getColumnIndex("inform_assigned_date")));
                            // Stored flags are read back as text. Boolean.parseBoolean gives true
                            // only for "true" in any letter case, so any other stored form reads
                            // as false.
                            pickUpLoads.setIsSecondary(Boolean.parseBoolean(cr.getString(cr.getColumnIndex("is_secondary"))));
                            pickUpLoads.setIsEta(Boolean.parseBoolean(cr.getString(cr.getColumnIndex("is_eta"))));
                            // The distance comes back as text and is parsed here. The online
                            // branch stores it with String.valueOf, so 25 is saved as "25" and
                            // read back as 25. A null or non-numeric value throws
                            // NumberFormatException, which no catch clause in this method handles.
                            pickUpLoads.setmDeliveryDropOffRange(Integer.parseInt(cr.getString(cr.getColumnIndex("dropOffOutsideRange"))));
                            // Each row gets its own PickUpLoads created at the top of the loop, so
                            // the list holds distinct objects in cursor order.
                            pickUpLoadsList.add(pickUpLoads);
                        } while (cr.moveToNext());
                    }
                    // The load cursor is closed before the charge cursor below is opened.
                    cr.close();

                    //To fetch expenses info
                    if (load_id.length() > 0) {
                        // Runs only when some load id is known. Charges are fetched for that
                        // single load, the last one read above, under the picked-up status key.
                        Cursor cr1 = db.getAdvanceCharges(load_id, JSONConstants.PICKED_UP_STATS);

                        if (cr1.moveToFirst()) {
                            do {
                                advanceCharges = new AdvanceCharges();
                                // Columns are read by position, 1 to 3, so the column order
                                // returned by getAdvanceCharges decides which value lands in which
                                // setter.
                                advanceCharges.setExpense_amount(cr1.getString(1));
                                advanceCharges.setExpense_charge_desc(cr1.getString(2));
                                advanceCharges.setExpense_tax_charge(cr1.getString(3));

                            } while (cr1.moveToNext());

                        }
                        cr1.close();
                    }
                } else {

                    //To delete existing data
                    db.deletePickedUpLoadsAll(userId);
                    // These deletes happen before the reply is parsed. If parsing later fails, the
                    // user's stored loads are already gone and only the loads finished before the
                    // failure are written back.
                    db.deletePickedUpLoadsAllBackup(userId);
                    db.deleteAdvanceChargesAll(userId, JSONConstants.PICKED_UP_STATS);

                    // A reply without a "result" array throws JSONException here, right after the
                    // deletes, so nothing is stored for the user and the returned list is empty.
                    pickedUpLoadListArray = pickedUpJsonObject.getJSONArray("result");

                    // Per load: read load-level fields, reset the unit scratch fields, replace the
                    // load's payments, join its units, save expense charges, and read both
                    // locations. Then add the object to the list and insert its main and backup
                    // rows.
                    for (int i = 0; i < pickedUpLoadListArray.length(); i++) {
                        pickUpLoads = new PickUpLoads();
                        pickedUpLoad = pickedUpLoadListArray.getJSONObject(i);
                        // org.json getters throw JSONException on a missing key, so each key read
                        // in this block is required. The first missing one ends the whole parse.
                        pickUpLoads.setLoad_id(pickedUpLoad.getString("id"));
                        load_id = pickedUpLoad.getString("id");
                        pickUpLoads.setAssignedDate(pickedUpLoad.getString("assigned_date"));
                        assignedDate = pickedUpLoad.getString("assigned_date");
                        pickUpLoads.setClaim_number(pickedUpLoad.getString("claim_number"));
                        claimNumber = pickedUpLoad.getString("claim_number");
                        pickUpLoads.setdPickupDate(pickedUpLoad.getString("adj_pickup_date"));
                        adj_pickup_date = pickedUpLoad.getString("adj_pickup_date");
                        // getString runs first and throws if "provider" is absent, so the isNull
                        // test only matches a provider present as JSON null. That value is then
                        // shown as "Not Available".
                        customer_name = pickedUpLoad.getString("provider");
                        if (pickedUpLoad.isNull("provider")) {
                            customer_name = "Not Available";
                        }
                        pickUpLoads.setCustomer_name(customer_name);
                        pickUpLoads.setSpecial_instructions(pickedUpLoad.getString("spec_instr_transp"));
                        special_instructions = pickedUpLoad.getString("spec_instr_transp");
                        pickUpLoads.setExpectedPaymentAmount(pickedUpLoad.getString("ExpectedPaymentAmount"));
                        expectedPaymentAmount = pickedUpLoad.getString("ExpectedPaymentAmount");
                        pickUpLoads.setSlaDateTime(pickedUpLoad.getString("SLADatetime"));
                        slaDateTime = pickedUpLoad.getString("SLADatetime");
                        pickUpLoads.setEnablePaperless(pickedUpLoad.getString("EnablePaperless"));
                        enablePaperless = pickedUpLoad.getString("EnablePaperless");
                        pickUpLoads.setBranchName(pickedUpLoad.getString("BranchName"));
                        branchName = pickedUpLoad.getString("BranchName");
                        pickUpLoads.setAreAdditionalImagesRequested(pickedUpLoad.getString("AdditionalTowImagesRequest"));
                        areAdditionalImagesRequested = pickedUpLoad.getString("AdditionalTowImagesRequest");
                        pickUpLoads.setLicensePlate(pickedUpLoad.getString("LicensePlate"));
                        licensePlate = pickedUpLoad.getString("LicensePlate");
                        pickUpLoads.setOriginShopHours(pickedUpLoad.getString("OriginShopHours"));
                        originShopHours = pickedUpLoad.getString("OriginShopHours");
                        pickUpLoads.setOriginAccessibleHours(pickedUpLoad.getString("OriginAccessibleHours"));
                        originAccessibleHours = pickedUpLoad.getString("OriginAccessibleHours");
                        pickUpLoads.setDestinationShopHours(pickedUpLoad.getString("DestinationShopHours"));
                        destinationShopHours = pickedUpLoad.getString("DestinationShopHours");
                        pickUpLoads.setDestinationAccessibleHours(pickedUpLoad.getString("DestinationAccessibleHours"));
                        destinationAccessibleHours = pickedUpLoad.getString("DestinationAccessibleHours");
                        pickUpLoads.setBrandCode(pickedUpLoad.getString("BrandCode"));
                        brandCode = pickedUpLoad.getString("BrandCode");
                        pickUpLoads.setSellerCode(pickedUpLoad.getString("SellerCode"));
                        sellerCode = pickedUpLoad.getString("SellerCode");
                        pickUpLoads.setBodyStyle(pickedUpLoad.getString("BodyStyle"));
                        bodyStyle = pickedUpLoad.getString("BodyStyle");
                        pickUpLoads.setEngineType(pickedUpLoad.getString("EngineType"));
                        engineType = pickedUpLoad.getString("EngineType");
                        // Both arrays are required even when empty. For a load with an empty units
                        // array, the unit setters on the object are never called, and empty
                        // strings are saved for the unit columns.
                        unitsArray = pickedUpLoad.getJSONArray("units");
                        paymentsArray = pickedUpLoad.getJSONArray("Payments");

                        // getBoolean accepts a JSON boolean or the strings "true" and "false";
                        // getInt converts numbers and numeric strings.
                        pickUpLoads.setIsSecondary(pickedUpLoad.getBoolean("is_secondary"));
                        // Also kept in static fields because the insert calls at the end of the
                        // loop read these fields rather than the object.
                        isSecondary = pickedUpLoad.getBoolean("is_secondary");

                        pickUpLoads.setIsEta(pickedUpLoad.getBoolean("is_eta"));
                        isEta = pickedUpLoad.getBoolean("is_eta");

                        pickUpLoads.setmDeliveryDropOffRange(pickedUpLoad.getInt("DeliveryDistanceforTowAppDropOff"));
                        mDeliveryDropOffRange = pickedUpLoad.getInt("DeliveryDistanceforTowAppDropOff");

                        // Cleared per load so the j == 0 branches below start each joined string
                        // fresh, and the empty-string test on is_expense_available treats the
                        // first unit as first. Without this reset, the first unit's value would be
                        // appended to the previous load's string, for example "101|102|201".
                        unit_id = "";
                        vin = "";
                        ymm = "";
                        year = "";
                        make = "";
                        model = "";
                        towbill = "";
                        stock_id = "";
                        color = "";
                        owner_name = "";
                        towable = "";
                        tow_zone = "";
                        vic_indicator = "";
                        payment_type = "";
                        totalExpense = "";
                        totalTax = "";
                        storage_enddate = "";
                        storage_startdate = "";
                        is_expense_available = "";
                        callFirst = "";
                        pickupLocationHours = "";
                        towableNew = "";
                        priDamage = "";
                        secDamage = "";
                        lossType="";
                        noOfStorageDays="";
                        stockNumber="";
                        dueAtIaaDateTime = "";
                        informAssignedDate = "";

                        // The load's stored payments are removed before the reply's payments are
                        // inserted, so repeated syncs replace them rather than adding duplicates.
                        // A load with an empty Payments array ends with no stored payments.
                        db.deletePayment(load_id);
                        //To fetch payment info
                        for (int j = 0; j < paymentsArray.length(); j++) {
                            paymentsObject = paymentsArray.getJSONObject(j);
                            recordPayment = new RecordPayment();
                            // Amount and type id arrive as text and are parsed, so "12.50" becomes
                            // 12.5. An absent key throws JSONException; a non-numeric value throws
                            // NumberFormatException, which no catch clause in this method handles.
                            recordPayment.setPaymentAmount(Double.parseDouble(paymentsObject.getString("PaymentAmount")));
                            recordPayment.setPaymentType(paymentsObject.getString("PaymentType"));
                            recordPayment.setPaymentTypeId(Integer.parseInt(paymentsObject.getString("PaymentTypeID")));
                            // The same isExpectedPaymentType value feeds both this setter and the
                            // next one.
                            recordPayment.setExpectedPaymentType(paymentsObject.getBoolean("isExpectedPaymentType"));
                            recordPayment.setSelectedFromASAP(paymentsObject.getBoolean("isExpectedPaymentType"));
                            recordPayment.setChequeNumber(paymentsObject.getString("ChequeNumber"));
                            // Each payment is stored under the load id, with the two fixed "false"
                            // arguments.
                            db.insertPayment(recordPayment, load_id,"false", "false");
                        }

                        // Each unit field becomes a "|"-joined list in unit order; for example,
                        // unit ids 101 and 102 give "101|102". An empty value from an earlier unit
                        // keeps its slot, so positions line up across fields.
                        for (int j = 0; j < unitsArray.length(); j++) {
                            unitDetails = unitsArray.getJSONObject(j);
                            if (j == 0) {
                                unit_id = unitDetails.getString("id");
                                pickUpLoads.setUnit_id(unit_id);
                            } else {
                                unit_id = unit_id + "|" + unitDetails.getString("id");
                                pickUpLoads.setUnit_id(unit_id);
                            }
                            if (j == 0) {
                                vin = unitDetails.getString("vin");
                                pickUpLoads.setVin(vin);
                            } else {
                                vin = vin + "|" + unitDetails.getString("vin");
                                pickUpLoads.setVin(vin);
                            }
                            if (j == 0) {
                                ymm = unitDetails.getString("year_make_model");
                                pickUpLoads.setYmm(ymm);
                            } else {
                                ymm = ymm + "|" + unitDetails.getString("year_make_model");
                                pickUpLoads.setYmm(ymm);
                            }
                            if (j == 0) {
                                year = unitDetails.getString("year");
                                pickUpLoads.setYear(year);
                            } else {
                                year = year + "|" + unitDetails.getString("year");
                                pickUpLoads.setYear(year);
                            }
                            if (j == 0) {
                                make = unitDetails.getString("make");
                                pickUpLoads.setMake(make);
                            } else {
                                make = make + "|" + unitDetails.getString("make");
                                pickUpLoads.setMake(make);
                            }
                            if (j == 0) {
                                model = unitDetails.getString("model");
                                pickUpLoads.setModel(model);
                            } else {
                                model = model + "|" + unitDetails.getString("model");
                                pickUpLoads.setModel(model);
                            }
                            if (j == 0) {
                                towbill = unitDetails.getString("towbill");
                                pickUpLoads.setTowBill(towbill);
                            } else {
                                towbill = towbill + "|" + unitDetails.getString("towbill");
                                pickUpLoads.setTowBill(towbill);
                            }
                            if (j == 0) {
                                stock_id = unitDetails.getString("stock_id");
                                pickUpLoads.setStock_id(stock_id);
                            } else {
                                stock_id = stock_id + "|" + unitDetails.getString("stock_id");
                                pickUpLoads.setStock_id(stock_id);
                            }
                            if (j == 0) {
                                stockNumber = unitDetails.getString("stock_number");
                                pickUpLoads.setStockNumber(stockNumber);
                            } else {
                                stockNumber = stockNumber + "|" + unitDetails.getString("stock_number");
                                pickUpLoads.setStockNumber(stockNumber);
                            }
                            if (j == 0) {
                                // Read before informAssignedDate below, because the first unit's
                                // inform date falls back to this value.
                                dueAtIaaDateTime = unitDetails.getString("due_at_iaa_date");
                                pickUpLoads.setDueAtIaaDateTime(dueAtIaaDateTime);
                            } else {
                                dueAtIaaDateTime = dueAtIaaDateTime + "|" + unitDetails.getString("due_at_iaa_date");
                                pickUpLoads.setDueAtIaaDateTime(dueAtIaaDateTime);
                            }
                            if (j == 0) {
                                informAssignedDate = unitDetails.getString("inform_assigned_date");
                                // For the first unit, an empty or "null" inform date is replaced
                                // by that unit's due date. For example, an inform value "null"
                                // with due value D gives D.
                                if (informAssignedDate == null || informAssignedDate.equalsIgnoreCase("") || informAssignedDate.equalsIgnoreCase("null")) {
                                    informAssignedDate = dueAtIaaDateTime;
                                }
                                pickUpLoads.setInformAssignedDate(informAssignedDate);
                            } else {
                                // Later units have no fallback, so their raw text, including
                                // "null", is appended as is. For two units whose inform dates are
                                // both "null", with due dates A and B, the result is "A|null".
                                informAssignedDate = informAssignedDate + "|" + unitDetails.getString("inform_assigned_date");
                                pickUpLoads.setInformAssignedDate(informAssignedDate);
                            }
                            if (j == 0) {
                                color = unitDetails.getString("color");
                                pickUpLoads.setColor(color);
                            } else {
                                color = color + "|" + unitDetails.getString("color");
                                pickUpLoads.setColor(color);
                            }
                            if (j == 0) {
                                owner_name = unitDetails.getString("owner");
                                pickUpLoads.setOwner_name(owner_name);
                            } else {
                                owner_name = owner_name + "|" + unitDetails.getString("owner");
                                pickUpLoads.setOwner_name(owner_name);
                            }
                            if (j == 0) {
                                priDamage = unitDetails.getString("Primary_damage");
                                pickUpLoads.setPriDamage(priDamage);
                            } else {
                                priDamage = priDamage + "|" + unitDetails.getString("Primary_damage");
                                pickUpLoads.setPriDamage(priDamage);
                            }
                            if (j == 0) {
                                secDamage = unitDetails.getString("Secondary_damage");
                                pickUpLoads.setSecDamage(secDamage);
                            } else {
                                secDamage = secDamage + "|" + unitDetails.getString("Secondary_damage");
                                pickUpLoads.setSecDamage(secDamage);
                            }
                            if (j == 0) {
                                lossType = unitDetails.getString("Loss_type");
                                pickUpLoads.setLossType(lossType);
                            } else {
                                lossType = lossType + "|" + unitDetails.getString("Loss_type");
                                pickUpLoads.setLossType(lossType);
                            }
                            if (j == 0) {
                                towable = unitDetails.getString("towableIndicator");
                                pickUpLoads.setTowable(towable);
                            } else {
                                towable = towable + "|" + unitDetails.getString("towableIndicator");
                                pickUpLoads.setTowable(towable);
                            }
                            if (j == 0) {
                                towableNew = unitDetails.getString("towable");
                                pickUpLoads.setTowableNew(towableNew);
                            } else {
                                towableNew = towableNew + "|" + unitDetails.getString("towable");
                                pickUpLoads.setTowableNew(towableNew);
                            }
                            if (j == 0) {
                                tow_zone = unitDetails.getString("towZone");
                                pickUpLoads.setTow_zone(tow_zone);
                            } else {
                                tow_zone = tow_zone + "|" + unitDetails.getString("towZone");
                                pickUpLoads.setTow_zone(tow_zone);
                            }
                            if (j == 0) {
                                vic_indicator = unitDetails.getString("VICIndicator");
                                pickUpLoads.setVic_indicator(vic_indicator);
                            } else {
                                vic_indicator = vic_indicator + "|" + unitDetails.getString("VICIndicator");
                                pickUpLoads.setVic_indicator(vic_indicator);
                            }
                            if (j == 0) {
                                payment_type = unitDetails.getString("paymenttype");
                                pickUpLoads.setPayment_type(payment_type);
                            } else {
                                payment_type = payment_type + "|" + unitDetails.getString("paymenttype");
                                pickUpLoads.setPayment_type(payment_type);
                            }

                            if (j == 0) {
                                totalExpense = unitDetails.getString("totalExpense");
                                pickUpLoads.setTotalExpense(totalExpense);
                            } else {
                                totalExpense = totalExpense + "|" + unitDetails.getString("totalExpense");
                                pickUpLoads.setTotalExpense(totalExpense);
                            }
                            if (j == 0) {
                                totalTax = unitDetails.getString("totalTax");
                                pickUpLoads.setTotalTax(totalTax);
                            } else {
                                totalTax = totalTax + "|" + unitDetails.getString("totalTax");
                                pickUpLoads.setTotalTax(totalTax);
                            }
                            if (j == 0) {
                                storage_enddate = unitDetails.getString("storageenddate");
                                pickUpLoads.setStorage_enddate(storage_enddate);
                            } else {
                                storage_enddate = storage_enddate + "|" + unitDetails.getString("storageenddate");
                                pickUpLoads.setStorage_enddate(storage_enddate);
                            }
                            if (j == 0) {
                                storage_startdate = unitDetails.getString("storagestartdate");
                                pickUpLoads.setStorage_startdate(storage_startdate);
                            } else {
                                storage_startdate = storage_startdate + "|" + unitDetails.getString("storagestartdate");
                                pickUpLoads.setStorage_startdate(storage_startdate);
                            }

                            // Uses the empty-string test instead of j == 0 and relies on the
                            // per-load reset. Each unit adds "1" when its expense array has
                            // entries and "0" otherwise. Units with two charges, none and one give
                            // "1|0|1".
                            if (is_expense_available.equalsIgnoreCase("")) {
                                JSONArray expenseArray = unitDetails.getJSONArray("expense");
                                if (expenseArray != null && expenseArray.length() > 0) {

                                    is_expense_available = "1";
                                    pickUpLoads.setIs_expense_available("1");

                                } else {
                                    is_expense_available = "0";
                                    pickUpLoads.setIs_expense_available("0");

                                }
                            } else {
                                JSONArray expenseArray = unitDetails.getJSONArray("expense");
                                if (expenseArray != null && expenseArray.length() > 0) {

                                    is_expense_available = is_expense_available + "|1";
                                    pickUpLoads.setIs_expense_available(is_expense_available);

                                } else {
                                    is_expense_available = is_expense_available + "|0";
                                    pickUpLoads.setIs_expense_available(is_expense_available);
                                }

                            }
                            if (j == 0) {
                                noOfStorageDays = unitDetails.getString("NoOfStorageDays");
                                pickUpLoads.setNoOfStorageDays(noOfStorageDays);

                            } else {
                                noOfStorageDays = noOfStorageDays + "|" + unitDetails.getString("NoOfStorageDays");
                                pickUpLoads.setNoOfStorageDays(noOfStorageDays);

                            }

                            //To fetch expense info
                            advanceChargesArray = unitDetails.getJSONArray("expense");
                            // The same "expense" array counted above is walked again here to store
                            // each charge. expense_amount is cleared per unit; expenseChargeDesc
                            // and expenseTaxCharge are not. Each charge overwrites all three
                            // before the insert, so every inserted row holds only that charge's
                            // values.
                            expense_amount = "";
                            if (j == 0) {
                                // Only on the first unit, so charges from every unit of this load
                                // accumulate under load_id instead of each unit wiping the
                                // previous unit's rows.
                                db.deleteAdvanceCharges(load_id, JSONConstants.PICKED_UP_STATS);
                            }
                            // One row per charge, keyed by load rather than unit. For example, a
                            // load whose first unit has two charges and whose second unit has one
                            // ends with three charge rows.
                            for (int k = 0; k < advanceChargesArray.length(); k++) {
                                advanceCharges = new AdvanceCharges();
                                advanceChargesDetails = advanceChargesArray.getJSONObject(k);
                                if (expense_amount.equalsIgnoreCase("")) {
                                    expense_amount = advanceChargesDetails.getString("expenseAmount");
                                    advanceCharges.setExpense_amount(expense_amount);
                                } else {
                                    expense_amount = advanceChargesDetails.getString("expenseAmount");
                                    advanceCharges.setExpense_amount(expense_amount);
                                }
                                if (expenseChargeDesc.equalsIgnoreCase("")) {
                                    expenseChargeDesc = advanceChargesDetails.getString("expenseChargeDescription");
                                    advanceCharges.setExpense_charge_desc(expenseChargeDesc);
                                } else {
                                    expenseChargeDesc = advanceChargesDetails.getString("expenseChargeDescription");
                                    advanceCharges.setExpense_charge_desc(expenseChargeDesc);
                                }
                                if (expenseTaxCharge.equalsIgnoreCase("")) {
                                    expenseTaxCharge = advanceChargesDetails.getString("expenseTaxCharge");
                                    advanceCharges.setExpense_tax_charge(expenseTaxCharge);
                                } else {
                                    expenseTaxCharge = advanceChargesDetails.getString("expenseTaxCharge");
                                    advanceCharges.setExpense_tax_charge(expenseTaxCharge);
                                }
                                // Inserted with the current charge's three values and the
                                // picked-up status key, which is the same key the offline branch
                                // uses in getAdvanceCharges.
                                db.insertAdvanceCharges(userId, load_id, expense_amount, expenseChargeDesc, expenseTaxCharge, JSONConstants.PICKED_UP_STATS);
                            }
                        }

                        // A missing orig_location or dest_location object, or any key read from
                        // them, throws JSONException. That ends the parse with this load neither
                        // listed nor stored as a load row, though its payments and charges have
                        // already been written.
                        origLocation = pickedUpLoad.getJSONObject("orig_location");

                        //To fetch orig_location details
                        pickUpLoads.setOname(origLocation.getString("location"));
                        oname = origLocation.getString("location");
                        pickUpLoads.setOaddr(origLocation.getString("street"));
                        oaddr = origLocation.getString("street");
                        pickUpLoads.setOaddr2(origLocation.getString("street2"));
                        oaddr2 = origLocation.getString("street2");
                        pickUpLoads.setOcity(origLocation.getString("city"));
                        ocity = origLocation.getString("city");
                        pickUpLoads.setOstate(origLocation.getString("state"));
                        ostate = origLocation.getString("state");
                        pickUpLoads.setOzip(origLocation.getString("zip"));
                        ozip = origLocation.getString("zip");

                        pickUpLoads.setInsuredCompanyName(origLocation.getString("insuredCompanyName"));
                        insuredCompanyName = origLocation.getString("insuredCompanyName");
                        pickUpLoads.setInsuredAttentionName(origLocation.getString("insuredAttentionName"));
                        insuredAttentionName = origLocation.getString("insuredAttentionName");
                        pickUpLoads.setPickupLocationHours(origLocation.getString("LocationHours"));
                        pickupLocationHours = origLocation.getString("LocationHours");

                        //To fetch contact details of orig_location
                        contactDetails = origLocation.getJSONObject("contact");
                        // Contact values whose text is "null", in any case, are stored as empty
                        // strings, so a JSON null contact shows as blank rather than the word
                        // null.
                        if (contactDetails.getString("contact1").equalsIgnoreCase("null")) {
                            pickUpLoads.setOcontact("");
                            ocontact = "";
                        } else {
                            pickUpLoads.setOcontact(contactDetails.getString("contact1"));
                            ocontact = contactDetails.getString("contact1");
                        }
                        if (contactDetails.getString("phone1").equalsIgnoreCase("null")) {
                            pickUpLoads.setOphone("");
                            ophone = "";
                        } else {
                            pickUpLoads.setOphone(contactDetails.getString("phone1"));
                            ophone = contactDetails.getString("phone1");
                        }
                        if (contactDetails.getString("phone2").equalsIgnoreCase("null")) {
                            pickUpLoads.setOphone2("");
                            ophone2 = "";
                        } else {
                            pickUpLoads.setOphone2(contactDetails.getString("phone2"));
                            ophone2 = contactDetails.getString("phone2");
                        }
                        if (contactDetails.getString("phone3").equalsIgnoreCase("null")) {
                            pickUpLoads.setOphone3("");
                            ophone3 = "";
                        } else {
                            pickUpLoads.setOphone3(contactDetails.getString("phone3"));
                            ophone3 = contactDetails.getString("phone3");
                        }
                        //To fetch dest_location details
                        destLocation = pickedUpLoad.getJSONObject("dest_location");
                        // The destination uses the same address keys as the origin but reads no
                        // hours or insured names.
                        pickUpLoads.setDname(destLocation.getString("location"));
                        dname = destLocation.getString("location");
                        pickUpLoads.setDaddr(destLocation.getString("street"));
                        daddr = destLocation.getString("street");
                        pickUpLoads.setDaddr2(destLocation.getString("street2"));
                        daddr2 = destLocation.getString("street2");
                        pickUpLoads.setDcity(destLocation.getString("city"));
                        dcity = destLocation.getString("city");
                        pickUpLoads.setDstate(destLocation.getString("state"));
                        dstate = destLocation.getString("state");
                        pickUpLoads.setDzip(destLocation.getString("zip"));
                        dzip = destLocation.getString("zip");

                        //To fetch contact details of dest_location
                        contactDetails = destLocation.getJSONObject("contact");
                        // For the destination, only contact1 and phone1 are read, with the same
                        // "null"-to-empty rule.
                        if (contactDetails.getString("contact1").equalsIgnoreCase("null")) {
                            pickUpLoads.setDcontact("");
                            dcontact = "";
                        } else {
                            pickUpLoads.setDcontact(contactDetails.getString("contact1"));
                            dcontact = contactDetails.getString("contact1");
                        }

                        if (contactDetails.getString("phone1").equalsIgnoreCase("null")) {
                            pickUpLoads.setDphone("");
                            dphone = "";
                        } else {
                            pickUpLoads.setDphone(contactDetails.getString("phone1"));
                            dphone = contactDetails.getString("phone1");

                        }
                        // Added before the database writes, with every setter for this load
                        // already run. If an insert then fails with a locked database, this load
                        // is still in the returned list.
                        pickUpLoadsList.add(pickUpLoads);

                        // Arguments are positional and must match the parameter order of
                        // insertPickedUpLoads. Most are Strings, so swapping two neighbours still
                        // compiles and stores values in the wrong columns. The drop-off distance
                        // is passed as text, for example 25 as "25", which matches the
                        // Integer.parseInt in the offline branch.
                        db.insertPickedUpLoads(userId, load_id, unit_id, vin, ymm, year, make, model, customer_name, special_instructions, oname, oaddr, oaddr2, ocity, ostate, ozip, ocontact, ophone, ophone2, ophone3, dname, daddr, daddr2, dcity, dstate, dzip, dcontact, dphone, towbill, stock_id, color, owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone, vic_indicator, payment_type, totalExpense, totalTax, storage_enddate, storage_startdate, is_expense_available, assignedDate, priDamage, secDamage, lossType,noOfStorageDays,expectedPaymentAmount,adj_pickup_date,slaDateTime,enablePaperless,stockNumber,branchName,areAdditionalImagesRequested,licensePlate,originShopHours,originAccessibleHours,destinationShopHours,destinationAccessibleHours,brandCode,sellerCode,bodyStyle,engineType,dueAtIaaDateTime,informAssignedDate,isSecondary,isEta,String.valueOf(mDeliveryDropOffRange),claimNumber);
                        // The backup row gets the same values as the main row, except that the
                        // drop-off distance is not passed.
                        db.insertPickedUpLoadsBackup(userId, load_id, unit_id, vin, ymm, year, make, model, customer_name, special_instructions, oname, oaddr, oaddr2, ocity, ostate, ozip, ocontact, ophone,
                                ophone2, ophone3, dname, daddr, daddr2, dcity, dstate, dzip, dcontact, dphone, towbill, stock_id, color, owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone, vic_indicator, payment_type, totalExpense, totalTax, storage_enddate, storage_startdate, is_expense_available, assignedDate, priDamage, secDamage, lossType,noOfStorageDays,expectedPaymentAmount,adj_pickup_date,slaDateTime,enablePaperless,stockNumber,branchName,areAdditionalImagesRequested,licensePlate,originShopHours,originAccessibleHours,destinationShopHours,destinationAccessibleHours,brandCode,sellerCode,bodyStyle,engineType,dueAtIaaDateTime,informAssignedDate,isSecondary, isEta,claimNumber);
                    }

                }
            }catch(JSONException e){
                // Runs on any JSON parse error. Loads completed before the error stay in the list
                // and in the database, while the load being parsed is dropped. The dialog is built
                // from the passed context, so that context must be able to host a window.
                final Dialog dialog=new Dialog(requestingActivityContext,R.style.FullHeightDialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // requestWindowFeature has to come before setContentView, because Android rejects
                // window feature requests once content has been added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.can_popup_alert_ok);
                dialog.setTitle("");
                dialog.show();

                // These lookups work because setContentView has already inflated the alert layout.
                // The message is the fixed connection-error string, not the parse error text.
                TextView conn_err = (TextView)dialog.findViewById(R.id.message);
                ImageView ok = (ImageView)dialog.findViewById(R.id.ok);
                conn_err.setText(R.string.connection_error);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses only while the dialog is showing, so a tap after it has closed
                        // does nothing.
                        if(dialog != null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                    }
                });
            } finally {
                // Runs before the outer catches, so the database is closed on success, on a JSON
                // error, and when a null pointer or locked-database exception escapes.
                if (db != null) {
                    db.close();
                }
            }
        }catch (NullPointerException e) {
            // The error is only printed. The caller gets the list as it stood, with no dialog and
            // no signal that loading stopped early.
            e.printStackTrace();
        } catch (SQLiteDatabaseLockedException e) {
            // A locked database is handled the same way: loads added before the error are
            // returned.
            e.printStackTrace();
        }

        // Returns the static field. A later call points the field at a new list but leaves the
        // list already handed out unchanged.
        return pickUpLoadsList;
    }

}
