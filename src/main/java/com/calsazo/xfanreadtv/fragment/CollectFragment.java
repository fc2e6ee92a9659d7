/*
 * Shows the logged-in user's collected books as a paged grid, with a message panel that either
 * prompts to log in or says nothing is collected. onViewCreated sets up the presenter, listeners
 * and GridAdapter, then refreshCollectList loads the first page; the grid's load-more callback
 * calls loadNextPage, which appends pages until a short or empty page sets noMoreData. Clicking an
 * item fetches its video details and opens VideoDetailActivity with both records as strings. The
 * fragment is registered on the EventBus from attach to detach and reloads on login and refresh
 * events.
 */
package com.calsazo.xfanreadtv.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.calsazo.xfanreadtv.model.CoreModel;

import com.calsazo.xfanreadtv.adapter.GridAdapter;

import com.calsazo.xfanreadtv.callback.OnResponseWithLogin;
import com.calsazo.xfanreadtv.callback.OnDefaultResponse;

import com.calsazo.xfanreadtv.model.event.RefreshCollectDataEvent;
import com.calsazo.xfanreadtv.model.event.LoginFinishedEvent;

import com.cn.valnozo.adapter.CommonRecyclerViewAdapter;

import app.util.AppUtils;
import app.util.FocusAnimator;

import com.cn.tv_recyclerview.widget.TvRecyclerView;
import com.cn.tv_recyclerview.widget.OnItemListener;
import com.calsazo.xfanreadtv.DimensionUtil;
import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.UserInfoActivity;
import com.calsazo.xfanreadtv.activity.VideoDetailActivity;
import com.calsazo.xfanreadtv.model.bean.BookInfo;
import com.calsazo.xfanreadtv.model.bean.VideoInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CollectFragment extends BaseFragment {

    @BindView(R.id.list)
    TvRecyclerView mRecyclerView;
    @BindView(R.id.rlDes)
    RelativeLayout rlDes;
    @BindView(R.id.tvLoginPage)
    TextView tvLoginPage;
    @BindView(R.id.tvDataDes)
    TextView tvDataDes;


    private CommonRecyclerViewAdapter adapter;

    /**
     * Items per request; loadNextPage's offset is pageNumber times this.
     */
    private int pageSize = 8;
    private int offset = 0;
    /**
     * Pages loaded so far; refresh sets it to 1 so the next page starts at offset 8.
     */
    private int pageNumber = 1;
    /**
     * Once set, loadNextPage returns without a request until refreshCollectList clears it.
     */
    private boolean noMoreData = false;
    /**
     * When true, focus leaving the grid goes to tab 5; a quick second edge press clears it, and
     * focusing an inner-column item sets it again.
     */
    private boolean exitToMenuOnBlur = true;
    private CoreModel presenter;
    /**
     * Shared by the edge-key listeners: true means the next sideways press at an outer column is
     * swallowed, false means that press acts.
     */
    private boolean keyGuard = true;

    public CollectFragment() {
    }

    public static CollectFragment newInstance() {
        CollectFragment fragment = new CollectFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_collect;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new CoreModel();

        initListeners();

        mRecyclerView.setItemSpacing(80, 80);
        adapter = new GridAdapter(getContext());
        mRecyclerView.setAdapter(adapter);

        // Runs after the adapter is set, since its success callback fills that adapter.
        refreshCollectList();

        // D-pad up on the focused login link clears its focus, hands focus to tab 5 and consumes
        // the key; other keys pass through.
        tvLoginPage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    if (tvLoginPage.isFocused()) {
                        tvLoginPage.clearFocus();
                        ((MainActivity) getActivity()).focusTab(5);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * bookInfo is passed on unchanged; only the video details come from the request.
     */
    public void openVideoDetail(String bookId,  final String bookInfo) {
        presenter.getVideoInfo("https://api.reader.example/api/book/getDetailV3", bookId,new OnDefaultResponse<VideoInfo>() {

            @Override
            public void onSucceed(VideoInfo data, int count) {
                // The request may finish after the fragment has left its activity; then nothing is
                // started.
                if (getActivity() == null) return;
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("videoinfo", data.toString());
                intent.putExtra("bookinfo", bookInfo);
                getActivity().startActivity(intent);
            }

        });
    }

    /**
     * isNotLoggedIn picks the message text and whether the login link shows; hasData swaps grid
     * and panel. Example: (true, false) hides the grid and shows the panel with the login link;
     * (false, true) shows the grid and hides the panel.
     */
    public void updateEmptyState(boolean isNotLoggedIn, boolean hasData) {
        // Callbacks can arrive after onDestroyView has nulled the bound views; then nothing
        // changes.
        if (rlDes == null || tvLoginPage == null || mRecyclerView == null) {
            return;
        }

        // Hiding the list while it holds focus hands focus to tab 5 first, as leaving the list does.
        if (!hasData && mRecyclerView.hasFocus()) ((MainActivity) getActivity()).focusTab(5);
        mRecyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
        rlDes.setVisibility(hasData ? View.GONE : View.VISIBLE);

        tvDataDes.setText(isNotLoggedIn ? "您还没有登录,请先 " : "您还没有收藏任何书籍，赶紧去收藏您喜爱的书籍吧！");
        tvLoginPage.setVisibility(isNotLoggedIn ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.tvLoginPage)
    public void onClick(View view) {
        if (tvLoginPage.isFocused()) {
            startActivity(new Intent(getContext(), UserInfoActivity.class));
        }
    }

    @OnFocusChange(R.id.tvLoginPage)
    public void onFocusChange(View view, boolean hasFocus) {
        // Text is 26 while the link is focused and 24 otherwise.
        if (hasFocus) {
            tvLoginPage.setTextSize(26f);
        } else {
            tvLoginPage.setTextSize(24f);
        }
    }

    public void onEventMainThread(LoginFinishedEvent event) {
        if (tvLoginPage == null) return;

        // Only reloads when the login link still has focus; focus moves to tab 5 right away while
        // the list loads.
        if (tvLoginPage.isFocused()) {
            refreshCollectList();
            ((MainActivity) getActivity()).focusTab(5);
        }
    }

    public void onEventMainThread(RefreshCollectDataEvent e) {
        // While the tab is detached its view is gone; onViewCreated loads the list again.
        if (mRecyclerView == null) return;
        refreshCollectList();
    }

    private void refreshCollectList() {
        // Resets paging so a later loadNextPage starts again at offset 8.
        pageNumber = 1;
        offset = 0;
        noMoreData = false;
        // Clears load-more state left by an earlier page; the grid is shown now and
        // updateEmptyState may hide it again.
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.setVisibility(View.VISIBLE);
        presenter.getTokenBookData("https://api.reader.example/api/book/listcollect", offset + "", pageSize + "", new OnResponseWithLogin<List<BookInfo>>() {
            @Override
            public void onSucceed(List<BookInfo> list, int count) {
                if (list == null) return;
                if (getActivity() == null) return;

                adapter.setData(list);
                // Key navigation in MainActivity is enabled only for an empty list; with items, or
                // when logged out, it is disabled.
                if (list.isEmpty()) {
                    ((MainActivity) getActivity()).setKeyNavEnabled(true);
                    updateEmptyState(false, false);
                } else {
                    ((MainActivity) getActivity()).setKeyNavEnabled(false);
                    updateEmptyState(false, true);
                }
                // Example with pageSize 8: 5 or 0 items set noMoreData, while 8 items leave it
                // false so load-more will request offset 8.
                if (!list.isEmpty() && list.size() < pageSize || list.isEmpty()) {
                    noMoreData = true;
                }
            }

            @Override
            public void onUnLogin() {
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).setKeyNavEnabled(false);
                updateEmptyState(true, false);
            }
        });
    }

    private void loadNextPage() {
        if (noMoreData) {
            return;
        }

        // Example: after the first page pageNumber is 1, giving offset 8; each returned page
        // raises it, giving 16, 24 and so on.
        offset = pageNumber * pageSize;
        mRecyclerView.setLoadingMore(true);
        presenter.getTokenBookData("https://api.reader.example/api/book/listcollect", offset + "", pageSize + "", new OnResponseWithLogin<List<BookInfo>>() {

            @Override
            public void onSucceed(List<BookInfo> list, int count) {
                // A tab detached meanwhile has no list; attaching it again loads the first page.
                if (mRecyclerView == null) return;
                // Cleared before the null check, so a null list still ends the loading state.
                mRecyclerView.setLoadingMore(false);
                if (list == null) return;

                if (!list.isEmpty() && list.size() < pageSize || list.isEmpty()) {
                    noMoreData = true;
                }
                pageNumber++;

                // Appends, whereas refreshCollectList replaces the adapter's data with setData.
                adapter.addData(list);
            }

            @Override
            public void onUnLogin() {
                updateEmptyState(true, false);
            }
        });
    }

    private void initListeners() {

        // Registers the grid with BaseFragment's scroll listener, which onDestroyView removes.
        bindRecyclerView(mRecyclerView);
        mRecyclerView.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                onItemFocusChanged(itemView, position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (AppUtils.checkNetworkAndToast()) return;

                // Cast holds because only BookInfo lists are given to the adapter here.
                BookInfo book = (BookInfo) adapter.getItem(position);
                openVideoDetail(book.getBookId() + "", book.toString());
            }
        });
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The border is visible only while the grid has focus.
                focusBorder.setVisible(hasFocus);
                if (!hasFocus && exitToMenuOnBlur) {
                    ((MainActivity) getActivity()).focusTab(5);
                }
            }
        });

        mRecyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // loadNextPage itself returns early once noMoreData is set, so load-more calls at
                // the end make no request.
                loadNextPage();
                return true;
            }
        });
    }

    // Items in the outer columns swallow the first sideways key press; a second one
    // either leaves the list (when pressed quickly) or plays the item's edge animation.
    private void onItemFocusChanged(final View itemView, int position) {

        // Scale 1.1 with a 30 sp corner radius converted to pixels.
        scaleFocusXY(itemView, 1.1f, DimensionUtil.getInstance().spToPx(30.0F));

        // Column within rows of four: 0 is the left edge and 3 the right, e.g. position 7 gives 3
        // and position 8 gives 0.
        int index = position % 4;

        if (index == 3) {
            // The listener is set only when the item itself holds focus; otherwise keyGuard is
            // just reset.
            if (itemView.isFocused()) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (keyGuard) {
                                keyGuard = false;
                            } else {
                                // Example: with keyGuard already false, a right press within one
                                // second of the last accepted isRapidClick call clears
                                // exitToMenuOnBlur, otherwise the item shakes; keyGuard then
                                // returns to true either way.
                                if (isRapidClick()) {
                                    exitToMenuOnBlur = false;
                                } else {
                                    FocusAnimator.createShakeAnimator(itemView).start();
                                }

                                keyGuard = true;
                            }
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                keyGuard = true;
            }
        } else if (index == 0) {
            if (itemView.isFocused()) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (keyGuard) {
                                keyGuard = false;
                            } else {
                                if (isRapidClick()) {
                                    // On the left edge a quick second press also sends focus to
                                    // tab 4.
                                    exitToMenuOnBlur = false;
                                    ((MainActivity) getActivity()).focusTab(4);
                                } else {
                                    FocusAnimator.createShakeAnimator(itemView).start();
                                }
                                keyGuard = true;
                            }
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                keyGuard = true;
            }
        } else {
            // Removes any edge listener a reused item view may still carry, and resets both flags.
            itemView.setOnKeyListener(null);
            exitToMenuOnBlur = true;
            keyGuard = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered for longer than the view lives, so the event handlers first check for nulled
        // views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

}
