/*
 * Queues download tasks and runs at most a configured number at once, each on the thread that
 * happens to start it. enqueue drops a task whose file-and-directory key is already pending;
 * otherwise it queues the task and calls startNext. startNext reserves a slot, polls a task, trims
 * its cache directory and downloads synchronously. When a download ends, onTaskFinished frees the
 * slot and starts the next one. A download locks its target file, fetches with If-Modified-Since
 * into a temp file, checks its MD5 and renames it over the target, reporting events and the
 * callback result along the way.
 */
package com.qq.e.comm.plugin.velen.download;

import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.velen.OfflineResourceManager;
import com.qq.e.comm.plugin.velen.cache.CacheTrimmer;
import com.qq.e.comm.plugin.velen.event.EventReporter;
import com.qq.e.comm.plugin.velen.log.LogHelper;
import com.qq.e.comm.plugin.offline.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager {
    private static volatile DownloadManager instance;
    /**
     * Guards the check-and-increment of runningCount, so two threads cannot both take the last
     * free slot.
     */
    private Object lock = new Object();
    /**
     * Compared against the Content-Length the server declares for a 200 response.
     */
    private long maxSizeBytes = OfflineResourceManager.CacheConfig.getMaxFileSize();
    private int maxConcurrent = OfflineResourceManager.CacheConfig.getResourceCountLimit();
    private AtomicInteger runningCount = new AtomicInteger(0);
    /**
     * Raw queue that holds only DownloadTask objects. The duplicate check synchronizes on the
     * queue itself, not on lock.
     */
    private final ConcurrentLinkedQueue pendingQueue = new ConcurrentLinkedQueue();

    private DownloadManager() {

    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private void startNext() {
        // Returning early when nothing is pending avoids reserving a slot only to give it back.
        if (pendingQueue.isEmpty()) {
            return;
        }
        DownloadTask task;
        synchronized (lock) {
            // Example: with maxConcurrent 2 and two downloads running, the task stays queued until
            // a finishing download calls startNext again.
            if (runningCount.get() >= maxConcurrent) {
                return;
            }
            runningCount.incrementAndGet();
        }
        task = (DownloadTask) pendingQueue.poll();
        // If another thread emptied the queue first, the reserved slot is given back.
        if (task != null) {
                String url = task.getUrl();

                String fileName = task.getFileName();
                File dir = task.getDir();
                File tempDir = task.getTempDir();

                boolean useLastModified = task.isUseLastModified();
                int fileType = task.getFileType();
                DownloadCallback callback = task.getCallback();

                // The cache is trimmed before each download, so a full directory makes room first.
                // The trimmer skips the target if another download holds its lock.
                CacheTrimmer.trim(dir, tempDir);

                // download runs on this thread and calls onTaskFinished itself on every path,
                // which frees this slot.
                download(url, fileName, dir, tempDir, useLastModified, fileType, callback);
            } else {
                runningCount.decrementAndGet();
            }
    }

    /**
     * The slot is released before startNext so the next pending task can claim it.
     */
    private void onTaskFinished() {
        synchronized (lock) {
            runningCount.decrementAndGet();
        }
        startNext();
    }

    /**
     * Reports the running count, then drains the queue, counting the removed tasks and totalling
     * their sizes. Downloads already running are not affected.
     */
    public void cancelPending() {
        StatEvent event = new StatEvent();
        StatTracer.trackEvent(8001025, runningCount.get(), event, null);
        LogHelper.debug("VelenDownloadManager", "\tdownloading task count:" + runningCount.get());
        int count = 0;
        long bytes = 0;
        while (!pendingQueue.isEmpty()) {
            DownloadTask task = (DownloadTask) pendingQueue.poll();
            if (task != null) {
                ++count;
                long size = task.getFileSize();
                // Sizes of zero or less are treated as unknown and left out of the total. For
                // example, sizes 100, -1 and 50 give a count of 3 and a total of 150.
                if (size > 0) {
                   bytes += size;
                }
            }
        }
        LogHelper.debug("VelenDownloadManager", "\tcancelPendingTask,\tpendingCount:" + count + "\tfile_size:" + bytes);
        event.put("file_size", bytes);
        StatTracer.trackEvent(8001026, count, event, null);
    }

    public void enqueue(DownloadTask task) {
        // A duplicate is not queued, so no new slot is requested for it.
        if (addToQueue(task)) {
            startNext();
        }
    }

    private void download(String urlString, String fileName, File dir, File tempDir, boolean useLastModified, int fileType, DownloadCallback callback) {
        long startTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onStart(startTime);
        }
        FileOutputStream fos = null;
        // typeName is the directory name, used as the event parameter. It stays null when dir is
        // null.
        String typeName = null;
        if (dir != null) {
            typeName = dir.getName();
        }
        InputStream is = null;
        HttpURLConnection conn = null;
        FileOutputStream tempFos = null;
        URL url;
        try {
            url = new URL(urlString);
        } catch (Exception e) {
            // A malformed URL fails with code 6 and frees the slot before anything is opened.
            reportStatus(250030, callback, typeName, startTime);
            onTaskFinished();
            return;
        }
        File file = new File(dir, fileName);
        // Zero leaves the If-Modified-Since header unset, so the server sends the full body.
        long lastModified = 0;
        // The local timestamp is read before the stream below opens the file.
        if (useLastModified && file.exists()) {
            lastModified = file.lastModified();
        }
        EventReporter.getInstance().report(250001, typeName);
        try {
            // Opening the target file in append mode keeps its content; new content arrives only
            // through the temp file and commit.
            fos = new FileOutputStream(file, true);
            // The lock on the target file keeps the cache trimmer from deleting it meanwhile
            if (FileUtils.tryWriteLock(fos)) {
                EventReporter.getInstance().report(250029, typeName);
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    // The connect and read timeouts are each 3 seconds.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setRequestMethod("GET");
                    conn.setIfModifiedSince(lastModified);
                    int responseCode = conn.getResponseCode();
                    // Not modified: the target keeps its content and the callback gets code 5.
                    if (responseCode == 304) {
                        reportStatus(250002, callback, typeName, startTime);
                    } else if (responseCode == HttpURLConnection.HTTP_OK) {
                        int contentLength = conn.getContentLength();
                        // getContentLength returns -1 when the server sends no length, and -1
                        // passes this check.
                        if (contentLength <= maxSizeBytes) {
                            EventReporter.getInstance().report(250003, typeName);
                            long newModified = conn.getLastModified();
                            // The body is written to a file of the same name in the temp
                            // directory, so a partial download never replaces the target.
                            File tempFile = new File(FileUtils.getTempDir(tempDir), fileName);
                            is = conn.getInputStream();
                            tempFos = new FileOutputStream(tempFile);
                            byte[] buffer = new byte[1024];
                            for (; ; ) {
                                int len = is.read(buffer);
                                // read returns -1 at end of stream, which ends the copy of 1 KB
                                // chunks.
                                if (len <= 0) {
                                    break;
                                }
                                tempFos.write(buffer, 0, len);
                            }
                            boolean success = commitFile(tempFile, file, fileName, useLastModified, newModified);
                            if (callback != null) {
                                if (success) {
                                    // The size reported is the target's length after commit, or 0
                                    // if the target is missing.
                                    long fileSize = FileUtils.fileExists(file) ? file.length() : 0;
                                    callback.onSuccess(new DownloadSuccess(startTime, fileSize));
                                } else {
                                    // Code 2 means the temp file failed validation or commit.
                                    callback.onFailure(new DownloadStatus2(startTime, 2));
                                }
                            }
                        } else {
                            reportStatus(250019, callback, typeName, startTime);
                        }
                    } else {
                        reportStatus(250004, callback, typeName, startTime);
                    }
                } catch (Exception e) {
                    reportStatus(250005, callback, typeName, startTime);
                } finally {
                    FileUtils.closeQuietly(is);
                    FileUtils.closeQuietly(tempFos);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            } else if (callback != null) {
                // Code 1 means the target's write lock could not be taken.
                callback.onFailure(new DownloadStatus2(startTime, 1));
            }
        } catch (Exception e) {
            if (callback != null) {
                // Failing to open the target also reports code 1.
                callback.onFailure(new DownloadStatus2(startTime, 1));
            }
            LogHelper.debug("VelenDownloadManager", "build output error, " + e.toString());
        } finally {
            // A target left empty (the download did not commit) is deleted.
            FileUtils.deleteIfEmpty(file);
            // The lock is released only after the empty-file check, so the trimmer cannot act in
            // between.
            FileUtils.releaseWriteLock(fos);
        }
        // Every path except the malformed-URL return reaches this single slot release.
        onTaskFinished();
    }

    /**
     * Scans the pending tasks under the queue's monitor. A task with a matching key is dropped,
     * and a stat event is sent that carries its type code when the code is non-negative. Returns
     * true only when the task was queued.
     */
    private boolean addToQueue(DownloadTask task) {
        String key = taskKey(task);

        synchronized (pendingQueue) {
            for (Object pending : pendingQueue) {
                String pendingKey = taskKey((DownloadTask) pending);
                if (key.equals(pendingKey)) {
                    StatEvent event = new StatEvent();
                    int type = task.getFileType();
                    if (type >= 0) {
                        event.put("velen_file_type", type);
                    }
                    StatTracer.trackEvent(8001004, 0,
                            event, null);
                    return false;
                }
            }
            pendingQueue.offer(task);
            return true;
        }
    }

    private String taskKey(DownloadTask task) {
        // Example key: file "a.js" in directory "pub" gives "a.js_pub". The task's dir must be
        // non-null.
        return task.getFileName() + "_" + task.getDir().getName();
    }

    private boolean commitFile(File tempFile, File target, String fileName, boolean useLastModified, long lastModified) {
        boolean success = false;
        // Both files must exist. The target normally does, because download opened it in append
        // mode before fetching.
        if (FileUtils.fileExists(tempFile) && FileUtils.fileExists(target)) {
            long validateStartTime = System.currentTimeMillis();
            boolean isValid = FileUtils.checkMd5(fileName, tempFile);
            if (isValid) {
                // On a valid MD5 the temp file replaces the target. With useLastModified, the
                // target takes the server's Last-Modified time, so the next request can send
                // If-Modified-Since.
                tempFile.renameTo(target);
                if (useLastModified) {
                    target.setLastModified(lastModified);
                }

                StatEvent event = new StatEvent();
                // The stat cost time covers only MD5 validation and commit, not the network
                // transfer.
                event.setCostTime(System.currentTimeMillis() - validateStartTime);
                StatTracer.trackEvent(8001010, 0, event, null);

                EventReporter.getInstance().report(250006, target.getName());
                success = true;
            } else {
                StatEvent event = new StatEvent();
                event.setCostTime(System.currentTimeMillis() - validateStartTime);
                StatTracer.trackEvent(8001011, 0, event, null);
                EventReporter.getInstance().report(250026, target.getName());
            }
        }
        return success;
    }

    /**
     * Maps an event id to a failure code: 250002→5, 250019→3, 250004→7, 250005→4, 250030→6. Any
     * other id is only reported as an event, with no callback.
     */
    private void reportStatus(int evt, DownloadCallback callback, String params, long timestamp) {
        DownloadStatus2 status = null;
        if (evt == 250002) {
            status = new DownloadStatus2(timestamp, 5);
        } else if (evt == 250019) {
            status = new DownloadStatus2(timestamp, 3);
        } else if (evt == 250004) {
            status = new DownloadStatus2(timestamp, 7);
        } else if (evt == 250005) {
            status = new DownloadStatus2(timestamp, 4);
        } else if (evt == 250030) {
            status = new DownloadStatus2(timestamp, 6);
        }

        EventReporter.getInstance().report(evt, params);
        if (callback != null && status != null) {
            callback.onFailure(status);
        }
    }

}
