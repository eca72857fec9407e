package com.lordaren.fireeye.lib.base.protocol.jce;

/**
 * Field comparison of the JCE structs' equals(): values are equal when both are the same, objects
 * also when both are null.
 */
public final class JceUtil {

    private JceUtil() {
    }

    public static boolean equals(int a, int b) {
        return a == b;
    }

    public static boolean equals(long a, long b) {
        return a == b;
    }

    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
