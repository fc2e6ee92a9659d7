/*
 * Runs the forced update from the prompt to the install intent. versions("1.5", "1.5") gives the
 * forced prompt with its upgrade button, while VersionUpdateTest's ("1.5", "1.2") gives the
 * optional one. One center press downloads the package and sends the install intent.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.VersionUpdateActivity;

import org.junit.Test;

/**
 * The forced update's download and install. It runs in a JVM of its own (see the pom): the app
 * keeps its download path in static state, and each Robolectric test has its own storage folder.
 */
public class VersionDownloadTest extends AppTest {

    @Test
    public void forcedUpdateDownloadsWithProgressChecksTheMd5AndInstalls() throws Exception {
        versions("1.5", "1.5");
        launch(MainActivity.class);
        awaitTop(VersionUpdateActivity.class);
        assertTrue(host.texts().get("dialog").contains("立即升级"));
        host.key("center");
        // install() is null until the install intent is sent; the intent carries the package
        // through the app's FileProvider, and the dialog then reads 100% and shows its confirm
        // button.
        await(() -> install() != null);
        Intent install = install();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.calsazo.xfanreadtv.fileProvider", install.getData().getAuthority());
        assertEquals("已下载100%", ((TextView) host.topDialog().findViewById(R.id.tv_update_force_progress)).getText().toString());
        assertEquals(View.VISIBLE, host.topDialog().findViewById(R.id.tv_update_force_confirm).getVisibility());
    }
}
