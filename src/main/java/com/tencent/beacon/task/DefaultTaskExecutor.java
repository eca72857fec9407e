package com.tencent.beacon.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TaskExecutor on a scheduled thread pool: tasks run wrapped in SafeRunnable; repeating tasks
 * belong to a business line (bid) and can be paused per line or all together, or cancelled.
 */
class DefaultTaskExecutor extends TaskExecutor {
    private static final AtomicInteger errorCount = new AtomicInteger(0);

    private final ScheduledExecutorService executor;
    private final SparseArray<List<ScheduledFuture<?>>> repeating = new SparseArray<>();
    private final SparseArray<Boolean> queueEnabled = new SparseArray<>();
    private final SparseArray<Handler> handlers = new SparseArray<>();
    private volatile boolean paused = false;

    DefaultTaskExecutor() {
        this(Executors.newScheduledThreadPool(2));
    }

    DefaultTaskExecutor(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    static AtomicInteger getErrorCount() {
        return errorCount;
    }

    private boolean runnable(int bid) {
        Boolean enabled = queueEnabled.get(bid);
        return isEnabled() && !paused && (enabled == null || enabled);
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public synchronized void setQueueEnabled(int bid, boolean enabled) {
        queueEnabled.put(bid, enabled);
    }

    @Override
    public void post(@NonNull Runnable task) {
        if (isEnabled() && !executor.isShutdown()) {
            executor.execute(new SafeRunnable(this, task));
        }
    }

    @Override
    public void postDelayed(long delayMillis, @NonNull Runnable task) {
        if (isEnabled() && !executor.isShutdown()) {
            executor.schedule(new SafeRunnable(this, task), Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs task every delay ms after initialDelay while its line is enabled and nothing is paused.
     */
    @Override
    public synchronized void scheduleRepeating(final int bid, long initialDelay, long delay, @NonNull final Runnable task) {
        if (!isEnabled() || executor.isShutdown()) {
            return;
        }
        final SafeRunnable safe = new SafeRunnable(this, task);
        ScheduledFuture<?> future = executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (runnable(bid)) {
                    safe.run();
                }
            }
        }, Math.max(0, initialDelay), Math.max(1, delay), TimeUnit.MILLISECONDS);
        List<ScheduledFuture<?>> list = repeating.get(bid);
        if (list == null) {
            list = new ArrayList<>();
            repeating.put(bid, list);
        }
        list.add(future);
    }

    @Override
    public synchronized Handler getHandler(int bid) {
        Handler handler = handlers.get(bid);
        if (handler == null) {
            HandlerThread thread = new HandlerThread("beacon-" + bid);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(bid, handler);
        }
        return handler;
    }

    @Override
    public synchronized void cancel(int bid) {
        List<ScheduledFuture<?>> list = repeating.get(bid);
        if (list != null) {
            for (ScheduledFuture<?> future : list) {
                future.cancel(false);
            }
            repeating.remove(bid);
        }
    }

    @Override
    public synchronized void shutdown() {
        executor.shutdownNow();
        for (int i = 0; i < handlers.size(); i++) {
            handlers.valueAt(i).getLooper().quitSafely();
        }
        handlers.clear();
    }
}
