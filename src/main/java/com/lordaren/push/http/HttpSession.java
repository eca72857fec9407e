/*
 * Fronts two HTTP implementations and forwards each call to one of them, choosing by a static flag
 * read from a preference when a session is built. Configuration calls map onto the new session's
 * builder methods or onto matching legacy setters, and a few settings apply to only one side.
 * Synchronous execute also logs the response body unless the URL, content type or body marks it as
 * one to skip.
 */
package com.lordaren.push.http;

import android.os.Handler;
import android.text.TextUtils;

import cn.zenrevik.player.http.HttpResult;

import com.lordaren.push.audio2.FlutterPrefs;
import com.lordaren.push.http2.Cancelable;
import com.lordaren.push.http2.ProxyType;
import com.lordaren.push.http2.Session;
import com.lordaren.push.log.PushLog;

import java.util.Map;

public class HttpSession {
    public static String TAG = "HttpSession";

    /**
     * Static, so every instance shares it; each constructor overwrites it, meaning the most
     * recently built session decides the path for all existing ones.
     */
    public static boolean useNewSession;
    public boolean online = false;

    public final LegacyHttpSession legacySession;
    public final Session newSession;

    /**
     * Plain substring checks, so any URL containing one of these fragments anywhere counts, e.g. a
     * path with 'cdn.' in it.
     */
    public static boolean isCdnUrl(String url) {
        if ((url != null) && (url.contains("cdn.") || url.contains("songtext.") || url.contains("media.cdn.example") || url.contains("downloads.example") || url.contains("videoorigin") || url.contains("resources.example")))
            return true;

        return false;
    }

    /**
     * Skips logging for null or CDN URLs, image content types and request strings starting with
     * 'sig='; a null request string is logged as 'null'.
     */
    public static void logRequest(String url, String requestString, String contentType) {
        if (url == null || isCdnUrl(url))
            return;

        if (!TextUtils.isEmpty(contentType)) {
            if (contentType.contains("image") || contentType.contains("jpeg"))
                return;
        }

        if (requestString != null && requestString.startsWith("sig=")) {
            return;
        }

        String charStr = requestString;
        // Bodies over 2097152 characters (2 × 1024 × 1024) are cut to that length and marked with
        // an end tag.
        if (requestString != null && requestString.length() > 2097152) {
            charStr = requestString.substring(0, 2097152) + "  end###";
        }
        PushLog.info(TAG, "xLog_URL:" + url + " \n  Data:" + charStr);
    }

    public HttpSession() {
        useNewSession = FlutterPrefs.getBooleanWithDefault("key_app_use_ok_test", true);
        legacySession = new LegacyHttpSession();
        newSession = new Session();
    }

    public void addHeaders(Map<String, String> header) {
        if (useNewSession) {
            newSession.buildHeadersRequest(header);
            return;
        } else {
            legacySession.addHeaders(header);
        }
    }

    public void startDownload(String url, int beginPos, long type, String path, HttpCallback callback) {
        if (useNewSession) {
            newSession.downloadFile(url, path, beginPos, (int) type, callback);
        } else {
            legacySession.download(url, beginPos, type, path, callback, true);
        }
    }

    public void sendRequest(String url, HttpCallback listener) {
        if (useNewSession) {
            newSession.enqueueUrl(url, listener);
            return;
        }
        legacySession.sendRequest(url, listener);
    }

    public synchronized boolean cancel() {
        if (useNewSession) {
            newSession.cancel();
            return true;
        }
        legacySession.cancel();
        return true;
    }

    public HttpResult execute(String url) {
        HttpResult httpResult = null;
        if (useNewSession) {
            httpResult = newSession.executeSyncUrl(url);
        } else {
            httpResult = legacySession.execute(url);
        }

        // The result's contentEncoding is passed where logRequest expects a content type, so the
        // image filter checks that field.
        if (httpResult != null)
            logRequest(url, httpResult.getBodyText(), httpResult.contentEncoding);
        return httpResult;
    }

    public Cancelable getCurrentTask() {
        if (useNewSession)
            return newSession;
        return legacySession;
    }

    public boolean isOnline() {
        return online;
    }

    /**
     * On the new path the ip is ignored and only RESUA_PROXY changes anything; the legacy path
     * receives both values.
     */
    public void setProxy(String ip, ProxyType proxyType) {
        if (useNewSession) {
            if (proxyType == ProxyType.RESUA_PROXY) {
                newSession.buildProxyRequest();
            }
        } else {
            legacySession.setProxy(ip, proxyType);
        }
    }

    public void setHandler(Handler handler) {
        if (useNewSession)
            newSession.setHandler(handler);
        else
            legacySession.setHandler(handler);
    }

    public void configure(boolean flag, String ip) {
        if (useNewSession) {
            newSession.buildBooleanFlagRequest(flag);
            newSession.buildTaggedRequest(ip);
        } else
            legacySession.configure(flag, ip);
    }

    public void setHeader(String name, String value) {
        if (useNewSession) {
            newSession.buildHeaderRequest(name, value);
        } else {
            legacySession.setHeader(name, value);
        }
    }

    /**
     * Has no effect on the legacy path.
     */
    public void setCacheDir(String hash) {
        if (useNewSession) {
            newSession.buildTcpRequest(hash);
        }
    }

    public void setTimeout(long time) {
        // Cast to int for the new session, so values beyond Integer.MAX_VALUE wrap; the legacy
        // path gets the full long.
        final int timeout = (int) time;
        if (useNewSession) {
            newSession.buildIntRequest(timeout);
            newSession.buildIntTagRequest(timeout);
            newSession.buildIntFlagRequest(timeout);
        } else {
            legacySession.setTimeout(time);
        }
    }

    public void setProxyEnabled(boolean enabled, String ip) {
        // Set before dispatch, so isOnline reflects the last call whichever implementation handles
        // it.
        this.online = enabled;

        if (useNewSession) {
            newSession.buildBooleanTagRequest(enabled);
            newSession.buildStringTagRequest(ip);
            newSession.buildTaggedRequest(ip);
        } else {
            legacySession.setProxyEnabled(enabled, ip);
        }
    }
}
