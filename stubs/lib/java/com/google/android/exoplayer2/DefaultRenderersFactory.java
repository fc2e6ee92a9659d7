/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). Empty: the
 * stand-in player renders nothing.
 */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
