/*
 * Connects MainActivity's annotated fields and handlers to views in its layout. The constructor
 * looks up each required view, fills the activity's fields and sets click and focus listeners that
 * forward to onClick and onFocusChange. Each wired view is kept in a field so that unbind can
 * later remove its listeners and clear the activity's references. Unbind works once per instance;
 * a second call throws.
 */
package com.calsazo.xfanreadtv.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calsazo.xfanreadtv.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These references exist only so unbind can take the listeners off the same views.
   */
  private View userIconView;
  private View tv1View;
  private View tv2View;
  private View tv3View;
  private View tv4View;
  private View tv5View;
  private View tv6View;
  private View tv2AddView;

  @UiThread public MainActivity_ViewBinding(MainActivity target) {
    // With only an activity, the whole window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the text names the field and methods for the
    // error message.
    view = Utils.findRequiredView(source, R.id.userIcon,
        "field 'userIcon', method 'onClick', and method 'onFocusChange'");
    target.userIcon = Utils.castView(view, R.id.userIcon, "field 'userIcon'",
        RelativeLayout.class);
    userIconView = view;
    // A debouncing listener drops clicks that come in quick succession, so one press does not open
    // the user screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The user icon sends focus changes to the same onFocusChange as the tabs, where its id picks
    // the text-size branch.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    target.tvStatusDes = Utils.findRequiredViewAsType(source, R.id.tvStatusDes, "field 'tvStatusDes'", TextView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.ivUserIcon, "field 'ivUserIcon'", ImageView.class);
    // Each tab label sends only focus changes; the tab switch happens in
    // MainActivity.onFocusChange.
    view = Utils.findRequiredView(source, R.id.tv1, "method 'onFocusChange'");
    tv1View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2, "method 'onFocusChange'");
    tv2View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv3, "method 'onFocusChange'");
    tv3View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv4, "method 'onFocusChange'");
    tv4View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv5, "method 'onFocusChange'");
    tv5View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv6, "method 'onFocusChange'");
    tv6View = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2add, "method 'onFocusChange'");
    tv2AddView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View p0, boolean p1) {
        target.onFocusChange(p0,p1);
      }
    });
    // Element order defines the indices MainActivity uses: positions 0 to 5 are tv1 to tv6 and
    // position 6 is tv2add.
    target.tvs = Utils.listOf(new TextView[] {
      Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tvs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tvs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tvs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tvs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tvs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tvs'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.tv2add, "field 'tvs'", TextView.class) });
  }

  @Override @CallSuper public void unbind() {
    MainActivity target = this.target;
    // A null target means unbind already ran, so a second call fails rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first so the guard above holds even if a later step throws.
    this.target = null;

    target.userIcon = null;
    target.tvStatusDes = null;
    target.ivUserIcon = null;
    target.tvs = null;

    // Listeners are removed before the references are dropped, since the views may outlive the
    // activity's fields.
    userIconView.setOnClickListener(null);
    userIconView.setOnFocusChangeListener(null);
    userIconView = null;
    tv1View.setOnFocusChangeListener(null);
    tv1View = null;
    tv2View.setOnFocusChangeListener(null);
    tv2View = null;
    tv3View.setOnFocusChangeListener(null);
    tv3View = null;
    tv4View.setOnFocusChangeListener(null);
    tv4View = null;
    tv5View.setOnFocusChangeListener(null);
    tv5View = null;
    tv6View.setOnFocusChangeListener(null);
    tv6View = null;
    tv2AddView.setOnFocusChangeListener(null);
    tv2AddView = null;
  }
}
