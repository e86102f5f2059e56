/*
 * One user-guide file parsed by Gson: a name and its contents as a Base64 string, under the keys
 * Name and Base64String.
 */
package com.solralin.mobile.IaaTow.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserGuideFiles implements Serializable {

    @SerializedName("Name")
    private String Name;

    /**
     * Decoding is left to callers; this class stores and returns the text unchanged.
     */
    @SerializedName("Base64String")
    private String Base64String;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBase64String() {
        return Base64String;
    }

    public void setBase64String(String base64String) {
        Base64String = base64String;
    }
}
