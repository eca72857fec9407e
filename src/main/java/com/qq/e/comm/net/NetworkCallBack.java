package com.qq.e.comm.net;

import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;

/**
 * Result of a request sent through NetworkClientImpl, called on the network thread.
 */
public interface NetworkCallBack {
    void onResponse(Request request, Response response);

    void onException(Exception e);
}
