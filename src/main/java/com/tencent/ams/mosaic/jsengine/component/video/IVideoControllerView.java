package com.tencent.ams.mosaic.jsengine.component.video;

import android.view.View;

/**
 * The controls drawn over a Mosaic video (play/pause, mute, progress, full screen, speed); the video
 * component tells it the playback state and hears user actions through its ControllerViewListener.
 */
public interface IVideoControllerView {
    /** What the user did on the controls. */
    interface ControllerViewListener {
        void onBackClick(IVideoControllerView view);

        void onFullScreenClick(IVideoControllerView view);

        void onStartProgressSeek(IVideoControllerView view);

        void onProgressSeeking(int progress);

        void onStopProgressSeek(IVideoControllerView view, int progress);
    }

    View getView();

    void fadeout();

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onVideoSizeChanged(int width, int height);

    void setControllerViewListener(ControllerViewListener listener);

    void setControllerVisibility(boolean visible);

    void setCurrentTime(int currentTime);

    void setTotalTime(int totalTime);

    void setFullScreen(boolean fullScreen, boolean isLandscape);

    void setLoadRefreshOnceAction(Runnable action);

    void setMute(boolean mute);

    void setPaused(boolean isPaused);

    void setSpeedVisibility(boolean isVisible);

    void showLoadFailedView();
}
