package com.lordaren.push.module;

import com.lordaren.push.antistealing.AntiStealingClient;
import com.lordaren.push.cache.DownloadCacheManager;
import com.lordaren.push.thread.KeyProvider;

/**
 * Gives the cache manager and the anti-stealing client the worker thread they run their tasks on.
 * The download thread (DownloadManager.init) takes precedence; a process without one gets a thread
 * of its own from {@link #init()}.
 */
public final class ModuleInitializer {
    private static KeyProvider workerThread;

    private ModuleInitializer() {
    }

    /** Sets the modules up on a thread of their own, unless they already have one. */
    public static synchronized void init() {
        if (workerThread == null) {
            init(new KeyProvider("moduleThreadHandler"));
        }
    }

    /** Sets the modules up on the given thread. */
    public static synchronized void init(KeyProvider thread) {
        workerThread = thread;
        DownloadCacheManager.setCacheThread(thread);
        AntiStealingClient.setWorkerThread(thread);
    }

    public static synchronized KeyProvider getWorkerThread() {
        return workerThread;
    }
}
