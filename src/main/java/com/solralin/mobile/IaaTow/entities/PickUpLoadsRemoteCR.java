package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one picked-up load of the RemoteCR flow, built by PickUpJSONParserRemoteCR
 * and handed to the RemoteCR screens. Values are kept as strings, as in PickUpLoads.
 */
public class PickUpLoadsRemoteCR implements Parcelable {

    String load_id = "";
    String unit_id = "";
    String stock_id = "";
    String vin = "";
    String ymm = "";
    String year = "";
    String make = "";
    String model = "";
    String customer_name = "";
    String special_instructions = "";
    String oname = "";
    String oaddr = "";
    String ocity = "";
    String ostate = "";
    String ozip = "";
    String ocontact = "";
    String ophone = "";
    String dname = "";
    String daddr = "";
    String dcity = "";
    String dstate = "";
    String dzip = "";
    String dcontact = "";
    String dphone = "";
    String towbill = "";
    String stockNumber = "";
    String branchName = "";
    String dPickupDate = "";
    String claim_number = "";
    String distance = "";
    String slaDateTime = "";
    String color = "";
    String owner_name = "";
    String towableNew = "";
    String towable = "";
    String tow_zone = "";
    String priDamage = "";
    String secDamage = "";
    String lossType = "";
    String noOfStorageDays = "";
    String payment_type = "";
    String totalExpense = "";
    String totalTax = "";
    String storage_enddate = "";
    String storage_startdate = "";
    String is_expense_available = "";
    String vic_indicator = "";
    String assignedDate = "";
    String pickupLocationHours = "";
    String enablePaperless = "";
    String expectedPaymentAmount = "";
    String insuredAttentionName = "";
    String insuredCompanyName = "";
    String date_created_formatted = "";

    public PickUpLoadsRemoteCR() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public PickUpLoadsRemoteCR(Parcel in) {
        load_id = in.readString();
        unit_id = in.readString();
        stock_id = in.readString();
        vin = in.readString();
        ymm = in.readString();
        year = in.readString();
        make = in.readString();
        model = in.readString();
        customer_name = in.readString();
        special_instructions = in.readString();
        oname = in.readString();
        oaddr = in.readString();
        ocity = in.readString();
        ostate = in.readString();
        ozip = in.readString();
        ocontact = in.readString();
        ophone = in.readString();
        dname = in.readString();
        daddr = in.readString();
        dcity = in.readString();
        dstate = in.readString();
        dzip = in.readString();
        dcontact = in.readString();
        dphone = in.readString();
        towbill = in.readString();
        stockNumber = in.readString();
        branchName = in.readString();
        dPickupDate = in.readString();
        claim_number = in.readString();
        distance = in.readString();
        slaDateTime = in.readString();
        color = in.readString();
        owner_name = in.readString();
        towableNew = in.readString();
        towable = in.readString();
        tow_zone = in.readString();
        priDamage = in.readString();
        secDamage = in.readString();
        lossType = in.readString();
        noOfStorageDays = in.readString();
        payment_type = in.readString();
        totalExpense = in.readString();
        totalTax = in.readString();
        storage_enddate = in.readString();
        storage_startdate = in.readString();
        is_expense_available = in.readString();
        vic_indicator = in.readString();
        assignedDate = in.readString();
        pickupLocationHours = in.readString();
        enablePaperless = in.readString();
        expectedPaymentAmount = in.readString();
        insuredAttentionName = in.readString();
        insuredCompanyName = in.readString();
        date_created_formatted = in.readString();
    }

    public static final Creator<PickUpLoadsRemoteCR> CREATOR = new Creator<PickUpLoadsRemoteCR>() {
        @Override
        public PickUpLoadsRemoteCR createFromParcel(Parcel in) {
            return new PickUpLoadsRemoteCR(in);
        }

        @Override
        public PickUpLoadsRemoteCR[] newArray(int size) {
            return new PickUpLoadsRemoteCR[size];
        }
    };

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

    public void setStock_id(String stock_id) {
        this.stock_id = stock_id;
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

    public void setYear(String year) {
        this.year = year;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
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

    public void setOaddr(String oaddr) {
        this.oaddr = oaddr;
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

    public void setOcontact(String ocontact) {
        this.ocontact = ocontact;
    }

    public void setOphone(String ophone) {
        this.ophone = ophone;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setDaddr(String daddr) {
        this.daddr = daddr;
    }

    public String getDcity() {
        return dcity;
    }

    public void setDcity(String dcity) {
        this.dcity = dcity;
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

    public void setDcontact(String dcontact) {
        this.dcontact = dcontact;
    }

    public String getDphone() {
        return dphone;
    }

    public void setDphone(String dphone) {
        this.dphone = dphone;
    }

    public void setTowBill(String towbill) {
        this.towbill = towbill;
    }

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

    public String getdPickupDate() {
        return dPickupDate;
    }

    public void setdPickupDate(String dPickupDate) {
        this.dPickupDate = dPickupDate;
    }

    public String getClaim_number() {
        return claim_number;
    }

    public void setClaim_number(String claim_number) {
        this.claim_number = claim_number;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSlaDateTime() {
        return slaDateTime;
    }

    public void setSlaDateTime(String slaDateTime) {
        this.slaDateTime = slaDateTime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public void setTowableNew(String towableNew) {
        this.towableNew = towableNew;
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

    public void setNoOfStorageDays(String noOfStorageDays) {
        this.noOfStorageDays = noOfStorageDays;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setTotalExpense(String totalExpense) {
        this.totalExpense = totalExpense;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public void setStorage_enddate(String storage_enddate) {
        this.storage_enddate = storage_enddate;
    }

    public void setStorage_startdate(String storage_startdate) {
        this.storage_startdate = storage_startdate;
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

    public void setAssignedDate(String assignedDate) {
        this.assignedDate = assignedDate;
    }

    public void setPickupLocationHours(String pickupLocationHours) {
        this.pickupLocationHours = pickupLocationHours;
    }

    public void setEnablePaperless(String enablePaperless) {
        this.enablePaperless = enablePaperless;
    }

    public void setExpectedPaymentAmount(String expectedPaymentAmount) {
        this.expectedPaymentAmount = expectedPaymentAmount;
    }

    public void setInsuredAttentionName(String insuredAttentionName) {
        this.insuredAttentionName = insuredAttentionName;
    }

    public void setInsuredCompanyName(String insuredCompanyName) {
        this.insuredCompanyName = insuredCompanyName;
    }

    public String getDate_created_formatted() {
        return date_created_formatted;
    }

    public void setDate_created_formatted(String date_created_formatted) {
        this.date_created_formatted = date_created_formatted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as PickUpLoadsRemoteCR(Parcel).
        dest.writeString(load_id);
        dest.writeString(unit_id);
        dest.writeString(stock_id);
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
        dest.writeString(dname);
        dest.writeString(daddr);
        dest.writeString(dcity);
        dest.writeString(dstate);
        dest.writeString(dzip);
        dest.writeString(dcontact);
        dest.writeString(dphone);
        dest.writeString(towbill);
        dest.writeString(stockNumber);
        dest.writeString(branchName);
        dest.writeString(dPickupDate);
        dest.writeString(claim_number);
        dest.writeString(distance);
        dest.writeString(slaDateTime);
        dest.writeString(color);
        dest.writeString(owner_name);
        dest.writeString(towableNew);
        dest.writeString(towable);
        dest.writeString(tow_zone);
        dest.writeString(priDamage);
        dest.writeString(secDamage);
        dest.writeString(lossType);
        dest.writeString(noOfStorageDays);
        dest.writeString(payment_type);
        dest.writeString(totalExpense);
        dest.writeString(totalTax);
        dest.writeString(storage_enddate);
        dest.writeString(storage_startdate);
        dest.writeString(is_expense_available);
        dest.writeString(vic_indicator);
        dest.writeString(assignedDate);
        dest.writeString(pickupLocationHours);
        dest.writeString(enablePaperless);
        dest.writeString(expectedPaymentAmount);
        dest.writeString(insuredAttentionName);
        dest.writeString(insuredCompanyName);
        dest.writeString(date_created_formatted);
    }
}
