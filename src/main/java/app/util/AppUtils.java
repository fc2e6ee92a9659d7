/*
 * Static helpers for network checks, click debouncing, styled text and logging of long strings.
 * The network checks read ConnectivityManager through the application instance. isDoubleClick
 * keeps the time of the last accepted click in a static field shared by all callers. Each span
 * builder returns new spannable text over the string it is given, and logApkInfo hands its line to
 * logLongString.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.calsazo.xfanreadtv.lib.VersionUpdateManager;
import com.calsazo.xfanreadtv.lib.ToastManager;
import com.calsazo.xfanreadtv.utils.SignUtil;

import com.calsazo.xfanreadtv.XApp;

import java.io.File;

public class AppUtils {
    public static final boolean DEBUG = true;

    /**
     * Time of the last accepted click, in epoch milliseconds; it starts at 0, so the first call to
     * isDoubleClick returns false.
     */
    private static long lastClickTime;

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) XApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkDisconnected() {
        return !AppUtils.isNetworkConnected();
    }

    public static boolean checkNetworkAndToast() {
        boolean networkConnected = isNetworkConnected();
        if (!networkConnected) {
            // The toast appears only on the disconnected path, and the return value is true when
            // there is no network.
            ToastManager.INSTANCE.showToast();
        }
        return !networkConnected;
    }

    /**
     * 仅wifi无网络，但移动网络有网络
     */
    public static boolean isWifiDisconnectedMobileConnected() {
        ConnectivityManager ganInfo = (ConnectivityManager) XApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = ganInfo.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//WIFI
        NetworkInfo mobileInfo = ganInfo.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Both NetworkInfo objects must be non-null (getNetworkInfo returns null for a network
        // type the device lacks), Wi-Fi must be down and mobile must be up.
        return wifiInfo != null && !wifiInfo.isConnected() && mobileInfo != null && mobileInfo.isConnected();
    }

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        // Calls less than 1000 ms apart count as double clicks; for example, clicks at 0, 400 and
        // 1200 ms give false, true, false, because 1200 is measured from 0.
        if (currentTime - lastClickTime < 1000) {
            return true;
        }
        // Only accepted clicks move the reference time, so a burst of rapid taps is measured from
        // the first one.
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 段首缩进2字符
     */
    public static SpannableStringBuilder buildIndentedText(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String blankStr = "缩进";
        builder.append(blankStr + content);
        // The placeholder is always two characters, so the span covers indices 0 to 2; painting it
        // transparent hides the glyphs but keeps their width, which produces the two-character
        // indent.
        String blankStrTemp = builder.toString().substring(0, 2);
        ForegroundColorSpan innerTitleSpannable = new ForegroundColorSpan(Color.TRANSPARENT);
        builder.setSpan(innerTitleSpannable, 0, blankStrTemp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 中间添加横线
     */
    public static SpannableString buildStrikethroughText(String msg) {
        StrikethroughSpan span = new StrikethroughSpan();
        SpannableString s = new SpannableString(msg);
        // The strike covers the whole message; a null msg throws when its length is read.
        s.setSpan(span, 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * 整段文字设为红色
     */
    public static SpannableString buildRedText(String msg) {
        SpannableString s = new SpannableString(msg);
        // SPAN_INCLUSIVE_INCLUSIVE keeps text inserted later at either end red as well.
        s.setSpan(new ForegroundColorSpan(Color.parseColor("#ec503a")), 0, msg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return s;
    }

    /**
     * 按每段3500字符分段截取长字符串
     */
    public static void logLongString(String msg) {
        // Trimming happens before the chunks are measured; a null msg throws here.
        msg = msg.trim();
        int maxLength = 3500;
        // The loop runs length/3500+1 times; for 8000 characters that is 3 passes, covering
        // [0,3500), [3500,7000) and, since 8000 <= 10500, everything from 7000 to the end.
        for (int i = 0; i < msg.length() / maxLength + 1; i++) {

            if (msg.length() <= maxLength * (i + 1)) { // 防止 字符串不够被截取 报错
                msg.substring(maxLength * i);

            } else {

                msg.substring(maxLength * i, maxLength * (i + 1));

            }
        }
    }

    /**
     * 记录apk路径及文件摘要
     */
    public static void logApkInfo() {
        File apkFile = new File(VersionUpdateManager.INSTANCE.getFilename());
        // If the file exists, the line carries its path and the SignUtil.getFileMD5 result;
        // otherwise it carries only the configured file name.
        if (apkFile.exists()) {
            AppUtils.logLongString("----->apk-" + apkFile.toString() + "-" + SignUtil.getFileMD5(apkFile));
        } else {
            AppUtils.logLongString("----->apk" + VersionUpdateManager.INSTANCE.getFilename());
        }
    }
}
