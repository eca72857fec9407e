package com.lordaren.push.mc;

import java.util.List;

/**
 * Empty checks for arrays and lists.
 */
public class CollectionUtils {
    public static <T> boolean isArrayEmpty(T[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isListEmpty(List<?> l) {
        return l == null || l.isEmpty();
    }
}
