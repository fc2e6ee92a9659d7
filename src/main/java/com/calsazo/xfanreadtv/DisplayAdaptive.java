/*
 * Converts design sizes, read as points, into pixels using the app context's display metrics,
 * through a lazily built singleton.
 */
package com.calsazo.xfanreadtv;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class DisplayAdaptive {

    private DisplayAdaptive() {}

    private static class DisplayAdaptiveHolder {
        private static final DisplayAdaptive INSTANCE = new DisplayAdaptive();
    }

    public static DisplayAdaptive getInstance() {
        return DisplayAdaptiveHolder.INSTANCE;
    }

    public float toLocalPx(float ui_size) {
        DisplayMetrics dm = XApp.getAppContext().getResources().getDisplayMetrics();
        // Points are 1/72 inch, so 72 pt yields exactly xdpi pixels.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, ui_size, dm);
        return px;
    }

}
