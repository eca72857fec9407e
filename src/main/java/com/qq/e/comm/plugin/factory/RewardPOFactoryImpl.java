/*
 * Implements POFactory for reward ads: reward-specific objects are built here and the rest is
 * forwarded to the object from BasePOFactoryImpl.getInstance(), which is kept in basePOFactory.
 * getActivityDelegate maps five fixed activity names to reward page delegates and falls back to
 * the base factory for any other name. getTangramRewardAdOrderImp and
 * gettangramrewardVideoADDelegate build new reward objects per call, while non-reward ad formats
 * return null. Config, metric, download and lifecycle calls go straight to the base factory,
 * except the config-update failure callback, which only logs.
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
import com.qq.e.comm.plugin.tangramrewardvideo.RewardBrowserPage;
import com.qq.e.comm.plugin.tangramrewardvideo.RewardDynamicActivityDelegate;
import com.qq.e.comm.plugin.tangramrewardvideo.RewardPicActivityDelegate;
import com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoADDelegateImpl;
import com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoActivityDelegate;
import com.qq.e.comm.plugin.tangramrewardvideo.RewardVideoCeilingDelegate;
import com.qq.e.comm.plugin.tangramrewardvideo.RewardAdOrder;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.banner2.UnifiedBannerADListener;
import com.qq.e.tg.banner2.UnifiedBannerView;
import com.qq.e.tg.download.interfaces.ITGDC;
import com.qq.e.tg.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.tg.nativ.ADSize;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 工厂方法
 */
public class RewardPOFactoryImpl implements POFactory {
    /**
     * Set at construction and cast to BasePOFactoryImpl, so if getInstance() returns a different
     * type, creating this factory fails with ClassCastException. All forwarding methods use this
     * field without a null check.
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
     * Passes a null listener, which makes this the no-listener form of the three-argument config.
     */
    @Override
    public void config(int key, String value) {
        basePOFactory.config(key, value, null);
    }

    @Override
    public void config(int key, String value, ADListener listener) {
        basePOFactory.config(key, value, listener);
    }

    @Override
    public SVSD getAPKDownloadServiceDelegate(Service service) {
        return basePOFactory.getAPKDownloadServiceDelegate(service);
    }

    /**
     * Checks name against five exact, case-sensitive strings in turn and, on the first match,
     * returns a new delegate bound to the given activity. Because equals is called on the literal,
     * a null name matches none and falls through. For example, "tangramRewardPic" yields a
     * RewardPicActivityDelegate, while "TangramRewardPic" with a capital T matches nothing and
     * goes to the base factory.
     */
    @Override
    public ACTD getActivityDelegate(String name, Activity activity) {
        if ("tangramrewardVideo".equals(name)) {
            return new RewardVideoActivityDelegate(activity);
        }
        if ("tangramRewardPageAd".equals(name)) {
            return new RewardBrowserPage(activity);
        }
        if ("tangramRewardVideoCeiling".equals(name)) {
            return new RewardVideoCeilingDelegate(activity);
        }
        if ("tangramRewardPic".equals(name)) {
            return new RewardPicActivityDelegate(activity);
        }
        if ("tangramRewardDynamic".equals(name)) {
            return new RewardDynamicActivityDelegate(activity);
        }
        // The base factory resolves any name not listed above, including null. It is never asked
        // for the five reward names, so the reward delegates take precedence.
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

    @Override
    public IBinder getServerBinder() {
        return basePOFactory.getServerBinder();
    }

    /**
     * Splash ordering, splash views and splash preloaders are not reward formats and return null
     * here.
     */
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

    /**
     * Creates a new RewardAdOrder for each call from the given app and position ids. Nothing is
     * cached, so two calls with the same ids give two separate orders.
     */
    @Override
    public TGRVOI getTangramRewardAdOrderImp(String appID, String posID) {
        return new RewardAdOrder(appID, posID);
    }

    @Override
    public ITGDC getTangramDownloaderConfigure() {
        return basePOFactory.getTangramDownloaderConfigure();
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

    @Override
    public WRI getWebReporterDelegate(String campaignId, long trackTime) {
        return basePOFactory.getWebReporterDelegate(campaignId, trackTime);
    }

    @Override
    public void proceedToDownloadAPKTask() {
        basePOFactory.proceedToDownloadAPKTask();
    }

    /**
     * Logs before forwarding, so the entry is written even if the base handler throws.
     */
    @Override
    public void onGdtConfigUpdateDone() {
        GDTLogger.i("onGdtConfigUpdateDone function call");
        basePOFactory.onGdtConfigUpdateDone();
    }

    /**
     * Only logs; the failure is not passed to basePOFactory.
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
     * The tags array is passed on as is, so a call with no tags sends a zero-length array.
     */
    @Override
    public void metricReport(long value, double score, Pair<String, String>... tags) {
        basePOFactory.metricReport(value, score, tags);
    }

    @Override
    public void updateCustomDeviceInfo() {
        basePOFactory.updateCustomDeviceInfo();
    }

    /**
     * Native, express and playable delegates are not offered by the reward factory.
     */
    @Override
    public NADI getNativeADDelegate(Context context, String appId, String posId, ADListener listener) {
        return null;
    }

    @Override
    public NUADI getNativeAdManagerDelegate(Context context, String appId, String posId, ADListener listener) {
        return null;
    }

    @Override
    public NEADI getNativeExpressADDelegate(Context context, ADSize size, String appID, String posID, ADListener adListener) {
        return null;
    }

    @Override
    public NEADVI getNativeExpressADView(NEADI delegate, Context context, ViewGroup container, ADSize viewSize, String appID, String posID, JSONObject data, HashMap<String, JSONObject> extraInfo) {
        return null;
    }

    @Override
    public ITADPlayableAD getPlayableADDelegate() {
        return null;
    }

    @Override
    public IAIDelegate getAIDelegate() {
        return null;
    }

    /**
     * Builds a new RewardVideoADDelegateImpl per call from the caller's context, ids and listener.
     * This is the reward video entry point, and the factory keeps no reference to the result.
     */
    @Override
    public IEGRVADI gettangramrewardVideoADDelegate(Context context, String appId, String posID, ADListener adListener) {
        return new RewardVideoADDelegateImpl(context, appId, posID, adListener);
    }

    /**
     * Interstitial and banner delegates return null because this factory serves reward formats
     * only.
     */
    @Override
    public UIADI getUnifiedInterstitialADDelegate(Activity activity, String appId, String posID, UnifiedInterstitialADListener adListener) {
        return null;
    }

    @Override
    public UBVI getUnifiedBannerViewDelegate(UnifiedBannerView unifiedBannerView, Activity activity, String appId, String posID, UnifiedBannerADListener adListener) {
        return null;
    }

    /**
     * Discards the string without logging or forwarding it.
     */
    @Override
    public void reportLog(String logStr) {

    }
}
