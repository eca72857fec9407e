package com.qq.e.comm.pi;

import android.view.View;

import org.json.JSONObject;

/**
 * A video player the host supplies for the video elements of dynamic (Hippy) ad pages: the page
 * sets its source and options and drives playback; the listener hears the player's state.
 */
public interface IDynamicVideoView {

    /** Player state changes a dynamic page follows. */
    interface OnDynamicVideoViewListener {
        void onPrepared();

        void onPlayStart();

        void onPlayPause();

        void onPlayResume();

        void onPlayStop();

        void onPlayComplete();

        void onPlayError(int errorCode);
    }

    View getVideoView();

    void setVideoPath(String path);

    void setVid(String vid);

    void setVideoParams(JSONObject params);

    void setDynamicVideoPlayPolicy(JSONObject policy);

    void setDynamicVideoViewListener(OnDynamicVideoViewListener listener);

    void setVideoAutoPlay(boolean isAutoPlay);

    void setVideoCyclePlay(boolean isCyclePlay);

    void setMute(boolean isMute);

    void setVideoVolume(float volume);

    void playVideo();

    void pauseVideo();

    void stopVideo();

    void seekToPosition(int position);

    void release();

    boolean isVideoPlaying();

    /** Position in milliseconds. */
    int getVideoCurrentPosition();

    /** Length in milliseconds. */
    int getVideoDuration();

    int getVideoWidth();

    int getVideoHeight();
}
