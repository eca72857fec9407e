/*
 * Folds a boolean's hash into a running hash as (hash + offset) * multiplier.
 */
package com.norratra.ad.hashutil;

public final class BooleanHasher {
    public static int hashBoolean(boolean value, int offset, int multiplier) {
        return (Boolean.hashCode(value) + offset) * multiplier;
    }
}
