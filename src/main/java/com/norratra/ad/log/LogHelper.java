/*
 * Logs a prefix followed by an int value at debug level under the given tag.
 */
package com.norratra.ad.log;

import com.norratra.ad.log2.CoreLog;

public final class LogHelper {
    public static void log(String prefix, int value, String tag) {
        CoreLog.debug(tag, new StringBuilder(prefix).append(value).toString());
    }
}
