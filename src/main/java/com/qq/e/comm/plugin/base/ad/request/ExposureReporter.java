package com.qq.e.comm.plugin.base.ad.request;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.base.ad.model.AdRequestInfo;

/**
 * Sends an ad's exposure url (a GET) and tells the callback whether the server took it (HTTP 2xx).
 * Failure codes: the HTTP status, or -1 when there was no url or no connection.
 */
public class ExposureReporter {

    public interface Callback {
        void onSuccess();

        void onFailure(int errorCode);
    }

    public static void report(String url, AdRequestInfo info, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(-1);
            }
            return;
        }
        NetworkClientImpl.getInstance().submit(new PlainRequest(url, Request.METHOD_GET, null), new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
                if (callback == null) {
                    return;
                }
                if (response.getStatusCode() / 100 == 2) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(response.getStatusCode());
                }
            }

            @Override
            public void onException(Exception e) {
                if (callback != null) {
                    callback.onFailure(-1);
                }
            }
        });
    }
}
