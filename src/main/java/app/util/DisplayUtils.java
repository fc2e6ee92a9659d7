/*
 * Reports the screen's width and height in pixels. Both values are read on every call from the
 * display metrics of XApp.getInstance()'s resources, and nothing is cached.
 */
package app.util;

import com.calsazo.xfanreadtv.XApp;

public class DisplayUtils {

    /**
     * Screen width in pixels, from the application's display metrics.
     */
    public static int getScreenWidth() {
        return XApp.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return XApp.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
