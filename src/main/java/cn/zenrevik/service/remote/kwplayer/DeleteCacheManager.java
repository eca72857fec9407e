/*
 * Keeps the play cache directory within a size limit by tracking played cache files in
 * least-recently-played order and evicting the oldest. rememberNeedDeleteWhenNext and
 * doDeleteWhenNext hand their work to one background thread, so registrations and evictions run
 * one at a time in call order, and the queue, running total and first-scan flag are changed under
 * the instance lock. The first registration after creation or deletePlayCache scans the directory,
 * keeps the newest files up to the limit and deletes the rest. After that, each doDeleteWhenNext
 * removes at most one file.
 */
package cn.zenrevik.service.remote.kwplayer;

import android.text.TextUtils;

import cn.zenrevik.player.util.FileDirUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.lordaren.push.cache.DownloadCacheManager;
import com.lordaren.push.cache.P2PDownloadManager;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

class DeleteCacheManager {
    private static DeleteCacheManager instance;
    private static final String TAG = "DeleteCacheManager";
    /**
     * Static, so each constructor call overwrites it for every instance; the constructor shows how
     * it is chosen.
     */
    static long MAX_CACHE_SIZE = 200L * 1024 * 1024;
    static final long MAX_CACHE_SIZE_UPPER = 400L * 1024 * 1024;//400MB
    static final long MAX_CACHE_SIZE_LOWER = 200L * 1024 * 1024;//200MB
    /**
     * One thread with an unbounded queue, so submitted tasks run strictly in submission order and
     * never at the same time as each other.
     */
    private final ExecutorService workerThread = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), (ThreadFactory) Thread::new);
    /**
     * The head holds the entry played longest ago and the tail the most recent; entries are
     * matched by file name before the dot.
     */
    LinkedList<CachePathEntity> queue = new LinkedList<>();
    long playCacheSize;//缓存的文件总大小
    /**
     * True until the next registration scans the directory in firstAdd; deletePlayCache sets it
     * back.
     */
    AtomicBoolean isFirstDelete = new AtomicBoolean(true);

    /**
     * Sets the limit to a fifth of free space, clamped to 200 to 400 MB: with 1.5 GB free it is
     * 300 MB, with 500 MB free the 100 MB result is raised to 200 MB, and with 5 GB free the 1 GB
     * result is cut to 400 MB.
     */
    public DeleteCacheManager() {
        long availableSpace = FileUtils.getAvailableSpace();
        long i = availableSpace / 5;
        MAX_CACHE_SIZE = Math.min(MAX_CACHE_SIZE_UPPER, i);
        if (MAX_CACHE_SIZE < MAX_CACHE_SIZE_LOWER) {
            MAX_CACHE_SIZE = MAX_CACHE_SIZE_LOWER;
        }
    }

    /**
     * Clears the cache files first, then resets the state under the lock so the next registration
     * rescans the directory from a zero total.
     */
    public void deletePlayCache() {
        DownloadCacheManager.clearAllCache();
        synchronized (this) {
            playCacheSize = 0;
            queue.clear();
            isFirstDelete.set(true);
        }
    }

    /**
     * Paths inside the P2P download cache directory are ignored; any other path triggers one
     * eviction step on the worker thread.
     */
    public void doDeleteWhenNext(String path) {
        if (P2PDownloadManager.getInstance().isInCacheDir(path)) {
            return;
        }
        workerThread.submit(() -> doDeleteWhenNextThread(path));
    }

    /**
     * Moves a played file to the tail: an entry with the same base name is dropped and its size
     * subtracted, then the file is re-added with its current length so it is not counted twice.
     */
    private synchronized void addFileInQueue(String path) {
        CachePathEntity cachePathEntity;
        firstAdd(path);
        cachePathEntity = isContainsEntity(path);
        if (null != cachePathEntity) {
            playCacheSize -= cachePathEntity.size;
            queue.remove(cachePathEntity);
        }

        File file = new File(path);
        try {
            // Touching the modification time makes the file sort as newest if the directory is
            // scanned again.
            boolean isSetLastModified = file.setLastModified(System.currentTimeMillis());
            PushLog.debug(TAG, "\u7f13\u5b58\u8bbe\u7f6e\u6700\u65b0\u4fee\u6539\u65f6\u95f4 =" + isSetLastModified);
        } catch (Exception e) {
        }
        long fileSize = file.length();
        playCacheSize += fileSize;
        cachePathEntity = new CachePathEntity(path, fileSize, file.lastModified());
        queue.add(cachePathEntity);
    }


    public long getPlayCacheSize() {
        // A zero total means nothing is tracked yet, so the size is measured from the playCache
        // directory itself.
        if (playCacheSize == 0) {
            File file = FileDirUtils.getExternalDir("playCache");
            return getTotalSizeOfFilesInDir(file);
        }
        return playCacheSize;
    }

    public void rememberNeedDeleteWhenNext(String path) {
        if (P2PDownloadManager.getInstance().isInCacheDir(path)) {
            return;
        }
        // Only files under the playCache directory that DownloadCacheManager recognizes as cache
        // files are tracked.
        workerThread.submit(() -> {
            //判断是不是缓存文件
            if (isCacheFile(path)) {
                addFileInQueue(path);
            }
        });
    }


    /**
     * 获取文件总大小
     */
    @SuppressWarnings("all")
    public static long getTotalSizeOfFilesInDir(final File file) {
        // A path that does not exist yields 0, since it is not a file and listFiles then returns
        // null; directories are summed recursively.
        if (file.isFile())
            return file.length();
        final File[] fileCollection = file.listFiles();
        long totalSize = 0L;
        if (fileCollection != null) {
            for (final File file1 : fileCollection) {
                totalSize += getTotalSizeOfFilesInDir(file1);
            }
        }
        return totalSize;
    }


    /**
     * Runs one eviction step against the oldest queued entry; an empty path or empty queue does
     * nothing.
     */
    private synchronized void doDeleteWhenNextThread(String path) {
        if (TextUtils.isEmpty(path) || queue.size() == 0)
            return;
        //判断是不是刚刚播放的音乐，如果是就不删除
        CachePathEntity cachePathEntity = isContainsEntity(path);
        // The path just played is already queued, matched by base name, so nothing is evicted on
        // this call.
        if (null != cachePathEntity)
            return;

        cachePathEntity = queue.pop();
        if (null == cachePathEntity) {
            return;
        }

        boolean pathExists = FileUtils.isPathExists(cachePathEntity.path);
        // A file that vanished is only taken out of the total and stays out of the queue.
        if (!pathExists) {
            //修复下缓存文件
            playCacheSize -= cachePathEntity.size;
            return;
        }

        // The file is deleted only while the total exceeds the limit and a network is connected;
        // otherwise it goes back to the head so the order is kept.
        if (playCacheSize > MAX_CACHE_SIZE && NetworkUtils.isConnected()) {
            playCacheSize -= cachePathEntity.size;
            DownloadCacheManager.removeCacheFile(cachePathEntity.path);
        } else {
            queue.addFirst(cachePathEntity);
        }
    }

    /**
     * Both checks must pass: the path starts with the playCache directory path, and
     * DownloadCacheManager reports it as a cache file.
     */
    private boolean isCacheFile(String path) {
        return path.startsWith(FileDirUtils.getDirPath("playCache"))
                && DownloadCacheManager.isCacheFile(path);
    }

    /**
     * Creates the instance lazily under the class lock; the constructor is also public, and every
     * new instance recomputes the static limit.
     */
    public static DeleteCacheManager getInstance() {
        synchronized (DeleteCacheManager.class) {
            if (null == instance) {
                instance = new DeleteCacheManager();
            }
        }
        return instance;
    }

    /**
     * Compares names before the dot, so the same name with a different extension counts as a
     * match; returns the first match or null.
     */
    private CachePathEntity isContainsEntity(String path) {
        for (CachePathEntity cachePathEntity : queue) {
            if (null != cachePathEntity) {
                if (FileUtils.getFileNameBeforeDot(cachePathEntity.path)
                        .equals(FileUtils.getFileNameBeforeDot(path))) {
                    return cachePathEntity;
                }
            }

        }
        return null;
    }


    /**
     * Runs only while isFirstDelete is true and rebuilds the queue from the directory before the
     * first tracked file is added.
     */
    private void firstAdd(String path) {
        if (isFirstDelete.get()) {
            queue.clear();
            isFirstDelete.set(false);
            File file = new File(path);
            try {
                // Marks the file being registered as newest so the scan below keeps it.
                file.setLastModified(System.currentTimeMillis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            final File cacheHcPlayDir = FileDirUtils.getExternalDir("playCache");
            if (!cacheHcPlayDir.exists()) {
                return;
            }
            final File[] files = cacheHcPlayDir.listFiles();
            if (files == null)
                return;
            // newest files first
            Arrays.sort(files, (o1, o2) -> {
                if (o1 == null) {
                    if (o2 == null)
                        return 0;
                    else
                        return 1;
                }
                if (o2 == null)
                    return -1;
                try {
                    return Long.compare(o2.lastModified(), o1.lastModified());
                } catch (Exception e) {
                    return 0;
                }

            });
            List<File> deleteNeedList = new ArrayList<>();
            List<CachePathEntity> addNeedList = new ArrayList<>();
            for (File file1 : files) {
                if (file1.isFile()) {
                    long length = file1.length();
                    // Files are kept, newest first, until the running total reaches the limit, and
                    // every later regular file is deleted, cache file or not. With a 200 MB limit
                    // and files of 120, 90 and 50 MB, the first two are kept for a total of 210 MB
                    // and the 50 MB file is deleted.
                    if (playCacheSize < MAX_CACHE_SIZE) {
                        String absolutePath = file1.getAbsolutePath();
                        if (isCacheFile(absolutePath)) {
                            playCacheSize += length;
                            addNeedList.add(new CachePathEntity(absolutePath, length, file1.lastModified()));
                        }
                    } else {
                        deleteNeedList.add(file1);
                    }
                }
            }
            // Walks the kept list backwards so the oldest kept file ends up at the queue head;
            // with kept files A, B, C from newest to oldest, the queue receives C and then B.
            for (int i = addNeedList.size() - 1; i > 0; i--) {
                CachePathEntity cachePathEntity = addNeedList.get(i);
                queue.add(cachePathEntity);
            }
            for (File file1 : deleteNeedList) {
                file1.delete();
            }
        }
    }


    /**
     * Immutable record of a tracked file's path, its size when queued, and its modification time.
     */
    public static class CachePathEntity {
        final String path;
        final long size;
        final long lastModified;

        public CachePathEntity(String path, long size, long lastModified) {
            this.path = path;
            this.size = size;
            this.lastModified = lastModified;
        }

    }
}
