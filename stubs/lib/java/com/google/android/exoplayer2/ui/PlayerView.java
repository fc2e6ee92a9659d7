/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). A focusable
 * frame for a player: it shows no video, only a controller line with the player's state that
 * showController() and hideController() make visible or gone. The shutter is the view's own
 * background, which the controller does not cover.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * No key or touch event shows the controller here, whereas ExoPlayer's PlayerView shows it on such
 * input.
 */
public class PlayerView extends FrameLayout {

    private final PlayerControlView controller;
    private final Player.EventListener stateListener = new Player.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            controller.setText(stateName(playbackState));
        }
    };
    private Player player;
    private PlayerControlView.VisibilityListener visibilityListener;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        controller = new PlayerControlView(context);
        controller.setText(stateName(Player.STATE_IDLE));
        controller.setVisibility(View.GONE);
        addView(controller, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.START));
    }

    public void setPlayer(Player player) {
        if (this.player != null) {
            this.player.removeListener(stateListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(stateListener);
            controller.setText(stateName(player.getPlaybackState()));
        }
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * The controller stays visible until hideController(), whereas ExoPlayer's PlayerView hides it
     * again after its show timeout.
     */
    public void showController() {
        setControllerVisibility(View.VISIBLE);
    }

    public void hideController() {
        setControllerVisibility(View.GONE);
    }

    private void setControllerVisibility(int visibility) {
        controller.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(visibility);
        }
    }

    private static String stateName(int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                return "Buffering";
            case Player.STATE_READY:
                return "Ready";
            case Player.STATE_ENDED:
                return "Ended";
            default:
                return "Idle";
        }
    }
}
