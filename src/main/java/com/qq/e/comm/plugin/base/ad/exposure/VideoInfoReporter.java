package com.qq.e.comm.plugin.base.ad.exposure;

import android.text.TextUtils;

import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends how a video ad was watched when its page closes: where the play stopped, the video's
 * length, the position at the last start and where the page was closed. The report goes as a
 * POST to the ad's video report url ("report_url" of the ad's video report info); the callback
 * hears whether the server took it (HTTP 200).
 */
public class VideoInfoReporter {
    public static final int ERROR_NO_URL = 1;
    public static final int ERROR_NETWORK = 2;

    public interface ReportCallback extends ExposureReporter.Callback {
    }

    public static void report(int reportType, int subType, int scene, int closePlace, int position, int duration,
                              int startPosition, JSONObject videoReportInfo, AdRequestInfo info,
                              final ReportCallback callback) {
        String url = videoReportInfo != null ? videoReportInfo.optString("report_url") : null;
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(ERROR_NO_URL);
            }
            return;
        }
        byte[] body;
        try {
            JSONObject o = new JSONObject();
            o.put("type", reportType);
            o.put("sub_type", subType);
            o.put("scene", scene);
            o.put("close_place", closePlace);
            o.put("position", position);
            o.put("duration", duration);
            o.put("start_position", startPosition);
            o.put("video_info", videoReportInfo);
            if (info != null) {
                o.put("request_id", info.getRequestId());
                o.put("posid", info.getPosId());
            }
            body = o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(ERROR_NETWORK);
            }
            return;
        }
        ExposureReporter.send(new PlainRequest(url, Request.METHOD_POST, body), "video report failed", callback);
    }
}
