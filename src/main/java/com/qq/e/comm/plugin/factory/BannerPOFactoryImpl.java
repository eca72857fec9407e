/*
 * Implements the POFactory plugin interface for the banner product by handing out delegate objects
 * and passing service calls on to a base factory. Nearly every call is forwarded unchanged to the
 * BasePOFactoryImpl held in basePOFactory. The one object this class builds itself is the unified
 * banner view delegate. Native, express, interstitial, splash, reward, playable and AI requests
 * get null, so callers must null-check what they receive. The class keeps no state of its own
 * beyond the base reference.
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
import com.qq.e.comm.plugin.nativeexpress.banner.UnifiedBannerViewDelegate;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.banner2.UnifiedBannerADListener;
import com.qq.e.tg.banner2.UnifiedBannerView;
import com.qq.e.tg.download.interfaces.ITGDC;
import com.qq.e.tg.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.tg.nativ.ADSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class BannerPOFactoryImpl implements POFactory {
    /**
     * Set once per instance from BasePOFactoryImpl.getInstance(). The cast assumes that call
     * returns a BasePOFactoryImpl; if it does not, constructing this factory throws
     * ClassCastException. Every forwarding method below relies on this reference, and field
     * initialisation sets it before any of them can run.
     */
    BasePOFactoryImpl basePOFactory = (BasePOFactoryImpl) BasePOFactoryImpl.getInstance();

    public BannerPOFactoryImpl() {
    }

    /**
     * Activity delegates are not specialised here: the product name and activity go straight to
     * the base factory, and its result is returned as is, null included.
     */
    public ACTD getActivityDelegate(String productName, Activity activity) {
        return basePOFactory.getActivityDelegate(productName, activity);
    }

    public SVSD getAPKDownloadServiceDelegate(Service service) {
        return basePOFactory.getAPKDownloadServiceDelegate(service);
    }

    /**
     * Returns null, so a caller asking this factory for a native ad delegate gets nothing, not the
     * base implementation. The native manager, express delegate and express view requests below
     * behave the same way.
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

    /**
     * Splash ordering is not served by this factory; the base factory is never consulted for it.
     */
    public SOI getSplashOrderDelegate() {
        return null;
    }

    public WRI getWebReporterDelegate(String url, long maxFileCacheSize) {
        return basePOFactory.getWebReporterDelegate(url, maxFileCacheSize);
    }

    public UIADI getUnifiedInterstitialADDelegate(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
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

    public void clickCGIRetry() {
        basePOFactory.clickCGIRetry();
    }

    public ADPLI getAdPreloader() {
        return basePOFactory.getAdPreloader();
    }

    public void checkUpdate() {
        basePOFactory.checkUpdate();
    }

    public LOG getLogger() {
        return basePOFactory.getLogger();
    }

    /**
     * The tag pair for a cost time is computed entirely by the base factory; nothing is added or
     * changed here.
     */
    public Pair<String, String> getCostTimeTagSet(long costTime) {
        return basePOFactory.getCostTimeTagSet(costTime);
    }

    public void updateCustomDeviceInfo() {
        basePOFactory.updateCustomDeviceInfo();
    }

    /**
     * Does nothing: the log text is dropped and not forwarded to the base factory.
     */
    public void reportLog(String log) {
    }

    /**
     * The only delegate created locally. Each call builds a fresh UnifiedBannerViewDelegate around
     * the given banner view, activity, ids and listener, so two calls for the same view yield two
     * separate delegates.
     */
    public UBVI getUnifiedBannerViewDelegate(UnifiedBannerView bannerView, Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        return new UnifiedBannerViewDelegate(bannerView, activity, appId, posId, listener);
    }

    public ITADPlayableAD getPlayableADDelegate() {
        return null;
    }

    public IBinder getServerBinder() {
        return basePOFactory.getServerBinder();
    }

    /**
     * The two-argument form calls the base factory's three-argument config with a null listener,
     * so both overloads end in the same base method.
     */
    public void config(int type, String appId) {
        basePOFactory.config(type, appId, null);
    }

    public void config(int type, String appId, ADListener l) {
        basePOFactory.config(type, appId, l);
    }

    public void checkPreloadSplashMaterial() {
        basePOFactory.checkPreloadSplashMaterial();
    }

    /**
     * The varargs tags array is passed through as one array, so the base factory receives exactly
     * the tags the caller gave, or an empty array when none were given.
     */
    public void metricReport(long id, double value, Pair<String, String>... tags) {
        basePOFactory.metricReport(id, value, tags);
    }

    public void metricReportFlush() {
        basePOFactory.metricReportFlush();
    }

    /**
     * Logs the event first, then lets the base factory react to the finished config update.
     */
    public void onGdtConfigUpdateDone() {
        GDTLogger.i("onGdtConfigUpdateDone function call");
        basePOFactory.onGdtConfigUpdateDone();
    }

    public void proceedToDownloadAPKTask() {
        basePOFactory.proceedToDownloadAPKTask();
    }

    /**
     * Only logs. Unlike onGdtConfigUpdateDone, nothing is passed to the base factory, so the base
     * is not told about a failed update through this class.
     */
    public void onGdtConfigUpdateFailed() {
        GDTLogger.i("onGdtConfigUpdateFailed function call");
    }

    public ITGDC getTangramDownloaderConfigure() {
        return basePOFactory.getTangramDownloaderConfigure();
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

    /**
     * The exposure checker is built by the base factory from the ad JSON and the weakly held
     * callback. The weak reference is passed along unchanged, so the caller stays responsible for
     * keeping the callback reachable.
     */
    public TGEPI getTangramExposureChecker(JSONObject jsonObject, WeakReference<TangramExposureCallback> wr) {
        return basePOFactory.getTangramExposureChecker(jsonObject, wr);
    }

    public TGSPPI getTangramSplashPreloader() {
        return null;
    }

    public TangramWidget getTangramWidget(Context context, String posId) {
        return basePOFactory.getTangramWidget(context, posId);
    }

    public IDynamicAd getDynamicAd() {
        return basePOFactory.getDynamicAd();
    }

    public TGRVOI getTangramRewardAdOrderImp(String posId, String traceId) {
        return null;
    }
}
