/*
 * Static helpers for network checks, click debouncing, styled text spans and debug output of an
 * APK digest. The network checks ask the system ConnectivityManager through XApp's application
 * context. isFastClick keeps one timestamp that all callers share. getApkMd5 takes the update file
 * path from VersionUpdateManager, hashes the file with SignUtil.getFileMD5 and passes the result
 * to show.
 */
package com.calsazo.xfanreadtv.utils;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.calsazo.xfanreadtv.XApp;
import com.calsazo.xfanreadtv.lib.ToastManager;
import com.calsazo.xfanreadtv.lib.VersionUpdateManager;

import java.io.File;

public class CommonTools {

    public static final boolean isDebug = true;

    /**
     * 检查网络是否存在
     *
     * @return true 网络可用，false网络不可用。
     */
    public static boolean CheckNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) XApp.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    //日常使用
    public static boolean isNoNetWork() {
        return !CheckNetworkConnected();
    }

    public static boolean isNoNetWorkAndToast() {
        boolean b = CheckNetworkConnected();
        if (!b) {
            // The toast appears only when offline, and the method returns true when there is no
            // connection.
            ToastManager.INSTANCE.showToast();
        }
        return !b;
    }

    /**
     * 获取当前网络是什么方式
     * true是只有mobile网络，false是wifi或者同时有wifi和mobile
     */
    public static boolean isOnlyMobile() {
        ConnectivityManager cm = (ConnectivityManager) XApp.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Returns true only when both interfaces exist, Wi-Fi is down and mobile is up; a device
        // with no Wi-Fi interface returns false.
        if (mWifi != null && !mWifi.isConnected() && mMobile != null && mMobile.isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    //tv-button点击过快-------------------------
    private static long lastClickTime;

    /**
     * Returns true for a call within 1000 ms of the last accepted call. Rejected calls don't move
     * the timestamp, so taps at 0, 500 and 1000 ms pass at 0 and 1000. The method is synchronized
     * because lastClickTime is shared static state.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    //-----------------------

    /**
     * getIndentTxt ( 缩进 )
     *
     * @Param: text
     * @return 前两个字透明的文字
     */
    public static SpannableStringBuilder getIndentTxt(String text) {
        // Puts two placeholder characters in front of the text and makes them transparent, so the
        // visible text starts two character widths in.
        SpannableStringBuilder ssb = new SpannableStringBuilder("缩进" + text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.TRANSPARENT);
        ssb.setSpan(fcs, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;

    }


    /**
     * 获取删除线
     */
    public static SpannableString getSpannableString(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StrikethroughSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 获取加红颜色
     *
     * @param text
     */
    public static SpannableString getSpannableStringColor(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ec503a")), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }


    /**
     * Steps through the trimmed string in 3500-character slices. For 8000 characters, n takes 0,
     * 3500 and 7000, and the last slice covers the final 1000; a null argument fails at trim.
     */
    public static void show(String s) {
        s = s.trim();
        int n = 0;
        while (n < s.length()) {
            if (n + 3500 >= s.length()) {//如果<3500 还剩多少打印多少
                s.substring(n);
            } else {//如果>3500那么打印3500个
                s.substring(n, n + 3500);
            }
            n += 3500;
        }
    }

    /**
     * 得到md5
     */
    public static void getApkMd5(){
        // If the file exists, the string includes its MD5; otherwise it holds only the path.
        File file = new File(VersionUpdateManager.INSTANCE.getFilename());
        if (file.exists()) {
            show("----->apk-"+file.toString()+"-"+SignUtil.getFileMD5(file));
        } else {
            show("----->apk"+VersionUpdateManager.INSTANCE.getFilename());
        }
    }

}
