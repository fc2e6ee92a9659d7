/*
 * Checks the user screen in the three account states set up before launch: logged out, logged in
 * through login(1), and member through member(2). Logged out, pay only toasts and moves focus to
 * login, which opens the login code. Logged in, pay opens the pay code, and login asks before
 * logging out and clearing the token. On return, MainActivity's header matches the new state.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.QrCodeDisplayActivity;
import com.calsazo.xfanreadtv.activity.UserInfoActivity;
import com.calsazo.xfanreadtv.utils.CacheUtil;

import org.junit.Test;

public class UserScreenTest extends AppTest {

    @Test
    public void loggedOutItOffersLoginAndAsksToLogInBeforePaying() {
        launch(UserInfoActivity.class);
        await(() -> "状态：未登录".equals(text(R.id.tvLoginStatusDes)));
        assertEquals("版本号：1.4", text(R.id.versionDes));
        assertEquals("登录", text(R.id.tvLoginStatus));
        assertEquals(View.GONE, view(R.id.tvUserName).getVisibility());

        // Paying needs a login: the press toasts and moves focus to the login button, so the next
        // center opens the login code.
        view(R.id.tvPay).requestFocus();
        host.key("center");
        awaitToast("请您先登录！");
        assertTrue(view(R.id.tvLoginStatus).isFocused());
        host.key("center");
        QrCodeDisplayActivity qr = awaitTop(QrCodeDisplayActivity.class);
        // defaultType true marks the login code; the logged-in test below expects false for the
        // pay code.
        assertTrue(qr.getIntent().getBooleanExtra("defaultType", false));
    }

    @Test
    public void loggedInItShowsTheUserOpensPayAndLogsOutAfterAsking() throws Exception {
        login(1);
        launch(MainActivity.class);
        await(() -> view(R.id.ivUserIcon).getVisibility() == View.VISIBLE);
        host.key("left");
        host.key("center");
        awaitTop(UserInfoActivity.class);
        await(() -> "状态：已登录".equals(text(R.id.tvLoginStatusDes)));
        assertEquals("小米粒的妈妈", text(R.id.tvUserName));
        // A logged-in user who is not a member gets the expiry label with no date after it.
        assertEquals("到期时间：", text(R.id.tvDate));
        assertEquals("未开通会员", text(R.id.tvVipDes));

        view(R.id.tvPay).requestFocus();
        host.key("center");
        QrCodeDisplayActivity qr = awaitTop(QrCodeDisplayActivity.class);
        assertFalse(qr.getIntent().getBooleanExtra("defaultType", true));
        host.key("back");
        awaitTop(UserInfoActivity.class);

        view(R.id.tvLoginStatus).requestFocus();
        host.key("center");
        // The first center opens a confirm dialog and the second confirms it; the token becomes an
        // empty string and the status changes at once, with no wait.
        assertEquals("确定退出登录吗？", host.texts().get("dialog").get(0));
        host.key("center");
        assertEquals("", CacheUtil.getToken());
        assertEquals("状态：未登录", text(R.id.tvLoginStatusDes));
        host.key("back");
        awaitTop(MainActivity.class);
        assertEquals(View.VISIBLE, view(R.id.tvStatusDes).getVisibility());
        assertEquals(View.GONE, view(R.id.ivUserIcon).getVisibility());
    }

    @Test
    public void aMemberSeesTheMembershipAndItsExpiry() throws Exception {
        member(2);
        launch(UserInfoActivity.class);
        await(() -> "已开通会员".equals(text(R.id.tvVipDes)));
        // A member's expiry is shown as a yyyy-MM-dd date after the label.
        assertTrue(text(R.id.tvDate).matches("到期时间：\\d{4}-\\d{2}-\\d{2}"));
    }
}
