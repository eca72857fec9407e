package com.lordaren.push.mc;

/**
 * Empty check for arrays.
 */
public class ArrayUtils {
    public static <T> boolean isEmpty(T[] a) {
        return a == null || a.length == 0;
    }
}
