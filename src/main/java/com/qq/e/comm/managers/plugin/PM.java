package com.qq.e.comm.managers.plugin;

import android.content.Context;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Plugin manager: finds the POFactory for an ad type. The factories are plugin classes, loaded by
 * name and kept once made. "base" (and no type) is the shared BasePOFactoryImpl.
 */
public class PM {
    public static final int PLUGIN_VERSION = 4680;
    private static final String FACTORY_PKG = "com.qq.e.comm.plugin.factory.";
    private static final Map<String, String> FACTORIES = new HashMap<>();

    /** The plugin's router helpers, whose presenters serve the PublicApi module APIs. */
    public static final String[] ROUTER_HELPERS = {
        "com.qq.e.comm.plugin.router.ApkDownloaderRouterHelper",
        "com.qq.e.comm.plugin.router.RewardVideoRouterHelper",
        "com.qq.e.comm.plugin.router.DeviceInfoRouterHelper",
        "com.qq.e.comm.plugin.router.WebViewRouterHelper",
    };

    static {
        FACTORIES.put("base", "BasePOFactoryImpl");
        FACTORIES.put("banner", "BannerPOFactoryImpl");
        FACTORIES.put("canvas", "CanvasPOFactoryImpl");
        FACTORIES.put("apkDownloader", "GDTApkDownloaderPOFactoryImpl");
        FACTORIES.put("interstitial", "IntersitialPOFactoryImpl");
        FACTORIES.put("nativeExpress", "NativeExpressPOFactoryImpl");
        FACTORIES.put("native", "NativePOFactoryImpl");
        FACTORIES.put("nativeUnified", "NativeUnifiedPOFactoryImpl");
        FACTORIES.put("playable", "PlayablePOFactoryImpl");
        FACTORIES.put("reward", "RewardPOFactoryImpl");
    }

    private final Context context;
    private final Map<String, POFactory> loaded = new HashMap<>();

    public PM(Context context) {
        this.context = context;
    }

    /**
     * The ad type whose factory makes the activity delegate of this name: the reward pages come
     * from the reward factory, the canvas and half-screen pages from the canvas factory, the
     * full-screen interstitial from the interstitial factory (each hands other names on to the
     * base factory), the rest from base.
     */
    public static String adTypeForDelegate(String delegateName) {
        if (delegateName != null && delegateName.toLowerCase(java.util.Locale.ROOT).startsWith("tangramreward")) {
            return "reward";
        }
        if ("gdtCanvas".equals(delegateName) || "halfScreen".equals(delegateName)) {
            return "canvas";
        }
        if ("interstitialFullScreen".equals(delegateName)) {
            return "interstitial";
        }
        return "base";
    }

    public int getPluginVersion() {
        return PLUGIN_VERSION;
    }

    public POFactory getPOFactory() {
        return getPOFactory("base");
    }

    /**
     * @throws PluginException when the type is unknown or its factory class cannot be made
     */
    public synchronized POFactory getPOFactory(String adType) {
        String key = adType == null ? "base" : adType;
        POFactory factory = loaded.get(key);
        if (factory != null) {
            return factory;
        }
        String simple = FACTORIES.get(key);
        if (simple == null) {
            throw new PluginException("No factory for ad type " + adType);
        }
        try {
            Class<?> cls = Class.forName(FACTORY_PKG + simple, true, PM.class.getClassLoader());
            if ("base".equals(key)) {
                factory = (POFactory) cls.getMethod("getInstance").invoke(null);
            } else {
                factory = (POFactory) cls.getDeclaredConstructor().newInstance();
            }
        } catch (Throwable t) {
            GDTLogger.e("Fail to load factory " + simple, t);
            throw new PluginException("Fail to load factory " + simple, t);
        }
        loaded.put(key, factory);
        return factory;
    }
}
