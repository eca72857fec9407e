/*
 * Folds an int's hash into a running hash as (hash + offset) * multiplier.
 */
package com.norratra.ad.hashutil;

public final class IntHasher {
    public static int hashInt(int value, int offset, int multiplier) {
        return (Integer.hashCode(value) + offset) * multiplier;
    }
}
