/*
 * Result contract returned by every service call: a settable timestamp, an opaque payload, an
 * expiry flag, a retry count and a duration.
 */
package com.lordaren.push.provider;

public interface Record {

    long getTimestamp();

    void setTimestamp(long timestamp);

    Object getPayload();

    boolean isExpired();

    int getRetryCount();

    long getDuration();

}
