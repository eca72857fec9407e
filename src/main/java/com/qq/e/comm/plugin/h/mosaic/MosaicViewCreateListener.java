/*
 * Follows the Mosaic engine's view lifecycle for one unified native ad and reports the results to
 * its controller. When the view arrives with code 9000, it is wired into the controller and both
 * method handlers, and the controller is registered with the JS event center. Exposure checking is
 * then posted to the UI thread; any other result becomes a show failure. Initialization success or
 * error is sent to the event and stat reporters before the controller is notified.
 */
package com.qq.e.comm.plugin.h.mosaic;

import android.os.SystemClock;
import android.view.View;

import com.qq.e.comm.plugin.hippy.EventReporter;
import com.qq.e.comm.plugin.h.handler.AdCommonMethodHandler;
import com.qq.e.comm.plugin.hippy.model.ShowError;
import com.qq.e.tg.nativ.widget.NativeAdContainer;
import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.utils.DynamicUtils;
import com.tencent.ams.fusion.utils.LogUtil;
import com.tencent.ams.mosaic.MosaicEventCenter;
import com.tencent.ams.mosaic.jsengine.JSEngine;

/**
 * 创建View的监听回调
 */
class MosaicViewCreateListener implements DKEngine.OnViewCreateListener {
    final MosaicUnifiedNativeAdController controller;

    final DKMosaicEngine engine;

    final NativeAdContainer container;

    /**
     * Set from elapsedRealtime, a monotonic clock, when view creation starts.
     */
    long startTimeMillis;

    public MosaicViewCreateListener(
            MosaicUnifiedNativeAdController controller,
            DKMosaicEngine engine, NativeAdContainer container) {
        this.controller = controller;
        this.engine = engine;
        this.container = container;
    }

    /**
     * Returns null when the engine or its JS engine is missing; the controller is then not
     * registered below.
     */
    private MosaicEventCenter findEventCenter(DKMosaicEngine engine) {
        if (engine == null) {
            return null;
        }
        JSEngine jsEngine = engine.getJsEngine();
        return jsEngine != null ? jsEngine.getEventCenter() : null;
    }

    @Override
    public boolean onInterceptViewCreate(View v, int moduleId, Runnable runnable) {
        // Returns false for every view, leaving creation to the engine; the runnable is not used.
        return false;
    }

    @Override
    public void onViewCreate(View view, int moduleId) {
        LogUtil.i("MosaicUnifiedNativeAdController: ", "[MOSAIC] onViewCreate view: " + view + ", code:"
                    + moduleId);
        // Only a non-null view with code 9000 counts as success. A null view or any other code is
        // reported as error 105.
        if (view != null && moduleId == 9000) {
            //创建View成功
            MosaicUnifiedNativeAdController.setContainerView(controller, view);
            //设置MosaicEventCenter对象
            MosaicUnifiedNativeAdController
                    .setEventCenter(controller, findEventCenter(engine));
            if (MosaicUnifiedNativeAdController.getCloseHandler(controller) != null) {
                MosaicUnifiedNativeAdController.getCloseHandler(controller).adView =
                        view;
            }
            // Gives the AdCommon handler the view so that click info can carry its measured size.
            AdCommonMethodHandler handler = MosaicUnifiedNativeAdController.getConfigHandler(controller);
            if (handler != null) {
                handler.setView(view);
            }
            if (MosaicUnifiedNativeAdController.getEventCenter(controller) != null) {
                MosaicUnifiedNativeAdController.getEventCenter(controller).registerHandler(controller);
            }
            // Posted rather than run inline, so the exposure check starts on the UI thread.
            DynamicUtils.runOnUiThread(new ViewCreateRunnable(this));
        } else {
            ShowError showError = new ShowError(
                    105, "view create error!");
            MosaicUnifiedNativeAdController.notifyShowFailureOf(controller, showError);
        }
    }

    @Override
    public void onViewCreateStart() {
        startTimeMillis = SystemClock.elapsedRealtime();
    }

    @Override
    public void onViewInitializeError(int moduleId) {
        LogUtil.w("MosaicUnifiedNativeAdController: ",
                "[MOSAIC] onViewInitializeError: " + moduleId);
        ShowError showError = new ShowError(
                106, moduleId,
                "on view initialize error!");
        // Event and stat reports are sent before the controller hears of the failure. The error
        // keeps the failing module code.
        EventReporter.report(1600005,
                MosaicUnifiedNativeAdController.getAdInfo(controller));
        com.qq.e.comm.plugin.stat.StatReporter.report(
                30100L, MosaicUnifiedNativeAdController.getModuleIdOf(controller), 1L,
                0L);
        MosaicUnifiedNativeAdController.notifyShowFailureOf(controller, showError);
    }

    @Override
    public void onViewInitialized() {
        LogUtil.i("MosaicUnifiedNativeAdController: ", "[MOSAIC] onViewInitialized");
        // Mirrors the error path: reports first, then tells the controller the show succeeded.
        EventReporter.report(1600004,
                MosaicUnifiedNativeAdController.getAdInfo(controller));
        com.qq.e.comm.plugin.stat.StatReporter.report(
                30099L, MosaicUnifiedNativeAdController.getModuleIdOf(controller), 1L,
                0L);
        MosaicUnifiedNativeAdController.notifyShowSuccessOf(controller);
    }

    @Override
    public void onViewLoadComplete() {
        LogUtil.i("MosaicUnifiedNativeAdController: ",
                "[MOSAIC] onViewLoadComplete");
    }
}
