/*
 * Builds the list of delivered tow loads for one user. It either reads rows cached in the local
 * Database or parses a server JSON response and rewrites that cache. The single entry method
 * getDeliveredLoads opens the database, picks a path by connectivity and the caller's flag, and
 * closes the database in a finally block. On the online path each load is parsed into a
 * DeliveryLoads object and, through the static fields below, written into delivered-load, payment
 * and advance-charge tables, so a later offline call reads back what was stored. Multi-unit loads
 * keep one entry per unit joined with a pipe character in single strings.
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
import com.solralin.mobile.IaaTow.entities.DeliveryLoads;
import com.solralin.mobile.IaaTow.models.RecordPayment;
import com.solralin.mobile.IaaTow.utilities.CANUtilities;
import com.solralin.mobile.IaaTow.utilities.Database;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every field is static and shared by all calls, and each is overwritten
 * as loads are parsed, so a value from an earlier load or an earlier call stays until something
 * replaces it.
 */
public class DeliveredJSONParser {

	/**
	 * The element of the result array being parsed on the current loop pass.
	 */
	static JSONObject deliveredLoad;
	static JSONArray deliveredLoadListArray;

	// List
	static ArrayList<DeliveryLoads> dLoadList;
	/**
	 * The object being filled for the current JSON load or cursor row; a new one is created for
	 * each before it is added to dLoadList.
	 */
	static DeliveryLoads dLoad;
	/**
	 * Rebuilt for each expense element or cursor row; the online path stores charges through
	 * insertAdvanceCharges with plain strings rather than through this object.
	 */
	static AdvanceCharges advanceCharges;

	// Load details
	static String adj_delivery_date = "";
	static String adj_pickup_date = "";
	/**
	 * Id of the load being handled. On the local path it keeps the last row's id after the cursor
	 * loop, and that id decides which load's advance charges are read.
	 */
	static String load_id = "";
	static String customer_name = "";
	static String special_instructions = "";

	/**
	 * Has no initializer, so it stays null until the online path reads IsDryRuns.
	 */
	static String isDryRuns;
	static String dryrunComments = "";
	static String dryRunEventdatetime = "";
	static String dryrunReason = "";
	static String expectedPaymentAmount = "";
	static String enablePaperless = "";
	static String branchName = "";
	static String areAdditionalImagesRequested = "";
	static String licensePlate = "";
	static String originShopHours = "";
	static String originAccessibleHours = "";
	static String destinationShopHours = "";
	static String destinationAccessibleHours = "";
	static String brandCode = "";
	static String sellerCode = "";
	static String bodyStyle = "";
	static String engineType = "";
	/**
	 * Read as an int from DeliveryDistanceforTowAppDropOff and cached as its String form, which
	 * the local path parses back; for example 50 is stored as "50" and read back as 50.
	 */
	static int mDeliveryDropOffRange;

	/*
	 * Unit details
	 */
	static String unit_id = "";
	/**
	 * Per-unit values. On the online path they are reset to empty for each load and then hold one
	 * entry per unit, joined by '|'.
	 */
	static String vin = "";
	static String ymm = "";
	static String year = "";
	static String make = "";
	static String model = "";
	static String towbill = "";
	static String stock_id = "";
	static String stockNumber = "";
	static String dueAtIaaDateTime = "";
	static String informAssignedDate = "";
	static String color = "";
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
	static String extColor = "";
	static String priDamage = "";
	static String secDamage = "";
	static String lossType = "";
	static String noOfStorageDays = "";
	static String claimNumber = "";
	static String distance = "";

	/**
	 * The expense array of the current unit and its current element, used to build advance-charge
	 * rows.
	 */
	static JSONArray advanceChargesArray;
	static JSONObject advanceChargesDetails;

	// Advance Charges
	static String expense_amount = "";
	/**
	 * Unlike expense_amount, these two are not cleared per unit or per load; each expense element
	 * overwrites them before they are inserted, so a leftover value only decides which identical
	 * branch runs.
	 */
	static String expenseChargeDesc = "";
	static String expenseTaxCharge = "";

	/*
	 * Origin location
	 */
	static JSONArray unitsArray;
	/**
	 * The current load's Payments array, which replaces that load's stored payments.
	 */
	static JSONArray paymentsArray;
	static JSONObject unitDetails;
	static JSONObject origLocation;
	static JSONObject contactDetails;
	static String oname = "";
	static String oaddr = "";
	static String oaddr2 = "";
	static String ocity = "";
	static String ostate = "";
	static String ozip = "";
	static String ocontact = "";
	static String ophone = "";
	/**
	 * Not assigned anywhere in this class, so insertDeliveredLoads receives them as declared,
	 * empty.
	 */
	static String ophone2 = "";
	static String ophone3 = "";
	/**
	 * Set to empty for every load on the online path and cached that way.
	 */
	static String pickedUpPDFUrl = "";

	/*
	 * Dest Location;
	 */
	static JSONObject destLocation;
	static String dname = "";
	static String daddr = "";
	static String daddr2 = "";
	static String dcity = "";
	static String dstate = "";
	static String dzip = "";
	static String dcontact = "";
	static String dphone = "";
	static String deliveredPDFUrl = "";
	/**
	 * Rebuilt for each payment element and handed straight to insertPayment.
	 */
	static RecordPayment recordPayment;
	static JSONObject paymentsObject;

	// Get delivered loads, from the local database when offline or requested, otherwise from the JSON response
	public static ArrayList<DeliveryLoads> getDeliveredLoads(JSONObject json,
			Context context, boolean isFromLocalDatabase, String userId) {
		// Declared outside the try so the finally block can close whatever was opened.
		Database db = null;
		try {
			db = new Database(context);
			db.open();
			int i;
			// A new list on every call; this static field is also the object that is returned.
			dLoadList = new ArrayList<DeliveryLoads>();

			// Either condition selects the cache: being offline, or a caller that asks for local
			// data even when online.
			if (!CANUtilities.isOnline(context) || isFromLocalDatabase) {
				// Rows are filtered by userId, the same key the online path deletes and
				// inserts under.
				Cursor deliverLoadsCursor = db
						.getDeliveredLoads(userId);
				// An empty cursor skips the loop, and the list stays empty.
				if (deliverLoadsCursor.moveToFirst()) {
					do {
						dLoad = new DeliveryLoads();
						// The id is also kept in the static field so the advance-charge query
						// after the loop can use it.
						load_id = deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("load_id"));
						dLoad.setLoad_id(load_id);
						dLoad.setUnit_id(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("unit_id")));
						dLoad.setVin(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("vin")));
						dLoad.setYmm(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("ymm")));
						dLoad.setYear(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("year")));
						dLoad.setMake(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("make")));
						dLoad.setModel(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("model")));
						dLoad.setCustomer_name(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("customer_name")));
						// Column names such as spec_inst and pickup_company_name differ from both
						// the setter names and the JSON keys of the online path, so each column
						// must be matched to its setter individually.
						dLoad.setSpecial_instructions(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("spec_inst")));
						dLoad.setOname(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("pickup_company_name")));
						dLoad.setOaddr(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("pickup_address")));
						dLoad.setOaddr2(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("pickup_address2")));
						dLoad.setOcity(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("pickup_city")));
						dLoad.setOstate(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("pickup_state")));
						dLoad.setOzip(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("pickup_zip")));
						dLoad.setOcontact(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("pickup_contact_number")));
						dLoad.setOphone(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("pickup_phone_number")));
						dLoad.setDname(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("delivery_company_name")));
						dLoad.setDaddr(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("delivery_address")));
						dLoad.setDaddr2(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("delivery_address2")));
						dLoad.setDcity(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("delivery_city")));
						dLoad.setDstate(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("delivery_state")));
						dLoad.setDzip(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("delivery_zip")));
						dLoad.setDcontact(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("delivery_contact_number")));
						dLoad.setDphone(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("delivery_phone_number")));
						dLoad.setTowBill(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("tow_bill")));
						dLoad.setStock_id(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("stock_id")));
						// The delivery and pickup date columns feed the d-prefixed date setters.
						dLoad.setdDeliveryDate(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("adj_delivery_date")));
						dLoad.setdPickupDate(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("adj_pickup_date")));
						dLoad.setColor(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("color")));
						dLoad.setOwner_name(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("owner_name")));
						dLoad.setTowable(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("towable")));
						dLoad.setTow_zone(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("tow_zone")));
						dLoad.setVic_indicator(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("vic_indicator")));
						dLoad.setPayment_type(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("payment_type")));
						dLoad.setTotalExpense(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("total_expense")));
						dLoad.setTotalTax(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("total_tax")));
						dLoad.setStorage_enddate(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("storage_enddate")));
						dLoad.setStorage_startdate(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("storage_startdate")));
						dLoad.setIs_expense_available(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("is_expense_available")));
						dLoad.setPickedUpPDFUrl(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("pickup_pdf")));
						dLoad.setDeliveredPDFUrl(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("delivery_pdf")));
						dLoad.setExtColor(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("ext_color")));
						dLoad.setPriDamage(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("pri_damage")));
						dLoad.setSecDamage(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("sec_damage")));
						dLoad.setLossType(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("loss_type")));
						dLoad.setNoOfStorageDays(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("no_of_storage_days")));
						dLoad.setExpectedPaymentAmount(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("expected_payment_amount")));
						dLoad.setEnablePaperless(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("enable_paperless")));
						dLoad.setDryrunComments(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("DryRunComments")));
						dLoad.setDryRunEventdatetime(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("DryRunEventdatetime")));
						dLoad.setDryrunReason(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("DryRunReason")));
						dLoad.setDryRuns(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("IsDryRuns")));
						dLoad.setStockNumber(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("StockNumber")));
						dLoad.setBranchName(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("BranchName")));
						dLoad.setAreAdditionalImagesRequested(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("areAdditionalImagesRequested")));
						dLoad.setLicensePlate(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("licensePlate")));
						dLoad.setOriginShopHours(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("originShopHours")));
						dLoad.setOriginAccessibleHours(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("originAccessibleHours")));
						dLoad.setDestinationShopHours(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("destinationShopHours")));
						dLoad.setDestinationAccessibleHours(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("destinationAccessibleHours")));
						dLoad.setBrandCode(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("brandCode")));
						dLoad.setSellerCode(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("sellerCode")));
						dLoad.setBodyStyle(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("bodyStyle")));
						dLoad.setEngineType(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("engineType")));
						dLoad.setDueAtIaaDateTime(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("due_at_iaa_date")));
						dLoad.setInformAssignedDate(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("inform_assigned_date")));
						// Stored as text by the online path, so it is converted back to int here.
						// Integer.parseInt throws NumberFormatException for null or non-numeric
						// text, and that exception is not among those caught below.
						dLoad.setmDeliveryDropOffRange(Integer.parseInt(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("dropOffOutsideRange"))));
						dLoad.setClaim_number(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("claim_number")));
						dLoad.setDistance(deliverLoadsCursor.getString(deliverLoadsCursor.getColumnIndex("distance")));

						// Each row becomes one list entry, so the list keeps the cursor's row
						// order.
						dLoadList.add(dLoad);

					} while (deliverLoadsCursor.moveToNext());
				}
				// Closed before the advance-charge query opens a second cursor.
				deliverLoadsCursor.close();
				// load_id now holds the last row's id, so only that load's charges are queried. If
				// the cursor was empty, it keeps whatever an earlier parse left, which is empty
				// only before any load has been handled.
				if (load_id.length() > 0) {
					// DELIVERED_STATS is the same status that the online path uses when it deletes
					// and inserts delivered charges.
					Cursor advanceChargesCursor = db.getAdvanceCharges(load_id,
							JSONConstants.DELIVERED_STATS);
					if (advanceChargesCursor.moveToFirst()) {
						do {
							advanceCharges = new AdvanceCharges();
							// Columns are read by position: 1 is the amount, 2 the description and
							// 3 the tax, and column 0 is skipped. Each pass replaces the static
							// advanceCharges with a new object.
							advanceCharges.setExpense_amount(advanceChargesCursor
									.getString(1));
							advanceCharges
									.setExpense_charge_desc(advanceChargesCursor
											.getString(2));
							advanceCharges
									.setExpense_tax_charge(advanceChargesCursor
											.getString(3));
						} while (advanceChargesCursor.moveToNext());
					}
					// Closed whether or not any rows were found.
					advanceChargesCursor.close();
				}

			} else {

				// Delete previous details
				db.deleteDeliveredLoadsAll(userId);
				db.deleteAdvanceChargesAll(userId,
						JSONConstants.DELIVERED_STATS);

				// getting Delivered list
				deliveredLoadListArray = json.getJSONArray("result");
				for (i = 0; i < deliveredLoadListArray.length(); i++) {
					dLoad = new DeliveryLoads();
					// Delivered load details
					deliveredLoad = deliveredLoadListArray.getJSONObject(i);
					// Each JSON value goes both into dLoad for the returned list and into a static
					// field that is passed to insertDeliveredLoads at the end of this pass.
					dLoad.setdDeliveryDate(deliveredLoad
							.getString("adj_delivery_date"));
					adj_delivery_date = deliveredLoad
							.getString("adj_delivery_date");
					dLoad.setdPickupDate(deliveredLoad
							.getString("adj_pickup_date"));
					adj_pickup_date = deliveredLoad
							.getString("adj_pickup_date");

					dLoad.setDryrunComments(deliveredLoad
							.getString("DryRunComments"));
					dryrunComments = deliveredLoad
							.getString("DryRunComments");
					dLoad.setDryRunEventdatetime(deliveredLoad
							.getString("DryRunEventdatetime"));
					dryRunEventdatetime = deliveredLoad
							.getString("DryRunEventdatetime");
					dLoad.setDryrunReason(deliveredLoad
							.getString("DryRunReason"));
					dryrunReason = deliveredLoad
							.getString("DryRunReason");
					dLoad.setDryRuns(deliveredLoad
							.getString("IsDryRuns"));
					isDryRuns = deliveredLoad
							.getString("IsDryRuns");

					// The load id also keys the payment, advance-charge and delivered-load writes
					// below.
					dLoad.setLoad_id(deliveredLoad.getString("id"));
					load_id = deliveredLoad.getString("id");

					// An absent provider key throws. A JSON null comes back from getString as the
					// text null, so the isNull test is what replaces it with Not Available.
					customer_name = deliveredLoad.getString("provider");

					if (customer_name == null || deliveredLoad.isNull("provider")) {
						customer_name = "Not Available";
					}

					dLoad.setCustomer_name(customer_name);
					dLoad.setSpecial_instructions(deliveredLoad
							.getString("spec_instr_transp"));
					special_instructions = deliveredLoad
							.getString("spec_instr_transp");

					dLoad.setExpectedPaymentAmount(deliveredLoad
							.getString("ExpectedPaymentAmount"));
					expectedPaymentAmount = deliveredLoad
							.getString("ExpectedPaymentAmount");
					dLoad.setEnablePaperless(deliveredLoad
							.getString("EnablePaperless"));
					enablePaperless = deliveredLoad
							.getString("EnablePaperless");
					dLoad.setBranchName(deliveredLoad
							.getString("BranchName"));
					branchName = deliveredLoad
							.getString("BranchName");
					dLoad.setAreAdditionalImagesRequested(deliveredLoad
							.getString("AdditionalTowImagesRequest"));
					areAdditionalImagesRequested = deliveredLoad
							.getString("AdditionalTowImagesRequest");
					dLoad.setLicensePlate(deliveredLoad
							.getString("LicensePlate"));
					licensePlate = deliveredLoad
							.getString("LicensePlate");
					dLoad.setOriginShopHours(deliveredLoad
							.getString("OriginShopHours"));
					originShopHours = deliveredLoad
							.getString("OriginShopHours");
					dLoad.setOriginAccessibleHours(deliveredLoad
							.getString("OriginAccessibleHours"));
					originAccessibleHours = deliveredLoad
							.getString("OriginAccessibleHours");
					dLoad.setDestinationShopHours(deliveredLoad
							.getString("DestinationShopHours"));
					destinationShopHours = deliveredLoad
							.getString("DestinationShopHours");
					dLoad.setDestinationAccessibleHours(deliveredLoad
							.getString("DestinationAccessibleHours"));
					destinationAccessibleHours = deliveredLoad
							.getString("DestinationAccessibleHours");
					dLoad.setBrandCode(deliveredLoad
							.getString("BrandCode"));
					brandCode = deliveredLoad
							.getString("BrandCode");
					dLoad.setSellerCode(deliveredLoad
							.getString("SellerCode"));
					sellerCode = deliveredLoad
							.getString("SellerCode");
					dLoad.setBodyStyle(deliveredLoad
							.getString("BodyStyle"));
					bodyStyle = deliveredLoad
							.getString("BodyStyle");
					dLoad.setEngineType(deliveredLoad
							.getString("EngineType"));
					engineType = deliveredLoad
							.getString("EngineType");
					// Both arrays are required; a load without units or Payments throws
					// JSONException.
					unitsArray = deliveredLoad.getJSONArray("units");
					paymentsArray = deliveredLoad.getJSONArray("Payments");

					// getInt accepts a JSON number or numeric text and throws JSONException for
					// anything else.
					dLoad.setmDeliveryDropOffRange(deliveredLoad.getInt("DeliveryDistanceforTowAppDropOff"));
					mDeliveryDropOffRange = deliveredLoad.getInt("DeliveryDistanceforTowAppDropOff");
					dLoad.setClaim_number(deliveredLoad.getString("claim_number"));
					claimNumber = deliveredLoad.getString("claim_number");
					dLoad.setDistance(deliveredLoad.getString("distance"));
					distance = deliveredLoad.getString("distance");


					// Reset before the units loop so this load's joined strings do not begin with
					// the previous load's values. is_expense_available also depends on being empty
					// to recognize the first unit.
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
					extColor = "";
					priDamage = "";
					secDamage = "";
					lossType = "";
					noOfStorageDays = "";
					stockNumber = "";
					dueAtIaaDateTime="";
					informAssignedDate = "";




					//Delete Additional Payments
					if (load_id != null) {
						db.deletePayment(load_id);
					}

					for (int j = 0; j < paymentsArray.length(); j++) {

						paymentsObject = paymentsArray.getJSONObject(j);
						recordPayment = new RecordPayment();
						// PaymentAmount and PaymentTypeID are read as text and parsed with
						// parseDouble and parseInt, which throw NumberFormatException for
						// non-numeric text.
						recordPayment.setPaymentAmount(Double
								.parseDouble(paymentsObject
										.getString("PaymentAmount")));
						recordPayment.setPaymentType(paymentsObject
								.getString("PaymentType"));
						recordPayment.setPaymentTypeId(Integer
								.parseInt(paymentsObject
										.getString("PaymentTypeID")));
						recordPayment.setExpectedPaymentType(paymentsObject
								.getBoolean("isExpectedPaymentType"));
						// The same isExpectedPaymentType flag sets both the expected flag and the
						// selected-from-ASAP flag.
						recordPayment.setSelectedFromASAP(paymentsObject
								.getBoolean("isExpectedPaymentType"));
						recordPayment.setChequeNumber(paymentsObject
								.getString("ChequeNumber"));
						// The last two arguments are passed as the text "false", not as booleans.
						db.insertPayment(recordPayment, load_id, "false", "false");
					}

					// Removes this load's delivered-state charges before the units loop reinserts
					// them from each unit's expense array.
					db.deleteAdvanceCharges(load_id, JSONConstants.DELIVERED_STATS);
					// Unit details
					for (int j = 0; j < unitsArray.length(); j++) {

						unitDetails = unitsArray.getJSONObject(j);

						// The first unit sets each value, and each later unit appends '|' plus its
						// own value. For example, units with ids 11 and 12 give unit_id "11|12",
						// and each joined field gets exactly one entry per unit in the same order.
						if (j == 0) {
							unit_id = unitDetails.getString("id");
							dLoad.setUnit_id(unit_id);
						} else {
							unit_id = unit_id + "|"
									+ unitDetails.getString("id");
							dLoad.setUnit_id(unit_id);
						}

						if (j == 0) {
							vin = unitDetails.getString("vin");
							dLoad.setVin(vin);

						} else {
							vin = vin + "|" + unitDetails.getString("vin");
							dLoad.setVin(vin);
						}

						if (j == 0) {
							ymm = unitDetails.getString("year_make_model");
							dLoad.setYmm(ymm);
						} else {
							ymm = ymm + "|"
									+ unitDetails.getString("year_make_model");
							dLoad.setYmm(ymm);
						}

						if (j == 0) {
							year = unitDetails.getString("year");
							dLoad.setYear(year);
						} else {
							year = year + "|" + unitDetails.getString("year");
							dLoad.setYear(year);
						}

						if (j == 0) {
							make = unitDetails.getString("make");
							dLoad.setMake(make);
						} else {
							make = make + "|" + unitDetails.getString("make");
							dLoad.setMake(make);
						}

						if (j == 0) {
							model = unitDetails.getString("model");
							dLoad.setModel(model);
						} else {
							model = model + "|" + unitDetails.getString("model");
							dLoad.setModel(model);
						}

						if (j == 0) {
							towbill = unitDetails.getString("towbill");
							dLoad.setTowBill(towbill);
						} else {
							towbill = towbill + "|"
									+ unitDetails.getString("towbill");
							dLoad.setTowBill(towbill);
						}

						if (j == 0) {
							stock_id = unitDetails.getString("stock_id");
							dLoad.setStock_id(stock_id);
						} else {
							stock_id = stock_id + "|"
									+ unitDetails.getString("stock_id");
							dLoad.setStock_id(stock_id);
						}

						if (j == 0) {
							stockNumber = unitDetails.getString("stock_number");
							dLoad.setStockNumber(stockNumber);
						} else {
							stockNumber = stockNumber + "|"
									+ unitDetails.getString("stock_number");
							dLoad.setStockNumber(stockNumber);
						}

						if (j == 0) {
							dueAtIaaDateTime = unitDetails.getString("due_at_iaa_date");
							dLoad.setDueAtIaaDateTime(dueAtIaaDateTime);
						} else {
							dueAtIaaDateTime = dueAtIaaDateTime + "|"
									+ unitDetails.getString("due_at_iaa_date");
							dLoad.setDueAtIaaDateTime(dueAtIaaDateTime);
						}

						if (j == 0) {
							informAssignedDate = unitDetails.getString("inform_assigned_date");
							// Only the first unit falls back: an empty or null-text
							// inform_assigned_date becomes that unit's due_at_iaa_date. Later
							// units append their raw text, even when it is null.
							if(informAssignedDate == null || informAssignedDate.equalsIgnoreCase("") || informAssignedDate.equalsIgnoreCase("null")) {
								informAssignedDate = dueAtIaaDateTime;
							}
							dLoad.setInformAssignedDate(informAssignedDate);
						} else {
							informAssignedDate = informAssignedDate + "|"
									+ unitDetails.getString("inform_assigned_date");
							dLoad.setInformAssignedDate(informAssignedDate);
						}


						if (j == 0) {
							color = unitDetails.getString("color");
							dLoad.setColor(color);
						} else {
							color = color + "|" + unitDetails.getString("color");
							dLoad.setColor(color);
						}

						if (j == 0) {
							owner_name = unitDetails.getString("owner");
							dLoad.setOwner_name(owner_name);
						} else {
							owner_name = owner_name + "|"
									+ unitDetails.getString("owner");
							dLoad.setOwner_name(owner_name);
						}

						if (j == 0) {
							towable = unitDetails.getString("towableIndicator");
							dLoad.setTowable(towable);
						} else {
							towable = towable + "|"
									+ unitDetails.getString("towableIndicator");
							dLoad.setTowable(towable);
						}

						if (j == 0) {
							tow_zone = unitDetails.getString("towZone");
							dLoad.setTow_zone(tow_zone);
						} else {
							tow_zone = tow_zone + "|"
									+ unitDetails.getString("towZone");
							dLoad.setTow_zone(tow_zone);
						}

						if (j == 0) {
							vic_indicator = unitDetails.getString("VICIndicator");
							dLoad.setVic_indicator(vic_indicator);
						} else {
							vic_indicator = vic_indicator + "|"
									+ unitDetails.getString("VICIndicator");
							dLoad.setVic_indicator(vic_indicator);
						}

						if (j == 0) {
							payment_type = unitDetails.getString("paymenttype");
							dLoad.setPayment_type(payment_type);
						} else {
							payment_type = payment_type + "|"
									+ unitDetails.getString("paymenttype");
							dLoad.setPayment_type(payment_type);
						}

						if (j == 0) {
							totalExpense = unitDetails.getString("totalExpense");
							dLoad.setTotalExpense(totalExpense);
						} else {
							totalExpense = totalExpense + "|"
									+ unitDetails.getString("totalExpense");
							dLoad.setTotalExpense(totalExpense);
						}

						if (j == 0) {
							totalTax = unitDetails.getString("totalTax");
							dLoad.setTotalTax(totalTax);
						} else {
							totalTax = totalTax + "|"
									+ unitDetails.getString("totalTax");
							dLoad.setTotalTax(totalTax);
						}

						if (j == 0) {
							storage_enddate = unitDetails
									.getString("storageenddate");
							dLoad.setStorage_enddate(storage_enddate);
						} else {
							storage_enddate = storage_enddate
									+ "|"
									+ unitDetails.getString("storageenddate");
							dLoad.setStorage_enddate(storage_enddate);
						}

						if (j == 0) {
							storage_startdate = unitDetails
									.getString("storagestartdate");
							dLoad.setStorage_startdate(storage_startdate);
						} else {
							storage_startdate = storage_startdate
									+ "|"
									+ unitDetails.getString("storagestartdate");
							dLoad.setStorage_startdate(storage_startdate);
						}

						// The first unit is recognized by emptiness rather than by j == 0, which
						// works because the field is reset for each load. For example, a unit with
						// two expenses followed by a unit with none gives "1|0".
						if (is_expense_available.equalsIgnoreCase("")) {
							JSONArray expenseArray = unitDetails
									.getJSONArray("expense");
							if (expenseArray != null && expenseArray.length() > 0) {
								is_expense_available = "1";
								dLoad.setIs_expense_available(is_expense_available);
							} else {
								is_expense_available = "0";
								dLoad.setIs_expense_available(is_expense_available);
							}

						} else {
							JSONArray expenseArray = unitDetails
									.getJSONArray("expense");
							if (expenseArray != null && expenseArray.length() > 0) {
								is_expense_available = is_expense_available
										+ "|" + "1";
								dLoad.setIs_expense_available(is_expense_available);
							} else {
								is_expense_available = is_expense_available
										+ "|" + "0";
								dLoad.setIs_expense_available(is_expense_available);
							}

						}

						// Exterior color reads the same color key as color, so the two joined
						// strings are identical.
						if (j == 0) {
							extColor = unitDetails.getString("color");
							dLoad.setExtColor(extColor);
						} else {
							extColor = extColor + "|" + unitDetails.getString("color");
							dLoad.setExtColor(extColor);
						}

						if (j == 0) {
							priDamage = unitDetails.getString("Primary_damage");
							dLoad.setPriDamage(priDamage);
						} else {
							priDamage = priDamage + "|" + unitDetails.getString("Primary_damage");
							dLoad.setPriDamage(priDamage);
						}

						if (j == 0) {
							secDamage = unitDetails.getString("Secondary_damage");
							dLoad.setSecDamage(secDamage);
						} else {
							secDamage = secDamage + "|" + unitDetails.getString("Secondary_damage");
							dLoad.setSecDamage(secDamage);
						}

						if (j == 0) {
							lossType = unitDetails.getString("Loss_type");
							dLoad.setLossType(lossType);
						} else {
							lossType = lossType + "|" + unitDetails.getString("Loss_type");
							dLoad.setLossType(lossType);
						}

						if (j == 0) {
							noOfStorageDays = unitDetails.getString("NoOfStorageDays");
							dLoad.setNoOfStorageDays(noOfStorageDays);
						} else {
							noOfStorageDays = noOfStorageDays + "|" + unitDetails.getString("NoOfStorageDays");
							dLoad.setNoOfStorageDays(noOfStorageDays);
						}

						// Advance Charges
						advanceChargesArray = unitDetails
								.getJSONArray("expense");
						expense_amount = "";
						for (int k = 0; k < advanceChargesArray.length(); k++) {
							advanceCharges = new AdvanceCharges();
							advanceChargesDetails = advanceChargesArray
									.getJSONObject(k);

							// Both branches assign the same way, so each row takes exactly this
							// element's amount, description and tax, whatever a previous element
							// left.
							if (expense_amount.equalsIgnoreCase("")) {

								expense_amount = advanceChargesDetails
										.getString("expenseAmount");
								advanceCharges.setExpense_amount(expense_amount);

							} else {

								expense_amount = advanceChargesDetails
										.getString("expenseAmount");
								advanceCharges.setExpense_amount(expense_amount);
							}

							if (expenseChargeDesc.equalsIgnoreCase("")) {

								expenseChargeDesc = advanceChargesDetails
										.getString("expenseChargeDescription");
								advanceCharges.setExpense_charge_desc(expenseChargeDesc);

							} else {

								expenseChargeDesc = advanceChargesDetails
										.getString("expenseChargeDescription");
								advanceCharges.setExpense_charge_desc(expenseChargeDesc);
							}

							if (expenseTaxCharge.equalsIgnoreCase("")) {

								expenseTaxCharge = advanceChargesDetails
										.getString("expenseTaxCharge");
								advanceCharges.setExpense_tax_charge(expenseTaxCharge);

							} else {

								expenseTaxCharge = advanceChargesDetails
										.getString("expenseTaxCharge");
								advanceCharges.setExpense_tax_charge(expenseTaxCharge);
							}

							// Inserted for each expense under userId and load_id, so the charges
							// from every unit of a load collect under that one load.
							db.insertAdvanceCharges(userId, load_id,
									expense_amount, expenseChargeDesc,
									expenseTaxCharge,
									JSONConstants.DELIVERED_STATS);

						}
					}

					// Origin location details
					origLocation = deliveredLoad.getJSONObject("orig_location");
					dLoad.setOname(origLocation.getString("location"));
					oname = origLocation.getString("location");

					dLoad.setOaddr(origLocation.getString("street"));
					oaddr = origLocation.getString("street");

					dLoad.setOaddr2(origLocation.getString("street2"));
					oaddr2 = origLocation.getString("street2");

					dLoad.setOcity(origLocation.getString("city"));
					ocity = origLocation.getString("city");

					dLoad.setOstate(origLocation.getString("state"));
					ostate = origLocation.getString("state");

					dLoad.setOzip(origLocation.getString("zip"));
					ozip = origLocation.getString("zip");

					contactDetails = origLocation.getJSONObject("contact");

					// A JSON null contact or phone reads as the text null, in any letter case, and
					// is stored as empty.
					if (contactDetails.getString("contact1")
							.equalsIgnoreCase("null")) {
						dLoad.setOcontact("");
						ocontact = "";
					} else {
						dLoad.setOcontact(contactDetails.getString("contact1"));
						ocontact = contactDetails.getString("contact1");
					}
					if (contactDetails.getString("phone1").equalsIgnoreCase(
							"null")) {
						dLoad.setOphone("");
						ophone = "";
					} else {
						dLoad.setOphone(contactDetails.getString("phone1"));
						ophone = contactDetails.getString("phone1");
					}

					// Destination location
					destLocation = deliveredLoad.getJSONObject("dest_location");
					dLoad.setDname(destLocation.getString("location"));
					dname = destLocation.getString("location");

					dLoad.setDaddr(destLocation.getString("street"));
					daddr = destLocation.getString("street");

					dLoad.setDaddr2(destLocation.getString("street2"));
					daddr2 = destLocation.getString("street2");

					dLoad.setDcity(destLocation.getString("city"));
					dcity = destLocation.getString("city");

					dLoad.setDstate(destLocation.getString("state"));
					dstate = destLocation.getString("state");

					dLoad.setDzip(destLocation.getString("zip"));
					dzip = destLocation.getString("zip");

					contactDetails = destLocation.getJSONObject("contact");
					if (contactDetails.getString("contact1").equalsIgnoreCase(
							"null")) {
						dLoad.setDcontact("");
						dcontact = "";
					} else {
						dLoad.setDcontact(contactDetails.getString("contact1"));
						dcontact = contactDetails.getString("contact1");
					}
					if (contactDetails.getString("phone1").equalsIgnoreCase(
							"null")) {
						dLoad.setDphone("");
						dphone = "";
					} else {
						dLoad.setDphone(contactDetails.getString("phone1"));
						dphone = contactDetails.getString("phone1");
					}

					// PDF
					pickedUpPDFUrl = "";
					dLoad.setPickedUpPDFUrl(pickedUpPDFUrl);

					deliveredPDFUrl = "";
					dLoad.setDeliveredPDFUrl(deliveredPDFUrl);


					// Added before the insert, so if the insert throws one of the caught
					// exceptions the returned list still contains this load.
					dLoadList.add(dLoad);

					// The argument order must match insertDeliveredLoads' parameters. The drop-off
					// range is passed as text, and ophone2 and ophone3 are the unassigned empties.
					db.insertDeliveredLoads(userId, load_id, unit_id, vin,
							ymm, year, make, model, customer_name,
							special_instructions, oname, oaddr, oaddr2, ocity,
							ostate, ozip, ocontact, ophone, ophone2, ophone3,
							pickedUpPDFUrl, dname, daddr, daddr2, dcity, dstate,
							dzip, dcontact, dphone, deliveredPDFUrl, towbill,
							stock_id, color, owner_name, towable, tow_zone,
							vic_indicator, payment_type, totalExpense,
							totalTax, storage_enddate, storage_startdate,
							is_expense_available, adj_delivery_date,
							adj_pickup_date, extColor, priDamage, secDamage, lossType, noOfStorageDays,
							dryrunComments, dryRunEventdatetime, dryrunReason, isDryRuns, expectedPaymentAmount, enablePaperless,
							stockNumber,	branchName, areAdditionalImagesRequested,
							licensePlate, originShopHours, originAccessibleHours,
							destinationShopHours, destinationAccessibleHours,
							brandCode, sellerCode, bodyStyle, engineType,dueAtIaaDateTime, informAssignedDate,String.valueOf(mDeliveryDropOffRange), claimNumber,distance);
				}
			}

		} catch (JSONException e) {
			// Any missing or mistyped key in any load lands here and is reported to the user as a
			// connection error. The cache keeps only the loads inserted before the failure.
			final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.can_popup_alert_ok);
			dialog.setTitle("");
			dialog.show();
			// initialize the pop up dialog
			TextView message = (TextView) dialog.findViewById(R.id.message);
			ImageView ok = (ImageView) dialog.findViewById(R.id.ok);
			message.setText(R.string.connection_error);

			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != dialog && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		} catch (NullPointerException e) {
			// The error is only printed, and the list built so far is returned.
			e.printStackTrace();
		}
		catch (SQLiteDatabaseLockedException e) {
			// A locked database is also only printed, and the loads already added stay in the
			// returned list.
			e.printStackTrace();
		}
		finally {
			// Runs on every outcome, including after the error dialog has been shown.
			if (db != null) {
				db.close();
			}
		}
		// Returns the same object as the static dLoadList. If a caught exception occurs before the
		// list is created, this is the previous call's list, or null on the first call.
		return dLoadList;
	}

}
