package com.tencent.beacon.task;

import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledExecutorService;

/**
 * 任务执行器模型
 */
public abstract class TaskExecutor {

    /**
     * 执行器是否有效
     */
    private boolean enabled = true;
    protected static volatile TaskExecutor instance = null;

    /**
     * If nothing was installed earlier, the first call creates a default executor, and init then
     * has no effect.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) { // 未通过init初始化时使用默认实现
            instance = new DefaultTaskExecutor();
        }
        return instance;
    }

    /**
     * This separate lazily-built default is independent of the executor that getInstance returns.
     */
    public static class DefaultHolder {
        static final TaskExecutor instance = new DefaultTaskExecutor();
    }

    public static TaskExecutor getDefault() {
        /* 获取默认实现 */
        return DefaultHolder.instance;
    }

    /**
     * 获取当前任务执行器是否可用
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 设置当前任务执行器是否可用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 任务暂停
     */
    public abstract void setPaused(boolean paused);

    /**
     * 通过bid设置暂停
     *
     * @param bid
     */
    public abstract void setQueueEnabled(int bid, boolean enabled);

    /**
     * post
     *
     * @param task runnable
     */
    public abstract void post(@NonNull Runnable task);

    /**
     * postDelayed
     *
     * @param delayMillis 延迟时长
     * @param task        runnable
     */
    public abstract void postDelayed(long delayMillis, @NonNull Runnable task);

    /**
     * schedule repeating
     *
     * @param bid          业务线bid
     * @param initialDelay first delay
     * @param delay        delay between each task
     * @param task         runnable
     */
    public abstract void scheduleRepeating(int bid, long initialDelay, long delay, @NonNull Runnable task);

    /**
     * 获取Handler
     *
     * @param bid bid
     * @return handler
     */
    public abstract Handler getHandler(int bid);

    /**
     * Only the first executor installed counts; later calls, and calls made after getInstance, are
     * ignored.
     */
    public static synchronized void init(@NonNull ScheduledExecutorService executor) {
        if (instance == null) {
            instance = new DefaultTaskExecutor(executor);
        }
    }

    /**
     * 取消任务
     *
     * @param bid 被取消的业务线bid
     */
    public abstract void cancel(int bid);

    /**
     * 停止
     */
    public abstract void shutdown();

}
