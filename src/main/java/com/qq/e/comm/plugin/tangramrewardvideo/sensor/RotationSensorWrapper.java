/*
 * Adapts the library RotationSensor to the SensorController lifecycle. Each lifecycle call is
 * passed straight through. Rotation changes go to the callback tagged SENSOR_ROTATION, and errors
 * go through onError(SENSOR_ROTATION). stop clears the callback, so any changes reported
 * afterwards are dropped.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

import android.content.Context;

import com.tencent.ams.fusion.widget.utils.RotationSensor;

/**
 包装旋转传感器
 */
public class RotationSensorWrapper implements SensorController, RotationSensor.OnRotationChangeListener{
    RotationSensor rotationSensor;
    SensorCallback callback;

    public RotationSensorWrapper(Context context, SensorCallback callback) {
        rotationSensor = new RotationSensor(context);
        rotationSensor.setOnRotationChangeListener(this);
        this.callback = callback;
    }

    @Override
    public void start() {
        rotationSensor.start();
    }

    @Override
    public void pause() {

        rotationSensor.pause();
    }

    @Override
    public void resume() {

        rotationSensor.resume();
    }

    @Override
    public void stop() {
        rotationSensor.stop();
        callback =null;
    }

    @Override
    public void reset() {
        rotationSensor.resetRotation();
    }

    @Override
    public void onChanged(float rotationX, float rotationY, float rotationZ) {
        if (callback !=null) {
            callback.onSensorData(SensorHelper.SENSOR_ROTATION,rotationX,rotationY,rotationZ);
        }
    }

    @Override
    public void onError() {
        if(callback !=null){
            callback.onError(SensorHelper.SENSOR_ROTATION);
        }
    }
}
