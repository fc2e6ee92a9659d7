/*
 * Each exec call starts its own thread, which runs download and then posts onResult with the
 * outcome. download posts onStart once the response is 200 OK. It then copies the body to
 * folder/fileName in reads of up to 8192 bytes and posts onProgress each time the whole percent
 * rises. Every post goes through the one main-looper handler in the order it was made, so onResult
 * comes after every onStart and onProgress of that exec. One task may be exec'd more than once,
 * and the callbacks of those threads then interleave.
 */
package com.calsazo.xfanreadtv.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file on a background thread. The listener hears the start, the progress in
 * percent and the result on the main thread.
 */
public class DownloadTask {

    private final OnDownloadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadTask(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void exec(final String url, final String folder, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = download(url, new File(folder, fileName));
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(ok);
                    }
                });
            }
        }).start();
    }

    private boolean download(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status but 200 returns false before onStart is posted, so the listener then
            // hears only onResult(false).
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
            // getContentLengthLong gives -1 when no length is sent, and that -1 reaches onStart
            // unchanged.
            final long total = connection.getContentLengthLong();
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(total);
                }
            });
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    // Reported only when the whole percent changes; an unknown total gives none.
                    final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // For example, with a total of 20000 and full 8192-byte reads, the percents
                    // posted are 40, 81 and then 100.
                    if (total > 0 && percent != lastPercent) {
                        lastPercent = percent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent, total);
                            }
                        });
                    }
                }
            } finally {
                // A close that throws is caught below, so even a finished copy can end as false.
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on every path, including the early return for a status other than 200.
            if (connection != null) connection.disconnect();
        }
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    public interface OnDownloadListener {

        void onStart(long total);

        void onProgress(int percent, long total);

        void onResult(boolean isSuccess);
    }
}
