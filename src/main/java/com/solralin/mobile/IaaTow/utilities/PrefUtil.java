/*
 * Keeps two small values in SharedPreferences and formats storage date ranges. The stop time is a
 * long in the default preferences and reads as 0 when it is unset. The logout flag is a boolean in
 * the "loginPrefs" file and reads as true when it is unset. Both formatting methods parse their
 * inputs as "MM/dd/yyyy", and a parse failure changes their output instead of throwing.
 */
package com.solralin.mobile.IaaTow.utilities;

import android.content.Context;
import android.preference.PreferenceManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class PrefUtil {

    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 milliseconds.
     */
    public static long oneDay = 1000L
            * 60 // 1 minute
            * 60 // 1 hour
            * 24;

    public static final String APP_PREFIX = "iAAI";
    public static final String PREF_TIME_WHEN_STOPPED = APP_PREFIX + "_time_when_stopped";
    public static final String PREF_LOGOUT = "loginPrefs";
    public static final String P_LOGOUT = "logout";
    public static String requestHeaderJsonType = "Content-Type";
    public static String requestHeaderJsonTypeValue = "application/json";

    public static void saveTimeWhenStoppedPreference(Context context, long millisValue) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(PREF_TIME_WHEN_STOPPED, millisValue).apply();
    }

    public static long getTimeWhenStoppedPreference(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(PREF_TIME_WHEN_STOPPED, 0);
    }

    public static void saveLogoutPreference(Context context, boolean logout) {
        context.getSharedPreferences(PREF_LOGOUT, Context.MODE_PRIVATE).edit().putBoolean(P_LOGOUT, logout).apply();
    }

    public static boolean getLogoutPreference(Context context) {
        // An unset flag counts as logged out.
        return context.getSharedPreferences(PREF_LOGOUT, Context.MODE_PRIVATE).getBoolean(P_LOGOUT, true);
    }

    /**
     * Turns two "MM/dd/yyyy" strings into "MMM dd-dd" when both fall in the same month, or "MMM
     * dd-MMM dd" otherwise. The month comes from the "MMM" form and the day from characters 0
     * to 2 of the "dd-MMM-yy" form.
     */
    public static String getStoargeDateString(String historyStartDate, String historyDateEnd) {
        SimpleDateFormat simpleDateFormat_ymd = new SimpleDateFormat("MM/dd/yyyy");

        Date startStorageDate = null;
        Date endStorageDate = null;

        StringBuilder storageDateString = new StringBuilder();

        String startMonth = "";

        try {
            startStorageDate = simpleDateFormat_ymd.parse(historyStartDate);
            endStorageDate = simpleDateFormat_ymd.parse(historyDateEnd);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat simpleDateFormat_dm = new SimpleDateFormat("dd-MMM-yy");
        SimpleDateFormat simpleDateFormat_m = new SimpleDateFormat("MMM");

        if (startStorageDate != null) {
            String startStorageDateString = simpleDateFormat_dm.format(startStorageDate);
            startMonth = simpleDateFormat_m.format(startStorageDate);
            // Characters 0 to 2 of "dd-MMM-yy" are the two-digit day, so "01/05/2024" gives "Jan
            // 05".
            storageDateString.append(startMonth).append(" ").append(startStorageDateString.substring(0, 2));
        }

        if (endStorageDate != null) {
            String endStorageDateString = simpleDateFormat_dm.format(endStorageDate);
            storageDateString.append("-");

            String nextMonth = simpleDateFormat_m.format(endStorageDate);
            // The month is repeated only when it differs: "01/05/2024" to "01/09/2024" gives "Jan
            // 05-09", while "01/30/2024" to "02/02/2024" gives "Jan 30-Feb 02".
            if (!startMonth.equals(nextMonth)) {
                storageDateString.append(nextMonth).append(" ");
            }
            storageDateString.append(endStorageDateString.substring(0, 2));
        }

        return storageDateString.toString();
    }

    public static String getStoargeDateDiffrence(String historyStartDate, String historyDateEnd) {
        SimpleDateFormat simpleDateFormat_dm = new SimpleDateFormat("MM/dd/yyyy");
        // UTC has no daylight-saving shifts, so whole days differ by exact multiples of oneDay and
        // the division below has no remainder.
        simpleDateFormat_dm.setTimeZone(TimeZone.getTimeZone("UTC"));

        StringBuilder storageDiffrenceDateString = new StringBuilder();
        long different = 0;

        try {
            Date date1 = simpleDateFormat_dm.parse(historyStartDate);
            Date date2 = simpleDateFormat_dm.parse(historyDateEnd);
            long diff = date2.getTime() - date1.getTime();
            // Only day is used; second, minute and hour do not affect the result.
            long second = (diff / 1000) % 60;
            long minute = (diff / (1000 * 60)) % 60;
            long hour = (diff / (1000 * 60 * 60)) % 24;
            long day = diff / oneDay;
            different = day;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Counting is inclusive: "01/05/2024" to "01/09/2024" is 4 days apart and gives "(5
        // days)". An end before the start makes different negative, and the result is an empty
        // string.
        if (different >= 0) {
            // the range includes both the start and the end day
            long difference = different + 1;
            if (difference == 1) {
                storageDiffrenceDateString.append("(" + difference + " day" + ")");
            } else {
                storageDiffrenceDateString.append("(" + difference + " days" + ")");
            }
        }

        return storageDiffrenceDateString.toString();
    }
}
