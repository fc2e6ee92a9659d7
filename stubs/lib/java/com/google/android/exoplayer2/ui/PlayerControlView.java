/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). The player's
 * controller, reduced to a line of text that shows the playback state.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.TextView;

public class PlayerControlView extends TextView {

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    public PlayerControlView(Context context) {
        super(context);
    }
}
