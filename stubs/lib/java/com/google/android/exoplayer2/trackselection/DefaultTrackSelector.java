/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). Empty: the
 * stand-in player selects no tracks.
 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
