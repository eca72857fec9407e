/*
 * Appends a throwable's message to a builder the caller supplies and logs the builder's full text
 * as an error under the given tag; log only forwards to logThrowable.
 */
package com.norratra.ad.asset;

import com.norratra.ad.log2.CoreLog;

public final class ThrowableLogger {
    public static void logThrowable(Throwable throwable, StringBuilder builder, String tag) {
        // A null message is appended by StringBuilder as the text "null".
        builder.append(throwable.getMessage());
        CoreLog.error(tag, builder.toString());
    }

    /** Same as {@link #logThrowable}. */
    public static void log(Throwable throwable, StringBuilder builder, String tag) {
        logThrowable(throwable, builder, tag);
    }
}
