package com.tencent.ams.fusion.service.splash.select;

import com.tencent.ams.fusion.service.ServiceManager;
import com.tencent.ams.fusion.service.event.impl.ReportEvent;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;

/**
 * Reports the steps of the splash order selection as ReportEvents on the SDK's event bus, with the order
 * they concern (cl, trace id), the error or fail reason and the time taken.
 */
public class SelectOrderReporter {
    /** A selection step with the response it produced (its order, if any) and the fail reason. */
    public static void postReportEvent(SelectOrderRequest request, SelectOrderResponse response, int eventId,
            int failReason, long selectCost, int eventSubCode) {
        post(response != null ? response.getResult() : null, eventId, failReason, selectCost, eventSubCode);
    }

    /** A task-level step: its state as the error code and its duration, without a sub code. */
    public static void postReportEvent(SelectOrderRequest request, SelectOrderResponse response, int eventId,
            long state, long duration) {
        post(response != null ? response.getResult() : null, eventId, (int) state, duration, Integer.MIN_VALUE);
    }

    /** A step of one task about one order; eventCostTime, when set, replaces the task's elapsed time. */
    public static void postReportEvent(SelectOrderRequest request, SplashOrder order, int eventId, int eventSubCode,
            long timeCost, int eventCostTime) {
        post(order, eventId, 0, eventCostTime != Integer.MIN_VALUE ? eventCostTime : timeCost, eventSubCode);
    }

    private static void post(SplashOrder order, int eventId, int errorCode, long costTime, int subCode) {
        ReportEvent event = new ReportEvent();
        event.eventId = eventId;
        event.errorCode = errorCode;
        event.customizedInfo.costTime = costTime;
        event.customizedInfo.subCode = subCode;
        if (order != null) {
            event.adInfo.cl = order.getCl();
            event.adInfo.traceId = order.getTraceId();
        }
        ServiceManager.getInstance().getEventService().postEvent(event);
    }
}
