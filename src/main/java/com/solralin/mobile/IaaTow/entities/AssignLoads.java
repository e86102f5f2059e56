/*
 * Holds one tow load's details as plain fields with getters and setters, and moves them between
 * Android components by flattening them into a Parcel in writeToParcel and rebuilding them through
 * CREATOR and the Parcel constructor. Most String fields start as empty strings, the booleans as
 * false and the int as zero, so a fresh instance reads as blank rather than null for those fields.
 * The Parcel constructor must read exactly the values writeToParcel writes, in the same order and
 * with the same types, or every later field is shifted. The class also acts as a Comparator that
 * orders loads by the integer value of their tow bill string.
 */
package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Fields are package-private, so classes in this package can assign them directly without the
 * setters; both paths feed the same values into writeToParcel.
 */
public class AssignLoads implements Parcelable, Comparator<AssignLoads> {

	/**
	 * Keeps every field initializer's default; since compare reads only its two arguments, an
	 * instance made this way can serve wherever a Comparator<AssignLoads> is needed.
	 */
	public AssignLoads()
	{}

	/**
	 * These "" defaults mean unset values read as empty strings; towbill must later hold a decimal
	 * integer for compare to succeed.
	 */
	String dispatchDateTime = "",claim_number = "",distance = "",tower_comments = "",slaDateTime = "",towbill = "";

	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDistance() {
		return distance;
	}
	public String getClaim_number() {
		return claim_number;
	}

	public void setClaim_number(String claim_number) {
		this.claim_number = claim_number;
	}

	public String getTower_comments() {
		return tower_comments;
	}

	public void setTower_comments(String tower_comments) {
		this.tower_comments = tower_comments;
	}

	String insuredAttentionName = "";

	public String getInsuredAttentionName() {
		return insuredAttentionName;
	}

	public void setInsuredAttentionName(String insuredAttentionName) {
		this.insuredAttentionName = insuredAttentionName;
	}

	String insuredCompanyName = "";

	public String getInsuredCompanyName() {
		return insuredCompanyName;
	}

	public void setInsuredCompanyName(String insuredCompanyName) {
		this.insuredCompanyName = insuredCompanyName;
	}

	/**
	 * The only int field; it goes into the parcel with writeInt and comes back with readInt, so
	 * its full int range survives a round trip, and it defaults to 0.
	 */
	int mDeliveryDropOffRange;

	public int getmDeliveryDropOffRange() {
		return mDeliveryDropOffRange;
	}

	public void setmDeliveryDropOffRange(int mDeliveryDropOffRange) {
		this.mDeliveryDropOffRange = mDeliveryDropOffRange;
	}

	String informAssignedDate = "", dueAtIaaDateTime = "";

	public String getInformAssignedDate() {
		return informAssignedDate;
	}

	public void setInformAssignedDate(String informAssignedDate) {
		this.informAssignedDate = informAssignedDate;
	}

	public String getDueAtIaaDateTime() {
		return dueAtIaaDateTime;
	}

	public void setDueAtIaaDateTime(String dueAtIaaDateTime) {
		this.dueAtIaaDateTime = dueAtIaaDateTime;
	}

	String originShopHours = "";
	String originAccessibleHours = "";
	String destinationShopHours = "";
	String destinationAccessibleHours = "";
	String brandCode = "", sellerCode = "", bodyStyle = "", engineType = "";
	/**
	 * The booleans are not written as booleans: writeToParcel stores true as 1 and false as 0, and
	 * the Parcel constructor maps only 1 back to true.
	 */
	boolean isDryRuns;
	boolean isSecondary = false, isEta = false, inventoryToBeCompleted = false, imagesToBeCompleted = false;

	public String getOriginShopHours() {
		return originShopHours;
	}

	public void setOriginShopHours(String originShopHours) {
		this.originShopHours = originShopHours;
	}

	public String getOriginAccessibleHours() {
		return originAccessibleHours;
	}

	public void setOriginAccessibleHours(String originAccessibleHours) {
		this.originAccessibleHours = originAccessibleHours;
	}

	public String getDestinationShopHours() {
		return destinationShopHours;
	}

	public void setDestinationShopHours(String destinationShopHours) {
		this.destinationShopHours = destinationShopHours;
	}

	public String getDestinationAccessibleHours() {
		return destinationAccessibleHours;
	}

	public void setDestinationAccessibleHours(String destinationAccessibleHours) {
		this.destinationAccessibleHours = destinationAccessibleHours;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getSellerCode() {
		return sellerCode;
	}

	public void setSellerCode(String sellerCode) {
		this.sellerCode = sellerCode;
	}

	public String getBodyStyle() {
		return bodyStyle;
	}

	public void setBodyStyle(String bodyStyle) {
		this.bodyStyle = bodyStyle;
	}

	public String getEngineType() {
		return engineType;
	}

	public void setEngineType(String engineType) {
		this.engineType = engineType;
	}

	public String getLicensePlate() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	/**
	 * areAdditionalImagesRequested has no initializer, so it is null until set, unlike the other
	 * strings here; Parcel.writeString accepts null and readString returns it as null, so it
	 * passes through a round trip unchanged.
	 */
	String licensePlate = "", areAdditionalImagesRequested;

	public String getAreAdditionalImagesRequested() {
		return areAdditionalImagesRequested;
	}

	public void setAreAdditionalImagesRequested(
			String areAdditionalImagesRequested) {
		this.areAdditionalImagesRequested = areAdditionalImagesRequested;
	}

	/**
	 * Date-time values such as this are held as raw strings; this class never parses or validates
	 * them, so their format is whatever the setter received.
	 */
	public String getSlaDateTime() {
		return slaDateTime;
	}

	public void setSlaDateTime(String slaDateTime) {
		this.slaDateTime = slaDateTime;
	}

	public String getDispatchDateTime() {
		return dispatchDateTime;
	}

	public void setDispatchDateTime(String dispatchDateTime) {
		this.dispatchDateTime = dispatchDateTime;
	}

	public boolean isDryRuns() {
		return isDryRuns;
	}

	public void setDryRuns(boolean isDryRuns) {
		this.isDryRuns = isDryRuns;
	}

	/**
	 * Boolean accessors here use a get/set pair with an Is prefix, while isDryRuns uses isDryRuns
	 * and setDryRuns; callers must match each form exactly.
	 */
	public void setIsSecondary(boolean isSecondary) {
		this.isSecondary = isSecondary;
	}

	public boolean getIsSecondary() {
		return isSecondary;
	}

	public void setInventoryToBeCompleted(boolean inventoryToBeCompleted) {
		this.inventoryToBeCompleted = inventoryToBeCompleted;
	}

	public boolean getInventoryToBeCompleted() {
		return inventoryToBeCompleted;
	}

	public void setImagesToBeCompleted(boolean imagesToBeCompleted) {
		this.imagesToBeCompleted = imagesToBeCompleted;
	}

	public boolean getImagesToBeCompleted() {
		return imagesToBeCompleted;
	}

	public void setIsEta(boolean isEta) {
		this.isEta = isEta;
	}

	public boolean getIsEta() {
		return isEta;
	}

	public String getDryrunComments() {
		return dryrunComments;
	}

	public void setDryrunComments(String dryrunComments) {
		this.dryrunComments = dryrunComments;
	}

	public String getDryRunEventdatetime() {
		return dryRunEventdatetime;
	}

	/**
	 * The setter's casing, setDryrunEventdatetime, differs from the getter's,
	 * getDryRunEventdatetime; both read and write the same field.
	 */
	public void setDryrunEventdatetime(String dryRunEventdatetime) {
		this.dryRunEventdatetime = dryRunEventdatetime;
	}

	public String getdPickupDate() {
		return dPickupDate;
	}

	public void setdPickupDate(String dPickupDate) {
		this.dPickupDate = dPickupDate;
	}

	public String getDryrunReason() {
		return dryrunReason;
	}

	public void setDryrunReason(String dryrunReason) {
		this.dryrunReason = dryrunReason;
	}

	public String getTower_id() {
		return tower_id;
	}

	public void setTower_id(String tower_id) {
		this.tower_id = tower_id;
	}

	public String getTower_name() {
		return tower_name;
	}

	public void setTower_name(String tower_name) {
		this.tower_name = tower_name;
	}

	/**
	 * These fields' positions in the parcel are fixed by the write and read sequences, not by this
	 * declaration order, so moving a declaration changes nothing in the parcel.
	 */
	String load_id = "",unit_id = "",stock_id="",vin = "",ymm="",year="",make="",model="",customer_name="",special_instructions="",oname="",tower_id="",tower_name="",dryrunComments="",
			dryRunEventdatetime="",dryrunReason="";
	/**
	 * The o-prefixed fields are written as one contiguous block, with ophone2 and ophone3 right
	 * after ophone, and the d-prefixed block follows it; all are stored verbatim with no format
	 * checks.
	 */
	String oaddr = "",oaddr2="",ocity="",ostate = "",ozip = "",ocontact = "",ophone = "",ophone2 = "",ophone3 = "";
	String dname = "",daddr = "",daddr2="",dcity="",dstate="",dzip="",dcontact="",dphone="";

	public String getStockNumber() {
		return stockNumber;
	}

	public void setStockNumber(String stockNumber) {
		this.stockNumber = stockNumber;
	}
	String stockNumber="";
	String branchName="";
	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	String dPickupDate="";
	/**
	 * compare runs Integer.parseInt on this value, so a load that will be sorted needs a decimal
	 * integer string here, for example "120"; "", "12a" or a value beyond the int range makes
	 * parseInt throw NumberFormatException.
	 */
	public void setTowBill(String towbill) {
		this.towbill = towbill;
	}

	public String getTowBill() {
		return towbill;
	}
	public void setStock_id(String stock_id) {
		this.stock_id = stock_id;
	}
	public String getStock_id() {
		return stock_id;
	}
	/**
	 * Android unmarshals a Parcelable through a public static field named exactly CREATOR;
	 * createFromParcel hands the parcel to the Parcel constructor, and newArray returns an array
	 * whose slots are all null.
	 */
	public static final Parcelable.Creator<AssignLoads> CREATOR = new Parcelable.Creator<AssignLoads>() {
		public AssignLoads createFromParcel(Parcel p) {

			return new AssignLoads(p);
		}

		public AssignLoads[] newArray(int size) {
			return new AssignLoads[size];
		}
	};
	
	/**
	 * Rebuilds an instance by reading values in the order writeToParcel wrote them; each read
	 * consumes the next value, so a read that is added, removed or reordered here must be mirrored
	 * at the same position in writeToParcel.
	 */
	public AssignLoads(Parcel p)
	{
		// slaDateTime is the first value written, so it is the first value read.
		slaDateTime = p.readString();
		load_id = p.readString();
		unit_id = p.readString();
		vin = p.readString();
		ymm = p.readString();
		year = p.readString();
		make = p.readString();
		model = p.readString();
		customer_name = p.readString();
		special_instructions = p.readString();
		oname = p.readString();
		oaddr = p.readString();
		oaddr2 = p.readString();
		ocity = p.readString();
		ostate = p.readString();
		ozip = p.readString();
		ocontact = p.readString();
		ophone = p.readString();
		
		ophone2 = p.readString();
		ophone3 = p.readString();
		
		dname = p.readString();
		daddr = p.readString();
		daddr2 = p.readString();
		dcity = p.readString();
		dstate = p.readString();
		dzip = p.readString();
		dcontact = p.readString();
		dphone = p.readString();
		
		// towbill sits right after the d-prefixed block in both methods and arrives as the same
		// string that compare later parses.
		towbill = p.readString();
		
		stock_id = p.readString();
		color = p.readString();
		owner_name = p.readString();
		towable = p.readString();
		extColor = p.readString();
		priDamage = p.readString();
		secDamage = p.readString();
		lossType = p.readString();
		enablePaperless = p.readString();
		expectedPaymentAmount = p.readString();
		dispatchDateTime = p.readString();
		noOfStorageDays = p.readString();
		towableNew = p.readString();
		callFirst = p.readString();
		assignedDate = p.readString();
		pickupLocationHours = p.readString();
		tow_zone = p.readString();
		vic_indicator = p.readString();
		payment_type = p.readString();
		totalExpense = p.readString();
		totalTax = p.readString();
		storage_enddate = p.readString();
		storage_startdate = p.readString();
		is_expense_available = p.readString();
		tower_id = p.readString();
		tower_name = p.readString();
		dryrunComments = p.readString();
		dryRunEventdatetime = p.readString();
		dryrunReason = p.readString();
		// Reads the int written for isDryRuns; 1 gives true, and 0 or any other value gives false.
		isDryRuns = (p.readInt()==1);
		dPickupDate = p.readString();
		stockNumber = p.readString();
		branchName = p.readString();
		areAdditionalImagesRequested = p.readString();
		licensePlate = p.readString();
		originShopHours = p.readString();
		originAccessibleHours = p.readString();
		destinationShopHours = p.readString();
		destinationAccessibleHours = p.readString();
		brandCode = p.readString();
		sellerCode = p.readString();
		bodyStyle = p.readString();
		engineType = p.readString();
		dueAtIaaDateTime = p.readString();
		// These three ints match the write order isSecondary, imagesToBeCompleted,
		// inventoryToBeCompleted; swapping two of them would not throw, since all are ints, but
		// would silently exchange their values.
		isSecondary = (p.readInt()==1);
		imagesToBeCompleted = (p.readInt()==1);
		inventoryToBeCompleted = (p.readInt()==1);
		// A plain int read rather than a flag, so there is no ==1 conversion.
		mDeliveryDropOffRange = p.readInt();
		insuredAttentionName = p.readString();
		insuredCompanyName = p.readString();
		tower_comments = p.readString();
		// claim_number is the last value in the parcel; a new field is most easily appended after
		// it in both this constructor and writeToParcel.
		claim_number = p.readString();



	}
	/**
	 * Returning 0 declares that the parcel holds no file descriptors; every value written is a
	 * String or an int.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The flags argument arg1 is not consulted, so the same sequence is written in every case.
	 */
	@Override
	public void writeToParcel(Parcel p, int arg1) {
		p.writeString(slaDateTime);
		p.writeString(load_id);
		p.writeString(unit_id);
		p.writeString(vin);
		p.writeString(ymm);
		p.writeString(year);
		p.writeString(make);
		p.writeString(model);
		p.writeString(customer_name);
		p.writeString(special_instructions);
		p.writeString(oname);
		p.writeString(oaddr);
		p.writeString(oaddr2);
		p.writeString(ocity);
		p.writeString(ostate);
		p.writeString(ozip);
		p.writeString(ocontact);
		p.writeString(ophone);
		p.writeString(ophone2);
		p.writeString(ophone3);
		p.writeString(dname);
		p.writeString(daddr);
		p.writeString(daddr2);
		p.writeString(dcity);
		p.writeString(dstate);
		p.writeString(dzip);
		p.writeString(dcontact);
		p.writeString(dphone);
		p.writeString(towbill);
		p.writeString(stock_id);
		p.writeString(color);
		p.writeString(owner_name);
		p.writeString(towable);
		p.writeString(extColor);
		p.writeString(priDamage);
		p.writeString(secDamage);
		p.writeString(lossType);
		p.writeString(enablePaperless);
		p.writeString(expectedPaymentAmount);
		p.writeString(dispatchDateTime);
		p.writeString(noOfStorageDays);
		p.writeString(towableNew);
		p.writeString(callFirst);
		p.writeString(assignedDate);
		p.writeString(pickupLocationHours);
		p.writeString(tow_zone);
		p.writeString(vic_indicator);
		p.writeString(payment_type);
		p.writeString(totalExpense);
		p.writeString(totalTax);
		p.writeString(storage_enddate);
		p.writeString(storage_startdate);
		p.writeString(is_expense_available);
		p.writeString(tower_id);
		p.writeString(tower_name);
		p.writeString(dryrunComments);
		p.writeString(dryRunEventdatetime);
		p.writeString(dryrunReason);
		// true becomes 1 and false becomes 0, matching the readInt()==1 test in the Parcel
		// constructor.
		p.writeInt(isDryRuns?1:0);
		p.writeString(dPickupDate);
		p.writeString(stockNumber);
		p.writeString(branchName);
		p.writeString(areAdditionalImagesRequested);
		p.writeString(licensePlate);
		p.writeString(originShopHours);
		p.writeString(originAccessibleHours);
		p.writeString(destinationShopHours);
		p.writeString(destinationAccessibleHours);
		p.writeString(brandCode);
		p.writeString(sellerCode);
		p.writeString(bodyStyle);
		p.writeString(engineType);
		p.writeString(dueAtIaaDateTime);
		p.writeInt(isSecondary?1:0);
		p.writeInt(imagesToBeCompleted?1:0);
		p.writeInt(inventoryToBeCompleted?1:0);
		// Written with writeInt so that the readInt at the same position in the Parcel constructor
		// gets it back intact.
		p.writeInt(mDeliveryDropOffRange);
		p.writeString(insuredAttentionName);
		p.writeString(insuredCompanyName);
		p.writeString(tower_comments);
		// Final value in the parcel; keep it last in both methods, or append any new field after
		// it in both together.
		p.writeString(claim_number);
	}
	
	public String getLoad_id() {
		return load_id;
	}
	public void setLoad_id(String load_id) {
		this.load_id = load_id;
	}
	public String getUnit_id() {
		return unit_id;
	}
	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}
	public String getVin() {
		return vin;
	}
	public void setVin(String vin) {
		this.vin = vin;
	}
	public String getYmm() {
		return ymm;
	}
	public void setYmm(String ymm) {
		this.ymm = ymm;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getMake() {
		return make;
	}
	public void setMake(String make) {
		this.make = make;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getCustomer_name() {
		return customer_name;
	}
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	public String getSpecial_instructions() {
		return special_instructions;
	}
	public void setSpecial_instructions(String special_instructions) {
		this.special_instructions = special_instructions;
	}
	public String getOname() {
		return oname;
	}
	public void setOname(String oname) {
		this.oname = oname;
	}
	public String getOaddr() {
		return oaddr;
	}
	public void setOaddr(String oaddr) {
		this.oaddr = oaddr;
	}
	public String getOaddr2() {
		return oaddr2;
	}
	public void setOaddr2(String oaddr2) {
		this.oaddr2 = oaddr2;
	}
	public String getOcity() {
		return ocity;
	}
	public void setOcity(String ocity) {
		this.ocity = ocity;
	}
	public String getOstate() {
		return ostate;
	}
	public void setOstate(String ostate) {
		this.ostate = ostate;
	}
	public String getOzip() {
		return ozip;
	}
	public void setOzip(String ozip) {
		this.ozip = ozip;
	}
	public String getOcontact() {
		return ocontact;
	}
	public void setOcontact(String ocontact) {
		this.ocontact = ocontact;
	}
	public String getOphone() {
		return ophone;
	}
	public String getOphone2() {
		return ophone2;
	}
	public String getOphone3() {
		return ophone3;
	}
	public void setOphone(String ophone) {
		this.ophone = ophone;
	}
	public void setOphone2(String ophone2) {
		this.ophone2 = ophone2;
	}
	public void setOphone3(String ophone3) {
		this.ophone3 = ophone3;
	}
	public String getDname() {
		return dname;
	}
	public void setDname(String dname) {
		this.dname = dname;
	}
	public String getDaddr() {
		return daddr;
	}
	public void setDaddr(String daddr) {
		this.daddr = daddr;
	}
	public String getDaddr2() {
		return daddr2;
	}
	public void setDaddr2(String daddr2) {
		this.daddr2 = daddr2;
	}
	public String getDcity() {
		return dcity;
	}
	public void setDcity(String dcity) {
		this.dcity = dcity;
	}
	public String getDstate() {
		return dstate;
	}
	public void setDstate(String dstate) {
		this.dstate = dstate;
	}
	public String getDzip() {
		return dzip;
	}
	public void setDzip(String dzip) {
		this.dzip = dzip;
	}
	public String getDcontact() {
		return dcontact;
	}
	public void setDcontact(String dcontact) {
		this.dcontact = dcontact;
	}
	public String getDphone() {
		return dphone;
	}
	public void setDphone(String dphone) {
		this.dphone = dphone;
	}


	public String getExtColor() {
		return extColor;
	}


	public void setExtColor(String extColor) {
		this.extColor = extColor;
	}


	public String getPriDamage() {
		return priDamage;
	}


	public void setPriDamage(String priDamage) {
		this.priDamage = priDamage;
	}


	public String getSecDamage() {
		return secDamage;
	}


	public void setSecDamage(String secDamage) {
		this.secDamage = secDamage;
	}


	public String getLossType() {
		return lossType;
	}


	public void setLossType(String lossType) {
		this.lossType = lossType;
	}


	public String getEnablePaperless() {
		return enablePaperless;
	}


	public void setEnablePaperless(String enablePaperless) {
		this.enablePaperless = enablePaperless;
	}


	/**
	 * Kept as a string; nothing in this class parses amounts, unlike towbill in compare.
	 */
	public String getExpectedPaymentAmount() {
		return expectedPaymentAmount;
	}


	public void setExpectedPaymentAmount(String expectedPaymentAmount) {
		this.expectedPaymentAmount = expectedPaymentAmount;
	}


	public String getNoOfStorageDays() {
		return noOfStorageDays;
	}


	public void setNoOfStorageDays(String noOfStorageDays) {
		this.noOfStorageDays = noOfStorageDays;
	}


	/**
	 * towableNew is separate from towable; each has its own position in the parcel and its own
	 * accessors.
	 */
	public String getTowableNew() {
		return towableNew;
	}


	public void setTowableNew(String towableNew) {
		this.towableNew = towableNew;
	}

	public String getCallFirst() {
		return callFirst;
	}


	public void setCallFirst(String callFirst) {
		this.callFirst = callFirst;
	}


	public String getAssignedDate() {
		return assignedDate;
	}


	public void setAssignedDate(String assignedDate) {
		this.assignedDate = assignedDate;
	}


	public String getPickupLocationHours() {
		return pickupLocationHours;
	}


	public void setPickupLocationHours(String pickupLocationHours) {
		this.pickupLocationHours = pickupLocationHours;
	}


	public String getColor() {
		return color;
	}


	public void setColor(String color) {
		this.color = color;
	}


	public String getOwner_name() {
		return owner_name;
	}


	public void setOwner_name(String owner_name) {
		this.owner_name = owner_name;
	}


	public String getTowable() {
		return towable;
	}


	public void setTowable(String towable) {
		this.towable = towable;
	}


	public String getTow_zone() {
		return tow_zone;
	}


	public void setTow_zone(String tow_zone) {
		this.tow_zone = tow_zone;
	}


	public String getPayment_type() {
		return payment_type;
	}


	public void setPayment_type(String payment_type) {
		this.payment_type = payment_type;
	}


	public String getTotalExpense() {
		return totalExpense;
	}


	public void setTotalExpense(String totalExpense) {
		this.totalExpense = totalExpense;
	}


	public String getTotalTax() {
		return totalTax;
	}


	public void setTotalTax(String totalTax) {
		this.totalTax = totalTax;
	}


	public String getStorage_enddate() {
		return storage_enddate;
	}


	public void setStorage_enddate(String storage_enddate) {
		this.storage_enddate = storage_enddate;
	}


	public String getStorage_startdate() {
		return storage_startdate;
	}


	public void setStorage_startdate(String storage_startdate) {
		this.storage_startdate = storage_startdate;
	}


	/**
	 * A string field, not a boolean, so it is parcelled with writeString and its text passes
	 * through as given.
	 */
	public String getIs_expense_available() {
		return is_expense_available;
	}


	public void setIs_expense_available(String is_expense_available) {
		this.is_expense_available = is_expense_available;
	}


	public String getVic_indicator() {
		return vic_indicator;
	}


	public void setVic_indicator(String vic_indicator) {
		this.vic_indicator = vic_indicator;
	}


	/**
	 * This last group of "" defaults is declared after its accessors, but the parcel stores it in
	 * the middle of the sequence, from color through is_expense_available, interleaved with
	 * dispatchDateTime, so its position is set by writeToParcel.
	 */
	String extColor = "",priDamage = "",secDamage = "",lossType = "",enablePaperless = "",expectedPaymentAmount="",noOfStorageDays="",towableNew="",callFirst ="",assignedDate = "",
			pickupLocationHours = "",color= "",owner_name= "",towable="",tow_zone="",payment_type="",totalExpense="",totalTax="",
			storage_enddate="",storage_startdate="",is_expense_available="",vic_indicator="";

	/**
	 * Orders two loads by the numeric value of their tow bills rather than as text: with towbill
	 * "45" and "120", 45 < 120 returns -1, so "45" sorts first, even though the string "120" comes
	 * before "45" alphabetically. Numerically equal values such as "7" and "007" return 0.
	 */
	@Override
	public int compare(AssignLoads arg0, AssignLoads arg1) {
		// Each branch parses both tow bills again; parseInt throws NumberFormatException for ""
		// (the default), null or non-numeric text, and that exception escapes compare and any sort
		// that uses it.
		if(Integer.parseInt(arg0.getTowBill()) < Integer.parseInt(arg1.getTowBill()))
		{
			return -1;
		}
		else if(Integer.parseInt(arg0.getTowBill()) > Integer.parseInt(arg1.getTowBill()))
		{
			return 1;
		}
		else
			return 0;


	}
}
