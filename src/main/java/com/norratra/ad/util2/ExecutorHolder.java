/*
 * Creates one shared ThreadPoolExecutor for background work when the class loads; its threads come
 * from NamedThreadFactory.
 */
package com.norratra.ad.util2;

import android.os.Handler;
import android.os.Looper;

import com.norratra.ad.concurrent.ExecutorUtils;
import com.norratra.ad.concurrent.NamedThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorHolder {
    public static final ThreadPoolExecutor executor;

    static {

        // Clamps processors minus one to the range 2..4: 8 cores give 4, and 2 cores give 2.
        int max = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
        Looper mainLooper = Looper.getMainLooper();
        new Handler(mainLooper);
        // Core and maximum sizes are the first and second values of the pair from
        // ExecutorUtils.optimizePoolSize.
        int intValue = ExecutorUtils.optimizePoolSize(max, 1024).getFirst();
        int intValue2 = ExecutorUtils.optimizePoolSize(max, 1024).getSecond();

        TimeUnit timeUnit = TimeUnit.SECONDS;
        // The SynchronousQueue holds no tasks, so when all threads up to the maximum are busy,
        // CallerRunsPolicy runs the task on the submitting thread. Idle threads, core ones
        // included, end after 60 seconds.
        BlockingQueue<Runnable> blockingQueue = new SynchronousQueue<>();
        String threadName = "TMEAds-cmlib";
        ThreadFactory threadFactory = new NamedThreadFactory(5, threadName);

        ThreadPoolExecutor vmErrorExecutor = new ThreadPoolExecutor(intValue, intValue2, 60, timeUnit, blockingQueue, threadFactory);
        vmErrorExecutor.allowCoreThreadTimeOut(true);
        vmErrorExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());

        executor = vmErrorExecutor;
    }
}
