package com.qq.e.comm.plugin.monitor;

import com.qq.e.comm.plugin.stat.StatReporter;

/**
 * Health metrics of the dynamic ad views (engine and view failures) per ad position.
 */
public class MonitorReporter {
    public static void report(long id, String posId, long value, long cost) {
        StatReporter.report(id, posId, value, cost);
    }
}
