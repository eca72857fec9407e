/*
 * Resolves a video URL to the path of an already cached local file, without downloading anything.
 * An empty URL or a missing cache file finishes with a null path. Each call with a listener gets
 * onLoadStart followed by exactly one onLoadFinish.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.loader;

import android.text.TextUtils;

import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.VideoLoader;

import java.io.File;

public class MosaicVideoLoader implements VideoLoader {

    private static final CloudLogger logger = CloudLogger.of("reward");

    @Override
    public void loadVideoByUrl(String s, VideoLoadListener videoLoadListener) {
        // With no listener there is nowhere to report, so the call returns without looking up the
        // cache.
        if (null == videoLoadListener) {
            GDTLogger.e("MosaicVideoLoader: [loadVideoByUrl] videoLoadListener is null");
            return;
        }
        if (TextUtils.isEmpty(s)) {
            videoLoadListener.onLoadStart();
            videoLoadListener.onLoadFinish(null);
            return;
        }
        GDTLogger.d("MosaicVideoLoader: [loadVideoByUrl] loadVideo onLoadStart");
        videoLoadListener.onLoadStart();
        // Only the cache lookup is used. A file that was never cached, or has been removed, gives
        // onLoadFinish(null).
        File videoFile = CacheFileUtil.getCachedFile(s);
        if (videoFile != null && videoFile.exists()) {
            logger.log("MosaicVideoLoader: [loadVideoByUrl] loadVideo file.exists");
            videoLoadListener.onLoadFinish(videoFile.getAbsolutePath());
        } else {
            logger.log("MosaicVideoLoader: [loadVideoByUrl] loadVideo !file.exists");
            videoLoadListener.onLoadFinish(null);
        }
    }

    @Override
    public void loadVideoByVid(String s, VideoLoadListener videoLoadListener) {

    }
}
