package com.qq.e.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Checks urls (http(s), deep-link schemes) and reads, appends or replaces their query
 * parameters.
 */
public class UrlValidator {
    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isValidUrl(String url) {
        return isHttpUrl(url);
    }

    public static boolean isValid(String url) {
        return isHttpUrl(url);
    }

    /** A deep link: some "scheme://" other than empty. */
    public static boolean isValidScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int i = url.indexOf("://");
        return i > 0;
    }

    public static String getParam(String url, String key) {
        return getParam(url, key, null);
    }

    public static String getParam(String url, String key, String def) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return def;
        }
        try {
            String v = Uri.parse(url).getQueryParameter(key);
            return v == null ? def : v;
        } catch (Throwable t) {
            return def;
        }
    }

    /** Appends key=value (value url-encoded) to the query of the url. */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value == null ? "" : value);
    }

    public static String appendQueryParam(String url, String key, String value) {
        return appendParam(url, key, value);
    }

    /** Replaces key=oldValue in the url by key=newValue; the url stays as it is without it. */
    public static String replaceParam(String url, String key, String oldValue, String newValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        return url.replace(key + "=" + oldValue, key + "=" + (newValue == null ? "" : newValue));
    }

    /** Whether both are non-empty and the url contains the given part. */
    public static boolean matches(String url, String part) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(part) && url.contains(part);
    }
}
