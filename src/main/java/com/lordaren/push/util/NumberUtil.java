/*
 * Lenient number parsing: each method wraps a standard Java parse, logs the failure message at
 * debug level, and returns a fallback instead of throwing. The primitive variants fall back to a
 * caller default or to zero. The boxed variants fall back to a boxed zero and never to null.
 */
package com.lordaren.push.util;

import com.lordaren.push.log.PushLog;

public class NumberUtil {
    /**
     * Any failure yields 0. For example, ("ff", 16) gives 255 but ("zz", 16) gives 0, so a real
     * "0" cannot be told apart from bad input.
     */
    public static int parseIntWithRadix(String str, int radix) {
        try {
            return Integer.parseInt(str, radix);
        } catch (Exception e) {
            PushLog.debug("StringUtils", e.getMessage());
            return 0;
        }
    }

    public static float parseFloat(String str) {
        return parseFloatOrDefault(str, 0f);
    }

    /**
     * Catching Exception covers both NumberFormatException and the NullPointerException that
     * Float.parseFloat throws for null, so null input also returns def.
     */
    public static float parseFloatOrDefault(String str, float def) {
        try {
            return Float.parseFloat(str);
        } catch (Exception e) {
            PushLog.debug("StringUtils", e.getMessage());
            return def;
        }
    }

    public static int parseInt(String str) {
        return parseIntOrDefault(str, 0);
    }

    public static int parseIntOrDefault(String str, int def) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            PushLog.debug("StringUtils", e.getMessage());
            return def;
        }
    }

    /**
     * Out-of-range text such as "9223372036854775808" fails to parse and returns def rather than
     * wrapping.
     */
    public static long parseLongOrDefault(String str, long def) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            PushLog.debug("StringUtils", e.getMessage());
            return def;
        }
    }

    public static Double parseDoubleObject(String str) {
        try {
            return Double.valueOf(str);
        } catch (Exception e) {
            PushLog.debug("StringUtils", e.getMessage());
            return 0.0D;
        }
    }

    public static Float parseFloatObject(String str) {
        try {
            return Float.valueOf(str);
        } catch (Exception e) {
            PushLog.debug("StringUtils", e.getMessage());
            return 0.0F;
        }
    }

    public static Integer parseIntegerObject(String str) {
        try {
            return Integer.valueOf(str);
        } catch (Exception e) {
            PushLog.debug("StringUtils", e.getMessage());
            return 0;
        }
    }

    public static Long parseLongObject(String str) {
        try {
            return Long.valueOf(str);
        } catch (Exception e) {
            PushLog.debug("StringUtils", e.getMessage());
            return 0L;
        }
    }
}
