/*
 * Hosts a splash ad whose content is rendered by a Mosaic JS engine inside this FrameLayout and
 * bridges that engine to a DynamicViewBridgeListener. Calling showSplashAd first checks that an
 * order exists. It then reuses an engine from DynamicService when both config flags allow it, or
 * else initializes one through SplashAdDynamicEngineManager. setupEngine hands over loaders and
 * registers the "SplashAd" and "AdCommon" method handlers, and only then asks the engine to create
 * the view. JS calls, creation callbacks and engine failure events all end up as listener calls
 * and SplashAdDynamicReporter reports. recycleMosaicEngine tears the engine down afterwards.
 */
package com.tencent.ams.fusion.dynamic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.dsdk.core.DKCustomAbilityProvider;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dsdk.view.video.DKVideoPlayer;
import com.tencent.ams.dsdk.view.video.VideoLoader;
import com.tencent.ams.dsdk.view.video.glvideo.DKGLVideoPlayer;
import com.tencent.ams.dsdk.view.webview.DKWebView;
import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.dynamic.DynamicService;
import com.tencent.ams.fusion.service.splash.config.ConfigManager;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.utils.JSONUtil;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.MosaicEvent;
import com.tencent.ams.mosaic.MosaicEventCenter;
import com.tencent.ams.mosaic.MosaicEventHandler;
import com.tencent.ams.mosaic.jsengine.JSEngine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements MosaicEventHandler so that, once a view exists, the engine's event center can deliver
 * JS failure events to onEvent.
 */
public class SplashAdDynamicView extends FrameLayout implements MosaicEventHandler {

    private static final String TAG = "SplashAdDynamicView";

    /**
     * Negative codes passed to the listener's onError or to JS callbacks. The -1 code is also used
     * when there is no order and for "invalid params" replies to JS. The -2 code is also used for
     * unknown JS methods and for JS errors that occur before rendering finishes.
     */
    private static final int FALLBACK_ENGINE_INIT_FAIL = -1;
    private static final int FALLBACK_JS_INIT_FAIL = -2;
    private static final int FALLBACK_DYNAMIC_INIT_FAIL = -3;
    /**
     * Passed to onViewInitializeError when Params carries no SplashOrder, so it is both reported
     * and posted to the listener.
     */
    private static final int CREATE_VIEW_ERROR_INVALID_ORDER_INFO = -4;
    /**
     * Reported only through reportEngineRunError, when a JS failure event arrives after rendering
     * has finished.
     */
    private static final int CRASH_SKIP = -5;
    // 引擎初始化回调成功但返回的引擎为空
    private static final int FALLBACK_ENGINE_INIT_SUCCESS_BUT_RETURN_NULL = -6;

    /**
     * Assigned at the end of setupEngine, after createView has been dispatched, so it stays null
     * until an engine has been set up.
     */
    private DKMosaicEngine mMosaicEngine;
    /**
     * Set in onViewCreate when a view was produced; recycleImpl uses it to unregister this
     * handler.
     */
    private MosaicEventCenter mMosaicEventCenter;

    // js callback
    private final DynamicViewBridgeListener mListener;

    /**
     * May be null: most reads are guarded, and showDynamicView is only reached after showSplashAd
     * has confirmed Params and its order exist.
     */
    private final Params mParams;

    public SplashAdDynamicView(Context context, Params params,
            DynamicViewBridgeListener listener) {
        super(context);
        mListener = listener;
        mParams = params;
    }

    /**
     * Inputs for one splash display. splashOrder is required by showSplashAd, the two loaders are
     * handed to the engine, and videoPlayer is returned by the custom ability provider.
     */
    public static class Params {
        public String posId;
        public String bundleId;
        public SplashOrder splashOrder;
        public MosaicConfig.ImageLoader imageLoader;
        public VideoLoader videoLoader;
        public DKVideoPlayer videoPlayer;
    }

    /**
     * Starts view creation with a listener that times it, reports start, success and failure, and
     * forwards errors and load completion to mListener.
     */
    private void createDynamicViewFromMosaicEngine(DKMosaicEngine mosaicEngine) {
        createDynamicViewFromMosaicEngine(mosaicEngine, new DKEngine.OnViewCreateListener() {
            // Set by onViewCreateStart; every duration below is elapsedRealtime minus this value,
            // so durations are meaningful only after that callback has run.
            long startTimeMillis;

            // Walks engine, then JS engine, then event center, and yields null if either link is
            // missing.
            private MosaicEventCenter getEventCenter(DKMosaicEngine mosaicEngine) {
                if (mosaicEngine == null) {
                    return null;
                }
                JSEngine jsEngine = mosaicEngine.getJsEngine();
                if (jsEngine == null) {
                    return null;
                }
                return jsEngine.getEventCenter();
            }

            @Override
            public boolean onInterceptViewCreate(View view, int i, Runnable runnable) {
                // Returns false for every view and never runs the given runnable.
                return false;
            }

            @Override
            public void onViewCreate(View view, int code) {
                LogUtil.i(TAG, "[MOSAIC] onViewCreate view: " + view + ", code:" + code);
                // A non-null view counts as success and hooks this class into the event center. A
                // null view is reported with its code and elapsed time, and the listener then
                // receives -3 rather than the engine's code.
                if (view != null) {
                    mMosaicEventCenter = getEventCenter(mosaicEngine);
                    if (mMosaicEventCenter != null) {
                        mMosaicEventCenter.registerHandler(SplashAdDynamicView.this);
                    }
                } else {
                    SplashAdDynamicReporter.reportViewCreateFailed(
                            mParams != null ? mParams.splashOrder : null,
                            code,
                            SystemClock.elapsedRealtime() - startTimeMillis);
                    // Posted to the main looper because creation may run on a background thread
                    // (see createDynamicViewFromMosaicEngine), so the listener is kept on the main
                    // thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onError(FALLBACK_DYNAMIC_INIT_FAIL);
                            }
                        }
                    });
                }
            }

            @Override
            public void onViewCreateStart() {
                startTimeMillis = SystemClock.elapsedRealtime();
                SplashAdDynamicReporter.reportViewCreateStart(
                        mParams != null ? mParams.splashOrder : null);
            }

            @Override
            public void onViewInitializeError(final int code) {
                // Forwards the engine's own code unchanged. It is also called locally with -4 when
                // no order exists.
                LogUtil.w(TAG, "[MOSAIC] onViewInitializeError: " + code);
                SplashAdDynamicReporter.reportViewCreateFailed(
                        mParams != null ? mParams.splashOrder : null,
                        code,
                        SystemClock.elapsedRealtime() - startTimeMillis);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onError(code);
                        }
                    }
                });
            }

            @Override
            public void onViewInitialized() {
                LogUtil.i(TAG, "[MOSAIC] onViewInitialized");
                // Reports success with the time since creation started, for example 120 ms when
                // start was at 1000 and this runs at 1120.
                SplashAdDynamicReporter.reportViewCreateSuccess(
                        mParams != null ? mParams.splashOrder : null,
                        SystemClock.elapsedRealtime() - startTimeMillis);
            }

            @Override
            public void onViewLoadComplete() {
                LogUtil.i(TAG, "[MOSAIC] onViewLoadComplete");
                // Called on whatever thread delivered the callback, with no main-thread post.
                if (mListener != null) {
                    mListener.onViewLoadComplete();
                }
            }
        });
    }

    /**
     * Handles "SplashAd" module calls from JS. Query methods reply with a one-key map built from a
     * listener answer. Notification methods reply with a null result. The return value says
     * whether the call was treated as handled.
     */
    private final DKMethodHandler mSplashMethodHandler = new DKMethodHandler() {
        @Override
        public String getModuleId() {
            return "SplashAd";
        }

        @Override
        public boolean invoke(DKEngine dkEngine, String method, JSONObject jsonParams,
                Callback callback) throws Exception {
            if (TextUtils.isEmpty(method)) {
                return false;
            }
            LogUtil.i(TAG, "js invoke: " + method);
            // Copied once so that every branch uses the same listener reference.
            final DynamicViewBridgeListener listener = mListener;
            if (listener == null) {
                LogUtil.e(TAG, "js invoke fail listener == null " + method);
                return false;
            }
            // Starts as handled; the branches that should send no result clear it, which also
            // suppresses onResult.
            boolean invoked = true;
            Map result = null;
            switch (method) {
                // ----------- invoke type -----------
                case "showCustomSkipButton":
                    result = new HashMap<String, Boolean>();
                    // A missing "js_timer" field is read as false.
                    boolean canShowCustomSkip =
                            listener.canShowCustomSkipButton(
                                    JSONUtil.optBoolean(jsonParams, "js_timer", false));
                    ((HashMap<String, Boolean>) result).put("show_custom_skip", canShowCustomSkip);
                    break;
                case "showCustomWifiPreload":
                    result = new HashMap<String, Boolean>();
                    boolean canShowCustomWifiPreload = listener.canShowCustomWifiPreload();
                    ((HashMap<String, Boolean>) result)
                            .put("show_custom_wifi_preload", canShowCustomWifiPreload);
                    break;
                case "showCustomVoiceButton":
                    result = new HashMap<String, Boolean>();
                    boolean canShowCustomVoice = listener.canShowCustomVoiceButton();
                    ((HashMap<String, Boolean>) result)
                            .put("show_custom_voice_button", canShowCustomVoice);
                    break;
                case "showCustomAdIcon":
                    result = new HashMap<String, Boolean>();
                    boolean canShowCustomAdIcon = listener.canShowCustomAdIcon();
                    ((HashMap<String, Boolean>) result)
                            .put("show_custom_ad_icon", canShowCustomAdIcon);
                    break;
                case "getTimerIntervalMs":
                    result = new HashMap<String, Integer>();
                    int timerIntervalMs = listener.getTimerIntervalMs();
                    ((HashMap<String, Integer>) result).put("timer_interval_ms", timerIntervalMs);
                    break;
                case "getBottomSafeAreaHeight":
                    result = new HashMap<String, Integer>();
                    int bottomSafeAreaHeight = listener.getBottomSafeAreaHeight();
                    ((HashMap<String, Integer>) result)
                            .put("bottomSafeAreaHeight", bottomSafeAreaHeight);
                    break;
                case "canShowFreeMode":
                    result = new HashMap<String, Boolean>();
                    boolean canShowFreeMode = listener.canShowFreeMode();
                    ((HashMap<String, Boolean>) result).put("canShowFreeMode", canShowFreeMode);
                    break;
                case "showVideoVoiceButton":
                    result = new HashMap<String, Boolean>();
                    boolean canShowVideoVoiceButton = listener.canShowVideoVoiceButton();
                    ((HashMap<String, Boolean>) result)
                            .put("show_video_voice_button", canShowVideoVoiceButton);
                    break;
                case "isVideoPlayable":
                    // Missing "video_url" or "video_md5" fields become empty strings before being
                    // passed to the listener.
                    String videoUrl = JSONUtil.optString(jsonParams, "video_url", "");
                    String md5 = JSONUtil.optString(jsonParams, "video_md5", "");
                    result = new HashMap<String, Boolean>();
                    boolean isVideoPlayable = listener.isVideoPlayable(videoUrl, md5);
                    ((HashMap<String, Boolean>) result).put("is_video_playable", isVideoPlayable);
                    break;
                case "timeLife":
                    result = new HashMap<String, Integer>();
                    int timeLife = listener.getTimeLife();
                    ((HashMap<String, Integer>) result).put("time_life", timeLife);
                    break;
                case "voiceButtonClick":
                    result = new HashMap<String, Boolean>();
                    boolean isVideoMuteBeforeClick = listener.handleVoiceButtonClick();
                    ((HashMap<String, Boolean>) result)
                            .put("is_video_mute_before_click", isVideoMuteBeforeClick);
                    break;
                case "isSupport":
                    // The listener answers with a JSONObject, which is converted to a Map so it
                    // can be passed to onResult like the other replies.
                    result = JSONUtil.jsonObjectToMap(listener.isSupport(jsonParams));
                    break;
                case "defaultAdSymbolPosition":
                    // The listener supplies the reply map directly, so its keys are whatever the
                    // listener chooses.
                    result = listener.getDefaultAdSymbolPosition();
                    break;
                case "defaultVolumeButtonPosition":
                    result = listener.getDefaultVolumeButtonPosition();
                    break;

                // ----------- not handled -----------
                case "defaultAdIconOrigin":
                case "voiceButtonOrigin":
                case "reportDp3":
                    result = null;
                    invoked = false;
                    break;

                // ----------- invoked type -----------
                case "videoMuteChanged":
                    // A missing "volume" field is passed on as 0.
                    int volume = JSONUtil.optInt(jsonParams, "volume", 0);
                    listener.onVideoMuteChanged(volume);
                    break;
                case "videoPlayerEventChange":
                    // With null params the listener is not called and nothing is sent back,
                    // because invoked becomes false and no failure is raised.
                    if (jsonParams != null) {
                        listener.onVideoPlayerEventChange(JSONUtil.optInt(jsonParams, "eventType", 0));
                    } else {
                        invoked = false;
                    }
                    break;
                case "timerTick" :
                    if (jsonParams != null) {
                        listener.onTimerTick(JSONUtil.optInt(jsonParams, "time_left", 0));
                    } else {
                        invoked = false;
                    }
                    break;
                case "skipAd":
                    if (jsonParams != null) {
                        // Both fields are read with JSONUtil defaults, and the same isUserSkip
                        // value goes to the listener and to the skip report.
                        boolean isUserSkip =JSONUtil.optBoolean(jsonParams, "isUserSkip");
                        listener.onAdSkipped(isUserSkip, JSONUtil.optInt(jsonParams, "type"));
                        SplashAdDynamicReporter.reportSplashSkipped(
                                mParams != null ? mParams.splashOrder : null,
                                isUserSkip);
                    } else {
                        invoked = false;
                    }
                    break;
                case "clickAd":
                    if (jsonParams != null) {
                        // gestureType, defaulting to 1, is used only for the click report; the
                        // listener receives the whole params object.
                        int type = JSONUtil.optInt(jsonParams, "gestureType", 1);
                        listener.onAdJump(jsonParams);
                        SplashAdDynamicReporter.reportSplashClicked(
                                mParams != null ? mParams.splashOrder : null,
                                type);
                    } else {
                        // Unlike the other notifications, a null-params click replies with
                        // onFailure(-1, "invalid params").
                        invoked = false;
                        if (callback != null) {
                            callback.onFailure(FALLBACK_ENGINE_INIT_FAIL, "invalid params");
                        }
                    }
                    break;
                case "downgrade":
                    // js 降级
                    listener.onDowngrade();
                    invoked = false;
                    break;
                default:
                    // Unknown methods reply with onFailure(-2) and return false.
                    invoked = false;
                    if (callback != null) {
                        callback.onFailure(FALLBACK_JS_INIT_FAIL, "unknown method: " + method);
                    }
                    break;
            }

            // As a result, each call sends at most one of onResult or onFailure from this handler.
            if (invoked && callback != null) {
                callback.onResult(result);
            }
            return invoked;
        }
    };

    /**
     * Set by the first "onRenderFinish" call and never reset. onEvent uses it to choose between
     * the fallback error and onJSHandlerError.
     */
    private boolean mIsRenderFinish;
    /**
     * Handles "AdCommon" module calls from JS and returns false for every method, even after
     * handling it.
     */
    private final DKMethodHandler mAdCommonMethodHandler = new DKMethodHandler() {
        @Override
        public String getModuleId() {
            return "AdCommon";
        }

        @Override
        public boolean invoke(DKEngine dkEngine, String method, JSONObject jsonParams,
                Callback callback) throws Exception {
            if (TextUtils.isEmpty(method)) {
                return false;
            }
            LogUtil.i(TAG, "js invoke: " + method);
            switch (method) {
                case "onRenderFinish":
                    // The flag is set before params are checked. If the first call has null
                    // params, the listener is never notified, the callback gets onFailure(-1), and
                    // later calls are ignored.
                    if (!mIsRenderFinish) {
                        mIsRenderFinish = true;
                        if (jsonParams != null) {
                            int cost = JSONUtil.optInt(jsonParams, "cost", 0);
                            final DynamicViewBridgeListener listener = mListener;
                            if (listener != null) {
                                listener.onRenderFinish();
                            }
                            SplashAdDynamicReporter.reportViewRenderFinish(
                                    mParams != null ? mParams.splashOrder : null,
                                    cost);
                        } else if (callback != null) {
                            callback.onFailure(FALLBACK_ENGINE_INIT_FAIL, "invalid params");
                        }
                    }
                    // Runs for every onRenderFinish call, repeats included, so a null-params first
                    // call gets onFailure followed by onResult(null).
                    if (callback != null) {
                        callback.onResult(null);
                    }
                    break;
                default:
                    if (callback != null) {
                        callback.onFailure(FALLBACK_JS_INIT_FAIL, "unknown method: " + method);
                    }
                    break;
            }
            return false;
        }
    };

    private void recycleImpl() {
        // Destroys the engine and then unregisters both method handlers and the event handler. Any
        // Throwable is logged and not rethrown.
        try {
            DKMosaicEngine mosaicEngine = mMosaicEngine;
            if (mosaicEngine != null) {
                mosaicEngine.onDestroy();
                mosaicEngine.unregisterMethodHandler(mSplashMethodHandler);
                mosaicEngine.unregisterMethodHandler(mAdCommonMethodHandler);
            }
            MosaicEventCenter eventCenter = mMosaicEventCenter;
            if (eventCenter != null) {
                eventCenter.unregisterHandler(this);
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, "recycleImpl error : " , t);
        }
    }

    private void showDynamicView() {
        // The reuse path needs both config flags and a non-null DynamicService. If either flag is
        // off, the service is missing or getEngine returns null, control falls through to a fresh
        // init.
        if (ConfigManager.getInstance().isEnableFusionDynamic()
                && ConfigManager.getInstance().isEnableDynamicSelectOrder()) {
            DynamicService dynamicService = ServiceManager.getInstance().getDynamicService();
            if (dynamicService != null) {
                LogUtil.i(TAG, "showDynamicView use reuse engine");
                final DKMosaicEngine engine =
                        dynamicService.getEngine(mParams.bundleId, 0L);
                if (engine != null) {
                    setupEngine(engine);
                    return;
                }
            } else {
                LogUtil.e(TAG, "showDynamicView use reuse engine but service is null");
            }
        }
        SplashAdDynamicEngineManager.getInstance().init(getContext(),
                new SplashAdDynamicEngineManager.InitCallback() {
                    @Override
                    public void onInitFailed(final int error) {
                        // Init failures pass the manager's error code to the listener on the main
                        // thread.
                        LogUtil.w(TAG, "createDynamicView fail: onEngineGetFailed（" + error + ")");
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onError(error);
                                }
                            }
                        });
                    }

                    @Override
                    public void onInitSuccess(DKMosaicEngine mosaicEngine) {
                        // The engine may be null here; setupEngine turns that into error -6.
                        setupEngine(mosaicEngine);
                    }
                }
        );
    }

    /**
     * Wires an engine to this view and starts creation. Loaders, method handlers and the ability
     * provider are all set before createView, so JS calls made during creation find their
     * handlers.
     */
    private void setupEngine(DKMosaicEngine mosaicEngine) {
        // Reports -6 directly on the calling thread, unlike the posted errors elsewhere.
        if (mosaicEngine == null) {
            LogUtil.e(TAG, "onInitSuccess but engine is null");

            if (mListener != null) {
                mListener.onError(FALLBACK_ENGINE_INIT_SUCCESS_BUT_RETURN_NULL);
            }

            return;
        }

        // 设置图片和视频加载
        if (mParams != null) {
            // With null Params the loaders are left as the engine has them.
            mosaicEngine.setImageLoader(mParams.imageLoader);
            mosaicEngine.setVideoLoader(mParams.videoLoader);
        }
        // 注册 js 方法处理
        mosaicEngine.registerMethodHandler(mSplashMethodHandler);
        mosaicEngine.registerMethodHandler(mAdCommonMethodHandler);

        // Of the four abilities, only the video player comes from Params; the GL player, web view
        // and download manager are always null.
        mosaicEngine.setCustomAbilityProvider(new DKCustomAbilityProvider() {

            @Override
            public DKVideoPlayer getDKVideoPlayer(Context context) {
                return (mParams != null) ? mParams.videoPlayer : null;
            }

            @Override
            public DKGLVideoPlayer getDKGLVideoPlayer(Context context) {
                return null;
            }

            @Override
            public DKWebView getDKWebView(Context context) {
                return null;
            }

            @Override
            public DKDownloadManager getDownloadManager(Context context) {
                return null;
            }
        });
        // 开始绘制View
        createDynamicViewFromMosaicEngine(mosaicEngine);
        // Assigned only after createView has been dispatched, so getEngine can still return null
        // while creation is underway on a background thread.
        mMosaicEngine = mosaicEngine;
    }

    @Override
    public void onEvent(MosaicEvent mosaicEvent) {
        final DynamicViewBridgeListener listener = mListener;
        if (mosaicEvent == null || listener == null) {
            LogUtil.e(TAG, " onEvent return mosaicEvent == null || listener == null");
            return;
        }
        String mosaicEventKey = mosaicEvent.getEventKey();
        switch (mosaicEventKey) {
            case "onJsEngineInitFailed":
            case "onJsEvaluateFailed":
            case "onCallJsFunctionFailed":
            case "onInjectPropFailed":
                // Before rendering finishes, a JS failure triggers the fallback via onError(-2).
                // After rendering, it triggers onJSHandlerError and a -5 report instead. Event
                // keys other than these four are ignored.
                if (mIsRenderFinish) {
                    listener.onJSHandlerError();
                    SplashAdDynamicReporter.reportEngineRunError(mParams.splashOrder, CRASH_SKIP);
                } else {
                    listener.onError(FALLBACK_JS_INIT_FAIL);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 回收引擎
     */
    public void recycleMosaicEngine() {
        // On the main thread teardown is moved to a cached worker thread; on any other thread it
        // runs inline.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ServiceManager.getInstance().getThreadService().runOnCachedThread(new Runnable() {
                @Override
                public void run() {
                    recycleImpl();
                }
            });
        } else {
            recycleImpl();
        }
    }

    public void showSplashAd() {
        // Entry point. Without Params or an order, the listener receives -1 synchronously and no
        // engine is touched.
        if (mParams == null || mParams.splashOrder == null) {
            LogUtil.w(TAG, "showSplashAd fail: no ad");

            if (mListener != null) {
                mListener.onError(FALLBACK_ENGINE_INIT_FAIL);
            }

            return;
        }

        showDynamicView();
    }

    /**
     * create DKView
     *
     * @param mosaicEngine 引擎实例
     * @param onViewCreateListener view创建状态的监听器
     */
    private void createDynamicViewFromMosaicEngine(
            final DKMosaicEngine mosaicEngine,
            final DKEngine.OnViewCreateListener onViewCreateListener) {
        // Without an order, creation is not attempted and the supplied listener's
        // onViewInitializeError receives -4.
        final SplashOrder splashOrder = (mParams != null) ? mParams.splashOrder : null;
        if (splashOrder == null) {
            onViewCreateListener.onViewInitializeError(CREATE_VIEW_ERROR_INVALID_ORDER_INFO);
            return;
        }
        DKEngine.CreateViewInfo createViewInfo = new DKEngine.CreateViewInfo();
        createViewInfo.context = getContext();
        createViewInfo.container = this;
        // String parameters handed to the engine under fixed keys. The template id and ad info
        // come from the order, with SplashAdDynamicConfig values used when the order's value is
        // empty. For example, an empty getTemplateId() makes "PKTID" hold
        // SplashAdDynamicConfig.getTid().
        Map<String, String> params = new HashMap<>();
        params.put("PKAN", "GDTTangramSplash-mosaic");
        params.put("PKAT", "3");
        params.put("PKTID", !TextUtils.isEmpty(splashOrder.getTemplateId())
                ? splashOrder.getTemplateId() : SplashAdDynamicConfig.getTid());
        params.put("PKDV", splashOrder.getModuleVersion());
        String adInfo = splashOrder.getAdInfo();
        params.put("PKAI", TextUtils.isEmpty(adInfo)
                ? SplashAdDynamicConfig.getAdInfo() : adInfo);
        params.put("PKJFP", SplashAdDynamicConfig.getLocalFilePath());
        params.put("PKTAP", SplashAdDynamicConfig.getLocalAssetPath());
        params.put("PKTC", splashOrder.getTemplateContent());
        createViewInfo.params = params;
        createViewInfo.onViewCreateListener = onViewCreateListener;
        // 在主线程时, createView 切到后台线程执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ServiceManager.getInstance().getThreadService().runOnBackgroundThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(TAG, "mosaicEngine.createView can not run on main "
                                    + "thread ,use BackgroundThread");
                            mosaicEngine.createView(createViewInfo);
                        }
                    }
            );
        } else {
            mosaicEngine.createView(createViewInfo);
        }
        // Logged as soon as creation is dispatched, which can be before a background createView
        // has started.
        LogUtil.i(TAG, "[MOSAIC] mosaicEngine.createView");
    }

    /**
     * 获取引擎实例，可能为空
     *
     * @return 引擎实例
     */
    public DKMosaicEngine getEngine() {
        // Null until setupEngine has finished with a non-null engine.
        return mMosaicEngine;
    }
}
