/*
 * Runs a long-press splash interaction: it builds a long-press view from the interactive info,
 * attaches it full-screen when the base class enables drawing, and records press progress in
 * fields shared with the teardown code. When a press completes, a background task waits 500 ms and
 * offers the press geometry to the loader to open the extra page in the web view. If that succeeds
 * it calls performClick(false), otherwise performClick(true), and it always ends with
 * onInteractionFinish(). onClear stops and hides the view, then reports a stat built from the
 * press state and the longest press seen.
 */
package com.qq.e.comm.plugin.tangramsplash.interactive.longpress;

import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.base.ad.model.AdData;
import com.qq.e.comm.plugin.base.ad.model.InteractiveInfo;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveAdCallback;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveCallbackHolder;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveFileKeys;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveLifeListener;
import com.qq.e.comm.plugin.tangramsplash.interactive.InteractiveState;
import com.qq.e.comm.plugin.tangramsplash.interactive.base.BaseInteractiveTask;
import com.qq.ads.comm.plugin.tangramsplash.report.SplashReporter;
import com.qq.e.comm.plugin.tangramsplash.util.SplashAdUtil;
import com.qq.e.comm.plugin.tangramsplash.util.SplashDateUtil;
import com.qq.e.comm.plugin.util.DynamicImageFileUtil;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.fusion.widget.longpress.LongPressListener;
import com.tencent.ams.fusion.widget.longpress.LongPressView;

import org.json.JSONObject;

import java.io.File;

public class LongPressAd extends BaseInteractiveTask {

    /**
     * Set once the widget reports a finished press. It is volatile because the widget's callbacks
     * write it and onClear reads it for the stat.
     */
    private volatile boolean pressFinished;
    /**
     * Longest elapsed time, in ms, seen across all progress updates. It is reported as cost_time.
     */
    private volatile long pressMaxDuration;

    /**
     * Wall-clock start of the latest press, in ms. It stays 0 until the first press, and
     * getPressState relies on that to mean "never pressed".
     */
    private long pressStartTime;
    private LongPressView longPressView;

    public LongPressAd(AdData mAdInfo, InteractiveAdCallback adCallback) {
        super(mAdInfo, adCallback);
    }

    /**
     * Maps progress to a stat code, and a finished press wins over the other checks. Example: no
     * press gives 1, a press that was cancelled gives 2, a press that completed gives 100.
     */
    private int getPressState() {
        if (pressFinished) {
            return 100;
        }
        if (pressStartTime == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onPause() {
        super.onPause();

        // loader and webView are inherited; the lifecycle is forwarded only when both exist.
        if (webView != null && loader != null) {
            loader.notifyAppEnterBackground(webView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (webView != null && loader != null) {
            loader.notifyAppEnterForeground(webView);
        }
    }

    @Override
    public void onClear() {
        super.onClear();
        // Takes a local copy so the posted Runnable and the stop call act on the same view.
        final LongPressView tmpView = longPressView;
        if (tmpView != null) {
            // Hiding is posted to the view's queue, while stop() runs at once on the calling
            // thread.
            tmpView.post(new Runnable() {
                @Override
                public void run() {
                    tmpView.setVisibility(View.GONE);
                }
            });
            tmpView.stop();
        }

        // Runs on every clear, even if buildView never created the view. In that case the code is
        // 1 and the duration is 0.
        reportLongPressStat(getPressState(), pressMaxDuration);
    }

    @Override
    public void onClearFromOutside() {
        GDTLogger.i("LongPressAd_ clearFromOutSide :" + Thread.currentThread());
        try {
            if (longPressView != null) {
                longPressView.stop();
            }
        } catch (Throwable e) {
            GDTLogger.e("LongPressAd_ clearFromOutSide error :", e);
        }
    }

    @Override
    public boolean checkAndShow() {
        // Without an extra page there is nothing to load, so the ad is shown at once.
        if (interactiveInfo != null && interactiveInfo.getInteractiveState() == InteractiveState.NO_EGG_PAGE) {
            GDTLogger.d("LongPressAd_七夕长按无彩蛋页--竞价广告");
            return true;
        }

        if (adData != null) {
            // If the unzipped page directory is missing, the code reports a missing resource but
            // still returns true, so the ad shows without the page. It returns false only when
            // adData is null.
            File file = DynamicImageFileUtil.getUnzipDir(adData.getPosId(), InteractiveFileKeys.getEggPageUrl(adData));
            if (file != null && file.exists()) {
                loadCachedFile(file.getAbsolutePath());
            } else if (startInfo != null && interactiveInfo != null) {
                SplashReporter.reportResourceMissing(1310370, adData.getPosId(),
                        adData, interactiveInfo.getInteractiveState(), startInfo.startType);
            }
            return true;
        }
        return false;
    }

    @Override
    public void buildView() {
        GDTLogger.d("LongPressAd_七夕长按广告开始绘制");
        longPressView = new LongPressView(GDTADManager.getInstance().getAppContext());
        final InteractiveInfo tmpInteractiveInfo = interactiveInfo;
        if (tmpInteractiveInfo != null) {
            longPressView.setLongPressDuration(tmpInteractiveInfo.getLongPressDuration());
            longPressView.setTitle(tmpInteractiveInfo.getTitle());
            longPressView.setSubTitle(tmpInteractiveInfo.getSubTitle());
            longPressView.setHeartColor(tmpInteractiveInfo.getHeartColor());
            // The expand value is scaled by 1/100 before it reaches the view.
            longPressView.setLongPressAreaExpand(tmpInteractiveInfo.getLongPressAreaExpand() / 100);
        }

        longPressView.setLongPressListener(new LongPressListener() {

            @Override
            public void onLongPressStart(float touchX, float touchY) {
                GDTLogger.d("LongPressAd_长按开始," + touchX + " ," + touchY);
                // Resets the start time on each new press, so durations are measured per press.
                pressStartTime = System.currentTimeMillis();
                onInteractionStart();
            }

            @Override
            public void onLongPressProgressUpdate(float progress) {
                GDTLogger.d("LongPressAd_长按进度," + progress);
                long duration = System.currentTimeMillis() - pressStartTime;
                // Keeps the maximum across presses. Example: a cancelled 800 ms press followed by
                // a 300 ms one leaves 800.
                pressMaxDuration = duration > pressMaxDuration
                        ? duration : pressMaxDuration;
            }

            @Override
            public void onLongPressCancel(long startPressDuration) {
                GDTLogger.d("LongPressAd_长按取消," + startPressDuration);
                onInteractionCancel();
            }

            @Override
            public void onLongPressFinish() {
                GDTLogger.d("LongPressAd_长按结束");
                // Set before the null check, so the stat reports 100 even when interactiveInfo is
                // missing.
                pressFinished = true;
                if (interactiveInfo == null) {
                    return;
                }

                // The 500 ms sleep and the loader call run off the widget's callback thread.
                ThreadUtil2.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        boolean resultSuccess = false;
                        // 有彩蛋页时尝试展示彩蛋页
                        if (interactiveInfo != null
                                && interactiveInfo.getInteractiveState() != InteractiveState.NO_EGG_PAGE) {
                            SplashAdUtil.sleep(500L);

                            JSONObject pressLocation = buildPressJson();
                            // Success requires the loader to accept the item. A null pressLocation
                            // is still passed through, and the loader decides what to do with it.
                            if (loader != null && loader.notifyStartWithItem(webView, pressLocation, longPressView)) {
                                if (lifeListener != null) {
                                    performClick(false);
                                }
                                resultSuccess = true;
                            }
                        }

                        // Fallback: if no page was shown, the press counts as a plain click.
                        if (!resultSuccess) {
                            if (lifeListener != null) {
                                performClick(true);
                            }
                        }

                        onInteractionFinish();
                    }
                });
            }

            // Returns null when the view is gone, has no center point, or the JSON build throws.
            private JSONObject buildPressJson() {
                LongPressView tmpView = longPressView;
                if (tmpView == null) {
                    return null;
                }

                PointF centerPoint = tmpView.getLongPressCenterPoint();
                if (centerPoint != null) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("view_width", tmpView.getWidth());
                        jsonObject.put("view_height", tmpView.getHeight());
                        // Coordinates are truncated to int pixels, so 120.7 becomes 120.
                        jsonObject.put("touch_x", (int) centerPoint.x);
                        jsonObject.put("touch_y", (int) centerPoint.y);
                        return jsonObject;
                    } catch (Throwable e) {
                        GDTLogger.w("longPressItem失败");
                    }
                }
                return null;
            }
        });

        // true means mark the widget ready, add it full-screen and start it; false means restore
        // the draw flag, then stop and hide the view.
        registerEnableCallback(new InteractiveCallbackHolder.EnableCallback() {
            @Override
            public void onEnableChanged(boolean enable) {
                GDTLogger.d("LongPressAd_startEnableDrawAfterAdShow：enable "
                        + enable);

                if (enable) {
                    onWidgetReady();

                    InteractiveLifeListener listener = lifeListener;
                    LongPressView tmpView = longPressView;
                    if (listener != null && tmpView != null) {
                        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        listener.addInteractiveView(tmpView, layoutParam);
                        tmpView.start();
                    }
                } else {
                    // 保持之前的绘制开关状态
                    setDrawEnabled(drawEnabled);
                    if (longPressView != null) {
                        longPressView.stop();
                        longPressView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Does nothing without adData. error_code is left out when the state is Integer.MIN_VALUE, and
     * code is sent only when interactive info exists. startInfo must be set, because startMode is
     * read from it unconditionally.
     */
    public void reportLongPressStat(int code, long pressDuration) {
        if (adData != null) {
            StatEvent event = new StatEvent();
            event.setPosId(adData.getPosId());
            event.setCl(adData.getCl());
            event.setTraceId(adData.getTraceId());

            StatParams params = new StatParams();
            if (adData.getInteractiveInfo() != null) {
                int errorCode = adData.getInteractiveInfo().getInteractiveState();
                if (errorCode != Integer.MIN_VALUE) {
                    params.put("error_code", String.valueOf(errorCode));
                }

                params.put("code", String.valueOf(code));
            }
            params.put("startMode", SplashDateUtil.getStartMode(startInfo.startType));
            params.put("cost_time", String.valueOf(pressDuration));
            StatTracer.trackEvent(1310400, 0, event,
                    params);
        }
    }
}
