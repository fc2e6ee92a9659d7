/*
 * Exercises the book detail screen. The tests cover how its fields are shown, both play buttons,
 * the fullscreen player, the login and membership dialogs at the end of a trial, and the collect
 * button. Each test sets up the user state through AppTest's helpers (login or member) before
 * openDetail launches the screen. A test that opens several screens closes the host in between, so
 * the next launch starts clean.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calsazo.xfanreadtv.activity.UserInfoActivity;
import com.calsazo.xfanreadtv.activity.VideoDetailActivity;

import org.junit.Test;

import java.nio.file.Files;
import java.util.List;

public class DetailTest extends AppTest {

    /**
     * A null age means the age label must be INVISIBLE, not empty. The second flag sets whether
     * rl_jiangduban is VISIBLE or INVISIBLE. The wait for the cover drawable ends each check, and
     * closing the host lets the next call open another book.
     */
    private void assertDetail(int bookId, String title, String age, String plays, String type, String date, boolean second)
            throws Exception {
        openDetail(bookId);
        assertEquals(title, text(R.id.tv_booktitle));
        if (age == null) assertEquals(View.INVISIBLE, view(R.id.tv_bookage).getVisibility());
        else assertEquals(age, text(R.id.tv_bookage));
        assertEquals(plays, text(R.id.tv_readtimes));
        assertEquals(type, text(R.id.tv_booktype));
        assertEquals(date, text(R.id.tv_storedate));
        assertFalse(text(R.id.tv_bookbrief).isEmpty());
        assertEquals(second ? View.VISIBLE : View.INVISIBLE, view(R.id.rl_jiangduban).getVisibility());
        await(() -> ((ImageView) view(R.id.iv_bookcover)).getDrawable() != null);
        host.close();
    }

    @Test
    public void detailScreenShowsTheBooksFieldsByTheirRules() throws Exception {
        // Each row pairs a book id with its expected display strings. Together they cover play
        // counts with and without a decimal and with no suffix, books with and without an age
        // label, and books with and without a second version.
        assertDetail(106, "下雨天", null, "1.0w次", "绘本", "2019-05-12", false);
        assertDetail(102, "月亮船", "3岁以上", "1.23w次", "绘本", "2019-06-18", false);
        assertDetail(103, "彩虹伞", "0～6岁", "4321次", "绘本", "2018-11-20", true);
        assertDetail(301, "恐龙从哪里来", "4～8岁", "3.1w次", "百科新知", "2019-05-30", true);
        assertDetail(202, "海边的灯塔", "7岁以上", "1.52w次", "儿童文学", "2019-06-01", false);
        assertDetail(401, "儿歌串串烧", null, "1.1w次", "绘本", "2019-07-01", false);
    }

    @Test
    public void storyVersionPlaysTheSecondEntryOnOpenAndReadingVersionTheFirst() throws Exception {
        // Removing this media file makes one entry fail to play, so an error dialog appears as the
        // screen opens.
        Files.delete(data.resolve("files/media-b.bin"));
        member(1);
        openDetail(101);
        await(() -> host.topDialog() != null);
        assertTrue(host.texts().get("dialog").get(1).startsWith("播放出错：type=0"));
        assertEquals(View.VISIBLE, view(R.id.bookdetails_spl_1).getVisibility());
        // Center dismisses the error dialog, leaving the detail screen usable.
        host.key("center");
        assertNull(host.topDialog());

        // Right moves focus to rl_jiangduban. Center then switches the visible indicator from
        // spl_1 (now GONE) to spl_2. The 1500 ms run checks that this entry plays with no error
        // dialog.
        host.key("right");
        assertTrue(view(R.id.rl_jiangduban).isFocused());
        host.key("center");
        await(() -> view(R.id.bookdetails_spl_2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.bookdetails_spl_1).getVisibility());
        host.run(1500);
        assertNull("the first entry plays without error", host.topDialog());
    }

    @Test
    public void playerGoesFullscreenOnClickAndBackRestoresIt() throws Exception {
        member(1);
        openDetail(104);
        await(() -> view(R.id.rl_gushiban).isFocused());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view(R.id.ll_player_view).getLayoutParams();
        // The margins are recorded before fullscreen so that back can be checked to restore them
        // exactly.
        int left = params.leftMargin;
        int right = params.rightMargin;
        host.key("up");
        assertTrue(view(R.id.ll_player_view).isFocused());
        host.key("center");
        assertEquals(View.GONE, view(R.id.ll_videobooks).getVisibility());
        assertEquals(View.GONE, view(R.id.rl_videodetail).getVisibility());
        // Fullscreen is detected by both side panels being GONE and the player's right margin
        // being 0.
        assertEquals(0, ((RelativeLayout.LayoutParams) view(R.id.ll_player_view).getLayoutParams()).rightMargin);
        // Back must restore the layout and stay on the detail screen instead of finishing the
        // activity.
        host.key("back");
        assertEquals(View.VISIBLE, view(R.id.ll_videobooks).getVisibility());
        params = (RelativeLayout.LayoutParams) view(R.id.ll_player_view).getLayoutParams();
        assertEquals(left, params.leftMargin);
        assertEquals(right, params.rightMargin);
        assertTrue("back stayed on the detail screen", host.top().getClass().getSimpleName().equals("VideoDetailActivity"));
    }

    @Test
    public void trialEndAsksToLogInAndConfirmOpensTheUserScreen() throws Exception {
        openDetail(104);
        await(() -> host.topDialog() != null);
        List<String> texts = host.texts().get("dialog");
        assertTrue(texts.get(0).startsWith("您还没有登录"));
        assertEquals("去登录", texts.get(1));
        host.key("center");
        awaitTop(UserInfoActivity.class);
    }

    @Test
    public void trialEndOffersMembershipToANonMemberAndNothingToAMember() throws Exception {
        // User 2 is logged in but has not paid, so the trial end offers membership. A paid member
        // (user 3) gets no dialog within 2500 ms.
        login(2);
        openDetail(104);
        await(() -> host.topDialog() != null);
        assertEquals("该视频为5分钟体验视频", host.texts().get("dialog").get(0));
        assertEquals("开通会员", host.texts().get("dialog").get(1));
        host.close();

        member(3);
        openDetail(104);
        host.run(2500);
        assertNull(host.topDialog());
    }

    @Test
    public void collectButtonCollectsAndUncollectsForAUserOnly() throws Exception {
        // Launched with no extras: pressing the collect button must not throw.
        launch(VideoDetailActivity.class);
        view(R.id.iv_bookstore).requestFocus();
        host.key("center");
        host.close();

        openDetail(104);
        await(() -> host.topDialog() != null);
        // Logged out, right and center close the trial dialog. The next right and center reach the
        // collect button, which only shows a not-logged-in toast.
        host.key("right");
        host.key("center");
        assertNull(host.topDialog());
        host.key("right");
        host.key("center");
        awaitToast("您尚未登录。");
        host.close();

        member(1);
        openDetail(104);
        host.key("right");
        assertTrue(view(R.id.iv_bookstore).isFocused());
        host.key("center");
        awaitToast("收藏成功");
        String token = com.calsazo.xfanreadtv.utils.CacheUtil.getToken();
        // The server's collect list confirms the collect: book 104 is its first entry.
        assertEquals(104, api("/api/book/listcollect?token=" + token + "&offset=0&limit=8").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("bookId").getAsInt());
        host.key("center");
        awaitToast("取消收藏");
        // A second center press removes the book, and the collect button still has an image
        // afterwards.
        assertEquals(0, api("/api/book/listcollect?token=" + token + "&offset=0&limit=8").getAsJsonArray("data").size());
        assertNotNull(((ImageView) view(R.id.iv_bookstore)).getDrawable());
    }
}
