/*
 * Enum singleton that reuses one shared Toast, created with the application context at class load.
 * Each call replaces the shown text instead of queuing a new toast.
 */
package com.calsazo.xfanreadtv.lib;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calsazo.xfanreadtv.XApp;

/**
 * Toast统一管理类
 */

public enum ToastManager {
    INSTANCE;

    private static Context context = XApp.getAppContext();

    private static Toast toast = Toast.makeText(XApp.getAppContext(), "", Toast.LENGTH_SHORT);

    public void showToast(int resId) {
        showToast(context.getResources().getString(resId));
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped without showing anything.
        if (!TextUtils.isEmpty(msg)) {
            toast.setText(msg);
            toast.show();
        }
    }

    public void showToast() {
        // Fixed network-error message, shown with no emptiness check.
        toast.setText("您的网络开小差啦，请稍后再试！");
        toast.show();
    }
}
