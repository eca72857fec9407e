package com.lordaren.fireeye.crash.crashmodule.util;

/**
 * Stack helpers of the crash handlers.
 */
public class Utils {
    /**
     * One frame per line, each prefixed "at ".
     */
    public static String getWholeStack(StackTraceElement[] stack) {
        StringBuilder sb = new StringBuilder();
        if (stack != null) {
            for (StackTraceElement e : stack) {
                sb.append("at ").append(e.toString()).append('\n');
            }
        }
        return sb.toString();
    }
}
