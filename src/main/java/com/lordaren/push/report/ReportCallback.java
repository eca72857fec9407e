/*
 * Receives report payloads split into page events, named events and element events; registered via
 * PushSdk.setReportCallback.
 */
package com.lordaren.push.report;

import java.util.Map;

public interface ReportCallback {
    void onPageEvent(Map<String, Object> params);

    void onNamedEvent(String name, Map<String, Object> params);

    void onElementEvent(Map<String, Object> params);
}
