/*
 * Central constants for the app: intent action strings, durations, banner dimensions, feature
 * flags, a shared tag object, and HTTP endpoints that are each built by appending a path to one
 * base URL.
 */
package com.calsazo.xfanreadtv;

public class XFConfig {

    public static final String ACTION_NEXT = "com.calsazo.calsazo.next";
    public static final String ACTION_PREV = "com.calsazo.calsazo.prev";
    public static final String ACTION_PAUSE = "com.calsazo.calsazo.pause";

    /**
     * These three actions use a different prefix from the next, prev and pause actions above, so
     * any receiver must match each exact string.
     */
    public static final String ACTION_STOP_CASTING = "com.example.android.uamp.stop_cast";
    public static final String ACTION_PLAY = "com.example.android.uamp.play";
    public static final String ACTION_STOP = "com.example.android.uamp.stop";
    public static final int DURATION = 1000;

    /**
     * DEMO is on while DEBUG is off, and DEBUG_CONFIG below is set separately from both.
     */
    public static final boolean DEMO = true;
    //DEBUG
    public static final boolean DEBUG = false;

    // debug config
    public static final boolean DEBUG_CONFIG = true;

    public static final String TAG = "DemoReader";

    /**
     * Platform broadcast string sent when a stream volume changes.
     */
    public static final String ACTION_VOLUME = "android.media.VOLUME_CHANGED_ACTION";

    public static final int LOGIN_DURATION = 3000;

    public static final int STARTUP_DURATION = 400;
    public static final int STARTUP_DURATION_EXTEND = 800;

    public static final int LOOP_BANNER_HEIGHT = 340;

    public static final int LOOP_BANNER_WIDTH = 750;

    /**
     * Only its identity matters: every reader of this field gets the same single instance, so it
     * can serve as a shared tag.
     */
    public static final Object loadPicTag = new Object();

    /**
     * Every endpoint below is this base plus a path, so changing it redirects all of them.
     */
    public static final String URL_BENJI = "https://api.demo-books.example";

    public static final String BOOK_LIST = URL_BENJI + "/api/book/list";

    public static final String QUERY_BOOKINFO = URL_BENJI + "/api/book/getDetailV3";

    public static final String QUERY_USERINFO = URL_BENJI + "/api/member/getInfo";

    public static final String QUERY_VIDEOURL = URL_BENJI + "/api/audiovideo/playurl";

    public static final String HANDLER_COLLECT_ = URL_BENJI + "/api/book/collect";
    public static final String QUERY_HISTROY = URL_BENJI + "/api/book/listhistory";
    public static final String QUERY_FAVOR = URL_BENJI + "/api/book/listcollect";

    // 登录状态轮询
    public static final String Query_LOGIN_status = URL_BENJI + "/api/tv/login/state/poll";

    public static final String QRCODE_LOGIN = URL_BENJI + "/api/tv/login/qrcode/get";

    public static final String QRCODE_PAY = URL_BENJI + "/api/tv/vip/wxpay/qrcode/get";

    public static final String VERSION_UPDATE = URL_BENJI + "/api/version/check";

    public static final String QUERY_PAY_STATUS = URL_BENJI + "/api/tv/vip/pay/state/poll";
}
