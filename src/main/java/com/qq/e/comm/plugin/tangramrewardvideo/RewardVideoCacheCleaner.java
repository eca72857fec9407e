/*
 * Trims the reward video download directory when its total size reaches
 * rewardMaxVideoCacheFileSize bytes (default 104857600, 100 MiB). checkAndRemoveOldVideoCache
 * lazily creates its own lock and gathers the video URLs of every ad still in
 * RewardAdCacheManager's cache. It then walks the files from oldest toward newest, deleting those
 * no cached ad uses and rechecking the size after each step. When the walk reaches the newest
 * file, it deletes the oldest file regardless of use and stops.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.TGRVOI;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class RewardVideoCacheCleaner {

    /**
     * Created lazily by double-checked locking; volatile makes the constructed lock visible to
     * other threads. It is separate from RewardAdCacheManager's lock.
     */
    private static volatile ReentrantReadWriteLock cacheLock;
    //视频缓存最大值
    private static long maxCacheSize;

    public RewardVideoCacheCleaner() {

    }


    /**
     * 后台检查缓存大小，超过删除最旧的一个缓存
     */
    public static void checkAndRemoveOldVideoCache() {

        if (cacheLock == null) {
            synchronized (RewardVideoCacheCleaner.class) {
                if (cacheLock == null) {
                    cacheLock = new ReentrantReadWriteLock();
                }
            }
        }

        // Re-read on every call; isCacheSizeExceeded compares against this static field.
        maxCacheSize = GDTADManager.getInstance().getSM().getInteger("rewardMaxVideoCacheFileSize",
                104857600);//单位为字节

        File downloadDir = FileUtil.getRewardVideoDownLoadDir();
        GDTLogger.d("TangramRewardVideoCache"+"checkAndRemoveOldVideoCache");
        if (downloadDir == null) {
            return;
        }
        if (!isCacheSizeExceeded()) {
            return;
        }
        GDTLogger.d("TangramRewardVideoCache视频缓存大小超过最大值");
        List<File> files = null;
        List<String> cachedVideoForCurrentAd = new ArrayList<>();

        acquireReadLock();
        try {
            // Sorted newest first, so index size-1 is the oldest file and the loop below counts
            // down from it.
            files = FileUtil.getFilesSortedByModifyTimeDesc(downloadDir.getAbsolutePath());
            if (files == null || files.isEmpty()) {
                return;
            }
            // URLs from all positions, deduplicated, since one video file can serve several ads;
            // expired or exposed ads still count as users.
            Map<String, List<TGRVOI>> rewardAdOrders = RewardAdCacheManager.getAllAdsByPosition();
            //视频缓存可能被多个广告复用，取出多个广告的视频
            if (rewardAdOrders != null) {
                for (Map.Entry<String, List<TGRVOI>> entry : rewardAdOrders.entrySet()) {
                    List<TGRVOI> item = entry.getValue();
                    for (TGRVOI orderItem : item) {
                        if (orderItem != null && !TextUtils.isEmpty(orderItem.getVideoUrl())) {
                            if (!cachedVideoForCurrentAd.contains(orderItem.getVideoUrl())) {
                                cachedVideoForCurrentAd.add(orderItem.getVideoUrl());
                            }
                        }
                    }
                }
            }
        } finally {
            releaseReadLock();
        }
        //删除最旧的一个
        for (int i = files.size() - 1; ; i--) {
            GDTLogger.d("TangramRewardVideoCache视频缓存大小超过最大值，删除最旧视频");
            StatParams statParams = new StatParams();
            statParams.put("count", files.size());
            AdReportHelper.report(1020077, 0, "", "", statParams);

            boolean isHitCachedAd = false;
            acquireWriteLock();
            try {
                File oldestFile = files.get(i);
                for (String video : cachedVideoForCurrentAd) {
                    // A file is in use when its name equals the name FileUtil derives from a
                    // cached ad's URL.
                    if (oldestFile != null && oldestFile.getName().equals(FileUtil.getDownloadFileNameFromUrl(video))) {
                        GDTLogger.d("TangramRewardVideoCachecheckAndRemoveOldVideoCache isHitCachedAd");
                        isHitCachedAd = true;
                        break;
                    }
                }
                if (i == 0) { //已遍历到第一个，删除最旧的一个
                    File file = files.get(files.size() - 1);
                    if (file != null) {
                        file.delete();
                        GDTLogger.d("TangramRewardVideoCache删除最旧的一条");
                    }
                    break;
                }
                if (!isHitCachedAd) {
                    GDTLogger.d("TangramRewardVideoCache缓存未命中，删除最旧的一条");
                    oldestFile.delete();
                }
            } finally {
                //删除了一个,如果缓存大小不超过最大值则跳出循环
                releaseWriteLock();
            }

            // The size is rechecked after each step, so deletion stops as soon as the total drops
            // below the limit.
            if (!isCacheSizeExceeded()) {
                break;
            }
        }


    }

    private static void releaseReadLock() {
        cacheLock.readLock().unlock();
        GDTLogger.d("TangramRewardVideoCache释放视频缓存读锁");
    }

    private static void acquireReadLock() {
        cacheLock.readLock().lock();
        GDTLogger.d("TangramRewardVideoCache获得视频缓存读锁");
    }

    private static void releaseWriteLock() {
        cacheLock.writeLock().unlock();
        GDTLogger.d("TangramRewardVideoCache释放视频缓存写锁");
    }

    private static void acquireWriteLock() {
        cacheLock.writeLock().lock();
        GDTLogger.d("TangramRewardVideoCache获得视频缓写读锁");
    }

    private static boolean isCacheSizeExceeded() {
        acquireReadLock();
        try {
            // Because the check is >=, a directory exactly at the limit already counts as
            // exceeded.
            return FileUtil.getDirSize(FileUtil.getRewardVideoDownLoadDir()) >= maxCacheSize;
        } finally {
            releaseReadLock();
        }
    }

}
