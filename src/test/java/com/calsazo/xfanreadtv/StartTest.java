/*
 * Starts the app cold through AppHost.launch and follows the splash into the main screen. The
 * splash lasts longer than one second; then MainActivity opens with the first tab focused and its
 * eight books loaded. The first-install flag is cleared by then.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.SplashActivity;
import com.calsazo.xfanreadtv.utils.CacheUtil;

import host.AppHost;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashFadesIntoTheMainScreenWithTheFirstTabsBooks() {
        host = AppHost.launch();
        assertTrue(XApp.getInstance() != null);
        assertTrue(host.top() instanceof SplashActivity);
        assertEquals(View.VISIBLE, view(R.id.dangbei_logo).getVisibility());
        // 1000 ms of run time is not enough for the splash to finish.
        host.run(1000);
        assertTrue("still fading", host.top() instanceof SplashActivity);

        awaitTop(MainActivity.class);
        assertTrue(view(R.id.tv1).isFocused());
        await(() -> view(R.id.list) != null && ((RecyclerView) view(R.id.list)).getChildCount() == 8);
        // texts() groups the visible texts by screen; a title from the first tab's list must be
        // among MainActivity's.
        assertTrue(host.texts().get("MainActivity").contains("会飞的帽子"));
        assertFalse(CacheUtil.isFirstInstall());
    }
}
