/*
 * Drives a full-screen rewarded video page for a host Activity: it builds the player, bottom card
 * and end card views, plays the ad video, tracks progress toward the reward and reports each
 * stage. onAfterCreate runs the setup steps in a fixed order. After that, the countdown view,
 * started with this object as its callback, calls onTick, which shows the bottom card, pushes
 * status to the JS layer, loads the end card, fires the reward and preloads the next ad. Close,
 * click and download events share fields such as closeDialogShown, endCardShowing and clickPair.
 * Each of those flows ends in showEndCardView, a click case, or closeAndCallback.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.apkstatus.ApkStatusListener;
import com.qq.e.comm.plugin.base.ad.AdItem;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.callback.AdCallbackHandler;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickCaseConfig;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.plugin.base.ad.clickcomponent.api.ClickListener;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.exposure.ExposureChecker;
import com.qq.e.comm.plugin.base.ad.exposure.VideoInfoReporter;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.ad.model.AppInfo;
import com.qq.e.comm.plugin.base.media.image.MediaImageLoader;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.widget.DialogView;
import com.qq.e.comm.plugin.base.widget.ProgressView;
import com.qq.e.comm.plugin.config.SettingsManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.report.StatReporter;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.velen.VelenHelper;
import com.qq.e.comm.plugin.velen.VelenUrlUtil;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.tangramrewardvideo.jsbridge.BottomCardVideoService;
import com.qq.e.comm.plugin.tangramrewardvideo.jsbridge.EndCardVideoService;
import com.qq.e.comm.plugin.tangramrewardvideo.jsbridge.NativeEndCardHolder;
import com.qq.e.comm.plugin.tangramrewardvideo.jsbridge.PlayerStateCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.jsbridge.VideoServiceCallback;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardPosHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardReporter;
import com.qq.e.comm.plugin.tangramrewardvideo.sensor.SensorHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.BottomCardLayout;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.EndcardLayout;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.LoadingView;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.WidgetFactory;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardPlayLayout;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardTipsView;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardWidgetFactory;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.dialog.LoadingViewProvider;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.IdUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.PackageInfoUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.util.ToastHelper;
import com.qq.e.comm.plugin.util.UrlPinger;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.plugin.util.VolumeUtil;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEvent;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEventListener;
import com.qq.e.comm.plugin.webview.bridge.JsEvent;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many callback interfaces so that the video view, both web views' JS bridges, the
 * download manager, the close dialogs and click cases all call back into this one object. Nearly
 * all of its state lives in fields filled during onAfterCreate and read by those callbacks, so
 * most methods assume setup has already run.
 */
public class RewardVideoActivityDelegate extends BaseActivityDelegate implements View.OnClickListener, ACTD,
        ApkStatusListener, AdCallbackHandler, DialogView.ActionListener, VideoServiceCallback, PlayerStateCallback,
        ADLifeEventListener, DownloadProgressCallback {

    /**
     * Static, so every instance, inner class and scheduled task logs to the same channel; inner
     * classes reach it through getLogger().
     */
    private static final CloudLogger logger = CloudLogger.of("reward");

    private RewardPlayLayout playLayout;
    private BottomCardLayout bottomCard;
    private EndcardLayout endCardView;
    private RelativeLayout rootLayout;
    private LoadingView centerView;
    private ProgressView progressView;
    /**
     * Report type passed to VideoInfoReporter in reportVideoStatus. Resume, exit, completion and
     * video error set it to 3. onAdClickWithJump sets it to 2 when the ad is not a download ad or
     * its app is already installed, so a pause right after such a click reports type 2.
     */
    private int reportType = 3;
    /**
     * 是否是浮层模式
     */
    private boolean webViewLayerOn;

    private AudioManager audioManager;
    /**
     * Last system volume seen. updateVolumeState compares each new reading with it to detect the
     * user raising the volume, and toggleVolume resets it so a manual mute is not undone by the
     * next tick.
     */
    private int currentVolume;
    /**
     * Decided in prepareAdInfo from the ad data. It switches on the download status listener, the
     * JS download status pushes and the chain-type rules in onAdClickWithJump.
     */
    private boolean isDownloadAd = false;
    private String apkPackageName;
    private NativeEndCardHolder nativeEndCardView = null;
    private EndCardVideoService endCardVideoService;
    private BottomCardVideoService bottomVideoService;
    private PreloadHelper preloadHelper;
    /**
     * Back key gate. It is false from onVideoStart until the video stops, completes or errors, so
     * during playback onBackPressed only reports the press and does not close.
     */
    private boolean canBack = true;
    /**
     * Set from the JS side through setBottomCardAllowed. onTick swaps the bottom web layer for the
     * native card only after this becomes true and the switch time is reached.
     */
    private boolean bottomCardAllowed = false;
    /**
     * Becomes true on the first onEndCardWebLoaded callback. From then on onTick stops asking the
     * end card to load its web view near the end of the video.
     */
    private boolean endCardCallbackReceived = false;
    /**
     * Recreated by each showPopupDialog call. onActionExit, onActionResume and closeDialogListener
     * call cancel on it without a null check, so they may only run after a dialog has been shown.
     */
    private WidgetFactory closeDialog = null;
    private WidgetFactory oneMoreDialog = null;
    private String ecpmLevel;
    private String appTitle;
    /**
     * Stays -1 unless the ad is a download ad whose JSON carries an ecpm value; getECPM returns it
     * as is.
     */
    private int ecpm = -1;
    private boolean landscape;

    /**
     * Created in onAfterCreate and shut down and set to null in onDestroy inside
     * synchronized(this). Callers re-check it for null inside the same monitor, because a
     * ScheduledExecutorService that has been shut down rejects new tasks.
     */
    private volatile ScheduledExecutorService scheduler;
    /**
     * Keeps onClickClose from opening a second dialog. While true, onResume leaves the JS video
     * services and sensors paused.
     */
    private volatile boolean closeDialogShown;
    /**
     * Set by bottomCardCheckTask when the web layer had not appeared within bottomCardWaitTime.
     * After that, onBottomWebLoaded no longer reveals the layer, and reportBottomWebLoaded reports
     * code 1 instead of 0.
     */
    private volatile boolean bottomWebTimeout;
    /**
     * True once onBottomWebLoaded has made the web layer visible. bottomCardCheckTask reads it to
     * decide whether to fall back, and supportsGradient reads it to choose the exposure type.
     */
    private volatile boolean webViewLayerShown;
    /**
     * Set at the start of showEndCardView and never cleared here. onResume and onReloadResult then
     * stop restarting the video, and onBottomWebLoaded stops revealing the web layer.
     */
    private volatile boolean endCardShowing;
    /**
     * Set by endCardCheckTask when the end card had not loaded in time. onEndCardWebLoaded later
     * reports code 1 for a late success, or 0 otherwise.
     */
    private volatile boolean endCardTimeout;
    /**
     * Taken just before the bottom web view starts loading. It is the base for every cost_time and
     * costTime value reported for the bottom card and for the click timing in onRewardFinish.
     */
    private long loadStartTime;
    /**
     * Delay in milliseconds before preloadEndCard's posted load runs. It comes from the
     * rewardVideoEndcardPreloadTime switch, with a default of 0.
     */
    private long endCardPreloadTime;
    /**
     * Written on a background executor by the click's PairFetcher when the chain type is 2, and
     * read on later clicks, both in the chain-type-4 check and when building DownloadInfo.
     * Volatile because the writer and readers are on different threads.
     */
    private volatile Pair<String, String> clickPair;
    /**
     * Makes showEndCardView clear clickPair only the first time it runs. A pair fetched after the
     * end card appears is then kept.
     */
    private boolean clickPairCleared = false;
    /**
     * Limits reportBottomWebLoaded to a single report per page.
     */
    private volatile boolean finishReported;
    /**
     * While true, onResume does not restart a paused video. resetSkipResume puts it back to false.
     */
    private boolean skipResume = false;
    /**
     * Throttles the progress log in onTick to at most one line every 5000 ms.
     */
    private volatile long lastProgressLogTime = 0L;
    /**
     * Read from the endCardLpClick switch, default off. When on, video completion starts a landing
     * click instead of showing the end card, the play area becomes clickable when the web layer is
     * off, and a plain return from another activity resumes the video.
     */
    private boolean endCardClickable = false;
    /**
     * Written by onBottomWebLoaded under lock. If it is still false in onDestroy, the same event
     * that bottomCardCheckTask sends on timeout is reported.
     */
    private boolean bottomWebLoaded = false;
    /**
     * Holds the last result from onEndCardWebLoaded. endCardCheckTask reports a timeout only while
     * it is false.
     */
    private boolean endCardWebSuccess = false;

    /**
     * Both wait times are in milliseconds, read from switches with a default of 2000. They delay
     * bottomCardCheckTask and endCardCheckTask on the scheduler.
     */
    private int bottomCardWaitTime;
    private int endCardWaitTime;
    /**
     * Delay in milliseconds before the next ad is preloaded after this page opens, with a default
     * of 0.
     */
    private long showAdPreloadTime;
    private String oneMoreText;
    /**
     * How many times reduceRewardTime may still shorten the reward time. It starts from the
     * reduceRewardTimeCount switch, default 1, and each use calls getAndDecrement.
     */
    private AtomicInteger reduceTimeCount;

    /**
     * Serialises the bottom web layer race. bottomCardCheckTask on the scheduler thread and
     * onBottomWebLoaded from the bridge both check and set bottomWebTimeout, webViewLayerShown and
     * bottomWebLoaded under this object.
     */
    private final Object lock = new Object();

    /**
     * Carries the click time and the player's size and close-button state into report JSON. It is
     * also handed to the bottom card and to the exposure request.
     */
    private AdItem viewInfo;

    /**
     * Set by adjustOrientation when it requests a rotation. onConfigurationChanged consumes it
     * once to re-lay out the root and end card views.
     */
    private boolean orientationChanged = false;
    /**
     * Video position captured around each play start or resume, passed to VideoInfoReporter as the
     * earlier position for a play segment.
     */
    private int lastPlayPosition;
    private LoadingViewProvider oneMoreHelper;

    /**
     * Runs once on the scheduler thread bottomCardWaitTime ms after setup, and does nothing once
     * the end card is visible. If the web layer has not been revealed yet, it falls back to the
     * native bottom card and marks the timeout. Otherwise it only reports how long the layer took.
     */
    private final Runnable bottomCardCheckTask = new Runnable() {
        @Override
        public void run() {
            getLogger().log("RewardVideoActivityDelegate: bottomCardWebViewCheck: run");
            // Holding lock makes the check of webViewLayerShown and the write of bottomWebTimeout
            // one step. onBottomWebLoaded, which takes the same lock, therefore either reveals the
            // layer first or sees the timeout and leaves it hidden.
            synchronized (lock) {
                if (!isEndCardShown()) {
                    StatParams statParams = getStatParams();
                    if (!webViewLayerShown) {
                        // View changes are posted to the UI thread because this task runs on a
                        // scheduler thread.
                        ThreadUtil2.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showBottomCardView(true);
                                if (playLayout != null) {
                                    playLayout.setWebLayerVisibility(View.GONE);
                                    GDTLogger.i("biz do hide webview layer");
                                }
                            }
                        });
                        bottomWebTimeout = true;
                        statParams.put("cost_time", Long.valueOf(System.currentTimeMillis() - loadStartTime));
                        int costTime = (int) (System.currentTimeMillis() - loadStartTime);
                        AdReportHelper.reportEvent(1020042, costTime, posId, getAdJson(), statParams);
                        RewardReporter.report(posId, 208110L, new StatParam[]{
                                StatParam.of("scene", "rewardVideo"),
                                StatReporter.costTime(System.currentTimeMillis() - loadStartTime)
                        });
                    } else {
                        int costTime = (int) (System.currentTimeMillis() - loadStartTime);
                        AdReportHelper.reportEvent(1020030, costTime, posId, getAdJson(), statParams);
                    }
                }
            }
        }
    };

    // endcard 加载超时的逻辑
    private final Runnable endCardCheckTask = new Runnable() {
        @Override
        public void run() {
            getLogger().log("RewardVideoActivityDelegate: endCardWebViewCheck: run");
            StatParams statParams = getStatParams();
            if (!endCardWebSuccess) {
                AdReportHelper.reportEvent(1020017, 0, posId, getAdJson(), statParams);
                RewardReporter.report(posId, 208111L, new StatParam[]{
                        StatParam.of("scene", "rewardVideo")
                });
                endCardTimeout = true;
            }
        }
    };

    // 关闭弹窗的按钮事件分发
    private WidgetFactory.ViewActionListener closeDialogListener = new WidgetFactory.ViewActionListener() {
        @Override
        public void onAction(int action) {
            if (action == 1) {
                onActionExit(isRewardReached());
            } else if (action == 2) {
                onActionResume(isRewardReached());
            } else if (action == 3) {
                onActionOneMoreAd();
            }
            closeDialog.cancel();
            closeDialogShown = false;
        }
    };

    /**
     * Only action 2 is handled, and it dismisses the loading dialog through onReloadResult(false),
     * so no failure toast is shown. Any other action leaves the dialog up.
     */
    private WidgetFactory.ViewActionListener oneMoreDialogListener = new WidgetFactory.ViewActionListener() {
        @Override
        public void onAction(int action) {
            if (action == 2) {
                onReloadResult(false);
            }
        }
    };

    public RewardVideoActivityDelegate(Activity activity) {
        super(activity);
    }

    public static CloudLogger getLogger() {
        return logger;
    }

    /**
     * Returns true only when the ad has an end card URL, the end card is preloaded, and the
     * per-position setting lists a pattern that UrlValidator.matches against that URL. The setting
     * is a comma-separated list, for example "a,b", checked in order. An empty setting or missing
     * ad data gives false. When true, showEndCardView may show the web end card once the page has
     * reported ready.
     */
    private boolean isJsCallbackJudgeEnabled() {
        RewardAdData data = this.adInfo;
        if (data != null && !TextUtils.isEmpty(data.getEndCardUrl()) && this.adInfo.isEndCardPreload()) {
            String judgeSetting = SettingsManager.getInstance().getString(this.posId,
                    "rewardVideoUseJsCallbackJudgeWebSuccess");
            if (TextUtils.isEmpty(judgeSetting)) {
                return false;
            }
            String[] ss = judgeSetting.split(",");
            if (ss.length > 0) {
                for (String s : ss) {
                    if (UrlValidator.matches(this.adInfo.getEndCardUrl(), s)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public IInnerWebViewExt getWebViewExt(int adLocalPage) {
        if (adLocalPage == 1) {
            if (playLayout != null) {
                return playLayout.getWebView();
            }
        }
        if (adLocalPage == 2) {
            if (endCardView != null) {
                return endCardView.getWebView();
            }
        }
        return null;
    }

    /**
     * Called when the end card takes over. The bottom card service is destroyed for good, while
     * the end card service is only stopped, and the "bc" sensor is shut off.
     */
    private void stopVideoServices() {
        if (bottomVideoService != null) {
            bottomVideoService.destroy();
        }
        if (endCardVideoService != null) {
            endCardVideoService.stop();
        }
        SensorHelper.stopSensor("bc");
    }

    /**
     * Builds the end card hidden and attaches it to rootLayout, so showEndCardView only has to
     * make it visible. If the layout has no usable web view, it returns before registering the JS
     * service, starting the preload or installing the page listener.
     */
    private void initEndCardView() {
        endCardView = new EndcardLayout(activity, adInfo.getData(), posId);
        endCardView.setVisibility(View.INVISIBLE);
        endCardView.addToContainer(rootLayout);
        endCardView.setCloseListener(this);
        final IInnerWebViewExt webViewClient = endCardView.getWebView();
        if (webViewClient == null || webViewClient.getView() == null) {
            return;
        }
        final String adIdentify = adInfo.getData().toString();
        // Registered under "videoService" so the end card page can reach this object through
        // EndCardVideoService. The bottom web view registers its own service under the same name
        // on a different bridge.
        endCardVideoService = new EndCardVideoService("videoService", this, adInfo.getData());
        if (webViewClient.getBridge() != null) {
            webViewClient.getBridge().addHandler("videoService", endCardVideoService);
        }
        preloadEndCard();
        webViewClient.setInnerWebViewListener(new InnerWebViewListener() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(String url) {
                // Once the page has loaded, it pushes the current download state so the page's
                // button matches the native card.
                if (isDownloadAd) {
                    updateDownloadStatusView(PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                                    .getStatus(apkPackageName),
                            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                                    .getProgress(apkPackageName));
                }
                endCardView.hideLoading();
                reportWebViewEvent(3);
            }

            @Override
            public void onReceivedHttpError(int statusCode, String url) {
                RewardAdData data = adInfo;
                // Only an HTTP error on the end card URL itself triggers the native fallback.
                // Errors on sub-resources of the page are ignored.
                if (data != null && url.equals(data.getEndCardUrl())) {
                    handleLoadFailure(2);
                }
            }

            // Reports the end card load outcome, tagged with whether it was preloaded. The status
            // is 3 for a finished page, 1 for a network error and 2 for an HTTP error on the main
            // URL.
            private void reportWebViewEvent(int status) {
                StatParams params = new StatParams();
                params.put("pID", posId);
                params.put("type", Integer.valueOf(status));
                params.put("isPreload", Boolean.valueOf(adInfo.isEndCardPreload()));
                AdReportHelper.reportEvent(1020054, 0, posId, adIdentify, params);
                RewardReporter.report(posId, 208106L, new StatParam[]{
                        StatParam.of("scene", "rewardVideo"),
                        StatParam.of("type", String.valueOf(status))
                });
            }

            @Override
            public void onReceivedError(int code, String description, String url) {
                handleLoadFailure(1);
            }

            // Falls back to the native end card at once (close delay 0) and hides the web view. It
            // skips all of this if the page has already told the bridge it is ready, since a later
            // error then no longer affects what is shown.
            private void handleLoadFailure(int errorType) {
                // 落地页已就绪时不做兜底
                EndCardVideoService videoBridge = endCardVideoService;
                if (videoBridge != null && videoBridge.isPageReady()) {
                    return;
                }
                endCardView.showWebEndcardWithAppInfo();
                endCardView.hideLoading();
                if (adInfo != null) {
                    endCardView.showNativeEndcard(activity, adInfo.getData(), 0L);
                }
                if (webViewClient.getView() != null) {
                    webViewClient.getView().setVisibility(View.GONE);
                }
                reportWebViewEvent(errorType);
            }

            @Override
            public void onProgressChanged(int progress) {
            }

            @Override
            public void onReceivedTitle(String title) {
            }

            @Override
            public void onOverrideUrlLoading(String url) {
            }

            @Override
            public void onLeftApplication() {
            }

            @Override
            public void onLoadSuccess(String url) {
            }

            @Override
            public void onLoadError(String errorUrl, int errorCode, String description) {
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback,
                                             Intent intent) {
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, Intent intent) {
            }
        });
    }

    /**
     * Starts the end card web load early, but only when the ad asks for preloading and the
     * native-end-card switch is off. The load is posted after endCardPreloadTime ms. If the end
     * card was never built, the runnable creates one without attaching it to the page. The error
     * and download-failure paths also call this just before showEndCardView.
     */
    private void preloadEndCard() {
        RewardAdData data = this.adInfo;
        if (data != null && data.isEndCardPreload()
                && !RewardPosHelper.isOn(this.adInfo, posId, "rewardVideoUseNativeEndcard", 0, 1)) {
            ThreadUtil2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (endCardView == null) {
                        endCardView = new EndcardLayout(activity, adInfo.getData(), posId);
                    }
                    endCardView.loadWebView();
                }
            }, endCardPreloadTime);
        }
    }

    /**
     * openTime is the base for the opentime stat in onVideoStart and for the "p" elapsed time in
     * buildClickData.
     */
    private void startShowVideo() {
        openTime = System.currentTimeMillis();
        showVideo(adInfo.getVideoUrl());
    }

    /**
     * The checker watches rootLayout and reports through exposureCallback. Both are held only
     * through WeakReference, so the exposureCallback field must keep the callback reachable for
     * exposure to fire.
     */
    private void startExposureCheck() {
        landingAdInfo = new ExposureChecker(adInfo.getData(),
                new WeakReference<TangramExposureCallback>(exposureCallback));
        landingAdInfo.startCheck(new WeakReference<>(rootLayout));
        reportExposureOnce();
    }

    /**
     * Used when playback from cache fails. After reporting, it asks the ad implementation to
     * download the video, and onVideoCached or the download failure callbacks take over from
     * there.
     */
    private void reportPrepareError() {
        StatParams statParams = getStatParams();
        AdReportHelper.reportEvent(40052, 0, posId, getAdJson(), statParams);
        adImpl.downloadVideo(adInfo, false);
    }

    /**
     * Reuses one spinner view, removing it first because a view that already has a parent cannot
     * be added again. It is shown as a 180dp square centred in rootLayout.
     */
    private void addLoadingView() {
        if (rootLayout != null) {
            if (centerView == null) {
                centerView = new LoadingView(activity);
            }
            rootLayout.removeView(centerView);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(activity, 180),
                    DensityUtil.dp2px(activity, 180));
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rootLayout.addView(centerView, params);
        }
    }

    /**
     * Only arms the timeout when the web layer is in use. The null check is repeated inside
     * synchronized(this) so that onDestroy, which shuts the scheduler down in the same monitor,
     * cannot leave a task scheduled on a dead executor.
     */
    private void addBottomCardTimeout() {
        if (webViewLayerOn && scheduler != null) {
            synchronized (this) {
                if (scheduler != null) {
                    scheduler.schedule(bottomCardCheckTask, bottomCardWaitTime, TimeUnit.MILLISECONDS);
                }
            }
        }
    }

    /**
     * Passes force=false, so this does nothing while the web layer is on; the web layer path
     * reaches the native card only through the forced call.
     */
    private void showBottomCard() {
        showBottomCardView(false);
    }

    /**
     * Returns "" when there is no ad data, so reports never get a null ad JSON.
     */
    private String getAdJson() {
        AdModel data = this.adInfo;
        return data != null && data.getData() != null ? this.adInfo.getData().toString() : "";
    }

    /**
     * 跳转链接，拼接必要参数
     */
    private String appendEndCardParams(String url) {
        if (playLayout != null && playLayout.getVideoView() != null) {
            JSONObject jsonObject = new JSONObject();
            String encodedJsonStr = null;
            try {
                int width = playLayout.getVideoView().getWidth();
                int height = playLayout.getVideoView().getHeight();
                jsonObject.put("width", width);
                jsonObject.put("height", height);
                if (!jsonObject.toString().isEmpty()) {
                    encodedJsonStr = URLEncoder.encode(jsonObject.toString(), "UTF-8");
                }
            } catch (Throwable t) {
                GDTLogger.e("native video make endCard url error :", t);
            }
            if (!TextUtils.isEmpty(encodedJsonStr)) {
                url = UrlValidator.appendParam(url, "params", encodedJsonStr);
            }
        }
        return url;
    }

    /**
     * Reports the video's total duration as playtime, not the played position, then starts a click
     * on area 1 using the bottom card's AdItem JSON. That JSON may be null if serialising it
     * failed.
     */
    private void onBottomCardClicked() {
        StatParams statParams = getStatParams();
        int duration = 0;
        if (playLayout.getVideoView() != null) {
            duration = playLayout.getVideoView().getDuration();
        }
        statParams.put("playtime", Integer.valueOf(duration));
        statParams.put("type", Integer.valueOf(2));
        AdReportHelper.reportEvent(1020014, duration, posId, getAdJson(), statParams);
        doADClick(1, getBottomCardClickData(), 0);
    }

    /**
     * Same report shape as the bottom card click, but it clicks area 5 with no extra data and
     * click type 1.
     */
    private void onEndCardClicked() {
        StatParams statParams = getStatParams();
        int duration = 0;
        if (playLayout.getVideoView() != null) {
            duration = playLayout.getVideoView().getDuration();
        }
        statParams.put("playtime", Integer.valueOf(duration));
        statParams.put("type", Integer.valueOf(2));
        AdReportHelper.reportEvent(1020015, duration, posId, getAdJson(), statParams);
        doADClick(5, null, 1);
    }

    /**
     * Follows the ad's close action when the user leaves playback: 1 jumps as a landing click, 2
     * shows the end card with show type 5, and anything else (including missing ad data, read as
     * 0) closes the page.
     */
    private void handleCloseAction() {
        int closeAction = adInfo == null ? 0 : adInfo.getCloseAction();
        switch (closeAction) {
            case 1:
                onAdClickWithJump(0, null, 1, 1, 0);
                break;
            case 2:
                showEndCardView(5);
                break;
            default:
                closeAndCallback();
                break;
        }
    }

    /**
     * 在视频播放时更新视频播放的状态给js层
     */
    private void updateVideoStatus() {
        if (playLayout == null || playLayout.getVideoView() == null) {
            return;
        }

        final IInnerWebViewExt iInnerWebViewExt = playLayout.getWebView();
        if (iInnerWebViewExt == null) {
            return;
        }

        int currentPosition = getPlayedTime();
        int duration = playLayout.getVideoView().getDuration();

        String finishTip = "\u89c2\u770b\u5b8c\u89c6\u9891\uff0c\u53ef\u83b7\u5f97\u5956\u52b1";
        String tip;

        // The tip has three cases. First, the reward time is longer than the video (for example 30
        // s against a 15000 ms video) and no reward yet: use the finished-play text. Second, the
        // else-if parses as (position plus videoOffset reached the reward time AND the adjust
        // setting is 0) OR already rewarded: use the played text, or a fixed text once videoOffset
        // is above 0. Third, otherwise: use the countdown text.
        if (effectiveTime * 1000 > duration && !isRewardReached()) {
            tip = TextUtils.isEmpty(finishedPlayText)
                    ? "\u89c2\u770b\u5b8c\u89c6\u9891\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : finishedPlayText;
        } else if (currentPosition + videoOffset >= effectiveTime * 1000
                && GDTADManager.getInstance().getSM().getInteger("reward_video_fit_count_down_adjust", 0) == 0
                || isRewardReached()) {
            tip = TextUtils.isEmpty(playedText)
                    ? "\u5df2\u89c2\u770b\u89c6\u9891%d\u79d2\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : playedText;
            if (videoOffset > 0L) {
                tip = "\u606d\u559c\u5df2\u83b7\u5f97\u5956\u52b1";
            }
        } else {
            tip = TextUtils.isEmpty(countdownText)
                    ? "\u89c2\u770b\u89c6\u9891%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : countdownText;
        }

        // The dialog text is recomputed here as well as in showPopupDialog. When the reward needs
        // the whole video, it uses the custom text if one is set and the finish tip otherwise.
        countdownDisplayText = TextUtils.isEmpty(customCountdownText)
                ? "\u89c2\u770b%d\u79d2\u89c6\u9891\u53ef\u83b7\u5f97\u5956\u52b1" : customCountdownText;
        if (effectiveTime * 1000 > duration) {
            countdownDisplayText = !TextUtils.isEmpty(customCountdownText) ? customCountdownText : finishTip;
        }

        resumeButtonText = TextUtils.isEmpty(confirmButtonText) ? "\u7ee7\u7eed\u89c2\u770b" : confirmButtonText;
        exitButtonText = TextUtils.isEmpty(cancelButtonText) ? "\u8df3\u8fc7\u89c6\u9891" : cancelButtonText;

        // Key mapping to keep as is: the exit text goes under the confirm-button key and the
        // resume text under the cancel-button key. extraAddTime carries the milliseconds credited
        // from landing pages.
        JSONObject videoStatus = new JSONObject();
        try {
            videoStatus.putOpt("isMute", !volumeOn);
            videoStatus.putOpt("totalDuration", duration);
            videoStatus.putOpt("currentPosition", currentPosition);
            videoStatus.putOpt("tip", tip);
            videoStatus.putOpt("rewardTime", effectiveTime);
            videoStatus.putOpt("rewardAdCloseDialogText", countdownDisplayText);
            videoStatus.putOpt("extraAddTime", videoOffset);
            videoStatus.putOpt("rewardAdConfirmButtonText", exitButtonText);
            videoStatus.putOpt("rewardAdCancelButtonText", resumeButtonText);

            GDTLogger.d("updateVideoStatusToJsBridge : \n" + videoStatus);

            if (iInnerWebViewExt.getBridge() != null) {
                iInnerWebViewExt.getBridge().fireJSEvent(new JsEvent("getVideoStatus", videoStatus));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the bottom web view and then destroys it. onTick pairs this with the forced native
     * card, so the web layer cannot come back for the rest of the page.
     */
    private void hideAndDestroyBottomCard() {
        GDTLogger.e("RewardSwitch hideAndDestroyBottomCard");
        if (playLayout == null) {
            return;
        }

        final IInnerWebView view = playLayout.getWebView();
        if (view != null && view.getView() != null) {
            view.getView().setVisibility(View.INVISIBLE);
            view.destroySafely();
        }
    }

    /**
     * 音量调高时自动打开视频声音
     */
    private void updateVolumeState() {
        int soundCurVolume = VolumeUtil.getCurrentVolume();
        if (GDTADManager.getInstance().getSM().getInteger("rewardVideoVolumeOn", 1) == 1
                && soundCurVolume > currentVolume && !volumeOn) {
            if (playLayout != null && playLayout.getVideoView() != null) {
                playLayout.getVideoView().unmute();
                playLayout.setVolumeIcon(true);
                volumeOn = true;
            }
        }
        currentVolume = soundCurVolume;
    }

    /**
     * View.isShown is true only when the view and all of its ancestors are visible and attached.
     */
    private boolean isEndCardShown() {
        return endCardView != null && endCardView.isShown();
    }

    /**
     * Any failure while serialising, including a missing card, gives null, and the click path
     * accepts null data.
     */
    private String getBottomCardClickData() {
        String data;
        try {
            data = bottomCard.getAdItem().toJsonString();
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * Posted to the UI thread so download and player callbacks can call it from any thread. The
     * spinner is hidden and detached, and addLoadingView re-attaches it later if needed.
     */
    private void removeLoadingView() {
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootLayout != null && centerView != null) {
                    centerView.hide();
                    rootLayout.removeView(centerView);
                }
            }
        });
    }

    /**
     * 返回当前播放位置
     */
    @Override
    public int getPlayedTime() {
        if (nativeCountdownSeparate) {
            return playLayout != null && playLayout.getCountdownView() != null
                    ? playLayout.getCountdownView().getCurrentPosition() : 0;
        }
        if (playLayout != null && playLayout.getVideoView() != null) {
            return playLayout.getVideoView().getCurrentPosition();
        }
        return 0;
    }

    /**
     * 获取 dialog 类型
     */
    public int getDialogType() {
        return landscape ? 2 : 1;
    }

    /**
     * The intent extra isVideoVolumeOn=false mutes the video regardless of any switch. Otherwise
     * the rewardVideoVolumeOn switch decides, but a ringer mode other than normal combined with a
     * system volume of 0 still mutes when the ringer switch is on. For example, silent mode at
     * volume 0 starts muted, while silent mode at volume 4 keeps sound on. Errors are logged and
     * leave volumeOn as it was.
     */
    private void initVideoVolume() {
        try {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            currentVolume = VolumeUtil.getCurrentVolume();
            if (!activity.getIntent().getBooleanExtra("isVideoVolumeOn", true)) {
                GDTLogger.d("VideoVolumeOn initVideoVolume flow is =" + volumeOn);
                volumeOn = false;
                return;
            }
            volumeOn = SwitchConfig.isOn(posId, "rewardVideoVolumeOn", 1, 1);
            boolean setByRingMode = SwitchConfig.isOn(posId, "rewardVideoVolumeUseRingerMode", 1, 1);

            if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL && setByRingMode
                    && currentVolume == 0) {
                volumeOn = false;
            }
            GDTLogger.d("VideoVolumeOn initVideoVolume is =" + volumeOn);
        } catch (Throwable t) {
            logger.logError("RewardVideoActivityDelegate: " + t.getMessage());
        }
    }

    /**
     * Reads the ad's switches before any view exists, because initViews needs webViewLayerOn and
     * endCardClickable.
     */
    private void prepareAdInfo() {
        if (!SwitchConfig.isOn(posId, "needLandingPageGestureBack", 0, 1)) {
            adInfo.setGestureBackEnabled(false);
        }
        boolean bottomCardShow = RewardPosHelper.isOn(adInfo, posId, "isBottomCardShow", 1, 1);
        GDTLogger.d("RewardSwitch isBottomCardWebviewExp ==" + bottomCardShow);
        GDTLogger.i("prepareadinfo " + adInfo.getCl() + " - " + adInfo.getTraceId());
        endCardClickable = RewardPosHelper.isOn(adInfo, posId, "endCardLpClick", 0, 1);
        GDTLogger.d("RewardSwitch isHitEndCardType ==" + endCardClickable);
        StatParams statParams = getStatParams();
        // An invalid ad fails the load callback, closes the page and returns before the download
        // setup and webViewLayerOn are set. preloadHelper stays null and webViewLayerOn false, and
        // onAfterCreate still runs its remaining setup steps afterwards.
        if (!adInfo.isValid()) {
            adImpl.callbackFail(5003, 5001);
            closeAndCallback();
            AdReportHelper.reportEvent(40042, 2, posId, adInfoString, statParams);
            RewardReporter.report(208104L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
            return;
        }
        preloadHelper = new PreloadHelper(posId, adInfo);
        if (VelenHelper.isEnabled()) {
            VelenHelper.getVelenApi().preloadResourcesToRam(VelenUrlUtil.getPreloadResources(adInfo.getUrl()));
            VelenHelper.getVelenApi().cancelPendingTask();
        }
        // For download ads it subscribes this object to the package's status updates (removed
        // again in onDestroy) and keeps the app name for the card title. It also parses ecpm and
        // ecpm_level from the raw ad JSON, ignoring parse failures.
        isDownloadAd = PackageInfoUtil.isDownloadAd(adInfo.getData());
        if (isDownloadAd) {
            AppInfo appInfo = PackageInfoUtil.getAppInfo(adInfo.getData());
            apkPackageName = appInfo.getPackageName();
            if (!TextUtils.isEmpty(apkPackageName)) {
                PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                        .addStatusListener(appInfo.getPackageName(), this);
            }
            appTitle = appInfo.getAppName();
            try {
                JSONObject object = new JSONObject(adInfoString);
                ecpm = object.optInt("ecpm", -1);
                ecpmLevel = object.optString("ecpm_level");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adImpl.sendPlayMessage(adInfo);
        String bottomCardUrl = adInfo.getBottomCardUrl();
        // The web layer runs only when the switch allows it and there is a URL to load; otherwise
        // the native bottom card is used alone.
        webViewLayerOn = bottomCardShow && !TextUtils.isEmpty(bottomCardUrl);
        GDTLogger.i("RewardSwitch webViewLayerOn ==" + webViewLayerOn);
    }

    /**
     * Connects the bottom web view to a BottomCardVideoService and starts its load. Nothing
     * happens if the web view or its bridge is missing. The listener only logs and pushes download
     * status. Whether the layer appears is decided later by onBottomWebLoaded and
     * bottomCardCheckTask.
     */
    private void initBottomWebView() {
        if (adInfo == null) {
            return;
        }
        if (playLayout == null) {
            return;
        }
        IInnerWebViewExt ext = playLayout.getWebView();
        if (ext != null && ext.getBridge() != null) {
            bottomVideoService = new BottomCardVideoService("videoService", this, adInfo.getData());
            ext.getBridge().addHandler("videoService", bottomVideoService);
            final long startTime = SystemClock.elapsedRealtime();
            ext.setInnerWebViewListener(new InnerWebViewListener() {
                @Override
                public void onLeftApplication() {
                    GDTLogger.d("onLeftApplication");
                }

                @Override
                public void onLoadError(String errorUrl, int errorCode, String description) {
                }

                @Override
                public void onLoadSuccess(String url) {
                }

                @Override
                public void onOverrideUrlLoading(String url) {
                    GDTLogger.d(String.format("onOverrideUrlLoading(%s)", url));
                }

                @Override
                public void onPageFinished(String url) {
                    GDTLogger.d(String.format("load webview layer cost %d ms",
                            Long.valueOf(SystemClock.elapsedRealtime() - startTime)));
                    GDTLogger.d(String.format("onPageFinished(%s)", url));
                    if (isDownloadAd) {
                        updateDownloadStatusView(PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                                        .getStatus(apkPackageName),
                                PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                                        .getProgress(apkPackageName));
                    }
                }

                @Override
                public void onPageStarted(String url, Bitmap favicon) {
                    GDTLogger.d(String.format("onPageStarted(%s)", url));
                }

                @Override
                public void onProgressChanged(int progress) {
                    GDTLogger.d(String.format("onProgressChanged(%d)", Integer.valueOf(progress)));
                }

                @Override
                public void onReceivedError(int code, String description, String url) {
                    GDTLogger.d(String.format("onReceivedError(%d,%s,%s)", Integer.valueOf(code), description, url));
                }

                @Override
                public void onReceivedHttpError(int statusCode, String url) {
                }

                @Override
                public void onReceivedTitle(String title) {
                }

                @Override
                public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, Intent intent) {
                    return false;
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> uploadMsg, Intent intent) {
                }
            });
            // loadStartTime is taken right before loadUrl, so the cost_time reported just below
            // covers only the loadUrl call itself.
            loadStartTime = System.currentTimeMillis();
            ext.loadUrl(appendEndCardParams(adInfo.getBottomCardUrl()));
            StatParams statParams = getStatParams();
            statParams.put("cost_time", Long.valueOf(System.currentTimeMillis() - loadStartTime));
            AdReportHelper.reportEvent(1020024, 0, getPosId(), adInfo.toString(), statParams);
            RewardReporter.report(getPosId(), 208105L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
        }
    }

    /**
     * Builds the root and player views and installs them as the Activity content. The player
     * starts INVISIBLE until showVideo or onVideoCached shows it. The bottom web view is loaded
     * only after setContentView, once webViewLayerOn is known.
     */
    private void initViews() {
        if (adInfo == null) {
            return;
        }
        rootLayout = new RelativeLayout(activity);
        GDTLogger.d("RewardSwitch initViews webViewLayerOn =" + webViewLayerOn);
        playLayout = new RewardPlayLayout(activity, webViewLayerOn, posId, volumeOn, adInfo.isVideoCached(),
                adInfo.getPlayConfig(), adInfo.getLayoutStyle(), !nativeCountdownSeparate);
        if (playLayout.getVideoView() != null) {
            playLayout.getVideoView().setVideoStateListener(new VideoPlayerListener());
        }
        progressView = new ProgressView(activity);
        if (playLayout.getVolumeButton() != null) {
            playLayout.getVolumeButton().setOnClickListener(this);
        }
        if (playLayout.getCloseButton() != null) {
            setAccessibilityDelegate(playLayout.getCloseButton());
            playLayout.getCloseButton().setOnClickListener(this);
        }
        // The whole player becomes clickable when either (the web layer is off and
        // endCardClickable is on) or the full-screen-clickable switch is on, and the ad does not
        // restrict clicks to its button. onClick re-checks the same switches.
        if ((!webViewLayerOn && endCardClickable
                || SwitchConfig.isOn(posId, "rewardVideoFullScreenClickable", 0, 1))
                && playLayout != null && !adInfo.isOnlyButtonClickable()) {
            playLayout.setOnClickListener(this);
        }
        playLayout.setVisibility(View.INVISIBLE);
        playLayout.attachTo(rootLayout);
        rootLayout.setFitsSystemWindows(true);
        // On API 28 and later, the value 2 is Android's LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, which
        // keeps the window out of the display cutout area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = 2;
            activity.getWindow().setAttributes(attributes);
        }
        activity.setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (webViewLayerOn) {
            initBottomWebView();
        }
        setAccessibilityDelegate(rootLayout);
    }

    /**
     * Matches the player's mute state and icon to volumeOn after initVideoVolume has decided it.
     */
    private void applyVolumeState() {
        if (playLayout != null && playLayout.getVideoView() != null) {
            if (volumeOn) {
                playLayout.getVideoView().unmute();
                playLayout.setVolumeIcon(true);
            } else {
                playLayout.getVideoView().mute();
                playLayout.setVolumeIcon(false);
            }
        }
    }

    /**
     * Order matters: the countdown text first, then the end card, so its web view can start
     * preloading early, then the bottom card, which reads download status that may reach into the
     * end card. Both views attach to rootLayout, so initViews must already have run.
     */
    private void initAdViews() {
        AdModel data = this.adInfo;
        if (data != null && data.getData() != null) {
            updateCountdownDisplayText();
            initEndCardView();
            initBottomCard();
        }
    }

    /**
     * Builds the native bottom card hidden; showBottomCardView reveals it later. When only the
     * button is clickable, just the action button gets the listener. Download ads take their title
     * from the app name and their button from the live download status. Other ads use the ad title
     * and the ad's button text, or a built-in default label.
     */
    private void initBottomCard() {
        if (adInfo == null) {
            return;
        }
        bottomCard = new BottomCardLayout(activity);
        if (adInfo.isOnlyButtonClickable() && bottomCard.getActionButton() != null) {
            bottomCard.getActionButton().setOnClickListener(this);
        } else {
            bottomCard.setOnClickListener(this);
        }
        MediaImageLoader.getInstance().load(adInfo.getIconUrl(), bottomCard.getIconView());
        if (bottomCard.getCornerView() != null) {
            bottomCard.getCornerView().setImageBitmap(BitmapUtil.decodeBitmap(ImageAssets.imageDataOne));
        }
        if (bottomCard.getDescView() != null) {
            bottomCard.getDescView().setText(adInfo.getDesc());
        }
        bottomCard.setVisibility(View.INVISIBLE);
        if (isDownloadAd) {
            if (bottomCard.getTitleView() != null) {
                if (!TextUtils.isEmpty(appTitle)) {
                    bottomCard.getTitleView().setText(appTitle);
                } else if (adInfo != null) {
                    bottomCard.getTitleView().setText(adInfo.getTitle());
                }
            }
            updateDownloadStatusView(PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                            .getStatus(apkPackageName),
                    PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getProgress(apkPackageName));
        } else {
            bottomCard.getTitleView().setText(adInfo.getTitle());
            if (!TextUtils.isEmpty(adInfo.getButtonTxt())) {
                bottomCard.getActionButton().setText(adInfo.getButtonTxt());
            } else {
                bottomCard.getActionButton().setText("\u67e5\u770b\u8be6\u60c5");
            }
        }
        bottomCard.addToContainer(rootLayout, landscape);
        bottomCard.setAdItem(viewInfo);
    }

    /**
     * Only acts when the card is not yet visible, which makes repeated per-tick calls harmless.
     * force skips the web layer check. The TranslateAnimation uses type 1 (RELATIVE_TO_SELF), so
     * the card slides up from one full card height below over 400 ms. It reports both the reveal
     * and the time since the bottom web load started.
     */
    private void showBottomCardView(boolean force) {
        if ((!webViewLayerOn || force) && bottomCard.getVisibility() != View.VISIBLE) {
            logger.log("RewardVideoActivityDelegate: biz do show native bottom card");
            StatParams statParams = getStatParams();
            AdReportHelper.reportEvent(1020027, 0, posId, getAdJson(), statParams);
            RewardReporter.report(posId, 208114L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
            bottomCard.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
            animation.setDuration(400L);
            bottomCard.startAnimation(animation);
            if (playLayout != null) {
                playLayout.onBottomCardShown(posId);
            }
            AdReportHelper.reportEvent(1020045, (int) (System.currentTimeMillis() - loadStartTime), posId,
                    getAdJson(), statParams);
            RewardReporter.report(posId, 208115L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo"),
                    StatReporter.costTime(System.currentTimeMillis() - loadStartTime)
            });
        }
    }

    /**
     * Switches from the video to the end card. Callers pass the show type: 1 for download cancel,
     * 2 for download dir error, 3 for completion, 4 for video error and 5 for the close action. It
     * stops the JS services, removes the bottom card and web layer, and hides the tips. It then
     * shows one of three variants: native because of the switch, web when the JS-judged page is
     * ready, or native as the fallback.
     */
    private void showEndCardView(int type) {
        logger.log("RewardVideoActivityDelegate: showEndcard: showType=" + type);
        StatParams statParams = getStatParams();
        AdReportHelper.reportEvent(1020035, type, posId, getAdJson(), statParams);
        RewardReporter.report(posId, 208116L, new StatParam[]{
                StatParam.of("scene", "rewardVideo"),
                StatParam.of("showType", String.valueOf(type))
        });

        if (adInfo == null) {
            return;
        }

        endCardShowing = true;
        stopVideoServices();

        if (endCardView == null) {
            endCardView = new EndcardLayout(activity, adInfo.getData(), posId);
        }

        // 隐藏 bottom card
        if (rootLayout != null) {
            removeLoadingView();
            rootLayout.removeView(bottomCard);
        }

        if (playLayout != null) {
            final IInnerWebView bottomWebView = playLayout.getWebView();
            if (bottomWebView != null) {
                bottomWebView.destroySafely();
            }

            RewardTipsView rewardTipsView = playLayout.getTipsView();
            if (rewardTipsView != null) {
                rewardTipsView.hide();
            }
        }

        // clickPair is cleared only once, so clicks made just after the end card appears build
        // their DownloadInfo with a null pair until a new fetch stores one.
        if (!clickPairCleared) {
            clickPair = null;
            clickPairCleared = true;
        }

        statParams.put("isPreload", Boolean.valueOf(adInfo.isEndCardPreload()));

        if (nativeEndCardView == null) {
            nativeEndCardView = new NativeEndCardHolder(activity);
        }

        // With the native-end-card switch on, the native card is shown with its close button
        // delayed by the rewardVideoEndcardCloseShowTime setting in seconds. The default of 2
        // gives 2000 ms.
        if (RewardPosHelper.isOn(adInfo, posId, "rewardVideoUseNativeEndcard", 0, 1)) {
            GDTLogger.d("RewardSwitch isUseNativeEndcard == false");
            long closeShowDelayTime = RewardPosHelper.getInt(adInfo, posId, "rewardVideoEndcardCloseShowTime", 2) * 1000;
            GDTLogger.d("RewardSwitch closeShowDelayTime == " + closeShowDelayTime);

            endCardView.showNativeEndcard(activity, adInfo.getData(), closeShowDelayTime);
            endCardView.setVisibility(View.VISIBLE);

            statParams.put("code", Integer.valueOf(2));
            AdReportHelper.reportEvent(1020031, type, posId, getAdJson(), statParams);
            RewardReporter.report(posId, 208117L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo"),
                    StatParam.of("showType", String.valueOf(type)),
                    StatParam.of("type", "native")
            });
            return;
        }

        GDTLogger.d("RewardSwitch isUseNativeEndcard == true");

        // A non-preloaded end card starts its web load here, once only, and arms endCardCheckTask.
        // The orientation is adjusted first so the page is laid out in the video's orientation.
        if (!adInfo.isEndCardPreload()) {
            adjustOrientation();
            if (!endCardView.isLoadStarted()) {
                endCardView.loadWebView();
                if (scheduler != null) {
                    scheduler.schedule(endCardCheckTask, endCardWaitTime, TimeUnit.MILLISECONDS);
                }
            }
        }

        endCardView.setVisibility(View.VISIBLE);

        // The web end card is shown only when JS judging is enabled for this URL and the page has
        // told EndCardVideoService it is ready. App ads get the app info variant.
        if (isJsCallbackJudgeEnabled()) {
            EndCardVideoService videoBridge = endCardVideoService;
            if (videoBridge != null && videoBridge.isPageReady() && endCardView.getWebView() != null
                    && endCardView.getWebView().getView() != null) {
                if (endCardView.getWebView() != null && endCardView.getWebView().getView() != null) {
                    endCardView.getWebView().getView().setVisibility(View.VISIBLE);
                    GDTLogger.i("biz do show webview endcard ");
                }

                if (adInfo.isAppAd()) {
                    endCardView.showWebEndcardWithAppInfo();
                } else {
                    endCardView.showWebEndcardPlain();
                }

                statParams.put("type", Integer.valueOf(1));
                statParams.put("code", Integer.valueOf(1));
                AdReportHelper.reportEvent(1020031, type, posId, getAdJson(), statParams);
                RewardReporter.report(posId, 208117L, new StatParam[]{
                        StatParam.of("scene", "rewardVideo"),
                        StatParam.of("showType", String.valueOf(type)),
                        StatParam.of("type", "webView")
                });
                return;
            }
        }
        // In every remaining case the web view is destroyed and the native end card is shown at
        // once, with no close delay.
        if (endCardView.getWebView() != null) {
            endCardView.getWebView().destroySafely();
        }
        endCardView.hideLoading();

        endCardView.showNativeEndcard(activity, adInfo.getData(), 0L);

        statParams.put("code", Integer.valueOf(2));
        statParams.put("type", Integer.valueOf(2));
        AdReportHelper.reportEvent(1020031, type, posId, getAdJson(), statParams);
        RewardReporter.report(posId, 208117L, new StatParam[]{
                StatParam.of("scene", "rewardVideo"),
                StatParam.of("showType", String.valueOf(type)),
                StatParam.of("type", "native")
        });
        GDTLogger.i("biz do show native endcard ");
    }

    /**
     * Rotates the Activity to match the video: a video orientation of 2 on a portrait screen
     * requests landscape, and 1 on a landscape screen requests portrait. orientationChanged then
     * lets onConfigurationChanged resize the views. Nothing is done on API 26, and a failing
     * request is only logged.
     */
    private void adjustOrientation() {
        if (endCardView != null && adInfo != null) {
            int orientation = activity.getResources().getConfiguration().orientation;
            int videoOrientation = adInfo.getVideoOrientation();
            // Android 8.0 上不调整横竖屏
            if (Build.VERSION.SDK_INT != 26) {
                try {
                    if (orientation == Configuration.ORIENTATION_PORTRAIT && videoOrientation == 2) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        orientationChanged = true;
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE && videoOrientation == 1) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientationChanged = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Receives the video view's state changes, set in initViews. Its constructor is private, so
     * only this class creates it.
     */
    public class VideoPlayerListener implements GDTVideoView.VideoStateListener {

        private VideoPlayerListener() {
        }

        @Override
        public void onVideoComplete() {
            getLogger().log("RewardVideoActivityDelegate: VideoPlayerListener.onVideoComplete");
            onRewardFinish();
        }

        @Override
        public void onVideoError() {
            getLogger().logError("RewardVideoActivityDelegate: VideoPlayerListener.onVideoError");
            removeLoadingView();
            reportType = 3;
            reportVideoStatus(3);
            preloadEndCard();
            showEndCardView(4);
            adImpl.callbackFail(5004, 5003);
            canBack = true;

            StatParams statParams = getStatParams();
            if (adInfo.isVideoCached()) {
                statParams.put("code", Integer.valueOf(1));
            } else {
                statParams.put("code", Integer.valueOf(2));
            }
            AdReportHelper.reportEvent(1020009, 5003, posId, getAdJson(), statParams);
            RewardReporter.report(posId, 208131L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
        }

        @Override
        public void onVideoPause() {
            if (playLayout != null && playLayout.getVideoView() != null) {
                StatParams statParams = getStatParams();
                statParams.put("playtime", Integer.valueOf(playLayout.getVideoView().getDuration()));
                int duration = playLayout.getVideoView().getDuration();
                AdReportHelper.reportEvent(1020010, duration, posId, getAdJson(), statParams);
                RewardReporter.report(posId, 208132L, new StatParam[]{
                        StatParam.of("scene", "rewardVideo")
                });
            }
        }

        @Override
        public void onVideoReady() {
            removeLoadingView();
        }

        @Override
        public void onVideoResume() {
            if (playLayout != null && playLayout.getVideoView() != null) {
                StatParams statParams = getStatParams();
                statParams.put("playtime", Integer.valueOf(playLayout.getVideoView().getDuration()));
                int duration = playLayout.getVideoView().getDuration();
                AdReportHelper.reportEvent(1020011, duration, posId, getAdJson(), statParams);
                RewardReporter.report(posId, 208133L, new StatParam[]{
                        StatParam.of("scene", "rewardVideo")
                });
            }
        }

        @Override
        public void onVideoStart() {
            getLogger().log("RewardVideoActivityDelegate: VideoPlayerListener.onVideoStart");
            videoStarted = true;
            if (playLayout != null && playLayout.getVideoView() != null) {
                activity.getWindow().setBackgroundDrawable(new ColorDrawable(0xFF000000));
                canBack = false;
                StatParams statParams = getStatParams();
                if (!playLayout.getVideoView().isStopped()) {
                    getStatParams();
                    statParams.put("opentime", Long.valueOf(System.currentTimeMillis() - openTime));
                    if (adInfo.isVideoCached()) {
                        statParams.put("code", Integer.valueOf(1));
                    } else {
                        statParams.put("code", Integer.valueOf(2));
                    }
                    AdReportHelper.reportEvent(1020038, 0, posId, getAdJson(), statParams);
                    RewardReporter.report(posId, 208130L, new StatParam[]{
                            StatParam.of("scene", "rewardVideo")
                    });
                }

                // The play start stands in as the click time until a real click overwrites it in
                // buildClickData.
                viewInfo.setClickTime(System.currentTimeMillis());

                // The countdown starts only if some duration is known: the view's duration in
                // whole seconds, or the ad's declared duration when the view reports 0 or less.
                // For example, a view duration of 0 with an ad duration of 15 still starts it. In
                // separate mode the countdown counts down getDuration() on its own; otherwise it
                // follows the video view.
                int durationSeconds = playLayout.getVideoView().getDuration() / 1000;
                if ((durationSeconds <= 0 ? adInfo.getVideoDuration() : durationSeconds) > 0
                        && playLayout.getCountdownView() != null) {
                    if (nativeCountdownSeparate) {
                        playLayout.getCountdownView().start(getDuration(), 500,
                                RewardVideoActivityDelegate.this);
                    } else {
                        playLayout.getCountdownView().start(playLayout.getVideoView(), 500,
                                RewardVideoActivityDelegate.this);
                    }
                }
                initStuckChecker();
                startStuckCheck();
            }
        }

        @Override
        public void onVideoStop() {
            canBack = true;
        }
    }

    /**
     * Two modes. With empty input it updates viewInfo with the player's size and close-button
     * visibility and returns its JSON. With JSON input it adds "db" (height) and "da" (width) as
     * strings and "x" for close-button visibility. For example, "{}" on a 1080x1920 player with a
     * visible close button gives db "1920", da "1080", x true. It returns null when the input or
     * serialisation fails.
     */
    private String buildReportJson(String reportJson) {
        boolean empty = TextUtils.isEmpty(reportJson);
        if (empty && playLayout != null) {
            viewInfo.getViewInfo().setHeight(playLayout.getHeight());
            viewInfo.getViewInfo().setWidth(playLayout.getWidth());
            viewInfo.getViewInfo().setCanExit(playLayout.getCloseButton() != null
                    && playLayout.getCloseButton().getVisibility() == View.VISIBLE);
            try {
                return viewInfo.toJsonString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(reportJson);
                if (playLayout != null && playLayout.getHeight() >= 0) {
                    jsonObject.put("db", String.valueOf(playLayout.getHeight()));
                }

                if (playLayout != null && playLayout.getWidth() >= 0) {
                    jsonObject.put("da", String.valueOf(playLayout.getWidth()));
                }
                jsonObject.put("x", playLayout != null && playLayout.getCloseButton() != null
                        && playLayout.getCloseButton().getVisibility() == View.VISIBLE);
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean supportsGradient() {
        return webViewLayerOn && webViewLayerShown;
    }

    @Override
    public void fireRewardNoData() {
        if (isRewarded()) {
            return;
        }

        super.fireRewardNoData();
    }

    @Override
    public void onAPKStatusUpdate(String pkg, int status, int progress, long reserve) {
        updateDownloadStatusView(status, progress);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GDTLogger.i("onActivityResult resultCode =" + resultCode);
        if (resultCode == 1 && data != null) {
            videoOffset += data.getLongExtra("expTime", 0L);
            GDTLogger.i("onActivityResult  mExtraAddTime" + videoOffset);
            activeExtraRewardByLanding(data.getBooleanExtra("extraRewardPageClicked", false));
            if (data.getBooleanExtra("needCloseAd", false)) {
                closeAndCallback();
            }
        } else {
            GDTLogger.d("onActivityResult playVideo");
            if (endCardClickable) {
                if (playLayout != null && playLayout.getVideoView() != null
                        && playLayout.getVideoView().getState() == 6) {
                    playLayout.getVideoView().play();
                }
            }
        }
    }

    /**
     * Called after the fallback download started by reportPrepareError finishes. It shows the
     * player and plays the ad's URL again on the UI thread; errors from this second attempt are
     * not acted on.
     */
    public void onVideoCached() {
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDTLogger.i("download complete , begin to show");
                removeLoadingView();
                if (playLayout != null) {
                    playLayout.setVisibility(View.VISIBLE);
                    AdModel data = adInfo;
                    playLayout.play(data != null ? data.getVideoUrl() : null, new RewardPlayLayout.PlayErrorListener() {
                        @Override
                        public void onPlayError(int what) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Both download failure paths go straight to the end card (type 1 for cancel, 2 for dir error)
     * on the UI thread, preloading it first when preloading applies.
     */
    public void onDownloadCanceled() {
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                preloadEndCard();
                GDTLogger.i("show endcard from download canceled");
                showEndCardView(1);
            }
        });
    }

    public void onDownloadDirError() {
        logger.logError("RewardVideoActivityDelegate: onDownloadFailed");
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                preloadEndCard();
                GDTLogger.i("show endcard from download failed");
                showEndCardView(2);
            }
        });
    }

    /**
     * Reports the bottom web load once per page. The code is 1 if it arrived after
     * bottomCardCheckTask had already fallen back, and 0 otherwise.
     */
    public void reportBottomWebLoaded() {
        if (!finishReported) {
            StatParams statParams = getStatParams();
            statParams.put("code", Integer.valueOf(bottomWebTimeout ? 1 : 0));
            statParams.put("pID", getPosId());
            statParams.put("cost_time", Long.valueOf(System.currentTimeMillis() - loadStartTime));
            String currentPosId = getPosId();
            AdModel data = this.adInfo;
            AdReportHelper.reportEvent(1020026, 0, currentPosId, data != null ? data.toString() : "", statParams);
            RewardReporter.report(this.posId, 208109L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo"),
                    StatReporter.costTime(System.currentTimeMillis() - loadStartTime)
            });

            finishReported = true;
        }
    }

    /**
     * Runs when the video completes. With endCardClickable on, it starts a landing click (area 0,
     * click type 1, jump 1, which buildClickInfo turns into click type 6) instead of showing the
     * end card. It then reports completion, grants the reward, allows back and stops the video.
     */
    public void onRewardFinish() {
        reportType = 3;
        reportVideoStatus(0);
        StatParams statParams = getStatParams();
        if (endCardClickable) {
            ClickInfo info = buildClickInfo(adInfo, buildReportJson((String) null), 0, 1, 1, -1);
            AdReportHelper.reportEvent(1020047, (int) (System.currentTimeMillis() - loadStartTime), posId,
                    getAdJson(), statParams);
            RewardReporter.report(posId, 208135L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
            startClickAction(info);
        } else {
            showEndCardView(3);
        }
        adImpl.onADComplete();
        fireRewardNoData();
        canBack = true;
        reportVideoStop();
    }

    /**
     * The stop event is reported only while the view is not yet stopped, so a second call reports
     * nothing; the view is told to stop either way.
     */
    public void reportVideoStop() {
        if (playLayout != null && playLayout.getVideoView() != null) {
            if (!playLayout.getVideoView().isStopped()) {
                StatParams statParams = getStatParams();
                statParams.put("playtime", Integer.valueOf(playLayout.getVideoView().getDuration()));
                if (adInfo.isVideoCached()) {
                    statParams.put("code", Integer.valueOf(1));
                } else {
                    statParams.put("code", Integer.valueOf(2));
                }
                AdReportHelper.reportEvent(1020013, playLayout.getVideoView().getDuration(), posId, getAdJson(),
                        statParams);
                RewardReporter.report(posId, 208134L, new StatParam[]{
                        StatParam.of("scene", "rewardVideo")
                });
            }
            playLayout.getVideoView().stop(true);
        }
    }

    @Override
    public void onFinish() {
        if (nativeCountdownSeparate) {
            GDTLogger.i("RewardVideoActivityDelegate: [onFinish] fire reward on count down finished");
            fireRewardNoData();
        }
    }

    @Override
    public int getExposureEventId() {
        return 1020008;
    }

    @Override
    public int getExposureSuccessEventId() {
        return 1020021;
    }

    @Override
    public int getExposureFailureEventId() {
        return 1020022;
    }

    public String getECPMLevel() {
        // Empty string when the ad JSON had no ecpm_level, and null for non-download ads, where it
        // is never parsed.
        return ecpmLevel;
    }

    public int getECPM() {
        return ecpm;
    }

    @Override
    public void onJsCloseClick() {
        if (playLayout != null && playLayout.getVideoView() != null) {
            getPlayedTime();
            boolean isGotReward = isRewardReached();
            int code = isGotReward ? 1 : 2;
            StatParams statParams = getStatParams();
            statParams.put("code", Integer.valueOf(code));
            statParams.put("type", Integer.valueOf(2));
            AdReportHelper.reportEvent(1020028, 0, posId, getAdJson(), statParams);
            RewardReporter.report(posId, 208124L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
            AdReportHelper.reportEvent(1020029, 0, posId, getAdJson(), statParams);
            RewardReporter.report(posId, 208125L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
            playLayout.getVideoView().pause();
            if (playLayout.getCountdownView() != null) {
                playLayout.getCountdownView().pause();
            }
            showPopupDialog(isGotReward);
        }
    }

    @Override
    public void resetSkipResume() {
        skipResume = false;
    }

    /**
     * Cancels the dialog and restarts the video, the countdown, both JS video services and the
     * sensors that showPopupDialog paused. The code is 1 when already rewarded and 2 otherwise.
     */
    public void onActionResume(boolean rewarded) {
        logger.log("RewardVideoActivityDelegate: onActionResume rewarded \uff1f" + rewarded);
        closeDialog.cancel();
        closeDialogShown = false;
        if (playLayout != null && playLayout.getVideoView() != null) {
            playLayout.getVideoView().play();
        }
        if (playLayout != null && playLayout.getCountdownView() != null) {
            playLayout.getCountdownView().resume();
        }

        StatParams statParams = getStatParams();
        int code = rewarded ? 1 : 2;
        statParams.put("code", Integer.valueOf(code));
        AdReportHelper.reportEvent(40062, 0, posId, getAdJson(), statParams);
        RewardReporter.report(posId, 208126L, new StatParam[]{
                StatParam.of("scene", "rewardVideo"),
                StatParam.of("gotReward", String.valueOf(code))
        });
        if (bottomVideoService != null) {
            bottomVideoService.resume();
        }

        if (endCardVideoService != null) {
            endCardVideoService.resume();
        }
        SensorHelper.resumeAll();
    }

    /**
     * Reports the exit with the reward state, cancels the dialog, then applies the ad's close
     * action, which may close the page, show the end card or start a jump.
     */
    public void onActionExit(boolean rewarded) {
        logger.log("RewardVideoActivityDelegate: onActionExit rewarded \uff1f" + rewarded);
        reportType = 3;
        StatParams statParams = getStatParams();
        int code = rewarded ? 1 : 2;
        statParams.put("code", Integer.valueOf(code));
        statParams.put("type", Integer.valueOf(2));
        AdReportHelper.reportEvent(40092, 0, posId, getAdJson(), statParams);
        RewardReporter.report(posId, 208127L, new StatParam[]{
                StatParam.of("scene", "rewardVideo"),
                StatParam.of("gotReward", String.valueOf(code))
        });
        closeDialog.cancel();
        closeDialogShown = false;
        handleCloseAction();
    }

    /**
     * Removes the spinner once a download reaches 100 percent, before onVideoCached starts
     * playback.
     */
    public void onDownloadProgress(long progress, long max, int percent) {
        if (centerView != null && percent == 100) {
            removeLoadingView();
        }
    }

    /**
     * Shows a loading dialog while the next ad loads, reusing one dialog and provider. Players are
     * paused first; onReloadResult dismisses the dialog and may resume them.
     */
    private void showOneMoreDialog() {
        if (oneMoreDialog == null) {
            oneMoreDialog = RewardWidgetFactory.create(activity, adImpl);
        }
        if (oneMoreHelper == null) {
            oneMoreHelper = new LoadingViewProvider();
        }
        pausePlayers();
        oneMoreDialog.setViewFactory(oneMoreHelper);
        Map<String, Object> config = new HashMap<>();
        config.put("is_got_reward", isRewardReached());
        config.put("canUseCustomDialogStyle", Boolean.FALSE);
        oneMoreDialog.showDialog(getDialogType(), oneMoreDialogListener, config);
    }

    private void pausePlayers() {
        if (playLayout != null) {
            if (playLayout.getVideoView() != null) {
                playLayout.getVideoView().pause();
            }

            if (playLayout.getCountdownView() != null) {
                playLayout.getCountdownView().pause();
            }
        }
    }

    private void resumePlayers() {
        if (playLayout != null) {
            if (playLayout.getVideoView() != null) {
                playLayout.getVideoView().play();
            }

            if (playLayout.getCountdownView() != null) {
                playLayout.getCountdownView().resume();
            }
        }
    }

    private String getOneMoreText() {
        if (TextUtils.isEmpty(oneMoreText)) {
            return "\u518d\u770b\u4e00\u6761\u83b7\u5f97\u5956\u52b1";
        }

        return oneMoreText;
    }

    /**
     * Rewarded users skip the dialog unless the ad enables a rewarded close dialog; unrewarded
     * users skip it only if the ad asks for a direct close. With no ad data both flags read false,
     * so rewarded gives true and unrewarded gives false.
     */
    public boolean shouldCloseDirectly(boolean isGotReward) {
        RewardAdData data = this.adInfo;
        boolean rewardedDialogEnabled = data == null ? false : data.isRewardedCloseDialogEnabled();
        boolean unrewardedDirectClose = data == null ? false : data.isUnrewardedDirectClose();
        return isGotReward && !rewardedDialogEnabled || !isGotReward && unrewardedDirectClose;
    }

    /**
     * 在视频播放中点击关闭的逻辑
     */
    @Override
    public void onClickClose() {
        logger.log("RewardVideoActivityDelegate: onClickClose");

        if (closeDialogShown) {
            GDTLogger.i("onClickClose showDialog isCloseDialogShown =" + closeDialogShown);
            return;
        }
        GDTLogger.i("onClickClose showDialog start isCloseDialogShown =" + closeDialogShown);

        boolean isGotReward = isRewardReached();
        int code = isGotReward ? 1 : 2;
        if (playLayout != null && playLayout.getVideoView() != null) {
            playLayout.getVideoView().pause();
        }
        if (playLayout != null && playLayout.getCountdownView() != null) {
            playLayout.getCountdownView().pause();
        }
        StatParams statParams = getStatParams();
        statParams.put("code", Integer.valueOf(code));
        RewardAdData data = this.adInfo;
        statParams.put("error_code", Integer.valueOf(data == null ? 0 : data.getCloseAction()));
        statParams.put("type", Integer.valueOf(1));
        AdReportHelper.reportEvent(1020028, 0, posId, getAdJson(), statParams);
        RewardReporter.report(posId, 208124L, new StatParam[]{
                StatParam.of("scene", "rewardVideo")
        });
        if (shouldCloseDirectly(isGotReward)) {
            handleCloseAction();
            return;
        }
        showPopupDialog(isGotReward);
        AdReportHelper.reportEvent(1020029, 0, posId, getAdJson(), statParams);
        RewardReporter.report(posId, 208125L, new StatParam[]{
                StatParam.of("scene", "rewardVideo")
        });
    }

    /*
     * 展示关闭确认弹窗
     */
    private void showPopupDialog(boolean isRewarded) {
        logger.log("RewardVideoActivityDelegate: popupDialog: isGotReward=" + isRewarded);
        if (bottomVideoService != null) {
            bottomVideoService.pause();
        }
        if (endCardVideoService != null) {
            endCardVideoService.pause();
        }
        SensorHelper.pauseAll();
        closeDialog = RewardWidgetFactory.create(activity, adImpl);

        countdownDisplayText = "\u5df2\u83b7\u5f97\u5956\u52b1\uff0c\u662f\u5426\u8df3\u8fc7\u89c6\u9891";
        if (!isRewarded) {
            int duration = playLayout.getVideoView() != null ? playLayout.getVideoView().getDuration() : 0;
            countdownDisplayText = TextUtils.isEmpty(customCountdownText)
                    ? "\u89c2\u770b%d\u79d2\u89c6\u9891\u53ef\u83b7\u5f97\u5956\u52b1" : customCountdownText;
            if (effectiveTime * 1000 > duration) {
                countdownDisplayText = TextUtils.isEmpty(customCountdownText)
                        ? "\u89c2\u770b\u5b8c\u89c6\u9891\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : customCountdownText;
            }
        }
        resumeButtonText = TextUtils.isEmpty(confirmButtonText) ? "\u7ee7\u7eed\u89c2\u770b" : confirmButtonText;
        exitButtonText = TextUtils.isEmpty(cancelButtonText) ? "\u8df3\u8fc7\u89c6\u9891" : cancelButtonText;
        String finalCloseDialogText;

        if (isRewarded()) {
            int remainTime = getFirstGradientLevel();
            if (remainTime > 0) {
                try {
                    // String.format can throw if a custom text has a bad format spec; the fallback
                    // formats with the built-in template.
                    finalCloseDialogText = String.format(Locale.getDefault(), countdownDisplayText,
                            Integer.valueOf(remainTime));
                } catch (Throwable t) {
                    GDTLogger.e(t.getMessage());
                    finalCloseDialogText = formatText(countdownDisplayText,
                            "\u89c2\u770b%d\u79d2\u89c6\u9891\u53ef\u83b7\u5f97\u5956\u52b1");
                }
            } else {
                finalCloseDialogText = null;
            }
        } else {
            finalCloseDialogText = formatText(countdownDisplayText,
                    "\u89c2\u770b%d\u79d2\u89c6\u9891\u53ef\u83b7\u5f97\u5956\u52b1");
        }

        // Passed to the dialog factory by key. The names, including resume_test, must match what
        // the dialog reads. rewardTime is in milliseconds, for example 15 s becomes 15000.
        Map<String, Object> config = new HashMap<>();
        config.put("is_show_one_more_btn_rewarded", adInfo == null ? false : adInfo.isNeedOneMoreBtnRewarded());
        config.put("is_show_one_more_btn_unreward", adInfo == null ? false : adInfo.isNeedOneMoreBtnUnrewarded());
        config.put("one_more_btn_rewarded_text", getOneMoreText());
        config.put("is_got_reward", isRewarded);
        config.put("dialog_notify_msg", finalCloseDialogText);
        config.put("resume_test", resumeButtonText);
        config.put("exit_text", exitButtonText);
        config.put("canUseCustomDialogStyle", adInfo != null && adInfo.isSupportCustomRetentionDialog());
        config.put("rewardVideoDuration", getDuration());
        config.put("rewardAdPlayedTime", getPlayedTime());
        config.put("rewardTime", effectiveTime * 1000);
        config.put("rewardAdType", 1);
        int dialogType = getDialogType();
        closeDialog.showDialog(dialogType, closeDialogListener, config);

        GDTLogger.i("onClickClose showDialog");
        closeDialogShown = true;
    }

    @Override
    public void toggleVideoPlay() {
        if (playLayout != null && playLayout.getVideoView() != null) {
            if (playLayout.getVideoView().isPlaying()) {
                playLayout.getVideoView().pause();
                if (playLayout.getCountdownView() != null) {
                    playLayout.getCountdownView().pause();
                }
            } else {
                playLayout.getVideoView().play();
                if (playLayout.getCountdownView() != null) {
                    playLayout.getCountdownView().resume();
                }
            }
            updateVideoStatus();
        }
    }

    @Override
    public boolean isBottomWebViewShown() {
        if (playLayout != null && playLayout.getWebView() != null && playLayout.getWebView().getView() != null) {
            return playLayout.getWebView().getView().isShown();
        }
        return false;
    }

    @Override
    public boolean isEndCardWebViewShown() {
        if (endCardView != null && endCardView.getWebView() != null && endCardView.getWebView().getView() != null) {
            return endCardView.getWebView().getView().isShown();
        }
        return false;
    }

    @Override
    public void toggleVolume() {
        if (playLayout == null) {
            return;
        }
        boolean wasVolumeOn = this.volumeOn;
        int volumeState;
        if (wasVolumeOn) {
            playLayout.getVideoView().mute();
            playLayout.setVolumeIcon(false);
            this.volumeOn = false;
            volumeState = 0;
        } else {
            playLayout.getVideoView().unmute();
            playLayout.setVolumeIcon(true);
            this.volumeOn = true;
            volumeState = 1;
        }

        currentVolume = VolumeUtil.getCurrentVolume();
        updateVideoStatus();
        StatParams statParams = getStatParams();
        statParams.put("playtime", Integer.valueOf(playLayout.getVideoView() != null
                ? playLayout.getVideoView().getDuration() : 0));
        AdReportHelper.reportEvent(1020032, volumeState, posId, getAdJson(), statParams);
        RewardReporter.report(posId, 208128L, new StatParam[]{
                StatParam.of("scene", "rewardVideo"),
                StatParam.of("mute", String.valueOf(!this.volumeOn))
        });
    }

    @Override
    public void reduceRewardTime(int duration) {
        StatParams statParams = getStatParams();
        statParams.put("code", Integer.valueOf(duration));
        String currentPosId = getPosId();
        AdModel data = this.adInfo;
        JSONObject adJson = data != null ? data.getData() : null;
        AdReportHelper.reportAdEvent(1020333, 0, currentPosId, adJson, statParams);
        if (duration > 0 && duration <= effectiveTime * 1000) {
            if (isRewardReached()) {
                GDTLogger.e("reduceRewardTime\uff1ahad rewarded!");
                return;
            }
            AtomicInteger count = this.reduceTimeCount;
            if (count != null && count.getAndDecrement() > 0) {
                int remainTime = (effectiveTime * 1000 - duration) / 1000;
                effectiveTime = remainTime > 0 ? remainTime : 0;
                GDTLogger.i("reduceRewardTime\uff1areduce reward time to " + effectiveTime + "s!");
            } else {
                GDTLogger.e("reduceRewardTime\uff1ano times any more!");
            }
            return;
        }
        GDTLogger.e("reduceRewardTime\uff1awallpaper pass the wrong reduce time!");
    }

    /**
     * With a jump listener the click case runs asynchronously through enqueue; without one it runs
     * synchronously through execute.
     */
    private void startClickAction(ClickInfo clickInfo) {
        ClickCaseConfig config = new ClickCaseConfig.ClickCaseBuilder()
                .clickInfo(clickInfo).build();
        ClickListener callback = createJumpClickListener(clickInfo);
        if (callback != null) {
            config.newClickCase().enqueue(callback);
        } else {
            config.newClickCase().execute();
        }
    }

    /**
     * Posts to the main looper so it can be called from any thread; toast failures are only
     * printed.
     */
    private static void showToast(Context context, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastHelper.showToast(text);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the player over a black background with the other views hidden and the spinner on,
     * then plays the URL. A play error is reported with its code and hands off to
     * reportPrepareError, which downloads the video for onVideoCached.
     */
    private void showVideo(String videoUrl) {
        logger.log("RewardVideoActivityDelegate: showVideo: videoUri=" + videoUrl);
        final StatParams statParams = getStatParams();
        if (adInfo.isVideoCached()) {
            statParams.put("code", Integer.valueOf(1));
        } else {
            statParams.put("code", Integer.valueOf(2));
        }
        GDTVideoView videoView = playLayout.getVideoView();
        lastPlayPosition = videoView != null ? playLayout.getVideoView().getCurrentPosition() : 0;
        AdReportHelper.reportEvent(1020034, 0, posId, getAdJson(), statParams);
        RewardReporter.report(posId, 208107L, new StatParam[]{
                StatParam.of("scene", "rewardVideo")
        });
        rootLayout.setBackgroundColor(0xFF000000);
        bottomCard.setVisibility(View.INVISIBLE);
        endCardView.setVisibility(View.INVISIBLE);
        RelativeLayout layout = playLayout;
        if (layout == null) {
            return;
        }
        layout.setVisibility(View.VISIBLE);
        addLoadingView();
        playLayout.play(videoUrl, new RewardPlayLayout.PlayErrorListener() {
            @Override
            public void onPlayError(int errorCode) {
                getLogger().logError("RewardVideoActivityDelegate: prepare VideoCache onPlayError:" + errorCode
                        + ", and try to download ");
                statParams.put("error_code", Integer.valueOf(errorCode));
                AdReportHelper.reportEvent(1020090, 0, posId, getAdJson(), statParams);
                RewardReporter.report(posId, 208108L, new StatParam[]{
                        StatParam.of("scene", "rewardVideo"),
                        StatParam.of("errorCode", String.valueOf(errorCode))
                });
                reportPrepareError();
            }
        });
        lastPlayPosition = playLayout.getVideoView() != null ? playLayout.getVideoView().getCurrentPosition() : 0;
    }

    @Override
    public void doADClick(int type, String url, int clickType) {
        onAdClickWithJump(type, url, clickType, -1, -1);
    }

    @Override
    public void onAdClickWithJump(int type, String url, int clickType,
                                  int jumpType, int clickSource) {

        logger.log("RewardVideoActivityDelegate: doADClick: clickArea=" + type + ", clickActionType=" + clickType
                + ", jumpType=" + jumpType);

        StatParams statParams = getStatParams();
        String clickData = buildClickData(type, url);
        ExposureChecker.notifyClick(adInfo.getData(), new WeakReference<TangramExposureCallback>(exposureCallback));

        AdModel data = new AdModel(GDTADManager.getInstance().getAppStatus().getAPPID(), posId,
                adThreadId, AdType.REWARDVIDEOAD);

        data.setData(adInfo.getData());

        // 关闭落地页左滑返回的能力
        if (!SwitchConfig.isOn(posId, "needLandingPageGestureBack", 0, 1)) {
            data.setGestureBackEnabled(false);
        }

        if (type == 2 || type == 5) {
            AdReportHelper.reportEvent(5001007, type, posId, getAdJson(), statParams);
            RewardReporter.report(posId, 208119L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo"),
                    StatParam.of("jumpType", String.valueOf(jumpType))
            });
        }
        if (type == 3 || type == 1) {
            AdReportHelper.reportEvent(5001006, type, posId, getAdJson(), statParams);
            RewardReporter.report(posId, 208120L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo"),
                    StatParam.of("jumpType", String.valueOf(jumpType))
            });
        }

        final ClickInfo clickInfo = buildClickInfo(data, clickData, type, clickType, jumpType, clickSource);

        // For download ads, chain type 2 only starts a background fetch of clickPair and does
        // nothing else. Types 1, 6 and 7 start the click. Type 4 starts it only once a pair has
        // arrived. Any other case shows a fixed toast instead.
        if (isDownloadAd) {
            int targetType = clickInfo.getChainType();
            if (clickInfo.getPairFetcher() != null && targetType == 2) {
                ExecutorHolder.getBackgroundExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        clickPair = clickInfo.getPairFetcher().fetch(clickInfo);
                    }
                });
            }
            if (clickInfo.getChainType() != 2) {
                if (targetType == 4 && clickPair != null
                        || targetType == 1 || targetType == 6 || targetType == 7) {
                    if (targetType == 6) {
                        AdReportHelper.reportEvent(1020046, (int) (System.currentTimeMillis() - loadStartTime), posId,
                                getAdJson(), statParams);
                        RewardReporter.report(posId, 208121L, new StatParam[]{
                                StatParam.of("scene", "rewardVideo"),
                                StatParam.of("jumpType", String.valueOf(jumpType))
                        });
                    }

                    startClickAction(clickInfo);
                } else {
                    showToast(activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                }
            }
        } else {
            startClickAction(clickInfo);
        }

        AdReportHelper.reportEvent(40102, type, posId, getAdJson(), statParams);
        RewardReporter.report(posId, 208122L, new StatParam[]{
                StatParam.of("type", String.valueOf(type)),
                StatParam.of("scene", "rewardVideo"),
                StatParam.of("jumpType", String.valueOf(jumpType))
        });

        AdModel current = this.adInfo;
        if (current != null && (!PackageInfoUtil.isDownloadAd(current.getData())
                || PackageInfoUtil.isInstalled(this.adInfo.getData()))) {
            reportType = 2;
        }
    }

    /**
     * The target holder keeps rootLayout only weakly. Click types 0 and 1 are remapped by jump
     * type: jump 1 gives 6 and jump 2 gives 7. So doADClick(1, data, 0), with jump -1, keeps 0,
     * while onRewardFinish's type 1 with jump 1 becomes 6. For areas 1 and 5 on a download ad that
     * ClickValidator judges a direct download, the action type becomes 7.
     */
    private ClickInfo buildClickInfo(AdModel adInfo, String realTargetUrl, int type, int clickType, int jumpType,
                                     int clickSource) {
        ClickTargetHolder holder = new ClickTargetHolder<>(new WeakReference(rootLayout));
        holder.setTargetUrl(realTargetUrl);
        holder.setClickType(type);
        holder.setClickSource(-1);
        holder.setLifeEventListener(this);
        ClickInfo.ActionParams params = new ClickInfo.ActionParams();
        if (jumpType == 1) {
            params.setJumpType(1);
        }
        params.setEnableJump(true);

        ClickInfo.ReportInfo reportInfo = new ClickInfo.ReportInfo(adInfo.getClickReportUrl(),
                adInfo.getClickExtra(), adInfo.getClickTarget());

        if (clickType == 1 || clickType == 0) {
            if (jumpType == 1) {
                clickType = 6;
            } else if (jumpType == 2) {
                clickType = 7;
            }
        }
        ClickInfo.PlayPosition playPosition = getPlayPosition();
        ClickInfo clickInfo = new ClickInfo.Builder().setAdModel(adInfo).setReportInfo(reportInfo)
                .setTargetHolder(holder).setDownloadInfo(new ClickInfo.DownloadInfo(clickPair, clickType))
                .setClickSource(clickSource).setActionParams(params).setClickExtra(getAdExtraString())
                .setPlayPosition(playPosition).build();
        if ((type == 1 || type == 5) && isDownloadAd && ClickValidator.isDirectDownload(clickInfo)) {
            clickInfo.getDownloadInfo().actionType = 7;
        }
        // The landing page result comes back through onExtraRewardPageResult, which may activate
        // the extra reward.
        clickInfo.setLandingPageCallback(this::onExtraRewardPageResult);
        return clickInfo;
    }

    /**
     * Areas 1 and 3 stamp the click time, merge the view geometry via buildReportJson and set "p"
     * to the milliseconds since openTime; for example, a click 12 s after opening gives "12000".
     * Area 2 with data sets "p" to the video duration. Any non-empty result then gets the shared
     * AdItem parameters. If parsing fails, the data is passed on unchanged, or as null.
     */
    public String buildClickData(int type, String data) {
        if (type != 1 && type != 3) {
            if (type == 2 && data != null) {
                try {
                    JSONObject object = new JSONObject(data);
                    object.put("p", String.valueOf(playLayout != null && playLayout.getVideoView() != null
                            ? playLayout.getVideoView().getDuration() : 0));
                    data = object.toString();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        } else {
            viewInfo.setClickTime(System.currentTimeMillis());
            data = buildReportJson(data);
            try {
                JSONObject object = new JSONObject(data);
                object.put("p", String.valueOf(System.currentTimeMillis() - openTime));
                data = object.toString();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(data)) {
            JSONObject object = JsonUtil.parse(data);
            AdItem.appendParams(object);
            data = JsonUtil.stringify(object);
        }
        return data;
    }

    /**
     * Per-tick driver. It checks the volume, shows the native card at the ad's bottomCardShowTime
     * (in seconds), pings play monitors, swaps the web layer for the native card, and pushes
     * status. It also loads the end card near the end, updates the countdown text and grants the
     * reward, and preloads the next ad.
     */
    @Override
    public void onTick() {
        updateVolumeState();

        if (adInfo == null) {
            return;
        }

        int currentPosition = getPlayedTime();
        if (currentPosition - adInfo.getBottomCardShowTime() * 1000 >= 0) {
            showBottomCard();
        }
        List<AdModel.PlayMonitor> monitors = adInfo.getPlayMonitors();
        if (!ListUtil.isEmpty(monitors)) {
            try {
                // 每次只上报第一个满足条件的监测点
                for (AdModel.PlayMonitor monitor : monitors) {
                    // A monitor fires when the position has reached its playTime, or when the
                    // position is within 500 ms of the end. Only one fires per tick. For example,
                    // with monitors at 5000 and 10000 both unreported at position 10200, this tick
                    // pings the 5000 one and the next tick pings the 10000 one.
                    if (monitor == null || !monitor.isValid() || monitor.reported
                            || Math.abs(getDuration() - currentPosition) >= 500
                            && currentPosition < monitor.playTime) {
                        continue;
                    }
                    GDTLogger.d("onTick video play monitor url: " + monitor.url + "playTime = " + monitor.playTime);
                    UrlPinger.ping(monitor.url);
                    monitor.reported = true;
                    break;
                }
            } catch (Throwable t) {
                GDTLogger.d(t.getMessage());
            }
        }

        // After the switch time, and once JS allowed it, the web layer is replaced for good by the
        // native card, unless the end card is already visible.
        if (webViewLayerOn && currentPosition >= RewardPosHelper.getBottomCardSwitchTime() && bottomCardAllowed
                && !isEndCardShown()) {
            showBottomCardView(true);
            hideAndDestroyBottomCard();
        }

        int duration;
        if (playLayout != null && playLayout.getVideoView() != null) {
            duration = playLayout.getVideoView().getDuration();
        } else {
            duration = 0;
        }

        updateVideoStatus();

        // A non-preloaded web end card is loaded when the remaining time falls within
        // rewardVideoBeforeEndTime seconds. With the default of 3, a 30000 ms video at 27500 ms
        // has 2500 left and loads. This repeats each tick until the first end card callback
        // arrives.
        if (!adInfo.isEndCardPreload() && duration - currentPosition
                <= GDTADManager.getInstance().getSM().getInteger("rewardVideoBeforeEndTime", 3) * 1000
                && !endCardCallbackReceived && endCardView != null
                && !RewardPosHelper.isOn(adInfo, posId, "rewardVideoUseNativeEndcard", 0, 1)) {
            endCardView.loadWebView();
        }

        updateCountdownText(duration, currentPosition);

        PreloadHelper helper = this.preloadHelper;
        if (helper != null && helper.isEnabled() && !this.preloadHelper.isPreloaded()
                && isRewardTimeReached(duration, currentPosition)) {
            helper.preload(adImpl);
        }

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastProgressLogTime > 5000L) {
            lastProgressLogTime = currentTimeMillis;
            GDTLogger.i("play onTick currentPosition " + currentPosition + " totalDuration: " + duration
                    + ", effectiveTime " + effectiveTime + ", timePassed: " + (currentTimeMillis - openTime)
                    + "\uff0c isRewarded " + isRewardReached());
        }
    }

    /**
     * True from the preload advance before the reward time or before the end, whichever comes
     * first. For example, a 15 s reward with a 3000 ms advance turns true at 12000 ms. Without a
     * helper it is always false.
     */
    private boolean isRewardTimeReached(int duration, int currentPosition) {
        PreloadHelper helper = this.preloadHelper;
        if (helper == null) {
            return false;
        }

        long position = currentPosition;
        return position >= effectiveTime * 1000 - helper.getPreloadAdvance(posId)
                || position >= duration - this.preloadHelper.getPreloadAdvance(posId);
    }

    @Override
    public void onRewardLevel(int level) {
        super.checkGradientNotification();
    }

    /**
     * Mirrors the three tip cases of updateVideoStatus but also grants the reward. If the reward
     * time exceeds the video, the reward fires once position plus videoOffset reaches the
     * duration. In the played case it fires at once. The countdown case still fires it when the
     * adjust setting is non-zero and the time is reached. Empty text leaves the label unchanged.
     */
    private void updateCountdownText(int duration, int currentPosition) {
        String formattedCountDownText;

        if (effectiveTime * 1000 > duration && !isRewardReached()) {
            if (currentPosition + videoOffset >= duration) {
                fireRewardNoData();
            }
            formattedCountDownText = formatText(TextUtils.isEmpty(finishedPlayText)
                            ? "\u89c2\u770b\u5b8c\u89c6\u9891\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : finishedPlayText,
                    "\u89c2\u770b\u5b8c\u89c6\u9891\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
        } else {
            long position = currentPosition;
            if (videoOffset + position >= effectiveTime * 1000
                    && GDTADManager.getInstance().getSM().getInteger("reward_video_fit_count_down_adjust", 0) == 0
                    || isRewardReached()) {
                fireRewardNoData();
                formattedCountDownText = formatText(TextUtils.isEmpty(playedText)
                                ? "\u5df2\u89c2\u770b\u89c6\u9891%d\u79d2\uff0c\u53ef\u83b7\u5f97\u5956\u52b1" : playedText,
                        "\u5df2\u89c2\u770b\u89c6\u9891%d\u79d2\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
            } else {
                if (position + videoOffset >= effectiveTime * 1000) {
                    fireRewardNoData();
                }
                String countDownText;
                if (TextUtils.isEmpty(countdownText)) {
                    countDownText = "\u89c2\u770b\u89c6\u9891%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1";
                } else {
                    countDownText = countdownText;
                }
                // Dynamic countdown shows the seconds left, (rewardMs - position) / 1000, while 0
                // < position <= duration and position <= rewardMs, and the full reward time
                // otherwise. For example, 15 s at 4200 ms shows 10, and at 0 ms shows 15.
                if (RewardPosHelper.isDynamicCountdown(posId)) {
                    int showTime = effectiveTime;
                    formattedCountDownText = formatCountdownText(currentPosition != 0 && currentPosition <= duration
                                    && currentPosition <= showTime * 1000
                                    ? (showTime * 1000 - currentPosition) / 1000 : showTime, countDownText,
                            "\u89c2\u770b\u89c6\u9891%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
                } else {
                    formattedCountDownText = formatText(countDownText,
                            "\u89c2\u770b\u89c6\u9891%d\u79d2\u540e\uff0c\u53ef\u83b7\u5f97\u5956\u52b1");
                }
            }
        }
        if (!TextUtils.isEmpty(formattedCountDownText)) {
            if (playLayout != null && playLayout.getCountdownTextView() != null) {
                playLayout.getCountdownTextView().setText(formattedCountDownText);
            }
        }
    }

    /**
     * Pushes the status to the end card page and, when the web layer is on, to the bottom page. It
     * then updates the native button and end card title on the UI thread. Statuses 4 and 32 show
     * the real progress; 1, 8 and the default group (0, 16, 64) show 100 with their own label. Any
     * other status changes nothing native. bottomCard must exist, as it is used without a check.
     */
    private void updateDownloadStatusView(final int status, final int complete) {
        if (endCardView != null && endCardView.getWebView() != null) {
            showDownloadStatusToJs(endCardView.getWebView(), status, complete);
        }
        if (webViewLayerOn) {
            if (playLayout != null) {
                showDownloadStatusToJs(playLayout.getWebView(), status, complete);
            }
        }

        switch (status) {
            case 1:
                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomCard.getActionButton().setProgress(100);
                        bottomCard.getActionButton().setText("\u6253\u5f00");
                        if (endCardView != null) {
                            endCardView.setTitle("\u6253\u5f00");
                        }
                    }
                });
                return;
            case 4:
                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomCard.getActionButton().setProgress(complete);
                        bottomCard.getActionButton().setText("\u4e0b\u8f7d\u4e2d");
                        if (endCardView != null) {
                            endCardView.setTitle("\u4e0b\u8f7d\u4e2d");
                        }
                    }
                });
                return;
            case 8:
                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomCard.getActionButton().setProgress(100);
                        bottomCard.getActionButton().setText("\u5b89\u88c5");
                        if (endCardView != null) {
                            endCardView.setTitle("\u5b89\u88c5");
                        }
                    }
                });
                return;
            case 32:
                ThreadUtil2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomCard.getActionButton().setProgress(complete);
                        bottomCard.getActionButton().setText("\u5df2\u6682\u505c");
                        if (endCardView != null) {
                            endCardView.setTitle("\u5df2\u6682\u505c");
                        }
                    }
                });
                return;
            case 0:
            case 16:
            case 64:
                break;
            default:
                return;
        }
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bottomCard.getActionButton().setProgress(100);
                bottomCard.getActionButton().setText("\u4e0b\u8f7d");
                if (endCardView != null) {
                    endCardView.setTitle("\u4e0b\u8f7d");
                }
            }
        });
    }

    /**
     * Dismisses the one-more loading dialog if it is showing, resumes playback only while the end
     * card has not taken over, and optionally shows a fixed failure toast. It runs on the UI
     * thread and logs any error.
     */
    public void onReloadResult(final boolean showFailedToast) {
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (oneMoreDialog != null && oneMoreDialog.isShowing()) {
                        oneMoreDialog.dismiss();
                        if (!endCardShowing) {
                            resumePlayers();
                        }
                        if (showFailedToast) {
                            ToastHelper.showToast("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        }
                    }
                } catch (Throwable t) {
                    getLogger().logError("RewardVideoActivityDelegate: " + t.getMessage());
                }
            }
        });
    }

    @Override
    public int getDuration() {
        if (playLayout != null && playLayout.getVideoView() != null) {
            return playLayout.getVideoView().getDuration();
        }
        return 0;
    }

    @Override
    public GDTVideoView getVideoView() {
        return playLayout != null ? playLayout.getVideoView() : null;
    }

    @Override
    public void onStuck() {
        GDTLogger.d("VideoCache reward video onStuck");
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (centerView != null && centerView.getParent() != null) {
                    if (centerView.getVisibility() != View.VISIBLE) {
                        centerView.show();
                    }
                } else {
                    addLoadingView();
                }
            }
        });
    }

    @Override
    public void onPlaying() {
        GDTLogger.d("VideoCache reward video onPlaying");
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (centerView != null) {
                    centerView.hide();
                }
            }
        });
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        logger.log("RewardVideoActivityDelegate: bizdo show reward video page ");
        System.currentTimeMillis();
        adImpl = RewardVideoADDelegateImpl.getInstance(activity.getIntent().getIntExtra(IdUtil.AD_INSTANCE_ID, 0));
        if (adImpl == null) {
            GDTLogger.e("prepareRewardVideo activity fail to create! ad instance pass failed");
            StatParams statParams = getStatParams();
            AdReportHelper.reportEvent(40122, RewardVideoADDelegateImpl.cacheType, posId, "", statParams);
            RewardReporter.report(posId, 208103L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
            activity.finish();
            return;
        }

        parseIntent();
        initEffectiveTime();
        // Fresh per page, so the reward state of an earlier page cannot leak in.
        rewardedFlag = new AtomicBoolean(false);
        reduceTimeCount = new AtomicInteger(SwitchConfig.getInt(posId, "reduceRewardTimeCount", 1));
        // The scheduler runs both load timeout tasks and is shut down in onDestroy.
        scheduler = ExecutorHolder.newScheduledExecutor(0, 5, "VideoScheduledExecutor ");
        bottomCardWaitTime = SwitchConfig.getInt(posId, "bottomCardWaitTime", 2000);
        endCardWaitTime = SwitchConfig.getInt(posId, "endCardWaitTime", 2000);
        endCardPreloadTime = SwitchConfig.getInt(posId, "rewardVideoEndcardPreloadTime", 0);
        showAdPreloadTime = SwitchConfig.getInt(posId, "rewardVideoShowAdPreloadTime", 0);
        initVideoVolume();
        viewInfo = new AdItem();
        exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> contentView) {
                sendExposeRequest(supportsGradient() ? 3 : 0, viewInfo);
            }
        };
        // 预拉广告
        ThreadUtil2.postDelayed(new Runnable() {
            @Override
            public void run() {
                RewardVideoADDelegateImpl delegate = adImpl;
                if (delegate != null) {
                    delegate.preloadAdAfterShow();
                }
            }
        }, showAdPreloadTime);
        // Held weakly by the ad implementation so the download callbacks can reach this page
        // without keeping it alive.
        adImpl.setVideoPageRef(new WeakReference<DownloadProgressCallback>(this));
        // prepareAdInfo must come before initViews, which needs webViewLayerOn and
        // endCardClickable. initViews must come before initAdViews, which attaches to rootLayout.
        // Playback starts only once every view exists, and the timeout is armed after the bottom
        // web load began.
        prepareAdInfo();
        initViews();
        applyVolumeState();
        initAdViews();
        startShowVideo();
        addBottomCardTimeout();
        startExposureCheck();
    }

    @Override
    public void onBackPressed() {
        logger.log("RewardVideoActivityDelegate: onBackPressed: canBack=" + canBack);
        if (canBack) {
            closeAndCallback();
        } else {
            StatParams statParams = getStatParams();
            AdReportHelper.reportEvent(40082, playLayout != null && playLayout.getVideoView() != null
                    ? playLayout.getVideoView().getCurrentPosition() : 0, posId, getAdJson(), statParams);
            RewardReporter.report(posId, 208118L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
        }
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        landscape = "l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation());
        setupWindow();
    }

    @Override
    public void onPause() {
        ExposureChecker checker = this.landingAdInfo;
        if (checker != null) {
            checker.onExposurePause();
        }
        if (playLayout != null) {
            if (playLayout.getVideoView() != null) {
                playLayout.getVideoView().pause();
            }
            if (playLayout.getCountdownView() != null) {
                playLayout.getCountdownView().pause();
            }
        }

        if (endCardView == null || !endCardView.isShown()) {
            reportVideoStatus(0);
        }

        if (endCardVideoService != null) {
            endCardVideoService.pause();
        }

        if (bottomVideoService != null) {
            bottomVideoService.pause();
        }
        SensorHelper.pauseAll();
    }

    @Override
    public void onResume() {
        reportType = 3;
        ExposureChecker checker = this.landingAdInfo;
        if (checker != null) {
            checker.onExposureResume();
        }

        if (playLayout != null && playLayout.getVideoView() != null && playLayout.getVideoView().getState() == 5) {
            AlertDialog dialog = this.closeDialog;
            if ((dialog == null || !dialog.isShowing()) && !skipResume && !endCardShowing) {
                lastPlayPosition = playLayout.getVideoView().getCurrentPosition();
                playLayout.getVideoView().play();
                if (playLayout.getCountdownView() != null) {
                    playLayout.getCountdownView().resume();
                }
            }
        }

        if (isDownloadAd) {
            updateDownloadStatusView(PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class)
                            .getStatus(apkPackageName),
                    PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).getProgress(apkPackageName));
        }

        if (playLayout != null && playLayout.getVideoView() != null) {
            processPartialDownloadDelay(playLayout.getVideoView());
        }

        if (!closeDialogShown && endCardVideoService != null) {
            endCardVideoService.resume();
        }

        if (!closeDialogShown && bottomVideoService != null) {
            bottomVideoService.resume();
        }
        if (!closeDialogShown) {
            SensorHelper.resumeAll();
        }
    }

    @Override
    public void onDestroy() {
        logger.log("RewardVideoActivityDelegate: onDestroy");
        if (RewardPosHelper.needReleaseOnDestroy(posId)) {
            recycleActivity();
        }
        reportPlayStop();
        StatParams statParams = getStatParams();
        if (endCardVideoService != null) {
            endCardVideoService.destroy();
        }
        if (bottomVideoService != null) {
            bottomVideoService.destroy();
        }
        SensorHelper.stopAll();
        ExposureChecker checker = this.landingAdInfo;
        if (checker != null) {
            checker.onExposureDestroy();
        }
        if (bottomCard != null) {
            bottomCard.clearAnimation();
        }
        if (endCardView != null && endCardView.getWebView() != null) {
            endCardView.getWebView().destroySafely();
        }
        if (playLayout != null) {
            if (playLayout.getVideoView() != null) {
                playLayout.getVideoView().release();
            }
            IInnerWebView view = playLayout.getWebView();
            if (view != null) {
                view.destroySafely();
            }
            if (playLayout.getCountdownView() != null) {
                playLayout.getCountdownView().release();
            }
        }
        if (nativeEndCardView != null) {
            nativeEndCardView = new NativeEndCardHolder(null);
        }
        if (!TextUtils.isEmpty(apkPackageName)) {
            PublicApiHelper.getModuleApi(PublicApi.DownloadManagerApi.class).removeStatusListener(apkPackageName, this);
        }
        AlertDialog dialog = this.closeDialog;
        if (dialog != null && dialog.isShowing()) {
            this.closeDialog.cancel();
        }
        AdReportHelper.setSessionId("");
        if (scheduler != null) {
            synchronized (this) {
                if (scheduler != null) {
                    scheduler.shutdownNow();
                    scheduler = null;
                }
            }
        }
        stopStuckCheck();
        removeCallbackOnFinish();
        synchronized (lock) {
            if (!bottomWebLoaded) {
                AdReportHelper.reportEvent(1020042, (int) (System.currentTimeMillis() - loadStartTime), posId,
                        getAdJson(), statParams);
                RewardReporter.report(posId, 208110L, new StatParam[]{
                        StatParam.of("scene", "rewardVideo"),
                        StatReporter.costTime(System.currentTimeMillis() - loadStartTime)
                });
            }
        }
        clearState();
    }

    /**
     * 视频状态上报
     */
    private void reportVideoStatus(int closePlace) {
        if (playLayout != null && playLayout.getVideoView() != null && adInfo != null) {
            AdRequestInfo info = new AdRequestInfo(adThreadId, AdType.REWARDVIDEOAD, posId);
            VideoInfoReporter.report(reportType, 0, 11, closePlace, playLayout.getVideoView().getCurrentPosition(),
                    playLayout.getVideoView().getDuration(), lastPlayPosition, adInfo.getVideoReportInfo(), info,
                    new VideoInfoReporter.ReportCallback() {
                        @Override
                        public void onSuccess() {
                            String url = adInfo.getVideoReportUrl();
                            if (!StringUtil.isEmpty(url)) {
                                UrlPinger.ping(url);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            GDTLogger.e("GDTRewardVideoAD report video info error");
                        }
                    });
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onBottomWebLoaded(boolean loaded) {
        synchronized (lock) {
            this.bottomWebLoaded = loaded;
            if (loaded && !bottomWebTimeout) {
                reportBottomWebLoaded();
                if (!endCardShowing) {
                    if (playLayout != null) {
                        playLayout.setWebLayerVisibility(View.VISIBLE);
                        webViewLayerShown = true;
                        GDTLogger.i("play do show webview layer");
                    }
                }
            }
        }
    }

    public void finishActivity() {
        activity.finish();
    }

    @Override
    public void parseIntent() {
        super.parseIntent();
        adThreadId = activity.getIntent().getStringExtra("adThreadId");
        posId = activity.getIntent().getStringExtra("posId");
        finishedPlayText = activity.getIntent().getStringExtra("videoShorterThanRewardTipsText");
        countdownText = activity.getIntent().getStringExtra("rewardAdUnmetLeftTopText");
        playedText = activity.getIntent().getStringExtra("rewardAdHasDoneLeftTopText");
        customCountdownText = activity.getIntent().getStringExtra("rewardAdCloseDialogText");
        confirmButtonText = activity.getIntent().getStringExtra("rewardAdConfirmButtonText");
        cancelButtonText = activity.getIntent().getStringExtra("rewardAdCancelButtonText");
        extraParams = activity.getIntent().getBundleExtra("exposure_pass_through_info");
        oneMoreText = activity.getIntent().getStringExtra("oneMoreText");
    }

    @Override
    public void onClick(View v) {
        getStatParams();
        BottomCardLayout card = bottomCard;
        if (card != null && (v == card || v == card.getActionButton())) {
            onBottomCardClicked();
        } else if (playLayout != null && v == playLayout.getVolumeButton()) {
            toggleVolume();
        } else if (playLayout != null && v == playLayout && !webViewLayerOn) {
            if (endCardClickable || SwitchConfig.isOn(posId, "rewardVideoFullScreenClickable", 0, 1)) {
                onAdClickWithJump(0, null, 1, 1, 0);
            }
        } else if (endCardView != null && v == endCardView.getCloseButton()) {
            onEndCardClose(1);
        } else if (endCardView != null && (v == endCardView.getNativeTitleView() || v == endCardView.getNativeContentView()
                || v == endCardView.getNativeContentView())) {
            onEndCardClicked();
        } else if (playLayout != null && v == playLayout.getCloseButton()) {
            GDTLogger.i("onClickClose showDialog native clicked");
            onClickClose();
        }
    }

    @Override
    public void onActionOneMoreAd() {
        logger.log("RewardVideoActivityDelegate: onActionOneMoreAd");
        showOneMoreDialog();
        RewardVideoADDelegateImpl delegate = this.adImpl;
        if (delegate != null) {
            delegate.loadNextAd(isRewardReached());
        }

        StatParams statParams = getStatParams();
        int eventId;
        if (isRewardReached()) {
            RewardReporter.report(posId, 208112L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
            eventId = 1020331;
        } else {
            RewardReporter.report(posId, 208113L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
            eventId = 1020330;
        }
        AdReportHelper.reportEvent(eventId, 0, posId, "", statParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (orientationChanged) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1,
                    DensityUtil.getScreenHeight(activity));
            rootLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            endCardView.setLayoutParams(layoutParams);
            orientationChanged = false;
        }
    }

    @Override
    public void onVolumeChanged() {
        updateVideoStatus();
    }

    @Override
    public void setBottomCardAllowed(boolean allowed) {
        this.bottomCardAllowed = allowed;
    }

    @Override
    public void onExtraRewardCallback(String url) {
        super.onExtraRewardCallback(url);
    }

    @Override
    public void onEndCardWebLoaded(boolean success) {
        this.endCardWebSuccess = success;
        endCardCallbackReceived = true;
        if (success) {
            StatParams statParams = getStatParams();
            statParams.put("code", Integer.valueOf(endCardTimeout ? 1 : 0));
            AdReportHelper.reportEvent(1020049, 0, getPosId(), adInfoString, statParams);
            RewardReporter.report(posId, 208129L, new StatParam[]{
                    StatParam.of("scene", "rewardVideo")
            });
        }
    }

    @Override
    public int getLoadType() {
        RewardVideoADDelegateImpl delegate = this.adImpl;
        if (delegate != null) {
            return delegate.getLoadType();
        }
        return 0;
    }

    @Override
    public long getRewardDuration() {
        RewardVideoADDelegateImpl delegate = this.adImpl;
        if (delegate != null) {
            return delegate.getRewardDuration();
        }
        return 0L;
    }

    @Override
    public String getPosId() {
        return posId;
    }

    @Override
    public void onEndCardClose(int code) {
        StatParams statParams = getStatParams();
        int duration;
        if (playLayout != null && playLayout.getVideoView() != null) {
            duration = playLayout.getVideoView().getDuration();
        } else {
            duration = 0;
        }
        statParams.put("playtime", Integer.valueOf(duration));
        statParams.put("code", Integer.valueOf(code));
        AdReportHelper.reportEvent(1020016, duration, posId, getAdJson(), statParams);
        RewardReporter.report(posId, 208123L, new StatParam[]{
                StatParam.of("scene", "rewardVideo"),
                StatParam.of("type", String.valueOf(code))
        });
        closeAndCallback();
    }

    /**
     * Sends status and progress to the page as an "onAPKStatusUpdate" JS event; a null web view or
     * bridge skips it.
     */
    private void showDownloadStatusToJs(IInnerWebViewExt ext, int status, int progress) {
        if (ext != null) {
            JSONObject object = new JSONObject();
            try {
                object.putOpt("status", status);
                object.putOpt("progress", progress);
                if (ext.getBridge() != null) {
                    ext.getBridge().fireJSEvent(new JsEvent("onAPKStatusUpdate", object));
                }
                GDTLogger.d(String.format("jsbridge.dispatch updateAppDownloadStatus\uff08%d,%d\uff09",
                        Integer.valueOf(status), Integer.valueOf(progress)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void doSensorAction(String action, boolean disable) {
        super.doSensorAction(action, disable);
    }

    @Override
    public void reportShakeEvent(int callType, int abortedActionType, int actionTypeCount, int actionTypeCodes,
                                 double extensionParams) {
        super.reportShakeEvent(callType, abortedActionType, actionTypeCount, actionTypeCodes, extensionParams);
    }

    @Override
    public void startLayoutAnimation(JSONObject jsonObject) {
        try {
            double duration = jsonObject.getDouble("duration");
            double dWidth = jsonObject.getDouble("dWidth");
            double dHeight = jsonObject.getDouble("dHeight");
            double dx = jsonObject.getDouble("dx");
            double dy = jsonObject.getDouble("dy");
            String timingFunction = jsonObject.getString("timingFunction");

            if (playLayout != null) {
                playLayout.startAnimation(duration, dWidth, dHeight, dx, dy, timingFunction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            GDTLogger.e("handle webview animation parmas error:");
        }
    }

    @Override
    public JSONObject getOneMoreJson() {
        return super.buildSceneConfig(getOneMoreText());
    }

    @Override
    public void onExtraRewardPageResult(JSONObject data) {
        activeExtraRewardByLanding(JsonUtil.optBoolean(data, "extraRewardPageClicked", false));
    }

    @Override
    public void onADLifeEvent(ADLifeEvent event) {
        GDTLogger.d("RewardVideoActivityDelegate OnADLifeEvent:" + event.getName());
        switch (event.getName()) {
            case "Clicked":
                RewardVideoADDelegateImpl delegate = this.adImpl;
                if (delegate != null) {
                    delegate.onADClick();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reportDownloadState(int state, int code) {
        StatParams statParams = getStatParams();
        statParams.put("type", Integer.valueOf(1));
        statParams.put("code", Integer.valueOf(code));
        String currentPosId = getPosId();
        AdModel data = this.adInfo;
        AdReportHelper.reportAdEvent(state, 0, currentPosId, data != null ? data.getData() : null, statParams);
    }

    // Accessors the callers use.

    public StatParams getStatParams() {
        return reportBottomCardClickStats();
    }

    /**
     * Supplies the play position that buildClickInfo attaches to each click, taken from the base
     * class.
     */
    public ClickInfo.PlayPosition getPlayPosition() {
        return buildClickInfoVideoParam();
    }
}
