package com.solralin.mobile.IaaTow.utilities;

/**
 * Base64 text of a byte array, on one line (the result is placed inside a JSON string).
 */
public class Base64 {

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }
}
