/*
 * Read-only settings view: a timeout in milliseconds, debug and compression flags, a retry count
 * and a batch size.
 */
package com.lordaren.push.provider;

public interface Logger2 {

    int getTimeoutMillis();

    boolean isDebug();

    boolean isCompressed();

    int getRetryCount();

    int getBatchSize();

}
