/*
 * Binds the account screen's nine views into its fields and wires click and focus listeners that
 * forward to the activity's onClick and onFocusChange. The update and login buttons get both
 * listeners, and the pay button gets only a click listener. Each wired view is also kept in a
 * field here, so unbind can detach exactly those listeners. unbind nulls the fields, removes the
 * listeners and fails if it runs twice.
 */
package com.calsazo.xfanreadtv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calsazo.xfanreadtv.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Kept apart from the activity's own field because unbind nulls target.tvUpdata before it
   * removes the listeners.
   */
  private View tvUpdataView;

  private View tvLoginStatusView;

  private View tvPayView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    target.versionDes = Utils.findRequiredViewAsType(source, R.id.versionDes, "field 'versionDes'", TextView.class);
    View view;
    // Here the view is looked up first and cast afterwards, because the raw view is also needed to
    // attach listeners. The message lists every binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.tvUpdata, "field 'tvUpdata', method 'onClick', and method 'onFocusChange'");
    target.tvUpdata = Utils.castView(view, R.id.tvUpdata, "field 'tvUpdata'", TextView.class);
    tvUpdataView = view;
    // DebouncingOnClickListener drops clicks while an earlier click is still pending in the same
    // frame, so quick repeated remote presses reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Focus changes are passed to the activity's onFocusChange with the view and its new focus
    // state.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0, p1);
      }
    });
    target.loginStatusDes = Utils.findRequiredViewAsType(source, R.id.tvLoginStatusDes, "field 'loginStatusDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvLoginStatus, "field 'tvLoginStatus', method 'onClick', and method 'onFocusChange'");
    target.tvLoginStatus = Utils.castView(view, R.id.tvLoginStatus, "field 'tvLoginStatus'", TextView.class);
    tvLoginStatusView = view;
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
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.ivUserIcon, "field 'ivUserIcon'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvVipDes = Utils.findRequiredViewAsType(source, R.id.tvVipDes, "field 'tvVipDes'", TextView.class);
    // The pay button has a click binding only, so unbind later clears just its click listener.
    view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'onClick'");
    target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionDes = null;
    target.tvUpdata = null;
    target.loginStatusDes = null;
    target.tvLoginStatus = null;
    target.ivUserIcon = null;
    target.tvUserName = null;
    target.tvDate = null;
    target.tvVipDes = null;
    target.tvPay = null;

    // Removing the listeners means the views no longer hold references to the activity after
    // unbinding.
    tvUpdataView.setOnClickListener(null);
    tvUpdataView.setOnFocusChangeListener(null);
    tvUpdataView = null;
    tvLoginStatusView.setOnClickListener(null);
    tvLoginStatusView.setOnFocusChangeListener(null);
    tvLoginStatusView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
