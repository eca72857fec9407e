package com.tencent.ams.dsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The dynamic SDK's thread pools: a cached pool, a single background thread for ordered low-priority work,
 * and an immediate pool for short I/O that the host may replace with its own executor.
 */
public class WorkThreadManager {
    private static final WorkThreadManager INSTANCE = new WorkThreadManager();

    private final ExecutorService mCachedThreadPool = Executors.newCachedThreadPool(factory("dsdk-cached"));
    private final ExecutorService mBackgroundThreadPool = Executors.newSingleThreadExecutor(factory("dsdk-background"));
    private volatile ExecutorService mImmediateThreadPool = new ThreadPoolExecutor(2, 8, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), factory("dsdk-immediate"));

    public static WorkThreadManager getInstance() {
        return INSTANCE;
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    public ExecutorService getCachedThreadPool() {
        return mCachedThreadPool;
    }

    public ExecutorService getBackgroundThreadPool() {
        return mBackgroundThreadPool;
    }

    public ExecutorService getImmediateThreadPool() {
        return mImmediateThreadPool;
    }

    /** Runs immediate work on the host's executor instead of the SDK's own (null keeps the current one). */
    public void setImmediateExecutor(ExecutorService executor) {
        if (executor != null) {
            mImmediateThreadPool = executor;
        }
    }
}
