package com.qq.e.comm.plugin.base.ad.clickcomponent.request;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.GDTLogger;

import org.json.JSONObject;

/**
 * One GET of an ad's click CGI url; the callback gets the status code and the answer as JSON
 * (null when the answer is no JSON object), or the exception when the request failed.
 */
public class ClickCgiRequest {

    public interface ResponseCallback {
        void onResponse(int code, JSONObject retJson);

        void onError(Exception e);
    }

    private final String url;
    private ResponseCallback callback;

    public ClickCgiRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    /** Sends the request on the network pool. */
    public void send() {
        NetworkClientImpl.getInstance().submit(new PlainRequest(url, Request.METHOD_GET, null), new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response.getStringContent());
                } catch (Exception e) {
                    GDTLogger.d("click cgi answer is no json: " + url);
                }
                if (callback != null) {
                    callback.onResponse(response.getStatusCode(), json);
                }
            }

            @Override
            public void onException(Exception e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }
}
