package com.tencent.ams.dsdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain JSON requests over HttpURLConnection: the body of a 2xx answer as text, or null when every try failed.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    public static String getHttpJson(String urlStr, int timeout, int maxRetryTimes) {
        return request(urlStr, "GET", null, timeout, maxRetryTimes);
    }

    public static String postHttpJson(String urlStr, byte[] body, int timeout, int maxRetryTimes) {
        return request(urlStr, "POST", body, timeout, maxRetryTimes);
    }

    /** Tries once plus maxRetryTimes more. */
    private static String request(String urlStr, String method, byte[] body, int timeout, int maxRetryTimes) {
        int tries = Math.max(0, maxRetryTimes) + 1;
        for (int i = 0; i < tries; i++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(urlStr).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                if (body != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                }
                int code = connection.getResponseCode();
                if (code >= 200 && code < 300) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] chunk = new byte[4096];
                        int n;
                        while ((n = in.read(chunk)) != -1) {
                            buffer.write(chunk, 0, n);
                        }
                        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
                    }
                }
                DLog.w(TAG, method + " " + urlStr + " answered " + code);
            } catch (Throwable t) {
                DLog.w(TAG, method + " " + urlStr + " failed, try " + (i + 1) + " of " + tries, t);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return null;
    }
}
