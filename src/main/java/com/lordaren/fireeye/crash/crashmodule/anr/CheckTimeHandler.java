/*
 * Measures how promptly a handler on the looper from ThreadManager.getDefaultThreadLooper() gets
 * to run, by posting a message that re-posts itself every DURATION milliseconds. Each tick stores
 * the time and the gap since the previous tick in two bounded queues. getPeriods and getTimeStamps
 * copy these queues and add the gap still in progress when it has already passed DURATION.
 * startCheckTime must run before ticks are recorded, and stopCheckTime drops the pending message
 * to end the chain.
 */
package com.lordaren.fireeye.crash.crashmodule.anr;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.lordaren.fireeye.lib.base.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * anr主线程检测
 */
public class CheckTimeHandler {

    /**
     * Both queues keep at most this many entries, and the oldest is polled before each add.
     */
    public static final int RECORD_MAX_SIZE = 20;
    public static final long DURATION = 2500;
    private final ConcurrentLinkedQueue<Long> periods = new
            ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<Long> timeStamps = new
            ConcurrentLinkedQueue<>();
    private long lastRunTime = 0;
    /**
     * Guards against a second start building another handler and a parallel tick chain.
     */
    private boolean isEnable = false;
    private Handler handler;

    public CheckTimeHandler() {
    }

    public ArrayList<Long> getPeriods() {
        ArrayList<Long> records = new ArrayList<>(periods);
        // A stalled looper shows up even though no tick recorded it: 4000 ms since the last tick
        // exceeds 2500, so 4000 is appended.
        long duration = SystemClock.elapsedRealtime() - lastRunTime;
        if (duration > DURATION) {
            records.add(duration);
        }
        return records;
    }

    public ArrayList<Long> getTimeStamps() {
        ArrayList<Long> records = new ArrayList<>(timeStamps);
        long currentTime = SystemClock.elapsedRealtime();
        long duration = currentTime - this.lastRunTime;
        if (duration > DURATION) {
            records.add(currentTime);
        }
        return records;
    }

    public void startCheckTime() {
        if (isEnable) {
            return;
        }
        isEnable = true;
        handler = new Handler(ThreadManager.getDefaultThreadLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only runs when no start time is recorded, so it sets one and waits a full
                // interval before measuring.
                if (lastRunTime == 0) {
                    lastRunTime = SystemClock.elapsedRealtime();
                    handler.sendEmptyMessageDelayed(1, DURATION);
                    return;
                }
                if (periods.size() == RECORD_MAX_SIZE) {
                    periods.poll();
                }
                long currentTime = SystemClock.elapsedRealtime();
                //记录时间戳
                if (timeStamps.size() == RECORD_MAX_SIZE) {
                    timeStamps.poll();
                }
                timeStamps.add(currentTime);
                //记录耗时
                long duration = currentTime - lastRunTime;
                periods.add(duration);
                //记录上次时间
                lastRunTime = currentTime;

                handler.sendEmptyMessageDelayed(1, DURATION);
            }
        };
        lastRunTime = SystemClock.elapsedRealtime();
        handler.sendEmptyMessageDelayed(1, DURATION);
    }

    public void stopCheckTime() {
        if (!isEnable) {
            return;
        }
        // Clear the flag and drop the pending tick so the chain stops rescheduling itself.
        isEnable = false;
        handler.removeCallbacksAndMessages(null);
    }
}
