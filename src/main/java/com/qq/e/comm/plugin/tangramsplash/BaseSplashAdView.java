package com.qq.e.comm.plugin.tangramsplash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.e.comm.plugin.tangramsplash.interactive.longpress.LongPressAd;
import com.qq.e.comm.plugin.tangramsplash.interactive.scratchcard.ScratchCardAd;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.tg.splash.TGSplashAdListener;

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
    private long remainingMs;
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
        startInteractive();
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
            default:
                return null;
        }
    }

    private void startInteractive() {
        BaseInteractiveTask task = createInteractiveTask(adData);
        if (task == null) {
            return;
        }
        task.setLifeListener(this);
        if (task.start()) {
            interactiveTask = task;
            task.notifyDrawEnable(true);
        }
    }

    /** The user jumps to the ad (a click on it or a finished widget): reported as a click, the splash ends. */
    public void handleJump(View view) {
        if (dismissed) {
            return;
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
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onADDismissed();
        }
    }
}
