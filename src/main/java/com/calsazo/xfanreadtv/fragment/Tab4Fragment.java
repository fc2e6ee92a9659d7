/*
 * Shows one category of books as a four-column TV grid that loads eight books at a time and opens
 * a book's detail screen when one is clicked. onViewCreated wires the listeners, sets a
 * GridAdapter and loads the first page. The list's load-more callback then fetches further pages
 * through the same CoreModel, and both loaders share offset, pageIndex and reachedEnd. Clicking an
 * item fetches its video info and starts VideoDetailActivity with both objects as strings. Key
 * handling on the leftmost and rightmost columns uses restoreMenuFocus and edgeKeyPending to
 * decide when a sideways key press, or losing focus, switches MainActivity's tab.
 */
package com.calsazo.xfanreadtv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.calsazo.xfanreadtv.model.CoreModel;

import app.util.AppUtils;
import app.util.FocusAnimator;

import com.cn.valnozo.adapter.CommonRecyclerViewAdapter;

import com.calsazo.xfanreadtv.adapter.GridAdapter;

import com.calsazo.xfanreadtv.callback.OnDefaultResponse;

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

public class Tab4Fragment extends BaseFragment {

    /**
     * Created in onViewCreated; every request from this fragment goes through it.
     */
    private CoreModel httpClient;

    // ====== UI 相关 ======
    @BindView(R.id.list)
    TvRecyclerView mRecyclerView;

    private CommonRecyclerViewAdapter adapter;

    // ====== 分页相关 ======
    private int pageSize = 8;
    /**
     * pageSize is the number of items per request, and both loaders compare a reply's size against
     * it. offset is recomputed from pageIndex before each next-page request: with pageIndex 1 it
     * is 8, and with pageIndex 2 it is 16.
     */
    private int offset = 0;
    /**
     * Number of pages already loaded; loadFirstPage sets it to 1, and each next-page reply that
     * holds a list adds one.
     */
    private int pageIndex = 1;
    /**
     * Set once a reply is shorter than pageSize; loadNextPage then sends nothing until
     * loadFirstPage clears it.
     */
    private boolean reachedEnd = false;

    /**
     * When true, losing list focus sends MainActivity to tab 3. An edge key clears it just before
     * switching to another tab, so the focus loss that follows does not override that switch. It
     * is set again when a middle-column item gets focus.
     */
    private boolean restoreMenuFocus = true;
    /**
     * Shared by both edge columns: true means the next sideways key at an edge is only swallowed,
     * and false means the next one either switches tab or shakes the item.
     */
    private boolean edgeKeyPending = true;


    public static Tab4Fragment newInstance() {
        Tab4Fragment fragment = new Tab4Fragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_grid;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init http client
        httpClient = new CoreModel();

        // init UI components
        initListeners();

        mRecyclerView.setItemSpacing(80, 80);
        // initListeners ran before adapter was assigned; the click and load-more callbacks read
        // the field only when they fire later.
        adapter = new GridAdapter(getContext());
        mRecyclerView.setAdapter(adapter);

        //数据加载
        loadFirstPage();
    }

    /*
    打开点读书详情
     */
    public void openVideoDetail(String bookId, final String bookInfo) {
        String url = "https://api.tvbooks.example/api/book/getDetailV3";
        httpClient.getVideoInfo(url, bookId, new OnDefaultResponse<VideoInfo>() {

            @Override
            public void onSucceed(VideoInfo data, int code) {
                // The reply can arrive after the fragment has left its activity; in that case
                // nothing is started.
                if (getActivity() == null) return;
                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                // Both objects travel as their toString forms under the keys videoinfo and
                // bookinfo, and the receiving activity must read the same keys.
                intent.putExtra("videoinfo", data.toString());
                intent.putExtra("bookinfo", bookInfo);
                getActivity().startActivity(intent);
            }
        });
    }

    /*
    分页 数据加载
     */
    private void loadFirstPage() {
        // Resets the paging state, so a later loadNextPage starts again at offset 8.
        pageIndex = 1;
        offset = 0;
        reachedEnd = false;
        String url = "https://api.tvbooks.example/api/book/list";

        Map<String, String> params = new HashMap<>();
        // The category and order values are fixed for this tab; only offset and limit differ
        // between requests.
        params.put("category", "2");
        params.put("offset", "" + offset);
        params.put("limit", "" + pageSize);
        params.put("orderBy", "1");

        httpClient.getNavData(url, params, new OnDefaultResponse<List<BookInfo>>() {

            @Override
            public void onSucceed(List<BookInfo> bookList, int code) {
                // A null reply leaves the adapter and reachedEnd unchanged.
                if (bookList != null) {
                    adapter.setData(bookList);
                    // The condition amounts to size < pageSize. With pageSize 8, a reply of 5
                    // books or of none marks the end, while exactly 8 books lets loading continue.
                    if ((!bookList.isEmpty() && bookList.size() < pageSize) ||
                            bookList.isEmpty()) {
                        reachedEnd = true;
                    }
                }
            }
        });
    }

    /*
    加载下一页
     */
    private void loadNextPage() {
        // Once the last page has been seen, any further load-more call sends nothing.
        if (reachedEnd) return;
        // Example: after the first page pageIndex is 1, so this asks for offset 8; after that
        // reply pageIndex is 2, and the next call asks for offset 16.
        offset = pageIndex * pageSize;

        String url = "https://api.tvbooks.example/api/book/list";

        Map<String, String> params = new HashMap<>();
        params.put("category", "2");
        params.put("offset", "" + offset);
        params.put("limit", "" + pageSize);
        params.put("orderBy", "1");

        // Cleared when the answer arrives; pageIndex advances only when it holds a list.
        mRecyclerView.setLoadingMore(true);
        httpClient.getNavData(url, params, new OnDefaultResponse<List<BookInfo>>() {
            @Override
            public void onSucceed(List<BookInfo> bookList, int code) {
                // A tab detached meanwhile has no list; attaching it again loads the first page.
                if (mRecyclerView == null) return;
                if (bookList != null) {
                    if ((!bookList.isEmpty() && bookList.size() < pageSize) ||
                            bookList.isEmpty()) {
                        reachedEnd = true;
                    }
                    // A reply without a list leaves pageIndex as it was, so the next call asks for
                    // the same offset again.
                    pageIndex++;
                    adapter.addData(bookList);
                }
                mRecyclerView.setLoadingMore(false);
            }
        });
    }

    /**
     * ====== UI 操作 部分 ======
     */
    private void initListeners() {
        bindRecyclerView(mRecyclerView);
        mRecyclerView.setOnItemListener(new OnItemListener() {

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                onItemFocused(itemView, position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // Stops here when AppUtils.checkNetworkAndToast returns true, so no detail request
                // is sent.
                if (AppUtils.checkNetworkAndToast()) return;

                // The position indexes the adapter's items directly; the id is turned into a
                // string by concatenation.
                BookInfo bookInfo = (BookInfo) adapter.getItem(position);
                openVideoDetail("" + bookInfo.getBookId(), bookInfo.toString());
            }
        });
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus border follows whether the list itself holds focus.
                focusBorder.setVisible(hasFocus);
                if (!hasFocus) {
                    // Focus leaving the list moves MainActivity to tab 3, unless an edge key has
                    // just switched to another tab.
                    if (restoreMenuFocus)
                        ((MainActivity) getActivity()).switchTab(3);
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                // Each load-more event runs loadNextPage, which returns at once after the last
                // page.
                loadNextPage();
                return true;
            }
        });
    }

    /**
     * Treats the grid as four columns, with position % 4 as the column: position 7 is in the
     * rightmost column (3), and position 8 is in the leftmost (0).
     */
    private void onItemFocused(final View itemView, int position) {
        scaleFocusXY(itemView, 1.1f, DimensionUtil.getInstance().spToPx(30.0F));
        // 是否处于最右列，第4列
        int mod = position%4;
        if (mod == 3) {
            if (itemView.isFocused()) {
                // The listener stays on this item view; it is removed only when the view later
                // gets focus at a middle-column position.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        // Right presses at the right edge: the first is swallowed, and the second
                        // either switches tab or shakes the item. In both cases edgeKeyPending is
                        // set again, so the cycle restarts.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            //第一次到达边界键，消费掉
                            if (edgeKeyPending) {
                                edgeKeyPending = false;
                            }else {
                                // isRapidClick is defined outside this class. When it returns
                                // true, restoreMenuFocus is cleared first, so the focus loss
                                // caused by the switch does not send MainActivity back to tab 3.
                                if (isRapidClick()) {
                                    restoreMenuFocus = false;
                                    ((MainActivity) getActivity()).switchTab(4);
                                }else {
                                    FocusAnimator.createShakeAnimator(itemView).start();
                                }
                                edgeKeyPending = true;
                            }
                            //消费掉RIGHT事件，防止焦点移出item范围
                            return true;
                        }
                        // Keys other than Right fall through to normal focus handling.
                        return false;
                    }
                });
            }else {
                // An edge item that is selected without holding focus only re-arms the first-press
                // swallow.
                edgeKeyPending = true;
            }
        } else if (mod == 0) {
            if (itemView.isFocused()) {
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int i, KeyEvent keyEvent) {
                        // Mirrors the right edge: the second Left press switches to tab 2 or
                        // shakes the item.
                        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            //第一次到达边界键，消费掉
                            if (edgeKeyPending) {
                                edgeKeyPending = false;
                            }else {
                                if (isRapidClick()) {
                                    restoreMenuFocus = false;
                                    ((MainActivity) getActivity()).switchTab(2);
                                }else {
                                    FocusAnimator.createShakeAnimator(itemView).start();
                                }
                                edgeKeyPending = true;
                            }
                            //消费掉LEFT事件，防止焦点移出
                            return true;
                        }
                        return false;
                    }
                });
            }else {
                edgeKeyPending = true;
            }
        }else {
            // Middle columns drop any edge listener this view kept from an earlier position and
            // reset both flags.
            itemView.setOnKeyListener(null);
            restoreMenuFocus = true;
            edgeKeyPending = true;
        }
    }
}
