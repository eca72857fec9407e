/*
 * Drives a reward video page whose UI and video playback run inside a dynamic rendering engine,
 * while this delegate supplies the ad data and handles the native side effects. At creation it
 * reads texts and a list of ad JSON strings from the launching Intent, builds a RewardAdInfo for
 * the first ad, and hands it to a controller chosen by engine type. From then on the page calls
 * back through RewardVideoCallback to get more ad data, fetch ads, work the local ad cache, and
 * report clicks, rewards, dialogs and playback events. adList, adInfo and the playback positions
 * are shared state: onAdPresent switches adInfo to the ad now shown, and ticks, pauses and
 * completion update the positions that video reports use. Closing, show failure, close-after-click
 * and an allowed back press all end in finishActivity.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.AdItem;
import com.qq.e.comm.plugin.base.ad.callback.ClickCallback;
import com.qq.e.comm.plugin.base.ad.callback.ClickCallbackWrapper;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickCaseConfig;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickCase;
import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickListener;
import com.qq.e.comm.plugin.base.ad.click.ClickData;
import com.qq.e.comm.plugin.base.ad.dynamic.RewardCallbackWrapper;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicFeatureRecorder;
import com.qq.e.comm.plugin.base.ad.dynamic.ResultCallback;
import com.qq.e.comm.plugin.base.ad.exposure.ExposureReporter;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.AdModelManager;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.ad.model.AppInfo;
import com.qq.e.comm.plugin.base.ad.report.ReportHelper;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.codes.PluginCodes;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.tangramrewardvideo.controller.BaseDKRewardedController;
import com.qq.e.comm.plugin.tangramrewardvideo.controller.DefaultRewardedController;
import com.qq.e.comm.plugin.tangramrewardvideo.controller.ExtraRewardPageHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.controller.TemplateRewardedController;
import com.qq.e.comm.plugin.tangramrewardvideo.listener.PlayerCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.listener.RewardVideoCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.controller.model.EarnedReward;
import com.qq.e.comm.plugin.tangramrewardvideo.data.model.RewardAdInfo;
import com.qq.e.comm.plugin.tangramrewardvideo.data.model.RewardAdJsonBuilder;
import com.qq.e.comm.plugin.tangramrewardvideo.data.model.RewardError;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import android.net.Uri;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardPosHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.fetch.RewardAdFetcher;
import com.qq.e.comm.plugin.tangramrewardvideo.fetch.RewardLoadParams;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardAdCacheUtil;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardReporter;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.WidgetFactory;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardWidgetFactory;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.plugin.util.AdTypeUtil;
import com.qq.e.comm.plugin.util.CacheDirUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.IntentKeys;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.ScreenUtil;
import com.qq.e.comm.plugin.util.UrlPinger;
import com.qq.e.comm.plugin.util.VideoCacheUtil;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEvent;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEventListener;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.FileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.lordaren.push.mc.CollectionUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the Activity delegate, the landing page click callback, the data callback of the dynamic
 * controller, and the listener for ad life events raised by click handling. Inherited fields such
 * as adImpl, adInfo and posId are filled in onAfterCreate and onAdPresent.
 */
public class RewardDynamicActivityDelegate extends BaseActivityDelegate implements ACTD, ClickCallback, RewardVideoCallback, ADLifeEventListener {
    private static final CloudLogger logger = CloudLogger.of("reward");
    /**
     * Created on the first injectActivity2Dynamic call and dropped in onDestroy, so many callbacks
     * check it for null before using it.
     */
    private BaseDKRewardedController dynamicController;

    /**
     * Position string from the Intent. Each fetch that returns ads replaces it, and
     * getAdDataByIndex attaches it to every built RewardAdInfo when it is non-empty.
     */
    private String posPassthrough;
    /**
     * Current playback position in milliseconds, as last reported by a tick, pause or completion.
     * getPlayedTime, getPlayedPosition and video info reports read it.
     */
    private int playedPosition;
    /**
     * Start of the current play segment in milliseconds. It is set on resume and after each pause,
     * reset to 0 when a play starts from the beginning, and sent next to playedPosition in video
     * info reports.
     */
    private int resumePosition;
    /**
     * Tip and dialog texts from the Intent. updateTipsText rewrites their %d placeholder before
     * buildRewardAdInfo copies them into each ad info.
     */
    private String hasDoneLeftTopText;
    private String unmetLeftTopText;
    private String closeDialogTextA;
    private String closeDialogTextB;
    private String oneMoreText;
    /**
     * Created in onBeforeCreate. It holds the view geometry for the fallback anti-spam string and
     * is passed to exposure requests.
     */
    private AdItem antiSpamHelper;
    /**
     * Raw ad JSON strings in queue order. The page addresses ads by index into this list, and
     * fetches append to its end. CopyOnWriteArrayList lets index reads from page callbacks run
     * while a fetch callback appends.
     */
    private List<String> adList = new CopyOnWriteArrayList<>();
    /**
     * Back press can close the page only after a video has completed; a new play from position 0
     * turns it off again.
     */
    private boolean backPressEnabled = false;
    /**
     * First argument of video info reports. It starts at 3 and becomes 2 once a click has been
     * enqueued.
     */
    private int clickState = 3;
    /**
     * Number of ads that came in the Intent, passed to the page as the count of successfully
     * loaded ads; fetched ads do not change it.
     */
    private int adCount = 0;

    // 激励视频缓存相关
    private final ConcurrentHashMap<String, String> dkAdInfoCache = new ConcurrentHashMap<>();
    /**
     * Parsed ads keyed by adKey, used when a click names an ad that is not the current one.
     * dkAdInfoCache holds the raw strings returned by readAdFromLocal. Save, remove and clear drop
     * entries from both maps, so the next lookup reloads from local storage.
     */
    private final ConcurrentHashMap<String, RewardAdData> adDataCache = new ConcurrentHashMap<>();
    // 引擎类型
    private int engineType = 0;
    // 点击后收到 Clicked 事件时是否关闭页面
    private volatile boolean adClicked = false;
    /**
     * onShowFail sets this before finishing, so onDestroy skips recycleActivity for a page that
     * failed to show.
     */
    protected volatile boolean finished = false;

    public RewardDynamicActivityDelegate(Activity activity) {
        super(activity);
    }

    /**
     * Copies one parsed ad, the page texts, device state, cache file paths and media-supplied data
     * into the RewardAdInfo the dynamic page consumes. Returns null only for null input. If any
     * step throws, the error is logged and the partly filled object is still returned.
     */
    private RewardAdInfo buildRewardAdInfo(RewardAdData rewardAdData) {
        if (rewardAdData == null) {
            return null;
        }
        RewardAdInfo dkRewardAdData = new RewardAdInfo();
        try {
            dkRewardAdData.setPosId(posId);
            dkRewardAdData.setTraceId(rewardAdData.getTraceId());
            dkRewardAdData.setAdId(rewardAdData.getCl());
            dkRewardAdData.setAdInfo(rewardAdData.getDynamicAdJson());

            // Fills the screen size and the status bar inset in dp; see injectPositionInfo for
            // when the size is skipped.
            injectPositionInfo(dkRewardAdData);

            // When this per-position switch is on, the full ad JSON replaces the dynamic ad JSON
            // set just above.
            boolean canPassOriginalAdInfo = SwitchConfig.isPosSwitchOn(rewardAdData.getPosId(), "canPassOriginalAdInfo", 0, 1);
            if (canPassOriginalAdInfo) {
                dkRewardAdData.setAdInfo(rewardAdData.getAdJson());
            }

            // Template key, template id and engine type come only from template info. Without it
            // the engine type is not set here, and createController later branches on that value.
            RewardAdData.TemplateInfo localVideoAdInfo = rewardAdData.getTemplateInfo();
            if (localVideoAdInfo != null) {
                dkRewardAdData.setTemplateKey(rewardAdData.getRenderInfo() != null ? rewardAdData.getRenderInfo().moduleName : "");
                dkRewardAdData.setTemplateId(localVideoAdInfo.getTemplateId());
                dkRewardAdData.setEngineType(localVideoAdInfo.getRenderEngineType());
            }

            dkRewardAdData.setVideoType(rewardAdData.getVideoType());
            // Orientation "l" maps to 0; any other reported orientation maps to 1.
            dkRewardAdData.setOrientation(!"l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation()) ? 1 : 0);
            // Counts as a first request when there is no ad delegate or its ad type is 1.
            dkRewardAdData.setFirstRequest(adImpl == null || adImpl.getAdType() == 1);
            dkRewardAdData.setAdListCapacity(ListUtil.isNotEmpty(adList) ? adList.size() : 0);
            dkRewardAdData.setRewardWallMaxCount(SwitchConfig.getInt("rewardWallMaxCount", 10));
            dkRewardAdData.setWidgetEnabled(RewardWidgetFactory.isAvailable(adImpl, rewardAdData) ? 1 : 0);
            String rewardRule = rewardAdData.getRewardRule();
            // Rule text and description come from the txt and desc keys of the rule JSON. The
            // button title depends on whether the product type is a download ad. With an empty
            // rule none of the three is set.
            if (!TextUtils.isEmpty(rewardRule)) {
                JSONObject rewardRuleJson = JsonUtil.parseObject(rewardRule);
                dkRewardAdData.setRewardRuleText(JsonUtil.getString(rewardRuleJson, "txt"));
                dkRewardAdData.setRewardRuleDesc(JsonUtil.getString(rewardRuleJson, "desc"));
                dkRewardAdData.setActionButtonTitle(AdTypeUtil.isDownloadAd(rewardAdData.getProductType()) ? "立即下载" : "了解详情");
            }

            dkRewardAdData.setUnRewardedTopTips(unmetLeftTopText);
            dkRewardAdData.setRewardedTopTips(hasDoneLeftTopText);
            dkRewardAdData.setUnRewardedMessage(closeDialogTextA);
            dkRewardAdData.setRewardedMessage(closeDialogTextB);
            // With the switch on, confirm and cancel texts pass through as given; with it off the
            // two texts are swapped.
            boolean canSwitchCustomDialogButtonText = SwitchConfig.isPosSwitchOn(posId, "canSwitchCustomDialogButtonText", 1, 1);
            dkRewardAdData.setConfirm(canSwitchCustomDialogButtonText ? confirmButtonText : cancelButtonText);
            dkRewardAdData.setCancel(canSwitchCustomDialogButtonText ? cancelButtonText : confirmButtonText);
            dkRewardAdData.setDialogOneMore(oneMoreText);
            dkRewardAdData.setDurationShorterTips(finishedPlayText);
            // Action type 4 selects the applet landing type; every other action type is normal.
            dkRewardAdData.setLandingType(rewardAdData.getActionType() == 4
                    ? RewardAdInfo.APPLET_TYPE : RewardAdInfo.NORMAL_TYPE);
            dkRewardAdData.setVideoPosterUrl(rewardAdData.getImageUrl());
            dkRewardAdData.setVideoOnlineUrl(rewardAdData.getVideoUrl());

            // A local path is set only when the cached file exists on disk, otherwise an empty
            // string; the image path below follows the same rule.
            File videoFile = VideoCacheUtil.getCachedFile(rewardAdData.getVideoUrl());
            dkRewardAdData.setVideoLocalUrl(videoFile != null && videoFile.exists() ? videoFile.getAbsolutePath() : "");

            dkRewardAdData.setVideoWidth(rewardAdData.getVideoWidth());
            dkRewardAdData.setVideoHeight(rewardAdData.getVideoHeight());
            dkRewardAdData.setImageOnlineUrl(rewardAdData.getImageUrl());

            File imageFile = new File(CacheDirUtil.getImageCacheDir(), FileUtil.getFileName(rewardAdData.getImageUrl()));
            dkRewardAdData.setImageLocalUrl(imageFile.exists() ? imageFile.getAbsolutePath() : "");

            // 取不到时长时使用默认时长
            int duration;
            // Video type 1 uses the video duration. Other types use the reward time in whole
            // seconds, e.g. 15500 ms gives 15. A result of 0 or less, such as 800 ms giving 0,
            // falls back to the default effective time.
            if (rewardAdData.getVideoType() == 1) {
                duration = rewardAdData.getVideoDuration();
            } else {
                duration = rewardAdData.getRewardTimeMs() / 1000;
            }
            dkRewardAdData.setDuration(duration <= 0 ? BaseActivityDelegate.defaultEffectiveTime : duration);

            dkRewardAdData.setReportUrl(rewardAdData.getReportUrl());
            dkRewardAdData.setExtraRewardInfo(rewardAdData.getExtraRewardInfo());

            JSONObject rewardAdExtra = rewardAdData.getExt();

            if (rewardAdExtra != null) {
                dkRewardAdData.setRewardExtra(rewardAdExtra);
            }

            AppInfo appInfo = rewardAdData.getAppInfo();
            if (appInfo != null) {
                dkRewardAdData.setAppStatus(appInfo.getStatus());
            }

            // Only counts the ads from the Intent; ads appended by fetches are not included.
            dkRewardAdData.setSuccessLoadedAdCount(adCount);

            // Adds the ad delegate's media custom data, reward info, mute state and experiment
            // info.
            fillExtraInfo(dkRewardAdData, rewardAdData);

            // 填充事件上报需要的打点链接
            if (rewardAdData.getTrackingInfo() != null) {
                dkRewardAdData.setReportUrl(rewardAdData.getTrackingInfo().getExposureTrackUrl());
                dkRewardAdData.setReportUrl(rewardAdData.getTrackingInfo().getReportUrl());
            }

        } catch (Throwable t) {
            logger.logError("RewardDynamicActivityDelegate: " + t.getMessage());
        }
        return dkRewardAdData;
    }

    /**
     * Maps the page's click area to the click type for click handling: 13 gives 2, 16 gives 3, and
     * every other area gives 1.
     */
    private int toRewardType(int type) {
        if (type == 13) {
            return 2;
        } else if (type == 16) {
            return 3;
        }
        return 1;
    }

    /**
     * Exposes the shared static logger of the reward module.
     */
    public static CloudLogger getLogger() {
        return logger;
    }

    /**
     * Appends every ad string from the Intent's dataList to adList, makes the first one the
     * current adInfo and caches its JSON in AdModelManager. An empty or missing dataList leaves
     * adList empty, so onAfterCreate injects nothing. Each call appends again, so it runs once,
     * from onAfterCreate.
     */
    public void parseIntent() {
        Activity activity = this.activity;
        if (activity != null && activity.getIntent() != null) {
            if (adList == null) {
                return;
            }
            posPassthrough = activity.getIntent().getStringExtra("posPassthrough");
            String[] dataList = activity.getIntent().getStringArrayExtra("dataList");
            if (ListUtil.isArrayEmpty(dataList)) {
                return;
            }
            adCount = dataList.length;
            for (String data : dataList) {
                adList.add(data);
            }
            // The first ad becomes current at once, so events reported before any onAdPresent
            // refer to it.
            if (adList.size() > 0) {
                adInfo = new RewardAdData(adList.get(0));
                AdModelManager.getInstance().cacheAd(adInfo.getAdJson());
            }
        }
    }

    /**
     * Reports the page-close event before finishing. Close, back press and close-after-click all
     * use this path.
     */
    private void finishPage() {
        notifyEvent(1022066);
        finishActivity();
    }

    /**
     * Gates the four local ad cache operations. When the switch is off, save, read, remove and
     * clear each report switchOff and return false or null.
     */
    private boolean isHippyAdCacheEnabled() {
        return SwitchConfig.isSwitchOn("enableHippyAdCache", 1, 1);
    }

    @Override
    public void onAdPlayResume() {
        // The new segment starts where playback was last seen, so the next pause report carries
        // this start point.
        resumePosition = playedPosition;
        GDTLogger.i("RewardDynamicActivityDelegate: onAdPlayResume");
        RewardReporter.reportEngineType(posId, PluginCodes.adVideoPlay, engineType);
        notifyEvent(1022055);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GDTLogger.i("RewardDynamicActivityDelegate: onActivityResult resultCode =" + resultCode);
        // Only result code 1 with data is handled; other results are ignored.
        if (resultCode == 1 && data != null) {
            boolean isAdClicked = data
                    .getBooleanExtra("extraRewardPageClicked", false);
            boolean showPage = data
                    .getBooleanExtra("extraRewardPageOrder", false);
            if (dynamicController != null) {
                // The result extras go to ExtraRewardPageHelper with false as the last argument,
                // while onCall passes true for the same data sent by the page. expTime is
                // forwarded only when it is positive.
                ExtraRewardPageHelper
                        .onPageResult(isAdClicked, showPage, dynamicController, false);
                long expTime = data
                        .getLongExtra("expTime", 0L);
                if (expTime > 0L) {
                    ExtraRewardPageHelper
                            .onPageExpTime(expTime, dynamicController, false);
                }
            } else {
                GDTLogger.i("RewardDynamicActivityDelegate: controller is null");
            }
            boolean needCloseAd = data
                    .getBooleanExtra("needCloseAd", false);
            GDTLogger.i("RewardDynamicActivityDelegate: need close ad ？" + needCloseAd);

            // needCloseAd is acted on even when the controller is null.
            if (needCloseAd) {
                finishActivity();
            }
        }
    }

    /**
     * Runs in a fixed order. It looks up the ad delegate and registers a weak back reference,
     * reads posId and the texts from the Intent, parses the ads, prepares reward timing, then
     * builds and shows the first ad. The texts must be read before getAdDataByIndex(0), because
     * buildRewardAdInfo copies them.
     */
    @Override
    public void onAfterCreate(Bundle intentBundle) {
        logger.log("RewardDynamicActivityDelegate: : onAfterCreate，do show dynamic page");

        if (activity == null) {
            return;
        }

        // A missing DELEGATE_ID extra defaults to 0.
        adImpl = RewardVideoADDelegateImpl
                .getInstance(activity.getIntent().getIntExtra(IntentKeys.DELEGATE_ID, 0));
        if (adImpl != null) {
            // The delegate gets only a weak reference, so it does not keep this page alive.
            adImpl.setDynamicPageRef(new WeakReference<RewardDynamicActivityDelegate>(this));
        }

        if (activity.getIntent() != null) {
            adThreadId = activity.getIntent().getStringExtra("adThreadId");
            posId = activity.getIntent().getStringExtra("posId");
            finishedPlayText = activity.getIntent()
                    .getStringExtra("videoShorterThanRewardTipsText");
            unmetLeftTopText = activity.getIntent()
                    .getStringExtra("rewardAdUnmetLeftTopText");
            hasDoneLeftTopText = activity.getIntent()
                    .getStringExtra("rewardAdHasDoneLeftTopText");
            customCountdownText = activity.getIntent()
                    .getStringExtra("rewardAdCloseDialogText");
            confirmButtonText = activity.getIntent()
                    .getStringExtra("rewardAdConfirmButtonText");
            cancelButtonText = activity.getIntent()
                    .getStringExtra("rewardAdCancelButtonText");
            oneMoreText = activity.getIntent().getStringExtra("oneMoreText");
        }

        parseIntent();
        preparePage();
        DynamicFeatureRecorder.record("rewardIsUseCustomDynamicVideo");
        
        // Only the first ad is built here; the page requests later ads by index through
        // onGetAdInfo and onSwitchAd.
        if (!ListUtil.isEmpty(adList)) {
            injectActivity2Dynamic(getAdDataByIndex(0));
        }
    }

    /**
     * Back press is ignored unless a video has completed and the hippyRewardBackPressedEnable
     * switch is on.
     */
    @Override
    public void onBackPressed() {
        GDTLogger.i("RewardDynamicActivityDelegate: : onBackPressed");
        if (backPressEnabled && SwitchConfig.isSwitchOn("hippyRewardBackPressedEnable", 0, 1)) {
            finishPage();
        }
    }

    /**
     * Sets up the window and creates the reward flag and anti-spam helper before onAfterCreate and
     * the page callbacks rely on them.
     */
    @Override
    public void onBeforeCreate(Bundle intentBundle) {
        GDTLogger.i("RewardDynamicActivityDelegate: : onBeforeCreate");
        setupWindow();
        rewardedFlag = new AtomicBoolean(false);
        antiSpamHelper = new AdItem();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        GDTLogger.i("RewardDynamicActivityDelegate: : onConfigurationChanged");
    }

    /**
     * Releases the ad only when the page did not end through onShowFail and RewardPosHelper allows
     * release for this position. The controller's callback is cleared before the reference is
     * dropped, so the controller stops calling into this destroyed page.
     */
    @Override
    public void onDestroy() {
        if (!finished) {
            if (RewardPosHelper.shouldReleaseAd(posId)) {
                recycleActivity();
            }
        }

        GDTLogger.i("RewardDynamicActivityDelegate: : onDestroy");
        if (dynamicController != null) {
            dynamicController.setAdData((RewardVideoCallback) null);
            dynamicController = null;
        }
        
        // Empties AdModelManager's ad cache, which parseIntent and onAdPresent fill.
        AdModelManager.getInstance().clear();

        removeCallbackOnFinish();
    }

    @Override
    public void onPause() {
        GDTLogger.i("RewardDynamicActivityDelegate: : onPause");
    }

    @Override
    public void onResume() {
        GDTLogger.i("RewardDynamicActivityDelegate: : onResume");
    }

    @Override
    public void onStop() {
        GDTLogger.i("RewardDynamicActivityDelegate: : onStop");
    }

    /**
     * The dynamic page plays the video itself, so the native playback controls here do nothing.
     */
    @Override
    public void stopVideo() {

    }

    @Override
    public void releaseVideo() {

    }

    /**
     * Shows the dynamic page for the given ad info. A null info, or an engine type with no
     * controller, finishes the Activity at once. The controller is created only on the first call
     * and reused after that. This delegate becomes the controller's data callback before show; the
     * PlayerCallback reports success or sends a failure to onShowFail, which also finishes the
     * page.
     */
    private void injectActivity2Dynamic(RewardAdInfo dkRewardAdData) {
        if (dkRewardAdData == null) {
            logger.logError("RewardDynamicActivityDelegate: [injectActivity2Dynamic] dkRewardAdData is null, finish");
            finishActivity();
            return;
        }
        
        // 获取引擎类型，留给后续上报使用
        engineType = dkRewardAdData.getEngineType();

        if (dynamicController == null) {
            dynamicController = createController(dkRewardAdData);
        }

        BaseDKRewardedController controller = dynamicController;
        
        if (controller == null) {
            logger.logError("RewardDynamicActivityDelegate: [injectActivity2Dynamic] dkRewardedAdController is null, finish");
            finishActivity();
            return;
        }

        // This stat and event are sent before show is attempted; the matching pair for a started
        // page follows in onStart.
        RewardReporter.reportEngineType(posId, PluginCodes.engineStartError, engineType);
        notifyEvent(1022050);

        controller.setAdData(this);

        controller.show(new WeakReference<Activity>(activity),
                dkRewardAdData.getTemplateKey(),
                new PlayerCallback() {

                    @Override
                    public void onStart() {
                        logger.log("RewardDynamicActivityDelegate: show dynamic page success");
                        RewardReporter.reportEngineType(posId, PluginCodes.engineStopError, engineType);
                        notifyEvent(1022051);
                    }

                    @Override
                    public void onRewardResult(RewardError rewardError) {
                        logger.logError("RewardDynamicActivityDelegate: show dynamic page fail");
                        onShowFail(rewardError);
                    }
                });
    }

    /**
     * Engine type 1 selects the template controller, 0 and 2 select the default controller, and
     * any other type gives null, which injectActivity2Dynamic treats as fatal.
     */
    private BaseDKRewardedController createController(RewardAdInfo dkRewardAdData) {
        if (dkRewardAdData.getEngineType() == 1) {
            return new TemplateRewardedController();
        }
        if (dkRewardAdData.getEngineType() != 2 && dkRewardAdData.getEngineType() != 0) {
            return null;
        }
        return new DefaultRewardedController();
    }

    /**
     * Builds the anti-spam string attached to a click. Non-empty click JSON from the page gets
     * screen height and width (sh, sw) and common parameters added in place, then is serialized.
     * Otherwise the dynamic view's size, its window position and the screen size are written into
     * antiSpamHelper. Returns null when there is no controller or any step throws.
     */
    private String generateAntiSpam(JSONObject clickJsonData) {
        try {
            if (JsonUtil.isNotEmpty(clickJsonData)) {
                Context context = GDTADManager.getInstance().getAppContext();
                JsonUtil.putObject(clickJsonData, "sh", String.valueOf(ScreenUtil.getScreenHeight(context)));
                JsonUtil.putObject(clickJsonData, "sw", String.valueOf(ScreenUtil.getScreenWidth(context)));
                AdItem.appendParams(clickJsonData);
                String antiSpamParams = JsonUtil.toJsonString(clickJsonData);
                GDTLogger.d("RewardDynamicActivityDelegate: generateAntiSpam dynamic prams = " + antiSpamParams);
                return antiSpamParams;
            } else {
                GDTLogger.d("RewardDynamicActivityDelegate: generateAntiSpam dynamic prams is null, use default");
                if (antiSpamHelper != null) {
                    if (dynamicController != null) {
                        View view = dynamicController.getDynamicView();
                        if (view != null) {
                            antiSpamHelper.getViewInfo().setHeight(view.getHeight());
                            antiSpamHelper.getViewInfo().setWidth(view.getWidth());
                            // getLocationInWindow fills the two-element array with x then y.
                            int[] point = new int[2];
                            view.getLocationInWindow(point);
                            antiSpamHelper.getViewInfo().setX(point[0]);
                            antiSpamHelper.getViewInfo().setY(point[1]);
                        }
                        // 总高度
                        antiSpamHelper.getViewInfo().setScreenHeight(ScreenUtil.getScreenHeight(GDTADManager.getInstance().getAppContext()));
                        // 总宽度
                        antiSpamHelper.getViewInfo().setScreenWidth(ScreenUtil.getScreenWidth(GDTADManager.getInstance().getAppContext()));
                        String antiSpamStr = antiSpamHelper.toJsonString();
                        GDTLogger.d("RewardDynamicActivityDelegate: dynamic page antiSpamStr = " + antiSpamStr);
                        return antiSpamStr;
                    }
                }
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        return null;
    }

    /**
     * Finds a non-current ad for click handling. It checks the memory map first, then the stored
     * ad info for the key, and parses and caches what it finds. Each outcome is reported with its
     * own reason string: invalidAdKey, existInMemory, invalidAdInfo or none.
     */
    private RewardAdData getRewardAdDataFromLocal(String adKey) {
        if (TextUtils.isEmpty(adKey)) {
            GDTLogger.e("RewardDynamicActivityDelegate: [getRewardADDataFromLocal] adKey is empty");
            RewardReporter.reportLoadFailure(posId, engineType, "invalidAdKey");
            return null;
        }

        RewardAdData adData = adDataCache.get(adKey);
        if (adData != null) {
            GDTLogger.i("RewardDynamicActivityDelegate: [getRewardADDataFromLocal] get adData from mAdCacheMap, adKey = " + adKey);
            RewardReporter.reportLoadFailure(posId, engineType, "existInMemory");
            return adData;
        }

        String dkAdInfoString = RewardAdCacheUtil.getAdInfoByAdKey(adKey);
        if (TextUtils.isEmpty(dkAdInfoString)) {
            GDTLogger.e("RewardDynamicActivityDelegate: [getRewardADDataFromLocal] adInfo from dkAdInfo is empty, adKey = " + adKey);
            RewardReporter.reportLoadFailure(posId, engineType, "invalidAdInfo");
            return null;
        }

        adData = new RewardAdData(dkAdInfoString);
        adDataCache.put(adKey, adData);
        RewardReporter.reportLoadFailure(posId, engineType, "none");
        return adData;
    }
    
    /**
     * Parses the stored string again and builds a fresh RewardAdInfo on every call; a negative or
     * out-of-range index gives null. Tip texts are normalized first because buildRewardAdInfo
     * copies them, and the current posPassthrough is attached afterwards.
     */
    private RewardAdInfo getAdDataByIndex(int index) {
        if (ListUtil.isEmpty(adList) || index < 0 || index >= adList.size()) {
            GDTLogger.i("RewardDynamicActivityDelegate: getAdDataByIndex wrong params with index " + index
                    + "；current ad list length = " + (adList != null ? adList.size() : 0));
            return null;
        }
        RewardAdData rewardAdData = new RewardAdData(adList.get(index));
        updateTipsText(rewardAdData);
        GDTLogger.i("RewardDynamicActivityDelegate: getAdDataByIndex = " + index);
        RewardAdInfo rewardAdInfo = buildRewardAdInfo(rewardAdData);
        if (rewardAdInfo != null && !TextUtils.isEmpty(posPassthrough)) {
            rewardAdInfo.setPassthroughPosInfo(posPassthrough);
        }
        return rewardAdInfo;
    }

    /**
     * Sends a progress report for the current ad with the click state, the current and
     * segment-start positions, and the full duration in ms, e.g. a 15 s video is sent as 15000.
     * When the report succeeds, the ad's video report URL, if any, is pinged as well.
     */
    private void reportVideoInfo(int videoCurDuration) {
        if (adInfo == null) {
            return;
        }
        // Captured in a final local, so the callback pings the URL of the ad that was current when
        // the report was sent, even if onAdPresent switches ads meanwhile.
        final RewardAdData rewardAd = adInfo;
        AdRequestInfo adRequestInfo = new AdRequestInfo(adThreadId, AdType.REWARDVIDEOAD, posId);
        ReportHelper.reportVideoInfo(clickState, 0, 11, videoCurDuration, playedPosition, rewardAd.getVideoDuration() * 1000, resumePosition, rewardAd.getVideoTrackingUrl(), adRequestInfo, new ReportHelper.ReportCallback() {
            @Override
            public void onSuccess() {
                String videoUrl = rewardAd.getVideoReportUrl();
                if (!StringUtil.isEmpty(videoUrl)) {
                    UrlPinger.ping(videoUrl);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                GDTLogger.e("RewardDynamicActivityDelegate: " + " report video info error");
            }
        });
    }

    /**
     * Serializes the ad at adIndex for the page. Returns null for an invalid index or if building
     * or serializing throws.
     */
    private String getAdInfoString(int adIndex) {
        String videoAdInfoString = null;
        try {
            RewardAdInfo adInfo = getAdDataByIndex(adIndex);  //  返回给动态页面的数据
            if (adInfo != null) {
                videoAdInfoString = RewardAdJsonBuilder.toJsonString(adInfo);
                GDTLogger.i("onGetAdInfo: index = " + adIndex + "; ad String = " + videoAdInfoString);
            }
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        return videoAdInfoString;
    }

    /**
     * Integer.MAX_VALUE marks the error code as absent, so plain events carry no error_code or
     * type field.
     */
    private void notifyEvent(int eventId) {
        reportStat(eventId, Integer.MAX_VALUE);
    }

    /**
     * Handles any render or show failure. It reports the error codes when an error is given, marks
     * the current ad as show- and render-failed for the ad delegate, and sets finished so
     * onDestroy does not also release the ad. It then closes the Activity.
     */
    private void onShowFail(RewardError error) {
        if (error != null) {
            logger.logError("RewardDynamicActivityDelegate: show dynamic page fail info = " + error.toString());
            try {
                RewardReporter.reportEvent(posId, PluginCodes.adShowFailure, 1.0,
                        new StatParam[]{StatParam.of("engineType", String.valueOf(engineType)),
                                StatParam.of("errorCode", String.valueOf(error.getErrorCode())),
                                StatParam.of("subErrorCode", String.valueOf(error.getSubErrorCode()))}
                );
            } catch (Throwable t) {
                logger.logError("RewardDynamicActivityDelegate: " + t.getMessage());
            }
            reportStat(1022052, error.getErrorCode(), error.getSubErrorCode());
        }

        if (adImpl != null && adInfo != null) {
            adInfo.setShowFailed(true);
            adInfo.setRenderFailed(true);
            adImpl.onAdShowFailed(adInfo);
        }

        finished = true;
        finishActivity();
    }

    /**
     * Screen size in dp is set only once the controller has a dynamic view. The first ad is built
     * before the controller exists, so its info gets only the safe-area top inset; ads built later
     * also get width and height.
     */
    private void injectPositionInfo(RewardAdInfo dkRewardAdData) {
        if (dkRewardAdData != null && activity != null) {
            BaseDKRewardedController controller = dynamicController;
            if ((controller != null ? controller.getDynamicView() : null) != null) {
                try {
                    dkRewardAdData.setAdHeight(DensityUtil.px2dp(activity, ScreenUtil.getScreenHeight(activity)));
                    dkRewardAdData.setAdWidth(DensityUtil.px2dp(activity, ScreenUtil.getScreenWidth(activity)));
                } catch (Throwable t) {
                    logger.logError("RewardDynamicActivityDelegate: ", t);
                }
            }
            dkRewardAdData.setSafeAreaTop(DensityUtil.px2dp(activity, ScreenUtil.getStatusBarHeight(activity)));
        }
    }

    /**
     * Copies media-provided settings from the ad delegate into the ad info. Custom dynamic data
     * and its flag are set only when that string is non-empty. Experiment type and ids are set
     * only when the experiment pair exists.
     */
    private void fillExtraInfo(RewardAdInfo dkRewardAdData, RewardAdData rewardAdData) {
        if (dkRewardAdData != null && rewardAdData != null) {
            RewardVideoADDelegateImpl adImpl = this.adImpl;
            if (adImpl != null) {
                if (!TextUtils.isEmpty(adImpl.getCustomDynamicData())) {
                    dkRewardAdData.setHasMediaCustomData(true);
                    dkRewardAdData.setMediaCustomData(JsonUtil.parseObject(adImpl.getCustomDynamicData()));
                }
                dkRewardAdData.setGradientRewardInfo(JsonUtil.parseObject(adImpl.getCustomGradientRewardInfo()));
                dkRewardAdData.setMediaExtraInfo(JsonUtil.parseObject(adImpl.getCustomExtraRewardInfo()));
                dkRewardAdData.setMute(adImpl.isVideoMuted());
                Pair pair = adImpl.getExperimentInfo();
                if (pair != null) {
                    // The raw pair is cast to an Integer first and a JSONArray second. Any other
                    // types throw ClassCastException, which buildRewardAdInfo catches.
                    dkRewardAdData.setExpType((Integer) pair.first);
                    dkRewardAdData.setExpId((JSONArray) pair.second);
                }
            }
        }
    }

    /**
     * Turns the %d placeholder into the __TIME__ token, e.g. "Watch %d s" becomes "Watch __TIME__
     * s". Empty or null text is returned unchanged.
     */
    private String replaceTimePlaceholder(String text) {
        return !TextUtils.isEmpty(text) ? text.replace("%d", "__TIME__") : text;
    }

    /**
     * This page has no inner WebView, so every index gives null.
     */
    @Override
    public IInnerWebViewExt getWebViewExt(int index) {
        return null;
    }

    /**
     * The three exposure methods below return fixed event ids used for this page's exposure
     * reporting.
     */
    @Override
    public int getExposureEventId() {
        return 1022058;
    }

    @Override
    public int getExposureSuccessEventId() {
        return 1022059;
    }

    @Override
    public int getExposureFailureEventId() {
        return 1022060;
    }

    public int getExtraEventId() {
        return 0;
    }

    @Override
    public GDTVideoView getVideoView() {
        return null;
    }

    /**
     * Pause and resume are driven by the dynamic page, so these native hooks do nothing.
     */
    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public int getPlayedPosition() {
        return playedPosition;
    }

    /**
     * Clears all locally stored ads when the cache switch is on and returns the storage result.
     * Both memory maps are emptied even when that result is false. Any exception is reported by
     * its class name and gives false.
     */
    @Override
    public boolean clearLocalAd() {
        boolean clearDkAd = false;
        try {
            if (!isHippyAdCacheEnabled()) {
                GDTLogger.i("RewardDynamicActivityDelegate: [clearLocalAd] disable by wuji");
                RewardReporter.reportEngineTypeError(posId, 204023L, engineType,
                        "switchOff");
                return false;
            }

            clearDkAd = RewardAdCacheUtil.clearLocalAd();

            GDTLogger.i("RewardDynamicActivityDelegate: [clearLocalAd] clearDkAd = " + clearDkAd);

            RewardReporter.reportEngineTypeError(posId, 204023L, engineType,
                    clearDkAd ? "none" : "spReturnFail");

            // 清除内存中缓存的全部广告数据
            dkAdInfoCache.clear();
            adDataCache.clear();
        } catch (Throwable t) {
            RewardReporter.reportEngineTypeError(posId, 204023L, engineType,
                    t.getClass().getSimpleName());
            return false;
        }
        return clearDkAd;
    }

    @Override
    public boolean isVideoPlaying() {
        return false;
    }
    
    @Override
    public void onAdDialogClosed(JSONObject viewInfo) {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdDialogClosed" + viewInfo);
        RewardReporter.reportEngineType(posId, PluginCodes.adDialogClosed, engineType);
    }

    /**
     * Stores playTime as the current position, then pings at most one play monitor per tick: the
     * first valid, unreported one whose threshold is reached. With monitors at 3000 and 5000 and a
     * tick jumping to 6000, only the 3000 one fires now; the 5000 one fires on the next tick.
     */
    @Override
    public void onAdTick(int playTime) {
        GDTLogger.d("RewardDynamicActivityDelegate: onAdTick = " + playTime);
        playedPosition = playTime;

        AdModel adModel = adInfo;
        if (adModel == null) {
            return;
        }
        List<AdModel.PlayMonitor> monitors = adModel.getPlayMonitors();
        if (!ListUtil.isEmpty(monitors)) {
            try {
                for (AdModel.PlayMonitor monitor : monitors) {
                    if (monitor != null && monitor.isValid() && !monitor.reported && playTime >= monitor.playTime) {
                        GDTLogger.d("RewardDynamicActivityDelegate: onTick video play monitor url: " + monitor.url + "playTime = " + monitor.playTime);
                        UrlPinger.ping(monitor.url);
                        monitor.reported = true;
                        break;
                    }
                }
            } catch (Throwable e) {
                GDTLogger.d(e.getMessage());
            }
        }
    }

    /**
     * The mute state goes into reportStat's error code slot as 1 or 0, so this event also carries
     * error_code and the ad's video type.
     */
    @Override
    public void onUserSetMute(boolean isMute) {
        GDTLogger.i("RewardDynamicActivityDelegate: onUserSetMute : " + isMute);
        RewardReporter.reportEvent(posId, PluginCodes.adMute, 1.0,
                new StatParam[]{StatParam.of("engineType", String.valueOf(engineType)),
                        StatParam.of("mute", isMute ? "true" : "false")}
        );
        reportStat(1022067, isMute ? 1 : 0);
    }

    /**
     * Removes one stored ad by key after the switch and key checks, and returns the storage
     * result. The key is dropped from both memory maps even if that result is false.
     */
    @Override
    public boolean removeAdFromLocal(String adKey) {
        boolean removeDkAd = false;
        try {
            if (!isHippyAdCacheEnabled()) {
                GDTLogger.i("RewardDynamicActivityDelegate: [removeAdFromLocal] disable by wuji");
                RewardReporter.reportEngineTypeError(posId, 204022L, engineType,
                        "switchOff");
                return false;
            }

            if (TextUtils.isEmpty(adKey)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [removeAdFromLocal] adKey is empty");
                RewardReporter.reportEngineTypeError(posId, 204022L, engineType,
                        "invalidAdKey");
                return false;
            }

            removeDkAd = RewardAdCacheUtil.removeAdFromLocal(adKey);

            GDTLogger.i("RewardDynamicActivityDelegate: [removeAdFromLocal] removeDkAd = " + removeDkAd
                    + ", adKey = " + adKey);
            RewardReporter.reportEngineTypeError(posId, 204022L, engineType,
                    removeDkAd ? "none" : "spReturnFail");

            dkAdInfoCache.remove(adKey);
            adDataCache.remove(adKey);
        } catch (Throwable t) {
            RewardReporter.reportEngineTypeError(posId, 204022L, engineType,
                    t.getClass().getSimpleName());
            return false;
        }

        return removeDkAd;
    }

    /**
     * Shows the media's custom close dialog, reports whether it appeared, and returns that same
     * result to the caller.
     */
    @Override
    public boolean onPopupCustomDialog(JSONObject closeDialogParams) {
        boolean popupCustomRet = popupCustomDialog(closeDialogParams);
        if (popupCustomRet) {
            RewardReporter.reportEngineType(posId, PluginCodes.popupDialogSuccess, engineType);
        } else {
            RewardReporter.reportEngineType(posId, PluginCodes.popupDialogFail, engineType);
        }
        return popupCustomRet;
    }

    /**
     * Maps the page's close-dialog params to the keys the custom widget expects. Returns false for
     * empty params or when no widget can be created; otherwise returns what showCustomDialog
     * returns.
     */
    private boolean popupCustomDialog(JSONObject closeDialogParams) {
        if (JsonUtil.isEmpty(closeDialogParams)) {
            GDTLogger.d("RewardDynamicActivityDelegate: popupCustomDialog-params is null");
            return false;
        }
        final WidgetFactory customDialog = RewardWidgetFactory.createWithHolder(activity, adImpl);
        if (customDialog == null) {
            GDTLogger.d("RewardDynamicActivityDelegate: popupCustomDialog-buildCustomDialog failed");
            return false;
        }
        GDTLogger.d("RewardDynamicActivityDelegate: popupCustomDialog-params =  " + JsonUtil.toJsonString(closeDialogParams));
        Map<String, Object> pass2Custom = new HashMap<>();
        pass2Custom.put("is_got_reward", JsonUtil.getInt(closeDialogParams, "hasReward") == 1);
        pass2Custom.put("rewardVideoDuration", JsonUtil.getInt(closeDialogParams, "duration"));
        pass2Custom.put("rewardAdType", JsonUtil.getInt(closeDialogParams, "rewardType"));
        pass2Custom.put("rewardAdPlayedTime", JsonUtil.getInt(closeDialogParams, "currentTime"));
        pass2Custom.put("rewardTime", JsonUtil.getInt(closeDialogParams, "effectiveTime"));
        int isPortrait = JsonUtil.getInt(closeDialogParams, "isPortrait");
        // isPortrait 1 stays 1; any other value becomes 2.
        pass2Custom.put("screenOrientation", isPortrait != 1 ? 2 : isPortrait);
        GDTLogger.d("RewardDynamicActivityDelegate: popupCustomDialog-pass2custom =  " + pass2Custom.toString());
        // Button 1 sends clickAlertCloseBtn and button 2 sends clickAlertResumeBtn to the page as
        // a key set to 1, then cancels the dialog. Any other button, or a missing controller,
        // leaves the dialog open.
        return customDialog.showCustomDialog(new WidgetFactory.ViewActionListener() {
            @Override
            public void onAction(int buttonType) {
                String eventKey;
                if (buttonType == 1) {
                    eventKey = "clickAlertCloseBtn";
                } else if (buttonType == 2) {
                    eventKey = "clickAlertResumeBtn";
                } else {
                    eventKey = null;
                }
                if (dynamicController != null && !TextUtils.isEmpty(eventKey)) {
                    JSONObject eventJson = JsonUtil.newObject();
                    JsonUtil.putInt(eventJson, eventKey, 1);
                    dynamicController.sendRewardInstanceEvent(eventJson);
                    customDialog.cancel();
                }
            }
        }, pass2Custom);
    }

    @Override
    public String onGetAdInfo(int index) {
        GDTLogger.i("RewardDynamicActivityDelegate: onGetAdInfo index = " + index);
        return getAdInfoString(index);
    }

    @Override
    public void onAdCloseClicked() {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdCloseClicked");
        RewardReporter.reportEngineType(posId, PluginCodes.adCloseClicked, engineType);
        notifyEvent(1022062);
    }

    /**
     * Returns the stored ad string for a key. It checks the memory map first, then storage, and
     * caches a non-empty stored value in memory. Switch off, empty key, empty stored value or any
     * exception gives null, each reported with its own reason.
     */
    @Override
    public String readAdFromLocal(String adKey) {
        String dkAdInfoString;
        try {
            if (!isHippyAdCacheEnabled()) {
                GDTLogger.i("RewardDynamicActivityDelegate: [getAdFromLocal] disable by wuji");
                RewardReporter.reportEngineTypeError(posId, 204021L, engineType,
                        "switchOff");
                return null;
            }

            if (TextUtils.isEmpty(adKey)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [readAdFromLocal] adKey is empty");
                RewardReporter.reportEngineTypeError(posId, 204021L, engineType,
                        "invalidAdKey");
                return null;
            }

            dkAdInfoString = dkAdInfoCache.get(adKey);
            if (!TextUtils.isEmpty(dkAdInfoString)) {
                GDTLogger.i("RewardDynamicActivityDelegate: [readAdFromLocal] get dkAdInfo from mDKAdCacheMap, adKey = " + adKey);
                RewardReporter.reportEngineTypeError(posId, 204021L, engineType,
                        "existInMemory");
                return dkAdInfoString;
            }

            // 读取 dk 广告
            dkAdInfoString = RewardAdCacheUtil.getAdFromLocal(adKey);

            if (TextUtils.isEmpty(dkAdInfoString)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [readAdFromLocal] ad from sp is empty, adKey = " + adKey);
                RewardReporter.reportEngineTypeError(posId, 204021L, engineType,
                        "getEmpty");
                return null;
            }

            dkAdInfoCache.put(adKey, dkAdInfoString);

            RewardReporter.reportEngineTypeError(posId, 204021L, engineType,
                    "none");
        } catch (Throwable t) {
            RewardReporter.reportEngineTypeError(posId, 204021L, engineType,
                    t.getClass().getSimpleName());
            return null;
        }
        return dkAdInfoString;
    }

    @Override
    public void onDialogButtonShow(JSONObject closeDialogViewInfo) {
        RewardReporter.reportEngineType(posId, PluginCodes.dialogButtonShow, engineType);
        GDTLogger.i("RewardDynamicActivityDelegate: onDialogButtonShow" + closeDialogViewInfo);
    }

    @Override
    public void onAdPlayError() {
        logger.log("RewardDynamicActivityDelegate: onAdPlayError");
        RewardReporter.reportEngineType(posId, PluginCodes.adVideoError, engineType);
        notifyEvent(1022057);
    }

    /**
     * Pings the current ad's original exposure URL with its JSON, unless the page says to ignore
     * it.
     */
    @Override
    public void onOriginalExposure(boolean isIgnoreOriginalExposureReport) {
        GDTLogger.i("RewardDynamicActivityDelegate: onOriginalExposure isIgnoreReport = " + isIgnoreOriginalExposureReport);
        if (isIgnoreOriginalExposureReport) {
            return;
        }
        AdModel adModel = adInfo;
        if (adModel != null) {
            ExposureReporter
                    .reportEffectiveExposure(adModel.getOriginalExposureUrl(), adModel.getAdJson());
        }
    }

    /**
     * The argument is used directly as an index into adList, the same as in onGetAdInfo.
     */
    @Override
    public String onSwitchAd(int switchDirection) {
        GDTLogger.i("RewardDynamicActivityDelegate: onSwitchAd" + switchDirection);
        return getAdInfoString(switchDirection);
    }

    /**
     * Both download hooks only log the ad's index and change no state.
     */
    public void onDownloadFailed(RewardAdData adData) {
        if (adData == null) {
            return;
        }
        GDTLogger.i("RewardDynamicActivityDelegate: onDownloadFailed fail with index " + adData.getIndex());
    }

    public void onDownloadCompleted(RewardAdData adData) {
        if (adData == null) {
            return;
        }
        GDTLogger.i("RewardDynamicActivityDelegate: onDownloadCompleted ad with index " + adData.getIndex());
    }

    @Override
    public void onFetchAd(JSONObject fetchAdParams, RewardVideoCallback.ProgressListener listener) {
        GDTLogger.i("RewardDynamicActivityDelegate: onFetchAd prams = " + fetchAdParams);
        RewardReporter.reportEngineType(posId, PluginCodes.fetchAd, engineType);
        fetchAds(fetchAdParams, listener);
    }

    /**
     * Requests more ads using the delegate's load params plus the user status and position context
     * sent by the page. Returns without calling the listener when the delegate or its load params
     * are missing. Fetched ads are appended to adList, and their videos are preloaded from the old
     * queue length on.
     */
    private void fetchAds(JSONObject fetchAdParams, final RewardVideoCallback.ProgressListener listener) {
        RewardVideoADDelegateImpl adImpl = this.adImpl;
        if (adImpl == null) {
            logger.logError("RewardDynamicActivityDelegate: adImpl is null!");
            return;
        }
        logger.log("RewardDynamicActivityDelegate: do fetching!");
        RewardLoadParams.CustomLoadParams fetchParams = adImpl.buildLoadParams();
        if (fetchParams == null) {
            logger.logError("RewardDynamicActivityDelegate: fetchParams is null!");
            return;
        }
        // count defaults to 1 when the params do not give one.
        int count = JsonUtil.optInt(fetchAdParams, "count", 1);
        JSONObject adRequestParams = JsonUtil.getJSONObject(fetchAdParams, "adRequestParams");
        JSONObject userStatusInfo = JsonUtil.getJSONObject(adRequestParams, "userStatusInfo");
        JSONArray posContext = JsonUtil.getJSONArray(adRequestParams, "posContext");
        LoadAdParams loadAdParams = fetchParams.loadAdParams;
        if (loadAdParams != null) {
            loadAdParams.setUserStatusInfo(userStatusInfo);
            fetchParams.loadAdParams.setPosContext(posContext);
        }
        RewardAdData rewardAd = this.adInfo;
        // For a multi-ad fetch, the requested count becomes the per-request maximum and a single
        // request is made. For example, count 3 gives maxAdCount 3 and fetchAd(1); otherwise
        // fetchAd receives count itself.
        if (rewardAd != null && rewardAd.isMultiAdFetch()) {
            fetchParams.maxAdCount = count;
            count = 1;
        }
        // The ad style follows the current ad's orientation: landscape gives 2, portrait 1. With
        // neither, or the switch off, the load params keep their own style.
        boolean selectAllAds = SwitchConfig.isPosSwitchOn(posId, "hippyEnableSelectAllAds", 1, 1);
        if (selectAllAds && rewardAd != null) {
            if (rewardAd.isLandscape()) {
                fetchParams.adStyle = 2;
            } else if (rewardAd.isPortrait()) {
                fetchParams.adStyle = 1;
            }
        }
        new RewardAdFetcher(fetchParams, new RewardAdFetcher.FetchCallback() {
            @Override
            public void onFetchSuccess(RewardLoadParams.CustomLoadParams params, List<JSONObject> list, String newPosPassthrough) {
                // The queue length is taken before appending, so preloadVideoList knows where the
                // new ads start. For example, 2 existing ads and 3 non-empty new ones give offset
                // 2 and a listener count of 5.
                int currentQueueLength;
                if (adList == null) {
                    currentQueueLength = 0;
                } else {
                    currentQueueLength = adList.size();
                }
                // An empty result still reports the unchanged queue length and keeps the old
                // posPassthrough.
                if (ListUtil.isEmpty(list)) {
                    if (listener != null) {
                        listener.onFetched(currentQueueLength);
                    }
                    return;
                }
                logger.log("RewardDynamicActivityDelegate: resp fetch success : currentQueueLength =" + currentQueueLength
                        + " new list size:" + list.size());
                for (JSONObject adJson : list) {
                    if (JsonUtil.isNotEmpty(adJson)) {
                        adList.add(adJson.toString());
                    }
                }
                // Only a non-empty result replaces posPassthrough. Empty JSON entries were skipped
                // above, so the listener count can be lower than old length plus list size.
                posPassthrough = newPosPassthrough;
                if (listener != null) {
                    listener.onFetched(adList.size());
                }
                RewardVideoADDelegateImpl delegate = RewardDynamicActivityDelegate.this.adImpl;
                if (delegate != null) {
                    delegate.preloadVideoList(list, currentQueueLength, true);
                }
            }

            @Override
            public void onFetchFailed(int errorCode) {
                logger.log("RewardDynamicActivityDelegate: req fetch fail:" + errorCode);
                if (listener != null) {
                    listener.onFetchFailed(errorCode);
                }
            }
        }).fetchAd(count);
    }

    @Override
    public void onAdClosed(long playDuration) {
        logger.log("RewardDynamicActivityDelegate: onAdClosed with playedDuration = " + playDuration);
        RewardReporter.reportEngineType(posId, PluginCodes.adClose, engineType);
        finishPage();
    }

    /**
     * Makes the ad at index the current adInfo, which later reports, clicks on the current ad and
     * exposures use. An out-of-range index keeps the previous ad current. The play message to the
     * delegate is sent only while hippyCallbackOnAdPlay is on.
     */
    @Override
    public void onAdPresent(int index) {
        logger.log("RewardDynamicActivityDelegate: onAdPresent index = " + index);
        RewardReporter.reportEngineType(posId, PluginCodes.adPresent, engineType);
        if (ListUtil.isEmpty(adList) || index < 0 || index >= adList.size()) {
            return;
        }

        adInfo = new RewardAdData(adList.get(index));
        AdModelManager.getInstance().cacheAd(adInfo.getAdJson());

        if (SwitchConfig.isPosSwitchOn(posId, "hippyCallbackOnAdPlay", 1, 1)) {
            if (adImpl != null) {
                adImpl.sendPlayMessage(adInfo, index);
            }
        }
        GDTLogger.i("RewardDynamicActivityDelegate: update ad info");
    }

    /**
     * Normalizes the tip texts in place; adData is only checked for null. Both close-dialog texts
     * come from the same customCountdownText. Repeated calls change nothing once no %d remains.
     */
    public void updateTipsText(RewardAdData adData) {
        if (adData == null) {
            return;
        }
        if (!TextUtils.isEmpty(unmetLeftTopText)) {
            unmetLeftTopText = replaceTimePlaceholder(unmetLeftTopText);
        }
        if (!TextUtils.isEmpty(hasDoneLeftTopText)) {
            hasDoneLeftTopText = replaceTimePlaceholder(hasDoneLeftTopText);
        }
        if (!TextUtils.isEmpty(customCountdownText)) {
            closeDialogTextA = replaceTimePlaceholder(customCountdownText);
            closeDialogTextB = replaceTimePlaceholder(customCountdownText);
        }
    }

    /**
     * Only a start from position 0 counts as a new play: it disables back press and resets the
     * segment start. A start from any other position is only logged.
     */
    @Override
    public void onAdPlayStart(long position) {
        logger.log("RewardDynamicActivityDelegate: onAdPlayStart: playedDuration = " + position);
        if (position == 0L) {
            backPressEnabled = false;
            resumePosition = 0;
            RewardReporter.reportEngineType(posId, PluginCodes.adVideoStart, engineType);
            notifyEvent(1022053);
        }
    }

    @Override
    public void onAdCloseDialogShowed(JSONObject closeDialogViewInfo) {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdCloseDialogShowed with params" );
        RewardReporter.reportEngineType(posId, PluginCodes.closeDialogShowed, engineType);
        notifyEvent(1022063);
    }

    /**
     * The user's choice picks both the event id and the type param, close or continue.
     */
    @Override
    public void onAdCloseDialogClicked(boolean isClose) {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdCloseDialogClicked = " + isClose);
        RewardReporter.reportEvent(posId, PluginCodes.closeDialogClicked,
                new StatParam[]{StatParam.of("engineType", String.valueOf(engineType)),
                        StatParam.of("type", isClose ? "close" : "continue")});
        notifyEvent(isClose ? 1022065 : 1022064);
    }

    /**
     * When the current ad is known, the position is set to its full duration in ms rather than the
     * stop position. For example, a 30 s video gives 30000 even if stopPosition is 29850.
     * Completion then enables back press.
     */
    @Override
    public void onAdPlayComplete(long stopPosition, boolean isIgnoreVideoEndReport) {
        logger.log("RewardDynamicActivityDelegate: onAdPlayComplete : position = " + stopPosition + " isIgnoreReport = " + isIgnoreVideoEndReport);
        if (adInfo != null) {
            playedPosition = adInfo.getVideoDuration() * 1000;
        } else {
            playedPosition = (int) stopPosition;
        }
        RewardReporter.reportEngineType(posId, PluginCodes.adVideoComplete, engineType);
        notifyEvent(1022056);
        if (!isIgnoreVideoEndReport) {
            reportVideoInfo(0);
        }
        backPressEnabled = true;
    }

    /**
     * Handles a click from the page. An empty adKey means the current ad; any other key is looked
     * up in local storage. A missing ad is reported by source, and the dynamic callback is not
     * called. Otherwise a ClickInfo is assembled and the click case runs asynchronously, with its
     * result sent back to the page as JSON.
     */
    @Override
    public void onClick(final RewardVideoCallback.DynamicClickInfo mClickInfo, final ResultCallback dynamicCallback) {
        if (mClickInfo == null) {
            return;
        }
        logger.log("RewardDynamicActivityDelegate: [onAdClicked] adKey = " + mClickInfo.adKey);

        AdModel adModelForClick = null;
        boolean isCurrent = TextUtils.isEmpty(mClickInfo.adKey);
        if (isCurrent) { // 取当前使用的广告模型
            adModelForClick = adInfo;
        } else { // 非当前广告
            adModelForClick = getRewardAdDataFromLocal(mClickInfo.adKey);
        }
        if (adModelForClick == null) {
            String adSource = isCurrent ? "adList" : "hippyAdCache";
            RewardReporter.reportEvent(posId, PluginCodes.clickAdMissing, 1.0,
                    new StatParam[]{StatParam.of("engineType", String.valueOf(engineType)),
                            StatParam.of("adSource", adSource)}
            );
            return;
        }
        RewardReporter.reportEngineType(posId, PluginCodes.adClick, engineType);
        // The ad type is forced to reward video before the model is used for reporting and click
        // handling.
        adModelForClick.setAdType(AdType.REWARDVIDEOAD);

        logger.log("RewardDynamicActivityDelegate: onAdClicked :" + mClickInfo.clickArea);

        StatParams statParams = new StatParams();
        statParams.put("engineType", engineType);
        AdReportHelper.report(1022061,
                mClickInfo.clickArea, posId, adModelForClick.getAdJson(), statParams);
        // The holder keeps the clicked view weakly. The URL-encoded anti-spam string travels in
        // its target URL field, and life events such as Clicked come back to onADLifeEvent.
        ClickTargetHolder targetHolder = new ClickTargetHolder<>(new WeakReference(mClickInfo.clickView));
        // 填充 antiSpam
        targetHolder.setTargetUrl(Uri.encode(generateAntiSpam(mClickInfo.antiSpamJson)));
        targetHolder.setClickType(mClickInfo.clickArea);
        targetHolder.setClickSource(-1);
        targetHolder.setLifeEventListener(this);

        ClickInfo.ActionParams actionParams = new ClickInfo.ActionParams();
        // A non-negative slide padding sets the jump type to padding plus 1, e.g. 0 gives 1 and 2
        // gives 3. A negative padding leaves the jump type unset.
        int slideEffectTopPadding = mClickInfo.slideEffectTopPadding;
        if (slideEffectTopPadding >= 0) {
            actionParams.setJumpType(slideEffectTopPadding + 1);
        }
        actionParams.setEnableJump(true);
        ClickInfo.AdIdentity actData = new ClickInfo.AdIdentity(adModelForClick.getAppId(), adModelForClick.getAdId(), posId);

        int clickType = toRewardType(mClickInfo.clickArea);
        ClickInfo.PlayPosition clickPositionInfo = getClickPositionInfo();
        ClickInfo clickInfo = new ClickInfo.Builder()
                .setAdModel(adModelForClick)
                .setAdIdentity(actData)
                .setTargetHolder(targetHolder)
                .setActionParams(actionParams)
                .setClickTypeData(new ClickInfo.ClickTypeData(clickType))
                .setRewardFeature(buildClickData(mClickInfo))
                .setClickExtra(mClickInfo.clickExtra)
                .setPlayPosition(clickPositionInfo)
                .build();
        clickInfo.setLandingPageCallback(ClickCallbackWrapper.wrap(this));
        ClickCaseConfig clickCaseConfig = new ClickCaseConfig.ClickCaseBuilder()
                .clickInfo(clickInfo)
                .build();
        // closeOnClicked is stored for the later Clicked life event, which closes the page when
        // the reward has also been reached.
        adClicked = mClickInfo.closeOnClicked;
        final boolean checkOpenResult = mClickInfo.checkOpenResult;
        clickCaseConfig.newClickCase().enqueue(new ClickListener() {
            @Override
            public void onSuccess(ClickCase clickCase, ClickResult result) {
                if (result != null) {
                    GDTLogger.i("RewardDynamicActivityDelegate: " + result);
                    // When the page asked to check the open result, a successful deeplink tells
                    // the extra reward page logic that the app was opened.
                    if (checkOpenResult
                            && clickInfo.getDeeplinkResult() != null && clickInfo.getDeeplinkResult().success) {
                        ExtraRewardPageHelper
                                .onAppOpened(dynamicController, false);
                    }
                    if (dynamicCallback != null) {
                        JSONObject jsonObject = RewardAdJsonBuilder.buildClickChainResult(result, true);
                        GDTLogger.i("RewardDynamicActivityDelegate: click callback success: " + jsonObject);
                        dynamicCallback.onResult(jsonObject);
                    }
                }
            }

            @Override
            public void onFailure(ClickCase clickCase, ClickResult result, Exception exception) {
                if (dynamicCallback != null) {
                    JSONObject jsonObject = RewardAdJsonBuilder.buildClickChainResult(result, false);
                    GDTLogger.i("RewardDynamicActivityDelegate: click callback failed: " + jsonObject);
                    dynamicCallback.onResult(jsonObject);
                }
            }
        });
        // Set right after enqueueing, whatever the click's outcome turns out to be.
        clickState = 2;
    }

    @Override
    public void onAdShowed() {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdShowed");
        RewardReporter.reportEngineType(posId, PluginCodes.adShowSuccess, engineType);
    }

    /**
     * Unless the page may show without effective exposure, an exposure request is sent with
     * antiSpamHelper, using type 4 for engine 1 and type 2 for other engines.
     */
    @Override
    public void onEffectExposure(boolean isCanShowWithoutEffectiveExposure) {
        logger.log("RewardDynamicActivityDelegate: onEffectExposure isIgnoreReport =" + isCanShowWithoutEffectiveExposure);
        
        if (!isCanShowWithoutEffectiveExposure) {
            if (engineType == 1) {
                sendExposeRequest(4, antiSpamHelper);
            } else {
                sendExposeRequest(2, antiSpamHelper);
            }
        }
        RewardReporter.reportEngineType(posId, PluginCodes.adExposure, engineType);
    }

    /**
     * Records the pause position and, unless told to ignore it, reports the segment that started
     * at resumePosition; it then moves resumePosition to the pause point. For example, resume at
     * 4000 and pause at 9000 reports 9000 with start 4000, then both become 9000.
     */
    @Override
    public void onAdPlayPause(long playDuration, boolean isIgnoreReport) {
        GDTLogger.i("RewardDynamicActivityDelegate: onAdPlayPause : position = " + playDuration + " isIgnoreReport = " + isIgnoreReport);
        playedPosition = (int) playDuration;
        if (!isIgnoreReport) {
            reportVideoInfo(0);
        }
        RewardReporter
                .reportEngineType(posId, PluginCodes.adVideoPause, engineType);
        notifyEvent(1022054);
        resumePosition = playedPosition;
    }

    /**
     * Reward type 1 is an extra reward: it runs the extra reward callback, may close the page when
     * both the switch and closeAdAfterReward allow it, and never reaches the normal reward path.
     * Otherwise againRewardEnabled routes through fireRewardInternal, wrapping the page's callback
     * when one is given, and the plain case calls fireReward.
     */
    @Override
    public void onUserEarnedReward(EarnedReward reward, final DKMethodHandler.Callback cb) {
        if (reward == null) {
            logger.logError("RewardDynamicActivityDelegate: onUserEarnedReward reward is null");
            return;
        }
        logger.log("RewardDynamicActivityDelegate: onUserEarnedReward:" + reward.toString());
        String adKey = reward.adKey;
        // 额外奖励则无需继续后续流程
        if (reward.rewardType == 1) {
            RewardReporter.reportEngineType(posId, PluginCodes.extraRewardEarned, engineType);
            onExtraRewardCallback(adKey);
            if (SwitchConfig.isPosSwitchOn(posId, "hippyEnableExtraRewardCloseAd", 0, 1)
                    && reward.closeAdAfterReward) {
                GDTLogger.i("RewardDynamicActivityDelegate:  extraReward trigger ad closed!");
                finishActivity();
            }
            return;
        }

        RewardReporter.reportEngineType(posId, PluginCodes.adReward, engineType);
        // 检查是否支持再看一次
        if (reward.againRewardEnabled) {
            GDTLogger.i("RewardDynamicActivityDelegate: again RewardEnabled");
            RewardCallbackWrapper dkCompletion = null;
            if (cb != null) {
                GDTLogger.i("RewardDynamicActivityDelegate: need reward callback");
                dkCompletion = new RewardCallbackWrapper(cb);
            }
            fireRewardInternal(true, false, adKey, dkCompletion);
        } else {
            fireReward(adKey);
        }
    }

    /**
     * Any renderer status reported here is treated as a show failure and closes the page.
     */
    @Override
    public void onNativeRenderer(int errorCode, final String eMsg) {
        GDTLogger.i("RewardDynamicActivityDelegate: onNativeRenderer status = " + errorCode + " errorMeg = " + eMsg);

        onShowFail(new RewardError(errorCode, eMsg));
    }

    /**
     * A null reward uses an empty adKey.
     */
    @Override
    public void onRewardAgain(EarnedReward reward) {
        String adKey = reward != null ? reward.adKey : "";
        fireRewardInternal(true, true, adKey, null);
    }

    /**
     * Only Clicked is handled. It forwards the click to the ad delegate and closes the page when
     * the last click asked to close and the reward has been reached.
     */
    @Override
    public void onADLifeEvent(ADLifeEvent event) {
        GDTLogger.d("RewardDynamicActivityDelegate:  OnADLifeEvent:" + event.getEventName());
        String name = event.getEventName();
        switch (name) {
            case "Clicked":
                final RewardVideoADDelegateImpl adImpl = this.adImpl;
                if (adImpl != null) {
                    adImpl.onADClick();
                }
                if (adClicked && isRewardReached()) {
                    RewardReporter.reportEngineType(posId, PluginCodes.closedAfterClick, engineType);
                    finishPage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Page module events go to the ad delegate as passthrough messages; nothing happens when the
     * delegate is gone.
     */
    @Override
    public void onModuleEvent(String data) {
        GDTLogger.i("RewardDynamicActivityDelegate: onModuleEvent data  = " + data);
        RewardVideoADDelegateImpl adImpl = this.adImpl;
        if (adImpl != null) {
            adImpl.sendPassthroughMessage(data);
        }
    }

    /**
     * Saves the ad at position under adKey as the same JSON the page gets from onGetAdInfo. Each
     * failed check returns false with its own reason. After a successful write, both memory maps
     * drop the key, so later reads load the new value.
     */
    @Override
    public boolean saveAdToLocal(String adKey, int position) {
        try {
            if (!isHippyAdCacheEnabled()) {
                GDTLogger.i("RewardDynamicActivityDelegate: [saveAdToLocal] disable by wuji");
                RewardReporter.reportEngineTypeError(posId, 204020L, engineType,
                        "switchOff");
                return false;
            }

            if (TextUtils.isEmpty(adKey)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] adKey is empty");
                RewardReporter.reportEngineTypeError(posId, 204020L, engineType,
                        "invalidAdKey");
                return false;
            }

            if (CollectionUtil.isEmpty(adList)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] adList is empty");
                RewardReporter.reportEngineTypeError(posId, 204020L, engineType,
                        "invalidAdList");
                return false;
            }

            if (position < 0 || position >= adList.size()) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] illegal adIndex = " + position);
                RewardReporter.reportEngineTypeError(posId, 204020L, engineType,
                        "invalidAdIndex");
                return false;
            }

            RewardAdInfo adInfo = getAdDataByIndex(position);
            if (adInfo == null) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] dkAdData is null, adKey = " + adKey
                        + ", adIndex = " + position);
                RewardReporter.reportEngineTypeError(posId, 204020L, engineType,
                        "invalidDkAdData");
                return false;
            }

            String adInfoStr = RewardAdJsonBuilder.toJsonString(adInfo);
            if (TextUtils.isEmpty(adInfoStr)) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] dkAdInfoString is empty, adKey = " + adKey
                        + ", adIndex = " + position);
                RewardReporter.reportEngineTypeError(posId, 204020L, engineType,
                        "invalidDkAdInfo");
                return false;
            }
            boolean saveResult = RewardAdCacheUtil.saveAdToLocal(adKey, adInfoStr);
            if (!saveResult) {
                GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] fail to save dkAdInfo, adKey = " + adKey
                        + ", adIndex = " + position);
                RewardReporter.reportEngineTypeError(posId, 204020L, engineType,
                        "spReturnFail");
                return false;
            }

            // 清除对应内存缓存
            dkAdInfoCache.remove(adKey);
            adDataCache.remove(adKey);

            GDTLogger.i("RewardDynamicActivityDelegate: [saveAdToLocal] success to save adInfo, adIndex = " + position
                    + ", adKey = " + adKey);
            RewardReporter.reportEngineTypeError(posId, 204020L, engineType,
                    "none");

            return true;
        } catch (Throwable t) {
            GDTLogger.e("RewardDynamicActivityDelegate: [saveAdToLocal] error: " + t.getMessage()
                    + ", adKey = " + adKey
                    + ", adIndex = " + position, t);
            RewardReporter.reportEngineTypeError(posId, 204020L, engineType,
                    t.getClass().getSimpleName());
            return false;
        }
    }

    /**
     * Sends an event for the current ad with engine and template data. Integer.MAX_VALUE in either
     * code leaves that field out, and the ad's video type goes in only with an error code, as -1
     * when no ad is current. Engine 1 reports the template JS version; other engines report the JS
     * version for the ad's module name, or for an empty key.
     */
    private void reportStat(int eventType, int errorCode, int subErrorCode) {
        StatParams statParams = new StatParams();
        RewardAdData adData = adInfo;

        if (errorCode != Integer.MAX_VALUE) {
            statParams.put("error_code", errorCode);
            statParams.put("type", adData != null ? adData.getVideoType() : -1);
        }

        if (subErrorCode != Integer.MAX_VALUE) {
            statParams.put("subErrorCode", subErrorCode);
        }
        RewardAdData.TemplateInfo videoAdInfo = adData != null ? adData.getTemplateInfo() : null;
        if (engineType == 1) {
            statParams.put("rhJsVersion", AdModelManager.getInstance().getVTemplateJsVersion());
        } else {
            String templateKey = adData != null && adData.getRenderInfo() != null ? adData.getRenderInfo().moduleName : "";
            statParams.put("rhJsVersion", AdModelManager.getInstance().getJsVersion(templateKey));
        }
        if (videoAdInfo != null) {
            statParams.put("rhTemplateId", videoAdInfo.getTemplateId());
        }
        statParams.put("engineType", engineType);
        AdReportHelper.report(eventType, 0, posId, (adData != null ? adData.getAdJson() : null), statParams);
    }

    private void reportStat(int eventType, int errorCode) {
        reportStat(eventType, errorCode, Integer.MAX_VALUE);
    }

    /**
     * Converts the page's click info into reward feature data: played time in whole seconds (e.g.
     * 12999 ms gives 12) plus the reward and extra reward fields. Returns null for null input; if
     * a later step throws, the partly filled object is returned.
     */
    private ClickInfo.RewardFeature buildClickData(RewardVideoCallback.DynamicClickInfo dynamicClickInfo) {
        if (dynamicClickInfo == null) {
            return null;
        }
        ClickInfo.RewardFeature clickData = null;
        try {
            clickData = new ClickInfo.RewardFeature();
            clickData.playedTime = dynamicClickInfo.playedTimeMs / 1000;
            clickData.rewardStatus = dynamicClickInfo.rewardStatus;
            clickData.extraRewardType = dynamicClickInfo.extraRewardType;
            clickData.extraRewardCount = dynamicClickInfo.extraRewardCount;
            clickData.extraRewardName = dynamicClickInfo.extraRewardName;
            clickData.extraRewardDesc = dynamicClickInfo.extraRewardDesc;
            clickData.extraRewardToken = dynamicClickInfo.extraRewardToken;
            // 动态填充更多额外奖励点击事件参数
            JSONObject dynamicExtraRewardInfo = dynamicClickInfo.extraRewardInfo;
            GDTLogger.i("RewardDynamicActivityDelegate: dynamicExtraRewardInfo = " + dynamicExtraRewardInfo);
            int buttonTypeFlag = JsonUtil.getInt(dynamicExtraRewardInfo, "extraRewardFlag");
            GDTLogger.i(String.format("RewardDynamicActivityDelegate: generate reward feature trigger type is %d", buttonTypeFlag));
            // Flag 4 is tested as a bit, but 16 and 32 only as exact values. For example, a flag
            // of 20 sets hasExtraRewardFlag4 but not isExtraRewardFlag16.
            clickData.hasExtraRewardFlag4 = (buttonTypeFlag & 4) == 4;
            clickData.isExtraRewardFlag16 = (buttonTypeFlag == 16);
            clickData.isExtraRewardFlag32 = (buttonTypeFlag == 32);
            ClickData.fillExtraRewardInfo(clickData, dynamicExtraRewardInfo);
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
        return clickData;
    }
    
    /**
     * The three checks are independent. One params object can carry an extra page result, an
     * exposure time and a launch-app dialog result, and each present key is handled in turn.
     */
    @Override
    public void onCall(JSONObject viewEventParams) {
        GDTLogger.i("RewardDynamicActivityDelegate: onCall : " + viewEventParams);
        if (JsonUtil.has(viewEventParams, "extraRewardPageClicked")
                || JsonUtil.has(viewEventParams, "extraRewardPageOrder")) {
            ExtraRewardPageHelper
                    .onPageResult(JsonUtil.optBoolean(viewEventParams, "extraRewardPageClicked", false),
                            JsonUtil.optBoolean(viewEventParams, "extraRewardPageOrder", false),
                            dynamicController, true);
        }
        if (JsonUtil.has(viewEventParams, "expTime")) {
            ExtraRewardPageHelper
                    .onPageExpTime(JsonUtil.optLong(viewEventParams, "expTime", 0L),
                            dynamicController, true);
        }
        if (JsonUtil.has(viewEventParams, "launchAppDialogResult")) {
            GDTLogger.i("RewardDynamicActivityDelegate:  [launchAppDialogResult] " + viewEventParams);
            if (dynamicController != null) {
                dynamicController.sendEvent2Hippy("clickDialogInfo", viewEventParams);
            }
        }
    }

    // Accessors the callers use.

    public ClickInfo.PlayPosition getClickPositionInfo() {
        return buildClickInfoVideoParam();
    }

    /**
     * Sets the reward time and starts the server-side reward request before the first ad is shown,
     * so a reward earned on the page can be confirmed.
     */
    private void preparePage() {
        initEffectiveTime();
        startS2SRequest();
    }

    /** The video's length in ms; the page plays the video itself, so it is the current ad's. */
    @Override
    public int getDuration() {
        return adInfo != null ? adInfo.getVideoDuration() * 1000 : 0;
    }

    /** Where the page's video is (ms), as its last tick, pause or completion told. */
    @Override
    public int getPlayedTime() {
        return playedPosition;
    }

    /** The page plays its video in the dynamic engine, so no native stuck check runs here. */
    @Override
    public void onStuck() {
        GDTLogger.d("RewardDynamicActivityDelegate: onStuck, video is played by the dynamic page");
    }

    @Override
    public void onPlaying() {
        GDTLogger.d("RewardDynamicActivityDelegate: onPlaying, video is played by the dynamic page");
    }
}
