package com.qq.e.comm.plugin.util;

import android.text.TextUtils;

import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.util.GDTLogger;

/**
 * Report urls of ads (callbacks, feedback, click reports) are sent with a GET and the answer is
 * not read.
 */
public class PingUtil {

    public static void ping(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        NetworkClientImpl.getInstance().submit(new PlainRequest(url, Request.METHOD_GET, null), new NetworkCallBack() {
            @Override
            public void onResponse(Request request, Response response) {
                GDTLogger.d("ping " + response.getStatusCode() + " " + request.getUrl());
            }

            @Override
            public void onException(Exception e) {
                GDTLogger.w("ping failed", e);
            }
        });
    }
}
