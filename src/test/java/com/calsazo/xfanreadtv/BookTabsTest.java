/*
 * Drives the main screen's book tabs with D-pad keys against the seeded catalogue. The tests check
 * paging, recovery after an empty page, switching tabs while a page is still loading, filtering by
 * category and type, and opening a book. Item counts are read from the RecyclerView adapter, and
 * texts come from the host's per-window text map.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.VideoDetailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.util.List;

public class BookTabsTest extends AppTest {

    private RecyclerView list() {
        return (RecyclerView) view(R.id.list);
    }

    @Test
    public void aTabLoadsEightAtATimeAndAShortPageEndsPaging() {
        launch(MainActivity.class);
        // The first page holds 8 books.
        await(() -> list() != null && list().getAdapter().getItemCount() == 8);
        host.key("down");
        host.key("down");
        // Moving down loads a second page of 3 books, giving 11. Because 3 is fewer than 8, paging
        // ends, so the third move down after a 1500 ms wait still leaves 11.
        await(() -> list().getAdapter().getItemCount() == 11);
        host.key("down");
        host.run(1500);
        assertEquals(11, list().getAdapter().getItemCount());
    }

    @Test
    public void aNextPageWithNoListLetsTheNextMoveAskAgain() throws Exception {
        launch(MainActivity.class);
        await(() -> list() != null && list().getAdapter().getItemCount() == 8);
        // The next page comes back with data null. Restoring the real server and then pressing
        // right must fetch that page again, which shows that the empty answer did not end paging.
        answerAll("{\"code\": 0, \"msg\": \"\", \"data\": null}");
        host.key("down");
        host.key("down");
        host.run(500);
        System.setProperty("network.baseUrl", server.baseUrl());
        host.key("right");
        await(() -> list().getAdapter().getItemCount() == 11);
    }

    @Test
    public void leavingATabWhileItsNextPageLoadsShowsTheOtherTab() {
        launch(MainActivity.class);
        await(() -> list() != null && list().getAdapter().getItemCount() == 8);
        // Focus moves to the fifth book and then across tv1 to tv2 in quick succession.
        // executePendingTransactions flushes the fragment switch before the wait, and the other
        // tab's book must then appear.
        list().getChildAt(4).requestFocus();
        view(R.id.tv1).requestFocus();
        view(R.id.tv2).requestFocus();
        ((MainActivity) host.top()).getSupportFragmentManager().executePendingTransactions();
        await(() -> host.texts().get("MainActivity").contains("海边的灯塔"));
    }

    @Test
    public void eachTabShowsItsOwnCategoryAndType() {
        launch(MainActivity.class);
        ((MainActivity) host.top()).focusTab(3);
        await(() -> host.texts().get("MainActivity").contains("童话小镇"));
        List<String> texts = host.texts().get("MainActivity");
        assertTrue(texts.contains("睡前故事：小鸭子"));
        assertTrue(texts.contains("小小科学家"));
        // A book from the first tab must not show under tab 3.
        assertTrue(!texts.contains("会飞的帽子"));
    }

    @Test
    public void openingABookFetchesItsDetailAndOpensTheDetailScreenWithBoth() {
        launch(MainActivity.class);
        // Counting laid-out children rather than adapter items ensures the rows exist before keys
        // move focus among them.
        await(() -> list() != null && list().getChildCount() == 8);
        host.key("down");
        host.key("center");
        VideoDetailActivity detail = awaitTop(VideoDetailActivity.class);
        Intent intent = detail.getIntent();
        JsonObject book = JsonParser.parseString(intent.getStringExtra("bookinfo")).getAsJsonObject();
        JsonObject video = JsonParser.parseString(intent.getStringExtra("videoinfo")).getAsJsonObject();
        // The key path lands on book 104. Both extras must be present: the list entry, and the
        // fetched detail with its first audioVideoId of 1041.
        assertEquals(104, book.get("bookId").getAsInt());
        assertEquals("会飞的帽子", video.get("name").getAsString());
        assertEquals(1041, video.getAsJsonArray("audioVideos").get(0).getAsJsonObject().get("audioVideoId").getAsInt());
    }
}
