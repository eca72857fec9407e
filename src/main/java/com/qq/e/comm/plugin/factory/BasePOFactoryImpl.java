package com.qq.e.comm.plugin.factory;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shared factory every ad-type factory forwards to. It holds what is common (host
 * configuration, logger, metrics) and the dynamic ad every ad type shares; of the ad-type delegates
 * it makes only the splash's (its view and its preloader): for the others it returns null.
 */
public class BasePOFactoryImpl implements POFactory {
    private static final BasePOFactoryImpl INSTANCE = new BasePOFactoryImpl();

    private final Map<Integer, String> configs = new ConcurrentHashMap<>();
    private final List<Object[]> pendingMetrics = new ArrayList<>();
    private final com.qq.e.comm.pi.LOG logger = new com.qq.e.comm.pi.LOG() {
        @Override
        public void d(String tag, String msg) {
            GDTLogger.d(tag + ": " + msg);
        }

        @Override
        public void e(String tag, String msg, Throwable t) {
            GDTLogger.e(tag + ": " + msg, t);
        }
    };

    public static POFactory getInstance() {
        return INSTANCE;
    }

    /** The value the host set with config(key, ...), or null. */
    public String getConfig(int key) {
        return configs.get(key);
    }

    @Override
    public void checkPreloadSplashMaterial() {}

    @Override
    public void checkUpdate() {}

    @Override
    public void clickCGIRetry() {
        com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickCgiRetryUtil.triggerRetry();
    }

    @Override
    public void config(int key, java.lang.String value) {
        config(key, value, null);
    }

    /** Keeps a host configuration value; the listener, if any, hears nothing back. */
    @Override
    public void config(int key, java.lang.String value, com.qq.e.comm.adevent.ADListener listener) {
        configs.put(key, value);
        GDTLogger.d("config " + key + "=" + value);
    }

    @Override
    public com.qq.e.comm.pi.IAIDelegate getAIDelegate() { return null; }

    @Override
    public com.qq.e.comm.pi.SVSD getAPKDownloadServiceDelegate(android.app.Service service) { return null; }

    @Override
    public com.qq.e.comm.pi.ACTD getActivityDelegate(java.lang.String name, android.app.Activity activity) {
        // the SDK browser page that ad clicks open
        if ("innerBrowser".equals(name) && activity != null) {
            return new com.qq.e.comm.plugin.base.ad.landingpage.InnerBrowserDelegate(activity);
        }
        return null;
    }

    @Override
    public com.qq.e.comm.pi.ADPLI getAdPreloader() { return null; }

    /** Buckets a cost in milliseconds for metric tags. */
    @Override
    public android.util.Pair<java.lang.String,java.lang.String> getCostTimeTagSet(long cost) {
        String bucket = cost < 0 ? "invalid" : cost < 100 ? "0-100" : cost < 500 ? "100-500"
                : cost < 1000 ? "500-1000" : cost < 3000 ? "1000-3000" : "3000+";
        return new android.util.Pair<>("cost_time", bucket);
    }

    @Override
    public com.qq.e.comm.pi.IDynamicAd getDynamicAd() {
        return new com.qq.e.comm.plugin.base.ad.dynamic.DynamicAdImpl();
    }

    @Override
    public com.qq.e.comm.pi.LOG getLogger() {
        return logger;
    }

    @Override
    public com.qq.e.comm.pi.NADI getNativeADDelegate(android.content.Context context, java.lang.String appId, java.lang.String posId, com.qq.e.comm.adevent.ADListener listener) { return null; }

    @Override
    public com.qq.e.comm.pi.NUADI getNativeAdManagerDelegate(android.content.Context context, java.lang.String appId, java.lang.String posId, com.qq.e.comm.adevent.ADListener listener) { return null; }

    @Override
    public com.qq.e.comm.pi.NEADI getNativeExpressADDelegate(android.content.Context context, com.qq.e.tg.nativ.ADSize size, java.lang.String appId, java.lang.String posId, com.qq.e.comm.adevent.ADListener listener) { return null; }

    @Override
    public com.qq.e.comm.pi.NEADVI getNativeExpressADView(com.qq.e.comm.pi.NEADI delegate, android.content.Context context, android.view.ViewGroup container, com.qq.e.tg.nativ.ADSize size, java.lang.String appId, java.lang.String posId, org.json.JSONObject data, java.util.HashMap<java.lang.String,org.json.JSONObject> extraInfo) { return null; }

    @Override
    public com.qq.e.comm.pi.ITADPlayableAD getPlayableADDelegate() { return null; }

    @Override
    public android.os.IBinder getServerBinder() { return null; }

    @Override
    public com.qq.e.comm.pi.SOI getSplashOrderDelegate() { return null; }

    @Override
    public com.qq.e.comm.pi.TADLDI getTangramAdLoaderDelegate(android.content.Context context, java.lang.String posId) { return null; }

    @Override
    public com.qq.e.comm.pi.UTI getTangramAdTriggerDelegate() { return null; }

    @Override
    public com.qq.e.tg.download.interfaces.ITGDC getTangramDownloaderConfigure() { return null; }

    @Override
    public com.qq.e.comm.pi.TGEPI getTangramExposureChecker(org.json.JSONObject json, java.lang.ref.WeakReference<com.qq.e.comm.pi.TangramExposureCallback> callbackRef) { return null; }

    @Override
    public com.qq.e.comm.pi.TGRVOI getTangramRewardAdOrderImp(java.lang.String appId, java.lang.String posId) { return null; }

    @Override
    public com.qq.e.comm.pi.TGSPVI getTangramSplashAdView(android.content.Context context, java.lang.String appId, java.lang.String posId) {
        return new com.qq.e.comm.plugin.tangramsplash.TangramSplashAdView(context, appId, posId);
    }

    @Override
    public com.qq.e.comm.pi.TGSPPI getTangramSplashPreloader() {
        return new com.qq.e.comm.plugin.tangramsplash.TangramSplashPreloader();
    }

    @Override
    public com.qq.e.comm.pi.TangramWidget getTangramWidget(android.content.Context context, java.lang.String posId) { return null; }

    @Override
    public com.qq.e.comm.pi.UBVI getUnifiedBannerViewDelegate(com.qq.e.tg.banner2.UnifiedBannerView bannerView, android.app.Activity activity, java.lang.String appId, java.lang.String posId, com.qq.e.tg.banner2.UnifiedBannerADListener listener) { return null; }

    @Override
    public com.qq.e.comm.pi.UIADI getUnifiedInterstitialADDelegate(android.app.Activity activity, java.lang.String appId, java.lang.String posId, com.qq.e.tg.interstitial2.UnifiedInterstitialADListener listener) { return null; }

    @Override
    public com.qq.e.comm.pi.WRI getWebReporterDelegate(java.lang.String url, long maxFileCacheSize) { return null; }

    @Override
    public com.qq.e.comm.pi.IEGRVADI gettangramrewardVideoADDelegate(android.content.Context context, java.lang.String appId, java.lang.String posId, com.qq.e.comm.adevent.ADListener listener) { return null; }

    @Override
    public void metricReport(long id, double value, android.util.Pair<java.lang.String,java.lang.String>[] tags) {
        synchronized (pendingMetrics) {
            pendingMetrics.add(new Object[] {id, value, tags});
        }
    }

    @Override
    public void metricReportFlush() {
        synchronized (pendingMetrics) {
            GDTLogger.d("metric flush " + pendingMetrics.size());
            pendingMetrics.clear();
        }
    }

    @Override
    public void onGdtConfigUpdateDone() {
        // the switches are fresh now: start the dynamic SDK when it was switched off at start
        DsdkInitManager.getInstance().tryInitOnConfigUpdate();
    }

    @Override
    public void onGdtConfigUpdateFailed() {}

    @Override
    public void proceedToDownloadAPKTask() {}

    @Override
    public void reportLog(java.lang.String log) {
        GDTLogger.i(log);
    }

    @Override
    public void updateCustomDeviceInfo() {}
}
