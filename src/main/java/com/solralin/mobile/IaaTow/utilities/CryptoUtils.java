/*
 * Unpacks a Base64, gzip-compressed login reply and returns its password part only when the
 * timestamp after the '|' is within about ten minutes of the device clock; any other input gives
 * "Failure".
 */
package com.solralin.mobile.IaaTow.utilities;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

public class CryptoUtils {

    public static String decryptLoginResponse(String strCipherText) {
        String pass = "";
        String decipherText = ZipDecrypt(strCipherText);
        // indexOf > 0 needs at least one character before the first '|'; a remainder that is not a
        // long makes Long.valueOf throw NumberFormatException to the caller.
        if (decipherText != null && decipherText.length() > 0 && decipherText.indexOf('|') > 0) {
            pass = decipherText.substring(0, decipherText.indexOf('|'));
            Long reqDate = Long.valueOf(decipherText.substring(decipherText.indexOf('|') + 1, decipherText.length()));
            // .NET ticks since 0001-01-01 converted to Unix seconds
            long minutes1 = (reqDate - 621355968000000000L) / 10000000;
            long seconds2 = System.currentTimeMillis() / 1000;
            // minutes1 holds seconds, and the gap counts in either direction. Integer division
            // truncates, so a 659 s gap gives 10 and passes, while 660 s gives 11 and fails.
            long diffMins = Math.abs(Math.abs(minutes1 - seconds2) / 60);
            if (diffMins <= 10l)
                return pass;
        }
        return "Failure";
    }



    /**
     * readLine strips line breaks, so "a\nb" comes back as "ab". Any exception is logged, and the
     * text read so far, possibly "", is returned.
     */
    public static String ZipDecrypt(String str1) {
        String output = "";
        try {
            byte[] decodedValue = Base64.decode(str1, Base64.DEFAULT);
            InputStream in = new ByteArrayInputStream(decodedValue);
            GZIPInputStream gzipInputStream = new GZIPInputStream(in);
            InputStreamReader inputStreamReader = new InputStreamReader(
                    gzipInputStream, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                output += line;
            }
        } catch (Exception e) {
            Log.v("Decrypt", e.toString());
        }
        return output;
    }
}
