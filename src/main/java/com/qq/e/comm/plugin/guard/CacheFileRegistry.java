/*
 * Keeps a process-wide, per-id claim flag. The first tryAcquire for an id flips that id's flag and
 * succeeds, and later calls fail until release removes the entry. The singleton is built lazily,
 * and its concurrent map is shared by all threads.
 */
package com.qq.e.comm.plugin.guard;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class CacheFileRegistry {
    private static volatile CacheFileRegistry instance = null;
    private ConcurrentHashMap<String, AtomicBoolean> flags = new ConcurrentHashMap<String, AtomicBoolean>();

    private CacheFileRegistry() {
    }

    public static CacheFileRegistry getInstance() {
        if (instance == null) {
            synchronized (CacheFileRegistry.class) {
                if (instance == null) {
                    instance = new CacheFileRegistry();
                }
            }
        }
        return instance;
    }

    private AtomicBoolean getFlag(String updateId) {
        // putIfAbsent returns null when this call inserted the new flag, so the inserted instance
        // is read back from the map; otherwise the existing flag wins and the fresh one is
        // discarded.
        AtomicBoolean flag = flags.putIfAbsent(updateId, new AtomicBoolean(false));
        return flag == null ? flags.get(updateId) : flag;
    }

    public void release(String updateId) {
        if (!flags.containsKey(updateId)) {
            return;
        }
        flags.remove(updateId);
    }

    public boolean tryAcquire(String updateId) {
        AtomicBoolean flag = getFlag(updateId);
        return flag.compareAndSet(false, true);
    }
}
