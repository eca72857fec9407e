package com.tencent.ams.dsdk.view.video;

public interface DKVideoPlayer {
    int getCurrentPosition();
    int getDuration();
    android.view.View getView();
    boolean isPlaying();
    void onDestroy();
    void pause();
    void seekTo(int p0);
    void setAutoPlay(boolean p0);
    void setLoop(boolean p0);
    void setMute(boolean p0);
    default void setObjectFit(com.qq.e.comm.plugin.base.media.hippy.ObjectFit p0) {}
    void setVid(java.lang.String p0);
    void setVideoParams(org.json.JSONObject p0);
    void setVideoPath(java.lang.String p0);
    default void setVideoPlayListener(com.qq.e.comm.plugin.base.media.hippy.OnVideoPlayListener p0) {}
    void setVolume(float p0);
    void start();
    void stop();
    public static class ObjectFit {
    }
    public static class OnVideoPlayListener {
    }
}
