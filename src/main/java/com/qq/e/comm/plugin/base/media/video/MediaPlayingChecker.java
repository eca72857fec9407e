package com.qq.e.comm.plugin.base.media.video;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Watches a playing video once a second: while the view says it plays but the position stands
 * still, the listener hears stuck() (once per stall); when the position moves again it hears
 * playing().
 */
public class MediaPlayingChecker {
    private static final long INTERVAL_MS = 1000L;

    private final WeakReference<GDTVideoView> videoRef;
    private final WeakReference<VideoStuckListener> listenerRef;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lastPosition = -1;
    private boolean stuck;
    private boolean running;
    /** 0: a still position counts as stuck only while the player says it plays; 1: always (buffering stalls too). */
    private int checkMode;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            check();
            handler.postDelayed(this, INTERVAL_MS);
        }
    };

    public MediaPlayingChecker(GDTVideoView videoView, WeakReference<VideoStuckListener> listener) {
        this.videoRef = new WeakReference<>(videoView);
        this.listenerRef = listener;
    }

    /** Starts watching after delaySeconds. */
    public void startCheck(int delaySeconds) {
        handler.removeCallbacks(tick);
        running = true;
        lastPosition = -1;
        handler.postDelayed(tick, Math.max(0, delaySeconds) * 1000L);
    }

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }

    public void startCheck() {
        startCheck(0);
    }

    public void startStuckCheck() {
        startCheck(0);
    }

    public void stopCheck() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void stopStuckCheck() {
        stopCheck();
    }

    public boolean isStuck() {
        return stuck;
    }

    void check() {
        GDTVideoView view = videoRef.get();
        if (view == null) {
            stopCheck();
            return;
        }
        VideoStuckListener listener = listenerRef == null ? null : listenerRef.get();
        int position = view.getCurrentPosition();
        boolean moved = position != lastPosition;
        if ((checkMode == 1 || view.isPlaying()) && !moved && lastPosition >= 0) {
            if (!stuck) {
                stuck = true;
                if (listener != null) {
                    listener.stuck();
                }
            }
        } else if (stuck && moved) {
            stuck = false;
            if (listener != null) {
                listener.playing();
            }
        }
        lastPosition = position;
    }
}
