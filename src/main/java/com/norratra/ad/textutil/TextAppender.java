/*
 * Appends a string and then a character to the builder, returning its whole text with earlier
 * contents included.
 */
package com.norratra.ad.textutil;

public final class TextAppender {

    public static String appendChar(StringBuilder builder, String str, char ch) {
        builder.append(str);
        builder.append(ch);
        return builder.toString();
    }
}
