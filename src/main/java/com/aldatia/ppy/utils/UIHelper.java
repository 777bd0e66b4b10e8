/*
 * Gives the display width in pixels from the resources' display metrics.
 */
package com.aldatia.ppy.utils;

import android.content.Context;

public class UIHelper {
    public static int getScreenWidthPix(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
