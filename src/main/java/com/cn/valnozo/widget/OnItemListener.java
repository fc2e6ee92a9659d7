package com.cn.valnozo.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Receives item selection and click events, each with its parent, view and position.
 */
public interface OnItemListener {
    void onItemSelected(ViewGroup parent, View view, int position);
    void onItemClick(ViewGroup parent, View view, int position);
}
