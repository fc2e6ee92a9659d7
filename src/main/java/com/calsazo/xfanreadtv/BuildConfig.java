package com.calsazo.xfanreadtv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calsazo.xfanreadtv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dangbei";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.4";
}
