package com.tencent.ams.dsdk.view.video;

public interface VideoLoader {
    void loadVideoByUrl(java.lang.String p0, com.tencent.ams.dsdk.view.video.VideoLoader.VideoLoadListener p1);
    default void loadVideoByUrl(java.lang.String p0, java.lang.Object p1) {}
    void loadVideoByVid(java.lang.String p0, com.tencent.ams.dsdk.view.video.VideoLoader.VideoLoadListener p1);
    default void loadVideoByVid(java.lang.String p0, java.lang.Object p1) {}
    public static class VideoLoadListener {
        public void onLoadFinish(java.lang.Object p0) {}
        public void onLoadFinish(java.lang.String p0) {}
        public void onLoadStart() {}
    }
}
