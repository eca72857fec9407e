/*
 * Receives warning and error log entries, each with a tag, a message and a throwable.
 */
package com.qq.e.comm.plugin.log;

public interface LogSink {
    void onWarning(String tag, String message, Throwable tr);

    void onError(String tag, String message, Throwable tr);
}
