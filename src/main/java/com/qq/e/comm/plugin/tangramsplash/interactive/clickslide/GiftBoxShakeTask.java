/*
 * Runs the same shake flow as the parent on a GiftBoxShakeView, with its icon played as an APNG
 * animation. buildView stores the gift-box view in the parent's weak reference and reuses the
 * parent's listener binding and styling. setupGiftBoxView keeps the icon drawable in a field so
 * that onClear can hide it along with the view. Three gift-box types count as no-egg pages. For
 * these, checkAndShow skips the egg-page load, and finishShake uses the longer delay and never
 * asks the loader to open a web page. Stat reporting and the shake counters are inherited
 * unchanged.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.clickslide;

import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.tencent.ams.fusion.widget.apng.APNGDrawable;
import com.tencent.ams.fusion.widget.apng.frame.animation.loader.FileLoader;
import com.tencent.ams.fusion.widget.base.ShakeView;
import com.tencent.ams.fusion.widget.double11shake.GiftBoxShakeView;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GiftBoxShakeTask extends DoubleElevenShakeTask {

    /**
     * Stays null until setupGiftBoxView finds the icon file. onClear reads it to hide the
     * animation.
     */
    private APNGDrawable apngDrawable = null;

    public GiftBoxShakeTask(AdData adData, InteractiveAdCallback adCallback) {
        super(adData, adCallback);
    }

    /**
     * Same payload as the parent, built from the gift-box view.
     */
    @Override
    public JSONObject buildShakeParams() {
        ShakeView shakeView = getShakeView();
        GiftBoxShakeView giftBoxShakeView = null;
        if (shakeView instanceof GiftBoxShakeView) {
            giftBoxShakeView = (GiftBoxShakeView) shakeView;
        }
        if (giftBoxShakeView == null) {
            return null;
        }

        // Returns null when the view reports no center point. The cast to int truncates the
        // coordinates.
        PointF point = giftBoxShakeView.getShakeAnimViewCenterPoint();
        if (point != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("view_width", giftBoxShakeView.getWidth());
                jsonObject.put("view_height", giftBoxShakeView.getHeight());
                jsonObject.put("touch_x", (int) point.x);
                jsonObject.put("touch_y", (int) point.y);
                return jsonObject;
            } catch (Throwable e) {
                GDTLogger.w("礼盒点摇构建shakeItem失败");
            }
        }
        return null;
    }

    @Override
    public void onClear() {
        // The parent onClear stops and hides the gift box (a DoubleElevenShakeView) and reports the
        // stats; this method also hides the animated icon.
        super.onClear();
        try {
            ShakeView shakeView = getShakeView();
            // Copied into a final local so the posted runnable hides the drawable that was set
            // when clear began.
            final APNGDrawable drawable = apngDrawable;
            GiftBoxShakeView giftBoxShakeView = null;
            if (shakeView instanceof GiftBoxShakeView) {
                giftBoxShakeView = (GiftBoxShakeView) shakeView;
            }
            GDTLogger.d("interactive ad clear wo called 3");
            if (giftBoxShakeView != null) {
                final GiftBoxShakeView giftBox = giftBoxShakeView;
                giftBoxShakeView.post(new Runnable() {
                    @Override
                    public void run() {
                        GDTLogger.d("interactive ad clear wo called 4");
                        giftBox.setVisibility(View.GONE);
                        if (drawable != null) {
                            drawable.setVisible(false, false);
                        }
                    }
                });
                // The parent onClear has already stopped this view; it is stopped here again after
                // the hide is posted.
                giftBoxShakeView.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClearFromOutside() {
        GDTLogger.i(" clearFromOutSide :" + Thread.currentThread());

        try {
            ShakeView shakeView = getShakeView();

            GiftBoxShakeView giftBoxShakeView = null;
            if (shakeView instanceof GiftBoxShakeView) {
                giftBoxShakeView = (GiftBoxShakeView) shakeView;
            }
            GDTLogger.d("interactive ad clear wo called 3");
            if (giftBoxShakeView != null) {
                giftBoxShakeView.stop();
            }
        } catch (Throwable e) {
            GDTLogger.e(" clearFromOutSide error :", e);
        }
    }

    private void setupGiftBoxView(GiftBoxShakeView shakeView) {
        if (interactiveInfo == null || adData == null) {
            return;
        }

        if (!TextUtils.isEmpty(interactiveInfo.getShakeIconUrl())) {
            File shakeIcon = DynamicImageFileUtil.getImageFile(1, adData.getPosId(), interactiveInfo.getShakeIconUrl());
            if (shakeIcon.exists()) {
                // The APNG is decoded from the cached file path. setVisible(true, false) makes it
                // visible without restarting it.
                FileLoader fileLoader = new FileLoader(shakeIcon.getAbsolutePath());
                apngDrawable = new APNGDrawable(fileLoader);
                apngDrawable.setCanTranslate(true);
                apngDrawable.setVisible(true, false);
                shakeView.setShakeIconDrawable(apngDrawable);
            }
        }

        // The style is applied whether or not the icon file exists, and the parent's
        // applyShakeStyle accepts the gift-box view.
        applyShakeStyle(shakeView);
    }

    private boolean isNoEggPage() {
        // Requires a non-null interactiveInfo. Any of the three gift-box no-egg types counts.
        return interactiveInfo.getInteractiveType() == InteractiveState.GIFT_BOX_NO_EGG
                || interactiveInfo.getInteractiveType() == InteractiveState.GIFT_BOX_NO_EGG_ALT
                || interactiveInfo.getInteractiveType() == InteractiveState.GIFT_BOX_NO_EGG_EXTRA;
    }

    @Override
    public boolean checkAndShow() {
        // 礼盒无彩蛋页
        if (interactiveInfo != null && isNoEggPage()) {
            GDTLogger.d("礼盒无彩蛋页");
            return true;
        }

        // As in the parent, a missing egg-page directory is only reported with event 1310370, and
        // the method still returns true.
        File file = DynamicImageFileUtil.getUnzipDir(adData.getPosId(), InteractiveFileKeys.getEggPageUrl(adData));
        if (file != null && file.exists()) {
            loadCachedFile(file.getAbsolutePath());
        } else {
            SplashReporter.reportResourceMissing(1310370, adData.getPosId(), adData, adData.getInteractiveInfo().getInteractiveType(), startInfo.startType);
        }
        return true;
    }

    @Override
    public void finishShake(final boolean isClick) {
        // A no-egg page waits 500 ms and any other type waits 100 ms. This uses the gift-box types
        // rather than SHAKE_NO_EGG.
        long delay = isNoEggPage() ? 500 : 100;

        reportEnableResult(isClick);

        ThreadUtil2.runDelayed(new Runnable() {
            @Override
            public void run() {
                final InteractiveLifeListener callback = lifeListener;
                try {
                    if (interactiveInfo == null) {
                        return;
                    }
                    boolean hasOpenedWeb = false;
                    if (interactiveInfo.isMultiClick()) {
                        SplashAdUtil.sleep(500L);
                    }


                    // Only pages with an egg ask the loader to open the web page. No-egg pages
                    // always finish with a plain click (true).
                    if (!isNoEggPage()) {
                        JSONObject buildShakeParams = buildShakeParams();
                        if (loader != null) {
                            // The stored view is cast, so it must be a GiftBoxShakeView or null
                            // for this call.
                            hasOpenedWeb = loader.notifyStartWithItem(webView, buildShakeParams, (GiftBoxShakeView) getShakeView());
                        }
                        if (hasOpenedWeb && callback != null) {
                            performClick(false);
                            onInteractiveEnd();
                            return;
                        }
                    }
                    if (callback != null) {
                        performClick(true);
                    }
                    onInteractiveEnd();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, delay);
    }

    @Override
    public void buildView() {
        // Stores a GiftBoxShakeView instead of the parent's view and sets it up as a gift box.
        shakeViewRef = new WeakReference<ShakeView>(new GiftBoxShakeView(GDTADManager.getInstance().getAppContext()));
        // Read back through the reference and type-checked; null means the view was collected or
        // is of another type.
        ShakeView shakeView = getShakeView();
        GiftBoxShakeView giftBoxShakeView = null;
        if (shakeView instanceof GiftBoxShakeView) {
            giftBoxShakeView = (GiftBoxShakeView) shakeView;
        }

        if (giftBoxShakeView == null) {
            GDTLogger.e("shakeView had recycled");
            return;
        }

        try {
            // 给摇一摇交互区域设置监听器
            bindShakeListener(giftBoxShakeView);

            // 设置摇一摇的交互内容
            setupGiftBoxView(giftBoxShakeView);
            // A final copy for the enable callback, which uses it to add, start, stop or hide the
            // view.
            final GiftBoxShakeView giftBox = giftBoxShakeView;

            registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
                @Override
                public void onEnableChanged(boolean enable) {
                    GDTLogger.d("startEnableDrawAfterAdShow：enable " + enable);
                    if (enable) {
                        onWidgetReady();

                        if (lifeListener != null && giftBox != null) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            InteractiveLifeListener callback = lifeListener;
                            if (callback != null) {
                                try {
                                    callback.addInteractiveView(giftBox, layoutParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Started only when a lifeListener existed at enable time. It is
                            // started even if adding the view threw.
                            giftBox.start();
                        }
                    } else {
                        onDisableDraw(interactReady);
                        GDTLogger.d("InterativeViewTask wo not enable");
                        giftBox.stop();
                        giftBox.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
