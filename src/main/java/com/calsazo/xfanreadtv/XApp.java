/*
 * Process-wide entry point that stores itself as a static singleton, then sets up
 * screen-adaptation units, networking, preferences and analytics with crash capture. getInstance
 * and getAppContext return the same object.
 */
package com.calsazo.xfanreadtv;

import android.app.Application;

import com.calsazo.xfanreadtv.utils.SpUtil;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.cn.tv_network.NetworkMgr;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

public class XApp extends Application {
  private static XApp instance;
  static final float DESIGN_WIDTH = 1280;
  @Override
  public void onCreate() {
    super.onCreate();
    // Assigned before any library init, so code those inits reach, such as DimensionUtil, can
    // already see the instance.
    instance = this;

    AutoSizeConfig.getInstance().getUnitsManager().setSupportSubunits(Subunits.PT);
    NetworkMgr.init(this);
    SpUtil.getInstance().init(this);
    JAnalyticsInterface.setDebugMode(true);
    JAnalyticsInterface.init(this);
    JAnalyticsInterface.initCrashHandler(this);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
  }

  public static XApp getInstance() {
    return instance;
  }

  /**
   * The application context; null until onCreate has run.
   */
  public static XApp getAppContext() {
    return instance;
  }
}
