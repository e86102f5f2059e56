/*
 * Number of loads in one status, identified by a status id and its description.
 */
package com.solralin.mobile.IaaTow.models;

public class LoadCount {
    /**
     * A primitive int, so a count that is never set reads as 0 rather than null.
     */
    private int Count;

    private String StatusDesc;
    private int StatusId;

    //region Getter & Setter

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }
    //endregion

}
