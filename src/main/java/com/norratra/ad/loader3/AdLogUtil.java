package com.norratra.ad.loader3;

import com.norratra.ad.log2.CoreLog;

public final class AdLogUtil {
    /**
     * Mutates sb by appending textSearch and then key, then logs all of sb.
     */
    public static void appendAndLog(StringBuilder sb, String textSearch, String key, String tag) {
        sb.append(textSearch);
        sb.append(key);
        CoreLog.i(tag, sb.toString());
    }

}
