/*
 * Reads the app's own version name and version code from the package manager. Each call looks up
 * the calling context's package with flags 0, and only a missing package is turned into a fallback
 * value.
 */
package com.calsazo.xfanreadtv.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    /**
     * The installed version name, e.g. "1.4"; "" when the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            // versionName can itself be null when the manifest sets none, so null is possible
            // besides the "" fallback.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The installed version code; 0 when the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
