package com.qq.e.comm.net.rr;

import java.nio.charset.StandardCharsets;

/**
 * An HTTP answer: status code and body.
 */
public class Response {
    private final int statusCode;
    private final byte[] bytes;

    public Response(int statusCode, byte[] bytes) {
        this.statusCode = statusCode;
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBytesContent() {
        return bytes;
    }

    public String getStringContent() {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
