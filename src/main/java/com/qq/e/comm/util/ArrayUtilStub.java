package com.qq.e.comm.util;

import java.util.Collection;

/**
 * Null-or-empty checks on arrays and collections.
 */
public class ArrayUtilStub {
    public static <T> boolean isNullOrEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean isNotNullAndEmpty(T[] array) {
        return !isNullOrEmpty(array);
    }

    public static boolean isNotNullAndEmpty(Collection<?> list) {
        return !isNullOrEmpty(list);
    }
}
