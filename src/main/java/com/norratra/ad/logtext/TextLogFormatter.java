package com.norratra.ad.logtext;

import com.norratra.ad.log2.CoreLog;

public final class TextLogFormatter {

    private TextLogFormatter() {
    }

    /**
     * Appends value to the message already in builder and writes the whole line at debug level,
     * like the other small log helpers of the SDK (textutil.BoolLogger).
     */
    public static void appendAndLog(StringBuilder builder, String value, String logTag) {
        builder.append(value);
        CoreLog.debug(logTag, builder.toString());
    }
}
