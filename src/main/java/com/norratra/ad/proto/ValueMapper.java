/*
 * Maps 1 to 0 and 2 to 6; any other input reaches throw null, which throws a NullPointerException.
 */
package com.norratra.ad.proto;

public final class ValueMapper {
    public static int convertValue(int i) {
        if (i == 1) {
            return 0;
        }
        if (i == 2) {
            return 6;
        }
        throw null;
    }
}
