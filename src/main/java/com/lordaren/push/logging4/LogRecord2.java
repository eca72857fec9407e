/*
 * One captured logging call: level, tag, message with its arguments, throwable, thread name and
 * time, plus the LogContext it came from. QueuedLogger.record fills every field through the
 * setters. getContext is the only getter, so other readers use the public fields.
 */
package com.lordaren.push.logging4;

import com.lordaren.push.logcontext.LogContext;

public class LogRecord2 implements LogEntry {
    /**
     * QueuedLogger stores null here for plain messages and for exceptions.
     */
    public Object[] args;
    public LogContext context;
    public LogLevel level;
    public String message;
    public String tag;
    public String threadName;
    public Throwable throwable;
    public long timestamp;

    public LogContext getContext() {
        return this.context;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public void setLevel(LogLevel level) {
        this.level = level;
    }

    public void setContext(LogContext context) {
        this.context = context;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
