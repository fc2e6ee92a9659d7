/*
 * Plain stand-in (not rebuilt) for the outside analytics service SDK (cn.jiguang.analytics). It
 * sends nothing: each call is only logged.
 */
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public final class JAnalyticsInterface {

    private static final String TAG = "JAnalyticsInterface";

    private JAnalyticsInterface() {
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode(" + debug + "): stand-in, nothing is sent");
    }

    public static void init(Context context) {
        Log.d(TAG, "init: stand-in, nothing is sent");
    }

    public static void initCrashHandler(Context context) {
        Log.d(TAG, "initCrashHandler: stand-in, crashes are not reported");
    }
}
