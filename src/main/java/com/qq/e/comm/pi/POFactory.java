package com.qq.e.comm.pi;

/**
 * Plugin object factory: hands out the delegate behind each public ad type. One implementation per
 * ad type (plugin/factory/*POFactoryImpl); what a type does not handle goes to BasePOFactoryImpl.
 */
public interface POFactory {
    void checkPreloadSplashMaterial();
    void checkUpdate();
    void clickCGIRetry();
    void config(int p0, java.lang.String p1);
    void config(int p0, java.lang.String p1, com.qq.e.comm.adevent.ADListener p2);
    com.qq.e.comm.pi.IAIDelegate getAIDelegate();
    com.qq.e.comm.pi.SVSD getAPKDownloadServiceDelegate(android.app.Service p0);
    com.qq.e.comm.pi.ACTD getActivityDelegate(java.lang.String p0, android.app.Activity p1);
    com.qq.e.comm.pi.ADPLI getAdPreloader();
    android.util.Pair<java.lang.String,java.lang.String> getCostTimeTagSet(long p0);
    com.qq.e.comm.pi.IDynamicAd getDynamicAd();
    com.qq.e.comm.pi.LOG getLogger();
    com.qq.e.comm.pi.NADI getNativeADDelegate(android.content.Context p0, java.lang.String p1, java.lang.String p2, com.qq.e.comm.adevent.ADListener p3);
    com.qq.e.comm.pi.NUADI getNativeAdManagerDelegate(android.content.Context p0, java.lang.String p1, java.lang.String p2, com.qq.e.comm.adevent.ADListener p3);
    com.qq.e.comm.pi.NEADI getNativeExpressADDelegate(android.content.Context p0, com.qq.e.tg.nativ.ADSize p1, java.lang.String p2, java.lang.String p3, com.qq.e.comm.adevent.ADListener p4);
    com.qq.e.comm.pi.NEADVI getNativeExpressADView(com.qq.e.comm.pi.NEADI p0, android.content.Context p1, android.view.ViewGroup p2, com.qq.e.tg.nativ.ADSize p3, java.lang.String p4, java.lang.String p5, org.json.JSONObject p6, java.util.HashMap<java.lang.String,org.json.JSONObject> p7);
    com.qq.e.comm.pi.ITADPlayableAD getPlayableADDelegate();
    android.os.IBinder getServerBinder();
    com.qq.e.comm.pi.SOI getSplashOrderDelegate();
    com.qq.e.comm.pi.TADLDI getTangramAdLoaderDelegate(android.content.Context p0, java.lang.String p1);
    com.qq.e.comm.pi.UTI getTangramAdTriggerDelegate();
    com.qq.e.tg.download.interfaces.ITGDC getTangramDownloaderConfigure();
    com.qq.e.comm.pi.TGEPI getTangramExposureChecker(org.json.JSONObject p0, java.lang.ref.WeakReference<com.qq.e.comm.pi.TangramExposureCallback> p1);
    com.qq.e.comm.pi.TGRVOI getTangramRewardAdOrderImp(java.lang.String p0, java.lang.String p1);
    com.qq.e.comm.pi.TGSPVI getTangramSplashAdView(android.content.Context p0, java.lang.String p1, java.lang.String p2);
    com.qq.e.comm.pi.TGSPPI getTangramSplashPreloader();
    com.qq.e.comm.pi.TangramWidget getTangramWidget(android.content.Context p0, java.lang.String p1);
    com.qq.e.comm.pi.UBVI getUnifiedBannerViewDelegate(com.qq.e.tg.banner2.UnifiedBannerView p0, android.app.Activity p1, java.lang.String p2, java.lang.String p3, com.qq.e.tg.banner2.UnifiedBannerADListener p4);
    com.qq.e.comm.pi.UIADI getUnifiedInterstitialADDelegate(android.app.Activity p0, java.lang.String p1, java.lang.String p2, com.qq.e.tg.interstitial2.UnifiedInterstitialADListener p3);
    com.qq.e.comm.pi.WRI getWebReporterDelegate(java.lang.String p0, long p1);
    com.qq.e.comm.pi.IEGRVADI gettangramrewardVideoADDelegate(android.content.Context p0, java.lang.String p1, java.lang.String p2, com.qq.e.comm.adevent.ADListener p3);
    void metricReport(long p0, double p1, android.util.Pair<java.lang.String,java.lang.String>[] p2);
    void metricReportFlush();
    void onGdtConfigUpdateDone();
    void onGdtConfigUpdateFailed();
    void proceedToDownloadAPKTask();
    void reportLog(java.lang.String p0);
    void updateCustomDeviceInfo();
}
