/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). Holds the user
 * agent that media requests send.
 */
package com.google.android.exoplayer2.upstream;

/**
 * Unlike ExoPlayer's factory, this class creates no data sources; it only keeps the agent.
 */
public final class DefaultHttpDataSourceFactory {

    private final String userAgent;

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
