package com.norratra.ad.asset;

import com.lordaren.push.tr.n;

public final class CheckedInteger {
    /**
     * Boxes the value, passes the argument and the boxed value to n.g together with their names,
     * then returns the boxed value.
     */
    public static Integer checkedInteger(int value, String arg, String argName, String valueName) {
        Integer boxed = Integer.valueOf(value);
        n.g(arg, argName);
        n.g(boxed, valueName);
        return boxed;
    }
}
