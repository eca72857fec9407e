/*
 * Answers actions that a web page sends through an UnJsBridge for one ad. handleAction switches on
 * the action name, parses the JSON params and either returns a BridgeResponse directly or calls a
 * hook method whose base body is empty, left for subclasses to override. The ad JSON given at
 * construction is served back, without its canvas_json field, for the ad-info actions. A type-1
 * "registerSensor" request builds or reuses one ShakeSensor, whose listener tracks the peak shake
 * value, the shake count and a shaking flag, fires an "onSensorNotice" JS event on completion and
 * resets that state after a configurable delay. The host drives the sensor through startSensor,
 * pauseAllSensors, resumeAllSensors and unregisterAllSensors, and reward settings from
 * "sendRewardFeature" are kept for the getters.
 */
package com.qq.e.comm.plugin.webview.tangram;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.util.VibrateUtil;
import com.qq.e.comm.plugin.webview.bridge.JsEvent;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.plugin.webview.unjs.handler.AbsJsServiceHandler;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.olympicshake.OnShakeListener;
import com.tencent.ams.fusion.widget.olympicshake.ShakeSensor;

import org.json.JSONException;
import org.json.JSONObject;

public class TangramJsServiceHandler extends AbsJsServiceHandler {
    /**
     * At most one sensor exists at a time: it is null until a type-1 registerSensor call, and null
     * again after unregisterAllSensors or a type-1 destroySensor.
     */
    private ShakeSensor shakeSensor;
    private int shakenCount = 0;// 记录特定时间内摇的次数
    private double shakeValue = 0;// 摇动的数值,这个值可以做摇动的有效性计算
    /**
     * Set true by the first onShaking call of a round and back to false by the delayed reset after
     * onShakeComplete, so onShakeEvent fires once per round.
     */
    private volatile boolean shaking = false;// 是否在摇，摇时间结束恢复为false
    /**
     * Replaced on every handleAction call, so the shake listener fires events on the bridge of the
     * most recent action; it stays null until the first action arrives.
     */
    private UnJsBridge unJsBridge;
    /**
     * These three reward fields are written only by updateRewardConfig.
     */
    private boolean playEnabled = false;
    private int rewardTime = 0;
    private volatile boolean landingPageTiming = false;
    protected final JSONObject adInfo;
    private final String serviceName;

    public TangramJsServiceHandler(String serviceName, JSONObject ad_info) {
        this.adInfo = ad_info;
        this.serviceName = serviceName;
    }

    /**
     * Maps a per-mille rate to a fraction. Values in 1..1000 are divided by 1000, and anything
     * else (0, negative, above 1000) is replaced by defaultValue first. Example: 250 gives 0.25,
     * while 0 with default 500 gives 0.5.
     */
    private float toFactor(int num, int defaultValue) {
        if (num <= 0 || num > 1000) {
            num = defaultValue;
        }
        return num / 1000f;
    }

    /**
     * Returns the JSON text of getExtraInfo when JsonUtil.isValid accepts it, otherwise a response
     * with a null payload.
     */
    private BridgeResponse<String> getSceneConfig() {
        JSONObject configInfo = getExtraInfo();

        return JsonUtil.isValid(configInfo) ? new BridgeResponse<String>(configInfo.toString()) : new BridgeResponse<String>(null);
    }

    public void onVideoClose() {

    }

    public void onVideoMute() {

    }
    public void onVideoClick() {

    }

    public void onBrowserBack() {

    }

    public void onDialogShow() {

    }

    public void onDialogClose() {

    }

    /**
     * Hook for the scene config; the base builds a new empty object on each call.
     */
    public JSONObject getExtraInfo() {
        return new JSONObject();
    }

    @Override
    public String getServiceName() {
        // Falls back to "videoService" when the name given at construction is null or empty.
        return TextUtils.isEmpty(serviceName) ? "videoService" : serviceName;
    }

    /**
     * Overridable reply for "isViewable": by default a JSON with res -1 and a message, or an error
     * string if building that JSON throws.
     */
    public BridgeResponse<String> getViewableState() {
        JSONObject callbackJson = new JSONObject();
        try {
            callbackJson.put("res", -1);
            callbackJson.put("msg", "this webview handler doesn't achieve this action");
        } catch (JSONException e) {
            e.printStackTrace();
            GDTLogger.e("tangramJsHandler json putout error:", e);
            return new BridgeResponse<String>("some error happen in getWebVisibilityChange function");
        }
        return new BridgeResponse<String>(callbackJson.toString());
    }

    @Override
    public BridgeResponse<String> handleAction(UnJsBridge unJsBridge, View adContainerView, String serviceName, String action, String params, String callback) {
        // Stored before dispatch so that shake callbacks arriving later use this bridge.
        this.unJsBridge = unJsBridge;
        GDTLogger.i(String.format("tangram js handler action = %s; param = %s; callbackId = %s", action, params, callback));
        // Unknown actions match no case and fall through to the null-payload response at the end.
        switch (action) {
            case "getVideoAdInfo":
            case "getBrowserAdInfo":
                return getAdInfo();
            case "sensorAPI":
                handleSensorApi(params);
                // Answers with code 0 right after handleSensorApi, whose base body is empty.
                return new BridgeResponse<String>(0, "sensorAPI called");
            case "registerSensor":
                registerSensor(callback, params);
                break;
            case "reportClick":
                // Params must be JSON object text; a parse failure returns code -2 and skips
                // onReportClick, which otherwise gets action type 2.
                try {
                    onReportClick(2, new JSONObject(params));
                } catch (JSONException e) {
                    e.printStackTrace();
                    GDTLogger.e("XqJsServiceHandler reportClickParams parse error", e);
                    return new BridgeResponse<String>(-2, "params parse error");
                }
                break;
            case "replayVideo":
                onReplayVideo();
                break;
            case "onVideoClick":
                GDTLogger.d("TangramJsServiceHandler onVideoClick success");
                onVideoClick();
                break;
            case "onBrowserBack":
                onBrowserBack();
                break;
            case "destroySensor":
                unregisterTargetSensor(params);
                break;
            case "getExtraReward":
                handleExtraRewardRequest(params);
                break;
            case "isViewable":
                return getViewableState();
            case "sendRewardFeature":
                // The parsed params go to updateRewardConfig, which ignores them unless
                // JsonUtil.isValid accepts them.
                updateRewardConfig(JsonUtil.parse(params));
                break;
            case "reduceTime":
                handleReduceTime(params);
                break;
            case "dialogShow":
                onDialogShow();
                break;
            case "dialogClose":
                onDialogClose();
                break;

            case "onVideoClose":
                onVideoClose();
                break;
            case "onVideoMute":
                onVideoMute();
                break;
            case "onClickLoadOneMoreAd":
                onClickLoadMore();
                break;
            case "reportExposure":
                onReportExposure();
                break;
            case "onClick":
                // Missing jumpType, lpType or clickPos default to -1 and a missing antiSpam to an
                // empty string; only params that are not JSON object text yield the -2 response.
                try {
                    JSONObject paramsJson = new JSONObject(params);
                    String antiSpam = paramsJson.optString("antiSpam");
                    int jumpType = paramsJson.optInt("jumpType", -1);
                    int lpType = paramsJson.optInt("lpType", -1);
                    int clickPos = paramsJson.optInt("clickPos", -1);
                    GDTLogger.d("TangramJsServiceHandler onClick success, jumpType is " + jumpType + ", lpType is " +
                            lpType);
                    onAdClick(antiSpam, jumpType, lpType, clickPos);
                } catch (JSONException e) {
                    e.printStackTrace();
                    GDTLogger.e("XqJsServiceHandler antiSpan opt error", e);
                    return new BridgeResponse<String>(-2, "params parse error");
                }
                break;
            case "onClickWithoutReport":
                try {
                    handleClickWithoutReport(new JSONObject(params));
                } catch (JSONException e) {
                    e.printStackTrace();
                    GDTLogger.e("XqJsServiceHandler onClickWithoutReport parse error", e);
                    return new BridgeResponse<String>(-2, "params parse error");
                }
                break;
            case "animationPlay":
                // Unlike the other parse failures, bad params here are only logged, and the caller
                // still gets the null-payload response.
                try {
                    onAnimationPlay(new JSONObject(params));
                } catch (JSONException e) {
                    e.printStackTrace();
                    GDTLogger.e("XqJsServiceHandler animationPlay parse error", e);

                }
                break;
            case "getSceneConfig":
                return getSceneConfig();
        }
        // Actions that only trigger hooks end here with a null payload.
        return new BridgeResponse<String>(null);
    }

    /**
     * Builds {"code":0,"data":{"adInfo":...}} from a copy of the ad JSON, made by round-tripping
     * it through its string form so that removing canvas_json leaves the adInfo field untouched.
     * On a JSON error it records stat event 21082, calls onAdInfoError and returns a null payload;
     * on success onAdInfoReady runs before the text is returned.
     */
    public BridgeResponse<String> getAdInfo() {
        JSONObject ad = new JSONObject();
        JSONObject adCopy = null;
        try {
            String adInfoStr = adInfo.toString();
            adCopy = new JSONObject(adInfoStr);
            adCopy.remove("canvas_json");
            JSONObject dataJson = new JSONObject();
            ad.putOpt("code", 0);
            dataJson.putOpt("adInfo", adCopy);
            ad.putOpt("data", dataJson);
        } catch (JSONException e) {
            e.printStackTrace();
            GDTLogger.e("XqJsServiceHandler json putout error:", e);
            StatTracer.trackEvent(21082, new JSONObject(), new JSONObject());//广告数据打包到网页异常
            onAdInfoError();
            return new BridgeResponse<String>(null);
        }
        //广告数据打包成功时回调
        onAdInfoReady();
        return new BridgeResponse<String>(ad.toString());
    }

    public void onClickLoadMore() {

    }

    /**
     * When overridden to return true, registerShakeSensor configures the sensor but does not call
     * register, leaving that to startSensor.
     */
    public boolean shouldSkipRegister() {
        return false;
    }

    public void onReplayVideo() {

    }

    public void onAdInfoError() {
    }

    public boolean isPlayEnabled() {
        return playEnabled;
    }

    public int getRewardTime() {
        return rewardTime;
    }

    public boolean isLandingPageTiming() {
        return landingPageTiming;
    }

    public void onReportExposure() {

    }


    /**
     * 启动时判断是否有该传感器,则注册监听
     */
    public void startSensor() {
        GDTLogger.d("TangramJsServiceHandler" + " startSensor");
        // Does nothing until a sensor has been registered; otherwise it resumes and then registers
        // the existing sensor.
        if (shakeSensor != null) {
            shakeSensor.resume();
            shakeSensor.register();
        }
    }

    /**
     * 取消所有的注册
     */
    public void unregisterAllSensors() {
        GDTLogger.d("TangramJsServiceHandler" + "unRegisterAllSensors");
        if (shakeSensor != null) {
            shakeSensor.unregister();
            // Dropping the reference makes the next registerSensor build a new sensor.
            shakeSensor = null;
        }
    }

    /**
     * 暂停所有传感器的监听
     */
    public void pauseAllSensors() {
        GDTLogger.d("TangramJsServiceHandler" + "pauseAllSensors");
        if (shakeSensor != null) {
            shakeSensor.pause();
        }
    }

    /**
     * 恢复监听传感器
     */
    public void resumeAllSensors() {
        GDTLogger.d("TangramJsServiceHandler" + "resumeAllSensors");
        if (shakeSensor != null) {
            shakeSensor.resume();
        }
    }

    /**
     * Passes the "content" field of the params JSON, as read by JsonUtil.getString, to
     * onExtraReward.
     */
    private void handleExtraRewardRequest(String content) {
        String json = JsonUtil.getString(JsonUtil.parse(content), "content");
        onExtraReward(json);
    }

    public void onAdInfoReady() {

    }

    public void onShakeEvent(int type) {
    }

    /**
     * An actionType of 1 reports with type 4. Any other value, or a missing actionType whose
     * getInt failure leaves clickType at 0, reports with type 3. No JSON object is passed along.
     */
    private void handleClickWithoutReport(JSONObject jsonParams) {
        int clickType = 0;
        try {
            clickType = jsonParams.getInt("actionType");
        } catch (JSONException e) {
            e.printStackTrace();
            GDTLogger.e("handle handleClickWithoutReport parmas error:");
        }

        if (clickType != 1) {
            onReportClick(3, null);
        } else {
            onReportClick(4, null);
        }

    }

    /**
     * A missing time becomes 0. Params that are not JSON object text are logged, and reduceTime is
     * not called.
     */
    private void handleReduceTime(String content) {
        try {
            JSONObject json = new JSONObject(content);
            int reduceTime = json.optInt("time", 0);
            reduceTime(reduceTime);
        } catch (JSONException e) {
            GDTLogger.e("XqJsServiceHandler animationPlay parse error", e);
        }
    }
    public void reduceTime(int reduceTime) {

    }

    public void handleSensorApi(String params) {
    }

    /**
     * Static accessors that take the handler; the shake listener reads and writes the round state
     * through them using TangramJsServiceHandler.this.
     */
    public static int getShakenCount(TangramJsServiceHandler handler) {
        return handler.shakenCount;
    }

    /**
     * 摇一摇完成时回调
     *
     * @param type              传感器类型
     * @param shakeTimes        摇动有效次数
     * @param shakeAcceleration 摇动有效值
     * @param shakenCount       已摇动的次数
     * @param shakeValue        摇动的最大数值
     */
    public void onSensorRegistered(int type, int shakeTimes, int shakeAcceleration, int shakenCount, double shakeValue) {
    }

    public void onReportClick(int actionType, JSONObject jsonObject) {

    }

    /**
     * On a valid payload all three fields are overwritten together. rewardTime and playEnabled
     * come from the nested downloadReward object, and landingPageTiming is true only when
     * landingpageTiming equals 1.
     */
    public void updateRewardConfig(JSONObject sendRewardFeature) {
        if (!JsonUtil.isValid(sendRewardFeature)) {
            return;
        }

        JSONObject downloadReward = JsonUtil.getJsonObject(sendRewardFeature, "downloadReward");

        rewardTime = JsonUtil.getInt(downloadReward, "downloadRewardTime");
        playEnabled = JsonUtil.getBoolean(downloadReward, "play");
        landingPageTiming = JsonUtil.getInt(sendRewardFeature, "landingpageTiming") == 1;

    }

    public void onExtraReward(String data) {

    }

    public void onAdClick(String antiSpam, int jumpType, int lpType, int clickPos) {

    }

    public void onAnimationPlay(JSONObject params) {

    }


    /**
     * 注销掉指定的传感器，其他的传感器不做变化
     *
     * @param content
     */
    public void unregisterTargetSensor(String content) {
        // Only type 1 (shake) is handled; any other type leaves the sensor in place.
        GDTLogger.d("TangramJsServiceHandler" + "unRegisterTargetSensor: " + content);
        JSONObject paramsObject = JsonUtil.parse(content);
        if (1 == JsonUtil.getInt(paramsObject, "type")) {
            //目前不区分具体哪一个注册
            if (shakeSensor != null) {
                shakeSensor.unregister();
                shakeSensor = null;
            }
        }
    }

    public static UnJsBridge getUnJsBridge(TangramJsServiceHandler handler) {
        return handler.unJsBridge;
    }

    public static boolean isShaking(TangramJsServiceHandler handler) {
        return handler.shaking;
    }

    public static double getShakeValue(TangramJsServiceHandler handler) {
        return handler.shakeValue;
    }

    /**
     * Returns the value just assigned, as a Java assignment expression does.
     */
    public static double setShakeValue(TangramJsServiceHandler handler, double shakeValue) {
        return handler.shakeValue = shakeValue;
    }

    public static int setShakenCount(TangramJsServiceHandler handler, int shakenCount) {
        return handler.shakenCount = shakenCount;
    }

    public static boolean setShaking(TangramJsServiceHandler handler, boolean shaking) {
        return handler.shaking = shaking;
    }

    /**
     * Only type 1 with a nested params object that JsonUtil.isValid accepts reaches
     * registerShakeSensor; any other request returns without effect.
     */
    private void registerSensor(final String callbackId, String params) {
        GDTLogger.d("TangramJsServiceHandler" + "registerSensor: " + params);
        JSONObject paramsObject = JsonUtil.parse(params);
        final int paramsType = JsonUtil.getInt(paramsObject, "type");
        if (1 == paramsType) {
            JSONObject jsonParams = JsonUtil.getJsonObject(paramsObject, "params");
            if (JsonUtil.isValid(jsonParams)) {
                //震动强度的判断，true是触发震动,false不触发震动
                final boolean isVibrate = JsonUtil.getBoolean(jsonParams, "isVibrate");
                //振幅的有效值
                final int shakeAcceleration = JsonUtil.getInt(jsonParams, "shakeAcceleration");
                //振幅的次数
                final int shakeTimes = JsonUtil.getInt(jsonParams, "shakeTimes");
                int xAxisAccelerationRate = JsonUtil.getInt(jsonParams, "xAxisAccelerationRate");
                int yAxisAccelerationRate = JsonUtil.getInt(jsonParams, "yAxisAccelerationRate");
                int zAxisAccelerationRate = JsonUtil.getInt(jsonParams, "zAxisAccelerationRate");
                registerShakeSensor(isVibrate, shakeAcceleration, shakeTimes, xAxisAccelerationRate,
                        yAxisAccelerationRate, zAxisAccelerationRate);
            }
        }
    }

    /**
     * Reuses the existing sensor if there is one, so a second registration reconfigures its
     * thresholds and replaces its listener. shakeAcceleration is divided by 100, so 1500 becomes a
     * threshold of 15.0, and each axis rate passes through toFactor with defaults of 1000 for x
     * and y and 500 for z.
     */
    private void registerShakeSensor(final boolean isVibrate, final int shakeAcceleration,
                                     final int shakeTimes, int xAxisAccelerationRate,
                                     int yAxisAccelerationRate, int zAxisAccelerationRate) {
        if (shakeSensor == null) {
            shakeSensor = new ShakeSensor(GDTADManager.getInstance().getAppContext());
        }
        // This final local lets the delayed runnable reset the sensor it was created for, even if
        // the field is later replaced or set to null.
        final ShakeSensor sensor = shakeSensor;
        if (sensor == null) {
            // shakeSensor为空时注册失败
            GDTLogger.d(String.format("TangramJsServiceHandler" + "WebView registerShakeSensor fail: shakeSensor is null"));
            return;
        }
        sensor.setShakeValue(shakeAcceleration / 100f, shakeTimes);
        sensor.setShakeFactor(toFactor(xAxisAccelerationRate, 1_000), toFactor(yAxisAccelerationRate, 1_000),
                toFactor(zAxisAccelerationRate, 500));
        sensor.setShakeListener(new OnShakeListener() {
            @Override
            public void onShakeComplete(double v) {
                GDTLogger.d("TangramJsServiceHandler" + "WebView onShakeComplete--- shakeValue = " + v);
                // Keeps the peak value. Only when a bridge has been captured does it fire
                // onSensorNotice with type 1 and call onSensorRegistered with the current count
                // and peak; it then schedules the reset.
                try {
                    if (isVibrate) {
                        VibrateUtil.vibrate(500L);
                    }
                    if (v > getShakeValue(TangramJsServiceHandler.this)) {
                        setShakeValue(TangramJsServiceHandler.this, v);
                    }
                    if (getUnJsBridge(TangramJsServiceHandler.this) != null) {
                        JSONObject synchronizedParams = JsonUtil.create();
                        JsonUtil.put(synchronizedParams, "type",
                                1);
                        getUnJsBridge(TangramJsServiceHandler.this).fireJSEvent(new JsEvent("onSensorNotice", synchronizedParams));
                        onSensorRegistered(1,
                                shakeTimes, shakeAcceleration, getShakenCount(TangramJsServiceHandler.this),
                                getShakeValue(TangramJsServiceHandler.this));
                    }
                    // After sensorDelayResetTime milliseconds (1000 when the switch config gives
                    // no value), the sensor, the shaking flag, the count and the peak value return
                    // to their start state, which opens a new round.
                    ThreadUtil2.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (sensor != null) {
                                sensor.reset();
                                setShaking(TangramJsServiceHandler.this, false);
                                setShakenCount(TangramJsServiceHandler.this, 0);
                                setShakeValue(TangramJsServiceHandler.this, 0);
                            }
                        }
                    }, SwitchConfig.getInt("sensorDelayResetTime", 1000));
                } catch (Throwable e) {
                    GDTLogger.e(e.getMessage());
                }
            }

            @Override
            public void onShaking(double shakeValue, int shakenCount) {
                GDTLogger.d("TangramJsServiceHandler" + "WebView onShaking--- shakeValue = " + shakeValue
                        + " shakenCount = " + shakenCount);
                if (shakeValue > getShakeValue(TangramJsServiceHandler.this)) {
                    setShakeValue(TangramJsServiceHandler.this, shakeValue);
                }
                if (shakenCount > getShakenCount(TangramJsServiceHandler.this)) {
                    setShakenCount(TangramJsServiceHandler.this, shakenCount);
                }
                if (!isShaking(TangramJsServiceHandler.this)) {// 摇一摇未结束时不做任何事情
                    setShaking(TangramJsServiceHandler.this, true);
                    onShakeEvent(1);
                }
            }
        });
        // When this returns true, the sensor stays configured but unregistered until startSensor
        // is called.
        if (!shouldSkipRegister()) {
            sensor.register();
        }
    }
}
