/*
 * Converts point and scale-independent-pixel sizes into device pixels using the application's
 * display metrics. The singleton is built lazily, because the holder class loads only on the first
 * getInstance call.
 */
package com.calsazo.xfanreadtv;

import android.util.TypedValue;

public class DimensionUtil {

  private DimensionUtil() {
  }

  public static DimensionUtil getInstance() {
    return InstanceHolder.INSTANCE;
  }

  private static class InstanceHolder {
    private static final DimensionUtil INSTANCE = new DimensionUtil();
  }

  /**
   * Needs XApp.onCreate to have run first, since the metrics come from XApp.getInstance().
   */
  public float ptToPx(float ptValue) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, ptValue,
      XApp.getInstance().getResources().getDisplayMetrics());
  }

  public float spToPx(float spValue) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
      XApp.getInstance().getResources().getDisplayMetrics());
  }

}
