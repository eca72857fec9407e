/*
 * Runs one rewarded-ad placement from loading to display. Ads are fetched with RewardAdFetcher,
 * their videos or images are made ready, and the ad page is opened through RewardPageRouter. Every
 * outcome reaches the host ADListener as a numbered message that AdEventHandler handles on the
 * main looper. A load counts as finished when cachedAdCount reaches the size of adList. showAD()
 * shows the first loaded ad, while the placement variant of showAD races a live fetch against a
 * timeout that falls back to a locally cached order; shownSuccess lets only one showLoadedAd call
 * through. Open pages are held by weak references and find this instance again by objectId through
 * getInstance.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.ICustomAdDataGenerator;
import com.qq.e.comm.pi.IEGRVADI;
import com.qq.e.comm.pi.TGRVOI;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicConfig;
import com.qq.e.comm.plugin.base.ad.dynamic.RewardCallbackWrapper;
import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.plugin.config.SettingsManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadManager;
import com.qq.e.comm.plugin.download.DownloadRequest;
import com.qq.e.comm.plugin.monitor.event.RewardEvents;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardPosHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.fetch.RewardAdFetcher;
import com.qq.e.comm.plugin.tangramrewardvideo.fetch.RewardPageRouter;
import com.qq.e.comm.plugin.tangramrewardvideo.fetch.RewardLoadParams;
import com.qq.e.comm.plugin.tangramrewardvideo.loader.model.RewardPageParams;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardAdCacheUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardReporter;
import com.qq.e.comm.plugin.util.AdKeyUtil;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.plugin.util.AppUtil;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DownloadPolicy;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.ExperimentUtil;
import com.qq.e.comm.plugin.util.IdGenerator;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.LoadParamsHolder;
import com.qq.e.comm.plugin.util.LocalOrderTracker;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.plugin.util.VolumeUtil;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.rewardAD.RewardAdEvent;
import com.qq.e.tg.rewardAD.TangramRewardADData;
import com.qq.e.tg.rewardAD.RewardDialogContentViewHolder;
import com.qq.e.tg.rewardAD.TangramRewardAdManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Work reaches this class from several threads: preloadAd runs on an executor through
 * preloadAdAfterShow, the show timeout and loading tasks run on the scheduled executor, and
 * download callbacks come from DownloadManager. Only notifyAdLoaded takes a lock. Results for the
 * host leave only through handler messages, so listener callbacks arrive on the main looper in the
 * order they were posted.
 */
public class RewardVideoADDelegateImpl implements IEGRVADI {
    /**
     * Registry maps keyed by objectId. Each instance is put into exactly one of the three maps,
     * the one chosen by cacheType when initCachePool runs. Pages get the objectId through
     * RewardPageParams and look the instance up with getInstance.
     */
    private static final HashMap<Integer, WeakReference<RewardVideoADDelegateImpl>> weakInstances = new HashMap<>();
    private static final HashMap<Integer, SoftReference<RewardVideoADDelegateImpl>> softInstances = new HashMap<>();
    private static final HashMap<Integer, RewardVideoADDelegateImpl> strongInstances = new HashMap<>();
    private static final CloudLogger logger = CloudLogger.of("reward");

    /**
     * Read once when the class loads. getInstance and initCachePool each read it when they are
     * called, so it must not change between registering an instance and looking it up. If it does,
     * the lookup searches a different map and returns null.
     */
    public static int cacheType = SwitchConfig.getInt("rewardAdInstanceCacheType", 0);

    /**
     * The texts from here down to oneMoreAdTips are set only by the host setters or by
     * showLoadedAd from PosParams. jumpToRewardUIPage copies them into RewardPageParams when a
     * page opens, so setting a text after that point does not change a page that is already open.
     */
    private String leftTopText;
    private String videoUnmetTipsText;
    private String videoHasDoneTipsText;
    private String videoDialogText;
    private String videoConfirmButtonText;
    private String videoCancelButtonText;
    private String pageUnmetTipsText;
    private String pageHasDoneTipsText;
    private String pageDialogText;
    private String pageConfirmButtonText;
    private String pageCancelButtonText;
    private String oneMoreAdTips;
    /**
     * Set through setLoadAdParams, which also pushes its experiment ids to SettingsManager. It
     * feeds the fetch parameters, the page parameters, getLoadAdCount, getExperimentInfo and the
     * interactive-ad check.
     */
    private LoadAdParams loadAdParams;
    private long preloadStartTime;
    private boolean videoVolumeOn;
    private ICustomAdDataGenerator customAdDataGenerator;
    private int gainRewardTime;
    /**
     * Null until the first show failure. Each failure path replaces it with a new
     * AtomicBoolean(true) instead of setting the existing one. hasShowFailed treats null as false,
     * and the delayed loading task in showAD reads it to avoid showing a spinner after a failure.
     */
    private AtomicBoolean showFailed;
    private boolean showCancelled;
    /**
     * Holds the request size that preloadAd settles on after capping it by free cache space.
     */
    private int preloadCount;
    /**
     * Set to 1 by preloadAd, the placement showAD, showLoadedAd and showLocalOrder, and to 2 by
     * loadAD and showAD(). createStatParams reports it as interface_id. preloadOneAd stores the
     * order timeout only when it is 1, and preloadAdAfterShow runs only when it is 1.
     */
    private int loadType;
    private long showStartTime;
    /**
     * Passed unchanged to the page through RewardPageParams.
     */
    private Map<String, String> exposurePassThroughInfo;
    /**
     * Set to true only by the show timeout task in the placement showAD. The host reads it through
     * isNetworkSelectOrderTimeout to learn that the fetch lost the race.
     */
    private boolean networkSelectOrderTimeout;
    /**
     * Created as true only by the delayed loading task in the placement showAD. hideLoading swaps
     * it to false with compareAndSet, so each shown indicator produces exactly one hide message
     * even when completion, failure and showRewardAd all call hideLoading.
     */
    private AtomicBoolean loadingShown;
    /**
     * Makes sure one load produces one load-finished message (2). notifyAdLoaded sets it under
     * lock, and resetLoadState clears it for the next load.
     */
    private volatile boolean adLoadNotified;
    /**
     * This flag and oneMoreLoading mark a follow-up ad being fetched from inside an open page
     * through loadNextAd. getAdType turns them into ad type 3 or 2, and isRewardPageActive sends
     * finished downloads to the open page instead of the host.
     */
    private volatile boolean rewardAgainLoading;
    private volatile boolean oneMoreLoading;
    /**
     * The ads from the latest successful fetch, in server order. showAD() shows index 0,
     * getIsInteractiveAd inspects index 0, and getAdCount uses the list size as the target for
     * cachedAdCount.
     */
    private List<JSONObject> adList;
    private String passthroughInfo;
    /**
     * JSON of the ad being shown or reported. It is set by showAD() and showRewardAd, attached to
     * reportAdEvent and reportEvent, and returned as a string by getCurrentAdData.
     */
    private JSONObject currentAdJson;
    /**
     * Set by sendPlayMessage before it posts message 10, so the handler can build
     * TangramRewardADData from it. It also supplies aID in createStatParams.
     */
    private RewardAdData currentRewardAd;
    private RewardDialogContentViewHolder rewardDialogViewHolder;
    private String customExtraRewardInfo;
    private String customGradientRewardInfo;
    private String customDynamicData;
    /**
     * Weak references to whichever reward pages are open. Each page setter first runs
     * closeAllPages and then stores the new reference. The getters return -1 or "" once a page has
     * been collected.
     */
    private volatile WeakReference<DownloadProgressCallback> videoPageRef;
    private volatile WeakReference<RewardBrowserPage> browserPageRef;
    private volatile WeakReference<RewardVideoCeilingDelegate> ceilingPageRef;
    private volatile WeakReference<RewardPicActivityDelegate> picPageRef;
    private volatile WeakReference<RewardDynamicActivityDelegate> dynamicPageRef;
    private volatile boolean hasShown = false;
    /**
     * Time after which showAD() refuses with 5012. Fetch success sets it to now plus
     * rewardVideoExpireDuration seconds; with the default 86400 that is 24 hours ahead.
     * preloadOneAd then overwrites it when the ad carries expireSeconds above 0. For example,
     * expireSeconds 1800 gives now plus 1,800,000 ms.
     */
    private long expireTimestamp = 0L;
    private final Handler handler = new AdEventHandler();
    private Object lock = new Object();
    /**
     * This counter and rewardAgainCount count follow-up loads for the current show. loadNextAd
     * increments one of them, notifyPagesAndRelease(true) undoes that increment on failure, and
     * resetPageLoadState zeroes both. buildLoadParams sends their values with each fetch.
     */
    private final AtomicInteger oneMoreCount = new AtomicInteger(0);
    private final AtomicInteger rewardAgainCount = new AtomicInteger(0);
    private final Context context;
    private final String appId;
    private final String posId;
    /**
     * The single gate for showLoadedAd. Only the constructor creates it and nothing sets it back
     * to false, so at most one showLoadedAd call per instance gets past compareAndSet.
     * isShownSuccess reads it to stop the timeout and local-order paths once a show has started.
     */
    private AtomicBoolean shownSuccess;
    private final ADListener listener;
    private final String instanceKey;
    private final int objectId;
    /**
     * Counts ads whose resources are ready or deliberately skipped. onDownloadCompleted (outside
     * the follow-up page path) and the reward-wall shortcut in preloadVideoList add to it.
     * checkAllCached compares it with getAdCount, and resetLoadState zeroes it.
     */
    private AtomicInteger cachedAdCount;

    /**
     * objectId comes from IdGenerator and is registered in the cache pool before the constructor
     * returns, so a page opened later with pageParams.objectId can find this instance. instanceKey
     * is built from appId and posId only.
     */
    public RewardVideoADDelegateImpl(Context context, String appId, String posId, ADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.shownSuccess = new AtomicBoolean(false);
        createStatParams();
        this.listener = listener;
        this.instanceKey = AdKeyUtil.buildKey(appId, posId, null);
        this.objectId = IdGenerator.nextId();
        initCachePool(this.objectId);
        this.cachedAdCount = new AtomicInteger(0);
    }

    /**
     * Does nothing unless the loading task actually showed an indicator. In that case it posts
     * message 18, which the handler turns into RewardAdEvent 18.
     */
    private void hideLoading() {
        if (this.loadingShown != null && this.loadingShown.compareAndSet(true, false) && this.handler != null) {
            Message msg = this.handler.obtainMessage(18);
            this.handler.sendMessage(msg);
        }
    }

    /**
     * A load is complete when every ad in adList has been counted. For example, with three ads the
     * third onDownloadCompleted raises the count to 3, which equals getAdCount. That starts cache
     * cleanup for posId and sends the load-finished notice.
     */
    private void checkAllCached() {
        if (this.cachedAdCount != null && this.cachedAdCount.get() == getAdCount()) {
            RewardAdCacheManager.startCacheCleanup(posId);
            notifyAdLoaded();
        }

    }

    /**
     * The lock makes the check and the set of adLoadNotified one step, so two threads finishing at
     * the same time cannot both post message 2. The handler turns message 2 into RewardAdEvent 2.
     */
    private void notifyAdLoaded() {
        synchronized (this.lock) {
            if (!adLoadNotified) {
                handler.sendEmptyMessage(2);
                adLoadNotified = true;
            }
        }
    }

    private int getAdCount() {
        return adList != null ? adList.size() : 0;
    }

    /**
     * Runs only while the rewardResetFlag switch is on. It clears the notified flag and the cached
     * counter so the next load can again report completion. It is called before each load and on
     * close.
     */
    private void resetLoadState() {
        if (SwitchConfig.isOn("rewardResetFlag", 1, 1)) {
            adLoadNotified = false;
            if (cachedAdCount != null) {
                cachedAdCount.set(0);
            }
        }
    }

    /**
     * Serializes each ad JSON in adList order. It returns null, not an empty array, when the list
     * is null or empty. The result is the payload of the load-success event (message 8) and the ad
     * array handed to the page in showAD().
     */
    private String[] getAdJsonStrings() {
        List<JSONObject> list = this.adList;
        String[] result;
        if (list != null && list.size() > 0) {
            result = new String[this.adList.size()];
            for (int index = 0; index < this.adList.size(); index++) {
                result[index] = this.adList.get(index).toString();
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Clears the follow-up flags so getAdType returns 1 again, and zeroes both follow-up counters
     * before a fresh host-driven load or show.
     */
    private void resetPageLoadState() {
        rewardAgainLoading = false;
        oneMoreLoading = false;
        oneMoreCount.set(0);
        rewardAgainCount.set(0);
    }

    /**
     * Resets the page state before the load state, so buildLoadParams inside loadAd sees ad type 1
     * and zero follow-up counts. Marks this as a loadType 2 load, whose ads are shown later by
     * showAD().
     */
    @Override
    public void loadAD() {
        logger.log("RewardVideoADDelegateImpl: loadAD called");
        resetPageLoadState();
        resetLoadState();
        loadType = 2;
        int count = getLoadAdCount();
        loadAd(count, true);
    }

    /**
     * Uses the host's adCount only when the SDK version code is at least 530, the
     * rewardReqAdCountUseCustom switch is on for posId, and the count is positive. For example,
     * adCount 3 gives 3, while adCount 0 or missing params give 1.
     */
    private int getLoadAdCount() {
        int count = 1;
        if (SDKStatus.getSDKVersionCode() >= 530 && SwitchConfig.isOn(posId, "rewardReqAdCountUseCustom", 1, 1)) {
            if (loadAdParams != null && loadAdParams.getAdCount() > 0) {
                count = loadAdParams.getAdCount();
            }
        }
        GDTLogger.i("RewardVideoADDelegateImpl load Ad count = " + count);
        return count;
    }

    public long getPreloadStartTime() {
        return preloadStartTime;
    }

    /**
     * Preload for a cached order. loadAdFrom 1 takes its size from rewardpreloadAdCount; any other
     * value takes it from rewardpreloadAdCountAfterShowAd. When rewardAdCacheRefresh is on, it
     * fetches at once without checking the cache. Otherwise it stops when the cache is full, when
     * there is no network, or when the capped size is not positive, and reports each stop with its
     * own code.
     */
    @Override
    public void preloadAd(Context context, String placementId, LoadAdParams loadAdParams, int loadAdFrom) {
        this.loadType = 1;

        GDTLogger.d("preloadAd  start");
        if (loadAdParams != null) {
            setLoadAdParams(loadAdParams);
        }

        createStatParams();
        reportAdEvent(1020060, loadAdFrom, 0, 0, 0);

        int rqSize = 1;
        if (loadAdFrom == 1) {
            rqSize = GDTADManager.getInstance().getSM().getIntegerForPlacement("rewardpreloadAdCount", posId, 1);
        } else {
            rqSize = GDTADManager.getInstance().getSM().getIntegerForPlacement("rewardpreloadAdCountAfterShowAd", posId, 1);
        }

        boolean enable = SwitchConfig.isOn(placementId, "rewardAdCacheRefresh", 1, 1);
        if (enable) {
            reportAdEvent(1020061, loadAdFrom, 0, 0, 0);
            loadAd(rqSize, true);
            return;
        }

        int cacheAdSize = RewardAdCacheManager.countValidAds(placementId);
        int maxCacheAdSize = GDTADManager.getInstance().getSM().getIntegerForPlacement("rewardMaxLocalOrderSize", placementId, 5);
        GDTLogger.d("RewardVideoADDelegateImpl当前缓存有效广告条数 =" + cacheAdSize + "最大缓存广告条数 =" + maxCacheAdSize);
        if (cacheAdSize >= maxCacheAdSize) {
            reportAdEvent(1020062, loadAdFrom, 5003, 0, 0);
            return;
        }

        if (!AppUtil.isNetworkAvailable(context)) {
            reportAdEvent(1020062, loadAdFrom, 5004, 0, 0);
            return;
        }

        // Never asks for more than the free cache space. For example, 4 configured, 3 valid cached
        // and a maximum of 5 give min(4, 2) = 2.
        rqSize = Math.min(rqSize, maxCacheAdSize - cacheAdSize);
        preloadCount = rqSize;

        if (rqSize <= 0) {
            reportAdEvent(1020062, loadAdFrom, 5005, 0, 0);
            return;
        }

        reportAdEvent(1020061, loadAdFrom, 0, 0, 0);
        loadAd(rqSize, true);
    }

    /**
     * Only the video page and then the browser page are consulted. The picture and dynamic pages
     * are not, so while only those are open the result is -1.
     */
    @Override
    public int getECPM() {
        if (videoPageRef != null && videoPageRef.get() != null) {
            return videoPageRef.get().getECPM();
        } else if (browserPageRef != null && browserPageRef.get() != null) {
            return browserPageRef.get().getECPM();
        }
        return -1;
    }

    public int getLoadType() {
        return this.loadType;
    }

    @Override
    public String getECPMLevel() {
        if (videoPageRef != null && videoPageRef.get() != null) {
            return videoPageRef.get().getECPMLevel();
        } else if (browserPageRef != null && browserPageRef.get() != null) {
            return browserPageRef.get().getECPMLevel();
        }
        return "";
    }

    /**
     * Builds a fresh parameter set on every call from the current state. cost_time is measured
     * from showStartTime, and aID is added only while currentRewardAd is set. reportAdEvent and
     * reportEvent add or overwrite keys on top of it.
     */
    private StatParams createStatParams() {
        StatParams statParams = new StatParams();
        statParams.put("pID", posId);
        statParams.put("interface_id", Integer.valueOf(this.loadType));
        long costTime = System.currentTimeMillis() - this.showStartTime;
        statParams.put("cost_time", Long.valueOf(costTime));
        statParams.put("ad_type", Integer.valueOf(getAdType()));
        if (currentRewardAd != null) {
            statParams.put("aID", currentRewardAd.getCl());
        }

        return statParams;
    }

    /**
     * May be called from any thread. The failure is carried as message 1 with errorMethod in arg1
     * and the detail code in arg2, and the handler reports both and delivers RewardAdEvent 9 with
     * them in that order.
     */
    public void callbackFail(int errorMethod, int errorCode) {
        logger.logError("RewardVideoADDelegateImpl: callbackFail called, errorCode=" + errorMethod + ", detailCode=" + errorCode);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = errorMethod;
        msg.arg2 = errorCode;
        this.handler.sendMessage(msg);
        GDTLogger.i("do callback fail " + errorMethod + " , detail Code : " + errorCode);
    }

    /**
     * oneMoreLoading wins if both flags were set, but loadNextAd sets only one of them at a time.
     * The result feeds the stats, the fetch parameters and the page parameters.
     */
    public int getAdType() {
        int defaultType = 1;
        if (oneMoreLoading) {
            return 2;
        } else {
            return rewardAgainLoading ? 3 : defaultType;
        }
    }

    /**
     * When the video file is already cached, the download is treated as done at once. Otherwise
     * the download rate is the ad's rate when playing while downloading is supported, and -1 (full
     * download) when it is not. The progress and cache listeners are attached only if their pages
     * are alive at this moment. Any exception is caught and printed without a callback.
     */
    public void downloadVideo(RewardAdData rewardAd, boolean isBackground) {
        logger.log("RewardVideoADDelegateImpl: downloadVideo called, videoUrl=" + (rewardAd != null ? rewardAd.getVideoUrl() : "null"));
        StatParams statParams = createStatParams();
        if (rewardAd == null)
            return;
        try {
            String videoUrl = rewardAd.getVideoUrl();
            statParams.put("url", videoUrl);
            JSONObject adJson = rewardAd.getJson();
            AdReportHelper.reportEvent(1020003, 0, this.posId, adJson, statParams);
            RewardReporter.reportVideoEvent(208002L, rewardAd.getReportPosId(), rewardAd.getReportAdType(), rewardAd.isSupportDownloadingWithPlay(), rewardAd.isDynamicVideo());

            File downloadDir = CacheFileUtil.getVideoDir();
            File cachedFile = CacheFileUtil.getVideoFile(videoUrl);
            // Without a download directory the download fails through onDownloadFailed, so the
            // host receives failure 5002 with 6001. The video page is told separately, and the
            // failure is reported with code 3010.
            if (downloadDir == null) {
                GDTLogger.i("can't create download dir");
                this.onDownloadFailed(rewardAd, new DownloadError(6001, "download file dir create fail"));
                if (videoPageRef != null) {
                    DownloadProgressCallback videoPage = videoPageRef.get();
                    if (videoPage != null) {
                        videoPage.onDownloadDirError();
                    }
                }

                statParams.put("msg", "downloadDiris null");
                statParams.put("error_code", Integer.valueOf(3010));
                statParams.put("cost_time", Integer.valueOf(0));
                statParams.put("url", videoUrl);
                AdReportHelper.reportEvent(1020005, 3010, this.posId, adJson, statParams);
                RewardReporter.reportVideoEvent(208003L, rewardAd.getReportPosId(), rewardAd.getReportAdType(), rewardAd.isSupportDownloadingWithPlay(), rewardAd.isDynamicVideo(), "dirNoExist");
            } else {
                double downloadRate;
                if (cachedFile != null && cachedFile.exists()) {
                    AdReportHelper.reportEventWithAdString(1020052, 0, this.posId, "", statParams);
                    GDTLogger.i("reward video cached, do not need to download ");
                    this.onDownloadCompleted(rewardAd, true, isBackground);
                    if (videoPageRef != null) {
                        DownloadProgressCallback videoPage = videoPageRef.get();
                        if (videoPage != null) {
                            videoPage.onVideoCached();
                        }
                    }
                } else {
                    if (this.supportsDownloadingWithPlay(rewardAd)) {
                        downloadRate = rewardAd.getDownloadRate();
                    } else {
                        downloadRate = -1.0D;
                    }

                    GDTLogger.i("VideoCache preload video downloadRate:" + downloadRate + " isSupportDownloadingWithPlay :" + rewardAd.isSupportDownloadingWithPlay());
                    // A rate of 0 returns without any completion callback. That rate can only come
                    // from an ad that supports playing while downloading, so preloadOneAd's
                    // trailing notifyAdLoaded still reports the load.
                    if (downloadRate == 0.0D) {
                        GDTLogger.i("reward video not exist and  do not need to download, download rate ==0 ");
                        return;
                    }

                    // The listener reports back to this instance through onDownloadCompleted,
                    // onDownloadFailed or onDownloadCancelled. setFullDownload is the inverse of
                    // the ad's own flag, so an ad that cannot stream is fetched in full even when
                    // downloadRate is positive.
                    RewardVideoDownloadListener downloadListener = new RewardVideoDownloadListener(rewardAd, isBackground);
                    downloadListener.setAdListener(this);
                    if (videoPageRef != null && videoPageRef.get() != null) {
                        downloadListener.setProgressListener(videoPageRef.get());
                    }

                    if (dynamicPageRef != null && dynamicPageRef.get() != null) {
                        downloadListener.setCacheListener(dynamicPageRef.get());
                    }

                    DownloadRequest request = (new DownloadRequest.Builder()).setUrl(videoUrl)
                            .setFileName(DynamicImageFileUtil.getFileName(videoUrl)).setFolder(downloadDir)
                            .setDownloadRate(downloadRate).setFullDownload(!rewardAd.isSupportDownloadingWithPlay()).build();
                    DownloadManager downloadManager = DownloadManager.getInstance(GDTADManager.getInstance().getAppContext());
                    downloadManager.download(request, videoUrl, DownloadPolicy.of(DownloadPolicy.current()), downloadListener);
                    AdReportHelper.reportVideoDownload(this.posId, rewardAd.getVideoInfo(), 2, true, downloadRate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Decides whether the ad may play while it downloads. An ad without the flag gets false, and a
     * non-dynamic ad with the flag gets true. A dynamic ad gets false while the
     * rewardIsUseCustomDynamicVideo dynamic config is enabled, and otherwise follows the
     * hippyDynamicSupportDownloadingWithPlay switch.
     */
    private boolean supportsDownloadingWithPlay(RewardAdData rewardAd) {
        return !rewardAd.isSupportDownloadingWithPlay() ? false : (!rewardAd.isDynamicAd() ? true : (!DynamicConfig.isEnabled("rewardIsUseCustomDynamicVideo") ? SwitchConfig.isOn("hippyDynamicSupportDownloadingWithPlay", 1, 1) : false));
    }

    public String getCustomExtraRewardInfo() {
        return customExtraRewardInfo;
    }

    public String getCustomGradientRewardInfo() {
        return customGradientRewardInfo;
    }

    public String getCustomDynamicData() {
        return customDynamicData;
    }

    public String getPosId() {
        return this.posId;
    }

    /**
     * Each ad's overall index is its position plus startIndex. Empty JSON entries are skipped
     * without being counted. When the ad at a non-zero index is a reward wall and
     * rewardWallDownloadResource is on, that ad and every later one count as cached without
     * downloading and the loop ends.
     */
    public void preloadVideoList(List<JSONObject> adDataList, int startIndex, boolean isBackground) {
        logger.log("RewardVideoADDelegateImpl: preloadVideo called, offset=" + startIndex + ", isPreload=" + isBackground);
        if (adDataList != null && adDataList.size() != 0) {
            for (int i = 0; i < adDataList.size(); ++i) {
                JSONObject adJson = adDataList.get(i);
                if (JsonUtil.isNotEmpty(adJson)) {
                    int adIndex = i + startIndex;
                    RewardAdData rewardAd = new RewardAdData(adJson);
                    if (adIndex != 0 && rewardAd.isRewardWall()
                            && SwitchConfig.isOn(posId, "rewardWallDownloadResource", 0, 1)) {
                        GDTLogger.i("only download the first ad\'s resource! + " + adIndex);
                        if (cachedAdCount != null) {
                            // For example, with four ads and a wall ad at i = 1, this adds 4 - 1 =
                            // 3. Once the first ad's download completes, the count reaches 4 and
                            // checkAllCached reports the load.
                            cachedAdCount.addAndGet(adDataList.size() - i);
                        }
                        checkAllCached();
                        return;
                    }

                    this.preloadOneAd(rewardAd, adIndex, isBackground);
                }
            }
        }

    }

    /**
     * Fixes the ad's index, refreshes the expiry, and when preloading stores the ad's order
     * timeout for the next placement showAD. A video ad then either finishes from the cached file,
     * finishes without a file, starts a download, or does nothing. Any other kind of ad finishes
     * at once. An ad that supports playing while downloading also hides loading and reports loaded
     * without waiting for its file.
     */
    private void preloadOneAd(RewardAdData rewardAd, int adIndex, boolean isBackground) {
        if (rewardAd == null) {
            return;
        }
        rewardAd.setIndex(adIndex);
        GDTLogger.i("preloadVideo begin index = " + adIndex);
        StatParams statParams = this.createStatParams();
        if (rewardAd.getExpireSeconds() > 0) {
            this.expireTimestamp = System.currentTimeMillis() + (long) (rewardAd.getExpireSeconds() * 1000);
        }

        GDTLogger.d("rewardAdExpireTime 超时时间=" + (this.expireTimestamp - System.currentTimeMillis()));
        // Stored only for loadType 1. The placement showAD reads rewardNetworkSelectOrderTimeout
        // from the same preferences before falling back to the switch value.
        if (rewardAd.getNetworkSelectOrderTimeout() >= 0 && this.loadType == 1) {
            this.saveLongConfig("rewardNetworkSelectOrderTimeout", (long) rewardAd.getNetworkSelectOrderTimeout());
        }

        int code;
        if (rewardAd.isVideoAd()) {
            GDTLogger.i("is reward video , do  video preload logic");
            GDTLogger.i("ad " + rewardAd.getCl() + "-" + rewardAd.getTraceId());
            code = 1;
            File videoFile = CacheFileUtil.getVideoFile(rewardAd.getVideoUrl());
            if (SwitchConfig.isOn("RewardVideoNativeEndcardPreLoadImg", 0, 1)) {
                this.preloadImage(rewardAd.getEndCardImageUrl());
            }

            // code records the path taken for the 1020302 report: 1 means a download was needed
            // and 2 means the file was already cached.
            if (videoFile != null && videoFile.exists()) {
                GDTLogger.i("preload video is cached , do callback");
                this.onDownloadCompleted(rewardAd, true, isBackground);
                AdReportHelper.reportEventWithAdString(1020052, 0, this.posId, "", statParams);
                RewardReporter.reportVideoEvent(208001L, rewardAd.getReportPosId(), rewardAd.getReportAdType(), rewardAd.isSupportDownloadingWithPlay(), rewardAd.isDynamicVideo());
                code = 2;
            } else if (!isBackground && !SwitchConfig.isOn(this.getPosId(), "rewardVideoEnableRTVideoDld", 0, 1) && this.hasPreloadedAd(this.getPosId())) {
                GDTLogger.i("preload reward video do not need to download , do callback");
                this.onDownloadCompleted(rewardAd, false, isBackground);
                if (this.adList != null) {
                    this.reportMissingFile(rewardAd);
                }

                AdReportHelper.reportEventWithAdString(1020305, 0, this.posId, JsonUtil.isNotEmpty(rewardAd.getJson()) ? JsonUtil.toJsonString(rewardAd.getJson()) : "", statParams);
            } else if (!rewardAd.isSupportDownloadingWithPlay() || SwitchConfig.isOn(this.getPosId(), "rewardVideoSupportPreloadVideo", 1, 1)) {
                // preloadStartTime is taken only for the first ad, so it marks the start of the
                // whole batch.
                if (adIndex == 0) {
                    this.preloadStartTime = System.currentTimeMillis();
                }

                this.downloadVideo(rewardAd, isBackground);
                GDTLogger.i("preload reward video , try preload video isSupportDownloadingWithPlay " + rewardAd.isSupportDownloadingWithPlay());
            } else {
                GDTLogger.e("preload reward video , can't not preload video");
            }

            if (!isBackground) {
                statParams.put("code", Integer.valueOf(code));
                statParams.put("count", Integer.valueOf(adIndex));
                AdReportHelper.reportEventWithAdString(1020302, 0, this.posId, "", statParams);
            }
        } else {
            GDTLogger.i("preload not reward video , callback immedialy");
            if (!isBackground) {
                statParams.put("count", Integer.valueOf(adIndex));
                AdReportHelper.reportEventWithAdString(1020303, 0, this.posId, "", statParams);
            }

            this.onDownloadCompleted(rewardAd, true, isBackground);
            code = 0;
            AdReportHelper.reportEventWithAdString(1020039, code, this.posId, "", statParams);
        }

        // Because the ad can play before its file arrives, the spinner is hidden and the host is
        // told the ad is ready without waiting for downloadVideo.
        if (rewardAd.isSupportDownloadingWithPlay()) {
            this.hideLoading();
        }

        if (rewardAd.isSupportDownloadingWithPlay()) {
            this.notifyAdLoaded();
        }

    }

    /**
     * Loads the end-card image into a throwaway ImageView, only to warm MediaImageLoader. Failures
     * are printed and otherwise ignored.
     */
    private void preloadImage(String url) {
        try {
            MediaImageLoader.getInstance().load(url, new ImageView(this.context));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** Reward time of the ad being shown, in milliseconds (0 with no ad, -1 when the ad sets none). */
    public long getRewardDuration() {
        RewardAdData ad = currentRewardAd;
        return ad != null ? ad.getRewardTimeMs() : 0L;
    }

    /**
     * Returns the view holder the host set, unchanged, or null if none was set.
     */
    public RewardDialogContentViewHolder getRewardDialogContentViewHolder() {
        return this.rewardDialogViewHolder;
    }

    @Override
    public void setCustomAdDataGenerator(ICustomAdDataGenerator dataGenerator) {
        this.customAdDataGenerator = dataGenerator;
    }

    @Override
    public void setCustomDynamicData(String customDynamicData) {
        this.customDynamicData = customDynamicData;
    }

    @Override
    public void setCustomExtraRewardInfo(String customExtraRewardInfo) {
        this.customExtraRewardInfo = customExtraRewardInfo;
    }

    @Override
    public void setCustomGradientRewardInfo(String customGradientRewardInfo) {
        this.customGradientRewardInfo = customGradientRewardInfo;
    }

    @Override
    public void setRewardDialogContentViewHolder(RewardDialogContentViewHolder viewHolder) {
        this.rewardDialogViewHolder = viewHolder;
    }

    /**
     * Stores the host's choice and reports it inverted as a mute flag. For example, isVolumeOn
     * true makes muted 1 - 1 = 0, and false leaves it at 1.
     */
    @Override
    public void setVideoVolumeOn(boolean isVolumeOn) {
        this.videoVolumeOn = isVolumeOn;
        StatParams statParams = new StatParams();
        int muted = 1;
        if (isVolumeOn) {
            --muted;
        }

        statParams.put("reward_videoMuted", Integer.valueOf(muted));
        AdReportHelper.reportEvent(1310521, this.posId, statParams);
    }

    @Override
    public void setGainRewardTime(int gainRewardTime) {
        this.gainRewardTime = gainRewardTime;
    }

    /**
     * Only the video dialog texts are stored here. The page dialog texts have their own setter.
     * The report carries the current ad JSON, which is "" before any ad is shown.
     */
    @Override
    public void setCloseDialogTips(String text, String confirmText, String cancelText) {
        this.videoDialogText = text;
        this.videoConfirmButtonText = confirmText;
        this.videoCancelButtonText = cancelText;
        StatParams statParams = this.createStatParams();
        AdReportHelper.reportEventWithAdString(1020093, 0, this.posId, this.getCurrentAdData(), statParams);
    }

    @Override
    public void setLeftTopTips(String leftTopText, String unmetTips, String hasDoneTips) {
        this.leftTopText = leftTopText;
        this.videoUnmetTipsText = unmetTips;
        this.videoHasDoneTipsText = hasDoneTips;
        StatParams statParams = this.createStatParams();
        AdReportHelper.reportEventWithAdString(1020094, 0, this.posId, this.getCurrentAdData(), statParams);
    }

    @Override
    public void setPageCloseDialogTips(String text, String confirmText, String cancelText) {
        this.pageDialogText = text;
        this.pageConfirmButtonText = confirmText;
        this.pageCancelButtonText = cancelText;
    }

    @Override
    public void setPageTopTips(String unmetTips, String hasDoneTips) {
        this.pageUnmetTipsText = unmetTips;
        this.pageHasDoneTipsText = hasDoneTips;
    }

    @Override
    public void setOneMoreAdTips(String tips) {
        this.oneMoreAdTips = tips;
    }

    /**
     * Stored as given without copying and passed on to the page as it is.
     */
    @Override
    public void setExposurePassThroughInfo(Map passThroughInfo) {
        this.exposurePassThroughInfo = passThroughInfo;
    }

    /**
     * Each page setter calls closeAllPages before it stores the new reference, so opening any kind
     * of page first releases or closes the video and picture pages that are still open.
     */
    public void setBrowserPageRef(WeakReference<RewardBrowserPage> pageRef) {
        this.closeAllPages();
        this.browserPageRef = pageRef;
    }

    public void setDynamicPageRef(WeakReference<RewardDynamicActivityDelegate> pageRef) {
        this.closeAllPages();
        this.dynamicPageRef = pageRef;
    }

    public void setPicPageRef(WeakReference<RewardPicActivityDelegate> pageRef) {
        this.closeAllPages();
        this.picPageRef = pageRef;
    }

    public void setVideoPageRef(WeakReference<DownloadProgressCallback> pageRef) {
        this.closeAllPages();
        this.videoPageRef = pageRef;
    }

    public void setDialogPageRef(WeakReference<RewardVideoCeilingDelegate> pageRef) {
        this.closeAllPages();
        this.ceilingPageRef = pageRef;
    }

    /**
     * Only the video and picture pages are handled; dynamic, browser and ceiling pages are left
     * alone. For each live page, the per-position setting chooses between releasing it, which may
     * also send a close event when callbacks are enabled and oneMoreAdCallbackOnClose is on, and
     * closing it outright with close type 1.
     */
    public void closeAllPages() {
        WeakReference<DownloadProgressCallback> videoRef = this.videoPageRef;
        RewardPicActivityDelegate picPage = null;
        DownloadProgressCallback videoPage;
        if (videoRef != null) {
            videoPage = this.videoPageRef.get();
        } else {
            videoPage = null;
        }
        if (videoPage != null) {
            if (!RewardPosHelper.isClosePageDirectly(posId)) {
                videoPage.release();
                if (!RewardPosHelper.isCloseCallbackDisabled(posId) && SwitchConfig.isOn(posId, "oneMoreAdCallbackOnClose", 1, 1)) {
                    onADClose();
                }
            } else {
                videoPage.setCloseType(1);
                videoPage.closePage();
            }
        }
        if (picPageRef != null) {
            picPage = picPageRef.get();
        }
        if (picPage != null) {
            if (!RewardPosHelper.isClosePageDirectly(posId)) {
                picPage.release();
                if (!RewardPosHelper.isCloseCallbackDisabled(posId) && SwitchConfig.isOn(posId, "oneMoreAdCallbackOnClose", 1, 1)) {
                    onADClose();
                }
            } else {
                picPage.setCloseType(1);
                picPage.closePage();
            }
        }
    }

    /**
     * currentRewardAd is stored before message 10 is posted because the handler builds the play
     * event from that field. This variant sends no bundle, so the event's ad index is left at
     * TangramRewardADData's own default.
     */
    public void sendPlayMessage(RewardAdData rewardAd) {
        if (rewardAd != null) {
            Handler playHandler = this.handler;
            if (playHandler != null) {
                this.currentRewardAd = rewardAd;
                playHandler.sendEmptyMessage(10);
            }
        }
    }

    /**
     * Same as the plain overload, but the ad index rides in the message bundle under adIndex, and
     * the handler copies it into the play event.
     */
    public void sendPlayMessage(RewardAdData rewardAd, int adIndex) {
        if (rewardAd != null) {
            Handler playHandler = this.handler;
            if (playHandler != null) {
                this.currentRewardAd = rewardAd;
                Message msg = playHandler.obtainMessage();
                msg.what = 10;
                Bundle bundle = new Bundle();
                bundle.putInt("adIndex", adIndex);
                msg.setData(bundle);
                this.handler.sendMessage(msg);
            }
        }

    }

    /**
     * An empty or null payload sends message 20 without a bundle. The handler then reads null and
     * delivers RewardAdEvent 21 with a null element.
     */
    public void sendPassthroughMessage(String passthroughData) {
        Handler passthroughHandler = this.handler;
        if (passthroughHandler != null) {
            Message msg = passthroughHandler.obtainMessage(20);
            if (!TextUtils.isEmpty(passthroughData)) {
                Bundle bundle = new Bundle();
                bundle.putString("passthroughData", passthroughData);
                msg.setData(bundle);
            }

            passthroughHandler.sendMessage(msg);
        }

    }

    /**
     * Nothing in this class clears the flag, so after this call every later showRewardAd on this
     * instance fails with 5015. The host also receives RewardAdEvent 13 right away.
     */
    @Override
    public void cancelShowAd() {
        this.showCancelled = true;
        this.handler.sendEmptyMessage(13);
    }

    /**
     * Throttled through the stored last-clean time. With the default duration of 300 seconds the
     * window is 300,000 ms: a call 200 s after the last clean does nothing, and one 301 s after
     * clears everything and records the new time. When no context is available the stored time
     * reads as 0, so the cache is cleared.
     */
    @Override
    public void cleanAdCache() {
        if (SwitchConfig.isOn("rewardAdCacheClean", 1, 1)) {
            long cleanDuration = SwitchConfig.getInt("rewardAdCleanCacheDuration", 300) * 1000L;
            long lastCleanTime = getLongConfig("rewardAdLastCleanCacheTime", 0L);
            if (System.currentTimeMillis() - lastCleanTime > cleanDuration) {
                RewardAdCacheManager.clearAllCache();
                saveLongConfig("rewardAdLastCleanCacheTime", System.currentTimeMillis());
            }
        }
    }

    /**
     * Deletes files on the scheduled executor. Files in the reward video directory whose
     * last-modified time is more than maxAge ms in the past are removed. For example, maxAge
     * 86,400,000 keeps files from the last day. A missing directory or an empty listing does
     * nothing.
     */
    @Override
    public void deleteOldVideoCache(Context context, long maxAge) {
        ExecutorHolder.getScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                File videoDir = FileUtil.getRewardVideoDownLoadDir();
                if (videoDir == null) {
                    return;
                }
                List<File> files = FileUtil.getFilesSortedByModifyTimeDesc(videoDir.getAbsolutePath());
                if (files != null && files.size() > 0) {
                    long deadline = System.currentTimeMillis() - maxAge;
                    for (File file : files) {
                        if (file.lastModified() < deadline) {
                            file.delete();
                        }
                    }
                }
            }
        });
    }

    private boolean hasShowFailed() {
        return this.showFailed == null ? false : this.showFailed.get();
    }

    @Override
    public List<String> getActivateAdKeys() {
        return RewardAdCacheUtil.getActivateAdKeys();
    }

    @Override
    public String getAdInfoByAdKey(String adKey) {
        return RewardAdCacheUtil.getAdInfoByAdKey(adKey);
    }

    /**
     * Downloads as a background preload, so completion always goes to the counted path in
     * onDownloadCompleted and never to an open page.
     */
    public void preloadFromCache(RewardAdData rewardAd) {
        this.downloadVideo(rewardAd, true);
    }

    /**
     * Refills the local cache after a show, but only after a loadType 1 flow. It runs preloadAd
     * off the caller's thread with loadAdFrom 2, so the size comes from
     * rewardpreloadAdCountAfterShowAd.
     */
    public void preloadAdAfterShow() {
        if (this.loadType == 1) {
            ExecutorHolder.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    RewardVideoADDelegateImpl.this.preloadAd(RewardVideoADDelegateImpl.this.context,
                            RewardVideoADDelegateImpl.this.posId, RewardVideoADDelegateImpl.this.loadAdParams, 2);
                }
            });
        }
    }

    @Override
    public void checkAndRemoveOldVideoCache() {
        RewardVideoCacheCleaner.checkAndRemoveOldVideoCache();
    }

    /**
     * The server-side reward result travels as message 16. This bundle has no level, passthrough
     * or callback, so the handler's event array carries 0, null and null in those places.
     */
    @Override
    public void onS2SReward(boolean result, String secId, int errorCode) {
        logger.log("onS2SReward isS2SSuccess =" + result + "==secId =" + secId + "==errorcode =" + errorCode);
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isS2SSuccess", result);
            bundle.putString("secId", secId);
            bundle.putInt("errorCode", errorCode);
            Message msg = handler.obtainMessage(16);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }


    /**
     * Same as onS2SReward plus the gradient level, the passthrough text and an optional callback.
     * If serializing the callback throws, the error is logged and the message is still sent
     * without the callback.
     */
    public void onS2SRewardWithLevel(boolean result, String secId, int errorCode, int gradientMaxLevel, String passthrough, RewardCallbackWrapper rewardCallback) {
        logger.log("onS2SReward isS2SSuccess =" + result + "; secId =" + secId + ";errorcode =" + errorCode + ";gradientMaxLevel =" + gradientMaxLevel + ", passthrough = " + passthrough);
        if (handler != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isS2SSuccess", result);
            bundle.putString("secId", secId);
            bundle.putInt("errorCode", errorCode);
            bundle.putInt("gradientRewardHitMaxLevel", gradientMaxLevel);
            bundle.putString("passthrough", passthrough);
            if (rewardCallback != null) {
                try {
                    bundle.putSerializable("dynamicRewardCallback", rewardCallback);
                } catch (Throwable t) {
                    GDTLogger.e("RewardVideoADDelegateImpl", t);
                }
            }

            Message msg = handler.obtainMessage(16);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }


    /**
     * While a follow-up ad is loading in an open page (and this is not a background call), the ad
     * goes straight to that page and is not counted. Otherwise the ad is counted, loading is
     * hidden, and message 15 carries the ad index in arg1, 1 or 0 for the second argument in arg2,
     * and the ad JSON, before checkAllCached runs.
     */
    public void onDownloadCompleted(RewardAdData rewardAd, boolean video, boolean background) {
        logger.log("RewardVideoADDelegateImpl: onDownloadCompleted called, isLoadFromCache=" + video);
        if (isRewardPageActive() && !background) {
            this.updatePageAfterDownload(rewardAd);
        } else {
            if (cachedAdCount != null) {
                cachedAdCount.incrementAndGet();
            }
            this.hideLoading();
            Message msg = handler.obtainMessage();
            msg.what = 15;
            if (rewardAd != null) {
                msg.obj = rewardAd.getJson();
                msg.arg1 = rewardAd.getIndex();
            }

            msg.arg2 = video ? 1 : 0;
            handler.sendMessage(msg);
            checkAllCached();
            GDTLogger.i("download complete , do callcacheed " + (rewardAd != null ? rewardAd.getTraceId() : ""));
        }
    }

    private boolean isRewardPageActive() {
        return this.rewardAgainLoading || this.oneMoreLoading;
    }

    /**
     * When rewardEnableCallbackAdCacheWhileVideoDownloadFailed is on, the ad is first counted as
     * cached through markDownloadFailedCallback. Its stored order is dropped if the file is
     * missing. Open pages are told the reload failed, which also undoes any follow-up count. The
     * host then receives failure 5002 with the download error code.
     */
    public void onDownloadFailed(RewardAdData rewardAd, DownloadError downloadError) {
        logger.logError("download fail , do callback " + (rewardAd != null ? rewardAd.getTraceId() : ""));
        if (SwitchConfig.isOn(posId, "rewardEnableCallbackAdCacheWhileVideoDownloadFailed", 0, 1)) {
            this.markDownloadFailedCallback(rewardAd);
        }

        if (rewardAd != null) {
            reportMissingFile(rewardAd);
        }

        this.notifyPagesAndRelease(true);
        this.callbackFail(5002, downloadError.getErrorCode());
    }

    @Override
    public boolean isNetworkSelectOrderTimeout() {
        return this.networkSelectOrderTimeout;
    }

    /**
     * Posts message 12, which the handler passes on as RewardAdEvent 12. showLocalOrderOnTimeout
     * calls this when no valid local order exists.
     */
    @Override
    public void notifyNetworkSelectOrderTimeout() {
        handler.sendEmptyMessage(12);
    }

    /**
     * Marks the ad as ready without downloading anything; the false argument means it was not
     * loaded from cache. Whether it goes to the host or to an open page depends on background.
     */
    public void downloadOrPlay(RewardAdData rewardAd, boolean background) {
        this.onDownloadCompleted(rewardAd, false, background);
    }

    /**
     * Counts the entries in the rewardContent array of the host's gradient reward JSON. It returns
     * -1 when the info is missing or the array is empty. For example, {"rewardContent":[a,b,c]}
     * gives 3.
     */
    public int getGradientRewardCount() {
        String gradientRewardInfo = this.getCustomGradientRewardInfo();
        if (TextUtils.isEmpty(gradientRewardInfo)) {
            return -1;
        } else {
            JSONArray rewardContent = JsonUtil.getJSONArray(JsonUtil.parse(gradientRewardInfo), "rewardContent");
            return !JsonUtil.isEmptyArray(rewardContent) ? rewardContent.length() : -1;
        }
    }

    /**
     * Checks only that RewardAdCacheManager holds at least one valid ad for the placement; no
     * download state is involved.
     */
    @Override
    public boolean hasPreloadedAd(String placementId) {
        return RewardAdCacheManager.countValidAds(placementId) > 0;
    }

    @Override
    public boolean isShownSuccess() {
        if (this.shownSuccess != null) {
            boolean success = this.shownSuccess.get();
            return success;
        } else {
            return false;
        }
    }

    @Override
    public void updateNativeOrderCache(String placementId, String[] adDataArray) {
        RewardAdCacheManager.cacheAds(placementId, adDataArray);
    }

    /**
     * Passes background true, so the ad is always counted and message 15 is posted even if a page
     * is waiting for a follow-up ad.
     */
    public void markDownloadFailedCallback(RewardAdData rewardAd) {
        this.onDownloadCompleted(rewardAd, false, true);
    }

    /**
     * Tells any live video and picture pages the outcome of the follow-up load. On failure it
     * clears whichever follow-up flag is set and takes back the count loadNextAd added. For
     * example, rewardAgainCount 2 becomes 1.
     */
    private void notifyPagesAndRelease(boolean failed) {
        if (videoPageRef != null && videoPageRef.get() != null) {
            videoPageRef.get().onReloadResult(failed);
        }

        if (picPageRef != null && picPageRef.get() != null) {
            picPageRef.get().onReloadResult(failed);
        }

        if (failed) {
            if (rewardAgainLoading) {
                rewardAgainLoading = false;
                rewardAgainCount.decrementAndGet();
            }

            if (oneMoreLoading) {
                oneMoreLoading = false;
                oneMoreCount.decrementAndGet();
            }
        }

    }

    /**
     * Removes the ad from the placement's local order cache, with reason code 2007, only when its
     * video file is absent. A cached file leaves the order in place.
     */
    private void reportMissingFile(RewardAdData rewardAd) {
        if (rewardAd != null) {
            File videoFile = CacheFileUtil.getVideoFile(rewardAd.getVideoUrl());
            if (videoFile == null || !videoFile.exists()) {
                RewardAdCacheManager.removeAdFromJson(posId, rewardAd.getJson(), 2007);
            }
        }

    }

    /**
     * The counter is incremented once, through markDownloadFailedCallback's onDownloadCompleted
     * when that takes its background branch.
     */
    public void onDownloadCancelled(RewardAdData rewardAd) {
        // The ad is counted before the pages are told and before the failure is sent, so the host
        // gets message 15 first and then failure 5002 with 6002.
        logger.logError("download cancel , do callback" + (rewardAd != null ? rewardAd.getTraceId() : ""));
        this.markDownloadFailedCallback(rewardAd);
        this.notifyPagesAndRelease(true);
        this.callbackFail(5002, 6002);
    }

    @Override
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * For each live page (video, then picture) it reports success and shows the new ad. The
     * follow-up flags are cleared only after showRewardAd, so getAdType inside jumpToRewardUIPage
     * still reports the follow-up type for the new page.
     */
    private void updatePageAfterDownload(RewardAdData rewardAd) {
        if (this.videoPageRef != null && this.videoPageRef.get() != null) {
            this.notifyPagesAndRelease(false);
            this.showRewardAd(rewardAd);
            if (this.rewardAgainLoading) {
                this.rewardAgainLoading = false;
            }

            if (this.oneMoreLoading) {
                this.oneMoreLoading = false;
            }
        }

        if (this.picPageRef != null && this.picPageRef.get() != null) {
            this.notifyPagesAndRelease(false);
            this.showRewardAd(rewardAd);
            if (this.rewardAgainLoading) {
                this.rewardAgainLoading = false;
            }

            if (this.oneMoreLoading) {
                this.oneMoreLoading = false;
            }
        }

    }

    @Override
    public void setLoadAdParams(LoadAdParams loadAdParams) {
        this.loadAdParams = loadAdParams;
        if (loadAdParams != null) {
            SettingsManager.getInstance().setExperimentIds(this.loadAdParams.getExperimentId());
        }
    }

    @Override
    public boolean hasShown() {
        return this.hasShown;
    }

    /**
     * The cache write runs on the scheduled executor, and getCurrentAdData is read there at run
     * time. So it stores whatever currentAdJson holds when the task runs, and nothing when that is
     * empty.
     */
    @Override
    public void onAdShow(final TangramRewardAdManager.PosParams posParams) {
        reportAdEvent(1020073, 0, 0, 0, 0);
        ExecutorHolder.getScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RewardAdCacheManager.cacheAd(posId, getCurrentAdData());
            }
        });
    }

    /**
     * Closes every kind of page that is still alive, in the order dynamic, video, picture,
     * browser. Pages already collected are skipped.
     */
    @Override
    public void closeAdPage() {
        GDTLogger.i("RewardVideoADDelegateImplcustom close ad page function called");
        if (dynamicPageRef != null && dynamicPageRef.get() != null ) {
            GDTLogger.i("RewardVideoADDelegateImplcustom close rewardDynamicPage");
            dynamicPageRef.get().closePage();
        }
        if (videoPageRef != null && videoPageRef.get() != null) {
            GDTLogger.i("RewardVideoADDelegateImplcustom close rewardVideoPage");
            videoPageRef.get().closePage();
        }
        if ( picPageRef != null && picPageRef.get() != null) {
            GDTLogger.i("RewardVideoADDelegateImplcustom close rewardPicPage");
            picPageRef.get().closePage();
        }
        if (browserPageRef != null && browserPageRef.get() != null) {
            GDTLogger.i("RewardVideoADDelegateImplcustom close rewardBrowserPage");
            browserPageRef.get().closeRewardPage();
        }
    }

    @Override
    public String getCurrentAdData() {
        return JsonUtil.isNotEmpty(currentAdJson) ? currentAdJson.toString() : "";
    }

    /**
     * Starts a placement show. It refuses without a network when
     * rewardVideoShowAdOnlyNetworkConnected is on, and it refuses when the timeout is 0 while
     * valid local orders exist. Otherwise it fetches one ad in the foreground, schedules a loading
     * indicator, and schedules a timeout after which a valid local order is shown if nothing has
     * been shown yet.
     */
    @Override
    public void showAD(Context context, final String placementId, final TangramRewardAdManager.PosParams posParams,
            TangramRewardAdManager.TangramRewardAdCallback callback) {
        showStartTime = System.currentTimeMillis();
        loadType = 1;
        resetPageLoadState();
        if (posParams != null && posParams.getLoadAdParams() != null) {
            setLoadAdParams(posParams.getLoadAdParams());
        }
        reportAdEvent(1020065, 0, 0, 0, 0);
        if (!AppUtil.isNetworkAvailable(context) && SwitchConfig.isOn(placementId, "rewardVideoShowAdOnlyNetworkConnected", 1, 1)) {
            showFailed = new AtomicBoolean(true);
            callbackFail(5003, 5004);
            return;
        }
        // The timeout stored by the last preload takes priority. Only when none is stored (-1)
        // does the rewardNetworkSelectOrderTimeout switch supply it. For example, a stored 3000
        // gives a 3-second race; no stored value and switch 0 give no race. getLongConfig returns
        // 0 without a context, which also means no race.
        long selectOrderTimeout = getLongConfig("rewardNetworkSelectOrderTimeout", -1L);
        if (selectOrderTimeout < 0L) {
            selectOrderTimeout = SwitchConfig.getInt(posId, "rewardNetworkSelectOrderTimeout", 0);
        }
        // With no race time and a valid cached order, the show fails immediately with 5017 without
        // fetching.
        if (selectOrderTimeout == 0L && RewardAdCacheManager.countValidAds(placementId) > 0) {
            callbackFail(5001, 5017);
            return;
        }
        loadAd(1, false);
        // The spinner is delayed by rewardAdShowLoadingTime ms (default 500). A show that succeeds
        // or fails sooner never shows it, because the task checks both states before posting
        // message 17.
        int loadingTime = SwitchConfig.getInt("rewardAdShowLoadingTime", 500);
        ScheduledExecutorService service = ExecutorHolder.getScheduledExecutor();
        Runnable showLoadingTask = new Runnable() {
            @Override
            public void run() {
                if (!isShownSuccess() && !hasShowFailed() && handler != null) {
                    loadingShown = new AtomicBoolean(true);
                    Message msg = handler.obtainMessage(17);
                    handler.sendMessage(msg);
                }
            }
        };
        TimeUnit unit = TimeUnit.MILLISECONDS;
        service.schedule(showLoadingTask, loadingTime, unit);
        // With a timeout of 0 and no valid local order, this task runs at once. It finds no order
        // and sends RewardAdEvent 12 while the fetch is still running. The flag is set before
        // showLocalOrderOnTimeout runs, so the host can already see it.
        ExecutorHolder.getScheduledExecutor().schedule(new Runnable() {
            @Override
            public void run() {
                if (!isShownSuccess()) {
                    GDTLogger.d("RewardVideoADDelegateImpl倒计时结束");
                    networkSelectOrderTimeout = true;
                    reportAdEvent(1020068, 0, 0, 0, 0);
                    showLocalOrderOnTimeout(placementId, posParams);
                }
            }
        }, selectOrderTimeout, unit);
    }

    /**
     * Shows the first ad of the last loadAD. The checks run in this order: no ads (4014), already
     * shown (4015), expired (5012), blocked interactive ad (5021). The fetch success handler
     * resets hasShown, so every load allows one show. currentRewardAd is not set here; it is set
     * only by sendPlayMessage.
     */
    @Override
    public void showAD() {
        logger.log("RewardVideoADDelegateImpl: showAD called");
        showStartTime = System.currentTimeMillis();
        loadType = 2;
        StatParams statParams = createStatParams();
        AdReportHelper.reportEventWithAdString(1020033, 0, posId, "", statParams);
        if (ListUtil.isEmpty(adList)) {
            callbackFail(5003, 4014);
            AdReportHelper.reportEventWithAdString(1020007, 4014, posId, "", statParams);
        } else if (hasShown) {
            callbackFail(5003, 4015);
            AdReportHelper.reportEventWithAdString(1020007, 4015, posId, "", statParams);
        } else if (System.currentTimeMillis() > expireTimestamp) {
            callbackFail(5003, 5012);
            AdReportHelper.reportEventWithAdString(1020007, 5012, posId, "", statParams);
        } else if (!canShowInteractiveAd(loadAdParams)) {
            callbackFail(5003, 5021);
            AdReportHelper.reportEventWithAdString(1020060, 5021, posId, "", statParams);
            RewardReporter.reportCode(getPosId(), 209001L);
        } else {
            hasShown = true;
            JSONObject adJson = currentAdJson = adList.get(0);
            RewardAdData rewardAd = new RewardAdData(adJson);
            String extraInfo = passthroughInfo;
            LoadParamsHolder.set(loadAdParams);
            jumpToRewardUIPage(getAdJsonStrings(), rewardAd, extraInfo);
        }
    }

    /**
     * Only the first caller on this instance passes compareAndSet; every later call just reports
     * 1020304 with the current ad. Because the empty-adData failure comes after the gate, such a
     * failed call still uses up the one show allowed for this instance.
     */
    @Override
    public void showLoadedAd(String adData, final TangramRewardAdManager.PosParams posParams, int showLocalOrderFrom) {

        if (shownSuccess == null || !shownSuccess.compareAndSet(false, true)) {
            StatParams statParams = this.createStatParams();
            AdReportHelper.reportEvent(1020304, 0, this.posId, this.currentAdJson, statParams);
            return ;
        }
        loadType = 1;
        StatParams modelTracker = this.createStatParams();
        if (TextUtils.isEmpty(adData)) {
            showFailed = new AtomicBoolean(true);
            callbackFail(5003, 4014);
            AdReportHelper.reportEventWithAdString(1020007, 4014, posId, "", modelTracker);
            return;
        }

        GDTLogger.d("RewardVideoADDelegateImpl开始展示广告");

        reportAdEvent(1020067, showLocalOrderFrom, 0, 0, 0);
        // The placement settings and the page opening run on the main thread, because showLoadedAd
        // can arrive from the timeout task on the scheduled executor. The optional tips and
        // pass-through info are applied only when the SDK version code meets each threshold.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posParams != null) {
                    GDTLogger.d("RewardVideoADDelegateImpl设置展示参数");
                    setVideoVolumeOn(posParams.isVolumeOn());
                    setGainRewardTime(posParams.getGainRewardTime());
                    setCloseDialogTips(posParams.getVideoDialogText(), posParams.getVideoConfirmButtonText(), posParams.getVideoCancelButtonText());
                    setPageCloseDialogTips(posParams.getPageDialogText(), posParams.getPageConfirmButtonText(), posParams.getPageCancelButtonText());
                    setLeftTopTips(posParams.getVideoShorterThanRewardLeftTopText(), posParams.getVideoUnmetTipsText(), posParams.getVideoHasDoneTipsText());
                    setPageTopTips(posParams.getPageUnmetTipsText(), posParams.getPageHasDoneTipsText());
                    if (SDKStatus.getSDKVersionCode() >= 300) {
                        setOneMoreAdTips(posParams.getOneMoreAdTips());
                    }

                    if (SDKStatus.getSDKVersionCode() >= 230) {
                        setExposurePassThroughInfo(posParams.getExposurePassThroughInfo());
                    }
                }

                RewardAdData rewardAdData =  new RewardAdData(adData);
                showRewardAd(rewardAdData);
            }
        });
    }

    /**
     * Prefers a valid order and falls back to the newest stored one. An order is shown only if
     * nothing has been shown yet, and if one was already shown nothing else happens. With no order
     * at all it reports whether a show had succeeded and fails with 5016.
     */
    @Override
    public void showLocalOrder(String placementId, final TangramRewardAdManager.PosParams posParams) {
        GDTLogger.d("RewardVideoADDelegateImpl选择本地订单");
        loadType = 1;
        reportAdEvent(1020070, 0, 2, 0, 0);
            /*本地选单*/
        TGRVOI currentRSAProOrder = RewardAdCacheManager.getValidAd(placementId);
        if (currentRSAProOrder == null) {
            GDTLogger.d("RewardVideoADDelegateImpl本地有效单为空，选择本地兜底选单");
            currentRSAProOrder = RewardAdCacheManager.getNewestAd(placementId);
        }
        if (currentRSAProOrder != null) {
            if (!isShownSuccess()) {
                GDTLogger.d("RewardVideoADDelegateImpl展示本地单");
                reportAdEvent(1020071, 0, 2, 0, 0);
                LocalOrderTracker.onLocalOrderShow(placementId);
                showLoadedAd(currentRSAProOrder.getRewardAdData(), posParams, 1);
            }
        } else {
            reportAdEvent(1020072, isShownSuccess() ? 1 : 2, 2, 0, 0);
            showFailed = new AtomicBoolean(true);
            callbackFail(5003, 5016);
        }
    }

    /**
     * Unlike showLocalOrder, it uses only a valid order and has no fallback to the newest one. It
     * returns true whenever a valid order exists, even if a show had already succeeded. With no
     * valid order it sends the timeout event through notifyNetworkSelectOrderTimeout and returns
     * false.
     */
    private boolean showLocalOrderOnTimeout(String placementId, TangramRewardAdManager.PosParams posParams) {
        reportAdEvent(1020070, 0, 1, 0, 0);
        TGRVOI validOrder = RewardAdCacheManager.getValidAd(placementId);
        if (validOrder != null) {
            if (!isShownSuccess()) {
                GDTLogger.d("RewardVideoADDelegateImpl倒计时结束，广告未展示，展示本地有效订单");
                reportAdEvent(1020071, 1, 1, 0, 0);
                showLoadedAd(validOrder.getRewardAdData(), posParams, 1);
            }
            return true;
        }
        GDTLogger.d("RewardVideoADDelegateImpl倒计时结束，本地订单为空，不展示本地有效单");
        reportAdEvent(1020072, 2, 1, 0, 0);
        notifyNetworkSelectOrderTimeout();
        return false;
    }

    /**
     * Only interface_id, code, error_code and cost_time are copied from extraParams, replacing the
     * values createStatParams computed; every other key is ignored. A null map reports just the
     * defaults.
     */
    @Override
    public void reportEvent(int eventId, int sn, Map<String, Object> extraParams) {
        StatParams modelTracker = this.createStatParams();
        if (extraParams != null && extraParams.containsKey("interface_id")) {
            modelTracker.put("interface_id", extraParams.get("interface_id"));
        }
        if (extraParams != null && extraParams.containsKey("code")) {
            modelTracker.put("code", extraParams.get("code"));
        }
        if (extraParams != null && extraParams.containsKey("error_code")) {
            modelTracker.put("error_code", extraParams.get("error_code"));
        }
        if (extraParams != null && extraParams.containsKey("cost_time")) {
            modelTracker.put("cost_time", extraParams.get("cost_time"));
        }
        AdReportHelper.reportEvent(eventId, sn, this.posId, this.currentAdJson, modelTracker, "");
    }

    /**
     * A zero argument means "leave out". For example, code 5003, errorCode 0 and costTime 0 add
     * only code, so the cost_time computed by createStatParams stays in the report.
     */
    public void reportAdEvent(int eventId, int subType, int code, int errorCode, long costTime) {
        StatParams statParams = createStatParams();
        if (code != 0) {
            statParams.put("code", Integer.valueOf(code));
        }
        if (errorCode != 0) {
            statParams.put("error_code", Integer.valueOf(errorCode));
        }
        if (costTime != 0L) {
            statParams.put("cost_time", Long.valueOf(costTime));
        }
        AdReportHelper.reportEvent(eventId, subType, posId, currentAdJson, statParams, "");
    }

    /**
     * Without load parameters the type is -1 and the ids are null. ExperimentUtil then builds the
     * pair for posId.
     */
    public Pair<Integer, JSONArray> getExperimentInfo() {
        LoadAdParams params = loadAdParams;
        int experimentType = params != null ? params.getExperimentType() : -1;
        String[] experimentIds = params != null ? params.getExperimentId() : null;
        return ExperimentUtil.getExperimentInfo(posId, experimentType, experimentIds);
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    /**
     * A snapshot taken when each fetch starts. The ad type and the two follow-up counters tell the
     * fetch which kind of ad to ask for. wallLoadCount comes from rewardWallLoadCount (default 5).
     * The context is held only weakly.
     */
    public RewardLoadParams.CustomLoadParams buildLoadParams() {
        RewardLoadParams.CustomLoadParams params = new RewardLoadParams.CustomLoadParams();
        params.loadAdParams = loadAdParams;
        params.adType = getAdType();
        params.posId = posId;
        params.contextRef = new WeakReference<>(context);
        params.rewardAgainCount = rewardAgainCount.get();
        params.oneMoreCount = oneMoreCount.get();
        params.customDataGenerator = customAdDataGenerator;
        params.gradientRewardCount = getGradientRewardCount();
        params.wallLoadCount = SwitchConfig.getInt(posId, "rewardWallLoadCount", 5);
        return params;
    }

    /**
     * Searches the same map that initCachePool filled for the current cacheType. It returns null
     * when the id was never registered there, or when a weak or soft entry has been collected.
     */
    public static RewardVideoADDelegateImpl getInstance(int objectId) {
        int type = RewardVideoADDelegateImpl.cacheType;
        if (type != 1) {
            if (type != 2) {
                WeakReference<RewardVideoADDelegateImpl> reference = weakInstances.get(objectId);
                if (reference != null) {
                    return reference.get();
                }
            } else {
                SoftReference<RewardVideoADDelegateImpl> reference = softInstances.get(objectId);
                if (reference != null) {
                    return reference.get();
                }
            }
            return null;
        }
        return strongInstances.get(objectId);
    }

    // cacheType 1 keeps a strong reference, 2 a soft reference, anything else a weak reference
    public void initCachePool(int objectId) {
        // Called from the constructor with the new objectId.
        GDTLogger.i("RewardVideoADDelegateImpl: initCachePool objectId = " + objectId + "cacheType = " + RewardVideoADDelegateImpl.cacheType);
        int type = RewardVideoADDelegateImpl.cacheType;
        if (type != 1) {
            if (type != 2) {
                weakInstances.put(objectId, new WeakReference<>(this));
            } else {
                softInstances.put(objectId, new SoftReference<>(this));
            }
        } else {
            strongInstances.put(objectId, this);
        }
    }

    /**
     * Muted whenever the host turned volume off. Otherwise the rewardVideoVolumeOn switch decides,
     * unless the ringer is not in normal mode (2), rewardVideoVolumeUseRingerMode is on and
     * VolumeUtil reports state 0; that case forces mute. An exception leaves the switch value in
     * place.
     */
    public boolean isVideoMuted() {
        boolean volumeOn = videoVolumeOn;
        if (!volumeOn) {
            return true;
        }
        if (context == null) {
            // volumeOn is true here, so a missing context returns false (not muted) without
            // looking at the switches.
            return !volumeOn;
        }
        boolean enabled = SwitchConfig.isOn(posId, "rewardVideoVolumeOn", 1, 1);
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            boolean useRingerMode = SwitchConfig.isOn(posId, "rewardVideoVolumeUseRingerMode", 1, 1);
            if (audioManager.getRingerMode() != 2 && useRingerMode && VolumeUtil.getVolumeState() == 0) {
                enabled = false;
            }
        } catch (Throwable t) {
            GDTLogger.e(t.getMessage());
        }
        GDTLogger.d("VideoVolumeOn isMute =" + !enabled);
        return !enabled;
    }

    /**
     * On success the fetch result replaces adList and the passthrough info, resets hasShown and
     * the expiry, and preloads every ad. Load success (message 8) is posted only when no follow-up
     * page load is running, because such an ad reaches the page through updatePageAfterDownload
     * instead. On failure the spinner is hidden, pages are released with their follow-up counts
     * undone, and failure 5001 is sent.
     */
    private void loadAd(int count, boolean isPreload) {
        logger.log("RewardVideoADDelegateImpl: loadAd called, count=" + count + ", isPreload=" + isPreload);
        new RewardAdFetcher(buildLoadParams(), new RewardAdFetcher.FetchCallback() {
            @Override
            public void onFetchSuccess(RewardLoadParams.CustomLoadParams params, List<JSONObject> list, String extraInfo) {
                logger.log("RewardVideoADDelegateImpl: AdFetchCallback.onSuccess, adList size=" + (list != null ? list.size() : 0));
                hasShown = false;
                adList = list;
                passthroughInfo = extraInfo;
                expireTimestamp = System.currentTimeMillis() + SwitchConfig.getInt(posId, "rewardVideoExpireDuration", 86400) * 1000;
                if (!isRewardPageActive()) {
                    handler.sendEmptyMessage(8);
                }
                GDTLogger.i("resp load ad succ, do preload ");
                preloadVideoList(adList, 0, params.preload);
            }

            @Override
            public void onFetchFailed(int errorCode) {
                logger.log("req load ad fail " + errorCode);
                hideLoading();
                notifyPagesAndRelease(true);
                callbackFail(5001, errorCode);
            }
        }).fetchAd(count, isPreload);
    }

    /**
     * These page callbacks each post one message. The handler turns them into RewardAdEvents:
     * click 6, reward 5, expose 4, complete 7, close 8.
     */
    public void onADClick() {
        logger.log("RewardVideoADDelegateImpl: onADClick called");
        handler.sendEmptyMessage(3);
    }

    public void onReward() {
        logger.log("RewardVideoADDelegateImpl: onReward called");
        handler.sendEmptyMessage(6);
    }

    public void onADExpose() {
        logger.log("RewardVideoADDelegateImpl: onADExpose called");
        handler.sendEmptyMessage(5);
    }

    public void onADComplete() {
        logger.log("RewardVideoADDelegateImpl: onADComplete called");
        handler.sendEmptyMessage(7);
    }

    /**
     * The load state is reset before the close event so a load started from the close callback can
     * report completion again.
     */
    public void onADClose() {
        logger.log("RewardVideoADDelegateImpl: onADClose called");
        resetLoadState();
        handler.sendEmptyMessage(4);
    }

    /**
     * Sets exactly one follow-up flag and counts it, then fetches one ad with isPreload false.
     * Because a flag is now set, the ready ad goes to the open page through
     * updatePageAfterDownload; on failure the count is taken back.
     */
    public void loadNextAd(boolean rewardAgain) {
        if (rewardAgain) {
            rewardAgainLoading = true;
            oneMoreLoading = false;
            rewardAgainCount.incrementAndGet();
        } else {
            oneMoreLoading = true;
            rewardAgainLoading = false;
            oneMoreCount.incrementAndGet();
        }
        resetLoadState();
        loadAd(1, false);
    }

    /**
     * Sent as message 19 and delivered as RewardAdEvent 20. An empty extraInfo sends no bundle, so
     * the event carries null.
     */
    public void onExtraReward(String extraInfo) {
        logger.log("onExtraReward = " + extraInfo);
        Handler extraHandler = this.handler;
        if (extraHandler != null) {
            Message msg = extraHandler.obtainMessage(19);
            if (!TextUtils.isEmpty(extraInfo)) {
                Bundle bundle = new Bundle();
                bundle.putString("rewardExtraInfo", extraInfo);
                msg.setData(bundle);
            }
            extraHandler.sendMessage(msg);
        }
    }

    /**
     * Blocks the show only when the first loaded ad is interactive and SchemaChecker says this
     * login and media source must not select interactive ads. Missing load params pass empty
     * strings to the check.
     */
    private boolean canShowInteractiveAd(LoadAdParams params) {
        boolean isInteractiveAd = getIsInteractiveAd();
        boolean isNotSelectInteractiveAd = SchemaChecker.isNotSelectInteractiveAd(params != null ? params.getLoginAppId() : "",
                params != null ? params.getLoginOpenid() : "", params != null ? params.getMediaSource() : "");
        GDTLogger.i("RewardVideoADDelegateImplisInteractiveAd：" + isInteractiveAd
                + " isNotSelectInteractiveAd：" + isNotSelectInteractiveAd);
        return !isInteractiveAd || !isNotSelectInteractiveAd;
    }

    /**
     * An opened page could not show (render) its ad and closes itself: the host hears a show
     * failure with the code of a page that failed to start (6001), as when opening it fails.
     */
    public void onAdShowFailed(RewardAdData rewardAd) {
        logger.logError("RewardVideoADDelegateImpl: onAdShowFailed, ad=" + (rewardAd != null ? rewardAd.getCl() : "null"));
        showFailed = new AtomicBoolean(true);
        hideLoading();
        callbackFail(5003, 6001);
        AdReportHelper.reportEventWithAdString(1020007, 6001, posId, "", createStatParams());
    }

    /**
     * The checks run in this order: a null ad fails with 50010, loading is hidden, cancellation
     * fails with 5015, and an invalid ad fails with 4014. currentAdJson is set before the invalid
     * check, so later reports and getCurrentAdData refer to this ad. A valid ad opens a page with
     * a one-element ad array.
     */
    public void showRewardAd(RewardAdData rewardAd) {
        logger.log("RewardVideoADDelegateImpl: showADSpecially called, rewardADData=" + (rewardAd != null ? rewardAd.getCl() : "null"));
        if (rewardAd == null) {
            showFailed = new AtomicBoolean(true);
            callbackFail(5003, 50010);
            return;
        }
        hideLoading();
        if (showCancelled) {
            showFailed = new AtomicBoolean(true);
            callbackFail(5003, 5015);
            return;
        }
        currentAdJson = rewardAd.getJson();
        StatParams statParams = createStatParams();
        AdReportHelper.reportEventWithAdString(1020033, 0, posId, "", statParams);
        if (!rewardAd.isValid()) {
            showFailed = new AtomicBoolean(true);
            callbackFail(5003, 4014);
            AdReportHelper.reportEventWithAdString(1020007, 4014, posId, "", statParams);
            return;
        }
        jumpToRewardPage(rewardAd, null);
    }

    /**
     * Reads from the reward_ad_config preferences in mode 4, the multi-process mode. Without a
     * context it returns 0, not defaultValue, so the placement showAD then treats the timeout as 0
     * instead of -1.
     */
    private long getLongConfig(String key, long defaultValue) {
        Context appContext = this.context;
        if (appContext != null && appContext.getApplicationContext() != null) {
            SharedPreferences sharedPreferences = this.context.getApplicationContext()
                    .getSharedPreferences("reward_ad_config", 4);
            if (sharedPreferences != null) {
                return sharedPreferences.getLong(key, defaultValue);
            }
        }
        return 0L;
    }

    /**
     * apply writes in the background, so a read straight after may come from memory. Without a
     * context nothing is stored.
     */
    private void saveLongConfig(String key, long value) {
        Context appContext = this.context;
        if (appContext != null && appContext.getApplicationContext() != null) {
            SharedPreferences.Editor editor = this.context.getApplicationContext()
                    .getSharedPreferences("reward_ad_config", 4).edit();
            if (editor != null) {
                editor.putLong(key, value);
                editor.apply();
            }
        }
    }

    /**
     * An ad without JSON opens nothing and sends no callback.
     */
    private void jumpToRewardPage(RewardAdData rewardAd, String extraInfo) {
        if (rewardAd != null && JsonUtil.isNotEmpty(rewardAd.getJson())) {
            jumpToRewardUIPage(new String[]{rewardAd.getJson().toString()}, rewardAd, extraInfo);
        }
    }

    /**
     * Copies all host texts and settings into RewardPageParams, including objectId, so the page
     * can reach this instance through getInstance. On success the show is reported and message 9
     * (RewardAdEvent 3) is posted, unless the ad defers its show callback. On failure the host
     * receives failure 5003 with the router's code.
     */
    private void jumpToRewardUIPage(String[] adJsonArray, RewardAdData rewardAd, String extraInfo) {
        logger.log("RewardVideoADDelegateImpl: jumpToRewardUIPage called");
        final RewardPageParams pageParams = new RewardPageParams();
        pageParams.loadAdParams = loadAdParams;
        pageParams.posId = posId;
        pageParams.instanceKey = instanceKey;
        pageParams.contextRef = new WeakReference<>(context);
        pageParams.adType = getAdType();
        pageParams.objectId = objectId;
        pageParams.extraInfo = extraInfo;
        pageParams.adData = rewardAd;
        pageParams.adJsonArray = adJsonArray;
        pageParams.leftTopText = leftTopText;
        pageParams.videoUnmetTipsText = videoUnmetTipsText;
        pageParams.videoHasDoneTipsText = videoHasDoneTipsText;
        pageParams.videoDialogText = videoDialogText;
        pageParams.videoConfirmButtonText = videoConfirmButtonText;
        pageParams.videoCancelButtonText = videoCancelButtonText;
        pageParams.pageUnmetTipsText = pageUnmetTipsText;
        pageParams.pageHasDoneTipsText = pageHasDoneTipsText;
        pageParams.pageDialogText = pageDialogText;
        pageParams.pageConfirmButtonText = pageConfirmButtonText;
        pageParams.pageCancelButtonText = pageCancelButtonText;
        pageParams.oneMoreAdTips = oneMoreAdTips;
        pageParams.gainRewardTime = gainRewardTime;
        pageParams.exposurePassThroughInfo = exposurePassThroughInfo;
        pageParams.videoVolumeOn = videoVolumeOn;
        new RewardPageRouter(new RewardPageRouter.Callback() {
            @Override
            public void onSuccess(int code) {
                StatParams statParams = createStatParams();
                statParams.put("code", Integer.valueOf(code));
                AdReportHelper.reportEvent(1020006, code, posId, currentAdJson, statParams);
                RewardAdData pageAd = pageParams.adData;
                if (pageAd != null && pageAd.isShowCallbackDeferred()) {
                    return;
                }
                handler.sendEmptyMessage(9);
            }

            @Override
            public void onFail(int code) {
                callbackFail(5003, code);
                StatParams statParams = createStatParams();
                AdReportHelper.reportEventWithAdString(1020007, code, posId, "", statParams);
            }
        }).open(pageParams);
    }

    /**
     * Bound to the main looper, so each host callback runs there whichever thread posted it. Most
     * message numbers map to a different RewardAdEvent type: 1→9, 2→2, 3→6, 4→8, 5→4, 6→5, 7→7,
     * 8→1, 9→3, 19→20, 20→21. Numbers 10 to 18 keep their own value, and any other number is
     * dropped.
     */
    public class AdEventHandler extends Handler {

        public AdEventHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }

            // Messages are dropped without a trace when no listener was given.
            ADListener l = listener;
            if (l == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // The report is wrapped so an error while reporting cannot stop RewardAdEvent
                    // 9 from reaching the host.
                    try {
                        RewardReporter.reportEvent(posId, RewardEvents.ERROR, 1.0,
                                new StatParam[]{StatParam.of("errorCode", String.valueOf(msg.arg1)),
                                        StatParam.of("subErrorCode",
                                                String.valueOf(msg.arg2))});
                    } catch (Throwable t) {
                        GDTLogger.e(t.getMessage());
                    }
                    l.onADEvent(new RewardAdEvent(9, RewardVideoADDelegateImpl.this,
                            new Object[]{msg.arg1, msg.arg2}));
                    break;
                case 2:
                    RewardReporter.reportEvent(posId, RewardEvents.VIDEO_CACHED);
                    l.onADEvent(new RewardAdEvent(2, RewardVideoADDelegateImpl.this, null));
                    break;
                case 3:
                    RewardReporter.reportEvent(posId, RewardEvents.CLICK);
                    l.onADEvent(new RewardAdEvent(6, RewardVideoADDelegateImpl.this, null));
                    break;
                case 4:
                    RewardReporter.reportEvent(posId, RewardEvents.CLOSE);
                    l.onADEvent(new RewardAdEvent(8, RewardVideoADDelegateImpl.this, null));
                    break;
                case 5:
                    RewardReporter.reportEvent(posId, RewardEvents.EXPOSE);
                    l.onADEvent(new RewardAdEvent(4, RewardVideoADDelegateImpl.this, null));
                    break;
                case 6:
                    RewardReporter.reportEvent(posId, RewardEvents.REWARD);
                    l.onADEvent(new RewardAdEvent(5, RewardVideoADDelegateImpl.this, null));
                    break;
                case 7:
                    RewardReporter.reportEvent(posId, RewardEvents.COMPLETE);
                    l.onADEvent(new RewardAdEvent(7, RewardVideoADDelegateImpl.this, null));
                    break;
                case 8:
                    RewardReporter.reportEvent(posId, RewardEvents.LOAD_SUCCESS);
                    l.onADEvent(new RewardAdEvent(1, RewardVideoADDelegateImpl.this, getAdJsonStrings()));
                    break;
                case 9:
                    RewardReporter.reportEvent(posId, RewardEvents.SHOW);
                    l.onADEvent(new RewardAdEvent(3, RewardVideoADDelegateImpl.this, null));
                    break;
                case 10:
                    logger.log("RewardVideoADDelegateImpl: handleMessage HANDLE_AD_PLAY");
                    // A play event goes out only when the SDK version code is at least 100 and
                    // currentRewardAd is set; otherwise message 10 does nothing. Message.getData
                    // creates an empty bundle when none was set, so the plain sendPlayMessage
                    // takes the empty branch and leaves adIndex unset.
                    if (SDKStatus.getSDKVersionCode() >= 100) {
                        if (currentRewardAd != null) {
                            TangramRewardADData adData = new TangramRewardADData();
                            adData.adId = currentRewardAd.getCl();
                            adData.ecpm = currentRewardAd.getECPM();
                            adData.ecpmLevel = currentRewardAd.getEcpmLevel();
                            try {
                                if (msg.getData() == null) {
                                } else if (msg.getData().isEmpty()) {
                                } else {
                                    adData.setAdIndex(msg.getData().getInt("adIndex", 0));
                                }
                            } catch (Throwable t) {
                                GDTLogger.e(t.getMessage());
                            }
                            RewardReporter.reportEvent(posId, RewardEvents.PLAY);
                            listener.onADEvent(new RewardAdEvent(10, RewardVideoADDelegateImpl.this, new Object[]{adData}));
                            break;
                        }
                    }
                    break;
                case 11:
                    l.onADEvent(new RewardAdEvent(11, RewardVideoADDelegateImpl.this, null));
                    break;
                case 12:
                    l.onADEvent(new RewardAdEvent(12, RewardVideoADDelegateImpl.this, null));
                    break;
                case 13:
                    l.onADEvent(new RewardAdEvent(13, RewardVideoADDelegateImpl.this, null));
                    break;
                case 15:
                    l.onADEvent(new RewardAdEvent(15, RewardVideoADDelegateImpl.this, new Object[]{msg.arg1, msg.arg2, msg.obj}));
                    break;
                case 16:
                    // The event array order is fixed: success, secId, error code, level,
                    // passthrough, callback. Keys that were not put in the bundle read as false, 0
                    // or null.
                    Bundle data = msg.getData();
                    RewardReporter.reportEvent(posId, RewardEvents.S2S_REWARD);
                    if (data != null) {
                        boolean isS2SSuccess = data.getBoolean("isS2SSuccess");
                        String secId = data.getString("secId");
                        int secErrorCode = data.getInt("errorCode");
                        int rewardHitMaxLevel = data.getInt("gradientRewardHitMaxLevel");
                        String secPassThrough = data.getString("passthrough");
                        RewardCallbackWrapper dynamicRewardCallback = (RewardCallbackWrapper) data.getSerializable("dynamicRewardCallback");
                        l.onADEvent(new RewardAdEvent(16, RewardVideoADDelegateImpl.this, new Object[]{isS2SSuccess, secId, secErrorCode, rewardHitMaxLevel, secPassThrough, dynamicRewardCallback}));
                    } else {
                        l.onADEvent(new RewardAdEvent(16, RewardVideoADDelegateImpl.this, null));
                    }
                    break;
                case 17:
                    l.onADEvent(new RewardAdEvent(17, RewardVideoADDelegateImpl.this, null));
                    break;
                case 18:
                    l.onADEvent(new RewardAdEvent(18, RewardVideoADDelegateImpl.this, null));
                    break;
                case 19:
                    Bundle extraData3 = msg.getData();
                    String extraInfo = extraData3 != null ? extraData3.getString("rewardExtraInfo") : null;
                    RewardReporter.reportEvent(posId, RewardEvents.EXTRA_REWARD);
                    l.onADEvent(new RewardAdEvent(20,
                            RewardVideoADDelegateImpl.this, new Object[]{extraInfo}));
                    break;
                case 20:
                    Bundle extraData2 = msg.getData();
                    String passthroughData = extraData2 != null ? extraData2.getString("passthroughData") : null;
                    RewardReporter.reportEvent(posId, RewardEvents.PASSTHROUGH);
                    l.onADEvent(new RewardAdEvent(21,
                            RewardVideoADDelegateImpl.this, new Object[]{passthroughData}));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Map<String, List<TGRVOI>> getPosOrderListFromCache() {
        return RewardAdCacheManager.getAllAdsByPosition();
    }

    /**
     * Looks only at the first ad in adList. It is false when the list or that entry is empty.
     */
    @Override
    public boolean getIsInteractiveAd() {
        if (ListUtil.isEmpty(this.adList)) {
            return false;
        }
        JSONObject adDataJson = JsonUtil.getItem(this.adList, 0);
        if (JsonUtil.isEmpty(adDataJson)) {
            return false;
        }
        boolean isInteractiveAd = SchemaChecker.isInteractiveAd(adDataJson);
        GDTLogger.i("RewardVideoADDelegateImpl getIsInteractiveAd：" + isInteractiveAd);
        return isInteractiveAd;
    }

}
