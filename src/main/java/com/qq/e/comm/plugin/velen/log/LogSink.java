package com.qq.e.comm.plugin.velen.log;

/**
 * Where the offline-resource (velen) code's debug and error lines go.
 */
public interface LogSink {
    void debug(String tag, String message, Throwable throwable);

    void error(String tag, String message, Throwable throwable);
}
