package com.qq.e.comm.pi;

import java.util.Map;

/**
 * Host-side ad loading for reward ads: the SDK hands over the request url and headers, the host
 * fetches and returns the raw response (or an error code) through the callback. loadAD returns
 * whether the host took the request.
 */
public interface ICustomAdDataGenerator {
    boolean loadAD(String url, Map<String, String> headers, LoadADCallback callback);

    interface LoadADCallback {
        void onADLoadSucc(String response);

        void onADLoadErr(int errorCode);
    }
}
