/*
 * Stand-in for the outside TV list library (com.cn.tv_recyclerview). A RecyclerView laid out as a
 * vertical 4-column grid for D-pad use: focusable, clickable items, item selected / clicked
 * callbacks, a load-more hook for the last row, and a focus listener that reports focus entering
 * and leaving the whole list.
 */
package com.cn.tv_recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class TvRecyclerView extends RecyclerView {

    private static final int SPAN_COUNT = 4;

    public interface OnLoadMoreListener {
        boolean onLoadMore();
    }

    private OnItemListener onItemListener;
    private OnLoadMoreListener onLoadMoreListener;
    private OnFocusChangeListener onFocusChangeListener;
    private boolean loadingMore;
    private ItemDecoration spacingDecoration;
    /** Whether the list itself or one of its descendants holds focus, as last reported. */
    private boolean listHasFocus;

    private final ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener =
            (oldFocus, newFocus) -> updateListFocus(newFocus != null && isInList(newFocus));

    private final OnClickListener itemClickListener = itemView -> {
        int position = getChildAdapterPosition(itemView);
        if (onItemListener != null && position != NO_POSITION) {
            onItemListener.onItemClick(this, itemView, position);
        }
    };

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new GridLayoutManager(context, SPAN_COUNT, VERTICAL, false));
    }

    /** Spacing in px between neighbouring items; none at the outer edges. */
    public void setItemSpacing(final int horizontal, final int vertical) {
        if (spacingDecoration != null) {
            removeItemDecoration(spacingDecoration);
        }
        spacingDecoration = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == NO_POSITION) {
                    return;
                }
                int column = position % SPAN_COUNT;
                outRect.left = column * horizontal / SPAN_COUNT;
                outRect.right = horizontal - (column + 1) * horizontal / SPAN_COUNT;
                outRect.top = position >= SPAN_COUNT ? vertical : 0;
            }
        };
        addItemDecoration(spacingDecoration);
    }

    public void setOnItemListener(OnItemListener listener) {
        onItemListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    /**
     * The listener is called with true when focus enters the list (the list or any item) and with
     * false when it leaves for a view outside; moves between items report nothing.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        onFocusChangeListener = listener;
    }

    @Override
    public OnFocusChangeListener getOnFocusChangeListener() {
        return onFocusChangeListener;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        child.setFocusable(true);
        child.setClickable(true);
        child.setOnClickListener(itemClickListener);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return;
        }
        if (onItemListener != null) {
            onItemListener.onItemSelected(this, child, position);
        }
        Adapter<?> adapter = getAdapter();
        if (onLoadMoreListener != null && !loadingMore && adapter != null
                && position >= adapter.getItemCount() - SPAN_COUNT) {
            onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);
        listHasFocus = hasFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window is not reported as a focus loss: the owner is tearing the list down.
        getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        listHasFocus = false;
        super.onDetachedFromWindow();
    }

    private boolean isInList(View view) {
        while (view != null) {
            if (view == this) {
                return true;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return false;
    }

    private void updateListFocus(boolean hasFocus) {
        if (hasFocus == listHasFocus) {
            return;
        }
        listHasFocus = hasFocus;
        if (onFocusChangeListener != null) {
            onFocusChangeListener.onFocusChange(this, hasFocus);
        }
    }
}
