/*
 * Implements the POFactory plugin interface for the canvas product by adding two activity
 * delegates and passing almost everything else to the base factory. getActivityDelegate is the one
 * method with its own logic. It picks a delegate by product name and falls back to the base
 * factory only for names it does not recognise. Unlike the banner and APK-downloader factories,
 * this one forwards native manager, express, splash, interstitial and reward-video requests to the
 * base instead of returning null. Its only state is the base reference taken at construction.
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
import com.qq.e.comm.plugin.canvas.CanvasActivityDelegate;
import com.qq.e.comm.plugin.canvas.HalfScreenActivityDelegate;
import com.qq.e.tg.banner2.UnifiedBannerADListener;
import com.qq.e.tg.banner2.UnifiedBannerView;
import com.qq.e.tg.download.interfaces.ITGDC;
import com.qq.e.tg.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.tg.nativ.ADSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class CanvasPOFactoryImpl implements POFactory {
    /**
     * Obtained the same way as in the other factories. The cast fails with ClassCastException if
     * getInstance() returns some other POFactory type.
     */
    BasePOFactoryImpl basePOFactory = (BasePOFactoryImpl) BasePOFactoryImpl.getInstance();

    public CanvasPOFactoryImpl() {
    }

    /**
     * Matching is exact and case-sensitive. "gdtCanvas" gives a new CanvasActivityDelegate and
     * "halfScreen" gives a new HalfScreenActivityDelegate. "GdtCanvas", an empty string or any
     * other name goes to the base factory.
     */
    public ACTD getActivityDelegate(String productName, Activity activity) {
        ACTD delegate = null;
        // Calling equals on the literal means a null productName does not throw; null fails both
        // checks and reaches the base factory.
        if ("gdtCanvas".equals(productName)) {
            delegate = new CanvasActivityDelegate(activity);
        } else if ("halfScreen".equals(productName)) {
            delegate = new HalfScreenActivityDelegate(activity);
        } else {
            // Any other product keeps whatever delegate the base factory supplies, so adding a new
            // canvas-style product means adding a branch above this one.
            delegate = basePOFactory.getActivityDelegate(productName, activity);
        }

        return delegate;
    }

    public SVSD getAPKDownloadServiceDelegate(Service service) {
        return basePOFactory.getAPKDownloadServiceDelegate(service);
    }

    /**
     * Returns null even though the native manager and express requests right below are forwarded.
     * Of the native requests, only the plain native delegate is withheld here.
     */
    public NADI getNativeADDelegate(Context context, String appId, String posId, ADListener listener) {
        return null;
    }

    public NUADI getNativeAdManagerDelegate(Context context, String appId, String posId, ADListener listener) {
        return basePOFactory.getNativeAdManagerDelegate(context, appId, posId, listener);
    }

    public NEADI getNativeExpressADDelegate(Context context, ADSize adSize, String appId, String posId, ADListener listener) {
        return basePOFactory.getNativeExpressADDelegate(context, adSize, appId, posId, listener);
    }

    public NEADVI getNativeExpressADView(NEADI nativeAd, Context context, ViewGroup parentView, ADSize adSize, String appId, String posId, JSONObject videoJo, HashMap<String, JSONObject> picModeBiMap) {
        return basePOFactory.getNativeExpressADView(nativeAd, context, parentView, adSize, appId, posId, videoJo, picModeBiMap);
    }

    public SOI getSplashOrderDelegate() {
        return basePOFactory.getSplashOrderDelegate();
    }

    public WRI getWebReporterDelegate(String url, long maxFileCacheSize) {
        return basePOFactory.getWebReporterDelegate(url, maxFileCacheSize);
    }

    public UIADI getUnifiedInterstitialADDelegate(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        return basePOFactory.getUnifiedInterstitialADDelegate(activity, appId, posId, listener);
    }

    public UTI getTangramAdTriggerDelegate() {
        return basePOFactory.getTangramAdTriggerDelegate();
    }

    public TADLDI getTangramAdLoaderDelegate(Context context, String posId) {
        return basePOFactory.getTangramAdLoaderDelegate(context, posId);
    }

    /**
     * Returns null here, as do the banner view delegate, playable ad delegate and reward order
     * requests further down.
     */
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

    public Pair<String, String> getCostTimeTagSet(long costTime) {
        return basePOFactory.getCostTimeTagSet(costTime);
    }

    public void updateCustomDeviceInfo() {
        basePOFactory.updateCustomDeviceInfo();
    }

    /**
     * Does nothing: the log text is discarded and never reaches the base factory.
     */
    public void reportLog(String log) {
    }

    public UBVI getUnifiedBannerViewDelegate(UnifiedBannerView bannerView, Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        // Banner views are not served by this factory; only the banner factory builds a delegate
        // for them.
        return null;
    }

    public ITADPlayableAD getPlayableADDelegate() {
        return null;
    }

    public IBinder getServerBinder() {
        return basePOFactory.getServerBinder();
    }

    /**
     * Unlike the other two factories, which call the base's three-argument config with a null
     * listener, this one forwards to the base's two-argument overload. That overload therefore
     * decides how a missing listener is handled.
     */
    public void config(int type, String appId) {
        basePOFactory.config(type, appId);
    }

    public void config(int type, String appId, ADListener listener) {
        basePOFactory.config(type, appId, listener);
    }

    public void checkPreloadSplashMaterial() {
        basePOFactory.checkPreloadSplashMaterial();
    }

    /**
     * The tags array is handed on unchanged; an empty varargs call arrives at the base factory as
     * an empty array.
     */
    public void metricReport(long id, double value, Pair<String, String>... tags) {
        basePOFactory.metricReport(id, value, tags);
    }

    public void metricReportFlush() {
        basePOFactory.metricReportFlush();
    }

    /**
     * Forwarded without the extra log line that the banner and APK-downloader factories write.
     */
    public void onGdtConfigUpdateDone() {
        basePOFactory.onGdtConfigUpdateDone();
    }

    public void proceedToDownloadAPKTask() {
        basePOFactory.proceedToDownloadAPKTask();
    }

    /**
     * Forwards config-failure notices to the base factory. The banner and APK-downloader factories
     * only log this event.
     */
    public void onGdtConfigUpdateFailed() {
        basePOFactory.onGdtConfigUpdateFailed();
    }

    public ITGDC getTangramDownloaderConfigure() {
        return basePOFactory.getTangramDownloaderConfigure();
    }

    /**
     * Reward video, splash view and splash preloader requests are all delegated to the base
     * factory, so their availability depends entirely on it.
     */
    public IEGRVADI gettangramrewardVideoADDelegate(Context context, String appId, String posId, ADListener listener) {
        return basePOFactory.gettangramrewardVideoADDelegate(context, appId, posId, listener);
    }

    public TGSPVI getTangramSplashAdView(Context context, String appId, String posId) {
        return basePOFactory.getTangramSplashAdView(context, appId, posId);
    }

    public TGSPPI getTangramSplashPreloader() {
        return basePOFactory.getTangramSplashPreloader();
    }

    public TangramWidget getTangramWidget(Context context, String posId) {
        return basePOFactory.getTangramWidget(context, posId);
    }

    /**
     * The weakly held callback is passed through unchanged, so if the caller drops its strong
     * reference the base checker may find the callback gone.
     */
    public TGEPI getTangramExposureChecker(JSONObject cgiJo, WeakReference<TangramExposureCallback> callbackRef) {
        return basePOFactory.getTangramExposureChecker(cgiJo, callbackRef);
    }

    public IDynamicAd getDynamicAd() {
        return basePOFactory.getDynamicAd();
    }

    /**
     * Reward ad orders are the one Tangram reward request this factory answers with null instead
     * of forwarding.
     */
    public TGRVOI getTangramRewardAdOrderImp(String posId, String traceId) {
        return null;
    }
}
