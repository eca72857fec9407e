/*
 * Implements POFactory for the playable ad plugin, where getPlayableADDelegate is the sole method
 * that produces anything, a new TGPlayableAdDelegate each time. Every other getter returns null
 * and every void method returns at once. There is no shared base factory, no field and no state
 * kept between calls. Callers that reach this factory for config, metrics, logging, downloads or
 * any other ad format get no result and no side effect, so they must tolerate null results.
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
import com.qq.e.comm.plugin.playable.TGPlayableAdDelegate;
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
public class PlayablePOFactoryImpl implements POFactory {

    /**
     * Lifecycle and configuration calls are accepted and ignored. No setting is stored, so a later
     * getter does not reflect an earlier config call.
     */
    @Override
    public void checkPreloadSplashMaterial() {

    }

    @Override
    public void checkUpdate() {

    }

    @Override
    public void clickCGIRetry() {

    }

    @Override
    public void config(int key, String value) {

    }

    @Override
    public void config(int key, String value, ADListener listener) {

    }

    /**
     * The shared service getters all return null here, including the logger, so code that logs
     * through getLogger() must check for null before use.
     */
    @Override
    public SVSD getAPKDownloadServiceDelegate(Service service) {
        return null;
    }

    @Override
    public ACTD getActivityDelegate(String name, Activity activity) {
        return null;
    }

    @Override
    public ADPLI getAdPreloader() {
        return null;
    }

    /**
     * Returns null rather than a tag pair, so a caller that reads first or second must check for
     * null first.
     */
    @Override
    public Pair<String, String> getCostTimeTagSet(long cost) {
        return null;
    }

    @Override
    public IDynamicAd getDynamicAd() {
        return null;
    }

    @Override
    public LOG getLogger() {
        return null;
    }

    /**
     * Returns null, so no server binder is exposed by this factory.
     */
    @Override
    public IBinder getServerBinder() {
        return null;
    }

    @Override
    public SOI getSplashOrderDelegate() {
        return null;
    }

    @Override
    public TADLDI getTangramAdLoaderDelegate(Context context, String appId) {
        return null;
    }

    @Override
    public UTI getTangramAdTriggerDelegate() {
        return null;
    }

    /**
     * Reward order lookup returns null here; RewardPOFactoryImpl is the factory that builds reward
     * orders.
     */
    @Override
    public TGRVOI getTangramRewardAdOrderImp(String appID, String posID) {
        return null;
    }

    @Override
    public ITGDC getTangramDownloaderConfigure() {
        return null;
    }

    @Override
    public TGEPI getTangramExposureChecker(JSONObject extInfo, WeakReference<TangramExposureCallback> callback) {
        return null;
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
        return null;
    }

    @Override
    public WRI getWebReporterDelegate(String campaignId, long trackTime) {
        return null;
    }

    /**
     * Download and config-update callbacks do nothing, whether the update succeeded or failed.
     */
    @Override
    public void proceedToDownloadAPKTask() {
    }

    @Override
    public void onGdtConfigUpdateDone() {
    }

    @Override
    public void onGdtConfigUpdateFailed() {
    }

    /**
     * Metric calls are dropped, and tags passed to metricReport are neither read nor kept.
     */
    @Override
    public void metricReportFlush() {

    }

    @Override
    public void metricReport(long value, double score, Pair<String, String>... tags) {

    }

    @Override
    public void updateCustomDeviceInfo() {

    }

    /**
     * Native, express and native-unified delegates are not offered by this factory.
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

    /**
     * This is the one format built here: a new TGPlayableAdDelegate on every call, taking no
     * arguments. Each caller owns its own instance, and none is shared or cached.
     */
    @Override
    public ITADPlayableAD getPlayableADDelegate() {
        return new TGPlayableAdDelegate();
    }

    /**
     * AI, reward video, interstitial and banner getters return null, which leaves playable ads as
     * the only format.
     */
    @Override
    public IAIDelegate getAIDelegate() {
        return null;
    }

    @Override
    public IEGRVADI gettangramrewardVideoADDelegate(Context context, String appId, String posID, ADListener adListener) {
        return null;
    }

    @Override
    public UIADI getUnifiedInterstitialADDelegate(Activity activity, String appId, String posID, UnifiedInterstitialADListener adListener) {
        return null;
    }

    @Override
    public UBVI getUnifiedBannerViewDelegate(UnifiedBannerView unifiedBannerView, Activity activity, String appId, String posID, UnifiedBannerADListener adListener) {
        return null;
    }

    /**
     * Discards the log string.
     */
    @Override
    public void reportLog(String logStr) {

    }
}
