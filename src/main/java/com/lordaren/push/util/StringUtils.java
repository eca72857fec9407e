package com.lordaren.push.util;

import java.nio.charset.Charset;

/**
 * Checks on song tag text read from local files (titles, artists, albums), which is often
 * mis-decoded.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for text that looks mis-decoded: it holds the replacement character, or more than a
     * third of its characters are control characters or from the Latin-1 supplement (the trace of
     * UTF-8/GBK bytes decoded as ISO-8859-1).
     */
    public static boolean isMessyCode(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        int odd = 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                continue;
            }
            count++;
            if (c == '\uFFFD') {
                return true;
            }
            if (Character.isISOControl(c) || (c >= 0x80 && c <= 0xFF)) {
                odd++;
            }
        }
        return count > 0 && odd * 3 > count;
    }

    /** True when the text has at least one letter or digit (of any script). */
    public static boolean hasReadableText(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** True when every character of the text can be written in the charset. */
    public static boolean isEncodedIn(String text, String charsetName) {
        if (text == null) {
            return false;
        }
        try {
            return Charset.forName(charsetName).newEncoder().canEncode(text);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static String stackTraceToString(Throwable t) {
        return Preconditions.stackTraceOf(t);
    }
}
