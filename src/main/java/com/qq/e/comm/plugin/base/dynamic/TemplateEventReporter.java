/*
 * Reports template update progress from the dynamic SDK's template manager. Each callback except
 * onFinish logs, sends a stat event through reportEvent, and then calls the matching
 * TemplateReportUtil method. The stat event depends on the enableDynamicTemplateReport switch. It
 * is also skipped for templates whose id is in the semicolon-separated templateReportBlackList
 * config. The TemplateReportUtil calls run regardless of both checks.
 */
package com.qq.e.comm.plugin.base.dynamic;

import android.text.TextUtils;

import com.qq.e.comm.plugin.stat.StatTracer;
import com.qq.e.comm.plugin.util.TemplateReportUtil;
import com.qq.e.comm.plugin.util.ListUtil;
import com.qq.e.comm.util.GDTLogger;
import com.qq.e.comm.util.StringUtil;
import com.tencent.ams.dsdk.data.TemplateInfo;
import com.tencent.ams.dsdk.fodder.TemplateManager;

import com.qq.e.comm.plugin.config.SwitchConfig;
import com.qq.e.comm.plugin.stat.StatParams;

public class TemplateEventReporter implements TemplateManager.UpdateTemplateListenerV2 {

    /**
     * Adds templateId and downloadType when a template is given; onStart passes null, so its event
     * carries empty params.
     */
    private void reportEvent(int eventId, TemplateInfo templateInfo) {
        if (SwitchConfig.isEnabled(
            "enableDynamicTemplateReport", 1, 1)) {
            // The blacklist is read from config on every event rather than cached.
            if (isInBlackList(templateInfo)) {
                GDTLogger.d("DynamicTemplate " + "onItem forbidden Report");
                return;
            }
            StatParams statParams = new StatParams();
            if (templateInfo != null) {
                statParams.put("templateId", templateInfo.getTemplateId());
                statParams.put("downloadType", templateInfo.getDownloadType());
            }
            StatTracer.trackEvent(
                eventId,
                0,
                null,
                statParams);
        }

    }

    @Override
    public void onFinish() {
        // onFinish only logs; it sends no stat event and makes no TemplateReportUtil call.
        GDTLogger.d(
            "DynamicTemplate " +
                "onFinish ");
    }

    @Override
    public void onItemCancelled(TemplateInfo templateInfo) {
        GDTLogger.d(
            "DynamicTemplate " +
                "onItemCancelled " + ((templateInfo != null) ? templateInfo.toString() : ""));
        // Event ids run from 200001 for onStart to 200006 for cancellation, with a distinct id for
        // each callback.
        reportEvent(
            200006,
            templateInfo);
        TemplateReportUtil.reportItemCancelled(templateInfo);

    }

    @Override
    public void onItemExisted(TemplateInfo templateInfo) {
        GDTLogger.d(
            "DynamicTemplate " +
                "onItemExisted " + ((templateInfo != null) ? templateInfo.toString() : ""));
        reportEvent(
            200002,
            templateInfo);
        TemplateReportUtil.reportItemExisted(templateInfo);

    }

    @Override
    public void onItemFailed(TemplateInfo templateInfo) {
        GDTLogger.d(
            "DynamicTemplate " +
                "onItemFailed " + ((templateInfo != null) ? templateInfo.toString() : ""));
        reportEvent(
            200005,
            templateInfo);
        TemplateReportUtil.reportItemFailed(templateInfo);
    }

    @Override
    public void onItemStart(TemplateInfo templateInfo) {
        GDTLogger.d(
            "DynamicTemplate " + "onItemStart " + (
                templateInfo != null
                    ? templateInfo.toString()
                    : "")
        );
        reportEvent(
            200003,
            templateInfo);

        TemplateReportUtil.reportItemStart(templateInfo);
    }

    @Override
    public void onItemSuccess(TemplateInfo templateInfo) {
        GDTLogger.d(
            "DynamicTemplate "
                + "onItemSuccess " + ((templateInfo != null) ? templateInfo.toString() : ""));
        reportEvent(
            200004,
            templateInfo);
        TemplateReportUtil.reportItemSuccess(templateInfo);

    }

    @Override
    public void onStart() {
        GDTLogger.d(
            "DynamicTemplate " +
                "onStart ");
        reportEvent(
            200001,
            null);

        TemplateReportUtil.reportStart();
    }

    private boolean isInBlackList(TemplateInfo templateInfo) {
        // A null template or an empty id is never blacklisted.
        if (templateInfo == null || TextUtils.isEmpty(templateInfo.getTemplateId())) {
            return false;
        }
        String blackStr = SwitchConfig.getString(
            null,
            "templateReportBlackList",
            "");
        if (StringUtil.isEmpty(blackStr)) {
            return false;
        }
        // Matching is exact and case-sensitive, so a list "a; b" blocks "a" but not "b", because
        // the second entry is " b".
        String[] blackArray = blackStr.split(";");
        // A string made only of separators, such as ";", splits into an empty array, and this
        // check catches that case.
        if (ListUtil.isEmpty(blackArray)) {
            return false;
        }
        for (String str : blackArray) {
            if (templateInfo.getTemplateId().equals(str)) {
                return true;
            }
        }
        return false;
    }
}
