/*
 * Binds the splash screen's two logo views into its fields and nulls them on unbind, which throws
 * if it is called a second time.
 */
package com.calsazo.xfanreadtv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.calsazo.xfanreadtv.R;

import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Because the decor view is the lookup source, the content view must already be set, as
    // onCreate does before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.fd_logo = Utils.findRequiredViewAsType(source, R.id.fd_logo, "field 'fd_logo'", ImageView.class);
    target.dangbei_logo = Utils.findRequiredViewAsType(source, R.id.dangbei_logo, "field 'dangbei_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fd_logo = null;
    target.dangbei_logo = null;
  }
}
