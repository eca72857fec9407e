package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

public interface SensorController {
    default void onChanged(float p0, float p1, float p2) {}
    default void onError() {}
    void pause();
    void reset();
    void resume();
    void start();
    void stop();
    public interface RotationSensor {
    }
}
