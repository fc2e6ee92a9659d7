/*
 * Binds the views of a VideoDetailActivity layout into that activity's fields and clears them
 * again, as a ButterKnife Unbinder. The two-argument constructor looks up each view by resource id
 * under a source view and casts it to the field's type. The one-argument constructor uses the
 * activity window's decor view as that source, so the content view must already be set. unbind
 * sets every one of those fields back to null and works only once per binding.
 */
package com.calsazo.xfanreadtv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calsazo.xfanreadtv.R;
import com.calsazo.xfanreadtv.widget.MyPlayerView;

import butterknife.internal.Utils;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks this binding as already cleared.
   */
  private VideoDetailActivity target;

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // The decor view is the root of the whole window, so every id placed by setContentView lies
    // beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType throws if the id is absent under
    // source or the view is not of the given class, and the quoted text names the field in that
    // error.
    target.llplayer_view = Utils.findRequiredViewAsType(source, R.id.ll_player_view, "field 'llplayer_view'", LinearLayout.class);
    target.rl_gushiban = Utils.findRequiredViewAsType(source, R.id.rl_gushiban, "field 'rl_gushiban'", RelativeLayout.class);
    target.rl_jiangduban = Utils.findRequiredViewAsType(source, R.id.rl_jiangduban, "field 'rl_jiangduban'", RelativeLayout.class);
    target.ll_videobooks = Utils.findRequiredViewAsType(source, R.id.ll_videobooks, "field 'll_videobooks'", LinearLayout.class);
    target.rl_videodetail = Utils.findRequiredViewAsType(source, R.id.rl_videodetail, "field 'rl_videodetail'", RelativeLayout.class);
    target.playerview = Utils.findRequiredViewAsType(source, R.id.playerview, "field 'playerview'", MyPlayerView.class);
    target.tv_booktitle = Utils.findRequiredViewAsType(source, R.id.tv_booktitle, "field 'tv_booktitle'", TextView.class);
    target.tv_bookage = Utils.findRequiredViewAsType(source, R.id.tv_bookage, "field 'tv_bookage'", TextView.class);
    target.tv_readtimes = Utils.findRequiredViewAsType(source, R.id.tv_readtimes, "field 'tv_readtimes'", TextView.class);
    target.tv_booktype = Utils.findRequiredViewAsType(source, R.id.tv_booktype, "field 'tv_booktype'", TextView.class);
    target.tv_storedate = Utils.findRequiredViewAsType(source, R.id.tv_storedate, "field 'tv_storedate'", TextView.class);
    target.tv_bookbrief = Utils.findRequiredViewAsType(source, R.id.tv_bookbrief, "field 'tv_bookbrief'", TextView.class);
    target.iv_bookstore = Utils.findRequiredViewAsType(source, R.id.iv_bookstore, "field 'iv_bookstore'", ImageView.class);
    target.iv_bookcover = Utils.findRequiredViewAsType(source, R.id.iv_bookcover, "field 'iv_bookcover'", ImageView.class);
    target.bookdetails_spl_1 = Utils.findRequiredViewAsType(source, R.id.bookdetails_spl_1, "field 'bookdetails_spl_1'", ImageView.class);
    target.bookdetails_spl_2 = Utils.findRequiredViewAsType(source, R.id.bookdetails_spl_2, "field 'bookdetails_spl_2'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copying to a local before nulling the field lets the rest of the method clear the activity's
    // fields after this binding has let go of it.
    VideoDetailActivity target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.llplayer_view = null;
    target.rl_gushiban = null;
    target.rl_jiangduban = null;
    target.ll_videobooks = null;
    target.rl_videodetail = null;
    target.playerview = null;
    target.tv_booktitle = null;
    target.tv_bookage = null;
    target.tv_readtimes = null;
    target.tv_booktype = null;
    target.tv_storedate = null;
    target.tv_bookbrief = null;
    target.iv_bookstore = null;
    target.iv_bookcover = null;
    target.bookdetails_spl_1 = null;
    target.bookdetails_spl_2 = null;
  }
}
