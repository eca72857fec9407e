package com.lordaren.push.report;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.matrix.TMEMatrix;
import com.lordaren.push.network.PushChannel;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends push SDK reports (e.g. a re-sent stay-on-top notification) to the push server.
 */
public class ReportManager {
    public static final String CMD_REPORT_EVENT = "t.push.report.event";

    public static ReportParam newParam(String scene) {
        return new ReportParam(scene);
    }

    public static void report(String reportId, ReportParam param) {
        PushChannel channel = TMEMatrix.pushChannel;
        if (channel == null) {
            LogUtil.w("ReportManager", "report " + reportId + ": push SDK not initialized");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("report_id", reportId == null ? "" : reportId);
            body.put("device_id", TMEMatrix.getDeviceId());
            for (Map.Entry<String, Object> e : param.values.entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
        } catch (Exception e) {
            LogUtil.e("ReportManager", "report: ", e);
            return;
        }
        channel.send(CMD_REPORT_EVENT, body.toString(), new PushChannel.ResponseCallback2() {
            @Override
            public void onResponse(int errorCode, int subCode, String msg, String rsp) {
                LogUtil.i("ReportManager", "report " + reportId + " onResponse: errCode = " + errorCode);
            }
        });
    }
}
