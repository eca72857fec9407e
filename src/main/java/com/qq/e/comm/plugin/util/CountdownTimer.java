/*
 * Counts down a span of time on an Android Handler, calling onTick at each interval with the time
 * left and onFinish once the end has passed. start fixes an end timestamp on the elapsed-realtime
 * clock and posts message 1. The handler then re-posts message 1 after each tick until the end is
 * reached. pause stores the time left and drops pending messages, and resume starts again from
 * that stored amount. The stopped and paused flags are checked before every tick, so setting
 * either one halts the loop.
 */
package com.qq.e.comm.plugin.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.GDTLogger;

/**
 * <h1>这是一个倒计时相关的工具类</h1>
 */
public abstract class CountdownTimer {
    /**
     * 计时总时长
     */
    private final long totalTime;

    /**
     * 回调间隔
     */
    private final long interval;

    /**
     * 剩余时长
     */
    private long remainingTime;

    /**
     * 是否停止
     */
    private volatile boolean stopped = false;

    /**
     * 是否暂停
     */
    private volatile boolean paused = false;

    /**
     * 计时结束的时间戳
     */
    private volatile long endTime;

    /**
     * Created only when ticks run off the UI thread, so it is null otherwise; destroy clears it.
     */
    private HandlerThread timerThread;

    private Handler handler;

    /**
     * @param totalTime 单位：毫秒
     * @param interval  单位：毫秒
     */
    public CountdownTimer(long totalTime, long interval) {
        this(totalTime, interval, true);
    }

    /**
     * @param totalTime 单位：毫秒
     * @param interval  单位：毫秒
     * @param runInUI   是否在UI线程执行
     */
    public CountdownTimer(long totalTime, long interval, boolean runInUI) {
        this.totalTime = totalTime;
        this.interval = interval;

        Looper looper;
        if (runInUI) {
            looper = Looper.getMainLooper();
        } else {
            timerThread = new HandlerThread("AMS-TikTokTimerThread");
            // If the thread fails to start, ticks fall back to the main looper so the timer still
            // runs.
            try {
                timerThread.start();
                looper = timerThread.getLooper();
            } catch (Throwable t) {
                GDTLogger.e("HandlerThread.start() error :", t);
                looper = Looper.getMainLooper();
            }
        }

        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (stopped || paused) {
                    return;
                }
                // The time left is measured against endTime on every tick, so late messages do not
                // push the finish back.
                long millisLeft = endTime - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    stopped = true;
                    onFinish();
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();

                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart + interval - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than interval to complete, skip to next interval
                    while (delay < 0) {
                        // Example: with an interval of 1000 and an onTick that took 2500 ms, delay
                        // goes from -1500 to -500 to 500, so the next tick lands on the following
                        // interval boundary.
                        delay += interval;
                    }

                    sendMessageDelayed(obtainMessage(1), delay);
                }
            }
        };
    }

    /**
     * Counts from the given amount rather than the instance's totalTime, and zero or less calls
     * onFinish at once on the calling thread. Removing message 1 first keeps a second start from
     * running two tick chains.
     */
    public synchronized CountdownTimer start(long totalTime) {
        stopped = false;
        if (totalTime <= 0) {
            stopped = true;
            onFinish();
            return this;
        }

        endTime = SystemClock.elapsedRealtime() + totalTime;
        handler.removeMessages(1);
        handler.sendMessage(handler.obtainMessage(1));
        return this;
    }

    public final synchronized void stop() {
        stopped = true;
        handler.removeMessages(1);
    }

    public final synchronized void resume() {
        if (stopped || !paused) {
            return;
        }
        paused = false;
        // Counts down the remainder that pause stored, so the new end is now plus that remainder.
        start(remainingTime);
    }

    public final synchronized void pause() {
        // When the remote setting tikTokTimerPauseFix is 1 (also the default when it is unset), a
        // second pause returns early and keeps the remainder already stored; with no settings
        // manager the check is off.
        boolean timerPauseFixEnabled = (GDTADManager.getInstance().getSM() != null &&
                GDTADManager.getInstance().getSM().getInteger("tikTokTimerPauseFix", 1) == 1);
        if (stopped || (paused && timerPauseFixEnabled)) {
            return;
        }

        paused = true;
        remainingTime = endTime - SystemClock.elapsedRealtime();
        handler.removeMessages(1);
    }

    /** Stops the timer for good and ends its tick thread (when it runs off the UI thread). */
    public final synchronized void destroy() {
        stop();
        if (timerThread != null) {
            timerThread.quitSafely();
            timerThread = null;
        }
    }

    public final synchronized void restart() {
        start(totalTime);
    }

    public final synchronized long getElapsedTime() {
        // Example: a totalTime of 5000 with 2000 left gives 3000; once nothing is left it reports
        // the full 5000.
        long remainingTime = paused ? this.remainingTime : endTime - SystemClock.elapsedRealtime();
        if (remainingTime <= 0) {
            return totalTime;
        }
        return totalTime - remainingTime;
    }

    /**
     * Unlike destroy, this only quits the thread's looper: it does not stop the timer or clear the
     * field.
     */
    public synchronized void quitTimerThread() {
        if (timerThread != null) {
            timerThread.quit();
        }
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The remaining time in milliseconds.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();
}
