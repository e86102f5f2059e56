/*
 * Holds the per-status LoadCount list under a Counts field.
 */
package com.solralin.mobile.IaaTow.models;

import java.util.ArrayList;

public class LoadCountObject {
    public ArrayList<LoadCount> Counts;
}
