package com.lordaren.push.util4;

import java.util.Locale;

/**
 * Writes report values in the security report's text form: booleans as "1"/"0", bytes as lower
 * hex, null as "SE" (value unavailable), anything else as its string.
 */
public class StringEncoder {
    public static String encode(boolean value) {
        return value ? "1" : "0";
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return "SE";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String encode(Object value) {
        return value == null ? "SE" : String.valueOf(value);
    }
}
