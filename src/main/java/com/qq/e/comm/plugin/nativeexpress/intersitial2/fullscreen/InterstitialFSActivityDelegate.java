/*
 * Runs a full-screen interstitial video ad inside a host activity that forwards its lifecycle
 * calls here through ACTD. onBeforeCreate sets up the window, and onAfterCreate parses the
 * "adinfo" intent extra into adInfo and adData, builds the video controller and attaches it to a
 * new container. The controller then calls back through VideoListener: cover shown, video start,
 * ad click, close and back. Those callbacks report exposure, clicks and video info, track stat
 * events and notify InterstitialFSEventCenter under the key adData.getCl(). onDestroy releases the
 * player and removes that key.
 */
package com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.plugin.base.ad.AdItem;
import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.base.ad.report.ReportHelper;
import com.qq.e.comm.plugin.base.ad.request.RequestUtils;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen.video.InterstitialFSVideoView;
import com.qq.e.comm.plugin.nativeexpress.intersitial2.fullscreen.video.VideoController;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.PingUtil;
import com.qq.e.comm.plugin.util.RequestIdGenerator;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialFSActivityDelegate implements ACTD,
    InterstitialFSVideoView.VideoListener {

  private String posId;
  private String traceId;

  private VideoController videoController;
  private AdModel adData;
  private JSONObject adInfo;
  private boolean isLandscape;
  /**
   * Passed as the first argument of ReportHelper.reportVideoInfo. The back path sets it to 2 and
   * both close paths set it to 3, each just before reporting.
   */
  private int closeType = 3;

  /**
   * One StatEvent carries posId and is reused for every StatTracer.trackEvent call. Its posId is
   * set only in onAfterCreate.
   */
  private final StatEvent statTracer = new StatEvent();
  private final Activity activity;

  public InterstitialFSActivityDelegate(Activity activity) {
    this.activity = activity;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {}

  @Override
  public void onBackPressed() {
    onBackClick();
  }

  @Override
  public void onBeforeCreate(Bundle bundle) {
    // Calling equals on the literal gives false, not an exception, when the orientation string is
    // null.
    this.isLandscape =
        "l".equals(GDTADManager.getInstance().getDeviceStatus().getScreenOrientation());

    // Android needs requestWindowFeature before setContentView, which runs later in onAfterCreate,
    // so this window setup has to stay in onBeforeCreate.
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  @Override
  public void onAfterCreate(Bundle bundle) {
    // If adinfo is missing or empty, the activity finishes. If it is malformed JSON, the error is
    // logged and the activity finishes.
    String adInfoStr = activity.getIntent().getStringExtra("adinfo");
    String appid = activity.getIntent().getStringExtra("appid");
    posId = activity.getIntent().getStringExtra("posId");
    if (!TextUtils.isEmpty(adInfoStr)) {
      try {
        adInfo = new JSONObject(adInfoStr);
        // The catch below covers any exception from JSON parsing, id generation or adData.parse.
        // The traceId made here is reused later as the AdRequestInfo id for both exposure and
        // video-info reports.
        traceId = RequestIdGenerator.generate(appid, posId,
            PublicApiHelper.getModuleApi(PublicApi.DeviceInfoApi.class).getDeviceId());
        adData = new AdModel(appid, posId, traceId, AdType.NATIVEEXPRESSAD);
        adData.parse(adInfo);
      } catch (Exception e) {
        GDTLogger.e("InterstitialFSActivityDelegate onAfterCreate exception");
        e.printStackTrace();
        activity.finish();
        return;
      }
    } else {
      GDTLogger.e("InterstitialFSActivityDelegate onAfterCreate adData null");
      activity.finish();
      return;
    }
    // Reached only after parsing succeeded, so adData and adInfo are non-null from here on.
    // videoController is assigned only past this point, so a non-null controller implies both are
    // set.
    statTracer.setPosId(posId);
    StatTracer.trackEvent(1030005, 0, statTracer);
    RelativeLayout rlContainer = new RelativeLayout(activity);
    rlContainer.setLayoutParams(
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    // The controller gets adData.getCl(), the same key this class passes to
    // InterstitialFSEventCenter in notifyEvent and remove.
    videoController = new InterstitialFSVideoView(activity, adData.getCl(), posId);
    videoController.setListener(this);
    String videoUrl = activity.getIntent().getStringExtra("videourl");
    // The URL comes from the intent extra "videourl", not from adData.
    videoController.setVideoUrl(videoUrl);
    videoController.setContainer(rlContainer);
    activity.setContentView(rlContainer);
    InterstitialFSEventCenter.getInstance().notifyEvent(adData.getCl(), 10001, null);
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {}

  @Override
  public void onPause() {
    // Null checks cover lifecycle calls after onAfterCreate returned early, when videoController
    // is never assigned.
    if (videoController != null) {
      videoController.pause();
    }
  }

  @Override
  public void onResume() {
    if (videoController != null) {
      videoController.resume();
    }
  }

  @Override
  public void onStop() {}

  @Override
  public void onDestroy() {
    if (videoController != null) {
      videoController.release();
    }
    // adData is null when onAfterCreate bailed out, in which case nothing was registered under a
    // key.
    if (adData != null) {
      InterstitialFSEventCenter.getInstance().remove(adData.getCl());
    }
  }

  @Override
  public void onVideoStart() {
    GDTLogger.d("aaa");
    StatTracer.trackEvent(1030006, 0, statTracer);
  }

  @Override
  public void onClose(boolean isPlayFinish) {
    // The video info is reported first, and the extra stat event fires only when playback ran to
    // the end. The isFinishing check avoids calling finish a second time.
    closeType = 3;
    reportVideoInfo();
    if (isPlayFinish) {
      StatTracer.trackEvent(1030009, 0, statTracer);
    }
    if (activity != null && !activity.isFinishing()) {
      activity.finish();
    }
  }

  @Override
  public void onCloseClick() {
    // The stat event is tracked even if activity were null. Unlike onClose, finish is called
    // without an isFinishing check.
    StatTracer.trackEvent(1030013, 0, statTracer);
    if (activity != null) {
      closeType = 3;
      reportVideoInfo();
      activity.finish();
    }
  }

  @Override
  public void onBackClick() {
    // onBackPressed routes here without calling the platform default, so the activity closes only
    // when the controller allows it. Otherwise the press is logged and ignored. adData.getCl()
    // below is safe because a non-null controller means adData was parsed.
    if (videoController != null && videoController.canExit()) {
      closeType = 2;
      reportVideoInfo();
      InterstitialFSEventCenter.getInstance().notifyEvent(adData.getCl(), 10004, null);
      StatTracer.trackEvent(1030012, 0, statTracer);
      if (activity != null && !activity.isFinishing()) {
        activity.finish();
      }
    } else {
      GDTLogger.i("InterstitialFS ad back button click, can not exit");
    }
  }

  @Override
  public void onCoverShow() {
    reportCoverExposure();
    StatTracer.trackEvent(1030007, 0, statTracer);
  }

  @Override
  public void onAdClick() {
    if (adData != null && videoController != null && videoController.getVideoView() != null) {
      // The click report carries the view info JSON from getViewInfo, which holds the decor view
      // size and the controller's canExit flag.
      RequestUtils.reportClick(videoController.getVideoView(), adData, getViewInfo(), null, 0, -1);
      InterstitialFSEventCenter.getInstance().notifyEvent(adData.getCl(), 10003, null);
    }
  }

  private void reportCoverExposure() {
    if (adData == null) {
      return;
    }

    // This local copy shadows the field of the same name.
    String traceId = this.traceId;
    String videoUrl = adData.getVideoUrl();
    AdRequestInfo adRequestInfo = new AdRequestInfo(traceId, AdType.NATIVEEXPRESSAD, posId);
    RequestUtils.reportExposure(new AdItem().getReportInfo(), 0, adData, adRequestInfo, videoUrl,
        new ReportHelper.ReportCallback() {
          @Override
          public void onSuccess() {
            GDTLogger.d("GDT Native Express FullScreenVideo Cover exposure success");
            // optString returns an empty string when the key is missing, so the isEmpty check
            // skips the ping. The URL is pinged only after the exposure report succeeds.
            String customizedPingUrl =
                getAdInfo(InterstitialFSActivityDelegate.this) != null && !JSONObject.NULL
                    .equals(getAdInfo(
                        InterstitialFSActivityDelegate.this)) ?
                    getAdInfo(InterstitialFSActivityDelegate.this)
                        .optString("customizedpingurl") : null;
            if (!TextUtils.isEmpty(customizedPingUrl)) {
              PingUtil.ping(customizedPingUrl);
            }
          }

          @Override
          public void onFailed(int i) {
            GDTLogger.e("GDT Native Express FullScreenVideo Cover exposure error");
          }
        });
    // Tracked as soon as the request is issued, whether or not the report later succeeds.
    StatTracer.trackEvent(1030010, 0, statTracer);
  }

  private void reportVideoInfo() {
    if(videoController != null && videoController.getVideoView() != null) {
      GDTVideoView videoView = videoController.getVideoView();
      // If playback never started, played time and duration are sent as 0 and the fourth argument
      // is 2 instead of 0.
      boolean videoStarted = videoView.hasStarted();
      AdRequestInfo adRequestInfo = new AdRequestInfo(traceId,
          AdType.NATIVEEXPRESSAD, this.posId);
      int playedTime =
          videoStarted ? videoView.getPlayedTime() : 0;
      int videoTimeCount =
          videoStarted ? videoView.getDuration() : 0;
      // adInfo is non-null here because videoController exists only after adInfo was parsed.
      final String videoUrl =
          this.adInfo.optString("video_report_url");
      // The same customizedpingurl is also pinged after a successful cover exposure. If the cover
      // was shown and the ad then closed, it can be pinged twice.
      final String customizedPingUrl = adInfo.optString("customizedpingurl");
      ReportHelper.reportVideoInfo(closeType, 0,
          1, videoStarted ? 0 : 2,
          playedTime, videoTimeCount,
          videoUrl, adRequestInfo, new ReportHelper.ReportCallback() {
            @Override
            public void onSuccess() {
              GDTLogger.d("GDTNativeExpress FullScreenAD report video info success");
              if (!StringUtil.isEmpty(customizedPingUrl)) {
                PingUtil.ping(customizedPingUrl);
              }
            }

            @Override
            public void onFailed(int i) {
              GDTLogger.e("GDTNativeExpress FullScreenAD report video info error");
            }
          });
    }
  }

  private String getViewInfo() {
    AdItem itemInfo = new AdItem();
    // If the window or decor view is null, width and height keep the AdItem defaults.
    if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
      itemInfo.getViewInfo().setHeight(activity.getWindow().getDecorView().getHeight());
      itemInfo.getViewInfo().setWidth(activity.getWindow().getDecorView().getWidth());
    }
    // Needs a non-null videoController. The only caller, onAdClick, checks that first.
    itemInfo.getViewInfo().setCanExit(videoController.canExit());
    String viewInfo = null;
    try {
      viewInfo = itemInfo.toJsonString();
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    return viewInfo;
  }

  /**
   * A static accessor that the anonymous exposure callback uses to read adInfo from the enclosing
   * delegate.
   */
  public static JSONObject getAdInfo(InterstitialFSActivityDelegate interstitialFSActivityDelegate) {
    return interstitialFSActivityDelegate.adInfo;
  }

}
