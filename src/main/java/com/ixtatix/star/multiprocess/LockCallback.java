package com.ixtatix.star.multiprocess;

/**
 * Work run while holding the SDK's cross-process lock.
 */
public interface LockCallback {
    void execute();
}
