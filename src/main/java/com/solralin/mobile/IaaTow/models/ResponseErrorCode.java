package com.solralin.mobile.IaaTow.models;

/**
 * The error member of the submit replies. code is read with Integer.parseInt; 0 means no error.
 */
public class ResponseErrorCode {

    private String code;

    public String getCode() {
        return code;
    }

    /**
     * Callers concatenate the error itself where the code belongs (the sync tasks build
     * {"error": {"code": <error>}} from it).
     */
    @Override
    public String toString() {
        return code;
    }
}
