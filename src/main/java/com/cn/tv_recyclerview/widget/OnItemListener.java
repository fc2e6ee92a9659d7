/*
 * Callbacks for item selection and clicks, each given the list, the view and its position.
 */
package com.cn.tv_recyclerview.widget;

import android.view.View;

public interface OnItemListener {
    void onItemSelected(TvRecyclerView parent, View view, int position);
    void onItemClick(TvRecyclerView parent, View view, int position);
}
