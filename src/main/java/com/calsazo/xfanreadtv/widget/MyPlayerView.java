/*
 * Extends ExoPlayer's PlayerView with three constructors that pass straight to the parent, and
 * with public wrappers that show or hide the controller and set a background resource. The
 * wrappers add no logic of their own, so their behavior is that of PlayerView and View.
 */
package com.calsazo.xfanreadtv.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The detail screen's player view. The controls are shown only in fullscreen.
 */
public class MyPlayerView extends PlayerView {

    public MyPlayerView(Context context) {
        super(context);
    }

    public MyPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hideControls() {
        hideController();
    }

    public void showControls() {
        showController();
    }

    /**
     * The shutter is what shows before the first frame.
     */
    public void setShutterBackground(int resId) {
        setBackgroundResource(resId);
    }
}
