/*
 * Shows the user's history list of books as a paged grid on a TV screen. When the list is empty,
 * or the server reports no login, it shows a description panel instead, with a login link in the
 * no-login case. onViewCreated builds the TvRecyclerView and GridAdapter, and loadHistory fetches
 * the first page. The recycler's load-more callback drives loadMore, which shares page, offset and
 * noMoreData with loadHistory. onItemFocus and the recycler's focus listener hand D-pad focus to
 * MainActivity tabs at the grid's edges, and EventBus registration from onAttach to onDetach lets
 * a finished login reload the list.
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

import com.cn.valnozo.adapter.CommonRecyclerViewAdapter;

import com.calsazo.xfanreadtv.adapter.GridAdapter;

import com.calsazo.xfanreadtv.callback.OnResponseWithLogin;
import com.calsazo.xfanreadtv.callback.OnDefaultResponse;

import com.calsazo.xfanreadtv.model.CoreModel;

import com.calsazo.xfanreadtv.model.event.LoginFinishedEvent;
import com.calsazo.xfanreadtv.model.event.RefreshStatusEvent;

import app.util.AppUtils;
import app.util.FocusAnimator;

import com.cn.tv_recyclerview.widget.OnItemListener;
import com.cn.tv_recyclerview.widget.TvRecyclerView;
import com.calsazo.xfanreadtv.DimensionUtil;
import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.activity.MainActivity;
import com.calsazo.xfanreadtv.activity.UserInfoActivity;
import com.calsazo.xfanreadtv.activity.VideoDetailActivity;
import com.calsazo.xfanreadtv.model.bean.BookInfo;
import com.calsazo.xfanreadtv.model.bean.VideoInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HistoryFragment extends BaseFragment {

    @BindView(R.id.list)
    TvRecyclerView mRecyclerView;

    @BindView(R.id.rlDes)
    RelativeLayout rlDes;

    @BindView(R.id.tvDataDes)
    TextView tvDataDes;

    @BindView(R.id.tvLoginPage)
    TextView tvLoginPage;

    private CoreModel apiClient;

    /**
     * Items per request, and also the threshold below which a reply is taken as the last page.
     */
    private int pageSize = 8;
    /**
     * Offset sent with the next request: 0 for a fresh load, page * pageSize for load-more.
     */
    private int offset = 0;
    /**
     * Count of pages already loaded; a successful load-more increments it, so with pageSize 8 the
     * offsets run 0, 8, 16.
     */
    private int page = 1;
    /**
     * Set once a reply is shorter than pageSize; loadMore does nothing while it is true, and
     * loadHistory clears it.
     */
    private boolean noMoreData = false;
    /**
     * When true, the list losing focus calls switchTab(4). An edge key that switches tabs clears
     * it so that switch is not overridden, and selecting an inner item sets it again.
     */
    private boolean restoreFocus = true;

    private CommonRecyclerViewAdapter adapter;

    /**
     * Alternates on each edge D-pad event so that only every second event acts; see onItemFocus.
     */
    private boolean skipKey = true;


    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_history;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiClient = new CoreModel();
        initRecycler();
        mRecyclerView.setItemSpacing(80, 80);
        adapter = new GridAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        loadHistory();
        // D-pad up from the login link drops its focus, calls switchTab(4) and consumes the key;
        // other keys keep their default handling.
        tvLoginPage.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && tvLoginPage.isFocused()) {
                    tvLoginPage.clearFocus();
                    ((MainActivity) getActivity()).switchTab(4);
                    return true;
                }
                return false;
            }
        });
    }

    public void onEventMainThread(RefreshStatusEvent event) {
    }

    /**
     * Fetches the book's VideoInfo and starts VideoDetailActivity with both as string extras; a
     * reply that arrives after the fragment lost its activity starts nothing.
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

    @OnClick(R.id.tvLoginPage)
    public void onClick(View view) {
        // The activity starts only when the link has focus, so a click on an unfocused link does
        // nothing.
        if (tvLoginPage.isFocused()) {
            startActivity(new Intent(getContext(), UserInfoActivity.class));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered from attach to detach, so events can arrive after the views are unbound; the
        // handlers null-check views for that case.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(LoginFinishedEvent event) {
        // Reloads only when the login link still has focus; otherwise the list stays as it was
        // until the next loadHistory.
        if (tvLoginPage != null && tvLoginPage.isFocused()) {
            loadHistory();
            ((MainActivity) getActivity()).switchTab(4);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @OnFocusChange(R.id.tvLoginPage)
    public void onFocusChange(View view, boolean focused) {
        // The focused link grows from 24 to 26 sp, the unit TextView.setTextSize(float) uses.
        if (focused) {
            tvLoginPage.setTextSize(26);
        } else {
            tvLoginPage.setTextSize(24);
        }
    }

    /**
     * login picks the not-logged-in prompt and shows the login link, and show swaps the list with
     * the description panel. The guard covers calls after the bindings are cleared, such as from a
     * late network reply.
     */
    public void showContent(boolean login, boolean show) {
        if (rlDes == null || tvLoginPage == null || mRecyclerView == null) {
            return;
        }
        mRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
        rlDes.setVisibility(show ? View.GONE : View.VISIBLE);
        tvDataDes.setText(login ? "您还没有登录,请先 " : "您还没有观看过任何书籍，赶紧去观看您喜爱的书籍吧！");
        tvLoginPage.setVisibility(login ? View.VISIBLE : View.GONE);
    }

    /**
     * Resets the paging state and requests the first page at offset 0 before the reply fills the
     * adapter.
     */
    private void loadHistory() {
        page = 1;
        offset = 0;
        noMoreData = false;
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.setVisibility(View.VISIBLE);

        apiClient.getTokenBookData("https://api.bookapp.example/api/book/listhistory", "" + offset, "" + pageSize, new OnResponseWithLogin<List<BookInfo>>() {
            @Override
            public void onSucceed(List<BookInfo> response, int code) {
                // A reply after the fragment left its activity is dropped here, before any cast to
                // MainActivity.
                if (getActivity() == null) return;
                if (response != null) {
                    adapter.setData(response);
                    // An empty history shows the description text without the login link; in the
                    // shown code this is the only path that enables key navigation in
                    // MainActivity.
                    if (response.isEmpty()) {
                        ((MainActivity) getActivity()).setKeyNavEnabled(true);
                        showContent(false, false);
                    } else {
                        ((MainActivity) getActivity()).setKeyNavEnabled(false);
                        showContent(false, true);
                    }
                    // Equivalent to response.size() < pageSize: 5 items with pageSize 8 end
                    // paging, while exactly 8 leave another load-more allowed.
                    if ((!response.isEmpty() && response.size() < pageSize) || response.isEmpty()) {
                        noMoreData = true;
                    }
                }
            }

            @Override
            public void onUnLogin() {
                if (getActivity() == null) return;
                ((MainActivity) getActivity()).setKeyNavEnabled(false);
                showContent(true, false);
            }
        });
    }

    /**
     * Requests the next page only while noMoreData is false; after the first page the offset is 1
     * * 8 = 8.
     */
    private void loadMore() {
        if (!noMoreData) {
            offset = page * pageSize;
            mRecyclerView.setLoadingMore(true);

            apiClient.getTokenBookData("https://api.bookapp.example/api/book/listhistory", "" + offset, "" + pageSize, new OnResponseWithLogin<List<BookInfo>>() {
                @Override
                public void onSucceed(List<BookInfo> response, int code) {
                    // A tab detached meanwhile has no list; attaching it again loads the first page.
                    if (mRecyclerView == null) return;
                    if (response != null) {
                        if ((!response.isEmpty() && response.size() < pageSize) || response.isEmpty()) {
                            noMoreData = true;
                        }
                        // page advances only on a non-null reply, so after a null reply the next
                        // load-more retries the same offset.
                        page++;
                        adapter.addData(response);
                    }
                    // Cleared even for a null reply, so the recycler can ask for more again.
                    mRecyclerView.setLoadingMore(false);
                }

                @Override
                public void onUnLogin() {
                    // showContent returns early if the views are already unbound.
                    showContent(true, false);
                }
            });
        }
    }


    /**
     * Wires item selection, item click, list focus loss and load-more to this fragment, after
     * bindRecyclerView has run on the list.
     */
    private void initRecycler() {
        bindRecyclerView(mRecyclerView);
        mRecyclerView.setOnItemListener(new OnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                onItemFocus(itemView, position);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A true result from AppUtils.checkNetworkAndToast drops the click.
                if (AppUtils.checkNetworkAndToast()) {
                    return;
                }
                // The book's string form is passed through unchanged as the bookinfo extra.
                BookInfo book = (BookInfo) adapter.getItem(position);
                openDetail("" + book.getBookId(), book.toString());
            }
        });
        mRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The shared focus border is visible exactly while the list holds focus.
                focusBorder.setVisible(hasFocus);
                if (!hasFocus && restoreFocus) {
                    ((MainActivity) getActivity()).switchTab(4);
                }
            }
        });

        mRecyclerView.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public boolean onLoadMore() {
                loadMore();
                // Always reports the load as handled, even when noMoreData makes loadMore skip.
                return true;
            }
        });
    }


    /**
     * Scales the selected item, then arms edge keys by position % 4: 3 (3, 7, 11…) handles D-pad
     * right, 0 (0, 4, 8…) handles D-pad left. A key listener receives key-down and key-up events
     * alike, so skipKey makes the first event a consumed no-op and lets the second act. The second
     * event switches tab when isRapidClick() is true and shakes the item otherwise.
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
                                    // Clearing restoreFocus keeps the list's focus-loss listener
                                    // from calling switchTab(4) over this switch.
                                    restoreFocus = false;
                                    ((MainActivity) getActivity()).switchTab(5);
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
                // An edge item selected without focus only resets skipKey and leaves any listener
                // already on the view.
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
                                    ((MainActivity) getActivity()).switchTab(3);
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
            // Inner items drop edge handling, and restoreFocus returns to true so later focus loss
            // again calls switchTab(4).
            itemView.setOnKeyListener(null);
            restoreFocus = true;
            skipKey = true;
        }
    }

}
