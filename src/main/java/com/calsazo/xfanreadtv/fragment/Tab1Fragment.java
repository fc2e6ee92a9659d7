/*
 * Shows a paged grid of books from a fixed category, type and ordering on a TV screen, and opens a
 * book's detail screen on click. onViewCreated sets up the TvRecyclerView and GridAdapter and
 * calls loadBooks for the first page. The recycler's load-more callback calls loadMore, and both
 * methods share page, offset and noMoreData. At the grid's edges, onItemFocus and the recycler's
 * focus listener move D-pad focus out to MainActivity's tabs or user icon.
 */
package com.calsazo.xfanreadtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.cn.valnozo.adapter.CommonRecyclerViewAdapter;

import com.calsazo.xfanreadtv.adapter.GridAdapter;

import com.calsazo.xfanreadtv.callback.OnDefaultResponse;

import com.calsazo.xfanreadtv.model.CoreModel;

import app.util.AppUtils;
import app.util.FocusAnimator;

import com.cn.tv_recyclerview.widget.OnItemListener;
import com.cn.tv_recyclerview.widget.TvRecyclerView;
import com.calsazo.xfanreadtv.DimensionUtil;
import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.VideoDetailActivity;
import com.calsazo.xfanreadtv.model.bean.BookInfo;
import com.calsazo.xfanreadtv.model.bean.VideoInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab1Fragment extends BaseFragment {

    @BindView(R.id.list)
    TvRecyclerView mRecyclerView;

    private CoreModel apiClient;
    /**
     * Items per request, and also the short-page threshold; with 8, load-more offsets run 8, 16,
     * 24.
     */
    private int pageSize = 8;
    private int offset = 0;
    private int page = 1;
    /**
     * True once a reply holds fewer than pageSize items; loadMore then does nothing.
     */
    private boolean noMoreData = false;
    /**
     * When true, the list losing focus calls switchTab(0). An edge key that leaves the grid clears
     * it, and selecting an inner item sets it again.
     */
    private boolean restoreFocus = true;

    private CommonRecyclerViewAdapter adapter;

    /**
     * Alternates on each edge D-pad event, so only every second event acts.
     */
    private boolean skipKey = true;


    public static Tab1Fragment newInstance() {
        return new Tab1Fragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiClient = new CoreModel();
        initRecycler();
        mRecyclerView.setItemSpacing(80, 80);
        adapter = new GridAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        loadBooks();
    }

    /**
     * Looks up the book's VideoInfo and starts VideoDetailActivity with both as string extras; if
     * the activity is gone, the reply is dropped.
     */
    public void openDetail(String bookId, final String bookInfo) {
        apiClient.getVideoInfo("https://api.bookapp.example/api/book/getDetailV3", bookId, new OnDefaultResponse<VideoInfo>() {
            @Override
            public void onSucceed(VideoInfo response, int code) {
                if (getActivity() == null) return;
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("videoinfo", response.toString());
                intent.putExtra("bookinfo", bookInfo);
                getActivity().startActivity(intent);
            }
        });
    }


    /**
     * Resets paging and requests the first page with category, type and orderBy fixed to "1",
     * offset 0 and limit pageSize.
     */
    private void loadBooks() {
        page = 1;
        offset = 0;
        noMoreData = false;

        Map<String, String> map = new HashMap<>();
        map.put("category", "1");
        map.put("type", "1");
        map.put("offset", "" + offset);
        map.put("limit", "" + pageSize);
        map.put("orderBy", "1");
        apiClient.getNavData("https://api.bookapp.example/api/book/list", map, new OnDefaultResponse<List<BookInfo>>() {
            @Override
            public void onSucceed(List<BookInfo> response, int code) {
                // A null reply leaves the grid and the paging state as they were.
                if (response != null) {
                    adapter.setData(response);
                    // Same as response.size() < pageSize: 3 items out of 8 end paging, while a
                    // full 8 allow another load-more.
                    if ((!response.isEmpty() && response.size() < pageSize) || response.isEmpty()) {
                        noMoreData = true;
                    }
                }
            }
        });
    }

    private void loadMore() {
        if (!noMoreData) {
            // Same query as loadBooks except for the offset, so the second page asks for offset 8,
            // limit 8.
            offset = page * pageSize;
            Map<String, String> map = new HashMap<>();
            map.put("category", "1");
            map.put("type", "1");
            map.put("offset", "" + offset);
            map.put("limit", "" + pageSize);
            map.put("orderBy", "1");
            mRecyclerView.setLoadingMore(true);
            apiClient.getNavData("https://api.bookapp.example/api/book/list", map, new OnDefaultResponse<List<BookInfo>>() {
                @Override
                public void onSucceed(List<BookInfo> response, int code) {
                    // A tab detached meanwhile has no list; attaching it again loads the first page.
                    if (mRecyclerView == null) return;
                    if (response != null) {
                        if ((!response.isEmpty() && response.size() < pageSize) || response.isEmpty()) {
                            noMoreData = true;
                        }
                        // page moves on only with a non-null reply; after a null one, the next
                        // load-more retries the same offset.
                        page++;
                        adapter.addData(response);
                    }
                    // Cleared even for a null reply, so the recycler can request more again.
                    mRecyclerView.setLoadingMore(false);
                }
            });
        }
    }


    private void initRecycler() {
        bindRecyclerView(mRecyclerView);
        mRecyclerView.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                onItemFocus(itemView, position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Clicks are dropped when AppUtils.checkNetworkAndToast() returns true.
                if (AppUtils.checkNetworkAndToast()) {
                    return;
                }
                BookInfo book = (BookInfo) adapter.getItem(position);
                openDetail("" + book.getBookId(), book.toString());
            }
        });
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focusBorder.setVisible(hasFocus);
                // Skipped after an edge key cleared restoreFocus, so the tab or icon that key
                // chose keeps focus.
                if (!hasFocus && restoreFocus) {
                    ((MainActivity) getActivity()).switchTab(0);
                }
            }
        });

        mRecyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                loadMore();
                // Reports the load as handled even when noMoreData makes loadMore a no-op.
                return true;
            }
        });
    }


    /**
     * Scales the selected item, then arms D-pad handling by position % 4. At 3 (3, 7, 11…), a
     * right press calls switchTab(1); at 0 (0, 4, 8…), a left press calls focusUserIcon. Key
     * listeners get key-down and key-up alike, so skipKey makes the first event a consumed no-op
     * and the second act, shaking the item when isRapidClick() is false.
     */
    private void onItemFocus(final View itemView, int position) {
        scaleFocusXY(itemView, 1.1f, DimensionUtil.getInstance().spToPx(30.0F));
        int mode = position % 4;
        if (mode == 3) {
            if (itemView.isFocused()) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (skipKey) {
                                skipKey = false;
                            } else {
                                if (isRapidClick()) {
                                    restoreFocus = false;
                                    ((MainActivity) getActivity()).switchTab(1);
                                } else {
                                    FocusAnimator.createShakeAnimator(itemView).start();
                                }
                                skipKey = true;
                            }
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                skipKey = true;
            }
        } else if (mode == 0) {
            if (itemView.isFocused()) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (skipKey) {
                                skipKey = false;
                            } else {
                                if (isRapidClick()) {
                                    restoreFocus = false;
                                    ((MainActivity) getActivity()).focusUserIcon();
                                } else {
                                    FocusAnimator.createShakeAnimator(itemView).start();
                                }
                                skipKey = true;
                            }
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                skipKey = true;
            }
        } else {
            // Inner positions remove any edge listener and re-enable the focus-loss tab switch.
            itemView.setOnKeyListener(null);
            restoreFocus = true;
            skipKey = true;
        }
    }

}
