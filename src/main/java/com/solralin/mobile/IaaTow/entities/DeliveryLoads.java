package com.solralin.mobile.IaaTow.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of one delivered load, built by DeliveredJSONParser and handed to the
 * delivered-load screens. Values are kept as strings; isDryRuns too holds the text "true" or "false".
 */
public class DeliveryLoads implements Parcelable {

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
    String dryrunComments = "";
    String dryRunEventdatetime = "";
    String dryrunReason = "";
    String oaddr = "";
    String oaddr2 = "";
    String ocity = "";
    String ostate = "";
    String ozip = "";
    String ocontact = "";
    String ophone = "";
    String dname = "";
    String daddr = "";
    String daddr2 = "";
    String dcity = "";
    String dstate = "";
    String dzip = "";
    String dcontact = "";
    String dphone = "";
    String towbill = "";
    String stockNumber = "";
    String branchName = "";
    String dPickupDate = "";
    String dDeliveryDate = "";
    String claim_number = "";
    String distance = "";
    String extColor = "";
    String color = "";
    String owner_name = "";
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
    String enablePaperless = "";
    String expectedPaymentAmount = "";
    String areAdditionalImagesRequested = "";
    String licensePlate = "";
    String originShopHours = "";
    String originAccessibleHours = "";
    String destinationShopHours = "";
    String destinationAccessibleHours = "";
    String brandCode = "";
    String sellerCode = "";
    String bodyStyle = "";
    String engineType = "";
    String dueAtIaaDateTime = "";
    String informAssignedDate = "";
    String pickedUpPDFUrl = "";
    String deliveredPDFUrl = "";
    String isDryRuns = "";
    int mDeliveryDropOffRange;

    public DeliveryLoads() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public DeliveryLoads(Parcel in) {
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
        dryrunComments = in.readString();
        dryRunEventdatetime = in.readString();
        dryrunReason = in.readString();
        oaddr = in.readString();
        oaddr2 = in.readString();
        ocity = in.readString();
        ostate = in.readString();
        ozip = in.readString();
        ocontact = in.readString();
        ophone = in.readString();
        dname = in.readString();
        daddr = in.readString();
        daddr2 = in.readString();
        dcity = in.readString();
        dstate = in.readString();
        dzip = in.readString();
        dcontact = in.readString();
        dphone = in.readString();
        towbill = in.readString();
        stockNumber = in.readString();
        branchName = in.readString();
        dPickupDate = in.readString();
        dDeliveryDate = in.readString();
        claim_number = in.readString();
        distance = in.readString();
        extColor = in.readString();
        color = in.readString();
        owner_name = in.readString();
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
        enablePaperless = in.readString();
        expectedPaymentAmount = in.readString();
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
        informAssignedDate = in.readString();
        pickedUpPDFUrl = in.readString();
        deliveredPDFUrl = in.readString();
        isDryRuns = in.readString();
        mDeliveryDropOffRange = in.readInt();
    }

    public static final Creator<DeliveryLoads> CREATOR = new Creator<DeliveryLoads>() {
        @Override
        public DeliveryLoads createFromParcel(Parcel in) {
            return new DeliveryLoads(in);
        }

        @Override
        public DeliveryLoads[] newArray(int size) {
            return new DeliveryLoads[size];
        }
    };

    public String getLoad_id() {
        return load_id;
    }

    public void setLoad_id(String load_id) {
        this.load_id = load_id;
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

    public void setOname(String oname) {
        this.oname = oname;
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

    public void setDryRunEventdatetime(String dryRunEventdatetime) {
        this.dryRunEventdatetime = dryRunEventdatetime;
    }

    public String getDryrunReason() {
        return dryrunReason;
    }

    public void setDryrunReason(String dryrunReason) {
        this.dryrunReason = dryrunReason;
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

    public void setDaddr2(String daddr2) {
        this.daddr2 = daddr2;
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

    public String getdDeliveryDate() {
        return dDeliveryDate;
    }

    public void setdDeliveryDate(String dDeliveryDate) {
        this.dDeliveryDate = dDeliveryDate;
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

    public void setExtColor(String extColor) {
        this.extColor = extColor;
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

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public void setTotalExpense(String totalExpense) {
        this.totalExpense = totalExpense;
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

    public void setIs_expense_available(String is_expense_available) {
        this.is_expense_available = is_expense_available;
    }

    public void setVic_indicator(String vic_indicator) {
        this.vic_indicator = vic_indicator;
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

    public void setAreAdditionalImagesRequested(String areAdditionalImagesRequested) {
        this.areAdditionalImagesRequested = areAdditionalImagesRequested;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public void setOriginShopHours(String originShopHours) {
        this.originShopHours = originShopHours;
    }

    public void setOriginAccessibleHours(String originAccessibleHours) {
        this.originAccessibleHours = originAccessibleHours;
    }

    public void setDestinationShopHours(String destinationShopHours) {
        this.destinationShopHours = destinationShopHours;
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

    public void setDueAtIaaDateTime(String dueAtIaaDateTime) {
        this.dueAtIaaDateTime = dueAtIaaDateTime;
    }

    public void setInformAssignedDate(String informAssignedDate) {
        this.informAssignedDate = informAssignedDate;
    }

    public void setPickedUpPDFUrl(String pickedUpPDFUrl) {
        this.pickedUpPDFUrl = pickedUpPDFUrl;
    }

    public void setDeliveredPDFUrl(String deliveredPDFUrl) {
        this.deliveredPDFUrl = deliveredPDFUrl;
    }

    public String isDryRuns() {
        return isDryRuns;
    }

    public void setDryRuns(String isDryRuns) {
        this.isDryRuns = isDryRuns;
    }

    public void setmDeliveryDropOffRange(int mDeliveryDropOffRange) {
        this.mDeliveryDropOffRange = mDeliveryDropOffRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as DeliveryLoads(Parcel).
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
        dest.writeString(dryrunComments);
        dest.writeString(dryRunEventdatetime);
        dest.writeString(dryrunReason);
        dest.writeString(oaddr);
        dest.writeString(oaddr2);
        dest.writeString(ocity);
        dest.writeString(ostate);
        dest.writeString(ozip);
        dest.writeString(ocontact);
        dest.writeString(ophone);
        dest.writeString(dname);
        dest.writeString(daddr);
        dest.writeString(daddr2);
        dest.writeString(dcity);
        dest.writeString(dstate);
        dest.writeString(dzip);
        dest.writeString(dcontact);
        dest.writeString(dphone);
        dest.writeString(towbill);
        dest.writeString(stockNumber);
        dest.writeString(branchName);
        dest.writeString(dPickupDate);
        dest.writeString(dDeliveryDate);
        dest.writeString(claim_number);
        dest.writeString(distance);
        dest.writeString(extColor);
        dest.writeString(color);
        dest.writeString(owner_name);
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
        dest.writeString(enablePaperless);
        dest.writeString(expectedPaymentAmount);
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
        dest.writeString(informAssignedDate);
        dest.writeString(pickedUpPDFUrl);
        dest.writeString(deliveredPDFUrl);
        dest.writeString(isDryRuns);
        dest.writeInt(mDeliveryDropOffRange);
    }
}
