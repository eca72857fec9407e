package com.norratra.ad.cache4;

import com.norratra.ad.log2.CoreLog;

public final class IntegerLogUtils {
    /**
     * Appends value to the caller's builder, so the builder stays changed; a null value appends
     * "null".
     */
    public static void logAppendInteger(StringBuilder builder, Integer value, String tag) {
        builder.append(value);
        CoreLog.info(tag, builder.toString());
    }
}
