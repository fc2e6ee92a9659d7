/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). Empty: it only
 * appears in listener signatures.
 */
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
