/*
 * Holds a static registry of sensor controllers keyed by a page scene key and driven by string
 * actions from the page bridge. The "init" action builds a CompositeSensor with a
 * JsSensorCallback. The callback's type mask and interval, and the sensor mask, are read from the
 * JSON params. Other actions look up the scene's controller and map to lifecycle calls, and "stop"
 * also removes the entry. pauseAll, resumeAll and stopAll apply the same actions to every
 * registered scene.
 */
package com.qq.e.comm.plugin.tangramrewardvideo.sensor;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.VibrateUtil;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SensorHelper {

    /**
     * The type values are bit flags and can be combined; for example, 6 requests acceleration plus
     * gravity.
     */
    public static final int SENSOR_ROTATION = 1;
    public static final int SENSOR_ACC = 2;
    public static final int SENSOR_GRAVITY = 4;
    /**
     * A ConcurrentHashMap lets stopAll remove entries while it iterates over the keys.
     */
    private static final Map<String, SensorController> sensors = new ConcurrentHashMap<>();

    public static boolean hasFlag(int type,int sensorTag){
        // All bits of sensorTag must be set. With type 6 and tag 2, 6 & 2 = 2 gives true; with tag
        // 1, 6 & 1 = 0 gives false.
        return (type & sensorTag) == sensorTag;
    }

    /**
     * 初始化sensor
     */
    public static boolean initSensor(Context context, String act, String params, String key, UnJsBridge jsBridge) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // "init" returns true even when the key is already registered. In that case the existing
        // sensor is kept and the new params are ignored.
        if ("init".equals(act)) {
            if (sensors.get(key) == null) {
                // A missing type or interval becomes 0. Type 0 creates a composite sensor with no
                // parts.
                int curType = JsonUtil.getInt(JsonUtil.parse(params), "type", 0);
                int curInterval = JsonUtil.getInt(JsonUtil.parse(params), "interval", 0);
                sensors.put(key, createSensor(context, params, new JsSensorCallback(curType, curInterval, jsBridge)));
                GDTLogger.d("JSSensorHelper:do-Init-JS-Sensor key = " + key);
            }
            return true;
        }
        return false;
    }

    /**
     * One sensor action of a page scene: "init" makes the scene's sensor, any other action goes to
     * the scene's existing sensor. False when there is no action or no sensor for it.
     */
    public static boolean handleSensorAction(Context context, String act, String params, String key, UnJsBridge jsBridge) {
        if (TextUtils.isEmpty(act) || TextUtils.isEmpty(key)) {
            return false;
        }
        // Init is tried first. Every other action falls through to the existing sensor.
        if (initSensor(context, act, params, key, jsBridge)) {
            return true;
        }
        // A non-init action for a scene with no sensor returns false and does nothing.
        if (sensors.get(key) == null) {
            return false;
        }
        doJsAction(act, key);
        return true;
    }

    /** Reports (event 1022203) a sensor action no sensor took. */
    public static void reportUnhandledAction(String act, String key) {
        com.qq.e.comm.plugin.stat.StatParams params = new com.qq.e.comm.plugin.stat.StatParams();
        params.put("action", act);
        params.put("scene", key);
        com.qq.e.comm.plugin.util.AdReportHelper.report(1022203, 0, "", null, params);
    }

    /**
     * 查询对应sensor，执行action
     */
    public static void doJsAction(String act, String key) {
        GDTLogger.d("JSSensorHelper:doJSAction act = " + act + " ; key = " + key);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SensorController sensorController = sensors.get(key);
        if (sensorController == null) {
            GDTLogger.e("JSSensorHelper:doAction sensor not initial!");
        } else {
            // Unknown action strings reach performAction and are ignored there without any log.
            performAction(sensorController, act, key);
        }
    }

    /**
     * 创建传感器
     */
    public static SensorController createSensor(Context context, String json, SensorCallback sensorCallback) {
        if (sensorCallback == null || context == null) {
            GDTLogger.e("JSSensorHelper:init params error");
            return null;
        }
        GDTLogger.d("JSSensorHelper:" + json);
        // Only "type" is read here. The interval is used only by the JsSensorCallback the caller
        // builds.
        JSONObject jsonObject = JsonUtil.parse(json);
        int curType = JsonUtil.getInt(jsonObject, "type", 0);
        return new CompositeSensor(context, curType, sensorCallback);
    }

    /**
     * 调用对应传感器的actions
     */
    private static void performAction(SensorController sensorController, String act, String key) {
        if (sensorController == null) {
            GDTLogger.e("JSSensorHelper:doAction sensorAPI is null");
        } else if (TextUtils.isEmpty(act)) {
            GDTLogger.e("JSSensorHelper:doAction action is null");
        } else if ("start".equals(act)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI Start");
            sensorController.start();
        } else if ("pause".equals(act)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI Pause");
            sensorController.pause();
        } else if ("resume".equals(act)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI Resume");
            sensorController.resume();
        } else if ("vibrate".equals(act)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI vibrate");
            // "vibrate" does not touch the controller; it vibrates the device for 500 ms.
            VibrateUtil.vibrate(500L);
        } else if ("reset".equals(act)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI reset");
            sensorController.reset();
        } else if ("stop".equals(act)) {
            GDTLogger.i("JSSensorHelper:doAction sensorAPI Stop");
            // Goes through stopSensor so the scene's entry is removed as well as stopped, and a
            // later "init" can build a new one.
            stopSensor(key);
        }
    }

    public static void stopSensor(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SensorController sensorController = sensors.get(key);
        if (sensorController != null) {
            // The controller is stopped before it is removed. An unknown key does nothing.
            sensorController.stop();
            sensors.remove(key);
            GDTLogger.i("JSSensorHelper:doAction stop " + key + " sensors");
        }
    }

    public static void stopAll() {
        try {
            // The ConcurrentHashMap key iterator does not throw ConcurrentModificationException,
            // so stopSensor can remove entries inside this loop.
            for (String key : sensors.keySet()) {
                stopSensor(key);
            }
            sensors.clear();
            GDTLogger.i("JSSensorHelper:doAction stop all Sensors");
        } catch (Throwable th) {
            GDTLogger.e(th.getMessage());
        }
    }

    public static void pauseAll() {
        try {
            for (String key : sensors.keySet()) {
                // The entry can disappear between the key iteration and get. performAction then
                // logs the null controller.
                SensorController sensorController = sensors.get(key);
                GDTLogger.d("JSSensorHelper:doAction sdk pause sensor" + "-" + key);
                // Going through the composite pause means scenes that are already paused are
                // skipped, and each newly paused scene sends a "pause" event to its page.
                performAction(sensorController, "pause", key);
            }
        } catch (Throwable th) {
            GDTLogger.e(th.getMessage());
        }
    }

    public static void resumeAll() {
        try {
            for (String key : sensors.keySet()) {
                SensorController sensorController = sensors.get(key);
                GDTLogger.d("JSSensorHelper:doAction sdk resume sensor" + "-" + key);
                // Only scenes that were paused actually resume. The others return early inside
                // CompositeSensor.resume.
                performAction(sensorController, "resume", key);
            }
        } catch (Throwable th) {
            GDTLogger.e(th.getMessage());
        }
    }
}
