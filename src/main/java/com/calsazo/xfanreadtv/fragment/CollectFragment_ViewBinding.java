/*
 * Connects CollectFragment's layout to its fields and handlers: it looks up the grid, message
 * panel, login link and message text, and routes the link's clicks to onClick and its focus
 * changes to onFocusChange. unbind nulls those fields, removes both listeners from the link and
 * works only once.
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

public class CollectFragment_ViewBinding implements Unbinder {
  private CollectFragment target;

  /**
   * Kept so unbind can remove the listeners after the fragment's tvLoginPage field is cleared.
   */
  private View loginPageView;

  @UiThread
  public CollectFragment_ViewBinding(final CollectFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", TvRecyclerView.class);
    target.rlDes = Utils.findRequiredViewAsType(source, R.id.rlDes, "field 'rlDes'", RelativeLayout.class);
    View view;
    // Looked up as a plain View because it serves the field and both handlers; castView then
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tvLoginPage, "field 'tvLoginPage', method 'onClick', and method 'onFocusChange'");
    target.tvLoginPage = Utils.castView(view, R.id.tvLoginPage, "field 'tvLoginPage'", TextView.class);
    loginPageView = view;
    // DebouncingOnClickListener drops a click that follows another too closely before passing it
    // to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.tvDataDes = Utils.findRequiredViewAsType(source, R.id.tvDataDes, "field 'tvDataDes'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    CollectFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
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
