package com.tencent.beacon.base.net;

/**
 * Why a request failed: where (request name), an error code and message.
 */
public class NetFailure {
    public final String requestName;
    public final int code;
    public final String message;

    public NetFailure(String requestName, int code, String message) {
        this.requestName = requestName;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "NetFailure{" + requestName + ", " + code + ", " + message + "}";
    }
}
