/*
 * Lists failed collection entries as strings and flags whether the collection was attended; Gson
 * maps both fields to the keys given in their annotations.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FailedCollection implements Serializable {
    @SerializedName("failed_Collections")
    public ArrayList<String> failed_Collections;

    @SerializedName("is_Attended_Collection")
    public boolean is_Attended_Collection;

}
