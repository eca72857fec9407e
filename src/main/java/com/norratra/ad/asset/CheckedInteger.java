/*
 * Boxes an int, runs Kotlin's not-null parameter checks on a string argument and on the boxed
 * value under the given names, and returns the boxed Integer.
 */
package com.norratra.ad.asset;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedInteger {
    public static Integer checkedInteger(int value, String arg, String argName, String valueName) {
        Integer boxed = Integer.valueOf(value);
        Intrinsics.checkNotNullParameter(arg, argName);
        Intrinsics.checkNotNullParameter(boxed, valueName);
        return boxed;
    }
}
