/*
 * Logging contract with one method per level, each taking a tag and a message.
 */
package com.lordaren.push.logging2;

public interface Logger2 {
    void debug(String tag, String msg);
    void verbose(String tag, String msg);
    void info(String tag, String msg);
    void warn(String tag, String msg);
    void error(String tag, String msg);
}
