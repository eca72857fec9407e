package com.lordaren.push.monitor;

public class PeriodicTimer {

    public interface TimerListener {
        void onStart(String name, long totalTime, long total);

        void onStop(String name, long totalTime, long total);
    }

    public TimerListener listener;
    public String name;
    public long totalTime;
    public long totalCount;
    public long interval;
    public boolean immediate;
    // -1: idle, 0: running, 1: stopped
    public int state = -1;
    public String taskHandle;
    public com.lordaren.push.monitor.CpuSampler sampler;

    public PeriodicTimer(boolean inTime, long interval) {
        this.immediate = inTime;
        this.interval = interval;
        sampler = new com.lordaren.push.monitor.CpuSampler(inTime, interval);
        reset();
    }

    public static void setSuspended(PeriodicTimer timer, boolean suspended) {
        timer.flush(suspended);
    }

    public synchronized long getTotalTime() {
        return totalTime;
    }

    public final void notifyStart() {
        if (listener != null) {
            listener.onStart(name, totalTime, totalCount);
        }
    }

    public final void notifyStop() {
        if (listener != null) {
            listener.onStop(name, totalTime, totalCount);
        }
    }

    public synchronized void reset() {
        if (state == 0) {
            stop();
        }
        state = -1;
        totalCount = 0;
        totalTime = 0;
        taskHandle = null;
        sampler.reset();
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public synchronized void start() {
        if (state == 0) {
            stop();
        }
        state = 0;
        taskHandle = com.lordaren.push.scheduler.TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                com.lordaren.push.monitor.PeriodicTimer.setSuspended(PeriodicTimer.this, true);
            }
        }, interval, interval);
        sampler.start();
    }

    public synchronized void stop() {
        if (state == 0) {
            state = 1;
            com.lordaren.push.scheduler.TaskScheduler.getInstance().cancel(taskHandle);
            taskHandle = null;
            flush(false);
        }
    }

    public final synchronized void flush(boolean immediate) {
        sampler.stop();
        totalTime += sampler.getTime();
        totalCount += sampler.getCount();
        sampler.reset();
        if (!immediate) {
            notifyStart();
        } else if (state == 0) {
            sampler.start();
            notifyStop();
        }
    }
}
