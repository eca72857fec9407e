package com.qq.e.comm.plugin.base.media.video;

public interface GDTVideoView {
    default void destroyVideo() {}
    default int getBufferPercent() { return 0; }
    default int getCurrentPosition() { return 0; }
    default boolean getDuration() { return false; }
    default java.lang.String getOriginVideoPath() { return null; }
    default java.lang.Object getPlayedTime() { return null; }
    default float getVideoHeight() { return 0f; }
    default java.lang.String getVideoPath() { return null; }
    default float getVideoWidth() { return 0f; }
    default boolean hasStarted() { return false; }
    default boolean isCompleted() { return false; }
    default boolean isPlaying() { return false; }
    default boolean isPrepared() { return false; }
    default void mute() {}
    default void pause() {}
    default void pauseVideo() {}
    default void play() {}
    default void preInitMediaPlayer() {}
    default void release() {}
    default void releaseVideo() {}
    default void reloadVideo() {}
    default void seekTo(int p0) {}
    default void setCustomAllowPlayWithSound(boolean p0) {}
    default boolean setDataSource(java.lang.String p0, com.qq.e.comm.plugin.play.PlayInfo p1, boolean p2) { return false; }
    default void setDisplayMode(int p0) {}
    default boolean setDownloadingWithPlay(java.lang.String p0, boolean p1, boolean p2, java.io.File p3, com.qq.e.comm.plugin.play.PlayInfo p4) { return false; }
    default void setLoop(boolean p0) {}
    default boolean setMediaListener(java.lang.Object p0) { return false; }
    default void setPlaybackFlags(boolean p0, boolean p1) {}
    default void setPlaybackSpeed(java.lang.Float p0) {}
    default void setStateListener(java.lang.Object p0) {}
    default void setVideoPath(java.lang.String p0) {}
    default boolean setVideoPathWithCache(java.lang.String p0, boolean p1, boolean p2, java.lang.Object p3, com.qq.e.comm.plugin.proxy.VideoCacheProxyEventListener p4) { return false; }
    default boolean setVideoStateListener(java.lang.Object p0) { return false; }
    default void setVolume(float p0) {}
    default void startVideo() {}
    default void stop() {}
    default void stopVideo() {}
    default void unmute() {}
    public static class MediaListener {
        public void onBeforePrepare() {}
        public boolean onFirstFrameRendered() { return false; }
        public void onSeekComplete(int p0) {}
        public void onVideoComplete() {}
        public void onVideoError() {}
        public void onVideoPause() {}
        public void onVideoReady() {}
        public void onVideoResume() {}
        public void onVideoStart() {}
        public void onVideoStop() {}
    }
    public interface VideoListener {
        public static final com.qq.e.comm.plugin.base.ad.model.AdModel adData = null;
        public static final com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoADDelegateImpl adDelegate = null;
        public static final boolean rewardReached = false;
        default void bindVideoView(boolean p0) {}
        default com.qq.e.comm.plugin.stat.StatParams createStatParams() { return null; }
        default java.lang.Object getCountdownTip() { return null; }
        default java.lang.Object getReportExtra() { return null; }
        default com.qq.e.comm.plugin.stat.StatParams getStatParams() { return null; }
        default void onRewardVideoStart() {}
        void onVideoComplete();
        void onVideoError();
        void onVideoPause();
        void onVideoReady();
        void onVideoResume();
        void onVideoStart();
        default void onVideoStarted() {}
        void onVideoStop();
    }
    public static class VideoStateListener {
        public void onVideoComplete() {}
        public void onVideoError() {}
        public void onVideoPause() {}
        public void onVideoReady() {}
        public void onVideoResume() {}
        public void onVideoStart() {}
        public void onVideoStop() {}
    }
}
