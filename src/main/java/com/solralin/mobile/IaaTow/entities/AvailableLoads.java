/*
 * Holds one available load's fields as strings, each starting at "" so that a field no setter has
 * touched reads as empty text instead of null. Values come in only through the setters, which
 * store their argument unchanged, null included. The class declares no getters, so any reader has
 * to be code in the same package reading the fields directly.
 */
package com.solralin.mobile.IaaTow.entities;

/**
 * One available load as AvailableJSONParser reads it; prices and mileage are kept as text.
 */
public class AvailableLoads {

    /**
     * Ids are kept as text even when numeric, so nothing here parses them or rejects a malformed
     * one.
     */
    String load_id = "";
    String unit_id = "";
    String vin = "";
    String ymm = "";
    String oname = "";
    String oaddr = "";
    String ocity = "";
    String ostate = "";
    String ozip = "";
    String dname = "";
    String daddr = "";
    String dcity = "";
    String dstate = "";
    String dzip = "";
    String insuredAttentionName = "";
    String insuredCompanyName = "";
    /**
     * units, mileage and the three prices are stored exactly as received, with no number format
     * checked, so "" and non-numeric text are both accepted.
     */
    String units = "";
    String mileage = "";
    String milePrice = "";
    String shipmentPrice = "";
    String totalPrice = "";

    /**
     * Each setter replaces the field with its argument as given; passing null swaps the "" default
     * for null.
     */
    public void setLoad_id(String load_id) {
        this.load_id = load_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setYmm(String ymm) {
        this.ymm = ymm;
    }

    public void setOname(String oname) {
        this.oname = oname;
    }

    public void setOaddr(String oaddr) {
        this.oaddr = oaddr;
    }

    public void setOcity(String ocity) {
        this.ocity = ocity;
    }

    public void setOstate(String ostate) {
        this.ostate = ostate;
    }

    public void setOzip(String ozip) {
        this.ozip = ozip;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public void setDaddr(String daddr) {
        this.daddr = daddr;
    }

    public void setDcity(String dcity) {
        this.dcity = dcity;
    }

    public void setDstate(String dstate) {
        this.dstate = dstate;
    }

    public void setDzip(String dzip) {
        this.dzip = dzip;
    }

    public void setInsuredAttentionName(String insuredAttentionName) {
        this.insuredAttentionName = insuredAttentionName;
    }

    public void setInsuredCompanyName(String insuredCompanyName) {
        this.insuredCompanyName = insuredCompanyName;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setMilePrice(String milePrice) {
        this.milePrice = milePrice;
    }

    public void setShipmentPrice(String shipmentPrice) {
        this.shipmentPrice = shipmentPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
