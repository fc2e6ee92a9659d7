/*
 * Checks the server for a newer build and handles downloading and installing the update APK.
 * checkVersion asks VersionUpdateModel and, by upgrade code, either records update visibility,
 * opens VersionUpdateActivity as a prompt or a forced update, or toasts that the app is current.
 * confirmUpdate installs an existing APK whose MD5 matches. Otherwise it downloads through
 * DownloadTask, or through the system DownloadManager, whose completion broadcast verifies the MD5
 * and installs. All state lives in this singleton, so only the latest download is tracked, and
 * destroy unregisters the broadcast receiver.
 */
package com.calsazo.xfanreadtv.lib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.XApp;
import com.calsazo.xfanreadtv.activity.VersionUpdateActivity;
import com.calsazo.xfanreadtv.callback.OnResponseAllCallBack;
import com.calsazo.xfanreadtv.model.VersionUpdateModel;
import com.calsazo.xfanreadtv.model.bean.UpdateForceEntity;
import com.calsazo.xfanreadtv.model.bean.UpdatePromptEntity;
import com.calsazo.xfanreadtv.model.bean.VersionInfo;
import com.calsazo.xfanreadtv.model.bean.VersionUpdateEntity;
import com.calsazo.xfanreadtv.utils.CacheUtil;
import com.calsazo.xfanreadtv.utils.CommonTools;
import com.calsazo.xfanreadtv.utils.FileUtil;
import com.calsazo.xfanreadtv.utils.IntentUtil;
import com.calsazo.xfanreadtv.utils.NumberUtils;
import com.calsazo.xfanreadtv.utils.SignUtil;
import com.calsazo.xfanreadtv.utils.StringUtil;
import com.calsazo.xfanreadtv.utils.SystemUtil;
import com.calsazo.xfanreadtv.widget.MyProgressDialog;

import java.io.File;

import okhttp3.Call;

/**
 * Version update manager
 */

public enum VersionUpdateManager {

    INSTANCE;

    /**
     * Stays null when external storage is not mounted or the external files directory is
     * unavailable; confirmUpdate then refuses to download.
     */
    private static String folderPath;
    private static final String FILE_NAME = "fdxdz.apk";

    private static String dirTypeApk = "ApkFile";
    /**
     * Full APK path, folderPath plus FILE_NAME, with the same null case. Both DownloadTask and
     * DownloadManager write to this location.
     */
    private static String filename;

    private static VersionUpdateModel versionModel;

    private final String STATUS_ON = "on";
    public final String INTENT_ENTITY = "entity";
    public final String INTENT_ISFORCE = "isForce";

    /**
     * Created lazily, together with downloadManager, on the first DownloadManager download.
     */
    private DownloadBroadcast receiver;
    private DownloadManager downloadManager;
    private DownloadManager.Query query;
    /**
     * Id of the most recently enqueued DownloadManager job. A later enqueue overwrites it, so the
     * broadcast only checks the newest one.
     */
    private long requestId;
    /**
     * Set only on the DownloadManager path, because the MD5 check happens later in the broadcast
     * receiver.
     */
    private String requestMd5;
    /**
     * Set true in confirmUpdate after the reuse check. Cleared when DownloadTask reports a result
     * or a completion broadcast arrives.
     */
    private boolean isDownloading;

    /**
     * Created only for manual checks and kept between calls.
     */
    private MyProgressDialog dialog;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    private Notification notification;
    /**
     * One id is shared by all update notifications, so each notify replaces the previous one.
     */
    public final int NOTIFICATION_ID = 1000;

    static {

        // 判断 扩展卡 是否存在
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // getExternalFilesDir can return null when shared storage is unavailable, which is why
            // the result is checked before use.
            File folder = XApp.getAppContext().getExternalFilesDir(dirTypeApk);

            if (folder != null) {

                folderPath = folder.getPath();

                filename = folderPath + "/" + FILE_NAME;

            }

        }

        versionModel = new VersionUpdateModel();

    }

    /**
     * 检测版本更新
     */
    public void checkVersion(final boolean isAuto, Context context) {
        // When offline, only the network toast is shown and no request is sent.
        if (CommonTools.CheckNetworkConnected()) {
            // Automatic checks run silently, without a progress dialog.
            if (!isAuto) {
                dialog = MyProgressDialog.createDialog(context);
                dialog.setMessage("处理中...");
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
            versionModel.requestVersionUpdate(new OnResponseAllCallBack<VersionInfo>() {
                @Override
                public void onSucceed(VersionInfo versionInfo, int id) {
                    if (dialog != null)
                        dialog.dismiss();
                    if (versionInfo != null) {
                        // Automatic path. Code 0 hides the update marker. Code 1 shows the marker
                        // and prompts. Code 2 opens the forced update screen.
                        if (isAuto) {
                            if (versionInfo.getUpgrade() == 0) {
                                CacheUtil.setUpdateVisibility(false);
                            } else if (1 == versionInfo.getUpgrade()) {
                                CacheUtil.setUpdateVisibility(true);
                                // No ignored version stored means prompt. A stored ignored version
                                // equal to the running app's version name means no prompt; any
                                // other stored value prompts.
                                if (StringUtil.isEmpty(CacheUtil.getUpdateIgnoreVersion())) {
                                    updatePrompt(versionInfo);
                                } else if (!CacheUtil.getUpdateIgnoreVersion().equals(SystemUtil.getAppVersionName(XApp.getAppContext()))) {
                                    updatePrompt(versionInfo);
                                }
                            } else if (2 == versionInfo.getUpgrade()) {
                                UpdateForceEntity updateForceEntity = new UpdateForceEntity();
                                updateForceEntity.setStatus(STATUS_ON);
                                updateForceEntity.setContent(versionInfo.getContent());
                                updateForceEntity.setDownload(versionInfo.getPackUrl());
                                updateForceEntity.setMd5(versionInfo.getMd5());
                                updateForceEntity.setTitle("版本更新");
                                updateForceEntity.setButtonText("立即升级");
                                // Without a tracked activity, the forced update screen is not
                                // opened.
                                Activity activity = ActivityManager.INSTANCE.getTopOne();
                                if (activity != null) {
                                    activity.startActivity(new Intent(activity, VersionUpdateActivity.class)
                                            .putExtra(INTENT_ENTITY, updateForceEntity)
                                            .putExtra(INTENT_ISFORCE, true)
                                    );
                                }
                            }
                        } else {
                            // Manual path. Code 0 toasts that the app is current. Code 1 prompts
                            // even when a version is ignored. Any other code shows nothing.
                            if (versionInfo.getUpgrade() == 0) {
                                ToastManager.INSTANCE.showToast(R.string.update_newest);
                            } else if (1 == versionInfo.getUpgrade()) {
                                updatePrompt(versionInfo);
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Errors and failures only close the dialog; the user sees no message.
                    if (dialog != null)
                        dialog.dismiss();
                }

                @Override
                public void onFailed() {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        } else {
            ToastManager.INSTANCE.showToast();
        }
    }

    /**
     * Builds an optional prompt with later and download buttons. It opens from the top activity
     * with isForce false, and nothing opens when no activity is tracked.
     */
    private void updatePrompt(VersionInfo versionInfo) {
        UpdatePromptEntity updatePromptEntity = new UpdatePromptEntity();
        updatePromptEntity.setStatus(STATUS_ON);
        updatePromptEntity.setContent(versionInfo.getContent());
        updatePromptEntity.setDownload(versionInfo.getPackUrl());
        updatePromptEntity.setMd5(versionInfo.getMd5());
        updatePromptEntity.setTitle("版本更新");
        updatePromptEntity.setCancel("稍后再说");
        updatePromptEntity.setOk("立即下载");
        Activity activity = ActivityManager.INSTANCE.getTopOne();
        if (activity != null) {
            activity.startActivity(new Intent(activity, VersionUpdateActivity.class)
                    .putExtra(INTENT_ENTITY, updatePromptEntity)
                    .putExtra(INTENT_ISFORCE, false));
        }
    }

    public String getFilename() {

        return filename;
    }

    public boolean isDownloading() {

        return isDownloading;
    }

    /**
     * 确认更新
     */
    public void confirmUpdate(String url, String md5, OnUpdateListener listener) {

        // The storage state is re-checked here, and both paths resolved at class load must exist.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || TextUtils.isEmpty(folderPath) || TextUtils.isEmpty(filename)) {
            ToastManager.INSTANCE.showToast(R.string.update_storage_unmount);
            return;
        }

        File file = new File(filename);
        // Reuse case: an existing APK whose MD5 matches installs at once, with no download.
        if (file.exists()) {
            String md5File = SignUtil.getFileMD5(file);
            if (md5File.equals(md5)) {

                install(file);
                return;
            }
        }

        // The flag is set before the folder is passed to FileUtil.delete, so a leftover or
        // mismatched APK is not reused.
        isDownloading = true;
        FileUtil.delete(new File(folderPath));

        // DownloadTask is started first; any update notification still showing is then cancelled.
        if (listener != null) { // 有监听者，必须使用DownloadTask下载

            targetLow(url, md5, listener);

            cancelNotification(); // 外部 使用进度条 进行提醒

        } else { // 无监听者，可使用 DownloadManager 下载

            // DownloadManager is used only on API 11 or later, and only while the downloads
            // provider is in its default enabled state. Otherwise DownloadTask runs with
            // notification progress.
            if (Build.VERSION.SDK_INT >= 11 && isDownloadManagerAvailable()) { // >= Android 3.0
                requestMd5 = md5;
                targetHigh(url);
            } else {
                targetLow(url, md5, null);
            }

        }

    }

    /**
     * 资源释放
     */
    public void destroy() {

        // A receiver exists only after targetHigh has registered it.
        if (receiver != null) {
            XApp.getAppContext().unregisterReceiver(receiver);
        }

    }

    /**
     * 用于判断 DownloadManager 是否可用
     *
     * @return 是否可用
     */
    private boolean isDownloadManagerAvailable() {

        int state = XApp.getAppContext().getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");

        // Only COMPONENT_ENABLED_STATE_DEFAULT counts as available. Any other state, including an
        // explicit enabled state, falls back to DownloadTask.
        return state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    /**
     * 对于 Android 3.0 以上-api11
     */
    @TargetApi(11)
    private void targetHigh(String url) {

        // The manager and the completion receiver are set up once and reused by later downloads.
        if (downloadManager == null) {

            downloadManager = (DownloadManager) XApp.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);

            /*监听下载状态*/
            receiver = new DownloadBroadcast();
            IntentFilter receiverFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            XApp.getAppContext().registerReceiver(receiver, receiverFilter);

        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // 类似于 folderPath + "/" + FILE_NAME；
        request.setDestinationInExternalFilesDir(XApp.getAppContext(), dirTypeApk, FILE_NAME);
        request.setTitle(XApp.getAppContext().getString(R.string.app_name));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE); // 可见，但下载完成或取消时会自动消失

        // The id is saved so that onReceive can match the finished job.
        requestId = downloadManager.enqueue(request);

    }

    /**
     * 使用 DownloadTask 下载
     */
    private void targetLow(String url, final String md5, final OnUpdateListener listener) {

        // Downloads to folderPath/FILE_NAME, the same path held in filename, so the MD5 checks
        // read the fresh file.
        new DownloadTask(new DownloadTask.OnDownloadListener() {
            @Override
            public void onStart(long total) {
                // Without a listener, progress goes to a notification instead.
                if (listener != null)
                    listener.onStart(total);
                else
                    createNotification();
            }

            @Override
            public void onProgress(int currentLength, long total) {
                // currentLength is passed unscaled to a notification bar whose maximum is 100.
                if (listener != null)
                    listener.onProgress(currentLength, total);
                else
                    updateNotificationOnProgress(currentLength);
            }

            @Override
            public void onResult(boolean isSuccess) {
                // A reported success still counts as a failure if the file's MD5 differs from the
                // expected value.
                if (isSuccess) {
                    File file = new File(filename);
                    String md5File = SignUtil.getFileMD5(file);
                    if (md5File.equals(md5)) {
                        if (listener != null) // without one, updateNotificationOnResult installs it
                            install(file);
                    } else {
                        isSuccess = false;
                    }
                } else if (listener != null) {
                    // The failure toast is shown here only for listeners; the notification path
                    // shows it in updateNotificationOnResult.
                    ToastManager.INSTANCE.showToast(R.string.update_download_fail);
                }
                if (listener != null)
                    listener.onResult(isSuccess);
                else
                    updateNotificationOnResult(isSuccess, md5);

                // Cleared last, after the result has been delivered.
                isDownloading = false;

            }
        }).exec(url, folderPath, FILE_NAME);

    }

    /**
     * 安装
     */
    private void install(File file) {

        // 进行本地界面跳转时必须使用 Activity 的上下文
        Activity activity = ActivityManager.INSTANCE.getTopOne();
        // With no tracked activity, nothing is installed; the APK stays on disk for a later
        // confirmUpdate to reuse.
        if (activity != null) {
            activity.startActivity(IntentUtil.getInstallIntent(file));
        }

    }

    /*
    创建通知栏
     */
    private void createNotification() {

        // The manager and builder are created once and then reused for every download.
        if (notificationManager == null) {

            notificationManager = (NotificationManager) XApp.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

            builder = new NotificationCompat.Builder(XApp.getAppContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(XApp.getAppContext().getString(R.string.update_notification_ticker));

        }

        // 显示之前 先将先前的消息取消
        notificationManager.cancel(NOTIFICATION_ID);

        // Progress restarts at 0 of 100, stamped with the current time.
        builder.setContentTitle(XApp.getAppContext().getString(R.string.app_name))
                .setProgress(100, 0, false)
                .setWhen(System.currentTimeMillis());

        notification = builder.build();

        notificationManager.notify(NOTIFICATION_ID, notification);

    }

    /**
     * Relies on builder and notificationManager having been set by createNotification.
     */
    private void updateNotificationOnProgress(int progress) {

        builder.setProgress(100, progress, false);

        notification = builder.build();

        notificationManager.notify(NOTIFICATION_ID, notification);

    }

    /**
     * The MD5 is checked again before installing. Success with a missing or mismatched file
     * installs nothing and shows no toast. The notification is cancelled in every case.
     */
    private void updateNotificationOnResult(boolean isSuccess, String md5) {

        if (isSuccess) {
            File file = new File(filename);
            if (file.exists()) {
                String md5File = SignUtil.getFileMD5(file);
                if (md5File.equals(md5)) {
                    install(file);
                }
            }
        } else {
            ToastManager.INSTANCE.showToast(R.string.update_download_fail);
        }

        cancelNotification();
    }

    /**
     * 是否显示更新界面，如果是强制更新，则 isCompulsory = true
     */
    private void showUpdate(VersionUpdateEntity response, boolean isCompulsory, boolean isForSilent) {

        // 表示： 当前版本号大于或等于强制更新中的版本号
        if (SystemUtil.getAppVersionCode(XApp.getAppContext()) >=
                NumberUtils.parseInt(response.getUpdateForce().getVersionCode())) {

            if (!isForSilent) {
                ToastManager.INSTANCE.showToast(R.string.update_newest);
            }

            return; // 直接返回
        }

        // 表示： 当前版本号大于或等于更新提示中的版本号
        if (SystemUtil.getAppVersionCode(XApp.getAppContext()) >=
                NumberUtils.parseInt(response.getUpdatePrompt().getVersionCode())) {

            if (!isForSilent) {
                ToastManager.INSTANCE.showToast(R.string.update_newest);
            }

            return; // 直接返回
        }

        Activity activity = ActivityManager.INSTANCE.getTopOne();
        if (activity != null) {
            activity.startActivity(new Intent(activity, VersionUpdateActivity.class)
                    .putExtra(INTENT_ENTITY, isCompulsory ? response.getUpdateForce() : response.getUpdatePrompt())
                    .putExtra(INTENT_ISFORCE, isCompulsory));
        }
    }

    /**
     * Does nothing when no notification was ever created.
     */
    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    /**
     * Receives DownloadTask events when a caller passes one to confirmUpdate. onResult gets the
     * outcome after the MD5 check.
     */
    public static interface OnUpdateListener {

        void onStart(long total);

        void onProgress(int currentLength, long total);

        void onResult(boolean isSuccess);

    }

    /**
     * 监听下载状态
     */
    private class DownloadBroadcast extends BroadcastReceiver {

        /**
         * Runs on every download-complete broadcast. It checks only the row for the saved
         * requestId, not the id carried by the intent.
         */
        @Override
        @TargetApi(11)
        public void onReceive(Context context, Intent intent) {
            // Cleared before any checks, so the flag drops even when the download failed.
            isDownloading = false;

            if (query == null) {
                query = new DownloadManager.Query();
            }

            // The single query object is reused and repointed at the latest request.
            query.setFilterById(requestId);

            Cursor cursor = downloadManager.query(query);

            if (cursor != null && cursor.moveToFirst()) {

                String path = null;

                // 不能通过 Column : DownloadManager.COLUMN_LOCAL_FILENAME 来获取文件名称；
                // a failed download has no local file: path stays null
                if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                    ToastManager.INSTANCE.showToast(R.string.update_download_fail);
                } else if (Build.VERSION.SDK_INT > 23) {
                    Uri localUri = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                    path = localUri.getPath();
                } else { // 在 6.0 或其以下使用
                    path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }

                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_ID);

                long id = cursor.getLong(columnIndex);

                // Installs only when the row matches requestId, a path exists, and its MD5 equals
                // the value stored by confirmUpdate.
                if (requestId == id && !TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    String md5File = SignUtil.getFileMD5(file);
                    if (md5File != null && md5File.equals(requestMd5)) {
                        install(file);
                    } else {
                        ToastManager.INSTANCE.showToast(R.string.update_download_fail);
                    }
                }
            }
            // The cursor is closed even when it has no rows.
            if (cursor != null) {
                cursor.close();
            }

        }
    }
}
