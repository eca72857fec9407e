package com.qq.e.comm.plugin.util;

import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.report.StatReporter;

/**
 * Reports of the dynamic SDK's JS bundle updates: the bundle config request and each module's
 * download, with their outcome and cost.
 */
public class BundleReportUtil {

    public static void reportConfigRequestStart() {
        StatReporter.reportEvent(52201L);
    }

    public static void reportConfigRequestFinish(int statusCode, long costTime) {
        StatReporter.reportEvent(52202L, StatParam.create("statusCode", String.valueOf(statusCode)),
                StatReporter.costTime(costTime));
    }

    public static void reportDownloadStart(String moduleId) {
        StatReporter.reportEvent(52203L, StatParam.create("moduleId", String.valueOf(moduleId)));
    }

    public static void reportDownloadFinish(String moduleId, int errorCode, long costTime) {
        StatReporter.reportEvent(52204L, StatParam.create("moduleId", String.valueOf(moduleId)),
                StatParam.create("errorCode", String.valueOf(errorCode)), StatReporter.costTime(costTime));
    }
}
