/*
 * Shared page logic for the reward-video activities, built around the Activity passed to the
 * constructor. parseIntent reads the ad JSON from the intent into adInfo. initEffectiveTime then
 * sets the required watch time in seconds, and the tip-text, reward and report methods all read
 * it. A reward fires at most once through the compareAndSet on rewardedFlag, then goes to the
 * server-to-server callback, the legacy onReward callback and the stat reports. Subclasses supply
 * the video view, durations, web views and event ids. A delayed task can start, at most once, an
 * IO-thread download of the rest of the video, and a stuck checker forwards playback stalls to
 * onStuck and onPlaying.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.base.ad.AdItem;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickResult;
import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickCase;
import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickListener;
import com.qq.e.comm.plugin.base.ad.clickcomponent.constant.ClickConstants;
import com.qq.e.comm.plugin.base.ad.dynamic.RewardCallbackWrapper;
import com.qq.e.comm.plugin.base.ad.exposure.ExposureReporter;
import com.qq.e.comm.plugin.base.ad.exposure.ExposureChecker;
import com.qq.e.comm.plugin.base.ad.landingpage.OpenWebPageHelper;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.media.video.MediaPlayingChecker;
import com.qq.e.comm.plugin.base.media.video.VideoStuckListener;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.download.DownloadListenerBase;
import com.qq.e.comm.plugin.download.DownloadManager;
import com.qq.e.comm.plugin.download.DownloadRequest;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.tangramrewardvideo.layer.BottomWebLayer;
import com.qq.e.comm.plugin.tangramrewardvideo.layer.TopWebLayer;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardPosHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.sensor.SensorHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardPageMonitor;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardReporter;
import com.qq.e.comm.plugin.util.AccessibilityDelegateHelper;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.plugin.util.BatchUrlReporter;
import com.qq.e.comm.plugin.util.CacheFileUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.JsonArrayUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.PackageInfoUtil;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.util.PingUtil;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.plugin.webview.bridge.JsEvent;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.unjs.UnJsBridge;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 激励视频页面的公共逻辑
 */
public abstract class BaseActivityDelegate implements AccessibilityDelegateHelper.Callback {
    /**
     * One logger tagged "reward", shared by every delegate and also returned by the static
     * logger() accessor that the download listener uses.
     */
    private static final CloudLogger logger = CloudLogger.of("reward");

    /**
     * Starting value in seconds of effectiveTime for each new delegate. It is static and not
     * final, so changing it affects only delegates created afterwards.
     */
    protected static int defaultEffectiveTime = 15;

    /**
     * Set only once adInfo exists, so a call made before the ad is parsed does not block a later
     * real report.
     */
    private boolean exposureReported = false;

    /**
     * May be set to null by recycleActivity; the methods that check it for null then do nothing.
     */
    protected Activity activity;

    public BaseActivityDelegate(Activity activity) {
        this.activity = activity;

        // Field initializers run before the constructor body, so this assignment is not
        // overwritten by the "= false" in the field's declaration further down.
        nativeCountdownSeparate = isNativeCountdownSeparate();
        logger.log("BaseRewardVideoActivity: [RewardVideoActivityTemplate] mIsNativeCountdownSeparate = " + nativeCountdownSeparate);
    }

    /**
     * Builds the stats shared by the partial-download, sensor, shake and accessibility reports.
     * With ad JSON, it adds the video URL, the size of the cached temp file divided by 1024, the
     * duration from the JSON and the partial download rate. Without it, the only ad entry is code
     * 1000. The flag is written as the string "1" or "0".
     */
    private StatParams buildReportStat(boolean isPendingTaskCalled) {
        StatParams statParams = new StatParams();
        if (adInfo != null && JsonUtil.isNotEmpty(adInfo.getAdJson())) {
            String sourceLink = adInfo.getAdJson().optString("video");
            int videoDuration = adInfo.getAdJson().optInt("video_duration");
            File file = CacheFileUtil.getTempFile(sourceLink);
            // With no temp file the reported length is 0. Example: a 512000-byte file gives length
            // 500.
            long videoLength = file == null ? 0 : file.length();
            statParams.put("url", sourceLink);
            statParams.put("length", (int) videoLength / 1024);
            statParams.put("duration", videoDuration);
            statParams.put("downloadRate", Double.valueOf(adInfo.getPartialDownloadRate()));
        } else {
            statParams.put("code", 1000);
        }
        if (adImpl != null) {
            statParams.put("interface_id", adImpl.getLoadType());
            statParams.put("adType", adImpl.getAdType());
            final long preloadStartTime = adImpl.getPreloadStartTime();
            // A zero start time gives cost_time 0 instead of the whole current epoch time in
            // milliseconds.
            statParams.put("cost_time", preloadStartTime != 0 ? System.currentTimeMillis() - preloadStartTime : 0L);
        }
        statParams.put("isPendingTaskCalled", isPendingTaskCalled ? "1" : "0");
        return statParams;
    }

    /**
     * Static wrappers around private members, called from the anonymous download listener and the
     * IO task. This one returns the pos id held by adImpl, or null.
     */
    public static String getPosIdOf(BaseActivityDelegate delegate) {
        return delegate.getInnerAdShowType();
    }

    /**
     * Entry point that startPartialDownload runs on the IO executor.
     */
    public static void processPartialDownloadStatic(BaseActivityDelegate delegate, GDTVideoView videoView) {
        delegate.processPartialDownloadInternal(videoView);
    }

    /**
     * The flag ends up in the "isPendingTaskCalled" entry of the stats; the download callbacks
     * pass their larger3g or down3G argument here.
     */
    public static StatParams statWithFlag(BaseActivityDelegate delegate, boolean flag) {
        return delegate.buildReportStat(flag);
    }

    public static CloudLogger logger() {
        return logger;
    }

    /**
     * Event ids that sendExposeRequest reports for the exposure start, its success and its
     * failure.
     */
    public abstract int getExposureEventId();

    /**
     * Type 1 and type 2 are the values doSensorAction asks for (1 for background, 2 otherwise).
     * updateSdkDynamicInfo passes its own type through.
     */
    public abstract IInnerWebViewExt getWebViewExt(int type);

    public abstract int getExposureSuccessEventId();

    public abstract int getExposureFailureEventId();

    /**
     * getDuration and getPlayedTime are compared here with effectiveTime * 1000 and with gradient
     * levels * 1000, so the code treats them as milliseconds.
     */
    public abstract int getDuration();

    public abstract int getPlayedTime();

    /**
     * The bottom layer serves click areas 0, 1 and 3, and the top layer serves 2 and 5, in
     * createJumpClickListener. buildRewardFeature reports a left time only while the bottom layer
     * is showing.
     */
    protected TopWebLayer topWebView;
    protected BottomWebLayer bottomWebView;

    /**
     * Null until a subclass creates it. While null, isRewarded is false and fireRewardInternal
     * returns unless told to ignore the check.
     */
    protected AtomicBoolean rewardedFlag;

    /**
     * Output of updateCountdownDisplayText; customCountdownText, when non-empty, replaces the
     * built-in template.
     */
    protected String countdownDisplayText;
    protected int effectiveTime = defaultEffectiveTime;
    protected String customCountdownText;

    /**
     * Raw ad JSON string from the intent, also sent as the extra string in the sensor and shake
     * reports; adInfo is parsed from it.
     */
    protected String adInfoString;
    protected RewardAdData adInfo;

    public abstract GDTVideoView getVideoView();

    protected TangramExposureCallback exposureCallback;
    /**
     * Start time in milliseconds; sendExposeRequest reports the time elapsed since it as
     * "opentime".
     */
    protected long openTime;
    /**
     * Only the String values are appended to the exposure URL by buildExposureUrl; other value
     * types are skipped.
     */
    protected Bundle extraParams;

    /**
     * A subclass that overrides this to return false makes isGradientReward false whatever the
     * switch and ad data say.
     */
    public boolean supportsGradient() {
        return true;//默认支持梯度激励
    }

    /**
     * Goes through the same once-only guard as fireReward, with no passthrough data.
     */
    public void fireRewardNoData() {
        fireReward(null);
    }

    /**
     * Runs only before the reward. The template's %d is filled with effectiveTime through
     * formatText, which falls back to the default template if the custom one throws. Example: no
     * custom text, effectiveTime 15, duration 30000 gives the default wording with 15. When the
     * video is shorter, a custom text replaces the wording unformatted.
     */
    public void updateCountdownDisplayText() {
        if (!isRewarded()) {
            int duration = getDuration();
            String text = TextUtils.isEmpty(customCountdownText) ? "观看%d秒视频可获得奖励" : customCountdownText;
            countdownDisplayText = text;
            countdownDisplayText = formatText(text, "观看%d秒视频可获得奖励");
            // effectiveTime is in seconds, while getDuration() is compared as milliseconds. When
            // the required watch time is longer than the video, the text switches to the "watch to
            // the end" wording. Example: 15 s and 12000 ms give 15000 > 12000.
            if (effectiveTime * 1000 > duration) {
                countdownDisplayText = TextUtils.isEmpty(customCountdownText) ? "观看完视频，可获得奖励" : customCountdownText;
            }
        }
    }

    /**
     * Picks the watch time in this order: the ad's own value unless it is -1; then the intent
     * value if it is in 10..60; otherwise the switch value for posId with 15 as its default.
     * Example: an intent value of 5 falls back to the switch value and tracks an event with 5; an
     * intent value of 0 falls back silently.
     */
    public void initEffectiveTime() {
        if (adInfo != null) {
            int rewardEffectiveTime = adInfo.getRewardEffectiveTime();
            if (rewardEffectiveTime != -1) {
                effectiveTime = rewardEffectiveTime;
                return;
            }
        }
        int flowTime = getGainRewardTimeSetByFlow();
        if (flowTime >= 10 && flowTime <= 60) {
            effectiveTime = flowTime;
        } else {
            effectiveTime = SwitchConfig.getInt(posId, "rewardVideoEffectiveTime", 15);
            if (flowTime != 0) {
                StatTracer.trackEvent(1020100, flowTime, new StatEvent());
            }
        }
    }

    public int getGainRewardTimeSetByFlow() {
        // 0 when the extra is absent or the activity is null; initEffectiveTime treats 0 as "not
        // set" and tracks nothing.
        return activity != null ? activity.getIntent().getIntExtra("gainRewardTimeSetByFlow", 0) : 0;
    }

    /**
     * Android requires requestWindowFeature before any content is added, so this must run before
     * the subclass sets its layout. A null window or decor view stops the method and skips the
     * steps that follow.
     */
    public void setupWindow() {
        activity.requestWindowFeature(1);
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#50000000")));
        window.setFlags(16777216, 16777216);
        window.setFlags(128, 128);
        window.setFlags(1024, 1024);
        View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        decorView.setSystemUiVisibility(5380);
        // The display-cutout field of the layout params exists only from API 28, hence the version
        // check.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode = 1;
            window.setAttributes(attributes);
        }
    }

    /**
     * Wording before the reward. When effectiveTime * 1000 exceeds the duration it uses
     * finishedPlayText, otherwise countdownText, each replaced by a built-in default when empty,
     * and then formats with effectiveTime. Example: effectiveTime 15 and duration 10000 pick the
     * "watch to the end" wording.
     */
    public String getRewardTipText() {
        int duration = getDuration();
        return formatText(effectiveTime * 1000 > duration
                ? TextUtils.isEmpty(finishedPlayText) ? "观看完视频，可获得奖励" : finishedPlayText
                : TextUtils.isEmpty(countdownText) ? "观看视频%d秒后，可获得奖励" : countdownText,
                "观看视频%d秒后，可获得奖励");
    }

    /**
     * Wording after the reward. The "watched to the end" text is returned without formatting;
     * otherwise playedText, or its default, is formatted with effectiveTime.
     */
    public String getRewardedTipText() {
        int duration = getDuration();
        if (effectiveTime * 1000 > duration) {
            return "已观看完视频，可获得激励";
        }
        return formatText(TextUtils.isEmpty(playedText) ? "已观看视频%d秒，可获得奖励" : playedText,
                "已观看视频%d秒，可获得奖励");
    }

    /**
     * Sends the server-to-server reward request with the intent's s2sExtInfo and the play info,
     * then reports event 1020310 with code 1. Without an activity nothing is sent.
     */
    public void startS2SRequest() {
        logger.log("BaseRewardVideoActivity:  startS2SRequest");
        if (activity == null) {
            return;
        }
        // Creates the requester once under a lock on this delegate, so concurrent callers share
        // one. Later calls reuse the posId and adInfo it was built with.
        synchronized (this) {
            if (s2sRequest == null) {
                s2sRequest = new S2SRewardRequester(posId, adInfo);
            }
        }
        String s2sExtInfo = activity.getIntent().getStringExtra("s2sExtInfo");
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject();
            // "pt" comes from getPlayedTime() and "rt" is effectiveTime in seconds. Both are
            // sent as strings inside "video_play_info".
            object.put("pt", String.valueOf(getPlayedTime()));
            object.put("rt", String.valueOf(effectiveTime));
            // String.valueOf on the JSONObject gives its JSON text. If building it throws, the map
            // stays empty and the request is still sent.
            map.put("video_play_info", String.valueOf(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
        s2sRequest.request(s2sExtInfo, map, null);
        StatParams params = reportBottomCardClickStats();
        params.put("code", 1);
        AdReportHelper.report(1020310, 0, posId, getAdExtraString(), params);
    }

    /**
     * 卡顿监测相关的变量和方法
     */
    protected MediaPlayingChecker stuckChecker;
    /**
     * The checker receives only a WeakReference to the listener; this field is the strong
     * reference that keeps the listener from being collected while checking runs.
     */
    protected VideoStuckListener videoListener;

    /**
     * Called by the stuck listener when the checker reports a stall, and onPlaying when playback
     * resumes.
     */
    public abstract void onStuck();

    public abstract void onPlaying();

    /**
     * Null-checked by every caller here; when it is null, the ad callbacks are skipped and the
     * reports still run.
     */
    protected RewardVideoADDelegateImpl adImpl;//接口回调

    /**
     * Created once by initJumpHelper and dropped by clearState.
     */
    protected RewardPageMonitor jumpCallbackHelper;

    /**
     * playedText feeds getRewardedTipText; countdownText and finishedPlayText feed
     * getRewardTipText. In each case an empty value selects the built-in default.
     */
    protected String playedText;
    protected String confirmButtonText;
    protected String countdownText;
    protected String cancelButtonText;
    protected String resumeButtonText;

    protected String exitButtonText;
    protected String finishedPlayText;
    protected String adThreadId;

    /**
     * Created once by processPartialDownloadDelay and cancelled and cleared by
     * removeCallbackOnFinish; volatile because it is read from the task-posting and finishing
     * paths.
     */
    private volatile Runnable partialDownloadTask;

    /**
     * Key for the SwitchConfig lookups and the pos id sent with most reports.
     */
    protected String posId;
    protected ExposureChecker landingAdInfo;

    /**
     * Passed unchanged into the PlayPosition built for click handling.
     */
    protected boolean fullscreenVideo;
    /**
     * -1 until checkGradientNotification records a reached level. It is passed to the S2S callback
     * and reported as "code" when a reward fires.
     */
    protected volatile int gradientLevel = -1;
    /**
     * Read by the delayed partial-download task when it runs; if it is true by then, no download
     * starts.
     */
    protected volatile boolean videoStarted = false;
    protected boolean nativeCountdownSeparate = false;
    /**
     * Turned true by the first processPartialDownloadInternal call, even one that then returns
     * early, so no download is ever attempted twice. removeCallbackOnFinish cancels the pending
     * task only while this is still false.
     */
    protected AtomicBoolean partialDownloadHandled = new AtomicBoolean(false);
    /**
     * Subtracted from the remaining reward time in buildRewardFeature.
     */
    protected long videoOffset = 0;
    protected String rewardTip;

    protected S2SRewardRequester s2sRequest;

    /**
     * Value 1 is the case closeAndCallback treats separately, where onADClose depends on a switch.
     */
    protected int renderType = 0;

    /**
     * Set once by activeExtraRewardByLanding and copied into the RewardInfo built by
     * buildRewardFeature.
     */
    protected volatile boolean extraRewardActivated = false;
    protected boolean volumeOn;

    /**
     * Passes the server-to-server result to adImpl with the current gradient level. SDK version
     * codes below 250 get no callback at all. Without a completed request, the callback reports
     * failure with an empty secId and error code -1, and nothing is reported. A completed request
     * forwards its own result and reports event 1020313 with its error code.
     */
    public void fireS2SReward(String data, RewardCallbackWrapper rewardCallbackWrapper) {
        // Read once into a local, so the null check and the calls below use the same object.
        RewardVideoADDelegateImpl rewardVideoADDelegate = adImpl;
        if (SDKStatus.getSDKVersionCode() < 250) {
            return;
        }
        if (this.s2sRequest == null || !this.s2sRequest.isCompleted()) {
            if (rewardVideoADDelegate != null) {
                rewardVideoADDelegate.onS2SRewardWithLevel(false, "", -1, this.gradientLevel, data, rewardCallbackWrapper);
            }
        } else {
            logger.log("RewardVideoActivity fireS2SReward isS2SSuccess=" + this.s2sRequest.isSuccess() + "== secid=" + this.s2sRequest.getSecId() + "==errorCode =" + this.s2sRequest.getErrorCode());
            if (rewardVideoADDelegate != null) {
                rewardVideoADDelegate.onS2SRewardWithLevel(this.s2sRequest.isSuccess(), this.s2sRequest.getSecId(), this.s2sRequest.getErrorCode(), this.gradientLevel, data, rewardCallbackWrapper);
            }
            StatParams params = reportBottomCardClickStats();
            params.put("code", 1);
            params.put("error_code", s2sRequest.getErrorCode());
            AdReportHelper.report(1020313, 0, posId, getAdExtraString(), params);
        }
    }

    /**
     * Empty string when there is no ad or its JSON is empty; otherwise the whole ad JSON as text.
     */
    public String getAdExtraString() {//ad extra string
        return adInfo == null ? "" : JsonUtil.isNotEmpty(adInfo.getAdJson()) ? adInfo.getAdJson().toString() : "";
    }

    private String getInnerAdShowType() {
        return adImpl != null ? adImpl.getPosId() : null;
    }

    /**
     * Base stats for most reports here, not only card clicks. cost_time is milliseconds since
     * adImpl's show start, and hasRewarded is 1 or 0. Durations come from the subclass getters at
     * the moment of the call.
     */
    public StatParams reportBottomCardClickStats() {
        StatParams params = new StatParams();
        if (adInfo != null) {
            params.put("aID", adInfo.getCl());
            params.put("type", adInfo.getRewardPlayType());
        }
        if (adImpl != null) {
            params.put("interface_id", adImpl.getLoadType());
            params.put("cost_time", System.currentTimeMillis() - adImpl.getShowStartTime());
        }
        params.put("pID", posId);
        params.put("hasRewarded", isRewarded() ? 1 : 0);
        params.put("totaltime", getDuration());
        params.put("playtime", getPlayedTime());
        return params;
    }

    /**
     * Sends the effective-exposure report at most once per delegate; with no ad it does nothing
     * and does not set the flag.
     */
    public void reportExposureOnce() {
        if (exposureReported) {
            return;
        }
        if (adInfo != null) {
            ExposureReporter.reportEffectiveExposure(adInfo.getEffectiveExposureUrl(), adInfo.getAdJson());
            exposureReported = true;
        }
    }

    /**
     * Cancels the delayed download task only if no download has been handled yet. Clearing the
     * field lets a later processPartialDownloadDelay create a new task.
     */
    public void removeCallbackOnFinish() {
        GDTLogger.i("activity finished remove call back :" + partialDownloadTask + " handled :" + partialDownloadHandled.get());
        if (!this.partialDownloadHandled.get()) {
            ThreadUtil2.removeCallbacks(partialDownloadTask);
            partialDownloadTask = null;
        }
    }

    /**
     * False while the flag has not been created.
     */
    public boolean isRewarded() {
        return this.rewardedFlag != null && this.rewardedFlag.get();
    }

    /**
     * Builds the checker only for online videos that have a video view, and only once while a
     * checker exists; checking starts in startStuckCheck.
     */
    public void initStuckChecker() {
        if (!adInfo.isOnlineVideo()) {
            return;
        }
        if (this.getVideoView() != null) {
            if (stuckChecker == null) {
                videoListener = new VideoStuckListener() {
                    @Override
                    public void playing() {
                        onPlaying();
                    }

                    @Override
                    public void stuck() {
                        onStuck();
                    }
                };
                stuckChecker = new MediaPlayingChecker(getVideoView(), new WeakReference<>(videoListener));
                stuckChecker.setCheckMode(1);
            }
        }
    }

    /**
     * Does nothing until initStuckChecker has built a checker; offline videos are skipped.
     */
    public void startStuckCheck() {
        if (adInfo == null) {
            GDTLogger.e("startStuckCheck failed, adInfo is null");
            return;
        }
        if (!adInfo.isOnlineVideo()) {
            return;
        }
        if (stuckChecker != null) {
            stuckChecker.startCheck();
        }
    }

    /**
     * Stops and drops the checker, so startStuckCheck does nothing until initStuckChecker runs
     * again.
     */
    public void stopStuckCheck() {
        if (adInfo == null) {
            GDTLogger.e("stopStuckCheck failed, adInfo is null");
            return;
        }
        if (!adInfo.isOnlineVideo()) {
            return;
        }
        if (stuckChecker != null) {
            stuckChecker.stopCheck();
            stuckChecker = null;
        }
    }

    public void reportPlayStop() {
        // Uses the pos id from adImpl rather than the posId field, and passes the ad JSON object
        // directly.
        AdReportHelper.reportWithAdJson(1020095, 0, getInnerAdShowType(), adInfo != null ? adInfo.getAdJson() : null, reportBottomCardClickStats());
    }

    /**
     * Any throwable from finish is logged and swallowed, so callers such as closePage always
     * return normally.
     */
    public void finishActivity() {
        try {
            if (activity != null) {
                activity.finish();
            }
        } catch (Throwable throwable) {
            logger.logError(throwable.getMessage());
        }
    }

    /**
     * Sends the pending gradient reward first, so it arrives before the close callback. onADClose
     * is skipped only when renderType is 1 and the "oneMoreAdCallbackOnClose" switch is off.
     */
    public void closeAndCallback() {
        checkGradientNotification();//关闭页面之前，补发梯度激励
        boolean isOneMoreAd = getRenderType() == 1;
        boolean callbackOnClose = SwitchConfig.isEnabled(posId, "oneMoreAdCallbackOnClose", 1, 1);
        if (!isOneMoreAd || callbackOnClose) {
            if (adImpl != null) {
                logger.log("BaseRewardVideoActivity: callbackAdClose");
                adImpl.onADClose();
            }
        } else {
            logger.log("BaseRewardVideoActivity: switch scene not callback onAdClose");
        }
    }

    /**
     * The fire call keeps the atomic check, so it sends the gradient reward only if no reward has
     * fired yet. It also skips the legacy onReward callback. Example: level 2 reached and nothing
     * fired gives gradientLevel 2 and one S2S callback carrying level 2.
     */
    public void checkGradientNotification() {
        /**
         * 梯度激励：若当前已达成某一梯度（currentGradientLevel大于0），记录该梯度并补发激励回调
         */
        if (isGradientReward()) {
            int currentGradientLevel = getCurrentGradientLevel();
            if (currentGradientLevel > 0) {
                logger.log("injectGradientRewardNotification currentGradientLevel=" + currentGradientLevel);
                gradientLevel = currentGradientLevel;
                fireRewardInternal(false, true, null, null);//只回调带数据的激励
            }
        }
    }

    /**
     * Returns the value of the first entry in the gradient array, not an index, or -1 when there
     * is no ad, no gradient reward or no first entry. Parse errors are logged and give -1.
     */
    public int getFirstGradientLevel() {
        if (adInfo == null) {
            return -1;
        }
        if (adInfo.hasGradientReward()) {
            try {
                JSONArray array = adInfo.getGradientRewardLevels();
                if (!JsonArrayUtil.isNullAt(array, 0)) {
                    return Integer.valueOf(JsonUtil.getInt(array, 0));
                }
            } catch (Throwable e) {
                GDTLogger.e(e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Returns the 1-based gradient level reached by the played time. It returns -1 when there is
     * no ad, no gradient reward, no level array, no level reached, or an exception.
     */
    public int getCurrentGradientLevel() {
        if (adInfo == null) {
            return -1;
        }
        if (adInfo.hasGradientReward()) {
            long currentPosition = getPlayedTime();
            GDTLogger.i("gradient-reward: currentPosition = " + currentPosition);
            JSONArray array = adInfo.getGradientRewardLevels();
            if (array == null) {//没有梯度信息时不处理
                return -1;
            }
            try {
                // The loop walks from the last entry down, so the highest level reached wins.
                // Entries are multiplied by 1000 before being compared with the position from
                // getPlayedTime(). The result is 1-based. Example: levels [10, 20, 30] and
                // position 25000 give index 1, so level 2 is returned. Zero entries are skipped.
                for (int i = array.length() - 1; i >= 0; i--) {
                    int currentLevel = JsonUtil.getInt(array, i) * 1000;
                    if (currentLevel != 0) {
                        logger.log("currentLevel = " + currentLevel);
                        if (currentPosition >= currentLevel) {
                            final int hitIndex = i + 1;
                            logger.log("hit gradient level = " + hitIndex);
                            return hitIndex;
                        }
                    }
                }
                int totalDuration = getDuration();//视频总长可能短于最低梯度对应的时长
                logger.log("gradient-reward: totalDuration = " + totalDuration);
                int lowestLevel = JsonUtil.getInt(array, 0) * 1000;
                logger.log("gradient-reward: lowestLevel = " + lowestLevel);
                // Fallback for a video shorter than the lowest level. Example: levels [30],
                // getDuration() = 20000 and position 20000 give level 1, because 20000 <= 30000
                // and the whole video was watched.
                if (currentPosition >= totalDuration && totalDuration <= lowestLevel) {//若观看了全部视频，就认为达成最低级梯度
                    logger.log("hit [total duration less than lowest level] scene: " +
                            "totalDuration = " + totalDuration + "；currentPosition = " + currentPosition + "; lowestLevel" + lowestLevel);
                    return 1;
                }
            } catch (Exception e) {
                logger.logError(e.getMessage());
            }
        }
        return -1;
    }

    /**
     * True once any gradient level is reached, even before rewardedFlag is set; otherwise the flag
     * decides.
     */
    public boolean isRewardReached() {
        if (isGradientReward() && getCurrentGradientLevel() >= 1) {
            return true;
        }
        return rewardedFlag.get();
    }

    public int getRenderType() {
        return renderType;
    }

    /**
     * Creates the page monitor and starts it only on the first call; later calls keep the existing
     * one.
     */
    public void initJumpHelper() {
        if (jumpCallbackHelper == null) {
            jumpCallbackHelper = new RewardPageMonitor(activity, BaseActivityDelegate.this);
            jumpCallbackHelper.startMonitoring();
        }
    }


    /**
     * Returns null while the switch is off. Without a video view the size is 0 by 0 and the URL is
     * empty; the template id is empty without an ad, and the preload key is always null.
     */
    public ClickInfo.PlayPosition buildClickInfoVideoParam() {
        if (!SwitchConfig.isEnabled(posId, "rewardAdIsPassVideoParamToClickChain", 0, 1)) {
            GDTLogger.i("BaseRewardVideoActivity:  reward isPassVideoParam wuji switch off，return null");
            return null;
        }
        long currentVideoPosition = getPlayedTime();
        int videoWidth = 0, videoHeight = 0;
        String videoUrl = "";
        if (getVideoView() != null) {
            videoWidth = getVideoView().getVideoWidth();
            videoHeight = getVideoView().getVideoHeight();
            videoUrl = getVideoView().getVideoPath();
        }
        String templateId = adInfo != null ? adInfo.getTemplateId() : "";
        GDTLogger.i("BaseRewardVideoActivity:  videoWidth = " + videoWidth + " videoHeight = " + videoHeight + " currentVideoPosition = " + currentVideoPosition);
        final String videoPreloadKey = null;
        return new ClickInfo.PlayPosition(fullscreenVideo, videoWidth, videoHeight, templateId, currentVideoPosition, videoUrl, videoPreloadKey);
    }

    /**
     * Returns null without adImpl. The extra-reward fields are filled only when the ad has an
     * extra-reward config. The remaining time is filled only while the bottom layer is showing and
     * no reward has fired.
     */
    public ClickInfo.RewardInfo buildRewardFeature() {
        if (adImpl == null) {
            GDTLogger.e("adImpl is null");
            return null;
        }
        ClickInfo.RewardInfo rewardInfo = new ClickInfo.RewardInfo();
        if (adInfo != null && adInfo.getExtraRewardConfig() != null) {
            JSONObject object = JsonUtil.parse(adImpl.getCustomExtraRewardInfo());
            final int extraRewardFlag = JsonUtil.optInt(object, "extraRewardFlag", 0);
            final String landingPageGift = JsonUtil.optString(object, "extraRewardLandingPageGift");
            //活动类型为5且额外激励标记包含4
            rewardInfo.landingLotteryEnabled = adInfo.getExtraRewardConfig().getActivityType() == 5 && (extraRewardFlag & 4) == 4;
            rewardInfo.landingPageGift = landingPageGift;
            rewardInfo.activityId = adInfo.getExtraRewardConfig().getActivityId();
            rewardInfo.rewardName = adInfo.getExtraRewardConfig().getRewardName();
            rewardInfo.rewardAmount = adInfo.getExtraRewardConfig().getRewardAmount();
            rewardInfo.rewardIconUrl = adInfo.getExtraRewardConfig().getRewardIconUrl();
            rewardInfo.rewardDesc = adInfo.getExtraRewardConfig().getRewardDesc();
            rewardInfo.extraRewardActivated = this.extraRewardActivated;
        }
        if (bottomWebView != null && !rewardedFlag.get() && bottomWebView.isShowing()) {
            int effectiveTimeMs = effectiveTime * 1000;
            int rewardLeftTime;
            // When the video is shorter than the required time, the count runs to the end of the
            // video. Example: effectiveTime 15, duration 10000, played 4000, offset 0 gives 6000;
            // with duration 30000 the same play gives 11000.
            if (effectiveTimeMs > getDuration()) {
                rewardLeftTime = getDuration() - getPlayedTime() - (int) videoOffset;
            } else {
                rewardLeftTime = effectiveTime * 1000 - getPlayedTime() - (int) videoOffset;
            }
            rewardInfo.leftTime = rewardLeftTime;
            GDTLogger.d("generateRewardFeature rewardLeftTime = " + rewardLeftTime);
        }
        return rewardInfo;
    }

    /**
     * Set by setCloseType; no method here reads it.
     */
    protected int closeType;

    /** Why the page closes next (1: closed by the SDK). */
    public void setCloseType(int closeType) {
        this.closeType = closeType;
    }

    /** Closes the page for the SDK: the close callback, then the activity finishes. */
    public void closePage() {
        closeAndCallback();
        finishActivity();
    }

    /** Frees what the page holds without closing it: the stuck check and the pending partial download. */
    public void release() {
        stopStuckCheck();
        removeCallbackOnFinish();
    }

    /**
     * Drops what the page held for its ad once it is destroyed: the exposure check and its
     * callback, and the monitor of the jumps out of the page.
     */
    protected void clearState() {
        landingAdInfo = null;
        exposureCallback = null;
        jumpCallbackHelper = null;
    }

    public void recycleActivity() {
        // The activity reference is dropped only when the global switch is on; after that every
        // method that null-checks activity does nothing.
        final boolean needRecreateInstance = SwitchConfig.isGlobalEnabled("rewardActRecycleInstance", 0, 1);
        if (needRecreateInstance) {
            this.activity = null;
        }
    }

    /**
     * Must run before anything that reads adInfo. A RewardAdData is built even when the extra is
     * missing, in which case the string is null; without an activity or intent adInfo stays unset.
     */
    public void parseIntent() {
        if (activity != null && activity.getIntent() != null) {
            adInfoString = activity.getIntent().getStringExtra("adInfo");
            adInfo = new RewardAdData(adInfoString);
        }
    }

    /**
     * Forwards the extra-reward info to adImpl and reports it; without adImpl neither happens.
     */
    public void onExtraRewardCallback(String info) {
        logger.log("onExtraRewardCallback info =" + info);
        if (adImpl != null) {
            adImpl.onExtraReward(info);
            reportExtraReward();
        }
    }

    /**
     * Full reward path: guarded by rewardedFlag, with the legacy onReward callback included.
     */
    public void fireReward(String passthrough) {
        fireRewardInternal(false, false, passthrough, null);
    }

    /**
     * Starts from adImpl's custom extra-reward JSON, or an empty object, then adds the button
     * text, the parsed custom gradient info when present, and the ad's app state.
     */
    public JSONObject buildSceneConfig(String posDesc) {
        final String customExtraRewardInfo = adImpl != null ? adImpl.getCustomExtraRewardInfo() : null;
        JSONObject object = !TextUtils.isEmpty(customExtraRewardInfo) ? JsonUtil.parse(customExtraRewardInfo) : JsonUtil.newObject();
        JsonUtil.put(object, "loadOneMoreBtnText", (Object) posDesc);
        if (adImpl != null && !TextUtils.isEmpty(adImpl.getCustomGradientRewardInfo())) {
            final String customGradientRewardInfo = adImpl.getCustomGradientRewardInfo();
            JSONObject gradientRewardInfo = JsonUtil.parse(customGradientRewardInfo);
            JsonUtil.put(object, "gradientRewardInfo", gradientRewardInfo);
        }
        if (adInfo != null) {
            JsonUtil.put(object, "appState", PackageInfoUtil.getAppState(adInfo.getAdJson()));
        }
        GDTLogger.i("get scene config = " + object);
        return object;
    }

    /** The reward time (seconds) the page's script sets: how long the ad must be watched for the reward. */
    public void updateRewardTime(int rewardTime) {
        effectiveTime = rewardTime;
    }

    /** Opens a page the page's script asks for in the SDK browser page, with this page's ad. */
    public void handleOpenPage(String url) {
        OpenWebPageHelper.openWebPage(activity, adInfo, url);
    }

    /**
     * Sensor report built on the shared stats, with the sensor type added.
     */
    public void reportSensorEvent(int sensor) {
        StatParams statParams = buildReportStat(false);
        statParams.put("sensorType", sensor);
        AdReportHelper.report(1022201, 0, posId, adInfoString, statParams);
    }

    /**
     * Runs once per delegate and only when the landing page lit the reward. It reports event
     * 1022306 and sends {"extraRewardFlag":4} through onExtraRewardCallback. The 4 bit is the same
     * one buildRewardFeature tests for the landing lottery.
     */
    public void activeExtraRewardByLanding(boolean pointUpByLandingPage) {
        if (!pointUpByLandingPage) return;
        if (!extraRewardActivated) {
            extraRewardActivated = true;
            JSONObject enableFlagExtraRewardInfo = JsonUtil.newObject();
            JsonUtil.put(enableFlagExtraRewardInfo, "extraRewardFlag", 0x4);
            AdReportHelper.report(1022306, 0, posId, getAdExtraString(), reportBottomCardClickStats());
            final String resultExtraRewardInfo = JsonUtil.stringify(enableFlagExtraRewardInfo);
            onExtraRewardCallback(resultExtraRewardInfo);
            logger.log("activeExtraRewardByClickLandingPage info = " + resultExtraRewardInfo);
        }
    }

    /**
     * All three must hold: the pos switch, supportsGradient and gradient data in the ad.
     */
    public boolean isGradientReward() {
        if (RewardPosHelper.isGradientSwitchOn(posId) && supportsGradient()) {
            if (adInfo != null && adInfo.hasGradientReward()) {
                GDTLogger.i("it's a gradient reward ad! ");
                return true;
            }
        }
        return false;
    }

    /**
     * Sent at the end of every reward fire that passes the guard.
     */
    public void reportRewardFired() {
        AdReportHelper.report(5001001, 0, posId, getAdExtraString(), reportBottomCardClickStats());
    }

    public void reportExtraReward() {
        AdReportHelper.report(5001002, 0, posId, getAdExtraString(), reportBottomCardClickStats());
    }

    /**
     * Runs on the IO executor and downloads the rest of the video into the cache. The handled flag
     * is claimed before any other check, so an early return still blocks all later attempts. It
     * stops when there is no URL, when the cache file already exists, or when the view's current
     * path equals its origin path. The listener reports pause, cancel, failure and completion
     * while the monitor switch is on.
     */
    private void processPartialDownloadInternal(GDTVideoView videoView) {
        if (videoView == null) {
            return;
        }
        if (!this.partialDownloadHandled.compareAndSet(false, true)) {
            logger().logError("processPartialDownloadInternal already done");
            return;
        }
        String url = adInfo.getVideoUrl();

        if (TextUtils.isEmpty(url)) {
            logger().logError("BaseRewardVideoActivity:  processPartialDownloadInternal : videoUrl is null");
            return;
        }
        File file = CacheFileUtil.getCacheFile(url);
        if (file != null && file.exists()) {
            logger().logError("VideoCache no need download file.exists");
            return;
        }
        String videoPathNow = videoView.getVideoPath();
        String videoPathOrigin = videoView.getOriginVideoPath();
        if (TextUtils.equals(videoPathNow, videoPathOrigin)) {
            logger().logError("BaseRewardVideoActivity:  processPartialDownloadInternal : videoPath == originPath " + videoPathNow);
            return;
        }

        // Saves under the cache directory with a file name derived from the URL, downloads at the
        // ad's partial rate, and asks for no notification.
        DownloadRequest request = new DownloadRequest.Builder()
                .setUrl(url)
                .setFileName(DynamicImageFileUtil.getFileName(url))
                .setDir(CacheFileUtil.getCacheDir())
                .setDownloadRate(adInfo.getPartialDownloadRate())
                .setNeedNotify(false)
                .build();
        DownloadManager.getInstance(GDTADManager.getInstance().getAppContext()).download(request, url, new DownloadListenerBase() {
            @Override
            public void onPaused() {

                if (SwitchConfig.isGlobalEnabled("monitor_and_report", 1, 1)) {
                    StatParams params = statWithFlag(BaseActivityDelegate.this, false);
                    params.put("msg", "下载暂停");
                    AdReportHelper.reportWithAdJson(1020056, 0, getPosIdOf(BaseActivityDelegate.this), adInfo.getAdJson(), params);
                }
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onCanceled(boolean larger3g) {
                logger().log("VideoCache download remained part of video canceled");

                if (SwitchConfig.isGlobalEnabled("monitor_and_report", 1, 1)) {
                    StatParams params = statWithFlag(BaseActivityDelegate.this, larger3g);
                    params.put("error_code", 3003);
                    params.put("msg", "下载取消");
                    AdReportHelper.reportWithAdJson(1020057, 3003, getPosIdOf(BaseActivityDelegate.this), adInfo.getAdJson(), params);
                }
            }

            @Override
            public void onFailed(DownloadError code, boolean down3G) {
                logger().logError("VideoCache download remained part of video failed");

                if (SwitchConfig.isGlobalEnabled("monitor_and_report", 1, 1)) {
                    StatParams params = statWithFlag(BaseActivityDelegate.this, down3G);
                    params.put("error_code", code.getInternalErrorCode());
                    params.put("msg", code.getErrorMsg());
                    AdReportHelper.reportWithAdJson(1020059, 3001, getPosIdOf(BaseActivityDelegate.this), adInfo.getAdJson(), params);
                }
            }

            @Override
            public void onCompleted(boolean larger3g) {
                logger().log("VideoCache download remained part of video completed");

                if (SwitchConfig.isGlobalEnabled("monitor_and_report", 1, 1)) {
                    AdReportHelper.reportWithAdJson(1020058, 0, getPosIdOf(BaseActivityDelegate.this), adInfo.getAdJson(), statWithFlag(BaseActivityDelegate.this, larger3g));
                }
            }
        });

        // The start report is sent after the download is queued, and only while the monitor switch
        // is on.
        if (SwitchConfig.isGlobalEnabled("monitor_and_report", 1, 1)) {
            StatParams statParams = buildReportStat(false);
            AdReportHelper.reportWithAdJson(1020055, 0,
                    getInnerAdShowType(),
                    adInfo.getAdJson(),
                    statParams);
        }

        logger().log("VideoCache start to download remained part of video :" + url);
    }


    /**
     * Sends the exposure. It first batch-reports the ad's exposure URLs and the exposure event
     * with the time since openTime. It then sends the main exposure URL, with the extra params and
     * renderType appended, and reports its success or failure asynchronously. adImpl.onADExpose
     * and the exposed mark run right away, without waiting for that result.
     */
    public void sendExposeRequest(final int renderType, AdItem adItem) {

        logger.log("BaseRewardVideoActivity: biz sendExposeRequest, render type " + renderType);
        if (adInfo == null) {
            return;
        }
        BatchUrlReporter.report(adInfo.getExposureUrls());
        StatParams statParams = reportBottomCardClickStats();
        statParams.put("opentime", System.currentTimeMillis() - openTime);
        AdReportHelper.report(getExposureEventId(), 0, posId, "", statParams);

        RewardReporter.reportEvent(posId, 208100L, new StatParam[]{StatParam.of("renderType", String.valueOf(renderType))});

        AdRequestInfo info = new AdRequestInfo(adInfo.getTraceId(), AdType.REWARDVIDEOAD, posId);
        String curl = buildExposureUrl();
        // renderType is appended to the exposure URL that buildExposureUrl built.
        String finUrl = SchemaChecker.appendRenderType(curl, renderType);
        ExposureReporter.sendExposure(adItem != null ? adItem.getReportInfo() : "", 0,
                finUrl, info, new ExposureReporter.Callback() {
                    @Override
                    public void onSuccess() {
                        logger().log("GDT RewardVideo AD exposure success");
                        // The video-view URL is pinged only after a successful exposure, and only
                        // when non-empty.
                        final String videoPlayStr = adInfo.getVideoViewReportUrl();
                        if (!TextUtils.isEmpty(videoPlayStr)) {
                            PingUtil.ping(videoPlayStr);
                        }
                        StatParams params = reportBottomCardClickStats();
                        AdReportHelper.report(getExposureSuccessEventId(), 0, posId, getAdExtraString(), params);
                        RewardReporter.reportEvent(posId, 208101L, new StatParam[]{StatParam.of("renderType", String.valueOf(renderType))});
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        logger().logError("GDT RewardVideo AD exposure error");
                        StatParams params = reportBottomCardClickStats();
                        params.put("error_code", errorCode);
                        AdReportHelper.report(getExposureFailureEventId(), 0, posId, getAdExtraString(), params);
                        RewardReporter.reportEvent(posId, 208102L, new StatParam[]{StatParam.of("renderType", String.valueOf(renderType)), StatParam.of("errorCode", String.valueOf(errorCode))});
                    }
                });
        if (adImpl != null) {
            adImpl.onADExpose();
        }
        adInfo.markExposed();
        adInfo.recordExposeTime();
    }

    /**
     * Schedules the partial download after the switch-configured delay, reusing one Runnable per
     * delegate. A delay of 0 or less schedules nothing. The task checks videoStarted only when it
     * runs, so starting playback before then cancels the download.
     */
    public void processPartialDownloadDelay(final GDTVideoView videoView) {
        final int partialDownloadDelay = SwitchConfig.getInt(getInnerAdShowType(), "partialDownloadDelayTime", 0);
        if (partialDownloadDelay > 0) {
            if (partialDownloadTask == null) {
                partialDownloadTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!videoStarted) {
                            GDTLogger.i("need to processPartialDownload after a duration");
                            startPartialDownload(videoView);
                        } else {
                            GDTLogger.e("video has started processPartialDownload already done");
                        }
                    }
                };
            }
            ThreadUtil2.postDelayed(partialDownloadTask, partialDownloadDelay);
        } else {
            GDTLogger.e("processPartialDownloadDelay closed got 0 delay");
        }
    }


    /**
     * The value limit is divided by 100 and the max value is rounded to two decimals. Example:
     * shakeValue 250 gives 2.5, and 3.14159 gives 3.14.
     */
    public void reportShakeEvent(int sensor, int shakeCount, int shakeValue, int shakeMaxCount, double shakeMaxValue) {
        StatParams statParams = buildReportStat(false);
        statParams.put("sensorType", sensor);
        statParams.put("shakeCountLimit", shakeCount);
        statParams.put("shakeValueLimit", shakeValue / 100.0F);
        statParams.put("shakeMaxCount", shakeMaxCount);
        statParams.put("shakeMaxValue", Math.round(shakeMaxValue * 100.0) / 100.0);
        AdReportHelper.report(1022202, 0, posId, adInfoString, statParams);
    }


    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    /**
     * Parses the scene JSON for the action and its params. Background selects scene "bc" and web
     * view 1, otherwise "ec" and 2. The bridge is null when that web view is missing, and actions
     * SensorHelper does not handle are reported.
     */
    public void doSensorAction(String scene, boolean background) {
        JSONObject rewardInfo = JsonUtil.parse(scene);
        String sensorAction = JsonUtil.optString(rewardInfo, "sensorAction");
        String sensorParams = JsonUtil.optString(rewardInfo, "sensorParams");
        String sceneType = background ? "bc" : "ec";
        final int webViewType = background ? 1 : 2;
        final IInnerWebViewExt webViewExt = getWebViewExt(webViewType);
        UnJsBridge bridge = webViewExt != null ? webViewExt.getBridge() : null;
        boolean isSensorAction = SensorHelper.handleSensorAction(activity, sensorAction, sensorParams, sceneType, bridge);
        if (!isSensorAction) {
            SensorHelper.reportUnhandledAction(sensorAction, sceneType);
        }
    }

    /**
     * Read once by the constructor into nativeCountdownSeparate.
     */
    private boolean isNativeCountdownSeparate() {
        return SwitchConfig.isGlobalEnabled("rewardNativeCountDownSeparate", 1, 1);
    }

    /**
     * Empty string without an ad. Each String value in extraParams is appended as a parameter to
     * the ad's exposure URL, in the Bundle's key order.
     */
    private String buildExposureUrl() {
        if (adInfo == null) {
            return "";
        }
        String curl = adInfo.getExposureUrl();

        /** 将额外参数中的字符串值拼接到链接上 **/
        if (extraParams != null) {
            for (String key : extraParams.keySet()) {
                if (extraParams.get(key) instanceof String) {
                    curl = UrlValidator.appendParam(curl, key, (String) extraParams.get(key));
                }
            }
        }
        return curl;
    }

    /**
     * Fills the template with the seconds left. A template that throws, such as null or "%s %d"
     * with one argument, falls back to the default, and an empty default gives "". Example: "%d s
     * left" with 5 gives "5 s left".
     */
    public String formatCountdownText(int leftSec, String countdown, String defaultCountdown) {
        String text;
        try {
            text = String.format(Locale.getDefault(), countdown, leftSec);
        } catch (Exception e) {
            if (TextUtils.isEmpty(defaultCountdown)) {
                text = "";
            } else {
                text = String.format(Locale.getDefault(), defaultCountdown, leftSec);
            }
        }
        return text;
    }

    /**
     * Like formatCountdownText but fills in effectiveTime. A template without %d comes back
     * unchanged, because String.format ignores extra arguments.
     */
    public String formatText(String countdown, String defaultCountdown) {
        String text;
        try {
            text = String.format(Locale.getDefault(), countdown, effectiveTime);
        } catch (Exception e) {
            if (TextUtils.isEmpty(defaultCountdown)) {
                text = "";
            } else {
                text = String.format(Locale.getDefault(), defaultCountdown, effectiveTime);
            }
        }
        return text;
    }

    /**
     * Core reward path. Unless ignoreAtomicCheck is true, it proceeds only if it flips
     * rewardedFlag from false to true, so the reward fires once; ignoring the check leaves the
     * flag unchanged. It then sends the S2S callback and the legacy onReward (unless only data
     * callbacks are wanted), and reports event 1020012 with the duration and gradientLevel before
     * the reward-fired report.
     */
    public void fireRewardInternal(boolean ignoreAtomicCheck, boolean onlyCallbackOnRewardWithData, String passthrough, RewardCallbackWrapper rewardCallbackWrapper) {
        GDTLogger.i("biz do fire reward  , is onlyCallbackWithData = " + onlyCallbackOnRewardWithData + " ignoreRewardCheck = " + ignoreAtomicCheck + ", passthrough = " + passthrough);
        if (!ignoreAtomicCheck && (this.rewardedFlag == null || !this.rewardedFlag.compareAndSet(false, true))) {
            return;
        }
        fireS2SReward(passthrough, rewardCallbackWrapper);

        if (!onlyCallbackOnRewardWithData) {
            getRdReportUrl();
        }
        StatParams statParams = reportBottomCardClickStats();
        int videoDuration = this.getDuration();
        statParams.put("duration", videoDuration);
        statParams.put("code", gradientLevel);
        AdReportHelper.report(1020012, videoDuration, posId, getAdExtraString(), statParams);

        reportRewardFired();
    }

    /**
     * 按开关回调旧的激励接口
     */
    private void getRdReportUrl() {
        // Despite its name, it calls adImpl.onReward when the "callOldOnReward" switch is on; it
        // does nothing without adImpl.
        RewardVideoADDelegateImpl adDelegate = adImpl;
        if (adDelegate == null) {
            return;
        }
        boolean callOldOnReward = SwitchConfig.isEnabled(posId, "callOldOnReward", 1, 1);
        if (callOldOnReward) {
            adDelegate.onReward();
        }
    }

    /**
     * Partial download needs an online video and a rate strictly between 0 and 1. Example: 0.3
     * proceeds, while 0 or 1 logs and returns. The work is handed to the IO executor.
     */
    public void startPartialDownload(final GDTVideoView videoView) {
        if (adInfo == null || videoView == null || !adInfo.isOnlineVideo() || adInfo.getPartialDownloadRate() <= 0
                || adInfo.getPartialDownloadRate() >= 1) {
            logger().logError("VideoCache video download not partial!");
            return;
        }

        ExecutorHolder.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                BaseActivityDelegate.processPartialDownloadStatic(BaseActivityDelegate.this, videoView);
            }
        });
    }

    /**
     * Click areas 0, 1 and 3 map to the bottom layer (type 1), and 2 and 5 to the top layer (type
     * 2). A listener is returned only when that layer has finished loading and holds at least one
     * page; any other case returns null. initJumpHelper runs first, so the monitor exists when a
     * JUMPED result sets its click type.
     */
    public ClickListener createJumpClickListener(ClickInfo info) {
        if (info != null && info.getTargetHolder() != null) {
            int clickArea = info.getTargetHolder().getClickType();
            int webViewType;
            boolean canRegisterJumpCallback = false;
            if (clickArea == 0 || clickArea == 1 || clickArea == 3) {
                webViewType = 1;
                if (bottomWebView != null) {
                    int pageCount = bottomWebView.getPageCount();
                    if (bottomWebView.isLoadFinished() && pageCount > 0) {
                        canRegisterJumpCallback = true;
                    }
                }
            } else if (clickArea == 2 || clickArea == 5) {
                webViewType = 2;
                if (topWebView != null) {
                    int pageCount = topWebView.getPageCount();
                    canRegisterJumpCallback = topWebView.isLoadFinished() && pageCount > 0;
                }
            } else {
                webViewType = 0;
            }
            GDTLogger.i("injectJumpCallback clickArea = " + clickArea + "| canRegisterJumpCallback = " + canRegisterJumpCallback);
            if (canRegisterJumpCallback) {
                initJumpHelper();
                final int jumpType = webViewType;
                return new ClickListener() {
                    @Override
                    public void onFailure(ClickCase clickCase, ClickResult result, Exception e) {
                    }

                    @Override
                    public void onSuccess(ClickCase clickCase, ClickResult result) {
                        if (result != null) {
                            GDTLogger.i(result.toString());
                            if (result.getResultType() == ClickConstants.ResultType.JUMPED) {
                                jumpCallbackHelper.setClickType(jumpType);
                            }
                        }
                    }
                };
            }
        }
        return null;
    }

    /**
     * Converts the played time to whole seconds by integer division before firing the JS event.
     * Example: 15999 becomes 15.
     */
    public void updateSdkDynamicInfo(int webViewType, long playTime) {
        IInnerWebViewExt webViewExt = getWebViewExt(webViewType);
        if (webViewExt != null && webViewExt.getBridge() != null) {
            JSONObject object = JsonUtil.newObject();
            long playTimeSec = playTime / 1000L;
            JsonUtil.put(object, "appPlayTime", playTimeSec);
            webViewExt.getBridge().fireJSEvent(new JsEvent("getSdkDynamicInfo", object));
            GDTLogger.d(String.format("jsBridge.dispatch updateSdkDynamicInfo: appPlayTime（%d）", playTimeSec));
        }
    }

    /**
     * Callback from AccessibilityDelegateHelper; the report carries error_code 1 for a full
     * accessibility click and 0 otherwise.
     */
    @Override
    public void onAccessibilityRecord(View viewA, boolean isClickAll) {
        GDTLogger.d("reward ab record host " + (viewA != null ? viewA.getId() : "") + "hitAccessibilityClick = " + isClickAll);
        StatParams statParams = buildReportStat(false);
        statParams.put("error_code", isClickAll ? 1 : 0);
        AdReportHelper.report(1022400, 0, this.posId, "", statParams);
    }

    /**
     * The delegate is installed only when the "rewardSetAccessibilityDelegate" switch is on. The
     * "rewardShieldAccessibilityClick" switch is passed as its flag, and this object receives the
     * record callbacks.
     */
    public void setAccessibilityDelegate(View viewA) {
        if (viewA == null) {
            return;
        }
        boolean isControl = SwitchConfig.isEnabled(posId, "rewardSetAccessibilityDelegate", 0, 1);
        if (isControl) {
            boolean hitAccessibilityClick = SwitchConfig.isEnabled(posId, "rewardShieldAccessibilityClick", 0, 1);
            AccessibilityDelegateHelper.install(viewA, hitAccessibilityClick, this);
        }
    }
}
