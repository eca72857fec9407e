package com.lordaren.push.info;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared background executor of the security report (an ExecutorService, so OkHttp's Dispatcher
 * can run on it).
 */
public class ExecutorHolder {
    private static final AtomicInteger count = new AtomicInteger();
    private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "tmesec-" + count.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    public static Executor getExecutor() {
        return executor;
    }
}
