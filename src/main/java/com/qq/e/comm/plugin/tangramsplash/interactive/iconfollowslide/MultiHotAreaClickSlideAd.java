/*
 * Runs a splash interactive ad in which the user either slides a gesture or taps one of several
 * hot areas on a MultiHotAreaClickSlideView. buildView first turns each HotAreaCarouselItem in the
 * ad's carousel list into a HotArea, converting its ratio geometry into screen pixels. It then
 * creates and configures the view and registers an enable callback. Once enabled, the view is
 * added full screen and started, and each area's start and end values are handed to
 * lifeListener.postAtProgress so the active hot-area set is recomputed at those points. A
 * successful slide or tap runs finishByParam and notifyResult, which record the first result,
 * disable the view and end the interaction.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.HotAreaCarouselItem;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.base.ad.model.SplashAreaInfo;
import com.qq.e.comm.plugin.tangramsplash.SplashConstants;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.util.DensityUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.nativ.CarouselData;
import com.tencent.ams.fusion.widget.multihotareaclickslide.ClickHotAreaInfo;
import com.tencent.ams.fusion.widget.multihotareaclickslide.MultiHotAreaClickSlideListener;
import com.tencent.ams.fusion.widget.multihotareaclickslide.MultiHotAreaClickSlideView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiHotAreaClickSlideAd extends BaseInteractiveTask {

    /**
     * Created only in buildView. notifyResult, finishByParam and applyHotAreasFor use it without a
     * null check, so they assume buildView has succeeded.
     */
    private MultiHotAreaClickSlideView slideView;
    /**
     * Integer.MIN_VALUE means no tapped area was recorded. A successful slide also passes
     * MIN_VALUE, so after a slide this still reads MIN_VALUE.
     */
    private AtomicInteger clickedParam = new AtomicInteger(Integer.MIN_VALUE);
    /**
     * Filled by buildHotAreas in carousel order and never cleared here. Both the progress
     * callbacks and getHotAreaInfosFor read it.
     */
    private List<HotArea> hotAreas = new ArrayList<>();

    public MultiHotAreaClickSlideAd(AdData adData, InteractiveAdCallback callback) {
        super(adData, callback);
    }

    /**
     * A null interactiveInfo counts as false, so callers must check for null separately, as
     * checkAndShow does.
     */
    private boolean isNoInteractiveType() {
        return interactiveInfo != null && interactiveInfo.getInteractiveState() == InteractiveState.NO_EGG_PAGE;
    }

    private void enableDrawAfterAdShow() {
        registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
            @Override
            public void onEnableChanged(boolean enable) {
                GDTLogger.d("startEnableDrawAfterAdShow：enable " + enable);
                if (enable) {
                    // onWidgetReady is reported before the null checks below, so it fires even
                    // when the view cannot be added.
                    onWidgetReady();
                    if (lifeListener == null || slideView == null) {
                        return;
                    }
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    InteractiveLifeListener listener = lifeListener;
                    try {
                        if (listener != null) {
                            listener.addInteractiveView(slideView, params);
                        }
                        // Hot areas are scheduled only after the view has been added and started.
                        // An exception here is only printed, which can leave the view added
                        // without hot areas.
                        slideView.start();
                        updateClickHotAreas();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // On disable, the view is switched off, stopped and hidden before
                    // onDisableDraw receives the current interactReady flag.
                    if (slideView != null) {
                        slideView.setEnabled(false);
                        slideView.stop();
                        slideView.setVisibility(View.GONE);
                    }
                    onDisableDraw(interactReady);
                    GDTLogger.d("Interactive View Task wo not enable");
                }
            }
        });
    }

    private void updateClickHotAreas() {
        // Nothing is scheduled when the list is empty, so the view keeps no click hot areas and
        // only the slide gesture can finish the ad.
        if (lifeListener == null || slideView == null || ListUtil.isEmpty(hotAreas)) {
            GDTLogger.e("MultiHotAreaClickSlideAd updateClickHotArea invalid view");
            return;
        }
        for (final HotArea area : hotAreas) {
            if (area == null) {
                continue;
            }
            // Each area registers two callbacks, keyed by its start and end values. Whichever one
            // fires recomputes the set from all areas, not just this one. For example, with A over
            // [0,3000) and B over [2000,5000), the set at 2000 is A and B, at 3000 it is only B,
            // and at 5000 it is cleared.
            lifeListener.postAtProgress(new Runnable() {
                @Override
                public void run() {
                    applyHotAreasFor(area, area.startParam);
                }
            }, area.startParam);
            lifeListener.postAtProgress(new Runnable() {
                @Override
                public void run() {
                    applyHotAreasFor(area,area.endParam);
                }
            }, area.endParam);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (slideView != null) {
            slideView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (slideView != null) {
            slideView.resume();
        }
    }

    /**
     * Returns the 1-based carousel position of the first tapped area, or Integer.MIN_VALUE if no
     * tap was recorded.
     */
    public int getClickedResult() {
        return clickedParam.get();
    }

    @Override
    public void onClear() {
        // Captured in a local so that the posted teardown acts on this instance. Because the
        // runnable goes through the view's queue, it runs after super.onClear has returned.
        final MultiHotAreaClickSlideView view = slideView;
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.setEnabled(false);
                    view.stop();
                    view.setVisibility(View.GONE);
                }
            });
        }
        super.onClear();
    }

    @Override
    public void onClearFromOutside() {
        // Unlike onClear, this stops the view at once on the calling thread and leaves it visible.
        // Any Throwable is logged instead of being propagated.
        GDTLogger.i("MultiHotAreaClickSlideAd  clearFromOutSide :" + Thread.currentThread());
        try {
            if (slideView != null) {
                slideView.setEnabled(false);
                slideView.stop();
            }
        } catch (Throwable e) {
            GDTLogger.e("MultiHotAreaClickSlideAd  clearFromOutSide error :", e);
        }
    }

    private void notifyResult(int param) {
        // Only the first result is kept, so a later tap cannot overwrite an earlier one.
        clickedParam.compareAndSet(Integer.MIN_VALUE, param);
        slideView.setEnabled(false);
        // When the state is NO_EGG_PAGE, the loader is skipped and the flow goes straight to
        // performClick(true).
        if (interactiveInfo != null && interactiveInfo.getInteractiveState() != InteractiveState.NO_EGG_PAGE) {
            // notifyStartWithItem runs before lifeListener is checked, so it is called even when
            // no listener exists. In that case the code falls through, and the second branch also
            // skips performClick.
            if (loader != null && loader.notifyStartWithItem(webView, null, slideView)
                    && lifeListener != null) {
                performClick(false);
                onInteractiveEnd();
                return;
            }
        }
        if (lifeListener != null) {
            performClick(true);
        }
        onInteractiveEnd();
    }

    @Override
    public boolean checkAndShow() {
        // Returns false only when the ad or its interactive info is missing. A missing egg-page
        // resource is reported, but the method still returns true.
        if (adData == null || interactiveInfo == null) {
            GDTLogger.e("MultiHotAreaClickSlideAd mAdInfo or mInteractiveInfo is null");
            return false;
        }
        if (isNoInteractiveType()) {
            GDTLogger.d("MultiHotAreaClickSlideAd 无彩蛋页");
            return true;
        }

        // The unzip directory is looked up by placement id and egg-page URL. Its absolute path is
        // passed to loadCachedFile only if it exists on disk.
        File file = DynamicImageFileUtil.getUnzipDir(adData.getPosId(),
                InteractiveFileKeys.getEggPageUrl(adData));
        if (file != null && file.exists()) {
            loadCachedFile(file.getAbsolutePath());
        } else {
            SplashReporter.reportResourceMissing(1310370, adData.getPosId(), adData,
                    adData.getInteractiveInfo().getInteractiveState(), getStartType());
        }
        return true;
    }

    @Override
    public void buildView() {
        Context appContext = GDTADManager.getInstance().getAppContext();
        final AdData data = adData;
        InteractiveInfo info = this.interactiveInfo;

        if (appContext == null || data == null || info == null) {
            GDTLogger.e("MultiHotAreaClickSlideAd drawInteractiveView fail invalid params");
            return;
        }

        try {
            // Hot areas are built before the view exists. buildHotAreas reads lifeListener's play
            // mode, so the listener must already be set for the fourth-area rule to apply.
            buildHotAreas(appContext, data);
            slideView = new MultiHotAreaClickSlideView(appContext);

            slideView.setTitle(info.getTitle());
            slideView.setSubTitle(info.getSubTitle());
            // The screen height is scaled before the dp conversion. For example, on a 1920 px tall
            // screen, 1920 × 0.26108 ≈ 501 px is converted to dp.
            slideView.setTextBottomMarginDp(DensityUtil.pxToDp(appContext,
                    (int) (DensityUtil.getScreenHeight(appContext) * 0.26108374384236455f)));
            slideView.setGestureColor(info.getGestureColor());
            slideView.setGestureStrokeWidthDp(info.getGestureStrokeWidth());
            slideView.setGestureSlideValidHeightDp(DensityUtil.pxToDp(appContext, data.getSlideThreshold()));
            slideView.setGestureVisible(info.isGestureVisible());

            // Area 3 defines the slide gesture region. Its left margin, right margin and bottom
            // margin ratios become the first three pixel values. The fourth is the screen width
            // minus the first two, scaled by the area's height value.
            SplashAreaInfo areaInfo = data.getSplashAreaInfo(3);
            if (areaInfo != null) {
                int top = DensityUtil.ratioToPx(appContext, areaInfo.getLeftMargin());
                int right = DensityUtil.ratioToPx(appContext, areaInfo.getRightMargin());
                int bottom = DensityUtil.ratioToPx(appContext, areaInfo.getBottomMargin());
                int left = DensityUtil.scaleByRatio(DensityUtil.getScreenWidth(appContext) - top - right,
                        areaInfo.getHeight());
                slideView.setGestureSlideHotArea(top, right, bottom, left);
            }
            slideView.setMultiHotAreaClickSlideListener(new MultiHotAreaClickSlideListener() {

                @Override
                public void onGestureResult(int gestureType, boolean result, float delatX,
                                            float deltaY) {
                    GDTLogger.i("MultiHotAreaClickSlideAd onGestureResult ：" + result
                            + ", gestureType:" + gestureType
                            + ", xOffset:" + delatX
                            + ", yOffset:" + deltaY);
                    if (result) {
                        // A slide passes Integer.MIN_VALUE, which leaves clickedParam unchanged. A
                        // failed gesture cancels the interaction instead of finishing it.
                        finishByParam(Integer.MIN_VALUE);
                    } else {
                        MultiHotAreaClickSlideAd.this.onInteractionCancel();
                    }
                }

                @Override
                public void onGestureStart() {
                    GDTLogger.i("MultiHotAreaClickSlideAd onGestureStart");
                }

                @Override
                public void onEndAnimationFinish() {
                    GDTLogger.i("MultiHotAreaClickSlideAd onEndAnimationFinish");
                }

                @Override
                public void onClickHotAreaSuccess(View clickView, ClickHotAreaInfo clickInfo) {
                    GDTLogger.i("MultiHotAreaClickSlideAd onClickHotAreaSuccess");
                    try {
                        // getParam is cast to int; it carries the i + 1 set in buildHotAreas. A
                        // null clickInfo finishes the ad the same way as a slide.
                        int param = clickInfo != null ? (int) clickInfo.getParam(): Integer.MIN_VALUE;
                        finishByParam(param);
                    } catch (Throwable e) {
                        GDTLogger.e("MultiHotAreaClickSlideAd onClickHotAreaSuccess handle error :", e);
                    }
                }
            });
            // The enable callback is registered last, so the view is fully configured before it
            // can be added and started.
            enableDrawAfterAdShow();
        } catch (Throwable e) {
            GDTLogger.e("MultiHotAreaClickSlideAd drawInteractiveView error :", e);
            // Any Throwable from building the hot areas or the view ends here. This includes a
            // null SplashAreaInfo passed to calcHotAreaPixels, and it is reported as interactive
            // error -1000.
            if (lifeListener != null) {
                lifeListener.onInteractiveError(-1000, "drawInteractiveView catch error");
            }
        }
    }

    private void buildHotAreas(Context appContext, AdData data) {
        if (appContext == null || data == null) {
            return;
        }
        List<CarouselData> list = data.getCarouselDataList();
        if (ListUtil.isEmpty(list)) {
            return;
        }

        HotAreaCarouselItem carouselItem;
        for (int i = 0; i < list.size(); i++) {
            CarouselData item = list.get(i);
            // Items that are not hot areas are skipped but still advance i. The param i + 1 is
            // therefore the position in the whole carousel list, not among hot areas only.
            if (item instanceof HotAreaCarouselItem) {
                carouselItem = (HotAreaCarouselItem) item;
                if (carouselItem != null) {
                    SplashAreaInfo areaInfo = ((HotAreaCarouselItem) carouselItem).getAreaInfo();
                    int[] array = calcHotAreaPixels(areaInfo);
                    if (ListUtil.isEmptyArray(array) || array.length != 4) {
                        continue;
                    }
                    ClickHotAreaInfo info = new ClickHotAreaInfo.Builder()
                            .height(array[0])
                            .bottomMargin(array[1])
                            .leftMargin(array[2])
                            .rightMargin(array[3])
                            .param(i + 1)
                            .build();
                    // Index 3, the fourth carousel item, is dropped in PLAY_MODE_VIDEO_BUT_IMG.
                    // Its pixels have already been computed by this point.
                    if (i == 3 && lifeListener != null
                            && lifeListener.getPlayMode() == SplashConstants.PLAY_MODE_VIDEO_BUT_IMG) {
                        GDTLogger.e("MultiHotAreaClickSlideAd PLAY_MODE_VIDEO_BUT_IMG do not add 4th area");
                        continue;
                    }
                    // The area's start and end times become the HotArea's half-open range, which
                    // updateClickHotAreas passes to postAtProgress.
                    hotAreas.add(new HotArea(info, areaInfo.getStartTime(), areaInfo.getEndTime()));
                }
            }
        }
    }

    /**
     * Collects every area whose range contains the value, in list order. The result is empty when
     * none match.
     */
    private ArrayList<ClickHotAreaInfo> getHotAreaInfosFor(int param) {
        ArrayList<ClickHotAreaInfo> list = new ArrayList<>();
        for (HotArea area : hotAreas) {
            if (area != null && area.info != null && area.contains(param)) {
                list.add(area.info);
            }
        }
        return list;
    }

    /**
     * The area argument is only null-checked. The list applied to the view comes from all hot
     * areas, and an empty result clears the view's click areas.
     */
    private void applyHotAreasFor(HotArea area, int param) {
        if (area == null) {
            return;
        }
        ArrayList<ClickHotAreaInfo> list = getHotAreaInfosFor(param);
        if (ListUtil.isNotEmpty(list)) {
            GDTLogger.i("MultiHotAreaClickSlideAd setClickHotArea :" + list.size());
            slideView.setClickHotAreaInfoList(list);
        } else {
            GDTLogger.i("MultiHotAreaClickSlideAd clearClickHotAreaInfoList ");
            slideView.clearClickHotAreaInfoList();
        }
    }

    private void finishByParam(int param) {
        InteractiveInfo info = this.interactiveInfo;
        if (info != null && info.isVibrateEnabled()) {
            // Vibration happens before the view is disabled and the result is recorded.
            SplashAdUtil.vibrate(500);
        }
        slideView.setEnabled(false);
        notifyResult(param);
        onInteractiveEnd();
    }

    /**
     * 计算彩蛋热点的像素信息，用于热区设置
     *
     * @param areaInfo 彩蛋热区信息
     * @return [height, bottomMargin, leftMargin, rightMargin]
     */
    private static int[] calcHotAreaPixels(SplashAreaInfo areaInfo) {
        // areaInfo must be non-null; its getters are called without a check.
        Context context = GDTADManager.getInstance().getAppContext();
        int width = DensityUtil.getScreenWidth(context);
        int height = DensityUtil.getScreenHeight(context);
        // 16 : 9
        GDTLogger.d("MultiHotAreaClickSlideAd calcInteractiveHotArea() "
                + "width = " + width + ", height = " + height
                + ", hotArea: " + areaInfo);

        // The area values are millionths of a dimension, so 250000 becomes 0.25. The left margin,
        // right margin, bottom margin and height ratios go into hotAreaTop, hotAreaRight,
        // hotAreaBottom and hotAreaLeft respectively.
        float hotAreaTop = areaInfo.getLeftMargin() / 1000000.0f;
        float hotAreaRight = areaInfo.getRightMargin() / 1000000.0f;
        float hotAreaBottom = areaInfo.getBottomMargin() / 1000000.0f;
        float hotAreaLeft = areaInfo.getHeight() / 1000000.0f;

        int renderWidth;
        int renderHeight;
        int bottomMargin;
        int leftMargin;
        int rightMargin;
        // Ratios are defined against a 1080 × 1920 reference canvas. The screen is compared with
        // it to decide which axis overflows.
        float nativeRenderWidth = 1080;
        float nativeRenderHeight = 1920;
        float widthRatio = width / nativeRenderWidth;
        float heightRatio = height / nativeRenderHeight;

        // This is an exact float comparison, so it only matches screens of exactly this
        // proportion, such as 1080 × 1920 or 720 × 1280. In that case every ratio maps directly
        // onto the screen.
        if (widthRatio == heightRatio) {
            leftMargin = (int) (hotAreaTop * width);
            rightMargin = (int) (hotAreaRight * width);
            bottomMargin = (int) (hotAreaBottom * height);
            renderHeight = (int) (hotAreaLeft * height);
        } else if (heightRatio < widthRatio) {
            leftMargin = (int) (hotAreaTop * width);
            rightMargin = (int) (hotAreaRight * width);
            /* 计算出原画布的大小和原热区坐标，进行转换 */
            float nativeWidth = width;
            float nativeHeight = (int) (nativeRenderHeight * nativeWidth / nativeRenderWidth);
            // 原画布的 View 高度和实际屏幕的差值的一半
            float deltaHeight = (int) ((nativeHeight - height) / 2.0f);
            float bottom = (int) (hotAreaBottom * nativeHeight);
            if (bottom >= deltaHeight) {
                bottom -= deltaHeight;
            } else {
                bottom = 0;
            }
            bottomMargin = (int) bottom;
            float areaHeight = (int) (hotAreaLeft * nativeHeight);
            // Continuing the example, a height ratio of 0.9 gives 1728. Since 132 + 1728 = 1860 is
            // more than 1800, the height is cut to 1668.
            if (bottomMargin + areaHeight > height) {
                // 说明热区点击区域有超出屏幕以外的情况，应该把多出来的部分去掉
                areaHeight = height - bottomMargin;
            }
            renderHeight = (int) (areaHeight);
        } else {
            float nativeHeight = height;
            float nativeWidth = (int) (nativeRenderWidth * nativeHeight / nativeRenderHeight);
            float bottom = (int) (hotAreaBottom * nativeHeight);
            float areaHeight = (int) (hotAreaLeft * nativeHeight);
            float deltaW = (int) ((nativeWidth - width) / 2.0f);
            float left = (int) (hotAreaTop * nativeWidth);
            if (left >= deltaW) {
                left -= deltaW;
            } else {
                left = 0;
            }
            leftMargin = (int) left;
            float right = (int) (hotAreaRight * nativeWidth);
            if (right >= deltaW) {
                right -= deltaW;
            } else {
                right = 0;
            }
            rightMargin = (int) right;
            bottomMargin = (int) (bottom);
            renderHeight = (int) (areaHeight);
        }
        GDTLogger.i("MultiHotAreaClickSlideAd calcInteractiveHotArea() "
                + renderHeight + ", " + bottomMargin
                + ", " + leftMargin + ", " + rightMargin);

        // The order here matches the height, bottomMargin, leftMargin, rightMargin builder calls
        // in buildHotAreas.
        return new int[]{renderHeight, bottomMargin, leftMargin, rightMargin};
    }

    /**
     * Pairs a click area with the progress range in which the view should offer it.
     */
    public static final class HotArea {
        int startParam;
        int endParam;
        ClickHotAreaInfo info;

        public HotArea(ClickHotAreaInfo info, int startParam, int endParam) {
            this.info = info;
            this.startParam = startParam;
            this.endParam = endParam;
        }

        /**
         * The range is half-open. At endParam the area is already excluded, which is what lets the
         * end callback remove it.
         */
        public boolean contains(int param) {
            return param >= this.startParam && param < this.endParam;
        }
    }
}
