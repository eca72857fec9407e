/*
 * Starts a new StringBuilder already holding the given text.
 */
package com.ixtatix.star.text;

public class StringBuilderHelper {
    public static StringBuilder append(String text) {
        return new StringBuilder().append(text);
    }
}
