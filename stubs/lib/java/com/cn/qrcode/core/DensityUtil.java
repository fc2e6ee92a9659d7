/*
 * Stand-in for the outside QR code library (com.cn.qrcode). Converts dp to pixels for the screen.
 */
package com.cn.qrcode.core;

import android.content.Context;

public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
