package com.lordaren.push.http;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.player.http.HttpResult;

import com.lordaren.push.http2.Cancelable;
import com.lordaren.push.http2.ProxyType;
import com.lordaren.push.log.PushLog;
import com.lordaren.push.util.ExceptionUtil;
import com.lordaren.push.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The HttpURLConnection session HttpSession falls back to when the OkHttp session is switched off
 * (preference key_app_use_ok_test false). Requests are plain GETs; callbacks are posted to the
 * handler when one is set, else called on the worker thread.
 */
public class LegacyHttpSession implements Cancelable {
    private static final String TAG = "LegacyHttpSession";
    private static final int BUFFER_SIZE = 16 * 1024;

    private final Map<String, String> headers = new HashMap<>();
    private volatile boolean canceled;
    private Handler handler;
    private long timeoutMs = 15000;
    private String proxyIp;
    private ProxyType proxyType = ProxyType.NONE_PROXY;
    private boolean proxyEnabled;
    private boolean keepAlive;

    public void addHeaders(Map<String, String> header) {
        if (header != null) {
            headers.putAll(header);
        }
    }

    public void setHeader(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            headers.put(name, value);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setTimeout(long time) {
        this.timeoutMs = time;
    }

    public void setProxy(String ip, ProxyType proxyType) {
        this.proxyIp = ip;
        this.proxyType = proxyType == null ? ProxyType.NONE_PROXY : proxyType;
    }

    /** keep-alive on or off, and the proxy host used when the proxy is on. */
    public void configure(boolean flag, String ip) {
        this.keepAlive = flag;
        if (!TextUtils.isEmpty(ip)) {
            this.proxyIp = ip;
        }
    }

    public void setProxyEnabled(boolean enabled, String ip) {
        this.proxyEnabled = enabled;
        if (!TextUtils.isEmpty(ip)) {
            this.proxyIp = ip;
        }
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    /** Synchronous GET; the result carries the body when ok. */
    public HttpResult execute(String url) {
        HttpResult result = new HttpResult();
        result.url = url == null ? "" : url;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = open(url, 0, result);
            in = conn.getInputStream();
            int len = conn.getContentLength();
            if (!readBody(in, len, result)) {
                return result;
            }
            result.ok = result.statusCode >= 200 && result.statusCode < 300;
        } catch (Exception e) {
            fail(result, e);
        } finally {
            IOUtils.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
            result.endTime = System.currentTimeMillis();
            result.totalTime = result.endTime - result.startTime;
        }
        return result;
    }

    /** Asynchronous GET: the listener gets finish (ok) or failed, or cancel once canceled. */
    public void sendRequest(final String url, final HttpCallback listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = execute(url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (canceled) {
                            listener.IHttpNotifyCancel(LegacyHttpSession.this);
                        } else if (result.ok) {
                            listener.IHttpNotifyFinish(LegacyHttpSession.this, result);
                        } else {
                            listener.IHttpNotifyFailed(LegacyHttpSession.this, result);
                        }
                    }
                });
            }
        }, TAG).start();
    }

    /**
     * Downloads url into path from byte beginPos (a Range request; from byte 0 when the server
     * answers with the whole body), reporting start, progress (total, then bytes done) and the
     * end. type is kept only for the log. Runs on a new thread when async, else on the caller's.
     */
    public void download(final String url, final int beginPos, final long type, final String path,
                         final HttpCallback callback, boolean async) {
        Runnable job = new Runnable() {
            @Override
            public void run() {
                runDownload(url, beginPos, type, path, callback);
            }
        };
        if (async) {
            new Thread(job, TAG).start();
        } else {
            job.run();
        }
    }

    /**
     * Reads bodyLength bytes (all of the stream when bodyLength is not positive) into
     * result.body. Status -609 marks a short or failed read.
     */
    public boolean readBody(InputStream input, int bodyLength, HttpResult result) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(bodyLength > 0 ? bodyLength : BUFFER_SIZE);
        byte[] buf = new byte[BUFFER_SIZE];
        long start = System.currentTimeMillis();
        try {
            int total = 0;
            while (!canceled && (bodyLength <= 0 || total < bodyLength)) {
                int want = bodyLength > 0 ? Math.min(buf.length, bodyLength - total) : buf.length;
                int n = input.read(buf, 0, want);
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                total += n;
            }
            result.timeRead = System.currentTimeMillis() - start;
            if (bodyLength > 0 && total < bodyLength) {
                result.statusCode = -609;
                result.errorDescribe = "body short: " + total + "/" + bodyLength;
                return false;
            }
            result.body = out.toByteArray();
            result.hasBody = result.body.length > 0;
            return true;
        } catch (Exception e) {
            result.statusCode = -609;
            fail(result, e);
            return false;
        }
    }

    private void runDownload(String url, int beginPos, long type, String path, final HttpCallback callback) {
        final HttpResult result = new HttpResult();
        result.url = url == null ? "" : url;
        HttpURLConnection conn = null;
        InputStream in = null;
        RandomAccessFile file = null;
        try {
            conn = open(url, beginPos, result);
            if (result.statusCode != HttpURLConnection.HTTP_PARTIAL) {
                // a server that ignores Range sends the whole body, from byte 0
                beginPos = 0;
            }
            final int total = beginPos + Math.max(conn.getContentLength(), 0);
            if (result.statusCode < 200 || result.statusCode >= 300) {
                result.errorDescribe = "http status " + result.statusCode;
                notifyFailed(callback, result);
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.IHttpNotifyStart(LegacyHttpSession.this, total, result);
                    }
                }
            });
            File f = new File(path);
            File parent = f.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            file = new RandomAccessFile(f, "rw");
            file.seek(beginPos);
            in = conn.getInputStream();
            byte[] buf = new byte[BUFFER_SIZE];
            int done = beginPos;
            int n;
            while ((n = in.read(buf)) >= 0) {
                if (canceled) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.IHttpNotifyCancel(LegacyHttpSession.this);
                            }
                        }
                    });
                    return;
                }
                file.write(buf, 0, n);
                done += n;
                final int progress = done;
                final byte[] chunk = new byte[n];
                System.arraycopy(buf, 0, chunk, 0, n);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.IHttpNotifyProgress(LegacyHttpSession.this, total, progress, chunk, chunk.length);
                        }
                    }
                });
            }
            result.ok = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.IHttpNotifyFinish(LegacyHttpSession.this, result);
                    }
                }
            });
        } catch (Exception e) {
            fail(result, e);
            PushLog.warn(TAG, "download " + type + " failed: " + e);
            notifyFailed(callback, result);
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(file);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private HttpURLConnection open(String url, int beginPos, HttpResult result) throws Exception {
        URL u = new URL(url);
        Proxy proxy = Proxy.NO_PROXY;
        if (proxyEnabled && !TextUtils.isEmpty(proxyIp)) {
            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIp, 80));
            result.proxy = proxyIp;
            result.proxyType = proxyType.name();
        }
        long t0 = System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) u.openConnection(proxy);
        conn.setConnectTimeout((int) timeoutMs);
        conn.setReadTimeout((int) timeoutMs);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("Connection", keepAlive ? "keep-alive" : "close");
        for (Map.Entry<String, String> e : headers.entrySet()) {
            conn.setRequestProperty(e.getKey(), e.getValue());
        }
        if (beginPos > 0) {
            conn.setRequestProperty("Range", "bytes=" + beginPos + "-");
        }
        conn.connect();
        result.timeConnect = System.currentTimeMillis() - t0;
        result.statusCode = conn.getResponseCode();
        result.responseCode = result.statusCode;
        result.contentEncoding = conn.getContentEncoding();
        result.serverIP = u.getHost();
        return conn;
    }

    private void fail(HttpResult result, Exception e) {
        result.ok = false;
        result.errorDescribe = e.getClass().getSimpleName() + ":" + e.getMessage();
        result.exception = ExceptionUtil.getStackTraceString(e);
    }

    private void notifyFailed(final HttpCallback callback, final HttpResult result) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.IHttpNotifyFailed(LegacyHttpSession.this, result);
                }
            }
        });
    }

    private void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        } else {
            r.run();
        }
    }
}
