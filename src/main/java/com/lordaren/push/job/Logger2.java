/*
 * Logging callback taking a message, optionally with an attached throwable.
 */
package com.lordaren.push.job;

public interface Logger2 {
    void log(String message);

    void log(String message, Throwable throwable);
}
