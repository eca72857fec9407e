/*
 * Drives a splash-ad interaction in which the user rotates the phone, shown through a
 * BackgroundFrameAnimFlipView. The host calls checkAndShow to load any cached easter-egg page and
 * record its state, may call setMainSplashLayerInfo to hand over icons and overlay views, and then
 * calls buildView, which configures the view and registers an enable callback that attaches or
 * hides it. A successful rotation reported by the view reaches clickTrigger, which finishes the
 * interaction and either starts the easter-egg page through the loader or performs a plain click
 * jump. Lifecycle methods forward pause, resume and clear to the loader's WebView and to the view.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.customized;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.InteractiveLoader;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.animatorview.AnimatorView;
import com.tencent.ams.fusion.widget.cny2025.flip.BackgroundFrameAnimFlipView;
import com.tencent.ams.fusion.widget.flip.FlipView;
import com.tencent.ams.fusion.widget.flip.IFlipInteractiveListener;

import java.io.File;

public class CustomizedFlipAd extends BaseInteractiveTask {

  /**
   * Created in buildWidget and left null if construction throws, so the code below checks it for
   * null before calling into it.
   */
  private BackgroundFrameAnimFlipView flipView;
  /**
   * Icons supplied by setMainSplashLayerInfo. buildWidget copies them into the view once, so they
   * reach the view only when set before buildView; otherwise null is passed.
   */
  private Bitmap[] iconBitmaps = null;
  /**
   * Overlay views from setMainSplashLayerInfo, handed to the view at build time only when the
   * array is non-empty.
   */
  private AnimatorView.ViewShowOnTop[] viewsShowOnTop;

  public CustomizedFlipAd(AdData adData, InteractiveAdCallback interactiveAdCallback) {
    super(adData, interactiveAdCallback);
  }

  /**
   * Returns false only when adData or interactiveInfo is missing, after reporting invalidParams.
   * Otherwise it returns true whether or not the easter-egg page exists, and a missing page is
   * only recorded in the interactive state.
   */
  @Override
  public boolean checkAndShow() {
    AdData adData = this.adData;
    InteractiveInfo interactiveInfo = this.interactiveInfo;
    if (adData == null || interactiveInfo == null) {
      GDTLogger.e("CustomizedFlipAd checkNeedShowInteractiveView, adInfo or interactiveInfo is null,"
              + " don't show interactive view");
      reportError("invalidParams");
      return false;
    }
    // The unzip directory is looked up by ad position and egg page URL. If it exists, its path
    // goes to loadCachedFile and the state is set to Integer.MIN_VALUE; if not, the state is set
    // to EGG_PAGE_MISSING.
    File easterEggFile = DynamicImageFileUtil.getUnzipDir(adData.getPosId(),
              InteractiveFileKeys.getEggPageUrl(adData));
    if (easterEggFile != null && easterEggFile.exists()) {
        loadCachedFile(easterEggFile.getAbsolutePath());
        interactiveInfo.setInteractiveState(Integer.MIN_VALUE);
    } else {
        GDTLogger.i("CustomizedFlipAd checkNeedShowInteractiveView, easter egg src isn't exist");
        interactiveInfo.setInteractiveState(InteractiveState.EGG_PAGE_MISSING);
    }
    return true;
  }

  /**
   * Build must come before show. The callback that showWidget registers reads flipView when the
   * enable state changes, and it only logs and returns if construction failed.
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
      GDTLogger.e("CustomizedFlipAd buildWidget, adInfo or interactiveInfo null");
      reportError("invalidParams");
    } else {
      // A failure while creating or configuring the view is logged and swallowed. If the view was
      // created before the failure, it stays in flipView partly configured.
      try {
        flipView = new BackgroundFrameAnimFlipView(GDTADManager.getInstance().getAppContext());
        flipView.setInteractiveListener(new IFlipInteractiveListener() {
          @Override
          public void onBackInteractProgress(float rotationAngle) {
            GDTLogger.d("CustomizedFlipAd onBackInteractProgress, rotation = " + rotationAngle);
          }
          @Override
          public void onInteractProgress(float rotationAngle) {
            GDTLogger.d("CustomizedFlipAd onInteractProgress, rotation = " + rotationAngle);
          }
          @Override
          public void onInteractResult(int direction, boolean interactSuccess) {
            GDTLogger.i("CustomizedFlipAd onInteractResult, isSuccess = " + interactSuccess);
            // A failed rotation cancels the interaction, and a successful one runs the click path
            // in clickTrigger.
            if (!interactSuccess) {
              onInteractionCancel();
            } else {
              clickTrigger();
            }
          }

          @Override
          public void onInteractStart(int direction) {
            GDTLogger.i("CustomizedFlipAd onInteractStart");
            onInteractionStart();
            // Recorded so that a later disable can tell onDisableDraw whether the user had begun
            // interacting.
            interactStarted = true;
          }
        });
        String title, desc;
        // An empty title or subtitle from the ad falls back to built-in default texts.
        if (TextUtils.isEmpty(interactiveInfo.getTitle())) {
          title = "翻转手机";
        } else {
          title = interactiveInfo.getTitle();
        }
        if (TextUtils.isEmpty(interactiveInfo.getSubTitle())) {
          desc = "跳转详情页或第三方应用";
        } else {
          desc = interactiveInfo.getSubTitle();
        }
        // The forward and reverse trigger angles are passed to the view exactly as interactiveInfo
        // gives them, with no range check here.
        int flipTriggerAngle = interactiveInfo.getFlipTriggerAngle();
        int flipTriggerBackAngle = interactiveInfo.getFlipTriggerBackAngle();
        GDTLogger.i("CustomizedFlipAd buildWidget, title = " + title
                + ", desc = " + desc
                + ", flipTriggerAngle = " + flipTriggerAngle
                + ", flipTriggerBackAngle = " + flipTriggerBackAngle);
        flipView.setTitleText(title);
        flipView.setSubTitleText(desc);
        flipView.setTargetRotationThreshold(flipTriggerAngle);
        flipView.setReverseRotationThreshold(flipTriggerBackAngle);
        flipView.setIconBitmapArray(iconBitmaps);
        if (ListUtil.isNotEmpty(viewsShowOnTop)) {
          flipView.setViewsShowOnTop(viewsShowOnTop);
        }
      } catch (Throwable e) {
        GDTLogger.e("CustomizedFlipAd build BackgroundFrameAnimFlipView error :", e);
      }
    }
  }

  private void showWidget() {
    // When the callback reports enabled, the view is added full-screen through lifeListener and
    // then started. If lifeListener is null, nothing is added or started.
    registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
      @Override
      public void onEnableChanged(boolean enable) {
        GDTLogger.i("CustomizedFlipAd showWidget, enable = " + enable);
        BackgroundFrameAnimFlipView view = flipView;
        if (view == null) {
          GDTLogger.e("CustomizedFlipAd showWidget, cnyTwistView is null");
          return;
        } else {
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
                      GDTLogger.e("CustomizedFlipAd showWidget error", t);
                  }
              }
          } else {
              // Disabling stops and hides the view but does not remove it from its parent.
              view.setEnabled(false);
              view.stop();
              view.setVisibility(View.GONE);
              onDisableDraw(interactStarted);
              GDTLogger.i("CustomizedFlipAd showWidget, view is not enable");
            }
        }
      }
    });
  }

  /**
   * Only stops the animation. Unlike onClear, it neither hides the view nor detaches its listener.
   */
  @Override
  public void onClearFromOutside() {
    stopWidget();
  }

    private void clickTrigger() {
        // The work is posted through ThreadUtil2, and any Throwable inside is caught and logged.
        ThreadUtil2.post(new Runnable() {
            @Override
            public void run() {
                try {
                    onInteractionFinish();
                    InteractiveInfo interactiveInfo = CustomizedFlipAd.this.interactiveInfo;
                    if (interactiveInfo != null && interactiveInfo.isVibrateEnabled()) {
                        // Vibrates for 500 ms when the ad enables vibration.
                        SplashAdUtil.vibrate(500L);
                    }

                    // Jump directly unless the easter-egg page in the WebView was started.
                    boolean justClick = false;
                    // For TYPE_FLIP ads the loader is skipped and the click jumps directly.
                    // Otherwise the easter-egg page is started through the loader with this view,
                    // and a null loader or a false result also falls back to a direct jump.
                    if (isFlipStyle()) {
                        GDTLogger.i("CustomizedFlipAd clickTrigger, ad without easter page, just click and jump");
                        justClick = true;
                    } else {
                        InteractiveLoader loader = CustomizedFlipAd.this.loader;
                        if (loader == null) {
                            GDTLogger.i("CustomizedFlipAd clickTrigger, cnyJsHandler is null, just click and jump");
                            justClick = true;
                        } else {
                            boolean result = loader.notifyStartWithItem(webView, null, flipView);
                            if (!result) {
                                GDTLogger.i("CustomizedFlipAd clickTrigger, fail to notify WebView start, just click and jump");
                                justClick = true;
                            }
                        }
                    }

                    InteractiveLifeListener listener = lifeListener;
                    // performClick runs only while a lifeListener is present. Without one, a
                    // successful interaction ends after onInteractionFinish and the optional
                    // vibration.
                    if (listener != null) {
                        performClick(justClick);
                    } else {
                        GDTLogger.e("CustomizedFlipAd mInteractiveLifeListener is null");
                    }
                } catch (Throwable t) {
                    GDTLogger.e("CustomizedFlipAd clickTrigger error", t);
                }
            }
        });
    }

    private boolean isFlipStyle() {
        return interactiveInfo != null && interactiveInfo.getInteractiveType() == InteractiveState.TYPE_FLIP;
    }

  private void stopWidget() {
    try {
      if (flipView != null) {
        flipView.stop();
      }
    } catch (Throwable e) {
      GDTLogger.e("CustomizedFlipAd "
              + " stopWidget error:", e);
    }
  }

  /**
   * Stores the layer's icons and overlay views for buildWidget. A null holder or a null icon array
   * leaves both fields unchanged. An empty overlay array still stores the icons but leaves
   * viewsShowOnTop at its previous value.
   */
  @Override
  public void setMainSplashLayerInfo(InteractiveState.InteractiveStateHolder splashLayerInfo) {
    if(splashLayerInfo == null) {
      GDTLogger.e("CustomizedFlipAd setMainSplashLayerInfo, mainSplashLayerInfo is null");
      return;
    }
    Bitmap[] iconBitmaps = splashLayerInfo.iconBitmaps;
    if(iconBitmaps == null) {
      GDTLogger.e("CustomizedFlipAd setMainSplashLayerInfo, iconBitmaps is null");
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
    // The WebView is told about the foreground only when both it and the loader exist.
    if (webView != null && loader != null) {
      loader.notifyAppEnterForeground(webView);
    }
    // resume only happens when background sensor listening is not allowed. Otherwise the view is
    // left as it is.
    boolean allowBackgroundSensorListen =
            adData != null && adData.isAllowBackgroundSensorListen();
    // A null adData counts as not allowing background listening, so the view is resumed in that
    // case.
    FlipView view = flipView;
    if (view == null) {
      GDTLogger.e("CustomizedFlipAd notifyAppEnterBackground, cnyTwistView is null");
    } else {
      if (allowBackgroundSensorListen) {
        GDTLogger.i("CustomizedFlipAd notifyAppEnterBackground, allowBackgroundSensorListen");
      } else {
        GDTLogger.i("CustomizedFlipAd cnyTwistView.resume");
        view.resume();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (webView != null && loader != null) {
      loader.notifyAppEnterBackground(webView);
    }
    // Mirrors onAppForeground: pause only when background sensor listening is not allowed, so the
    // two stay paired.
    boolean allowBackgroundSensorListen =
            adData != null && adData.isAllowBackgroundSensorListen();
    // Pauses under the same condition that onResume uses to resume, so a view left running in the
    // background here is not resumed there either.
    FlipView view = flipView;
    if (view == null) {
      GDTLogger.e("CustomizedFlipAd notifyAppEnterBackground, cnyTwistView is null");
    } else {
      if (allowBackgroundSensorListen) {
        GDTLogger.i("CustomizedFlipAd notifyAppEnterBackground, allowBackgroundSensorListen");
      } else {
        GDTLogger.i("CustomizedFlipAd cnyTwistView.pause");
        view.pause();
      }
    }
  }

  @Override
  public void onClear() {
    try {
      stopWidget();
      // The view is stopped at once, while hiding it and dropping its listener are posted to the
      // view's own queue. After that, later rotation results no longer reach this task.
      // super.onClear runs even if this block throws.
      final BackgroundFrameAnimFlipView view = flipView;
      if (view != null) {
        view.post(new Runnable() {
          @Override
          public void run() {
            view.setVisibility(View.GONE);
            view.setInteractiveListener(null);
          }
        });
      }
    } catch (Throwable e) {
      GDTLogger.e("CustomizedFlipAd "
              + "clear error:", e);
    }
    super.onClear();
  }
}
