/*
 * Forwards log calls to GDTLogger, joining tag and message with no separator; only the error path
 * passes the throwable on.
 */
package com.qq.e.comm.plugin.velen.bootstrap;

import com.qq.e.comm.plugin.velen.log.LogSink;
import com.qq.e.comm.util.GDTLogger;

public class LogDelegate implements LogSink {
    @Override
    public void debug(String tag, String message, Throwable throwable) {
        GDTLogger.d(tag + message);
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        GDTLogger.e(tag + message, throwable);
    }
}
