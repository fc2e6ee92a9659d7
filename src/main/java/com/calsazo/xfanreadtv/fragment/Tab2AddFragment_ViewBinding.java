/*
 * Connects Tab2AddFragment to its layout. The constructor finds R.id.list in the given view as a
 * TvRecyclerView and stores it in mRecyclerView; unbind clears that field again.
 */
package com.calsazo.xfanreadtv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.tv_recyclerview.widget.TvRecyclerView;
import com.calsazo.xfanreadtv.R;

public class Tab2AddFragment_ViewBinding implements Unbinder {
  private Tab2AddFragment target;

  @UiThread
  public Tab2AddFragment_ViewBinding(Tab2AddFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", TvRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tab2AddFragment target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
