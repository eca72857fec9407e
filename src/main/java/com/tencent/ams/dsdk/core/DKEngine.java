package com.tencent.ams.dsdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ams.dsdk.cache.ModuleConfigCache;
import com.tencent.ams.dsdk.event.DKMethodHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * A dynamic engine (Mosaic/JS or Hippy) that draws a page of a JS module into a container. T is the
 * listener type its createEngine reports to. Process-wide parameters every page gets are kept here.
 */
public abstract class DKEngine<T> {
    private static volatile Map<String, String> sGlobalParams;

    public static Map<String, String> getGlobalParams() {
        return sGlobalParams;
    }

    public static void setGlobalParams(Context context, Map<String, String> params) {
        sGlobalParams = params == null ? null : new HashMap<>(params);
        DKBundleManager.getInstance().init(context);
    }

    /** The local bundle folder of the module, or null when it is not downloaded. */
    public static String getBundlePath(String moduleId) {
        return DKBundleManager.getInstance().getModuleBundleFilePath(ModuleConfigCache.getModuleInfo(moduleId));
    }

    public abstract boolean createEngine(Context context, Map<String, String> props, T listener);

    /** Draws the page info.params names into info.container and reports to info.onViewCreateListener. */
    public abstract void createView(CreateViewInfo info);

    public abstract boolean registerMethodHandler(DKMethodHandler handler);

    public abstract void unregisterMethodHandler(DKMethodHandler handler);

    public abstract void onDestroy();

    /** What a page is drawn from and into. */
    public static class CreateViewInfo {
        public Context context;
        public ViewGroup container;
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
}
