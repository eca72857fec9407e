/*
 * Stores reward ads as serialized RewardAdOrder files, one file per ad, under <cache
 * dir>/rewardAd/<posId>/, each named by the ad's cache file key, and answers queries over them.
 * Every read path goes through readOrders or readOrderFiles, which deserialize the position
 * directory under the shared read lock. The read paths then filter on expiry, exposure count and
 * whether the reward video file exists. Writes and deletions take the write side of the same
 * ReentrantReadWriteLock. putAd either stores an ad or deletes it once its exposure count reaches
 * the configured maximum. Exposure-counting calls then start a background loop that evicts ads
 * until the position holds no more than rewardMaxLocalOrderSize files.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.TGRVOI;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardAdCacheManager {

    /**
     * One lock for all positions: reads hold the read side, and file writes and deletions hold the
     * write side. It is reentrant, so the nested locking here (isCacheOverLimit into
     * countCachedFiles, getAllAdsByPosition into readOrders) does not block. A thread holding the
     * read lock still cannot take the write lock.
     */
    private static ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /**
     * 广告位剩余缓存广告数
     *
     * @param posId 广告位id
     * @return 剩余缓存广告数
     */
    public static int countValidAds(String posId) {
        // Starts from the number of deserialized orders and subtracts one for each ad that is
        // expired or already exposed. It also subtracts a reward video whose file is not on disk
        // while the rewardAdShowUnCachedAd switch is off. For example, 5 orders with one expired
        // and one exposed give 3.
        List<TGRVOI> ads = readOrders(posId);
        if (ads != null && ads.size() != 0) {
            int size = ads.size();
            GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "缓存广告条数为 ==" + size);
            for (TGRVOI ad : ads) {
                if (ad == null //去掉解析失败的
                        || (ad.isRewardVideo() && !isVideoCached(ad.getVideoUrl())//如果视频未缓存下来，且不允许为缓存下来的视频展位，去掉
                        && !SwitchConfig.isEnabled(posId,
                        "rewardAdShowUnCachedAd", 1, 1))
                        || ad.isExpired()//去掉过期
                        || ad.getExposureCount() > 0) {//去掉已曝光
                    size--;
                }
            }
            GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "缓存有效广告条数为 ==" + size);
            return size;
        } else {
            GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "缓存广告条数为0");
            return 0;
        }
    }


    public static int countCachedFiles(String posId) {
        // getPositionDir creates the position directory when it is missing, so this check also
        // creates it as a side effect.
        if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(getPositionDir(posId))) {
            return 0;
        }
        acquireReadLock();
        try {
            File file = new File(getPositionDir(posId));
            if (file.exists() && file.isDirectory()) {
                File[] children = file.listFiles();
                // Counts every directory entry, readable or not, so this can exceed the number of
                // ads readOrders returns.
                return ListUtil.isNotEmpty(children) ? children.length : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            releaseReadLock();
        }
        return 0;
    }

    private static void releaseReadLock() {
        cacheLock.readLock().unlock();
        GDTLogger.d("RewardTangramRewardAdOrderManager释放广告缓存读锁");
    }

    private static void acquireReadLock() {
        cacheLock.readLock().lock();
        GDTLogger.d("RewardTangramRewardAdOrderManager获得广告缓存读锁");
    }

    private static void releaseWriteLock() {
        cacheLock.writeLock().unlock();
        GDTLogger.d("RewardTangramRewardAdOrderManager释放广告缓存写锁");
    }

    private static void acquireWriteLock() {
        cacheLock.writeLock().lock();
        GDTLogger.d("RewardTangramRewardAdOrderManager获得广告缓存写锁");
    }

    public static List<TGRVOI> readOrderFiles(String posId) {
        if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(getPositionDir(posId))) {
            return null;
        }
        acquireReadLock();
        try {
            // Same as readOrders except that the files come sorted by modification time;
            // removeStaleAd relies on that order for its fallback to the first entry.
            List<TGRVOI> ads = toRewardAds(CacheFileUtil.getFilesSortedByModifyTime(getPositionDir(posId)));
            if (ads == null) {
                return null;
            }
            return ads;
        } finally {
            releaseReadLock();
        }
    }

    public static List<TGRVOI> readOrders(String posId) {
        if (TextUtils.isEmpty(posId) || TextUtils.isEmpty(getPositionDir(posId))) {
            return null;
        }
        acquireReadLock();
        try {
            // The result follows CacheFileUtil.getFiles order. Null means the directory has no
            // files; if files exist but none deserialize, an empty list comes back instead.
            List<TGRVOI> ads = toRewardAds(CacheFileUtil.getFiles(getPositionDir(posId)));
            if (ads == null) {
                return null;
            }
            return ads;
        } finally {
            releaseReadLock();
        }
    }

    public static boolean isOrderCacheFull(String posId) {
        return isCacheOverLimit(posId);
    }

    public static boolean tryRemoveStaleAd(String posId) {
        return removeStaleAd(posId);
    }

    /**
     * 删除最早缓存的广告
     */
    private static boolean removeStaleAd(String posId) {
        // Removes at most one file per call. It takes the first ad, in modification-time order,
        // that is a reward video without its file (code 2005), expired (2002) or already exposed
        // (2003); failing that, it takes the first entry (2001).
        GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "开始删除旧广告");
        boolean removedSuccess = false;

        List<TGRVOI> ads = null;
        // The read lock is released before any deletion because removeAdFromLocal takes the write
        // lock, and a ReentrantReadWriteLock cannot upgrade a held read lock to write.
        acquireReadLock();
        try {
            ads = readOrderFiles(posId);
        } finally {
            releaseReadLock();
        }
        if (ads == null || ads.size() == 0) {
            GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "缓存广告条数为0");
            return false;
        } else {
            GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "缓存条数" + ads.size());
        }

        for (int i = 0; i < ads.size(); i++) {
            TGRVOI ad = ads.get(i);
            if (ad == null) {
                continue;
            }
            // Only one reason is tried per ad, with an uncached video checked first; a failed
            // delete moves on to the next ad.
            if (ad.isRewardVideo() && !RewardAdCacheManager.isVideoCached(ad.getVideoUrl())) {
                GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "视频未缓存，删除");
                removedSuccess = removeAdFromLocal(ad, 2005);
                if (removedSuccess) {
                    break;
                }
            } else if (ad.isExpired()) {
                GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "广告过期，删除");
                removedSuccess = removeAdFromLocal(ad, 2002);
                if (removedSuccess) {
                    break;
                }
            } else if (ad.getExposureCount() > 0) {
                GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "缓存条数已曝光，删除");
                removedSuccess = removeAdFromLocal(ad, 2003);
                if (removedSuccess) {
                    break;
                }
            }
        }

        if (!removedSuccess) {
            //如果上面的清理不成功，则尝试清理最久的一个
            GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "缓存条数最旧一条，删除");
            // ads.get(0) is never null because toRewardAds drops unreadable files. The method
            // returns false only for an empty list or when every attempted delete failed.
            removedSuccess = removeAdFromLocal(ads.get(0), 2001);
        }
        return removedSuccess;
    }

    /**
     * 取得本地广告缓存的有效期
     */
    private static long getExpireTime(String posId) {

        // The lifetime comes from rewardAdCacheEffectTime in seconds (default 3600), and 1000L
        // makes the product a long. For example, 1800 gives an absolute expiry of now + 1,800,000
        // ms, stored on the order.
        long cacheTime = 0;
        if (GDTADManager.getInstance() != null && GDTADManager.getInstance().getSM() != null) {
            cacheTime = GDTADManager.getInstance().getSM()
                    .getIntegerForPlacement("rewardAdCacheEffectTime",
                            posId, 60 * 60) * 1000L;
        } else {
            cacheTime = 60 * 60 * 1000;
        }

        GDTLogger.d("RewardExpireTime = " + cacheTime / 1000);
        return System.currentTimeMillis() + cacheTime;
    }

    /**
     * 判断当前缓存是否已满
     */
    private static boolean isCacheOverLimit(String posId) {
        // The comparison is strictly greater than: with the default limit of 5, six files count as
        // full and five do not, so the cleanup loop stops at five.
        int maxCacheSize = GDTADManager.getInstance().getSM()
                .getIntegerForPlacement("rewardMaxLocalOrderSize", posId, 5);
        acquireReadLock();
        try {
            return countCachedFiles(posId) > maxCacheSize;
        } finally {
            releaseReadLock();
        }
    }


    /**
     * 使用广告位作为子目录来缓存
     */
    private static String getPositionDir(String posId) {

        // The trailing separator lets callers append a cache file key directly; the directory is
        // created on first use.
        String dirPath = getRewardAdCacheDir() + posId + File.separator;
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirPath;
    }

    /**
     * 取有效的缓存广告
     */
    public static TGRVOI getValidAd(String posId) {
        if (TextUtils.isEmpty(posId)) {
            return null;
        }
        // Returns the first usable ad in readOrders order, not the newest. The filters match
        // countValidAds, so for the same files this is null exactly when that count is 0.
        List<TGRVOI> ads = readOrders(posId);
        if (ads != null && ads.size() != 0) {
            for (TGRVOI ad : ads) {
                if (ad == null) {//去掉解析失败的
                    continue;
                }
                if (ad.isRewardVideo() && !isVideoCached(ad.getVideoUrl())//如果视频未缓存下来，且不允许为缓存下来的视频展位，去掉
                        && !SwitchConfig.isEnabled(posId,
                        "rewardAdShowUnCachedAd", 1, 1)) {
                    continue;
                }
                if (ad.getExposureCount() > 0) {//去掉已曝光、过期的
                    continue;
                }
                if (ad.isExpired()) {
                    continue;
                }
                return ad;
            }
        }
        return null;
    }

    /**
     * 取列表中最后一条缓存广告
     */
    public static TGRVOI getNewestAd(String posId) {
        if (TextUtils.isEmpty(posId)) {
            return null;
        }
        List<TGRVOI> ads = readOrders(posId);
        // newestAd is overwritten on every pass, so the result is the last list entry. Expired
        // WeChat canvas ads on SDK version 240 or above are skipped only while nothing has been
        // taken yet, so null comes back only when there are no entries or every entry is skipped.
        TGRVOI newestAd = null;
        if (ads != null && ads.size() != 0) {
            for (TGRVOI ad : ads) {
                if (ad.isExpired() && newestAd == null) {
                    if (SDKStatus.getSDKVersionCode() >= 240
                            && ad.isWeChatCanvasAd()) {
                        continue;
                    }
                } else if ((ad.getExposureCount() <= 0 || newestAd != null) && ad.isRewardVideo()) {
                    isVideoCached(ad.getVideoUrl());
                }
                newestAd = ad;
            }
            return newestAd;
        }
        return null;
    }

    /**
     * 判断视频是否缓存完成
     *
     * @param videoUrl 视频下载链接
     * @return 视频是否缓存完成
     */
    public static boolean isVideoCached(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        // Only checks that the file derived from the URL exists.
        File file = CacheFileUtil.getVideoFile(videoUrl);
        if (file != null && file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * 开始清理缓存
     */
    public static void startCacheCleanup(final String posId) {
        //异步清理过期广告缓存
        ExecutorHolder.getExecutor().execute(new Runnable() {
            // Runs on the shared executor, so putAd returns without waiting for the evictions.
            @Override
            public void run() {
                // Keeps deleting on a background thread until the file count is at or under the
                // limit. The loop stops early when tryRemoveStaleAd removes nothing.
                while (isOrderCacheFull(posId)) {
                    if (!tryRemoveStaleAd(posId)) {
                        break;
                    }
                }
            }
        });
    }


    private static String getRewardAdCacheDir() {
        // Null when CacheFileUtil has no cache directory; otherwise every position directory sits
        // under <cache dir>/rewardAd/.
        if (CacheFileUtil.getCacheDir() == null) {
            return null;
        }
        return CacheFileUtil.getCacheDir().getAbsolutePath() + File.separator + "rewardAd" + File.separator;
    }

    @NonNull
    private static RewardAdOrder createCacheItem(String posId, String rewardADJson) {
        // The expiry is set when the item is created, so re-saving an ad through putAd restarts
        // its lifetime from now.
        RewardAdOrder item = new RewardAdOrder(posId, rewardADJson);
        item.setExpireTime(getExpireTime(posId));
        return item;
    }

    private static void saveCacheItem(RewardAdOrder item) {
        // Writing to the path of an existing key replaces that file, which is how putAd updates an
        // ad in place.
        String filePath = getCacheFilePath(item);
        acquireWriteLock();
        try {
            CacheFileUtil.writeObject(item, filePath);
        } finally {
            releaseWriteLock();
        }
    }

    /**
     * 取广告json列表
     */
    public static JSONArray getAdJsonList(String posId, int count) {
        // Collects ad_id and cid for up to count ads in readOrders order, skipping reward videos
        // whose file is missing regardless of the rewardAdShowUnCachedAd switch. The limit is
        // checked after each put, so a count of 0 still yields one entry when any ad qualifies.
        JSONArray result = JsonArrayUtil.newJSONArray();
        List<TGRVOI> items = readOrders(posId);
        if (items != null && items.size() != 0) {
            for (TGRVOI orderItem : items) {
                if (orderItem == null) {
                    continue;
                }
                if (orderItem.isRewardVideo() && !isVideoCached(orderItem.getVideoUrl())) {//视频未缓存下来的，去掉
                    continue;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ad_id", orderItem.getAdId());
                    jsonObject.put("cid", orderItem.getCid());
                    result.put(jsonObject);
                    if (result.length() >= count) {//仅保留前count条信息
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
        } else {
            GDTLogger.d("RewardTangramRewardAdOrderManager广告位：" + posId + "广告条数为0");
        }

        return result;
    }


    public static void clearAllCache() {
        if (TextUtils.isEmpty(getRewardAdCacheDir())) {
            return;
        }

        acquireReadLock();
        try {
            CacheFileUtil.deleteDir(new File(getRewardAdCacheDir()));
        } finally {
            releaseReadLock();
        }
    }

    /**
     * 缓存广告
     */
    public static void cacheAds(String posId, String[] ads) {
        // The batch path passes false, so ads are stored with exposure count 0 and no cleanup
        // starts; with the default maximum of 1 they are kept.
        if (ads == null || ads.length <= 0 || TextUtils.isEmpty(posId)) {
            return;
        }
        for (int i = 0; i < ads.length; i++) {
            putAd(posId, ads[i], false);
        }

    }

    /**
     * 缓存广告
     */
    public static void cacheAd(String posId, String ad) {
        // Counts as one exposure and starts the cleanup loop afterwards.
        putAd(posId, ad, true);
    }

    /**
     * 缓存广告
     */
    public static void putAd(String posId, String rewardADJson, boolean
            increaseExposureCount) {
        final RewardAdOrder newItem = createCacheItem(posId, rewardADJson);
        if (newItem == null) {
            return;
        }
        int expectMaxExposure  = SwitchConfig.getInt(
                posId, "rewardAdMaxExposureCount", 1
                );
        List<TGRVOI> rewardAdOrders = readOrders(posId);
        if (rewardAdOrders == null) { // 缓存文件list为空直接新建
            updateExposureAndSave(increaseExposureCount, newItem, expectMaxExposure, null);
        } else {
            // The cache file key is also the file name, so a match means the same file. Updating
            // it overwrites that file with the old exposure count plus one.
            String newItemCacheKey = newItem.getCacheFileKey();
            boolean canBeReused = false; // 是否可以complete同一条广告

            for (TGRVOI itemInMem : rewardAdOrders) {
                if (itemInMem != null && newItemCacheKey.equals(itemInMem.getCacheFileKey())) {
                    if (itemInMem instanceof RewardAdOrder) { //complete同一条广告，更新广告数据
                        updateExposureAndSave(increaseExposureCount, newItem, expectMaxExposure,
                                itemInMem);
                        canBeReused = true;
                    }
                }
            }

            // No stored ad shares the key, so the new ad starts from an exposure count of 1, or 0
            // for the batch path.
            if (!canBeReused) { // 原来就没有这个key的一条广告，直接写下
                updateExposureAndSave(increaseExposureCount, newItem, expectMaxExposure, null);
            }
        }

        if (increaseExposureCount) {
            startCacheCleanup(posId);
        }
    }

    /**
     * 增加曝光次数
     *
     * @param increaseExposureCount 是否增加曝光count
     * @param newItem 未填充count的广告对象
     * @param maxExposure 最大曝光数
     * @param itemInMem 被complete的老对象（可能为null）
     */
    private static void updateExposureAndSave(boolean increaseExposureCount,
                                              final RewardAdOrder newItem, int maxExposure, TGRVOI itemInMem) {
        // With the default maxExposure of 1, a first cacheAd call gives count 1 >= 1 and deletes
        // the file (code 2004), while cacheAds leaves count 0 and saves it. With maxExposure 3, an
        // ad exposed twice is removed on its next exposure. A maxExposure of 0 or less deletes
        // even unexposed ads.
        int exposureCountWillUse = 0;
        if (increaseExposureCount) {
            exposureCountWillUse = itemInMem == null ? 1 : 1 + itemInMem.getExposureCount();
            newItem.setShowNum(exposureCountWillUse);
        }
        if (exposureCountWillUse >= maxExposure) {//达到最大次数，则删除
            removeAdFromLocal(newItem, 2004);
        } else {
            saveAd(newItem);
        }
    }

    /**
     * 缓存新获得的广告
     */
    public static void saveAd(RewardAdOrder newItem) {
        if (newItem == null) {
            return;
        }
        // An item without a position is dropped because its file path is built from the posId
        // directory.
        if (TextUtils.isEmpty(newItem.getPosId())) {
            GDTLogger.e("存储广告的广告位id为空");
            return;
        }
        saveCacheItem(newItem);
    }

    /**
     * 从本地持久化文件删除广告缓存数据
     *
     * @param ad 广告
     * @return 删除成功与否
     */
    private static boolean removeAdFromLocal(TGRVOI ad, int removePolicy) {
        String filePath = getCacheFilePath(ad);
        acquireWriteLock();
        try {
            // The 1020075 report is sent only after a successful delete and carries the caller's
            // reason code; a failed delete returns false without reporting.
            boolean deleteSuccess = CacheFileUtil.deleteFile(filePath);
            if (!deleteSuccess) {
                return false;
            }

            StatParams statParams = new StatParams();
            statParams.put("code", removePolicy);
            AdReportHelper
                    .report(1020075, 0,
                            ad.getPosId(), ad.getRewardAdData(), statParams);
        } finally {
            releaseWriteLock();
        }
        return true;
    }

    public static boolean removeAdFromJson(String posId, JSONObject adObj, int removePolicy) {
        // The RewardAdOrder built from the JSON is used only to derive the same posId directory
        // and cache file key as the stored file.
        RewardAdOrder ad = new RewardAdOrder(posId, adObj);
        return removeAdFromLocal(ad, removePolicy);
    }

    /**
     * 获得具体文件地址
     *
     * @return 具体文件地址
     */
    private static String getCacheFilePath(TGRVOI ad) {
        // Position directory plus cache file key, so ads with equal keys in one position share a
        // file.
        return getPositionDir(ad.getPosId()) + ad.getCacheFileKey();
    }

    private static List<TGRVOI> toRewardAds(List<File> files) {
        // Null only when there are no files.
        if (files == null || files.size() == 0) {
            return null;
        }

        List<TGRVOI> ret = new ArrayList<>();

        int index = 0;
        for (File file : files) {
            index++;
            GDTLogger.d("RewardTangramRewardAdOrderManager第 " + index + " 条最后修改时间" + file.lastModified());
            // Each file is cast to RewardAdOrder. Null results from readObject are dropped, so the
            // returned list never holds null.
            TGRVOI orderItem = (RewardAdOrder) CacheFileUtil.readObject(file.getAbsolutePath());
            if (orderItem != null) {
                ret.add(orderItem);
            }
        }
        return ret;
    }


    /**
     * 取出所有缓存的广告
     */
    public static Map<String, List<TGRVOI>> getAllAdsByPosition() {
        if (TextUtils.isEmpty(getRewardAdCacheDir())) {
            return null;
        }
        acquireReadLock();
        try {
            File cacheFile = new File(getRewardAdCacheDir());
            if (!cacheFile.exists() || !cacheFile.isDirectory()) {
                return null;
            }
            File[] files = cacheFile.listFiles();
            if (files == null || files.length == 0) {
                return null;
            }

            // Each subdirectory name is taken as a posId and read through readOrders, which
            // re-enters the read lock already held. Plain files under rewardAd and positions with
            // no files are left out of the map.
            Map<String, List<TGRVOI>> map = new HashMap();
            for (File file : files) {
                if (!file.isDirectory()) {
                    continue;
                }
                String posId = file.getName();
                List<TGRVOI> orders = readOrders(posId);
                if (orders != null) {
                    map.put(posId, orders);
                }
            }
            return map;
        } finally {
            releaseReadLock();
        }
    }


}
