/*
 * Implements the POFactory plugin interface for the unified native ad path by handing most calls
 * to the object from BasePOFactoryImpl.getInstance(), which is kept in basePOFactory. Lifecycle,
 * config, metric and download calls are forwarded unchanged, and the shared getters return
 * whatever that object returns. The only object this class builds itself is the native ad manager
 * delegate. Every other ad-format getter returns null, and so does the AI delegate getter. Nothing
 * is cached here, so each getNativeAdManagerDelegate call yields a fresh delegate.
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
import com.qq.e.comm.plugin.hippy.NativeAdManagerDelegateImpl;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.banner2.UnifiedBannerADListener;
import com.qq.e.tg.banner2.UnifiedBannerView;
import com.qq.e.tg.download.interfaces.ITGDC;
import com.qq.e.tg.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.tg.nativ.ADSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/*
 * 工厂方法
 */
public class NativeUnifiedPOFactoryImpl implements POFactory {

    /**
     * Set when this factory is constructed. The cast throws ClassCastException at that moment if
     * getInstance() returns another type, so no method below can run with a mistyped base. Every
     * forwarding method dereferences this field without a null check, so it must not be null.
     */
    BasePOFactoryImpl basePOFactory = (BasePOFactoryImpl) BasePOFactoryImpl.getInstance();

    @Override
    public void checkPreloadSplashMaterial() {
        basePOFactory.checkPreloadSplashMaterial();
    }

    @Override
    public void checkUpdate() {
        basePOFactory.checkUpdate();
    }

    @Override
    public void clickCGIRetry() {
        basePOFactory.clickCGIRetry();
    }

    /**
     * The two-argument form passes a null listener, so it behaves like the three-argument call
     * with no ADListener.
     */
    @Override
    public void config(int key, String value) {
        basePOFactory.config(key, value, null);
    }

    @Override
    public void config(int key, String value, ADListener listener) {
        basePOFactory.config(key, value, listener);
    }

    /**
     * Returns null because this factory supplies no AI delegate, and callers must handle the
     * missing value.
     */
    @Override
    public IAIDelegate getAIDelegate() {
        return null;
    }

    @Override
    public SVSD getAPKDownloadServiceDelegate(Service service) {
        return basePOFactory.getAPKDownloadServiceDelegate(service);
    }

    /**
     * Hands every activity name straight to the base factory. Unlike RewardPOFactoryImpl, no name
     * is matched locally here.
     */
    @Override
    public ACTD getActivityDelegate(String name, Activity activity) {
        return basePOFactory.getActivityDelegate(name, activity);
    }

    @Override
    public ADPLI getAdPreloader() {
        return basePOFactory.getAdPreloader();
    }

    @Override
    public Pair<String, String> getCostTimeTagSet(long cost) {
        return basePOFactory.getCostTimeTagSet(cost);
    }

    @Override
    public IDynamicAd getDynamicAd() {
        return basePOFactory.getDynamicAd();
    }

    @Override
    public LOG getLogger() {
        return basePOFactory.getLogger();
    }

    /**
     * The older native ad delegate is not provided here; only the unified manager below is.
     */
    @Override
    public NADI getNativeADDelegate(Context context, String appId, String posId, ADListener listener) {
        return null;
    }

    /**
     * Builds a new NativeAdManagerDelegateImpl on every call from the caller's context, app id,
     * position id and listener. No instance is reused or tracked by this factory.
     */
    @Override
    public NUADI getNativeAdManagerDelegate(Context context, String appId, String posId, ADListener listener) {
        return new NativeAdManagerDelegateImpl(context, appId, posId, listener);
    }

    /**
     * Express ads, their views, playable ads and splash ordering all return null from this
     * factory.
     */
    @Override
    public NEADI getNativeExpressADDelegate(Context context, ADSize size, String appId, String posId, ADListener listener) {
        return null;
    }

    @Override
    public NEADVI getNativeExpressADView(NEADI delegate, Context context, ViewGroup container, ADSize size, String appId, String posId, JSONObject data, HashMap<String, JSONObject> extraInfo) {
        return null;
    }

    @Override
    public ITADPlayableAD getPlayableADDelegate() {
        return null;
    }

    @Override
    public IBinder getServerBinder() {
        return basePOFactory.getServerBinder();
    }

    @Override
    public SOI getSplashOrderDelegate() {
        return null;
    }

    @Override
    public TADLDI getTangramAdLoaderDelegate(Context context, String appId) {
        return basePOFactory.getTangramAdLoaderDelegate(context, appId);
    }

    @Override
    public UTI getTangramAdTriggerDelegate() {
        return basePOFactory.getTangramAdTriggerDelegate();
    }

    @Override
    public ITGDC getTangramDownloaderConfigure() {
        return basePOFactory.getTangramDownloaderConfigure();
    }

    /**
     * Reward orders, splash views and splash preloaders are likewise null here.
     */
    @Override
    public TGRVOI getTangramRewardAdOrderImp(String appID, String posID) {
        return null;
    }

    @Override
    public TGEPI getTangramExposureChecker(JSONObject extInfo, WeakReference<TangramExposureCallback> callback) {
        return basePOFactory.getTangramExposureChecker(extInfo, callback);
    }

    @Override
    public TGSPVI getTangramSplashAdView(Context context, String appId, String posId) {
        return null;
    }

    @Override
    public TGSPPI getTangramSplashPreloader() {
        return null;
    }

    @Override
    public TangramWidget getTangramWidget(Context context, String appId) {
        return basePOFactory.getTangramWidget(context, appId);
    }

    /**
     * Banner, interstitial and reward video delegates return null, so this path offers none of
     * these formats.
     */
    @Override
    public UBVI getUnifiedBannerViewDelegate(UnifiedBannerView bv, Activity activity, String appId, String placementId, UnifiedBannerADListener listener) {
        return null;
    }

    @Override
    public UIADI getUnifiedInterstitialADDelegate(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        return null;
    }

    @Override
    public WRI getWebReporterDelegate(String campaignId, long trackTime) {
        return basePOFactory.getWebReporterDelegate(campaignId, trackTime);
    }

    @Override
    public IEGRVADI gettangramrewardVideoADDelegate(Context context, String appID, String posID, ADListener adListener) {
        return null;
    }

    /**
     * Logs the call before forwarding, so the log entry appears even if the base handler throws.
     */
    @Override
    public void onGdtConfigUpdateDone() {
        GDTLogger.i("onGdtConfigUpdateDone function call");
        basePOFactory.onGdtConfigUpdateDone();
    }

    /**
     * Only logs. Unlike the success callback, the failure is not passed on to basePOFactory.
     */
    @Override
    public void onGdtConfigUpdateFailed() {
        GDTLogger.i("onGdtConfigUpdateFailed function call");

    }

    @Override
    public void metricReportFlush() {
        basePOFactory.metricReportFlush();
    }

    /**
     * The varargs tags array is passed through as one array, so a call with no tags arrives as a
     * zero-length array.
     */
    @Override
    public void metricReport(long value, double score, Pair<String, String>... tags) {
        basePOFactory.metricReport(value, score, tags);
    }

    @Override
    public void proceedToDownloadAPKTask() {
        basePOFactory.proceedToDownloadAPKTask();
    }

    /**
     * Discards the string; no log is written or forwarded.
     */
    @Override
    public void reportLog(String logStr) {
    }

    @Override
    public void updateCustomDeviceInfo() {
        basePOFactory.updateCustomDeviceInfo();

    }

}
