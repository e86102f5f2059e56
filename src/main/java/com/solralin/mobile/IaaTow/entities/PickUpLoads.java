/*
 * Carries one pickup load's details and passes them between Android components as a Parcelable.
 * All fields are strings except two boolean flags and one int. The no-argument constructor starts
 * nearly every field empty. The Parcel constructor and writeToParcel share one fixed field order,
 * and only the fields in that order survive a round trip. The class is also its own Comparator,
 * ordering loads by the numeric value of towbill. Apart from compare and the Parcelable plumbing,
 * each member is a plain getter or setter over one field.
 */
package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * Because the entity implements Comparator itself, any instance can be handed to a sort as the
 * comparator, even an empty one from the no-argument constructor; compare reads only its two
 * arguments and never this.
 */
public class PickUpLoads implements Parcelable, Comparator<PickUpLoads> {

    String load_id;
    String unit_id;
    String vin;
    String ymm;
    String year;
    String make;
    String model;
    String customer_name;
    String special_instructions;
    String oname;
    String oaddr;
    String oaddr2;
    String ocity;
    String ostate;
    String ozip;
    String ocontact;
    String ophone;
    String ophone2;
    String ophone3;
    String dname;
    String daddr;
    String daddr2;
    String dcity;
    String dstate;
    String dzip;
    String dcontact;
    String dphone;
    /**
     * Held as text but parsed as an int by compare, so its content decides sort order.
     */
    String towbill;
    String stock_id;
    String stockNumber;
    String branchName;
    String licensePlate;
    String originShopHours;
    String originAccessibleHours;
    String destinationShopHours;
    String destinationAccessibleHours;
    String brandCode;
    String sellerCode;
    String bodyStyle;
    String engineType;
    String dueAtIaaDateTime;
    String informAssignedDate;
    /**
     * Neither isSecondary nor isEta is written to the parcel, so a copy rebuilt from a Parcel has
     * both at false whatever the sender held.
     */
    boolean isSecondary;
    boolean isEta;
    String insuredAttentionName;
    String insuredCompanyName;
    String claim_number;

    String slaDateTime;
    String dPickupDate;
    String expectedPaymentAmount;

    String color;
    String owner_name;
    String towableNew;
    String towable;
    String tow_zone;
    String priDamage;
    String secDamage;
    String lossType;
    String noOfStorageDays;

    String payment_type;
    String totalExpense;
    String totalTax;
    String storage_enddate;
    String storage_startdate;
    String is_expense_available;
    String vic_indicator;
    String callFirst;
    String assignedDate;
    String pickupLocationHours;
    String enablePaperless;
    /**
     * This is the one String the no-argument constructor leaves unset, so it stays null until a
     * setter or the Parcel constructor assigns it.
     */
    String areAdditionalImagesRequested;
    /**
     * This is the only int field; it travels through the parcel with writeInt and readInt rather
     * than as a string, and it defaults to 0.
     */
    int mDeliveryDropOffRange;

    /**
     * Starts every String field except areAdditionalImagesRequested at "" and both flags at false.
     * Getters on a fresh instance therefore return empty text rather than null for those fields.
     */
    public PickUpLoads() {
        enablePaperless = "";
        this.load_id = "";
        this.unit_id = "";
        this.vin = "";
        this.ymm = "";
        this.year = "";
        this.make = "";
        this.model = "";
        this.customer_name = "";
        this.special_instructions = "";
        this.oname = "";
        this.oaddr = "";
        this.oaddr2 = "";
        this.ocity = "";
        this.ostate = "";
        this.ozip = "";
        this.ocontact = "";
        this.ophone = "";
        this.ophone2 = "";
        this.ophone3 = "";
        this.dname = "";
        this.daddr = "";
        this.daddr2 = "";
        this.dcity = "";
        this.dstate = "";
        this.dzip = "";
        this.dcontact = "";
        this.dphone = "";
        this.towbill = "";
        this.stock_id = "";
        this.color = "";
        this.owner_name = "";
        this.towableNew = "";
        this.towable = "";
        this.tow_zone = "";
        this.priDamage = "";
        this.secDamage = "";
        this.lossType = "";
        this.noOfStorageDays = "";
        this.payment_type = "";
        this.totalExpense = "";
        this.totalTax = "";
        this.storage_enddate = "";
        this.storage_startdate = "";
        this.is_expense_available = "";
        this.slaDateTime = "";
        this.dPickupDate = "";
        this.expectedPaymentAmount = "";
        this.vic_indicator = "";
        this.callFirst = "";
        this.assignedDate = "";
        this.pickupLocationHours = "";
        this.stockNumber = "";
        this.branchName = "";
        this.licensePlate = "";
        this.originShopHours = "";
        this.originAccessibleHours = "";
        this.destinationShopHours = "";
        this.destinationAccessibleHours = "";
        this.brandCode = "";
        this.sellerCode = "";
        this.bodyStyle = "";
        this.engineType = "";
        this.isSecondary = false;
        this.isEta = false;
        this.dueAtIaaDateTime = "";
        this.informAssignedDate = "";
        this.insuredAttentionName = "";
        this.insuredCompanyName = "";
        this.claim_number = "";
        this.mDeliveryDropOffRange = 0;
    }

    /**
     * Rebuilds a load by reading 66 strings and one int in exactly the order writeToParcel writes
     * them, with the int read between daddr2 and claim_number. A field added to one method must go
     * at the same position in the other, or every later value shifts into the wrong field.
     */
    public PickUpLoads(Parcel in) {
        // Fields not carried in the parcel keep their empty defaults
        informAssignedDate = "";
        insuredAttentionName = "";
        insuredCompanyName = "";

        // enablePaperless comes first in the stream, ahead of load_id, matching the first
        // writeString in writeToParcel.
        enablePaperless = in.readString();
        load_id = in.readString();
        unit_id = in.readString();
        vin = in.readString();
        ymm = in.readString();
        year = in.readString();
        make = in.readString();
        model = in.readString();
        customer_name = in.readString();
        special_instructions = in.readString();
        oname = in.readString();
        oaddr = in.readString();
        // oaddr2 and daddr2 are not read beside the other address fields but near the end of the
        // stream, after dueAtIaaDateTime, mirroring where writeToParcel puts them.
        ocity = in.readString();
        ostate = in.readString();
        ozip = in.readString();
        ocontact = in.readString();
        ophone = in.readString();
        ophone2 = in.readString();
        ophone3 = in.readString();
        dname = in.readString();
        daddr = in.readString();
        dcity = in.readString();
        dstate = in.readString();
        dzip = in.readString();
        dcontact = in.readString();
        dphone = in.readString();
        towbill = in.readString();
        stock_id = in.readString();
        color = in.readString();
        owner_name = in.readString();
        towable = in.readString();
        callFirst = in.readString();
        assignedDate = in.readString();
        pickupLocationHours = in.readString();
        tow_zone = in.readString();
        vic_indicator = in.readString();
        payment_type = in.readString();
        totalExpense = in.readString();
        totalTax = in.readString();
        storage_enddate = in.readString();
        storage_startdate = in.readString();
        is_expense_available = in.readString();
        towableNew = in.readString();
        priDamage = in.readString();
        secDamage = in.readString();
        lossType = in.readString();
        noOfStorageDays = in.readString();
        expectedPaymentAmount = in.readString();
        dPickupDate = in.readString();
        slaDateTime = in.readString();
        stockNumber = in.readString();
        branchName = in.readString();
        areAdditionalImagesRequested = in.readString();
        licensePlate = in.readString();
        originShopHours = in.readString();
        originAccessibleHours = in.readString();
        destinationShopHours = in.readString();
        destinationAccessibleHours = in.readString();
        brandCode = in.readString();
        sellerCode = in.readString();
        bodyStyle = in.readString();
        engineType = in.readString();
        dueAtIaaDateTime = in.readString();
        oaddr2 = in.readString();
        daddr2 = in.readString();
        // Reading this slot as a string, or moving it, would misalign claim_number, which follows
        // it.
        mDeliveryDropOffRange = in.readInt();
        // claim_number is the last value in the stream, so anything appended to writeToParcel has
        // to be read after it here.
        claim_number = in.readString();
    }

    /**
     * Android reads this static CREATOR field to rebuild instances and arrays from a Parcel;
     * createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<PickUpLoads> CREATOR = new Creator<PickUpLoads>() {
        @Override
        public PickUpLoads createFromParcel(Parcel in) {
            return new PickUpLoads(in);
        }

        @Override
        public PickUpLoads[] newArray(int size) {
            return new PickUpLoads[size];
        }
    };

    public String getClaim_number() {
        return claim_number;
    }

    public void setClaim_number(String claim_number) {
        this.claim_number = claim_number;
    }

    /**
     * On a copy rebuilt from a Parcel this returns "" whatever the sender held, because the
     * insured names have no slot in the parcel layout.
     */
    public String getInsuredAttentionName() {
        return insuredAttentionName;
    }

    public void setInsuredAttentionName(String insuredAttentionName) {
        this.insuredAttentionName = insuredAttentionName;
    }

    public String getInsuredCompanyName() {
        return insuredCompanyName;
    }

    public void setInsuredCompanyName(String insuredCompanyName) {
        this.insuredCompanyName = insuredCompanyName;
    }

    /**
     * Defaults to 0 and, unlike the String fields, can never be null.
     */
    public int getmDeliveryDropOffRange() {
        return mDeliveryDropOffRange;
    }

    public void setmDeliveryDropOffRange(int mDeliveryDropOffRange) {
        this.mDeliveryDropOffRange = mDeliveryDropOffRange;
    }

    /**
     * A value set here or through setIsEta does not reach the receiver when the object is
     * parcelled, since writeToParcel writes neither flag.
     */
    public void setIsSecondary(boolean isSecondary){
        this.isSecondary = isSecondary;
    }

    public boolean getIsSecondary(){
        return this.isSecondary;
    }

    public void setIsEta(boolean isEta){
        this.isEta = isEta;
    }

    public boolean getIsEta(){
        return this.isEta;
    }

    /**
     * As with the insured names, a copy rebuilt from a Parcel returns "" here.
     */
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
     * Returns null on an instance from the no-argument constructor until a value is set. A
     * Parcel-built copy returns whatever was written, which may also be null.
     */
    public String getAreAdditionalImagesRequested() {
        return areAdditionalImagesRequested;
    }

    public void setAreAdditionalImagesRequested(String areAdditionalImagesRequested) {
        this.areAdditionalImagesRequested = areAdditionalImagesRequested;
    }

    public String getEnablePaperless() {
        return enablePaperless;
    }

    public void setEnablePaperless(String enablePaperless) {
        this.enablePaperless = enablePaperless;
    }

    public String getSlaDateTime() {
        return slaDateTime;
    }

    public void setSlaDateTime(String slaDateTime) {
        this.slaDateTime = slaDateTime;
    }

    public String getdPickupDate() {
        return dPickupDate;
    }

    public void setdPickupDate(String dPickupDate) {
        this.dPickupDate = dPickupDate;
    }

    public String getExpectedPaymentAmount() {
        return expectedPaymentAmount;
    }

    public void setExpectedPaymentAmount(String expectedPaymentAmount) {
        this.expectedPaymentAmount = expectedPaymentAmount;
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

    public String getTowableNew() {
        return towableNew;
    }

    /**
     * Stores into towableNew even though the parameter is named towable; the towable field changes
     * only through setTowable.
     */
    public void setTowableNew(String towable) {
        this.towableNew = towable;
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

    public String getNoOfStorageDays() {
        return noOfStorageDays;
    }

    public void setNoOfStorageDays(String noOfStorageDays) {
        this.noOfStorageDays = noOfStorageDays;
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

    /**
     * Returns the raw vin with no fallback, so "" comes back as "". LoadDetails.getVin, by
     * contrast, substitutes stock_id for a blank vin.
     */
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

    /**
     * year, make and model are held apart from ymm; setting them does not update ymm, and each has
     * its own parcel slot.
     */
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

    /**
     * Writes oaddr2, not oaddr, despite the parameter name.
     */
    public void setOaddr2(String oaddr) {
        this.oaddr2 = oaddr;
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

    /**
     * Writes daddr2, not daddr, despite the parameter name.
     */
    public void setDaddr2(String daddr) {
        this.daddr2 = daddr;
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

    /**
     * stockNumber and stock_id are separate fields, each with its own getter, setter and parcel
     * slot; setting one leaves the other unchanged.
     */
    public String getStockNumber() {
        return stockNumber;
    }

    public void setStockNumber(String stockNumber) {
        this.stockNumber = stockNumber;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * compare parses the value stored here, so a load that will be sorted needs a decimal integer
     * string in towbill.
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
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads back: 66 strings plus one
     * int. isSecondary, isEta, informAssignedDate and both insured names are left out, so on the
     * receiving side the flags are false and those strings are "".
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enablePaperless);
        dest.writeString(load_id);
        dest.writeString(unit_id);
        dest.writeString(vin);
        dest.writeString(ymm);
        dest.writeString(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(customer_name);
        dest.writeString(special_instructions);
        dest.writeString(oname);
        dest.writeString(oaddr);
        dest.writeString(ocity);
        dest.writeString(ostate);
        dest.writeString(ozip);
        dest.writeString(ocontact);
        dest.writeString(ophone);
        dest.writeString(ophone2);
        dest.writeString(ophone3);
        dest.writeString(dname);
        dest.writeString(daddr);
        dest.writeString(dcity);
        dest.writeString(dstate);
        dest.writeString(dzip);
        dest.writeString(dcontact);
        dest.writeString(dphone);
        dest.writeString(towbill);
        dest.writeString(stock_id);
        dest.writeString(color);
        dest.writeString(owner_name);
        dest.writeString(towable);
        dest.writeString(callFirst);
        dest.writeString(assignedDate);
        dest.writeString(pickupLocationHours);
        dest.writeString(tow_zone);
        dest.writeString(vic_indicator);
        dest.writeString(payment_type);
        dest.writeString(totalExpense);
        dest.writeString(totalTax);
        dest.writeString(storage_enddate);
        dest.writeString(storage_startdate);
        dest.writeString(is_expense_available);
        dest.writeString(towableNew);
        dest.writeString(priDamage);
        dest.writeString(secDamage);
        dest.writeString(lossType);
        dest.writeString(noOfStorageDays);
        dest.writeString(expectedPaymentAmount);
        dest.writeString(dPickupDate);
        dest.writeString(slaDateTime);
        dest.writeString(stockNumber);
        dest.writeString(branchName);
        dest.writeString(areAdditionalImagesRequested);
        dest.writeString(licensePlate);
        dest.writeString(originShopHours);
        dest.writeString(originAccessibleHours);
        dest.writeString(destinationShopHours);
        dest.writeString(destinationAccessibleHours);
        dest.writeString(brandCode);
        dest.writeString(sellerCode);
        dest.writeString(bodyStyle);
        dest.writeString(engineType);
        dest.writeString(dueAtIaaDateTime);
        dest.writeString(oaddr2);
        dest.writeString(daddr2);
        dest.writeInt(mDeliveryDropOffRange);
        dest.writeString(claim_number);
    }

    /**
     * Orders two loads by towbill parsed as an int, so "9" sorts before "12" because 9 < 12,
     * although string order would put "12" first. Integer.parseInt throws NumberFormatException
     * for null, for the empty default towbill, for non-digit text and for values beyond the int
     * range, so every load being sorted needs a numeric towbill.
     */
    @Override
    public int compare(PickUpLoads r1, PickUpLoads r2) {

        if(Integer.parseInt(r1.getTowBill()) < Integer.parseInt(r2.getTowBill())) {
            // For example, r1 with towbill "3" and r2 with "10" gives -1, placing r1 first in an
            // ascending sort.
            return -1;
        } else if(Integer.parseInt(r1.getTowBill()) > Integer.parseInt(r2.getTowBill())) {
            // The mirror case: towbill "10" against "3" gives 1, placing r1 after r2.
            return 1;
        } else {
            // Equal numbers count as a tie even when the strings differ; "007" and "7" both parse
            // to 7 and return 0.
            return 0;
        }
    }
}
