/*
 * Binds Tab1Fragment's list from the layout, failing if it is missing or not a TvRecyclerView, and
 * clears it on unbind.
 */
package com.calsazo.xfanreadtv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cn.tv_recyclerview.widget.TvRecyclerView;
import com.calsazo.xfanreadtv.R;

import butterknife.internal.Utils;

public class Tab1Fragment_ViewBinding implements Unbinder {
  private Tab1Fragment target;

  @UiThread
  public Tab1Fragment_ViewBinding(Tab1Fragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", TvRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tab1Fragment target = this.target;
    // Unbinding twice throws; afterwards mRecyclerView is null, which the load-more callback
    // checks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
