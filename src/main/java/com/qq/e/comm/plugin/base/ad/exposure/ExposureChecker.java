package com.qq.e.comm.plugin.base.ad.exposure;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.pi.TangramExposureCallback;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Strict exposure check of an ad view: every period it looks whether the view is shown with at
 * least the given share (percent) of its area on screen, and tells the callback once when it is.
 */
public class ExposureChecker {
    private final JSONObject adJson;
    private final WeakReference<TangramExposureCallback> callbackRef;
    private final String posId;
    private final long periodMs;
    private final int areaPercent;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WeakReference<View> viewRef;
    private boolean exposed;
    private boolean stopped;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (stopped || exposed) {
                return;
            }
            View view = viewRef == null ? null : viewRef.get();
            if (view != null && isExposed(view, areaPercent)) {
                exposed = true;
                TangramExposureCallback cb = callbackRef == null ? null : callbackRef.get();
                if (cb != null) {
                    cb.onExposure(viewRef);
                }
                return;
            }
            handler.postDelayed(this, periodMs);
        }
    };

    private ExposureChecker(JSONObject adJson, WeakReference<TangramExposureCallback> callbackRef, String posId,
            long periodMs, int areaPercent) {
        this.adJson = adJson;
        this.callbackRef = callbackRef;
        this.posId = posId;
        this.periodMs = periodMs > 0 ? periodMs : 100;
        this.areaPercent = Math.max(0, Math.min(100, areaPercent));
    }

    public static ExposureChecker create(JSONObject adJson, WeakReference<TangramExposureCallback> callbackRef,
            String posId, long periodMs, int areaPercent) {
        return new ExposureChecker(adJson, callbackRef, posId, periodMs, areaPercent);
    }

    /** Whether the view is shown with at least areaPercent of its area visible. */
    static boolean isExposed(View view, int areaPercent) {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect visible = new Rect();
        if (!view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long shown = (long) visible.width() * visible.height();
        long whole = (long) view.getWidth() * view.getHeight();
        return shown * 100 >= whole * areaPercent;
    }

    /** Starts (or restarts) watching the view. */
    public void startCheck(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
        stopped = false;
        handler.removeCallbacks(check);
        handler.post(check);
    }

    /** Stops watching. */
    public void onExposureDestroy() {
        stopped = true;
        handler.removeCallbacks(check);
    }

    public boolean isExposed() {
        return exposed;
    }

    public String getPosId() {
        return posId;
    }

    public JSONObject getAdJson() {
        return adJson;
    }
}
