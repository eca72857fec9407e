// Stand-in for the Tangram ad library's uri helper (outside code, not part of this source): null-safe parse and query reads.
package com.tencent.ad.tangram.util;

import android.net.Uri;
import android.text.TextUtils;

public class AdUriUtil {
    public static Uri parse(String text) {
        return TextUtils.isEmpty(text) ? null : Uri.parse(text);
    }

    public static String getQueryParameter(Uri uri, String key) {
        try {
            return uri == null || key == null ? null : uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
