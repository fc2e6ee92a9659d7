/*
 * Checks the history tab (index 4) and the collect tab (index 5) of the main screen in their three
 * states. When logged out, each shows a message with a link to the user screen. When logged in
 * with nothing stored, each shows its own empty message. Once books exist, each lists them and
 * opens their detail screen. Server state is prepared through AppTest's login and member helpers
 * and direct API calls. The collect test also checks that returning from the detail screen
 * refreshes the tab in both directions.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.UserInfoActivity;
import com.calsazo.xfanreadtv.activity.VideoDetailActivity;
import com.calsazo.xfanreadtv.utils.CacheUtil;

import org.junit.Test;

/** The history tab (index 4) and the collect tab (index 5) share their three states. */
public class HistoryCollectTest extends AppTest {

    private void showTab(int index) {
        launch(MainActivity.class);
        ((MainActivity) host.top()).focusTab(index);
    }

    private RecyclerView list() {
        return (RecyclerView) view(R.id.list);
    }

    /**
     * Logged out, the message panel replaces the list. Down focuses the login link, and center
     * opens UserInfoActivity; the host is then closed so the next tab can be launched fresh.
     */
    private void assertLoggedOut(int index) {
        showTab(index);
        await(() -> view(R.id.rlDes) != null && view(R.id.rlDes).getVisibility() == View.VISIBLE);
        assertEquals("您还没有登录,请先 ", text(R.id.tvDataDes));
        assertEquals(View.GONE, list().getVisibility());
        host.key("down");
        assertTrue(view(R.id.tvLoginPage).isFocused());
        host.key("center");
        awaitTop(UserInfoActivity.class);
        host.close();
    }

    @Test
    public void loggedOutBothTabsAskToLogInAndLinkToTheUserScreen() {
        assertLoggedOut(4);
        assertLoggedOut(5);
    }

    @Test
    public void emptyTabsSayThereIsNothingYet() throws Exception {
        login(1);
        showTab(4);
        await(() -> view(R.id.rlDes) != null && view(R.id.rlDes).getVisibility() == View.VISIBLE);
        assertEquals("您还没有观看过任何书籍，赶紧去观看您喜爱的书籍吧！", text(R.id.tvDataDes));
        assertEquals(View.GONE, view(R.id.tvLoginPage).getVisibility());
        ((MainActivity) host.top()).focusTab(5);
        await(() -> "您还没有收藏任何书籍，赶紧去收藏您喜爱的书籍吧！".equals(text(R.id.tvDataDes)));
    }

    @Test
    public void historyListsTheWatchedBooksAndOpensThem() throws Exception {
        String token = login(1);
        // The test relies on this direct play-URL request for audioVideoId 1041 being recorded as
        // history for the logged-in user.
        api("/api/audiovideo/playurl?token=" + token + "&audioVideoId=1041&isVideo=true");
        showTab(4);
        await(() -> list() != null && list().getChildCount() == 1);
        assertTrue(host.texts().get("MainActivity").contains("会飞的帽子"));
        host.key("down");
        host.key("center");
        VideoDetailActivity detail = awaitTop(VideoDetailActivity.class);
        assertEquals("会飞的帽子", text(R.id.tv_booktitle));
    }

    @Test
    public void collectingAndUncollectingOnTheDetailScreenRefreshTheCollectTab() throws Exception {
        member(1);
        showTab(5);
        await(() -> view(R.id.rlDes) != null && view(R.id.rlDes).getVisibility() == View.VISIBLE);
        // Starting the detail screen from the main activity, not through AppHost.launch, keeps
        // MainActivity beneath it, so back returns to the collect tab. bookinfo carries only an id
        // and a name.
        host.top().startActivity(new Intent(host.top(), VideoDetailActivity.class)
                .putExtra("videoinfo", api("/api/book/getDetailV3?token=" + CacheUtil.getToken() + "&bookId=109")
                        .getAsJsonObject("data").toString())
                .putExtra("bookinfo", "{\"bookId\":109,\"name\":\"蒲公英旅行记\"}"));
        awaitTop(VideoDetailActivity.class);
        host.key("right");
        host.key("center");
        awaitToast("收藏成功");
        host.key("back");
        awaitTop(MainActivity.class);
        // On return the collect tab must have reloaded to show the newly collected book.
        await(() -> list().getVisibility() == View.VISIBLE && list().getChildCount() == 1);
        assertTrue(host.texts().get("MainActivity").contains("蒲公英旅行记"));

        host.key("down");
        host.key("center");
        awaitTop(VideoDetailActivity.class);
        host.key("right");
        host.key("center");
        awaitToast("取消收藏");
        host.key("back");
        awaitTop(MainActivity.class);
        // After the book is uncollected, the tab falls back to its empty message, and focus sits
        // on tv6 rather than on the emptied list.
        await(() -> view(R.id.rlDes).getVisibility() == View.VISIBLE);
        assertEquals("您还没有收藏任何书籍，赶紧去收藏您喜爱的书籍吧！", text(R.id.tvDataDes));
        assertTrue(view(R.id.tv6).isFocused());
    }
}
