/*
 * Read-only accessors for one gathered value: timing, priority, readiness.
 */
package com.lordaren.push.gatherer;

/**
 * 采集到的数据项
 */
public interface GatheredItem {
    String getName();
    Object getData();
    long getStartTime();
    long getEndTime();
    int getPriority();
    boolean getReady();
}
