package com.lordaren.push.reportapi;

import java.util.Map;

/**
 * Sends one tracking event to the analytics back end; true when the event was taken.
 */
public interface EventReportHandler {
    boolean report(Object callFrom, String evtCode, Map<String, String> params, boolean isRealTimeReport);

    boolean reportWithType(Object callFrom, String evtCode, Map<String, String> params, boolean isRealTimeReport,
                           String evtType);
}
