/*
 * Implements the POFactory plugin interface for APK downloading by supplying its own download
 * service delegate and downloader configuration and passing the remaining calls to the base
 * factory. getAPKDownloadServiceDelegate and getTangramDownloaderConfigure are the two places that
 * bypass basePOFactory. Activity delegates, web reporting, Tangram loaders and triggers, metrics,
 * config and update checks still go through the base. Native, express, interstitial, banner,
 * splash, playable, AI and reward-video requests return null.
 */
package com.qq.e.comm.plugin.factory;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.IBinder;
import android.util.Pair;
import android.view.ViewGroup;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.pi.ADPLI;
import com.qq.e.comm.pi.IAIDelegate;
import com.qq.e.comm.pi.IDynamicAd;
import com.qq.e.comm.pi.IEGRVADI;
import com.qq.e.comm.pi.ITADPlayableAD;
import com.qq.e.comm.pi.LOG;
import com.qq.e.comm.pi.NADI;
import com.qq.e.comm.pi.NEADI;
import com.qq.e.comm.pi.NEADVI;
import com.qq.e.comm.pi.NUADI;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.pi.SOI;
import com.qq.e.comm.pi.SVSD;
import com.qq.e.comm.pi.TADLDI;
import com.qq.e.comm.pi.TGEPI;
import com.qq.e.comm.pi.TGRVOI;
import com.qq.e.comm.pi.TGSPPI;
import com.qq.e.comm.pi.TGSPVI;
import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.pi.TangramWidget;
import com.qq.e.comm.pi.UBVI;
import com.qq.e.comm.pi.UIADI;
import com.qq.e.comm.pi.UTI;
import com.qq.e.comm.pi.WRI;
import com.qq.e.comm.plugin.apkdownloader.ApkDownloadServiceDelegate;
import com.qq.e.comm.plugin.apkdownloader.tangram.config.ApkDownloaderConfigure;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.banner2.UnifiedBannerADListener;
import com.qq.e.tg.banner2.UnifiedBannerView;
import com.qq.e.tg.download.interfaces.ITGDC;
import com.qq.e.tg.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.tg.nativ.ADSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class GDTApkDownloaderPOFactoryImpl implements POFactory {
    /**
     * Read once at construction; the cast throws ClassCastException if getInstance() does not
     * return a BasePOFactoryImpl.
     */
    BasePOFactoryImpl basePOFactory = (BasePOFactoryImpl) BasePOFactoryImpl.getInstance();

    public GDTApkDownloaderPOFactoryImpl() {
    }

    public ACTD getActivityDelegate(String productName, Activity activity) {
        return basePOFactory.getActivityDelegate(productName, activity);
    }

    public SVSD getAPKDownloadServiceDelegate(Service service) {
        // Builds a new ApkDownloadServiceDelegate bound to the given service on each call instead
        // of asking the base factory. The banner and canvas factories forward this same request to
        // the base.
        return new ApkDownloadServiceDelegate(service);
    }

    /**
     * Returns null, as do the native manager, express delegate and express view requests below;
     * this factory creates no native ad objects.
     */
    public NADI getNativeADDelegate(Context context, String appId, String posId, ADListener listener) {
        return null;
    }

    public NUADI getNativeAdManagerDelegate(Context context, String appId, String posId, ADListener listener) {
        return null;
    }

    public NEADI getNativeExpressADDelegate(Context context, ADSize adSize, String appId, String posId, ADListener listener) {
        return null;
    }

    public NEADVI getNativeExpressADView(NEADI nativeAd, Context context, ViewGroup parentView, ADSize adSize, String appId, String posId, JSONObject videoJo, HashMap<String, JSONObject> picModeBiMap) {
        return null;
    }


    public UTI getTangramAdTriggerDelegate() {
        return basePOFactory.getTangramAdTriggerDelegate();
    }

    public TADLDI getTangramAdLoaderDelegate(Context context, String posId) {
        return basePOFactory.getTangramAdLoaderDelegate(context, posId);
    }

    public IAIDelegate getAIDelegate() {
        return null;
    }

    /**
     * Splash ordering and unified interstitial requests get null here, so callers must not expect
     * a base-provided fallback.
     */
    public SOI getSplashOrderDelegate() {
        return null;
    }

    public UIADI getUnifiedInterstitialADDelegate(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        return null;
    }

    public WRI getWebReporterDelegate(String url, long maxFileCacheSize) {
        return basePOFactory.getWebReporterDelegate(url, maxFileCacheSize);
    }

    /**
     * Banner and playable ad delegates are likewise unavailable from this factory.
     */
    public UBVI getUnifiedBannerViewDelegate(UnifiedBannerView bannerView, Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        return null;
    }

    public ITADPlayableAD getPlayableADDelegate() {
        return null;
    }

    public ITGDC getTangramDownloaderConfigure() {
        // Downloader configuration comes from ApkDownloaderConfigure.getInstance() rather than
        // from the base factory. This is the second of the two requests this class answers itself.
        return ApkDownloaderConfigure.getInstance();
    }

    public IBinder getServerBinder() {
        return basePOFactory.getServerBinder();
    }

    /**
     * Routes through the base's three-argument config with a null listener, so both overloads end
     * in the same base call.
     */
    public void config(int type, String appId) {
        basePOFactory.config(type, appId, null);
    }

    public void config(int type, String appId, ADListener listener) {
        basePOFactory.config(type, appId, listener);
    }

    public void clickCGIRetry() {
        basePOFactory.clickCGIRetry();
    }

    public ADPLI getAdPreloader() {
        return basePOFactory.getAdPreloader();
    }

    public void checkUpdate() {
        basePOFactory.checkUpdate();
    }

    public void checkPreloadSplashMaterial() {
        basePOFactory.checkPreloadSplashMaterial();
    }

    public LOG getLogger() {
        return basePOFactory.getLogger();
    }

    public Pair<String, String> getCostTimeTagSet(long costTime) {
        return basePOFactory.getCostTimeTagSet(costTime);
    }

    public void updateCustomDeviceInfo() {
        basePOFactory.updateCustomDeviceInfo();
    }

    /**
     * Does nothing: the log text is dropped and not forwarded.
     */
    public void reportLog(String log) {
    }

    /**
     * The caller's tags array goes to the base factory as is; a call with no tags passes an empty
     * array.
     */
    public void metricReport(long id, double value, Pair<String, String>... tags) {
        basePOFactory.metricReport(id, value, tags);
    }

    public void metricReportFlush() {
        basePOFactory.metricReportFlush();
    }

    /**
     * Logs the event, then forwards it so the base factory can act on the finished config update.
     */
    public void onGdtConfigUpdateDone() {
        GDTLogger.i("onGdtConfigUpdateDone function call");
        basePOFactory.onGdtConfigUpdateDone();
    }

    public void proceedToDownloadAPKTask() {
        basePOFactory.proceedToDownloadAPKTask();
    }

    /**
     * Only logs, with no call to the base factory, so a config failure stops here.
     */
    public void onGdtConfigUpdateFailed() {
        GDTLogger.i("onGdtConfigUpdateFailed function call");
    }

    /**
     * Reward video, splash view, splash preloader and reward order requests all return null from
     * this factory.
     */
    public IEGRVADI gettangramrewardVideoADDelegate(Context context, String appId, String posId, ADListener adListener) {
        return null;
    }

    public TGSPVI getTangramSplashAdView(Context context, String appId, String posId) {
        return null;
    }

    public TGSPPI getTangramSplashPreloader() {
        return null;
    }

    /**
     * Widgets, exposure checkers and dynamic ads are still served by the base factory, so
     * download-only hosts keep these common Tangram services.
     */
    public TangramWidget getTangramWidget(Context context, String posId) {
        return basePOFactory.getTangramWidget(context, posId);
    }

    public TGEPI getTangramExposureChecker(JSONObject cgiJo, WeakReference<TangramExposureCallback> callbackRef) {
        return basePOFactory.getTangramExposureChecker(cgiJo, callbackRef);
    }

    public IDynamicAd getDynamicAd() {
        return basePOFactory.getDynamicAd();
    }

    public TGRVOI getTangramRewardAdOrderImp(String posId, String traceId) {
        return null;
    }
}
