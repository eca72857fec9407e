package com.norratra.ad.gif;

/**
 * Log sink that a host hands to the swipe/gif widgets. Levels follow android.util.Log: 3 debug,
 * 4 info, 5 warn, 6 error; a message goes out when getLevel() is at or below its level.
 */
public interface Logger {
    int getLevel();

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable th);
}
