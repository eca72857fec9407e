/*
 * Trims a Velen cache directory once its size reaches the limit for that directory kind. It
 * deletes the oldest fraction of its files, skipping any file that a download currently holds
 * write-locked. A per-name guard from CacheFileRegistry keeps trims of the same directory from
 * overlapping, and every return path after acquiring it releases it. The bytes counted as freed
 * and the pre-trim size are then reported to StatTracer.
 */
package com.qq.e.comm.plugin.velen.cache;

import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.velen.OfflineResourceManager;
import com.qq.e.comm.plugin.velen.event.EventReporter;
import com.qq.e.comm.plugin.velen.log.LogHelper;
import com.qq.e.comm.plugin.guard.CacheFileRegistry;
import com.qq.e.comm.plugin.offline.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CacheTrimmer {

    /**
     * The three size limits (in megabytes) and the trim ratio are read from CacheConfig once, when
     * the class loads, so later config changes are not seen here.
     */
    private static final int firstTypeLimitMb = OfflineResourceManager.CacheConfig.getPublicDirMaxSize();

    private static final int defaultLimitMb = OfflineResourceManager.CacheConfig.getBusinessDirMaxSize();

    private static final int secondTypeLimitMb = OfflineResourceManager.CacheConfig.getAdProfileDirMaxSize();

    private static final double trimRatio = OfflineResourceManager.CacheConfig.getUsageRatio();

    // Removes the oldest share of files once a cache directory reaches its size limit.
    public static void trim(File cacheDir, File tempDir) {
        if (cacheDir == null) {
            return;
        }
        String dirName = cacheDir.getName();
        CacheFileRegistry tracker = CacheFileRegistry.getInstance();
        // If the registry refuses this name, the call returns without trimming.
        if (!tracker.tryAcquire(dirName)) {
            return;
        }
        int limitMb = getLimitMb(dirName);
        // cacheDir only supplies the name. The directory actually measured and trimmed is resolved
        // from that name under tempDir.
        File targetDir = getCacheDir(dirName, tempDir);
        long totalSize = FileUtils.folderSize(targetDir);
        // The 1024L factor makes the product a long, so large limits do not overflow int. For
        // example, a 50 MB limit becomes 52,428,800 bytes, and a directory of exactly that size or
        // more is trimmed.
        if (!FileUtils.dirExists(targetDir) || totalSize < limitMb * 1024L * 1024) {
            tracker.release(dirName);
            return;
        }

         EventReporter.getInstance().report(250025, dirName);

        File[] files = targetDir.listFiles();
        // This early return releases the directory lock taken above.
        if (files == null) {
            tracker.release(dirName);
            return;
        }
        // Arrays.asList is backed by the array, so sorting it orders the files in place, oldest
        // lastModified first.
        List<File> sorted = Arrays.asList(files);
        Collections.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                return Long.compare(o1.lastModified(), o2.lastModified());
            }
        });
        // Trim count example: 25 files with a ratio of 0.4 gives floor(10.0) = 10, so the ten
        // oldest files are processed. A directory with fewer than 1/ratio files yields 0.
        int trimCount = (int) Math.floor(sorted.size() * trimRatio);
        int freed = 0;
        for (int i = 0; i < trimCount; i++) {
            File file = sorted.get(i);
            if (!file.exists()) {
                continue;
            }
            // The size is read before the delete, because the length of a deleted file is no
            // longer available.
            long fileSize = file.length();
            FileOutputStream fos = null;
            try {
                // The stream is opened in append mode, so a file that is not deleted keeps
                // its contents.
                fos = new FileOutputStream(file, true);
                // Only delete files that no running download holds locked
                if (FileUtils.tryWriteLock(fos)) {
                    file.delete();
                }
                freed += fileSize;
            } catch (Exception e) {
                LogHelper.error("VelenCacheManager", "build stream, " + e.toString());
            } finally {
                FileUtils.closeQuietly(fos);
            }
        }
        // The stat carries a type code for the directory and the size measured before trimming,
        // and freed is passed as the event value.
        StatEvent event = new StatEvent();
        event.put("velen_file_type", getFileType(dirName));
        event.put("file_size", totalSize);
        StatTracer.trackEvent(8001024, freed, event,
                null);
        tracker.release(dirName);
    }

    /**
     * Type codes: the public directory is 2, the profile directory is 1 and any other name is 3.
     */
    private static int getFileType(String typeName) {
        if (FileUtils.publicDir.equals(typeName)) {
            return 2;
        } else if (FileUtils.profileDir.equals(typeName)) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * The public and profile directories have their own limits; every other directory name shares
     * the business-directory limit.
     */
    private static int getLimitMb(String dirName) {
        if (FileUtils.publicDir.equals(dirName)) {
            return firstTypeLimitMb;
        } else if (FileUtils.profileDir.equals(dirName)) {
            return secondTypeLimitMb;
        } else {
            return defaultLimitMb;
        }
    }

    /**
     * Resolves the directory named dirName under parentDir, using FileUtils helpers for the two
     * named kinds and a plain subdirectory for the rest.
     */
    private static File getCacheDir(String dirName, File parentDir) {
        if (FileUtils.publicDir.equals(dirName)) {
            return FileUtils.getPublicDir(parentDir);
        } else if (FileUtils.profileDir.equals(dirName)) {
            return FileUtils.getProfileDir(parentDir);
        } else {
            return FileUtils.getSubDir(parentDir, dirName);
        }
    }
}
