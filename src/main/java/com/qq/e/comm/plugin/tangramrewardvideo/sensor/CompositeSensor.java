/*
 * Lets one controller drive a rotation sensor and an accelerometer/gravity sensor together,
 * creating each only when its bits are set in the mask. Every lifecycle call is passed to
 * whichever parts exist. pause, resume, stop and reset also send a matching lifecycle event to the
 * page when the callback is a JsSensorCallback. A paused flag makes pause and resume take effect
 * only when the state actually changes.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

import android.content.Context;

/**
 复合sensor，可以配置创建
 可以开关旋转传感器与加速度传感器
 */
public class CompositeSensor implements SensorController {

    RotationSensorWrapper rotationSensor =null;
    AccelerometerSensor accelerometerSensor =null;
    private SensorCallback callback;
    private boolean paused = false;

    public CompositeSensor(Context context, int sensorMask, SensorCallback callback) {
        this.callback = callback;
        if(SensorHelper.hasFlag(sensorMask,SensorHelper.SENSOR_ROTATION)) {
            rotationSensor = new RotationSensorWrapper(context, callback);
        }
        if(SensorHelper.hasFlag(sensorMask,SensorHelper.SENSOR_ACC) ||SensorHelper.hasFlag(sensorMask, SensorHelper.SENSOR_GRAVITY)) {
            // The full mask is passed on, so AccelerometerSensor itself decides whether to look up
            // the accelerometer, the gravity sensor or both.
            accelerometerSensor = new AccelerometerSensor(context, callback, sensorMask);
        }
    }

    @Override
    public void start() {
        if (rotationSensor!=null) {
            rotationSensor.start();
        }

        if (accelerometerSensor!=null) {
            accelerometerSensor.start();
        }
    }

    @Override
    public void pause() {
        // A repeated pause is ignored, so parts are not unregistered twice and no duplicate
        // "pause" event is sent.
        if (this.paused) {
            return;
        }
        this.paused = true;
        if (rotationSensor!=null){
            rotationSensor.pause();
        }
        if (accelerometerSensor!=null){
            accelerometerSensor.pause();
        }
        sendEvent("pause", null);
    }

    @Override
    public void resume() {
        // resume acts only after a pause. This keeps a "resume" event from firing for a sensor
        // that was never paused.
        if (!this.paused) {
            return;
        }
        this.paused = false;
        if (rotationSensor!=null){
            rotationSensor.resume();
        }
        if (accelerometerSensor!=null){
            accelerometerSensor.resume();
        }
        sendEvent("resume", null);
    }

    @Override
    public void stop() {
        if (rotationSensor!=null) {
            rotationSensor.stop();
            rotationSensor = null;
        }
        if (accelerometerSensor!=null) {
            accelerometerSensor.stop();
            accelerometerSensor = null;
        }
        // The event is sent before the callback is cleared, so the page still receives "stop".
        // Later events go nowhere.
        sendEvent("stop", null);
        this.callback = null;
    }

    @Override
    public void reset() {
        if (rotationSensor!=null) {
            rotationSensor.reset();
        }
        if (accelerometerSensor !=null) {
            accelerometerSensor.reset();
        }
        sendEvent("reset", null);
    }

    /**
     * Events reach the page only through a JsSensorCallback. Every shown caller passes null
     * params.
     */
    private void sendEvent(String act, String params) {
        SensorCallback sensorCallback = this.callback;
        if (sensorCallback instanceof JsSensorCallback) {
            ((JsSensorCallback) sensorCallback).fireEvent(act, params);
        }
    }
}
