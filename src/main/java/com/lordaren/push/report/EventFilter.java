/*
 * Predicate on event names, installed via PushSdk.setEventFilter; true accepts the name.
 */
package com.lordaren.push.report;

public interface EventFilter {
    boolean accept(String name);
}
