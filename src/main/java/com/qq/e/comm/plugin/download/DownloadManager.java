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
 * Downloads files over HTTP into the SDK's folders, resuming with range requests from what the
 * file already holds. A request split by a download rate r (0 &lt; r &lt; 1) is fetched in two
 * parts under its key: the first request of the key fetches the first r of the file, the next
 * one the rest. A rate of 1 or more (split or not) caches nothing.
 */
public class DownloadManager {
    private static final int BUFFER = 8 * 1024;
    public static final DownloadManager INSTANCE = new DownloadManager();

    private final Map<String, PartState> states = new ConcurrentHashMap<>();

    private static final class PartState {
        volatile boolean firstStarted;
        volatile boolean remainedStarted;
        volatile boolean canceled;
    }

    private DownloadManager() {
    }

    public static DownloadManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isFirstPartStarted(String key) {
        PartState s = key == null ? null : states.get(key);
        return s != null && s.firstStarted;
    }

    public boolean isRemainedPartStarted(String key) {
        PartState s = key == null ? null : states.get(key);
        return s != null && s.remainedStarted;
    }

    /** Stops the running download of the key; its listener hears onCanceled. */
    public void cancel(String key) {
        PartState s = key == null ? null : states.get(key);
        if (s != null) {
            s.canceled = true;
        }
    }

    public void download(DownloadRequest request, String key, DownloadListenerBase listener) {
        download(request, key, ExecutorHolder.getIoExecutor(), listener);
    }

    public void download(final DownloadRequest request, String key, Executor executor, DownloadListenerBase listener) {
        final DownloadListenerBase l = listener != null ? listener : new DownloadListenerBase() { };
        if (request == null || TextUtils.isEmpty(request.getUrl()) || request.getFile() == null) {
            l.onFailed(new DownloadError(1, "invalid download request"), true);
            return;
        }
        final String k = key != null ? key : request.getUrl();
        PartState state = states.get(k);
        if (state == null) {
            state = new PartState();
            states.put(k, state);
        }
        final boolean split = request.isSplit();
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
        if (request.getDownloadRate() >= 1) {
            GDTLogger.i("DownloadManager: rate " + request.getDownloadRate() + ", nothing cached for " + k);
            l.onCompleted(false);
            return;
        }
        final PartState s = state;
        final double firstRate = split && firstPart ? request.getDownloadRate() : -1;
        (executor != null ? executor : ExecutorHolder.getIoExecutor()).execute(new Runnable() {
            @Override
            public void run() {
                fetch(request, s, firstRate, l);
            }
        });
    }

    /**
     * Fetches from the request's offset (else from the end of what the file holds); with
     * firstRate &gt; 0 it stops at that share of the whole length.
     */
    private void fetch(DownloadRequest request, PartState state, double firstRate, DownloadListenerBase l) {
        File file = request.getFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            l.onFailed(new DownloadError(6001, "download file dir create fail"), true);
            return;
        }
        if (request.isOverwrite() && file.exists()) {
            file.delete();
        }
        long offset = request.getOffset() > 0 ? request.getOffset() : (file.exists() ? file.length() : 0);
        HttpURLConnection conn = null;
        boolean gotByte = false;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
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
            GDTLogger.e("DownloadManager: download failed " + request.getUrl(), e);
            l.onFailed(new DownloadError(2, String.valueOf(e.getMessage())), !gotByte);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
