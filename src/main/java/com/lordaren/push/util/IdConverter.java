package com.lordaren.push.util;

/**
 * Turns ad ids and numbers that arrive as text into numbers; text that is no number gives 0.
 */
public final class IdConverter {

    private IdConverter() {
    }

    /** An ad position or app id written as a decimal string. */
    public static long decodeId(String id) {
        return parseId(id);
    }

    public static long parseId(String id) {
        if (id == null) {
            return 0L;
        }
        try {
            return Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(id.trim());
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static int toInt(String value) {
        return (int) parseId(value);
    }
}
