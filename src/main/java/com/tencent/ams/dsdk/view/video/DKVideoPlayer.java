package com.tencent.ams.dsdk.view.video;

import android.view.View;

import org.json.JSONObject;

/**
 * A video player view the host gives a dynamic page.
 */
public interface DKVideoPlayer {
    enum ObjectFit {
        CONTAIN, COVER, FILL
    }

    void setAutoPlay(boolean autoPlay);

    void setLoop(boolean loop);

    void seekTo(int position);

    void setVideoPath(String path);

    void setVolume(float value);

    void setVid(String vid);

    void setObjectFit(ObjectFit objectFit);

    void setMute(boolean isMute);

    View getView();

    void setVideoPlayListener(OnVideoPlayListener listener);

    void setVideoParams(JSONObject videoParams);

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    void start();

    void pause();

    void stop();

    void onDestroy();

    /** Play events the player reports to the dynamic page. */
    interface OnVideoPlayListener {
        void onReady();

        void onPlay();

        void onPause();

        void onEnded();

        void onError(int code, String message);
    }
}
