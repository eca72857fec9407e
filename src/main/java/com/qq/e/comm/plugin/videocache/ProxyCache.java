/*
 * Serves one proxied HTTP response for a video to a local socket, writing headers and then
 * streaming bytes out of a CacheFile while a background partial download fills it. writeResponse
 * builds the headers, then streamData loops: availableLength asks the downloader how many bytes at
 * the current offset are already written, readChunk copies them out, and when nothing is readable
 * it may start a download, waits up to 300 ms and tries again. The volatile flags closed and
 * downloading are shared between that loop, shutdown and the download callbacks. downloadLock
 * keeps shutdown from interleaving with marking the cache complete. The listener receives integer
 * events 1, 2 and 3.
 */
package com.qq.e.comm.plugin.videocache;

import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.download.DownloadException;
import com.qq.e.comm.plugin.download.DownloadListenerBase;
import com.qq.e.comm.plugin.download.DownloadPart;
import com.qq.e.comm.plugin.download.DownloadRequest;
import com.qq.e.comm.plugin.download.core.Downloader;
import com.qq.e.comm.plugin.videocache.cache.CacheFile;
import com.qq.e.comm.plugin.videocache.exception.ProxyCacheException;
import com.qq.e.comm.plugin.videocache.util.CacheUtil;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.NetworkUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ProxyCache {
    private final DataSource dataSource;
    private final CacheFile cache;
    private final Object waitLock = new Object();
    private final Object downloadLock = new Object();
    /**
     * Counts failed cache reads in read; notifyRetry sets it back to zero once it reaches 3.
     */
    private final AtomicInteger errorCount;
    /**
     * Set by shutdown or by the eleventh download failure; streamData leaves its loop when it sees
     * it, and isCancelled treats it as cancellation.
     */
    private volatile boolean closed;
    /**
     * Keeps maybeStartDownload from submitting another request; set after a request is handed to
     * DownloadManager and cleared by cancel, shutdown or one of the first ten failures.
     */
    private volatile boolean downloading = false;
    /**
     * Download failures over the object's lifetime; it is never reset, so failures add up across
     * separate downloads.
     */
    private volatile int failCount = 0;
    /**
     * Progress percentage and time of the last logged progress, the baseline for the speed
     * estimate in onProgress; onConnected resets both.
     */
    private volatile int lastProgress = 0;
    private volatile long lastTime = 0;
    private long connectingTime = 0;

    private ProxyCacheListener listener;

    public ProxyCache(DataSource source, CacheFile cache) {
        this.dataSource = source;
        this.cache = cache;
        this.errorCount = new AtomicInteger();
    }

    /**
     * Runs under downloadLock so it can't interleave with finishIfComplete, finishDownload or
     * changeDataSource completing the cache; closed is set before the cache calls, so a
     * ProxyCacheException from them still stops streaming, but the listener and downloading are
     * then left unchanged.
     */
    public void shutdown() {
        synchronized (downloadLock) {
            try {
                dataSource.setEnabled(false);
                closed = true;
                if (cache != null) {
                    cache.setEnabled(false);
                    cache.close();
                }
                listener = null;
                downloading = false;
            } catch (ProxyCacheException e) {
                logError(e);
            }
        }
    }

    public void setListener(ProxyCacheListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Blocks until streamData stops, on close or after the whole completed file is served; I/O and
     * cache exceptions propagate to the caller.
     */
    public void writeResponse(HttpRequest request, Socket socket) throws ProxyCacheException, IOException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream(), 65536);
        byte[] buffer = buildHeaders(request).getBytes("UTF-8");
        out.write(buffer);
        streamData(out, request.offset);
    }

    /**
     * Synchronized on this, like startPartialDownload; when the file is already fully cached no
     * request is made and only finishIfComplete runs.
     */
    private synchronized void startDownload(long offset) {
        if (CacheUtil.isFileCached(dataSource.getCacheDir(), dataSource.getUrl())) {
            GDTLogger.i("VideoCache download cancel, because file is exit");
            try {
                finishIfComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Starts at the reader's offset and overwrites only when no cache file exists yet, so
        // bytes already on disk are kept.
        DownloadRequest request = new DownloadRequest.Builder()
            .setUrl(dataSource.getUrl())
            .setFileName(dataSource.getFileName())
            .setDir(dataSource.getCacheDir())
            .setOffset(offset)
            .setOverwrite(!cache.exists()).setNotifyEnabled(false).build();

        final long startTime = System.currentTimeMillis();
        GDTLogger.i("VideoCache try to play ， but need download ");
        GDTLogger.i("VideoCache start download:" + dataSource);
        DownloadManager.INSTANCE.download(request, dataSource.getUrl(), new DownloadListenerBase() {

                @Override
                public void onCanceled(boolean background) {
                    // Clearing the flag lets the next wait cycle in streamData submit a fresh
                    // request.
                    downloading = false;
                }

                @Override
                public void onCompleted(boolean background) {
                    long costTime = System.currentTimeMillis() - startTime;
                    StatTracer.trackEvent(1600051, (int) costTime, null, new JSONObject());
                    try {
                        GDTLogger.i("VideoCache proxy new downloader download completed");
                        // Completes the cache unless cancelled, without the length check that
                        // finishIfComplete makes.
                        finishDownload();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConnected(long total, boolean supportRange) {
                    long lastestTime = System.currentTimeMillis();
                    GDTLogger.i("VideoCache partial video download is connected , time cost: "
                        + (lastestTime - connectingTime));
                    lastProgress = 0;
                    lastTime = lastestTime;
                }

                @Override
                public void onConnecting() {
                    GDTLogger.i("VideoCache partial download connecting ");
                    connectingTime = System.currentTimeMillis();
                }

                @Override
                public void onFailed(DownloadException gdte, boolean error) {
                    GDTLogger.w("VideoCache download failed", gdte);
                    // The first ten failures only clear downloading so streamData retries on its
                    // next cycle; the eleventh sets closed and the stream ends.
                    failCount++;
                    // 缓存失败10次之后，假设缓存不可用
                    if (failCount <= 10) {
                        downloading = false;
                    } else {
                        // 否则，当前视频不可用
                        closed = true;
                    }
                    StatParams params = new StatParams();
                    params.put("internalErrorMessage", gdte.getErrorMsg());
                    StatTracer.trackEvent(1600052, new JSONObject(), params.toJson());
                }

                @Override
                public void onPaused() {
                }

                @Override
                public void onProgress(long current, long total, int progress) {
                    boolean progressUpdate = false;
                    // Logs near the ends (below 10 or above 90) on jumps of more than 3 points and
                    // in the middle on jumps of more than 10; for example lastProgress 20 then
                    // progress 29 is skipped but 31 is logged.
                    if (progress > 90 || progress < 10) {
                        if (progress - lastProgress > 3) {
                            progressUpdate = true;
                        }
                    } else {
                        if (progress - lastProgress > 10) {
                            progressUpdate = true;
                        }
                    }
                    if (progressUpdate || progress == 100) {
                        long latestTime = System.currentTimeMillis();
                        long costTime = 0;
                        if (lastTime > 0) {
                            costTime = latestTime - lastTime;
                        }
                        float speed = 0;
                        if (costTime != 0) {
                            // total * delta / 100 is integer division before the float cast; for
                            // example total 10,000,000, progress 20 to 31 over 2000 ms gives
                            // 1,100,000 bytes / 2 s = 550,000 bytes per second.
                            speed = (float) (total * (progress - lastProgress) / 100) / ((float) costTime / 1000);
                        }
                        GDTLogger.i("VideoCache download progress " + progress + ", costTime: " + costTime + "ms, speed:"
                            + speed + "");
                        lastProgress = progress;
                        lastTime = latestTime;
                    }
                }

                @Override
                public void onStarted() {
                    StatTracer.trackEvent(1600050, new JSONObject(), new JSONObject());
                    GDTLogger.i("VideoCache partial download on start");
                }
            });
        // Set only after the request is submitted, on the executor thread that runs startDownload.
        downloading = true;
    }

    /**
     * Completes the cache only when its length equals the data source length; used when the file
     * is already on disk.
     */
    private void finishIfComplete() throws ProxyCacheException {
        boolean completed;
        synchronized (downloadLock) {
            completed = !isCancelled() && cache.length() == (dataSource.length());
            if (completed) {
                cache.complete();
            }
        }
        GDTLogger.i("VideoCachecache real complete " + completed);
    }

    private void finishDownload() throws ProxyCacheException {
        boolean completed;
        synchronized (downloadLock) {
            completed = !isCancelled();
            if (completed) {
                cache.complete();
            }
        }
        GDTLogger.i("VideoCacheproxy downloader real complete " + completed);
    }

    private boolean isCancelled() {
        return Thread.currentThread().isInterrupted() || closed;
    }

    /**
     * No network means no download; no downloader registered for the URL means a fresh one may
     * start; otherwise the existing downloader's allowPartialDownload decides.
     */
    private boolean canDownload() {
        if (!NetworkUtil.isNetworkAvailable(GDTADManager.getInstance().getAppContext())) {
            GDTLogger.e("VideoCache no net work");
            return false;
        }

        Downloader source = DownloadManager.INSTANCE.getDownloader(dataSource.getUrl());
        if (source == null) {
            GDTLogger.e("VideoCache downloader == null");
            return true;
        }
        boolean downloadMode = source.allowPartialDownload();
        return downloadMode;
    }

    /**
     * Only calls cache.complete under downloadLock unless cancelled; streamData calls it when the
     * cache reports complete but the reader is short of the file's end.
     */
    private void changeDataSource() throws ProxyCacheException {
        synchronized (downloadLock) {
            if (!isCancelled()) {
                GDTLogger.d("VideoCache tryChangeDataSource");
                cache.complete();
            }
        }
    }

    /**
     * the header to get the content through proxy
     */
    private String buildHeaders(HttpRequest request) throws ProxyCacheException {
        String mimeType = dataSource.getMimeType();
        boolean mime = !TextUtils.isEmpty(mimeType);
        // A completed cache gives its own length, otherwise the data source's; a negative length
        // drops Content-Length and Content-Range. Example: partial request at offset 1000 with
        // length 5000 gives 206, Content-Length 4000, Content-Range bytes 1000-4999/5000.
        long length = cache.isCompleted() ? cache.length() : dataSource.length();
        boolean length1 = length >= 0;
        long contentLength = request.partial ? length - request.offset : length;
        boolean requestFullContent = (length1 && request.partial);
        return new StringBuilder()
            .append(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
            .append("Accept-Ranges: bytes\n")
            .append(length1 ? String.format("Content-Length: %d\n", contentLength) : "")
            .append(requestFullContent
                ? String.format("Content-Range: bytes %d-%d/%d\n", request.offset, length - 1, length) : "")
            .append(mime ? String.format("Content-Type: %s\n", mimeType) : "")
            .append("\n") // headers end
            .toString();
    }

    /**
     * Submits startDownload to the executor so the streaming thread returns to waiting instead of
     * running the download setup itself.
     */
    private synchronized void startPartialDownload(final long offset) {
        GDTLogger.i("do  setup partial downloader ,offset : " + offset);
        ExecutorHolder.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                startDownload(offset);
            }
        });
    }

    private void streamData(OutputStream out, long offset) throws ProxyCacheException, IOException {
        byte[] buffer = new byte[65536];
        // first holds the last read count (-1 when the read failed), second the next file offset
        // to serve.
        Pair<Integer, Long> lengthOffsetPair = Pair.create(0, offset);
        while (true) {
            if (closed) {
                break;
            }
            int avail = availableLength(lengthOffsetPair.second, buffer.length);
            // 有数据，需要读
            if (avail > 0) {
                // A successful read loops straight back; a failed read or a non-positive avail
                // falls through to the completion and wait checks.
                lengthOffsetPair = readChunk(out, lengthOffsetPair, buffer, avail);
                if (lengthOffsetPair.first != -1) {
                    continue;
                }
            }

            if (cache.isCompleted()) { // 下载完成了
                GDTLogger.d("VideoCache cache.isCompleted() offset is :" + lengthOffsetPair.second
                    + " file length :" + cache.file.length() + " file :" + cache.file.getAbsolutePath());
                // A completed cache read up to its file length ends the response; otherwise
                // changeDataSource runs and the loop waits and retries.
                if (lengthOffsetPair.second >= cache.file.length()) {// 一直读完
                    GDTLogger.d("VideoCache read finish .");
                    break;
                } else {
                    GDTLogger.d("VideoCache cache.isCompleted() but read not complete.");
                    changeDataSource();// 重置cache
                    GDTLogger.d("VideoCache after changeDateSource file is :" + cache.file.getAbsolutePath());
                }
            }

            GDTLogger.d("VideoCache cache read end length is :" + cache.file.length() + " file :"
                + cache.file.getAbsolutePath());
            GDTLogger.d("VideoCache begin wait ." + lengthOffsetPair.second);
            // Passes the reader's current offset so any new download begins where playback needs
            // data.
            maybeStartDownload(lengthOffsetPair.second);
            waitForData();
            notifyWaiting();
        }
        out.flush();
    }

    /**
     * Starts a download only when not closed, none is marked as running, canDownload allows it and
     * the cache is not yet complete.
     */
    private void maybeStartDownload(long offset) {
        if (closed) {
            return;
        }
        if (!downloading && canDownload()) {
            if (!cache.isCompleted()) {
                startPartialDownload(offset);
            }
        }
    }

    private int availableLength(long offset, int buffLen) {
        // A completed cache offers the whole buffer and read decides how many bytes come back.
        if (cache.isCompleted()) {
            return buffLen;
        }
        Downloader downloader = DownloadManager.INSTANCE.getDownloader(dataSource.getUrl());
        if (downloader == null) {
            GDTLogger.d("downloader  for url is null");
            return -1;
        }

        int avail = buffLen; // 暂时认为，可以这么多
        List<DownloadPart> freeParts = downloader.getParts();
        if (ListUtil.isEmpty(freeParts)) {// 快速跳过
            return -1;
        }

        boolean completed = downloader.isCompleted();
        boolean preparing = downloader.isPreparing();
        boolean forbidden = downloader.isForbidden();
        boolean stopped = downloader.isStopped();
        // In any state other than completed, preparing, forbidden or stopped, -1 is returned and
        // the reader waits.
        if (completed || preparing || forbidden || stopped) {

            boolean found = false;
            int i = 0;
            for (i = 0; i < freeParts.size(); ++i) {
                DownloadPart part = freeParts.get(i);
                // Only the first part containing the offset is checked. Example: part 0..199999
                // with 70000 downloaded, offset 0, buffLen 65536 fits and gives 65536; part
                // 0..99999 fully downloaded, offset 90000 runs past the end and gives 99999 -
                // 90000 = 9999.
                if (offset >= part.getStart() && offset <= part.getEnd()) {// 当前片内至少读到一个字节
                    if (offset + buffLen <= part.getEnd()) {
                        if (offset + buffLen <= part.getStart() + part.getDownloaded()) {
                            found = true;
                        }
                    } else {
                        GDTLogger.e(" file read offset > getEnd :" + offset + " end :" + part.getEnd());
                        if (part.getStart() + part.getDownloaded() == part.getEnd()) {
                            avail = (int) (part.getEnd() - offset);// 读到片尾
                            found = true;
                        }
                    }
                    break;
                }

            }
            if (!found) {
                avail = -1;
            }

            GDTLogger.d("VideoCache read " + i + " part , offset :"
                + offset + " length :" + avail);
        } else {
            avail = -1;
        }
        return avail;
    }

    /**
     * A range unlike the buffer size gets a new local array, so read asks for exactly range bytes
     * while streamData keeps its 64 KiB buffer; on -1 the offset is left unchanged.
     */
    private Pair<Integer, Long> readChunk(OutputStream out, Pair<Integer, Long> lengthOffsetPair, byte[] buffer,
        long range) throws IOException {
        long offset = lengthOffsetPair.second;
        if (buffer.length != range) {
            buffer = new byte[Long.valueOf(range).intValue()];
        }
        int readBytes = read(buffer, offset, buffer.length);
        if (readBytes != -1) {
            out.write(buffer, 0, readBytes);
            offset += readBytes;
        }
        return Pair.create(readBytes, offset);
    }

    /**
     * Fires event 2 while holding waitLock, then waits at most 300 ms; an interrupt becomes a
     * ProxyCacheException with an empty message, ending streamData, and logError reports it as an
     * interruption.
     */
    private void waitForData() throws ProxyCacheException {
        try {
            synchronized (waitLock) {
                notifyReadable();
                waitLock.wait(300L);
            }
        } catch (InterruptedException e) {
            throw new ProxyCacheException("");
        }
    }

    /**
     * Cache failures return -1 instead of throwing, which sends streamData into its wait path, and
     * are counted toward the retry event.
     */
    public int read(byte[] buffer, long offset, int length) {
        if (buffer == null) {
            throw new NullPointerException("buffer is null");
        } else if (offset < 0 || length < 0 || length > buffer.length) {
            throw new IllegalArgumentException("argument is error, offset is " + offset + ",length is " + length
                + ", buffer length is " + buffer.length);
        }
        try {
            return cache.read(buffer, offset, length);
        } catch (ProxyCacheException e) {
            errorCount.incrementAndGet();
            notifyRetry();
            return -1;
        }

    }

    private void notifyReadable() {
        // Copies the field so a concurrent clearListener or shutdown between the check and the
        // call can't leave a null listener.
        ProxyCacheListener listener = this.listener;
        if (listener != null) {
            listener.onReceiveEvent(2);
        }
    }

    private void notifyWaiting() {
        ProxyCacheListener listener = this.listener;
        if (listener != null) {
            listener.onReceiveEvent(3);
        }
    }

    private void notifyRetry() {
        // Example: the first and second failures do nothing; the third resets the count to zero
        // and sends event 1.
        if (errorCount.get() >= 3) {
            errorCount.set(0);
            ProxyCacheListener listener = this.listener;
            if (listener != null) {
                listener.onReceiveEvent(1);
            }
        }
    }

    /**
     * ProxyCacheException is logged without its stack trace, other throwables with it.
     */
    public final void logError(Throwable e) {
        if (e instanceof ProxyCacheException) {
            GDTLogger.e("ProxyCache is interrupted");
        } else {
            GDTLogger.e("ProxyCache error", e);
        }
    }
}
