package com.qq.e.comm.plugin.base.ad.clickcomponent.request;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.base.ad.clickcomponent.request.callback.ClickCallback;
import com.qq.e.comm.plugin.util.UrlValidator;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A click report from a page: the click url with the action type ("acttype") and report type
 * ("rt"), the page's data (ad id, trace id ...) as the json body of a POST.
 */
public class ClickRequest {

    private final String clickUrl;
    private volatile ClickCallback callback;

    public ClickRequest(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    /** Reports the click with the action type the click url carries (1 when none). */
    public void reportClick(int reportType, JSONObject data) {
        request(UrlValidator.getParam(clickUrl, "acttype", "1"), reportType, data);
    }

    public void request(String actType, int reportType, JSONObject postData) {
        final ClickCallback cb = callback;
        if (TextUtils.isEmpty(clickUrl)) {
            if (cb != null) {
                cb.onFailed(new IllegalArgumentException("no click url"));
            }
            return;
        }
        String url = UrlValidator.getParam(clickUrl, "acttype") == null
                ? UrlValidator.appendParam(clickUrl, "acttype", actType) : clickUrl;
        url = UrlValidator.appendParam(url, "rt", String.valueOf(reportType));
        byte[] body = (postData == null ? "{}" : postData.toString()).getBytes(StandardCharsets.UTF_8);
        NetworkClientImpl.getInstance().submit(new PlainRequest(url, Request.METHOD_POST, body), new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response.getStringContent());
                } catch (Exception e) {
                    GDTLogger.d("click answer is no json");
                }
                if (cb != null) {
                    cb.onResponse(response.getStatusCode(), json);
                }
            }

            @Override
            public void onException(Exception e) {
                if (cb != null) {
                    cb.onFailed(e);
                }
            }
        });
    }
}
