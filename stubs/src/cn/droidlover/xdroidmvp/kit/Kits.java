// Stand-in for XDroidMvp's Kits: written from this app's callers.
package cn.droidlover.xdroidmvp.kit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Kits {

    public static class Package {
        private static PackageInfo info(Context context) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        /** versionCode of this app, -1 when unknown. */
        @SuppressWarnings("deprecation")
        public static int getVersionCode(Context context) {
            PackageInfo info = info(context);
            return info == null ? -1 : info.versionCode;
        }

        /** versionName of this app, null when unknown. */
        public static String getVersionName(Context context) {
            PackageInfo info = info(context);
            return info == null ? null : info.versionName;
        }
    }
}
