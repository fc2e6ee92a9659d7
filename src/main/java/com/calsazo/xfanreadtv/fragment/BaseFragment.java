/*
 * Base class for the app's fragments, giving each subclass a layout inflated from getLayoutId with
 * ButterKnife views bound to it, a centered short toast, focus-border scaling and a one-second
 * click guard. The focus border is taken from the host activity in onAttach, but only when that
 * activity implements FocusProvider; otherwise both scaling helpers do nothing. A list passed to
 * bindRecyclerView gets the shared scroll listener, which onDestroyView removes along with the
 * view bindings.
 */
package com.calsazo.xfanreadtv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cn.tv_focusborder.FocusBorder;
import com.cn.tv_recyclerview.widget.TvRecyclerView;

public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView; unbinding it in onDestroyView nulls the subclass's bound view fields.
     */
    private Unbinder unbinder;
    /**
     * The single list the scroll listener is attached to, kept so it can be detached when replaced
     * or when the view is destroyed.
     */
    private RecyclerView recyclerView;
    /**
     * Made once per view in onViewCreated; showToast and showToastResId only change its text
     * before showing it.
     */
    protected Toast toast;
    /**
     * Stays null when the host is not a FocusProvider.
     */
    protected FocusBorder focusBorder;

    protected void scaleFocus(View view, float scale) {
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusBorder.OptionsFactory.get(scale, scale));
        }
    }

    /**
     * Same as scaleFocus but also passes a corner radius to the border options; CollectFragment
     * passes 30 sp converted to pixels.
     */
    protected void scaleFocusXY(View view, float scale, float radius) {
        if (focusBorder != null) {
            focusBorder.onFocus(view, FocusBorder.OptionsFactory.get(scale, scale, radius));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing FocusProvider supplies a border, so this check keeps any other
        // activity from failing the cast.
        if (getActivity() instanceof FocusProvider) {
            focusBorder = ((FocusProvider) getActivity()).getFocusBorder();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        // After this the subclass's bound views are null, which is what CollectFragment's null
        // checks on its views detect.
        unbinder.unbind();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toast starts with empty text; the show methods set the real text each time.
        toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        onScrollStateHandler(RecyclerView.SCROLL_STATE_IDLE);
    }

    public void showToast(String str) {
        toast.setText(str);
        toast.show();
    }

    public void showToastResId(int resId) {
        toast.setText(resId);
        toast.show();
    }

    public interface FocusProvider {
        FocusBorder getFocusBorder();
    }

    private void onScrollStateHandler(int state) {

    }

    /**
     * The cast in onScrolled assumes the bound list is a TvRecyclerView.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            onScrollStateHandler(newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            onRecyclerScrolled((TvRecyclerView) recyclerView);
        }
    };

    private void onRecyclerScrolled(TvRecyclerView recyclerView) {

    }

    protected void bindRecyclerView(RecyclerView recyclerView) {
        // Binding the same list again does nothing, so the listener is never added twice; a
        // different list takes it over from the previous one.
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            this.recyclerView = recyclerView;
        }
    }

    private long lastClickTime;

    // True when called again within one second of the last accepted call.
    public boolean isRapidClick() {
        boolean result;
        // Example: accepted at 5000 ms, a call at 5800 is rapid and leaves lastClickTime at 5000,
        // so a call at 6001 is accepted even after several rapid ones.
        if (System.currentTimeMillis() - lastClickTime > 1000) {
            result = false;
            lastClickTime = System.currentTimeMillis();
        } else {
            result = true;
        }
        return result;
    }
}
