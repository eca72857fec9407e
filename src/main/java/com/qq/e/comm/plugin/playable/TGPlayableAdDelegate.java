/*
 * Connects the host ad SDK to a playable-ad engine that is reached only through reflection. Engine
 * class, method and field names are kept as strings and loaded at runtime, and callbacks cross
 * over as java.lang.reflect.Proxy objects backed by local invocation handlers. init checks config
 * switches and device filters, then schedules initImpl on a scheduled executor after a configured
 * delay. initImpl builds the engine config, creates the engine, starts its reporter and preloads
 * its dynamic library; only the library's success callback runs initPlayableSDK and sets
 * mPlayableSDKInitSuccess. getPlayableInfo turns ad report JSON into the appInfoString that show
 * later uses to build the engine's ad objects, whose show call is posted to the main thread.
 */
package com.qq.e.comm.plugin.playable;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.pi.ITADPlayableAD;
import com.qq.e.comm.plugin.config.ConfigManager;
import com.qq.e.comm.plugin.playable.data.AdDynamicDomMerge;
import com.qq.e.comm.plugin.playable.interfacehandler.DataGetterInvocationHandler;
import com.qq.e.comm.plugin.playable.interfacehandler.EventListenerInvocationHandler;
import com.qq.e.comm.plugin.playable.interfacehandler.LogInvocationHandler;
import com.qq.e.comm.plugin.playable.interfacehandler.PreloadLibListenerInvocationHandler;
import com.qq.e.comm.plugin.playable.interfacehandler.PreloadPkgListenerInvocationHandler;
import com.qq.e.comm.plugin.playable.report.PlayableMetricReporter;
import com.qq.e.comm.plugin.util.JSONArrayUtil;
import com.qq.e.comm.plugin.util.JSONUtil;
import com.qq.e.comm.plugin.util.ReflectUtil;
import com.qq.e.comm.plugin.util.DeviceFilterUtil;
import com.qq.e.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.playable.TADPlayableAD;
import com.qq.e.tg.playable.TADPlayableADListener;
import com.qq.e.tg.playable.TADPlayableInfo;
import com.tencent.ams.dsdk.fodder.TemplateManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The engine class and instance fields are written by the scheduled init task, and the success
 * flag by the preload callback. Both are read by public methods that may run on other threads, so
 * they are volatile.
 */
public class TGPlayableAdDelegate implements ITADPlayableAD {
    private static final String TAG = "TGPlayableAdDelegate ";

    /**
     * Each name must match the engine's class exactly. When loadClass returns null, the step fails
     * with ERROR_REFLECTION, and the message tag says which class was missing.
     */
    private static final String CLASS_NAME_PLAYABLE_AD_SDK =
            "com.tencent.ams.playable.PlayableAdSDK";
    /**
     * Nested classes are named in binary form with '$', because that is the form reflective class
     * loading expects for an inner class.
     */
    private static final String CLASS_NAME_BUILDER = "com.tencent.ams.playable.InitParams$Builder";
    private static final String CLASS_NAME_PLAYABLE_AD_CONFIG =
            "com.tencent.ams.playable.PlayableAdConfig";
    private static final String CLASS_NAME_DATA_GETTER = "com.tencent.ams.playable.DataGetter";
    /**
     * getSDKExtension instantiates this companion through its no-argument constructor and calls
     * create() on it to get the default extension.
     */
    private static final String CLASS_NAME_DEFAULT_SDK_EXTENSION =
            "com.tencent.ams.playable.DefaultDynamicSDKExtension$Companion";
    private static final String CLASS_NAME_PLAYABLE_AD = "com.tencent.ams.playable.PlayableAd";
    private static final String CLASS_NAME_PLAYABLE_AD_DATA =
            "com.tencent.ams.playable.PlayableAdData";
    private static final String CLASS_NAME_EVENT_LISTENER = "com.tencent.ams.playable.EventListener";
    private static final String CLASS_NAME_PRELOAD_DYNAMIC_LIB_LISTENER =
            "com.tencent.ams.playable.PreloadDynamicLibListener";
    private static final String CLASS_NAME_PRELOAD_PKG_LISTENER =
            "com.tencent.ams.playable.PreloadPkgListener";
    private static final String CLASS_NAME_APP_INFO = "com.tencent.ams.playable.AppInfo";
    private static final String CLASS_NAME_LOG_SUPPORT = "com.tencent.ams.playable.LogSupport";

    /**
     * Each method is looked up at its call site together with an explicit parameter-type array. A
     * renamed method, or one whose parameters change, makes the lookup return null and the call is
     * skipped or reported.
     */
    private static final String METHOD_NAME_CREATE = "create";
    private static final String METHOD_NAME_SET_CONTEXT = "setContext";
    private static final String METHOD_NAME_SET_ROOT_PATH = "setRootPath";
    private static final String METHOD_NAME_BUILD = "build";
    private static final String METHOD_NAME_INIT = "init";
    private static final String METHOD_NAME_SHOW = "show";
    private static final String METHOD_NAME_PRELOAD_DYNAMIC_LIB = "preloadDynamicLib";
    private static final String METHOD_NAME_PRELOAD_PLAYABLE_PKG = "preloadPlayablePkg";
    private static final String METHOD_NAME_SET_COUNTDOWN_SECONDS = "setCountdownSeconds";
    private static final String METHOD_NAME_SET_DATA_GETTER = "setDataGetter";
    private static final String METHOD_NAME_GET_LOG_FILE_DIR = "getLogFileDir";
    private static final String METHOD_NAME_GET_SDK_VERSION = "getSDKVersion";
    private static final String METHOD_NAME_SET_HOST_APP_ID = "setHostAppId";
    private static final String METHOD_NAME_SET_I_LINK_APP_ID = "setILinkAppId";
    private static final String METHOD_NAME_INIT_REPORTER = "initReporter";

    /**
     * Fields are written onto the PlayableAdConfig instance in initPlayableAdConfig; a field the
     * engine does not declare is skipped without error.
     */
    private static final String FIELD_NAME_LOG_SUPPORT = "logSupport";
    private static final String FIELD_NAME_METRIC_ENABLE = "metricEnable";
    private static final String FIELD_NAME_DYNAMIC_SDK_EXTENSION = "dynamicSDKExtension";

    /**
     * Appended to the String form of context.getFilesDir(), so "<filesDir>" becomes
     * "<filesDir>/playable_ad/rootPath/". The leading slash supplies the separator that the files
     * directory path does not end with.
     */
    private static final String PLAYABLE_AD_LOCAL_PATH = "/playable_ad/rootPath/";
    /**
     * Key written into the app-info JSON by getAppInfoString and read back in showImpl to set the
     * engine's countdown.
     */
    private static final String COUNTDOWN_SECONDS = "countdownSeconds";
    /**
     * Report-data path display_info → wxgame_playable_info, which holds the pass-through info and
     * page id that getPlayableInfo copies into TADPlayableInfo.
     */
    private static final String DISPLAY_INFO = "display_info";
    private static final String WXGAME_PLAYABLE_INFO = "wxgame_playable_info";
    private static final String PLAYABLE_PAGE_PASSTHROUGH_INFO =
            "playable_page_passthrough_info";
    private static final String PLAYABLE_PAGE_ID = "playable_page_id";
    private static final String RENDER_ENGINE_TYPE = "render_engine_type";

    /**
     * reward_info.reward_time from the report data becomes countdownSeconds in the app-info JSON.
     */
    private static final String REWARD_INFO = "reward_info";
    private static final String REWARD_TIME = "reward_time";
    private static final String GAME_TOTAL_SECONDS = "gameTotalSeconds";

    /**
     * These keys are read from the merged template's RewardConfig child and written under the same
     * names into the app-info JSON.
     */
    private static final String REWARD_TYPE = "rewardType";
    private static final String REWARD_TIME_PASS = "rewardTime";

    /**
     * Read from the BottomCardContainer child of the merged template and stored under
     * gameTotalSeconds.
     */
    private static final String MAX_DURATION = "maxDuration";

    /**
     * Path pass_through_data → dynamic_template_info in the report data; template_id and
     * render_engine_type are read from there. The remaining keys navigate the merged template
     * JSON.
     */
    private static final String DYNAMIC_TEMPLATE_INFO = "dynamic_template_info";
    private static final String TEMPLATE_ID = "template_id";
    private static final String PASS_THROUGH_DATA = "pass_through_data";
    private static final String ROOT = "root";
    private static final String VERTICAL = "vertical";
    private static final String CHILDREN = "children";
    private static final String BOTTOM_CARD_CONTAINER = "BottomCardContainer";
    private static final String REWARD_CONFIG = "RewardConfig";
    private static final String ID = "id";
    private static final String CONFIG = "config";

    /**
     * Codes passed both to listener.onError and to the metric reporter. ERROR_REFLECTION covers
     * any missing engine class or method, and the reporter's message tag tells the steps apart.
     * Model checks report -1005 and brand checks report -1006.
     */
    private static final int ERROR_SDK_INIT_FAIL = -1000;
    private static final int ERROR_SWITCH_NOT_OPEN = -1001;
    private static final int ERROR_UN_SUPPORT_OS_VERSION = -1002;
    private static final int ERROR_REFLECTION = -1003;
    private static final int ERROR_UN_SUPPORT_CPU_ABI = -1004;
    private static final int ERROR_UN_SUPPORT_MODEL_OR_OS_VER = -1005;
    private static final int ERROR_UN_SUPPORT_BRAND_OR_OS_VER = -1006;
    /**
     * Set in initImpl before the library preload starts. A non-null instance therefore does not
     * mean the engine finished init; version and log-dir queries work from this point on, even if
     * init later fails.
     */
    private volatile Object mPlayableAdSDKInstance = null;
    private volatile Class mPlayableAdSDKClass = null;

    /**
     * Assigned only in the preload success callback, from the result of initPlayableSDK. It is
     * mirrored into TADPlayableAD.sPlayableSDKInitSuccess there.
     */
    private volatile boolean mPlayableSDKInitSuccess = false;
    /**
     * Comma-separated list passed to DeviceFilterUtil.matchCpuAbi as the default for the
     * "playableDisableCpuAbi" config key.
     */
    private static final String DEFAULT_PLAYABLE_DISABLE_CPU_ABI =
            "x86_64,x86,armeabi,armeabi-v7a";
    /**
     * Default handed to matchBrandOrOsVersion, and only when getDefaultConfigBySpecifiedApp
     * selects it. Its format is whatever DeviceFilterUtil parses.
     */
    private static final String DEFAULT_PLAYABLE_DISABLE_BRAND_OS_IN_KUGOU =
            "34,36&Xiaomi,Redmi";

    /**
     * These three values are read once in the constructor. Config changes made after the delegate
     * is built do not reach init.
     */
    private boolean mEnablePlayableAd = false;
    private boolean mEnablePlayableAdMetricReport = false;
    private int mInitDelay = 0;

    /**
     * The metric flag comes from the "playableAdMetricEnable" config, compared with 1 with 0 as
     * default. The init delay defaults to 0 ms, meaning the init task is scheduled with no delay.
     */
    public TGPlayableAdDelegate() {
        mEnablePlayableAd = DeviceFilterUtil.isPlayableAdEnabled();
        mEnablePlayableAdMetricReport =
                ConfigManager.isIntegerConfigEqual("playableAdMetricEnable", 0, 1);
        mInitDelay = ConfigManager.getInteger("playableAdInitDelayMillis", 0);
    }

    /**
     * Runs on the scheduled executor thread. Returning normally does not mean init finished:
     * preloadLib's callback completes it later. A Throwable thrown by the engine's constructor,
     * reporter init or preload is logged in this catch, with no listener callback or metric of its
     * own.
     */
    private void initImpl(final Context context, TADPlayableADListener listener, String hostAppId, String iLinkAppId, long beginMills) {
        // Checked again here because init only checks before scheduling. If two init calls come
        // before the first task finishes, both tasks run, and a task that starts after success
        // answers at once.
        if (mPlayableSDKInitSuccess) {
            GDTLogger.i(TAG + "initPlayableSDK already initialized return true.");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(true, 0, "",
                        System.currentTimeMillis() - beginMills);
                listener.onPlayableSDKInitialSuccess();
            }
            return;
        }
        // 初始化插件引擎SDK，输入需要动态加载的上下文和完成的callback，在完成模块加载后通知
        try {
            // The config object must be built and its fields filled before the SDK class is loaded
            // and instantiated. A failure here is reported with the tag "PlayableAdConfig", and
            // the listener receives onError.
            if (!initPlayableAdConfig()) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false, ERROR_REFLECTION,
                        "PlayableAdConfig", System.currentTimeMillis() - beginMills);
                if (listener != null) {
                    listener.onError(ERROR_REFLECTION);
                }
                return;
            }

            // Loaded only after the config step succeeded. A null class means the engine is not on
            // the class path, and it is reported with the tag "PlayableAdSDKClass".
            mPlayableAdSDKClass = ReflectUtil.loadClass(CLASS_NAME_PLAYABLE_AD_SDK);
            if (mPlayableAdSDKClass == null) {
                GDTLogger.e(
                        TAG + "getClass " + CLASS_NAME_PLAYABLE_AD_SDK + " failed");
                PlayableMetricReporter.reportPlayableSDKInitResult(false,
                        ERROR_REFLECTION, "PlayableAdSDKClass",
                        System.currentTimeMillis() - beginMills);
                if (listener != null) {
                    listener.onError(ERROR_REFLECTION);
                }
                return;
            }
            // Uses the public no-argument constructor. Because the instance is stored here, before
            // any later step can fail, getPlayableSDKVersion and getPlayableADLogFileDir work once
            // this line has run.
            mPlayableAdSDKInstance = mPlayableAdSDKClass.getDeclaredConstructor().newInstance();

            // Called before the preload. If the engine has no initReporter(Context), this is a
            // no-op.
            initPlayableAdReporter(context, mPlayableAdSDKClass, mPlayableAdSDKInstance);

            // All remaining outcomes, success or failure, reach the listener from inside
            // preloadLib or its callback.
            preloadLib(mPlayableAdSDKClass, mPlayableAdSDKInstance, context, listener, hostAppId, iLinkAppId, beginMills);
        } catch (Throwable e) {
            GDTLogger.e(TAG + " failed", e);
        }
    }

    /**
     * Returns false only when the config class is missing or a reflective step throws. Each of the
     * three fields is written only if the engine declares it, so an older engine without a field
     * still passes.
     */
    private boolean initPlayableAdConfig() {
        try {
            Class playableAdConfigClass = ReflectUtil.loadClass(CLASS_NAME_PLAYABLE_AD_CONFIG);
            if (playableAdConfigClass == null) {
                GDTLogger.e(TAG + "getClass "
                        + CLASS_NAME_PLAYABLE_AD_CONFIG + " failed");
                return false;
            }
            Object mPlayableAdConfig = playableAdConfigClass.getDeclaredConstructor().newInstance();

            Field metricEnableField = ReflectUtil.getField(playableAdConfigClass, FIELD_NAME_METRIC_ENABLE, false);
            if (metricEnableField != null) {
                // Writes the flag computed in the constructor.
                ReflectUtil.setFieldValue(metricEnableField, mPlayableAdConfig, false, mEnablePlayableAdMetricReport);
            }

            Field logSupportField = ReflectUtil.getField(playableAdConfigClass, FIELD_NAME_LOG_SUPPORT, false);
            if (logSupportField != null) {
                // getLogSupport throws if the LogSupport interface is absent, and the catch below
                // then turns that into false.
                ReflectUtil.setFieldValue(logSupportField, mPlayableAdConfig, false, getLogSupport());
            }

            Field dynamicSDKExtensionField = ReflectUtil.getField(playableAdConfigClass, FIELD_NAME_DYNAMIC_SDK_EXTENSION, false);
            if (dynamicSDKExtensionField != null) {
                // getSDKExtension returns null on any failure, and that null is written into the
                // field as is.
                ReflectUtil.setFieldValue(dynamicSDKExtensionField, mPlayableAdConfig, false, getSDKExtension());
            }
            return true;
        } catch (Throwable e) {
            GDTLogger.e(TAG + "initPlayableAdConfig failed", e);
        }
        return false;
    }

    /**
     * Builds the default extension by instantiating the Companion and calling its no-argument
     * create(). The result is null when the class or create() is missing or anything throws, and
     * in every such case "getSDKExtension failed!" is logged.
     */
    private Object getSDKExtension() {
        try {
            Class defaultSDKExtensionCompanionClass = ReflectUtil.loadClass(CLASS_NAME_DEFAULT_SDK_EXTENSION);
            if (defaultSDKExtensionCompanionClass != null) {
                Constructor<?> companionClazz = defaultSDKExtensionCompanionClass.getDeclaredConstructor();
                Object companionObj = companionClazz.newInstance();

                Method createMethod = ReflectUtil.getMethod(defaultSDKExtensionCompanionClass, METHOD_NAME_CREATE, false,
                        new Class[0]);

                Object defaultExtension = null;
                if (createMethod != null) {
                    defaultExtension = createMethod.invoke(companionObj);
                    GDTLogger.i(TAG + "create defaultExtension :" + defaultExtension);
                    return defaultExtension;
                }
            }
        } catch (Throwable e) {
            GDTLogger.e(TAG + "getSDKExtension error :", e);
        }
        GDTLogger.e(TAG + "getSDKExtension failed!");
        return null;
    }

    /**
     * Proxy implementing the engine's LogSupport interface. Its calls are routed to
     * LogInvocationHandler, and it is defined in the interface's own class loader so the engine
     * can use it.
     */
    private Object getLogSupport() {
        Class logSupportClass = ReflectUtil.loadClass(CLASS_NAME_LOG_SUPPORT);
        return Proxy.newProxyInstance(logSupportClass.getClassLoader(),
                new Class[]{logSupportClass}, new LogInvocationHandler());
    }

    /**
     * Builds InitParams through the builder in a fixed order: context, root path, host app id,
     * iLink app id, data getter, then build(). The params are passed to the engine's
     * init(InitParams). The method returns init's Boolean, or false when the builder class or init
     * method is missing or any step throws. It runs on whichever thread delivers the preload
     * success callback.
     */
    private boolean initPlayableSDK(final Context context,
            final Class clz, final Object playableAdSDKInstance,
            final String hostAppId,
            final String iLinkAppId) {
        try {
            Class builderClass = ReflectUtil.loadClass(CLASS_NAME_BUILDER);
            // Only builderClass is null-checked. paramsClass is used later as init's parameter
            // type when looking up the init method.
            Class paramsClass = ReflectUtil.loadClass("com.tencent.ams.playable.InitParams");
            if (builderClass == null) {
                GDTLogger.e(TAG + "getClass "
                        + "com.tencent.ams.playable.InitParams failed");
                return false;
            }
            // 构建Builder对象，声明了上下文，并输入需要使用的开放组件
            final Constructor<?> builderConstructor = builderClass.getDeclaredConstructor();
            // setAccessible lets a non-public no-argument builder constructor be used.
            builderConstructor.setAccessible(true);
            Object builderObject = builderConstructor.newInstance();

            Object initParam = null;
            if (builderObject != null) {
                //设置上下文
                Method setContextMethod =
                        ReflectUtil.getMethod(builderClass, METHOD_NAME_SET_CONTEXT, true,
                                new Class[]{Context.class});
                ReflectUtil.invoke(builderObject, setContextMethod,
                        new Object[]{context});
                //设置路径
                Method setRootPathMethod =
                        ReflectUtil.getMethod(builderClass, METHOD_NAME_SET_ROOT_PATH, true,
                                new Class[]{String.class});
                // For example, a files directory of "/data/user/0/pkg/files" gives the root path
                // "/data/user/0/pkg/files/playable_ad/rootPath/".
                ReflectUtil.invoke(builderObject, setRootPathMethod,
                        new Object[]{context.getFilesDir()
                                + PLAYABLE_AD_LOCAL_PATH});
                //设置宿主的appId
                Method setHostAppIdMethod =
                        ReflectUtil.getMethod(builderClass, METHOD_NAME_SET_HOST_APP_ID, true,
                                new Class[]{String.class});
                // hostAppId and iLinkAppId are forwarded exactly as init received them, including
                // null.
                ReflectUtil.invoke(builderObject, setHostAppIdMethod,
                        new Object[]{hostAppId});
                //设置ilink的appId
                Method setIlinkAppIdMethod =
                        ReflectUtil.getMethod(builderClass, METHOD_NAME_SET_I_LINK_APP_ID, true,
                                new Class[]{String.class});
                ReflectUtil.invoke(builderObject, setIlinkAppIdMethod,
                        new Object[]{iLinkAppId});

                Class dataGetterClass = ReflectUtil.loadClass(CLASS_NAME_DATA_GETTER);
                Method setDataGetterMethod =
                        ReflectUtil.getMethod(builderClass, METHOD_NAME_SET_DATA_GETTER, true,
                                new Class[]{dataGetterClass});
                // The DataGetter interface is loaded here so the builder lookup matches its
                // parameter type and the proxy implements the same interface.
                ReflectUtil.invoke(builderObject, setDataGetterMethod, new Object[]{getDataGetter(dataGetterClass)});

                Method buildMethod =
                        ReflectUtil.getMethod(builderClass, METHOD_NAME_BUILD, true,
                                new Class[]{});
                // initParam stays null if builderObject was null, and init is then called with
                // null.
                initParam = ReflectUtil.invokeNoArgs(builderObject, buildMethod);
            }

            Method initMethod =
                    ReflectUtil.getMethod(clz, METHOD_NAME_INIT, true,
                            new Class[]{paramsClass});
            if (initMethod == null) {
                GDTLogger.e(TAG + "getMethod init failed");
                return false;
            }
            // The returned Object is unboxed. A null return would throw NullPointerException,
            // which the catch below turns into false.
            return (Boolean) ReflectUtil.invoke(playableAdSDKInstance, initMethod,
                    new Object[]{initParam});
        } catch (Throwable e) {
            GDTLogger.e(TAG + "initPlayableSDK error :", e);
        }
        return false;
    }

    /**
     * Starts the engine's reporter with the context when the engine offers initReporter(Context);
     * otherwise nothing happens.
     */
    private void initPlayableAdReporter(Context context, Class clazz, Object mTGPlayableAdInstance) {
        Method initMethod =
                ReflectUtil.getMethod(clazz, METHOD_NAME_INIT_REPORTER, true,
                        new Class[]{Context.class});
        if (initMethod != null) {
            ReflectUtil.invoke(mTGPlayableAdInstance, initMethod, new Object[]{context});
        }
    }

    /**
     * Asks the engine to preload its dynamic library and passes a proxy listener. A missing
     * listener class, a missing method or a thrown error is reported at once with ERROR_REFLECTION
     * and a distinct tag. Otherwise the outcome arrives through PreloadLibCallback, whose
     * onSuccess finishes SDK init and whose onFail forwards the engine's code.
     */
    private void preloadLib(final Class clz, final Object playableAdSDKInstance,
            final Context context, final TADPlayableADListener listener,
            final String hostAppId, final String iLinkAppId, final long beginMills) {
        try {
            Class preloadDynamicLibListenerClass =
                    ReflectUtil.loadClass(CLASS_NAME_PRELOAD_DYNAMIC_LIB_LISTENER);
            if (preloadDynamicLibListenerClass == null) {
                GDTLogger.e(TAG + "getClass "
                        + CLASS_NAME_PRELOAD_DYNAMIC_LIB_LISTENER + " failed");
                PlayableMetricReporter.reportPlayableSDKInitResult(false,
                        ERROR_REFLECTION, "PreloadDynamicLibListener",
                        System.currentTimeMillis() - beginMills);
                if (listener != null) {
                    listener.onError(ERROR_REFLECTION);
                }
                return;
            }
            // Expected signature: preloadDynamicLib(Context, PreloadDynamicLibListener).
            Method setExternalLibMethod =
                    ReflectUtil.getMethod(clz, METHOD_NAME_PRELOAD_DYNAMIC_LIB, true,
                            new Class[]{Context.class,
                                    preloadDynamicLibListenerClass});
            if (setExternalLibMethod == null) {
                GDTLogger.e(
                        TAG + "getMethod preloadDynamicLib failed");
                PlayableMetricReporter.reportPlayableSDKInitResult(false,
                        ERROR_REFLECTION, METHOD_NAME_PRELOAD_DYNAMIC_LIB,
                        System.currentTimeMillis() - beginMills);
                if (listener != null) {
                    listener.onError(ERROR_REFLECTION);
                }
                return;
            }
            ReflectUtil.invoke(playableAdSDKInstance, setExternalLibMethod, new Object[]{context,
                            getPreloadListener(preloadDynamicLibListenerClass, new PreloadLibCallback() {
                                @Override
                                public void onSuccess() {
                                    GDTLogger.i(TAG + "PreloadLibCallback onSuccess");
                                    // Runs on the engine's callback thread. The volatile write
                                    // makes the result visible to isPlayableSDKInitSuccess and to
                                    // later initImpl checks.
                                    mPlayableSDKInitSuccess = initPlayableSDK(context, clz, playableAdSDKInstance, hostAppId, iLinkAppId);
                                    GDTLogger.i(
                                            TAG + "initPlayableSDK success :"
                                                    + mPlayableSDKInitSuccess);
                                    // The static TADPlayableAD flag is updated only inside this
                                    // listener check, while the metric below is reported either
                                    // way.
                                    if (listener != null) {
                                        if (mPlayableSDKInitSuccess) {
                                            TADPlayableAD.sPlayableSDKInitSuccess = true;
                                            listener.onPlayableSDKInitialSuccess();
                                        } else {
                                            TADPlayableAD.sPlayableSDKInitSuccess = false;
                                            listener.onError(ERROR_SDK_INIT_FAIL);
                                        }
                                    }
                                    PlayableMetricReporter.reportPlayableSDKInitResult(mPlayableSDKInitSuccess, mPlayableSDKInitSuccess ? 0 : ERROR_SDK_INIT_FAIL, "", System.currentTimeMillis() - beginMills);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    GDTLogger.i(TAG + "PreloadLibCallback onFail :" + code + " msg :" + msg);
                                    // Clears the static flag whatever the listener is.
                                    // mPlayableSDKInitSuccess keeps its previous value.
                                    TADPlayableAD.sPlayableSDKInitSuccess = false;
                                    if (listener != null) {
                                        listener.onError(code);
                                    }
                                    PlayableMetricReporter.reportPlayableSDKInitResult(false, code, msg, System.currentTimeMillis() - beginMills);
                                }
                            })});
        } catch (Throwable e) {
            // Reached by any Throwable raised while building the proxy or invoking
            // preloadDynamicLib, and reported with the tag "invokePreloadLib".
            GDTLogger.e(TAG + "preloadLib failed", e);
            PlayableMetricReporter.reportPlayableSDKInitResult(false,
                    ERROR_REFLECTION, "invokePreloadLib",
                    System.currentTimeMillis() - beginMills);
            if (listener != null) {
                listener.onError(ERROR_REFLECTION);
            }
        }
    }

    /**
     * 获取PreloadDynamicLibListener
     *
     * @param classLoader          PreloadDynamicLibListener的Class
     * @param preloadLibCallback   PreloadLibCallback，用于回调使用方
     */
    private Object getPreloadListener(Class classLoader,
            PreloadLibCallback preloadLibCallback) {
        // The parameter holds the listener interface's Class, not a loader. The proxy is defined
        // in that interface's loader, and PreloadLibListenerInvocationHandler adapts the engine's
        // calls to the callback.
        return Proxy.newProxyInstance(classLoader.getClassLoader(),
                new Class[]{classLoader},
                new PreloadLibListenerInvocationHandler(preloadLibCallback));
    }

    /**
     * 获取preloadPlayablePkgListener
     *
     * @param classLoader         PreloadPkgListener的Class
     * @param preloadPkgCallback  PreloadPkgCallback，用于回调使用方
     */
    private Object getPreloadPkgListener(Class classLoader,
            PreloadPkgCallback preloadPkgCallback) {
        // Same pattern for package preloads: the engine calls the proxy, and
        // PreloadPkgListenerInvocationHandler forwards to the callback.
        return Proxy.newProxyInstance(classLoader.getClassLoader(),
                new Class[]{classLoader},
                new PreloadPkgListenerInvocationHandler(preloadPkgCallback));
    }

    private Object getDataGetter(Class dataGetterClassLoader) {
        // DataGetter proxy served by DataGetterInvocationHandler, given to the engine's builder
        // during initPlayableSDK.
        return Proxy.newProxyInstance(dataGetterClassLoader.getClassLoader(),
                new Class[]{dataGetterClassLoader},
                new DataGetterInvocationHandler());
    }

    private Object getEventListener(TADPlayableADListener.EventListener eventListener,
            Class eventListenerClassLoader) {
        // Wraps the host's EventListener so the engine, which only knows its own EventListener
        // interface, can deliver ad events to it.
        return Proxy.newProxyInstance(eventListenerClassLoader.getClassLoader(),
                new Class[]{eventListenerClassLoader},
                new EventListenerInvocationHandler(eventListener));
    }

    /**
     * Returns the built-in brand/OS default only when ConfigManager reports that
     * "playableDisableBrandOrOsVer" contains the app id checked here. Otherwise an empty default
     * is passed to the filter.
     */
    private static String getDefaultConfigBySpecifiedApp() {
        if (ConfigManager.containsValue("playableDisableBrandOrOsVer", "YOUR_APP_ID")) {
            return DEFAULT_PLAYABLE_DISABLE_BRAND_OS_IN_KUGOU;
        }
        return "";
    }

    /**
     * Returns "" when the engine is not yet instantiated, when getLogFileDir is missing, or when
     * it returns null; otherwise it returns the toString of the result.
     */
    @Override
    public String getPlayableADLogFileDir() {
        if (mPlayableAdSDKClass == null
                || mPlayableAdSDKInstance == null) {
            GDTLogger.e(TAG + "getPlayableADLogFileDir "
                    + "mPlayableAdSDKClass == null "
                    + "|| mPlayableAdSDKInstance == null");
            return "";
        }
        Method getLogFileDirMethod =
                ReflectUtil.getMethod(mPlayableAdSDKClass, METHOD_NAME_GET_LOG_FILE_DIR, true, new Class[0]);
        if (getLogFileDirMethod == null) {
            GDTLogger.e(TAG + "getMethod getLogFileDir failed");
            return "";
        }
        Object logFileDir = ReflectUtil.invokeNoArgs(mPlayableAdSDKInstance, getLogFileDirMethod);
        return logFileDir != null ? logFileDir.toString() : "";
    }

    /**
     * Returns null only for a null or empty report. Otherwise it always returns an object, and
     * isDynamicRenderType is set before the validity check. For example, render_engine_type 2 with
     * neither a page id nor pass-through info yields an info with isDynamicRenderType true and its
     * other fields at their defaults.
     */
    @Override
    public TADPlayableInfo getPlayableInfo(JSONObject reportData) {
        if (JSONUtil.isEmpty(reportData)) {
            return null;
        }
        GDTLogger.i(TAG + "getPlayableInfo :" + reportData);
        JSONObject displayInfoJson =
                JSONUtil.optJSONObject(reportData, DISPLAY_INFO);
        JSONObject wxgamePlayableInfoJson =
                JSONUtil.optJSONObject(displayInfoJson, WXGAME_PLAYABLE_INFO);
        String passThroughInfo =
                JSONUtil.optString(wxgamePlayableInfoJson, PLAYABLE_PAGE_PASSTHROUGH_INFO);
        String playablePageId =
                JSONUtil.optString(wxgamePlayableInfoJson, PLAYABLE_PAGE_ID);
        final TADPlayableInfo tadPlayableInfo = new TADPlayableInfo();
        final int renderEngineType = getRenderEngineType(reportData);
        //渲染引擎类型为1或2时视为动态渲染
        tadPlayableInfo.isDynamicRenderType =
                (renderEngineType == 1 || renderEngineType == 2);
        // Only when both are empty is the template merge skipped. Having either one is enough to
        // go on and build appInfoString.
        if (TextUtils.isEmpty(passThroughInfo)
                && TextUtils.isEmpty(playablePageId)) {
            GDTLogger.e(TAG + "getPlayableInfo data invalid");
            return tadPlayableInfo;
        }
        // May be null when there is no template or the merge produced nothing; show then rejects
        // it.
        String appInfoString = getAppInfoString(reportData);
        tadPlayableInfo.playablePageId = playablePageId;
        tadPlayableInfo.playablePassThrough = passThroughInfo;
        tadPlayableInfo.appInfoString = appInfoString;

        return tadPlayableInfo;
    }

    /**
     * Finds the template file from template_id and merges its content with dynamic_template_info.
     * It then extracts a small JSON of countdownSeconds, rewardType, rewardTime and
     * gameTotalSeconds. For reward_time 30, a RewardConfig with rewardType 1 and rewardTime 20,
     * and a BottomCardContainer with maxDuration 60, the result holds those four values. It
     * returns null when any earlier stage yields nothing or throws.
     */
    private static String getAppInfoString(final JSONObject reportData) {
        String appInfoString = null;
        try {
            if (JSONUtil.isEmpty(reportData)) {
                return null;
            }
            JSONObject extInfoJson =
                    JSONUtil.optJSONObject(reportData, PASS_THROUGH_DATA);
            JSONObject dynamicTemplateInfoJson =
                    JSONUtil.optJSONObject(extInfoJson, DYNAMIC_TEMPLATE_INFO);
            String templateId =
                    JSONUtil.optString(dynamicTemplateInfoJson, TEMPLATE_ID);

            String templateContent = null;
            String mergeData = null;
            if (!TextUtils.isEmpty(templateId)) {
                // An empty path means the template is not available locally, so mergeData stays
                // null and no app info is produced.
                String filePath =
                        TemplateManager.getInstance().getTemplatePath(templateId, false, 0L,
                                "");
                if (!TextUtils.isEmpty(filePath)) {
                    templateContent =
                            FileUtil.read(new File(filePath));
                    mergeData =
                            AdDynamicDomMerge.INSTANCE.dynamicMerge(templateContent,
                                    dynamicTemplateInfoJson.toString());
                    GDTLogger.i(TAG + "get mergeData :" + mergeData);
                }
            }

            // An app-info JSON is built only from a non-empty merge result.
            if (!TextUtils.isEmpty(mergeData)) {
                JSONObject mergeDataJSON = JSONUtil.newJSONObject();
                // The countdown comes from the report's reward_info, not from the template.
                JSONUtil.put(mergeDataJSON, COUNTDOWN_SECONDS,
                        JSONUtil.optInt(JSONUtil.optJSONObject(reportData, REWARD_INFO), REWARD_TIME));
                JSONObject mergeConfig = JSONUtil.parse(mergeData);
                JSONObject configJSON = JSONUtil.optJSONObject(mergeConfig, CONFIG);
                JSONArray configChildren = JSONUtil.optJSONArray(configJSON, CHILDREN);
                // The first child with id RewardConfig wins. If there is none, rewardType and
                // rewardTime are left out of the app-info JSON.
                if (!JSONArrayUtil.isEmpty(configChildren)) {
                    for (int i = 0; i < configChildren.length(); i++) {
                        JSONObject itemJSON = JSONArrayUtil.optJSONObject(configChildren, i);
                        if (TextUtils.equals(JSONUtil.optString(itemJSON, ID), REWARD_CONFIG)) {
                            int rewardType = JSONUtil.optInt(itemJSON, REWARD_TYPE);
                            int rewardTime = JSONUtil.optInt(itemJSON, REWARD_TIME_PASS);
                            JSONUtil.put(mergeDataJSON,  REWARD_TYPE, rewardType);
                            JSONUtil.put(mergeDataJSON,  REWARD_TIME_PASS, rewardTime);
                            break;
                        }
                    }
                }

                JSONObject vertical = JSONUtil.optJSONObject(mergeConfig, VERTICAL);
                // gameTotalSeconds is looked for only when the vertical node's id is "root", and
                // then only in the first BottomCardContainer child.
                if (TextUtils.equals(JSONUtil.optString(vertical, ID), ROOT)) {
                    JSONArray verticalChildren = JSONUtil.optJSONArray(vertical, CHILDREN);
                    if (!JSONArrayUtil.isEmpty(verticalChildren)) {
                        for (int i = 0; i < verticalChildren.length(); i++) {
                            JSONObject itemJSON = JSONArrayUtil.optJSONObject(verticalChildren, i);
                            if (TextUtils.equals(JSONUtil.optString(itemJSON, ID), BOTTOM_CARD_CONTAINER)) {
                                int maxDuration = JSONUtil.optInt(itemJSON, MAX_DURATION);
                                JSONUtil.put(mergeDataJSON,  GAME_TOTAL_SECONDS,  maxDuration);
                                break;
                            }
                        }
                    }
                }
                // Serialized so it can travel as a String through TADPlayableInfo and back into
                // show.
                appInfoString = mergeDataJSON.toString();
            }
            GDTLogger.i(TAG + "get mergeConfigString :" + appInfoString);
        } catch (Throwable e) {
            GDTLogger.e(TAG + "merge template info error :", e);
        }
        return appInfoString;
    }

    /**
     * Reads pass_through_data.dynamic_template_info.render_engine_type, or returns 0 for a null or
     * empty report. getPlayableInfo treats 1 and 2 as dynamic rendering.
     */
    private int getRenderEngineType(final JSONObject reportData) {
        if (JSONUtil.isEmpty(reportData)) {
            return 0;
        }
        JSONObject extInfoJson =
                JSONUtil.optJSONObject(reportData, PASS_THROUGH_DATA);
        JSONObject dynamicTemplateInfoJson =
                JSONUtil.optJSONObject(extInfoJson, DYNAMIC_TEMPLATE_INFO);
        int renderEngineType =
                JSONUtil.optInt(dynamicTemplateInfoJson, RENDER_ENGINE_TYPE);
        GDTLogger.i(TAG + "getRenderEngineType :" + renderEngineType);
        return renderEngineType;
    }

    /**
     * Same preconditions as getPlayableADLogFileDir. It returns "" until the engine instance
     * exists, or when getSDKVersion is missing or returns null.
     */
    @Override
    public String getPlayableSDKVersion() {
        if (mPlayableAdSDKClass == null
                || mPlayableAdSDKInstance == null) {
            GDTLogger.e(
                    TAG + "getPlayableSDKVersion mPlayableAdSDKClass == null "
                            + "|| mPlayableAdSDKInstance == null");
            return "";
        }
        Method getSDKVersionMethod =
                ReflectUtil.getMethod(mPlayableAdSDKClass, METHOD_NAME_GET_SDK_VERSION, true, new Class[0]);
        if (getSDKVersionMethod == null) {
            GDTLogger.e(TAG + "getMethod getSDKVersion failed");
            return "";
        }
        Object getSDKVersionObj =
                ReflectUtil.invokeNoArgs(mPlayableAdSDKInstance, getSDKVersionMethod);
        return getSDKVersionObj != null ? getSDKVersionObj.toString() : "";
    }

    /**
     * The checks run in order: switch, OS level, CPU ABI, brand/OS, model/OS, then already
     * initialized; the first one that fails returns. Each check reports a metric and calls onError
     * only when a listener is given. synchronized covers only these checks and the scheduling;
     * initImpl runs later outside the lock.
     */
    @Override
    public synchronized void init(final Context context, final String hostAppId, final String iLinkAppId, final TADPlayableADListener listener) {
        final long beginMills = System.currentTimeMillis();
        PlayableMetricReporter.reportPlayableSDKInitStart();
        // mEnablePlayableAd was fixed in the constructor from
        // DeviceFilterUtil.isPlayableAdEnabled().
        if (!mEnablePlayableAd) {
            GDTLogger.e(TAG + "init "
                    + "fail playable sdk not enable");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false,
                        ERROR_SWITCH_NOT_OPEN, "",
                        System.currentTimeMillis() - beginMills);
                listener.onError(ERROR_SWITCH_NOT_OPEN);
            }
            return;
        }
        // 检查是否可以使用playable sdk
        if (Build.VERSION.SDK_INT <
                ConfigManager.getInteger("playableMinOsVersion", 29)) {
            // The minimum API level comes from "playableMinOsVersion", default 29. A device on API
            // 28 with no config override therefore fails here with -1002.
            GDTLogger.e(TAG + "init "
                    + "fail playable un support ");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false,
                        ERROR_UN_SUPPORT_OS_VERSION, "",
                        System.currentTimeMillis() - beginMills);
                listener.onError(ERROR_UN_SUPPORT_OS_VERSION);
            }
            return;
        }
        // 检查CPU ABI
        if (DeviceFilterUtil.matchCpuAbi("", "playableDisableCpuAbi", DEFAULT_PLAYABLE_DISABLE_CPU_ABI)) {
            // matchCpuAbi receives the config key and the built-in ABI list as default. A match is
            // treated as unsupported and reported as -1004.
            GDTLogger.e(TAG + "init "
                    + "fail playable un support sys cpu abi");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false,
                        ERROR_UN_SUPPORT_CPU_ABI, "",
                        System.currentTimeMillis() - beginMills);
                listener.onError(ERROR_UN_SUPPORT_CPU_ABI);
            }
            return;
        }

        // 检查品牌或系统版本
        if (DeviceFilterUtil.matchBrandOrOsVersion("", "playableDisableBrandOrOsVer", getDefaultConfigBySpecifiedApp())) {
            // The default passed here comes from getDefaultConfigBySpecifiedApp, so it is empty
            // unless its config check passes. A match reports -1006.
            GDTLogger.e(TAG + "init "
                    + "fail playable un support brand or os ver");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false,
                        ERROR_UN_SUPPORT_BRAND_OR_OS_VER, "",
                        System.currentTimeMillis() - beginMills);
                listener.onError(ERROR_UN_SUPPORT_BRAND_OR_OS_VER);
            }
            return;
        }
        // 检查设备型号
        if (DeviceFilterUtil.matchModelOrOsVersion("", "playableDisableModelOrOsVer")) {
            // This check has no built-in default and relies only on the
            // "playableDisableModelOrOsVer" config. A match reports -1005.
            GDTLogger.e(TAG + "init "
                    + "fail playable un support model or os ver");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(false,
                        ERROR_UN_SUPPORT_MODEL_OR_OS_VER, "",
                        System.currentTimeMillis() - beginMills);
                listener.onError(ERROR_UN_SUPPORT_MODEL_OR_OS_VER);
            }
            return;
        }
        // 检查是否已经完成初始化
        if (mPlayableSDKInitSuccess) {
            // The listener is answered synchronously here, without scheduling another init task.
            GDTLogger.i(TAG + "already initialized return");
            if (listener != null) {
                PlayableMetricReporter.reportPlayableSDKInitResult(true, 0, "",
                        System.currentTimeMillis() - beginMills);
                listener.onPlayableSDKInitialSuccess();
            }
            return;
        }


        // 按配置的延迟异步执行初始化
        ThreadUtil.getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                // Runs on the shared scheduled executor after mInitDelay milliseconds. init has
                // already returned by then, so every listener callback on this path comes later on
                // another thread.
                initImpl(context, listener, hostAppId, iLinkAppId, beginMills);
            }
        }, mInitDelay, TimeUnit.MILLISECONDS);


    }

    /**
     * Becomes true only after the library preload succeeded and the engine's init returned true.
     */
    @Override
    public boolean isPlayableSDKInitSuccess() {
        return mPlayableSDKInitSuccess;
    }

    /**
     * Needs the engine instance created by initImpl, not a finished init. Without it, or when the
     * listener class or method is missing, the method returns after logging. Per-package outcomes
     * are only logged by the local PreloadPkgCallback.
     */
    @Override
    public void preloadPlayablePkg(final String[] pkgNameList,
            final TADPlayableADListener.PreloadPkgListener listener) {
        if (mPlayableAdSDKClass == null
                || mPlayableAdSDKInstance == null) {
            GDTLogger.e(TAG + "preloadPlayablePkg "
                    + "mPlayableAdSDKClass == null "
                    + "|| mPlayableAdSDKInstance == null");
            return;
        }
        try {
            final Class preloadPlayablePkgListenerClass =
                    ReflectUtil.loadClass(CLASS_NAME_PRELOAD_PKG_LISTENER);
            if (preloadPlayablePkgListenerClass == null) {
                GDTLogger.e(TAG + "getClass "
                        + CLASS_NAME_PRELOAD_PKG_LISTENER + " failed");
                return;
            }

            // Expected signature: preloadPlayablePkg(String[], PreloadPkgListener).
            Method preLoadPlayablePkgMethod = ReflectUtil.getMethod(mPlayableAdSDKClass, METHOD_NAME_PRELOAD_PLAYABLE_PKG, true, new Class[]{String[].class, preloadPlayablePkgListenerClass});
            if (preLoadPlayablePkgMethod == null) {
                GDTLogger.e(
                        TAG + "getMethod preloadPlayablePkg failed");
                return;
            }
            ReflectUtil.invoke(mPlayableAdSDKInstance, preLoadPlayablePkgMethod, new Object[]{pkgNameList, getPreloadPkgListener(preloadPlayablePkgListenerClass, new PreloadPkgCallback() {
                @Override
                public void onSuccess(String pkgName) {
                    GDTLogger.e(TAG + "PreloadPkgCallback onSuccess " + pkgName);
                }

                @Override
                public void onFail(String pkgName, int errorCode, String errorMsg) {
                    GDTLogger.e(TAG + "PreloadPkgCallback onFail " + pkgName);
                }
            })});
        } catch (Throwable e) {
            GDTLogger.e(TAG + "preloadPlayablePkg failed", e);
        }
    }

    /**
     * Delegates on the caller's thread. The reflective objects are built there, and only the final
     * show call is posted to the main thread.
     */
    @Override
    public void show(final ViewGroup container, final String traceId,
            final String extInfo, final String appInfoString,
            final TADPlayableADListener.EventListener eventListener) {
        showImpl(container, traceId, extInfo, appInfoString, eventListener);
    }

    /**
     * Needs a non-null container, a non-empty traceId and a non-empty appInfoString; extInfo is
     * passed on unchecked. It builds AppInfo, then PlayableAdData, then PlayableAd, and posts
     * PlayableAd.show() to the main looper.
     */
    private void showImpl(final ViewGroup container, final String traceId, final String extInfo, final String appInfoString, final TADPlayableADListener.EventListener eventListener) {
        if (container == null || TextUtils.isEmpty(traceId)
                || TextUtils.isEmpty(appInfoString)) {
            GDTLogger.e(TAG + "show error params invalid.");
            return;
        }
        try {
            // The loaded classes are not null-checked. A missing one throws in a later step, for
            // example at appInfoClass.newInstance(), and the catch below logs it.
            Class playableAdClass = ReflectUtil.loadClass(CLASS_NAME_PLAYABLE_AD);
            Class playableAdDataClass = ReflectUtil.loadClass(CLASS_NAME_PLAYABLE_AD_DATA);
            Class eventListenerClass = ReflectUtil.loadClass(CLASS_NAME_EVENT_LISTENER);
            Class appInfoClass = ReflectUtil.loadClass(CLASS_NAME_APP_INFO);

            JSONObject appInfoJson = JSONUtil.parse(appInfoString);
            Object appInfoClassObj = appInfoClass.newInstance();

            // The engine declares the parameter as boxed Integer, so the lookup uses
            // Integer.class. The int passed to invoke is autoboxed to match.
            Method setCountdownSecondsMethod =
                    ReflectUtil.getMethod(appInfoClass, METHOD_NAME_SET_COUNTDOWN_SECONDS,
                            false, new Class[]{Integer.class});
            // The app info's countdownSeconds is 0 when the ad has no reward_time; 15 is kept then.
            int countdownSeconds = JSONUtil.optInt(appInfoJson, COUNTDOWN_SECONDS);
            setCountdownSecondsMethod.invoke(appInfoClassObj, countdownSeconds > 0 ? countdownSeconds : 15);

            // PlayableAdData takes traceId, extInfo, the raw appInfoString and the AppInfo object
            // built from it, in that order.
            Object playableAdDataClassObj =
                    playableAdDataClass.getDeclaredConstructor(
                            new Class[]{String.class, String.class,
                                    String.class, appInfoClass})
                            .newInstance(
                                    new Object[]{traceId, extInfo,
                                            appInfoString, appInfoClassObj});

            // Expected constructor: PlayableAd(PlayableAdData, ViewGroup, EventListener). The
            // event listener is a proxy that forwards to the host's listener.
            Constructor<?> playableAdClassConstructorObj =
                    playableAdClass.getDeclaredConstructor(playableAdDataClass, ViewGroup.class, eventListenerClass);
            Object playableAdClassObj =
                    playableAdClassConstructorObj.newInstance(playableAdDataClassObj, container,
                            getEventListener(eventListener, eventListenerClass));
            if (playableAdClassObj == null) {
                GDTLogger.e(TAG + "playAdObj == null");
                return;
            }

            // Only the show call is moved to the main thread. Anything it throws happens inside
            // the posted Runnable, outside the try block in this method.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Method showMethod = ReflectUtil.getMethod(playableAdClass, METHOD_NAME_SHOW, true, new Class[]{});
                    if (showMethod == null) {
                        GDTLogger.e(TAG + "Method show == null");
                        return;
                    }
                    ReflectUtil.invoke(playableAdClassObj, showMethod, new Object[0]);
                }
            });
        } catch (Throwable e) {
            GDTLogger.e(TAG + "show error:", e);
        }
    }

    /**
     * Local callback that PreloadPkgListenerInvocationHandler calls for each package result.
     */
    public interface PreloadPkgCallback {
        void onSuccess(String pkgName);

        void onFail(String pkgName, int errorCode, String errMsg);
    }

    /**
     * Receives the engine's library preload result. onSuccess is where initPlayableSDK runs and
     * where init's success or failure is decided.
     */
    public interface PreloadLibCallback {
        void onSuccess();

        void onFail(int errorCode, String errMsg);
    }
}
