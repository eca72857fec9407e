package com.ixtatix.star.strings;

/**
 * The SDK's table of hidden strings. The strings stay undecoded: an entry is named by its index only
 * ("str_" + id), which keeps the flag keys built from it distinct.
 */
public final class StringTable {

    private StringTable() {
    }

    public static String get(int id) {
        return "str_" + id;
    }
}
