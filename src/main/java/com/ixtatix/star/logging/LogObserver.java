package com.ixtatix.star.logging;

/**
 * Where the SDK's logger sends its lines (set with OstarFactory.setLogObserver).
 */
public interface LogObserver {
}
