/*
 * Builds a user's pick-up loads from a server JSON response or from rows saved earlier in the
 * local database. getPickUpLoads opens a Database helper and takes one of two branches. It either
 * walks the "result" array, filling one PickUpLoadsRemoteCR per load and inserting the same values
 * as a row keyed by userId, or maps each saved row of a cursor back onto a new entity. A load with
 * several units becomes one entity whose unit fields are pipe-joined strings. A JSON failure shows
 * a connection-error dialog, and the cursor and database are closed on every exit path.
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
import com.solralin.mobile.IaaTow.entities.PickUpLoadsRemoteCR;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the pick-up loads response into PickUpLoadsRemoteCR entries and keeps a copy per userId in
 * the local database. That copy is read back instead when the device is offline or the caller asks
 * for cached data. All working values are static fields, so each call overwrites what the previous
 * call left in them.
 */
public class
PickUpJSONParserRemoteCR {
    /**
     * Working copies of one load's values. Each is overwritten per load and then handed to
     * insertPickedUpLoadsRemoteCR, while the entity gets the same values through its setters.
     * Fields the parse branch never assigns, such as dname or daddr, reach the insert holding
     * their initial empty string.
     */
    static String load_id = "";
    static String vin = "";
    static String year = "";
    static String make = "";
    static String model = "";
    static String color = "";
    static String callFirst = "";
    static String unit_id = "";
    static String ymm = "";
    static String customer_name = "";
    static String special_instructions = "";
    static String pickupLocationHours="";
    static String oname = "";
    static String oaddr = "";
    static String ocity = "";
    static String ostate = "";
    static String ozip = "";
    static String ocontact = "";
    static String ophone = "";
    static String dname = "";
    static String daddr = "";
    static String dcity = "";
    static String dstate = "";
    static String dzip = "";
    static String dcontact = "";
    static String dphone = "";
    static String towbill = "";
    static String stock_id = "";
    static String owner_name = "";
    static String towable = "";
    static String tow_zone = "";
    static String vic_indicator = "";
    static String payment_type = "";
    static String totalExpense = "";
    static String totalTax = "";
    static String storage_enddate = "";
    static String storage_startdate = "";
    static String is_expense_available = "";
    static String assignedDate = "";
    static String expectedPaymentAmount = "";
    static String adj_pickup_date = "";
    static String noOfStorageDays = "";
    static String slaDateTime = "";
    static String enablePaperless = "";
    static String stockNumber = "";
    static String towableNew = "";
    static String insuredAttentionName = "";
    static String insuredCompanyName = "";
    static String branchName = "";
    static String priDamage = "";
    static String secDamage = "";
    static String lossType = "";
    static String date_created_formatted = "";
    static String claimNumber = "";
    static String distance = "";

    /**
     * The response's result array, the list being built and returned, and the current load's units
     * array. Because pickUpLoadsList is static, it is what the method returns.
     */
    static JSONArray pickedUpLoadListArray = null;
    static ArrayList<PickUpLoadsRemoteCR> pickUpLoadsList = null;
    static JSONArray unitsArray = null;

    /**
     * pickedUpLoad is the current element of the result array. pickUpLoads is the entity being
     * filled, and both branches replace it at the top of each pass.
     */
    static JSONObject pickedUpLoad;
    static PickUpLoadsRemoteCR pickUpLoads;

    /**
     * The current unit and the location and contact sub-objects of the load being parsed. Each is
     * re-read from the current load before it is used, so a previous load's objects are never
     * read.
     */
    static JSONObject unitDetails;
    static JSONObject origLocation;
    static JSONObject destLocation;
    static JSONObject contactDetails;

    /**
     * Returns the loads for userId. jPickedUpLoads is read only on the fresh path and must then
     * hold a "result" array. isOffline true forces the saved rows even when the device is online.
     * The list can be partial: a failure midway ends the loop, the matching handler runs, and the
     * loads added so far are returned.
     */
    public static ArrayList<PickUpLoadsRemoteCR>
    getPickUpLoads(JSONObject jPickedUpLoads, Context context,
                   boolean isOffline,String userId) {

        // Both start null so the finally block can tell what was opened: a failure in the
        // constructor leaves both null, and a failure before the query leaves the cursor null.
        Database dbHelper = null;
        Cursor pickedUpLoadsCursor = null;
        try {
            dbHelper = new Database(context);
            dbHelper.open();

            // Every load added in either branch goes into this list, and the method returns it as
            // is.
            pickUpLoadsList = new ArrayList<PickUpLoadsRemoteCR>();

            // Fresh data is used only when online and isOffline is false; in every other case
            // the rows stored for userId are returned.
            if (CANUtilities.isOnline(context) && !isOffline) {
                // getJSONArray throws JSONException when "result" is absent or is not an array.
                // The handler then shows the dialog before any delete has happened, so the saved
                // rows survive and an empty list is returned.
                pickedUpLoadListArray = jPickedUpLoads.getJSONArray("result");
                // Stored rows for userId are deleted once the result array is found, before the
                // loads are parsed. A JSONException partway through therefore leaves in the cache
                // only the loads inserted before it.
                dbHelper.deletePickedUpLoadsAllRemoteCR(userId);

                // One pass per load: parse it, fill the entity, add it to the list, then insert
                // its row. An empty result array runs no pass, so both the list and the user's
                // cached rows end up empty.
                for (int i = 0; i < pickedUpLoadListArray.length(); i++) {
                    pickUpLoads = new PickUpLoadsRemoteCR();

                    pickedUpLoad = pickedUpLoadListArray.getJSONObject(i);

                    // Every key below is read with getString, which throws JSONException when the
                    // key is missing. A number or boolean value comes back as its text, and a JSON
                    // null comes back as the text null.
                    load_id = pickedUpLoad.getString("id");
                    pickUpLoads.setLoad_id(load_id);

                    assignedDate = pickedUpLoad.getString("assigned_date");
                    pickUpLoads.setAssignedDate(assignedDate);

                    claimNumber = pickedUpLoad.getString("claim_number");
                    pickUpLoads.setClaim_number(claimNumber);

                    distance = pickedUpLoad.getString("distance");
                    pickUpLoads.setDistance(distance);

                    adj_pickup_date = pickedUpLoad.getString("adj_pickup_date_formatted");
                    // The formatted pickup date goes to setdPickupDate and is stored as the
                    // adj_pickup_date argument. The offline branch reads it back from the
                    // adj_pickup_date column.
                    pickUpLoads.setdPickupDate(adj_pickup_date);

                    date_created_formatted = pickedUpLoad.getString("date_created_formatted");
                    pickUpLoads.setDate_created_formatted(date_created_formatted);

                    // getString runs first, so a missing provider key throws. When the key exists
                    // but holds JSON null, the resulting text is replaced by Not Available.
                    customer_name = pickedUpLoad.getString("provider");
                    if (pickedUpLoad.isNull("provider")) {
                        customer_name = "Not Available";
                    }
                    pickUpLoads.setCustomer_name(customer_name);

                    special_instructions = pickedUpLoad.getString("spec_instr_transp");
                    pickUpLoads.setSpecial_instructions(special_instructions);

                    expectedPaymentAmount = pickedUpLoad.getString("ExpectedPaymentAmount");
                    pickUpLoads.setExpectedPaymentAmount(expectedPaymentAmount);

                    // The SLA time, paperless flag and branch name are copied as text with no
                    // parsing, so whatever format the server sends is stored unchanged.
                    slaDateTime = pickedUpLoad.getString("SLADatetime");
                    pickUpLoads.setSlaDateTime(slaDateTime);

                    enablePaperless = pickedUpLoad.getString("EnablePaperless");
                    pickUpLoads.setEnablePaperless(enablePaperless);

                    branchName = pickedUpLoad.getString("BranchName");
                    pickUpLoads.setBranchName(branchName);

                    // A missing units key throws like any other. The resets that follow matter
                    // only when units is empty. The inner loop then never runs and no unit setter
                    // is called, so the insert gets empty strings rather than the previous load's
                    // values, such as its VIN.
                    unitsArray = pickedUpLoad.getJSONArray("units");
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
                    pickupLocationHours="";
                    towableNew = "";
                    priDamage = "";
                    secDamage = "";
                    lossType = "";
                    noOfStorageDays = "";
                    stockNumber = "";

                    // Each unit field is built the same way. The first unit sets the value, each
                    // later unit appends a pipe and its own value, and the setter gets the running
                    // string on every pass, so after the loop the entity holds the full join. For
                    // vins A1 and B2 the value goes A1, then A1|B2, and three units give three
                    // pieces in every joined field.
                    for (int j = 0; j < unitsArray.length(); j++) {
                        unitDetails = unitsArray.getJSONObject(j);

                        // An empty value in an earlier unit keeps its slot: ids "" then "12" give
                        // "|12", so positions in one joined field match positions in another.
                        if (j == 0) {
                            // Because j == 0 assigns rather than appends, the reset value above is
                            // discarded whenever at least one unit exists.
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

                        // The towableIndicator key feeds towable, and the towable key feeds
                        // towableNew. They are stored and read back under the towable and
                        // towableNew columns respectively.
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

                        // Expense and tax amounts stay text. A joined value such as 10.5|0 is
                        // neither summed nor checked here.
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

                        if (j == 0) {
                            noOfStorageDays = unitDetails.getString("NoOfStorageDays");
                            pickUpLoads.setNoOfStorageDays(noOfStorageDays);
                        } else {
                            noOfStorageDays = noOfStorageDays + "|" + unitDetails.getString("NoOfStorageDays");
                            pickUpLoads.setNoOfStorageDays(noOfStorageDays);
                        }

                    }

                    // orig_location must be an object. Besides the address parts, it carries the
                    // insured names, the location hours and the contact object read below.
                    origLocation = pickedUpLoad.getJSONObject("orig_location");
                    oname = origLocation.getString("location");
                    pickUpLoads.setOname(oname);

                    oaddr = origLocation.getString("street");
                    pickUpLoads.setOaddr(oaddr);

                    ocity = origLocation.getString("city");
                    pickUpLoads.setOcity(ocity);

                    ostate = origLocation.getString("state");
                    pickUpLoads.setOstate(ostate);

                    ozip = origLocation.getString("zip");
                    pickUpLoads.setOzip(ozip);

                    // Only city and zip are taken from dest_location. The other destination fields
                    // are not set on the entity and go to the insert as their static values.
                    destLocation = pickedUpLoad.getJSONObject("dest_location");
                    dcity = destLocation.getString("city");
                    pickUpLoads.setDcity(dcity);

                    dzip = destLocation.getString("zip");
                    pickUpLoads.setDzip(dzip);

                    insuredAttentionName = origLocation.getString("insuredAttentionName");
                    pickUpLoads.setInsuredAttentionName(insuredAttentionName);

                    insuredCompanyName = origLocation.getString("insuredCompanyName");
                    pickUpLoads.setInsuredCompanyName(insuredCompanyName);

                    pickupLocationHours = origLocation.getString("LocationHours");
                    pickUpLoads.setPickupLocationHours(pickupLocationHours);

                    // contact1 and phone1 become empty strings when their text equals null,
                    // ignoring case. That covers both a JSON null and the literal string. Each key
                    // is read twice, so a missing key throws at the comparison.
                    contactDetails = origLocation.getJSONObject("contact");
                    if (contactDetails.getString("contact1").equalsIgnoreCase("null")) {
                        ocontact = "";
                        pickUpLoads.setOcontact(ocontact);
                    } else {
                        ocontact = contactDetails.getString("contact1");
                        pickUpLoads.setOcontact(ocontact);
                    }

                    if (contactDetails.getString("phone1").equalsIgnoreCase("null")) {
                        ophone = "";
                        pickUpLoads.setOphone(ophone);
                    } else {
                        ophone = contactDetails.getString("phone1");
                        pickUpLoads.setOphone(ophone);
                    }

                    // The entity is added before its row is inserted. An insert that throws
                    // SQLiteDatabaseLockedException therefore leaves this load in the returned
                    // list but not in the cache, and it ends the loop.
                    pickUpLoadsList.add(pickUpLoads);

                    // All arguments are Strings passed by position, so their order must match the
                    // insert method's parameter list. A swap still compiles and puts values in the
                    // wrong columns. The static fields are passed here, not the entity's getters.
                    dbHelper.insertPickedUpLoadsRemoteCR(userId, load_id, unit_id, vin, ymm, year, make, model,
                            customer_name, special_instructions, oname, oaddr, ocity, ostate, ozip,
                            ocontact, ophone, dname, daddr, dcity, dstate, dzip,
                            dcontact, dphone, towbill, stock_id, color, owner_name,
                            towable, towableNew, callFirst, pickupLocationHours, tow_zone, vic_indicator, payment_type,
                            totalExpense, totalTax, storage_enddate, storage_startdate,
                            is_expense_available, assignedDate, priDamage, secDamage, lossType,
                            noOfStorageDays, expectedPaymentAmount, adj_pickup_date, slaDateTime, enablePaperless,
                            stockNumber, branchName, date_created_formatted, insuredAttentionName, insuredCompanyName,
                            claimNumber, distance);

                } //end of for loop

            } else {
                //cached data goes here
                pickedUpLoadsCursor = dbHelper.getPickedUpLoadsRemoteCR(userId);
                // moveToFirst returns false for an empty cursor, so a user with no saved rows gets
                // an empty list. A null cursor throws NullPointerException here, which the handler
                // below catches.
                if (pickedUpLoadsCursor.moveToFirst()) {
                    do {
                        pickUpLoads = new PickUpLoadsRemoteCR();

                        // Columns are looked up by name on every row, and each name must match the
                        // column the insert writes. Several differ from the JSON keys, for example
                        // spec_inst for spec_instr_transp and pickup_company_name for location.
                        load_id = pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("load_id"));
                        pickUpLoads.setLoad_id(load_id);

                        pickUpLoads.setUnit_id(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("unit_id")));

                        pickUpLoads.setVin(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("vin")));

                        pickUpLoads.setYmm(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("ymm")));

                        pickUpLoads.setYear(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("year")));

                        pickUpLoads.setMake(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("make")));

                        pickUpLoads.setModel(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("model")));

                        pickUpLoads.setCustomer_name(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("customer_name")));

                        pickUpLoads.setSpecial_instructions(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("spec_inst")));

                        pickUpLoads.setOname(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("pickup_company_name")));

                        pickUpLoads.setOaddr(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("pickup_address")));

                        pickUpLoads.setOcity(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("pickup_city")));

                        pickUpLoads.setOstate(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("pickup_state")));

                        pickUpLoads.setOzip(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("pickup_zip")));

                        pickUpLoads.setOcontact(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("pickup_contact_number")));

                        pickUpLoads.setOphone(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("pickup_phone_number")));

                        // The delivery name, address, state, contact and phone, like
                        // is_expense_available below, are set on the entity only in this branch.
                        // The parse branch puts them in the row without calling these setters.
                        pickUpLoads.setDname(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("delivery_company_name")));

                        pickUpLoads.setDaddr(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("delivery_address")));

                        pickUpLoads.setDcity(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("delivery_city")));

                        pickUpLoads.setDstate(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("delivery_state")));

                        pickUpLoads.setDzip(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("delivery_zip")));

                        pickUpLoads.setDcontact(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("delivery_contact_number")));

                        pickUpLoads.setDphone(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("delivery_phone_number")));

                        pickUpLoads.setTowBill(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("tow_bill")));

                        pickUpLoads.setStock_id(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("stock_id")));

                        pickUpLoads.setColor(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("color")));

                        pickUpLoads.setOwner_name(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("owner_name")));

                        pickUpLoads.setTowable(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("towable")));

                        pickUpLoads.setTowableNew(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("towableNew")));

                        pickUpLoads.setTow_zone(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("tow_zone")));

                        pickUpLoads.setVic_indicator(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("vic_indicator")));

                        pickUpLoads.setPayment_type(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("payment_type")));

                        pickUpLoads.setTotalExpense(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("total_expense")));

                        pickUpLoads.setTotalTax(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("total_tax")));

                        pickUpLoads.setStorage_enddate(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("storage_enddate")));

                        pickUpLoads.setStorage_startdate(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("storage_startdate")));

                        pickUpLoads.setIs_expense_available(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("is_expense_available")));

                        pickUpLoads.setAssignedDate(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("assigned_date")));

                        pickUpLoads.setNoOfStorageDays(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("no_of_storage_days")));

                        pickUpLoads.setPickupLocationHours(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("LocationHours")));

                        pickUpLoads.setPriDamage(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("pri_damage")));

                        pickUpLoads.setSecDamage(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("sec_damage")));

                        pickUpLoads.setLossType(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("loss_type")));

                        pickUpLoads.setClaim_number(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("claim_number")));

                        pickUpLoads.setExpectedPaymentAmount(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("expected_payment_amount")));

                        pickUpLoads.setdPickupDate(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("adj_pickup_date")));

                        pickUpLoads.setSlaDateTime(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("sla_datetime")));

                        pickUpLoads.setEnablePaperless(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("enable_paperless")));

                        pickUpLoads.setStockNumber(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("StockNumber")));

                        pickUpLoads.setBranchName(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("BranchName")));

                        pickUpLoads.setDate_created_formatted(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("date_created_formatted")));

                        pickUpLoads.setInsuredAttentionName(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("insuredAttentionName")));

                        pickUpLoads.setInsuredCompanyName(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("insuredCompanyName")));

                        pickUpLoads.setDistance(pickedUpLoadsCursor.getString(pickedUpLoadsCursor.getColumnIndex("distance")));

                        pickUpLoadsList.add(pickUpLoads);
                    } while (pickedUpLoadsCursor.moveToNext());
                }
            }
        } catch (JSONException e) {
            // Connection Error
            final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
            // A transparent window background lets the custom layout's own background show without
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The no-title feature must be requested before setContentView, because Android
            // rejects window feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.can_popup_alert_ok);
            dialog.setTitle("");

            dialog.show();

            // Views are looked up in the content set above. message and ok must exist in
            // can_popup_alert_ok, or these references are null and the calls below throw.
            final TextView message = (TextView) dialog.findViewById(R.id.message);
            final ImageView ok = (ImageView) dialog.findViewById(R.id.ok);

            message.setText(R.string.connection_error);

            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener only dismisses the dialog; nothing here retries the request.
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            });
        } catch (NullPointerException e) {
            // Reached, for example, when jPickedUpLoads is null on the fresh path or the query
            // returns no cursor. The stack trace is printed and the partial list is returned
            // without a dialog.
            e.printStackTrace();
        } catch (SQLiteDatabaseLockedException e) {
            // A locked database during delete, insert or query is also only logged. On the fresh
            // path, rows already deleted for userId are not restored.
            e.printStackTrace();
        } finally {
            // Runs after every catch, and also when an uncaught exception escapes. It closes the
            // cursor before the database it came from.
            if (pickedUpLoadsCursor != null) {
                pickedUpLoadsCursor.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        // The static list is returned directly. A later call assigns a new list to the field, so
        // this caller's list is not changed by it.
        return pickUpLoadsList;
    }// method ends

}// class ends
