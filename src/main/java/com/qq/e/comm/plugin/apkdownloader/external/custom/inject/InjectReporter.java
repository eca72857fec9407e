package com.qq.e.comm.plugin.apkdownloader.external.custom.inject;

import com.qq.e.comm.plugin.apkdownloader.report.DownloadStatTracer;
import com.qq.e.comm.plugin.base.ad.model.DownloadTask;

/**
 * Reports click id injection into a downloaded APK: start (4001076), failure with its code
 * (4001077) and success (4001078), each with the download SDK version as enum_code.
 */
public class InjectReporter {
    public static void reportInjectStart(DownloadTask task, int downloadSDKVersion) {
        DownloadStatTracer.reportEventWithCode(task, downloadSDKVersion);
    }

    public static void reportInjectFailed(DownloadTask task, long costTime, int errorCode, int downloadSDKVersion) {
        DownloadStatTracer.reportEventWithCostAndCode(task, costTime, errorCode, downloadSDKVersion);
    }

    public static void reportInjectSuccess(DownloadTask task, long costTime, int downloadSDKVersion) {
        DownloadStatTracer.reportEventWithTime(task, costTime, downloadSDKVersion);
    }
}
