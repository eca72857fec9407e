package com.lordaren.push.flipcard;

/**
 * Log sink of the flip-card widget (the ad SDK supplies one).
 */
public interface FlipLogger {
    int logLevel();

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg, Throwable t);
}
