package com.aldatia.ppy.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Relative time texts for list rows.
 */
public class TimeUtil {

    /**
     * Turns a time into text such as "刚刚", "5分钟前", "3小时前", "2天前", or the date for older
     * times. Takes milliseconds or seconds since the epoch, or "yyyy-MM-dd HH:mm:ss"; anything
     * else (such as "null") comes back unchanged.
     */
    public static String getTimeStampAgo(String time) {
        long millis;
        try {
            millis = Long.parseLong(time.trim());
            if (millis < 100000000000L) millis *= 1000;
        } catch (NumberFormatException e) {
            try {
                millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
            } catch (Exception e2) {
                return time;
            }
        }
        long seconds = (System.currentTimeMillis() - millis) / 1000;
        if (seconds < 60) return "刚刚";
        if (seconds < 3600) return seconds / 60 + "分钟前";
        if (seconds < 86400) return seconds / 3600 + "小时前";
        if (seconds < 30 * 86400L) return seconds / 86400 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
