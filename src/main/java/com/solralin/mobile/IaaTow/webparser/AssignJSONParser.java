/*
 * Turns an assigned-loads response into AssignLoads objects and keeps a per-email SQLite copy of
 * it, or rebuilds the same list from that copy when the device is offline or the caller asks for
 * it. getAssignLoads is the single entry point. On the online path it first clears the email's
 * stored loads, backup loads and assigned advance charges. Then, for each load, it reads the
 * top-level fields, replaces the stored payments, joins the units' fields with "|", stores the
 * expenses, reads origin and destination, and inserts the load into both tables. All working
 * values live in static fields shared across calls, so calls must not overlap, and the database is
 * closed on every exit.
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
import com.solralin.mobile.IaaTow.entities.AdvanceCharges;
import com.solralin.mobile.IaaTow.entities.AssignLoads;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;
import com.solralin.mobile.IaaTow.utilities.Tenant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field below is static working state that getAssignLoads overwrites per load. Each value is
 * written twice, once to the current AssignLoads through its setter and once to a static copy that
 * is later passed to the database inserts, so the returned list and the stored rows show the same
 * values.
 */
public class AssignJSONParser {
	/**
	 * List returned by getAssignLoads. It is replaced by a fresh list at the start of each call
	 * that gets past db.open.
	 */
	static ArrayList<AssignLoads> assignLoadsList;
	/**
	 * Load currently being filled. A new object is made for each JSON load or cursor row, because
	 * the list keeps a reference to every one.
	 */
	static AssignLoads assignLoads;
	/**
	 * JSON arrays for the current response: the loads, and the current load's units, payments and
	 * per-unit expenses.
	 */
	static JSONArray assignedLoadListArray, unitsArray, paymentsArray,
			advanceChargesArray;
	/**
	 * JSON objects for the current load, the current unit, the current expense, the two locations,
	 * the contact block of whichever location is being read, and the current payment.
	 */
	static JSONObject assignedLoad, unitDetails, advanceChargesDetails,
			origLocation, destLocation, contactDetails, paymentsObject;

	/**
	 * Per-load and per-unit text values. The unit-level ones among them are built by appending, so
	 * they are reset to "" before each load's units loop.
	 */
	static String load_id = "", unit_id = "", vin = "", ymm = "", year = "",
			make = "", model = "", towbill = "", stock_id = "", color = "",
			owner_name = "", towable = "", extColor = "", callFirst = "",
			pickupLocationHours = "", stockNumber = "",
			dueAtIaaDateTime = "", informAssignedDate = "",
			bodyStyle = "", brandCode = "",
			engineType = "", sellerCode = "", branchName = "",
			areAdditionalImagesRequested = "", licensePlate = "",
			destinationAccessibleHours = "", destinationShopHours = "",
			originAccessibleHours = "", originShopHours = "";

	/**
	 * Load, location, contact and unit-level values handed position by position to
	 * insertAssignedLoads and insertAssignedLoadsBackup.
	 */
	static String customer_name = "", special_instructions = "", oname = "",
			oaddr = "", oaddr2 = "", ocity = "", ostate = "", ozip = "",
			ocontact = "", ophone = "", ophone2 = "", ophone3 = "", dname = "",
			daddr = "", daddr2 = "", dcity = "", dstate = "", dzip = "",
			dcontact = "", dphone = "", towableNew = "", tow_zone = "",
			vic_indicator = "", payment_type = "", totalExpense = "",
			totalTax = "", storage_enddate = "", storage_startdate = "",
			is_expense_available = "", assignedDate = "", dryrunComments = "",
			dryRunEventdatetime = "", dryrunReason = "", tower_id = "",
			tower_name = "", priDamage = "", secDamage = "", lossType = "",
			noOfStorageDays = "", enablePaperless = "",
			expectedPaymentAmount = "", adj_pickup_date = "",
			dispatchDateTime = "", slaDateTime = "";

	static String towComments = "", claimNumber = "";

	static String insuredAttentionName = "", insuredCompanyName = "";

	/**
	 * Current expense's amount. It is cleared before each unit's expense loop and set from every
	 * expense read.
	 */
	static String expense_amount = "";
	static String expenseChargeDesc = "";
	static String expenseTaxCharge = "";

	static AdvanceCharges advanceCharges;
	static RecordPayment recordPayment;

	/**
	 * Load-level flags read with getBoolean. They are stored as they are and read back offline
	 * through Boolean.parseBoolean.
	 */
	static boolean isDryRuns, isSecondary, isEta, inventoryToBeCompleted,
			imagesToBeCompleted;

	/**
	 * Returns the assigned loads for email: parsed from jsonObject when online and isOffline is
	 * false, otherwise rebuilt from the rows stored for email. If a JSONException occurs, it shows
	 * a connection-error dialog and returns the loads finished before the failing one. A
	 * NumberFormatException from the payment amounts or ids is not caught here, so it leaves the
	 * method after the finally block closes the database.
	 */
	public static ArrayList<AssignLoads> getAssignLoads(JSONObject jsonObject,
			Context context, boolean isOffline, String email) {
		// Declared outside try so finally can close it. It stays null if the Database constructor
		// throws, and the null check in finally covers that case.
		Database db = null;
		try {
			db = new Database(context);
			db.open();
			assignLoadsList = new ArrayList<AssignLoads>();
			// Only an online call with isOffline false rebuilds the cache from the response. Every
			// other call, including an online call with isOffline true, reads the rows stored for
			// this email and ignores jsonObject.
			if (CANUtilities.isOnline(context) && !isOffline) {
				// The three deletes run before any parsing. If a later load fails, the tables keep
				// only the loads inserted before the failure, and nothing from the earlier data
				// comes back.
				db.deleteAssignedLoadsAll(email);
				db.deleteAssignedLoadsAllBackup(email);
				db.deleteAdvanceChargesAll(email, JSONConstants.ASSIGNED_STATS);
				// getJSONArray throws JSONException when "result" is missing or is not an array,
				// which leads to the dialog path with an empty list and with the tables already
				// cleared.
				assignedLoadListArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < assignedLoadListArray.length(); i++) {
					assignLoads = new AssignLoads();
					assignedLoad = assignedLoadListArray.getJSONObject(i);
					// Each getString and getBoolean below throws JSONException if its key is
					// absent, so every listed key is required in every load.
					assignLoads.setAssignedDate(assignedLoad
							.getString("assigned_date"));
					assignedDate = assignedLoad.getString("assigned_date");

					assignLoads.setdPickupDate(assignedLoad
							.getString("adj_pickup_date"));
					adj_pickup_date = assignedLoad
							.getString("adj_pickup_date");
					
					assignLoads.setDryrunComments(assignedLoad.getString("DryRunComments"));
					dryrunComments = assignedLoad.getString("DryRunComments");
					
					assignLoads.setDryrunEventdatetime(assignedLoad.getString("DryRunEventdatetime"));
					dryRunEventdatetime = assignedLoad.getString("DryRunEventdatetime");
					
					assignLoads.setDryrunReason(assignedLoad.getString("DryRunReason"));
					dryrunReason = assignedLoad.getString("DryRunReason");
					
					assignLoads.setDryRuns(assignedLoad.getBoolean("IsDryRuns"));
					isDryRuns = assignedLoad.getBoolean("IsDryRuns");
					
					assignLoads.setIsSecondary(assignedLoad.getBoolean("is_secondary"));
					isSecondary = assignedLoad.getBoolean("is_secondary");
					
					assignLoads.setIsEta(assignedLoad.getBoolean("is_eta"));
					isEta = assignedLoad.getBoolean("is_eta");
					
					assignLoads.setTower_id(assignedLoad.getString("Tower_Id"));
					tower_id = assignedLoad.getString("Tower_Id");
					
					assignLoads.setTower_name(assignedLoad.getString("TowerName"));
					tower_name = assignedLoad.getString("TowerName");

					assignLoads.setLoad_id(assignedLoad.getString("id"));
					load_id = assignedLoad.getString("id");

					// With Android's org.json, getString on a JSON null gives the text "null" and
					// does not throw. The isNull check then swaps that text for "Not Available". A
					// missing "provider" key still throws before isNull is reached.
					customer_name = assignedLoad.getString("provider");
					if (assignedLoad.isNull("provider")) {
						customer_name = "Not Available";
					}
					assignLoads.setCustomer_name(customer_name);

					assignLoads.setSpecial_instructions(assignedLoad
							.getString("spec_instr_transp"));
					special_instructions = assignedLoad
							.getString("spec_instr_transp");

					assignLoads.setEnablePaperless(assignedLoad
							.getString("EnablePaperless"));
					enablePaperless = assignedLoad.getString("EnablePaperless");

					assignLoads.setExpectedPaymentAmount(assignedLoad
							.getString("ExpectedPaymentAmount"));
					expectedPaymentAmount = assignedLoad.getString("ExpectedPaymentAmount");
					
					assignLoads.setDispatchDateTime(assignedLoad
							.getString("Assignment_DateTime"));
					dispatchDateTime = assignedLoad.getString("Assignment_DateTime");
					
					assignLoads.setSlaDateTime(assignedLoad
							.getString("SLADatetime"));
					slaDateTime = assignedLoad.getString("SLADatetime");

					assignLoads.setBranchName(assignedLoad
							.getString("BranchName"));
					branchName = assignedLoad.getString("BranchName");

					assignLoads.setAreAdditionalImagesRequested(assignedLoad
							.getString("AdditionalTowImagesRequest"));
					areAdditionalImagesRequested = assignedLoad
							.getString("AdditionalTowImagesRequest");

					assignLoads.setLicensePlate(assignedLoad
							.getString("LicensePlate"));
					licensePlate = assignedLoad.getString("LicensePlate");

					assignLoads.setOriginShopHours(assignedLoad
							.getString("OriginShopHours"));
					originShopHours = assignedLoad.getString("OriginShopHours");

					assignLoads.setOriginAccessibleHours(assignedLoad
							.getString("OriginAccessibleHours"));
					originAccessibleHours = assignedLoad
							.getString("OriginAccessibleHours");

					assignLoads.setDestinationShopHours(assignedLoad
							.getString("DestinationShopHours"));
					destinationShopHours = assignedLoad
							.getString("DestinationShopHours");

					assignLoads.setDestinationAccessibleHours(assignedLoad
							.getString("DestinationAccessibleHours"));
					destinationAccessibleHours = assignedLoad
							.getString("DestinationAccessibleHours");

					assignLoads.setBrandCode(assignedLoad.getString("BrandCode"));
					brandCode = assignedLoad.getString("BrandCode");

					assignLoads.setSellerCode(assignedLoad.getString("SellerCode"));
					sellerCode = assignedLoad.getString("SellerCode");

					assignLoads.setBodyStyle(assignedLoad.getString("BodyStyle"));
					bodyStyle = assignedLoad.getString("BodyStyle");

					assignLoads.setEngineType(assignedLoad.getString("EngineType"));
					engineType = assignedLoad.getString("EngineType");
					
					assignLoads.setInventoryToBeCompleted(assignedLoad.getBoolean("inventory_to_be_completed"));
					inventoryToBeCompleted = assignedLoad.getBoolean("inventory_to_be_completed");
					
					assignLoads.setImagesToBeCompleted(assignedLoad.getBoolean("images_to_be_completed"));
					imagesToBeCompleted = assignedLoad.getBoolean("images_to_be_completed");
					
					assignLoads.setTower_comments(assignedLoad.getString("tower_comments"));
					towComments = assignedLoad.getString("tower_comments");
					
					assignLoads.setClaim_number(assignedLoad.getString("claim_number"));
					claimNumber = assignedLoad.getString("claim_number");

					/* For Units JSONArray */
					unitsArray = assignedLoad.getJSONArray("units");
					/* For Payments JSONArray */
					paymentsArray = assignedLoad.getJSONArray("Payments");

					// These fields are built by appending across units, and is_expense_available
					// uses "" to mean "first unit not yet seen". Resetting them here keeps one
					// load's values out of the next. A load whose "units" array is empty therefore
					// stores "" in all of them.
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
					dueAtIaaDateTime = "";
					informAssignedDate = "";
					
					/* Payments Array parsing and saving to SQL Lite Starts */
					if (load_id != null) {
						// The stored payment rows for the load are opened and closed before the
						// delete below, so the cursor is not left open while the rows change.
						Cursor paymentsCursor = db.readPayment(load_id);
						if (paymentsCursor.getCount() > 0) {
							while (paymentsCursor.moveToNext()) {

							}
						}
						paymentsCursor.close();
						// For the HBC tenant the stored payments are left as they are and none are
						// inserted below. Every other tenant has them deleted here and rewritten
						// from the response.
						if (!Tenant.GetTenant(context).equals(
								Tenant.TENANT_HBC)) {
						db.deletePayment(load_id);
						}
						// Payments are parsed for every tenant, so a bad "PaymentAmount" or
						// "PaymentTypeID" value throws NumberFormatException even when nothing is
						// inserted. For example, "12.50" parses to 12.5, while "" throws.
						for (int k = 0; k < paymentsArray.length(); k++) {
							paymentsObject = paymentsArray.getJSONObject(k);
							recordPayment = new RecordPayment();

							recordPayment.setPaymentAmount(Double
									.parseDouble(paymentsObject
											.getString("PaymentAmount")));
							recordPayment.setPaymentType(paymentsObject
									.getString("PaymentType"));
							recordPayment.setPaymentTypeId(Integer
									.parseInt(paymentsObject
											.getString("PaymentTypeID")));
							recordPayment
									.setExpectedPaymentType(paymentsObject
											.getBoolean("isExpectedPaymentType"));
							// The same "isExpectedPaymentType" value feeds both
							// setExpectedPaymentType and setSelectedFromASAP, so the two always
							// start equal for a payment read from the response.
							recordPayment
									.setSelectedFromASAP(paymentsObject
											.getBoolean("isExpectedPaymentType"));
							recordPayment.setEditable(paymentsObject
									.getBoolean("IsEditable"));
							recordPayment.setChequeNumber(paymentsObject
									.getString("ChequeNumber"));
							if (!Tenant.GetTenant(context).equals(
									Tenant.TENANT_HBC)) {
								db.insertPayment(recordPayment, load_id,
									"false", "false");
							}						
							
						}
					}
					// Clears this load's assigned-status advance charges before the units loop
					// inserts the current expenses, whatever the tenant.
					db.deleteAdvanceCharges(load_id,
							JSONConstants.ASSIGNED_STATS);
					/* For Units JSONArray */
					for (int l = 0; l < unitsArray.length(); l++) {
						unitDetails = unitsArray.getJSONObject(l);
						// Each per-unit field joins the units' values with "|" in unit order, so
						// position n in one field belongs to the same unit as position n in the
						// others. For two units with ids "501" and "502" the load gets "501|502".
						// An empty value still keeps its place: "" then "502" gives "|502".
						if (l == 0) {
							// The first unit starts the joined text and each later unit appends
							// "|" and its value. The setter is called on every pass, so after the
							// loop the object holds the full join.
							unit_id = unitDetails.getString("id");
							assignLoads.setUnit_id(unit_id);
						} else {
							unit_id = unit_id + "|"
									+ unitDetails.getString("id");
							assignLoads.setUnit_id(unit_id);
						}
						if (l == 0) {
							vin = unitDetails.getString("vin");
							assignLoads.setVin(vin);
						} else {
							vin = vin + "|" + unitDetails.getString("vin");
							assignLoads.setVin(vin);
						}
						if (l == 0) {
							ymm = unitDetails.getString("year_make_model");
							assignLoads.setYmm(ymm);
						} else {
							ymm = ymm + "|"
									+ unitDetails.getString("year_make_model");
							assignLoads.setYmm(ymm);
						}
						if (l == 0) {
							year = unitDetails.getString("year");
							assignLoads.setYear(year);
						} else {
							year = year + "|" + unitDetails.getString("year");
							assignLoads.setYear(year);
						}
						if (l == 0) {
							make = unitDetails.getString("make");
							assignLoads.setMake(make);
						} else {
							make = make + "|" + unitDetails.getString("make");
							assignLoads.setMake(make);
						}
						if (l == 0) {
							model = unitDetails.getString("model");
							assignLoads.setModel(model);
						} else {
							model = model + "|" + unitDetails.getString("model");
							assignLoads.setModel(model);
						}
						if (l == 0) {
							towbill = unitDetails.getString("towbill");
							assignLoads.setTowBill(towbill);
						} else {
							towbill = towbill + "|"
									+ unitDetails.getString("towbill");
							assignLoads.setTowBill(towbill);
						}
						if (l == 0) {
							stock_id = unitDetails.getString("stock_id");
							assignLoads.setStock_id(stock_id);
						} else {
							stock_id = stock_id + "|"
									+ unitDetails.getString("stock_id");
							assignLoads.setStock_id(stock_id);
						}
						if (l == 0) {
							// Same join as above for the unit's stock number, kept apart from
							// stock_id because the two come from different keys.
							stockNumber = unitDetails.getString("stock_number");
							assignLoads.setStockNumber(stockNumber);
						} else {
							stockNumber = stockNumber + "|"
									+ unitDetails.getString("stock_number");
							assignLoads.setStockNumber(stockNumber);
						}
						if (l == 0) {
							dueAtIaaDateTime = unitDetails.getString("due_at_iaa_date");
							assignLoads.setDueAtIaaDateTime(dueAtIaaDateTime);
						} else {
							dueAtIaaDateTime = dueAtIaaDateTime + "|"
									+ unitDetails.getString("due_at_iaa_date");
							assignLoads.setDueAtIaaDateTime(dueAtIaaDateTime);
						}
						// Only the first unit gets a fallback. A "null" or empty inform date takes
						// that unit's due date, for example due "D1" with inform "null" gives
						// "D1". For later units the raw text, including "null", is appended.
						if (l == 0) {
							informAssignedDate = unitDetails.getString("inform_assigned_date");
							if(informAssignedDate == null || informAssignedDate.equalsIgnoreCase("") || informAssignedDate.equalsIgnoreCase("null")) {
								// dueAtIaaDateTime has already been set from this same unit just
								// above, so the fallback uses the first unit's own due date.
								informAssignedDate = dueAtIaaDateTime;
							}
							assignLoads.setInformAssignedDate(informAssignedDate);
						} else {
							informAssignedDate = informAssignedDate + "|"
									+ unitDetails.getString("inform_assigned_date");
							assignLoads.setInformAssignedDate(informAssignedDate);
						}
						if (l == 0) {
							color = unitDetails.getString("color");
							assignLoads.setColor(color);
						} else {
							color = color + "|" + unitDetails.getString("color");
							assignLoads.setColor(color);
						}
						if (l == 0) {
							owner_name = unitDetails.getString("owner");
							assignLoads.setOwner_name(owner_name);
						} else {
							owner_name = owner_name + "|"
									+ unitDetails.getString("owner");
							assignLoads.setOwner_name(owner_name);
						}
						if (l == 0) {
							// extColor reads the same "color" key as color, so both hold the same
							// joined text.
							extColor = unitDetails.getString("color");
							assignLoads.setExtColor(extColor);
						} else {
							extColor = extColor + "|"
									+ unitDetails.getString("color");
							assignLoads.setExtColor(extColor);
						}
						if (l == 0) {
							priDamage = unitDetails.getString("Primary_damage");
							assignLoads.setPriDamage(priDamage);
						} else {
							priDamage = priDamage + "|"
									+ unitDetails.getString("Primary_damage");
							assignLoads.setPriDamage(priDamage);
						}
						if (l == 0) {
							secDamage = unitDetails
									.getString("Secondary_damage");
							assignLoads.setSecDamage(secDamage);
						} else {
							secDamage = secDamage + "|"
									+ unitDetails.getString("Secondary_damage");
							assignLoads.setSecDamage(secDamage);
						}
						if (l == 0) {
							lossType = unitDetails.getString("Loss_type");
							assignLoads.setLossType(lossType);
						} else {
							lossType = lossType + "|"
									+ unitDetails.getString("Loss_type");
							assignLoads.setLossType(lossType);
						}

						if (l == 0) {
							noOfStorageDays = unitDetails
									.getString("NoOfStorageDays");
							assignLoads.setNoOfStorageDays(noOfStorageDays);
						} else {
							noOfStorageDays = noOfStorageDays
									+ "|"
									+ unitDetails.getString("NoOfStorageDays");
							assignLoads.setNoOfStorageDays(noOfStorageDays);
						}

						if (l == 0) {
							towable = unitDetails.getString("towableIndicator");
							assignLoads.setTowable(towable);
						} else {
							towable = towable
									+ "|"
									+ unitDetails.getString("towableIndicator");
							assignLoads.setTowable(towable);
						}
						if (l == 0) {
							towableNew = unitDetails.getString("towable");
							assignLoads.setTowableNew(towableNew);
						} else {
							towableNew = towableNew + "|"
									+ unitDetails.getString("towable");
							assignLoads.setTowableNew(towableNew);
						}
						if (l == 0) {
							tow_zone = unitDetails.getString("towZone");
							assignLoads.setTow_zone(tow_zone);
						} else {
							tow_zone = tow_zone + "|"
									+ unitDetails.getString("towZone");
							assignLoads.setTow_zone(tow_zone);
						}
						if (l == 0) {
							vic_indicator = unitDetails
									.getString("VICIndicator");
							assignLoads.setVic_indicator(vic_indicator);
						} else {
							vic_indicator = vic_indicator
									+ "|"
									+ unitDetails.getString("VICIndicator");
							assignLoads.setVic_indicator(vic_indicator);
						}

						if (l == 0) {
							payment_type = unitDetails.getString("paymenttype");
							assignLoads.setPayment_type(payment_type);
						} else {
							payment_type = payment_type
									+ "|"
									+ unitDetails.getString("paymenttype");
							assignLoads.setPayment_type(payment_type);
						}

						if (l == 0) {
							totalExpense = unitDetails.getString("totalExpense");
							assignLoads.setTotalExpense(totalExpense);
						} else {
							totalExpense = totalExpense
									+ "|"
									+ unitDetails.getString("totalExpense");
							assignLoads.setTotalExpense(totalExpense);
						}

						if (l == 0) {
							totalTax = unitDetails.getString("totalTax");
							assignLoads.setTotalTax(totalTax);
						} else {
							totalTax = totalTax + "|"
									+ unitDetails.getString("totalTax");
							assignLoads.setTotalTax(totalTax);
						}

						if (l == 0) {
							storage_enddate = unitDetails
									.getString("storageenddate");
							assignLoads.setStorage_enddate(storage_enddate);
						} else {
							storage_enddate = storage_enddate
									+ "|"
									+ unitDetails.getString("storageenddate");
							assignLoads.setStorage_enddate(storage_enddate);
						}

						if (l == 0) {
							storage_startdate = unitDetails
									.getString("storagestartdate");
							assignLoads.setStorage_startdate(storage_startdate);
						} else {
							storage_startdate = storage_startdate
									+ "|"
									+ unitDetails.getString("storagestartdate");
							assignLoads.setStorage_startdate(storage_startdate);
						}

						// An empty value means this is the first unit of the load. Each unit adds
						// "1" if its "expense" array has entries and "0" otherwise. For example,
						// units with two expenses and none give "1|0".
						if (is_expense_available.equalsIgnoreCase("")) {
							JSONArray advchargesarr = unitDetails
									.getJSONArray("expense");
							// getJSONArray throws rather than returning null, so an absent
							// "expense" key ends parsing. An empty array gives "0".
							if (advchargesarr != null
									&& advchargesarr.length() > 0) {
								is_expense_available = "1";
								assignLoads.setIs_expense_available("1");
							} else {
								is_expense_available = "0";
								assignLoads.setIs_expense_available("0");
							}
						} else {
							JSONArray advchargesarr = unitDetails
									.getJSONArray("expense");
							if (advchargesarr != null
									&& advchargesarr.length() > 0) {
								is_expense_available = is_expense_available
										+ "|1";
								assignLoads
										.setIs_expense_available(is_expense_available);
							} else {
								is_expense_available = is_expense_available
										+ "|0";
								assignLoads
										.setIs_expense_available(is_expense_available);
							}
						}

						// The same "expense" array is read again here to store its entries.
						advanceChargesArray = unitDetails
								.getJSONArray("expense");
						expense_amount = "";

						/* For Expense JSONArray */
						for (int m = 0; m < advanceChargesArray.length(); m++) {
							advanceCharges = new AdvanceCharges();
							advanceChargesDetails = advanceChargesArray
									.getJSONObject(m);
							if (expense_amount.equalsIgnoreCase("")) {
								expense_amount = advanceChargesDetails
										.getString("expenseAmount");
								advanceCharges
										.setExpense_amount(expense_amount);
							} else {
								expense_amount = advanceChargesDetails
										.getString("expenseAmount");
								advanceCharges
										.setExpense_amount(expense_amount);
							}
							if (expenseChargeDesc.equalsIgnoreCase("")) {
								expenseChargeDesc = advanceChargesDetails
										.getString("expenseChargeDescription");
								advanceCharges
										.setExpense_charge_desc(expenseChargeDesc);
							} else {
								expenseChargeDesc = advanceChargesDetails
										.getString("expenseChargeDescription");
								advanceCharges
										.setExpense_charge_desc(expenseChargeDesc);
							}
							if (expenseTaxCharge.equalsIgnoreCase("")) {
								expenseTaxCharge = advanceChargesDetails
										.getString("expenseTaxCharge");
								advanceCharges
										.setExpense_tax_charge(expenseTaxCharge);
							} else {
								expenseTaxCharge = advanceChargesDetails
										.getString("expenseTaxCharge");
								advanceCharges
										.setExpense_tax_charge(expenseTaxCharge);
							}
							// The row takes the three values just read from this expense, with the
							// assigned status used in the delete above.
							db.insertAdvanceCharges(email, load_id,
									expense_amount, expenseChargeDesc,
									expenseTaxCharge,
									JSONConstants.ASSIGNED_STATS);
						}
					}

					// "orig_location" and its keys are required. A missing one throws and the load
					// is neither added to the list nor stored.
					origLocation = assignedLoad.getJSONObject("orig_location");
					assignLoads.setOname(origLocation.getString("location"));
					oname = origLocation.getString("location");

					assignLoads.setOaddr(origLocation.getString("street"));
					oaddr = origLocation.getString("street");

					oaddr2 = origLocation.getString("street2");
					assignLoads.setOaddr2(origLocation.getString("street2"));

					assignLoads.setOcity(origLocation.getString("city"));
					ocity = origLocation.getString("city");

					assignLoads.setOstate(origLocation.getString("state"));
					ostate = origLocation.getString("state");

					assignLoads.setOzip(origLocation.getString("zip"));
					ozip = origLocation.getString("zip");

					assignLoads.setInsuredAttentionName(origLocation.getString("insuredAttentionName"));
					insuredAttentionName = origLocation.getString("insuredAttentionName");
					
					assignLoads.setInsuredCompanyName(origLocation.getString("insuredCompanyName"));
					insuredCompanyName = origLocation.getString("insuredCompanyName");
					
					assignLoads.setCallFirst(origLocation
							.getString("callFirstIndicator"));
					callFirst = origLocation.getString("callFirstIndicator");

					assignLoads.setPickupLocationHours(origLocation
							.getString("LocationHours"));
					pickupLocationHours = origLocation
							.getString("LocationHours");

					contactDetails = origLocation.getJSONObject("contact");
					// Contact fields that hold JSON null come back as the text "null", which is
					// stored as "" so that it is never shown as a name or number.
					if (contactDetails.getString("contact1").equalsIgnoreCase(
							"null")) {
						assignLoads.setOcontact("");
						ocontact = "";
					} else {
						assignLoads.setOcontact(contactDetails
								.getString("contact1"));
						ocontact = contactDetails.getString("contact1");
					}

					if (contactDetails.getString("phone1").equalsIgnoreCase(
							"null")) {
						assignLoads.setOphone("");
						ophone = "";
					} else {
						assignLoads.setOphone(contactDetails
								.getString("phone1"));
						ophone = contactDetails.getString("phone1");
					}

					if (contactDetails.getString("phone2").equalsIgnoreCase(
							"null")) {
						assignLoads.setOphone2("");
						ophone2 = "";
					} else {
						assignLoads.setOphone2(contactDetails
								.getString("phone2"));
						ophone2 = contactDetails.getString("phone2");
					}

					if (contactDetails.getString("phone3").equalsIgnoreCase(
							"null")) {
						assignLoads.setOphone3("");
						ophone3 = "";
					} else {
						assignLoads.setOphone3(contactDetails
								.getString("phone3"));
						ophone3 = contactDetails.getString("phone3");
					}

					// Destination mirrors the origin block, but only contact1 and phone1 are read
					// from its contact object.
					destLocation = assignedLoad.getJSONObject("dest_location");
					assignLoads.setDname(destLocation.getString("location"));
					dname = destLocation.getString("location");

					assignLoads.setDaddr(destLocation.getString("street"));
					daddr = destLocation.getString("street");

					assignLoads.setDaddr2(destLocation.getString("street2"));
					daddr2 = destLocation.getString("street2");

					assignLoads.setDcity(destLocation.getString("city"));
					dcity = destLocation.getString("city");

					assignLoads.setDstate(destLocation.getString("state"));
					dstate = destLocation.getString("state");

					assignLoads.setDzip(destLocation.getString("zip"));
					dzip = destLocation.getString("zip");

					// contactDetails is reused. From here on it points at the destination contact,
					// so the origin values must already have been copied out above.
					contactDetails = destLocation.getJSONObject("contact");
					if (contactDetails.getString("contact1").equalsIgnoreCase(
							"null")) {
						assignLoads.setDcontact("");
						dcontact = "";
					} else {
						assignLoads.setDcontact(contactDetails
								.getString("contact1"));
						dcontact = contactDetails.getString("contact1");
					}

					if (contactDetails.getString("phone1").equalsIgnoreCase(
							"null")) {
						assignLoads.setDphone("");
						dphone = "";
					} else {
						assignLoads.setDphone(contactDetails
								.getString("phone1"));
						dphone = contactDetails.getString("phone1");
					}
					/* Adding values to ArrayList */
					assignLoadsList.add(assignLoads);
					/* Inserting data into SQLite Database */
					db.insertAssignedLoads(email, load_id, unit_id, vin, ymm,
							year, make, model, customer_name,
							special_instructions, oname, oaddr, oaddr2, ocity,
							ostate, ozip, ocontact, ophone, ophone2, ophone3,
							dname, daddr, daddr2, dcity, dstate, dzip,
							dcontact, dphone, towbill, stock_id, color,
							owner_name, towable, towableNew, callFirst,
							pickupLocationHours, tow_zone, vic_indicator,
							payment_type, totalExpense, totalTax,
							storage_enddate, storage_startdate,
							is_expense_available, assignedDate, dryrunComments,
							dryRunEventdatetime, dryrunReason, isDryRuns,
							tower_id, tower_name, extColor, priDamage,
							secDamage, lossType, noOfStorageDays,
							enablePaperless, expectedPaymentAmount,
							adj_pickup_date, dispatchDateTime, slaDateTime,
							stockNumber, branchName,
							areAdditionalImagesRequested, licensePlate,
							originShopHours, originAccessibleHours,
							destinationShopHours, destinationAccessibleHours,
							brandCode, sellerCode, bodyStyle, engineType,
							dueAtIaaDateTime, informAssignedDate, isSecondary, isEta, 
							inventoryToBeCompleted, imagesToBeCompleted,
							insuredAttentionName, insuredCompanyName,
							towComments, claimNumber);
					// Writes the same values to the backup table, which was cleared for this email
					// together with the main table at the start.
					db.insertAssignedLoadsBackup(email, load_id, unit_id, vin,
							ymm, year, make, model, customer_name,
							special_instructions, oname, oaddr, oaddr2, ocity,
							ostate, ozip, ocontact, ophone, ophone2, ophone3,
							dname, daddr, daddr2, dcity, dstate, dzip,
							dcontact, dphone, towbill, stock_id, color,
							owner_name, towable, towableNew, callFirst,
							pickupLocationHours, tow_zone, vic_indicator,
							payment_type, totalExpense, totalTax,
							storage_enddate, storage_startdate,
							is_expense_available, assignedDate, dryrunComments,
							dryRunEventdatetime, dryrunReason, isDryRuns,
							tower_id, tower_name, extColor, priDamage,
							secDamage, lossType, noOfStorageDays,
							enablePaperless, expectedPaymentAmount,
							adj_pickup_date, dispatchDateTime, slaDateTime,
							stockNumber, branchName,
							areAdditionalImagesRequested, licensePlate,
							originShopHours, originAccessibleHours,
							destinationShopHours, destinationAccessibleHours,
							brandCode, sellerCode, bodyStyle, engineType,
							dueAtIaaDateTime, informAssignedDate, isSecondary, isEta, 
							inventoryToBeCompleted, imagesToBeCompleted,
							insuredAttentionName, insuredCompanyName,
							towComments, claimNumber);
				}
			} else {
				// Offline path. jsonObject is not read here, and each row for email becomes one
				// AssignLoads. Column names differ from the JSON keys, for example
				// "pickup_company_name" holds what the online path read from "location".
				Cursor cursor = db.getAssignedLoads(email);
				// moveToFirst returns false when there are no rows, so an email with nothing
				// stored gives an empty list.
				if (cursor.moveToFirst()) {
					do {
						assignLoads = new AssignLoads();
						// load_id is the static field, so after the loop it holds the id of the
						// last row read.
						load_id = cursor.getString(cursor
								.getColumnIndex("load_id"));
						assignLoads.setLoad_id(load_id);

						assignLoads.setUnit_id(cursor.getString(cursor
								.getColumnIndex("unit_id")));
						assignLoads.setVin(cursor.getString(cursor
								.getColumnIndex("vin")));
						assignLoads.setYmm(cursor.getString(cursor
								.getColumnIndex("ymm")));
						assignLoads.setYear(cursor.getString(cursor
								.getColumnIndex("year")));
						assignLoads.setMake(cursor.getString(cursor
								.getColumnIndex("make")));
						assignLoads.setModel(cursor.getString(cursor
								.getColumnIndex("model")));
						assignLoads.setCustomer_name(cursor.getString(cursor
								.getColumnIndex("customer_name")));
						assignLoads.setSpecial_instructions(cursor
								.getString(cursor.getColumnIndex("spec_inst")));

						assignLoads.setOname(cursor.getString(cursor
								.getColumnIndex("pickup_company_name")));
						assignLoads.setOaddr(cursor.getString(cursor
								.getColumnIndex("pickup_address")));
						assignLoads.setOaddr2(cursor.getString(cursor
								.getColumnIndex("pickup_address2")));
						assignLoads.setOcity(cursor.getString(cursor
								.getColumnIndex("pickup_city")));
						assignLoads.setOstate(cursor.getString(cursor
								.getColumnIndex("pickup_state")));
						assignLoads.setOzip(cursor.getString(cursor
								.getColumnIndex("pickup_zip")));
						assignLoads.setOcontact(cursor.getString(cursor
								.getColumnIndex("pickup_contact_number")));
						assignLoads.setOphone(cursor.getString(cursor
								.getColumnIndex("pickup_phone_number")));
						assignLoads.setOphone2(cursor.getString(cursor
								.getColumnIndex("pickup_alt_phone_number")));
						assignLoads.setOphone3(cursor.getString(cursor
								.getColumnIndex("pickup_cell_phone_number")));

						assignLoads.setDname(cursor.getString(cursor
								.getColumnIndex("delivery_company_name")));
						assignLoads.setDaddr(cursor.getString(cursor
								.getColumnIndex("delivery_address")));
						assignLoads.setDaddr2(cursor.getString(cursor
								.getColumnIndex("delivery_address2")));
						assignLoads.setDcity(cursor.getString(cursor
								.getColumnIndex("delivery_city")));
						assignLoads.setDstate(cursor.getString(cursor
								.getColumnIndex("delivery_state")));
						assignLoads.setDzip(cursor.getString(cursor
								.getColumnIndex("delivery_zip")));
						assignLoads.setDcontact(cursor.getString(cursor
								.getColumnIndex("delivery_contact_number")));
						assignLoads.setDphone(cursor.getString(cursor
								.getColumnIndex("delivery_phone_number")));

						assignLoads.setTowBill(cursor.getString(cursor
								.getColumnIndex("tow_bill")));
						assignLoads.setStock_id(cursor.getString(cursor
								.getColumnIndex("stock_id")));
						assignLoads.setColor(cursor.getString(cursor
								.getColumnIndex("color")));
						assignLoads.setOwner_name(cursor.getString(cursor
								.getColumnIndex("owner_name")));
						assignLoads.setTowable(cursor.getString(cursor
								.getColumnIndex("towable")));
						assignLoads.setExtColor(cursor.getString(cursor
								.getColumnIndex("ext_color")));

						assignLoads.setPriDamage(cursor.getString(cursor
								.getColumnIndex("pri_damage")));
						assignLoads.setSecDamage(cursor.getString(cursor
								.getColumnIndex("sec_damage")));
						assignLoads.setLossType(cursor.getString(cursor
								.getColumnIndex("loss_type")));

						assignLoads.setNoOfStorageDays(cursor.getString(cursor
								.getColumnIndex("no_of_storage_days")));

						assignLoads.setEnablePaperless(cursor.getString(cursor
								.getColumnIndex("enable_paperless")));

						assignLoads
								.setExpectedPaymentAmount(cursor.getString(cursor
										.getColumnIndex("expected_payment_amount")));

						assignLoads.setTowableNew(cursor.getString(cursor
								.getColumnIndex("towableNew")));
						assignLoads.setCallFirst(cursor.getString(cursor
								.getColumnIndex("callFirst")));
						assignLoads.setPickupLocationHours(cursor
								.getString(cursor
										.getColumnIndex("LocationHours")));
						assignLoads.setTow_zone(cursor.getString(cursor
								.getColumnIndex("tow_zone")));
						assignLoads.setVic_indicator(cursor.getString(cursor
								.getColumnIndex("vic_indicator")));
						assignLoads.setPayment_type(cursor.getString(cursor
								.getColumnIndex("payment_type")));
						assignLoads.setTotalExpense(cursor.getString(cursor
								.getColumnIndex("total_expense")));
						assignLoads.setTotalTax(cursor.getString(cursor
								.getColumnIndex("total_tax")));
						assignLoads.setStorage_enddate(cursor.getString(cursor
								.getColumnIndex("storage_enddate")));
						assignLoads
								.setStorage_startdate(cursor.getString(cursor
										.getColumnIndex("storage_startdate")));
						assignLoads.setIs_expense_available(cursor
								.getString(cursor
										.getColumnIndex("is_expense_available")));

						assignLoads.setAssignedDate(cursor.getString(cursor
								.getColumnIndex("assigned_date")));

						assignLoads
								.setDryrunComments(cursor.getString(cursor
										.getColumnIndex("DryRunComments")));
						assignLoads
								.setDryrunEventdatetime(cursor.getString(cursor
										.getColumnIndex("DryRunEventdatetime")));
						assignLoads.setDryrunReason(cursor.getString(cursor
								.getColumnIndex("DryRunReason")));
						// Boolean.parseBoolean is true only for the text "true", ignoring case.
						// Any other text, including null, gives false.
						assignLoads.setDryRuns(Boolean.parseBoolean(cursor
								.getString(cursor.getColumnIndex("IsDryRuns"))));
						assignLoads.setTower_id(cursor.getString(cursor
								.getColumnIndex("Tower_Id")));
						assignLoads
								.setTower_name(cursor.getString(cursor
										.getColumnIndex("TowerName")));
						assignLoads.setdPickupDate(cursor.getString(cursor
								.getColumnIndex("adj_pickup_date")));
						
						assignLoads.setDispatchDateTime(cursor.getString(cursor
								.getColumnIndex("dispatch_date_time")));
						
						assignLoads.setSlaDateTime(cursor.getString(cursor
								.getColumnIndex("sla_datetime")));
						
						assignLoads.setStockNumber(cursor.getString(cursor
								.getColumnIndex("StockNumber")));

						assignLoads.setBranchName(cursor.getString(cursor
								.getColumnIndex("BranchName")));

						assignLoads
								.setAreAdditionalImagesRequested(cursor.getString(cursor
										.getColumnIndex("areAdditionalImagesRequested")));

						assignLoads.setLicensePlate(cursor.getString(cursor
								.getColumnIndex("licensePlate")));

						assignLoads.setOriginShopHours(cursor.getString(cursor
								.getColumnIndex("originShopHours")));

						assignLoads.setOriginAccessibleHours(cursor.getString(cursor
								.getColumnIndex("originAccessibleHours")));

						assignLoads.setDestinationShopHours(cursor.getString(cursor
								.getColumnIndex("destinationShopHours")));

						assignLoads
								.setDestinationAccessibleHours(cursor.getString(cursor
										.getColumnIndex("destinationAccessibleHours")));

						assignLoads.setBrandCode(cursor.getString(cursor
								.getColumnIndex("brandCode")));

						assignLoads
								.setSellerCode(cursor.getString(cursor
										.getColumnIndex("sellerCode")));

						assignLoads
								.setBodyStyle(cursor.getString(cursor
										.getColumnIndex("bodyStyle")));

						assignLoads
								.setEngineType(cursor.getString(cursor
										.getColumnIndex("engineType")));
						
						assignLoads.setDueAtIaaDateTime(cursor.getString(cursor.getColumnIndex("due_at_iaa_date")));
						
						assignLoads.setInformAssignedDate(cursor.getString(cursor.getColumnIndex("inform_assigned_date")));
						
						assignLoads.setIsSecondary(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_secondary"))));
						
						assignLoads.setIsEta(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("is_eta"))));
						
						assignLoads.setInventoryToBeCompleted(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("inventory_to_be_completed"))));
						
						assignLoads.setImagesToBeCompleted(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("images_to_be_completed"))));
						
						assignLoads.setInsuredCompanyName(cursor.getString(cursor.getColumnIndex("insuredCompanyName")));
						
						assignLoads.setInsuredAttentionName(cursor.getString(cursor.getColumnIndex("insuredAttentionName")));
						
						assignLoads.setTower_comments(cursor.getString(cursor.getColumnIndex("tower_comments")));
						
						assignLoads.setClaim_number(cursor.getString(cursor.getColumnIndex("claim_number")));
						
						assignLoadsList.add(assignLoads);
					} while (cursor.moveToNext());
				}
				cursor.close();
				// load_id is the last row's id here. If no row was read it keeps whatever value
				// the static field already had, which is "" until some call sets it, and an empty
				// value skips the advance-charge read.
				if(load_id.length()>0){
				// Reads that load's assigned-status charges. Columns 1 to 3 are taken as amount,
				// description and tax charge, in that order.
				Cursor advCharges = db.getAdvanceCharges(load_id,
						JSONConstants.ASSIGNED_STATS);
				if (advCharges.moveToFirst()) {
					do {
						advanceCharges = new AdvanceCharges();
						advanceCharges
								.setExpense_amount(advCharges.getString(1));
						advanceCharges.setExpense_charge_desc(advCharges
								.getString(2));
						advanceCharges
								.setExpense_tax_charge(advCharges.getString(3));
					} while (advCharges.moveToNext());
				}
				advCharges.close();
				}
			}
		} catch (JSONException e) {
			// Parsing stops at the first JSONException. The loads already added stay in the list
			// and in the tables.
			e.printStackTrace();
			final Dialog customDialog = new Dialog(context,
					R.style.FullHeightDialog);
			customDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// Android requires requestWindowFeature before setContentView, so this call must stay
			// ahead of the layout being set.
			customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			customDialog.setContentView(R.layout.can_popup_alert_ok);
			customDialog.setTitle("");
			customDialog.show();
			// findViewById works only after setContentView has inflated can_popup_alert_ok, which
			// supplies the message and ok views.
			TextView message = (TextView) customDialog
					.findViewById(R.id.message);
			ImageView btnOk = (ImageView) customDialog.findViewById(R.id.ok);

			message.setText(R.string.connection_error);
			btnOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Dismisses only when the dialog is still showing, so a second tap on OK does
					// nothing.
					if (customDialog != null) {
						if (customDialog.isShowing()) {
							customDialog.dismiss();
						}
					}
				}
			});
		} catch (NullPointerException np) {
			// A NullPointerException or a locked database is only logged. The method still returns
			// whatever the list holds at that point.
			np.printStackTrace();
		} catch (SQLiteDatabaseLockedException dl) {
			dl.printStackTrace();
		} finally {
			if (db != null) {
				// Runs on every exit, including the exceptions that are not caught here, so the
				// connection opened at the start is always released.
				db.close();
			}
		}
		// Returns the static list object from this call. A later call assigns a new list to the
		// field and does not change this one.
		return assignLoadsList;
	}
}
