/*
 * Builds the Intent that hands an APK file to the system package installer. A single static Intent
 * serves every call: its action and flags are set once when the class loads, and each
 * getInstallIntent call replaces its data and type with the given file. An Intent returned earlier
 * therefore changes on the next call.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.calsazo.xfanreadtv.XApp;

import java.io.File;

public class ApkInstaller {
    private static Intent installIntent = new Intent();
    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android 7.0 and later the APK is passed as a content URI, so the receiving app
            // needs this read grant to open it.
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        installIntent.setAction(Intent.ACTION_VIEW);
    }

    public static Intent getInstallIntent(File file ){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 兼容7.0
            Uri apkUri = FileProvider.getUriForFile(XApp.getInstance(),
                    "com.calsazo.xfanreadtv.fileProvider", file); //在AndroidManifest中的android:authorities值

            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        return installIntent;
    }

}
