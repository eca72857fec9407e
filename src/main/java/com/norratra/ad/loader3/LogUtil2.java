package com.norratra.ad.loader3;

import com.norratra.ad.log2.CoreLog;

public final class LogUtil2 {
    /**
     * Logs key directly followed by number at debug level, with no separator.
     */
    public static void logConcat(String key, String number, String tag) {
        CoreLog.d(tag, new StringBuilder(key).append(number).toString());
    }

    /** Logs prefix directly followed by value ("null" for null) at debug level. */
    public static void appendAndLog(String prefix, String value, String tag) {
        CoreLog.d(tag, new StringBuilder(prefix).append(value).toString());
    }
}
