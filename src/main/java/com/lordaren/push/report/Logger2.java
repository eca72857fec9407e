/*
 * Five-level logging sink taking a tag and a message; PushLog routes all its output through this
 * interface.
 */
package com.lordaren.push.report;

public interface Logger2 {
    void verbose(String data1, String data2);

    void info(String data1, String data2);

    void debug(String data1, String data2);

    void warn(String data1, String data2);

    void error(String data1, String data2);
}
