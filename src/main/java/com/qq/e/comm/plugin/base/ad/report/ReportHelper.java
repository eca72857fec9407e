package com.qq.e.comm.plugin.base.ad.report;

import android.net.Uri;
import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;

/**
 * Reports of how an ad's video was played, sent to the ad's video report url.
 */
public class ReportHelper {

    public interface ReportCallback {
        void onSuccess();

        /** The HTTP status, or -1 without url or connection. */
        void onFailed(int errorCode);
    }

    /**
     * Sends the play report: how the page was closed, how the video started, the play scene, the
     * play status (0 played, 2 never started), the time played and the video's length (ms).
     */
    public static void reportVideoInfo(int closeType, int startMode, int playScene, int playStatus, int playedTime,
                                       int duration, String reportUrl, AdRequestInfo info,
                                       final ReportCallback callback) {
        if (TextUtils.isEmpty(reportUrl)) {
            if (callback != null) {
                callback.onFailed(-1);
            }
            return;
        }
        Uri.Builder b = Uri.parse(reportUrl).buildUpon()
                .appendQueryParameter("close_type", String.valueOf(closeType))
                .appendQueryParameter("start_mode", String.valueOf(startMode))
                .appendQueryParameter("play_scene", String.valueOf(playScene))
                .appendQueryParameter("play_status", String.valueOf(playStatus))
                .appendQueryParameter("played_time", String.valueOf(playedTime))
                .appendQueryParameter("duration", String.valueOf(duration));
        if (info != null && !TextUtils.isEmpty(info.getRequestId())) {
            b.appendQueryParameter("trace_id", info.getRequestId());
        }
        send(b.build().toString(), callback);
    }

    /**
     * The same play report for a video played in segments: startTime is where the reported segment
     * began (ms, the last resume point), sent as "start_time".
     */
    public static void reportVideoInfo(int closeType, int startMode, int playScene, int playStatus, int playedTime,
                                       int duration, int startTime, String reportUrl, AdRequestInfo info,
                                       final ReportCallback callback) {
        String url = TextUtils.isEmpty(reportUrl) ? reportUrl : Uri.parse(reportUrl).buildUpon()
                .appendQueryParameter("start_time", String.valueOf(startTime)).build().toString();
        reportVideoInfo(closeType, startMode, playScene, playStatus, playedTime, duration, url, info, callback);
    }

    static void send(String url, final ReportCallback callback) {
        NetworkClientImpl.getInstance().submit(new PlainRequest(url, Request.METHOD_GET, null), new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
                if (callback == null) {
                    return;
                }
                if (response.getStatusCode() / 100 == 2) {
                    callback.onSuccess();
                } else {
                    callback.onFailed(response.getStatusCode());
                }
            }

            @Override
            public void onException(Exception e) {
                if (callback != null) {
                    callback.onFailed(-1);
                }
            }
        });
    }
}
