/*
 * Sends playable-SDK initialisation metrics through MetricReporter. The start event carries no
 * tags. The result event carries the error code, the message, a success flag and a cost item, and
 * the same tag list is also attached to a duration report. Both methods catch every throwable and
 * log only its message, so a reporting failure never reaches the caller.
 */
package com.qq.e.comm.plugin.playable.report;

import com.qq.e.comm.plugin.metric.core.MetricReporter;
import com.qq.e.comm.plugin.metric.core.MetricTag;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;

public class PlayableMetricReporter {
    public static void reportPlayableSDKInitStart() {
        try {
            ArrayList data = new ArrayList();
            MetricReporter.reportEvent(31001L, data);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableSDKInitStart happens exception: " + t.getMessage());
        }
    }

    public static void reportPlayableSDKInitResult(boolean loadSuccess, int errorCode, String errorMessage, long duration) {
        try {
            ArrayList data = new ArrayList<>();
            // `"" + errorCode` turns the int into text, for example -1 becomes "-1". On the next
            // lines loadSuccess is encoded as "1" for true and "0" for false.
            data.add(MetricTag.create("error", "" + errorCode));
            data.add(MetricTag.create("msg", errorMessage));
            data.add(MetricTag.create("loadSuccess", (loadSuccess) ? "1" : "0"));
            data.add(MetricReporter.createCostItem(duration));
            MetricReporter.reportEvent(31002L, data);
            // This reuses the same data list as the event above, so the duration report carries
            // the cost item and the three tags too.
            MetricReporter.reportDuration(31003L, duration, data);
        } catch (Throwable t) {
            GDTLogger.e("reportPlayableSDKInitResult happens exception: " + t.getMessage());
        }
    }
}
