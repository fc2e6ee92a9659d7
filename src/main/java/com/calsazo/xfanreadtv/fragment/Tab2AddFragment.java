/*
 * Shows a four-column grid of records fetched page by page from the list endpoint, and opens a
 * detail screen for the clicked record. onViewCreated creates the request model and adapter, wires
 * the listeners, then loads the first page. Later pages come from the load-more listener and share
 * offset, pageIndex and reachedEnd with that first load. A click fetches detail data and starts
 * VideoDetailActivity with both records as string extras. Selecting an edge column, or the list
 * losing focus, asks MainActivity to switch tabs; keepTabFocus and keyGuard coordinate those
 * switches.
 */
package com.calsazo.xfanreadtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.calsazo.xfanreadtv.model.CoreModel;

import app.util.FocusAnimator;

import app.util.AppUtils;

import com.calsazo.xfanreadtv.callback.OnDefaultResponse;

import com.calsazo.xfanreadtv.adapter.GridAdapter;

import com.cn.valnozo.adapter.CommonRecyclerViewAdapter;

import com.cn.tv_recyclerview.widget.TvRecyclerView;
import com.cn.tv_recyclerview.widget.OnItemListener;
import com.calsazo.xfanreadtv.DimensionUtil;
import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.VideoDetailActivity;
import com.calsazo.xfanreadtv.model.bean.BookInfo;
import com.calsazo.xfanreadtv.model.bean.VideoInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab2AddFragment extends BaseFragment {

    @BindView(R.id.list)
    TvRecyclerView mRecyclerView;

    /**
     * Used both as the limit sent to the server and as the last-page test: any reply shorter than
     * 8 items ends paging.
     */
    private int pageSize = 8;
    private int offset = 0;
    /**
     * Counts pages already loaded; the next request starts at pageIndex * pageSize, so right after
     * the first page it asks from offset 8.
     */
    private int pageIndex = 1;

    private CoreModel requester;
    private CommonRecyclerViewAdapter adapter;
    /**
     * Becomes true once a reply is shorter than pageSize; after that loadNextPage returns at once
     * until loadFirstPage resets it.
     */
    private boolean reachedEnd = false;
    /**
     * While true, the list losing focus makes MainActivity switch tabs. An edge key press that
     * switches tabs itself clears it, so the focus loss this causes does not trigger a second
     * switch; selecting a middle column sets it again.
     */
    private boolean keepTabFocus = true;
    /**
     * Shared by both edge key listeners. True means the next edge press is only consumed. It is
     * set back to true after each acting press, on every middle-column selection, and when an edge
     * item is selected without holding focus.
     */
    private boolean keyGuard = true;

    public static Tab2AddFragment newInstance() {
        return new Tab2AddFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created first because loadFirstPage and openDetail both send their requests through it.
        requester = new CoreModel();
        initListeners();
        mRecyclerView.setItemSpacing(80, 80);

        // The adapter has to exist before loadFirstPage runs, because the reply callback writes
        // into it with setData.
        adapter = new GridAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        loadFirstPage();
    }

    /**
     * Requests detail data for the given id. Only onSucceed is overridden here, and it starts
     * VideoDetailActivity with the detail record's toString() and the caller's bookInfo string as
     * extras.
     */
    public void openDetail(String mVideoId, final String bookInfo) {
        String url = "https://api.bookshelf.example/api/book/getDetailV3";
        requester.getVideoInfo(url, mVideoId, new OnDefaultResponse<VideoInfo>() {
            @Override
            public void onSucceed(final VideoInfo mVideoInfo, int requestCode) {
                // The reply can arrive after the fragment has left its activity; this check keeps
                // the Intent and startActivity calls from running without one.
                if (getActivity() == null) return;
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                intent.putExtra("videoinfo", mVideoInfo.toString());
                intent.putExtra("bookinfo", bookInfo);
                getActivity().startActivity(intent);

            }
        });
    }

    /**
     * Restarts paging: it resets the counters and the end flag, requests offset 0 with limit
     * pageSize, and replaces the adapter contents instead of appending to them.
     */
    private void loadFirstPage() {
        pageIndex = 1;
        offset = 0;
        reachedEnd = false;

        Map<String, String> postParams = new HashMap<>();
        // All values are sent as strings. This tab sends type "4"; the other two tabs differ only
        // in this value and in the tab indices they pass to switchTab.
        postParams.put("category", 1 + "");
        postParams.put("type", "4");
        postParams.put("offset", offset + "");
        postParams.put("limit", pageSize + "");
        postParams.put("orderBy", 1 + "");
        String url = "https://api.bookshelf.example/api/book/list";
        requester.getNavData(url, postParams, new OnDefaultResponse<List<BookInfo>>() {
            @Override
            public void onSucceed(List<BookInfo> mVideoInfos, int requestCode) {
                if (mVideoInfos != null) {

                    // setData replaces the whole list. A null reply leaves both the grid and
                    // reachedEnd as they were.
                    adapter.setData(mVideoInfos);
                    // Together the two branches mark the end for any reply shorter than pageSize,
                    // including an empty one: 5 or 0 items set reachedEnd, while exactly 8 leaves
                    // it false.
                    if ((!mVideoInfos.isEmpty()) && (mVideoInfos.size() < pageSize)) {
                        reachedEnd = true;
                    } else if (mVideoInfos.isEmpty()) {
                        reachedEnd = true;
                    }
                }
            }
        });
    }

    /**
     * Appends the page after those already loaded, unless the end has been reached.
     */
    private void loadNextPage() {
        if (reachedEnd) {
            return;
        }
        // The offset comes from the count of pages loaded, not from the adapter size: with
        // pageIndex 2 and pageSize 8 the request starts at item 16.
        offset = pageIndex * pageSize;

        Map<String, String> postParams = new HashMap<>();
        postParams.put("category", 1 + "");
        postParams.put("type", "4");
        postParams.put("offset", offset + "");
        postParams.put("limit", pageSize + "");
        postParams.put("orderBy", 1 + "");
        // Shows the loading indicator. The callback clears it once the list exists, whether or not
        // the reply is null.
        mRecyclerView.setLoadingMore(true);
        String url = "https://api.bookshelf.example/api/book/list";
        requester.getNavData(url, postParams, new OnDefaultResponse<List<BookInfo>>() {
            @Override
            public void onSucceed(List<BookInfo> mVideoInfos, int requestCode) {
                // A tab detached meanwhile has no list; attaching it again loads the first page.
                if (mRecyclerView == null) return;
                if (mVideoInfos != null) {
                    if ((!mVideoInfos.isEmpty()) && (mVideoInfos.size() < pageSize)) {
                        reachedEnd = true;
                    } else if (mVideoInfos.isEmpty()) {
                        reachedEnd = true;
                    }
                    // pageIndex advances only on a non-null reply, so after a null reply the next
                    // load-more asks for the same offset again.
                    pageIndex++;
                    adapter.addData(mVideoInfos);
                }
                mRecyclerView.setLoadingMore(false);
            }
        });
    }

    private void initListeners() {
        bindRecyclerView(mRecyclerView);
        // A selection runs the edge-column focus handling; a click opens the detail screen for
        // that position.
        mRecyclerView.setOnItemListener(new OnItemListener() {

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handleItemFocus(itemView, position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A true result ends the click before any item is read or any request is sent.
                if (AppUtils.checkNetworkAndToast()) {
                    return;
                }
                // Adapter items are cast to BookInfo; concatenating with "" turns the id into the
                // string openDetail expects.
                BookInfo bookInfo = (BookInfo) adapter.getItem(position);
                openDetail("" + bookInfo.getBookId(), bookInfo.toString());
            }
        });

        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus border follows the list's focus. If focus is lost while keepTabFocus
                // is set, MainActivity is asked for tab 6; after an edge press has already
                // switched tabs, the flag is false and this is skipped.
                focusBorder.setVisible(hasFocus);
                if (!hasFocus && keepTabFocus) {
                    ((MainActivity) getActivity()).switchTab(6);
                }
            }
        });


        // Returns true unconditionally; repeated calls after the last page stop at the reachedEnd
        // check in loadNextPage.
        mRecyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                loadNextPage();
                return true;
            }
        });
    }

    /**
     * Runs on every selection. It scales the item, then installs a key listener, leaves the
     * current one, or removes it, depending on the item's column.
     */
    private void handleItemFocus(final View itemView, int position) {
        // Passes a 1.1 scale and a 30sp value converted to pixels to the base-class helper.
        scaleFocusXY(itemView, 1.1f, DimensionUtil.getInstance().spToPx(30.0F));

        // the grid has four columns; only the outer ones hand focus to a neighbouring tab
        int col = position % 4;

        // Column 3 is the right edge; for example, position 7 gives 7 % 4 = 3.
        if (col == 3) {
            // The key listener is attached only while the item actually holds focus; otherwise
            // only the guard is re-armed, so the next edge press is consumed.
            if (itemView.isFocused()) {

                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // the first press at the edge is swallowed, the next one acts
                            if (keyGuard) {
                                keyGuard = false;
                                return true;
                            }
                            // Once past the guard, isRapidClick() decides. True clears
                            // keepTabFocus before switching to tab 1, so the list's focus-loss
                            // listener does not switch again; false shakes the item and focus
                            // stays put.
                            if (isRapidClick()) {
                                keepTabFocus = false;
                                ((MainActivity) getActivity()).switchTab(1);
                            } else {
                                FocusAnimator.createShakeAnimator(itemView).start();
                            }
                            // Re-arming here means each acting press must again be preceded by a
                            // consumed one.
                            keyGuard = true;
                            return true;
                        }
                        // Other keys are left to normal handling, so up and down still move focus
                        // through the grid.
                        return false;
                    }
                });
            } else {
                keyGuard = true;
            }
        } else if (col == 0) {
            // Column 0 is the left edge (position 4 gives 0). DPAD_LEFT follows the same
            // consume-then-act sequence but targets tab 0.
            if (itemView.isFocused()) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (keyGuard) {
                                keyGuard = false;
                                return true;
                            }
                            if (isRapidClick()) {
                                keepTabFocus = false;
                                ((MainActivity) getActivity()).switchTab(0);
                            } else {
                                FocusAnimator.createShakeAnimator(itemView).start();
                            }
                            keyGuard = true;
                            return true;
                        }
                        return false;
                    }
                });
            } else {
                keyGuard = true;
            }

        } else {
            // Middle columns drop any key listener this view may still carry from an edge
            // position, and re-arm both flags.
            itemView.setOnKeyListener(null);
            keepTabFocus = true;
            keyGuard = true;
        }

    }


}
