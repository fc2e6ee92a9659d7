/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). Empty: the
 * stand-in player has no buffering policy.
 */
package com.google.android.exoplayer2;

public class DefaultLoadControl {
}
