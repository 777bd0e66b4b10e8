package com.aldatia.ppy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the statistics requests send them, always "yyyy-MM-dd HH:mm:ss". The pattern given
 * decides how much of the date is kept; the rest is filled with the start of the day or month.
 */
public class DateUtils {

    /**
     * The date formatted with the full pattern as is.
     */
    public static String strToDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The day of the date ("yyyy-MM-dd") at midnight, e.g. "2024-05-01 00:00:00".
     */
    public static String strToDateZ(Date date, String pattern) {
        return strToDate(date, pattern) + " 00:00:00";
    }

    /**
     * The first day of the date's month ("yyyy-MM-") at midnight, e.g. "2024-05-01 00:00:00".
     */
    public static String strToDateM(Date date, String pattern) {
        return strToDate(date, pattern) + "01 00:00:00";
    }
}
