/*
 * Shows a flip-the-phone interactive layer over a splash ad, built on the fusion OlympicFlipView
 * gallery widget. createInteractiveView builds the widget from the gallery items and ad data, then
 * calls startInteractive. startInteractive shows the widget at once or after the enable delay, and
 * can schedule hideTask after the disable delay. Widget callbacks feed state back into the base
 * class: the current item, video start, end-card progress and the flip result, where the first
 * success is recorded once. Pause, resume, release and clearFromOutSide pass lifecycle changes to
 * the widget, and release also cancels a pending delayed show.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.CreativeInfo;
import com.qq.e.comm.plugin.base.ad.model.ExtraCreativeElement;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.flip.IFlipInteractiveListener;
import com.tencent.ams.fusion.widget.olympic2024.GalleryItem;
import com.tencent.ams.fusion.widget.olympic2024.OlympicFlipView;
import com.tencent.ams.fusion.widget.olympic2024.OlympicGalleryListener;
import com.tencent.ams.fusion.widget.olympic2024.OlympicTwistView;

import java.util.List;

public class GalleryFlipView extends BaseInteractiveView {
    /**
     * Assigned inside buildFlipView; other methods copy it into a local first so the null check
     * and the later calls see the same reference.
     */
    private OlympicFlipView flipView;

    public GalleryFlipView(AdData adData,InteractiveAdCallback callback) {
        super(adData,callback);
    }

    @Override
    public void pauseInteractive() {
        super.pauseInteractive();
        // The widget is paused only for ads that carry video info; for other ads only the base
        // class pause runs.
        boolean hasVideoInfo = adData != null && adData.hasVideoInfo();
        OlympicFlipView view = flipView;
        if (view != null && hasVideoInfo) {
            view.pause();
        }
    }

    @Override
    public void resumeInteractive() {
        super.resumeInteractive();
        boolean hasVideoInfo = adData != null && adData.hasVideoInfo();
        OlympicFlipView view = flipView;
        if (view != null && hasVideoInfo) {
            view.resume();
        }
    }

    /**
     * Set by release and checked first by showTask, so a show scheduled with a delay that fires
     * after release adds nothing to the screen.
     */
    private volatile boolean showCancelled;

    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            if (showCancelled) {
                return;
            }
            GDTLogger.i("GalleryFlipView Interactive View enable show");
            // The base class preparation runs before the widget is attached to the host layout.
            prepareShow();
            OlympicFlipView view = flipView;
            if (view != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                // Copied into a local so the null check and the call use the same listener.
                InteractiveLifeListener listener = GalleryFlipView.this.listener;
                try {
                    if (listener != null) {
                        listener.addInteractiveView(view, params);
                    }
                    view.start();
                    // showTime is stamped only after start returns; if adding or starting throws,
                    // the error is only logged and showTime keeps its previous value.
                    showTime = System.currentTimeMillis();
                } catch (Throwable e) {
                    GDTLogger.e("GalleryFlipView show slideView error:", e);
                }
            }
        }
    };

    @Override
    public void startInteractive() {
        if (interactiveInfo == null) {
            return;
        }
        // Delays are in seconds: an enable delay of 3 posts showTask to the UI thread after 3000
        // ms, while 0 runs it synchronously on the calling thread.
        if (interactiveInfo.getEnableDelay() == 0) {
            showTask.run();
        } else {
            GDTLogger.i("GalleryFlipView : enable draw in " + interactiveInfo.getEnableDelay() + "s later");
            ThreadUtil2.runOnUiThreadDelayed(showTask, interactiveInfo.getEnableDelay() * 1000L);
        }
        // With a disable delay of 0 or less no hideTask is scheduled, so the widget stays until
        // release or clearFromOutSide; the log line below is written either way.
        if (interactiveInfo.getDisableDelay() > 0) {
            ThreadUtil2.runOnUiThreadDelayed(hideTask, interactiveInfo.getDisableDelay() * 1000L);
        }
        GDTLogger.i("GalleryFlipView : disable draw in " + interactiveInfo.getDisableDelay() + "s later");
    }

    // Hides and stops the flip view once the interactive period is over.
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            OlympicFlipView view = flipView;
            if (view != null) {
                view.setVisibility(View.GONE);
                // Disabling as well as hiding keeps the widget from reacting to touches before
                // stop takes effect.
                view.setEnabled(false);
                view.stop();
            }

            GDTLogger.i("Interactive View Task wo not enable");
        }
    };

    @Override
    public void createInteractiveView() {
        try {
            // buildFlipView returns null when the gallery items, the app context or the ad or
            // creative data are missing, and that null is treated here as a creation failure.
            flipView = buildFlipView(getGalleryItems());
            if (flipView == null && listener != null) {
                listener.onInteractiveError(interactiveView, "widget create failed");
                return;
            }
        } catch (Throwable t) {
            GDTLogger.e("build olympic flip view error :", t);
            if (listener != null) {
                listener.onInteractiveError(interactiveView, "widget create failed");
                return;
            }
        }
        startInteractive();
    }

    @Override
    public void release() {
        // Set before anything is posted, so a delayed show that is still queued sees the
        // cancellation.
        showCancelled = true;
        final OlympicFlipView view = flipView;
        if (view != null) {
            // Teardown takes two steps on the view's message queue: interaction stops first, then
            // after splashInteractiveViewDismissDelay ms (100 when not configured) the widget
            // stops and is hidden. super.release runs at once without waiting for either step.
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.stopInteractive();
                }
            });
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.stop();
                    view.setVisibility(View.GONE);
                }
            }, SwitchConfig.getInt("splashInteractiveViewDismissDelay", 100));
        }
        super.release();
    }

    @Override
    public void clearFromOutSide() {
        GDTLogger.i("GalleryFlipView  clearFromOutSide :" + Thread.currentThread());
        try {
            // An OlympicFlipView is assignable to OlympicTwistView, so the flip widget is stopped
            // through that type, synchronously on whatever thread calls this.
            OlympicTwistView view = flipView;
            if (view != null) {
                view.stopInteractive();
                view.stop();
            }
        } catch (Throwable t) {
            GDTLogger.e("GalleryFlipView  clearFromOutSide error :", t);
        }
    }

    private void handleInteractResult(boolean result) {
        // Once a success is recorded, any later result is ignored. A failure does not set
        // interacted, so a fail and then a success leaves interactResult at 2 and then 0.
        if (interacted) {
            return;
        }

        if (result) {
            interacted = true;
            interactResult = 0;

            // Vibrates for 500 ms, and only when the interactive info enables it.
            if (interactiveInfo != null && interactiveInfo.isVibrateEnabled()) {
                SplashAdUtil.vibrate(500L);
            }
            OlympicTwistView view = flipView;
            if (view != null) {
                // Interaction on the widget stops after the first success.
                view.stopInteractive();
            }
            onInteractSuccess();
        } else {
            interactResult = 2;
            onInteractFail();
        }
    }

    private OlympicFlipView buildFlipView(List<GalleryItem> galleryItems) {
        // Null or empty lists are rejected here before any widget is created.
        if (ListUtil.isEmpty(galleryItems)) {
            GDTLogger.e("GalleryFlipView galleryItems invalid");
            return null;
        }

        Context context = GDTADManager.getInstance().getAppContext();
        AdData adData = this.adData;
        InteractiveInfo info = interactiveInfo;
        if (context == null || adData == null || info == null) {
            GDTLogger.e("GalleryFlipView ad info invalid");
            return null;
        }

        ExtraCreativeElement extraInfo = adData.getExtraCreativeElement();
        CreativeInfo cardInfo = adData.getCreativeInfo();
        if (extraInfo == null || cardInfo == null) {
            GDTLogger.e("GalleryFlipView creative card info invalid");
            return null;
        }

        // A display type of 1 maps to screen type 0 and any other value to 1; for example display
        // type 2 gives 1.
        int screenType = cardInfo.getDisplayType() == 1 ? 0 : 1;
        flipView = new OlympicFlipView(context, screenType);
        flipView.setOlympicGalleryListener(new OlympicGalleryListener() {
            @Override
            public void onEndCardAnimFinish() {
                GDTLogger.i("GalleryFlipView onEndCardAnimFinish");
                // endCardFinished is read on the callback's thread before posting; finishEndCard
                // itself runs on the UI thread.
                if (!endCardFinished) {
                    ThreadUtil2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finishEndCard();
                        }
                    });
                }
            }

            @Override
            public void onVideoItemPause(int position) {
                GDTLogger.i("GalleryFlipView onVideoItemPause:" + position);
            }

            @Override
            public void onVideoItemResume(int position) {
                GDTLogger.i("GalleryFlipView onVideoItemResume:" + position);
            }

            @Override
            public void onVideoItemPlayUpdate(int position, long progress) {
                GDTLogger.i("GalleryFlipView onVideoItemPlayUpdate:" + position);
            }

            @Override
            public void onVideoItemStart(int position, long resumeTime) {
                GDTLogger.i("GalleryFlipView onVideoItemStart:" + position);
                // Any item starting playback marks the video as started in the base class.
                videoStarted = true;
            }

            @Override
            public void onVideoItemComplete(int position) {
                GDTLogger.i("GalleryFlipView onVideoItemComplete:" + position);
            }

            @Override
            public void onVideoItemError(int position, int errors) {
                GDTLogger.e("GalleryFlipView onVideoItemError:" + position +" error :" + errors);
            }

            @Override
            public void onItemSwitch(int position) {
                GDTLogger.i("GalleryFlipView onItemSwitch:" + position);
                // Keeps the base class index in step with the item the widget is showing.
                currentIndex = position;
            }

            @Override
            public void onEndCardAnimStart() {
                GDTLogger.i("GalleryFlipView onEndCardAnimStart");
                if (listener != null) {
                    listener.onEndCardStart();
                }
            }
        });

        flipView.setFlipListener(new IFlipInteractiveListener() {
            @Override
            public void onInteractResult(int successCount, boolean isSuccess) {
                // The widget's success count is dropped; only the boolean outcome decides the
                // result.
                handleInteractResult(isSuccess);
            }

            @Override
            public void onInteractProgress(float progress) {
            }

            @Override
            public void onInteractStart(int successCount) {
                GDTLogger.i("GalleryFlipView onGestureStart:");
                // The start of a flip gesture is passed on to the base class handler.
                onGestureStart();
            }

            @Override
            public void onBackInteractProgress(float value) {
            }
        });

        flipView.setItems(galleryItems);
        // When the interactive info leaves the title or subtitle empty, a built-in default text is
        // used instead.
        flipView.setTitle(TextUtils.isEmpty(info.getTitle()) ? "翻转手机" : info.getTitle());
        flipView.setSubTitle(TextUtils.isEmpty(info.getSubTitle()) ? "跳转详情页或第三方应用" : info.getSubTitle());
        flipView.setTargetAngle(info.getTargetAngle());
        flipView.setReverseAngle(info.getReverseAngle());
        // Extra creative elements are bound onto the widget after its items, texts and angles are
        // set.
        bindExtraElement(extraInfo.getElements(), adData, flipView);
        return flipView;
    }
}
