/*
 * Folds a long's hash into a running hash as (hash + offset) * multiplier.
 */
package com.norratra.ad.http;

public final class LongHasher {
    public static int hashLong(long value, int offset, int multiplier) {
        return (Long.hashCode(value) + offset) * multiplier;
    }
}
