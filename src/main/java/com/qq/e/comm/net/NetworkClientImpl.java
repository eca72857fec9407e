package com.qq.e.comm.net;

import android.text.TextUtils;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.plugin.util.ExecutorHolder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;

/**
 * Sends the SDK's HTTP requests on the IO pool and hands the answer to the callback.
 * <p>
 * The server is a setting: when the cloud setting "adServerBaseUrl" (or the system property
 * "gdt.ad.server") holds a base such as "http://127.0.0.1:8080", the scheme, host and port of
 * every request URL are replaced by it; path and query stay.
 */
public class NetworkClientImpl {
    public static final String SERVER_SETTING = "adServerBaseUrl";
    public static final String SERVER_PROPERTY = "gdt.ad.server";
    private static final int TIMEOUT_MS = 10000;
    private static final NetworkClientImpl INSTANCE = new NetworkClientImpl();

    public static NetworkClientImpl getInstance() {
        return INSTANCE;
    }

    public boolean submit(Request request, NetworkCallBack callBack) {
        return submit(request, 1, callBack);
    }

    /** priority is accepted for the callers' sake; all requests share the IO pool. */
    public boolean submit(final Request request, int priority, final NetworkCallBack callBack) {
        if (request == null || TextUtils.isEmpty(request.getUrl())) {
            return false;
        }
        ExecutorHolder.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute(request);
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.onException(e);
                    }
                    return;
                }
                if (callBack != null) {
                    callBack.onResponse(request, response);
                }
            }
        });
        return true;
    }

    /** Sends the request on the calling thread. */
    public Response execute(Request request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(resolveUrl(request.getUrl())).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            boolean post = request.getMethod() == Request.METHOD_POST;
            conn.setRequestMethod(post ? "POST" : "GET");
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            if (post && request.getPostData() != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(request.getPostData());
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                in.close();
            }
            return new Response(code, bos.toByteArray());
        } finally {
            conn.disconnect();
        }
    }

    /** The request URL with the configured server in place of its own, if one is set. */
    public static String resolveUrl(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        GDTADManager m = GDTADManager.getInstance();
        if (m.isInitialized() && m.getSM() != null) {
            String s = m.getSM().getString(SERVER_SETTING);
            if (!TextUtils.isEmpty(s)) {
                base = s;
            }
        }
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        try {
            URI u = new URI(url);
            String rest = u.getRawPath() == null ? "" : u.getRawPath();
            if (u.getRawQuery() != null) {
                rest += "?" + u.getRawQuery();
            }
            return base.replaceAll("/+$", "") + rest;
        } catch (Exception e) {
            return url;
        }
    }
}
