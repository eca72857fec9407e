package com.norratra.ad.download3;

import com.norratra.ad.download4.DownloadException;
import com.norratra.ad.log2.CoreLog;
import com.norratra.ad.netcache.ConnectionCache;
import com.norratra.ad.util.NetworkUtils2;
import com.norratra.ad.util.RedirectUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The first request of a download: learns the content length and whether the server accepts
 * byte ranges, keeps the answer in {@link ConnectionCache} and hands it to
 * {@link Downloader#onConnected(boolean, long)}, which creates the range tasks. Setting
 * {@link #status} to 107 (by the downloader's pause or cancel) stops it.
 */
public final class ConnectTask implements Runnable {
    private static final String TAG = "ConnectTask";

    public final String url;
    public final Downloader downloader;
    public final boolean resumable;
    public volatile int status;

    public ConnectTask(String url, Downloader downloader, boolean resumable) {
        this.url = url;
        this.downloader = downloader;
        this.resumable = resumable;
    }

    @Override
    public void run() {
        if (status == 107) {
            finish(107, null);
            return;
        }
        synchronized (downloader) {
            downloader.state = 102;
            downloader.notifyListener();
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            if (resumable) {
                connection.setRequestProperty("Range", "bytes=0-");
            }
            connection = RedirectUtils.followRedirects(connection);
            int responseCode = connection.getResponseCode();
            if (status == 107) {
                finish(107, null);
                return;
            }
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                CoreLog.error(TAG, "connect error, responseCode: " + responseCode + ", url: " + url);
                finish(108, new DownloadException(responseCode));
                return;
            }
            boolean acceptRanges = responseCode == HttpURLConnection.HTTP_PARTIAL
                    || "bytes".equalsIgnoreCase(connection.getHeaderField("Accept-Ranges"));
            long length = contentLength(connection, responseCode);
            if (length <= 0) {
                finish(108, new DownloadException(1003, "content length unknown"));
                return;
            }
            CoreLog.info(TAG, "connected, length = " + length + ", acceptRanges = " + acceptRanges);
            ConnectionCache.cache.put(url, new ConnectionCache.Entry(acceptRanges, length));
            downloader.onConnected(acceptRanges, length);
        } catch (IOException e) {
            CoreLog.errorWithThrowable(TAG, "connect error", e);
            finish(108, new DownloadException(1002, e));
        } catch (RuntimeException e) {
            CoreLog.errorWithThrowable(TAG, "connect error", e);
            finish(108, new DownloadException(999, e));
        } finally {
            NetworkUtils2.safeDisconnect(connection);
        }
    }

    /** The total length: from "Content-Range: bytes 0-99/1000" on a 206, else Content-Length. */
    private static long contentLength(HttpURLConnection connection, int responseCode) {
        if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
            String range = connection.getHeaderField("Content-Range");
            int slash = range == null ? -1 : range.lastIndexOf('/');
            if (slash >= 0) {
                try {
                    return Long.parseLong(range.substring(slash + 1).trim());
                } catch (NumberFormatException ignored) {
                    // "*" or garbage: fall back to Content-Length
                }
            }
        }
        return connection.getContentLengthLong();
    }

    private void finish(int state, DownloadException error) {
        synchronized (downloader) {
            downloader.state = state;
            if (error != null) {
                downloader.errorCode = error;
            }
            downloader.notifyListener();
            downloader.destroy();
        }
    }
}
