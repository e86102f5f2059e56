/*
 * Pairs a driver's id and name with that driver's list of Equipment items. The getters and setters
 * store and return references as given, so the list a caller gets back is the stored one.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.ArrayList;

public class DriverEquipments {

    private String DriverId;
    private String DriverName;
    /**
     * Null until setEquipmentList is called; nothing here creates an empty list.
     */
    private ArrayList<Equipment> EquipmentList;

    public String getDriverId() {
        return DriverId;
    }

    public void setDriverId(String driverId) {
        DriverId = driverId;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public ArrayList<Equipment> getEquipmentList() {
        return EquipmentList;
    }

    public void setEquipmentList(ArrayList<Equipment> equipmentList) {
        EquipmentList = equipmentList;
    }

}
