package com.qq.e.comm.plugin.base.widget;

/**
 * A pausable countdown of a page that has no video to follow (a picture ad): it ticks the listener
 * every interval and tells it when the whole time has passed. Runs on the UI thread on top of
 * util.CountdownTimer.
 */
public class CountdownTimer {

    public interface Listener {
        void onCountdownTick();

        void onCountdownFinish();
    }

    private com.qq.e.comm.plugin.util.CountdownTimer timer;
    private long totalMs;

    public synchronized void start(int totalMs, int intervalMs, final Listener listener) {
        cancel();
        this.totalMs = totalMs;
        timer = new com.qq.e.comm.plugin.util.CountdownTimer(totalMs, intervalMs > 0 ? intervalMs : 500, true) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onCountdownTick();
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onCountdownFinish();
                }
            }
        };
        timer.start(totalMs);
    }

    public synchronized void pause() {
        if (timer != null) {
            timer.pause();
        }
    }

    public synchronized void resume() {
        if (timer != null) {
            timer.resume();
        }
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.destroy();
            timer = null;
        }
    }

    /** Milliseconds counted so far (at most the total). */
    public synchronized int getCurrentPosition() {
        if (timer == null) {
            return 0;
        }
        return (int) Math.min(totalMs, timer.getElapsedTime());
    }
}
