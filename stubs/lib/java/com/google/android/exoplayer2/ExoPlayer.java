/*
 * Plain stand-in (not rebuilt) for the outside video player library (ExoPlayer 2). It decodes and
 * shows nothing: prepare() reads the source's URL to the end on a background thread and reports
 * the playback states that a real player would go through (buffering, ready on the first bytes,
 * ended at the end of the stream, or an error and idle when the read fails). Every listener call
 * runs on the main thread.
 */
package com.google.android.exoplayer2;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExoPlayer implements Player {

    private static final int TIMEOUT_MS = 15000;

    /**
     * Listeners always run on the main thread here, whereas ExoPlayer posts them on the looper of
     * the thread that made the player, and uses the main looper only when that thread has none.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    /**
     * Changed (on the main thread) whenever a read starts or is cancelled. A read reports only
     * while its own number is still the current one.
     */
    private volatile int readGeneration;

    ExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        // Only stores the flag, whereas ExoPlayer also calls onPlayerStateChanged when the flag
        // changes; here listeners see the new value only with the next state change.
        this.playWhenReady = playWhenReady;
    }

    /** Nothing is played, so there is no position to move. */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
    }

    /** Cancels any running read and starts reading the source. The flags are not used. */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        final int generation = ++readGeneration;
        setState(STATE_BUFFERING);
        final Uri uri = source.getUri();
        final String userAgent = source.getUserAgent();
        Thread thread = new Thread(() -> read(generation, uri, userAgent), "ExoPlayer-read");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void stop() {
        readGeneration++;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        readGeneration++;
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void read(final int generation, Uri uri, String userAgent) {
        HttpURLConnection connection = null;
        try {
            URLConnection urlConnection = new URL(String.valueOf(uri)).openConnection();
            if (!(urlConnection instanceof HttpURLConnection)) {
                throw new IOException("Not an HTTP URL: " + uri);
            }
            connection = (HttpURLConnection) urlConnection;
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("Response code: " + code);
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            boolean started = false;
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (generation != readGeneration) {
                    return;
                }
                if (count > 0 && !started) {
                    started = true;
                    postIfCurrent(generation, () -> setState(STATE_READY));
                }
            }
            postIfCurrent(generation, () -> setState(STATE_ENDED));
        } catch (final IOException e) {
            postIfCurrent(generation, () -> {
                ExoPlaybackException error =
                        new ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, e, -1);
                for (EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
                setState(STATE_IDLE);
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postIfCurrent(final int generation, final Runnable report) {
        mainHandler.post(() -> {
            if (generation == readGeneration) {
                report.run();
            }
        });
    }

    private void setState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
