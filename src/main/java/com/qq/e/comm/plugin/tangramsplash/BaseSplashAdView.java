package com.qq.e.comm.plugin.tangramsplash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.comm.plugin.base.ad.AdType;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickCaseConfig;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickTargetHolder;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.animation.InteractiveAnimationAd;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.e.comm.plugin.tangramsplash.interactive.clickslide.DoubleElevenShakeTask;
import com.qq.e.comm.plugin.tangramsplash.interactive.clickslide.ClickSlideShakeInteractiveView;
import com.qq.e.comm.plugin.tangramsplash.interactive.clickslide.GiftBoxShakeTask;
import com.qq.e.comm.plugin.tangramsplash.interactive.customized.CustomizedFlipAd;
import com.qq.e.comm.plugin.tangramsplash.interactive.customized.CustomizedTwistAd;
import com.qq.e.comm.plugin.tangramsplash.interactive.customized.IconFlipBitmapLoader;
import com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide.IconFollowSlideAd;
import com.qq.e.comm.plugin.tangramsplash.interactive.iconfollowslide.MultiHotAreaClickSlideAd;
import com.qq.e.comm.plugin.tangramsplash.interactive.easteregg.EasterEggViewWrapper;
import com.qq.e.comm.plugin.tangramsplash.interactive.easteregg.WeakJumpListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.flipcard.FlipCardTask;
import com.qq.e.comm.plugin.tangramsplash.interactive.longpress.LongPressAd;
import com.qq.e.comm.plugin.tangramsplash.interactive.scratchcard.ScratchCardAd;
import com.qq.e.comm.plugin.tangramsplash.interactive.semiarc.SemiArcSlopeAd;
import com.qq.e.comm.plugin.tangramsplash.interactive.slidevinyl.SlideVinylAd;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.TangramUtil;
import com.qq.e.tg.splash.TGSplashAdListener;

import java.lang.ref.WeakReference;

/**
 * A shown splash ad: the subclass draws the ad's content ({@link #onSplashShown()}), this base puts
 * the view into the host's container, tells the host it is presented, counts the splash time down
 * with ticks, hosts the ad's interactive widget and ends the splash once (time up, jump or the egg
 * page done) with onADDismissed. A jump ({@link #handleJump(View)}) is the ad's click.
 */
public abstract class BaseSplashAdView extends FrameLayout implements InteractiveLifeListener {
    private static final long TICK_MS = 1000L;

    protected final AdData adData;
    protected final String posId;
    private final TGSplashAdListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BaseInteractiveTask interactiveTask;
    private EasterEggViewWrapper easterEgg;
    private long remainingMs;
    /** uptime at which the splash showed: progress 0 of {@link #postAtProgress(Runnable, int)}. */
    private long shownAt;
    private boolean holdForEggPage;
    private boolean dismissed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (dismissed || holdForEggPage) {
                return;
            }
            remainingMs -= TICK_MS;
            if (remainingMs <= 0) {
                dismiss();
                return;
            }
            if (listener != null) {
                listener.onADTick(remainingMs);
            }
            main.postDelayed(this, TICK_MS);
        }
    };

    protected BaseSplashAdView(Context context, AdData adData, TGSplashAdListener listener) {
        super(context);
        this.adData = adData;
        this.posId = adData != null ? adData.getPosId() : null;
        this.listener = listener;
    }

    public AdData getAdData() {
        return adData;
    }

    /** Draws the ad's own content into this view. */
    protected abstract void onSplashShown();

    /** Shows the splash in the container for showMs; main thread. */
    public void show(ViewGroup container, long showMs) {
        onSplashShown();
        container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onADPresent();
            listener.onADExposure();
        }
        shownAt = SystemClock.uptimeMillis();
        startInteractive();
        startEasterEgg();
        remainingMs = showMs;
        main.postDelayed(tick, TICK_MS);
    }

    /** The widget of the ad's interactive type, or null for an ad without (or with an unknown) widget. */
    static BaseInteractiveTask createInteractiveTask(AdData data) {
        InteractiveInfo info = data != null ? data.getInteractiveInfo() : null;
        if (info == null) {
            return null;
        }
        InteractiveAdCallback start = new InteractiveAdCallback(
                data.isHotLaunch() ? InteractiveAdCallback.START_HOT : InteractiveAdCallback.START_COLD);
        switch (info.getInteractiveType()) {
            case InteractiveState.LONG_PRESS:
                return new LongPressAd(data, start);
            case InteractiveState.SCRATCH_CARD:
                return new ScratchCardAd(data, start);
            case InteractiveState.PHYSICS_ANIMATION:
                return new InteractiveAnimationAd(data, start);
            case InteractiveState.SEMI_ARC_SLOPE:
                return new SemiArcSlopeAd(data, start);
            case InteractiveState.MULTI_HOT_AREA_CLICK_SLIDE:
                return new MultiHotAreaClickSlideAd(data, start);
            case InteractiveState.TYPE_FLIP:
                return withIconFrames(new CustomizedFlipAd(data, start), data);
            case InteractiveState.TYPE_TWIST:
                return withIconFrames(new CustomizedTwistAd(data, start), data);
            case InteractiveState.FLIP_CARD:
                return new FlipCardTask(data, start);
            case InteractiveState.TYPE_ICON_FOLLOW_SLIDE:
                return new IconFollowSlideAd(data, start);
            case InteractiveState.SHAKE:
            case InteractiveState.SHAKE_EASTER_EGG:
            case InteractiveState.SHAKE_NO_EGG:
            case InteractiveState.SHAKE_NO_EGG_BIDDING:
                return new DoubleElevenShakeTask(data, start);
            case InteractiveState.GIFT_BOX_NO_EGG:
            case InteractiveState.GIFT_BOX_NO_EGG_ALT:
            case InteractiveState.GIFT_BOX_NO_EGG_EXTRA:
                return new GiftBoxShakeTask(data, start);
            case InteractiveState.SLIDE_VINYL:
                return new SlideVinylAd(data, start);
            case InteractiveState.DOUBLE_ELEVEN_SHAKE:
            case InteractiveState.WEB_INTERACTIVE:
                return new ClickSlideShakeInteractiveView(data, start);
            default:
                return null;
        }
    }

    /**
     * The splash layer's part of a flip or twist widget: the frames of the ad's icon zip from the
     * material cache (none when they are not all there), handed over before the widget starts.
     */
    private static BaseInteractiveTask withIconFrames(BaseInteractiveTask task, AdData data) {
        InteractiveState.InteractiveStateHolder layerInfo = new InteractiveState.InteractiveStateHolder();
        Pair<Boolean, Bitmap[]> icons = IconFlipBitmapLoader.loadIconsBitmap(data);
        layerInfo.iconBitmaps = icons != null && Boolean.TRUE.equals(icons.first) ? icons.second : null;
        task.setMainSplashLayerInfo(layerInfo);
        return task;
    }

    /**
     * The ad's easter egg animation ("easter_egg" "animation": elements falling on the splash), when it
     * has one with its pictures cached: a tap on a clickable element jumps to the ad.
     */
    private void startEasterEgg() {
        if (adData == null || adData.getEasterEggAnimationInfo() == null) {
            return;
        }
        EasterEggViewWrapper egg = new EasterEggViewWrapper(adData, posId, adData.isHotLaunch());
        View view = egg.getView();
        if (view == null) {
            return;
        }
        egg.setListener(new WeakJumpListener(new WeakReference<BaseSplashAdView>(this)));
        addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        egg.getEasterEggView().start();
        easterEgg = egg;
    }

    private void startInteractive() {
        // the host's switch for interactive splash ads (TangramUtil.setIsAllowShowSplashInteractiveAd)
        BaseInteractiveTask task = TangramUtil.getIsAllowShowSplashInteractiveAd() ? createInteractiveTask(adData) : null;
        if (task == null) {
            return;
        }
        task.setLifeListener(this);
        withSplashImage(task);
        if (task.start()) {
            interactiveTask = task;
            task.notifyDrawEnable(true);
        }
    }

    /** The image the splash draws the ad with, or null when it draws none. */
    protected ImageView getSplashImageView() {
        return null;
    }

    /** The flip card turns the splash's own image: it gets it before it starts. */
    private void withSplashImage(BaseInteractiveTask task) {
        ImageView image = getSplashImageView();
        InteractiveInfo info = adData != null ? adData.getInteractiveInfo() : null;
        if (image != null && info != null && info.getInteractiveType() == InteractiveState.FLIP_CARD) {
            InteractiveState.InteractiveStateHolder layerInfo = new InteractiveState.InteractiveStateHolder();
            layerInfo.imageView = image;
            task.setMainSplashLayerInfo(layerInfo);
        }
    }

    /**
     * The user jumps to the ad (a click on it or a finished widget): the click runs the click case
     * (report, landing page or download), the host hears it and the splash ends.
     */
    public void handleJump(View view) {
        if (dismissed) {
            return;
        }
        if (adData != null) {
            ClickInfo info = new ClickInfo.Builder().setAdModel(adData).setAdType(AdType.SPLASH)
                    .setAdIdentity(new ClickInfo.AdIdentity(adData.getAppId(), adData.getAdId(), posId))
                    .setTargetHolder(new ClickTargetHolder<View>(new WeakReference<View>(view)))
                    .setActionType(new ClickInfo.ActionType(0)).build();
            new ClickCaseConfig.ClickCaseBuilder().clickInfo(info).build().newClickCase().execute();
        }
        if (listener != null) {
            listener.onADClicked();
        }
        dismiss();
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    @Override
    public void addInteractiveView(final View view, final FrameLayout.LayoutParams params) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!dismissed && view.getParent() == null) {
                    addView(view, params);
                }
            }
        });
    }

    @Override
    public void onInteractiveClick(final boolean jump) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (jump) {
                    handleJump(BaseSplashAdView.this);
                } else if (!dismissed) {
                    // The egg page took over: the click counts, the countdown waits for the page.
                    if (listener != null) {
                        listener.onADClicked();
                    }
                    holdForEggPage = true;
                }
            }
        });
    }

    @Override
    public void onInteractiveError(int code, String msg) {
        GDTLogger.w("splash interactive error " + code + ": " + msg);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (holdForEggPage) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public void onInteractiveFinish() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    /** Runs r when the splash has shown for progress ms (at once when that is past); not after it ended. */
    @Override
    public void postAtProgress(final Runnable r, int progress) {
        long delay = shownAt + progress - SystemClock.uptimeMillis();
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!dismissed) {
                    r.run();
                }
            }
        }, Math.max(0L, delay));
    }

    public boolean isDismissed() {
        return dismissed;
    }

    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        main.removeCallbacks(tick);
        BaseInteractiveTask task = interactiveTask;
        if (task != null) {
            task.clearFromOutside();
        }
        EasterEggViewWrapper egg = easterEgg;
        if (egg != null) {
            egg.close();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onADDismissed();
        }
    }
}
