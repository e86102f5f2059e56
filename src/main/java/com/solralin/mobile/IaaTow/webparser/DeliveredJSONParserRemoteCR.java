/*
 * Converts the "result" array of a delivered-loads response into a list of DeliveryLoadsRemoteCR
 * entities, or rebuilds that list from the local Database when the device is offline or the caller
 * asks for cached data. In the online path each load's top-level fields, joined unit fields,
 * pickup location and contact are copied both onto the entity and into package static Strings.
 * Those Strings are then packed into one row per load. Only after the loop succeeds is the cache
 * for the userId deleted and refilled from those rows. All working state lives in static fields,
 * so it is shared by every call.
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
import com.solralin.mobile.IaaTow.entities.DeliveryLoadsRemoteCR;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a delivered-loads response into DeliveryLoadsRemoteCR objects and caches them in the local
 * database, one set per userId. When offline, or when isOffline is true, the list is
 * rebuilt from that cache instead.
 */
public class DeliveredJSONParserRemoteCR {

    /**
     * The load being parsed in the current pass of the online loop. It is static, so it keeps the
     * last load after the call returns.
     */
    static JSONObject deliveryLoad;
    static JSONObject origLocation;
    static JSONObject destLocation;
    /**
     * The "result" array from the response. It is set only in the online path.
     */
    static JSONArray deliveryLoadListArray;
    /**
     * The list the method returns. It is replaced with a new ArrayList near the start of every
     * call, after the database opens, so entries never build up across calls.
     */
    static ArrayList<DeliveryLoadsRemoteCR> deliveryLoadsList;
    /**
     * The entity being filled for the current load or cursor row. A new instance is made each pass
     * so that list entries do not share state.
     */
    static DeliveryLoadsRemoteCR deliveryLoads;
    //Initialize variables
    static String load_id = "", special_instructions = "", unit_id = "", vin = "", ymm = "", year = "";
    /**
     * Per-load values that are copied into the cached row. Load-level fields are overwritten from
     * the response on every pass. Unit-level fields are cleared at the start of every load, before
     * the units are joined.
     */
    static String tow_zone = "", priDamage = "", secDamage = "", distance = "", assignedDate = "";
    static String oname = "", oaddr = "", ocity = "", ostate = "", ozip = "", ocontact = "", ophone = "";
    static String dname = "", daddr = "", dcity = "", dstate = "", dzip = "", dcontact = "", dphone = "";
    static String towbill = "", stock_id = "", color = "", owner_name = "", towable = "";
    static String towableNew = "";
    static String make = "", model = "";
    static String customer_name = "", enablePaperless = "";
    /**
     * unitDetails holds the current element of unitsArray. contactDetails holds the "contact"
     * object nested inside orig_location.
     */
    static JSONObject unitDetails, contactDetails;
    /**
     * The "units" array of the current load. Its length decides how many "|"-separated values each
     * joined unit field holds.
     */
    static JSONArray unitsArray;
    static String vic_indicator = "", payment_type = "";
    static String totalExpense = "", totalTax = "";
    static String storage_enddate = "", storage_startdate = "";
    static String is_expense_available = "", pickupLocationHours = "";
    static String stockNumber = "";
    static String slaDateTime = "";
    static String noOfStorageDays = "", callFirst = "", lossType = "";
    static String expectedPaymentAmount = "", adj_pickup_date = "";
    static String branchName = "", claimNumber = "", date_created_formatted = "";

    /**
     * Returns the parsed or cached loads for userId. The three caught exception types never reach
     * the caller. A JSONException shows an alert dialog instead, and the method still returns
     * whatever entities were added before the failure. The context is used for the online check,
     * the database and that dialog.
     */
    public static ArrayList<DeliveryLoadsRemoteCR> getDeliveryLoads(JSONObject respJSON, Context context, boolean isOffline, String userId) {

        // Declared outside the try so the finally block can close it. It stays null if the
        // constructor throws, which is why the null check there is needed.
        Database db = null;
        try {
            db = new Database(context);
            // The database is opened before the branch because both paths use it. The online path
            // deletes and inserts rows, and the offline path reads them.
            db.open();

            // A new list is made before either path adds to it, so a call never returns entries
            // from an earlier call once it gets this far.
            deliveryLoadsList = new ArrayList<>();

            // The server copy is used only when the device is online and isOffline is false. Every
            // other case reads the cache.
            if ((CANUtilities.isOnline(context)) && (isOffline != true)){

                // The cached rows for this userId are replaced only after every load has been
                // parsed, so the cache mirrors only the latest response. If parsing throws partway,
                // the earlier cached rows are kept.
                ArrayList<String[]> parsedRows = new ArrayList<>();

                // getJSONArray throws JSONException when "result" is missing or is not an array.
                // Control then jumps to the dialog handler with an empty list and the cache
                // untouched.
                deliveryLoadListArray = respJSON.getJSONArray("result");

                // Loads are visited in array order, so both the returned list and the inserted
                // rows keep the response's order.
                for (int i = 0; i < deliveryLoadListArray.length(); i++) {

                    // One entity per load. It is added to the list only after every field of this
                    // load has been read without throwing.
                    deliveryLoads = new DeliveryLoadsRemoteCR();

                    // initialize JSON Object
                    deliveryLoad = deliveryLoadListArray.getJSONObject(i);

                    // Retrieve JSON Objects
                    deliveryLoads.setLoad_id(deliveryLoad.getString("id"));
                    // Each top-level value is read twice with the same key: once for the entity
                    // and once for the static that goes into the cached row. A key renamed in only
                    // one of the two places would make the list and the cache disagree.
                    load_id = deliveryLoad.getString("id");

                    deliveryLoads.setAssignedDate(deliveryLoad.getString("assigned_date"));
                    assignedDate = deliveryLoad.getString("assigned_date");

                    deliveryLoads.setClaim_number(deliveryLoad.getString("claim_number"));
                    claimNumber = deliveryLoad.getString("claim_number");

                    deliveryLoads.setDistance(deliveryLoad.getString("distance"));
                    distance = deliveryLoad.getString("distance");

                    // The entity's dPickupDate and the row's adj_pickup_date both come from
                    // "adj_pickup_date_formatted", not from a raw date key.
                    deliveryLoads.setdPickupDate(deliveryLoad.getString("adj_pickup_date_formatted"));
                    adj_pickup_date = deliveryLoad.getString("adj_pickup_date_formatted");

                    deliveryLoads.setDate_created_formatted(deliveryLoad.getString("date_created_formatted"));
                    date_created_formatted = deliveryLoad.getString("date_created_formatted");

                    // getString throws if "provider" is absent. A JSON null gives the text "null",
                    // so the isNull check that follows swaps that text for "Not Available" before
                    // it reaches the entity and the row.
                    customer_name = deliveryLoad.getString("provider");
                    if (deliveryLoad.isNull("provider")) {
                        customer_name = "Not Available";
                    }
                    deliveryLoads.setCustomer_name(customer_name);

                    // The special instructions come from the "spec_instr_transp" key. The cache
                    // stores them in the column the offline path reads as "spec_inst".
                    deliveryLoads.setSpecial_instructions(deliveryLoad.getString("spec_instr_transp"));
                    special_instructions = deliveryLoad.getString("spec_instr_transp");

                    // ExpectedPaymentAmount, SLADatetime, EnablePaperless and BranchName are
                    // PascalCase keys. JSONObject lookups are case-sensitive, so these spellings
                    // must match the response exactly.
                    deliveryLoads.setExpectedPaymentAmount(deliveryLoad.getString("ExpectedPaymentAmount"));
                    expectedPaymentAmount = deliveryLoad.getString("ExpectedPaymentAmount");

                    deliveryLoads.setSlaDateTime(deliveryLoad.getString("SLADatetime"));
                    slaDateTime = deliveryLoad.getString("SLADatetime");

                    deliveryLoads.setEnablePaperless(deliveryLoad.getString("EnablePaperless"));
                    enablePaperless = deliveryLoad.getString("EnablePaperless");

                    deliveryLoads.setBranchName(deliveryLoad.getString("BranchName"));
                    branchName = deliveryLoad.getString("BranchName");

                    // reset the unit fields to empty before joining the values of all units
                    unitsArray = deliveryLoad.getJSONArray("units");
                    // These must be cleared for every load. The join below starts each field at
                    // the first unit, but an empty units array would otherwise keep the previous
                    // load's values.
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
                    lossType = "";
                    noOfStorageDays = "";
                    stockNumber = "";

                    // When the units array is empty this loop is skipped. The entity's unit
                    // setters are never called, and the row gets the empty strings set just above.
                    for (int l = 0; l < unitsArray.length(); l++) {
                        unitDetails = unitsArray.getJSONObject(l);
                        // The running value is written to the entity after every unit, so only the
                        // value after the last unit matters. An empty value from an earlier unit
                        // keeps its slot: "" followed by "V2" gives "|V2", so positions in one
                        // joined field match positions in another.
                        if (l == 0) {
                            // At l == 0 the field starts fresh instead of appending, so no leading
                            // "|" appears. For example, vins "A", "B" and "C" give "A", then
                            // "A|B", then "A|B|C".
                            unit_id = unitDetails.getString("id");
                            deliveryLoads.setUnit_id(unit_id);
                        } else {
                            // Each later unit appends a separator and its value. A unit without
                            // the "id" key makes getString throw JSONException, which abandons the
                            // whole response rather than just that unit.
                            unit_id = (unit_id + "|" + unitDetails.getString("id"));
                            deliveryLoads.setUnit_id(unit_id);
                        }

                        if (l == 0) {
                            vin = unitDetails.getString("vin");
                            deliveryLoads.setVin(vin);
                        } else {
                            vin = (vin + "|" + unitDetails.getString("vin"));
                            deliveryLoads.setVin(vin);
                        }

                        if (l == 0) {
                            ymm = unitDetails.getString("year_make_model");
                            deliveryLoads.setYmm(ymm);
                        } else {
                            ymm = (ymm + "|" + unitDetails.getString("year_make_model"));
                            deliveryLoads.setYmm(ymm);
                        }

                        if (l == 0) {
                            year = unitDetails.getString("year");
                            deliveryLoads.setYear(year);
                        } else {
                            year = (year + "|" + unitDetails.getString("year"));
                            deliveryLoads.setYear(year);
                        }

                        if (l == 0) {
                            make = unitDetails.getString("make");
                            deliveryLoads.setMake(make);
                        } else {
                            make = (make + "|" + unitDetails.getString("make"));
                            deliveryLoads.setMake(make);
                        }

                        if (l == 0) {
                            model = unitDetails.getString("model");
                            deliveryLoads.setModel(model);
                        } else {
                            model = (model + "|" + unitDetails.getString("model"));
                            deliveryLoads.setModel(model);
                        }

                        if (l == 0) {
                            towbill = unitDetails.getString("towbill");
                            deliveryLoads.setTowBill(towbill);
                        } else {
                            towbill = (towbill + "|" + unitDetails.getString("towbill"));
                            deliveryLoads.setTowBill(towbill);
                        }

                        if (l == 0) {
                            // stock_id and stock_number are separate keys, kept as separate joined
                            // fields (stock_id and stockNumber), and both are cached.
                            stock_id = unitDetails.getString("stock_id");
                            deliveryLoads.setStock_id(stock_id);
                        } else {
                            stock_id = (stock_id + "|" + unitDetails.getString("stock_id"));
                            deliveryLoads.setStock_id(stock_id);
                        }

                        if (l == 0) {
                            stockNumber = unitDetails.getString("stock_number");
                            deliveryLoads.setStockNumber(stockNumber);
                        } else {
                            stockNumber = (stockNumber + "|" + unitDetails.getString("stock_number"));
                            deliveryLoads.setStockNumber(stockNumber);
                        }

                        if (l == 0) {
                            color = unitDetails.getString("color");
                            deliveryLoads.setColor(color);
                        } else {
                            color = (color + "|" + unitDetails.getString("color"));
                            deliveryLoads.setColor(color);
                        }

                        if (l == 0) {
                            owner_name = unitDetails.getString("owner");
                            deliveryLoads.setOwner_name(owner_name);
                        } else {
                            owner_name = (owner_name + "|" + unitDetails.getString("owner"));
                            deliveryLoads.setOwner_name(owner_name);
                        }

                        if (l == 0) {
                            // Keys such as "Primary_damage", "Secondary_damage" and "Loss_type"
                            // are capitalised. A lookup with different case fails with
                            // JSONException.
                            priDamage = unitDetails.getString("Primary_damage");
                            deliveryLoads.setPriDamage(priDamage);
                        } else {
                            priDamage = (priDamage + "|" + unitDetails.getString("Primary_damage"));
                            deliveryLoads.setPriDamage(priDamage);
                        }

                        if (l == 0) {
                            secDamage = unitDetails.getString("Secondary_damage");
                            deliveryLoads.setSecDamage(secDamage);
                        } else {
                            secDamage = (secDamage + "|" + unitDetails.getString("Secondary_damage"));
                            deliveryLoads.setSecDamage(secDamage);
                        }

                        if (l == 0) {
                            lossType = unitDetails.getString("Loss_type");
                            deliveryLoads.setLossType(lossType);
                        } else {
                            lossType = (lossType + "|" + unitDetails.getString("Loss_type"));
                            deliveryLoads.setLossType(lossType);
                        }

                        if (l == 0) {
                            // towable is filled from the "towableIndicator" key, while towableNew
                            // below is filled from the "towable" key. Take care when mapping
                            // either of them.
                            towable = unitDetails.getString("towableIndicator");
                            deliveryLoads.setTowable(towable);
                        } else {
                            towable = (towable + "|" + unitDetails.getString("towableIndicator"));
                            deliveryLoads.setTowable(towable);
                        }

                        if (l == 0) {
                            towableNew = unitDetails.getString("towable");
                            deliveryLoads.setTowableNew(towableNew);
                        } else {
                            towableNew = (towableNew + "|" + unitDetails.getString("towable"));
                            deliveryLoads.setTowableNew(towableNew);
                        }

                        if (l == 0) {
                            tow_zone = unitDetails.getString("towZone");
                            deliveryLoads.setTow_zone(tow_zone);
                        } else {
                            tow_zone = (tow_zone + "|" + unitDetails.getString("towZone"));
                            deliveryLoads.setTow_zone(tow_zone);
                        }

                        if (l == 0) {
                            vic_indicator = unitDetails.getString("VICIndicator");
                            deliveryLoads.setVic_indicator(vic_indicator);
                        } else {
                            vic_indicator = (vic_indicator + "|" + unitDetails.getString("VICIndicator"));
                            deliveryLoads.setVic_indicator(vic_indicator);
                        }

                        if (l == 0) {
                            payment_type = unitDetails.getString("paymenttype");
                            deliveryLoads.setPayment_type(payment_type);
                        } else {
                            payment_type = (payment_type + "|" + unitDetails.getString("paymenttype"));
                            deliveryLoads.setPayment_type(payment_type);
                        }

                        if (l == 0) {
                            totalExpense = unitDetails.getString("totalExpense");
                            deliveryLoads.setTotalExpense(totalExpense);
                        } else {
                            totalExpense = (totalExpense + "|" + unitDetails.getString("totalExpense"));
                            deliveryLoads.setTotalExpense(totalExpense);
                        }

                        if (l == 0) {
                            totalTax = unitDetails.getString("totalTax");
                            deliveryLoads.setTotalTax(totalTax);
                        } else {
                            totalTax = (totalTax + "|" + unitDetails.getString("totalTax"));
                            deliveryLoads.setTotalTax(totalTax);
                        }

                        if (l == 0) {
                            storage_enddate = unitDetails.getString("storageenddate");
                            deliveryLoads.setStorage_enddate(storage_enddate);
                        } else {
                            storage_enddate = (storage_enddate + "|" + unitDetails.getString("storageenddate"));
                            deliveryLoads.setStorage_enddate(storage_enddate);
                        }

                        if (l == 0) {
                            storage_startdate = unitDetails.getString("storagestartdate");
                            deliveryLoads.setStorage_startdate(storage_startdate);
                        } else {
                            storage_startdate = (storage_startdate + "|" + unitDetails.getString("storagestartdate"));
                            deliveryLoads.setStorage_startdate(storage_startdate);
                        }

                        if (l == 0) {
                            // Like every joined field, the count of storage days stays text. For
                            // two units "3" and "10" the result is "3|10", and no arithmetic is
                            // done here.
                            noOfStorageDays = unitDetails.getString("NoOfStorageDays");
                            deliveryLoads.setNoOfStorageDays(noOfStorageDays);
                        } else {
                            noOfStorageDays = (noOfStorageDays + "|" + unitDetails.getString("NoOfStorageDays"));
                            deliveryLoads.setNoOfStorageDays(noOfStorageDays);
                        }
                    }

                    // Retrieve original location JSON Object
                    origLocation = deliveryLoad.getJSONObject("orig_location");
                    deliveryLoads.setOname(origLocation.getString("location"));
                    oname = origLocation.getString("location");

                    deliveryLoads.setOaddr(origLocation.getString("street"));
                    oaddr = origLocation.getString("street");

                    deliveryLoads.setOcity(origLocation.getString("city"));
                    ocity = origLocation.getString("city");

                    deliveryLoads.setOstate(origLocation.getString("state"));
                    ostate = origLocation.getString("state");

                    deliveryLoads.setOzip(origLocation.getString("zip"));
                    ozip = origLocation.getString("zip");

                    // Retrieve destination location JSON Object
                    destLocation = deliveryLoad.getJSONObject("dest_location");
                    // Only city and zip are read from dest_location. The entity's other
                    // destination setters are not called in this path.
                    deliveryLoads.setDcity(destLocation.getString("city"));
                    dcity = destLocation.getString("city");

                    deliveryLoads.setDzip(destLocation.getString("zip"));
                    dzip = destLocation.getString("zip");

                    // Pickup location hours come from orig_location, even though they are read
                    // after the destination block.
                    deliveryLoads.setPickupLocationHours(origLocation.getString("LocationHours"));
                    pickupLocationHours = origLocation.getString("LocationHours");

                    // Retrieve contact JSON Object
                    contactDetails = origLocation.getJSONObject("contact");

                    // The value is read once into a local so it can be tested before it is stored.
                    String contact = contactDetails.getString("contact1");
                    // A JSON null contact arrives as the text "null". Any casing, such as "NULL",
                    // is stored as "" on both the entity and the static, so the literal text never
                    // shows.
                    if (contact.equalsIgnoreCase("null")) {
                        deliveryLoads.setOcontact("");
                        ocontact = "";
                    } else {
                        deliveryLoads.setOcontact(contactDetails.getString("contact1"));
                        ocontact = contactDetails.getString("contact1");
                    }

                    // The phone uses the same rule as the contact: "null" in any casing becomes
                    // "", and every other value is kept as received.
                    String phone = contactDetails.getString("phone1");
                    if (phone.equalsIgnoreCase("null")) {
                        deliveryLoads.setOphone("");
                        ophone = "";
                    } else {
                        deliveryLoads.setOphone(contactDetails.getString("phone1"));
                        ophone = contactDetails.getString("phone1");
                    }


                    // The entity is added before its row is packed. Packing cannot throw, so every
                    // listed entity has a matching row.
                    deliveryLoadsList.add(deliveryLoads);

                    // The row order must match the parameter order of
                    // insertDeliveredLoadsRemoteCR. Every value is a String, so a swapped pair
                    // still compiles but writes values into the wrong columns.
                    parsedRows.add(new String[]{load_id, unit_id, vin, ymm, year, make, model,
                            customer_name, special_instructions, oname, oaddr, ocity, ostate, ozip, ocontact, ophone,
                            dname, daddr, dcity, dstate, dzip, dcontact, dphone, towbill, stock_id,
                            color, owner_name, towable, towableNew, callFirst, pickupLocationHours,
                            tow_zone, vic_indicator, payment_type, totalExpense, totalTax, storage_enddate, storage_startdate,
                            is_expense_available, assignedDate, priDamage, secDamage, lossType, noOfStorageDays, expectedPaymentAmount,
                            adj_pickup_date, slaDateTime, enablePaperless, stockNumber, branchName, claimNumber, date_created_formatted, distance});

                }

                // The delete runs only after every load parsed. An empty "result" array still
                // reaches this point, so the user's cache ends up empty.
                db.deleteDeliveredLoadsAllRemoteCR(userId);
                for (String[] r : parsedRows) {
                    // Rows are inserted in parse order. Each array has 53 entries, indexed 0 to
                    // 52, and all of them are passed positionally after userId.
                    db.insertDeliveredLoadsRemoteCR(userId, r[0], r[1], r[2], r[3], r[4], r[5], r[6],
                            r[7], r[8], r[9], r[10], r[11], r[12], r[13], r[14], r[15],
                            r[16], r[17], r[18], r[19], r[20], r[21], r[22], r[23], r[24],
                            r[25], r[26], r[27], r[28], r[29], r[30],
                            r[31], r[32], r[33], r[34], r[35], r[36], r[37],
                            r[38], r[39], r[40], r[41], r[42], r[43], r[44],
                            r[45], r[46], r[47], r[48], r[49], r[50], r[51], r[52]);
                }

            } else {

                // Only rows cached under the same userId are returned.
                Cursor deliveredLoadsCursor = db.getDeliveredLoadsRemoteCR(userId);
                // moveToFirst returns false when no rows are cached for this userId. The list then
                // stays empty, and the cursor is still closed below.
                if (deliveredLoadsCursor.moveToFirst()) {
                    do {
                        // A fresh entity per cursor row, so the list entries do not share state.
                        deliveryLoads = new DeliveryLoadsRemoteCR();

                        // Retrieve values from the database cursor table
                        load_id = deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("load_id"));
                        // load_id is also stored in the shared static, unlike the other cached
                        // columns, which go straight to the entity.
                        deliveryLoads.setLoad_id(load_id);

                        // Unit columns come back in their joined "a|b" form. They are not split
                        // here, which matches what the online path sets on the entity.
                        deliveryLoads.setUnit_id(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("unit_id")));

                        deliveryLoads.setVin(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("vin")));

                        deliveryLoads.setYmm(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("ymm")));

                        deliveryLoads.setYear(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("year")));

                        deliveryLoads.setMake(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("make")));

                        deliveryLoads.setModel(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("model")));

                        deliveryLoads.setCustomer_name(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("customer_name")));

                        // Column names differ from JSON keys: spec_instr_transp is cached as
                        // "spec_inst", and orig location values come back from the pickup_*
                        // columns.
                        deliveryLoads.setSpecial_instructions(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("spec_inst")));

                        deliveryLoads.setOname(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("pickup_company_name")));

                        deliveryLoads.setOaddr(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("pickup_address")));

                        deliveryLoads.setOcity(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("pickup_city")));

                        deliveryLoads.setOstate(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("pickup_state")));

                        deliveryLoads.setOzip(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("pickup_zip")));

                        // The entity's pickup contact is read from the "pickup_contact_number"
                        // column.
                        deliveryLoads.setOcontact(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("pickup_contact_number")));

                        deliveryLoads.setOphone(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("pickup_phone_number")));

                        deliveryLoads.setDname(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("delivery_company_name")));

                        deliveryLoads.setDaddr(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("delivery_address")));

                        deliveryLoads.setDcity(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("delivery_city")));

                        deliveryLoads.setDstate(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("delivery_state")));

                        deliveryLoads.setDzip(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("delivery_zip")));

                        deliveryLoads.setDcontact(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("delivery_contact_number")));

                        deliveryLoads.setDphone(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("delivery_phone_number")));

                        deliveryLoads.setTowBill(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("tow_bill")));

                        deliveryLoads.setStock_id(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("stock_id")));

                        deliveryLoads.setColor(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("color")));

                        deliveryLoads.setOwner_name(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("owner_name")));

                        deliveryLoads.setTowable(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("towable")));

                        deliveryLoads.setTowableNew(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("towableNew")));

                        deliveryLoads.setTow_zone(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("tow_zone")));

                        deliveryLoads.setVic_indicator(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("vic_indicator")));

                        deliveryLoads.setPayment_type(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("payment_type")));

                        deliveryLoads.setTotalExpense(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("total_expense")));

                        deliveryLoads.setTotalTax(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("total_tax")));

                        deliveryLoads.setStorage_enddate(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("storage_enddate")));

                        deliveryLoads.setStorage_startdate(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("storage_startdate")));

                        deliveryLoads.setIs_expense_available(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("is_expense_available")));

                        deliveryLoads.setAssignedDate(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("assigned_date")));

                        deliveryLoads.setNoOfStorageDays(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("no_of_storage_days")));

                        // This column name is mixed case ("LocationHours"), as are "StockNumber"
                        // and "BranchName" further down.
                        deliveryLoads.setPickupLocationHours(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("LocationHours")));

                        deliveryLoads.setPriDamage(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("pri_damage")));

                        deliveryLoads.setSecDamage(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("sec_damage")));

                        deliveryLoads.setLossType(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("loss_type")));

                        deliveryLoads.setClaim_number(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("claim_number")));

                        deliveryLoads.setExpectedPaymentAmount(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("expected_payment_amount")));

                        deliveryLoads.setdPickupDate(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("adj_pickup_date")));

                        deliveryLoads.setSlaDateTime(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("sla_datetime")));

                        deliveryLoads.setEnablePaperless(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("enable_paperless")));

                        deliveryLoads.setStockNumber(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("StockNumber")));

                        deliveryLoads.setBranchName(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("BranchName")));

                        deliveryLoads.setDate_created_formatted(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("date_created_formatted")));

                        deliveryLoads.setDistance(deliveredLoadsCursor.getString(deliveredLoadsCursor.getColumnIndex("distance")));

                        deliveryLoadsList.add(deliveryLoads);

                    } while (deliveredLoadsCursor.moveToNext());
                }
                // The cursor is closed after the loop. This runs when the cursor has no rows as
                // well as when it has some.
                deliveredLoadsCursor.close();
            }
        }catch(JSONException ex) {
            // Any JSONException in the online path lands here. Entities already added stay in the
            // list that is returned.
            final Dialog d = new Dialog(context, R.style.FullHeightDialog);
            // A transparent window background, so that only the can_popup_alert_ok layout is
            // drawn.
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Android requires window features to be requested before content is set, so this must
            // stay ahead of setContentView.
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.can_popup_alert_ok);
            d.setTitle("");
            // show() does not block. The method goes on to close the database and return while the
            // dialog is still on screen.
            d.show();

            // The views are looked up after setContentView and show(), so they exist in the
            // dialog's view tree.
            TextView message = (TextView)d.findViewById(R.id.message);
            ImageView ok = (ImageView)d.findViewById(R.id.ok);

            // The same connection-error text is shown for any JSON problem, such as a missing key,
            // a wrong type or a null object.
            message.setText(R.string.connection_error);

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses only if the dialog is still showing, so a second tap does nothing.
                    if (d != null && d.isShowing()) {
                        d.dismiss();
                    }
                }
            });
        } catch (NullPointerException nx) {
            // A NullPointerException is only printed. The caller gets the list as it stood when
            // the exception was thrown.
            nx.printStackTrace();
        } catch (SQLiteDatabaseLockedException sx) {
            // A locked database is printed and swallowed in the same way, with no dialog.
            sx.printStackTrace();
        } finally {
            // Runs on success and after every caught exception.
            if (db != null) {
                db.close();
            }
        }
        // Returns the static list itself. The next call assigns a new list to the field and does
        // not clear this one.
        return deliveryLoadsList;
    }
}
