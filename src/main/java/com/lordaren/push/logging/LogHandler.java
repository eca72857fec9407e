package com.lordaren.push.logging;

/**
 * Where a module's log lines go, one method per level (debug, error, info, verbose, warn).
 */
public interface LogHandler {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
