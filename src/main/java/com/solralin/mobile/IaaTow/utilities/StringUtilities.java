package com.solralin.mobile.IaaTow.utilities;

import java.util.Calendar;

public class StringUtilities {
    /**
     * Returns the text whole when it is 35 characters or fewer, and null when a longer text starts
     * with a line break. Otherwise it cuts at the first line break, or at 35 if that comes first.
     * For example, "abc\r\n" followed by more than 30 characters gives "abc (More ...)".
     */
    static public String FormatReadMore(String info) {
        if (info == null)
            return null;

        int PositionOfCr = info.indexOf("\r\n");
        int PositionOfLf = info.indexOf("\n");

        int StopPosition = PositionOfCr;

        // When a "\r\n" is present, its index is lower than the index of the bare "\n", so the cut
        // falls before the '\r'.
        if (StopPosition < 0 || StopPosition > PositionOfLf)
            StopPosition = PositionOfLf;

        if (StopPosition > 35)
            StopPosition = 35;

        if (StopPosition < 0 && info.length() > 35)
            StopPosition = 35;

        if (StopPosition > 0 && info.length() > 35)
            return info.substring(0, StopPosition) + " (More ...)";

        return info.length() > 35 ? null : info;
    }

    /**
     * Expects entries separated by ';' in the form "day,begin,end", with day 1 for Monday through
     * 7 for Sunday. The last three characters of each time are dropped, so "08:00:00" becomes
     * "08:00". Returns "" when today has no entry or on any exception.
     */
    static public String GetShopHours(String shopHoursText) {
        try {
            if (shopHoursText == null || shopHoursText.trim().equals(""))
                return "";

            String[] lines = shopHoursText.split(";");


            // Calendar counts Sunday as 1, so Sunday ends up as 0 and is then remapped to 7.
            int nDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1; // 0 is Sunday, 1 is Monday...
            if (nDayOfWeek == 0)
                nDayOfWeek = 7;

            for (int i = 0; i < lines.length; i++) {
                String hours = lines[i].trim();

                if (hours.startsWith(String.valueOf(nDayOfWeek)) && hours.length() > 2) {
                    String[] todayHours = hours.split(",");

                    if (todayHours.length >= 3) {
                        String begin = todayHours[1];
                        String end = todayHours[2];

                        begin = begin.substring(0, begin.length() - 3);
                        end = end.substring(0, end.length() - 3);

                        return begin + " - " + end;
                    }
                }
            }
        } catch (Exception ex) {

        }

        return "";
    }
}
