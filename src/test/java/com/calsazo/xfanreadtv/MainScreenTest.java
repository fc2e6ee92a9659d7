/*
 * Drives MainActivity with remote-control keys and checks focus, visibility and the attached
 * fragment after each step. Each test launches the screen, sends keys through host, and awaits
 * views that fill in after launch. shown and list always look at the fragment that is attached
 * right now, so the checks follow whichever tab focus has switched to. The tests cover the header
 * in both login states, the network check before the user screen opens, tab changes at the grid
 * edges, and the first back press.
 */
package com.calsazo.xfanreadtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.UserInfoActivity;
import com.calsazo.xfanreadtv.fragment.Tab2AddFragment;
import com.calsazo.xfanreadtv.fragment.Tab2Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainScreenTest extends AppTest {

    /**
     * Returns the first fragment of the top MainActivity that is added and not detached, or null
     * when there is none; list dereferences it, so calling list before a tab is attached throws.
     */
    private Fragment shown() {
        for (Fragment fragment : ((MainActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (fragment.isAdded() && !fragment.isDetached()) return fragment;
        }
        return null;
    }

    private RecyclerView list() {
        // The grid is looked up inside the shown fragment's own view, so after a tab switch it is
        // the new tab's grid.
        return (RecyclerView) shown().getView().findViewById(R.id.list);
    }

    @Test
    public void headerShowsTheStatusTextLoggedOutAndTheAvatarLoggedIn() throws Exception {
        launch(MainActivity.class);
        await(() -> view(R.id.tvStatusDes).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.ivUserIcon).getVisibility());
        // The logged-out activity is closed before login(1), so the next launch builds the header
        // again from the new state.
        host.close();

        login(1);
        launch(MainActivity.class);
        await(() -> view(R.id.ivUserIcon).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.tvStatusDes).getVisibility());
    }

    @Test
    public void userIconOpensTheUserScreenOnlyWithANetwork() {
        launch(MainActivity.class);
        // From the first tab, left moves focus up to the user icon in the header.
        host.key("left");
        assertTrue(view(R.id.userIcon).isFocused());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be put back after the offline press.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the press gives only the network toast, and MainActivity stays on
        // top.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.key("center");
        awaitToast("您的网络开小差啦，请稍后再试！");
        assertTrue(host.top() instanceof MainActivity);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        host.key("center");
        awaitTop(UserInfoActivity.class);
    }

    @Test
    public void tabsSwitchByFocusAndGridEdgesLeadToTheNeighbouringTabs() {
        launch(MainActivity.class);
        // The first tab's grid counts as ready once eight cards are laid out.
        await(() -> list().getChildCount() == 8);
        // Focus alone switches the shown fragment to Tab2AddFragment; no center press is needed.
        host.key("right");
        assertTrue(view(R.id.tv2add).isFocused());
        assertTrue(shown() instanceof Tab2AddFragment);
        host.key("left");
        await(() -> list().getChildCount() == 8);

        host.key("down");
        // Down enters the grid at adapter position 0, and three presses of right reach position 3,
        // the edge of the row.
        assertEquals(0, list().getChildAdapterPosition(host.focused()));
        host.key("right");
        host.key("right");
        host.key("right");
        assertEquals(3, list().getChildAdapterPosition(host.focused()));
        host.key("right");
        View card = host.focused();
        // At the edge the first right keeps focus on card 3 at scale 1.1; the second right leaves
        // the grid for tab tv2 and puts the card back to scale 1.
        assertEquals("the first press at the edge only shakes", 3, list().getChildAdapterPosition(card));
        assertEquals(1.1f, card.getScaleX(), 0.001f);
        host.key("right");
        assertTrue(view(R.id.tv2).isFocused());
        assertEquals("the card left behind is back to its size", 1f, card.getScaleX(), 0f);
        assertTrue(shown() instanceof Tab2Fragment);
    }

    @Test
    public void firstBackOnlyWarns() {
        launch(MainActivity.class);
        // Only one back press is sent: it shows the exit warning and leaves MainActivity on top.
        host.key("back");
        awaitToast("再按一次退出书香乐园");
        assertTrue(host.top() instanceof MainActivity);
    }
}
