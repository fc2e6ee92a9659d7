/*
 * Compile-time constants shared across the app: broadcast action strings, server endpoint URLs,
 * build switches, delay values and one shared lock object. Apart from the identity of LOCK,
 * nothing here holds state.
 */
package com.calsazo.xfanreadtv;

public class AppConstants {

  /**
   * Equals the platform's volume-change broadcast action, so a receiver filtered on it is told
   * about system volume changes.
   */
  public final static String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";

  public static final String ACTION_PLAY = "com.example.android.uamp.play";

  public static final String ACTION_STOP = "com.example.android.uamp.stop";

  public static final String ACTION_STOP_CAST = "com.example.android.uamp.stop_cast";

  public static final boolean IS_ENABLED = true;

  public static final String BASE_URL = "https://api.bookapp.example";

  /**
   * Every endpoint below is BASE_URL plus a fixed path, joined into a constant string when the
   * class is built, so changing BASE_URL moves all of them together.
   */
  public static final String BOOK_LIST_URL = BASE_URL + "/api/book/list";

  public static final String VERSION_CHECK_URL = BASE_URL + "/api/version/check";

  public static final String LOGIN_QRCODE_URL = BASE_URL + "/api/tv/login/qrcode/get";

  public static final String LOGIN_POLL_URL = BASE_URL + "/api/tv/login/state/poll";

  public static final String WXPAY_QRCODE_URL = BASE_URL + "/api/tv/vip/wxpay/qrcode/get";

  public static final String PAY_POLL_URL = BASE_URL + "/api/tv/vip/pay/state/poll";

  public static final String MEMBER_INFO_URL = BASE_URL + "/api/member/getInfo";

  public static final String BOOK_DETAIL_URL = BASE_URL + "/api/book/getDetailV3";

  public static final String PLAY_URL = BASE_URL + "/api/audiovideo/playurl";

  public static final String COLLECT_URL = BASE_URL + "/api/book/collect";

  public static final String HISTORY_URL = BASE_URL + "/api/book/listhistory";

  public static final String LIST_COLLECT_URL = BASE_URL + "/api/book/listcollect";

  public static final String APP_NAME = "书香乐园";

  /**
   * Build switches read as constants; toggling one changes behaviour only where code tests it.
   */
  public static final boolean IS_MOCK_ENABLED = false;

  public static final boolean IS_RELEASE = true;

  public static final int DELAY_SHORT = 400;
  public static final int DELAY_MEDIUM = 800;
  public static final int DELAY_LONG = 3000;
  public static final int DELAY_ONE_SECOND = 1000;
  public static final int DELAY_SEEK = 750;
  public static final int DELAY_TINY = 340;

  public static final String ACTION_PAUSE = "com.calsazo.calsazo.pause";
  public static final String ACTION_PREV = "com.calsazo.calsazo.prev";
  public static final String ACTION_NEXT = "com.calsazo.calsazo.next";

  /**
   * A single process-wide monitor: any blocks that synchronize on this object exclude one another,
   * whichever class they sit in.
   */
  public static final Object LOCK = new Object();
}
