/*
 * Parameters for a load listing: user id, credentials, count, nstatusId and LastSixVin. All six
 * are held as strings. Each getter returns exactly what its setter stored, with no parsing or
 * checks.
 */
package com.solralin.mobile.IaaTow.models;

public class LoadListingWithDetail {
    /**
     * Every field starts null; nothing here fills in defaults or validates values.
     */
    private String UserID;
    private String UserName;
    private String PassWord;
    /**
     * Kept as a String here, unlike LoadCount's int Count, so callers convert numbers themselves.
     */
    private String Count;
    private String nstatusId;
    private String LastSixVin;

    /**
     * The accessors keep the field's lowercase nstatusId spelling, so they are getNstatusId and
     * setNstatusId.
     */
    public String getNstatusId() {
        return nstatusId;
    }

    public void setNstatusId(String nstatusId) {
        this.nstatusId = nstatusId;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassWord() {
        return PassWord;
    }

    public void setPassWord(String passWord) {
        PassWord = passWord;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String count) {
        Count = count;
    }

    public String getLastSixVin() {
        return LastSixVin;
    }

    public void setLastSixVin(String lastSixVin) {
        LastSixVin = lastSixVin;
    }
}
