/*
 * Collects sensor readings into one JSON array that holds one object per sensor type the page
 * asked for. Each reading overwrites the x/y/z fields of its type's object. The whole array is
 * then sent to the page through the bridge, at most once per interval in milliseconds. Errors and
 * lifecycle events are sent at once as separate bridge events.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.webview.bridge.JsEvent;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 前端SensorCallback
 */
public class JsSensorCallback implements SensorCallback {
    /**
     * Built once and reused, so each send carries the latest values of all requested types
     * together.
     */
    private final JSONArray dataArray;
    private JSONObject rotationData = null;
    private JSONObject accelerometerData = null;
    private JSONObject gravityData = null;
    UnJsBridge bridge;
    private int interval;
    private long lastFireTime = 0;

    /**
     * The objects are added in the order rotation, acceleration, gravity. Each carries its type
     * bit, so the page can tell entries apart.
     */
    public JsSensorCallback(int intfilter, int interval, UnJsBridge bridge) {
        this.bridge = bridge;
        this.interval = interval;
        dataArray = JsonArrayUtil.newArray();
        if (SensorHelper.hasFlag(intfilter,SensorHelper.SENSOR_ROTATION)) {
            rotationData = JsonUtil.newObject();
            JsonArrayUtil.add(dataArray, rotationData);
            JsonUtil.put(rotationData, "type", SensorHelper.SENSOR_ROTATION);
        }
        if (SensorHelper.hasFlag(intfilter,SensorHelper.SENSOR_ACC)) {
            accelerometerData = JsonUtil.newObject();
            JsonArrayUtil.add(dataArray, accelerometerData);
            JsonUtil.put(accelerometerData, "type", SensorHelper.SENSOR_ACC);
        }
        if (SensorHelper.hasFlag(intfilter,SensorHelper.SENSOR_GRAVITY)) {
            gravityData = JsonUtil.newObject();
            JsonArrayUtil.add(dataArray, gravityData);
            JsonUtil.put(gravityData, "type", SensorHelper.SENSOR_GRAVITY);
        }
    }

    @Override
    public void onSensorData(int type, float x, float y, float z) {
        if (type == SensorHelper.SENSOR_ROTATION) {
            // Rotation is cut to an int toward zero, so 12.7 becomes 12 and -3.9 becomes -3.
            // Acceleration and gravity keep their float values.
            JsonUtil.put(rotationData, "x", (int) x);
            JsonUtil.put(rotationData, "y", (int) y);
            JsonUtil.put(rotationData, "z", (int) z);
        }
        if (type == SensorHelper.SENSOR_ACC) {
            JsonUtil.put(accelerometerData, "x", x);
            JsonUtil.put(accelerometerData, "y", y);
            JsonUtil.put(accelerometerData, "z", z);
        }
        if (type == SensorHelper.SENSOR_GRAVITY) {
            JsonUtil.put(gravityData, "x", x);
            JsonUtil.put(gravityData, "y", y);
            JsonUtil.put(gravityData, "z", z);
        }
        // The first reading starts the clock instead of sending. With an interval of 100, a
        // reading at start+60 sends nothing, and one at start+110 sends and restarts the clock. An
        // interval of 0 or less sends on every reading after the first.
        if (lastFireTime == 0) {
            lastFireTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() - lastFireTime >= this.interval) {
            lastFireTime = System.currentTimeMillis();
            if (this.bridge != null) {
                // JSONObject.quote wraps the array text as a JSON string literal, so the page
                // receives a string that it must parse itself.
                bridge.fireJSEvent(new JsEvent("sensorCallbackOnChange", JSONObject.quote(dataArray.toString())));
            }
        }
    }

    @Override
    public void onError(int sensorTag) {
        if (bridge != null) {
            JSONObject data = JsonUtil.newObject();
            JsonUtil.put(data, "type", sensorTag);
            JsonUtil.put(data, "msg", "error");
            bridge.fireJSEvent(new JsEvent("sensorCallbackOnError", data));
        }
    }

    /**
     * Used by CompositeSensor to tell the page about pause, resume, stop and reset.
     */
    public void fireEvent(String act, String params) {
        if (bridge != null) {
            JSONObject data = JsonUtil.newObject();
            JsonUtil.put(data, "type", act);
            JsonUtil.put(data, "params", params);
            bridge.fireJSEvent(new JsEvent("sensorCallbackEvent", data));
        }
    }
}
