package com.lordaren.push.util;

import android.net.Uri;

/**
 * Deep links into the app's own pages: "bodian://page?sourceType=<type>&source=<id>". The link
 * always has a query, so callers may append "&key=value".
 */
public final class SchemeUtils {

    public static final String SCHEME = "bodian";
    public static final String HOST = "page";

    private SchemeUtils() {
    }

    public static String buildSchemeUrl(int sourceType, String source) {
        return SCHEME + "://" + HOST + "?sourceType=" + sourceType + "&source="
                + Uri.encode(source == null ? "" : source);
    }
}
