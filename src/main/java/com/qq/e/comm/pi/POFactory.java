package com.qq.e.comm.pi;

/**
 * Plugin object factory: hands out the delegate behind each public ad type. One implementation per
 * ad type (plugin/factory/*POFactoryImpl); what a type does not handle goes to BasePOFactoryImpl.
 */
public interface POFactory {
    void checkPreloadSplashMaterial();
    void checkUpdate();
    void clickCGIRetry();
    void config(int key, java.lang.String value);
    void config(int key, java.lang.String value, com.qq.e.comm.adevent.ADListener listener);
    com.qq.e.comm.pi.IAIDelegate getAIDelegate();
    com.qq.e.comm.pi.SVSD getAPKDownloadServiceDelegate(android.app.Service service);
    com.qq.e.comm.pi.ACTD getActivityDelegate(java.lang.String name, android.app.Activity activity);
    com.qq.e.comm.pi.ADPLI getAdPreloader();
    android.util.Pair<java.lang.String,java.lang.String> getCostTimeTagSet(long cost);
    com.qq.e.comm.pi.IDynamicAd getDynamicAd();
    com.qq.e.comm.pi.LOG getLogger();
    com.qq.e.comm.pi.NADI getNativeADDelegate(android.content.Context context, java.lang.String appId, java.lang.String posId, com.qq.e.comm.adevent.ADListener listener);
    com.qq.e.comm.pi.NUADI getNativeAdManagerDelegate(android.content.Context context, java.lang.String appId, java.lang.String posId, com.qq.e.comm.adevent.ADListener listener);
    com.qq.e.comm.pi.NEADI getNativeExpressADDelegate(android.content.Context context, com.qq.e.tg.nativ.ADSize size, java.lang.String appId, java.lang.String posId, com.qq.e.comm.adevent.ADListener listener);
    com.qq.e.comm.pi.NEADVI getNativeExpressADView(com.qq.e.comm.pi.NEADI delegate, android.content.Context context, android.view.ViewGroup container, com.qq.e.tg.nativ.ADSize size, java.lang.String appId, java.lang.String posId, org.json.JSONObject data, java.util.HashMap<java.lang.String,org.json.JSONObject> extraInfo);
    com.qq.e.comm.pi.ITADPlayableAD getPlayableADDelegate();
    android.os.IBinder getServerBinder();
    com.qq.e.comm.pi.SOI getSplashOrderDelegate();
    com.qq.e.comm.pi.TADLDI getTangramAdLoaderDelegate(android.content.Context context, java.lang.String posId);
    com.qq.e.comm.pi.UTI getTangramAdTriggerDelegate();
    com.qq.e.tg.download.interfaces.ITGDC getTangramDownloaderConfigure();
    com.qq.e.comm.pi.TGEPI getTangramExposureChecker(org.json.JSONObject json, java.lang.ref.WeakReference<com.qq.e.comm.pi.TangramExposureCallback> callbackRef);
    com.qq.e.comm.pi.TGRVOI getTangramRewardAdOrderImp(java.lang.String appId, java.lang.String posId);
    com.qq.e.comm.pi.TGSPVI getTangramSplashAdView(android.content.Context context, java.lang.String appId, java.lang.String posId);
    com.qq.e.comm.pi.TGSPPI getTangramSplashPreloader();
    com.qq.e.comm.pi.TangramWidget getTangramWidget(android.content.Context context, java.lang.String posId);
    com.qq.e.comm.pi.UBVI getUnifiedBannerViewDelegate(com.qq.e.tg.banner2.UnifiedBannerView bannerView, android.app.Activity activity, java.lang.String appId, java.lang.String posId, com.qq.e.tg.banner2.UnifiedBannerADListener listener);
    com.qq.e.comm.pi.UIADI getUnifiedInterstitialADDelegate(android.app.Activity activity, java.lang.String appId, java.lang.String posId, com.qq.e.tg.interstitial2.UnifiedInterstitialADListener listener);
    com.qq.e.comm.pi.WRI getWebReporterDelegate(java.lang.String url, long maxFileCacheSize);
    com.qq.e.comm.pi.IEGRVADI gettangramrewardVideoADDelegate(android.content.Context context, java.lang.String appId, java.lang.String posId, com.qq.e.comm.adevent.ADListener listener);
    void metricReport(long id, double value, android.util.Pair<java.lang.String,java.lang.String>[] tags);
    void metricReportFlush();
    void onGdtConfigUpdateDone();
    void onGdtConfigUpdateFailed();
    void proceedToDownloadAPKTask();
    void reportLog(java.lang.String log);
    void updateCustomDeviceInfo();
}
