/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). The error a
 * player reports; the stand-in only raises source errors.
 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    /**
     * ExoPlayer also has TYPE_RENDERER and TYPE_UNEXPECTED.
     */
    public static final int TYPE_SOURCE = 0;

    public final int type;
    public final int rendererIndex;

    ExoPlaybackException(int type, Throwable cause, int rendererIndex) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }
}
