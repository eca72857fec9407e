/*
 * Appends the decimal form of number to text.
 */
package com.tencent.turingfd.sdk.ams.util;

public final class Leo {

    public static String concat(String text, int number) {
        return text + number;
    }

}
