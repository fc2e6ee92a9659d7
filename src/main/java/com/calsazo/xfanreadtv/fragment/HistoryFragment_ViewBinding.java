/*
 * Connects HistoryFragment's views and listeners to an inflated layout and undoes this on unbind.
 * The constructor looks up each required view, failing if one is missing or of the wrong type. It
 * routes the login link's clicks and focus changes to the fragment's onClick and onFocusChange.
 */
package com.calsazo.xfanreadtv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cn.tv_recyclerview.widget.TvRecyclerView;
import com.calsazo.xfanreadtv.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  /**
   * Kept so unbind can detach both listeners after the fragment's field has been nulled.
   */
  private View loginPageView;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", TvRecyclerView.class);
    target.rlDes = Utils.findRequiredViewAsType(source, R.id.rlDes, "field 'rlDes'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvLoginPage, "field 'tvLoginPage', method 'onClick', and method 'onFocusChange'");
    target.tvLoginPage = Utils.castView(view, R.id.tvLoginPage, "field 'tvLoginPage'", TextView.class);
    loginPageView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has handled
    // the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.tvDataDes = Utils.findRequiredViewAsType(source, R.id.tvDataDes, "field 'tvDataDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // A second unbind throws; after the first, every bound field is null, which is why the
    // fragment null-checks its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.rlDes = null;
    target.tvLoginPage = null;
    target.tvDataDes = null;

    loginPageView.setOnClickListener(null);
    loginPageView.setOnFocusChangeListener(null);
    loginPageView = null;
  }
}
