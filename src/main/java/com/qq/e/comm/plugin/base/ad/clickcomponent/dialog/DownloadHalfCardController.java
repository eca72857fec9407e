/*
 * Shows a dynamic-template half card for a download ad in a full-screen transparent dialog, and
 * tells the caller whether it appeared. tryShow builds the ability provider and the page view.
 * showCard then creates the dialog on the UI thread while the calling thread waits on renderLatch
 * for up to showTimeout ms. The latch is counted down once after dialog.show() and once when the
 * page finishes rendering or downgrades. A timeout or the downgraded flag makes showCard dismiss
 * the card and return false. The dialog, renderLatch and downgraded fields are shared between the
 * UI thread, the page callbacks and the waiting thread.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.download.HalfCardUtil;
import com.qq.e.comm.plugin.base.ad.clickcomponent.stat.ClickComponentStat;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicAdInfoCreator;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.base.dynamic.CustomAbilityProvider;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.DarkModeUtil;
import com.qq.e.comm.plugin.util.SchemaChecker;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.landingpage.LandingPageView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DownloadHalfCardController  {
    private final ClickInfo clickInfo;
    private Dialog dialog;
    private CustomAbilityProvider downloadPresenter;
    /**
     * Read once when the class loads, with a default of 200, and handed to the page view through
     * getRenderTimeout.
     */
    private static final int renderTimeout = SwitchConfig.getInt("downloadHalfCardRenderTimeout",200);
    private CountDownLatch renderLatch;
    private boolean downgraded = false;
    /**
     * Milliseconds, because showCard awaits with TimeUnit.MILLISECONDS; the default is 2000.
     */
    private static final int showTimeout = SwitchConfig.getInt("downloadHalfCardShowTimeout", 2000);
    public DownloadHalfCardController(ClickInfo clickInfo) {
        this.clickInfo = clickInfo;

    }

    /**
     * Returns false and reports a downgrade for a null context or for any exception while
     * building; otherwise the result comes from showCard.
     */
    public boolean tryShow(Context context, AdModel adModel) {
        String key = clickInfo != null ? clickInfo.getPosId() : "";
        if (context == null) {
            GDTLogger.i("DownloadHalfCardController: tryShow context is null");
            ClickComponentStat.reportDowngrade(key, "tryShow context is null", "downloadHalfCard");
            return false;
        }
        try {
            // A count of 2 means both the shown dialog and the finished render (or a downgrade)
            // must count down before the wait succeeds.
            renderLatch = new CountDownLatch(2);
            downloadPresenter = new CustomAbilityProvider(adModel);
            // HalfCardPageView's constructor reads downloadPresenter, so the presenter must be
            // assigned on the line above first.
            final HalfCardPageView halfCardPageView = new HalfCardPageView(context, DynamicAdInfoCreator.createAdInfo(adModel, SchemaChecker.getTemplateData(clickInfo)));
            if (SwitchConfig.isSwitchOn(key, "downloadHalfCardEnableDarkMode", 1, 1)) {
                halfCardPageView.setDarkMode(DarkModeUtil.isDarkMode());
            }
            HalfCardUtil.initDynamicConfig(key, "downloadHalfCardThemeColor");
            return showCard(context, halfCardPageView);
        } catch (Throwable e) {
            GDTLogger.e("DownloadHalfCardController: " + e.getMessage());
            ClickComponentStat.reportDowngrade(key, e.getMessage(), "downloadHalfCard");
        }
        return false;
    }

    private boolean showCard(final Context context, final HalfCardPageView pageView) {
        if (context == null || pageView == null) {
            GDTLogger.e("DownloadHalfCardController: [showDialog] param is invalid");
            return false;
        }
        ThreadUtil2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Dialog dialog = new Dialog(context);
                     // Back on key release goes through dismiss, which tracks the close, dismisses
                     // the dialog and destroys the page view; returning true stops the Dialog's
                     // own back handling.
                     dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                                dismiss(pageView);
                                return true;
                            }
                            return false;
                        }
                    });
                    // Stored before showing so that invoke and dismiss can reach it.
                    setDialog(DownloadHalfCardController.this, dialog);
                    final Window dialogWindow = dialog.getWindow();
                    // Returns without counting down, so showCard's wait runs to the timeout and
                    // reports failure.
                    if (dialogWindow == null) {
                        GDTLogger.e("DownloadHalfCardController: [showDialog] window is null!");
                        return;
                    }
                    dialog.setContentView(pageView);
                    dialogWindow.setAttributes(getLayoutParams());
                    GradientDrawable c = new GradientDrawable();
                    c.setColor(Color.TRANSPARENT);

                    dialogWindow.setBackgroundDrawable(c);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                    // The first of the two count-downs.
                    if (renderLatch != null) {
                        renderLatch.countDown();
                    }
                    GDTLogger.i("DownloadHalfCardController: [showDialog] success");
                    HalfCardUtil.initDynamicConfig(DownloadHalfCardController.this.clickInfo.getEventKey(), "onShow");
                } catch (Throwable t) {
                    // A failure here also leaves the latch short of zero, which leads to the
                    // timeout path.
                    GDTLogger.e("DownloadHalfCardController: " + t.getMessage(), t);
                }
            }
        });
        try {
            // await returns false on timeout. For example, if the dialog shows and the render
            // finishes within 2000 ms, the latch reaches 0 and the card is kept unless downgraded
            // was set.
            if (!renderLatch.await(showTimeout, TimeUnit.MILLISECONDS)||downgraded) {
                GDTLogger.i("DownloadHalfCardController:  downgrade");
                dismiss(pageView);
                String key = clickInfo != null ? clickInfo.getPosId() : "";
                // When downgraded is set, the timeout report is skipped; dispatchDowngrade reports
                // its own scene.
                if(!downgraded){
                    ClickComponentStat.reportDowngrade(key, "show time out!", "downloadHalfCard");
                }
                return false;
            }
        } catch (InterruptedException e) {
            GDTLogger.e("DownloadHalfCardController: " + e.getMessage(), e);
        }
        return true;
    }

    /**
     * A full-screen, transparent application window laid out in screen coordinates.
     */
    private WindowManager.LayoutParams  getLayoutParams() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSPARENT);
        // Cutout modes exist from API 28; short-edge mode lets the card extend into display
        // cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return params;
    }
    /**
     * Reached from the back key, onAdClose, markDowngraded and the timeout, so it may run more
     * than once. It tracks the event every time, but dismisses only a dialog that is showing.
     */
    private void dismiss(HalfCardPageView pageView) {
        try {
            trackEvent(4001071);
            GDTLogger.i("DownloadHalfCardController: dismiss card");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Cleared so that later calls skip the dismissal and invoke stops handling calls.
                dialog = null;
                HalfCardUtil.initDynamicConfig(clickInfo.getEventKey(), "onDismiss");
            }
            if (pageView != null) {
                pageView.destroy();
            }
        } catch (Throwable t){
            GDTLogger.e("DownloadHalfCardController: " + t.getMessage(), t);
        }
    }

    /**
     * An inner class, so its callbacks can reach the controller's latch, flag, presenter and
     * dialog.
     */
    public class HalfCardPageView extends LandingPageView {
        /**
         * Set once rendering finishes; after that, JavaScript errors no longer downgrade the card.
         */
        private volatile boolean renderFinished=false;
        /**
         * Baseline for the logged cost times, also passed to HalfCardUtil.
         */
        private final long createTime = System.currentTimeMillis();
        public HalfCardPageView(Context context, AdInfo adInfo) {
            super(context, adInfo, null, downloadPresenter, null, true);
        }
        @Override
        public void onEngineLoadStart(String source, AdInfo adInfo) {
            super.onEngineLoadStart(source, adInfo);
            logEvent("onEngineLoadStart");
        }
        @Override
        public void onEngineLoadFinish(String source, AdInfo adInfo, long useTime) {
            super.onEngineLoadFinish(source, adInfo, useTime);
            logEvent("onEngineLoadFinish");

        }
        @Override
        public void onViewCreateSuccess(String source, AdInfo adInfo) {
            super.onViewCreateSuccess(source, adInfo);
            logEvent("onViewCreateSuccess");
        }

        @Override
        public void onViewRenderFinish(String source, AdInfo adInfo) {
            super.onViewRenderFinish(source, adInfo);
            // The second count-down; renderFinished is set just after it.
            countDownRenderLatch();
            logEvent("onViewRenderFinish");
            renderFinished = true;
        }

        @Override
        public void onViewRenderTimeout(String source, AdInfo adInfo) {
            super.onViewRenderTimeout(source, adInfo);
            logEvent("onViewRenderTimeout");
        }

        @Override
        public void onEngineNotReady(String source, AdInfo adInfo, long useTime, int errCode) {
            super.onEngineNotReady(source, adInfo, useTime, errCode);
            logEventWithCode("onEngineNotReady", errCode);
        }

        @Override
        public void onLandingPageWillShow() {
            super.onLandingPageWillShow();
        }

        @Override
        public void onAdClose(float x, float y, int area) {
            super.onAdClose(x, y, area);
            DownloadHalfCardController.this.dismiss(this);
            logEvent(String.format("onAdClose ,x = %f; y = %f; area = %d", x, y, area));
        }

        @Override
        public void onAdClick(float x, float y, JSONObject stateInfo) {
            super.onAdClick(x, y, stateInfo);
        }

        @Override
        public void onJsRuntimeError(String source, AdInfo adInfo, String error) {
            super.onJsRuntimeError(source, adInfo, error);
            logEvent("onJsRuntimeError " + error);
            // An error before the render finishes downgrades and dismisses the card; after the
            // render it is only logged.
            if (!renderFinished) {
                GDTLogger.i("LandingPageViewtoast show!");
                markDowngraded();
            }
        }

        @Override
        public long getRenderTimeout() {
            return getRenderTimeoutConfig();
        }
        private void countDownRenderLatch() {
            if (renderLatch != null) {
                renderLatch.countDown();
            }
        }
        @Override
        public boolean invoke(DKEngine dkEngine, String methodId, JSONObject parameters, DKMethodHandler.Callback callback) {
            // Handles nothing until the dialog exists, because HalfCardUtil needs the
            // dialog's context.
            if (clickInfo == null || dialog == null) {
                return false;
            }
            try {
                // HalfCardUtil gets the first chance at the call, then the base class; an
                // exception counts as not handled.
                if (HalfCardUtil.handleJsInvoke(dkEngine, methodId, parameters, callback, dialog.getContext(), clickInfo, createTime) ||
                        super.invoke(dkEngine, methodId, parameters, callback)) {
                    return true;
                }
            } catch (Throwable t) {
                GDTLogger.e("LandingPageView" + t.getMessage(), t);
            }
            return false;
        }

        private void logEvent(String event) {
            // Integer.MIN_VALUE marks "no code", so the log line leaves out the code suffix.
            logEventWithCode(event, Integer.MIN_VALUE);
        }

        private void logEventWithCode(String event, int code) {
            // Milliseconds since the view was built: an event 150 ms after construction logs "cost
            // time = 150".
            long costTime = createTime > 0 ? System.currentTimeMillis() - createTime : 0;
            GDTLogger.i("LandingPageView" + event + ", cost time = " + costTime + (code == Integer.MIN_VALUE ? "" : " code " + code));
        }
        /**
         * Counts down only once. If the dialog has already shown, the latch reaches 0 and showCard
         * then returns false because of the flag.
         */
        private void markDowngraded() {
            downgraded =true;
            countDownRenderLatch();
            DownloadHalfCardController.this.dismiss(this);
        }
        @Override
        public boolean dispatchDowngrade(String scene) {
            String key = clickInfo != null ? clickInfo.getPosId() : "";
            markDowngraded();
            ClickComponentStat.reportDowngrade(key, scene, "downloadHalfCard");
            GDTLogger.i("LandingPageView" + "downgrade reason:" + scene);
            return true;
        }
    }

    /**
     * Builds a new StatEvent for each report.
     */
    private void trackEvent(int eventId) {
        StatEvent statEvent = StatEventFactory.createEvent(clickInfo, null);
        StatTracer.trackEvent(eventId, 0, statEvent, null);
    }

    public static int getRenderTimeoutConfig() {
        return renderTimeout;
    }

    /**
     * Static accessors that expose the controller's private state, taking the instance as an
     * argument.
     */
    public static CountDownLatch getRenderLatch(DownloadHalfCardController downloadHalfCardController) {
        return downloadHalfCardController.renderLatch;
    }

    public static ClickInfo getClickInfo(DownloadHalfCardController downloadHalfCardController) {
        return downloadHalfCardController.clickInfo;
    }

    public static CustomAbilityProvider getDownloadPresenter(DownloadHalfCardController downloadHalfCardController) {
        return downloadHalfCardController.downloadPresenter;
    }

    public static Dialog getDialog(DownloadHalfCardController downloadHalfCardController) {
        return downloadHalfCardController.dialog;
    }

    public static boolean setDowngraded(DownloadHalfCardController downloadHalfCardController, boolean downgraded) {
        downloadHalfCardController.downgraded = downgraded;
        return downgraded;
    }

    public static void dismissCard(DownloadHalfCardController downloadHalfCardController, HalfCardPageView dynamicLandingPageView) {
        downloadHalfCardController.dismiss(dynamicLandingPageView);
    }

    /**
     * Used by showCard to record the dialog it has just created.
     */
    public static Dialog setDialog(DownloadHalfCardController downloadHalfCardController, Dialog dialog) {
        downloadHalfCardController.dialog = dialog;
        return dialog;
    }

    public static WindowManager.LayoutParams getLayoutParams(DownloadHalfCardController downloadHalfCardController) {
        return downloadHalfCardController.getLayoutParams();
    }
}
