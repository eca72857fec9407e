/*
 * Shows an ad landing page as a card inside a full-screen, transparent Dialog, with rendering done
 * by a LandingPageView subclass. tryShow reads configuration switches to decide whether rendering
 * downgrades to native, builds the card view, and posts a task to the main thread that creates and
 * shows the dialog. The card's callbacks handle clicks, close requests, script errors and calls
 * from the script engine, and they close through the shared dismiss method. dismiss records an
 * event, closes the dialog if it is showing, and destroys the view. The dialog field is shared by
 * the task, dismiss and the view's invoke method.
 */
package com.qq.e.comm.plugin.base.ad.clickcomponent.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qq.e.comm.plugin.base.ad.clickcomponent.ClickInfo;
import com.qq.e.comm.plugin.base.ad.clickcomponent.stat.ClickComponentStat;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicAdInfoCreator;
import com.qq.e.comm.plugin.base.ad.landingpage.LandingPageUtil;
import com.qq.e.comm.plugin.base.ad.model.AdModel;
import com.qq.e.comm.plugin.config.ConfigManager;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.DarkModeUtil;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.plugin.util.ToastUtil;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dynamicwidget.DWConfig;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.landingpage.LandingPageTemplateManager;
import com.tencent.ams.dynamicwidget.landingpage.LandingPageView;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class HalfCardController {

    private static final String TAG = "HalfCardController";

    /**
     * Read from configuration once, when the class is loaded, with 200 as the fallback;
     * getRenderTimeout returns it.
     */
    private final static int renderTimeout = com.qq.e.comm.plugin.config.ConfigManager.getInt("halfCardRenderTimeout", 200);

    /**
     * May be null; callers below check it before use, except where noted by their own guards.
     */
    private final ClickInfo clickInfo;
    /**
     * Assigned on the main thread by ShowDialogTask and reset to null by dismiss; invoke refuses
     * script calls while it is null.
     */
    private Dialog dialog;

    public HalfCardController(ClickInfo clickInfo) {
        this.clickInfo = clickInfo;
    }

    /**
     * 尝试显示半屏卡片
     */
    public boolean tryShow(Context context, AdModel adModel) {
        // Returns false for a null context or any exception while preparing the card; otherwise
        // the result of showDialog.
        if (context == null) {
            GDTLogger.i(TAG + " tryShow context is null");
            return false;
        }
        try {
            // Missing click info or landing-page info gives empty strings, which are passed on to
            // the configuration and template lookups unchanged.
            String abId = clickInfo == null ? "" : clickInfo.getAbId();
            String templateId = adModel == null || adModel.getLandingPageInfo() == null ? "" : adModel.getLandingPageInfo().getTemplateId();

            boolean renderNativeSwitch = com.qq.e.comm.plugin.config.ConfigManager.isPosSwitchOn(abId, "halfCardNativeRender", 1, 1);
            boolean isTemplateNotExist = !LandingPageTemplateManager.INSTANCE.isTemplateExist(templateId);
            boolean isTemplateDataNotExist = TextUtils.isEmpty(com.qq.e.comm.plugin.util.SchemaChecker.getTemplateData(clickInfo));
            boolean isDynamicLandingPageOn = com.qq.e.comm.plugin.util.SchemaChecker.isDynamicLandingPageOn(abId);
            GDTLogger.i(TAG + " renderNativeSwitch = " + renderNativeSwitch
                    + " templateNotExist: " + isTemplateNotExist
                    + " templateDataNotExist: " + isTemplateDataNotExist
                    + "isDynamicLandingPageOn = " + isDynamicLandingPageOn);

            // Native downgrade applies when the native switch is on, when both the template and
            // its data are missing, or when the dynamic landing page is off; with the switch off,
            // the page on and a template present, it stays false.
            boolean isDowngradeNative = renderNativeSwitch || (isTemplateNotExist && isTemplateDataNotExist) || !isDynamicLandingPageOn;
            DWConfig.INSTANCE.setLandingPageDowngradeNative(isDowngradeNative);

            // The card starts its own creation in its constructor, so this must run after the
            // downgrade flag above is set.
            HalfCardView cardView = new HalfCardView(context, DynamicAdInfoCreator.createAdInfo(adModel, com.qq.e.comm.plugin.util.SchemaChecker.getTemplateData(clickInfo)));

            if (com.qq.e.comm.plugin.config.ConfigManager.isPosSwitchOn(abId, "halfCardEnableDarkMode", 1, 1)) {
                cardView.setDarkMode(DarkModeUtil.isDarkMode());
            }

            com.qq.e.comm.plugin.base.ad.clickcomponent.download.HalfCardUtil.initDynamicConfig(abId, "halfCardThemeColor");

            // True here means the show task was posted, not that the dialog appeared.
            return showDialog(context, cardView);
        } catch (Throwable t) {
            GDTLogger.e(TAG + " " + t.getMessage(), t);
        }
        return false;
    }

    private boolean showDialog(Context context, HalfCardView cardView) {
        if (context == null || cardView == null) {
            GDTLogger.e(TAG + " [showDialog] param is invalid");
            return false;
        }
        // Dialogs must be created and shown on the main thread, so the work is posted there
        // instead of done inline.
        ThreadUtil.runOnMainThread(new ShowDialogTask(context, cardView));
        return true;
    }

    /**
     * Full-screen, transparent window parameters that lay out over the whole screen.
     */
    private WindowManager.LayoutParams createWindowParams() {
        WindowManager.LayoutParams createWindowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.LAST_APPLICATION_WINDOW,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSPARENT);

        // From API level 28, this lets content extend into display cutouts on the short screen
        // edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            createWindowParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return createWindowParams;
    }

    /**
     * Safe to call more than once only in the sense that the dialog is closed when it is showing;
     * the event is tracked and the view destroyed on every call.
     */
    private void dismiss(HalfCardView cardView) {
        try {
            trackEvent(4001071);
            GDTLogger.i(TAG + " dismiss card");
            // Clearing the field after dismissing also makes invoke reject later script calls.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
                com.qq.e.comm.plugin.base.ad.clickcomponent.download.HalfCardUtil.initDynamicConfig(clickInfo.getEventTarget(),
                        "onDismiss");
            }
            if (cardView != null) {
                cardView.destroy();
            }
        } catch (Throwable t) {
            GDTLogger.e(TAG + " " + t.getMessage(), t);
        }
    }

    /**
     * Creates, configures and shows the dialog on the main thread for one card view.
     */
    private class ShowDialogTask implements Runnable {

        private final Context context;

        private final HalfCardView cardView;

        public ShowDialogTask(Context context, HalfCardView cardView) {
            this.context = context;
            this.cardView = cardView;
        }

        @Override
        public void run() {
            try {
                Dialog mDialog = new Dialog(context);
                // 监听返回键
                mDialog.setOnKeyListener(new BackKeyListener());
                // The field is set before the window check, so it holds this dialog even when the
                // method returns early below.
                dialog = mDialog;
                Window window = mDialog.getWindow();
                if (window == null) {
                    GDTLogger.e(TAG + " [showDialog] window is null!");
                    return;
                }
                // Must precede setContentView, which the platform requires for window features.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // 设置广告内容视图
                mDialog.setContentView(cardView);
                // 设置窗口参数
                window.setAttributes(createWindowParams());
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.TRANSPARENT);
                window.setBackgroundDrawable(gd);

                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(true);

                // With the switch on, the card lays out behind the system bars through layout
                // flags; otherwise the window is made full screen with FLAG_FULLSCREEN.
                if (ConfigManager.isSwitchOn("halfCardEnableShowSkyScreen", 1, 1)) {
                    LandingPageUtil.setFitsSystemWindows(cardView, false);
                    @SuppressLint("InlinedApi") int systemUiVisibility =
                            LandingPageUtil.getSystemUiVisibility(cardView) |
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                    LandingPageUtil.setSystemUiVisibility(cardView, systemUiVisibility, window);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // 显示对话框
                mDialog.show();

                GDTLogger.i(TAG + " [showDialog] success");
                // Notifies the dynamic configuration of the show only after Dialog.show() returns
                // without throwing.
                com.qq.e.comm.plugin.base.ad.clickcomponent.download.HalfCardUtil.initDynamicConfig(clickInfo.getEventTarget(),
                        "onShow");
            } catch (Throwable t) {
                GDTLogger.e(TAG + " " + t.getMessage(), t);
            }
        }

        /**
         * Consuming the back key's release and calling dismiss(cardView) keeps the platform's own
         * back handling from closing the dialog, so the event is tracked and the view destroyed;
         * the key press returns false and is left to default handling.
         */
        private class BackKeyListener implements DialogInterface.OnKeyListener {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss(cardView);
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Sends the given event id with parameters built from the click info.
     */
    private void trackEvent(int eventId) {
        StatTracer.trackEvent(eventId, 0, StatEventFactory.createStatParams(clickInfo, null),null);
    }

    /**
     * Card view that logs its lifecycle callbacks with elapsed time and routes clicks, close
     * requests and script calls back to the controller.
     */
    public class HalfCardView extends LandingPageView {

        private static final String VIEW_TAG = "LandingPageView";

        /**
         * Start time for the elapsed times in the logs and passed to the script-call handler.
         */
        private final long createTime = System.currentTimeMillis();

        /**
         * Volatile because render and error callbacks may arrive on different threads.
         */
        private volatile boolean rendered = false;

        public HalfCardView(Context context, AdInfo adInfo) {
            super(context, adInfo, null, null, null, false);
            initAndCreate();
        }


        @Override
        public void onViewCreateSuccess(String moduleId, AdInfo adInfo) {
            super.onViewCreateSuccess(moduleId, adInfo);
            logEvent("onViewCreateSuccess");
        }

        @Override
        public void onViewRenderFinish(String moduleId, AdInfo adInfo) {
            super.onViewRenderFinish(moduleId, adInfo);
            logEvent("onViewRenderFinish");
            // Set only after render finishes; later script errors no longer close the card.
            rendered = true;
        }

        @Override
        public long getRenderTimeout() {
            return renderTimeout;
        }

        @Override
        public void onViewRenderTimeout(String moduleId, AdInfo adInfo) {
            super.onViewRenderTimeout(moduleId, adInfo);
            logEvent("onViewRenderTimeout");
        }

        @Override
        public void onEngineLoadStart(String moduleId, AdInfo adInfo) {
            super.onEngineLoadStart(moduleId, adInfo);
            logEvent("onEngineLoadStart");
        }

        @Override
        public void onEngineLoadFinish(String moduleId, AdInfo adInfo, long cost) {
            super.onEngineLoadFinish(moduleId, adInfo, cost);
            logEvent("onEngineLoadFinish");
        }

        @Override
        public void onEngineNotReady(String moduleId, AdInfo adInfo, long cost, int error) {
            super.onEngineNotReady(moduleId, adInfo, cost, error);
            logEventWithCode("onEngineNotReady", error);
        }

        @Override
        public void onJsRuntimeError(String moduleId, AdInfo adInfo, String errorMsg) {
            super.onJsRuntimeError(moduleId, adInfo, errorMsg);
            logEvent("onJsRuntimeError " + errorMsg);
            // An error before rendering finishes closes and destroys the card, since nothing
            // usable is on screen yet.
            if (!rendered) {
                GDTLogger.i(VIEW_TAG + "toast show!");
                dismiss(this);
            }
        }

        @Override
        public boolean dispatchDowngrade(String reason) {
            // Reports the downgrade reason and returns false every time.
            ClickComponentStat.reportDowngrade(clickInfo != null ? clickInfo.getAbId() : "", reason, "WXHalfCard");
            GDTLogger.i(VIEW_TAG + "downgrade reason:" + reason);
            return false;
        }

        @Override
        public void onLandingPageWillShow() {
            super.onLandingPageWillShow();
        }

        @Override
        public void onAdClick(float downX, float downY, JSONObject params) {
            super.onAdClick(downX, downY, params);
            logEvent(String.format("onAdClick ,x = %f; y = %f", downX, downY));
            // Without click info, the click is only logged and nothing is opened.
            if (clickInfo == null) {
                GDTLogger.i(VIEW_TAG + "onAdClick clickInfo is null");
                return;
            }
            // An empty destination shows a toast on the main thread and leaves the card open.
            if (TextUtils.isEmpty(clickInfo.getDestUrl())) {
                GDTLogger.i(VIEW_TAG + "onAdClick but dest url is empty");
                ThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("网络错误，请重试");
                    }
                });
                return;
            }
            LandingPageUtil.openUrl(getContext(), clickInfo.getAdData(), clickInfo.getDestUrl());

            // The card stays open after opening the link unless this switch is on.
            if (com.qq.e.comm.plugin.config.ConfigManager.isPosSwitchOn(clickInfo.getAbId(), "halfCardEnableDismissAfterClick", 0, 1)) {
                dismiss(this);
            }
        }

        @Override
        public void onAdClose(float x, float y, int area) {
            super.onAdClose(x, y, area);
            // Closes before logging, so the close log comes after the dismiss and destroy logs.
            dismiss(this);
            logEvent(String.format("onAdClose ,x = %f; y = %f; area = %d", x, y, area));
        }

        @Override
        public boolean invoke(DKEngine dkEngine, String method, JSONObject params, DKMethodHandler.Callback callback) {
            // Script calls are refused before the dialog is assigned and after it is dismissed,
            // since the handler needs the dialog's context.
            if (clickInfo == null || dialog == null) {
                return false;
            }
            try {
                boolean handled = com.qq.e.comm.plugin.base.ad.clickcomponent.download.HalfCardUtil.handleJsInvoke(dkEngine, method, params, callback,
                        dialog.getContext(), clickInfo, createTime);
                // The base class is asked only when the shared handler did not take the call.
                return handled || super.invoke(dkEngine, method, params, callback);
            } catch (Throwable e) {
                GDTLogger.e(VIEW_TAG + e.getMessage(), e);
            }
            return false;
        }

        private void logEventWithCode(String event, int code) {
            // Elapsed time since the view was created, in milliseconds.
            long costTime = createTime > 0 ? (System.currentTimeMillis() - createTime) : 0;
            GDTLogger.i(VIEW_TAG + event + ", cost time = " + costTime + (code != Integer.MIN_VALUE ? " code " + code : ""));
        }

        private void logEvent(String event) {
            // Integer.MIN_VALUE marks no code, so the code part is left out of the log line.
            logEventWithCode(event, Integer.MIN_VALUE);
        }

        @Override
        public void destroy() {
            super.destroy();
            logEvent("destroy");
        }

        @Override
        @NotNull
        public Object getTag() {
            return super.getTag_2();
        }
    }
}
