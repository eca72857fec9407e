package com.lordaren.push.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Stack traces and URL parts for the download and anti-stealing logs.
 */
public final class ExceptionUtil {

    private static final Pattern IPV4 = Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$");

    private ExceptionUtil() {
    }

    public static String getStackTraceString(Throwable t) {
        return Preconditions.stackTraceOf(t);
    }

    /** Host of the URL; "" when it has none. */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public static String extractHost(String url) {
        return getHost(url);
    }

    /** The address the URL is sent to, as written in it (no DNS lookup). */
    public static String getIp(String url) {
        return getHost(url);
    }

    public static String resolveIp(String url) {
        return getHost(url);
    }

    /**
     * For a URL sent through a proxy given by address ("http://10.1.2.3:8080/..."), its
     * "scheme://address[:port]" prefix; "" for any other URL.
     */
    public static String extractProxyPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || !IPV4.matcher(host).matches()) {
            return "";
        }
        String prefix = uri.getScheme() + "://" + host;
        if (uri.getPort() > 0) {
            prefix += ":" + uri.getPort();
        }
        return url.startsWith(prefix) ? prefix : "";
    }
}
