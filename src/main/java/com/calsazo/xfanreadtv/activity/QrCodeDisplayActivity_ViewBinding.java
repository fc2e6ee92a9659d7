/*
 * Binds five views of a QR code screen into fields of its activity and clears them again. The
 * one-argument constructor looks them up in the window's decor view, so the activity's content
 * view must already be set. unbind nulls the same fields and can run only once.
 */
package com.calsazo.xfanreadtv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calsazo.xfanreadtv.R;

import butterknife.internal.Utils;

public class QrCodeDisplayActivity_ViewBinding implements Unbinder {
  private QrCodeDisplayActivity target;

  @UiThread
  public QrCodeDisplayActivity_ViewBinding(QrCodeDisplayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrCodeDisplayActivity_ViewBinding(QrCodeDisplayActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class, and the quoted text names the field in that error.
    target.qrCodeLogin = Utils.findRequiredViewAsType(source, R.id.qrCodeLogin, "field 'qrCodeLogin'", ImageView.class);
    target.qrCodePay = Utils.findRequiredViewAsType(source, R.id.qrCodePay, "field 'qrCodePay'", ImageView.class);
    target.qrCodeType = Utils.findRequiredViewAsType(source, R.id.qrCodeType, "field 'qrCodeType'", TextView.class);
    target.tvLoginQrDes = Utils.findRequiredViewAsType(source, R.id.tvLoginQrDes, "field 'tvLoginQrDes'", TextView.class);
    target.llPayDes = Utils.findRequiredViewAsType(source, R.id.llPayDes, "field 'llPayDes'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrCodeDisplayActivity target = this.target;
    // A second unbind finds target already null and fails here, so the fields are released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCodeLogin = null;
    target.qrCodePay = null;
    target.qrCodeType = null;
    target.tvLoginQrDes = null;
    target.llPayDes = null;
  }
}
