package com.qq.e.comm.plugin.base.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.qq.e.comm.plugin.base.media.video.GDTVideoView;

/**
 * The countdown of a reward page: it shows the seconds left and ticks its listener every
 * interval. It counts either a fixed duration on its own (finishing once the duration has
 * passed) or follows a video view's position (finishing once the video reaches its length).
 * pause / resume hold the count; release stops it for good.
 */
public class CountdownView extends TextView {

    public interface Listener {
        void onCountdownTick();

        void onCountdownFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private GDTVideoView followed;
    private int totalMs;
    private int intervalMs = 500;
    private int elapsedMs;
    private boolean running;
    private boolean finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (followed == null) {
                elapsedMs += intervalMs;
            }
            int duration = getTotal();
            int position = getProgress();
            if (duration > 0) {
                setText(String.valueOf(Math.max(0, (duration - position + 999) / 1000)));
            }
            Listener l = listener;
            if (l != null) {
                l.onCountdownTick();
            }
            if (!finished && duration > 0 && position >= duration) {
                finished = true;
                running = false;
                if (l != null) {
                    l.onCountdownFinish();
                }
                return;
            }
            handler.postDelayed(this, intervalMs);
        }
    };

    public CountdownView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void start(int totalMs, int intervalMs, Listener listener) {
        begin(null, totalMs, intervalMs, listener);
    }

    public void start(GDTVideoView videoView, int intervalMs, Listener listener) {
        begin(videoView, 0, intervalMs, listener);
    }

    private void begin(GDTVideoView videoView, int totalMs, int intervalMs, Listener listener) {
        handler.removeCallbacks(tick);
        this.followed = videoView;
        this.totalMs = totalMs;
        this.intervalMs = intervalMs > 0 ? intervalMs : 500;
        this.listener = listener;
        this.elapsedMs = 0;
        this.finished = false;
        this.running = true;
        handler.postDelayed(tick, this.intervalMs);
    }

    private int getTotal() {
        return followed != null ? followed.getDuration() : totalMs;
    }

    /** Milliseconds counted (or played) so far. */
    public int getProgress() {
        return followed != null ? followed.getCurrentPosition() : elapsedMs;
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!running && !finished && listener != null) {
            running = true;
            handler.postDelayed(tick, intervalMs);
        }
    }

    public void release() {
        running = false;
        handler.removeCallbacks(tick);
        listener = null;
        followed = null;
    }
}
