package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one assigned load of the RemoteCR flow, built by AssignRemoteCRJsonParser
 * and handed to the RemoteCR screens. Values are kept as strings, as in AssignLoads.
 */
public class AssignLoadsRemoteCR implements Parcelable {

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
    String tower_id = "";
    String tower_name = "";
    String dryrunComments = "";
    String dryRunEventdatetime = "";
    String dryrunReason = "";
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
    String dispatchDateTime = "";
    String claim_number = "";
    String slaDateTime = "";
    String extColor = "";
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
    String callFirst = "";
    String assignedDate = "";
    String pickupLocationHours = "";
    String enablePaperless = "";
    String expectedPaymentAmount = "";
    String insuredAttentionName = "";
    String insuredCompanyName = "";
    String date_created_formatted = "";
    boolean isDryRuns;

    public AssignLoadsRemoteCR() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public AssignLoadsRemoteCR(Parcel in) {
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
        tower_id = in.readString();
        tower_name = in.readString();
        dryrunComments = in.readString();
        dryRunEventdatetime = in.readString();
        dryrunReason = in.readString();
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
        dispatchDateTime = in.readString();
        claim_number = in.readString();
        slaDateTime = in.readString();
        extColor = in.readString();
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
        callFirst = in.readString();
        assignedDate = in.readString();
        pickupLocationHours = in.readString();
        enablePaperless = in.readString();
        expectedPaymentAmount = in.readString();
        insuredAttentionName = in.readString();
        insuredCompanyName = in.readString();
        date_created_formatted = in.readString();
        isDryRuns = in.readInt() == 1;
    }

    public static final Creator<AssignLoadsRemoteCR> CREATOR = new Creator<AssignLoadsRemoteCR>() {
        @Override
        public AssignLoadsRemoteCR createFromParcel(Parcel in) {
            return new AssignLoadsRemoteCR(in);
        }

        @Override
        public AssignLoadsRemoteCR[] newArray(int size) {
            return new AssignLoadsRemoteCR[size];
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

    public String getStock_id() {
        return stock_id;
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

    public void setDryrunComments(String dryrunComments) {
        this.dryrunComments = dryrunComments;
    }

    public void setDryrunEventdatetime(String dryRunEventdatetime) {
        this.dryRunEventdatetime = dryRunEventdatetime;
    }

    public void setDryrunReason(String dryrunReason) {
        this.dryrunReason = dryrunReason;
    }

    public String getOaddr() {
        return oaddr;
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

    public String getOcontact() {
        return ocontact;
    }

    public void setOcontact(String ocontact) {
        this.ocontact = ocontact;
    }

    public String getOphone() {
        return ophone;
    }

    public void setOphone(String ophone) {
        this.ophone = ophone;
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

    public String getTowBill() {
        return towbill;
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

    public String getDispatchDateTime() {
        return dispatchDateTime;
    }

    public void setDispatchDateTime(String dispatchDateTime) {
        this.dispatchDateTime = dispatchDateTime;
    }

    public String getClaim_number() {
        return claim_number;
    }

    public void setClaim_number(String claim_number) {
        this.claim_number = claim_number;
    }

    public String getSlaDateTime() {
        return slaDateTime;
    }

    public void setSlaDateTime(String slaDateTime) {
        this.slaDateTime = slaDateTime;
    }

    public String getExtColor() {
        return extColor;
    }

    public void setExtColor(String extColor) {
        this.extColor = extColor;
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

    public void setTowableNew(String towableNew) {
        this.towableNew = towableNew;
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

    public String getEnablePaperless() {
        return enablePaperless;
    }

    public void setEnablePaperless(String enablePaperless) {
        this.enablePaperless = enablePaperless;
    }

    public String getExpectedPaymentAmount() {
        return expectedPaymentAmount;
    }

    public void setExpectedPaymentAmount(String expectedPaymentAmount) {
        this.expectedPaymentAmount = expectedPaymentAmount;
    }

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

    public String getDate_created_formatted() {
        return date_created_formatted;
    }

    public void setDryRuns(boolean isDryRuns) {
        this.isDryRuns = isDryRuns;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as AssignLoadsRemoteCR(Parcel).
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
        dest.writeString(tower_id);
        dest.writeString(tower_name);
        dest.writeString(dryrunComments);
        dest.writeString(dryRunEventdatetime);
        dest.writeString(dryrunReason);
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
        dest.writeString(dispatchDateTime);
        dest.writeString(claim_number);
        dest.writeString(slaDateTime);
        dest.writeString(extColor);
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
        dest.writeString(callFirst);
        dest.writeString(assignedDate);
        dest.writeString(pickupLocationHours);
        dest.writeString(enablePaperless);
        dest.writeString(expectedPaymentAmount);
        dest.writeString(insuredAttentionName);
        dest.writeString(insuredCompanyName);
        dest.writeString(date_created_formatted);
        dest.writeInt(isDryRuns ? 1 : 0);
    }
}
