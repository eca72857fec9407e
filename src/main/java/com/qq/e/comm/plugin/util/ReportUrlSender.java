package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;

/**
 * Sends a report url (GET) and tells the callback whether the server took it: a 2xx answer is a
 * success; any other status is a failure with that status, -1 when the request itself failed.
 */
public class ReportUrlSender {
    public interface Callback {
        void onSuccess();

        void onFail(int ec);
    }

    public static void send(String url, final Callback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail(-1);
            }
            return;
        }
        NetworkClientImpl.getInstance().submit(new PlainRequest(url, Request.METHOD_GET, null), new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
                if (callback == null) {
                    return;
                }
                int code = response.getStatusCode();
                if (code / 100 == 2) {
                    callback.onSuccess();
                } else {
                    callback.onFail(code);
                }
            }

            @Override
            public void onException(Exception e) {
                if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
    }
}
