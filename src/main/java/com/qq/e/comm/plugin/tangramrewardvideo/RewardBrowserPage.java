/*
 * Runs a reward landing page inside a host Activity: onAfterCreate reads the intent extras, builds
 * RewardAdData, a 45dp top action bar and an inner WebView, then loads the landing URL. The reward
 * becomes ready only once, through handleRewardReady, which starts an effectiveTime-second
 * countdown and sends the exposure URL. It is triggered by notifyPageExposed, by load success or a
 * click on a custom reward page, or by a task that runs countDelaySeconds after creation. Each 500
 * ms tick updates the bar title, pushes state to the bottom-card page through sendBrowserStatus
 * and may start the S2S request; finishing fires the reward callbacks. Closing while the countdown
 * runs pauses it and shows a retention dialog, whose listener either closes the page or resumes
 * the countdown. Most steps are reported through AdReportHelper with parameters from
 * buildReportParams.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickCaseConfig;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.plugin.base.ad.record.AdInfoRecorder;
import com.qq.e.comm.plugin.base.widget.LandingPageRewardBar;
import com.qq.e.comm.plugin.click.ClickInfo2;
import com.qq.e.comm.plugin.click.TouchJudge;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.tangramrewardvideo.bridge.RewardAdBridgeHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.bridge.RewardAdTangramHandler;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardInfo;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardPosHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardReporter;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.ConfirmDialog;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.WidgetFactory;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardVideoEndcardView;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardWidgetFactory;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.WebViewTouchListener;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.plugin.util.CountdownTimer;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.ExecutorHolder;
import com.qq.e.comm.plugin.util.ExposureUrlUtil;
import com.qq.e.comm.plugin.util.IdUtil;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.PackageInfoUtil;
import com.qq.e.comm.plugin.util.ReportUrlSender;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.util.UrlParamUtil;
import com.qq.e.comm.plugin.velen.VelenHelper;
import com.qq.e.comm.plugin.velen.VelenUrlUtil;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEvent;
import com.qq.e.comm.plugin.webview.adevent.ADLifeEventListener;
import com.qq.e.comm.plugin.webview.bridge.JsEvent;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewBuilder;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.plugin.webview.report.PageEventReporter;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The overrides cover activity lifecycle hooks, events from the main web view, and ad life events
 * that come back from clicks opened through openClickUrl.
 */
@SuppressLint("SetJavaScriptEnabled")
public class RewardBrowserPage implements ADLifeEventListener, InnerWebViewListener, ACTD {

  /**
   * Logger tagged "reward", used for lifecycle, dialog and error logs.
   */
  private static final CloudLogger logger = CloudLogger.of("reward");

  private final Activity activity;
  /**
   * Read once in the constructor from the SM config key "rewardPageCountDelayTime", default 5.
   * onAfterCreate schedules the forced reward-ready check this many seconds after creation, so the
   * default gives 5000 ms.
   */
  private final int countDelaySeconds;
  /**
   * Set by compareAndSet in showErrorDialog, so the error dialog appears at most once. The delayed
   * task in onAfterCreate also skips handleRewardReady once this is set.
   */
  private final AtomicBoolean errorDialogShown;
  /**
   * Switched by compareAndSet in fireRewardCallback, so onReward and the S2S result go to the
   * delegate at most once.
   */
  private final AtomicBoolean rewarded;
  private PageEventReporter eventReporter; // 用于上报Web页面生命周期
  private boolean webViewPaused;    //webview onPause函数是否已被调用
  /**
   * Bundle from the "exposure_pass_through_info" extra. buildRewardUrl applies each String entry
   * to the exposure URL and skips values of any other type.
   */
  private Bundle exposurePassThroughInfo;
  private ConfirmDialog errorDialog;
  /**
   * Target URL for eventReporter events. It starts as pageUrl, captured before preloadResources
   * may replace pageUrl, and only when a reportUrl extra exists. Each onOverrideUrlLoading then
   * overwrites it with the newest URL.
   */
  private String reportUrl;
  /**
   * Format template with one %d slot. onTick sets it to the unmet text and onFinish to the done
   * text; sendBrowserStatus forwards it and the bar title shows it formatted.
   */
  volatile String tips;
  private String posId;
  private String pageUrl;
  private String unmetLeftTopText; //奖励未满足左上角文案
  private String hasDoneLeftTopText; //奖励已满足左上角文案
  private String closeDialogText;    //关闭adv 二次确认框内容
  private String confirmButtonText;  //关闭adv 二次确认框内容 继续浏览
  private String cancelButtonText;   //关闭adv 二次确认框内容 关闭广告
  /**
   * Delegate looked up by the instance id extra. onAfterCreate finishes the activity when the
   * lookup returns null, so later code mostly assumes it is present.
   */
  private RewardVideoADDelegateImpl adInterface;
  private IInnerWebViewExt webView;
  /**
   * Becomes true on the first onPageFinished, onReceivedError or onReceivedHttpError, so only the
   * first of them reports. The countDelay task reads it to decide whether the page load timed out.
   */
  private volatile boolean pageFinished = false;
  /**
   * Created in onAfterCreate and lazily again in startS2SRequest if still null; onTick and
   * fireRewardCallback query its enabled and done state.
   */
  private S2SRewardRequester s2sRequest;
  /**
   * Top bar, MATCH_PARENT by 45dp. When a bottom-card URL exists it also hosts a second web view
   * that loads that URL and takes the place of its native views.
   */
  private RewardVideoEndcardView actionBar;
  /**
   * elapsedRealtime stamp taken when the countdown starts. The close-path reports cast the
   * difference to int and then divide by 1000, giving whole seconds (e.g. 15999 ms gives 15).
   */
  private long rewardStartTime; //激励行为开始时间，用于统计
  private RewardAdData adData;
  /**
   * Created at most once by ensureCountdownStarted. It is paused and resumed by onPause, onResume,
   * onClickClose and onResumeCountdown.
   */
  private CountdownTimer countDownTimer;
  /**
   * True from startCountdownTimer until onFinish. onClickClose closes directly when it is false,
   * and closeRewardPage reports hasReward 1 when it is false.
   */
  private boolean countingDown = false;
  /**
   * Countdown length in seconds, chosen by initEffectiveTime. It is also sent as rewardTime and
   * formatted into the titles and the dialog message.
   */
  private int effectiveTime; //有效时间(s)
  /**
   * Retention dialog, rebuilt on each showRewardDialog. While it is showing, onPause and onResume
   * leave the timer alone, so only the dialog's actions resume it.
   */
  private WidgetFactory rewardDialog;
  //预加载时间 ms
  private long preloadTime;
  //页面开始时间
  private long pageStartTime;
  //302跳转时间
  private long redirectTime;
  //是否302的标志
  volatile boolean redirected = false;
  //已播放时间
  private long playedTime;
  /**
   * Click time from the intent, defaulting to the construction time. It is handed to
   * PageEventReporter and used to log how long the first redirect took.
   */
  private final long clickStartTime;
  /**
   * Wall-clock time taken in handleRewardReady. Until that runs it stays 0, and
   * getRewardShownDuration returns 0.
   */
  private long barShowTime;
  /**
   * True when the ad has a bottom-card URL. onDestroy uses it to report a card that never finished
   * loading.
   */
  private boolean hasBottomCard = false;
  /**
   * Stays -1 unless PackageInfoUtil.isEcpmAvailable passes and the adinfo JSON parses; a missing
   * key also yields -1.
   */
  private int ecpm = -1;
  private String ecpmLevel;
  /**
   * Lets the body of handleRewardReady run once, although the timeout task, load success, clicks
   * and notifyPageExposed all call it.
   */
  private final AtomicBoolean rewardShownFlag = new AtomicBoolean();

  /**
   * elapsedRealtime taken at the start of initBottomCard; every bottom-card load report measures
   * from it.
   */
  private long bottomCardShowTime;
  /**
   * Milliseconds from the per-position switch, default 2000. It is both the delay of
   * browserBarLoadCheck and the threshold between status 1 and 2 in setBrowserBarLoaded.
   */
  private int bottomCardWaitTime;
  /**
   * Written by setBrowserBarLoaded and read on the scheduler thread by browserBarLoadCheck, hence
   * volatile.
   */
  private volatile boolean browserBarLoaded = false;
  /**
   * Set by the countDelay task when the page has not finished. Afterwards onLoadError only reports
   * and no longer shows the error dialog, and the load reports carry istimeout 1.
   */
  private volatile boolean pageTimedOut;
  /**
   * Executor used only for browserBarLoadCheck. Both onDestroy and the bottom-card error handler
   * shut it down and null it with a check, a lock and a second check.
   */
  private volatile ScheduledExecutorService browserScheduler;
  /**
   * Text such as "errorCode:-2", built in onLoadError and shown as the error dialog's message.
   */
  private String errorMessage;
  //超时任务, 延时检查是否加载展示完成bottombar
  private final Runnable browserBarLoadCheck = new Runnable() {
    @Override
    public void run() {
      // Runs on browserScheduler bottomCardWaitTime ms after the bottom card started loading. The
      // params are built before the branch so both reports share the same base fields.
      final StatParams reportParams = buildReportParams();
      // If the card has not reported loading by the deadline, the native bar views are shown and
      // the card web view is hidden. A later load does not switch them back.
      if (!browserBarLoaded) {
        //超时未加载完成, 显示原生的bar
        ThreadUtil2.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            // View changes must happen on the UI thread, so this is posted there; actionBar is
            // null-checked before use.
            if (actionBar != null) {
              actionBar.setViewsVisibility(View.VISIBLE);
              actionBar.setWebViewVisibility(View.GONE);
            }
          }
        });
        // Load status 2 is the same value setBrowserBarLoaded uses for a late load; status 0 is
        // used by the card's onReceivedError.
        reportParams.put("browserBarLoadStatus", 2);
        AdReportHelper
            .report(1020080,
                (int) (SystemClock.elapsedRealtime() - bottomCardShowTime), posId,
                getPageUrlOrEmpty(),
                reportParams);
      } else {
        AdReportHelper
            .report(1020081,
                (int) (SystemClock.elapsedRealtime() - bottomCardShowTime), posId,
                getPageUrlOrEmpty(),
                reportParams);
      }
    }
  };
  /**
   * Bit mask read from the delegate's custom extra-reward info. buildLandingPageRewardParams tests
   * bit 4.
   */
  private int extraRewardFlag = 0;
  private String extraRewardGift;
  /**
   * JSON text for LandingPageRewardBar, or null. When it is null or empty, hasNoLandingPageParams
   * makes every landing-page click-reward step return early.
   */
  private String landingPageRewardParams = null;
  /**
   * Wrapper around the main web view returned by LandingPageRewardBar.wrap; null when no wrapper
   * was made. activateExtraRewardIfClicked needs it to be non-null.
   */
  private LandingPageRewardBar.RewardBarLayout bottomCardView = null;
  /**
   * Once true it never goes back to false. syncLandingPageClickState sets it, and
   * activateExtraRewardIfClicked reads it on resume.
   */
  protected volatile boolean landingPageClicked = false;
  /**
   * True for landingPageRewardFlagCheckGap ms (default 5000) after each touch. Example: a touch at
   * t=0 followed by a pause at t=3 s counts as a landing-page click; a pause at t=6 s does not.
   */
  private volatile boolean rewardCheckPending = false;
  private long landingPageClickTime = 0;
  /**
   * Makes the landing-page extra reward fire only once per page.
   */
  protected volatile boolean extraRewardActivated = false;
  /**
   * Action 1 confirms closing and action 2 resumes the countdown; any other action value is
   * ignored.
   */
  WidgetFactory.ViewActionListener dialogListener =
      new WidgetFactory.ViewActionListener() {

        @Override
        public void onAction(int action) {
          switch (action) {
            case 1:
              onCloseConfirmed();
              break;
            case 2:
              onResumeCountdown();
              break;
          }
        }
      };
  /**
   * Callback kept between onShowFileChooser and the result with request code 1.
   */
  private ValueCallback<Uri[]> filePathCallback;
  /**
   * Callback kept between openFileChooser and the result with request code 2.
   */
  private ValueCallback<Uri> fileCallback;

  /**
   * Only reads intent extras and config here. Views, ad data and the delegate are set up later in
   * onAfterCreate.
   */
  public RewardBrowserPage(Activity activity) {
    this.activity = activity;
    this.pageUrl = activity.getIntent().getStringExtra("url");
    this.clickStartTime = activity.getIntent()
        .getLongExtra("clickStartTime", System.currentTimeMillis());
    String reportUrl = activity.getIntent().getStringExtra("reportUrl");
    if (!TextUtils.isEmpty(reportUrl)) {
      // The reportUrl extra is given only to PageEventReporter. The field of the same name starts
      // as the page URL, and without the extra no page events are reported at all.
      this.eventReporter = new PageEventReporter(reportUrl, clickStartTime);
      this.reportUrl = pageUrl;
    }
    this.countDelaySeconds = GDTADManager.getInstance().getSM()
        .getInteger("rewardPageCountDelayTime", 5);
    errorDialogShown = new AtomicBoolean(false);
    rewarded = new AtomicBoolean(false);
  }

  /**
   * 将页面状态广播到广告页面
   */
  private void sendBrowserStatus() {

    // Works only when the bottom-card web view and its bridge exist. It is called on every tick,
    // on finish, when the card page finishes and when the card reports loading, so the card always
    // sees the current state.
    if (actionBar != null && actionBar.getWebView() != null
        && actionBar.getWebView().getBridge() != null) {
      final JSONObject browserStatusData = new JSONObject();
      try {
        browserStatusData
            .putOpt("goneTime", countDownTimer == null ? 0L : countDownTimer.getElapsedTime());
        browserStatusData.putOpt("tips", tips);
        browserStatusData.putOpt("rewardTime", effectiveTime);
        browserStatusData.putOpt("rewardAdCloseDialogText", closeDialogText);//关闭adv 二次确认框内容
        browserStatusData.putOpt("rewardAdConfirmButtonText", confirmButtonText);//关闭adv 二次确认框内容 继续浏览
        browserStatusData
            .putOpt("rewardAdCancelButtonText", cancelButtonText);//关闭adv 二次确认框内容 关闭广告

        final JsEvent event = new JsEvent("getBrowserStatus", browserStatusData);
        actionBar.getWebView().getBridge().fireJSEvent(event);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  private void parseExtraRewardInfo() {
    // With no delegate or empty info, extraRewardFlag stays 0, so buildLandingPageRewardParams
    // returns null.
    String info = adInterface != null ? adInterface.getCustomExtraRewardInfo() : null;
    if (!TextUtils.isEmpty(info)) {
      JSONObject extraInfo = JsonUtil.parse(info);
      this.extraRewardFlag = JsonUtil.optInt(extraInfo, "extraRewardFlag", 0);
      this.extraRewardGift = JsonUtil.optString(extraInfo, "extraRewardLandingPageGift");
    }
  }

  /**
   * Collects the reward texts, icon and gift into a JSON string for LandingPageRewardBar. It
   * returns null when ad data or reward info is missing, or when the condition below fails.
   */
  private String buildLandingPageRewardParams() {
    if (adData == null) {
      return null;
    }
    RewardInfo rewardInfo = adData.getRewardInfo();
    if (rewardInfo == null) {
      return null;
    }
    // Requires second reward type 5 and bit 4 of the flag. Example: flag 6 (binary 110) passes,
    // flag 3 (binary 011) returns null.
    if (rewardInfo.getSecondRewardType() != 5 || (extraRewardFlag & 4) != 4) {
      GDTLogger.d("passLandingPageClickRewardParams: custom not support");
      return null;
    }
    JSONObject extraParams = JsonUtil.newObject();
    JsonUtil.put(extraParams, "supportLandingPageClickReward", true);
    JsonUtil.put(extraParams, "landingPageToastDuration", rewardInfo.getLandingPageToastTime());
    JsonUtil
        .put(extraParams, "landingPageToastText", (Object) rewardInfo.getLandingPageToastText());
    JsonUtil.put(extraParams, "landingPageClickRewardText",
        (Object) rewardInfo.getLandingPageGiveRewardText());
    JsonUtil.put(extraParams, "landingPageTopBarRewardIcon",
        (Object) rewardInfo.getLandingPageGuideRewardIcon());
    JsonUtil.put(extraParams, "landingPageClickUnRewardText",
        (Object) rewardInfo.getLandingPageGuidRewardText());
    JsonUtil.put(extraParams, "landingPageClickRewardStuff", (Object) extraRewardGift);
    GDTLogger.d("passLandingPageClickRewardParams: " + JsonUtil.toJsonString(extraParams));
    return JsonUtil.toJsonString(extraParams);
  }

  /**
   * Called on every touch result from the main web view, clicks or not. It arms rewardCheckPending
   * so a pause that follows soon counts as a landing-page click.
   */
  private void scheduleLandingPageRewardCheck() {
    if (hasNoLandingPageParams()) {
      return;
    }

    // Reports the current landingPageClicked value when more than 1000 ms have passed since
    // landingPageClickTime.
    if (System.currentTimeMillis() - this.landingPageClickTime > 1000) {
      StatParams clickParams = new StatParams();
      clickParams.put("code", this.landingPageClicked);
      AdReportHelper.reportWithAdJson(1022302, 0, posId, this.adData != null ? this.adData
          .getAdJson() : null, clickParams);
    }
    // Once the click is recorded there is nothing more to arm.
    if (this.landingPageClicked) {
      return;
    }
    this.rewardCheckPending = true;
    if (this.webView != null && this.webView.getView() != null) {
      // The reset is posted on the web view, so it runs on that view's thread after the configured
      // gap.
      this.webView.getView().postDelayed(new Runnable() {

        @Override
        public void run() {
          RewardBrowserPage.this.rewardCheckPending = false;
        }
      }, SwitchConfig
          .getInt("landingPageRewardFlagCheckGap", 5000));
    }
  }

  /**
   * Called first in onPause. A pause while the window from scheduleLandingPageRewardCheck is still
   * open turns into a recorded click.
   */
  private void syncLandingPageClickState() {
    if (hasNoLandingPageParams()) {
      return;
    }
    if (this.landingPageClicked) {
      return;
    }
    this.landingPageClicked = this.rewardCheckPending;
  }

  /**
   * Called from onResume, and only when the web view was paused. The bar state is updated and the
   * extra reward fired once per page.
   */
  private void activateExtraRewardIfClicked() {
    if (!this.landingPageClicked || this.extraRewardActivated || this.bottomCardView == null) {
      return;
    } else {
      this.extraRewardActivated = true;
      this.bottomCardView.updateRewardState(10);
      activateExtraRewardByLandingPage();
    }
  }

  private boolean hasNoLandingPageParams() {
    return TextUtils.isEmpty(this.landingPageRewardParams);
  }

  /**
   * Sends {"extraRewardFlag":4} to the delegate through onExtraRewardCallback after reporting.
   */
  private void activateExtraRewardByLandingPage() {
    JSONObject customInfo = JsonUtil.newObject();
    JsonUtil.put(customInfo, "extraRewardFlag", 4);
    AdReportHelper.reportWithAdJson(1022303, 0, posId,
        this.adData != null ? this.adData.getAdJson() : null, null);
    onExtraRewardCallback(JsonUtil.toJsonString(customInfo));
    GDTLogger.d("activeExtraRewardByClickLandingPage info = " + JsonUtil.toJsonString(customInfo));
  }

  /**
   * The same TouchJudge is attached to WebViewTouchListener in initBrowserWebView, so one judge
   * both checks the web view and classifies touches. Defaults are 1000 ms and 3 moves, per ad
   * position.
   */
  private ClickInfo2 createWebViewChecker() {
    ClickInfo2 clickInfo = new ClickInfo2();
    TouchJudge touchJudge = new TouchJudge(
        SwitchConfig.getIntForPos(this.posId, "webViewCheckerInterval", 1000),
        SwitchConfig.getIntForPos(this.posId, "webViewCheckerMoveLimit", 3));
    clickInfo.setTouchJudge(touchJudge);
    return clickInfo;
  }

  // 曝光链接追加透传参数
  private String buildRewardUrl() {
    if (adData == null) {
      return "";
    }
    String url = adData.getExposureUrl();
    if (exposurePassThroughInfo != null) {
      for (String key : exposurePassThroughInfo.keySet()) {
        if (exposurePassThroughInfo.get(key) instanceof String) {
          url = UrlParamUtil.replaceParam(url, key, (String) exposurePassThroughInfo.get(key));
        }
      }
    }
    return ExposureUrlUtil.appendParams(ExposureUrlUtil.replaceMacros(url));
  }

  /**
   * Starts the timer only when none exists, so repeated calls from handleRewardReady and
   * startCountdown do not restart it.
   */
  private void ensureCountdownStarted() {
    if (this.countDownTimer == null) {
      startCountdownTimer();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (1 == requestCode && filePathCallback != null) {
      Uri[] results = null;
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          Uri dataUri = data.getData();
          if (dataUri != null) {
            results = new Uri[]{dataUri};
          }
        }
      }
      filePathCallback.onReceiveValue(results);
      filePathCallback = null;
    } else if (2 == requestCode && fileCallback != null) {
      Uri result = null;
      if (resultCode == Activity.RESULT_OK && data != null) {
        result = data.getData();
      }
      fileCallback.onReceiveValue(result);
      fileCallback = null;
    }
  }

  @Override
  public void onAfterCreate(Bundle bundle) {
    logger.log("RewardBrowserActivityDelegatedo show reward browser page");
    activity.getWindow().setBackgroundDrawable(null);
    final FrameLayout container = new FrameLayout(activity);
    container.setFitsSystemWindows(true);
    // From API 28, content is kept out of the display cutout area.
    if (Build.VERSION.SDK_INT >= 28) {
      final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
      lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
      activity.getWindow().setAttributes(lp);
    }
    // If setContentView throws, the activity finishes before any state is read.
    try {
      activity.setContentView(container, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    } catch (Exception e) {
      e.printStackTrace();
      GDTLogger.e("RewardBrowserActivityDelegate setContentView exception ");
      finishActivity();
      return;
    }
    // The page scene set here is reset to an empty string in onDestroy.
    AdReportHelper.setPageScene("100031");
    exposurePassThroughInfo = activity.getIntent().getBundleExtra("exposure_pass_through_info");
    posId = activity.getIntent().getStringExtra("posId");
    // Delay in ms before preloadAdAfterShow, default 0.
    preloadTime = SwitchConfig.getIntForPos(posId, "rewardVideoShowAdPreloadTime", 0);
    final String adinfo = activity.getIntent().getStringExtra("adinfo");
    adData = new RewardAdData(adinfo);
    // effectiveTime must be known before initActionBar formats it into the title.
    initEffectiveTime();
    initOrientation();
    initTexts();
    buildReportParams();
    adInterface = RewardVideoADDelegateImpl
        .getInstance(activity.getIntent().getIntExtra(IdUtil.KEY_AD_INSTANCE_ID, 0));
    if (adInterface == null) {
      GDTLogger.e("RewardBrowserActivityDelegateRewardBrowser activity fail to create ! ad instance pass failed");
      finishActivity();
      return;
    }
    if (!adData.isMqqLandingDataValid()) {
      logger
          .logError("RewardBrowserActivityDelegateRewardBrowser activity failed ，ad is not valid");
      adInterface.callbackFail(5003, 5001);
      finishActivity();
      return;
    }
    parseExtraRewardInfo();
    s2sRequest = new S2SRewardRequester(posId, adData);

    // May replace pageUrl with a preload URL, so it must run before initBrowserWebView loads
    // pageUrl.
    preloadResources();

    // The delegate holds this page only through a WeakReference.
    adInterface.setBrowserPageRef(new WeakReference<RewardBrowserPage>(this));

    // ecpm and ecpm_level are parsed only when PackageInfoUtil.isEcpmAvailable allows it; a JSON
    // error leaves the defaults.
    if (PackageInfoUtil.isEcpmAvailable(adData.getAdJson()) && adinfo != null) {
      try {
        JSONObject object = new JSONObject(adinfo);
        ecpm = object.optInt("ecpm", -1);
        ecpmLevel = object.optString("ecpm_level");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    // adObject stays null if adinfo is missing or not valid JSON, and then both init methods below
    // finish the activity.
    JSONObject adObject = null;
    if (adinfo != null) {
      try {
        adObject = new JSONObject(adinfo);
      } catch (Exception e) {
        GDTLogger.i("Parse adinfo failed:" + e.getMessage());
      }
    }
    // 45dp converted to pixels, e.g. 135 px at density 3. The same value is the bar height and the
    // web view's top margin.
    final int actionBarHeight = (int) TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F,
            activity.getResources().getDisplayMetrics());
    // The bar is added to the container before the web view, so the web view draws above it; its
    // top margin keeps the two from overlapping.
    initActionBar(container, adObject, actionBarHeight);
    initBrowserWebView(container, adObject, actionBarHeight);
    AdInfoRecorder.record(adData.getAdKey(), adObject);
    ThreadUtil2.runOnUiThreadDelayed(new Runnable() {
      @Override
      public void run() {
        if (adInterface != null) {
          adInterface.preloadAdAfterShow();
        }
      }
    }, preloadTime);

    // Fallback that runs countDelaySeconds after creation. Unless the error dialog already
    // appeared, it forces the reward to ready; if the page has still not finished, it also marks a
    // timeout and reports it.
    ExecutorHolder.getScheduledExecutor().schedule(new Runnable() {
      @Override
      public void run() {
        if (errorDialogShown != null && errorDialogShown.get()) {
          return;
        }
        handleRewardReady();
        if (!pageFinished) {
          pageTimedOut = true;
          final StatParams reportParams = buildReportParams();
          reportParams.put("cost_time", System.currentTimeMillis() - pageStartTime);
          AdReportHelper.report(1020337, 0, posId,
              getPageUrlOrEmpty(), reportParams);
          RewardReporter.reportEventSimple(posId, 209013L);
        }
      }
    }, countDelaySeconds * 1000, TimeUnit.MILLISECONDS);
    adInterface.sendPlayMessage(adData);
  }

  /**
   * Empty: the back key does nothing here. Navigating back is done by the bar's back button
   * through onBackClick.
   */
  @Override
  public void onBackPressed() {

  }

  @Override
  public void onBeforeCreate(Bundle bundle) {
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    activity.getWindow().setStatusBarColor(Color.BLACK);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {

  }

  @Override
  public void onDestroy() {
    logger
        .log("RewardBrowserActivityDelegate onDestroy, isRewarded=" + (rewarded != null && rewarded
            .get()));
    if (eventReporter != null) {
      eventReporter.report(reportUrl, PageEventReporter.EVENT_DESTROY);
    }
    if (this.webView != null) {
      this.webView.destroySafely();
    }
    if (this.countDownTimer != null) {
      this.countDownTimer.stop();
      this.countDownTimer.destroy();
    }

    // Checked again under the lock because the bottom-card error handler can also shut down and
    // null the scheduler.
    if (browserScheduler != null) {
      synchronized (this) {
        if (browserScheduler != null) {
          browserScheduler.shutdownNow();
          browserScheduler = null;
        }
      }
    }
    // A card that never reported loading is reported here with status 2.
    if (hasBottomCard && !browserBarLoaded) {
      final StatParams reportParams = buildReportParams();
      reportParams.put("browserBarLoadStatus", 2);
      AdReportHelper.report(1020082,
          (int) (SystemClock.elapsedRealtime() - bottomCardShowTime), posId, getPageUrlOrEmpty(),
          reportParams);
    }
    if (actionBar != null && actionBar.getWebView() != null) {
      actionBar.getWebView().destroySafely();
    }
    if (RewardPosHelper.shouldCallbackCloseOnDestroy(posId)) {
      if (this.adInterface != null) {
        this.adInterface.onADClose();
      }
    }
    AdReportHelper.setPageScene("");
  }

  @Override
  public void onLeftApplication() {

  }

  @Override
  public void onLoadError(String url, int errorCode, String msg) {
    StatParams statParams = buildReportParams();
    statParams.put("cost_time", System.currentTimeMillis() - pageStartTime);
    statParams.put("istimeout", pageTimedOut ? 1 : 0);
    AdReportHelper.report(1020349, 0, posId, getPageUrlOrEmpty(), statParams);
    RewardReporter.reportEventSimple(posId, 209015L);

    logger.logError("RewardBrowserActivityDelegate onLoadError url=" + url + ", errorCode: "
        + errorCode + ", errorMsg" + msg);
    if (!pageTimedOut) {
      errorMessage = "errorCode:" + errorCode;
      try {
        showErrorDialog();
      } catch (Throwable exp) {
        exp.printStackTrace();
      }
    }
  }

  @Override
  public void onLoadSuccess(String url) {
    if (isCustomRewardPage()) {
      handleRewardReady();
    }
    final StatParams statParams = buildReportParams();
    statParams.put("cost_time", System.currentTimeMillis() - pageStartTime);
    statParams.put("istimeout", pageTimedOut ? 1 : 0);
    AdReportHelper.report(1020348, 0, posId, getPageUrlOrEmpty(), statParams);
    RewardReporter.reportEventSimple(posId, 209014L);
    logger.log("RewardBrowserActivityDelegate onLoadSuccess url=" + url);
  }

  @Override
  public void onOverrideUrlLoading(String url) {
    //302跳转地址
    reportUrl = url;
    if (!redirected) {
      this.redirected = true;
      GDTLogger.i("RewardBrowserActivityDelegate302 to url:" + url);
      redirectTime = System.currentTimeMillis();
      GDTLogger.i(
          "RewardBrowserActivityDelegateclick to 302 timecost：" + (redirectTime - clickStartTime));
    }
  }

  @Override
  public void onPageFinished(String url) {
    if (this.eventReporter != null) {
      this.eventReporter
          .report(url, PageEventReporter.EVENT_PAGE_FINISHED);
    }
    if (!pageFinished) {
      pageFinished = true;
      final StatParams statParams = buildReportParams();
      final long cost = System.currentTimeMillis() - pageStartTime;
      statParams.put("cost_time", cost);
      statParams.put("istimeout", pageTimedOut ? 1 : 0);
      AdReportHelper.report(1020335, 0, posId, getPageUrlOrEmpty(), statParams);
      RewardReporter.reportEventSimple(posId, 209011L);
      GDTLogger.d("PageFinished url=" + url);
      GDTLogger.i("page finish ，time cost from redirect：" + (pageStartTime - redirectTime));
      GDTLogger.i("page finish ，time cost from page begin：" + cost);
    }
  }

  @Override
  public void onPageStarted(String url, Bitmap favicon) {
    if (this.eventReporter != null) {
      this.eventReporter.report(url, PageEventReporter.EVENT_PAGE_STARTED);
    }
    GDTLogger.i("RewardBrowserActivityDelegate page start");
  }

  @Override
  public void onPause() {
    syncLandingPageClickState();
    if (this.countDownTimer != null && (this.rewardDialog == null || !this.rewardDialog
        .isShowing())) {
      this.countDownTimer.pause();
    }
    if (eventReporter != null) {
      eventReporter.report(reportUrl, PageEventReporter.EVENT_PAUSE);
    }
    try {
      // The WebView pause is called by reflection. webViewPaused is set only when that call
      // succeeds, and it gates onResume. A null webView throws here and is caught below.
      if (this.webView.getView() != null) {
        this.webView.getView().getClass().getMethod("onPause").invoke(this.webView.getView());
        webViewPaused = true;
      }
    } catch (Exception e) {
      logger.logError("RewardBrowserActivityDelegate InnerBrowser onPause err" + e);
    }
  }

  @Override
  public void onProgressChanged(int progress) {
    if (progress == 100) {
      actionBar.hideProgress();
    } else {
      actionBar.setProgress(progress);
    }
  }

  @Override
  public void onReceivedError(int errorCode, String description, String failingUrl) {
    logger.logError(
        "RewardBrowserActivityDelegate onReceivedError, errorCode=" + errorCode + ", description="
            + description + ", failingUrl=" + failingUrl);
    if (this.eventReporter != null) {
      this.eventReporter.report("", PageEventReporter.EVENT_RECEIVED_ERROR);
    }
    if (!pageFinished) {
      pageFinished = true;
      reportLoadError(errorCode, description, failingUrl);
    }
  }

  @Override
  public void onReceivedHttpError(int httpStatus, String url) {
    logger.logError("RewardBrowserActivityDelegate onReceivedHttpError, httpStatus=" + httpStatus
        + ", url=" + url);
    if (!pageFinished) {
      pageFinished = true;
      reportLoadError(httpStatus, "onReceivedHttpError", url);
    }
  }

  @Override
  public void onReceivedTitle(String title) {
  }

  @Override
  public void onResume() {
    if (this.countDownTimer != null && (this.rewardDialog == null || !this.rewardDialog
        .isShowing())) {
      this.countDownTimer.resume();
    }
    try {
      if (webViewPaused) {
        activateExtraRewardIfClicked();
        if (this.webView.getView() != null) {
          this.webView.getView().getClass().getMethod("onResume").invoke(this.webView.getView());
        }
        webViewPaused = false;
      }
    } catch (Exception e) {
      logger.logError("RewardBrowserActivityDelegate InnerBrowser onResume err");
    }
  }

  @Override
  public boolean onShowFileChooser(ValueCallback<Uri[]> uploadMsg, Intent i) {
    if (uploadMsg != null && i != null) {
      filePathCallback = uploadMsg;
      activity.startActivityForResult(i, 1);
      return true;
    }
    return false;
  }

  @Override
  public void onStop() {

  }

  @Override
  public void openFileChooser(ValueCallback<Uri> uploadMsg, Intent i) {
    if (uploadMsg != null && i != null) {
      fileCallback = uploadMsg;
      activity.startActivityForResult(i, 2);
    }
  }

  /**
   * An ad reward time other than -1 wins. Otherwise a flow value from 10 to 60 is used. Examples:
   * 30 gives 30; 5 gives the config default (15) and is tracked; 0 gives the default and is not
   * tracked.
   */
  private void initEffectiveTime() {
    if (adData != null) {
      final int rewardTime = adData.getRewardTime();
      if (rewardTime != -1) {
        effectiveTime = rewardTime;
        return;
      }
    }
    final int flowEffectiveTime = activity.getIntent()
        .getIntExtra("gainRewardTimeSetByFlow", 0);
    if (flowEffectiveTime < 10 || flowEffectiveTime > 60) {
      effectiveTime = GDTADManager.getInstance().getSM()
          .getInteger("rewardPageEffectiveTime", 15);
      if (flowEffectiveTime != 0) {
        StatTracer.trackEvent(1020101, flowEffectiveTime,
            new StatEvent());
      }
    } else {
      effectiveTime = flowEffectiveTime;
    }
  }

  /**
   * Orientation 2 is landscape; 1 and any other value give portrait. Errors from
   * setRequestedOrientation are only logged.
   */
  private void initOrientation() {
    if (adData == null) {
      return;
    }
    final int orientation = adData.getLandingPageOri();
    GDTLogger.d("RewardBrowser landingpagePort ==" + orientation);
    try {
      switch (orientation) {
        case 1:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
        case 2:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          break;
        default:
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          break;
      }
    } catch (Throwable e) {
      GDTLogger.e(e.getMessage());
    }
  }

  /**
   * Empty extras fall back to built-in texts. closeDialogText keeps a %d slot that
   * showRewardDialog fills with effectiveTime.
   */
  private void initTexts() {
    unmetLeftTopText = activity.getIntent().getStringExtra("rewardAdUnmetLeftTopText");
    hasDoneLeftTopText = activity.getIntent().getStringExtra("rewardAdHasDoneLeftTopText");
    String tmpCloseDialogText = activity.getIntent().getStringExtra("rewardAdCloseDialogText");
    closeDialogText =
        !TextUtils.isEmpty(tmpCloseDialogText) ? tmpCloseDialogText : "浏览%d秒可获得奖励";
    String tmpConfirmButtonText = activity.getIntent().getStringExtra("rewardAdConfirmButtonText");
    confirmButtonText = !TextUtils.isEmpty(tmpConfirmButtonText) ? tmpConfirmButtonText : "继续浏览";
    String tmpCancelButtonText = activity.getIntent().getStringExtra("rewardAdCancelButtonText");
    cancelButtonText = !TextUtils.isEmpty(tmpCancelButtonText) ? tmpCancelButtonText : "关闭广告";
  }

  /**
   * When Velen is enabled, resources for the ad URL are preloaded and pending work is cancelled; a
   * non-empty preload URL replaces pageUrl.
   */
  private void preloadResources() {

    if (adData == null) {
      return;
    }

    if (VelenHelper.isEnabled()) {
      VelenHelper.getVelenApi()
          .preloadResourcesToRam(VelenUrlUtil.getPreloadResources(adData.getUrl()));
      VelenHelper.getVelenApi().cancelPendingTask();
      String tmpPageUrl = VelenHelper.getVelenApi()
          .getVelenPreloadUrl(adData.getAdJson());
      if (!TextUtils.isEmpty(tmpPageUrl)) {
        StatTracer.trackEvent(133016, 0, new StatEvent());
        pageUrl = tmpPageUrl;
      }
    }
  }

  /**
   * Reports EVENT_CLOSE, when a reporter exists, before finishing.
   */
  private void finishActivity() {
    if (this.eventReporter != null) {
      this.eventReporter.report(reportUrl, PageEventReporter.EVENT_CLOSE);
    }
    if (activity != null) {
      activity.finish();
    }
  }

  /**
   * Custom reward pages become ready on load success or on a click, ignore notifyPageExposed and
   * handleClick, and open clicks from the touch listener.
   */
  private boolean isCustomRewardPage() {
    return adData != null && adData.isRdPageClickCaliberOne();
  }

  /**
   * Builds new parameters on each call. cost_time is measured from the delegate's show start, and
   * many callers then overwrite it.
   */
  private StatParams buildReportParams() {
    final StatParams reportParams = new StatParams();
    if (adData != null) {
      reportParams.put("aID", adData.getCl());
    }
    if (adInterface != null) {
      reportParams.put("interface_id", adInterface.getLoadType());
      reportParams.put("cost_time",
          System.currentTimeMillis() - adInterface.getShowStartTime());
    }
    reportParams.put("pID", posId);
    return reportParams;
  }

  /**
   * Returns the ad JSON text, not a page URL; it is "" without ad data or with empty JSON. Every
   * report passes it as the fourth argument.
   */
  private String getPageUrlOrEmpty() {
    return adData != null && JsonUtil.isNotEmpty(adData.getAdJson()) ? adData.getAdJson()
        .toString() : "";
  }

  /**
   * Gated by the per-position switch and shown once. The dialog is shown first and its content set
   * afterwards; the positive button reports and closes the page.
   */
  private void showErrorDialog() {
    if (!SwitchConfig.isEnabledForPos(posId, "rewardBrowserShowErrorDialog", 1, 1)) {
      return;
    }
    if (errorDialogShown == null || !errorDialogShown.compareAndSet(false, true)) {
      return;
    }
    logger.log("RewardBrowserActivityDelegate do show reward browser error dialog");
    errorDialog = new ConfirmDialog(activity);
    errorDialog.setCancelable(false);
    try {
      errorDialog.show();
    } catch (Throwable e) {
      e.printStackTrace();
    }
    final StatParams statParams = buildReportParams();
    statParams.put("cost_time", getRewardShownDuration());
    AdReportHelper.report(1020350, 0, posId, getPageUrlOrEmpty(),
        statParams);

    LinearLayout contentLayout = errorDialog.buildContentLayout(activity, "广告加载失败，请稍后重试",
        errorMessage, "返回", "");
    errorDialog.setContentView(contentLayout);
    if (errorDialog.getWindow() != null) {
      WindowManager.LayoutParams lp = errorDialog.getWindow().getAttributes();
      // measure(0, 0) passes UNSPECIFIED specs, so the window gets the content's natural size.
      contentLayout.measure(0, 0);
      lp.width = contentLayout.getMeasuredWidth();
      lp.height = contentLayout.getMeasuredHeight();
      lp.gravity = Gravity.CENTER;
      errorDialog.getWindow().setAttributes(lp);
      errorDialog.getWindow().setBackgroundDrawable(RoundRectUtil
          .createRoundRectDrawable(DensityUtil.dp2px(activity, 10),
              Color.WHITE, 255));
    }
    if (errorDialog.getPositiveButton() != null) {
      errorDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          final StatParams reportParams = buildReportParams();
          reportParams.put("hasReward", 0);
          reportParams.put("cost_time", getRewardShownDuration());
          AdReportHelper.report(1020351, (int) (SystemClock.elapsedRealtime() - rewardStartTime) / 1000, posId, getPageUrlOrEmpty(), reportParams);
          closeRewardPage();
        }
      });
    }
  }


  /**
   * Counts effectiveTime*1000 ms with 500 ms ticks. Example: with 15 s, a tick at 9400 ms
   * remaining sets playedTime 5600 and shows round(9.4) = 9.
   */
  private void startCountdownTimer() {
    rewardStartTime = SystemClock.elapsedRealtime();
    countingDown = true;
    this.countDownTimer = new CountdownTimer(effectiveTime * 1000, 500L) {

      @Override
      public void onFinish() {

        // The reward fires before onADComplete. countingDown is cleared afterwards, so a close
        // after this point skips the dialog.
        fireRewardCallback();
        adInterface.onADComplete();
        countingDown = false;
        tips = TextUtils.isEmpty(hasDoneLeftTopText) ? "已浏览页面 %d秒 ,可获得奖励" : hasDoneLeftTopText;
        sendBrowserStatus();
        actionBar.setTitle(
            String.format(Locale.getDefault(), tips, effectiveTime));
        final StatParams reportParams = buildReportParams();
        reportParams.put("duration", effectiveTime);
        AdReportHelper.report(1020341, effectiveTime, posId, getPageUrlOrEmpty(), reportParams);
      }

      @Override
      public void onTick(long millisUntilFinished) {
        // playedTime is in ms; startS2SRequest and the retention dialog send it.
        playedTime = effectiveTime * 1000 - millisUntilFinished;
        tips = TextUtils.isEmpty(unmetLeftTopText) ? RewardPosHelper.getDefaultUnmetTips()
            : unmetLeftTopText;
        sendBrowserStatus();
        actionBar.setTitle(
            String.format(Locale.getDefault(), tips, Math
                .round(millisUntilFinished / 1000.0f)));
        // The request starts once the remaining time drops to the per-position lead time, and only
        // while S2S is enabled and not yet done.
        if (s2sRequest != null && s2sRequest.isS2SEnabled() &&
            !s2sRequest.isRequestDone() && millisUntilFinished <= s2sRequest.getRequestAheadTime(posId)) {
          startS2SRequest();
        }
      }
    };
    this.countDownTimer.restart();
  }

  /**
   * 发送s2s服务端回传请求
   */
  private void startS2SRequest() {
    if (activity == null) {
      return;
    }
    // Creates the requester lazily under the page lock if onAfterCreate did not.
    synchronized (this) {
      if (s2sRequest == null) {
        s2sRequest = new S2SRewardRequester(posId, this.adData);
      }
    }
    logger
        .log("RewardBrowserActivityDelegate RewardBrowserActivity startS2SRequest");
    String s2sExtInfo = activity.getIntent().getStringExtra("s2sExtInfo");
    Map<String, String> params = new HashMap<String, String>();
    try {
      JSONObject videoInfo = new JSONObject();
      videoInfo.put("pt", String.valueOf(playedTime));
      videoInfo.put("rt", String.valueOf(effectiveTime));
      params.put("video_play_info", String.valueOf(videoInfo));
      logger
          .log("RewardBrowserActivityDelegate startS2SRequest, params=" + params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    s2sRequest.request(s2sExtInfo, params, null);

    StatParams statParams = buildReportParams();
    statParams.put("code", 2);
    AdReportHelper.report(1020310, 0, posId, getPageUrlOrEmpty(), statParams);
  }

  /**
   * Runs once, guarded by rewarded. From SDK version 250 the S2S result goes first, or (false, "",
   * -1) when the request is not done; onReward always follows.
   */
  private void fireRewardCallback() {
    if (adInterface == null) {
      return;
    }
    if (rewarded == null || !rewarded.compareAndSet(false, true)) {
      return;
    }

    logger.log("RewardBrowserActivityDelegate do fire reward callback ， effect time : "
        + effectiveTime);
    if (SDKStatus.getSDKVersionCode() >= 250) {
      if (s2sRequest != null && s2sRequest.isRequestDone()) {
        logger
            .log("RewardBrowserActivityDelegate RewardBrowserActivity fireS2SReward isS2SSuccess="
                + this.s2sRequest.isSuccess() + "== secid=" + this.s2sRequest.getSecId()
                + "==errorCode =" + this.s2sRequest.getErrorCode());
        adInterface.onS2SReward(this.s2sRequest.isSuccess(), this.s2sRequest.getSecId(),
            this.s2sRequest.getErrorCode());
        StatParams params = buildReportParams();
        params.put("code", 2);
        params.put("error_code", this.s2sRequest.getErrorCode());
        AdReportHelper
            .report(1020313, 0,
                posId, getPageUrlOrEmpty(), params);
      } else {
        adInterface.onS2SReward(false, "", -1);
      }
    }
    adInterface.onReward();
    AdReportHelper.report(5001001, 0, posId, getPageUrlOrEmpty(), null);
  }

  /**
   * Builds a new dialog on every call. The message formats closeDialogText with effectiveTime, and
   * rewardTime is sent in ms; any failure while showing is only logged.
   */
  private void showRewardDialog() {
    this.rewardDialog = RewardWidgetFactory.create(activity, adInterface);
    final StatParams reportParams = buildReportParams();
    reportParams.put("cost_time", getRewardShownDuration());
    AdReportHelper.report(1020344, 0, posId, getPageUrlOrEmpty(), reportParams);
    try {
      final Map<String, Object> extra = new HashMap<String, Object>();
      extra.put("is_show_one_more_btn_rewarded", false);
      extra.put("is_show_one_more_btn_unreward", false);
      extra.put("is_got_reward", rewarded);
      extra.put("dialog_notify_msg", String.format(Locale.getDefault(),
          closeDialogText,
          effectiveTime));
      extra.put("resume_test", confirmButtonText);
      extra.put("exit_text", cancelButtonText);
      final boolean canUseCustomDialogStyle =
          adData != null && adData.isSupportCustomRetentionDialog();
      extra.put("canUseCustomDialogStyle", canUseCustomDialogStyle);
      extra.put("rewardAdType", 2);
      extra.put("rewardTime", effectiveTime * 1000);
      extra.put("rewardAdPlayedTime", Integer.parseInt(String.valueOf(playedTime)));

      rewardDialog.showDialog(1,
          dialogListener, extra);
      GDTLogger.d("onClickClose showDialog");
    } catch (Throwable e) {
      logger.logError("RewardBrowserActivityDelegate " + e.getMessage());
    }
  }


  /**
   * Milliseconds since the reward became ready, or 0 before that.
   */
  private long getRewardShownDuration() {
    return barShowTime == 0 ? 0 : System.currentTimeMillis() - barShowTime;
  }

  /**
   * Only the first call does the work. It starts the countdown, stamps barShowTime, sends the
   * exposure URL, marks the ad as exposed and calls onADExpose. The async callbacks add cost_time
   * to the shared params only after the first report has gone out.
   */
  private void handleRewardReady() {
    if (this.rewardShownFlag.compareAndSet(false, true)) {
      ensureCountdownStarted();
      barShowTime = System.currentTimeMillis();
      final StatParams params = buildReportParams();
      String url = buildRewardUrl();
      AdReportHelper.report(1020338, 0, posId, getPageUrlOrEmpty(), params);
      ReportUrlSender.send(url, new ReportUrlSender.Callback() {

        @Override
        public void onSuccess() {
          params.put("cost_time", getRewardShownDuration());
          AdReportHelper.report(1020339, 0, posId, getPageUrlOrEmpty(), params);
        }

        @Override
        public void onFail(int ec) {
          params.put("error_code", ec);
          params.put("cost_time", getRewardShownDuration());
          AdReportHelper.report(1020340, 0, posId, getPageUrlOrEmpty(), params);
        }
      });
      this.adData.setExposed();
      this.adData.setExposeReported();
      this.adInterface.onADExpose();
    }
  }


  //*********************对外接口*****************************//


  public void startCountdown() {
    // Public entry to the countdown; it does nothing when the timer already exists.
    ensureCountdownStarted();
  }


  /**
   * Returns -1 unless ecpm was parsed in onAfterCreate.
   */
  public int getEcpm() {
    return this.ecpm;
  }

  public String getEcpmLevel() {
    return this.ecpmLevel;
  }

  /**
   * Reports the close event and finishes the activity. hasReward is 1 when the countdown is not
   * running and code is 1 when the reward was shown, otherwise 0 and 2.
   */
  public void closeRewardPage() {
    if (this.eventReporter != null) {
      this.eventReporter.report(this.reportUrl, PageEventReporter.EVENT_CLOSE);
    }
    finishActivity();
    final StatParams statParams = buildReportParams();
    statParams.put("cost_time", getRewardShownDuration());
    if (!countingDown) {
      statParams.put("hasReward", 1);
    } else {
      statParams.put("hasReward", 0);
    }
    if (this.rewardShownFlag.get()) {
      statParams.put("code", 1);
    } else {
      statParams.put("code", 2);
    }
    AdReportHelper.report(1020347, (int) (SystemClock.elapsedRealtime() - rewardStartTime) / 1000, posId, getPageUrlOrEmpty(), statParams);
  }

  public void onBackClick() {
    // Goes back in the web history first; only with no history does it act like the close button.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      onClickClose();
    }
  }

  /**
   * With no running countdown the page closes at once. Otherwise the timer is paused and the
   * retention dialog decides.
   */
  public void onClickClose() {
    logger
        .log("RewardBrowserActivityDelegate onClickClose, showCloseDialog="
            + countingDown);
    final StatParams statParams = buildReportParams();
    statParams.put("cost_time", getRewardShownDuration());
    AdReportHelper.report(1020343, 0, posId, getPageUrlOrEmpty(), statParams);
    // 未开始倒计时时直接关闭
    if (!countingDown || this.countDownTimer == null) {
      closeRewardPage();
      return;
    }
    countDownTimer.pause();
    showRewardDialog();
  }

  /**
   * Landing params are built and written into adObject before the builder reads it. The touch
   * listener, top margin and bridge handler are attached; the view goes into the container either
   * wrapped by the reward bar or directly.
   */
  private void initBrowserWebView(final FrameLayout container, final JSONObject adObject,
      final int actionBarHeight) {
    if (!JsonUtil.isNotEmpty(adObject) || container == null) {
      logger.logError("RewardBrowserActivityDelegate initBrowserWebView error");
      finishActivity();
      return;
    }
    this.landingPageRewardParams = buildLandingPageRewardParams();
    appendLandingParams(adObject);
    final ClickInfo2 checker = createWebViewChecker();
    webView =
        new InnerWebViewBuilder(activity, adObject, checker).build();
    if (webView == null || webView.getView() == null) {
      logger
          .logError("RewardBrowserActivityDelegate initBrowserWebView, build webview error");
      finishActivity();
      return;
    }
    webView.setInnerWebViewListener(this);
    // Taken just before loadUrl; all later cost_time values for the page load are measured from
    // it.
    pageStartTime = System.currentTimeMillis();
    webView.loadUrl(pageUrl);
    final StatParams statParams = buildReportParams();
    AdReportHelper.report(1020334, 0, posId, getPageUrlOrEmpty(), statParams);
    RewardReporter.reportEventSimple(posId, 209010L);

    final WebViewTouchListener touchListener = new WebViewTouchListener(this.webView);
    if (checker != null) {
      touchListener.setTouchListener(checker.getTouchJudge());
    }
    touchListener.setCallback(new WebViewTouchListener.ClickCallback() {
      @Override
      public void onClickResult(boolean isClick, String clickInfo) {
        // Every touch result arms the landing-page check. Only a click on a custom reward page
        // also readies the reward and opens the click URL.
        scheduleLandingPageRewardCheck();
        if (isClick && isCustomRewardPage()) {
          handleRewardReady();
          openClickUrl(clickInfo);
        }
      }
    });
    this.webView.getView().setOnTouchListener(touchListener);
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.topMargin = actionBarHeight;
    this.webView.getView().setLayoutParams(params);

    if (this.webView.getTangramBridge() != null) {
      this.webView.getTangramBridge()
          .registerHandler("rewardAD", new RewardAdTangramHandler(this));
    }
    // A null wrapper means the plain web view is added without the reward bar.
    bottomCardView = LandingPageRewardBar.wrap(webView.getView(), landingPageRewardParams, posId);
    if (bottomCardView != null) {
      AdReportHelper.reportWithAdJson(1022301, 0, posId, adObject, null);
      container.addView(bottomCardView, params);
    } else {
      container.addView(this.webView.getView());
    }
  }

  /**
   * Ignored for custom reward pages, which become ready through load success or clicks instead.
   */
  public void notifyPageExposed() {
    if (isCustomRewardPage()) {
      return;
    } else {
      handleRewardReady();
    }
  }

  private void onExtraRewardCallback(final String info) {
    GDTLogger.d("onExtraRewardCallback info =" + info);
    // The delegate is read into a local so the null check and the call use the same reference.
    final RewardVideoADDelegateImpl currentAdInterface = this.adInterface;
    if (currentAdInterface != null) {
      AdReportHelper.report(5001002, 0, posId, getPageUrlOrEmpty(), null);
      currentAdInterface.onExtraReward(info);
    }
  }

  /**
   * The title starts with the unmet text and the full effectiveTime. With a bottom card, the
   * native views start hidden and are restored if initBottomCard throws.
   */
  private void initActionBar(final FrameLayout container, final JSONObject adObject,
      final int actionBarHeight) {
    if (!JsonUtil.isNotEmpty(adObject) || container == null) {
      GDTLogger.e("RewardBrowserActivityDelegate initActionBar error");
      finishActivity();
      return;
    }
    actionBar = new RewardVideoEndcardView(activity);
    actionBar.setId(1);
    final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight);
    params.gravity = Gravity.TOP;
    actionBar.setLayoutParams(params);
    actionBar.setBackgroundColor(Color.BLACK);
    actionBar.setBackClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onBackClick();
      }
    });
    actionBar.setCloseClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        onClickClose();
      }
    });

    actionBar.setTitle(
        String.format(Locale.getDefault(),
            !TextUtils.isEmpty(unmetLeftTopText) ? unmetLeftTopText
                : RewardPosHelper.getDefaultUnmetTips(),
            effectiveTime));

    // adData is non-null here because onAfterCreate created it before calling this.
    hasBottomCard = !TextUtils.isEmpty(adData.getBottomCardUrl());
    if (hasBottomCard && JsonUtil.isNotEmpty(adObject)) {
      actionBar.setViewsVisibility(View.GONE);
      bottomCardWaitTime = SwitchConfig.getIntForPos(posId, "bottomCardWaitTime", 2000);
      try {
        initBottomCard(adObject, container);
      } catch (Exception e) {
        actionBar.setWebViewVisibility(View.GONE);
        actionBar.setViewsVisibility(View.VISIBLE);
      }
    }
    container.addView(actionBar);
  }

  /**
   * Shared error report for network and HTTP errors, with the code, URL, message, load time and
   * timeout flag.
   */
  private void reportLoadError(int errorCode, String description, String failingUrl) {
    StatParams statParams = buildReportParams();
    statParams.put("code", errorCode);
    statParams.put("cost_time", System.currentTimeMillis() - pageStartTime);
    statParams.put("url", failingUrl);
    statParams.put("msg", description);
    statParams.put("istimeout", pageTimedOut ? 1 : 0);
    AdReportHelper.report(1020336, 0, posId, getPageUrlOrEmpty(), statParams);
    RewardReporter.reportEventSimple(posId, 209012L);
  }

  /**
   * hasReward is 1 when the reward already fired, otherwise 2, unlike the 0 used by the error
   * dialog.
   */
  public void onCloseConfirmed() {
    final StatParams params = buildReportParams();
    params.put("hasReward", rewarded != null && rewarded.get() ? 1 : 2);
    params.put("cost_time", getRewardShownDuration());
    rewardDialog.cancel();
    AdReportHelper.report(1020346, (int) (SystemClock.elapsedRealtime() - rewardStartTime) / 1000, posId, getPageUrlOrEmpty(), params);
    closeRewardPage();
  }


  /**
   * Resumes the timer paused by onClickClose, then dismisses the dialog.
   */
  public void onResumeCountdown() {
    this.countDownTimer.resume();
    rewardDialog.cancel();
    StatParams params = buildReportParams();
    params.put("cost_time", getRewardShownDuration());
    AdReportHelper.report(1020345, 0, posId, getPageUrlOrEmpty(), params);
  }


  /**
   * Opens the click target through the click pipeline. The web view is held weakly, and this page
   * is the life listener, so a "Clicked" event reaches onADLifeEvent.
   */
  public void openClickUrl(final String clickInfo) {
    final StatParams params = buildReportParams();
    params.put("cost_time", getRewardShownDuration());
    AdReportHelper.report(1020342, 0, posId, getPageUrlOrEmpty(), params);
    final ClickTargetHolder<View> holder = new ClickTargetHolder<View>(
        new WeakReference<View>(webView.getView()));
    holder.setTargetUrl(clickInfo);
    holder.setClickType(0);
    holder.setClickSource(-1);
    holder.setLifeEventListener(this);

    final ClickInfo.AdIdentity reportTrackInfo = new ClickInfo.AdIdentity(
        adData.getAppId(), adData.getAdId(), posId);

    final ClickInfo clickInfoObj = new ClickInfo.Builder()
        .setAdModel(adData)
        .setAdIdentity(reportTrackInfo)
        .setTargetHolder(holder)
        .setActionType(new ClickInfo.ActionType(2))
        .build();
    new ClickCaseConfig.ClickCaseBuilder()
        .clickInfo(clickInfoObj)
        .build()
        .newClickCase()
        .execute();
  }

  /**
   * bottomCardShowTime is stamped first because every card report measures from it. The card web
   * view gets a bridge handler, and its listener pushes status on finish and reverts to the native
   * bar on error. The check is scheduled only after loadUrl.
   */
  private void initBottomCard(final JSONObject adObject, FrameLayout container) {
    this.bottomCardShowTime = SystemClock.elapsedRealtime();
    actionBar.initWebView(this.activity, adObject, posId);
    // The view ids 1 and 2 set here separate the bar and the card web view.
    if (actionBar.getWebView().getView() != null) {
      actionBar.getWebView().getView().setId(2);
    }
    if (actionBar.getWebView() != null && actionBar.getWebView().getBridge() != null) {
      actionBar.getWebView().getBridge()
          .addHandler("rewardAD", new RewardAdBridgeHandler(
              "rewardAD", this, adObject));

    }
    actionBar.setWebViewListener(new InnerWebViewListener() {
      @Override
      public void onLeftApplication() {

      }

      @Override
      public void onLoadError(String reason, int errorCode, String msg) {

      }

      @Override
      public void onLoadSuccess(String url) {
      }

      @Override
      public void onOverrideUrlLoading(String url) {

      }

      @Override
      public void onPageFinished(final String url) {
        sendBrowserStatus();
        GDTLogger.d("RewardBrowserActivityDelegate onPageFinished, url is " + url);
      }

      @Override
      public void onPageStarted(final String url, final Bitmap favicon) {

        GDTLogger.d("RewardBrowserActivityDelegate onPageStarted, url is " + url);
      }

      @Override
      public void onProgressChanged(int progress) {

      }

      @Override
      public void onReceivedError(int errorCode, String description, String failingUrl) {
        GDTLogger.e("RewardBrowserActivityDelegate onReceivedError, description is "
            + description);
        if (actionBar != null) {
          actionBar.setViewsVisibility(View.VISIBLE);
        }
        if (actionBar != null) {
          actionBar.setWebViewVisibility(View.GONE);
        }

        // The card has already failed, so the pending timeout check is cancelled and does not
        // report again.
        if (browserScheduler != null) {
          synchronized (this) {
            if (browserScheduler != null) {
              browserScheduler.shutdownNow();
              browserScheduler = null;
            }
          }
        }

        final StatParams reportParams = buildReportParams();
        reportParams.put("browserBarLoadStatus", 0);
        AdReportHelper
            .report(1020080,
                (int) (SystemClock.elapsedRealtime() - bottomCardShowTime),
                posId, getPageUrlOrEmpty(), reportParams);
      }

      @Override
      public void onReceivedHttpError(int statusCode, String reason) {

      }

      @Override
      public void onReceivedTitle(String title) {

      }

      @Override
      public boolean onShowFileChooser(ValueCallback<Uri[]> uploadMsg, Intent i) {
        return false;
      }

      @Override
      public void openFileChooser(ValueCallback<Uri> uploadMsg, Intent i) {

      }
    });
    actionBar.loadUrl(adData.getBottomCardUrl());
    this.browserScheduler = ExecutorHolder
        .newScheduledExecutor(0, 5, "BrowserScheduledExecutor ");
    // The check is scheduled only while the executor still exists; onDestroy or the error handler
    // may already have nulled it.
    if (hasBottomCard && browserScheduler != null) {
      synchronized (this) {
        if (browserScheduler != null) {
          browserScheduler
              .schedule(browserBarLoadCheck, bottomCardWaitTime, TimeUnit.MILLISECONDS);
        }
      }
    }
  }

  /**
   * Only non-custom pages open clicks here; custom pages open them from the touch listener.
   */
  public void handleClick(final String clickInfo) {
    if (isCustomRewardPage()) {
      return;
    }
    openClickUrl(clickInfo);
  }

  @Override
  public void onADLifeEvent(ADLifeEvent lifeEvent) {
    GDTLogger.d("RewardBrowserActivityDelegate OnADLifeEvent:"
        + lifeEvent.getEventName());
    String eventName = lifeEvent.getEventName();
    if (eventName.equals("Clicked")) {
      if (adInterface != null) {
        adInterface.onADClick();
      }
    }
  }

  //下面那条bar, 加载完成状态
  public void setBrowserBarLoaded(boolean isBrowserBarLoadFinished) {
    // Status is 1 when the card loads within bottomCardWaitTime, otherwise 2. Example: wait 2000
    // ms, loaded at 1500 ms gives 1, at 2500 ms gives 2.
    browserBarLoaded = isBrowserBarLoadFinished;
    if (browserBarLoaded) {
      final StatParams reportParams = buildReportParams();
      if (SystemClock.elapsedRealtime() - bottomCardShowTime > bottomCardWaitTime) {
        reportParams.put("browserBarLoadStatus", 2);
      } else {
        reportParams.put("browserBarLoadStatus", 1);
      }
      //通知广告页面
      sendBrowserStatus();
      AdReportHelper
          .report(1020082,
              (int) (SystemClock.elapsedRealtime() - bottomCardShowTime), posId,
              getPageUrlOrEmpty(),
              reportParams);
    }
  }

  private void appendLandingParams(JSONObject adObject) {
    // Sets interceptFirstJump on adObject only when landing-page reward params exist.
    if (JsonUtil.isEmpty(adObject)) {
      return;
    }
    if (hasNoLandingPageParams()) {
      return;
    }
    GDTLogger.d("tryAppendExtraParamsToAdData ");
    JsonUtil.put(adObject, "interceptFirstJump", true);
  }

    // Accessors the callers use.

    public int getECPM() {
        // Returns the same field as getEcpm.
        return ecpm;
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }
}
