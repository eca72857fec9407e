/*
 * Turns each logging call into a LogRecord2 and appends it to a queue supplied by the caller,
 * leaving any output to whatever drains that queue. Every record carries this logger's context,
 * the tag read from it, the current time and the calling thread's name.
 */
package com.lordaren.push.logging4;

import com.lordaren.push.logcontext.LogContext;
import com.lordaren.push.log3.Logger2;
import com.lordaren.push.log3.Payload;

import java.util.Queue;

public class QueuedLogger implements Logger2 {
    public LogContext context;
    public Queue<LogRecord2> records;
    public String tag;

    public QueuedLogger(LogContext context, Queue<LogRecord2> records) {
        this.context = context;
        // The name is read once, so every record keeps the tag taken at construction; context must
        // not be null.
        this.tag = context.getName();
        this.records = records;
    }

    public final void record(LogLevel level, Payload payload, String message, Object[] args, Throwable throwable) {
        LogRecord2 record = new LogRecord2();
        record.setTimestamp(System.currentTimeMillis());
        record.setLevel(level);
        record.setContext(this.context);
        record.setTag(this.tag);
        record.setMessage(message);
        record.setArgs(args);
        record.setThrowable(throwable);
        record.setThreadName(Thread.currentThread().getName());
        // Every call on this logger adds to the one queue given to the constructor, and that
        // queue's implementation decides how concurrent adds behave.
        this.records.add(record);
    }

    public final void append(LogLevel level, String message, Object[] args, Throwable throwable) {
        record(level, null, message, args, throwable);
    }

    @Override
    public void debug(String msg) {
        // Debug messages are stored at TRACE level.
        append(LogLevel.TRACE, msg, null, (Throwable) null);
    }

    @Override
    public void error(String msg) {
        append(LogLevel.ERROR, msg, null, (Throwable) null);
    }

    @Override
    public void info(String msg) {
        append(LogLevel.INFO, msg, null, (Throwable) null);
    }

    @Override
    public void warn(String msg) {
        append(LogLevel.WARN, msg, null, (Throwable) null);
    }

    @Override
    public void log(String format, Object arg1, Object arg2) {
        append(LogLevel.WARN, format, new Object[]{}, (Throwable) null);
    }

    @Override
    public void logFormat(String format, Object arg1) {
        append(LogLevel.WARN, format, new Object[]{}, (Throwable) null);
    }

    @Override
    public void logException(String msg, Throwable e) {
        // The only method here that passes a throwable; args stay null.
        append(LogLevel.ERROR, msg, (Object[]) null, e);
    }
}
