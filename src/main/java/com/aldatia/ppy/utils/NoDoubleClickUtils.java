package com.aldatia.ppy.utils;

/**
 * Tells a second tap within one second from a first one.
 */
public class NoDoubleClickUtils {
    private static final long SPACE_TIME = 1000;
    private static long lastClickTime;

    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClickTime < SPACE_TIME;
        if (!isDouble) {
            lastClickTime = now;
        }
        return isDouble;
    }
}
