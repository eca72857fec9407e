package com.qq.e.comm.plugin.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The SDK's shared thread pools, made on first use: a general pool, an IO pool (and a limited
 * one), a download pool, an immediate (unbounded) pool and one scheduler.
 */
public class ExecutorHolder {
    private static volatile ThreadPoolExecutor executor;
    private static volatile ThreadPoolExecutor ioExecutor;
    private static volatile ThreadPoolExecutor limitIoExecutor;
    private static volatile ThreadPoolExecutor downloadExecutor;
    private static volatile ThreadPoolExecutor immediateExecutor;
    private static volatile ScheduledExecutorService scheduledExecutor;

    private static ThreadFactory factory(final String name) {
        final AtomicInteger n = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + n.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    public static ThreadPoolExecutor newFixedThreadPool(int core, int max, String name) {
        ThreadPoolExecutor e = new ThreadPoolExecutor(core, Math.max(core, max), 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), factory(name));
        e.allowCoreThreadTimeOut(true);
        return e;
    }

    public static ThreadPoolExecutor newCachedThreadPool(String name) {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), factory(name));
    }

    public static ThreadPoolExecutor createExecutor(String name) {
        return newFixedThreadPool(2, 4, name);
    }

    public static ScheduledExecutorService newScheduledExecutor(int core, int unused, String name) {
        return new ScheduledThreadPoolExecutor(Math.max(1, core), factory(name));
    }

    public static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = newFixedThreadPool(4, 4, "gdt-default");
        }
        return executor;
    }

    public static ThreadPoolExecutor getDefaultExecutor() {
        return getExecutor();
    }

    public static ThreadPoolExecutor getBackgroundExecutor() {
        return getExecutor();
    }

    public static synchronized ThreadPoolExecutor getIoExecutor() {
        if (ioExecutor == null) {
            ioExecutor = newFixedThreadPool(4, 4, "gdt-io");
        }
        return ioExecutor;
    }

    public static synchronized ThreadPoolExecutor getLimitIoExecutor() {
        if (limitIoExecutor == null) {
            limitIoExecutor = newFixedThreadPool(1, 1, "gdt-io-limit");
        }
        return limitIoExecutor;
    }

    public static synchronized ThreadPoolExecutor getDownloadExecutor() {
        if (downloadExecutor == null) {
            downloadExecutor = newFixedThreadPool(3, 3, "gdt-download");
        }
        return downloadExecutor;
    }

    public static synchronized ThreadPoolExecutor getImmediateExecutor() {
        if (immediateExecutor == null) {
            immediateExecutor = newCachedThreadPool("gdt-immediate");
        }
        return immediateExecutor;
    }

    public static synchronized ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            scheduledExecutor = newScheduledExecutor(2, 0, "gdt-schedule");
        }
        return scheduledExecutor;
    }

    public static ScheduledExecutorService getScheduler() {
        return getScheduledExecutor();
    }

    public static ExecutorService getService() {
        return getExecutor();
    }
}
