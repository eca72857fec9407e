/*
 * Drives the client side of a face-liveness SDK: native authorisation, loading a JSON settings
 * asset, writing per-mode overrides into it, and building the detection framework's state machine.
 * The call order matters: initAuth must succeed first, because it starts the background load that
 * fills sdkSettings, and only then does initFramework see those settings when it builds the
 * detection config. initFramework validates its input, picks a module and a stage pipeline for the
 * work mode, and can check model files against an MD5 list. It then creates each stage by
 * reflection and starts the event thread. handleOperateInfo and initTimeouts forward action events
 * and timeout thresholds to the base API and the TimeoutManager singleton.
 */
package com.tencent.could.huiyansdk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.could.huiyansdk.base.HuiYanBaseApi;
import com.tencent.could.huiyansdk.base.HuiYanBaseCallBack;
import com.tencent.could.huiyansdk.common.HuiYanCommon;
import com.tencent.could.huiyansdk.entity.HuiYanBaseConfig;
import com.tencent.could.huiyansdk.exception.AuthException;
import com.tencent.could.huiyansdk.exception.CallbackErrorCode;
import com.tencent.could.huiyansdk.manager.SdkLogger;
import com.tencent.could.huiyansdk.utils.EventBus;
import com.tencent.youtu.liveness.YTCommonInterface;
import com.tencent.youtu.sdkkitframework.liveness.common.DetectConfig;
import com.tencent.youtu.sdkkitframework.liveness.common.LibraryLoader;
import com.tencent.youtu.sdkkitframework.liveness.common.CrashReporter;
import com.tencent.youtu.sdkkitframework.liveness.common.YtSDKStats;
import com.tencent.youtu.sdkkitframework.liveness.common.TimeoutManager;
import com.tencent.youtu.sdkkitframework.liveness.common.LivenessLog;
import com.tencent.youtu.sdkkitframework.liveness.framework.YtSDKKitFrameworkTool;
import com.tencent.youtu.sdkkitframework.liveness.framework.ConfigFactory;
import com.tencent.youtu.sdkkitframework.liveness.framework.ActionPipeline;
import com.tencent.youtu.sdkkitframework.liveness.framework.SilentPipeline;
import com.tencent.youtu.sdkkitframework.liveness.framework.ReflectPipeline;
import com.tencent.youtu.sdkkitframework.liveness.framework.InitErrorEvent;
import com.tencent.youtu.sdkkitframework.liveness.framework.SdkKitFramework;
import com.tencent.youtu.sdkkitframework.liveness.framework.EventUpdater;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessEngine;
import com.tencent.youtu.sdkkitframework.liveness.framework.LivenessStage;
import com.tencent.youtu.sdkkitframework.liveness.module.ApplyTokenResponse;
import com.tencent.youtu.sdkkitframework.liveness.module.PlainModule;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessContext;
import com.tencent.youtu.sdkkitframework.liveness.module.LivenessWsSession;
import com.lordaren.push.wire.SdkCallbackHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YouTuSdkHelper {
    public SdkKitFramework.SdkState currentState;
    /**
     * Six fixed negative codes in a public static list shared by every instance.
     */
    public static final ArrayList<Integer> errorCodes = new ArrayList<>(Arrays.asList(-1000013, -1000014, -1000015,
            -1000016, -1000017, -1000018));
    /**
     * The "sdk_settings" object from the assets config, keyed by live-mode name; null until
     * loadSdkConfig has run on the EventBus, and every setConfig method does nothing while it is
     * null.
     */
    public JSONObject sdkSettings;
    /**
     * Chooses log level 4 in initFramework and is passed as the log flag for every forwarded
     * framework log line.
     */
    public boolean logEnabled = false;

    /**
     * Lombok's SneakyThrows lets the checked AuthException leave without a throws clause. The
     * method returns only when the auth call returns 0, so a caller that gets a value always gets
     * 0; every other outcome throws.
     */
    @SneakyThrows
    public int initAuth(String strSecretId) {
        Context context = HuiYanBaseApi.getInstance().getAppContext();
        if (context == null) {
            AuthException exception = new AuthException("init youtu with null context");
            exception.errorCode = CallbackErrorCode.HY_LOCAL_REF_FAILED_ERROR();
            throw exception;
        }
        // Authorises the native library from its bundled assets with the given secret id; any
        // non-zero code aborts before the config load is queued.
        int initAuthRes = YTCommonInterface.initAuthByAssets(strSecretId, "");
        if (initAuthRes != 0) {
            throw new AuthException(CallbackErrorCode.HY_LOCAL_REF_FAILED_ERROR(), "init youtu init auth return code : " + initAuthRes);
        } else {
            // The settings load is only queued here, so sdkSettings can still be null when
            // initAuth returns; completion is signalled through onYouTuConfigLoadSuccess.
            loadConfigAsync(context);
        }
        return initAuthRes;
    }

    /**
     * Uses the holder idiom: INSTANCE is built when SingletonHolder is first touched, and JVM
     * class initialisation runs that once.
     */
    public static YouTuSdkHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Posts loadSdkConfig to the shared EventBus rather than running it on the caller's thread, so
     * the asset read and JSON parse happen later.
     */
    public final void loadConfigAsync(final Context context) {
        EventBus.SingletonHolder.INSTANCE.post(() -> {
            loadSdkConfig(context);
        });
    }

    /**
     * Writes a string into the settings section named by the current live mode. It does nothing
     * when settings are not loaded or that mode has no section, and SneakyThrows passes any
     * JSONException up undeclared.
     */
    @SneakyThrows
    public void setConfigString(String key, String value) {
        if (sdkSettings == null) {
            return; // 如果sdkSettings为空，则直接返回
        }
        // The section key comes from the current live mode at call time, so a value set before a
        // mode change lands in the old mode's section.
        String modeSetting = SdkCallbackHelper.getLiveModeSettings();
        if (sdkSettings.has(modeSetting)) { // 检查是否存在对应的活动模式设置
            JSONObject settings = sdkSettings.getJSONObject(modeSetting); // 获取活动模式设置
            settings.put(key, value); // 设置键值对
            sdkSettings.put(modeSetting, settings); // 设置活动模式设置
        }
    }

    /**
     * Same flow as setConfigString, storing a JSON boolean.
     */
    @SneakyThrows
    public void setConfigBoolean(String key, boolean value) {
        if (sdkSettings == null) {
            return; // 如果sdkSettings为空，则直接返回
        }
        String modeSetting = SdkCallbackHelper.getLiveModeSettings();
        if (sdkSettings.has(modeSetting)) { // 检查是否存在对应的活动模式设置
            JSONObject settings = sdkSettings.getJSONObject(modeSetting); // 获取活动模式设置
            settings.put(key, value); // 设置键值对
            sdkSettings.put(modeSetting, settings); // 设置活动模式设置
        }
    }

    /**
     * Same flow as setConfigString, storing the float as a JSON number.
     */
    @SneakyThrows
    public void setConfigFloat(String key, float value) {
        if (sdkSettings == null) {
            return; // 如果sdkSettings为空，则直接返回
        }
        String modeSetting = SdkCallbackHelper.getLiveModeSettings();
        if (sdkSettings.has(modeSetting)) { // 检查是否存在对应的活动模式设置
            JSONObject settings = sdkSettings.getJSONObject(modeSetting); // 获取活动模式设置
            settings.put(key, value); // 设置键值对
            sdkSettings.put(modeSetting, settings); // 设置活动模式设置
        }
    }

    /**
     * Same flow as setConfigString, storing a JSON long.
     */
    @SneakyThrows
    public void setConfigLong(String key, long value) {
        if (sdkSettings == null) {
            return; // 如果sdkSettings为空，则直接返回
        }
        String modeSetting = SdkCallbackHelper.getLiveModeSettings();
        if (sdkSettings.has(modeSetting)) { // 检查是否存在对应的活动模式设置
            JSONObject settings = sdkSettings.getJSONObject(modeSetting); // 获取活动模式设置
            settings.put(key, value); // 设置键值对
            sdkSettings.put(modeSetting, settings); // 设置活动模式设置
        }
    }

    /**
     * Copies the ints into a new JSONArray in order and stores it under key, e.g. {30, 60} becomes
     * [30,60]; value must be non-null because its length is read.
     */
    @SneakyThrows
    public void setConfigIntArray(String key, int[] value) {
        if (sdkSettings == null) {
            return; // 如果sdkSettings为空，则直接返回
        }
        String modeSetting = SdkCallbackHelper.getLiveModeSettings();
        // An empty array is ignored, so an existing value for key is kept rather than replaced by
        // [].
        if (sdkSettings.has(modeSetting) && value.length > 0) { // 检查是否存在对应的活动模式设置且数组非空
            JSONArray jsonArray = new JSONArray(); // 创建新的JSONArray对象
            for (int i = 0; i < value.length; i++) {
                jsonArray.put(value[i]); // 添加整数值到JSONArray
            }
            JSONObject settings = sdkSettings.getJSONObject(modeSetting); // 获取活动模式设置
            settings.put(key, jsonArray); // 设置键值对
            sdkSettings.put(modeSetting, settings); // 设置活动模式设置
        }
    }

    /**
     * Holds the single helper instance returned by getInstance.
     */
    public static final class SingletonHolder {
        public static final YouTuSdkHelper INSTANCE = new YouTuSdkHelper();
    }

    // 记录YouTu SDK日志信息
    private void logYtMessage(String tag, String msg) {
        // Receives every framework log line through LivenessLog.logListener, set in initFramework,
        // and forwards it at level 1 with the logEnabled flag.
        SdkLogger.SingletonHolder.INSTANCE.log(1, "YouTuSdkHelper", "YT_TAG: " + tag + ", Msg: " + msg, logEnabled);
    }

    // 加载SDK配置文件
    private void loadSdkConfig(Context context) {
        // Reads configs/TxyHyYtSDKSettings.json from assets, keeps its "sdk_settings" object, and
        // then sets video_path. A JSONException, from bad JSON or a missing "sdk_settings" key, is
        // logged and the success callback is skipped.
        try {
            // 获取配置文件内容
            String config = LibraryLoader.readAsset(context, "configs/TxyHyYtSDKSettings.json").toString();
            // 创建JSONObject
            JSONObject object = new JSONObject(config);
            // 获取SDK设置
            sdkSettings = object.getJSONObject("sdk_settings");

            // 获取应用上下文
            Context appContext = HuiYanBaseApi.getInstance().getAppContext();
            // video_path is written only when an app context exists, and setConfigString stores it
            // only in the mode section active now; e.g. a cache dir of /data/app/cache gives
            // /data/app/cache/temp.mp4.
            if (appContext != null) {
                try {
                    // 获取缓存目录的路径
                    String videoPath = appContext.getCacheDir().getCanonicalPath() + File.separator +
                            "temp.mp4";
                    // 设置配置字符串
                    setConfigString("video_path", videoPath);
                } catch (IOException e) {
                    SdkLogger.SingletonHolder.INSTANCE.log(2, "YouTuSdkHelper", "failed to get cache path.", true);
                }
            }

            // 获取基础回调接口
            HuiYanBaseCallBack baseCallBack = HuiYanBaseApi.getInstance().getBaseCallBack();
            // Fires only after sdkSettings is assigned, so a listener can rely on the settings
            // being present.
            if (baseCallBack != null) {
                // 回调通知YouTu配置加载成功
                baseCallBack.onYouTuConfigLoadSuccess();
            }
        } catch (JSONException e) {
            // On this path sdkSettings may stay null, and then initFramework passes null settings
            // to ConfigFactory.
            SdkLogger.SingletonHolder.INSTANCE.log(2, "YouTuSdkHelper", "init youtu sdk config error!", true);
        }
    }

    /**
     * Turns an action-event JSON string into a call to updateOperateInfo. event_id is required,
     * and the other fields fall back to defaults.
     */
    public final void handleOperateInfo(String operateInfo) { //处理动作采集信息。参数 operateInfo 是一个表示动作采集信息的 JSON 字符串。
        try {
            // 解析传入的动作采集信息JSON字符串
            JSONObject jsonObject = new JSONObject(operateInfo);
            // A missing or empty event_id both give "", which is logged and dropped without
            // calling the base API.
            String id = jsonObject.has("event_id") ? jsonObject.getString("event_id") : "";

            if ("".equals(id)) {
                SdkLogger.SingletonHolder.INSTANCE.log(2, "YouTuSdkHelper", "get a empty action", true);
                return;
            }

            // Defaults when keys are absent: Done 1, value 0, info "". For example
            // {"event_id":"a"} is forwarded as ("a", 1, 0, "").
            int done = jsonObject.has("Done") ? jsonObject.getInt("Done") : 1;
            long value = jsonObject.has("value") ? jsonObject.getLong("value") : 0L;
            String info = jsonObject.has("info") ? jsonObject.getString("info") : "";

            // 更新动作采集信息
            HuiYanBaseApi.getInstance().updateOperateInfo(id, done, value, info);
        } catch (JSONException | NullPointerException e) {
            // Parse failures and null pointers are logged and swallowed, so callers never see an
            // exception and no update is sent.
            SdkLogger.SingletonHolder.INSTANCE.log(2, "YouTuSdkHelper",
                    "decodeOperateInfo error: " + e.getLocalizedMessage(), true);
            e.printStackTrace();
        }
    }

    /**
     * Copies three timeouts from the config into TimeoutManager's thresholds, all or nothing.
     */
    public void initTimeouts(HuiYanBaseConfig config) {
        Map<TimeoutManager.TimeoutType, Long> map = TimeoutManager.createTimeoutMap();
        map.put(TimeoutManager.TimeoutType.FaceTrackerState, config.getPrepareFaceTimeOutMs()); //人脸跟踪超时
        map.put(TimeoutManager.TimeoutType.FaceQualityForBestImageState, config.getLongCheckTimeOutMs()); //人脸质量超时
        map.put(TimeoutManager.TimeoutType.ActionLivenessState, config.getAuthTimeOutMs()); //动作活体检测超时
        boolean initTimeoutCounter = false;
        applyTimeouts:
        {
            // The three puts above make this branch the normal case; the else only logs.
            if (map.size() != 0) {
                // 所有超时阈值必须不小于1000毫秒
                for (TimeoutManager.TimeoutType type : map.keySet()) {
                    Long timeout = map.get(type);
                    // One bad value cancels all three: with prepare-face 800 ms and the others
                    // 5000 ms, none is applied and initTimeoutCounter stays false.
                    if (timeout == null || timeout < 1000L) {
                        LivenessLog.warn("j", "timeout threshold mast >1000", null);
                        break applyTimeouts;
                    }
                }
                // Writes into the shared TimeoutManager.instance keyed by the enum's name, so the
                // values outlast this call and later calls overwrite them.
                TimeoutManager manager = TimeoutManager.instance;
                for (TimeoutManager.TimeoutType type : map.keySet()) {
                    Long timeout = map.get(type);
                    if (timeout != null) {
                        manager.thresholds.put(type.name(), timeout);
                        LivenessLog.info("p", "timeout type=" + type.name() + " th=" + timeout);
                    }
                }
                // Set only when every value passed the 1000 ms check and all were stored.
                initTimeoutCounter = true;
            } else {
                LivenessLog.warn("j", "map must not null", null);
            }
        }
        // The outcome is only logged; the method returns nothing and the caller cannot tell
        // whether thresholds changed.
        SdkLogger.SingletonHolder.INSTANCE.log(2, "YouTuSdkHelper", "initTimeoutCounter: " + initTimeoutCounter, true);
    }

    /**
     * Maps the base API's live mode to a framework work mode by ordinal position, not by name.
     */
    public final SdkKitFramework.WorkMode resolveWorkMode() { //配置工作模式
        SdkKitFramework.WorkMode workMode;

        // Ordinal 0 gives YT_FW_ACTION_TYPE, 1 gives YT_FW_SILENT_TYPE, 3 gives
        // YT_FW_WS_ACT_REFLECT, and 2 or any other value falls to YT_FW_ACTREFLECT_TYPE;
        // reordering the live-mode enum changes this mapping.
        switch (HuiYanBaseApi.getInstance().getCurrentLiveMode().ordinal()) {
            case 0:
                workMode = SdkKitFramework.WorkMode.YT_FW_ACTION_TYPE;
                break;
            case 1:
                workMode = SdkKitFramework.WorkMode.YT_FW_SILENT_TYPE;
                break;
            case 3:
                workMode = SdkKitFramework.WorkMode.YT_FW_WS_ACT_REFLECT;
                break;
            default:
                workMode = SdkKitFramework.WorkMode.YT_FW_ACTREFLECT_TYPE;
                break;
        }

        return workMode;
    }

    // 初始化框架
    @SneakyThrows
    public final SdkKitFramework.ErrorCode initFramework(SdkKitFramework.DeviceData deviceData, SdkKitFramework.WorkMode workMode,
                                                         SdkKitFramework.InitCallback callback) {
        // Sets up logging, validates input, chooses a module and pipeline, can check model MD5s,
        // creates the stages, and starts the state machine. Each failure sets an ErrorCode and
        // jumps out of the init block, so the two version log lines at the end run on every path.
        HuiYanCommon common = HuiYanCommon.SingletonHolder.INSTANCE;
        // The extra version is read later when the version string is written into shared
        // preferences.
        YtSDKKitFrameworkTool.extraVersion = common.version;
        // Every framework log line goes through logYtMessage into SdkLogger.
        LivenessLog.logListener = (tag, msg4) -> YouTuSdkHelper.this.logYtMessage(tag, msg4);
        boolean exist = common.isTest;
        // The level depends on logEnabled first, then isTest, else 0.
        if (logEnabled)
            LivenessLog.setLogLevel(4);
        else if (exist)
            LivenessLog.setLogLevel(-1000);
        else
            LivenessLog.setLogLevel(0);
        SdkKitFramework kitFramework = SdkKitFramework.getInstance();
        // Built from sdkSettings, so this depends on the asynchronous load started by initAuth
        // having finished.
        JSONObject jSONObject = ConfigFactory.createConfig(workMode, sdkSettings); // 根据工作模式创建一个配置(JSON 对象 jsonObject)
        ArrayList<String> pipeline = null;
        // Chooses the stage list by workMode ordinal: 1 and 2 share ActionPipeline, 3 uses
        // SilentPipeline, 4 uses ReflectPipeline.
        switch (workMode.ordinal()) {
            case 1:
            case 2:
                pipeline = new ActionPipeline();
                break;
            case 3:
                pipeline = new SilentPipeline();
                break;
            case 4:
                pipeline = new ReflectPipeline();
        }
        SdkKitFramework.ErrorCode errorCode;
        init:
        {
            // The started flag is shared by the framework singleton, so a second call returns
            // REPEAT_INIT without touching any state.
            if (kitFramework.started.get()) {
                LivenessLog.error("j", "YouTu SDK Kit framework is started!!!", null);
                errorCode = SdkKitFramework.ErrorCode.REPEAT_INIT; // 返回 YouTu SDK 错误码 REPEAT_INIT，表示该框架已经启动过了，无需再次初始化
            } else {
                // The flag is set before any check below, so once any of those checks fails, every
                // later call also gets REPEAT_INIT.
                kitFramework.started.set(true); // 将 started 属性设置为true，表示该框架已经启动过了
                // The checks run in order: device data, then a non-empty pipeline, then config,
                // and the first failure decides the code.
                if (deviceData == null) {
                    LivenessLog.error("j", "Context cannot be null", null);
                    errorCode = SdkKitFramework.ErrorCode.CONTEXT_NULL; // deviceData 为 null，无法初始化 SDK
                } else if (pipeline.isEmpty()) {
                    LivenessLog.error("j", "Pipeline state name cannot be empty", null);
                    errorCode = SdkKitFramework.ErrorCode.PPL_NULL; // 状态管线为空，无法加载状态
                } else if (jSONObject == null) {
                    LivenessLog.error("j", "sdk config object is null", null);
                    errorCode = SdkKitFramework.ErrorCode.JSON_NULL; //jsonObject 为空，意味着该 SDK 的配置为空，无法进行 SDK 初始化
                } else {
                    kitFramework.config = new DetectConfig(); //创建了一个名为 config 的 DetectConfig 对象。
                    kitFramework.config.loadConfig(jSONObject); //加载 SDK 配置信息
                    // Only the WS act-reflect mode needs a server token; every other mode gets a
                    // PlainModule over the same config.
                    if (workMode == SdkKitFramework.WorkMode.YT_FW_WS_ACT_REFLECT) {
                        ApplyTokenResponse applyTokenResponse = deviceData.applyTokenRsp;
                        // A missing response and an empty token both give APPLY_TOKEN_NULL.
                        if (applyTokenResponse == null || TextUtils.isEmpty(applyTokenResponse.token)) {
                            LivenessLog.error("j", "applyTokenRsp  object is null", null);
                            errorCode = SdkKitFramework.ErrorCode.APPLY_TOKEN_NULL;
                            break init;
                        }
                        // 只支持加密类型 0 和 1
                        if (applyTokenResponse.encryptType != 0 && applyTokenResponse.encryptType != 1) {
                            // Only encryptType 0 and 1 pass, so e.g. 2 stops init here with
                            // ENCRYPT_TYPE_ERROR.
                            LivenessLog.error("j", "applyTokenRsp  encrypt type error", null);
                            errorCode = SdkKitFramework.ErrorCode.ENCRYPT_TYPE_ERROR;
                            break init;
                        }
                        kitFramework.module = new LivenessWsSession(applyTokenResponse, kitFramework.config);
                    } else {
                        kitFramework.module = new PlainModule(kitFramework.config);
                    }

                    // The engine and the framework share one module, and each stage created below
                    // gets the same module.
                    LivenessEngine.getInstance().module = kitFramework.module;

                    // When MD5 checking is on, the model directory is verified before anything
                    // else. The native library load in the else branch happens only when this
                    // check is off.
                    if (kitFramework.config.params.checkModelMd5) {
                        LivenessLog.info("j", "model validity md5 start");
                        // The download path must be set because it is the directory whose files
                        // are checked.
                        if (TextUtils.isEmpty(kitFramework.config.params.resourceDownloadPath)) {
                            LivenessLog.error("j", "resource_download_path is null", null);
                            errorCode = SdkKitFramework.ErrorCode.LOCAL_RES_PATH_NULL;
                            break init;
                        }
                        YtSDKKitFrameworkTool tool = new YtSDKKitFrameworkTool();
                        String modelPath = kitFramework.config.params.resourceDownloadPath;
                        LivenessLog.debug(tool.tag, "module path :" + modelPath);
                        // The checks run in order: directory, then files_md5 list, then reading
                        // the list, then each file; the first failure becomes the ValidityResult.
                        File modelDir = new File(modelPath);
                        YtSDKKitFrameworkTool.ValidityResult result;
                        if (!modelDir.exists()) {
                            LivenessLog.error(tool.tag, "md5 validity by dir error:NOT_FOUND_MODEL_DIR", null);
                            result = YtSDKKitFrameworkTool.ValidityResult.NOT_FOUND_MODEL_DIR;
                        } else {
                            // The list's path is the resource path with "files_md5" appended
                            // as-is, so for the file to sit inside the directory the configured
                            // path must end with a separator.
                            File md5File = new File(modelPath + "files_md5");
                            if (!md5File.exists()) {
                                LivenessLog.error(tool.tag, "md5 validity by dir error:NOT_FOUND_MODEL_MD5", null);
                                result = YtSDKKitFrameworkTool.ValidityResult.NOT_FOUND_MODEL_MD5;
                            } else {
                                // 读取 "文件名:md5" 列表到 md5Map
                                int readResult = -1;
                                // readResult starts at -1 and becomes 0 only once the file is
                                // open; -2 and -3 mark bad lines, and a close failure leaves
                                // through the labelled break as -1.
                                readMd5:
                                {
                                    InputStreamReader streamReader = null;
                                    BufferedReader reader = null;
                                    try {
                                        streamReader = new InputStreamReader(new FileInputStream(md5File));
                                        reader = new BufferedReader(streamReader);
                                        readResult = 0;
                                        String line;
                                        while ((line = reader.readLine()) != null) {
                                            // Each line is "name:md5". Text after a second colon
                                            // is ignored, so "a.bin:abc:x" stores a.bin to abc.
                                            String[] parts = line.split(":");
                                            // A line without a colon, or an empty line, gives
                                            // fewer than two parts and stops the read with -2.
                                            if (parts.length < 2) {
                                                readResult = -2;
                                                break;
                                            }
                                            // Empty text on either side of the colon stops the
                                            // read with -3.
                                            if (TextUtils.isEmpty(parts[0]) || TextUtils.isEmpty(parts[1])) {
                                                readResult = -3;
                                                break;
                                            }
                                            // Both sides are trimmed, and a repeated name keeps
                                            // the last md5 read.
                                            tool.md5Map.put(parts[0].trim(), parts[1].trim());
                                        }
                                    } catch (Exception e) {
                                        LivenessLog.error(tool.tag, "get modle md5 to map error:", e);
                                        readResult = -1;
                                    } finally {
                                        // 关闭失败时按读取失败处理
                                        if (reader != null) {
                                            // If a close fails, the labelled break skips the rest
                                            // of the finally block, so streamReader is not closed
                                            // on that path.
                                            try {
                                                reader.close();
                                            } catch (IOException e) {
                                                LivenessLog.error(tool.tag, "get modle md5 to map close io error:", e);
                                                e.printStackTrace();
                                                readResult = -1;
                                                break readMd5;
                                            }
                                        }
                                        if (streamReader != null) {
                                            try {
                                                streamReader.close();
                                            } catch (IOException e) {
                                                LivenessLog.error(tool.tag, "get modle md5 to map close io  error:", e);
                                                e.printStackTrace();
                                                readResult = -1;
                                                break readMd5;
                                            }
                                        }
                                    }
                                }
                                // Any non-zero read result, including a partial read stopped by a
                                // bad line, becomes READ_MD5_ERROR.
                                if (readResult != 0) {
                                    LivenessLog.error(tool.tag, "md5 validity by dir error:READ_MD5_ERROR", null);
                                    result = YtSDKKitFrameworkTool.ValidityResult.READ_MD5_ERROR;
                                } else {
                                    CopyOnWriteArrayList<String> files = new CopyOnWriteArrayList<>();
                                    // Collects the files under the model directory into a list
                                    // that is walked once below.
                                    tool.collectFiles(modelDir, files);
                                    int checkResult;
                                    // No files at all gives -1, which is reported as
                                    // NOT_FOUND_MODEL_DIR just like a missing directory.
                                    if (files.size() != 0) {
                                        String dirName = modelDir.getName();
                                        Iterator<String> iterator = files.iterator();
                                        checkResult = 0;
                                        while (iterator.hasNext()) {
                                            String filePath = iterator.next();
                                            // The name is the text after the first match of the
                                            // directory's own name plus one separator: with dir
                                            // /res/models, /res/models/sub/a.bin gives sub/a.bin.
                                            // A parent folder with the same name as the directory
                                            // would shift the match.
                                            String relativeName = filePath.substring(filePath.indexOf(dirName) + dirName.length() + 1);
                                            // A file on disk that is not in the list gives -3
                                            // (TARGET_MD5_NOT_FOUND) and stops the scan.
                                            if (!tool.md5Map.containsKey(relativeName)) {
                                                LivenessLog.error(tool.tag, "the file name not found md5 with md5 map:" + relativeName, null);
                                                checkResult = -3;
                                                break;
                                            }
                                            File file = new File(filePath);
                                            String fileMd5 = "";
                                            // A missing or zero-length file keeps fileMd5 empty,
                                            // and so does a read failure or out-of-memory; each of
                                            // these gives -4 below.
                                            if (file.exists() && file.length() > 0L) {
                                                BufferedInputStream stream = null;
                                                try {
                                                    stream = new BufferedInputStream(new FileInputStream(file));
                                                    fileMd5 = tool.getFileMd5(stream);
                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                    LivenessLog.error(tool.tag, "get file  md5 error ", e);
                                                } catch (OutOfMemoryError e) {
                                                    LivenessLog.error(tool.tag, "get file  md5 error oom", e);
                                                } finally {
                                                    if (stream != null) {
                                                        try {
                                                            stream.close();
                                                        } catch (IOException e) {
                                                            LivenessLog.error(tool.tag, "get file  md5 close io error:", e);
                                                        }
                                                    }
                                                }
                                            }
                                            if (TextUtils.isEmpty(fileMd5)) {
                                                LivenessLog.error(tool.tag, "create md5 by file is error,md5 is null", null);
                                                checkResult = -4;
                                                break;
                                            }
                                            // Hex case is ignored, so ABC and abc match; a
                                            // mismatch gives -2 (VALIDITY_ERROR).
                                            if (!fileMd5.equalsIgnoreCase(tool.md5Map.get(relativeName))) {
                                                LivenessLog.error(tool.tag,
                                                        "md5 validity by dir error,file name is " + relativeName
                                                        + "   target md5 is " + tool.md5Map.get(relativeName)
                                                        + " cur md5 is " + fileMd5, null);
                                                checkResult = -2;
                                                break;
                                            }
                                            // Removing each verified entry makes the map end up
                                            // holding only listed names with no file on disk.
                                            tool.md5Map.remove(relativeName);
                                        }
                                        // 列表中仍有未校验的文件，说明模型文件缺失
                                        if (checkResult == 0 && tool.md5Map.size() != 0) {
                                            // Leftover entries mean listed files are absent: each
                                            // is logged, and the result becomes -5
                                            // (MODEL_FILE_MISS).
                                            for (String missing : tool.md5Map.keySet()) {
                                                LivenessLog.error(tool.tag,
                                                        "module file miss:" + missing + " md5:" + tool.md5Map.get(missing), null);
                                            }
                                            checkResult = -5;
                                        }
                                    } else {
                                        LivenessLog.error(tool.tag, "dir is empty", null);
                                        checkResult = -1;
                                    }
                                    // Turns the internal code into a ValidityResult: -1 to
                                    // NOT_FOUND_MODEL_DIR, -2 to VALIDITY_ERROR, -3 to
                                    // TARGET_MD5_NOT_FOUND, -4 to CREATE_MD5_ERROR, -5 to
                                    // MODEL_FILE_MISS, 0 to VALIDITY_OK.
                                    if (checkResult == -1) {
                                        LivenessLog.error(tool.tag, "md5 validity by dir error:NOT_FOUND_MODEL_DIR", null);
                                        result = YtSDKKitFrameworkTool.ValidityResult.NOT_FOUND_MODEL_DIR;
                                    } else if (checkResult == -2) {
                                        LivenessLog.error(tool.tag, "md5 validity by dir error:VALIDITY_ERROR", null);
                                        result = YtSDKKitFrameworkTool.ValidityResult.VALIDITY_ERROR;
                                    } else if (checkResult == -3) {
                                        LivenessLog.error(tool.tag, "md5 validity by dir error:TARGET_MD5_NOT_FOUND", null);
                                        result = YtSDKKitFrameworkTool.ValidityResult.TARGET_MD5_NOT_FOUND;
                                    } else if (checkResult == -4) {
                                        LivenessLog.error(tool.tag, "md5 validity by dir error:CREATE_MD5_ERROR", null);
                                        result = YtSDKKitFrameworkTool.ValidityResult.CREATE_MD5_ERROR;
                                    } else if (checkResult == -5) {
                                        LivenessLog.error(tool.tag, "md5 validity by dir error:MODEL_FILE_MISS", null);
                                        result = YtSDKKitFrameworkTool.ValidityResult.MODEL_FILE_MISS;
                                    } else {
                                        LivenessLog.info(tool.tag, "md5 validity by dir ok");
                                        result = YtSDKKitFrameworkTool.ValidityResult.VALIDITY_OK;
                                    }
                                }
                            }
                        }
                        // Any failed check reports an InitErrorEvent to the callback and also
                        // returns LOCAL_RES_MD5_DETECT_FAIL, so the caller hears of it through
                        // both.
                        if (result != YtSDKKitFrameworkTool.ValidityResult.VALIDITY_OK) {
                            InitErrorEvent errorEvent = new InitErrorEvent(kitFramework);
                            ((YouTuFrameworkCallback) callback).onInitError(errorEvent);
                            LivenessLog.error("j", "init module error:" + result.name(), null);
                            errorCode = SdkKitFramework.ErrorCode.LOCAL_RES_MD5_DETECT_FAIL;
                            break init;
                        }
                        LivenessLog.info("j", "model validity md5 done");
                    } else {
                        // A library load failure stops init with LOAD_SO_LIB_ERROR before the
                        // engine is reset or any stage is created.
                        String libName = "YTLiveness";
                        try {
                            LibraryLoader.loadLibrary(libName);
                        } catch (Exception e2) {
                            LivenessLog.error("j", "load so error:", e2);
                            errorCode = SdkKitFramework.ErrorCode.LOAD_SO_LIB_ERROR;
                            break init;
                        }
                    }

                    // Writes the framework version into the "BuglySdkInfos" shared preferences,
                    // and the class lock makes the edit one at a time.
                    if (kitFramework.config.params.buglyEnabled) {
                        // 记录框架版本供 Bugly 使用
                        Context context = deviceData.context;
                        synchronized (YtSDKKitFrameworkTool.class) {
                            SharedPreferences.Editor editor = context.getSharedPreferences("BuglySdkInfos", 0).edit();
                            // The stored value joins the two versions with an underscore when
                            // extraVersion is set: framework 1.2 with extra 3.4 is stored as
                            // 1.2_3.4, and an empty extra stores 1.2 alone.
                            String frameworkVersion = YtSDKKitFrameworkTool.getFrameworkVersion();
                            editor.putString("YOUR_BUGLY_APP_ID",
                                    !TextUtils.isEmpty(YtSDKKitFrameworkTool.extraVersion)
                                    ? frameworkVersion + "_" + YtSDKKitFrameworkTool.extraVersion : frameworkVersion);
                            editor.commit();
                        }
                        LivenessLog.info("j", "update bugly shared data");
                    }

                    // The reset comes before the new callback and device data are set, so nothing
                    // set here is cleared by it.
                    LivenessEngine.getInstance().reset();
                    LivenessEngine.getInstance().callback = callback;
                    LivenessEngine.getInstance().context = deviceData;

                    /*遍历状态管线中的每个状态，并使用反射创建相应的状态对象：
                    使用 Class.forName(statePipeItem) 方法获取状态类的 Class 对象，
                    通过无参构造函数创建状态对象，
                    再将状态名、检测配置（config）和模块对象传递给状态对象。*/
                    for (String statePipeItem : pipeline) {  //遍历状态管线中的状态
                        // Every stage shares the module chosen above.
                        LivenessContext action = kitFramework.module;
                        LivenessStage initStage = null;

                        try {
                            // Each entry is a class name that must have a public no-arg
                            // constructor. If creating or starting a stage fails, that stage is
                            // reported and skipped, and the rest are still built.
                            initStage = (LivenessStage) Class.forName(statePipeItem).getConstructor().newInstance();
                            initStage.init(statePipeItem, kitFramework.config, action);
                        } catch (Throwable var26) {
                            LivenessLog.error("j", "Parse state " + statePipeItem + "failed:", var26);
                            CrashReporter.INSTANCE.report(Log.getStackTraceString(var26));
                        }
                        if (initStage == null) {
                            continue;
                        }

                        LivenessEngine engine = LivenessEngine.getInstance();
                        YtSDKStats stats = YtSDKStats.getInstance();
                        String stateName = initStage.stateName;
                        // Each new stage gets a zeroed counter in the stats map, keyed by its
                        // stateName, and is stored in the engine under its name.
                        stats.stateMap.put(stateName, 0);
                        engine.states.put(initStage.name, initStage);
                    }

                    /*启动状态机：以状态管线的第一个状态作为初始状态，并启动事件更新线程。*/
                    LivenessEngine engine = LivenessEngine.getInstance();
                    // The first pipeline entry is the start state; if its stage was skipped above,
                    // the engine still starts, with no current state, and only logs an error.
                    String startStateName = pipeline.get(0);
                    DetectConfig detectConfig = kitFramework.config;
                    LivenessLog.debug("b", "FSM start use work mode " + workMode);
                    try {
                        // The engine lock together with the started flag means only one caller
                        // sets the state and spawns the event thread; a second start does nothing.
                        engine.lock.lock();
                        if (!engine.started) {
                            engine.currentStateName = startStateName;
                            engine.workMode = workMode;
                            engine.started = true;
                            engine.running = true;
                            engine.updating = true;
                            // The start stage's enter() runs under the lock before the event
                            // thread exists, so no event is processed before it.
                            if (engine.states.containsKey(startStateName)) {
                                LivenessLog.info("b", "start set current state:" + startStateName);
                                (engine.currentState = engine.states.get(engine.currentStateName)).enter();
                            } else {
                                LivenessLog.error("b", "Start " + startStateName + " failed which is not found", null);
                            }
                            // Events queued before this start are dropped so the new thread begins
                            // with an empty queue.
                            engine.eventQueue.clear();
                            (engine.eventThread = new Thread(new EventUpdater(engine, detectConfig))).setName("YtEventUpdateThread");
                            engine.eventThread.start();
                        }
                    } catch (Exception e2) {
                        // Errors while starting the state machine are only logged and reported,
                        // and the method still returns SUCCESS.
                        LivenessLog.error("b", "FSM error", e2);
                        CrashReporter.INSTANCE.report(Log.getStackTraceString(e2));
                    } finally {
                        engine.lock.unlock();
                    }
                    // SUCCESS is set only after every check above has passed, even if some stages
                    // were skipped.
                    errorCode = SdkKitFramework.ErrorCode.SUCCESS;
                }
            }
        }

        // These two version lines run after every outcome, including REPEAT_INIT and each
        // validation failure.
        SdkLogger logger = SdkLogger.SingletonHolder.INSTANCE;
        logger.log(1, "YouTuSdkHelper", "[huiyan version]: " + HuiYanCommon.SingletonHolder.INSTANCE.version, true);
        logger.log(1, "YouTuSdkHelper", "[yt version]: " + SdkKitFramework.getInstance().getVersion(), true);
        return errorCode;
    }
}
