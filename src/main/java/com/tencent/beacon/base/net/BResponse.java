package com.tencent.beacon.base.net;

import java.util.Map;

/**
 * An answer of the collector: HTTP code, headers and body.
 */
public class BResponse {
    public final int code;
    public final Map<String, String> headers;
    public final byte[] body;

    public BResponse(int code, Map<String, String> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public String toString() {
        return "BResponse{code=" + code + ", body=" + (body == null ? 0 : body.length) + " bytes}";
    }
}
