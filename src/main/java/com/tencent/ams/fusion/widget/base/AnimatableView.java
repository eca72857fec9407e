package com.tencent.ams.fusion.widget.base;

/**
 * An interactive ad view whose animation the host starts, pauses, resumes and stops with the ad's life.
 */
public interface AnimatableView {
    void start();

    void pause();

    void resume();

    void stop();
}
