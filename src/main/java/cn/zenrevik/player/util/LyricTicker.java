package cn.zenrevik.player.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer on the thread that creates it (the main thread when that thread has no looper).
 * Each tick calls the listener; a timer started with a count stops by itself after that many ticks.
 */
public class LyricTicker {

    /** Tick callback of the lyric views and the downloader. */
    public interface LyricTickListener {
        void onTimer(LyricTicker ticker);
    }

    /** Tick callback of timed tasks such as a volume fade. */
    public interface ITicker {
        void onLyricTask(LyricTicker ticker);
    }

    /** Count that never runs out. */
    public static final int INFINITE = -1;

    private final Handler handler;
    private LyricTickListener listener;
    private ITicker ticker;
    private int interval;
    private int remainTimes;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (remainTimes > 0) {
                remainTimes--;
            }
            boolean last = remainTimes == 0;
            if (last) {
                running = false;
            } else {
                handler.postDelayed(this, interval);
            }
            if (listener != null) {
                listener.onTimer(LyricTicker.this);
            }
            if (ticker != null) {
                ticker.onLyricTask(LyricTicker.this);
            }
        }
    };

    private LyricTicker() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public LyricTicker(LyricTickListener listener) {
        this();
        this.listener = listener;
    }

    public LyricTicker(ITicker ticker) {
        this();
        this.ticker = ticker;
    }

    public void setListener(LyricTickListener listener) {
        this.listener = listener;
    }

    /** Ticks every interval ms until stopped. */
    public void start(int interval) {
        start(interval, INFINITE);
    }

    /** Ticks every interval ms, times times (INFINITE: until stopped). A running timer restarts. */
    public void start(int interval, int times) {
        if (times == 0) {
            return;
        }
        handler.removeCallbacks(tick);
        this.interval = Math.max(interval, 1);
        this.remainTimes = times;
        this.running = true;
        handler.postDelayed(tick, this.interval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }

    /** Ticks still to come; INFINITE for a timer without a count. */
    public int getRemainTimes() {
        return remainTimes;
    }

    public int getInterval() {
        return interval;
    }
}
