package com.tencent.ams.dsdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ams.dsdk.cache.ModuleConfigCache;
import com.tencent.ams.dsdk.event.DKEventCenter;
import com.tencent.ams.dsdk.event.DKEventHandler;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.mtt.hippy.HippyEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A dynamic engine (Mosaic/JS or Hippy) that draws a page of a JS module into a container. T is the
 * listener type its createEngine reports to. Process-wide parameters every page gets are kept here.
 */
public abstract class DKEngine<T> {
    private static final AtomicInteger sNextEngineId = new AtomicInteger(1);
    private static volatile Map<String, String> sGlobalParams;
    private static volatile boolean sDebug;
    private static volatile DeviceInfoGetter sDeviceInfoGetter;
    private static volatile HippyEngine.EngineInitParams sGlobalInitParams;

    private final int mEngineId = sNextEngineId.getAndIncrement();
    /** Where this engine reports its steps (init, view creation, bundle loading). */
    protected final DKEventCenter mEventCenter = new DKEventCenter();

    public static Map<String, String> getGlobalParams() {
        return sGlobalParams;
    }

    public static void setGlobalParams(Context context, Map<String, String> params) {
        sGlobalParams = params == null ? null : new HashMap<>(params);
        DKBundleManager.getInstance().init(context);
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /** Where pages get the device ids from (the host knows them). */
    public static DeviceInfoGetter getDeviceInfoGetter() {
        return sDeviceInfoGetter;
    }

    public static void setDeviceInfoGetter(DeviceInfoGetter getter) {
        sDeviceInfoGetter = getter;
    }

    /** The init params (API providers, image loader) every Hippy engine is created with. */
    public static HippyEngine.EngineInitParams getGlobalInitParams() {
        return sGlobalInitParams;
    }

    public static void setGlobalInitParams(HippyEngine.EngineInitParams params) {
        sGlobalInitParams = params;
    }

    /** The local bundle folder of the module, or null when it is not downloaded. */
    public static String getBundlePath(String moduleId) {
        return DKBundleManager.getInstance().getModuleBundleFilePath(ModuleConfigCache.getModuleInfo(moduleId));
    }

    /**
     * The local bundle folder of the module, waiting up to timeoutMs for it to appear (a download
     * may be finishing); null when it is still not there.
     */
    public static String getBundlePathRealTime(String moduleId, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        String path = getBundlePath(moduleId);
        while (path == null && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(Math.min(100L, Math.max(1L, deadline - System.currentTimeMillis())));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            path = getBundlePath(moduleId);
        }
        return path;
    }

    /**
     * Brings the JS bundles of the front end up to date: the bundle config set in DKConfiguration
     * is requested and missing module versions are downloaded (on the calling thread).
     */
    public static void preloadFrontEndSrc() {
        DKBundleManager.getInstance().updateBundles(DKConfiguration.getBundleConfigUrl(),
                DKConfiguration.getBundleEventListener());
    }

    /**
     * An engine warmed up ahead for the module, or null: engines are not warmed ahead here, callers
     * create their own.
     */
    public static DKEngine getEnginePreWarmed(String moduleId) {
        return null;
    }

    /** This engine's id, unique in the process (native modules find their engine by it). */
    public int getEngineId() {
        return mEngineId;
    }

    public void addEventHandler(DKEventHandler handler) {
        mEventCenter.addEventHandler(handler);
    }

    public abstract boolean createEngine(Context context, Map<String, String> props, T listener);

    /** Draws the page info.params names into info.container and reports to info.onViewCreateListener. */
    public abstract void createView(CreateViewInfo info);

    /** Draws the page params names into a view of its own and reports to listener. */
    public void createView(Context context, Map<String, String> params, OnViewCreateListener listener) {
        CreateViewInfo info = new CreateViewInfo();
        info.context = context;
        info.params = params;
        info.onViewCreateListener = listener;
        createView(info);
    }

    /** Sends an event to the page's JS. */
    public abstract void sendEvent(String eventName, Object params);

    /** The page went to the background. */
    public abstract void onStop();

    /** The page came back to the foreground. */
    public abstract void onResume();

    public abstract boolean registerMethodHandler(DKMethodHandler handler);

    public abstract void unregisterMethodHandler(DKMethodHandler handler);

    public abstract void onDestroy();

    /** What a page is drawn from and into. */
    public static class CreateViewInfo {
        public Context context;
        /** The view to draw into (a container of an earlier show), or null for a new one. */
        public View container;
        public Map<String, String> params;
        public OnViewCreateListener onViewCreateListener;
    }

    public interface OnViewCreateListener {
        /** @return true when the listener takes over adding the view (it then runs the runnable itself) */
        boolean onInterceptViewCreate(View view, int code, Runnable runnable);

        void onViewCreate(View view, int code);

        void onViewCreateStart();

        void onViewInitializeError(int code);

        void onViewInitialized();

        void onViewLoadComplete();
    }

    public interface OnCreateEngineListener {
        void onEngineInitialized();

        default void onEngineInitializeError(int code) {
        }

        default void onWillCreateEngine() {
        }
    }

    /** The device ids the host gives pages. */
    public interface DeviceInfoGetter {
        String getOaid();

        String getQimei36();

        String getGuid();

        String getTaid();
    }
}
