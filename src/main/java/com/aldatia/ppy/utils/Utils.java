/*
 * getMetaValue reads this app's manifest meta-data through the package manager. Any value type
 * comes back in its string form, so an integer value 10 gives "10".
 */
package com.aldatia.ppy.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
    /**
     * The manifest meta-data value under key, or "" when it is absent.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The stack trace is printed and the method falls through to the empty result.
            e.printStackTrace();
        }
        return "";
    }
}
