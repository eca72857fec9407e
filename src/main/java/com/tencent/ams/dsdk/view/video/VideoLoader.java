package com.tencent.ams.dsdk.view.video;

/**
 * Fetches the video files a dynamic page plays, by URL or by video id; the listener gets the local
 * path (null when there is none).
 */
public interface VideoLoader {
    void loadVideoByUrl(String url, VideoLoadListener listener);

    void loadVideoByVid(String vid, VideoLoadListener listener);

    interface VideoLoadListener {
        void onLoadStart();

        void onLoadFinish(String path);
    }
}
