package com.qq.e.tg;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.pi.TangramExposureCallback;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Strict exposure check of an ad view: once the view has been at least half visible for the
 * required time (ad JSON "exposure_time_ms", default 1000 ms) the callback hears onExposure, once.
 * Pausing stops the clock; destroying ends the check.
 */
public class TangramExposureChecker {
    private static final long POLL_MS = 100;

    private final long requiredMs;
    private final WeakReference<TangramExposureCallback> callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<? extends View> viewRef;
    private long visibleSince = -1;
    private boolean running;
    private boolean done;

    public TangramExposureChecker(JSONObject adInfo, WeakReference<TangramExposureCallback> callback) {
        this.requiredMs = adInfo == null ? 1000 : adInfo.optLong("exposure_time_ms", 1000);
        this.callback = callback;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running || done) {
                return;
            }
            View v = viewRef == null ? null : viewRef.get();
            long now = android.os.SystemClock.uptimeMillis();
            if (v != null && isHalfVisible(v)) {
                if (visibleSince < 0) {
                    visibleSince = now;
                }
                if (now - visibleSince >= requiredMs) {
                    done = true;
                    TangramExposureCallback cb = callback == null ? null : callback.get();
                    if (cb != null) {
                        cb.onExposure(new WeakReference<View>(v));
                    }
                    return;
                }
            } else {
                visibleSince = -1;
            }
            handler.postDelayed(this, POLL_MS);
        }
    };

    private static boolean isHalfVisible(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        Rect r = new Rect();
        if (!v.getGlobalVisibleRect(r)) {
            return false;
        }
        return (long) r.width() * r.height() * 2 >= (long) v.getWidth() * v.getHeight();
    }

    public void startCheck(WeakReference<? extends ViewGroup> view) {
        viewRef = view;
        onExposureResume();
    }

    public void onExposureResume() {
        if (done || running) {
            return;
        }
        running = true;
        handler.post(tick);
    }

    public void onExposurePause() {
        running = false;
        visibleSince = -1;
        handler.removeCallbacks(tick);
    }

    public void onExposureDestroy() {
        onExposurePause();
        done = true;
        viewRef = null;
    }
}
