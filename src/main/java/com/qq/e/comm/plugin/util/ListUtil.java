package com.qq.e.comm.plugin.util;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Emptiness checks and small list helpers; null counts as empty.
 */
public class ListUtil {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return isEmpty(c);
    }

    public static <T> boolean isEmpty(T[] a) {
        return a == null || a.length == 0;
    }

    public static <T> boolean isArrayEmpty(T[] a) {
        return isEmpty(a);
    }

    public static <T> boolean isNotEmpty(T[] a) {
        return !isEmpty(a);
    }

    public static <T> boolean isNullOrEmpty(T[] a) {
        return isEmpty(a);
    }

    public static boolean isEmptyArray(int[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(SparseArray<?> a) {
        return a == null || a.size() == 0;
    }

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    /** The first max items (all when fewer); an empty list for null. */
    public static <T> List<T> truncate(List<T> list, int max) {
        if (list == null) {
            return new ArrayList<>();
        }
        return list.size() <= max ? list : new ArrayList<>(list.subList(0, Math.max(0, max)));
    }
}
