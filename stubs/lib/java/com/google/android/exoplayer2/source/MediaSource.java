/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). A media source
 * is the URL the stand-in player reads and the user agent it sends.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {

    Uri getUri();

    String getUserAgent();
}
