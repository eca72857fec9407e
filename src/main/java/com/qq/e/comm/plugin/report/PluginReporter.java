/*
 * Sends plugin statistics through StatReporter, tagging every report with source set to plugin.
 */
package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.report.StatReporter;

public class PluginReporter {

    // Plugin数据上报
    public static void reportPluginStart() {
        StatReporter.reportEvent(40001L, new StatParam[]{StatParam.of("source", "plugin")});
    }

    // Plugin错误上报
    public static void reportPluginError(double errMsg, String sdkVersion) {
        // An error report is an event under 40002 plus a value under 40003 with the same params;
        // the double errMsg is the value and sdkVersion goes under the key error.
        StatReporter.reportEvent(40002L, new StatParam[]{StatParam.of("source", "plugin"), StatParam.of("error", sdkVersion)});
        StatReporter.reportValue(40003L, errMsg, new StatParam[]{StatParam.of("source", "plugin"), StatParam.of("error", sdkVersion)});
    }

    /**
     * Sends the same pair of reports as reportPluginError, with errorMsg added under the key
     * errMsg.
     */
    public static void reportPluginErrorDetail(double errMsg, String sdkVersion, String errorMsg) {
        StatReporter.reportEvent(40002L, new StatParam[]{StatParam.of("source", "plugin"), StatParam.of("error", sdkVersion), StatParam.of("errMsg", errorMsg)});
        StatReporter.reportValue(40003L, errMsg, new StatParam[]{StatParam.of("source", "plugin"), StatParam.of("error", sdkVersion), StatParam.of("errMsg", errorMsg)});
    }
}
