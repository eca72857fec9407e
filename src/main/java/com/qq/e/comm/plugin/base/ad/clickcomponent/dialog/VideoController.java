package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

public interface VideoController {
    public static final android.widget.FrameLayout coverView = null;
    public static final java.lang.Object loadingView = null;
    public static final android.widget.FrameLayout mediaContainer = null;
    public static final java.lang.Object mediaLayoutParams = null;
    public static final boolean pausedByUser = false;
    public static final boolean prepared = false;
    public static final android.widget.RelativeLayout progressLayout = null;
    public static final boolean videoView = false;
    default void animateVideoHeight(int p0, long p1) {}
    default void destroy() {}
    default com.qq.e.comm.plugin.base.ad.AntiSpamInfo getAntiSpamInfo() { return null; }
    int getBufferPercent();
    int getCurrentPosition();
    int getDuration();
    default java.lang.Object getMediaView() { return null; }
    default void hideLoading() {}
    boolean isCompleted();
    boolean isPlaying();
    boolean isPrepared();
    default void onSystemPause() {}
    default void pause() {}
    void pausePlayback();
    void play();
    void releasePlayer();
    default void resume() {}
    default void setCallback(java.lang.ref.WeakReference<com.qq.e.comm.plugin.tangramrewardvideo.Callback> p0) {}
    default void setCeilingMode(boolean p0) {}
    default void setLayoutMode(int p0) {}
    default void setPlayState(int p0) {}
    default void setReportParams(org.json.JSONObject p0, long p1) {}
    default void setScaleMode(int p0) {}
    void setStateListener(com.qq.e.comm.plugin.base.media.video.GDTVideoView.VideoStateListener p0);
    default void setVideoHeight(int p0) {}
    default void setViewState(int p0) {}
    default void showControls() {}
    default void showLoading() {}
    void stopPlayback();
    default void updateProgress(int p0) {}
    public interface Callback {
    }
    public interface VideoController {
    }
}
