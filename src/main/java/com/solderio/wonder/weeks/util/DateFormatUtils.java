/*
 * Turns epoch milliseconds into numeric, zero-padded date text in the device's default time zone,
 * as month/day/year, month/day or the four-digit year, using Android's DateFormat patterns;
 * Locale.US only chooses the calendar.
 */
package com.solderio.wonder.weeks.util;

import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public class DateFormatUtils {

    public static String formatDate(long millis) {
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTimeInMillis(millis);
        return DateFormat.format("MM/dd/yyyy", c).toString();
    }

    public static String formatMonthDay(long millis) {
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTimeInMillis(millis);
        return DateFormat.format("MM/dd", c).toString();
    }

    public static String formatYear(long millis) {
        Calendar c = Calendar.getInstance(Locale.US);
        c.setTimeInMillis(millis);
        return DateFormat.format("yyyy", c).toString();
    }
}
