package com.qq.e.comm.plugin.base.ad.exposure;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.base.ad.AdItem;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;
import com.qq.e.comm.plugin.util.PingUtil;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Sends an ad's exposure: the exposure url is requested (POST with the ad's report fields when
 * there are any, else GET) and the callback hears whether the server took it (HTTP 200).
 */
public class ExposureReporter {
    public static final int ERROR_NO_URL = 1;
    public static final int ERROR_NETWORK = 2;

    public interface Callback {
        void onSuccess();

        void onFailure(int errorCode);
    }

    /**
     * reportInfo: the AdItem.ReportInfo of the shown ad, or anything else for none.
     */
    public static void sendExposure(Object reportInfo, int type, String url, AdRequestInfo info, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(ERROR_NO_URL);
            }
            return;
        }
        byte[] body = null;
        if (reportInfo instanceof AdItem.ReportInfo) {
            JSONObject fields = ((AdItem.ReportInfo) reportInfo).getFields();
            if (fields.length() > 0) {
                try {
                    JSONObject o = new JSONObject().put("report", fields).put("type", type);
                    if (info != null) {
                        o.put("request_id", info.getRequestId());
                        o.put("posid", info.getPosId());
                    }
                    body = o.toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    body = null;
                }
            }
        }
        send(new PlainRequest(url, body == null ? Request.METHOD_GET : Request.METHOD_POST, body), "exposure failed", callback);
    }

    /** Sends a report request; the callback hears whether the server took it (HTTP 200). */
    static void send(PlainRequest request, final String failureLog, final Callback callback) {
        boolean sent = NetworkClientImpl.getInstance().submit(request, new NetworkCallBack() {
            @Override
            public void onResponse(Request r, Response response) {
                if (callback == null) {
                    return;
                }
                if (response.getStatusCode() == 200) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(response.getStatusCode());
                }
            }

            @Override
            public void onException(Exception e) {
                GDTLogger.w(failureLog, e);
                if (callback != null) {
                    callback.onFailure(ERROR_NETWORK);
                }
            }
        });
        if (!sent && callback != null) {
            callback.onFailure(ERROR_NO_URL);
        }
    }

    /** The effective exposure (the ad was seen long enough): its url is pinged. */
    public static void reportEffectiveExposure(String url, JSONObject adJson) {
        PingUtil.ping(url);
    }
}
