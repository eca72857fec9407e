/*
 * Resolves a video url to a file already in the SDK cache for Mosaic's video player, without
 * fetching anything. The cache file is named by the MD5 of the url, inside CacheFileUtil's cache
 * directory. loadVideoByUrl reports a start, then finishes with that file's absolute path if it
 * exists, or with null otherwise.
 */
package com.qq.e.comm.plugin.h.mosaic.video;

import android.text.TextUtils;

import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.VideoLoader;
import com.tencent.ams.fusion.utils.Md5Util;

import java.io.File;

public class MosaicVideoLoader implements VideoLoader {
    private final String url;

    public MosaicVideoLoader(String url) {
        this.url = url;
    }

    public static File getCacheFile(int imgNo, String imgKey) {
        File cacheDir = CacheFileUtil.getCacheDir();
        // Returns null when there is no cache directory, or when the key is empty and so has no
        // hash.
        if (null == cacheDir) {
            return null;
        }
        imgKey = encodeMd5(imgKey);
        if (TextUtils.isEmpty(imgKey)) {
            return null;
        }
        return new File(cacheDir.getAbsolutePath() + File.separator + imgKey);
    }

    @Override
    public void loadVideoByVid(String s, VideoLoadListener videoLoadListener) {
    }

    @Override
    public void loadVideoByUrl(String url, VideoLoadListener videoLoadListener) {
        // With no listener there is nobody to report to, so the method does nothing.
        if (videoLoadListener == null) {
            GDTLogger.e("[UnifiedNativeAdMosaicVideoLoader] loadVideo videoLoadListener == null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty url finishes with null, and no start event is sent first.
            videoLoadListener.onLoadFinish(null);
            return;
        }
        GDTLogger.i("[UnifiedNativeAdMosaicVideoLoader] loadVideo onLoadStart");
        videoLoadListener.onLoadStart();
        File cacheFile = getCacheFile(2, url);
        if (null != cacheFile && cacheFile.exists()) {
            GDTLogger.i("[UnifiedNativeAdMosaicVideoLoader] loadVideo file.exists");
            videoLoadListener.onLoadFinish(cacheFile.getAbsolutePath());
        } else {
            GDTLogger.i("[UnifiedNativeAdMosaicVideoLoader] loadVideo !file.exists");
            videoLoadListener.onLoadFinish(null);
        }
    }

    /**
     * Returns null for empty input, which makes getCacheFile return null as well.
     */
    public static String encodeMd5(String imgKey) {
        if (TextUtils.isEmpty(imgKey)) {
            return null;
        }
        return Md5Util.encode(imgKey);
    }
}
