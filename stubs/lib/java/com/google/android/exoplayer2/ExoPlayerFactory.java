/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). Makes the
 * stand-in player; the arguments are not used.
 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static ExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        return new ExoPlayer();
    }
}
