/*
 * Builds one ReportEvent for each engine, SO-load, view and user-action milestone and posts it to
 * the event service from ServiceManager. Every event sets needMapping to false and a fixed
 * eventId. Most also set customizedInfo.costTime to the wall-clock milliseconds since the engine
 * manager's latest pre-warm start. The order-based events copy the order's cl and traceId when an
 * order is given. Engine-init success and failure share one event id and differ by errorCode, and
 * view-create success and failure share another.
 */
package com.tencent.ams.fusion.dynamic;

import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.event.impl.ReportEvent;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;

public class SplashAdDynamicReporter {
    /*
       动态化模板引擎创建失败
    */
    public static void reportEngineInitFailed(int errorCode, long costTimeMilli) {
        ReportEvent engineInitFailedReportEvent = new ReportEvent();
        engineInitFailedReportEvent.needMapping = false;
        engineInitFailedReportEvent.eventId = 1310905;
        // The engine's error code goes into errorCode; success posts the same event id with 0.
        engineInitFailedReportEvent.errorCode = errorCode;
        // costTime is now minus the manager's recorded pre-warm start; for example, a start of
        // 10000 and a now of 10350 give 350 ms.
        engineInitFailedReportEvent.customizedInfo.costTime = System.currentTimeMillis() -
                SplashAdDynamicEngineManager.getInstance().getStartShowTimeMillis();
        ServiceManager.getInstance().getEventService().postEvent(engineInitFailedReportEvent);
    }

    /*
       动态化模板引擎创建开始
    */
    public static void reportEngineInitStart() {
        // Unlike the other engine events, this one sets no costTime, so only the event id marks
        // the start.
        ReportEvent engineInitStartReportEvent = new ReportEvent();
        engineInitStartReportEvent.needMapping = false;
        engineInitStartReportEvent.eventId = 1310900;
        ServiceManager.getInstance().getEventService().postEvent(engineInitStartReportEvent);
    }

    /*
       动态化模板引擎创建成功
    */
    public static void reportEngineInitSuccess(long costTimeMilli) {
        ReportEvent engineInitSuccReportEvent = new ReportEvent();
        engineInitSuccReportEvent.needMapping = false;
        engineInitSuccReportEvent.eventId = 1310905;
        // errorCode 0 is what separates success from reportEngineInitFailed, which uses the same
        // event id.
        engineInitSuccReportEvent.errorCode = 0;
        engineInitSuccReportEvent.customizedInfo.costTime = System.currentTimeMillis() -
                SplashAdDynamicEngineManager.getInstance().getStartShowTimeMillis();
        ServiceManager.getInstance().getEventService().postEvent(engineInitSuccReportEvent);
    }

    /*
       动态化模板引擎运行错误
     */
    public static void reportEngineRunError(SplashOrder order, int errorCode) {
        ReportEvent engineRunErrorReportEvent = new ReportEvent();
        engineRunErrorReportEvent.needMapping = false;
        engineRunErrorReportEvent.eventId = 1310908;
        // No costTime is set for run errors; the event carries only the error code and, if an
        // order is given, its identity.
        engineRunErrorReportEvent.errorCode = errorCode;
        // Without an order, the ad fields keep whatever the new event holds.
        if (order != null) {
            engineRunErrorReportEvent.adInfo.cl = order.getCl();
            engineRunErrorReportEvent.adInfo.traceId = order.getTraceId();
        }
        ServiceManager.getInstance().getEventService().postEvent(engineRunErrorReportEvent);
    }

    /*
       动态化SO加载成功/失败
     */
    public static void reportSoLoadFinish(boolean suc, int state, long costTimeMilli) {
        ReportEvent soLoadFinishReportEvent = new ReportEvent();
        soLoadFinishReportEvent.needMapping = false;
        // Success and failure get different event ids. errorCode then carries the state: the load
        // source on success and the failure code on failure, as the engine manager passes them.
        if (suc) {
            soLoadFinishReportEvent.eventId = 1310910;
        } else {
            soLoadFinishReportEvent.eventId = 1310911;
        }
        soLoadFinishReportEvent.customizedInfo.costTime = System.currentTimeMillis() -
                SplashAdDynamicEngineManager.getInstance().getStartShowTimeMillis();
        soLoadFinishReportEvent.errorCode = state;
        ServiceManager.getInstance().getEventService().postEvent(soLoadFinishReportEvent);
    }

    /*
       动态化SO开始加载上报事件
     */
    public static void reportSoLoadStart() {
        ReportEvent soLoadStartReportEvent = new ReportEvent();
        soLoadStartReportEvent.needMapping = false;
        soLoadStartReportEvent.eventId = 1310909;
        // Measured from the pre-warm start, this shows how long after pre-warm began the SO load
        // started.
        soLoadStartReportEvent.customizedInfo.costTime = System.currentTimeMillis() -
                SplashAdDynamicEngineManager.getInstance().getStartShowTimeMillis();
        ServiceManager.getInstance().getEventService().postEvent(soLoadStartReportEvent);
    }

    /*
       点击
     */
    public static void reportSplashClicked(SplashOrder order, int clickDuration) {
        ReportEvent splashClickReportEvent = new ReportEvent();
        splashClickReportEvent.needMapping = false;
        splashClickReportEvent.eventId = 1310904;
        splashClickReportEvent.customizedInfo.costTime = System.currentTimeMillis() -
                SplashAdDynamicEngineManager.getInstance().getStartShowTimeMillis();
        // The click duration travels in errorCode, since ReportEvent has no separate field for it
        // here.
        splashClickReportEvent.errorCode = clickDuration;
        if (order != null) {
            splashClickReportEvent.adInfo.cl = order.getCl();
            splashClickReportEvent.adInfo.traceId = order.getTraceId();
        }
        ServiceManager.getInstance().getEventService().postEvent(splashClickReportEvent);
    }

    /*
       跳过完成
     */
    public static void reportSplashSkipped(SplashOrder order, boolean skippedViaSkipBtn) {
        ReportEvent splashSkipReportEvent = new ReportEvent();
        splashSkipReportEvent.needMapping = false;
        splashSkipReportEvent.eventId = 1310903;
        splashSkipReportEvent.customizedInfo.costTime = System.currentTimeMillis() -
                SplashAdDynamicEngineManager.getInstance().getStartShowTimeMillis();
        // errorCode is 1 when the skip came from the skip button and 0 otherwise.
        splashSkipReportEvent.errorCode = skippedViaSkipBtn ? 1 : 0;
        if (order != null) {
            splashSkipReportEvent.adInfo.cl = order.getCl();
            splashSkipReportEvent.adInfo.traceId = order.getTraceId();
        }
        ServiceManager.getInstance().getEventService().postEvent(splashSkipReportEvent);
    }

    /*
       动态化模板view创建错误
     */
    public static void reportViewCreateFailed(SplashOrder order, int errorCode, long costMilli) {
        ReportEvent viewCreationFailedReportEvent = new ReportEvent();
        viewCreationFailedReportEvent.needMapping = false;
        viewCreationFailedReportEvent.eventId = 1310906;
        // Shares its event id with reportViewCreateSuccess; the failure is marked by the error
        // code placed here.
        viewCreationFailedReportEvent.errorCode = errorCode;
        viewCreationFailedReportEvent.customizedInfo.costTime = System.currentTimeMillis() -
                SplashAdDynamicEngineManager.getInstance().getStartShowTimeMillis();
        if (order != null) {
            viewCreationFailedReportEvent.adInfo.cl = order.getCl();
            viewCreationFailedReportEvent.adInfo.traceId = order.getTraceId();
        }
        ServiceManager.getInstance().getEventService().postEvent(viewCreationFailedReportEvent);
    }

    /*
       动态化模板view创建开始
     */
    public static void reportViewCreateStart(SplashOrder order) {
        ReportEvent viewCreationStartReportEvent = new ReportEvent();
        viewCreationStartReportEvent.needMapping = false;
        viewCreationStartReportEvent.eventId = 1310907;
        // costTime for the start of view creation, also measured from the latest pre-warm start.
        viewCreationStartReportEvent.customizedInfo.costTime = System.currentTimeMillis() -
                SplashAdDynamicEngineManager.getInstance().getStartShowTimeMillis();
        if (order != null) {
            viewCreationStartReportEvent.adInfo.cl = order.getCl();
            viewCreationStartReportEvent.adInfo.traceId = order.getTraceId();
        }
        ServiceManager.getInstance().getEventService().postEvent(viewCreationStartReportEvent);
    }

    /*
       动态化模板view创建成功
     */
    public static void reportViewCreateSuccess(SplashOrder order, long costMilli) {
        ReportEvent viewCreationSuccReportEvent = new ReportEvent();
        viewCreationSuccReportEvent.needMapping = false;
        // Same event id as the failure report; errorCode is not assigned here, so it keeps the
        // value the new ReportEvent starts with.
        viewCreationSuccReportEvent.eventId = 1310906;
        viewCreationSuccReportEvent.customizedInfo.costTime = System.currentTimeMillis() -
                SplashAdDynamicEngineManager.getInstance().getStartShowTimeMillis();
        if (order != null) {
            viewCreationSuccReportEvent.adInfo.cl = order.getCl();
            viewCreationSuccReportEvent.adInfo.traceId = order.getTraceId();
        }
        ServiceManager.getInstance().getEventService().postEvent(viewCreationSuccReportEvent);
    }

    /*
       动态化模板渲染结束
    */
    public static void reportViewRenderFinish(SplashOrder order, long costMilli) {
        ReportEvent viewRenderFinishReportEvent = new ReportEvent();
        viewRenderFinishReportEvent.needMapping = false;
        viewRenderFinishReportEvent.eventId = 1310901;
        // costTime at render finish is the total wall-clock time from the pre-warm start to this
        // point.
        viewRenderFinishReportEvent.customizedInfo.costTime = System.currentTimeMillis() -
                SplashAdDynamicEngineManager.getInstance().getStartShowTimeMillis();
        if (order != null) {
            viewRenderFinishReportEvent.adInfo.cl = order.getCl();
            viewRenderFinishReportEvent.adInfo.traceId = order.getTraceId();
        }
        ServiceManager.getInstance().getEventService().postEvent(viewRenderFinishReportEvent);
    }
}
