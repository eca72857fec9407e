package com.qq.e.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Set;

/**
 * Query parameter helpers.
 */
public class UrlParamUtil {
    /**
     * The url with the query parameter key set to value: an existing one is replaced (keeping the
     * order of the others), otherwise it is appended. An empty url or key is returned unchanged.
     */
    public static String replaceParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Set<String> names = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String name : names) {
            if (name.equals(key)) {
                if (!replaced) {
                    builder.appendQueryParameter(key, value);
                    replaced = true;
                }
                continue;
            }
            for (String v : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, v);
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(key, value);
        }
        return builder.build().toString();
    }
}
