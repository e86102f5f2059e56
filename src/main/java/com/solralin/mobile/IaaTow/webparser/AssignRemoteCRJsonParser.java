/*
 * Turns the server's list of assigned remote loads into AssignLoadsRemoteCR objects and keeps a
 * local copy of them. When it may not use the network, it rebuilds the list from that copy
 * instead. getAssignLoads is the single entry point. Online, it clears the member's rows in the
 * main and backup tables, parses each entry of the "result" array and writes each load to both
 * tables. Otherwise it reads the main table through a cursor. Static fields carry each load's
 * values from parsing to the insert calls, and the list they fill is returned.
 */
package com.solralin.mobile.IaaTow.webparser;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solralin.mobile.IaaTow.R;
import com.solralin.mobile.IaaTow.entities.AssignLoadsRemoteCR;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every member is static, so each call to getAssignLoads overwrites the
 * values left behind by the previous call.
 */
public class AssignRemoteCRJsonParser {
	/**
	 * Current element of the "result" array while the online loop runs.
	 */
	static JSONObject assignedLoad;
	/**
	 * The list that getAssignLoads returns; it is replaced with a new empty list on each call,
	 * right after the database opens.
	 */
	static ArrayList<AssignLoadsRemoteCR> assignLoadsList;
	/**
	 * The load object being filled; a new one is created for each JSON element or cursor row
	 * before any setter runs on it.
	 */
	static AssignLoadsRemoteCR assignLoads;
	static JSONArray assignedLoadListArray, unitsArray;
	/**
	 * The location and contact objects of the current load; contactDetails is reused, first for
	 * the pickup contact and then for the delivery contact.
	 */
	static JSONObject destLocation, origLocation, contactDetails, unitDetails;
	/**
	 * Scratch copies of the current load's values, passed in this form to both insert calls. The
	 * unit fields among them hold "|"-joined strings; the others keep the last load's plain values
	 * until the next load overwrites them.
	 */
	static String load_id = "", unit_id = "", vin = "", ymm = "", year = "", make = "", model = "", customer_name = "", special_instructions = "", oname = "", oaddr = "", ocity = "", ostate = "",
			ozip = "", ocontact = "", ophone = "", dname = "", daddr = "", dcity = "", dstate = "", dzip = "", dcontact = "", dphone = "", towbill = "", stock_id = "", color = "", owner_name = "",
			towable = "", vic_indicator = "", tow_zone = "", callFirst = "", assignedDate = "", pickupLocationHours = "", tower_id = "", tower_name = "", storage_enddate = "",
			storage_startdate = "", totalTax = "", totalExpense = "", payment_type = "", is_expense_available = "", dryrunComments = "", dryrunReason = "", dryRunEventdatetime = "",
			towableNew = "", extColor = "", priDamage = "", secDamage = "", lossType = "", noOfStorageDays = "", enablePaperless = "", expectedPaymentAmount = "", dispatchDateTime = "", slaDateTime = "",
			stockNumber = "", branchName = "", claim_number = "", adj_pickup_date = "", insuredCompanyName = "", insuredAttentionName = "";
	
	/**
	 * Dry-run flag of the current load, kept as a boolean while the other scratch fields are
	 * strings.
	 */
	static boolean isDryRuns = false;

	/**
	 * Returns the member's assigned loads, either freshly parsed from jsonObject or read back from
	 * the local table; memberId is passed to every database call made here. The database is opened
	 * at the start and closed in the finally block on every exit.
	 */
	public static ArrayList<AssignLoadsRemoteCR> getAssignLoads(JSONObject jsonObject, Context context, boolean isOffline, String memberId) {
		Database db = null;
		Cursor cursor = null;
		try {
			// Opened before the mode check because both branches need it; the finally block closes
			// it even when parsing fails part way.
			db = new Database(context);
			db.open();
			assignLoadsList = new ArrayList<AssignLoadsRemoteCR>();
			// Both conditions must hold to refresh from the server; with isOffline true, or with
			// no connection, the cached rows are read instead. For example, isOffline false on a
			// device without a connection takes the cache branch and ignores jsonObject.
			if (CANUtilities.isOnline(context) && !isOffline) {
				// The member's existing rows are removed from both tables before the response is
				// parsed, so the tables end up holding only this response's loads. If parsing
				// fails part way, only the loads inserted before the failure remain.
				db.deleteAssignedLoadsAllRemoteCR(memberId);
				db.deleteAssignedLoadsAllBackupRemoteCR(memberId);
				// A response without a "result" array throws JSONException here, which jumps to
				// the error dialog after the old rows are already deleted and before any new row
				// is written.
				assignedLoadListArray = jsonObject.getJSONArray("result");
				// Loads are processed in array order, and both the returned list and the table
				// inserts follow that order.
				for (int i = 0; i < assignedLoadListArray.length(); i++) {
					assignLoads = new AssignLoadsRemoteCR();
					// Each getString below throws JSONException if its key is missing, which ends
					// the whole loop, not just this load.
					assignedLoad = assignedLoadListArray.getJSONObject(i);
					assignLoads.setAssignedDate(assignedLoad.getString("assigned_date"));
					assignedDate = assignedLoad.getString("assigned_date");
					assignLoads.setClaim_number(assignedLoad.getString("claim_number"));
					claim_number = assignedLoad.getString("claim_number");
					assignLoads.setdPickupDate(assignedLoad.getString("adj_pickup_date_formatted"));
					adj_pickup_date = assignedLoad.getString("adj_pickup_date_formatted");
					assignLoads.setDryrunComments(assignedLoad.getString("DryRunComments"));
					dryrunComments = assignedLoad.getString("DryRunComments");
					assignLoads.setDryrunEventdatetime(assignedLoad.getString("DryRunEventdatetime"));
					dryRunEventdatetime = assignedLoad.getString("DryRunEventdatetime");
					assignLoads.setDryrunReason(assignedLoad.getString("DryRunReason"));
					dryrunReason = assignedLoad.getString("DryRunReason");
					// getBoolean needs a JSON boolean or a "true"/"false" string; any other value
					// throws JSONException.
					assignLoads.setDryRuns(assignedLoad.getBoolean("IsDryRuns"));
					isDryRuns = assignedLoad.getBoolean("IsDryRuns");
					assignLoads.setTower_id(assignedLoad.getString("Tower_Id"));
					tower_id = assignedLoad.getString("Tower_Id");
					assignLoads.setTower_name(assignedLoad.getString("TowerName"));
					tower_name = assignedLoad.getString("TowerName");
					assignLoads.setLoad_id(assignedLoad.getString("id"));
					load_id = assignedLoad.getString("id");
					// getString runs before the isNull check, so a missing provider key has
					// already thrown. The check swaps in "Not Available" only when the key is
					// present with a JSON null value.
					customer_name = assignedLoad.getString("provider");
					if (assignedLoad.isNull("provider")) {
						customer_name = "Not Available";
					}
					assignLoads.setCustomer_name(customer_name);
					assignLoads.setSpecial_instructions(assignedLoad.getString("spec_instr_transp"));
					special_instructions = assignedLoad.getString("spec_instr_transp");
					assignLoads.setEnablePaperless(assignedLoad.getString("EnablePaperless"));
					enablePaperless = assignedLoad.getString("EnablePaperless");
					assignLoads.setExpectedPaymentAmount(assignedLoad.getString("ExpectedPaymentAmount"));
					expectedPaymentAmount = assignedLoad.getString("ExpectedPaymentAmount");
					assignLoads.setDispatchDateTime(assignedLoad.getString("Assignment_DateTime"));
					dispatchDateTime = assignedLoad.getString("Assignment_DateTime");
					assignLoads.setSlaDateTime(assignedLoad.getString("SLADatetime"));
					slaDateTime = assignedLoad.getString("SLADatetime");
					assignLoads.setBranchName(assignedLoad.getString("BranchName"));
					branchName = assignedLoad.getString("BranchName");
					// units must be present as an array; a missing or non-array value throws
					// JSONException.
					unitsArray = assignedLoad.getJSONArray("units");
					// These accumulators must be reset for every load, so a load with no units
					// leaves every unit field "" rather than the previous load's values.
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
					extColor = "";
					priDamage = "";
					secDamage = "";
					lossType = "";
					noOfStorageDays = "";
					tow_zone = "";
					vic_indicator = "";
					payment_type = "";
					totalExpense = "";
					totalTax = "";
					storage_enddate = "";
					storage_startdate = "";
					is_expense_available = "";
					towableNew = "";
					callFirst = "";
					pickupLocationHours = "";
					stockNumber = "";
					// Each unit field becomes one string with the values of all units in array
					// order, joined by "|". For example, units with vin "A1" and "B2" give
					// "A1|B2". With no units, every field stays "". An empty value still keeps
					// its place, so positions line up across fields.
					for (int j = 0; j < unitsArray.length(); j++) {
						// Each field below follows the same pattern: the first unit sets the
						// string, and each later unit appends "|" and its own value. The setter
						// then receives the whole string built so far, so it runs once per unit
						// and the last call leaves the full joined value.
						unitDetails = unitsArray.getJSONObject(j);
						// With two units whose ids are "7" and "9", unit_id becomes "7" when j is
						// 0 and "7|9" when j is 1.
						if (j == 0) {
							unit_id = unitDetails.getString("id");
							assignLoads.setUnit_id(unit_id);
						} else {
							unit_id += "|" + unitDetails.getString("id");
							assignLoads.setUnit_id(unit_id);
						}
						if (j == 0) {
							vin = unitDetails.getString("vin");
							assignLoads.setVin(vin);
						} else {
							vin += "|" + unitDetails.getString("vin");
							assignLoads.setVin(vin);
						}

						if (j == 0) {
							ymm = unitDetails.getString("year_make_model");
							assignLoads.setYmm(ymm);
						} else {
							ymm += "|" + unitDetails.getString("year_make_model");
							assignLoads.setYmm(ymm);
						}
						if (j == 0) {
							year = unitDetails.getString("year");
							assignLoads.setYear(year);

						} else {
							year += "|" + unitDetails.getString("year");
							assignLoads.setYear(year);
						}
						if (j == 0) {
							make = unitDetails.getString("make");
							assignLoads.setMake(make);

						} else {
							make += "|" + unitDetails.getString("make");
							assignLoads.setMake(make);
						}
						if (j == 0) {
							model = unitDetails.getString("model");
							assignLoads.setModel(model);

						} else {
							model += "|" + unitDetails.getString("model");
							assignLoads.setModel(model);
						}
						if (j == 0) {
							towbill = unitDetails.getString("towbill");
							assignLoads.setTowBill(towbill);
						} else {
							towbill += "|" + unitDetails.getString("towbill");
							assignLoads.setTowBill(towbill);
						}
						if (j == 0) {
							stock_id = unitDetails.getString("stock_id");
							assignLoads.setStock_id(stock_id);
						} else {
							stock_id += "|" + unitDetails.getString("stock_id");
							assignLoads.setStock_id(stock_id);
						}
						if (j == 0) {
							stockNumber = unitDetails.getString("stock_number");
							assignLoads.setStockNumber(stockNumber);
						} else {
							stockNumber += "|" + unitDetails.getString("stock_number");
							assignLoads.setStockNumber(stockNumber);
						}
						if (j == 0) {
							color = unitDetails.getString("color");
							assignLoads.setColor(color);
						} else {
							color += "|" + unitDetails.getString("color");
							assignLoads.setColor(color);
						}
						if (j == 0) {
							owner_name = unitDetails.getString("owner");
							assignLoads.setOwner_name(owner_name);
						} else {
							owner_name += "|" + unitDetails.getString("owner");
							assignLoads.setOwner_name(owner_name);
						}
						// extColor is read from the same "color" key as color above, so both end
						// up holding identical joined strings.
						if (j == 0) {
							extColor = unitDetails.getString("color");
							assignLoads.setExtColor(extColor);
						} else {
							extColor += "|" + unitDetails.getString("color");
							assignLoads.setExtColor(extColor);
						}
						if (j == 0) {
							priDamage = unitDetails.getString("Primary_damage");
							assignLoads.setPriDamage(priDamage);
						} else {
							priDamage += "|" + unitDetails.getString("Primary_damage");
							assignLoads.setPriDamage(priDamage);
						}
						if (j == 0) {
							secDamage = unitDetails.getString("Secondary_damage");
							assignLoads.setSecDamage(secDamage);
						} else {
							secDamage += "|" + unitDetails.getString("Secondary_damage");
							assignLoads.setSecDamage(secDamage);
						}
						if (j == 0) {
							lossType = unitDetails.getString("Loss_type");
							assignLoads.setLossType(lossType);
						} else {
							lossType += "|" + unitDetails.getString("Loss_type");
							assignLoads.setLossType(lossType);
						}
						if (j == 0) {
							noOfStorageDays = unitDetails.getString("NoOfStorageDays");
							assignLoads.setNoOfStorageDays(noOfStorageDays);
						} else {
							noOfStorageDays += "|" + unitDetails.getString("NoOfStorageDays");
							assignLoads.setNoOfStorageDays(noOfStorageDays);
						}
						// towable comes from the "towableIndicator" key and towableNew from the
						// "towable" key; they are separate values stored in separate columns.
						if (j == 0) {
							towable = unitDetails.getString("towableIndicator");
							assignLoads.setTowable(towable);
						} else {
							towable += "|" + unitDetails.getString("towableIndicator");
							assignLoads.setTowable(towable);
						}
						if (j == 0) {
							towableNew = unitDetails.getString("towable");
							assignLoads.setTowableNew(towableNew);
						} else {
							towableNew += "|" + unitDetails.getString("towable");
							assignLoads.setTowableNew(towableNew);
						}
						if (j == 0) {
							tow_zone = unitDetails.getString("towZone");
							assignLoads.setTow_zone(tow_zone);
						} else {
							tow_zone += "|" + unitDetails.getString("towZone");
							assignLoads.setTow_zone(tow_zone);
						}
						if (j == 0) {
							vic_indicator = unitDetails.getString("VICIndicator");
							assignLoads.setVic_indicator(vic_indicator);
						} else {
							vic_indicator += "|" + unitDetails.getString("VICIndicator");
							assignLoads.setVic_indicator(vic_indicator);
						}
						if (j == 0) {
							payment_type = unitDetails.getString("paymenttype");
							assignLoads.setPayment_type(payment_type);
						} else {
							payment_type += "|" + unitDetails.getString("paymenttype");
							assignLoads.setPayment_type(payment_type);
						}
						if (j == 0) {
							totalExpense = unitDetails.getString("totalExpense");
							assignLoads.setTotalExpense(totalExpense);
						} else {
							totalExpense += "|" + unitDetails.getString("totalExpense");
							assignLoads.setTotalExpense(totalExpense);
						}
						if (j == 0) {
							totalTax = unitDetails.getString("totalTax");
							assignLoads.setTotalTax(totalTax);
						} else {
							totalTax += "|" + unitDetails.getString("totalTax");
							assignLoads.setTotalTax(totalTax);
						}
						if (j == 0) {
							storage_enddate = unitDetails.getString("storageenddate");
							assignLoads.setStorage_enddate(storage_enddate);
						} else {
							storage_enddate += "|" + unitDetails.getString("storageenddate");
							assignLoads.setStorage_enddate(storage_enddate);
						}
						if (j == 0) {
							storage_startdate = unitDetails.getString("storagestartdate");
							assignLoads.setStorage_startdate(storage_startdate);
						} else {
							storage_startdate += "|" + unitDetails.getString("storagestartdate");
							assignLoads.setStorage_startdate(storage_startdate);
						}
					}
					// Pickup details come from orig_location; a missing object or key throws
					// JSONException like the load fields above.
					origLocation = assignedLoad.getJSONObject("orig_location");
					assignLoads.setOname(origLocation.getString("location"));
					oname = origLocation.getString("location");
					assignLoads.setOaddr(origLocation.getString("street"));
					oaddr = origLocation.getString("street");
					assignLoads.setOcity(origLocation.getString("city"));
					ocity = origLocation.getString("city");
					assignLoads.setOstate(origLocation.getString("state"));
					ostate = origLocation.getString("state");
					assignLoads.setOzip(origLocation.getString("zip"));
					ozip = origLocation.getString("zip");
					assignLoads.setCallFirst(origLocation.getString("callFirstIndicator"));
					callFirst = origLocation.getString("callFirstIndicator");
					assignLoads.setPickupLocationHours(origLocation.getString("LocationHours"));
					pickupLocationHours = origLocation.getString("LocationHours");
					
					// The insured names are read from the pickup location object, not from the
					// load itself.
					assignLoads.setInsuredCompanyName(origLocation.getString("insuredCompanyName"));
					insuredCompanyName = origLocation.getString("insuredCompanyName");
					
					assignLoads.setInsuredAttentionName(origLocation.getString("insuredAttentionName"));
					insuredAttentionName = origLocation.getString("insuredAttentionName");
					
					// Contact values whose text equals "null" in any letter case are stored as
					// empty strings; any other text is kept unchanged.
					contactDetails = origLocation.getJSONObject("contact");
					if (contactDetails.getString("contact1").equalsIgnoreCase("null")) {
						assignLoads.setOcontact("");
						ocontact = "";
					} else {
						assignLoads.setOcontact(contactDetails.getString("contact1"));
						ocontact = contactDetails.getString("contact1");
					}
					if (contactDetails.getString("phone1").equalsIgnoreCase("null")) {
						assignLoads.setOphone("");
						ophone = "";
					} else {
						assignLoads.setOphone(contactDetails.getString("phone1"));
						ophone = contactDetails.getString("phone1");
					}
					destLocation = assignedLoad.getJSONObject("dest_location");
					assignLoads.setDname(destLocation.getString("location"));
					dname = destLocation.getString("location");
					assignLoads.setDaddr(destLocation.getString("street"));
					daddr = destLocation.getString("street");
					assignLoads.setDcity(destLocation.getString("city"));
					dcity = destLocation.getString("city");
					assignLoads.setDstate(destLocation.getString("state"));
					dstate = destLocation.getString("state");
					assignLoads.setDzip(destLocation.getString("zip"));
					dzip = destLocation.getString("zip");
					// contactDetails now points at the delivery contact, so the pickup contact
					// values must already have been copied before this reassignment.
					contactDetails = destLocation.getJSONObject("contact");
					if (contactDetails.getString("contact1").equalsIgnoreCase("null")) {
						assignLoads.setDcontact("");
						dcontact = "";
					} else {
						assignLoads.setDcontact(contactDetails.getString("contact1"));
						dcontact = contactDetails.getString("contact1");
					}
					if (contactDetails.getString("phone1").equalsIgnoreCase("null")) {
						assignLoads.setDphone("");
						dphone = "";
					} else {
						assignLoads.setDphone(contactDetails.getString("phone1"));
						dphone = contactDetails.getString("phone1");
					}

					// The load joins the returned list before the inserts run, so if an insert
					// throws SQLiteDatabaseLockedException the list still holds this load while
					// the tables may not.
					assignLoadsList.add(assignLoads);

					// The main table and the backup table receive the same argument list in the
					// same order, so a new field must be added to both calls. The unit arguments
					// carry the joined strings built above, for example "A1|B2" for vin.
					db.insertAssignedLoadsRemoteCR(memberId, load_id, unit_id, vin, ymm, year, make, model, customer_name, special_instructions, oname, oaddr, ocity, ostate, ozip, ocontact, ophone,
							dname, daddr, dcity, dstate, dzip, dcontact, dphone, towbill, stock_id, color, owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone,
							vic_indicator, payment_type, totalExpense, totalTax, storage_enddate, storage_startdate, is_expense_available, assignedDate, dryrunComments, dryRunEventdatetime,
							dryrunReason, isDryRuns, tower_id, tower_name, extColor, priDamage, secDamage, lossType, noOfStorageDays, enablePaperless, expectedPaymentAmount, adj_pickup_date,
							dispatchDateTime, slaDateTime, stockNumber, branchName, claim_number, insuredAttentionName, insuredCompanyName);

					db.insertAssignedLoadsBackupRemoteCR(memberId, load_id, unit_id, vin, ymm, year, make, model, customer_name, special_instructions, oname, oaddr, ocity, ostate, ozip, ocontact,
							ophone, dname, daddr, dcity, dstate, dzip, dcontact, dphone, towbill, stock_id, color, owner_name, towable, towableNew, callFirst, pickupLocationHours, tow_zone,
							vic_indicator, payment_type, totalExpense, totalTax, storage_enddate, storage_startdate, is_expense_available, assignedDate, dryrunComments, dryRunEventdatetime,
							dryrunReason, isDryRuns, tower_id, tower_name, extColor, priDamage, secDamage, lossType, noOfStorageDays, enablePaperless, expectedPaymentAmount, adj_pickup_date,
							dispatchDateTime, slaDateTime, stockNumber, branchName, claim_number, insuredAttentionName, insuredCompanyName);
				}
			} else {
				// The cache branch reads only the main table; the backup table is written above
				// but is not read in this method.
				cursor = db.getAssignedLoadsRemoteCR(memberId);
				// An empty result leaves the list empty: moveToFirst returns false and the loop
				// body never runs.
				if (cursor.moveToFirst()) {
					do {
						assignLoads = new AssignLoadsRemoteCR();
						// Only load_id is copied into a static field in this branch. Every other
						// column goes straight into its setter, so the other scratch fields keep
						// whatever an earlier call left in them.
						load_id = cursor.getString(cursor.getColumnIndex("load_id"));
						assignLoads.setLoad_id(load_id);
						assignLoads.setUnit_id(cursor.getString(cursor.getColumnIndex("unit_id")));
						assignLoads.setVin(cursor.getString(cursor.getColumnIndex("vin")));
						assignLoads.setYmm(cursor.getString(cursor.getColumnIndex("ymm")));
						assignLoads.setYear(cursor.getString(cursor.getColumnIndex("year")));
						assignLoads.setMake(cursor.getString(cursor.getColumnIndex("make")));
						assignLoads.setModel(cursor.getString(cursor.getColumnIndex("model")));
						assignLoads.setCustomer_name(cursor.getString(cursor.getColumnIndex("customer_name")));
						assignLoads.setSpecial_instructions(cursor.getString(cursor.getColumnIndex("spec_inst")));
						assignLoads.setOname(cursor.getString(cursor.getColumnIndex("pickup_company_name")));
						assignLoads.setOaddr(cursor.getString(cursor.getColumnIndex("pickup_address")));
						assignLoads.setOcity(cursor.getString(cursor.getColumnIndex("pickup_city")));
						assignLoads.setOstate(cursor.getString(cursor.getColumnIndex("pickup_state")));
						assignLoads.setOzip(cursor.getString(cursor.getColumnIndex("pickup_zip")));
						assignLoads.setOcontact(cursor.getString(cursor.getColumnIndex("pickup_contact_number")));
						assignLoads.setOphone(cursor.getString(cursor.getColumnIndex("pickup_phone_number")));
						assignLoads.setDname(cursor.getString(cursor.getColumnIndex("delivery_company_name")));
						assignLoads.setDaddr(cursor.getString(cursor.getColumnIndex("delivery_address")));
						assignLoads.setDcity(cursor.getString(cursor.getColumnIndex("delivery_city")));
						assignLoads.setDstate(cursor.getString(cursor.getColumnIndex("delivery_state")));
						assignLoads.setDzip(cursor.getString(cursor.getColumnIndex("delivery_zip")));
						assignLoads.setDcontact(cursor.getString(cursor.getColumnIndex("delivery_contact_number")));
						assignLoads.setDphone(cursor.getString(cursor.getColumnIndex("delivery_phone_number")));
						assignLoads.setTowBill(cursor.getString(cursor.getColumnIndex("tow_bill")));
						assignLoads.setStock_id(cursor.getString(cursor.getColumnIndex("stock_id")));
						assignLoads.setColor(cursor.getString(cursor.getColumnIndex("color")));
						assignLoads.setOwner_name(cursor.getString(cursor.getColumnIndex("owner_name")));
						assignLoads.setTowable(cursor.getString(cursor.getColumnIndex("towable")));
						assignLoads.setExtColor(cursor.getString(cursor.getColumnIndex("ext_color")));
						assignLoads.setPriDamage(cursor.getString(cursor.getColumnIndex("pri_damage")));
						assignLoads.setSecDamage(cursor.getString(cursor.getColumnIndex("sec_damage")));
						assignLoads.setLossType(cursor.getString(cursor.getColumnIndex("loss_type")));
						assignLoads.setNoOfStorageDays(cursor.getString(cursor.getColumnIndex("no_of_storage_days")));
						assignLoads.setEnablePaperless(cursor.getString(cursor.getColumnIndex("enable_paperless")));
						assignLoads.setExpectedPaymentAmount(cursor.getString(cursor.getColumnIndex("expected_payment_amount")));
						assignLoads.setTowableNew(cursor.getString(cursor.getColumnIndex("towableNew")));
						assignLoads.setCallFirst(cursor.getString(cursor.getColumnIndex("callFirst")));
						assignLoads.setPickupLocationHours(cursor.getString(cursor.getColumnIndex("LocationHours")));
						assignLoads.setTow_zone(cursor.getString(cursor.getColumnIndex("tow_zone")));
						assignLoads.setVic_indicator(cursor.getString(cursor.getColumnIndex("vic_indicator")));
						assignLoads.setPayment_type(cursor.getString(cursor.getColumnIndex("payment_type")));
						assignLoads.setTotalExpense(cursor.getString(cursor.getColumnIndex("total_expense")));
						assignLoads.setTotalTax(cursor.getString(cursor.getColumnIndex("total_tax")));
						assignLoads.setStorage_enddate(cursor.getString(cursor.getColumnIndex("storage_enddate")));
						assignLoads.setStorage_startdate(cursor.getString(cursor.getColumnIndex("storage_startdate")));
						assignLoads.setIs_expense_available(cursor.getString(cursor.getColumnIndex("is_expense_available")));
						assignLoads.setAssignedDate(cursor.getString(cursor.getColumnIndex("assigned_date")));
						assignLoads.setClaim_number(cursor.getString(cursor.getColumnIndex("claim_number")));
						assignLoads.setDryrunComments(cursor.getString(cursor.getColumnIndex("DryRunComments")));
						assignLoads.setDryrunEventdatetime(cursor.getString(cursor.getColumnIndex("DryRunEventdatetime")));
						assignLoads.setDryrunReason(cursor.getString(cursor.getColumnIndex("DryRunReason")));
						// The dry-run flag comes back as text: Boolean.parseBoolean gives true
						// only for "true" in any letter case, and false for anything else,
						// including null.
						assignLoads.setDryRuns(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsDryRuns"))));
						assignLoads.setTower_id(cursor.getString(cursor.getColumnIndex("Tower_Id")));
						assignLoads.setTower_name(cursor.getString(cursor.getColumnIndex("TowerName")));
						assignLoads.setdPickupDate(cursor.getString(cursor.getColumnIndex("adj_pickup_date")));
						assignLoads.setDispatchDateTime(cursor.getString(cursor.getColumnIndex("dispatch_date_time")));
						assignLoads.setSlaDateTime(cursor.getString(cursor.getColumnIndex("sla_datetime")));
						assignLoads.setStockNumber(cursor.getString(cursor.getColumnIndex("StockNumber")));
						assignLoads.setBranchName(cursor.getString(cursor.getColumnIndex("BranchName")));
						assignLoads.setInsuredAttentionName(cursor.getString(cursor.getColumnIndex("insuredAttentionName")));
						assignLoads.setInsuredCompanyName(cursor.getString(cursor.getColumnIndex("insuredCompanyName")));

						assignLoadsList.add(assignLoads);
					} while (cursor.moveToNext());
				}
				// The finally block also closes the cursor, which covers the case where a getter
				// throws before this point.
				cursor.close();
			}
		} catch (JSONException e) {
			// Every JSON failure (a missing key, a wrong type or a missing result array) shows the
			// same generic connection-error dialog. The returned list then holds the loads parsed
			// before the failure.
			e.printStackTrace();
			final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
			// A transparent background drawable replaces the window's default one, so only the
			// custom layout is visible.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
			// requestWindowFeature has to run before setContentView, as Android requires for
			// window features.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.can_popup_alert_ok);
			dialog.setTitle("");
			dialog.show();
			// The views are looked up after show(); the ids message and ok must exist in
			// can_popup_alert_ok for these lookups to return views.
			TextView message = (TextView) dialog.findViewById(R.id.message);
			ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
			message.setText(R.string.connection_error);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismisses only while the dialog is still showing, so a repeated tap on ok
					// does nothing.
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}
			});
		} catch (NullPointerException e) {
			// Null pointer and locked-database errors are only logged: no dialog is shown, and the
			// method still returns the list as far as it was built.
			e.printStackTrace();
		} catch (SQLiteDatabaseLockedException e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit: it closes the cursor if the cache branch created one, and the
			// database if it was constructed.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// Returns the static list itself. A later call assigns a new list to the field and leaves
		// this returned one unchanged.
		return assignLoadsList;
	}
}
