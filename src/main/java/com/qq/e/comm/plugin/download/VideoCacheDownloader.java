package com.qq.e.comm.plugin.download;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Downloads ad videos into the cache, whole or in two parts: with a download rate r between 0 and
 * 1 the first request of a key fetches the first r of the file and the next request of the same
 * key fetches the rest (HTTP range requests, written into the same file). A rate of 0 fetches the
 * whole file at once; a rate of 1 or more caches nothing.
 */
public class VideoCacheDownloader {
    private static final int BUFFER = 8 * 1024;
    private static volatile VideoCacheDownloader instance;

    private final Context context;
    private final Map<String, PartState> states = new ConcurrentHashMap<>();

    private static final class PartState {
        volatile boolean firstStarted;
        volatile boolean remainedStarted;
        volatile boolean canceled;
    }

    private VideoCacheDownloader(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static VideoCacheDownloader getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoCacheDownloader.class) {
                if (instance == null) {
                    instance = new VideoCacheDownloader(context);
                }
            }
        }
        return instance;
    }

    public boolean isFirstPartStarted(String key) {
        PartState s = key == null ? null : states.get(key);
        return s != null && s.firstStarted;
    }

    public boolean isRemainedPartStarted(String key) {
        PartState s = key == null ? null : states.get(key);
        return s != null && s.remainedStarted;
    }

    /** Stops the running part of the key; its listener hears onCanceled. */
    public void cancel(String key) {
        PartState s = key == null ? null : states.get(key);
        if (s != null) {
            s.canceled = true;
        }
    }

    public void download(DownloadParams params, String key, DownloadListenerBase listener) {
        downloadWithExecutor(params, key, ExecutorHolder.getIoExecutor(), listener);
    }

    public void downloadWithExecutor(final DownloadParams params, String key, Executor executor,
            final DownloadListenerBase listener) {
        final DownloadListenerBase l = listener != null ? listener : new DownloadListenerBase() { };
        if (params == null || TextUtils.isEmpty(params.getUrl()) || params.getFile() == null) {
            l.onFailed(new DownloadError(1, "invalid download params"), true);
            return;
        }
        final String k = key != null ? key : params.getUrl();
        PartState state = states.get(k);
        if (state == null) {
            state = new PartState();
            states.put(k, state);
        }
        final double rate = params.getDownloadRate();
        final boolean split = rate > 0 && rate < 1;
        final boolean firstPart;
        synchronized (state) {
            firstPart = !split || !state.firstStarted;
            if (firstPart) {
                state.firstStarted = true;
            } else {
                state.remainedStarted = true;
            }
            state.canceled = false;
        }
        if (rate >= 1) {
            GDTLogger.i("VideoCacheDownloader: rate " + rate + ", nothing cached for " + k);
            l.onCompleted(false);
            return;
        }
        final PartState s = state;
        (executor != null ? executor : ExecutorHolder.getIoExecutor()).execute(new Runnable() {
            @Override
            public void run() {
                fetch(params, s, split && firstPart ? rate : -1, l);
            }
        });
    }

    /**
     * Fetches from the end of what the file holds; with firstRate &gt; 0 it stops at that share of the
     * whole length.
     */
    private void fetch(DownloadParams params, PartState state, double firstRate, DownloadListenerBase l) {
        File file = params.getFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            l.onFailed(new DownloadError(6001, "download file dir create fail"), true);
            return;
        }
        long offset = file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        boolean gotByte = false;
        try {
            conn = (HttpURLConnection) new URL(params.getUrl()).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416) {
                // the file already holds everything
                l.onStarted();
                l.onCompleted(false);
                return;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                l.onFailed(new DownloadError(code, "http status " + code), true);
                return;
            }
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0; // the server ignored the range: start over
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : offset + length;
            long stopAt = firstRate > 0 && total > 0 ? (long) Math.ceil(total * firstRate) : Long.MAX_VALUE;
            l.onStarted();
            long done = offset;
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.seek(offset);
                if (offset == 0) {
                    out.setLength(0);
                }
                byte[] buf = new byte[BUFFER];
                int n;
                while (done < stopAt && (n = in.read(buf, 0, (int) Math.min(buf.length, stopAt - done))) > 0) {
                    if (state.canceled) {
                        l.onCanceled(gotByte);
                        return;
                    }
                    out.write(buf, 0, n);
                    gotByte = true;
                    done += n;
                    if (total > 0) {
                        l.onProgress(done, total, (int) (done * 100 / total));
                    }
                }
            }
            l.onCompleted(gotByte);
        } catch (Exception e) {
            GDTLogger.e("VideoCacheDownloader: download failed " + params.getUrl(), e);
            l.onFailed(new DownloadError(2, String.valueOf(e.getMessage())), !gotByte);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
