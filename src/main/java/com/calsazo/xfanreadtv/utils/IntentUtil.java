/*
 * Builds an ACTION_VIEW intent that opens an APK file with the package-archive MIME type. On API
 * 24 and above it uses a FileProvider content Uri with a read-permission grant, and below that a
 * plain file Uri. The same static Intent is reused, so each call overwrites the data set by the
 * previous one.
 */
package com.calsazo.xfanreadtv.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.calsazo.xfanreadtv.XApp;

import java.io.File;

public class IntentUtil {
    private static  Intent intent = new Intent();

    static {
        //添加标识，7.0以下安装apk 直接使用 Uri 即可
        if (Build.VERSION.SDK_INT >= 24) {   //判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setAction(Intent.ACTION_VIEW);
    }

    public static Intent getInstallIntent(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return intent.setDataAndType(FileProvider.getUriForFile(XApp.getAppContext(), "com.calsazo.xfanreadtv.fileProvider", file), "application/vnd.android.package-archive");
        } else {
            return intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
    }


}
