/*
 * Receives readings and errors, each tagged with a SensorHelper type bit.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

/**
 * 传递数值回调
 */
public interface SensorCallback {

    void onSensorData(int type, float x, float y, float z);

    void onError(int type);
}
