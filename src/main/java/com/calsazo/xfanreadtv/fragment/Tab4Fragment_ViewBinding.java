/*
 * Connects Tab4Fragment's mRecyclerView field to the view with id list, and clears that field
 * again on unbind.
 */
package com.calsazo.xfanreadtv.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cn.tv_recyclerview.widget.TvRecyclerView;
import com.calsazo.xfanreadtv.R;

import butterknife.internal.Utils;

public class Tab4Fragment_ViewBinding implements Unbinder {
    private Tab4Fragment target;

    @UiThread
    public Tab4Fragment_ViewBinding(Tab4Fragment target, View source) {
        this.target = target;

        // Fails if the view is missing or is not a TvRecyclerView. The field is package-private,
        // so this class in the same package can assign it.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", TvRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Tab4Fragment target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
