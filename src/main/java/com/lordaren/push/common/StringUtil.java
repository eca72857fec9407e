package com.lordaren.push.common;

public class StringUtil {
    /** True for null, "" and blank strings. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
