/*
 * Wraps one DriverEquipments record under a single public result field.
 */
package com.solralin.mobile.IaaTow.models;

public class DriverEquipmentInfo {
    public DriverEquipments result;

}
