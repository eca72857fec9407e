/*
 * Builds and drives a combined shake-scroll-and-slide widget for a splash ad's interactive layer.
 * initWidget creates the widget from a base config plus slide-arrow settings, attaches listeners,
 * then binds it. The listener callbacks record twist and scroll directions, degree extremes, the
 * first trigger time and scroll completion in shared state. A jump event reports a draw and then
 * ends the interaction on a background thread. onResume and onPause forward to the widget only
 * when interactive mode is enabled, and release hides the arrow and widget by posting to the
 * widget's queue. renderFromCache skips file loading for slide ads; for other ads it shows the
 * cached interactive file or reports that the file is missing.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.clickslide.ShakeScrollViewTask;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.util.BitmapUtil;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.ByteBufferLoader;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.music.widget.ShakeScrollAndSlideWidget;
import com.tencent.ams.music.widget.ShakeScrollView;
import com.tencent.ams.music.widget.ShakeScrollWidget;
import com.lordaren.push.cc.d;
import com.lordaren.push.cc.f;
import com.lordaren.push.cc.g;

import java.io.File;
import java.nio.ByteBuffer;

public class SlideAndClickCombinedAd extends ShakeScrollViewTask {

    /**
     * Created in buildWidget. It stays null if initWidget has not run or if the ad data or
     * interactive info was missing, so every use checks it for null first.
     */
    private ShakeScrollAndSlideWidget shakeWidget;

    /**
     * Arrow animation handed to the widget config. release hides the widget only when this field
     * is also set.
     */
    private Drawable arrowDrawable;

    public SlideAndClickCombinedAd(AdData data, InteractiveAdCallback callback) {
        super(data, callback);
    }

    /**
     * True only when interactive info exists and its type is TYPE_SLIDE. renderFromCache uses it
     * to return early without looking up a file.
     */
    private boolean isSlideType() {
        return interactiveInfo != null
                && interactiveInfo.getType() == InteractiveState.TYPE_SLIDE;
    }

    /**
     * The order matters: the base config is created, arrow settings are added to it, and only then
     * is the widget built from it. Arrow sizing therefore has to be in place before construction.
     */
    private void buildWidget() {
        if (adData != null
                && interactiveInfo != null
        ) {
            f passthroughInfo = createShakeScrollConfig();
            appendSlideArrowConfig(adData, interactiveInfo, passthroughInfo);
            shakeWidget = new ShakeScrollAndSlideWidget(GDTADManager.getInstance().getAppContext(), passthroughInfo);
            shakeWidget.setShakeScrollListener(new ShakeScrollView.e() {
                @Override
                public void onInit(double deg) {
                    GDTLogger.d("SlideAndClickCombinedScrollAd onInit");
                }

                @Override
                public void onDegreeChanged(double degree, double relativeDegree) {
                    GDTLogger.d("SlideAndClickCombinedScrollAd onDegreeChanged degree = "
                            + degree + "；relativeDegree = " + relativeDegree);
                    // Keeps the running extremes. Non-negative relative degrees can raise
                    // maxRightDegree and negative ones can lower maxLeftDegree; for example,
                    // readings 5, -3, 8, -7 leave right at 8 and left at -7.
                    if (relativeDegree >= 0 &&
                            relativeDegree > maxRightDegree) {
                        maxRightDegree = relativeDegree;
                    }
                    if (relativeDegree < 0 &&
                            relativeDegree < maxLeftDegree) {
                        maxLeftDegree = relativeDegree;
                    }
                    // The flag makes onDegreeHandled run once, on the first degree update only.
                    if (!hasHandledDegree) {
                        hasHandledDegree = true;
                        onDegreeHandled();
                    }
                }

                @Override
                public void onScrollDistance(int dx, int dy) {
                    GDTLogger.d("SlideAndClickCombinedScrollAd onScrollDistance");
                }

                @Override
                public void onScrollComplete() {
                    GDTLogger.d("SlideAndClickCombinedScrollAd onScrollComplete");
                    scrollSuccess = true;
                }

                @Override
                public void onScrollRollbackMatched() {

                }

                @Override
                public void onScrollStateChanged(g notifyType) {
                    GDTLogger.d("SlideAndClickCombinedScrollAd onScrollStateChanged");
                    // Zero means the time is not yet set, so only the first state change records
                    // it and later changes keep that value.
                    if (scrollTriggerTime == 0) {
                        scrollTriggerTime = System.currentTimeMillis();
                    }
                    // Twist notifications are checked first. The plain left and right moves are
                    // examined only when the notification is neither twist.
                    if (notifyType == g.MOVE_LEFT_RIGHT_SHAKE) {
                        hadTwistedToRight = true;
                    } else if (notifyType == g.MOVE_RIGHT_LEFT_SHAKE) {
                        hadTwistedToLeft = true;
                    } else {
                        if (notifyType == g.MOVE_LEFT) {
                            hadScrolledToLeft = true;
                        }
                        if (notifyType == g.MOVE_RIGHT) {
                            hadScrolledToRight = true;
                        }
                    }
                }
            });
            shakeWidget.setSlideListener(new ShakeScrollAndSlideWidget.c() {
                @Override
                public void onSlide(float v, float v1, float v2, float v3) {
                    GDTLogger.d("SlideAndClickCombinedScrollAd onSlide");
                }
            });
            shakeWidget.setOnJumpListener(new d() {
                @Override
                public void jump(int source) {
                    GDTLogger.d("SlideAndClickCombinedScrollAd jump");
                    // A jump source of 2 counts as passive interaction; any other source counts as
                    // active.
                    handleDrawEnable(source == 2);
                }
            });
            // When the widget exposes a button, the button gets the fixed id 21.
            View button = shakeWidget.getButtonView();
            if (button != null) {
                button.setId(21);
            }
        } else {
            GDTLogger.e("buildWidget error, adInfo or interactiveInfo null");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ShakeScrollWidget shakeScrollWidget = shakeWidget;
        // isClosed is true when the ad data reports interactive enabled, so K is called only in
        // that case. A null adData leaves the widget untouched.
        boolean isClosed = adData != null && adData.isInteractiveEnabled();
        if (shakeScrollWidget != null && isClosed) {
            shakeScrollWidget.K();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ShakeScrollWidget shakeScrollWidget = shakeWidget;
        // Uses the same gate as onResume: M is called only for a built widget whose ad data
        // reports interactive enabled.
        boolean isClosed = adData != null && adData.isInteractiveEnabled();
        if (shakeScrollWidget != null && isClosed) {
            shakeScrollWidget.M();
        }
    }

    @Override
    public void release() {
        try {
            // The fields are copied into finals that the posted runnable captures. Cleanup runs
            // later on the widget's queue, and only when both the widget and the arrow exist.
            final ShakeScrollAndSlideWidget widget = shakeWidget;
            final Drawable drawable = arrowDrawable;
            if (widget != null && drawable != null) {
                widget.post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.setVisible(false, false);
                        widget.D();
                        widget.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base release runs at once, before the posted cleanup executes.
        super.release();
    }

    @Override
    public void onClearFromOutside() {
        GDTLogger.i("SlideAndClickCombinedScrollAd  clearFromOutSide :" + Thread.currentThread());
        release();
    }

    @Override
    public boolean renderFromCache() {
        // Slide ads report success without reading any file.
        if (isSlideType()) {
            return true;
        }
        if (adData != null) {
            // The file is looked up by position id together with the key derived from the ad data.
            File jsonFile = DynamicImageFileUtil.getInteractiveFile(adData.getPosId(), InteractiveFileKeys.getFileKey(adData));
            if (jsonFile != null && jsonFile.exists()) {
                showFromFile(jsonFile.getAbsolutePath());
            } else {
                // A missing file is reported only when both report params and interactive info are
                // present. Either way the method still returns true.
                if (reportParams != null && interactiveInfo != null) {
                    SplashReporter.report(1310370,
                            adData.getPosId(),
                            adData,
                            interactiveInfo.getType(),
                            reportParams.extra);
                }
            }
            return true;
        }
        // Only a non-slide ad with null adData gives false.
        return false;
    }

    @Override
    public void initWidget() {
        // Build comes before bind. If buildWidget bailed out, bindWidget receives null.
        buildWidget();
        bindWidget(shakeWidget);
    }

    private void appendSlideArrowConfig(AdData adInfo, InteractiveInfo interactiveInfo, f passthroughInfo) {
        if (passthroughInfo == null || adInfo == null || interactiveInfo == null) {
            GDTLogger.e("appendSlideArrowConfig error, adInfo or interactiveInfo null");
            return;
        }
        Context context = GDTADManager.getInstance().getAppContext();
        if (context != null) {
            // Slide mode 2 passes true to c0; any other mode passes false.
            passthroughInfo.c0(interactiveInfo.getSlideMode() == 2);
            SplashAreaInfo areaSlideArrow = adInfo.getAreaInfo(3);
            File arrow = null;
            if (areaSlideArrow != null) {
                arrow = DynamicImageFileUtil.getFile(areaSlideArrow.getResourceUrl());
            }
            if (arrow != null && arrow.exists()) {
                FileLoader arrowFile = new FileLoader(arrow.getAbsolutePath());
                arrowDrawable = new APNGDrawable(arrowFile);
                // The default size is half the intrinsic size, read as dp and converted to pixels.
                // Integer division drops the remainder, so an intrinsic width of 89 becomes
                // dp2px(44).
                int drawableWidth = DensityUtil.dp2px(context, arrowDrawable.getIntrinsicWidth() / 2);
                int drawableHeight = DensityUtil.dp2px(context, arrowDrawable.getIntrinsicHeight() / 2);
                SplashAreaInfo areaSlideView = adInfo.getAreaInfo(9);
                // When area 9 exists, the width becomes the screen width minus that area's left
                // and right margins, and the height is scaled from that width by the area's ratio.
                // Both replace the halved defaults.
                if (areaSlideView != null) {
                    drawableWidth = DensityUtil.getScreenWidth(context) - DensityUtil.toPx(context, areaSlideView.getMarginLeft()) - DensityUtil.toPx(context, areaSlideView.getMarginRight());
                    drawableHeight = DensityUtil.scaleHeight(drawableWidth, areaSlideView.getRatio());
                }
                GDTLogger.i("appendSlideArrowConfig icon width :" + drawableWidth + " " + "iconHeight :" + drawableHeight);
                passthroughInfo.l0(drawableWidth);
                passthroughInfo.k0(drawableHeight);
            } else {
                // No downloaded arrow image, use the built-in one
                byte[] data = BitmapUtil.decodeBase64("iVBORw0KGgoAAAANSUhEUgAAAFgAAABYCAMAAABGS8AGAAAAUVBMVEUAAAAvLy////8vLy8wMDAtLS0uLi7l5eUvLy8nJyfy8vKxsbF9fX3KyspjY2NJSUkuLi4vLy8vLy8vLy88PDyXl5eJiYksLCzY2NikpKRvb2+n8wQBAAAAG3RSTlMAzMxmvxlNzLMNzMzMzMzMppmGc8zMzEDMzMx2YoavAAABaElEQVRYw+2WYY+DIAxA6SgI6pzCNu/u///QWy7bNQsLFa3JkvG+mjzrI42oSqVSqVQ+HG9jcAh53BStKbLqCRYzkpvVIpQRFqlJW4BmtWaEVThmaIuwEpyzGWADmvPKm2fYiH3tNQgbwdcn6GAzIxNYNLMBCdAn4gAiaGZguZEtwD4jj8BxvrRNdwKOqbDE0B3+4NW+pMRwPPxz7EvWL+YaXJvDE01WHZ/EUy7t3fd17R9vyMUOzDpT2nuBAW783Jowsd2TmEnbdgPcOXVMbOTElLa9nAGI03eTjc2Ie0p7Th+SmhFj8rihtCkUu4UE5vBaSptCsRvm8MKLr32kTaHYbc/sdAQxIrPSQn9UD2IYxey00P9Uy5YgPIqWkB85KLXPyGb/Cwsxwmbc/pdC2fWbMxfvd7zSa5VhxtV9rcpiHKxipHOTzIFaLcCEYq1XyzC2YFmmRMu448TlRhei9apSqVQqlc/mF/WxFagFTU4cAAAAAElFTkSuQmCC");
                // If decoding fails, the method returns before j0, so the config gets neither an
                // arrow drawable nor a size.
                if (data == null) {
                    return;
                }
                ByteBufferLoader byteBufferLoader = new ByteBufferLoader() {
                    @Override
                    public ByteBuffer getByteBuffer() {
                        // Each call wraps the same decoded array in a new buffer.
                        return ByteBuffer.wrap(data);
                    }
                };
                arrowDrawable = new APNGDrawable(byteBufferLoader);
                int drawableWidth = DensityUtil.dp2px(context, arrowDrawable.getIntrinsicWidth() / 2);
                int drawableHeight = DensityUtil.dp2px(context, arrowDrawable.getIntrinsicHeight() / 2);
                GDTLogger.i("appendSlideArrowConfig icon width :" + drawableWidth + " " + "iconHeight :" + drawableHeight);
                passthroughInfo.l0(drawableWidth);
                passthroughInfo.k0(drawableHeight);
            }
            // Both branches reach this line with arrowDrawable set, so it is made visible and
            // passed to the config last.
            arrowDrawable.setVisible(true, false);
            passthroughInfo.j0(arrowDrawable);
        } else {
            GDTLogger.e("appendSlideArrowConfig error, context null");
            return;
        }
    }

    /**
     * Reports the draw event on the calling thread, then moves the rest to a background thread.
     * That way the optional 500 ms sleep does not block the caller.
     */
    private void handleDrawEnable(boolean passiveInteract) {
        reportDrawEvent(passiveInteract);
        ThreadUtil2.runOnBackground(new Runnable() {
            @Override
            public void run() {
                if (interactiveInfo == null) {
                    return;
                }
                // lifeListener is read once into a local, so both branches below use the same
                // listener.
                final InteractiveLifeListener showedListener = lifeListener;
                try {
                    if (interactiveInfo.needDelay()) {
                        SplashAdUtil.sleep(500L);
                    }
                    onInteractTriggered();
                    // onInteractEnd gets false only when the ad is a webview type, a handler
                    // exists, and the handler accepts the webview and widget; otherwise it gets
                    // true. Any exception in this chain is caught and printed.
                    if (interactiveInfo.getType() == InteractiveState.TYPE_WEBVIEW &&
                            webViewHandler != null &&
                            webViewHandler.handle(webView, shakeWidget)) {
                        if (showedListener != null) {
                            showedListener.onInteractEnd(false);
                        }
                    } else if (showedListener != null) {
                        showedListener.onInteractEnd(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
