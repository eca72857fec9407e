/*
 * Appends a long to a builder the caller supplies and logs the builder's full text at info level.
 */
package com.norratra.ad.asset;

import com.norratra.ad.log2.CoreLog;

public final class LongLogger {
    public static void logLong(StringBuilder builder, long value, String tag) {
        builder.append(value);
        CoreLog.info(tag, builder.toString());
    }
}
