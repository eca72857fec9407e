/*
 * Joins three strings into a new StringBuilder the caller can keep extending.
 */
package com.norratra.ad.cache4;

public final class StringJoinUtils {
    public static StringBuilder concatBuilder(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }
}
