/*
 * Logging contract with plain-message methods per level, plus variants taking two arguments, one
 * format argument or a throwable.
 */
package com.lordaren.push.log3;

public interface Logger2 {
    void log(String msg, Object arg1, Object arg2);

    void logFormat(String msg, Object arg);

    void logException(String msg, Throwable throwable);

    void debug(String msg);

    void error(String msg);

    void info(String msg);

    void warn(String msg);
}
