// Stand-in for the SuperSound engine's log hook (obfuscated class "a": nested callback interface o, setter j).
package com.tencent.qqmusic.supersound;

public final class a {
    private static volatile o logger;

    private a() {
    }

    /** Receives the engine's log lines. */
    public interface o {
        void e(String tag, String msg, Throwable t);

        void d(String tag, String msg);

        void i(String tag, String msg);

        void e(String tag, String msg);
    }

    /** Sets the log callback. */
    public static void j(o callback) {
        logger = callback;
    }

    public static o logger() {
        return logger;
    }
}
