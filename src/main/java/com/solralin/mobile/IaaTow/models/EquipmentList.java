/*
 * Wraps a list of Equipment items under a single public result field.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.ArrayList;

public class EquipmentList {

    public ArrayList<Equipment> result;

}
