package com.tencent.ams.dsdk.download;

import android.text.TextUtils;

import com.tencent.ams.dsdk.utils.DLog;
import com.tencent.ams.dsdk.utils.DynamicUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The dynamic SDK's own downloader: fetches the request's url into its file path over HTTP on a
 * worker thread. A pause keeps the part already fetched; resume goes on from there (HTTP Range).
 * Error codes to the callback: 1 bad request, 2 network or server, 3 file.
 */
public class DefaultDownloadManager implements DKDownloadManager {
    private static final String TAG = "DefaultDownloadManager";

    @Override
    public IDownloader download(DownloadRequest request, Callback callback) {
        if (request == null || TextUtils.isEmpty(request.getUrl()) || TextUtils.isEmpty(request.getFilePath())) {
            DLog.w(TAG, "download: bad request " + request);
            return null;
        }
        return new FileDownloader(request, callback);
    }

    static class FileDownloader implements IDownloader {
        private final DownloadRequest request;
        private final Callback callback;
        private volatile int status = STATUS_NONE;
        private volatile long total = -1;
        private volatile long done;
        private volatile boolean stopRequested;

        FileDownloader(DownloadRequest request, Callback callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public synchronized boolean start() {
            if (status == STATUS_PENDING || status == STATUS_DOWNLOADING || status == STATUS_RESUMED
                    || status == STATUS_COMPLETE) {
                return false;
            }
            status = STATUS_PENDING;
            stopRequested = false;
            if (callback != null) {
                callback.onDownloadStart();
            }
            DynamicUtils.runOnAsyncThread(this::run);
            return true;
        }

        @Override
        public synchronized boolean pause() {
            if (!isRunning()) {
                return false;
            }
            stopRequested = true;
            status = STATUS_PAUSED;
            return true;
        }

        @Override
        public synchronized boolean resume() {
            if (status != STATUS_PAUSED) {
                return false;
            }
            status = STATUS_RESUMED;
            stopRequested = false;
            if (callback != null) {
                callback.onDownloadResume();
            }
            DynamicUtils.runOnAsyncThread(this::run);
            return true;
        }

        @Override
        public synchronized boolean cancel() {
            stopRequested = true;
            status = STATUS_CANCELED;
            new File(request.getFilePath()).delete();
            return true;
        }

        @Override
        public boolean isRunning() {
            int s = status;
            return s == STATUS_PENDING || s == STATUS_DOWNLOADING || s == STATUS_RESUMED;
        }

        @Override
        public int getDownloadStatus() {
            return status;
        }

        @Override
        public float getDownloadedProgress() {
            long t = total;
            return t > 0 ? Math.min(1f, done / (float) t) : (status == STATUS_COMPLETE ? 1f : 0f);
        }

        private void run() {
            File file = new File(request.getFilePath());
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                fail(3);
                return;
            }
            long offset = file.exists() ? file.length() : 0;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (offset > 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                int code = connection.getResponseCode();
                boolean append = offset > 0 && code == HttpURLConnection.HTTP_PARTIAL;
                if (code / 100 != 2) {
                    fail(2);
                    return;
                }
                if (!append) {
                    offset = 0;
                }
                long length = connection.getContentLengthLong();
                total = length >= 0 ? offset + length : -1;
                done = offset;
                synchronized (this) {
                    if (stopRequested) {
                        return;
                    }
                    status = STATUS_DOWNLOADING;
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (stopRequested) {
                            break;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        if (callback != null) {
                            callback.onDownloadUpdate(total, done);
                        }
                    }
                }
                synchronized (this) {
                    if (stopRequested) {
                        if (status == STATUS_PAUSED && callback != null) {
                            callback.onDownloadPause();
                        }
                        return;
                    }
                    status = STATUS_COMPLETE;
                }
                if (callback != null) {
                    callback.onDownloadComplete();
                }
            } catch (Exception e) {
                DLog.w(TAG, "download failed: " + request.getUrl(), e);
                fail(2);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void fail(int errorCode) {
            synchronized (this) {
                if (stopRequested) {
                    return;
                }
                status = STATUS_FAILED;
            }
            if (callback != null) {
                callback.onDownloadFailed(errorCode);
            }
        }
    }
}
