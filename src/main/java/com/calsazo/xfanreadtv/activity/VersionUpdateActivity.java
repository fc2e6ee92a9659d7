/*
 * Hosts the update dialogs, opened with an isForce flag and a serialized entity in the intent. On
 * a forced update, confirming either installs an earlier download whose MD5 matches or starts a
 * new download, and VersionUpdateManager's progress callbacks drive that dialog. On a prompt
 * update, confirming downloads without this activity as listener, while cancelling saves the
 * current version as ignored. A missing entity closes the screen at once. Storage permission is
 * requested on creation and again after a failed download.
 */
package com.calsazo.xfanreadtv.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.calsazo.xfanreadtv.utils.SystemUtil;
import app.util.ApkInstaller;
import com.calsazo.xfanreadtv.utils.SignUtil;
import app.util.PermissionUtils;
import com.calsazo.xfanreadtv.utils.CacheUtil;

import com.calsazo.xfanreadtv.lib.VersionUpdateManager;
import com.calsazo.xfanreadtv.lib.ToastManager;

import com.calsazo.xfanreadtv.XApp;
import com.calsazo.xfanreadtv.model.bean.UpdateForceEntity;
import com.calsazo.xfanreadtv.model.bean.UpdatePromptEntity;
import com.calsazo.xfanreadtv.widget.UpdateForceDialog;
import com.calsazo.xfanreadtv.widget.UpdatePromptDialog;

import java.io.File;

/**
 * 用于单独展现版本更新信息
 */

public class VersionUpdateActivity extends BaseActivity
                    implements VersionUpdateManager.OnUpdateListener,
                                UpdateForceDialog.ForceUpdateListener,
                                UpdatePromptDialog.UpdatePromptListener {
    /**
     * Each launch creates only one of the two dialogs, depending on isForce, and the other stays
     * null.
     */
    private UpdateForceDialog forceUpdateDialog = null;
    private UpdatePromptDialog promptUpdateDialog = null;

    /**
     * md5 and downloadUrl come from whichever entity was passed, while wapUrl is set only for
     * forced updates.
     */
    private String md5;

    private String downloadUrl;
    private String wapUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(savedInstanceState);
        PermissionUtils.requestStoragePermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 用户拒绝授权时给出提示
        if (requestCode == 1
                && !(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED))
            ToastManager.INSTANCE.showToast("您取消了授权，可能会影响部分功能的使用！");
    }

    public void handleIntent(Bundle bundle) {
        Intent intent = getIntent();
        // Without the extra, the default false picks the prompt path.
        if (intent.getBooleanExtra("isForce", false))
            handleForceUpdate(intent);
        else
            handlePromptUpdate(intent);
    }

    private void handleForceUpdate(Intent intent) {
        // A missing extra gives null, and the screen then closes.
        UpdateForceEntity updateForceEntity = (UpdateForceEntity)intent.getSerializableExtra("entity");
        if (null == updateForceEntity) {
            finish();
            return;
        }
        this.downloadUrl = updateForceEntity.getDownload();
        this.wapUrl      = updateForceEntity.getWap();
        this.md5         = updateForceEntity.getMd5();

        showForceUpdate(updateForceEntity, this);
    }

    private void handlePromptUpdate(Intent intent) {
        UpdatePromptEntity updatePromptEntity = (UpdatePromptEntity)intent.getSerializableExtra("entity");

        if (null == updatePromptEntity) {
            finish();
            return;
        }
        this.downloadUrl = updatePromptEntity.getDownload();
        this.md5         = updatePromptEntity.getMd5();

        showPromptUpdate(updatePromptEntity, this);
    }

    public void showForceUpdate(UpdateForceEntity updateForceEntity, UpdateForceDialog.ForceUpdateListener listener) {
        forceUpdateDialog = new UpdateForceDialog(this, updateForceEntity, listener);
        forceUpdateDialog.show();
    }

    public void showPromptUpdate(UpdatePromptEntity updatePromptEntity, UpdatePromptDialog.UpdatePromptListener listener) {
        promptUpdateDialog = new UpdatePromptDialog(this, updatePromptEntity, listener);
        promptUpdateDialog.show();
    }

    @Override
    public void onForceUpdateConfirm() {
        // A null or empty URL makes confirm do nothing, and the forced dialog stays open.
        if (TextUtils.isEmpty(downloadUrl)) return;
        startDownload(true);
    }

    @Override
    public void onConfirm() {
        // The prompt path finishes first. startDownload(false) passes a null listener, so this
        // activity gets no progress callbacks for that download.
        finish();
        startDownload(false);
        dismissDialogs();
    }

    @Override
    public void onCancel() {
        finish();
        // Cancelling records the running app's version name through saveUpdateIgnoreVersion before
        // the dialogs close.
        CacheUtil.saveUpdateIgnoreVersion(SystemUtil.getAppVersionName(XApp.getInstance()));
        dismissDialogs();
    }

    /**
     * This onStart is the download listener's callback, an overload taking a size, not the
     * activity lifecycle onStart.
     */
    @Override
    public void onStart(long totalSize) {
        showUpdateProgress();
    }

    @Override
    public void onProgress(int progress, long totalSize) {
        updateProgress(progress);
    }

    @Override
    public void onResult(boolean succeed) {
        // A failed download asks for storage permission again, and in both cases the dialog
        // returns to its confirm state.
        if (!succeed) PermissionUtils.requestStoragePermission(this);
        hideUpdateProgress();
    }

    private void startDownload(boolean forceUpdate) {
        if (forceUpdate) {
            // 已下载且校验通过的安装包直接安装
            File file = new File(VersionUpdateManager.INSTANCE.getFilename());
            if (file.exists()) {
                String fileMd5 = SignUtil.getFileMD5(file);
                if (fileMd5.equals(md5)) {
                    startActivity(ApkInstaller.getInstallIntent(file));
                    return;
                }
            }
            showUpdateProgress();
        }
        // Only the forced path passes this activity as listener, so only that path receives
        // onStart, onProgress and onResult.
        VersionUpdateManager.INSTANCE.confirmUpdate(downloadUrl, md5, (forceUpdate ? this : null));
    }

    /**
     * These three progress methods need forceUpdateDialog, which is set on the forced path that
     * triggers them.
     */
    public void showUpdateProgress() {
        forceUpdateDialog.showDownloading();
    }

    public void updateProgress(int percent) {
        forceUpdateDialog.setProgress(percent);
    }

    public void hideUpdateProgress() {
        forceUpdateDialog.showConfirm();
    }

    /**
     * Either dialog may be null, depending on which path ran.
     */
    public void dismissDialogs() {
        if (forceUpdateDialog != null)
            forceUpdateDialog.dismiss();
        if (promptUpdateDialog != null)
            promptUpdateDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any dialog still attached to this activity's window when it is destroyed.
        dismissDialogs();
    }
}
