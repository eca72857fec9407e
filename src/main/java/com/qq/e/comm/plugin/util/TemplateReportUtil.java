/*
 * Sends template lifecycle statistics as numbered events through StatReporter, each carrying the
 * template's ID, download type, force-update flag and version. Six base methods map to events
 * 52101 through 52106. The reportStart and reportItem methods route the outcomes of a download
 * round onto those six. Success and already-existing both count as a download, while failure and
 * cancellation both count as an error.
 */
package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.plugin.stat.report.StatParam;
import com.qq.e.comm.plugin.stat.report.StatReporter;
import com.tencent.ams.dsdk.data.TemplateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 模板相关信息的上报
 */
public class TemplateReportUtil {

    public static void reportInit() {
        StatReporter.reportEvent(52101L, new StatParam[0]);
    }

    public static void reportTemplateLoad(final TemplateInfo templateInfo) {
        // Load, show, click, download and error differ only in their event number.
        StatReporter.reportEventWithList(52102L, buildTemplateParams(templateInfo));
    }

    public static void reportTemplateShow(final TemplateInfo templateInfo) {
        StatReporter.reportEventWithList(52103L, buildTemplateParams(templateInfo));
    }

    public static void reportTemplateClick(final TemplateInfo templateInfo) {
        StatReporter.reportEventWithList(52104L, buildTemplateParams(templateInfo));
    }

    public static void reportTemplateDownload(final TemplateInfo templateInfo) {
        StatReporter.reportEventWithList(52105L, buildTemplateParams(templateInfo));
    }

    public static void reportTemplateError(final TemplateInfo templateInfo) {
        StatReporter.reportEventWithList(52106L, buildTemplateParams(templateInfo));
    }

    /** Start of a template download round: the same init event, without template fields. */
    public static void reportStart() {
        reportInit();
    }

    /** One template starts loading. */
    public static void reportItemStart(final TemplateInfo templateInfo) {
        reportTemplateLoad(templateInfo);
    }

    /** One template was downloaded. */
    public static void reportItemSuccess(final TemplateInfo templateInfo) {
        reportTemplateDownload(templateInfo);
    }

    /** One template is already on disk: counted as downloaded. */
    public static void reportItemExisted(final TemplateInfo templateInfo) {
        reportTemplateDownload(templateInfo);
    }

    /** One template failed to download. */
    public static void reportItemFailed(final TemplateInfo templateInfo) {
        reportTemplateError(templateInfo);
    }

    /** One template download was cancelled: it is not there, counted as an error. */
    public static void reportItemCancelled(final TemplateInfo templateInfo) {
        reportTemplateError(templateInfo);
    }

    /**
     * A null template gives an empty list, so the event is still sent, just without template
     * fields.
     */
    private static List<StatParam> buildTemplateParams(TemplateInfo templateInfo) {
        final List<StatParam> statParams = new ArrayList<>();
        if (templateInfo == null) {
            return statParams;
        }
        // A missing or empty ID or version is sent as unknown; download type and force-update are
        // turned into strings as they are.
        statParams.add(StatParam.create("templateId", getTemplateIdOrUnknown(templateInfo)));
        statParams.add(StatParam.create("downloadType", String.valueOf(templateInfo.getDownloadType())));
        statParams.add(StatParam.create("forceUpdate", String.valueOf(templateInfo.isForceUpdate())));
        statParams.add(StatParam.create("version", getVersionOrUnknown(templateInfo)));
        return statParams;
    }

    private static String getTemplateIdOrUnknown(final TemplateInfo templateInfo) {
        if (templateInfo == null || TextUtils.isEmpty(templateInfo.getTemplateId())) {
            return "unknown";
        }
        return templateInfo.getTemplateId();
    }

    private static String getVersionOrUnknown(final TemplateInfo templateInfo) {
        if (templateInfo == null || TextUtils.isEmpty(templateInfo.getVersion())) {
            return "unknown";
        }
        return templateInfo.getVersion();
    }
}
