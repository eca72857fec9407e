/*
 * Runs a splash-ad interaction in which the user twists the phone, shown through a
 * BackgroundFrameAnimTwistView. checkAndShow looks for a cached easter-egg page and records the
 * result, setMainSplashLayerInfo may supply icons and overlay views, and buildView then configures
 * the view and registers an enable callback that attaches it or hides it. When the view reports a
 * successful twist, clickTrigger finishes the interaction and either starts the easter-egg page
 * through the loader or jumps straight away. Sensor errors are reported, and pause, resume and
 * clear are passed on to the loader's WebView and to the view.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.customized;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.InteractiveLoader;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.cny2025.twist.BackgroundFrameAnimTwistView;
import com.tencent.ams.fusion.widget.cny2025.twist.ICNYTwistViewListener;
import com.tencent.ams.fusion.widget.flip.FlipView;

import java.io.File;

public class CustomizedTwistAd extends BaseInteractiveTask {
  /**
   * Set in buildWidget and null if construction throws. The methods below test it for null before
   * using it.
   */
  private BackgroundFrameAnimTwistView twistView;
  /**
   * Filled by setMainSplashLayerInfo and read once by buildWidget, so icons given after buildView
   * never reach the view; if none were given, null is passed.
   */
  private Bitmap[] iconBitmaps = null;
  /**
   * Overlays from setMainSplashLayerInfo, applied by buildWidget only when non-empty.
   */
  private AnimatorView.ViewShowOnTop[] viewsShowOnTop;

  public CustomizedTwistAd(AdData adData,
                           InteractiveAdCallback interactiveAdCallback) {
    super(adData, interactiveAdCallback);
  }

  // Ads of this type have no easter-egg page.
  private boolean isTwistStyle() {
    // Used by clickTrigger to skip the loader and jump directly.
    return interactiveInfo != null && interactiveInfo.getInteractiveType() == InteractiveState.TYPE_TWIST;
  }

  /**
   * Fails, reporting invalidParams, only when adData or interactiveInfo is null. A missing
   * easter-egg page still yields true and is only recorded in the interactive state.
   */
  @Override
  public boolean checkAndShow() {
    AdData adData = this.adData;
    InteractiveInfo interactiveInfo = this.interactiveInfo;
    if (adData == null || interactiveInfo == null) {
      GDTLogger.e("CustomizedTwistAd checkNeedShowInteractiveView, adInfo or interactiveInfo is null,"
              + " don't show interactive view");
      reportError("invalidParams");
      return false;
    }
    // The unzip directory is keyed by ad position and egg page URL. When it exists, its absolute
    // path is loaded and the state becomes Integer.MIN_VALUE; otherwise the state becomes
    // EGG_PAGE_MISSING.
    File easterEggFile = DynamicImageFileUtil.getUnzipDir(adData.getPosId(), InteractiveFileKeys.getEggPageUrl(adData));
    if (easterEggFile != null && easterEggFile.exists()) {
        loadCachedFile(easterEggFile.getAbsolutePath());
        interactiveInfo.setInteractiveState(Integer.MIN_VALUE);
    } else {
        GDTLogger.i("CustomizedTwistAd checkNeedShowInteractiveView, easter egg src isn't exist");
        interactiveInfo.setInteractiveState(InteractiveState.EGG_PAGE_MISSING);
    }
    return true;
  }

  /**
   * The order matters: the enable callback that showWidget registers reads twistView when it
   * fires, and it logs and returns when the view was never created.
   */
  @Override
  public void buildView() {
    buildWidget();
    showWidget();
  }

  private void buildWidget() {
    AdData adData = this.adData;
    InteractiveInfo interactiveInfo = this.interactiveInfo;
    if (adData == null || interactiveInfo == null) {
      GDTLogger.e("CustomizedTwistAd buildWidget, adInfo or interactiveInfo null");
      reportError("invalidParams");
    } else {
      // Any Throwable during creation or configuration is logged and dropped. A view created
      // before the failure stays in twistView with only part of its settings applied.
      try {
        twistView = new BackgroundFrameAnimTwistView(GDTADManager.getInstance().getAppContext());
        twistView.setInteractListener(new ICNYTwistViewListener() {
          @Override
          public void onInteractStart() {
            GDTLogger.i("CustomizedTwistAd onInteractStart");
            onInteractionStart();
            // Kept so that a later disable passes to onDisableDraw whether the user had started
            // twisting.
            interactStarted = true;
          }

          @Override
          public void onInteractSuccessAnimationStart() {
            GDTLogger.i("CustomizedTwistAd onInteractSuccessAnimationStart");
          }

          @Override
          public void onInteractSuccessAnimationEnd() {
            GDTLogger.i("CustomizedTwistAd onInteractSuccessAnimationEnd");
          }

          @Override
          public void onInteractResult(boolean isSuccess) {
            GDTLogger.i("CustomizedTwistAd onInteractResult, isSuccess = " + isSuccess);
            // A failed twist cancels the interaction, and a success goes on to clickTrigger.
            if (!isSuccess) {
              onInteractionCancel();
            } else {
              clickTrigger();
            }
          }

          @Override
          public void onSensorError() {
            GDTLogger.i("CustomizedTwistAd onSensorError");

            // Sensor failures are only reported; the interaction state is not changed here.
            reportError("sensorError");
          }

          @Override
          public void onInteractProgress(float rotationAngle, int currentProgress) {
            GDTLogger.d("CustomizedTwistAd onInteractProgress, rotation = " + rotationAngle
                    + ", currentProgress = " + currentProgress);
          }

          @Override
          public void onBackInteractProgress(float rotationAngle, int currentProgress) {
            GDTLogger.d("CustomizedTwistAd onBackInteractProgress, rotation = " + rotationAngle
                    + ", currentProgress = " + currentProgress);
          }
        });

        // Empty ad texts fall back to built-in defaults for the title and subtitle.
        String title = TextUtils.isEmpty(interactiveInfo.getTitle()) ? "扭转手机" : interactiveInfo.getTitle();
        twistView.setTitleText(title);
        String desc = TextUtils.isEmpty(interactiveInfo.getSubTitle()) ? "跳转详情页或第三方应用" : interactiveInfo.getSubTitle();
        twistView.setSubTitleText(desc);
        // Both trigger thresholds are passed through from interactiveInfo unchanged.
        int twistTriggerAngle = interactiveInfo.getTwistTriggerAngle();
        twistView.setTargetRotationThreshold(twistTriggerAngle);
        int twistTriggerBackAngle = interactiveInfo.getTwistTriggerBackAngle();
        twistView.setReverseRotationThreshold(twistTriggerBackAngle);
        twistView.setIconBitmapArray(iconBitmaps);
        if (ListUtil.isNotEmpty(viewsShowOnTop)) {
          twistView.setViewsShowOnTop(viewsShowOnTop);
        }
      } catch (Throwable e) {
        GDTLogger.e("CustomizedTwistAd build BackgroundFrameAnimTwistView error :", e);
      }
    }
  }

  private void showWidget() {
    // When enabled, the view is added to fill its parent through lifeListener and then started,
    // with failures logged. A null lifeListener leaves the view unattached.
    registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
      @Override
      public void onEnableChanged(boolean enable) {
        GDTLogger.i("CustomizedTwistAd showWidget, enable = " + enable);
        BackgroundFrameAnimTwistView view = twistView;
        if (view == null) {
          GDTLogger.e("CustomizedTwistAd showWidget, cnyTwistView is null");
          return;
        }
        if (enable) {
            onWidgetReady();
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            InteractiveLifeListener listener = lifeListener;
            if (listener != null) {
                try {
                    listener.addInteractiveView(view, lp);
                    view.start();
                } catch (Throwable t) {
                    GDTLogger.e("CustomizedTwistAd showWidget error", t);
                }
            }
        } else {
          // Disabling leaves the view in its parent, but stopped, hidden and no longer enabled.
          view.setEnabled(false);
          view.stop();
          view.setVisibility(View.GONE);
          onDisableDraw(interactStarted);
          GDTLogger.i("CustomizedTwistAd showWidget, view is not enable");
        }
      }
    });
  }

  /**
   * Only stops the view. Hiding it and removing its listener are left to onClear.
   */
  @Override
  public void onClearFromOutside() {
    stopWidget();
  }

    private void clickTrigger() {
        // Posted through ThreadUtil2, and everything inside is wrapped so that a Throwable is only
        // logged.
        ThreadUtil2.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onInteractionFinish();
                    InteractiveInfo interactiveInfo = CustomizedTwistAd.this.interactiveInfo;
                    if (interactiveInfo != null && interactiveInfo.isVibrateEnabled()) {
                        // A 500 ms vibration is given when the ad has vibration enabled.
                        SplashAdUtil.vibrate(500L);
                    }

                    // Jump directly unless the easter-egg page in the WebView was started.
                    boolean justClick = false;
                    // TYPE_TWIST ads always take the direct jump. Other types ask the loader to
                    // start the easter-egg page with this view, falling back to a direct jump when
                    // the loader is null or returns false.
                    if (isTwistStyle()) {
                        GDTLogger.i("CustomizedTwistAd clickTrigger, ad without easter page, just click and jump");
                        justClick = true;
                    } else {
                        InteractiveLoader loader = CustomizedTwistAd.this.loader;
                        if (loader == null) {
                            GDTLogger.i("CustomizedTwistAd clickTrigger, cnyJsHandler is null, just click and jump");
                            justClick = true;
                        } else {
                            boolean result = loader.notifyStartWithItem(webView, null, twistView);
                            if (!result) {
                                GDTLogger.i("CustomizedTwistAd clickTrigger, fail to notify WebView start, just click and jump");
                                justClick = true;
                            }
                        }
                    }

                    InteractiveLifeListener listener = lifeListener;
                    // The click is performed only when a lifeListener exists. Otherwise the finish
                    // and optional vibration are the only effects.
                    if (listener != null) {
                        performClick(justClick);
                    } else {
                        GDTLogger.e("CustomizedTwistAd mInteractiveLifeListener is null");
                    }
                } catch (Throwable t) {
                    GDTLogger.e("CustomizedTwistAd clickTrigger error", t);
                }
            }
        });
    }

    private void stopWidget() {
    try {
      if (twistView != null) {
        twistView.stop();
      }
    } catch (Throwable e) {
      GDTLogger.e("CustomizedTwistAd  stopWidget error:", e);
    }
  }

  @Override
  public void setMainSplashLayerInfo(InteractiveState.InteractiveStateHolder splashLayerInfo) {
    if (splashLayerInfo == null) {
      GDTLogger.e("CustomizedTwistAd setMainSplashLayerInfo, mainSplashLayerInfo is null");
      return;
    }

    Bitmap[] iconBitmaps = splashLayerInfo.iconBitmaps;
    if (iconBitmaps == null) {
      GDTLogger.e("CustomizedTwistAd setMainSplashLayerInfo, iconBitmaps is null");
      return;
    }
    this.iconBitmaps = iconBitmaps;
    if (ListUtil.isEmpty(splashLayerInfo.viewsShowOnTop)) {
      return;
    }
    viewsShowOnTop = splashLayerInfo.viewsShowOnTop;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The loader hears about the foreground only if both the WebView and the loader are present.
    if (webView != null && loader != null) {
      loader.notifyAppEnterForeground(webView);
    }
    // A null adData is treated as not allowing background listening.
    boolean allowBackgroundSensorListen = adData != null && adData.isAllowBackgroundSensorListen();

    // The twist view is held through its FlipView type for the shared pause and resume calls.
    // resume only happens when background sensor listening is not allowed.
    FlipView view = twistView;
    if (view == null) {
      GDTLogger.e("CustomizedTwistAd notifyAppEnterBackground, cnyTwistView is null");
    } else {
      if (allowBackgroundSensorListen) {
        GDTLogger.i("CustomizedTwistAd notifyAppEnterBackground, allowBackgroundSensorListen");
      } else {
        GDTLogger.i("CustomizedTwistAd cnyTwistView.resume");
        view.resume();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // The loader hears about the background only if both the WebView and the loader are present.
    if (webView != null && loader != null) {
      loader.notifyAppEnterBackground(webView);
    }
    boolean allowBackgroundSensorListen = adData != null
            && adData.isAllowBackgroundSensorListen();
    // pause only happens when background sensor listening is not allowed, matching onAppForeground.
    FlipView view = twistView;
    // The same background-listening flag guards pause as guards resume in onResume, so the two
    // calls are skipped together.
    if (view == null) {
      GDTLogger.e("CustomizedTwistAd notifyAppEnterBackground, cnyTwistView is null");
    } else {
      if (allowBackgroundSensorListen) {
        GDTLogger.i("CustomizedTwistAd notifyAppEnterBackground, allowBackgroundSensorListen");
      } else {
        GDTLogger.i("CustomizedTwistAd cnyTwistView.pause");
        view.pause();
      }
    }
  }


  @Override
  public void onClear() {
    try {
      // Stopping is immediate, while hiding and unhooking the listener are queued on the view
      // itself, after which twist results no longer reach this task. Any error is logged, and
      // super.onClear still runs.
      stopWidget();
      final BackgroundFrameAnimTwistView view = twistView;
      if (view != null) {
        view.post(new Runnable() {
          @Override
          public void run() {
            view.setVisibility(View.GONE);
            view.setInteractListener(null);
          }
        });
      }
    } catch (Throwable e) {
      GDTLogger.e("CustomizedTwistAd clear error:", e);
    }
    super.onClear();
  }
}
