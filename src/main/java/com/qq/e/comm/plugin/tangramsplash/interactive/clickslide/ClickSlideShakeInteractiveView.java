/*
 * Builds and drives a combined click, slide and shake ad widget on top of the shake task it
 * extends. buildView creates a ClickSlideShakeView from the ad's interactive info, sizes its slide
 * hot area, banner padding and optional custom arrow from the ad's area info, and wires click,
 * slide-gesture and shake listeners. Each of those three inputs ends in performInteractiveAction
 * with action 1, 2 or 3, which reports the event and then, on a background thread, ends the
 * interaction and fires the click. The widget is added to the host only when the enable callback
 * registered at the end of buildView reports true, and pause, resume and clear are forwarded to
 * the same widget.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.clickslide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.GestureSlideConfig;
import com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder.EnableCallback;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.fusion.widget.clickslideshake.ClickSlideShakeListener;
import com.tencent.ams.fusion.widget.clickslideshake.ClickSlideShakeView;
import com.tencent.ams.fusion.widget.slideinteractive.SlideGestureViewHelper;
import com.lordaren.push.slide.SlideConfig;

import java.io.File;

public class ClickSlideShakeInteractiveView extends DoubleElevenShakeTask {

    /**
     * Created in buildView and still null before that call or when buildView returns early, so
     * every lifecycle method and the enable callback check it for null before use.
     */
    private ClickSlideShakeView clickSlideShakeView;

    public ClickSlideShakeInteractiveView(AdData adData, InteractiveAdCallback callback) {
        super(adData, callback);
    }


    /**
     * True only for the DOUBLE_ELEVEN_SHAKE type, which checkAndShow accepts at once without
     * looking for any cached files.
     */
    private boolean getDoubleElevenShakeView() {
        return interactiveInfo != null &&
                interactiveInfo.getInteractiveType() == InteractiveState.DOUBLE_ELEVEN_SHAKE;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The parent's onPause always runs, but the widget itself is paused only when the ad
        // allows widget pausing.
        boolean pauseEnabled = false;
        if (adData != null && adData.enableWidgetPause()) {
            pauseEnabled = true;
        }
        if (clickSlideShakeView != null && pauseEnabled) {
            clickSlideShakeView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resume is forwarded to the widget only under the same enableWidgetPause
        // condition.
        boolean pauseEnabled = false;
        if (adData != null && adData.enableWidgetPause()) {
            pauseEnabled = true;
        }
        if (clickSlideShakeView != null && pauseEnabled) {
            clickSlideShakeView.resume();
        }
    }

    @Override
    public void onClear() {
        try {
            if (clickSlideShakeView != null) {
                // The field is copied into a final local so the posted runnable stops the view
                // captured now; stop and hide run later on the view's message queue, while
                // super.onClear runs right after posting.
                final ClickSlideShakeView view = clickSlideShakeView;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.stop();
                        view.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onClear();
    }


    @Override
    public void onClearFromOutside() {
        // Unlike onClear, this stops the widget directly on the calling thread, does not hide it
        // and does not call the parent's onClear; any Throwable from stop is logged, not thrown.
        GDTLogger.i(" clearFromOutSide :" + Thread.currentThread());
        try {
            if (clickSlideShakeView != null) {
                clickSlideShakeView.stop();
            }
        } catch (Throwable throwable) {
            GDTLogger.e(" clearFromOutSide error :", throwable);
        }
    }

    /**
     * Sends nothing when adData or startInfo is null; otherwise reports the fixed event code with
     * the action number (1 click, 2 slide, 3 shake), the position id, the interactive type and the
     * splash start type.
     */
    private void reportInteractiveEvent(int action) {
        if (adData != null && startInfo != null) {
            String posId = adData.getPosId();
            SplashReporter.reportInteractiveEvent(1310481, action, posId, adData,
                    adData.getInteractiveInfo().getInteractiveType(), startInfo.startType);
        }
    }


    /**
     * Called by the click, slide-gesture and shake listeners. Nothing guards against repeats, so
     * each call reports at once and queues its own background task, and two inputs that both fire
     * give two reports and two end sequences.
     */
    public void performInteractiveAction(final int actionType) {
        reportInteractiveEvent(actionType);
        // The report above runs on the calling thread, but the delay, onInteractiveEnd and the
        // listener callbacks run on a background thread, so listeners must not touch views
        // directly.
        ThreadUtil2.runInBackground(new Runnable() {
            @Override
            public void run() {
                // interactiveInfo is read when the task runs, not when it was queued, so a null
                // here skips the end and the click, although the report has already gone out.
                if (interactiveInfo == null) {
                    return;
                }
                // lifeListener is read once into a local so every null check and performClick
                // decision in this run sees the same value.
                final InteractiveLifeListener lifeListeners = lifeListener;
                try {
                    // needDelayClick adds a fixed 500 ms wait on the background thread before the
                    // interaction is ended.
                    if (interactiveInfo.needDelayClick()) {
                        SplashAdUtil.sleep(500L);
                    }
                    onInteractiveEnd();
                    // For web interactions the loader gets the first chance to handle the result.
                    // If it handles it, the click goes out as performClick(false) and the
                    // default end with true is skipped.
                    if (interactiveInfo.getInteractiveType() == InteractiveState.WEB_INTERACTIVE) {
                        if (loader != null &&
                                loader.notifyStartWithItem(webView, null, clickSlideShakeView) && lifeListeners != null) {
                            performClick(false);
                            return;
                        }
                    }
                    // With no life listener no click is performed, though onInteractiveEnd has
                    // already run.
                    if (lifeListeners != null) {
                        performClick(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean checkAndShow() {
        if (getDoubleElevenShakeView()) {
            return true;
        }
        // For any other type, a non-null adData always gives true: if the unzipped egg-page
        // directory is on disk it is loaded with loadCachedFile, otherwise a resource-missing
        // event is reported and true is still returned. Only a null adData gives false.
        if (adData != null) {
            File file = DynamicImageFileUtil.getUnzipDir(
                    adData.getPosId(), InteractiveFileKeys.getEggPageUrl(adData));
            if (file != null && file.exists()) {
                loadCachedFile(file.getAbsolutePath());
            } else {
                if (startInfo != null && interactiveInfo != null) {
                    SplashReporter.reportResourceMissing(1310370,
                            adData.getPosId(), adData, interactiveInfo.getInteractiveType(), startInfo.startType);
                }
            }
            return true;
        }
        return false;
    }


    @Override
    public void buildView() {
        // adData and interactiveInfo are read into locals and checked together with the app
        // context; if any of them is null an error is logged, clickSlideShakeView keeps its
        // earlier value and no enable callback is registered.
        final AdData adDataInfo = adData;
        final InteractiveInfo interactiveInfo = this.interactiveInfo;
        Context context = GDTADManager.getInstance().getAppContext();
        if (adDataInfo == null || interactiveInfo == null || context == null) {
            GDTLogger.e("drawInteractiveView error, adInfo or interactiveInfo null");
            return;
        }
        clickSlideShakeView = new ClickSlideShakeView(context);
        clickSlideShakeView.setTitle(interactiveInfo.getTitle());
        clickSlideShakeView.setSubTitle(interactiveInfo.getSubTitle());
        clickSlideShakeView.setBannerBackgroundColor(interactiveInfo.getBannerBackgroundColor());
        clickSlideShakeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // action 1: click
                performInteractiveAction(1);
            }
        });
        //start slide
        GestureSlideConfig gestureConfig = interactiveInfo.getSlideGestureConfig();
        if (gestureConfig != null) {
            // The slide config is set only when the gesture config is present; the distance is
            // half the ad's slide threshold, converted from dp to pixels, so a threshold of 100
            // gives 50 dp.
            clickSlideShakeView.setGestureSlideConfig(new SlideConfig.Builder()
                    .setDegreeA(gestureConfig.getDegreeA())
                    .setDegreeB(gestureConfig.getDegreeB())
                    .setDegreeC(gestureConfig.getDegreeC())
                    .setDegreeD(gestureConfig.getDegreeD())
                    .setDegreeN(gestureConfig.getDegreeN())
                    .setDistance(DensityUtil.dp2px(context, adDataInfo.getSlideThreshold() / 2))
                    .build()
            );
        }
        clickSlideShakeView.setGestureColor(interactiveInfo.getGestureColor());
        clickSlideShakeView.setGestureVisible(interactiveInfo.isGestureVisible());
        clickSlideShakeView.setGestureStrokeWidthDp(interactiveInfo.getGestureStrokeWidth());
        //slide hot area
        SplashAreaInfo slideArea = adDataInfo.getSplashAreaInfo(3);
        // Margins are converted from design units to pixels, and the last (top) argument is the
        // area height scaled to the width left between the margins: if the margins convert to 60
        // px each on a 1080 px wide screen, getScaledHeight gets a width of 960.
        if (slideArea != null) {
            int left = DensityUtil.designToPx(context, slideArea.getLeftMargin());
            int right = DensityUtil.designToPx(context, slideArea.getRightMargin());
            int bottom = DensityUtil.designToPx(context, slideArea.getBottomMargin());
            int smartWidth = DensityUtil.getScreenWidth(context);
            int top = DensityUtil.getScaledHeight(smartWidth - left - right, slideArea.getHeight());
            GDTLogger.d("ClickSlideShakeView.setGestureSlideHotArea:" + left + " , " + right + " , " + bottom + " , " + top);
            clickSlideShakeView.setGestureSlideHotArea(left, right, bottom, top);
        }
        //slide banner padding
        SplashAreaInfo slideBannerPadding = adDataInfo.getSplashAreaInfo(11);
        // Only this area's bottom margin is used, converted with the vertical design scale, as the
        // banner's bottom padding.
        if (slideBannerPadding != null) {
            int bottom = DensityUtil.designToPxVertical(context, slideBannerPadding.getBottomMargin());
            clickSlideShakeView.setBannerBottomPadding(bottom);
        }
        //slide arrow
        SplashAreaInfo slideArrow = adDataInfo.getSplashAreaInfo(9);
        // A custom arrow is used only when both the slide area and the arrow area exist and the
        // ad's slide guide picture is already on disk. In every other case the built-in slide guide is
        // shown.
        if (slideArea != null && slideArrow != null) {
            File file = DynamicImageFileUtil.getImageFile(1, adDataInfo.getPosId(), interactiveInfo.getGuideImageUrl());
            if (file != null && file.exists()) {
                // The built-in guide is hidden first; the arrow ImageView then takes the screen
                // width minus the arrow margins, a height scaled to that width, and an APNG
                // drawable read from the cached file.
                clickSlideShakeView.setSlideGuideVisible(false);
                int left = DensityUtil.designToPx(context, slideArrow.getLeftMargin());
                int right = DensityUtil.designToPx(context, slideArrow.getRightMargin());
                int smartWidth = DensityUtil.getScreenWidth(context);
                int width = smartWidth - left - right;
                int height = DensityUtil.getScaledHeight(width, slideArrow.getHeight());
                final ImageView imageView = new ImageView(context);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                imageView.setLayoutParams(params);
                GDTLogger.d("ClickSlideShakeView.setCustomSlideArrowView:" + width + " , " + height);
                FileLoader loader = new FileLoader(file.getAbsolutePath());
                final Drawable drawable = new APNGDrawable(loader);
                // Setting the drawable, adding the arrow view with the value 18 and starting the
                // widget are posted to the view's queue; this is the only start call in buildView,
                // so the widget is not started here when the built-in guide is used.
                clickSlideShakeView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(drawable);
                        clickSlideShakeView.setCustomSlideArrowView(imageView, 18);
                        clickSlideShakeView.start();
                    }
                });
            } else {
                clickSlideShakeView.setSlideGuideVisible(true);
            }
        } else {
            clickSlideShakeView.setSlideGuideVisible(true);
        }
        // Gesture start calls onInteractionStart and results are handled below; touches are never
        // intercepted and onTouch only logs.
        clickSlideShakeView.setSlideGestureListener(new SlideGestureViewHelper.ISlideGestureListener() {
            @Override
            public void onGestureStart() {
                GDTLogger.d("ClickSlideShakeView onGestureStart ");
                onInteractionStart();
            }

            @Override
            public void onGestureResult(int action, View view,
                                        boolean effective, float speed, float distance, float acceleratedSpeed) {
                GDTLogger.d("ClickSlideShakeView onGestureResult " + action + ", success = " + effective);
                // Only results reported with ACTION_MOVE (the slide type) count. Every other action
                // is ignored, so no finishShake or cancel happens for it.
                if (action != MotionEvent.ACTION_MOVE) {
                    return;
                }
                // An effective slide finishes the shake as a success and reports action 2. An
                // ineffective slide is reported as cancelled, so the user can try again (the
                // parent's finishShake would end it in the ad's click).
                if (effective) {
                    // finishShake(true) runs on the gesture callback's thread before the action 2
                    // report and its background end sequence.
                    finishShake(true);
                    // action 2: slide
                    performInteractiveAction(2);
                } else {
                    onInteractionCancel();
                }
            }

            @Override
            public boolean isInterceptTouchEvent(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onTouch(View view, MotionEvent motionEvent) {
                GDTLogger.d("ClickSlideShakeView onTouch ");
            }
        });
        //end slide
        clickSlideShakeView.setBannerVisible(true);
        //shake start
        clickSlideShakeView.setShakeValue(interactiveInfo.getShakeValue() / 100f, interactiveInfo.getShakeCount());
        // The shake value above is divided by 100, so 250 becomes 2.5; the X and Y factors go
        // through normalizeFactor with 1000 and the Z factor with 500 before reaching the widget.
        float factorX = normalizeFactor(interactiveInfo.getShakeFactorX(), 1000);
        float factorY = normalizeFactor(interactiveInfo.getShakeFactorY(), 1000);
        float factorZ = normalizeFactor(interactiveInfo.getShakeFactorZ(), 500);
        GDTLogger.d("shake factor: x = " + factorX + ", y = " + factorY + ", fz = " + factorZ);
        clickSlideShakeView.setShakeFactor(factorX, factorY, factorZ);
        // Direction combination, sample rate and duration are passed to the widget unchanged from
        // the interactive info.
        clickSlideShakeView.setShakeDirectCombine(this.interactiveInfo.getShakeDirectCombine());
        clickSlideShakeView.setShakeSampleRate(this.interactiveInfo.getShakeSampleRate());
        clickSlideShakeView.setShakeTimeDuration(this.interactiveInfo.getShakeTimeDuration());
        clickSlideShakeView.setOnShakeListener(new ClickSlideShakeListener() {
            // Progress updates are ignored; only a completed shake reaches
            // performInteractiveAction.
            @Override
            public void onShaking(double force, final int time) {

            }

            @Override
            public void onShakeComplete(double force) {
                // action 3: shake
                performInteractiveAction(3);
            }
        });
        // Registered as the last step, so the widget is fully configured before the callback can
        // add it to the host.
        setupEnableListener();
    }


    /**
     * The callback decides whether the widget appears: true marks it ready and adds it full-size
     * through the life listener, while false calls setDrawEnabled with the current drawEnabled,
     * then stops and hides the widget.
     */
    private void setupEnableListener() {
        registerEnableCallback(new EnableCallback() {
            @Override
            public void onEnableChanged(boolean enable) {
                GDTLogger.d("startEnableDrawAfterAdShow：enable " + enable);
                // The view can be absent if buildView returned early, so the callback does
                // nothing in that case.
                if (clickSlideShakeView == null) {
                    return;
                }
                if (enable) {
                    onWidgetReady();
                    // lifeListener is checked, read into a local and checked again before use; an
                    // exception from addInteractiveView is printed and not rethrown, and
                    // onWidgetReady has already run by then even when adding fails.
                    if (lifeListener != null) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        InteractiveLifeListener lifeListeners = lifeListener;
                        if (lifeListeners != null) {
                            try {
                                lifeListeners.addInteractiveView(clickSlideShakeView, layoutParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    setDrawEnabled(drawEnabled);
                    GDTLogger.d("InterativeViewTask wo not enable");
                    clickSlideShakeView.stop();
                    clickSlideShakeView.setVisibility(View.GONE);
                }
            }
        });

    }


}
