package com.lordaren.push.network;

import android.text.TextUtils;

import com.lordaren.push.base.log.LogUtil;
import com.lordaren.push.executor.TaskExecutor;
import com.lordaren.push.json3.JsonUtil;
import com.lordaren.push.service.RemotePushService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The channel between the push SDK and the push server. Requests go to the server URL of the
 * setting (TMEMatrix.setServerUrl / manifest meta-data) as HTTP POST {serverUrl}/{cmd} with a JSON
 * body; without a server URL they go to the listener, which the native transport
 * (RemoteDataImpl) sets. Pushes from the server come in through handlePush.
 */
public class PushChannel {
    private static final String TAG = "PushChannel";

    /** A request whose JSON body is the object itself. */
    public interface Request<T> {
        String getCmd();

        Class<T> getResponseType();
    }

    public interface Callback<T> {
        void onResponse(T rsp);
    }

    public interface ResponseCallback2 {
        void onResponse(int errorCode, int subCode, String msg, String body);
    }

    public interface PushListener {
        void onRequest(String cmd, String body, ResponseCallback2 callback);
    }

    public volatile PushListener listener;
    public volatile String serverUrl;

    public PushChannel() {
    }

    public PushChannel(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public <T> void request(final Request<T> req, final Callback<T> callback) {
        send(req.getCmd(), JsonUtil.toJson(req), new ResponseCallback2() {
            @Override
            public void onResponse(int errorCode, int subCode, String msg, String body) {
                if (errorCode != 0 || body == null || !body.startsWith("{")) {
                    LogUtil.w(TAG, "request " + req.getCmd() + " failed: errorCode = " + errorCode + ", msg = " + msg);
                    return;
                }
                T rsp = JsonUtil.fromJson(body, req.getResponseType());
                if (rsp != null && callback != null) {
                    callback.onResponse(rsp);
                }
            }
        });
    }

    public void send(final String cmd, final String body, final ResponseCallback2 callback) {
        final String url = serverUrl;
        if (!TextUtils.isEmpty(url)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    post(url, cmd, body, callback);
                }
            });
            return;
        }
        PushListener l = listener;
        if (l == null) {
            LogUtil.e(TAG, "send " + cmd + ": no transport");
            callback.onResponse(-1, 0, "no transport", null);
            return;
        }
        l.onRequest(cmd, body, callback);
    }

    /**
     * Delivers a message the server pushed (JSON of an AndroidMessage).
     */
    public void handlePush(String body) {
        new RemotePushService().handleResponse(body);
    }

    static void post(String serverUrl, String cmd, String body, ResponseCallback2 callback) {
        HttpURLConnection conn = null;
        try {
            String base = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
            conn = (HttpURLConnection) new URL(base + cmd).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(bytes);
            }
            int code = conn.getResponseCode();
            InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String rsp = readAll(is);
            if (code == HttpURLConnection.HTTP_OK) {
                callback.onResponse(0, 0, "", rsp);
            } else {
                callback.onResponse(-code, 0, conn.getResponseMessage(), rsp);
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, "post " + cmd + " failed", t);
            // -602 is the transport's "network unavailable" code that the retry client waits on.
            callback.onResponse(-602, 0, String.valueOf(t.getMessage()), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream is) throws java.io.IOException {
        if (is == null) {
            return "";
        }
        try (InputStream in = is) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
