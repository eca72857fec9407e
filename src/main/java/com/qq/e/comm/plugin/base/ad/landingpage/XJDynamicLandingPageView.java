/*
 * Hosts an XJPageView dynamic landing page and falls back through callback.onDowngrade when
 * loading or rendering fails. init checks for the template, builds the view with a
 * CustomAbilityProvider and an event listener, starts a timeout task (5000 ms by default) and
 * attaches the view on the UI thread. XJPageEventListener holds the page weakly and turns engine,
 * template and render events into stat reports and downgrade calls; a view-created event cancels
 * the timeout and may report a click. onDynamicAdDowngrade does its work at most once, guarded by
 * the volatile downgraded flag and reportLock. triggerReportClick takes the same lock, so a click
 * report and a downgrade never run at the same time.
 */
package com.qq.e.comm.plugin.base.ad.landingpage;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.base.ad.clickcomponent.request.ClickRequest;
import com.qq.e.comm.plugin.base.ad.dynamic.DynamicAdInfoCreator;
import com.qq.e.comm.plugin.base.dynamic.CustomAbilityProvider;
import com.qq.e.comm.plugin.base.dynamic.DynamicDownloadManager;
import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.JsonUtil;
import com.qq.e.comm.plugin.util.StatEventFactory;
import com.qq.e.comm.plugin.util.ThreadUtil2;
import com.qq.e.comm.util.GDTLogger;
import com.tencent.ams.dsdk.download.DKDownloadManager;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.dynamicwidget.DWEventCenter;
import com.tencent.ams.dynamicwidget.data.AdInfo;
import com.tencent.ams.dynamicwidget.xjpage.XJPageTemplateManager;
import com.tencent.ams.dynamicwidget.xjpage.XJPageView;
import com.tencent.ams.mosaic.MosaicEvent;
import com.tencent.ams.mosaic.MosaicManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class XJDynamicLandingPageView extends BaseLandingPageView {
    /**
     * Lock shared by onDynamicAdDowngrade and triggerReportClick, making the downgrade sequence
     * and the click report mutually exclusive.
     */
    private final Object reportLock = new Object();
    // 承接页是否降级了？
    private volatile boolean downgraded = false;

    /**
     * Created in init and cleared by clearDownloadResources; null before init and after a
     * downgrade or destroy.
     */
    private CustomAbilityProvider abilityProvider;
    private DKDownloadManager downloadManager;

    // 承接页初始化超时任务
    private final Runnable initTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // 降级
            GDTLogger.w("XJDynamicLandingPageView: init timeout.");
            // Posted in init with a delay from loadDynamicPageViewTimeout. It is removed when the
            // view is created, on downgrade and on destroy, so it only fires if none of those
            // happened in time. Its cost time is measured from loadStartTime.
            reportEventWithTime(4003072, loadStartTime);
            downgrade(-16);
        }
    };

    /**
     * Static, and holding the page through a WeakReference, so the engine's listener does not keep
     * the page reachable. Each callback checks that the page is still present before reporting or
     * downgrading.
     */
    public static class XJPageEventListener implements DWEventCenter.EventListener {

        private final WeakReference<XJDynamicLandingPageView> viewRef;
        /**
         * Set at construction; each logged and reported cost time is measured from here.
         */
        private long startTime = 0;

        // 渲染是否完成
        private volatile boolean rendered = false;

        public XJPageEventListener(WeakReference<XJDynamicLandingPageView> viewRef) {
            this.startTime = System.currentTimeMillis();
            this.viewRef = viewRef;
        }

        private void logEvent(String message) {
            logEventWithCode(message, Integer.MIN_VALUE);
        }

        /**
         * Cost is milliseconds since construction, or 0 if startTime is not positive;
         * Integer.MIN_VALUE as code leaves the code suffix out.
         */
        private void logEventWithCode(String message, int code) {
            long costTime = (startTime > 0 ? (System.currentTimeMillis() - startTime) : 0);
            GDTLogger.i("XJDynamicLandingPageView: " + message
                    + ", cost time = " + costTime
                    + (code != Integer.MIN_VALUE ? " code " + code : ""));
        }

        private XJDynamicLandingPageView getXJDynamicLandingPageView() {
            return viewRef != null ? viewRef.get() : null;
        }

        @Override
        public void onEngineInitFailed(String templateId, int mainErrCode) {
            // Reports and downgrades with main code -20, passing the engine's code as the sub
            // code.
            logEventWithCode("onEngineInitFailed", mainErrCode);
            // 降级
            XJDynamicLandingPageView xjPageView = getXJDynamicLandingPageView();
            if (xjPageView != null) {
                xjPageView.reportEventWithTime(4003064, startTime);
                xjPageView.onDynamicAdDowngrade(-20, mainErrCode);
            }
        }

        @Override
        public void onEngineInitStart(String templateId) {
            logEvent("onEngineInitStart");
        }

        @Override
        public void onEngineInitSuccess(String templateId) {
            logEvent("onEngineInitSuccess");
        }

        @Override
        public void onEngineNotReady(String templateId, AdInfo adInfo, long timeToWait, int mainErrCode) {
            logEventWithCode("onEngineNotReady", mainErrCode);
            // 降级
            XJDynamicLandingPageView xjPageView = getXJDynamicLandingPageView();
            if (xjPageView != null) {
                // Codes 105 and 106 share one stat event and 104 has another, while other codes
                // report nothing; every code then downgrades with -21.
                if (mainErrCode == 105 ||
                        mainErrCode == 106) {
                    xjPageView.reportEventWithTime(4003066, startTime);
                } else if (mainErrCode == 104) {
                    xjPageView.reportEventWithTime(4003065, startTime);
                }
                xjPageView.onDynamicAdDowngrade(-21, mainErrCode);
            }
        }

        @Override
        public void onEngineSoLoadFailed(String templateId, int mainErrCode) {
            logEventWithCode("onEngineSoLoadFailed", mainErrCode);
            XJDynamicLandingPageView xjPageView = getXJDynamicLandingPageView();
            if (xjPageView != null) {
                // 降级
                xjPageView.onDynamicAdDowngrade(-22, mainErrCode);
            }
        }

        @Override
        public void onEngineSoLoadSuccess(String templateId, int mainErrCode) {
            logEventWithCode("onEngineSoLoadSuccess", mainErrCode);
        }

        @Override
        public void onJsRuntimeError(String templateId, AdInfo adInfo, String message) {
            // Before rendering finishes, a JS error downgrades with -14. Once onViewRenderFinish
            // has set rendered, errors are only logged.
            if (!rendered) {
                logEvent("onJsRuntimeError，renderer not finish：" + message);
                // 降级
                XJDynamicLandingPageView xjPageView = getXJDynamicLandingPageView();
                if (xjPageView != null) {
                    xjPageView.reportEventWithTime(4003068, startTime);
                    xjPageView.downgrade(-14);
                }
            } else {
                logEvent("onJsRuntimeError in showing：" + message);
            }
        }

        @Override
        public void onTemplateConfigLoadFailed(String templateId, Integer mainErrCode) {
            // A config load failure is only logged and does not downgrade.
            logEventWithCode("onTemplateConfigLoadFailed", mainErrCode);
        }

        @Override
        public void onTemplateConfigLoadStart(String templateId) {
            logEvent("onTemplateConfigLoadStart");
        }

        @Override
        public void onTemplateConfigLoadSuccess(String templateId) {
            logEvent("onTemplateConfigLoadSuccess");
        }

        @Override
        public void onViewCreateFailed(String templateId, AdInfo adInfo, int mainErrCode) {
            logEventWithCode("onViewCreateFailed", mainErrCode);
            // 降级
            XJDynamicLandingPageView xjPageView = getXJDynamicLandingPageView();
            if (xjPageView != null) {
                xjPageView.onDynamicAdDowngrade(-23, mainErrCode);
            }
        }

        @Override
        public void onViewCreateStart(String templateId, AdInfo adInfo, long cgiRequestTime) {
            logEvent("onViewCreateStart");
        }

        @Override
        public void onViewCreateSuccess(String templateId, AdInfo adInfo) {
            logEvent("onViewCreateSuccess");
            XJDynamicLandingPageView xjPageView = getXJDynamicLandingPageView();
            if (xjPageView != null) {
                // The timeout is removed first, so a later timer run cannot downgrade a page whose
                // view was created; the click report follows the created stat.
                ThreadUtil2.remove(xjPageView.initTimeoutTask);
                xjPageView.reportEventWithTime(4003063, startTime);
                triggerReportClick(xjPageView);
            }
        }

        @Override
        public void onViewRenderFinish(String templateId, AdInfo adInfo) {
            // Marks rendering as done so later JS runtime errors no longer trigger a downgrade.
            rendered = true;
            logEvent("onViewRenderFinish");
        }

        @Override
        public void onViewRenderTimeout(String templateId, AdInfo adInfo) {
            logEvent("onViewRenderTimeout");
            // 降级
            XJDynamicLandingPageView xjPageView = getXJDynamicLandingPageView();
            if (xjPageView != null) {
                // A render timeout reuses the stat event of an engine init failure and downgrades
                // with -13.
                xjPageView.reportEventWithTime(4003064, startTime);
               xjPageView.downgrade(-13);
            }
        }

        @Override
        public void onViewWillShow(String templateId, AdInfo adInfo) {
            logEvent("onViewWillShow");
        }
    }

    /**
     * Destroys the download manager only when it is a DynamicDownloadManager, then drops both
     * references. A repeat call finds null, skips destroy and just resets the nulls.
     */
    private void clearDownloadResources() {
        try {
            GDTLogger.i("XJDynamicLandingPageView:  clear");
            if (downloadManager instanceof DynamicDownloadManager) {
                DynamicDownloadManager manager = (DynamicDownloadManager) downloadManager;
                manager.destroy();
            }
            abilityProvider = null;
            downloadManager = null;
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
        }
    }

    public XJDynamicLandingPageView(Builder builder) {
        super(builder);
    }

    @Override
    public void init() {
        super.init();
        // The start stat is tracked before any check, so it is recorded even when init downgrades
        // at once.
        StatTracer.trackEvent(4003062, 0, statEvent);
        try {
            // Downgrades with -11 only when both the stored template and templateData are missing;
            // either one alone lets init go on. Passing Integer.MIN_VALUE as the start time makes
            // the reported cost 0.
            if (!XJPageTemplateManager.INSTANCE.isTemplateExist(templateName) && TextUtils.isEmpty(templateData)) {
                // 模板和模板数据都不存在，直接降级
                reportEventWithTime(4003067, -2147483648L);
                downgrade(-11);
                return;
            }
            GDTLogger.i("XJDynamicLandingPageView: init ");
            JsonUtil.prepare(adData.getExtraInfo());

            abilityProvider = new CustomAbilityProvider(adData);
            // The download manager comes from the ability provider and is destroyed later by
            // clearDownloadResources.
            downloadManager = abilityProvider.getDownloadManager(null);

            // The anonymous subclass reads isNeedWaitPreDestroy from a per-posId switch. On video
            // fullscreen events it hides or shows fullScreenContainer, unless the page itself is
            // in fullScreen mode.
            XJPageView xjPageView = new XJPageView(
                    activity,
                    DynamicAdInfoCreator.createAdInfo(adData, templateData),
                    this,
                    abilityProvider,
                    new XJPageEventListener(new WeakReference<>(this))
            ){
                @Override
                public boolean isNeedWaitPreDestroy() {
                    return SwitchConfig.getSwitch(posId, "isNeedWaitPreDestroy", 0, 1);
                }

                @NotNull
                @Override
                public Object getTag() {
                    return super.getTag_2();
                }

                @Override
                public void onEvent(MosaicEvent mosaicEvent) {
                    super.onEvent(mosaicEvent);
                    if (mosaicEvent != null) {
                        switch (mosaicEvent.getEventKey()) {
                            case "onVideoSwitchToFullscreen":
                                GDTLogger.i("XJDynamicLandingPageView: enter full screen");
                                if (fullScreenContainer != null && !fullScreen) {
                                    fullScreenContainer.setVisibility(View.GONE);
                                }
                                break;
                            case "onVideoSwitchToSmallScreen":
                                GDTLogger.i("XJDynamicLandingPageView: exit full screen");
                                if (fullScreenContainer != null && !fullScreen) {
                                    fullScreenContainer.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                }
            };
            // The timeout starts before the view is attached, so time spent waiting for the UI
            // thread counts toward the limit.
            ThreadUtil2.postDelayed(initTimeoutTask, SwitchConfig.getInt("loadDynamicPageViewTimeout", 5000));
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A missing container or callback downgrades with -12; with a null
                        // callback, though, onDynamicAdDowngrade skips its work.
                        if (firstRequest == null || callback == null) {
                            downgrade(-12);
                            return;
                        }
                        final boolean immersive = LandingPageUtil.isImmersive();
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                        );
                        // In immersive mode the view starts at the top of the container; otherwise
                        // topMargin pushes it down.
                        if (!immersive) {
                            layoutParams.topMargin = topMargin;
                        }
                        firstRequest.addView(xjPageView, layoutParams);
                        callback.onContainerReady(firstRequest);
                        // downgraded is checked because a downgrade may already have happened
                        // before this runnable ran.
                        if (immersive && !downgraded) {
                            showImmersiveLayout();
                        } else {
                            showNormalLayout();
                        }
                        GDTLogger.i("XJDynamicLandingPageView: add view ");
                    } catch (Throwable e) {
                        GDTLogger.e(e.getMessage());
                        downgrade(-31);
                    }
                }
            });
        } catch (Throwable e) {
            GDTLogger.e(e.getMessage());
            downgrade(-30);
        }
    }

    @Override
    public String getModuleId() {
        return "DynamicCanvas";
    }

    @Override
    public int getLandingPageType() {
        return 10;
    }

    @Override
    public void onNavigationButtonClicked() {
    }

    @Override
    public void onCloseButtonClicked() {
        GDTLogger.d("close button clicked");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onHideNavigationBar(DKMethodHandler.Callback callback, Map<String, Object> params) {
        return hideNavigationBar(callback, params, "enableHideNativeNavigationBar");
    }

    @Override
    public void onResume() {
        GDTLogger.d("XJDynamicLandingPageView:  onResume");
        super.onResume();
        MosaicManager.getInstance().onSwitchForeground();
    }

    @Override
    public void onPause() {
        GDTLogger.d("XJDynamicLandingPageView:  onPause");
        super.onPause();
        MosaicManager.getInstance().onSwitchBackground();
    }

    @Override
    public void onDestroy() {
        GDTLogger.d("XJDynamicLandingPageView:  onDestroy");
        // The timer is removed first so it cannot fire a downgrade on a destroyed page.
        ThreadUtil2.remove(initTimeoutTask);
        super.onDestroy();
        if (statEvent != null) {
            statEvent.put("page_exit_action", exitInfo);
        }
        // The exit stat carries exitInfo under page_exit_action and measures duration from
        // loadStartTime.
        StatTracer.trackEvent(4003056, 0, StatEventFactory.create(statEvent, null, loadStartTime));
        clearDownloadResources();
    }

    @Override
    public boolean usesWebView() {
        return false;
    }

    @Override
    public String getTemplateVersion() {
        return XJPageTemplateManager.INSTANCE.getTemplateVersion(templateName);
    }

    public void downgrade(int mainErrCode) {
        // Downgrades without a sub code; Integer.MIN_VALUE keeps subErrorCode out of the stat.
        onDynamicAdDowngrade(mainErrCode, Integer.MIN_VALUE);
    }

    public void onDynamicAdDowngrade(int mainErrCode, int subErrCode) {
        GDTLogger.e("XJDynamicLandingPageView: " + String.format("onDynamicAdDowngrade  mainCode = %d, sub errorCode = %d", mainErrCode, subErrCode));
        // 已经降级了就什么都不要做了
        if (downgraded) {
            return;
        }
        // Double-checked: the unlocked read skips the lock once the work is done, and the locked
        // read stops a second thread that was waiting on reportLock.
        synchronized (reportLock) {
            if (downgraded) {
                return;
            }
            // Without a callback nothing happens and downgraded stays false, so a later call can
            // still downgrade.
            if (callback != null) {
                ThreadUtil2.remove(initTimeoutTask);
                if (statEvent != null) {
                    statEvent.put("error_code", mainErrCode);
                    if (subErrCode != Integer.MIN_VALUE) {
                        statEvent.put("subErrorCode", subErrCode);
                    }
                    statEvent.setCostTime(System.currentTimeMillis() - loadStartTime);
                }
                // The order is: cancel the timer, fill error_code, subErrorCode and cost time,
                // track the stat, clear resources, release the view, notify the callback, and only
                // then set the flag.
                StatTracer.trackEvent(4003009, 0, statEvent);
                // 清理资源
                clearDownloadResources();
                // 销毁页面
                releaseView();
                callback.onDowngrade();
                downgraded = true;
            }

        }
    }

    @Override
    public void onLoadUrlError(int errorCode) {
        // Load errors map to main code -15, with the error code as the sub code.
        onDynamicAdDowngrade(-15, errorCode);
    }

    private static void triggerReportClick(final XJDynamicLandingPageView view) {
        // Click reports are sent only for clickEnabled pages, and only while the page is not
        // downgraded. That check runs under reportLock, so a downgrade cannot run in the middle of
        // a report; exceptions while building the request are only logged.
        if (!view.clickEnabled) {
            GDTLogger.i("XJDynamicLandingPageView: should not report click");
            return;
        }
        synchronized (view.reportLock) {
            if (!view.downgraded) {
                GDTLogger.i("XJDynamicLandingPageView: report cgi");
                JSONObject expData = new JSONObject();
                try {
                    expData.putOpt("aid", view.adData.getCl());
                    expData.putOpt("traceid", view.traceId);
                    final ClickRequest clickRequest = new ClickRequest(view.clickContext);
                    clickRequest.reportClick(4, expData);
                } catch (Throwable throwable) {
                    GDTLogger.e(throwable.getMessage());
                }
            }
        }
    }

    private void reportEventWithTime(int eventId, long startTime) {
        long costTime = 0L;
        // Cost is measured only for a positive start time other than Integer.MIN_VALUE. For
        // example, a start of 1000 at current time 1600 gives 600, while -2147483648L gives 0.
        if (!(startTime <= 0 || startTime == -2147483648L)) {
            costTime = System.currentTimeMillis() - startTime;
        }
        if (statEvent != null) {
            statEvent.setCostTime(costTime);
        }
        StatTracer.trackEvent(eventId, 0, statEvent);
    }
}
