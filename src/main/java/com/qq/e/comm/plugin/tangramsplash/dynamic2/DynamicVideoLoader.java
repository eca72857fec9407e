/*
 * Resolves a video URL to a file already stored on disk for the given position id and passes its
 * absolute path to the listener; nothing is downloaded here, so a missing file finishes with null.
 */
package com.qq.e.comm.plugin.tangramsplash.dynamic2;

import android.text.TextUtils;

import com.qq.e.comm.plugin.util.DynamicVideoFileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.view.video.VideoLoader;

import java.io.File;

public class DynamicVideoLoader implements VideoLoader {
    private final String posId;

    public DynamicVideoLoader(String posId) {
        this.posId = posId;
    }

    @Override
    public void loadVideoByUrl(String url, VideoLoadListener videoLoadListener) {
        if(videoLoadListener == null){
            GDTLogger.e("[SplashAdDynamicVideoLoader] loadVideo videoLoadListener == null");
            return;
        }
        // An empty URL finishes with null and no onLoadStart; otherwise onLoadStart comes first
        // and onLoadFinish follows synchronously, with the path if the file exists or null if it
        // does not.
        if(TextUtils.isEmpty(url)){
            videoLoadListener.onLoadFinish(null);
            return;
        } else {
            GDTLogger.i("[SplashAdDynamicVideoLoader] loadVideo onLoadStart");
            videoLoadListener.onLoadStart();
            final String vUrl = url;
            File videoFile = DynamicVideoFileUtil.getVideoFile(2,posId,vUrl);
            if(videoFile.exists()){
                GDTLogger.i("[SplashAdDynamicVideoLoader] loadVideo file.exists");
                videoLoadListener.onLoadFinish(videoFile.getAbsolutePath());
            }  else {
                GDTLogger.i("[SplashAdDynamicVideoLoader] loadVideo !file.exists");
                videoLoadListener.onLoadFinish(null);
            }
        }

    }

    @Override
    public void loadVideoByVid(String vid, VideoLoadListener videoLoadListener) {

    }
}
