package com.qq.e.comm.net.rr;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request of the SDK: url, method (GET or POST), body and headers.
 */
public class Request {
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    private final String url;
    private final int method;
    private final byte[] body;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url, int method, byte[] body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public byte[] getPostData() {
        return body;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
