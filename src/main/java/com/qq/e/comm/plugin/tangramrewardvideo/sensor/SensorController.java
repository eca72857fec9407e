package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

/**
 * A sensor the reward page's JS drives: start, pause, resume, stop and reset it.
 */
public interface SensorController {
    void start();

    void pause();

    void resume();

    void stop();

    void reset();
}
