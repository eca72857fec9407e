package com.qq.e.comm.pi;

public interface IDynamicVideoView {
    default int getVideoCurrentPosition() { return 0; }
    default int getVideoDuration() { return 0; }
    default int getVideoHeight() { return 0; }
    default android.view.View getVideoView() { return null; }
    default int getVideoWidth() { return 0; }
    default boolean isVideoPlaying() { return false; }
    default void pauseVideo() {}
    default void playVideo() {}
    default void release() {}
    default void seekToPosition(int p0) {}
    default void setDynamicVideoViewListener(java.lang.Object p0) {}
    default void setMute(boolean p0) {}
    default void setVideoAutoPlay(boolean p0) {}
    default void setVideoCyclePlay(boolean p0) {}
    default void setVideoParams(org.json.JSONObject p0) {}
    default void setVideoPath(java.lang.String p0) {}
    default void setVideoVolume(float p0) {}
    default void stopVideo() {}
    public interface OnDynamicVideoViewListener {
        void onPlayComplete();
        void onPlayError(int p0);
        void onPlayPause();
        void onPlayResume();
        void onPlayStart();
        void onPlayStop();
        void onPrepared();
    }
}
