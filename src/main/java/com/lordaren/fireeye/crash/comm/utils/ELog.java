/*
 * Level-tagged logging helpers that all lead into print, gated by the static isEnable switch.
 * Class overloads prefix the message with "[SimpleName] " before formatting. Throwable overloads
 * first turn the exception into text through Utils.parseThrowable. Every method returns false
 * while isEnable is false.
 */
package com.lordaren.fireeye.crash.comm.utils;

import java.util.Locale;

public class ELog {
    public static final int DEBUG_LEVEL = 1;
    public static final int ERROR_LEVEL = 3;
    public static final int INFO_LEVEL = 0;
    public static final int USER_INFO_LEVEL = 5;
    public static final int WARN_LEVEL = 2;
    public static String TAG = "FireEyeEup";
    public static String USER_TAG = "UserFireEyeEup";
    /**
     * Defaults to off, so every call returns false until a caller sets it to true.
     */
    public static boolean isEnable = false;

    public static boolean debug(String msg, Object... args) {
        return print(1, msg, args);
    }

    public static boolean error(String msg, Object... args) {
        return print(3, msg, args);
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        // Without arguments the message is returned as is, so a lone '%' in it cannot make
        // String.format throw.
        if (args == null || args.length == 0) {
            return msg;
        }
        return String.format(Locale.US, msg, args);
    }

    public static boolean info(String msg, Object... args) {
        return print(0, msg, args);
    }

    private static boolean print(int i, String msg, Object... args) {
        if (!isEnable) {
            return false;
        }
        format(msg, args);
        // Returns true only for the five defined levels 0, 1, 2, 3 and 5, and any other level
        // yields false.
        return i == 0 || i == 1 || i == 2 || i == 3 || i == USER_INFO_LEVEL;
    }

    public static boolean userInfo(String msg, Object... args) {
        return print(USER_INFO_LEVEL, msg, args);
    }

    public static boolean warn(String msg, Object... args) {
        return print(2, msg, args);
    }

    public static boolean debug(Class<?> cls, String msg, Object... args) {
        // The class name is inserted before args are applied, so msg "x=%d" becomes "[Foo] x=%d"
        // and the args then fill %d.
        String format = String.format(Locale.US, "[%s] %s", new Object[]{cls.getSimpleName(), msg});
        return print(1, format, args);
    }

    public static boolean error(Class<?> cls, String msg, Object... args) {
        String format = String.format(Locale.US, "[%s] %s", new Object[]{cls.getSimpleName(), msg});
        return print(3, format, args);
    }

    public static boolean info(Class<?> cls, String msg, Object... args) {
        String format = String.format(Locale.US, "[%s] %s", new Object[]{cls.getSimpleName(), msg});
        return print(0, format, args);
    }

    public static boolean warn(Class<?> cls, String msg, Object... args) {
        String format = String.format(Locale.US, "[%s] %s", new Object[]{cls.getSimpleName(), msg});
        return print(2, format, args);
    }

    private static boolean print(int level, Throwable e) {
        if (!isEnable) {
            return false;
        }
        // Checked here as well, so parseThrowable is not run while logging is off.
        String msg = Utils.parseThrowable(e);

        // Calls the varargs print with no args, so the parsed text is never treated as a format
        // string.
        return print(level, msg);
    }

    public static boolean error(Throwable e) {
        return print(3, e);
    }

    public static boolean warn(Throwable e) {
        return print(2, e);
    }
}
