/*
 * Runs a physics-animation splash interactive built on an AnimationPlayerView. checkAndShow
 * validates the ad's animation parameters and, unless the state is NO_EGG_PAGE, loads the cached
 * unzipped egg page or reports it missing. buildView creates the view from the ad's play info,
 * wires click and play listeners, and registers an enable callback. When enabled, the view is
 * added full-size to the lifecycle container and started; when disabled, it is stopped and hidden.
 * A qualifying click runs prepareDraw, which on a background thread may wait, calls prepare, and
 * then chooses the performClick argument from the loader's notifyStart result.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.animation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.tangramsplash.helper.SplashHelper;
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
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.plugin.webview.inner.IInnerWebViewExt;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationClickInfo;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationItem;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayInfo;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayer;
import com.tencent.ams.fusion.widget.animatorplayer.AnimationPlayerView;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 物理动画互动
 *
 */
public class InteractiveAnimationAd extends BaseInteractiveTask {

    /**
     * Weak handle read by every method that touches the view; readers must null-check, since it is
     * unset before buildView and get() may return null.
     */
    private WeakReference<AnimationPlayerView> animationViewRef;

    /**
     * Set only in buildView; each call replaces the previous view.
     */
    private AnimationPlayerView animationViewHolder;

    public InteractiveAnimationAd(AdData data, InteractiveAdCallback adc) {
        super(data, adc);
    }

    /**
     * 互动类型是否为无彩蛋页的类型
     */
    private boolean isSpecialType() {
        // A null interactiveInfo counts as not special, so checkAndShow then looks for an egg page
        // file.
        return null != interactiveInfo && interactiveInfo.getInteractiveState() == InteractiveState.NO_EGG_PAGE;
    }

    private void startDrawAfterAdShow() {
        // enable=true attaches and starts the view; enable=false disables, stops and hides it,
        // then passes the base-class interactReady flag to onDisableDraw.
        registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
            @Override
            public void onEnableChanged(boolean enable) {
                GDTLogger.d("startEnableDrawAfterAdShow：enable " + enable);
                AnimationPlayerView animationView = getAnimationView();
                if (enable) {
                    // onWidgetReady is called before the null checks, so it fires even when the
                    // container or view is missing and nothing gets shown.
                    onWidgetReady();
                    if (getContainer(InteractiveAnimationAd.this) == null || animationView == null) {
                        return;
                    }
                    FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    InteractiveLifeListener
                            container = getContainerOf(InteractiveAnimationAd.this);
                    // Exceptions from adding or starting the view are only printed, leaving the
                    // view in whatever state it reached.
                    try {
                        if (null != container) {
                            container.addInteractiveView(animationView, containerParams);
                        }
                        animationView.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (animationView != null) {
                        animationView.setEnabled(false);
                        animationView.stop();
                        animationView.setVisibility(View.GONE);
                    }
                    onDisableDraw(isAttached(InteractiveAnimationAd.this));
                    GDTLogger.d("InteractiveAnimationAdInteractive View Task wo not enable");
                }
            }
        });
    }

    /**
     * 准备互动动画
     */
    private void prepareDraw() {
        AnimationPlayerView animationView = getAnimationView();
        // Returns before queueing any background work if buildView never created a view or the
        // view has been collected.
        if (null == animationView) {
            return;
        }
        animationView.setEnabled(false);
        // Runs on a worker thread because it may sleep for 500 ms and calls prepare, which would
        // otherwise block the caller.
        ThreadUtil2.execute(new Runnable() {
            @Override
            public void run() {
                if (getInfo(InteractiveAnimationAd.this) == null) {
                    return;
                }
                // The container is read once here; if it is null, prepare still runs but
                // performClick is skipped in every branch.
                InteractiveLifeListener container = getContainerForRun(InteractiveAnimationAd.this);
                try {
                    // When needDelayJump is true, the jump is delayed by 500 ms after the click.
                    if (getInfoForCheck(InteractiveAnimationAd.this).needDelayJump()) {
                        SplashAdUtil.sleep(500L);
                    }
                    prepare();
                    // For the no-egg-page type, the loader is skipped and performClick(true)
                    // follows. Otherwise, a loader whose notifyStart(webView, null) returns true
                    // leads to performClick(false), while a missing loader or a false result leads
                    // to performClick(true).
                    if (!isSpecialTypeOf(InteractiveAnimationAd.this) && getValidator(InteractiveAnimationAd.this) != null &&
                            getValidatorOf(InteractiveAnimationAd.this).notifyStart(getWebView(InteractiveAnimationAd.this), null)) {
                        if (null != container) {
                            performClick(false);
                        }
                        return;
                    }
                    if (null != container) {
                        performClick(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns null both before buildView and after the view has been collected.
     */
    private AnimationPlayerView getAnimationView() {
        if (null != animationViewRef) {
            return animationViewRef.get();
        }
        return null;
    }

    public static void restartDraw(InteractiveAnimationAd interactiveAnimationAd) {
        interactiveAnimationAd.prepareDraw();
    }

    public static AnimationPlayerView getAnimationViewOf(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.getAnimationView();
    }

    /**
     * These static accessors expose base-class fields to the anonymous inner classes; pairs such
     * as getContainer/getContainerOf and getValidator/getValidatorOf return the same field.
     */
    public static InteractiveLifeListener getContainer(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.lifeListener;
    }

    public static InteractiveLifeListener getContainerOf(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.lifeListener;
    }

    /**
     * Returns the base-class interactReady flag, which the disable branch passes to onDisableDraw.
     */
    public static boolean isAttached(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.interactReady;
    }

    public static InteractiveInfo getInfo(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.interactiveInfo;
    }

    public static InteractiveLifeListener getContainerForRun(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.lifeListener;
    }

    public static InteractiveInfo getInfoForCheck(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.interactiveInfo;
    }

    public static boolean isSpecialTypeOf(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.isSpecialType();
    }

    public static InteractiveLoader getValidator(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.loader;
    }

    public static IInnerWebViewExt getWebView(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.webView;
    }

    public static InteractiveLoader getValidatorOf(InteractiveAnimationAd interactiveAnimationAd) {
        return interactiveAnimationAd.loader;
    }

    /**
     * 暂停动画
     */
    @Override
    public void onPause() {
        // Does nothing when no view was built or the view has been collected.
        AnimationPlayerView animationView = animationViewRef == null ? null : animationViewRef.get();
        if (null != animationView) {
            animationView.pause();
        }
    }

    /**
     * 恢复动画
     */
    @Override
    public void onResume() {
        AnimationPlayerView animationView = animationViewRef == null ? null : animationViewRef.get();
        if (null != animationView) {
            animationView.resume();
        }
    }

    /**
     * 清理视图，及动画
     */
    @Override
    public void onClear() {
        // Base cleanup runs first. The stop, clear and hide calls are then posted to the view, so
        // they run later on its UI thread whichever thread calls onClear.
        super.onClear();
        try {
            final AnimationPlayerView animationView = getAnimationView();
            if (animationView != null) {
                animationView.post(new Runnable() {
                    @Override
                    public void run() {
                        animationView.stop();
                        animationView.clearAnimation();
                        animationView.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClearFromOutside() {
        // Stops and clears the view at once on the calling thread, without super.onClear, posting
        // or hiding it; the thread is logged, and any Throwable is caught and logged.
        GDTLogger.i("InteractiveAnimationAd clearFromOutSide :" + Thread.currentThread());
        try {
            final AnimationPlayerView animationView = getAnimationView();
            if (animationView != null) {
                animationView.stop();
                animationView.clearAnimation();
            }
        } catch (Throwable t) {
            GDTLogger.e("InteractiveAnimationAd clearFromOutSide error :", t);
        }
    }

    /**
     * 对物理动画数据进行校验，并查找本地资源文件
     *
     * @return true为通过校验
     */
    @Override
    public boolean checkAndShow() {
        // Invalid animation parameters are the only case in which this method returns false.
        if (!SplashHelper.isAnimationParamsValid(adData)) {
            GDTLogger.d("InteractiveAnimationAd 物理动画参数校验不成功");
            return false;
        }
        if (isSpecialType()) {
            GDTLogger.d("InteractiveAnimationAd 无彩蛋页");
            return true;
        } else {
            // Egg page resources are looked up as an unzipped directory keyed by position id and
            // egg page URL.
            File file = DynamicImageFileUtil.getUnzipDir(adData.getPosId(), InteractiveFileKeys.getEggPageUrl(adData));
            if (file != null && file.exists()) {
                loadCachedFile(file.getAbsolutePath());
            } else {
                // A missing directory is reported with code 1310370, but checkAndShow still
                // returns true.
                SplashReporter.reportResourceMissing(1310370,
                        adData.getPosId(), adData, getInteractiveStateCode(), getStartType());
            }
        }
        return true;
    }

    @Override
    public void buildView() {
        // Play info must already exist before buildPlayInfo runs; it is then read again and
        // rechecked, since the rebuilt value may be null.
        if (null == adData || null == adData.getPlayInfoLoader() || null == adData.getPlayInfoLoader().getPlayInfo()) {
            GDTLogger.e("InteractiveAnimationAddrawInteractiveView params is invalid");
            return;
        }
        InteractiveInfo.AnimationInfo loader = adData.getPlayInfoLoader();
        loader.buildPlayInfo(adData.getPosId(), false);
        final AnimationPlayInfo playInfo = loader.getPlayInfo();
        if (null == playInfo) {
            GDTLogger.d("InteractiveAnimationAdinvalid playInfo");
            return;
        }
        // A strong field holds the new view alongside the weak reference, so it stays reachable
        // before the view is attached to a container.
        animationViewHolder = new AnimationPlayerView(GDTADManager.getInstance().getAppContext());
        animationViewRef = new WeakReference<AnimationPlayerView>(animationViewHolder);
        // get() cannot be null right after creation, because animationViewHolder holds a strong
        // reference to the same view.
        AnimationPlayerView animationView = animationViewRef.get();
        animationView.setAnimationPlayInfo(playInfo);
        // Each click first calls onInteractionStart. Clicks without an item or element user data
        // are cancelled, and all others rerun prepareDraw.
        animationView.setAnimationClickListener(new AnimationPlayer.AnimationClickListener() {
            @Override
            public void onAnimationClick(AnimationClickInfo clickInfo) {
                onInteractionStart();
                GDTLogger.d("InteractiveAnimationAdonAnimationItemClick: " + clickInfo);
                if (null == clickInfo || null == clickInfo.item ||
                        null == clickInfo.item.getElementUserData()) {
                    onInteractionCancel();
                    return;
                }
                restartDraw(InteractiveAnimationAd.this);
            }
        });
        // Play events are only logged and do not change any state here.
        animationView.setAnimationPlayListener(new AnimationPlayer.AnimationPlayListener() {
            @Override
            public void onStart() {
                GDTLogger.d("InteractiveAnimationAdonStart");
            }

            @Override
            public void onPause() {
                GDTLogger.d("InteractiveAnimationAdonPause");
            }

            @Override
            public void onStop() {
                GDTLogger.d("InteractiveAnimationAdonStop");
            }

            @Override
            public void onComplete() {
                GDTLogger.d("InteractiveAnimationAdonComplete");
            }

            @Override
            public void onError(AnimationItem animationItem, int i) {
                GDTLogger.d("InteractiveAnimationAdonError:" + i + ", item:" + animationItem);
            }
        });
        // Registered last, after the view and its listeners are set, so an enable callback always
        // finds a fully configured view.
        startDrawAfterAdShow();
    }


}
