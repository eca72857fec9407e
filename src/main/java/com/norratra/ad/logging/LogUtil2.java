package com.norratra.ad.logging;

import com.norratra.ad.log2.CoreLog;

public final class LogUtil2 {
    public static void appendMessageAndLog(Exception ex, StringBuilder sb, String str) {

        // Appends the exception message, which may be the text "null", to whatever the caller
        // already put in the builder.
        sb.append(ex.getMessage());

        // 打印log
        CoreLog.error(str, sb.toString());
    }
}
