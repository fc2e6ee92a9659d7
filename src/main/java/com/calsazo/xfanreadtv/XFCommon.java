/*
 * Shared result codes, a log tag and a debug switch.
 */
package com.calsazo.xfanreadtv;

public class XFCommon {

    public static final int SUCCESS_CODE = 0;
    public static final int SUCCESS_CODE_UNBIND = 1;
    public static final int SUCCESS_NOPERMISSION_CODE = 2;
    public static final int SUCCESS_NOLOGIN_CODE = 5;
    /**
     * These reuse values 1 and 2 from the unbind and no-permission codes above.
     */
    public static final int SUCCESS_ERROR = 1;
    public static final int SUCCESS_TIMEOUT = 2;

    public static final String TAG = "DemoReader";
    public static final boolean DEBUG = false;
}
