/*
 * Implements POFactory for interstitial ads. Nearly every request goes to a BasePOFactoryImpl, and
 * only the interstitial pieces are built here. The constructor fetches the base object once into
 * basePOFactory, and every forwarding method reads that field. getUnifiedInterstitialADDelegate
 * builds a new b from its four arguments. getActivityDelegate builds an
 * InterstitialFSActivityDelegate for one exact name. The getters for other ad kinds, such as
 * native, native express, banner, splash and reward, return null from this factory.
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
import com.qq.e.comm.plugin.nativeexpress.intersitial2.b;
import com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen.InterstitialFSActivityDelegate;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.banner2.UnifiedBannerADListener;
import com.qq.e.tg.banner2.UnifiedBannerView;
import com.qq.e.tg.download.interfaces.ITGDC;
import com.qq.e.tg.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.tg.nativ.ADSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class IntersitialPOFactoryImpl implements POFactory {
   /**
    * Set once in the constructor and read by each forwarding method. If it held null, the failure
    * would show as a NullPointerException on the first forwarded call, not at construction.
    */
   BasePOFactoryImpl basePOFactory ;
    public IntersitialPOFactoryImpl() {
        // The cast throws ClassCastException if getInstance yields an object of another class. A
        // null result passes the cast and is stored as null.
        basePOFactory = (BasePOFactoryImpl)BasePOFactoryImpl.getInstance();
    }

    public void checkPreloadSplashMaterial() {
        basePOFactory.checkPreloadSplashMaterial();

    }

    public void checkUpdate() {
        basePOFactory.checkUpdate();

    }

    public void clickCGIRetry() {
        basePOFactory.clickCGIRetry();
    }

    /**
     * The two-argument form supplies a null listener, so config(3, "on") reaches the base as
     * config(3, "on", null).
     */
    public void config(int type, String value) {
        basePOFactory.config(type,value,null);

    }

    public void config(int type, String value, ADListener adListener) {
        basePOFactory.config(type,value,adListener);

    }

    public IAIDelegate getAIDelegate() {
        return null;
    }

    /**
     * The delegate comes straight from the base object. This class neither wraps nor caches it,
     * and the same holds for the other forwarding getters.
     */
    public SVSD getAPKDownloadServiceDelegate(Service service) {
        return basePOFactory.getAPKDownloadServiceDelegate(service);
    }

    /**
     * The match is exact and case-sensitive. The literal sits on the left, so a null name does not
     * throw and instead falls through to the base. For example, "interstitialFullScreen" gets a
     * new InterstitialFSActivityDelegate built from the activity, while "InterstitialFullScreen"
     * is handled by basePOFactory.
     */
    public ACTD getActivityDelegate(String name, Activity activity) {
        if ("interstitialFullScreen".equals(name)) {
            // Each call creates a fresh delegate with no caching, so two requests for the same
            // activity get two separate objects.
            return new InterstitialFSActivityDelegate(activity);
        }
        return basePOFactory.getActivityDelegate(name,activity);
    }

    public ADPLI getAdPreloader() {
        return basePOFactory.getAdPreloader();

    }

    public Pair<String, String> getCostTimeTagSet(long time) {
        return basePOFactory.getCostTimeTagSet(time);
    }

    public IDynamicAd getDynamicAd() {
        return basePOFactory.getDynamicAd();
    }

    public LOG getLogger() {
        return basePOFactory.getLogger();
    }

    public NADI getNativeADDelegate(Context context, String appId, String posId, ADListener listener) {
        return null;
    }

    public NUADI getNativeAdManagerDelegate(Context context, String appId, String posId, ADListener listener) {
        return null;
    }

    /**
     * Native express requests are not served by this factory. Callers get null and must check
     * before use, because NativeExpressPOFactoryImpl is the class that builds these.
     */
    public NEADI getNativeExpressADDelegate(Context context, ADSize size, String appId,
                                            String posId, ADListener listener) {
        return null;
    }

    public NEADVI getNativeExpressADView(NEADI delegate, Context context, ViewGroup container, ADSize size, String appId, String posId, JSONObject data, HashMap<String, JSONObject> extras) {
        return null;
    }

    public ITADPlayableAD getPlayableADDelegate() {
        return null;
    }

    public IBinder getServerBinder() {
        return basePOFactory.getServerBinder();
    }

    public SOI getSplashOrderDelegate() {
        return null;
    }

    public TADLDI getTangramAdLoaderDelegate(Context context, String id) {
        return basePOFactory.getTangramAdLoaderDelegate(context,id);
    }

    public UTI getTangramAdTriggerDelegate() {
        return basePOFactory.getTangramAdTriggerDelegate();
    }

    public ITGDC getTangramDownloaderConfigure() {
        return basePOFactory.getTangramDownloaderConfigure();
    }

    public TGEPI getTangramExposureChecker(JSONObject data, WeakReference<TangramExposureCallback> callback) {
        return basePOFactory.getTangramExposureChecker(data,callback);
    }

    public TGRVOI getTangramRewardAdOrderImp(String appId, String posId) {
        return null;
    }

    public TGSPVI getTangramSplashAdView(Context context, String appId, String posId) {
        return null;
    }

    public TGSPPI getTangramSplashPreloader() {
        return null;
    }

    public TangramWidget getTangramWidget(Context context, String id) {
        return basePOFactory.getTangramWidget(context,id);
    }

    public UBVI getUnifiedBannerViewDelegate(UnifiedBannerView bannerView, Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        return null;
    }

    /**
     * This is the one ad delegate this factory builds itself. Each call passes activity, appId,
     * posId and listener to a new b in that order, with no null checks or reuse here.
     */
    public UIADI getUnifiedInterstitialADDelegate(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        return new b(activity,appId,posId,listener);
    }

    public WRI getWebReporterDelegate(String key, long time) {
        return basePOFactory.getWebReporterDelegate(key,time);
    }

    public IEGRVADI gettangramrewardVideoADDelegate(Context context, String appId, String posId, ADListener listener) {
        return null;
    }

    /**
     * The varargs array goes on unchanged, so a call with no tags hands the base an empty array,
     * not null.
     */
    public void metricReport(long key, double value, Pair<String, String>... tags) {
        basePOFactory.metricReport(key,value,tags);

    }

    public void metricReportFlush() {
        basePOFactory.metricReportFlush();

    }

    /**
     * The message is logged before forwarding, so it is written even if the base call throws.
     */
    public void onGdtConfigUpdateDone() {
        GDTLogger.i("onGdtConfigUpdateDone function call");
        basePOFactory.onGdtConfigUpdateDone();
    }

    public void onGdtConfigUpdateFailed() {
        GDTLogger.i("onGdtConfigUpdateFailed function call");

    }

    public void proceedToDownloadAPKTask() {
        basePOFactory.proceedToDownloadAPKTask();
    }

    public void reportLog(String log) {

    }

    public void updateCustomDeviceInfo() {
        basePOFactory.updateCustomDeviceInfo();
    }
}
