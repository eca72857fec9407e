/*
 * Runs a full-screen portrait rewarded-video page. A video fills the top of the screen, and a web
 * landing page below it can be dragged, tapped or animated up over the video. onBeforeCreate
 * resolves the ad instance and the intent data and builds the VideoController; onAfterCreate then
 * builds views, video, web view, top bar, volume and exposure tracking in a fixed order, because
 * later steps read views and offsets set by earlier ones. Countdown ticks driven by playback grant
 * the reward, ping play monitors and trigger preloading of the next ad. Drag, release and click
 * handlers move the landing container by rewriting its topMargin and height, bounded by
 * landingOffset (the video height) and the static collapsedTop.
 */
package com.qq.e.comm.plugin.tangramrewardvideo;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.pi.ACTD;
import com.qq.e.comm.pi.TangramExposureCallback;
import com.qq.e.comm.plugin.base.ad.AdItem;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickCaseConfig;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.FloatingAdView;
import com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.LandingContainer;
import com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.LandingDragListener;
import com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.VideoController;
import com.qq.e.comm.plugin.base.ad.clickcomponent.dialog.WebViewExtProvider;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.ClickValidator;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.LandingErrorReporter;
import com.qq.e.comm.plugin.base.ad.exposure.ExposureChecker;
import com.qq.e.comm.plugin.base.ad.landingpage.web.loading.WebLoadingController;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.media.video.GDTVideoView;
import com.qq.e.comm.plugin.base.media.video.VideoCoverView;
import com.qq.e.comm.plugin.base.widget.CountdownView;
import com.qq.e.comm.plugin.click.ClickInfo2;
import com.qq.e.comm.plugin.click.TouchJudge;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.router.PublicApi;
import com.qq.e.comm.plugin.router.PublicApiHelper;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardAdData;
import com.qq.e.comm.plugin.tangramrewardvideo.model.RewardPosHelper;
import com.qq.e.comm.plugin.tangramrewardvideo.util.RewardReporter;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.CeilingTopBar;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.RewardWidgetFactory;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.WebViewTouchListener;
import com.qq.e.comm.plugin.tangramrewardvideo.widget.WidgetFactory;
import com.qq.e.comm.plugin.util.AdReportHelper;
import com.qq.e.comm.plugin.util.AppUtil;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DarkModeUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.IntentConstants;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.MonitorPingUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.plugin.webview.inner.IInnerWebView;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.plugin.webview.inner.InnerWebViewListener;
import com.qq.e.comm.plugin.webview.report.WebViewLoadReporter;
import com.qq.e.comm.util.CloudLogger;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.RoundRectUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as activity delegate, landing drag listener, video controller callback,
 * countdown listener and web view listener, so all those callbacks share the fields below and run
 * against the same view tree and flags.
 */
public class RewardVideoCeilingDelegate extends BaseActivityDelegate
    implements ACTD, LandingDragListener, WebViewExtProvider, VideoController.Callback, CountdownView.Listener,
    InnerWebViewListener {
    private static final CloudLogger LOGGER = CloudLogger.of("reward");
    private static int collapsedTop = 0; // 落地页可上移到的最小顶部边距（px）
    /**
     * The view tree is rootView > scrollView > contentView > landingView. Overlays such as the
     * loading mask, top bar, floating card, swipe hint and web back button are added straight to
     * rootView, so they stay above the scrolling content and are not moved by landing drags.
     */
    private RelativeLayout rootView;
    private ScrollView scrollView;
    private RelativeLayout contentView;
    private IInnerWebView webView;
    private long clickStartTime;
    private VideoController videoController;
    private FloatingAdView floatingButton;
    /**
     * Anti-spam touch record taken from the VideoController; it is refreshed before every content
     * touch dispatch and again before being encoded for the click report.
     */
    private AdItem rewardAdWrapper;
    private AudioManager audioManager;
    /**
     * Initial landing height, screenHeight minus landingOffset; it is 0 when the landing reveal is
     * delayed, because the offset then equals the screen height.
     */
    private int webViewHeight;
    private LandingContainer landingView;
    private String clickId;
    private String traceId;
    private String targetUrl;
    private WebLoadingController controlBar;
    /**
     * JSON with pid, aid, traceid and fixed page-type values, built in onBeforeCreate and passed
     * to the controller and to every landing error report.
     */
    private JSONObject reportParams;
    private float videoRatio; // 视频区域高度占屏幕高度的比例
    /**
     * Media volume seen at the last tick or manual toggle; a later rise above this baseline makes
     * onCountdownTick unmute automatically.
     */
    private int lastRingerVolume;
    /**
     * Landing reveal delay in milliseconds, taken from the ceiling config seconds times 1000; 0
     * shows the landing under the video at once.
     */
    private int showDelay;
    private volatile boolean videoCompleted; // 视频是否播放完成
    private long preloadTime;
    /**
     * Guards reportClick with compareAndSet, so only the first of the video tap, web tap or
     * click-on-load paths sends the click for this page.
     */
    private AtomicBoolean clickReported;
    private long openTime;
    private CeilingTopBar rewardCeilingCloseButton;
    /**
     * Decides when to preload the next ad during playback; created in onBeforeCreate and consulted
     * on every countdown tick.
     */
    private PreloadHelper timeHelper;
    private ImageView backView;
    private String qzGdtParams;
    /**
     * Set after the first loadUrl, so loadLandingUrl, which is reached from creation, the delayed
     * reveal and every animateLandingToTop call, loads the target URL once.
     */
    private volatile boolean webPageLoaded;
    private WidgetFactory exitDialog;
    private SlideHintView guideView;
    /**
     * Set to 1 when the video was playing at the last landing touch start and to 2 otherwise; a
     * release that snaps the landing back down resumes the video only when it is 1.
     */
    private int slideDirection = 1;
    /**
     * Top margin of the landing when it sits under the video, which is also the video height;
     * initViews replaces the start value, the delayed reveal recomputes it and completion sets it
     * to 0.
     */
    private int landingOffset = 607;
    private int screenHeight = 1920;
    private boolean firstLayoutDone = false;
    private boolean landingAnimating = false; // 是否正在进行落地页动画
    /**
     * The back key may finish the page only while this is true: onVideoStart clears it and
     * onVideoPlayComplete sets it again.
     */
    private boolean canCloseByBack = true;

    /**
     * Receives the exit dialog's button choice: action 1 exits the page, action 2 resumes
     * playback, and any other value is ignored.
     */
    WidgetFactory.ViewActionListener dialogListener = new WidgetFactory.ViewActionListener() {
        @Override
        public void onAction(int action) {
            if (action != 1) {
                if (action == 2) {
                    onActionResume();
                }
            } else {
                onActionExit();
            }
        }
    };

    public RewardVideoCeilingDelegate(Activity activity) {
        super(activity);
    }

    /**
     * Handles the exit choice from the dialog: it reports whether the reward was reached (code 1
     * if reached, 2 if not, type 2) and then closes the page.
     */
    private void onActionExit() {
        LOGGER.log("RewardVideoCeilingActivityDelegate-onActionExit called");
        VideoController controller = this.videoController;
        if (controller != null) {
            controller.setLayoutMode(3);
        }
        StatParams statParams = reportBottomCardClickStats();
        int gotReward = isRewardReached() ? 1 : 2;
        statParams.put("code", Integer.valueOf(gotReward));
        statParams.put("type", Integer.valueOf(2));
        AdReportHelper.report(40092, 0, this.posId, getAdExtraString(), statParams);
        RewardReporter.report(this.posId, 208127L, new StatParam[]{StatParam.of("scene", "videoCelling"),
            StatParam.of("gotReward", String.valueOf(gotReward))});
        closePage();
    }

    public void closePage() {
        finishActivity();
    }

    /**
     * Builds the top bar that holds the close button, the volume toggle, the countdown view and
     * the tip text. It must run before initVideoVolume so that applyVolumeState can set the volume
     * icon.
     */
    private void initCloseButton() {
        CeilingTopBar topBar = new CeilingTopBar(this.activity, this.rootView, this.posId);
        this.rewardCeilingCloseButton = topBar;
        topBar.show();
        this.rewardCeilingCloseButton.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClick();
            }
        });
        this.rewardCeilingCloseButton.setOnVolumeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleVolume();
            }
        });
    }

    /**
     * Returns the controller to play state 7, zero progress and view state 11; called at the end
     * of onAfterCreate and after a configuration change through resetLandingLayout.
     */
    private void resetControllerState() {
        VideoController controller = this.videoController;
        if (controller != null) {
            controller.setPlayState(7);
            this.videoController.updateProgress(0);
            this.videoController.setViewState(11);
        }
    }

    /**
     * Builds the view tree and splits the screen between video and landing. It needs showDelay
     * from onBeforeCreate and the controller from initFromClickEvent. Example: a 1920 px screen,
     * ratio 0.3 and no delay give landingOffset 576 and a 1344 px landing; with a delay the offset
     * is 1920, so the landing starts 0 px high below the screen.
     */
    private void initViews() {
        this.rootView = new RelativeLayout(this.activity);
        // Never intercepting touches keeps vertical drags flowing to the landing container and the
        // web view instead of scrolling the content.
        this.scrollView = new ScrollView(this.activity) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
                return false;
            }
        };
        this.scrollView.setVerticalScrollBarEnabled(false);
        // Every touch on the content is handed to the anti-spam record, refreshed from the
        // controller each time, before normal dispatch.
        this.contentView = new RelativeLayout(this.activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent motionEvent) {
                if (videoController != null) {
                    rewardAdWrapper = videoController.getAntiSpamInfo();
                }
                if (rewardAdWrapper != null) {
                    rewardAdWrapper.onTouch(motionEvent);
                }
                return super.dispatchTouchEvent(motionEvent);
            }
        };
        // collapsedTop is static and shared by all instances, so it is reset here for each new
        // page.
        collapsedTop = 0;
        int height = DensityUtil.getScreenHeight(this.activity);
        this.screenHeight = height;
        if (this.showDelay <= 0) {
            this.landingOffset = (int) (height * computeVideoRatio());
        } else {
            this.landingOffset = height;
        }
        VideoController controller = this.videoController;
        if (controller != null) {
            controller.setVideoHeight(this.landingOffset);
        }
        this.webViewHeight = this.screenHeight - this.landingOffset;
        this.landingView = new LandingContainer(this.activity);
        // After every layout pass, the floating card switches to state 10 with its content hidden
        // while the landing covers the video and the video is still running; otherwise it switches
        // to state 11.
        this.landingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (floatingButton != null) {
                    if (landingView != null && isLandingCollapsed() && !videoCompleted) {
                        floatingButton.setState(10);
                        if (floatingButton.getContentView() != null) {
                            floatingButton.getContentView().setVisibility(View.GONE);
                        }
                    } else {
                        floatingButton.setState(11);
                    }
                }
            }
        });
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(-1, -1);
        this.scrollView.addView(this.contentView, contentParams);
        this.rootView.addView(this.scrollView);
        this.rootView.setFitsSystemWindows(true);
        // Mode 2 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER, which keeps the window out of the display
        // cutout on API 28 and later.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams attributes = this.activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = 2;
            this.activity.getWindow().setAttributes(attributes);
        }
        this.activity.setContentView(this.rootView);
        this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VideoController controller2 = this.videoController;
        if (controller2 != null) {
            controller2.setLayoutMode(3);
        }
        if (this.webView != null) {
            this.controlBar = new WebLoadingController(this.activity, this.webView);
            this.rootView.addView(this.controlBar.getMaskView(), new ViewGroup.LayoutParams(-1, -1));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dp2px(this.activity, 108), DensityUtil.dp2px(this.activity, 108));
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.rootView.addView(this.controlBar.getLoadingView(), layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.rootView.addView(this.controlBar.getBottomView(), layoutParams2);
        }
    }

    /**
     * True once the landing top reaches collapsedTop, meaning it has been pulled fully over the
     * video.
     */
    private boolean isLandingCollapsed() {
        return this.landingView.getTop() <= collapsedTop;
    }

    /**
     * Creates the card once. It is 142x80 dp for ordinary creatives and 80x142 dp for creative
     * type 4, sits 64 dp from the top and 12 dp from the right, is bound to the controller and
     * starts hidden and inactive.
     */
    private void initFloatingButton() {
        if (this.floatingButton == null) {
            this.floatingButton = new FloatingAdView(this.activity, this.rootView);
            int width = isSpecialAdType() ? 80 : 142;
            int height = !isSpecialAdType() ? 80 : 142;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtil.dp2px(this.activity, width), DensityUtil.dp2px(this.activity, height));
            layoutParams.topMargin = DensityUtil.dp2px(this.activity, 64);
            layoutParams.rightMargin = DensityUtil.dp2px(this.activity, 12);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            this.rootView.addView(this.floatingButton, layoutParams);
            this.floatingButton.bindController(this.videoController);
            this.floatingButton.setVisibility(View.GONE);
            this.floatingButton.setActive(false);
        }
    }

    /**
     * Decides the initial mute state. An intent extra of false forces mute. Otherwise the
     * rewardVideoVolumeOn switch decides, except that, with the ringer-mode switch on, a ringer
     * mode other than RINGER_MODE_NORMAL (2) combined with a media volume of 0 also mutes.
     * Example: a phone on vibrate with volume 0 plays muted.
     */
    private void initVideoVolume() {
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Stored as the baseline that onCountdownTick compares against for auto-unmute.
        lastRingerVolume = DarkModeUtil.getMediaVolume();
        if (!activity.getIntent().getBooleanExtra("isVideoVolumeOn", true)) {
            GDTLogger.d("VideoVolumeOn initVideoVolume flow is =" + volumeOn);
            volumeOn = false;
            applyVolumeState();
            return;
        }
        volumeOn = SwitchConfig.isEnabled(posId, "rewardVideoVolumeOn", 1, 1);
        boolean useRingerMode = SwitchConfig.isEnabled(posId, "rewardVideoVolumeUseRingerMode", 1, 1);
        // 非响铃模式且媒体音量为 0 时静音播放
        if (audioManager.getRingerMode() != 2 && useRingerMode && lastRingerVolume == 0) {
            volumeOn = false;
        }
        GDTLogger.d("VideoVolumeOn initVideoVolume is =" + volumeOn);
        applyVolumeState();
    }

    /**
     * Pushes volumeOn to the video view and the top bar icon; it does nothing while the controller
     * or its video view is missing.
     */
    private void applyVolumeState() {
        VideoController controller = videoController;
        if (controller != null && controller.videoView != null) {
            if (volumeOn) {
                videoController.videoView.unmute();
                CeilingTopBar topBar = this.rewardCeilingCloseButton;
                if (topBar != null) {
                    topBar.setVolumeOn(true);
                }
            } else {
                videoController.videoView.mute();
                CeilingTopBar topBar = this.rewardCeilingCloseButton;
                if (topBar != null) {
                    topBar.setVolumeOn(false);
                }
            }
        }
    }

    /**
     * Switches the controller's video into ceiling mode, wires clicks and playback callbacks, and
     * starts playing. Without a controller, or if the controller is still unprepared after play,
     * the ad fails with 5003/4001 and the activity finishes.
     */
    @TargetApi(14)
    private void initMediaView() {
        if (this.videoController == null) {
            LOGGER.logError("RewardVideoCeilingActivityDelegate-handleMediaViewOutSideJump error");
            RewardVideoADDelegateImpl handler = this.adImpl;
            if (handler != null) {
                handler.callbackFail(5003, 4001);
            }
            finishActivity();
            return;
        }
        StatParams statParams = reportBottomCardClickStats();
        statParams.put("code", Integer.valueOf(3));
        AdReportHelper.report(1020034, 0, this.posId, getAdExtraString(), statParams);
        RewardReporter.report(this.posId, 208107L, new StatParam[]{StatParam.of("scene", "videoCelling")});
        this.videoController.setCeilingMode(true);
        this.videoController.setScaleMode(0);
        if (this.videoController.getMediaView() != null) {
            this.videoController.getMediaView().setId(io.flutter.plugins.webviewflutter.R.style.AndroidThemeColorAccentYellow);
        }
        if (this.videoController.videoView != null) {
            // Looping follows the videoCeilingMediaCyclePlay switch (default 0).
            this.videoController.videoView.setLoop(SwitchConfig.isEnabled(this.posId, "videoCeilingMediaCyclePlay", 0, 1));
            this.videoController.videoView.setControlsEnabled(false);
            // rewardVideoCanClickArea selects the tap targets: 2 makes only the video view
            // clickable, 3 only the media view, 4 both; the default 1 matches neither listener, so
            // taps on the video do nothing.
            final int clickArea = SwitchConfig.getPosInt(this.posId, "rewardVideoCanClickArea", 1);
            this.videoController.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int area = clickArea;
                    if (area == 4 || area == 2) {
                        onVideoAreaClick();
                    }
                }
            });
            this.videoController.getMediaView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int area = clickArea;
                    if (area == 4 || area == 3) {
                        onVideoAreaClick();
                    }
                }
            });
            hideProgressBar();
            hideCover();
            this.videoController.videoView.setMediaController((MediaController) null);
            // This listener ties playback to reporting, the countdown, stuck checking and
            // completion handling.
            this.videoController.videoView.setVideoStateListener(new GDTVideoView.VideoStateListener() {
                @Override
                public void onVideoComplete() {
                    LOGGER.log("RewardVideoCeilingActivityDelegate-onVideoComplete triggered");
                    onVideoPlayComplete();
                }

                @Override
                public void onVideoError() {
                    LOGGER.logError("RewardVideoCeilingActivityDelegate-onVideoError triggered");
                    StatParams errorParams = reportBottomCardClickStats();
                    errorParams.put("code", Integer.valueOf(3));
                    AdReportHelper.report(1020009, 5003, posId, getAdExtraString(), errorParams);
                    RewardReporter.report(posId, 208131L, new StatParam[]{StatParam.of("scene", "videoCelling")});
                    hideProgressBar();
                    hideCover();
                    if (videoController != null) {
                        videoController.hideLoading();
                    }
                }

                @Override
                public void onVideoPause() {
                    updatePlayState(13);
                    videoController.setLayoutMode(1);
                    videoController.showControls();
                    videoController.updateProgress(getPlayedTime());
                }

                @Override
                public void onVideoReady() {
                    if (videoController != null) {
                        videoController.hideLoading();
                    }
                }

                @Override
                public void onVideoResume() {
                }

                @Override
                public void onVideoStart() {
                    LOGGER.log("RewardVideoCeilingActivityDelegate-onVideoStart called");
                    videoStarted = true;
                    StatParams startParams = reportBottomCardClickStats();
                    startParams.put("opentime", Long.valueOf(System.currentTimeMillis() - openTime));
                    startParams.put("code", Integer.valueOf(3));
                    AdReportHelper.report(1020038, 0, posId, getAdExtraString(), startParams);
                    RewardReporter.report(posId, 208130L, new StatParam[]{StatParam.of("scene", "videoCelling")});
                    hideCover();
                    hideProgressBar();
                    canCloseByBack = false;
                    if (rewardCeilingCloseButton != null && rewardCeilingCloseButton.getCountdownView() != null) {
                        if (isRewardReached()) {
                            rewardCeilingCloseButton.getCountdownView().start(getDuration(), 500,
                                RewardVideoCeilingDelegate.this);
                        } else {
                            rewardCeilingCloseButton.getCountdownView().start(videoController.videoView, 500,
                                RewardVideoCeilingDelegate.this);
                        }
                    }
                    videoController.setViewState(11);
                    if (rewardCeilingCloseButton != null) {
                        rewardCeilingCloseButton.setTipText(getRewardTipText());
                    }
                    initStuckChecker();
                    startStuckCheck();
                }

                @Override
                public void onVideoStop() {
                    updatePlayState(13);
                    videoController.showControls();
                    videoController.updateProgress(getPlayedTime());
                }
            });
            this.videoController.videoView.play();
        }
        // Checked after play(): a controller that is still unprepared ends the page with the same
        // failure as a missing controller.
        if (!this.videoController.prepared) {
            LOGGER.logError("RewardVideoCeilingActivityDelegate-handleMediaViewOutSideJump error");
            RewardVideoADDelegateImpl handler = this.adImpl;
            if (handler != null) {
                handler.callbackFail(5003, 4001);
            }
            finishActivity();
        }
    }

    private void hideCover() {
        VideoController controller = this.videoController;
        if (controller != null) {
            FrameLayout coverView = controller.coverView;
            if (coverView != null) {
                coverView.setVisibility(View.GONE);
            }
        }
    }

    private void hideProgressBar() {
        VideoController controller = this.videoController;
        if (controller != null) {
            RelativeLayout progressLayout = controller.progressLayout;
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Grows the landing to full screen height at top margin 0, covering the video, then marks it
     * state 2 once the 300 ms animation has had time to finish.
     */
    private void animateLandingDown() {
        animateLandingToTop(this.screenHeight, 0);
        ThreadUtil2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (landingView != null) {
                    landingView.state = 2;
                }
            }
        }, 300L);
    }

    /**
     * Builds the landing web view from the ad ext with a touch judge and places it in landingView
     * at top landingOffset with height webViewHeight (MATCH_PARENT if negative). It then adds the
     * loading mask, spinner and bottom bar to rootView and loads the URL now or after showDelay.
     * It requires initViews to have created landingView and contentView.
     */
    private void createWebView() {
        if (this.adInfo == null) {
            return;
        }
        ClickInfo2 checkerConfig = buildWebViewChecker();
        // interceptFirstJump is written into the ad ext before the web view is built from that
        // ext.
        JsonUtil.put(this.adInfo.getExt(), "interceptFirstJump", true);
        IInnerWebView innerWebView = PublicApiHelper.getModuleApi(PublicApi.WebViewApi.class)
            .buildInnerWebView(this.activity, this.adInfo.getExt(), checkerConfig, null);
        this.webView = innerWebView;
        if (this.landingView != null && innerWebView != null && innerWebView.getView() != null) {
            this.webView.setInnerWebViewListener(this);
            int height = this.webViewHeight;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, height < 0 ? -1 : height);
            layoutParams.topMargin = this.landingOffset;
            this.landingView.attachWebView(this, this.webView);
            WebViewTouchListener touchListener = new WebViewTouchListener(this.webView);
            if (checkerConfig != null) {
                touchListener.setTouchListener(checkerConfig.getTouchJudge());
            }
            // A tap on the page that counts as a click reports type 2. When the landing top is not
            // above collapsedTop, the landing is then brought up to full screen, and the swipe
            // hint is hidden in every case.
            touchListener.setCallback(new WebViewTouchListener.ClickCallback() {
                @Override
                public void onClickResult(boolean clicked, String message) {
                    if (clicked) {
                        reportClick(2);
                    }
                    if (landingView.getTop() >= collapsedTop) {
                        animateLandingDown();
                    }
                    if (guideView != null) {
                        guideView.setVisibility(View.GONE);
                    }
                }
            });
            if (this.webView.getView() != null) {
                this.webView.getView().setOnTouchListener(touchListener);
            }
            this.contentView.addView(this.landingView, layoutParams);
            WebViewLoadReporter.report(1500001, this.clickStartTime, this.posId);
            this.controlBar = new WebLoadingController(this.activity, this.webView);
            this.rootView.addView(this.controlBar.getMaskView(), new ViewGroup.LayoutParams(-1, -1));
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                DensityUtil.dp2px(this.activity, 108), DensityUtil.dp2px(this.activity, 108));
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.rootView.addView(this.controlBar.getLoadingView(), layoutParams2);
            RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            this.rootView.addView(this.controlBar.getBottomView(), layoutParams3);
            if (this.showDelay > 0) {
                // 延迟展示落地页：缩小视频区域并把落地页推上来
                ThreadUtil2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when the landing already reached the top before the delay ran
                        // out, for example after a video tap. Example: a 1920 px screen with ratio
                        // 0.3 makes the offset 576, and the landing moves from top 1920 to 576
                        // while growing to 1344 px.
                        if (landingView != null && !isLandingCollapsed()) {
                            loadLandingUrl();
                            landingOffset = (int) (screenHeight * videoRatio);
                            videoController.animateVideoHeight(landingOffset, 300L);
                            int targetHeight = screenHeight - landingOffset;
                            animateLandingToTop(targetHeight, landingOffset);
                        }
                    }
                }, this.showDelay);
            } else {
                loadLandingUrl();
            }
        }
    }

    /**
     * Adds the swipe-up hint, 40 dp high, centered 10 dp above the bottom; landing touches, web
     * taps and landing animations hide it.
     */
    private void initGuideView() {
        if (this.rootView != null) {
            this.guideView = new SlideHintView(this.activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2,
                DensityUtil.dp2px(this.activity, 40));
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(this.activity, 10));
            this.rootView.addView(this.guideView, layoutParams);
        }
    }

    /**
     * Loads targetUrl at most once. When the ad asks for a click on load, a type 2 click is
     * reported, which is still limited by the one-click guard.
     */
    private void loadLandingUrl() {
        if (!TextUtils.isEmpty(this.targetUrl) && this.webView != null && !this.webPageLoaded) {
            this.webView.loadUrl(this.targetUrl);
            RewardAdData adInfo = this.adInfo;
            if (adInfo != null && adInfo.shouldClickOnLoad()) {
                reportClick(2);
            }
            this.webPageLoaded = true;
        }
    }

    /**
     * After a configuration change, restores the media container's saved layout params, resets the
     * controller state and makes the landing visible again.
     */
    private void resetLandingLayout() {
        if (this.landingView == null) {
            return;
        }
        VideoController controller = this.videoController;
        if (controller != null) {
            FrameLayout mediaContainer = controller.mediaContainer;
            if (mediaContainer != null) {
                mediaContainer.setLayoutParams(controller.mediaLayoutParams);
                resetControllerState();
            }
        }
        this.landingView.setVisibility(View.VISIBLE);
    }

    /**
     * Switches the top bar tip to the rewarded text once the reward condition holds; before that
     * it leaves the tip set by onVideoStart.
     */
    private void updateCloseButton() {
        if (this.rewardCeilingCloseButton == null) {
            return;
        }
        if (isRewardReached()) {
            this.rewardCeilingCloseButton.setTipText(getRewardedTipText());
        }
    }

    /**
     * Countdown progress, used in place of the video position once the reward is reached; returns
     * 0 without a top bar or countdown view.
     */
    private int getCeilingProgress() {
        CeilingTopBar topBar = this.rewardCeilingCloseButton;
        if (topBar != null && topBar.getCountdownView() != null) {
            return this.rewardCeilingCloseButton.getCountdownView().getProgress();
        }
        return 0;
    }

    /**
     * Returns the share of screen height given to the video. A big screen with its switch on gives
     * 0.5625 (9/16). Otherwise the ratio switch gives the configured percent divided by 100
     * (default 70, so 0.7). Failing both, creative type 4 gets 0.7 and other creatives 0.3.
     */
    private float computeVideoRatio() {
        if (DensityUtil.isBigScreen(this.activity, 0.0f)
            && SwitchConfig.isEnabled(this.posId, "rewardVideoCeilingBigScreenVideoRadio", 1, 1)) {
            GDTLogger.i("RewardVideoCeilingActivityDelegate-ajustLayoutRadio isBigScreen");
            return 0.5625f;
        }
        if (SwitchConfig.isEnabled(this.posId, "rewardVideoCeilingVideoRadioSwitch", 1, 1)) {
            return SwitchConfig.getPosInt(this.posId, "rewardVideoCeilingVideoRadio", 70) / 100.0f;
        }
        return isSpecialAdType() ? 0.7f : 0.3f;
    }

    private boolean isSpecialAdType() {
        RewardAdData adInfo = this.adInfo;
        return adInfo != null && adInfo.getCreativeType() == 4;
    }

    /**
     * The TouchJudge thresholds come from global switches, 1000 and 3 by default; createWebView
     * hands the judge to the web view touch listener.
     */
    private ClickInfo2 buildWebViewChecker() {
        ClickInfo2 checkerConfig = new ClickInfo2();
        int interval = SwitchConfig.getInt("webViewCheckerInterval", 1000);
        int moveLimit = SwitchConfig.getInt("webViewCheckerMoveLimit", 3);
        checkerConfig.setTouchJudge(new TouchJudge(interval, moveLimit));
        return checkerConfig;
    }

    /**
     * Reads posId and the landing URL, then requires both adInfoString and targetUrl. If either is
     * empty, or the controller cannot be built, the ad fails with 5003/4001 and the activity
     * finishes. Exceptions while building the controller are only logged, so the null check after
     * the try is what catches that failure.
     */
    private void initFromClickEvent() {
        this.posId = this.activity.getIntent().getStringExtra("posId");
        readIntentParams();
        GDTLogger.d("reportClick mQzGdtParams ==" + this.qzGdtParams);
        if (TextUtils.isEmpty(this.adInfoString) || TextUtils.isEmpty(this.targetUrl)) {
            LOGGER.logError(
                "RewardVideoCeilingActivityDelegate-handleCreateFromClickEvent adInfo or targetUrl is empty, adInfo="
                    + this.adInfoString + ", targetUrl=" + this.targetUrl);
            this.adImpl.callbackFail(5003, 4001);
            finishActivity();
            return;
        }
        try {
            this.videoRatio = computeVideoRatio();
            if (this.videoController == null) {
                this.videoController = new VideoController(this.activity, this.adInfo);
            }
            // The controller keeps this delegate only through a weak reference.
            this.videoController.setCallback(new WeakReference<VideoController.Callback>(this));
            hideCover();
        } catch (Throwable th) {
            GDTLogger.e("handleCreateFromOutClickEvent", th);
        }
        if (this.videoController == null) {
            LOGGER.logError(
                "RewardVideoCeilingActivityDelegate-handleCreateFromClickEvent mVideoController init failed");
            RewardVideoADDelegateImpl handler = this.adImpl;
            if (handler != null) {
                handler.callbackFail(5003, 4001);
            }
            finishActivity();
            return;
        }
        // 16777216 is WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED.
        this.activity.getWindow().setFlags(16777216, 16777216);
    }

    /**
     * Passes the intent URL through appendUrlParams with "00" and then keeps that URL's qz_gdt
     * value, which reportClick later writes into the click URL. A missing URL becomes an empty
     * string, which makes initFromClickEvent fail the ad.
     */
    private void readIntentParams() {
        Activity activity = this.activity;
        if (activity != null && activity.getIntent() != null) {
            String url = this.activity.getIntent().getStringExtra("url");
            this.targetUrl = url;
            this.targetUrl = appendUrlParams(url, "00");
            GDTLogger.d("reportClick targetUrl ==" + this.targetUrl);
            this.qzGdtParams = UrlValidator.getParam(this.targetUrl, "qz_gdt");
        }
    }

    /**
     * Handles the resume choice: closes the dialog if it is showing, restarts the video and the
     * countdown, and reports code 1 or 2 for reward reached or not.
     */
    private void onActionResume() {
        LOGGER.log("RewardVideoCeilingActivityDelegate-onActionResume called");
        AlertDialog dialog = this.exitDialog;
        if (dialog != null && dialog.isShowing()) {
            this.exitDialog.cancel();
        }
        VideoController controller = this.videoController;
        if (controller != null && controller.videoView != null) {
            this.videoController.videoView.play();
        }
        CeilingTopBar topBar = this.rewardCeilingCloseButton;
        if (topBar != null && topBar.getCountdownView() != null) {
            this.rewardCeilingCloseButton.getCountdownView().resume();
        }
        StatParams statParams = reportBottomCardClickStats();
        int gotReward = isRewardReached() ? 1 : 2;
        statParams.put("code", Integer.valueOf(gotReward));
        AdReportHelper.report(40062, 0, this.posId, getAdExtraString(), statParams);
        RewardReporter.report(this.posId, 208126L, new StatParam[]{StatParam.of("scene", "videoCelling"),
            StatParam.of("gotReward", String.valueOf(gotReward))});
    }

    /**
     * Grants the reward at countdown end only when the reward condition already holds;
     * fireRewardNoData is also called from every qualifying tick and on completion, so it runs
     * repeatedly.
     */
    @Override
    public void onCountdownFinish() {
        if (isRewardReached()) {
            GDTLogger.i("RewardVideoCeilingActivityDelegate-[onFinish] fire reward on count down finished");
            fireRewardNoData();
        }
    }

    /**
     * The countdown stays paused once the video has completed.
     */
    @Override
    public void resumeCountdown() {
        CeilingTopBar topBar = this.rewardCeilingCloseButton;
        if (topBar != null && topBar.getCountdownView() != null && !this.videoCompleted) {
            this.rewardCeilingCloseButton.getCountdownView().resume();
        }
    }

    /**
     * Constant event ids for exposure, exposure success and exposure failure on this page.
     */
    @Override
    public int getExposureEventId() {
        return 1020322;
    }

    @Override
    public int getExposureSuccessEventId() {
        return 1020323;
    }

    @Override
    public int getExposureFailureEventId() {
        return 1020324;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /**
     * Second creation phase, which needs onBeforeCreate to have set adInfo. initViews sets
     * landingOffset and landingView, initMediaView starts the video, and createWebView attaches
     * the page to landingView. The top bar must exist before initVideoVolume updates its icon. The
     * back button, exposure checker, floating card and preload come last.
     */
    @Override
    public void onAfterCreate(Bundle bundle) {
        LOGGER.log("RewardVideoCeilingActivityDelegate-onAfterCreate");
        if (this.adInfo == null) {
            LOGGER.logError("RewardVideoCeilingActivityDelegate-onAfterCreate mAdInfo is null");
            StatParams statParams = reportBottomCardClickStats();
            AdReportHelper.report(40153, 0, this.posId, "", statParams);
            RewardReporter.report(this.posId, 208136L, new StatParam[]{StatParam.of("scene", "videoCelling")});
            this.activity.finish();
            return;
        }
        LOGGER.log("RewardVideoCeilingActivityDelegate-do show reward ceiling page");
        initViews();
        VideoController controller = this.videoController;
        if (controller != null) {
            this.rewardAdWrapper = controller.getAntiSpamInfo();
        }
        initEffectiveTime();
        updatePlayState(13);
        initMediaView();
        createWebView();
        initGuideView();
        initCloseButton();
        initVideoVolume();
        // Web back button at the left edge, half the screen height down. It stays hidden until a
        // finished page can go back, and it hides itself when no history remains after going back.
        this.backView = new ImageView(this.activity);
        Bitmap bitmap = BitmapUtil.decodeBitmap(
            "iVBORw0KGgoAAAANSUhEUgAAADwAAAA8CAYAAAA6/NlyAAAAAXNSR0IArs4c6QAAAERlWElmTU0AKgAAAAgAAYdpAAQAAAABAAAAGgAAAAAAA6ABAAMAAAABAAEAAKACAAQAAAABAAAAPKADAAQAAAABAAAAPAAAAACL3+lcAAACxElEQVRoBe2a26tNURSHDyGUiAghCrlfcgkhQkRCInUkkUKS5I03D4o3T/4FKXlSQvIkJUVuUU4Rcr/fr9+vzBrN5l7rZT2cOZqjvuZltFfzG2vttddc7ra2EqUCpQKlAqUCpQKlAjUV6EX+CNyDW3AIuoPL6IfVVfgbsd+j7QCkrkeiQfxSE8LdmjhIQ8cYxHEuwqQWx/vUYj7L6aGs+i6Es3m3f8ityNIssegRzD2AWNKO9yU+l+XUKFbdUSGrM7srS7PEoscy9xjsmbT93+S2JT6X5dQEVv0MrKDt/yLXnqVZYtFTmXsBVtD2f5DbkPhcllMzWfVrsIK2/5Wcm5+ehch8rJD9TG4JuIilWEjInk3b/0BugQtTJFaCLlUraPu6xOeAi1iLhW5CVtD2dfOa4cIUiY3wE6yg7etnaQq4iM1Y6MHBCtr+U3LjXZgisR30SGgFbV+PkmPARezGQg/7VtD2O8hps+Ai9mJh5eK+tn/DXZgiMQ2qblB3yA/xIiuPoxCf0TC+SU6vbjpNdG1gJX0rjrGTnH6COk00IfyywuY0uYkV+SxTeidVtTFQQfQ9dxWrsfkG4bsbt2/IzXJljMxy+AKxbBi/JzcPXMVibPTCPEjGrS79ReAq5mOjPW4sG8a6Cpa5MkZmNryFIBm3+r6vAlcxHZtXEMuGsd5OrnNljMxkeA5BMm71SLoJXMU4bJ5ALBvG2jtvcWWMzGh4BEEybrWt3AGuYiQ2DyGWDWNJ7wFXMQyb+xAkU+0BV8bIDIbbNdIHvUkPROhGjfRhb9L9EbpWI33Mm7ReHlypkT5Ovosn8T7IXK6RPuFJWC694QKk7tphbit5V9ETm7MQBOP2vCvb/zI9aM+0kD7nUVhO+nfgSYjPcLuSXkN3ZW0o9NbzFKyHEqUCpQKlAqUC7ivwD71iXPCZf+26AAAAAElFTkSuQmCC");
        this.backView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            DensityUtil.dp2px(this.activity, 30), DensityUtil.dp2px(this.activity, 30));
        layoutParams.leftMargin = DensityUtil.dp2px(this.activity, 5);
        layoutParams.topMargin = this.screenHeight / 2;
        this.backView.setVisibility(View.GONE);
        this.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                if (landingView != null) {
                    landingView.goBack();
                    if (getLandingWebView() != null && !getLandingWebView().canGoBack()) {
                        backView.setVisibility(View.GONE);
                    }
                }
            }
        });
        this.rootView.addView(this.backView, layoutParams);
        // When the root view counts as exposed, sendExposeRequest runs with the current anti-spam
        // record. The checker is paused and resumed with the activity and destroyed in onDestroy.
        this.exposureCallback = new TangramExposureCallback() {
            @Override
            public void onExposure(WeakReference<View> reference) {
                sendExposeRequest(0, rewardAdWrapper);
            }
        };
        this.landingAdInfo = new ExposureChecker(this.adInfo.getExt(),
            new WeakReference<TangramExposureCallback>(this.exposureCallback));
        this.landingAdInfo.startCheck(new WeakReference<>(this.rootView));
        resetControllerState();
        RewardVideoADDelegateImpl handler = this.adImpl;
        if (handler != null) {
            handler.onAdShow(null);
            // The floating card is created only when adImpl exists and the ad carries one.
            if (this.adInfo.hasFloatingCard()) {
                initFloatingButton();
            }
        }
        // Preloading of the next ad is posted with the rewardVideoShowAdPreloadTime delay, 0 by
        // default, independent of the tick-based preload.
        this.preloadTime = SwitchConfig.getPosInt(this.posId, "rewardVideoShowAdPreloadTime", 0);
        ThreadUtil2.postDelayed(new Runnable() {
            @Override
            public void run() {
                RewardVideoADDelegateImpl handler = adImpl;
                if (handler != null) {
                    handler.preloadAdAfterShow();
                }
            }
        }, this.preloadTime);
        reportExposureOnce();
        StatParams statParams = reportBottomCardClickStats();
        AdReportHelper.report(1020320, 0, this.posId, "", statParams);
        RewardReporter.report(this.posId, 208137L, new StatParam[]{StatParam.of("scene", "videoCelling")});
        // adImpl keeps this page only through a weak reference.
        RewardVideoADDelegateImpl adDelegate = this.adImpl;
        if (adDelegate != null) {
            adDelegate.setDialogPageRef(new WeakReference<RewardVideoCeilingDelegate>(this));
        }
    }

    /**
     * Back walks the web history first. The page closes only when no history is left and
     * canCloseByBack holds, so during playback back does nothing once the history is empty.
     */
    @Override
    public void onBackPressed() {
        IInnerWebView innerWebView = this.webView;
        if (innerWebView != null && innerWebView.canGoBack()) {
            this.webView.goBack();
        } else if (this.canCloseByBack) {
            finishActivity();
        }
    }

    /**
     * First creation phase: finds the ad instance by the intent's AD_INSTANCE_ID (default 0),
     * parses the intent, builds the controller and prepares report params. A missing ad instance
     * or missing ad info is reported and the activity finishes before any later step runs.
     */
    @Override
    public void onBeforeCreate(Bundle bundle) {
        LOGGER.log("RewardVideoCeilingActivityDelegate-handleJump video ceiling onBeforeCreate");
        setupWindow();
        RewardVideoADDelegateImpl handler = RewardVideoADDelegateImpl.getInstance(
            this.activity.getIntent().getIntExtra(IntentConstants.AD_INSTANCE_ID, 0));
        this.adImpl = handler;
        if (handler == null) {
            LOGGER.logError(
                "RewardVideoCeilingActivityDelegate-RewardVideo activity fail to create ! ad instance pass failed");
            StatParams statParams = reportBottomCardClickStats();
            AdReportHelper.report(40122, RewardVideoADDelegateImpl.cacheType, this.posId, "", statParams);
            RewardReporter.report(this.posId, 208103L, new StatParam[]{StatParam.of("scene", "videoCelling")});
            this.activity.finish();
            return;
        }
        // Created before any path that can reach reportClick.
        this.clickReported = new AtomicBoolean(false);
        parseIntent();
        initFromClickEvent();
        if (this.adInfo == null) {
            LOGGER.logError(
                "RewardVideoCeilingActivityDelegate-RewardVideo activity fail to create ! ad instance pass failed");
            StatParams statParams = reportBottomCardClickStats();
            AdReportHelper.report(40153, 0, this.posId, "", statParams);
            RewardReporter.report(this.posId, 208136L, new StatParam[]{StatParam.of("scene", "videoCelling")});
            this.activity.finish();
            return;
        }
        this.posId = this.activity.getIntent().getStringExtra("posId");
        this.traceId = this.adInfo.getTraceId();
        this.clickId = this.adInfo.getCl();
        this.rewardedFlag = new AtomicBoolean(false);
        // putOpt skips null values, so a missing posId, aid or traceid is simply absent from the
        // report params.
        JSONObject jsonObject = new JSONObject();
        this.reportParams = jsonObject;
        try {
            jsonObject.putOpt("pid", this.posId);
            this.reportParams.putOpt("aid", this.clickId);
            this.reportParams.putOpt("traceid", this.traceId);
            this.reportParams.putOpt("wv_progress", 1);
            this.reportParams.putOpt("lp_type", 4);
            this.reportParams.putOpt("click_req_type", 2);
        } catch (JSONException e) {
            LOGGER.logError("RewardVideoCeilingActivityDelegate-" + e.getMessage());
        }
        this.timeHelper = new PreloadHelper(this.posId, this.adInfo);
        this.clickStartTime = System.currentTimeMillis();
        if (this.videoController != null) {
            this.videoController.setReportParams(this.reportParams, this.clickStartTime);
        }
        // The config value is multiplied by 1000; for example, 3 gives a showDelay of 3000 for the
        // delayed reveal in createWebView.
        if (this.adInfo.getCeilingConfig() != null) {
            this.showDelay = this.adInfo.getCeilingConfig().getShowDelaySeconds() * 1000;
        }
        WebViewLoadReporter.report(1500000, this.clickStartTime, this.posId);
        this.openTime = System.currentTimeMillis();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        resetLandingLayout();
    }

    /**
     * Releases resources in this order: activity recycling when the position requires it, the
     * play-stop report, the exposure checker, stuck checking, the landing, the controller, the
     * countdown, and finally the finish callbacks.
     */
    @Override
    public void onDestroy() {
        if (RewardPosHelper.needReleaseOnDestroy(this.posId)) {
            recycleActivity();
        }
        reportPlayStop();
        GDTLogger.d("RewardVideoCeilingActivityDelegate- onDestroy");
        if (this.landingAdInfo != null) {
            this.landingAdInfo.onExposureDestroy();
        }
        stopStuckCheck();
        LandingContainer landing = this.landingView;
        if (landing != null) {
            landing.onDestroy();
        }
        VideoController controller = this.videoController;
        if (controller != null) {
            controller.destroy();
        }
        CeilingTopBar topBar = this.rewardCeilingCloseButton;
        if (topBar != null && topBar.getCountdownView() != null) {
            this.rewardCeilingCloseButton.getCountdownView().release();
        }
        removeCallbackOnFinish();
    }

    @Override
    public void onLeftApplication() {
    }

    @Override
    public void onLoadError(String url, int errorCode, String description) {
    }

    @Override
    public void onLoadSuccess(String url) {
    }

    @Override
    public void onOverrideUrlLoading(String url) {
        GDTLogger.d("mBackView onOverrideUrlLoading ");
    }

    /**
     * Shows the back button only when the loaded page has history to return to, and hides it
     * otherwise.
     */
    @Override
    public void onPageFinished(String url) {
        CloudLogger cloudLogger = LOGGER;
        cloudLogger.log("RewardVideoCeilingActivityDelegate-mBackView onPageFinished");
        if (this.backView != null) {
            IInnerWebView innerWebView = this.webView;
            if (innerWebView != null && innerWebView.canGoBack()) {
                cloudLogger.log("RewardVideoCeilingActivityDelegate-mBackView onPageFinished show");
                this.backView.setVisibility(View.VISIBLE);
            } else {
                this.backView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageStarted(String url, Bitmap bitmap) {
    }

    /**
     * Pauses exposure checking, the landing and the countdown. The video is paused as a system
     * pause only when it is playing and was not already paused by the user.
     */
    @Override
    public void onPause() {
        ExposureChecker checker = this.landingAdInfo;
        if (checker != null) {
            checker.onExposurePause();
        }
        LandingContainer landing = this.landingView;
        if (landing != null) {
            landing.onPause();
        }
        if (this.videoController.videoView != null && this.videoController.videoView.isPlaying()) {
            VideoController controller = this.videoController;
            if (!controller.pausedByUser) {
                controller.pause();
                this.videoController.onSystemPause();
            }
        }
        CeilingTopBar topBar = this.rewardCeilingCloseButton;
        if (topBar != null && topBar.getCountdownView() != null) {
            this.rewardCeilingCloseButton.getCountdownView().pause();
        }
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        LOGGER.logError("RewardVideoCeilingActivityDelegate-onReceivedError, errorCode=" + errorCode + ", description="
            + description + ", failingUrl=" + failingUrl);
        // Only valid URLs are reported; reason 412 becomes 301 when no network is available.
        if (ClickValidator.isValidUrl(failingUrl)) {
            int reason = 412;
            if (!AppUtil.isNetworkAvailable(GDTADManager.getInstance().getAppContext())) {
                reason = 301;
            }
            LandingErrorReporter.report(failingUrl, this.reportParams, this.clickStartTime, errorCode, reason, 3);
        }
    }

    @Override
    public void onReceivedHttpError(int httpStatus, String url) {
        LOGGER.logError("RewardVideoCeilingActivityDelegate-onReceivedHttpError, httpStatus=" + httpStatus + ", url="
            + url);
        // Only valid URLs are reported; reason 311 becomes 301 when no network is available.
        if (ClickValidator.isValidUrl(url)) {
            int reason = 311;
            if (!AppUtil.isNetworkAvailable(GDTADManager.getInstance().getAppContext())) {
                reason = 301;
            }
            LandingErrorReporter.report(url, this.reportParams, this.clickStartTime, httpStatus, reason, 3);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    /**
     * Resumes the landing, and also the video and countdown unless the video already completed,
     * then resumes exposure checks and runs processPartialDownloadDelay on the video view.
     */
    @Override
    public void onResume() {
        LandingContainer landing = this.landingView;
        if (landing != null) {
            landing.onResume();
        }
        if (this.videoController != null && !this.videoCompleted) {
            this.videoController.updateProgress(this.videoController.getCurrentPosition());
            this.videoController.resume();
        }
        CeilingTopBar topBar = this.rewardCeilingCloseButton;
        if (topBar != null && topBar.getCountdownView() != null && !this.videoCompleted) {
            this.rewardCeilingCloseButton.getCountdownView().resume();
        }
        ExposureChecker checker = this.landingAdInfo;
        if (checker != null) {
            checker.onExposureResume();
        }
        VideoController controller = this.videoController;
        if (controller != null && controller.videoView != null) {
            processPartialDownloadDelay(this.videoController.videoView);
        }
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> valueCallback, Intent intent) {
        return false;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, Intent intent) {
    }

    /**
     * Returns the web view held by the landing container, or null before initViews has created it.
     */
    public IInnerWebView getLandingWebView() {
        LandingContainer landing = this.landingView;
        if (landing != null) {
            return landing.getWebView();
        }
        return null;
    }

    /**
     * Flips mute from the top bar. The current media volume becomes the new baseline, so the next
     * tick does not see a rise and immediately undo a manual mute. The report carries 1 for
     * unmuted and 0 for muted, with the video duration under playtime.
     */
    public void toggleVolume() {
        VideoController controller = this.videoController;
        if (controller != null && controller.videoView != null) {
            StatParams statParams = reportBottomCardClickStats();
            int volumeState;
            if (this.volumeOn) {
                this.videoController.videoView.mute();
                CeilingTopBar topBar = this.rewardCeilingCloseButton;
                volumeState = 0;
                if (topBar != null) {
                    topBar.setVolumeOn(false);
                }
                this.volumeOn = false;
            } else {
                this.videoController.videoView.unmute();
                CeilingTopBar topBar = this.rewardCeilingCloseButton;
                if (topBar != null) {
                    topBar.setVolumeOn(true);
                }
                this.volumeOn = true;
                volumeState = 1;
            }
            this.lastRingerVolume = DarkModeUtil.getMediaVolume();
            statParams.put("playtime", Integer.valueOf(this.videoController.videoView.getDuration()));
            AdReportHelper.report(1020032, volumeState, this.posId, "", statParams);
            RewardReporter.report(this.posId, 208128L, new StatParam[]{StatParam.of("scene", "videoCelling"),
                StatParam.of("mute", String.valueOf(!this.volumeOn))});
        }
    }

    private void updatePlayState(int state) {
        VideoController controller = this.videoController;
        if (controller != null) {
            controller.setPlayState(state);
        }
    }

    /**
     * Adds the page texts, the pass-through exposure bundle and the initial volume flag to the
     * base parsing; initVideoVolume can later override volumeOn.
     */
    @Override
    public void parseIntent() {
        super.parseIntent();
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        this.finishedPlayText = activity.getIntent().getStringExtra("videoShorterThanRewardTipsText");
        this.countdownText = this.activity.getIntent().getStringExtra("rewardAdUnmetLeftTopText");
        this.playedText = this.activity.getIntent().getStringExtra("rewardAdHasDoneLeftTopText");
        this.customCountdownText = this.activity.getIntent().getStringExtra("rewardAdCloseDialogText");
        this.confirmButtonText = this.activity.getIntent().getStringExtra("rewardAdConfirmButtonText");
        this.cancelButtonText = this.activity.getIntent().getStringExtra("rewardAdCancelButtonText");
        this.extraParams = this.activity.getIntent().getBundleExtra("exposure_pass_through_info");
        this.volumeOn = this.activity.getIntent().getBooleanExtra("isVideoVolumeOn", true);
    }

    /**
     * Runs on every countdown tick: auto-unmute, tip text, play monitors, reward and preload.
     * Progress is the countdown progress once the reward is reached, and the video position before
     * that.
     */
    @Override
    public void onCountdownTick() {
        GDTLogger.d("RewardCellingOnTick");
        int currentVolume = DarkModeUtil.getMediaVolume();
        // 用户调高了媒体音量时自动取消静音
        if (GDTADManager.getInstance().getSM().getInteger("rewardVideoVolumeOn", 1) == 1
            && currentVolume > this.lastRingerVolume && !this.volumeOn) {
            VideoController controller = this.videoController;
            if (controller != null && controller.videoView != null) {
                this.videoController.videoView.unmute();
                CeilingTopBar topBar = this.rewardCeilingCloseButton;
                if (topBar != null) {
                    topBar.setVolumeOn(true);
                }
                this.volumeOn = true;
            }
        }
        // The baseline is updated on every tick, so only a rise since the previous tick or toggle
        // triggers unmute.
        this.lastRingerVolume = currentVolume;
        int playedTime = isRewardReached() ? getCeilingProgress() : getPlayedTime();
        int duration = getDuration();
        updateCloseButton();
        List<AdModel.PlayMonitor> monitors = this.adInfo.getPlayMonitors();
        // Because of the break, at most one monitor is pinged per tick. A monitor fires when
        // progress reaches its playTime or comes within 500 of the duration. Example: a monitor at
        // 5000 fires on the first tick at 5000 or later.
        if (!ListUtil.isEmpty(monitors)) {
            try {
                Iterator<AdModel.PlayMonitor> it = monitors.iterator();
                while (it.hasNext()) {
                    AdModel.PlayMonitor monitor = it.next();
                    if (monitor != null && monitor.isValid() && !monitor.reported
                        && (Math.abs(getDuration() - playedTime) < 500 || playedTime >= monitor.playTime)) {
                        GDTLogger.d("onTick video play monitor url: " + monitor.url + "playTime = " + monitor.playTime);
                        MonitorPingUtil.ping(monitor.url);
                        monitor.reported = true;
                        break;
                    }
                }
            } catch (Throwable th) {
                GDTLogger.d(th.getMessage());
            }
        }
        // effectiveTime is in seconds and progress in milliseconds; for example, 15 grants the
        // reward from 15000 on, and the grant is called again on every later tick.
        if (playedTime >= this.effectiveTime * 1000) {
            fireRewardNoData();
        }
        PreloadHelper helper = this.timeHelper;
        // Preloads once, when progress comes within the helper's advance of either the reward time
        // or the video end. Example: effectiveTime 15, duration 30000 and advance 3000 preload at
        // 12000.
        if (helper != null && helper.isEnabled() && !this.timeHelper.isPreloaded()) {
            long played = playedTime;
            if (played >= this.effectiveTime * 1000 - this.timeHelper.getPreloadAdvance(this.posId)
                || played >= duration - this.timeHelper.getPreloadAdvance(this.posId)) {
                helper.preload(adImpl);
            }
        }
    }

    @Override
    public IInnerWebViewExt getWebViewExt(int type) {
        return null;
    }

    /**
     * Returns the video position in milliseconds, or 0 without a controller.
     */
    @Override
    public int getPlayedTime() {
        VideoController controller = this.videoController;
        if (controller == null) {
            return 0;
        }
        return controller.getCurrentPosition();
    }

    @Override
    public GDTVideoView getVideoView() {
        VideoController controller = this.videoController;
        return controller != null ? controller.videoView : null;
    }

    /**
     * The view change is posted to the UI thread. An attached loading view is simply made visible;
     * otherwise the controller's showLoading is called.
     */
    @Override
    public void onStuck() {
        GDTLogger.d("VideoCache reward videoCeiling onStuck");
        ThreadUtil2.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (videoController == null) {
                    return;
                }
                if (videoController.loadingView != null && videoController.loadingView.getParent() != null) {
                    videoController.loadingView.setVisibility(View.VISIBLE);
                } else {
                    videoController.showLoading();
                }
            }
        });
    }

    /**
     * Mirror of onStuck: the loading indicator is hidden on the UI thread, either by hiding the
     * attached loading view or by calling hideLoading.
     */
    @Override
    public void onPlaying() {
        GDTLogger.d("VideoCache reward videoCeiling onPlaying");
        ThreadUtil2.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (videoController == null) {
                    return;
                }
                if (videoController.loadingView != null && videoController.loadingView.getParent() != null) {
                    videoController.loadingView.setVisibility(View.GONE);
                } else {
                    videoController.hideLoading();
                }
            }
        });
    }

    /**
     * Pauses the video and the countdown and reports the close tap. With the reward reached and
     * isShowGotRewardDialog off, the page closes at once. Otherwise the exit dialog is created on
     * first use and shown with texts, reward state and timing, and the user's answer comes back
     * through dialogListener.
     */
    public void onCloseClick() {
        VideoController controller = this.videoController;
        if (controller != null && controller.videoView != null) {
            int gotReward = isRewardReached() ? 1 : 2;
            this.videoController.videoView.pause();
            CeilingTopBar topBar = this.rewardCeilingCloseButton;
            if (topBar != null && topBar.getCountdownView() != null) {
                this.rewardCeilingCloseButton.getCountdownView().pause();
            }
            StatParams statParams = reportBottomCardClickStats();
            statParams.put("code", Integer.valueOf(gotReward));
            statParams.put("type", Integer.valueOf(1));
            AdReportHelper.report(1020028, 0, this.posId, getAdExtraString(), statParams);
            RewardReporter.report(this.posId, 208124L, new StatParam[]{StatParam.of("scene", "videoCelling")});
            boolean showGotRewardDialog = SwitchConfig.isEnabled(this.posId, "isShowGotRewardDialog", 0, 1);
            if (isRewardReached() && !showGotRewardDialog) {
                closePage();
                return;
            }
            if (this.exitDialog == null) {
                this.exitDialog = RewardWidgetFactory.create(this.activity, this.adImpl);
            }
            updateCountdownDisplayText();
            // Default button texts are 继续观看 (keep watching) and 跳过视频 (skip video) when the intent
            // supplied none.
            this.resumeButtonText = TextUtils.isEmpty(this.confirmButtonText) ? "继续观看" : this.confirmButtonText;
            this.exitButtonText = TextUtils.isEmpty(this.cancelButtonText) ? "跳过视频" : this.cancelButtonText;
            AdReportHelper.report(1020029, 0, this.posId, getAdExtraString(), statParams);
            RewardReporter.report(this.posId, 208125L, new StatParam[]{StatParam.of("scene", "videoCelling")});
            Map<String, Object> map = new HashMap<>();
            Boolean notShown = Boolean.FALSE;
            map.put("is_show_one_more_btn_rewarded", notShown);
            map.put("is_show_one_more_btn_unreward", notShown);
            map.put("is_got_reward", isRewardReached());
            // The chosen text is used as a format string with effectiveTime as its only argument;
            // for example, a %d placeholder with effectiveTime 15 shows 15.
            map.put("dialog_notify_msg",
                String.format(Locale.getDefault(), isRewarded() ? getRewardedTipText() : this.countdownDisplayText,
                    Integer.valueOf(this.effectiveTime)));
            map.put("resume_test", this.resumeButtonText);
            map.put("exit_text", this.exitButtonText);
            RewardAdData adInfo = this.adInfo;
            map.put("canUseCustomDialogStyle", adInfo != null && adInfo.canUseCustomDialogStyle());
            map.put("rewardVideoDuration", getDuration());
            map.put("rewardAdPlayedTime", getPlayedTime());
            // The reward threshold is sent in milliseconds, while the played time and duration
            // come straight from the video view.
            map.put("rewardTime", this.effectiveTime * 1000);
            map.put("rewardAdType", 4);
            this.exitDialog.showDialog(1, this.dialogListener, map);
            LOGGER.log("RewardVideoCeilingActivityDelegate-onClickClose showDialog");
        }
    }

    /**
     * On completion landingOffset becomes 0, so the video animates to 0 height while the landing
     * moves to top 0 at full screen height. Back may close the page again, the reward fires, the
     * tip updates, the controls show and adImpl is told the ad completed.
     */
    public void onVideoPlayComplete() {
        LOGGER.log("RewardVideoCeilingActivityDelegate-onVideoPlayComplete called");
        this.videoCompleted = true;
        this.landingOffset = 0;
        this.canCloseByBack = true;
        CeilingTopBar topBar = this.rewardCeilingCloseButton;
        if (topBar != null) {
            topBar.onVideoComplete();
        }
        this.videoController.animateVideoHeight(this.landingOffset, 300L);
        animateLandingToTop(this.screenHeight, this.landingOffset);
        fireRewardNoData();
        updateCloseButton();
        this.videoController.setLayoutMode(3);
        updatePlayState(13);
        this.videoController.showControls();
        hideProgressBar();
        hideCover();
        this.adImpl.onADComplete();
        LandingContainer landing = this.landingView;
        if (landing != null) {
            landing.setVideoCompleted(true);
        }
    }

    /**
     * A tap on the video reports a type 1 click and brings the landing up over the whole screen.
     */
    public void onVideoAreaClick() {
        reportClick(1);
        animateLandingDown();
    }

    /**
     * Returns the anti-spam record as URL-encoded UTF-8 JSON after stamping it with the content
     * view's measured size and the ext template_id. It returns an empty string when there is no
     * record or view info, and null if encoding throws.
     */
    public String getEncodedAntiSpamInfo() {
        VideoController controller = this.videoController;
        if (controller != null) {
            this.rewardAdWrapper = controller.getAntiSpamInfo();
        }
        if (this.rewardAdWrapper == null || this.rewardAdWrapper.getViewInfo() == null) {
            return "";
        }
        this.rewardAdWrapper.getViewInfo().setWidth(this.contentView.getMeasuredWidth());
        this.rewardAdWrapper.getViewInfo().setHeight(this.contentView.getMeasuredHeight());
        AdModel adModel = this.adInfo;
        if (adModel != null && JsonUtil.isNotEmpty(adModel.getExt())) {
            String templateId = this.adInfo.getExt().optString("template_id");
            this.rewardAdWrapper.getViewInfo().setTemplateId(templateId);
        }
        try {
            GDTLogger.d("anti info:" + this.rewardAdWrapper.toJsonString());
            return URLEncoder.encode(this.rewardAdWrapper.toJsonString(), "UTF-8");
        } catch (Exception e) {
            GDTLogger.w("Get anti failed:" + e);
            return null;
        }
    }

    /**
     * A null or empty URL yields an empty string; otherwise UrlValidator.replaceParam receives the
     * URL, the key qz_gdt, "00" and the given value.
     */
    private String appendUrlParams(String url, String value) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return UrlValidator.replaceParam(url, "qz_gdt", "00", value);
    }

    /**
     * Returns the video duration in milliseconds, or 0 while the controller or its video view is
     * missing.
     */
    @Override
    public int getDuration() {
        VideoController controller = this.videoController;
        return (controller != null && controller.videoView != null) ? this.videoController.videoView.getDuration() : 0;
    }

    /**
     * A slide-up gesture on the landing starts a 300 ms move upward through animateLanding.
     */
    @Override
    public void onLandingSlideUp() {
        animateLanding(false);
    }

    @Override
    public void pauseCountdown() {
        CeilingTopBar topBar = this.rewardCeilingCloseButton;
        if (topBar != null && topBar.getCountdownView() != null) {
            this.rewardCeilingCloseButton.getCountdownView().pause();
        }
    }

    /**
     * With expand false, moves the landing up by landingOffset - collapsedTop over 300 ms. It is
     * skipped while a run is active or when the top margin is at or beyond screenHeight -
     * landingOffset. On end, expanding sets state 0 with height screenHeight - landingOffset and
     * plays the video; otherwise it sets state 2 with height screenHeight - collapsedTop. Example:
     * offset 576 and top 576 end at top 0.
     */
    private void animateLanding(boolean expand) {
        if (this.landingView == null) {
            GDTLogger.e("handleLandingViewAnimate landingView is null");
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.landingView.getLayoutParams();
        final int startTop = layoutParams.topMargin;
        final int distance = this.landingOffset - collapsedTop;
        if (this.landingAnimating || startTop >= this.screenHeight - this.landingOffset) {
            return;
        }
        if (expand) {
            this.landingView.resetScroll();
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Object animatedValue = animator.getAnimatedValue();
                if (!(animatedValue instanceof Float)) {
                    return;
                }
                float fraction = (Float) animatedValue;
                if (expand) {
                    layoutParams.topMargin = startTop + (int) (fraction * distance);
                } else {
                    layoutParams.topMargin = startTop - (int) (fraction * distance);
                }
                if (landingView != null) {
                    landingView.setLayoutParams(layoutParams);
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (videoController != null && videoController.videoView != null && expand) {
                    videoController.videoView.play();
                }
                if (landingView != null) {
                    landingView.state = expand ? 0 : 2;
                    RelativeLayout.LayoutParams layoutParams2 =
                        (RelativeLayout.LayoutParams) landingView.getLayoutParams();
                    if (landingView.state == 0) {
                        layoutParams2.height = screenHeight - landingOffset;
                    } else {
                        layoutParams2.height = screenHeight - collapsedTop;
                    }
                }
                landingAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        valueAnimator.setDuration(300L);
        valueAnimator.start();
        // The flag is set right after start and cleared in onAnimationEnd.
        this.landingAnimating = true;
    }

    /**
     * Moves the landing by delta and clamps its top to the range collapsedTop to landingOffset,
     * with height screenHeight - collapsedTop so the page fills the space while dragged. Rounding
     * is (int)(delta + 0.5f): 5 stays 5 and -5 becomes -4. Example: top 300 and delta -400 clamp
     * to 0.
     */
    @Override
    public void onLandingDrag(int delta) {
        RelativeLayout landing = this.landingView;
        if (landing == null) {
            return;
        }
        int top = landing.getTop();
        // Fully up after completion, with showDelay at least effectiveTime, the landing ignores
        // drags.
        if (top == 0 && this.videoCompleted && this.showDelay >= this.effectiveTime) {
            return;
        }
        // Downward drags stop once the top has reached landingOffset.
        if (delta > 0 && top >= this.landingOffset) {
            return;
        }
        int offset = (int) (delta + 0.5f);
        int newTop = this.landingView.getTop() + offset;
        int maxTop = this.landingOffset;
        if (newTop > maxTop) {
            newTop = maxTop;
        } else if (newTop < collapsedTop) {
            newTop = collapsedTop;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.landingView.getLayoutParams();
        layoutParams.topMargin = newTop;
        layoutParams.height = this.screenHeight - collapsedTop;
        this.landingView.setLayoutParams(layoutParams);
    }

    /**
     * Snaps the landing after a drag, using 20% of landingOffset as the threshold. Example with
     * offset 576: expandThreshold 115 and collapseThreshold 461. Direction 0 with top up to 461
     * goes to 0 (state 2); above 461 it returns to 576, resuming the video if it was playing at
     * touch start. Other directions with top at least 115 return to 576 (state 0) and resume;
     * below 115 it goes to 0.
     */
    @Override
    public void onLandingRelease(int direction) {
        RelativeLayout landing = this.landingView;
        if (landing == null) {
            return;
        }
        int expandThreshold = (int) (this.landingOffset * 0.2f);
        int collapseThreshold = this.landingOffset - expandThreshold;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) landing.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        boolean resumeVideo = false;
        boolean moveUp = true;
        int offset;
        if (direction == 0) {
            if (topMargin <= collapseThreshold) {
                this.landingView.state = 2;
                offset = -topMargin;
                moveUp = false;
            } else {
                offset = this.landingOffset - topMargin;
                if (this.slideDirection == 1) {
                    resumeVideo = true;
                }
            }
        } else if (topMargin >= expandThreshold) {
            this.landingView.state = 0;
            offset = this.landingOffset - topMargin;
            moveUp = false;
            resumeVideo = true;
        } else {
            offset = -topMargin;
        }
        // Already at the top: state 2 and full height are pinned without animating.
        if (this.landingView.getTop() <= collapsedTop) {
            LandingContainer container = this.landingView;
            container.state = 2;
            layoutParams.topMargin = collapsedTop;
            layoutParams.height = this.screenHeight - collapsedTop;
            container.setLayoutParams(layoutParams);
            return;
        }
        // A nonzero offset animates; a zero offset applies the final layout directly.
        if (Math.abs(offset) > 0) {
            animateLandingOffset(offset, resumeVideo, moveUp);
        } else {
            applyLandingLayout(layoutParams, resumeVideo);
        }
    }

    /**
     * Shows the landing, loads the URL if not yet loaded and hides the hint. Over 300 ms it lowers
     * topMargin by the absolute margin difference and raises height by the absolute height
     * difference, so the landing only moves up and grows. Example: top 576 and height 1344
     * animated toward (1920, 0) end at top 0 with height 1920.
     */
    private void animateLandingToTop(int targetHeight, int targetTopMargin) {
        RelativeLayout landing = this.landingView;
        if (landing == null) {
            return;
        }
        landing.setVisibility(View.VISIBLE);
        loadLandingUrl();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.landingView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        LinearLayout linearLayout = this.guideView;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
        final int startHeight = layoutParams.height;
        final int startTopMargin = layoutParams.topMargin;
        final int heightDiff = Math.abs(targetHeight - startHeight);
        final int marginDiff = Math.abs(targetTopMargin - startTopMargin);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Object animatedValue = animator.getAnimatedValue();
                if (!(animatedValue instanceof Float)) {
                    return;
                }
                float fraction = (Float) animatedValue;
                RelativeLayout.LayoutParams params = layoutParams;
                if (params != null) {
                    params.topMargin = (int) (startTopMargin - marginDiff * fraction);
                    params.height = (int) (startHeight + fraction * heightDiff);
                    landingView.setLayoutParams(layoutParams);
                }
            }
        });
        valueAnimator.setDuration(300L);
        valueAnimator.start();
    }

    /**
     * Sends the ad click once, since compareAndSet lets only the first caller through. It rewrites
     * the click URL's qz_gdt with the value kept from the landing URL, attaches the encoded
     * anti-spam info, runs the click case, notifies adImpl and reports the type (1 from the video,
     * 2 from the web page).
     */
    public void reportClick(int type) {
        if (this.adInfo != null && this.clickReported.compareAndSet(false, true)) {
            GDTLogger.d("reportClick rl =" + this.adInfo.getClickUrl());
            AdModel adModel = this.adInfo;
            adModel.setClickUrl(appendUrlParams(adModel.getClickUrl(), this.qzGdtParams));
            GDTLogger.d("reportClick rl =" + this.adInfo.getClickUrl());
            ClickTargetHolder targetHolder = new ClickTargetHolder<>(new WeakReference(this.scrollView));
            targetHolder.setTargetUrl(getEncodedAntiSpamInfo());
            targetHolder.setClickType(0);
            targetHolder.setClickSource(-1);
            ClickInfo.AdIdentity adInfo = new ClickInfo.AdIdentity(GDTADManager.getInstance().getAppStatus().getAPPID(),
                this.adInfo.getCl(), this.posId);
            String extraInfo = getAdExtraString();
            ClickInfo clickInfo = new ClickInfo.Builder().setAdModel(this.adInfo).setAdIdentity(adInfo)
                .setTargetHolder(targetHolder).setClickSource(2).setClickExtra(extraInfo)
                .build();
            new ClickCaseConfig.ClickCaseBuilder().clickInfo(clickInfo).build().newClickCase().execute();
            RewardVideoADDelegateImpl handler = this.adImpl;
            if (handler != null) {
                handler.onADClick();
            }
            StatParams statParams = reportBottomCardClickStats();
            statParams.put("code", Integer.valueOf(type));
            AdReportHelper.report(1020321, 0, this.posId, getAdExtraString(), statParams);
            RewardReporter.report(this.posId, 208138L, new StatParam[]{StatParam.of("scene", "videoCelling"),
                StatParam.of("type", String.valueOf(type))});
        }
    }

    /**
     * Records whether the video was playing when the landing touch began, which onLandingRelease
     * uses to decide on resuming, and hides the swipe hint.
     */
    @Override
    public void onLandingTouchStart(int action) {
        if (this.videoController.videoView != null) {
            this.slideDirection = this.videoController.videoView.isPlaying() ? 1 : 2;
        }
        SlideHintView slideHintView = this.guideView;
        if (slideHintView != null) {
            slideHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Animates topMargin from its start by offset over 300 ms, clamping an upward move to
     * collapsedTop once collapsed. Params are applied as usual while the margin lies strictly
     * between collapsedTop and landingOffset or the landing is not flagged as animating. When an
     * end is reached while flagged, applyLandingLayout finalizes the layout and clears the flag,
     * so any remaining frames only set params.
     */
    private void animateLandingOffset(int offset, boolean resumeVideo, boolean moveUp) {
        if (this.landingView == null) {
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.landingView.getLayoutParams();
        final int startTop = layoutParams.topMargin;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Object animatedValue = animator.getAnimatedValue();
                if (!(animatedValue instanceof Float)) {
                    return;
                }
                float fraction = (Float) animatedValue;
                layoutParams.topMargin = startTop + (int) (fraction * offset);
                if (offset < 0 && isLandingCollapsed()) {
                    layoutParams.topMargin = collapsedTop;
                }
                if ((layoutParams.topMargin > collapsedTop && layoutParams.topMargin < landingOffset)
                    || !landingView.animating) {
                    if (landingView != null) {
                        landingView.setLayoutParams(layoutParams);
                    }
                } else {
                    applyLandingLayout(layoutParams, resumeVideo);
                }
            }
        });
        valueAnimator.setDuration(300L);
        // The flag is set before start so the update listener can tell the first frame that
        // reaches an end.
        this.landingView.animating = true;
        valueAnimator.start();
    }

    /**
     * Finalizes a snap: sets layout mode 3 and the current progress on the controller, picks the
     * height by state (state 0 gives screenHeight - landingOffset, otherwise screenHeight -
     * collapsedTop) and clears animating. With resumeVideo, the video plays and the cover
     * refreshes.
     */
    private void applyLandingLayout(RelativeLayout.LayoutParams layoutParams, boolean resumeVideo) {
        if (layoutParams == null) {
            return;
        }
        if (this.landingView == null) {
            return;
        }
        VideoController controller = this.videoController;
        if (controller != null) {
            controller.setLayoutMode(3);
            this.videoController.updateProgress(this.videoController.getCurrentPosition());
            if (resumeVideo) {
                this.videoController.setViewState(11);
            }
        }
        LandingContainer landing = this.landingView;
        if (landing.state == 0) {
            layoutParams.height = this.screenHeight - this.landingOffset;
        } else {
            layoutParams.height = this.screenHeight - collapsedTop;
        }
        landing.animating = false;
        landing.setLayoutParams(layoutParams);
        if (resumeVideo) {
            VideoController controller2 = this.videoController;
            if (controller2 != null && controller2.videoView != null) {
                this.videoController.videoView.play();
                VideoCoverView coverView = this.videoController.coverView;
                if (coverView != null) {
                    coverView.refresh();
                }
            }
        }
    }

    /**
     * Pill-shaped swipe hint with an icon and the text 向上滑动浏览页面 (swipe up to browse the page) in a
     * horizontal row.
     */
    public static class SlideHintView extends LinearLayout {
        public SlideHintView(Context context) {
            super(context);
            // Construction errors are logged rather than thrown, so a failed setup leaves a
            // partial or empty hint instead of crashing page creation.
            try {
                setupChildren(context);
            } catch (Throwable th) {
                GDTLogger.e(th.getMessage());
            }
        }

        private void setupChildren(Context context) {
            // Orientation 0 is HORIZONTAL; the background uses a 40 dp radius and color -16777216,
            // which is opaque black.
            setOrientation(0);
            setBackgroundDrawable(
                RoundRectUtil.createRoundRectDrawable(DensityUtil.dp2px(context, 40), -16777216, 255));
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(BitmapUtil.decodeBitmap(
                "iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAYAAABXAvmHAAAACXBIWXMAABYlAAAWJQFJUiTwAAABZWlDQ1BEaXNwbGF5IFAzAAB4nHWQvUvDUBTFT6tS0DqIDh0cMolD1NIKdnFoKxRFMFQFq1OafgltfCQpUnETVyn4H1jBWXCwiFRwcXAQRAcR3Zw6KbhoeN6XVNoi3sfl/Ticc7lcwBtQGSv2AijplpFMxKS11Lrke4OHnlOqZrKooiwK/v276/PR9d5PiFlNu3YQ2U9cl84ul3aeAlN//V3Vn8maGv3f1EGNGRbgkYmVbYsJ3iUeMWgp4qrgvMvHgtMunzuelWSc+JZY0gpqhrhJLKc79HwHl4plrbWD2N6f1VeXxRzqUcxhEyYYilBRgQQF4X/8044/ji1yV2BQLo8CLMpESRETssTz0KFhEjJxCEHqkLhz634PrfvJbW3vFZhtcM4v2tpCAzidoZPV29p4BBgaAG7qTDVUR+qh9uZywPsJMJgChu8os2HmwiF3e38M6Hvh/GMM8B0CdpXzryPO7RqFn4Er/QfBIQM2AAACZklEQVR4Ae2XL1P0MBDGn77zCiQSWYlEnqzEgcTBN+C+AXwDkDhO4kDirhIHONxV4kDill2yzHAlf5o2PQ4mv5kMA0k2u5tnNwXIZDKZTGYEiKjkMSfDGY9N/BbY2UMeL7TMQoLCOiNZ1my7kKAOsY6oZO6pGydYJ9ihffoumc+MXzuCWKyFpDySEQd3dM3Us2YfPwEtd5k2M2p1HV2/cKxfraT4wIrskhGmnn2lBmdD6qfE2Ei2yC2HnY42Tj02KowBmRY5dxwsf496qCRYWpWkyEjGddgpekL+OpLuVWIobOSYRr5u8kuqRB/ISMbVw+eUuOACtxwvKY/z5xgJ8r/m01hjbaRtVlgBZJfUZayR+ZfNvXq0ZnRCPT6lec9RS1LWj8AiYESe+c2iKGaId2CXf0z011ceNdt5iDABTdoej0feW9vWFEiMZvuAx5ZlunY50pekAWjGxPkNz7JnHlccyCsSkCwALfCq43Jx/oaDaDCQwQGoZKRWSsv0E48a5lZshTxYUoMCUMl8FLpl+padu9N1Mi9FvW1Z18DcRi9J9Q5A2qM61cYpD4/MZI/UxTMiiQ6AnZACFUmUlukGgWwGbi1aUlEB8OHSGgfrOdBqH9RWJ0l1DsAjmTeY628QSUBSsy5BBANQyYjjtv+2Bvd0tr+t9r2NwEXoU0KMHjmM37HxWyQgdA6MpN5sewuPUcm4ZKb9qoohKdQnJKaPpP7BTYXvzotkLsZwXtAmcAOTpK/IzUxse/7DTdt571WmQr5Y+SYauCW1vN41oRKqYAKpQ8WUGm0eFUzmGwx4rTOZTCbzd3kHHrzgUKWnGOsAAAAASUVORK5CYII="));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            // Gravity 16 is Gravity.CENTER_VERTICAL, aligning the icon with the text.
            layoutParams.gravity = 16;
            layoutParams.leftMargin = DensityUtil.dp2px(context, 12);
            addView(imageView, layoutParams);
            TextView textView = new TextView(context);
            textView.setText("向上滑动浏览页面");
            textView.setTextColor(-1);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 18 dip on a single line and
            // ends in an ellipsis when too long.
            textView.setTextSize(1, 18.0f);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setPadding(0, 0, DensityUtil.dp2px(context, 16), 0);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
            layoutParams2.gravity = 16;
            layoutParams2.leftMargin = DensityUtil.dp2px(context, 6);
            addView(textView, layoutParams2);
        }
    }
}
