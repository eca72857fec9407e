/*
 * Builds prefix, decimal int and suffix into a new StringBuilder: ("n=", 5, ";") gives "n=5;".
 */
package com.norratra.ad.cache4;

public final class IntJoinUtils {
    public static StringBuilder concatBuilderInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }
}
