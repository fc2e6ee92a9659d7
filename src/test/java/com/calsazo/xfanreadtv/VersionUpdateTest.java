/*
 * Covers the update check that runs when MainActivity starts, the one started from the user
 * screen, and the optional update's download. versions sets what the server offers before launch;
 * an offer newer than the installed 1.4 opens VersionUpdateActivity, which asks for storage
 * permission with request code 1. The download goes through the system DownloadManager, and the
 * install intent is sent only when the file's MD5 matches; otherwise a failure toast appears and
 * nothing is installed.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;

import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.UserInfoActivity;
import com.calsazo.xfanreadtv.activity.VersionUpdateActivity;
import com.calsazo.xfanreadtv.lib.VersionUpdateManager;
import com.calsazo.xfanreadtv.utils.CacheUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public class VersionUpdateTest extends AppTest {

    @Test
    public void silentCheckPromptsForANewerVersionAndLaterIgnoresThisVersion() throws Exception {
        versions("1.5", "1.2");
        launch(MainActivity.class);
        VersionUpdateActivity update = awaitTop(VersionUpdateActivity.class);
        List<String> texts = host.texts().get("dialog");
        assertEquals("版本更新", texts.get(0));
        assertTrue(texts.contains("立即下载"));
        // The flag is set once a newer version is found; the user screen shows its update item
        // when the flag is on.
        assertTrue(CacheUtil.isUpdateVisibility());
        assertEquals(1, shadowOf(update).getLastRequestedPermission().requestCode);

        // Denying the permission only gives a toast; the prompt stays and can still be answered.
        update.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        awaitToast("您取消了授权，可能会影响部分功能的使用！");

        // Right then center picks the second button, which closes the prompt and stores 1.4, the
        // installed version, as the ignored one; with that stored, the next launch offers nothing.
        host.key("right");
        host.key("center");
        awaitTop(MainActivity.class);
        assertEquals("1.4", CacheUtil.getUpdateIgnoreVersion());
        host.close();

        launch(MainActivity.class);
        host.run(2000);
        assertTrue("an ignored version is not offered again", host.top() instanceof MainActivity);
    }

    @Test
    public void silentCheckOffersNothingWhenCurrentAndTheUserScreenSaysSo() throws Exception {
        // With the server's default answer nothing newer is found, so no prompt opens and the flag
        // stays false.
        launch(MainActivity.class);
        host.run(2000);
        assertTrue(host.top() instanceof MainActivity);
        assertFalse(CacheUtil.isUpdateVisibility());
        host.close();

        // The flag is set by hand so the user screen shows its update item.
        CacheUtil.setUpdateVisibility(true);
        launch(UserInfoActivity.class);
        assertEquals(View.VISIBLE, view(R.id.tvUpdata).getVisibility());
        view(R.id.tvUpdata).requestFocus();
        host.key("center");
        awaitToast("当前已是最新版本");
        // With every answer replaced by <html> the next check gets no usable version; the press
        // ends with no dialog on top, and the base URL is then set back to the server.
        answerAll("<html>");
        host.key("center");
        await(() -> host.topDialog() == null);
        System.setProperty("network.baseUrl", server.baseUrl());

        // Once a newer version is served, the same manual check opens the prompt.
        versions("1.5", "1.2");
        host.key("center");
        awaitTop(VersionUpdateActivity.class);
    }

    @Test
    public void downloadNowFetchesWithTheSystemDownloaderAndInstallsOnlyAMatchingMd5() throws Exception {
        versions("1.5", "1.2");
        // The served package file; its real bytes are kept so they can be written back later.
        Path pack = data.resolve("files/app-1.5.apk");
        byte[] served = Files.readAllBytes(pack);
        launch(MainActivity.class);
        awaitTop(VersionUpdateActivity.class);
        // The file is overwritten after launch, so the download gets three bytes whose MD5 does
        // not match and no install intent is sent.
        Files.write(pack, new byte[]{1, 2, 3});
        host.key("center");
        awaitToast("下载失败，请稍后重试");
        assertEquals(null, install());

        Files.write(pack, served);
        // checkVersion(false, ...) opens the prompt again from the current top activity, with no
        // new launch.
        VersionUpdateManager.INSTANCE.checkVersion(false, host.top());
        awaitTop(VersionUpdateActivity.class);
        host.key("center");
        await(() -> install() != null);
        assertEquals("application/vnd.android.package-archive", install().getType());
        assertEquals("com.calsazo.xfanreadtv.fileProvider", install().getData().getAuthority());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor request = downloads.query(new DownloadManager.Query());
        // Both downloads, the failed one and the good one, stay listed in DownloadManager, and the
        // first comes from the server's files path.
        assertEquals(2, request.getCount());
        request.moveToFirst();
        assertEquals(server.baseUrl() + "/files/app-1.5.apk", request.getString(request.getColumnIndex(DownloadManager.COLUMN_URI)));
    }
}
