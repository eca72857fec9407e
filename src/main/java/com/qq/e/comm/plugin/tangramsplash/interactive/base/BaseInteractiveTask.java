package com.qq.e.comm.plugin.tangramsplash.interactive.base;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One interactive widget of a splash ad (long press, flip, shake ...) with its easter egg page.
 * The splash drives it: {@link #start()} checks the material and builds the widget, then
 * {@link #notifyDrawEnable(boolean)} tells the widget whether it may draw (it is added to the splash
 * through the {@link InteractiveLifeListener} once enabled), {@link #onPause()}/{@link #onResume()}
 * follow the app, and {@link #clearFromOutside()} ends it. The egg page is a local web page whose
 * "cnyService" calls reach the {@link InteractiveLoader}.
 */
public abstract class BaseInteractiveTask {
    public static final int EVENT_INTERACTION_START = 1310401;
    public static final int EVENT_INTERACTION_CANCEL = 1310402;
    public static final int EVENT_INTERACTION_FINISH = 1310403;
    public static final int EVENT_WIDGET_READY = 1310404;
    public static final int EVENT_PAGE_READY = 1310420;
    public static final int EVENT_PAGE_START = 1310421;
    public static final int EVENT_PAGE_TRANSIT_START = 1310422;
    public static final int EVENT_PAGE_NOT_STARTED = 1310423;
    public static final int EVENT_PAGE_NOT_READY = 1310424;
    public static final int EVENT_PAGE_BRIDGE_MISSING = 1310425;
    public static final int EVENT_EGG_PAGE_SHOWN = 1310426;
    public static final int EVENT_ENDING_CARD_SHOW = 1310427;
    public static final int EVENT_PAGE_FINISH = 1310428;
    public static final int EVENT_RESOURCE_MISSING = 1310370;
    public static final int EVENT_DRAW_DISABLED = 1310405;
    public static final int EVENT_INTERACTIVE_ERROR = 1310406;

    protected final AdData adData;
    protected final InteractiveInfo interactiveInfo;
    protected final InteractiveAdCallback startInfo;
    protected volatile InteractiveLifeListener lifeListener;
    protected volatile IInnerWebViewExt webView;
    protected volatile InteractiveLoader loader;
    protected volatile boolean drawEnabled;
    /** True once the widget was drawn on the splash. */
    protected volatile boolean interactReady;
    /** True once the user began the interaction (set by the widget when it starts). */
    protected volatile boolean interactStarted;

    private volatile InteractiveCallbackHolder enableHolder;
    private final AtomicBoolean clicked = new AtomicBoolean();
    private final AtomicBoolean eggShown = new AtomicBoolean();
    private final AtomicBoolean interactionEnded = new AtomicBoolean();
    private volatile boolean soundOn;
    private volatile boolean cleared;
    private volatile long interactionStartTime;
    private volatile String finishType;

    public BaseInteractiveTask(AdData adData, InteractiveAdCallback adCallback) {
        this.adData = adData;
        this.interactiveInfo = adData != null ? adData.getInteractiveInfo() : null;
        this.startInfo = adCallback;
    }

    /** Checks the material; returns false when the ad cannot show this widget. */
    public abstract boolean checkAndShow();

    /** Builds the widget and registers what it does when drawing is enabled or disabled. */
    public abstract void buildView();

    public void setLifeListener(InteractiveLifeListener listener) {
        lifeListener = listener;
    }

    /**
     * What the splash layer prepared for the widget (see InteractiveStateHolder), handed over before
     * {@link #start()}; widgets that draw none of it leave it.
     */
    public void setMainSplashLayerInfo(InteractiveState.InteractiveStateHolder splashLayerInfo) {
    }

    /**
     * Called by the splash on the main thread when the ad is shown: false when the widget cannot
     * show; otherwise the widget is built.
     */
    public boolean start() {
        if (!checkAndShow()) {
            return false;
        }
        buildView();
        return true;
    }

    /** Registers the widget's reaction to draw enable changes; a state already enabled is sent at once. */
    protected void registerEnableCallback(InteractiveCallbackHolder.EnableCallback callback) {
        InteractiveCallbackHolder holder = new InteractiveCallbackHolder(callback);
        enableHolder = holder;
        if (drawEnabled) {
            holder.sendEmptyMessage(1);
        }
    }

    /** Only stores the switch; {@link #notifyDrawEnable(boolean)} also tells the widget. */
    protected void setDrawEnabled(boolean enabled) {
        drawEnabled = enabled;
    }

    /** The splash allows (or stops) drawing of the widget. */
    public void notifyDrawEnable(boolean enable) {
        setDrawEnabled(enable);
        InteractiveCallbackHolder holder = enableHolder;
        if (holder != null && !cleared) {
            holder.sendEmptyMessage(enable ? 1 : 0);
        }
    }

    public AdData getAdData() {
        return adData;
    }

    public InteractiveInfo getInteractiveInfo() {
        return interactiveInfo;
    }

    protected int getStartType() {
        return startInfo != null ? startInfo.startType : InteractiveAdCallback.START_COLD;
    }

    protected int getInteractiveStateCode() {
        return interactiveInfo != null ? interactiveInfo.getInteractiveState() : Integer.MIN_VALUE;
    }

    private void report(int eventId, long costTime) {
        if (adData != null) {
            SplashReporter.report(eventId, adData.getPosId(), adData, getInteractiveStateCode(), getStartType(),
                    costTime, null);
        }
    }

    /**
     * Loads the cached egg page (a file, or a folder holding index.html) into a hidden web view
     * whose bridge answers the page's "cnyService" calls. Runs on the main thread.
     */
    protected void loadCachedFile(final String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Runnable load = new Runnable() {
            @Override
            public void run() {
                if (cleared) {
                    return;
                }
                File file = new File(path);
                if (file.isDirectory()) {
                    file = new File(file, "index.html");
                }
                Context context = GDTADManager.getInstance().getAppContext();
                EggPageWebView page = new EggPageWebView(context, adData != null ? adData.getData() : null);
                InteractiveLoader pageLoader = new InteractiveLoader(BaseInteractiveTask.this);
                page.getBridge().addHandler(pageLoader.getServiceName(), pageLoader);
                page.getView().setVisibility(View.INVISIBLE);
                loader = pageLoader;
                webView = page;
                page.loadUrl("file://" + file.getAbsolutePath());
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            load.run();
        } else {
            ThreadUtil2.runOnUiThread(load);
        }
    }

    /** Shows the egg page over the splash (once). */
    public void showEasterEgg() {
        final IInnerWebViewExt page = webView;
        if (page == null || !eggShown.compareAndSet(false, true)) {
            return;
        }
        report(EVENT_EGG_PAGE_SHOWN, -1L);
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = page.getView();
                InteractiveLifeListener listener = lifeListener;
                if (view == null || listener == null || cleared) {
                    return;
                }
                view.setVisibility(View.VISIBLE);
                if (view.getParent() == null) {
                    listener.addInteractiveView(view, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }

    public boolean isEasterEggShown() {
        return eggShown.get();
    }

    /**
     * The interaction ends in a click: jump true = the splash handles it as an ad click, false = the
     * egg page took over. Only the first click of a task counts.
     */
    public void performClick(boolean jump) {
        if (!clicked.compareAndSet(false, true)) {
            GDTLogger.d("BaseInteractiveTask click already handled");
            return;
        }
        InteractiveLifeListener listener = lifeListener;
        if (listener != null) {
            listener.onInteractiveClick(jump);
        }
    }

    protected void onInteractionStart() {
        interactionStartTime = System.currentTimeMillis();
        report(EVENT_INTERACTION_START, -1L);
    }

    protected void onInteractionCancel() {
        report(EVENT_INTERACTION_CANCEL, costSinceStart());
    }

    protected void onInteractionFinish() {
        report(EVENT_INTERACTION_FINISH, costSinceStart());
    }

    /**
     * The interaction is over (its result was handed to the splash): reported as finished once, later
     * calls (a widget may end from more than one path) are ignored.
     */
    protected void onInteractiveEnd() {
        if (interactionEnded.compareAndSet(false, true)) {
            onInteractionFinish();
        }
    }

    private long costSinceStart() {
        long start = interactionStartTime;
        return start > 0 ? System.currentTimeMillis() - start : -1L;
    }

    /** The widget cannot work: reason e.g. "invalidParams" (ad data missing), "sensorError" (the phone's sensor failed). */
    protected void reportError(String reason) {
        SplashReporter.report(EVENT_INTERACTIVE_ERROR, adData != null ? adData.getPosId() : null, adData,
                getInteractiveStateCode(), getStartType(), -1L, reason);
    }

    /** The widget is drawn on the splash. */
    protected void onWidgetReady() {
        interactReady = true;
        report(EVENT_WIDGET_READY, -1L);
    }

    /** Drawing was stopped; ready tells whether the widget had been drawn before. */
    protected void onDisableDraw(boolean ready) {
        if (adData != null) {
            SplashReporter.report(EVENT_DRAW_DISABLED, adData.getPosId(), adData, getInteractiveStateCode(),
                    getStartType(), -1L, ready ? "after_ready" : "before_ready");
        }
    }

    /**
     * Loads the ad's egg page from the material cache when the ad has one; a page missing from the
     * cache is reported (the interaction then ends in a plain click).
     */
    protected void prepare() {
        if (adData == null || interactiveInfo == null
                || interactiveInfo.getInteractiveState() == InteractiveState.NO_EGG_PAGE) {
            return;
        }
        File dir = DynamicImageFileUtil.getUnzipDir(adData.getPosId(), InteractiveFileKeys.getEggPageUrl(adData));
        if (dir != null && dir.exists()) {
            loadCachedFile(dir.getAbsolutePath());
        } else {
            SplashReporter.reportResourceMissing(EVENT_RESOURCE_MISSING, adData.getPosId(), adData,
                    getInteractiveStateCode(), getStartType());
        }
    }

    public void reportReady(long costTime) {
        report(EVENT_PAGE_READY, costTime);
    }

    public void reportStart(long costTime) {
        report(EVENT_PAGE_START, costTime);
    }

    public void reportTransitStart(long costTime) {
        report(EVENT_PAGE_TRANSIT_START, costTime);
    }

    public void reportNotStarted() {
        report(EVENT_PAGE_NOT_STARTED, -1L);
    }

    public void reportNotReady() {
        report(EVENT_PAGE_NOT_READY, -1L);
    }

    public void reportBridgeMissing() {
        report(EVENT_PAGE_BRIDGE_MISSING, -1L);
    }

    public void onStartNotified() {
        GDTLogger.d("BaseInteractiveTask egg page started");
    }

    public void onEndingCardShow() {
        report(EVENT_ENDING_CARD_SHOW, -1L);
    }

    public void onMuted() {
        soundOn = false;
    }

    public void onUnmuted() {
        soundOn = true;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public void onPlayerPlay() {
        GDTLogger.d("BaseInteractiveTask egg page player plays, sound " + (soundOn ? "on" : "off"));
    }

    /** The page finished; param is its json, e.g. {"type": "all"}. */
    public void finish(String param) {
        String type = null;
        try {
            type = new JSONObject(param).optString("type", null);
        } catch (Throwable e) {
            GDTLogger.w("BaseInteractiveTask finish param not json: " + param);
        }
        finishType = type;
        report(EVENT_PAGE_FINISH, -1L);
    }

    public String getFinishType() {
        return finishType;
    }

    /** The egg page is done: the splash may end. */
    public void onComplete() {
        InteractiveLifeListener listener = lifeListener;
        if (listener != null) {
            listener.onInteractiveFinish();
        }
    }

    /** The page closed itself: it is taken off the splash. */
    public void onClose() {
        final IInnerWebViewExt page = webView;
        if (page != null) {
            ThreadUtil2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = page.getView();
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void onError(int code, String msg) {
        GDTLogger.e("BaseInteractiveTask error " + code + ": " + msg);
        InteractiveLifeListener listener = lifeListener;
        if (listener != null) {
            listener.onInteractiveError(code, msg);
        }
    }

    public void onPause() {
        GDTLogger.d("BaseInteractiveTask pause");
    }

    public void onResume() {
        GDTLogger.d("BaseInteractiveTask resume");
    }

    /** Stops the widget when the splash ends it from outside (before {@link #onClear()}). */
    public void onClearFromOutside() {
        GDTLogger.d("BaseInteractiveTask clear from outside");
    }

    /** Releases the enable callback and the egg page. */
    public void onClear() {
        cleared = true;
        InteractiveCallbackHolder holder = enableHolder;
        if (holder != null) {
            holder.removeCallbacksAndMessages(null);
        }
        final IInnerWebViewExt page = webView;
        webView = null;
        if (page != null) {
            ThreadUtil2.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    page.destroySafely();
                }
            });
        }
    }

    /** The splash ends: the widget stops and everything is released. */
    public void clearFromOutside() {
        onClearFromOutside();
        onClear();
    }

    public boolean isCleared() {
        return cleared;
    }
}
