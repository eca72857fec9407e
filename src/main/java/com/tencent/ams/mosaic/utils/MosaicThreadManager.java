package com.tencent.ams.mosaic.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Mosaic engine's worker threads for short tasks (image and file loads).
 */
public class MosaicThreadManager {
    private static final MosaicThreadManager INSTANCE = new MosaicThreadManager();
    private final AtomicInteger mCount = new AtomicInteger();
    private final ExecutorService mImmediateThreadPool = new ThreadPoolExecutor(2, 6, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "mosaic-immediate-" + mCount.incrementAndGet());
                t.setDaemon(true);
                return t;
            });

    public static MosaicThreadManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getImmediateThreadPool() {
        return mImmediateThreadPool;
    }
}
