/*
 * Connects Tab3Fragment to its layout: the constructor stores the TvRecyclerView with id R.id.list
 * in mRecyclerView, and unbind sets it back to null.
 */
package com.calsazo.xfanreadtv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cn.tv_recyclerview.widget.TvRecyclerView;
import com.calsazo.xfanreadtv.R;

public class Tab3Fragment_ViewBinding implements Unbinder {
  private Tab3Fragment target;

  @UiThread
  public Tab3Fragment_ViewBinding(Tab3Fragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", TvRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Tab3Fragment target = this.target;
    // Calling unbind again fails here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
